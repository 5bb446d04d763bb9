/*
 * Shows a four-tab screen where each tab runs its own activity: score table, cut-offs, rank and
 * percentile, and chart, added in that order. onCreate reads the paper code and user id from the
 * launching intent and hands both strings to every tab through a fresh bundle. The static tabHost
 * and TabController fields are set in onCreate, so other code in the package can reach the host
 * and the most recently created instance. setTabColor repaints the tab strip when the screen is
 * built and on each tab change.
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

public class Archive_Performance_Analysis_Tab extends TabActivity {
	static TabHost tabHost;
	static Archive_Performance_Analysis_Tab TabController;
	private TabHost.TabSpec spec;
	private Intent intent;
	boolean status = true;
	final Context context = this;
	String paper_code = "";
	String userid = "";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Each new instance overwrites this static reference.
		TabController = this;
		setContentView(R.layout.archive_performance_analysis_tab);

		// The launching intent must carry extras; otherwise bundle is null and the next line
		// throws.
		Bundle bundle = this.getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		
		Log.v("userid", paper_code);
		
		userid = bundle.getString("userid");
		
		Log.v("cate_id", userid);
		
		tabHost = getTabHost();
		
		// The intent field is reused for every tab. Reassigning it later is harmless because each
		// addTab has already taken the previous intent through setContent.
		intent = new Intent().setClass(this, Archive_Pa_Score_Table.class);

		// Each tab gets its own bundle carrying the same two strings.
		Bundle b4 = new Bundle();
		b4.putString("paper_code", paper_code);
		b4.putString("userid", userid);		
		intent.putExtras(b4);
		
		spec = tabHost
				.newTabSpec("Archive_Pa_Score_Table")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher,
								"Score Table")).setContent(intent);
		tabHost.addTab(spec);		
        
		intent = new Intent().setClass(this,Archive_Pa_Cutoffs.class);		

		Bundle bio = new Bundle();
		bio.putString("paper_code", paper_code);
		bio.putString("userid", userid);		
		intent.putExtras(bio);
		
		spec = tabHost
				.newTabSpec("Archive_Pa_Cutoffs")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher,
								"Cut-Offs")).setContent(intent);
		tabHost.addTab(spec);		
        		       
		intent = new Intent().setClass(this,
				Archive_Pa_Rank_And_Percentile.class);
		
		Bundle bd = new Bundle();
		bd.putString("paper_code", paper_code);
		bd.putString("userid", userid);		
		intent.putExtras(bd);
		
		spec = tabHost
				.newTabSpec("Archive_Pa_Rank_And_Percentile")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher,							
								"Rank & Percentile")).setContent(intent);
		tabHost.addTab(spec);
        		
		intent = new Intent().setClass(this,
				Archive_Pa_Pie_Chart.class);
		
		Bundle b = new Bundle();
		b.putString("paper_code", paper_code);
		b.putString("userid", userid);		
		intent.putExtras(b);
		
		spec = tabHost
				.newTabSpec("Archive_Pa_Pie_Chart")
				.setIndicator(
						new MyView(this, R.drawable.ic_launcher,
								"Chart")).setContent(intent);
		tabHost.addTab(spec);
        		
		// Opens on the score table, the first tab added.
		tabHost.setCurrentTab( 0); 
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {			
			@Override
			public void onTabChanged(String tabId) {
				
				setTabColor(tabHost);
			}
		});
		// The listener fires only on changes, so the first colouring has to be done here.
		setTabColor(tabHost);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this activity, and the key is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Works in two passes: every indicator is painted grey, then the current one blue. With four
	 * tabs and the current tab at 2, tabs 0, 1 and 3 end up grey and tab 2 blue.
	 */
	public static void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.parseColor("#cdc9c9")); // unselected
		}
		tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab())
				.setBackgroundColor(Color.parseColor("#2B60DE")); // selected

	}

	/**
	 * Tab indicator: a vertical LinearLayout holding a bold, white, 15-unit text label centred
	 * horizontally.
	 */
	private class MyView extends LinearLayout {

		public MyView(Context context, int iconReference, String text) {
			super(context);
			ImageView iconImageView = new ImageView(context);
			iconImageView.setImageResource(iconReference);
			TextView label = new TextView(context);
			label.setText(text);
			label.setTextSize(15);
			label.setTextColor(Color.WHITE);
			label.setGravity(Gravity.CENTER_HORIZONTAL);
			label.setTypeface(Typeface.DEFAULT_BOLD);
			setOrientation(LinearLayout.VERTICAL);
			this.addView(label);
		}
	}
}
