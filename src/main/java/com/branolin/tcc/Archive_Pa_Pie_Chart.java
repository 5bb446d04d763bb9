/*
 * Fetches per-section question, attempt and correct counts for one paper and user, and fills a
 * spinner with the section names. It then draws a two-slice pie chart for whichever section is
 * selected. onCreate reads the extras, starts get_data and attaches the spinner listener.
 * doInBackground fills the parallel lists list and category_name, and onPostExecute binds
 * category_name to the spinner. A selection clears ll_pie_view, turns that section's counts into
 * two percentages in get_formulated_data, and stores them in Performance, which EffortChart reads
 * to build the chart.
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
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Archive_Pa_Pie_Chart extends Activity
{
	private static final String TAG_SECTION = "Section";
	private static final String TAG_QUESTION = "Questions";
	private static final String TAG_ATTEMPTS = "Attempts";
	private static final String TAG_CORRECTS = "Corrects";
	private static final String TAG_INCORRECTS = "Incorrects";

	/**
	 * Kept parallel to category_name: index i in both refers to the same Posts element, and the
	 * spinner position is used as that index.
	 */
	ArrayList<HashMap<String, Double>> list =new ArrayList<HashMap<String, Double>>();

	String paper_code="",userid="";

	get_data data_task;

	Spinner sp_category;
	ArrayList<String> category_name=new ArrayList<String>();
	double absolute_attempt;
	/**
	 * Index 0 is the attempt percentage and index 1 the correct percentage.
	 */
	double[] Performance;
	LinearLayout ll_pie_view;

	double absolute_correct;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.archive_pa_pie_chart);

		// Must run before the listener is attached below, since sp_category is used there.
		initialize();

		Bundle extra_bundle=getIntent().getExtras();

		paper_code=extra_bundle.getString("paper_code");
		Log.v("userid",paper_code);

		userid=extra_bundle.getString("userid");
		Log.v("cate_id",userid);

		data_task=new get_data();
		data_task.execute();

		// The spinner calls this only once it has an adapter, and onPostExecute sets the adapter
		// only after list is filled.
		sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,int position, long arg3)
			{
				// Clears the previous chart so each selection shows a single pie.
				ll_pie_view.removeAllViews();
				// Unboxes the stored Double values; every map from doInBackground holds these
				// keys.
				double Questions_count=list.get(position).get(TAG_QUESTION);
				double Attempts_count=list.get(position).get(TAG_ATTEMPTS);
				double Corrects_count=list.get(position).get(TAG_CORRECTS);
				get_formulated_data(Questions_count,Attempts_count,Corrects_count);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) 
			{
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		if(data_task!=null && data_task.mAlertDialog!=null && data_task.mAlertDialog.isShowing())
		{
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Computes attempts/questions*100 and corrects/attempts*100, each rounded to at most two
	 * decimals. A zero denominator gives 0 instead of dividing. For example, 40 questions, 25
	 * attempts and 20 corrects give 62.5 and 80.0.
	 */
	protected void get_formulated_data(double questions_count,double attempts_count, double corrects_count)
	{
		if(questions_count==0)
		{
			absolute_attempt=0;
			Log.v("question","0");
		}
		else
		{
			absolute_attempt=(attempts_count/questions_count)*100;

			// Rounds by formatting and parsing back. Locale.US symbols keep the decimal separator
			// a period, so Double.valueOf can parse it under any device locale; for example,
			// 2/3*100 formats as 66.67.
			DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));

			absolute_attempt=Double.valueOf(df2.format(absolute_attempt));

			Log.v("attempts",String.valueOf(attempts_count));
			Log.v("question",String.valueOf(questions_count));

			Log.v("absolute_attempt",String.valueOf(absolute_attempt));
		}
		if(attempts_count==0)
		{
			absolute_correct=0;
			Log.v("attempts","0");
		}
		else
		{
			absolute_correct=(corrects_count/attempts_count)*100;

			DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));

			absolute_correct=Double.valueOf(df2.format(absolute_correct));

			Log.v("attempts NOT",String.valueOf(absolute_correct));
		}

		// EffortChart reads this field, so it must be assigned before the chart is built.
		Performance=new double[]{absolute_attempt,absolute_correct};

		EffortChart effortChart = new EffortChart();

		// Adds the pie chart to ll_pie_view; the returned intent is not used
		effortChart.getIntent(getApplicationContext());
	}

	private void initialize()
	{
		sp_category=(Spinner) findViewById(R.id.sp_category);
		ll_pie_view=(LinearLayout) findViewById(R.id.ll_pie_view);
	}

	/**
	 * Builds the pie from the Performance field rather than from parameters, adds its view to
	 * ll_pie_view, and returns a separate chart intent.
	 */
	public class EffortChart
	{
		public Intent getIntent(Context context)
		{

			CategorySeries series = new CategorySeries("pie");
			series.add("Absolute Attempt(%)", Performance[0]);
			series.add("Absolute Correct(%)", Performance[1]);

			// Renderers pair with slices in series order: the first color goes to the attempt
			// slice and the second to the correct slice.
			int[] colors = new int[]
            {
                Color.parseColor("#638DDB"), 
                Color.parseColor("#477C26")
            };

			DefaultRenderer renderer = new DefaultRenderer();

			for (int color : colors)
			{
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(color);
				r.setDisplayBoundingPoints(true);

				renderer.addSeriesRenderer(r);
			}
			// customizations go here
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

			GraphicalView mChartView = ChartFactory.getPieChartView(getApplicationContext(), series, renderer);

			// Appended to ll_pie_view, which onItemSelected clears before each call.
			ll_pie_view.addView(mChartView);

			return ChartFactory.getPieChartIntent(context, series, renderer, "Performance Analysis");

		}

	}


	public class get_data extends AsyncTask<Void, Void,Void>
	{
		/**
		 * Evaluated at construction, so onCreate must set paper_code and userid before new
		 * get_data().
		 */
		String url="http://archive-two.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid;

		private static final String TAG_POSTS = "Posts";

		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			try
			{
				mAlertDialog=new ProgressDialog(Archive_Pa_Pie_Chart.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			}
			catch(Exception e){}
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if (mAlertDialog.isShowing())
			{ 
				mAlertDialog.dismiss(); 
			}

			// Only binds the adapter here; the first chart comes from the selection callback that
			// fires once the adapter is set.
			if(list.size()>0)
			{
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Archive_Pa_Pie_Chart.this, android.R.layout.simple_spinner_item, category_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				sp_category.setAdapter(adapter);

			}
			else
			{
				Toast.makeText(getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				XMLParser xml_parser=new XMLParser();
				String xml = xml_parser.getXmlFromUrl(url);
				Document mdocument=xml_parser.getDomElement(xml);
				NodeList nl_next_element = null;

				nl_next_element = mdocument.getElementsByTagName(TAG_POSTS);

				// The last entry is skipped
				for(int count=0;count<nl_next_element.getLength()-1; count++)
				{
					Element toast_message =(Element)nl_next_element.item(count);

					HashMap<String, Double> map = new HashMap<String, Double>();

					String category = xml_parser.getValue(toast_message, TAG_SECTION).toString();

					// parseDouble throws on non-numeric text. The catch then shows Network Error,
					// keeping earlier entries. Both adds come after all four parses, so a failing
					// entry adds to neither list and the two stay the same length.
					double question_count = Double.parseDouble(xml_parser.getValue(toast_message, TAG_QUESTION));
					double attempts_count = Double.parseDouble(xml_parser.getValue(toast_message, TAG_ATTEMPTS));
					double corrects_count = Double.parseDouble(xml_parser.getValue(toast_message, TAG_CORRECTS));
					double incorrects_count = Double.parseDouble(xml_parser.getValue(toast_message, TAG_INCORRECTS));

					map.put(TAG_QUESTION, question_count);
					map.put(TAG_ATTEMPTS, attempts_count);
					map.put(TAG_CORRECTS, corrects_count);
					map.put(TAG_INCORRECTS, incorrects_count);
					list.add(map);
					category_name.add(category);
				}
			}
			catch(Exception e)
			{
				// A toast must be shown from the UI thread, so it is posted there from the worker.
				runOnUiThread(new Runnable() 
				{
					public void run()
					{
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
}
