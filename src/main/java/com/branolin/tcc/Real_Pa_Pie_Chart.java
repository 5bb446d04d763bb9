/*
 * Draws a pie chart of attempt and accuracy percentages for a section chosen from a spinner.
 * onCreate reads the paper_code and userid extras, starts get_data and registers the spinner
 * listener. The task fills list with number maps and category_name with section names, keeping
 * both at the same index, and onPostExecute then fills the spinner from category_name or shows a
 * toast. Choosing a section clears ll_pie_view and passes that section's counts to
 * get_formulated_data. It stores two percentages in Performance, which EffortChart then draws into
 * ll_pie_view.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Real_Pa_Pie_Chart extends Activity {
	Spinner sp_category;
	 /**
	  * Written by get_formulated_data and read by EffortChart.getIntent. Index 0 is the attempt
	  * percentage and index 1 the correct percentage.
	  */
	 double Performance[];
	double absolute_attempt, absolute_correct;
	String paper_code = "";
	String userid = "";
	get_data data_task;
	/**
	 * list and category_name are appended together, so spinner position n selects list entry n.
	 */
	ArrayList<HashMap<String, Double>> list = new ArrayList<HashMap<String, Double>>();
	ArrayList<String> category_name = new ArrayList<String>();
	LinearLayout ll_pie_view;
	
	private static final String TAG_SECTION = "Section";
	private static final String TAG_QUESTION = "Questions";
	private static final String TAG_ATTEMPTS = "Attempts";
	private static final String TAG_CORRECTS = "Corrects";
	private static final String TAG_INCORRECTS = "Incorrects";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_pa_pie_chart);
		// Views are looked up first so sp_category is set before the listener is attached below.
		initialize();
		Bundle extras = getIntent().getExtras();
		paper_code = extras.getString("paper_code");
		Log.v("userid", paper_code);

		userid = extras.getString("userid");
		Log.v("cate_id", userid);
		data_task = new get_data();
		data_task.execute();
		sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Cleared first because EffortChart adds a new chart view on every call; without
				// this, charts would stack.
				ll_pie_view.removeAllViews();
				
				
				// arg2 is the selected spinner position, used directly as the list index.
				double question = list.get(arg2).get(TAG_QUESTION);
				double attempts = list.get(arg2).get(TAG_ATTEMPTS);
				double corrects = list.get(arg2).get(TAG_CORRECTS);
				get_formulated_data(question, attempts, corrects);
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
	}
	@Override
	protected void onDestroy() {
		if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}
	/**
	 * Attempt percentage is attempts over questions, and correct percentage is corrects over
	 * attempts. Example: 20 questions, 15 attempted and 9 correct give 75.0 and 60.0.
	 */
	protected void get_formulated_data(double question, double attempts, double corrects) {
		// A zero question count gives 0 instead of dividing, which for doubles would yield NaN or
		// infinity.
		if (question == 0.0) {
			absolute_attempt = 0.0;
			Log.v("question", "0");
		} else {
			absolute_attempt = (attempts / question) * 100;
			// Formats to at most two decimals and parses the text back. US symbols keep '.' as the
			// separator so Double.valueOf can read it. For example, 2 of 3 gives 66.666..., which
			// becomes 66.67.
			DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
			absolute_attempt = Double.valueOf(df2.format(absolute_attempt));
			
			Log.v("attempts", String.valueOf(attempts));
			Log.v("question", String.valueOf(question));
			Log.v("absolute_attempt", String.valueOf(absolute_attempt));
		}

		// With no attempts the accuracy is set to 0, which also avoids dividing by zero.
		if (attempts == 0.0) {
			absolute_correct = 0.0;
			Log.v("attempts", "0");
		} else {

			absolute_correct = (corrects / attempts) * 100;
			DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
			absolute_correct = Double.valueOf(df2.format(absolute_correct));
			Log.v("attempts NOT", String.valueOf(absolute_correct));
			
		}
		
		Performance = new double[] { absolute_attempt, absolute_correct};
		
		EffortChart effort = new EffortChart();
		effort.getIntent(getApplicationContext());
	}
	private void initialize() {
		sp_category = (Spinner) findViewById(R.id.sp_category);
		ll_pie_view = (LinearLayout) findViewById(R.id.ll_pie_view);
	}
	public class EffortChart {
	
		public Intent getIntent(Context context) {

			CategorySeries series = new CategorySeries("pie");
			// Slices are sized by the two values relative to each other, not against 100. With 75
			// and 60, the slices take about 56% and 44% of the pie, while the labels show the raw
			// numbers.
			series.add("Absolute Attempt(%)", Performance[0]);
			series.add("Absolute Correct(%)", Performance[1]);
			int[] colors = { Color.parseColor("#638DDB") , Color.parseColor("#477C26")};// blue Green
			DefaultRenderer renderer = new DefaultRenderer();
			// One renderer per slice, in series order, so the attempt slice takes the first color
			// and the correct slice the second.
			for (int color : colors) {
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(color);
				r.setDisplayBoundingPoints(true);

				renderer.addSeriesRenderer(r);

			}

			renderer.setPanEnabled(true);
			renderer.setZoomButtonsVisible(false);
			renderer.setApplyBackgroundColor(true);
			renderer.setBackgroundColor(Color.WHITE);
			renderer.setChartTitle("Test Analysis");
			renderer.setChartTitleTextSize(30);

			renderer.setShowLabels(true);
			renderer.setLabelsTextSize(20);
			renderer.setLabelsColor(Color.BLACK);
			renderer.setLegendTextSize(25);
			renderer.setDisplayValues(true);
			
			// The chart view is added to ll_pie_view, which the spinner listener cleared just
			// before.
			ll_pie_view.addView(ChartFactory.getPieChartView(
					getApplicationContext(), series, renderer));

			return ChartFactory.getPieChartIntent(context, series, renderer,
					"Performance Analysis");
		}
	}
	public class get_data extends AsyncTask<Void, Void, Void> {
		/**
		 * Built when the task object is created, so it captures paper_code and userid as set in
		 * onCreate.
		 */
		String url = "http://testplatform.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=TestWiseAnalysis&PaperCode=" + paper_code + "&UserID=" + userid;
		private static final String TAG_POSTS = "Posts";
		public AlertDialog mAlertDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Real_Pa_Pie_Chart.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			// The spinner is filled only when at least one section was parsed. Until an item is
			// selected, no chart is drawn.
			if (list.size() > 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Real_Pa_Pie_Chart.this,
						android.R.layout.simple_spinner_item, category_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_category.setAdapter(adapter);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
			}
			
		}
		@Override
		protected Void doInBackground(Void... params) { 
			
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml); // getting DOM element       
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				
				// The last Posts element is skipped: with 4 elements, only indices 0 to 2 become
				// sections.
				for (int i = 0; i < nl.getLength()-1; i++) {
					Element e = (Element) nl.item(i);
					HashMap<String, Double> map = new HashMap<String, Double>();
					
					String section = parser.getValue(e, TAG_SECTION).toString();
					
					// Counts are parsed as doubles. A value that is not a number throws, which
					// ends the loop with the network-error toast but keeps the sections already
					// added.
					double question = Double.parseDouble(parser.getValue(e, TAG_QUESTION));
					double attempts =  Double.parseDouble(parser.getValue(e, TAG_ATTEMPTS));
					double corrects = Double.parseDouble(parser.getValue(e, TAG_CORRECTS));
					double incorrects = Double.parseDouble(parser.getValue(e, TAG_INCORRECTS)); 
					
					map.put(TAG_QUESTION, question);
					map.put(TAG_ATTEMPTS, attempts);
					map.put(TAG_CORRECTS, corrects);
					map.put(TAG_INCORRECTS, incorrects);
					list.add(map);
					// Added right after list.add so names and maps stay aligned by index.
					category_name.add(section);
					
				} 
				}
			
				catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {

						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}
			return null;
		}
	}
}
