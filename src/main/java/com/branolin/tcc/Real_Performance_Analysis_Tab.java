/*
 * Hosts four tabs (score table, cut-offs, rank and percentile, chart), each running its own child
 * activity. All four receive the same paper_code and userid extras, copied from the intent that
 * started this activity. Each tab's indicator is a custom label view. setTabColor paints the
 * selected tab blue and the rest grey; it runs once after all tabs exist and again on every tab
 * change. The static TabController and tabHost fields point at the most recently created instance
 * and its host.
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

@SuppressWarnings("deprecation")
public class Real_Performance_Analysis_Tab extends TabActivity {
	private Intent intent;
	private TabHost.TabSpec spec;
	static TabHost tabHost;
	/**
	 * Paints every indicator the unselected grey first, then repaints only the child at
	 * getCurrentTab() blue, so exactly one tab is highlighted. It needs at least one tab added,
	 * because getChildAt(getCurrentTab()) must return a view.
	 */
	public static void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.parseColor("#cdc9c9")); // unselected
		}
		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab())
				.setBackgroundColor(Color.parseColor("#2B60DE")); // selected
	}
	boolean status = true;
	static Real_Performance_Analysis_Tab TabController;
	final Context context = this;
	String  paper_code="",userid="";
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		TabController = this;
		setContentView(R.layout.real_performance_analysis_tab);
		// The starting intent must carry paper_code and userid extras; both values are then copied
		// into each tab's intent.
		Bundle b = getIntent().getExtras();
		paper_code = b.getString("paper_code");
		Log.v("userid",paper_code);
		userid = b.getString("userid");
		Log.v("cate_id",userid);
        tabHost = getTabHost();
        
		/** Score Table TAB **/
        
        intent = new Intent().setClass(this, Real_Pa_Score_Table.class);
        // Every tab gets a fresh Bundle with the same two keys, so all child activities read
        // identical paper_code and userid values.
        Bundle b1=new Bundle();
        b1.putString("paper_code", paper_code);
        b1.putString("userid", userid);
        intent.putExtras(b1);

		spec = tabHost
				.newTabSpec("Real_Pa_Score_Table")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher,
								"Score Table"))
				.setContent(intent);
		tabHost.addTab(spec);

		/** Cut-Offs TAB **/

		intent = new Intent().setClass(this, Real_Pa_Cutoffs.class);
		  Bundle b2=new Bundle();
	        b2.putString("paper_code", paper_code);
	        b2.putString("userid", userid);
	        intent.putExtras(b2);
		spec = tabHost.newTabSpec("Real_Pa_Cutoffs")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher,
								"Cut-Offs"))
				.setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, Real_Pa_Rank_And_Percentile.class);
		Bundle b3=new Bundle();
        b3.putString("paper_code", paper_code);
        b3.putString("userid", userid);
        intent.putExtras(b3);

			spec = tabHost
					.newTabSpec("Pa_Rank_And_Percentile")
					.setIndicator(
							new MyView(this, R.drawable.ic_launcher,
									"Rank & Percentile"))
					.setContent(intent);
			tabHost.addTab(spec);
			
			intent = new Intent().setClass(this, Real_Pa_Pie_Chart.class);
			Bundle b4=new Bundle();
	        b4.putString("paper_code", paper_code);
	        b4.putString("userid", userid);
	        intent.putExtras(b4);
				spec = tabHost
						.newTabSpec("Pa_Pie_Chart")
						.setIndicator(
								new MyView(this, R.drawable.ic_launcher,
										"Chart"))
						.setContent(intent);
				tabHost.addTab(spec);
		// The first tab is selected before the listener is registered, so the initial colouring
		// comes from the explicit call below rather than from onTabChanged.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				setTabColor(tabHost);
			}
		});
		setTabColor(tabHost);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity, and the key event is still passed on to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds the tab indicator: a vertical layout whose visible content is the label as 15sp bold
	 * white text, centred horizontally.
	 */
	private class MyView extends LinearLayout {
		public MyView(Context c, int res, String txt) {
			super(c);
			ImageView v = new ImageView(c);
			v.setImageResource(res);
			TextView t = new TextView(c);
			t.setText(txt);
			t.setTextSize(15);
			t.setTextColor(Color.WHITE);
			t.setGravity(Gravity.CENTER_HORIZONTAL);
			t.setTypeface(Typeface.DEFAULT_BOLD);
			this.setOrientation(LinearLayout.VERTICAL);
			this.addView(t);
		}
	}
}
