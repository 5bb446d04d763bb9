/*
 * Fetches one user's per-paper analysis as XML and shows it as a table of serial number, section
 * and rank, followed by a footer row with a single value. onCreate reads the paper code and user
 * id from the launching intent and starts the nested get_data task. The task downloads and parses
 * the XML on a worker thread, filling the shared list field. Back on the UI thread, it hands that
 * list to load_data, which builds the rows. The last parsed entry is kept apart from the rest and
 * only its Non-IIM cut-off value is shown.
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

public class Real_Pa_Rank_And_Percentile extends Activity {
	
	/**
	 * Shared between the task and load_data: doInBackground appends to it on the worker thread,
	 * and onPostExecute reads it on the UI thread after that has finished. Nothing clears it, so
	 * it only holds one fetch because each activity instance starts one task.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Each tag serves both as the XML child element name read by the parser and as the key of the
	 * per-row HashMap, so the same constant must be used for reading and for display.
	 */
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	private static final String TAG_SECTION = "Section";
	private static final String TAG_RANK = "Rank";
	private static final String TAG_NON_IIM_CUTOFF = "Non-IIM_x0020_Cut-off";
	
	TableLayout table_heading,table_body;
	String paper_code = "";
	String userid ="";
	/**
	 * Kept as a field so that onDestroy can reach the task's progress dialog.
	 */
	get_data data_task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_score_table);
		
		// Both extras must be read before get_data is constructed, because its url field is built
		// from paper_code and userid at construction time.
		Bundle b = getIntent().getExtras();
		paper_code = b.getString("paper_code");
		Log.v("userid",paper_code);
		
		
		userid = b.getString("userid");
		Log.v("cate_id",userid);
		
		
		initialize();
		
		
		data_task = new get_data();
		data_task.execute();
		
	}

	@Override
	protected void onDestroy() {
		// Dismisses the progress dialog if the activity goes away while loading, so the dialog
		// window is not left attached to a destroyed activity.
		if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}



	private void initialize() {
		
		table_heading = (TableLayout) findViewById(R.id.table_heading);
		table_body = (TableLayout) findViewById(R.id.table_body);
		
	}


	public class get_data extends AsyncTask<Void, Void, Void> {

		
		
		private static final String TAG_POSTS = "Posts";
		public AlertDialog mAlertDialog;

		/**
		 * Evaluated once, when the task object is created, so later changes to paper_code or
		 * userid do not reach an already created task.
		 */
		String url = "http://testplatform.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid+"";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Back can cancel the dialog but a touch outside cannot; any exception while
				// creating it is ignored.
				mAlertDialog = new ProgressDialog(
						Real_Pa_Rank_And_Percentile.this);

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
			// Runs on the UI thread after doInBackground returns, so list is complete here.
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			// The list stays empty when the response has no Posts elements or when the fetch
			// threw. In the second case the Network Error toast is followed by this one.
			if (list.size() > 0) {
				
				load_data(list);
				
			}else{
				
				Toast.makeText(getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
				
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element

				// Every Posts element becomes one HashMap, in document order, and that order is
				// the row order of the table.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					
					// creating new HashMap
					Element e = (Element) nl.item(i);

					HashMap<String, String> map = new HashMap<String, String>();
					
					String serial_number = parser
							.getValue(e, TAG_SERIAL_NUMBER).toString();
					String section = parser
							.getValue(e, TAG_SECTION).toString();
					String rank = parser
							.getValue(e, TAG_RANK).toString();
					String cat_percentile = parser
							.getValue(e, TAG_NON_IIM_CUTOFF).toString();
					
					
					
					map.put(TAG_SERIAL_NUMBER, serial_number);
					map.put(TAG_SECTION, section);
					map.put(TAG_RANK, rank);
					map.put(TAG_NON_IIM_CUTOFF, cat_percentile);
					
					list.add(map);

				}

			} catch (final Exception e) {
				
				// doInBackground runs off the UI thread, so the toast is posted to the UI thread
				// instead of being shown directly.
				runOnUiThread(new Runnable() {
				    public void run() {
				      
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
				      
				    }
				});
				
				
				
			}
			return null;
		}
		
		
		
		
		
	}
	
	
	
	public void load_data(ArrayList<HashMap<String, String>> list2) {
		
		
		
		
		// Stops one short of the end because the last entry feeds the footer. With 4 entries,
		// indices 0 to 2 become body rows and index 3 the footer. With a single entry the loop
		// never runs, so no header is drawn either.
		for (int i = 0; i < list2.size()-1; i++) {
			
			
			
			// Adds the blue header row once, just before the first body row. Its cell widths of
			// 250, 350 and 200 match the body cells below.
			if(i==0){
				TableRow tr_head_row = new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				tr_head_row.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));

				TextView s_name = new TextView(this);
				
				s_name.setGravity(Gravity.CENTER);
				s_name.setText("Serial Number");
				s_name.setTextColor(Color.WHITE);
				s_name.setWidth(250);
				s_name.setHeight(60);
				s_name.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView ve = new TextView(this);
				ve.setGravity(Gravity.CENTER);
				ve.setBackgroundColor(Color.WHITE);
				// A 2-pixel coloured TextView acts as the vertical divider between columns; it is
				// white on the header and black on the body rows.
				ve.setWidth(2);
				ve.setHeight(60);

				TextView sec = new TextView(this);
				
				sec.setGravity(Gravity.CENTER);
				sec.setText("Section");
				sec.setTextColor(Color.WHITE);
				sec.setWidth(350);
				sec.setHeight(60);
				sec.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView ve1 = new TextView(this);
				ve1.setGravity(Gravity.CENTER);
				ve1.setBackgroundColor(Color.WHITE);
				ve1.setWidth(2);
				ve1.setHeight(60);
				
				

				TextView Rank = new TextView(this);

				Rank.setGravity(Gravity.CENTER);

				
				Rank.setText("Rank");
				Rank.setTextColor(Color.WHITE);
				Rank.setWidth(200);
				Rank.setHeight(60);
				Rank.setTypeface(Typeface.DEFAULT_BOLD);

				
				tr_head_row.addView(s_name);
				tr_head_row.addView(ve);
				tr_head_row.addView(sec);
				tr_head_row.addView(ve1);
				tr_head_row.addView(Rank);
				
				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
			}
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap = list2.get(i);
			
			
			
			TableRow tr_head_row = new TableRow(this);
			tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			tr_head_row.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			TextView s_name = new TextView(this);

			s_name.setGravity(Gravity.CENTER);
			
			s_name.setText(hashmap.get(TAG_SERIAL_NUMBER));
			s_name.setTextColor(Color.BLACK);
			s_name.setWidth(250);
			s_name.setHeight(80);
			s_name.setTypeface(Typeface.DEFAULT_BOLD);

			

			TextView ve = new TextView(this);
			ve.setGravity(Gravity.CENTER);
			ve.setBackgroundColor(Color.BLACK);
			ve.setWidth(2);
			ve.setHeight(60);

			
			TextView qest = new TextView(this);
			
			
			qest.setGravity(Gravity.CENTER);
			
			
			qest.setText(hashmap.get(TAG_SECTION));
			qest.setTextColor(Color.BLACK);
			qest.setWidth(350);
			qest.setHeight(80);
			qest.setTypeface(Typeface.DEFAULT_BOLD);

			

			

			TextView ve3 = new TextView(this);
			ve3.setGravity(Gravity.CENTER);
			ve3.setBackgroundColor(Color.BLACK);
			ve3.setWidth(2);
			ve3.setHeight(60);
			
			TextView rank = new TextView(this);

			rank.setGravity(Gravity.CENTER);
			
			
			rank.setText(hashmap.get(TAG_RANK));
			rank.setTextColor(Color.BLACK);
			rank.setWidth(200);
			rank.setHeight(80);
			rank.setTypeface(Typeface.DEFAULT_BOLD);
			

			
			tr_head_row.addView(s_name);
			tr_head_row.addView(ve);
			tr_head_row.addView(qest);
			tr_head_row.addView(ve3);
			tr_head_row.addView(rank);
			
			// Every row, header included, goes into table_heading one after another.
			table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			
		}
		
		
		// the last entry carries the estimated percentile
		HashMap<String, String> h_map = new HashMap<String, String>();
		// Only the Non-IIM cut-off of the final entry is shown. Its serial number, section and
		// rank are not displayed. Callers ensure list2 is non-empty, so size()-1 is a valid index.
		h_map = list2.get(list2.size()-1);
		
		
		
		TableRow tr_head_row = new TableRow(this);
		tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
		tr_head_row.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		TextView s_name = new TextView(this);

		s_name.setGravity(Gravity.CENTER);
		
		s_name.setText("Estimated CAT Percentile");
		s_name.setTextColor(Color.BLACK);
		s_name.setWidth(250);
		s_name.setHeight(80);
		s_name.setTypeface(Typeface.DEFAULT_BOLD);

		

		TextView ve = new TextView(this);
		ve.setGravity(Gravity.CENTER);
		ve.setBackgroundColor(Color.BLACK);
		ve.setWidth(2);
		ve.setHeight(60);

		
		TextView qest = new TextView(this);
		
		
		// The footer row has just a label, one divider and a right-aligned 300-wide value cell,
		// unlike the three columns above.
		qest.setGravity(Gravity.RIGHT);
		
		qest.setText(h_map.get(TAG_NON_IIM_CUTOFF));
		
		qest.setTextColor(Color.BLACK);
		qest.setWidth(300);
		qest.setHeight(80);
		qest.setTypeface(Typeface.DEFAULT_BOLD);

		

		

		
		
		tr_head_row.addView(s_name);
		tr_head_row.addView(ve);
		tr_head_row.addView(qest);
		
		table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	
		
		
		
		
	}
	
	
	
	

}
