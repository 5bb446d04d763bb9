/*
 * Shows a table of section cut-offs for one paper and user. onCreate reads the paper_code and
 * userid extras, then starts get_data. The task parses each Posts element on a worker thread into
 * a string map, which it adds to the shared list. onPostExecute then either passes that list to
 * load_data or shows a toast when nothing was parsed. load_data adds a header row and one striped
 * row per drawn entry to table_heading. onDestroy dismisses the task's progress dialog if it is
 * still showing.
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

public class Real_Pa_Cutoffs extends Activity {
	TableLayout table_heading;
	 /**
	  * Filled by get_data.doInBackground on the worker thread and read only after the task
	  * finishes, in onPostExecute. Each map holds the four values keyed by the TAG_ constants
	  * below.
	  */
	 ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	 String paper_code = "";
	 String userid = "";
	 /**
	  * Kept as a field so onDestroy can reach the task's dialog.
	  */
	 get_data data_task;
	 
	 /**
	  * Element names looked up inside each Posts element; the same strings serve as the map keys.
	  */
	 private static final String TAG_SERIAL_NUMBER = "S.N.";
	 private static final String TAG_SECTION = "Section";
	 private static final String TAG_NON_IIM_CUTOFF = "Non-IIM_x0020_Cut-off";
	 private static final String TAG_IIM_CUTOFF = "IIM_x0020_Cut-off";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_pa_score_table);
		// Both extras must be read before get_data is created, because its url field joins them
		// into the query string when the task object is constructed.
		Bundle extras = getIntent().getExtras();
		paper_code = extras.getString("paper_code");
		Log.v("userid", paper_code);

		userid = extras.getString("userid");
		Log.v("cate_id", userid);
		initialize();
		data_task = new get_data();
		data_task.execute();
	}
	
	@Override
	protected void onDestroy() {
		// Each check covers a case where the dialog does not exist yet or is already gone: the
		// task was never created, or onPreExecute swallowed an exception before assigning the
		// dialog.
		if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private void initialize() {
		table_heading = (TableLayout) findViewById(R.id.table_heading);
	}
	
	public class get_data extends AsyncTask<Void, Void, Void> {
		/**
		 * Built once, when the task object is created, so it captures paper_code and userid as
		 * they are at that moment.
		 */
		String url = "http://testplatform.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=TestWiseAnalysis&PaperCode=" + paper_code + "&UserID=" + userid;
		private static final String TAG_POSTS = "Posts";
		public AlertDialog mAlertDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any exception while building or showing the dialog is swallowed, so the download
			// still starts.
			try {
				mAlertDialog = new ProgressDialog(Real_Pa_Cutoffs.this);
				// The dialog can be dismissed with back, but a touch outside it is ignored.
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
			
			// An empty list means the response had no Posts elements or parsing failed before the
			// first one. In the failure case the network-error toast from doInBackground also
			// appears.
			if (list.size() > 0) 
			{
				load_data(list);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
			}
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			// Parsing stops at the first exception, and any maps added before it stay in list and
			// are still drawn.
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml); // getting DOM element       
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					HashMap<String, String> map = new HashMap<String, String>();
					String serial_number = parser.getValue(e, TAG_SERIAL_NUMBER).toString();
					String section  = parser.getValue(e, TAG_SECTION).toString();
					String non_iim_cutoff = parser.getValue(e, TAG_NON_IIM_CUTOFF).toString();
					String iim_cutoff = parser.getValue(e, TAG_IIM_CUTOFF).toString();
					
					map.put(TAG_SERIAL_NUMBER, serial_number);
					map.put(TAG_SECTION, section);
					map.put(TAG_NON_IIM_CUTOFF, non_iim_cutoff);
					map.put(TAG_IIM_CUTOFF, iim_cutoff);
					list.add(map);
				
				} 
				}
			
				catch (Exception e) {
				// A toast must be shown from the UI thread, so the worker posts the error there.
				runOnUiThread(new Runnable() {
					public void run() {

						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}
			return null;
		}
	}
	/**
	 * Appends rows to table_heading and never clears it, so a second call would add a second
	 * header and a second copy of the rows.
	 */
	public void load_data(ArrayList<HashMap<String, String>> list2) 
	{
		
		// Only indices 0 through size-3 are drawn. With 5 entries, rows 0, 1 and 2 appear; with 2
		// or fewer entries the loop never runs and not even the header is added.
		for(int i=0; i<list2.size()-2; i++)
		{
			// The header is built on the loop's first pass, so it is added only when at least one
			// data row follows it.
			if(i == 0)
			{
				TableRow tr_head_row = new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				TextView serial_number_name = new TextView(this);
				serial_number_name.setGravity(Gravity.CENTER);
				serial_number_name.setText("Serial Number");
				serial_number_name.setTextColor(Color.WHITE);
				serial_number_name.setWidth(150);
				serial_number_name.setHeight(60);
				serial_number_name.setTypeface(Typeface.DEFAULT_BOLD);
				// A white view 2 wide between cells acts as a column divider; line6 and line7
				// repeat it.
				TextView line5 = new TextView(this);
				line5.setGravity(Gravity.CENTER);
				line5.setBackgroundColor(Color.WHITE);
				line5.setWidth(2);
				line5.setHeight(60);
				
				TextView section_name = new TextView(this);
				section_name.setGravity(Gravity.CENTER);
				section_name.setText("Section");
				section_name.setTextColor(Color.WHITE);
				section_name.setWidth(250);
				section_name.setHeight(60);
				section_name.setTypeface(Typeface.DEFAULT_BOLD);
				TextView line6 = new TextView(this);
				line6.setGravity(Gravity.CENTER);
				line6.setBackgroundColor(Color.WHITE);
				line6.setWidth(2);
				line6.setHeight(60);
				
				TextView non_iim_name = new TextView(this);
				non_iim_name.setGravity(Gravity.CENTER);
				non_iim_name.setText("Non IIM Cut-off");
				non_iim_name.setTextColor(Color.WHITE);
				non_iim_name.setWidth(250);
				non_iim_name.setHeight(60);
				non_iim_name.setTypeface(Typeface.DEFAULT_BOLD);
				TextView line7 = new TextView(this);
				line7.setGravity(Gravity.CENTER);
				line7.setBackgroundColor(Color.WHITE);
				line7.setWidth(2);
				line7.setHeight(60);
				
				TextView iim_name = new TextView(this);
				iim_name.setGravity(Gravity.CENTER);
				iim_name.setText("IIM Cut-off");
				iim_name.setTextColor(Color.WHITE);
				iim_name.setWidth(250);
				iim_name.setHeight(60);
				iim_name.setTypeface(Typeface.DEFAULT_BOLD);
			
				tr_head_row.addView(serial_number_name);
				tr_head_row.addView(line5);
				tr_head_row.addView(section_name);
				tr_head_row.addView(line6);
				tr_head_row.addView(non_iim_name);
				tr_head_row.addView(line7);
				tr_head_row.addView(iim_name);
				
				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// The new map is replaced at once by the list entry, and every cell below reads from
			// that entry.
			HashMap<String, String> map = new HashMap<String, String>();
			map = list2.get(i);

			TableRow tr_head_row = new TableRow(this);
			// Rows alternate light grey for even indices and blue for odd ones, so the first data
			// row is grey.
			if(i%2==0)
			{
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			}
			else
			{
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			}
			
			tr_head_row.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			TextView serial_number_name = new TextView(this);
			serial_number_name.setGravity(Gravity.CENTER);
			serial_number_name.setText(map.get(TAG_SERIAL_NUMBER));
			serial_number_name.setTextColor(Color.BLACK);
			serial_number_name.setWidth(150);
			// Data cells are 80 tall while their black dividers stay 60.
			serial_number_name.setHeight(80);
			serial_number_name.setTypeface(Typeface.DEFAULT_BOLD);
			TextView line5 = new TextView(this);
			line5.setGravity(Gravity.CENTER);
			line5.setBackgroundColor(Color.BLACK);
			line5.setWidth(2);
			line5.setHeight(60);
			
			TextView section_name = new TextView(this);
			section_name.setGravity(Gravity.CENTER);
			section_name.setText(map.get(TAG_SECTION));
			section_name.setTextColor(Color.BLACK);
			section_name.setWidth(250);
			section_name.setHeight(80);
			section_name.setTypeface(Typeface.DEFAULT_BOLD);
			TextView line6 = new TextView(this);
			line6.setGravity(Gravity.CENTER);
			line6.setBackgroundColor(Color.BLACK);
			line6.setWidth(2);
			line6.setHeight(60);
			
			TextView non_iim_name = new TextView(this);
			non_iim_name.setGravity(Gravity.CENTER);
			non_iim_name.setText(map.get(TAG_NON_IIM_CUTOFF));
			non_iim_name.setTextColor(Color.BLACK);
			non_iim_name.setWidth(250);
			non_iim_name.setHeight(80);
			non_iim_name.setTypeface(Typeface.DEFAULT_BOLD);
			TextView line7 = new TextView(this);
			line7.setGravity(Gravity.CENTER);
			line7.setBackgroundColor(Color.BLACK);
			line7.setWidth(2);
			line7.setHeight(60);
			
			TextView iim_name = new TextView(this);
			iim_name.setGravity(Gravity.CENTER);
			iim_name.setText(map.get(TAG_IIM_CUTOFF));
			iim_name.setTextColor(Color.BLACK);
			iim_name.setWidth(250);
			iim_name.setHeight(80);
			iim_name.setTypeface(Typeface.DEFAULT_BOLD);
			
			tr_head_row.addView(serial_number_name);
			tr_head_row.addView(line5);
			tr_head_row.addView(section_name);
			tr_head_row.addView(line6);
			tr_head_row.addView(non_iim_name);
			tr_head_row.addView(line7);
			tr_head_row.addView(iim_name);
			
			table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
		}
	}
	
}
