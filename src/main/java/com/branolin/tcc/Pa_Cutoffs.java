/*
 * Fetches a test-wise analysis XML feed for one paper and one user, and shows its rows as a
 * four-column cut-off table. onCreate reads paper_code and userid from the intent extras and then
 * starts get_data, whose URL is built from those fields when the task object is constructed.
 * doInBackground fills the shared list with one map per Posts element. onPostExecute runs back on
 * the UI thread, closes the progress dialog, and either passes the list to load_data or shows a
 * toast when nothing was parsed. onDestroy closes the dialog if the activity is destroyed while
 * loading.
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

public class Pa_Cutoffs extends Activity {

	//TABLE
	TableLayout table_heading;
	
	// XML node keys
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	private static final String TAG_SECTION = "Section";
	private static final String TAG_IIM_CUTOFF = "IIM_x0020_Cut-off";
	private static final String TAG_NON_IIM_CUTOFF = "Non-IIM_x0020_Cut-off";
	
	/**
	 * Written only by get_data.doInBackground and read afterwards on the UI thread in
	 * onPostExecute, so rows are never read while they are still being added; each map is keyed by
	 * the TAG_ constants above.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	/**
	 * These must be set before get_data is constructed, because its url field reads them in its
	 * field initializer.
	 */
	String paper_code="", userid="";

	//the task that loads the data
	get_data data_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_score_table);

		// The extras must carry both "paper_code" and "userid"; they are stored in fields rather
		// than passed to the task, since the inner task reads the outer fields directly.
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		Log.v("userid", paper_code);
		userid = bundle.getString("userid");
		Log.v("cate_id", userid);
		
		initialize();

		// Started only after initialize(), so table_heading is already bound when onPostExecute
		// calls load_data.
		data_task = new get_data();
		data_task.execute();

	}

	@Override
	protected void onDestroy() {
		// A progress dialog still showing when the activity is destroyed would outlive its window,
		// so it is dismissed first; each link is null-checked because the task or its dialog may
		// not exist yet.
		if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initialize() {
		table_heading = (TableLayout) findViewById(R.id.table_heading);
	}
	
	/**
	 * Builds one TableRow per entry, with the header row added just before the first entry. Only
	 * entries 0 to size()-3 are drawn, so the last two are never shown. With fewer than three
	 * entries, for example size 2, the bound is 0, the loop body never runs, and not even the
	 * header appears.
	 */
	public void load_data(ArrayList<HashMap<String, String>> list) {
        
        
        
        
        for(int i=0;i<list.size()-2;i++)
        {
                // The header is emitted inside the loop at i==0 rather than before it, so it
                // appears only when at least one data row will follow.
                if(i==0)
                {
                        TableRow tr_head_row = new TableRow(this);
                          tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
                        tr_head_row.setLayoutParams(new LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.WRAP_CONTENT));

                        TextView tv_col1 = new TextView(this);
                        tv_col1.setGravity(Gravity.CENTER);
                        tv_col1.setText("Serial Number");
                        tv_col1.setTextColor(Color.WHITE);
                        // The header widths of 150, 250, 250 and 250 match the data-row widths
                        // below, which keeps the header cells lined up with the data columns.
                        tv_col1.setWidth(150);
                        tv_col1.setHeight(60);
                        tv_col1.setTypeface(Typeface.DEFAULT_BOLD);
                        
                        // A 2-pixel-wide view with a white background acts as a vertical divider
                        // between header cells, since TableRow draws no cell borders itself.
                        TextView tv_col1_area = new TextView(this);
                        tv_col1_area.setGravity(Gravity.CENTER);
                        tv_col1_area.setBackgroundColor(Color.WHITE);
                        tv_col1_area.setWidth(2);
                        tv_col1_area.setHeight(60);
                
                 
                        TextView tv_col2 = new TextView(this);
                        tv_col2.setGravity(Gravity.CENTER);
                        tv_col2.setText("Section");
                        tv_col2.setTextColor(Color.WHITE);
                        tv_col2.setWidth(250);
                        tv_col2.setHeight(60);
                        tv_col2.setTypeface(Typeface.DEFAULT_BOLD);
                        
                        TextView tv_col2_area = new TextView(this);
                        tv_col2_area.setGravity(Gravity.CENTER);
                        tv_col2_area.setBackgroundColor(Color.WHITE);
                        tv_col2_area.setWidth(2);
                        tv_col2_area.setHeight(60);

                        TextView tv_col3 = new TextView(this);
                        tv_col3.setGravity(Gravity.CENTER);
                        tv_col3.setText("Non IIM Cut-off");
                        tv_col3.setTextColor(Color.WHITE);
                        tv_col3.setWidth(250);
                        tv_col3.setHeight(60);
                        tv_col3.setTypeface(Typeface.DEFAULT_BOLD);
                        
                        TextView tv_col3_area = new TextView(this);
                        tv_col3_area.setGravity(Gravity.CENTER);
                        tv_col3_area.setBackgroundColor(Color.WHITE);
                        tv_col3_area.setWidth(2);
                        tv_col3_area.setHeight(60);
                        
                        
                        TextView tv_col4 = new TextView(this);
                        tv_col4.setGravity(Gravity.CENTER);
                        tv_col4.setText("IIM Cut-off");
                        tv_col4.setTextColor(Color.WHITE);
                        tv_col4.setWidth(250);
                        tv_col4.setHeight(60);
                        tv_col4.setTypeface(Typeface.DEFAULT_BOLD);
 
                        // The order of the cells fixes the column order: serial, divider, section,
                        // divider, non-IIM, divider, IIM. The data rows below follow the same
                        // order.
                        tr_head_row.addView(tv_col1);
                        tr_head_row.addView(tv_col1_area);
                        tr_head_row.addView(tv_col2);
                        tr_head_row.addView(tv_col2_area);
                        tr_head_row.addView(tv_col3);
                        tr_head_row.addView(tv_col3_area);
                        tr_head_row.addView(tv_col4);

                        table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                
                // The new HashMap is replaced at once by the list's own map, so the row reads the
                // parsed values directly.
                HashMap<String, String> map = new HashMap<String, String>();
                map=list.get(i);
                
                TableRow tr_head_row = new TableRow(this);
                // The row colour alternates by index: even rows are light grey and odd rows blue.
                // So entry 0 is grey and entry 1 is blue.
                if(i%2==0)
                {
                        tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
                }
                else
                {
                        tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
                }
                tr_head_row.setLayoutParams(new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT));

                // Data cells are 80 pixels tall while their dividers stay at 60, so the black
                // divider covers only part of the row height.
                TextView tv_row1 = new TextView(this);
                tv_row1.setGravity(Gravity.CENTER);
                // map.get returns null if the key is missing, and setText then shows an empty cell
                // rather than failing.
                tv_row1.setText(map.get(TAG_SERIAL_NUMBER));
                tv_row1.setTextColor(Color.BLACK);
                tv_row1.setWidth(150);
                tv_row1.setHeight(80);
                tv_row1.setTypeface(Typeface.DEFAULT_BOLD);
                
                TextView tv_row1_area = new TextView(this);
                tv_row1_area.setGravity(Gravity.CENTER);
                tv_row1_area.setBackgroundColor(Color.BLACK);
                tv_row1_area.setWidth(2);
                tv_row1_area.setHeight(60);
        
                TextView tv_row2 = new TextView(this);
                tv_row2.setGravity(Gravity.CENTER);
                tv_row2.setText(map.get(TAG_SECTION));
                tv_row2.setTextColor(Color.BLACK);
                tv_row2.setWidth(250);
                tv_row2.setHeight(80);
                tv_row2.setTypeface(Typeface.DEFAULT_BOLD);
                
                TextView tv_row2_area = new TextView(this);
                tv_row2_area.setGravity(Gravity.CENTER);
                tv_row2_area.setBackgroundColor(Color.BLACK);
                tv_row2_area.setWidth(2);
                tv_row2_area.setHeight(60);

                TextView tv_row3 = new TextView(this);
                tv_row3.setGravity(Gravity.CENTER);
                tv_row3.setText(map.get(TAG_NON_IIM_CUTOFF));
                tv_row3.setTextColor(Color.BLACK);
                tv_row3.setWidth(250);
                tv_row3.setHeight(80);
                tv_row3.setTypeface(Typeface.DEFAULT_BOLD);
                
                TextView tv_row3_area = new TextView(this);
                tv_row3_area.setGravity(Gravity.CENTER);
                tv_row3_area.setBackgroundColor(Color.BLACK);
                tv_row3_area.setWidth(2);
                tv_row3_area.setHeight(60);
 
                TextView tv_row4 = new TextView(this);
                tv_row4.setGravity(Gravity.CENTER);
                tv_row4.setText(map.get(TAG_IIM_CUTOFF));
                tv_row4.setTextColor(Color.BLACK);
                tv_row4.setWidth(250);
                tv_row4.setHeight(80);
                tv_row4.setTypeface(Typeface.DEFAULT_BOLD);

                tr_head_row.addView(tv_row1);
                tr_head_row.addView(tv_row1_area);
                tr_head_row.addView(tv_row2);
                tr_head_row.addView(tv_row2_area);
                tr_head_row.addView(tv_row3);
                tr_head_row.addView(tv_row3_area);
                tr_head_row.addView(tv_row4);
                // Each data row is appended to the same TableLayout as the header, directly after
                // it in entry order.
                table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
}
	
	/**
	 * Loads and parses the feed off the UI thread. It shares the outer list and shows its own
	 * progress dialog while it runs.
	 */
	public class get_data extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Posts";

		public AlertDialog mAlertDialog;

		/**
		 * Evaluated once, when the task is constructed, so later changes to paper_code or userid
		 * have no effect on a running task.
		 */
		String url = "http://exam-portal.example/AndroidTestPlatform/AndroidTest.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid;

		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Pa_Cutoffs.this);
				// Being cancelable lets the back key dismiss the dialog. That does not stop the
				// task, since no cancel listener is attached.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}

			catch (Exception e) {
			}

		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// The dialog is closed before the outcome is shown, for both a filled and an empty
			// list.
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			
			// An empty list covers both a feed with no Posts elements and a failure before the
			// first row was added. In both cases the "not authorised" toast is shown; after a
			// failure, the "Network Error" toast has also been shown.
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
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Every Posts element becomes one row, in document order. An element that lacks
				// one of the four child tags still yields a row, with whatever getValue returns
				// for it.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// looping through all item nodes <Posts>
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					HashMap<String, String> map = new HashMap<String, String>();
					
					// Each value is read by its child tag name, and the same constants are then
					// used as map keys so that load_data can look them up.
					String serial_number = parser.getValue(e, TAG_SERIAL_NUMBER)
							.toString();
					
					String section = parser.getValue(e, TAG_SECTION)
							.toString();
					
					String non_iim_cutoff = parser.getValue(e, TAG_NON_IIM_CUTOFF)
							.toString();
					
					String iim_cutoff = parser.getValue(e, TAG_IIM_CUTOFF)
							.toString();
					
					map.put(TAG_SERIAL_NUMBER, serial_number);
					map.put(TAG_SECTION, section);
					map.put(TAG_NON_IIM_CUTOFF, non_iim_cutoff);
					map.put(TAG_IIM_CUTOFF, iim_cutoff);
					
					// Rows are appended as they are parsed. If an exception stops the loop
					// partway, the rows already added are kept and still rendered.
					list.add(map);

				}
			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the error toast is posted to the UI
				// thread. Any exception, including a parse error, produces this same message.
				runOnUiThread(new Runnable() {
		            public void run() {
		            	Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_LONG).show();
		            }
		        });
			}
			// The result is unused; onPostExecute works from the shared list.
			return null;
		}

	}
}
