/*
 * Fetches cut-off rows for one paper and user from a remote XML service and shows them as a
 * striped table. onCreate reads the paper_code and userid extras and then starts get_data.
 * doInBackground turns each Posts element into a map in the shared list field. onPostExecute runs
 * on the UI thread and either passes that list to load_data or shows a toast when it is empty.
 * onDestroy dismisses the task's progress dialog if it is still showing.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Archive_Pa_Cutoffs extends Activity{

	/**
	 * These keys serve twice: as child tag names matched in each Posts element, and as the map
	 * keys that load_data reads back; the underscore forms must match the response's tag names
	 * exactly.
	 */
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	private static final String TAG_SECTION = "Section";
	private static final String TAG_NON_IIM_CUTOFF = "Non-IIM_x0020_Cut-off";
	private static final String TAG_IIM_CUTOFF = "IIM_x0020_Cut-off";

	/**
	 * Written by get_data on the worker thread and read only in onPostExecute, which runs after
	 * doInBackground returns, so the two threads never use it at the same time.
	 */
	ArrayList<HashMap<String, String>> list =new ArrayList<HashMap<String, String>>();

	TableLayout table_heading;

	/**
	 * Copied from the launching intent's extras; get_data builds its request url from both.
	 */
	String paper_code="",userid="";

	/**
	 * Kept in a field so onDestroy can reach the task's progress dialog.
	 */
	get_data data_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_pa_score_table);

		Bundle extra_bundle=getIntent().getExtras();

		paper_code=extra_bundle.getString("paper_code");
		Log.v("userid",paper_code);

		userid=extra_bundle.getString("userid");
		Log.v("cate_id",userid);

		// Must run before the task starts so table_heading is bound by the time load_data adds
		// rows.
		initialize();

		// The task is created only after paper_code and userid are set, because its url field is
		// built when the object is constructed.
		data_task=new get_data();
		data_task.execute();
	}

	@Override
	protected void onDestroy()
	{
		// Each check covers a separate case: no task, no dialog because onPreExecute failed, or a
		// dialog that onPostExecute already dismissed.
		if(data_task!=null && data_task.mAlertDialog!=null && data_task.mAlertDialog.isShowing())
		{
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initialize()
	{
		// table_heading holds both the heading row and every data row.
		table_heading=(TableLayout) findViewById(R.id.table_heading);
	}

	/**
	 * Adds one TableRow per entry below a single header row. Each row alternates cells with 2-wide
	 * divider views, so four columns give seven children. For a 5-entry list, entries 0 to 2 are
	 * drawn. For 2 or fewer entries the loop bound is 0 or negative, so nothing is added, not even
	 * the header.
	 */
	public void load_data(ArrayList<HashMap<String, String>> list_to_use)
	{
		// The last two entries of the list are not shown in the table
		for(int list_count=0;list_count < (list_to_use.size()-2);list_count++)
		{
			// The header is built on the first pass so it appears only when at least one data row
			// follows.
			if(list_count==0)
			{
				TableRow tr_head_row=new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

				TextView Serial_Number_TextView = new TextView(this);
				Serial_Number_TextView.setGravity(Gravity.CENTER);
				Serial_Number_TextView.setText("Serial Number");
				Serial_Number_TextView.setTextColor(Color.WHITE);
				Serial_Number_TextView.setWidth(150);
				Serial_Number_TextView.setHeight(60);
				Serial_Number_TextView.setTypeface(Typeface.DEFAULT_BOLD);

				// A white 2-wide divider between header cells; data rows use black dividers in the
				// same positions.
				TextView Serial_Number_TextView_line = new TextView(this);
				Serial_Number_TextView_line.setGravity(Gravity.CENTER);
				Serial_Number_TextView_line.setBackgroundColor(Color.WHITE);
				Serial_Number_TextView_line.setWidth(2);
				Serial_Number_TextView_line.setHeight(60);

				TextView Section_TextView = new TextView(this);
				Section_TextView.setGravity(Gravity.CENTER);
				Section_TextView.setText("Section");
				Section_TextView.setTextColor(Color.WHITE);
				Section_TextView.setWidth(250);
				Section_TextView.setHeight(60);
				Section_TextView.setTypeface(Typeface.DEFAULT_BOLD);

				TextView Section_TextView_line = new TextView(this);
				Section_TextView_line.setGravity(Gravity.CENTER);
				Section_TextView_line.setBackgroundColor(Color.WHITE);
				Section_TextView_line.setWidth(2);
				Section_TextView_line.setHeight(60);

				TextView NON_IIM_Cutoff_TextView = new TextView(this);
				NON_IIM_Cutoff_TextView.setGravity(Gravity.CENTER);
				NON_IIM_Cutoff_TextView.setText("Non IIM Cut-off");
				NON_IIM_Cutoff_TextView.setTextColor(Color.WHITE);
				NON_IIM_Cutoff_TextView.setWidth(250);
				NON_IIM_Cutoff_TextView.setHeight(60);
				NON_IIM_Cutoff_TextView.setTypeface(Typeface.DEFAULT_BOLD);

				TextView NON_IIM_Cutoff_TextView_line = new TextView(this);
				NON_IIM_Cutoff_TextView_line.setGravity(Gravity.CENTER);
				NON_IIM_Cutoff_TextView_line.setBackgroundColor(Color.WHITE);
				NON_IIM_Cutoff_TextView_line.setWidth(2);
				NON_IIM_Cutoff_TextView_line.setHeight(60);

				TextView IIM_Cutoff_TextView = new TextView(this);
				IIM_Cutoff_TextView.setGravity(Gravity.CENTER);
				IIM_Cutoff_TextView.setText("IIM Cut-off");
				IIM_Cutoff_TextView.setTextColor(Color.WHITE);
				IIM_Cutoff_TextView.setWidth(250);
				IIM_Cutoff_TextView.setHeight(60);
				IIM_Cutoff_TextView.setTypeface(Typeface.DEFAULT_BOLD);

				tr_head_row.addView(Serial_Number_TextView);
				tr_head_row.addView(Serial_Number_TextView_line);
				
				tr_head_row.addView(Section_TextView);
				tr_head_row.addView(Section_TextView_line);
				
				tr_head_row.addView(NON_IIM_Cutoff_TextView);
				tr_head_row.addView(NON_IIM_Cutoff_TextView_line);
				
				tr_head_row.addView(IIM_Cutoff_TextView);

				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));	
			}

			HashMap<String, String> map_list=new HashMap<String, String>();

			map_list =list_to_use.get(list_count);

			TableRow tr_head_content=new TableRow(this);
			// Stripes follow the index: entries 0, 2 and 4 get the light background, and 1, 3 and
			// 5 get the blue one.
			if(list_count%2==0)
			{
				tr_head_content.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}
			else
			{
				tr_head_content.setBackgroundColor(Color.parseColor("#638DDB"));
			}
			tr_head_content.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			TextView Serial_Number_content = new TextView(this);
			Serial_Number_content.setGravity(Gravity.CENTER);
			// Every map built in doInBackground holds all four keys, so each cell gets its value.
			Serial_Number_content.setText(map_list.get(TAG_SERIAL_NUMBER));
			Serial_Number_content.setTextColor(Color.BLACK);
			Serial_Number_content.setWidth(150);
			// Data cells are 80 tall but their dividers stay 60, so the divider lines are shorter
			// than the row.
			Serial_Number_content.setHeight(80);
			Serial_Number_content.setTypeface(Typeface.DEFAULT_BOLD);

			TextView Serial_Number_content_line = new TextView(this);
			Serial_Number_content_line.setGravity(Gravity.CENTER);
			Serial_Number_content_line.setBackgroundColor(Color.BLACK);
			Serial_Number_content_line.setWidth(2);
			Serial_Number_content_line.setHeight(60);

			TextView Section_content = new TextView(this);
			Section_content.setGravity(Gravity.CENTER);
			Section_content.setText(map_list.get(TAG_SECTION));
			Section_content.setTextColor(Color.BLACK);
			Section_content.setWidth(250);
			Section_content.setHeight(80);
			Section_content.setTypeface(Typeface.DEFAULT_BOLD);

			TextView Section_content_line = new TextView(this);
			Section_content_line.setGravity(Gravity.CENTER);
			Section_content_line.setBackgroundColor(Color.BLACK);
			Section_content_line.setWidth(2);
			Section_content_line.setHeight(60);

			TextView Non_IIM_Cutoff_content = new TextView(this);
			Non_IIM_Cutoff_content.setGravity(Gravity.CENTER);
			Non_IIM_Cutoff_content.setText(map_list.get(TAG_NON_IIM_CUTOFF));
			Non_IIM_Cutoff_content.setTextColor(Color.BLACK);
			Non_IIM_Cutoff_content.setWidth(250);
			Non_IIM_Cutoff_content.setHeight(80);
			Non_IIM_Cutoff_content.setTypeface(Typeface.DEFAULT_BOLD);

			TextView Non_IIM_Cutoff_content_line = new TextView(this);
			Non_IIM_Cutoff_content_line.setGravity(Gravity.CENTER);
			Non_IIM_Cutoff_content_line.setBackgroundColor(Color.BLACK);
			Non_IIM_Cutoff_content_line.setWidth(2);
			Non_IIM_Cutoff_content_line.setHeight(60);

			TextView IIM_Cutoff_content = new TextView(this);
			IIM_Cutoff_content.setGravity(Gravity.CENTER);
			IIM_Cutoff_content.setText(map_list.get(TAG_IIM_CUTOFF));
			IIM_Cutoff_content.setTextColor(Color.BLACK);
			IIM_Cutoff_content.setWidth(250);
			IIM_Cutoff_content.setHeight(80);
			IIM_Cutoff_content.setTypeface(Typeface.DEFAULT_BOLD);

			tr_head_content.addView(Serial_Number_content);
			tr_head_content.addView(Serial_Number_content_line);
			
			tr_head_content.addView(Section_content);
			tr_head_content.addView(Section_content_line);
			
			tr_head_content.addView(Non_IIM_Cutoff_content);
			tr_head_content.addView(Non_IIM_Cutoff_content_line);
			
			tr_head_content.addView(IIM_Cutoff_content);

			table_heading.addView(tr_head_content, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));


		}
	}

	public class get_data extends AsyncTask<Void, Void,Void>
	{
		/**
		 * Evaluated at construction, so it captures paper_code and userid as they were when new
		 * get_data() ran.
		 */
		String url="http://archive-one.example/AndroidTestPlatform/AndroidCATArchive.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid;

		private static final String TAG_POSTS = "Posts";

		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			try
			{
				// Shown on the UI thread before doInBackground runs; back can cancel it, but a
				// touch outside cannot.
				mAlertDialog=new ProgressDialog(Archive_Pa_Cutoffs.this);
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
			// Runs on the UI thread after doInBackground returns, including after its catch has
			// handled a failure.
			if (mAlertDialog.isShowing())
			{ 
				mAlertDialog.dismiss(); 
			}

			// An empty list covers both a response with no Posts elements and a failure before the
			// first entry; entries parsed before a later failure stay in list and are drawn.
			if(list.size()>0)
			{

				load_data(list);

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
				// Any exception from fetching, parsing or the per-entry reads jumps to the catch
				// below.
				String xml = xml_parser.getXmlFromUrl(url);
				Document mdocument=xml_parser.getDomElement(xml);
				NodeList nl_next_element = null;

				// Each Posts element becomes one table row, and its children named by the TAG
				// constants fill the four cells.
				nl_next_element = mdocument.getElementsByTagName(TAG_POSTS);

				for(int count=0;count<nl_next_element.getLength(); count++)
				{
					Element toast_message =(Element)nl_next_element.item(count);

					HashMap<String, String> map = new HashMap<String, String>();

					// If getValue returns null, toString throws, and the catch turns that into the
					// Network Error toast.
					String serial_number2 = xml_parser.getValue(toast_message, TAG_SERIAL_NUMBER).toString();
					String section2 = xml_parser.getValue(toast_message, TAG_SECTION).toString();
					String non_iim_cutoff2 = xml_parser.getValue(toast_message, TAG_NON_IIM_CUTOFF).toString();
					String iim_cutoff2 = xml_parser.getValue(toast_message, TAG_IIM_CUTOFF).toString();
					
					
					map.put(TAG_SERIAL_NUMBER, serial_number2);
					map.put(TAG_SECTION, section2);
					map.put(TAG_NON_IIM_CUTOFF, non_iim_cutoff2);
					map.put(TAG_IIM_CUTOFF, iim_cutoff2);
					list.add(map);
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
