/*
 * Shows the user's attempt and accuracy percentages for one test section as a pie chart. get_data
 * downloads the section data, fills list and category_name in parallel, and fills the spinner with
 * the section names. Each spinner selection takes that section's numbers through
 * get_formulated_data. It turns them into two percentages in Performance, and EffortChart then
 * draws them into ll_pie_view. The back key returns to Subject_Start_Test when a network is
 * available.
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
import android.view.KeyEvent;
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

public class Subject_Pa_Pie_Chart extends Activity {
	private static final String TAG_SECTION = "Section";
	private static final String TAG_QUESTION = "Questions";
	private static final String TAG_ATTEMPTS = "Attempts";
	private static final String TAG_CORRECTS = "Corrects";
	private static final String TAG_INCORRECTS = "Incorrects";
	LinearLayout ll_pie_view;
	Spinner sp_category;
	String userid = "";
	String paper_code = "";
	String subject_id;
	get_data data_task;
	/**
	 * Written by get_formulated_data right before EffortChart reads it: index 0 is the attempt
	 * percentage and index 1 is the correct percentage.
	 */
	double Performance[];
	ArrayList<HashMap<String, Double>> list = new ArrayList<HashMap<String, Double>>();
	/**
	 * Kept in the same order as list, so spinner position n names the section whose numbers are
	 * list.get(n).
	 */
	ArrayList<String> category_name = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_pa_pie_chart);
		initialize();
		Bundle bundle = getIntent().getExtras();
		// Read before get_data is created, because its url field uses paper_code and userid when
		// the task is constructed.
		subject_id = bundle.getString("paper_code_sub");
		paper_code = bundle.getString("paper_code");
		Log.v("userid", paper_code);
		userid = bundle.getString("userid");
		Log.v("cate_id", userid);
		data_task = new get_data();
		data_task.execute();

		// Fires for each selection, including the initial one made once onPostExecute sets the
		// adapter. The spinner position doubles as the index into list.
		sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clears the previous chart so that only the selected section's pie is in the
				// layout.
				ll_pie_view.removeAllViews();
				double question, attempts, corrects;
				// The stored Doubles are unboxed here; every key is present because doInBackground
				// puts all of them before adding a map.
				question = list.get(arg2).get(TAG_QUESTION);
				attempts = list.get(arg2).get(TAG_ATTEMPTS);
				corrects = list.get(arg2).get(TAG_CORRECTS);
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

	double absolute_attempt, absolute_correct;

	/**
	 * Computes what share of questions were attempted and what share of attempts were correct. For
	 * example, 30 questions, 20 attempts and 15 correct give 66.67 and 75.0.
	 */
	protected void get_formulated_data(double question, double attempts,
			double corrects) {
		// A zero denominator yields 0 rather than the NaN or Infinity that double division would
		// give.
		if (question == 0) {
			absolute_attempt = 0;
			Log.v("question", "0");
		} else {
			absolute_attempt = (attempts / question) * 100;

			// Rounds to at most two decimals by formatting and re-parsing: 66.666… formats to
			// "66.67". US symbols keep '.' as the decimal separator, which Double.valueOf
			// requires.
			DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
			absolute_attempt = Double.valueOf(df2.format(absolute_attempt));

			Log.v("attempts", String.valueOf(attempts));
			Log.v("question", String.valueOf(question));
			Log.v("absolute_attempt", String.valueOf(absolute_attempt));

		}
		if (attempts == 0) {
			absolute_correct = 0;
			Log.v("attempts", "0");
		} else {
			absolute_correct = (corrects / attempts) * 100;

			DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
			absolute_correct = Double.valueOf(df2.format(absolute_correct));
			Log.v("attempts NOT", String.valueOf(absolute_correct));

		}
		// Must be set before EffortChart runs, since getIntent reads both slots.
		Performance = new double[] { absolute_attempt, absolute_correct, };

		EffortChart mEffort;
		mEffort = new EffortChart();
		// The chart view is added to ll_pie_view as a side effect of getIntent.
		mEffort.getIntent(getApplicationContext());
	}

	/**
	 * The two colours are applied to the slices in order: the first to the attempt slice, the
	 * second to the correct slice.
	 */
	public class EffortChart {

		// Colors to be used for the pie slices.
		private int[] colors = { Color.parseColor("#638DDB"),
				Color.parseColor("#477C26")

		};

		/**
		 * Slice sizes are proportional to the two percentages relative to each other, not to 100.
		 * For example, 66.67 and 75.0 draw as roughly 47% and 53% of the circle.
		 */
		public Intent getIntent(Context context) {

			// The names of pie slices.
			CategorySeries seriesSet = new CategorySeries("pie");

			// Adding values to the pie
			seriesSet.add("Absolute Attempt(%)", Performance[0]);
			seriesSet.add("Absolute Correct(%)", Performance[1]);

			// Instantiating a renderer for the pie.
			DefaultRenderer renderer = new DefaultRenderer();

			// Creating a series renderer for each pie slice.
			for (int color : colors) {

				// Instantiating a render for the pie slice.
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();

				// Setting the color of the pie slice.
				r.setColor(color);
				r.setDisplayBoundingPoints(true);

				// Adding the pie slice to the renderer.
				renderer.addSeriesRenderer(r);
			}

			// Enabling panning and hiding the zoom buttons.
			renderer.setPanEnabled(true);
			renderer.setZoomButtonsVisible(false);

			// Setting whether the background should be colored or not.
			renderer.setApplyBackgroundColor(true);

			// Setting the color of the background.
			renderer.setBackgroundColor(Color.WHITE);

			// Setting the chart title.
			renderer.setChartTitle("Test Analysis");

			// Setting the size of the title text.
			renderer.setChartTitleTextSize(30);

			// Setting the color of the labels in the middle of the
			// pie slices.
			renderer.setShowLabels(true);
			renderer.setLabelsTextSize(20);
			renderer.setLabelsColor(Color.BLACK);

			// Setting the size of the legend text.
			renderer.setLegendTextSize(25);

			// Setting whether values should be shown or not on the
			// pie slices in the middle of each pie slice.
			renderer.setDisplayValues(true);

			// Adding the chart view to the layout
			ll_pie_view.addView(ChartFactory.getPieChartView(
					getApplicationContext(), seriesSet, renderer));

			// Creating an intent to be used by an activity having pie
			// chart view.
			Intent intent = ChartFactory.getPieChartIntent(context, seriesSet,
					renderer, "Performance Analysis");

			// The Intent is built with the passed context, while the view added above uses the
			// application context.
			return intent;
		}
	}

	private void initialize() {
		
		sp_category = (Spinner) findViewById(R.id.sp_category);
		ll_pie_view = (LinearLayout) findViewById(R.id.ll_pie_view);
		
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CFabUtils.isNetworkConnected(this)) {
				Intent Subject_Start_Test1 = new Intent(getApplicationContext(),
						Subject_Start_Test.class);
				Bundle bundle = new Bundle();
				bundle.putString("paper_code", paper_code);
				bundle.putString("paper_code_sub", subject_id);
				Subject_Start_Test1.putExtras(bundle);
				startActivity(Subject_Start_Test1);
				finish();
			} else {
				finish();
				Toast.makeText(getApplicationContext(),
						"Check Internet Connectivity", Toast.LENGTH_LONG).show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public class get_data extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Posts";
		String url = "http://exam-portal.example/androidtestplatform/AndroidSubjectTest.aspx?type=TestWiseAnalysis&PaperCode="
				+ paper_code + "&UserID=" + userid;
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Subject_Pa_Pie_Chart.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {

			}
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// Closes the loading dialog before the spinner is filled or the error is shown.
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			// When no section was parsed, the spinner gets no adapter, so no selection fires and
			// no chart is drawn.
			if (list.size() > 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Subject_Pa_Pie_Chart.this,
						android.R.layout.simple_spinner_item, category_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_category.setAdapter(adapter);
			} else {
				Toast.makeText(getApplicationContext(),
						"You are not authorised to view the performance analysis now",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// The last Posts element is never read: with 4 elements, only indexes 0 to 2
				// become sections.
				for (int i = 0; i < nl.getLength() - 1; i++) {
					Element e = (Element) nl.item(i);
					HashMap<String, Double> map = new HashMap<String, Double>();
					String section = parser.getValue(e, TAG_SECTION).toString();
					// A value that is not a number throws NumberFormatException. That ends the
					// loop and is reported as a network error, but sections parsed before it are
					// kept.
					double question = Double.parseDouble(parser.getValue(e,
							TAG_QUESTION));
					double attempts = Double.parseDouble(parser.getValue(e,
							TAG_ATTEMPTS));
					double corrects = Double.parseDouble(parser.getValue(e,
							TAG_CORRECTS));
					double incorrects = Double.parseDouble(parser.getValue(e,
							TAG_INCORRECTS));
					map.put(TAG_QUESTION, question);
					map.put(TAG_ATTEMPTS, attempts);
					map.put(TAG_CORRECTS, corrects);
					map.put(TAG_INCORRECTS, incorrects);
					list.add(map);
					// Added only after its map, so list and category_name always have the same
					// length and order.
					category_name.add(section);

				}
			} catch (Exception e) {
				// The toast is posted to the UI thread because doInBackground runs off it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error",
								Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
}
