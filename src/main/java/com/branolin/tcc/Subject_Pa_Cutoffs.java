/*
 * Shows the user's section-wise cut-off results for one paper as a table. onCreate reads the paper
 * code and user id from the launching Intent, then starts get_data. get_data shows a loading
 * dialog, downloads and parses the XML on a background thread into the shared list, and hands the
 * list to load_data on the UI thread. load_data adds a header row and one row per entry to
 * table_heading. The back key returns to Subject_Start_Test when a network is available.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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

public class Subject_Pa_Cutoffs extends Activity {
	
	TableLayout table_heading;
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	private static final String TAG_SECTION = "Section";
	private static final String TAG_NON_IIM_CUTOFF="Non-IIM_x0020_Cut-off";
	private static final String TAG_IIM_CUTOFF="IIM_x0020_Cut-off";
	/**
	 * paper_code and userid go into the request URL; subject_id is only read from the extras and
	 * handed back to Subject_Start_Test on the back key.
	 */
	String paper_code = "", userid = "", subject_id;
	get_data data_task;
	/**
	 * Filled by get_data on the background thread and read only in onPostExecute, which AsyncTask
	 * runs after doInBackground has returned. Each map holds the four TAG_ keys.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_pa_score_table);
		
		// The extras must be read before get_data is constructed, because its url field
		// concatenates paper_code and userid at construction time.
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		subject_id = bundle.getString("paper_code_sub");
		Log.v("userid", paper_code);
		userid = bundle.getString("userid");
		Log.v("cate_id", userid);
		
		initialize();
		
		// execute() runs onPreExecute on the UI thread, then doInBackground off it, then
		// onPostExecute back on the UI thread.
		data_task = new get_data();
		data_task.execute();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog if the activity is destroyed while the download is still
		// running, so the dialog does not outlive the activity's window.
		if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}

	private void initialize() {
		
		table_heading = (TableLayout) findViewById(R.id.table_heading);
		
	}
	
	/**
	 * Loads the cut-off rows for paper_code and userid into list, then either renders them or
	 * reports that nothing came back.
	 */
	public class get_data extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Posts";
		/**
		 * Built once, when the task object is created, from whatever paper_code and userid hold at
		 * that moment.
		 */
		String url = "http://exam-portal.example/androidtestplatform/AndroidSubjectTest.aspx?type=TestWiseAnalysis&PaperCode="
				+ paper_code + "&UserID=" + userid;
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Subject_Pa_Cutoffs.this);
				// Back can cancel the dialog, but touching outside it cannot. Cancelling only
				// hides the dialog and does not stop the download.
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
			// The dialog is closed before either branch runs, so it disappears whether or not rows
			// arrived.
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}

			// An empty list means the download or parse failed before any row was added, or the
			// reply had no Posts elements. In both cases the table stays empty and only this
			// message is shown.
			if (list.size() > 0) {
				load_data(list);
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
				// Every Posts element becomes one map. Its child values are looked up by the TAG_
				// names, which double as the map keys that load_data reads.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					HashMap<String, String> map = new HashMap<String, String>();
					String serial_number = parser.getValue(e, TAG_SERIAL_NUMBER)
							.toString();
					String section = parser.getValue(e, TAG_SECTION).toString();
					String non_iim_cutoff=parser.getValue(e,TAG_NON_IIM_CUTOFF).toString();
					String iim_cutoff=parser.getValue(e,TAG_IIM_CUTOFF).toString();
									
					map.put(TAG_SERIAL_NUMBER, serial_number);
					map.put(TAG_SECTION, section);
					map.put(TAG_NON_IIM_CUTOFF, non_iim_cutoff);
					map.put(TAG_IIM_CUTOFF, iim_cutoff);
					
					list.add(map);

				}							
			} catch (Exception e) {
				// Toast must be shown on the UI thread, and doInBackground is not on it.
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
	
	/**
	 * Each row is seven views: four text cells with 2-pixel-wide separator views between them. The
	 * header uses the same widths (150, 250, 250, 250), so its columns line up with the data rows.
	 */
	public void load_data(ArrayList<HashMap<String, String>> list) {
		// The last two entries of list are never shown. With 5 entries, i runs 0 to 2, giving a
		// header plus 3 rows. With 1 or 2 entries, the loop body never runs, so not even the
		// header is added.
		for (int i = 0; i < (list.size()-2); i++) {

			// The header is added inside the loop only on the first pass, so it appears only when
			// at least one data row follows it.
			if (i == 0) {
				TableRow tr_head_row = new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				tr_head_row.setLayoutParams(lp);
				TextView label1 = new TextView(this);
				label1.setGravity(Gravity.CENTER);
				label1.setText("Serial Number");
				label1.setTextColor(Color.WHITE);
				label1.setWidth(150);
				label1.setHeight(60);
				label1.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView tv_line = new TextView(this);
				tv_line.setGravity(Gravity.CENTER);
				tv_line.setBackgroundColor(Color.WHITE);
				tv_line.setWidth(2);
				tv_line.setHeight(60);
				
				TextView label2 = new TextView(this);
				label2.setGravity(Gravity.CENTER);
				label2.setText("Section");
				label2.setTextColor(Color.WHITE);
				label2.setWidth(250);
				label2.setHeight(60);
				label2.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView tv_line1 = new TextView(this);
				tv_line1.setGravity(Gravity.CENTER);
				tv_line1.setBackgroundColor(Color.WHITE);
				tv_line1.setWidth(2);
				tv_line1.setHeight(60);
				
				TextView label3 = new TextView(this);
				label3.setGravity(Gravity.CENTER);
				label3.setText("Non IIM Cut-off");
				label3.setTextColor(Color.WHITE);
				label3.setWidth(250);
				label3.setHeight(60);
				label3.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView tv_line2 = new TextView(this);
				tv_line2.setGravity(Gravity.CENTER);
				tv_line2.setBackgroundColor(Color.WHITE);
				tv_line2.setWidth(2);
				tv_line2.setHeight(60);
				
				TextView label4 = new TextView(this);
				label4.setGravity(Gravity.CENTER);
				label4.setText("IIM Cut-off");
				label4.setTextColor(Color.WHITE);
				label4.setWidth(250);
				label4.setHeight(60);
				label4.setTypeface(Typeface.DEFAULT_BOLD);
				
				
				tr_head_row.addView(label1);
				tr_head_row.addView(tv_line);
				tr_head_row.addView(label2);
				tr_head_row.addView(tv_line1);
				tr_head_row.addView(label3);
				tr_head_row.addView(tv_line2);
				tr_head_row.addView(label4);
				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map = list.get(i);

			TableRow tr_head_row = new TableRow(this);

			// Rows alternate in colour by index: even rows (0, 2, …) are light grey and odd rows
			// are blue.
			if (i % 2 == 0) {
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			} else {
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
			}
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			tr_head_row.setLayoutParams(lp);
			TextView label1 = new TextView(this);
			label1.setGravity(Gravity.CENTER);
			label1.setText(map.get(TAG_SERIAL_NUMBER));
			label1.setTextColor(Color.BLACK);
			label1.setWidth(150);
			label1.setHeight(80);
			label1.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView tv_line = new TextView(this);
			tv_line.setGravity(Gravity.CENTER);
			tv_line.setBackgroundColor(Color.BLACK);
			tv_line.setWidth(2);
			// Separators are 60 tall while the text cells are 80, so in data rows the black line
			// does not span the full row height.
			tv_line.setHeight(60);
			
			TextView label2 = new TextView(this);
			label2.setGravity(Gravity.CENTER);
			label2.setText(map.get(TAG_SECTION));
			label2.setTextColor(Color.BLACK);
			label2.setWidth(250);
			label2.setHeight(80);
			label2.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView tv_line1 = new TextView(this);
			tv_line1.setGravity(Gravity.CENTER);
			tv_line1.setBackgroundColor(Color.BLACK);
			tv_line1.setWidth(2);
			tv_line1.setHeight(60);
			
			TextView label3 = new TextView(this);
			label3.setGravity(Gravity.CENTER);
			label3.setText(map.get(TAG_NON_IIM_CUTOFF));
			label3.setTextColor(Color.BLACK);
			label3.setWidth(250);
			label3.setHeight(80);
			label3.setTypeface(Typeface.DEFAULT_BOLD);
			
			TextView tv_line2 = new TextView(this);
			tv_line2.setGravity(Gravity.CENTER);
			tv_line2.setBackgroundColor(Color.BLACK);
			tv_line2.setWidth(2);
			tv_line2.setHeight(60);
			
			TextView label4 = new TextView(this);
			label4.setGravity(Gravity.CENTER);
			label4.setText(map.get(TAG_IIM_CUTOFF));
			label4.setTextColor(Color.BLACK);
			label4.setWidth(250);
			label4.setHeight(80);
			label4.setTypeface(Typeface.DEFAULT_BOLD);
						
			tr_head_row.addView(label1);
			tr_head_row.addView(tv_line);
			tr_head_row.addView(label2);
			tr_head_row.addView(tv_line1);
			tr_head_row.addView(label3);
			tr_head_row.addView(tv_line2);
			tr_head_row.addView(label4);
			
			table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a connection, the user goes back to Subject_Start_Test with the same paper
			// codes. Without one, the activity just closes and shows a connectivity message.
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
		// finish() has already been called for Back, so the default handling that follows has
		// nothing further to undo.
		return super.onKeyDown(keyCode, event);
	}

}
