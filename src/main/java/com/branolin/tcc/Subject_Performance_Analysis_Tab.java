/*
 * Builds a four-tab screen whose tabs each host a separate activity for the same paper: score
 * table, cut-offs, rank and percentile, and chart. onCreate reads the paper code, subject id and
 * user id from the launching intent and copies them into a fresh Bundle for every tab's intent, so
 * each child activity receives the same three keys. Tab backgrounds are repainted by setTabColor
 * once after all tabs are added and again on every tab change. The back key leaves for the
 * test-start screen when a network is available and otherwise just closes with a toast.
 */
package com.branolin.tcc;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

public class Subject_Performance_Analysis_Tab extends TabActivity{
	private Intent intent;
	boolean status=true;
	final Context context=this;
	private TabHost.TabSpec spec;
	/**
	 * Static so the host and the running instance can be reached without holding a reference to
	 * this activity; both are overwritten by each new onCreate.
	 */
	static TabHost tabHost;
	static Subject_Performance_Analysis_Tab TabController;	
	String subject_id,paper_code="",userid="";


	@Override
	protected void onCreate(Bundle icicle) {	

		super.onCreate(icicle);
		TabController=this;
		setContentView(R.layout.subject_performance_analysis_tab);
		
		// The launching intent must carry extras, or getString on the null bundle fails before any
		// tab is built.
		Bundle b=getIntent().getExtras();
		paper_code=b.getString("paper_code");
		subject_id=b.getString("paper_code_sub");
		Log.v("userid", paper_code);
		userid=b.getString("userid");
		Log.v("cate_id", userid);
		tabHost=getTabHost(); 
		 
		///////////////////////////////1st tab

		intent=new Intent().setClass(this, Subject_Pa_Score_Table.class);
		// Each tab gets its own Bundle with the same three keys, since the intent field is
		// reassigned for the next tab right after addTab.
		Bundle bundle=new Bundle();
		bundle.putString("paper_code", paper_code);
		bundle.putString("paper_code_sub", subject_id);
		bundle.putString("userid", userid);
		intent.putExtras(bundle);
		spec=tabHost.newTabSpec("subject_Pa_Score_Table").setIndicator(new MyView(this, R.drawable.ic_launcher,"Score Table")).setContent(intent); 
		tabHost.addTab(spec); 


		///////////////////////////////2nd tab

		intent=new Intent().setClass(this, Subject_Pa_Cutoffs.class);
		Bundle bundle1=new Bundle();
		bundle1.putString("paper_code", paper_code);
		bundle1.putString("paper_code_sub", subject_id);
		bundle1.putString("userid", userid);
		intent.putExtras(bundle1);
		spec=tabHost.newTabSpec("Subject_Pa_Cutoffs").setIndicator(new MyView(this, R.drawable.ic_launcher,"Cut-Offs")).setContent(intent); 
		tabHost.addTab(spec); 


		////////////////////////////////3rd tab

		intent=new Intent().setClass(this, Subject_Pa_Rank_And_Percentile.class);
		Bundle bundle2=new Bundle();
		bundle2.putString("paper_code", paper_code);
		bundle2.putString("paper_code_sub", subject_id);
		bundle2.putString("userid", userid);
		intent.putExtras(bundle2);
		spec=tabHost.newTabSpec("Pa_Rank_And_Percentile").setIndicator(new MyView(this, R.drawable.ic_launcher,"Rank & Percentile")).setContent(intent); 
		tabHost.addTab(spec);

		///////////////////////////////4th tab
		
		intent=new Intent().setClass(this, Subject_Pa_Pie_Chart.class);
		Bundle bundle3=new Bundle();
		bundle3.putString("paper_code", paper_code);
		bundle3.putString("paper_code_sub", subject_id);
		bundle3.putString("userid", userid);
		intent.putExtras(bundle3);
		spec=tabHost.newTabSpec("Pa_Pie_Chart").setIndicator(new MyView(this, R.drawable.ic_launcher,"Chart")).setContent(intent); 
		tabHost.addTab(spec);


		// The first tab added, the score table, is made current before the first colouring so
		// setTabColor highlights the right child.
		tabHost.setCurrentTab(0);


		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				setTabColor(tabHost);
			}
		});

		// The listener only fires on later changes, so the initial state is painted here once.
		setTabColor(tabHost);

	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// Only the subject id is forwarded to the start screen; the paper code and user id are
        	// dropped.
        	if(CFabUtils.isNetworkConnected(this))
			{
        		Intent Subject_Cat_Lab_Test_Review_Table=new Intent(getApplicationContext(),Subject_Start_Test.class);
				Bundle bundle=new Bundle();
				bundle.putString("paper_code_sub", subject_id);
				Subject_Cat_Lab_Test_Review_Table.putExtras(bundle);
				startActivity(Subject_Cat_Lab_Test_Review_Table);
				finish();
			}
			else
			{
				finish();
				Toast.makeText(getApplicationContext(),"Check Internet Connectivity", Toast.LENGTH_LONG).show();  
			}
        }

        // Every key, including back after the branches above, still reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }



	/**
	 * Paints every tab indicator with the unselected colour, then overwrites only the current one,
	 * so exactly one tab stands out. The tab widget must have at least one child, since getChildAt
	 * with the current index is used without a null check.
	 */
	public static void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#cdc9c9"));
			//unselected
		}
		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#2B60DE"));
		//selected
	}



	/**
	 * Tab indicator: a vertical LinearLayout holding a bold, white, centred 15sp label.
	 */
	private class MyView extends LinearLayout {

		public MyView(Context c, int drawable, String text) {
			super(c);
			ImageView i1 = new ImageView(c); 
			i1.setImageResource(drawable);
			TextView tv = new TextView(c);

			tv.setText(text);

			tv.setTextSize(15);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			this.setOrientation(LinearLayout.VERTICAL);
			// only the label is shown; the icon is not added
			addView(tv);

		}

	}
}
