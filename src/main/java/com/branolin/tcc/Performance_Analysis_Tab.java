/*
 * Builds a four-tab screen in which each tab hosts its own activity, and every tab receives the
 * same paper code and user id read from the launching intent. onCreate reads those extras, then
 * for each tab builds an intent that carries both values, attaches a text-only indicator and adds
 * it to the TabHost. setTabColor paints every tab grey and the current tab blue. It runs once
 * after setup and again on each tab change.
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

public class Performance_Analysis_Tab extends TabActivity {

	/**
	 * Static, so it is shared by every instance of this class; onCreate assigns it before any tab
	 * is added.
	 */
	static TabHost tabHost;
	private TabHost.TabSpec spec;
	private Intent intent;
	boolean status = true;
	final Context context = this;
	String paper_code = "", userid = "";
	/**
	 * onCreate sets this to the instance being created, so it holds the most recently created one.
	 */
	static Performance_Analysis_Tab TabController;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabController = this;
		setContentView(R.layout.performance_analysis_tab);

		// The launching intent must carry extras; without them b is null and the getString calls
		// below cannot run.
		Bundle b = getIntent().getExtras();
		paper_code = b.getString("paper_code");
		Log.v("userid", paper_code);
		userid = b.getString("userid");
		Log.v("cate_id", userid);

		tabHost = getTabHost();
		// ***************************************Score Table
		// Tab****************************************************************
		intent = new Intent().setClass(this, Pa_Score_Table.class);
		// Each tab gets its own Bundle with the same two keys, so each hosted activity reads
		// paper_code and userid under identical names.
		Bundle score_table = new Bundle();
		score_table.putString("paper_code", paper_code);
		score_table.putString("userid", userid);
		intent.putExtras(score_table);
		// The tag given to newTabSpec is the id that the change listener receives as tabId.
		spec = tabHost
				.newTabSpec("Pa_Score_Table")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher, "Score Table"))
				.setContent(intent);
		tabHost.addTab(spec);

		// ***************************************Cut Offs
		// Tab****************************************************************
		intent = new Intent().setClass(this, Pa_Cutoffs.class);
		Bundle cut_off_bundle = new Bundle();
		cut_off_bundle.putString("paper_code", paper_code);
		cut_off_bundle.putString("userid", userid);
		intent.putExtras(cut_off_bundle);
		spec = tabHost.newTabSpec("Pa_Cutoffs")
				.setIndicator(new MyView(this, R.drawable.ic_launcher, "Cut-Offs"))
				.setContent(intent);
		tabHost.addTab(spec);

		// ************************************************Rank and Percentile
		// Tab**********************************************
		intent = new Intent().setClass(this, Pa_Rank_And_Percentile.class);
		Bundle rank_percentile_bundle = new Bundle();
		rank_percentile_bundle.putString("paper_code", paper_code);
		rank_percentile_bundle.putString("userid", userid);
		intent.putExtras(rank_percentile_bundle);
		spec = tabHost
				.newTabSpec("Pa_Rank_And_Percentile")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher, "Rank & Percentile"))
				.setContent(intent);
		tabHost.addTab(spec);

		// ***************************************Pie Chart
		// Tab*******************************************************************
		intent = new Intent().setClass(this, Pa_Pie_Chart.class);
		Bundle pie_chart_bundle = new Bundle();
		pie_chart_bundle.putString("paper_code", paper_code);
		pie_chart_bundle.putString("userid", userid);
		intent.putExtras(pie_chart_bundle);
		spec = tabHost.newTabSpec("Pa_Pie_Chart")
				.setIndicator(new MyView(this, R.drawable.ic_launcher, "Chart"))
				.setContent(intent);
		tabHost.addTab(spec);
		// ***************************************Set First Tab by
		// default****************************************************************
		tabHost.setCurrentTab(0);
		// ***************************************Set Tab
		// Color******************************************************************
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// The tabId argument is ignored; every tab is repainted from the TabHost's current
				// index.
				setTabColor(tabHost);
			}
		});
		// The listener is registered only after the first tab is selected, so this call colours
		// the initial state.
		setTabColor(tabHost);
	}

	/**
	 * finish() is called on back, and the key is still passed to super, whose result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// *****************************Custom
	// Tabbar***********************************************************
	private class MyView extends LinearLayout {

		/**
		 * Builds a vertical layout whose only child is a bold, white, 15-size label centred
		 * horizontally.
		 */
		public MyView(Context c, int iconReference, String labelString) {
			super(c);

			// Icon view; only the label is added to the layout.
			ImageView iconImageView = new ImageView(c);
			iconImageView.setImageResource(iconReference);
			
			TextView label = new TextView(c);
			label.setText(labelString);
			label.setTextSize(15);
			label.setTextColor(Color.WHITE);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setTypeface(Typeface.DEFAULT_BOLD);
			// Setup the layout which is horizontal orientation by default!

			this.setOrientation(LinearLayout.VERTICAL);

			addView(label);

		}
	}
	
/**
 * Order matters here: all tabs are reset to grey first, and then the current one is painted blue.
 * For example, with four tabs and current tab 2, children 0 to 3 become grey and child 2 then
 * becomes blue. Painting in the reverse order would leave the current tab grey.
 */
public static void setTabColor(TabHost tabhost) {    
		
        for(int i=0;i<tabhost.getTabWidget().getChildCount();i++)
        {
        	tabhost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#cdc9c9")); //unselected
        }
        tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(Color.parseColor("#2B60DE")); // selected
       
    }

}
