/*
 * Fetches one user's per-paper analysis as XML and shows it as a seven-column table: serial
 * number, section, questions, attempts, corrects, incorrects and net score. onCreate takes the
 * paper code and user id from the intent and starts the nested get_data task. The task shows a
 * progress dialog, then parses each Posts element on a worker thread into a HashMap stored in the
 * shared list. When it finishes on the UI thread, the list goes to load_data or, when empty, a
 * toast is shown instead. load_data builds one header row and body rows from all but the last
 * entry, highlighting the last row it draws.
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

public class Real_Pa_Score_Table extends Activity {
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread
	 * only after doInBackground has returned. It is never cleared, so it reflects the one task
	 * this activity starts.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	
	/**
	 * These strings name the child elements read from each Posts element and are also the keys
	 * under which load_data looks values up.
	 */
	private static final String TAG_SERIAL_NUMBER = "S.N.";
	private static final String TAG_SECTION = "Section";
	private static final String TAG_QUESTION = "Questions";
	private static final String TAG_ATTEMPTS = "Attempts";
	private static final String TAG_CORRECTS = "Corrects";
	private static final String TAG_INCORRECTS = "Incorrects";
	private static final String TAG_NET_SCORE = "Net-Score";
	
	TableLayout table_heading;
	String paper_code = "";
	String userid ="";
	/**
	 * Held so that onDestroy can dismiss the task's dialog.
	 */
	get_data data_task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_pa_score_table);
		
		// paper_code and userid must be set before new get_data(), since that constructor builds
		// the request url from them.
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
		// Dismissing here keeps a still-visible progress dialog from outliving the activity that
		// owns its window.
		if (data_task != null && data_task.mAlertDialog != null && data_task.mAlertDialog.isShowing()) {
			data_task.mAlertDialog.dismiss();
		}
		super.onDestroy();
	}



	private void initialize() {
		
		table_heading = (TableLayout) findViewById(R.id.table_heading);
		
	}


	public class get_data extends AsyncTask<Void, Void, Void> {

		
		
		private static final String TAG_POSTS = "Posts";
		public AlertDialog mAlertDialog;
		/**
		 * Built when the task is instantiated, capturing the current paper_code and userid values.
		 */
		String url = "http://testplatform.example/AndroidTestPlatform/AndroidRealCAT.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid+"";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Cancelable by Back but not by touching outside. Failures while creating or
				// showing it are caught and ignored.
				mAlertDialog = new ProgressDialog(
						Real_Pa_Score_Table.this);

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
			// An empty list means either no Posts elements came back or the fetch threw. In the
			// latter case this toast follows the Network Error one.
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

				// Each Posts element becomes one table entry, keeping document order.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					
					// creating new HashMap
					Element e = (Element) nl.item(i);

					HashMap<String, String> map = new HashMap<String, String>();
					
					String serial_number = parser
							.getValue(e, TAG_SERIAL_NUMBER).toString();
					String section = parser
							.getValue(e, TAG_SECTION).toString();
					String question = parser
							.getValue(e, TAG_QUESTION).toString();
					String attempts = parser
							.getValue(e, TAG_ATTEMPTS).toString();
					// Seven values are read per element. Each is stored under its own tag constant
					// so load_data can fetch it by the same key.
					String Corrects = parser
							.getValue(e, TAG_CORRECTS).toString();
					String Incorrects = parser
							.getValue(e, TAG_INCORRECTS).toString();
					String net_score = parser
							.getValue(e, TAG_NET_SCORE).toString();
					
					
					
					map.put(TAG_SERIAL_NUMBER, serial_number);
					map.put(TAG_SECTION, section);
					map.put(TAG_QUESTION, question);
					map.put(TAG_ATTEMPTS, attempts);
					map.put(TAG_CORRECTS, Corrects);
					map.put(TAG_INCORRECTS, Incorrects);
					map.put(TAG_NET_SCORE, net_score);
					
					list.add(map);

				}

			} catch (final Exception e) {
				
				// Toasts have to be shown from the UI thread, and this code runs on the worker
				// thread.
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
		
		
		
		
		// Iterates indices 0 to size-2, so the final list entry is never drawn. With 5 entries,
		// rows come from indices 0 to 3 and index 4 is skipped. With one entry nothing at all is
		// added, not even the header.
		for (int i = 0; i < list2.size()-1; i++) {
			
			
			
			// The header is added only on the first pass. Its widths (150 for most columns, 250
			// for Section) are repeated on the body cells.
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
				s_name.setWidth(150);
				s_name.setHeight(60);
				s_name.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView ve = new TextView(this);
				ve.setGravity(Gravity.CENTER);
				ve.setBackgroundColor(Color.WHITE);
				// Narrow 2-pixel cells serve as column dividers: white on the blue header and
				// black on body rows.
				ve.setWidth(2);
				ve.setHeight(60);

				TextView sec = new TextView(this);
				
				sec.setGravity(Gravity.CENTER);
				sec.setText("Section");
				sec.setTextColor(Color.WHITE);
				sec.setWidth(250);
				sec.setHeight(60);
				sec.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView ve1 = new TextView(this);
				ve1.setGravity(Gravity.CENTER);
				ve1.setBackgroundColor(Color.WHITE);
				ve1.setWidth(2);
				ve1.setHeight(60);
				
				
				TextView qest = new TextView(this);

				qest.setGravity(Gravity.CENTER);

				
				qest.setText("Questions");
				qest.setTextColor(Color.WHITE);
				qest.setWidth(150);
				qest.setHeight(60);
				qest.setTypeface(Typeface.DEFAULT_BOLD);

				

				TextView ve2 = new TextView(this);
				ve2.setGravity(Gravity.CENTER);
				ve2.setBackgroundColor(Color.WHITE);
				ve2.setWidth(2);
				ve2.setHeight(60);

				
				TextView atem = new TextView(this);
				
				
				atem.setGravity(Gravity.CENTER);
				
				
				atem.setText("Attempts");
				atem.setTextColor(Color.WHITE);
				atem.setWidth(150);
				atem.setHeight(60);
				atem.setTypeface(Typeface.DEFAULT_BOLD);

				
				
				
				TextView ve3 = new TextView(this);
				ve3.setGravity(Gravity.CENTER);
				ve3.setBackgroundColor(Color.WHITE);
				ve3.setWidth(2);
				ve3.setHeight(60);
				

				TextView Corrects = new TextView(this);

				Corrects.setGravity(Gravity.CENTER);

				
				Corrects.setText("Corrects");
				Corrects.setTextColor(Color.WHITE);
				Corrects.setWidth(150);
				Corrects.setHeight(60);
				Corrects.setTypeface(Typeface.DEFAULT_BOLD);

				

				TextView ve4 = new TextView(this);
				ve4.setGravity(Gravity.CENTER);
				ve4.setBackgroundColor(Color.WHITE);
				ve4.setWidth(2);
				ve4.setHeight(60);

				
				TextView Incorrects = new TextView(this);
				
				Incorrects.setGravity(Gravity.CENTER);
				
				
				Incorrects.setText("Incorrects");
				Incorrects.setTextColor(Color.WHITE);
				Incorrects.setWidth(150);
				Incorrects.setHeight(60);
				Incorrects.setTypeface(Typeface.DEFAULT_BOLD);

				
				
				
				TextView ve5 = new TextView(this);
				ve5.setGravity(Gravity.CENTER);
				ve5.setBackgroundColor(Color.WHITE);
				ve5.setWidth(2);
				ve5.setHeight(60);
				

				TextView Net_Score = new TextView(this);

				Net_Score.setGravity(Gravity.CENTER);

				
				Net_Score.setText("Net-Score");
				Net_Score.setTextColor(Color.WHITE);
				Net_Score.setWidth(150);
				Net_Score.setHeight(60);
				Net_Score.setTypeface(Typeface.DEFAULT_BOLD);

				
				tr_head_row.addView(s_name);
				tr_head_row.addView(ve);
				tr_head_row.addView(sec);
				tr_head_row.addView(ve1);
				tr_head_row.addView(qest);
				tr_head_row.addView(ve2);
				tr_head_row.addView(atem);
				tr_head_row.addView(ve3);
				tr_head_row.addView(Corrects);
				tr_head_row.addView(ve4);
				tr_head_row.addView(Incorrects);
				tr_head_row.addView(ve5);
				tr_head_row.addView(Net_Score);
				
				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
			}
			HashMap<String, String> hashmap = new HashMap<String, String>();
			hashmap = list2.get(i);
			
			
			
			TableRow tr_head_row = new TableRow(this);
			
			
			// the row before the last entry is highlighted
			if(i==list2.size()-2){
				
				tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
				
			}else{
				
				tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
			
			}
			tr_head_row.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));

			TextView s_name = new TextView(this);

			s_name.setGravity(Gravity.CENTER);
			
			s_name.setText(hashmap.get(TAG_SERIAL_NUMBER));
			s_name.setTextColor(Color.BLACK);
			s_name.setWidth(150);
			s_name.setHeight(80);
			s_name.setTypeface(Typeface.DEFAULT_BOLD);

			

			TextView ve = new TextView(this);
			ve.setGravity(Gravity.CENTER);
			ve.setBackgroundColor(Color.BLACK);
			ve.setWidth(2);
			// Dividers are 60 pixels tall while body cells are 80, so the divider lines do not
			// span the full row height.
			ve.setHeight(60);

			
			// Despite its name, this cell shows the Section value. qest1 below carries the
			// Questions value.
			TextView qest = new TextView(this);
			
			
			qest.setGravity(Gravity.CENTER);
			
			
			qest.setText(hashmap.get(TAG_SECTION));
			qest.setTextColor(Color.BLACK);
			qest.setWidth(250);
			qest.setHeight(80);
			qest.setTypeface(Typeface.DEFAULT_BOLD);

			

			TextView ve1 = new TextView(this);
			ve1.setGravity(Gravity.CENTER);
			ve1.setBackgroundColor(Color.BLACK);
			ve1.setWidth(2);
			ve1.setHeight(60);

			
			TextView qest1 = new TextView(this);
			
			
			qest1.setGravity(Gravity.CENTER);
			
			
			qest1.setText(hashmap.get(TAG_QUESTION));
			qest1.setTextColor(Color.BLACK);
			qest1.setWidth(150);
			qest1.setHeight(80);
			qest1.setTypeface(Typeface.DEFAULT_BOLD);

			

			TextView ve2 = new TextView(this);
			ve2.setGravity(Gravity.CENTER);
			ve2.setBackgroundColor(Color.BLACK);
			ve2.setWidth(2);
			ve2.setHeight(60);


			TextView atem = new TextView(this);

			atem.setGravity(Gravity.CENTER);


			atem.setText(hashmap.get(TAG_ATTEMPTS));
			atem.setTextColor(Color.BLACK);
			atem.setWidth(150);
			atem.setHeight(80);
			atem.setTypeface(Typeface.DEFAULT_BOLD);

			

			TextView ve3 = new TextView(this);
			ve3.setGravity(Gravity.CENTER);
			ve3.setBackgroundColor(Color.BLACK);
			ve3.setWidth(2);
			ve3.setHeight(60);
			

			TextView Corrects = new TextView(this);

			Corrects.setGravity(Gravity.CENTER);

			
			Corrects.setText(hashmap.get(TAG_CORRECTS));
			Corrects.setTextColor(Color.BLACK);
			Corrects.setWidth(150);
			Corrects.setHeight(80);
			Corrects.setTypeface(Typeface.DEFAULT_BOLD);

			

			TextView ve4 = new TextView(this);
			ve4.setGravity(Gravity.CENTER);
			ve4.setBackgroundColor(Color.BLACK);
			ve4.setWidth(2);
			ve4.setHeight(60);

			
			TextView Incorrects = new TextView(this);
			
			Incorrects.setGravity(Gravity.CENTER);
			
			
			Incorrects.setText(hashmap.get(TAG_INCORRECTS));
			Incorrects.setTextColor(Color.BLACK);
			Incorrects.setWidth(150);
			Incorrects.setHeight(80);
			Incorrects.setTypeface(Typeface.DEFAULT_BOLD);

			

			
			TextView ve5 = new TextView(this);
			ve5.setGravity(Gravity.CENTER);
			ve5.setBackgroundColor(Color.BLACK);
			ve5.setWidth(2);
			ve5.setHeight(60);

			

			TextView Net_Score = new TextView(this);

			Net_Score.setGravity(Gravity.CENTER);
			
			
			Net_Score.setText(hashmap.get(TAG_NET_SCORE));
			Net_Score.setTextColor(Color.BLACK);
			Net_Score.setWidth(150);
			Net_Score.setHeight(80);
			Net_Score.setTypeface(Typeface.DEFAULT_BOLD);
			

			
			// Views are added in the same order as the header (value, divider, value and so on),
			// so each value sits under its heading.
			tr_head_row.addView(s_name);
			tr_head_row.addView(ve);
			tr_head_row.addView(qest);
			tr_head_row.addView(ve1);
			tr_head_row.addView(qest1);
			tr_head_row.addView(ve2);
			tr_head_row.addView(atem);
			tr_head_row.addView(ve3);
			tr_head_row.addView(Corrects);
			tr_head_row.addView(ve4);
			tr_head_row.addView(Incorrects);
			tr_head_row.addView(ve5);
			tr_head_row.addView(Net_Score);
			
			
			
			// Header and body rows all go into table_heading, in the order they are built.
			table_heading.addView(tr_head_row, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			
		}
		
	
		
		
		
		
	}
	
	
	
	

}
