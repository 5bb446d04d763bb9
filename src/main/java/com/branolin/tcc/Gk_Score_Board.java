/*
 * Shows the signed-in user's score board. onCreate reads stored values from the default shared
 * preferences and then starts get_data. get_data downloads an XML document on a background thread
 * and turns each POSTS element into a map of six strings in the shared list field. When the
 * download ends, onPostExecute on the UI thread either passes that list to load_data, which builds
 * a header row and one TableRow per entry inside table_heading, or shows a toast when nothing
 * arrived. userid must be loaded before get_data is constructed, because the request address is
 * built from it at construction time. Pressing back opens Gk_Test_Menu_Activity and finishes this
 * screen.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Gk_Score_Board extends Activity {
			
	/**
	 * Container for every row load_data adds; it is found in initialize, so initialize must run
	 * before any row is built.
	 */
	TableLayout table_heading;
	/**
	 * Filled from preferences in onCreate; of these, only userid is used further, as part of the
	 * request address.
	 */
	String user_name="",password="",first_name="",batch_id="",userid="";
	
	/**
	 * Shared between the worker and UI threads: doInBackground appends one map per entry, and
	 * onPostExecute reads the list only after the worker finishes, so AsyncTask's ordering keeps
	 * the two from overlapping. It is never cleared, so a second run of get_data on the same
	 * activity would append after the earlier entries.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Map keys written in doInBackground and read back in load_data. The element names passed to
	 * getValue are separate literals that match these, so renaming a constant changes the map keys
	 * but not what is read from the XML.
	 */
	private static final String TAG_SECTION="date";
	private static final String TAG_QUESTION="QNo";
	private static final String TAG_ATTEMPTS="attempts";
	private static final String TAG_CORRECTS="correct";
	private static final String TAG_INCORRECTS="incorrect";
	private static final String TAG_NET_SCORE="netScore";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gk_score_board);
	
		// Must come before get_data is executed, so table_heading is already set when
		// onPostExecute calls load_data.
		initialize();
		
		// Missing keys fall back to empty strings, so with nothing stored the request is sent with
		// an empty userid.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs.getString("MEM1", "");
		password  = prefs.getString("MEM2", "");
		userid  	= prefs.getString("MEM3", "");
		first_name  = prefs.getString("MEM_FIRST_NAME", "");
		batch_id  = prefs.getString("MEM_BATCH_ID", "");
		

		Log.v("pre_user_name", user_name);
		Log.v("pre_first_name", first_name);
		Log.v("pre_batch_id",batch_id);
		Log.v("pre_user_id",userid);
		
		// The task instance is created here, after userid is read, so its url field sees the
		// stored value rather than the initial empty string.
		new get_data().execute(); 
		
	}
	
	private void initialize() {
		table_heading				=(TableLayout)        findViewById(R.id.table_heading_one);
		
	}
	
	/**
	 * Runs the fetch and parse off the UI thread; onPreExecute and onPostExecute run on the UI
	 * thread before and after it.
	 */
	public class get_data extends AsyncTask<Void, Void, Void>{
		
		/**
		 * Built when the task object is constructed, not when it runs, so it captures userid at
		 * that moment.
		 */
		String url="http://quiz-server.example/gktests/AndroidPage.aspx?type=ScoreBoard&UserID="+userid;
		
		/**
		 * Name of the repeated element; each one holds one score-board entry.
		 */
		private static final String TAG_POSTS = "POSTS";
		public   AlertDialog      mAlertDialog;

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			
	

				// Any exception while creating or showing the dialog is swallowed, so the fetch
				// still starts.
				try {

					mAlertDialog  = new ProgressDialog(Gk_Score_Board.this);
					// The back key can cancel the dialog, but after the setCanceledOnTouchOutside
					// call below, touches outside it cannot.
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
			
			// Dismissed whether or not any data arrived, before the table or the toast appears.
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			
			// An empty list covers both a reply with no POSTS elements and a fetch that failed
			// before the first entry; in that failure case the user sees the network toast and
			// then this one. Entries parsed before an exception stay in the list and are shown.
			if(list.size()>0){
				
				load_data(list);
			
				
			} else {
				
				Toast.makeText(getApplicationContext(), "You are not authorised to view the performance analysis now", Toast.LENGTH_LONG).show();
			}		
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			try {
				
				XMLParser parser = new XMLParser();
				// Fetches the reply body as a string and parses it into a DOM; a failure here or
				// inside the loop jumps to the catch below and ends parsing.
				String xml = parser.getXmlFromUrl(url); 
				Document doc = parser.getDomElement(xml); 
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// Each POSTS element becomes one map in document order, and that order is the
				// display order in load_data.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					
					HashMap<String, String> map = new HashMap<String, String>();
					
					String section = parser.getValue(e, "date").toString(); 
					Log.v("gk section", section);
					
					String question = parser.getValue(e, "QNo").toString(); 
					Log.v("gk question", question);
					
					String attempts = parser.getValue(e, "attempts").toString(); 
					Log.v("gk attempts", attempts);
					
					String corrects = parser.getValue(e, "correct").toString(); 
					Log.v("gk corrects", corrects);
					
					String incorrects = parser.getValue(e, "incorrect").toString(); 
					Log.v("gk incorrects", incorrects);
					
					String net_score = parser.getValue(e, "netScore").toString(); 
					Log.v("gk net_score", net_score);
					
						
		
					// Stored under the shared constants so load_data can read each column back by
					// the same key.
					map.put(TAG_SECTION, section);
					map.put(TAG_QUESTION, question);
					map.put(TAG_ATTEMPTS, attempts);
					map.put(TAG_CORRECTS, corrects);
					map.put(TAG_INCORRECTS, incorrects);
					map.put(TAG_NET_SCORE, net_score);
					
					

					list.add(map);
				}
			} catch (Exception e) {
				// doInBackground runs on a worker thread, so the toast is posted to the UI thread.
				runOnUiThread(new Runnable() {					
				@Override
				public void run() { 
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					             }
				             });
			} 

			// The result is unused; onPostExecute reads the shared list instead.
			return null;
		}	
	}
	

	
	/**
	 * Called only from onPostExecute, on the UI thread, with a non-empty list. Each row alternates
	 * six value cells with six 2-pixel-wide coloured TextViews that act as vertical dividers, so
	 * every row holds twelve children in the same column order as the header.
	 */
	public void load_data(ArrayList<HashMap<String, String>> result_list){
		
		
		for (int x = 0; x < result_list.size(); x++) {
							
			// The header is added once, just before the first data row, so an empty list would add
			// nothing, not even the header.
			if(x==0){
				
				TableRow tr_head_row = new TableRow(this);
				tr_head_row.setBackgroundColor(Color.parseColor("#2B60DE"));
				// Header styling: blue background, white bold titles and 60-pixel-tall white
				// dividers; the first column is 250 wide and the other five are 150.
				tr_head_row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				TextView txt_head_one = new TextView(this);
				txt_head_one.setGravity(Gravity.CENTER);
				txt_head_one.setText("Fortnight ending");
				txt_head_one.setTextColor(Color.WHITE);
				txt_head_one.setWidth(250);
				txt_head_one.setHeight(60);
				txt_head_one.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_one_line = new TextView(this);
				txt_head_one_line.setGravity(Gravity.CENTER);
				txt_head_one_line.setBackgroundColor(Color.WHITE);
				txt_head_one_line.setWidth(2);
				txt_head_one_line.setHeight(60);
				
				TextView txt_head_two = new TextView(this);
				txt_head_two.setGravity(Gravity.CENTER);
				txt_head_two.setText("Test Questions");
				txt_head_two.setTextColor(Color.WHITE);
				txt_head_two.setWidth(150);
				txt_head_two.setHeight(60);
				txt_head_two.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_two_line = new TextView(this);
				txt_head_two_line.setGravity(Gravity.CENTER);
				txt_head_two_line.setBackgroundColor(Color.WHITE);
				txt_head_two_line.setWidth(2);
				txt_head_two_line.setHeight(60);
				
				
				TextView txt_head_three = new TextView(this);
				txt_head_three.setGravity(Gravity.CENTER);
				txt_head_three.setText("Attempts");
				txt_head_three.setTextColor(Color.WHITE);
				txt_head_three.setWidth(150);
				txt_head_three.setHeight(60);
				txt_head_three.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_three_line = new TextView(this);
				txt_head_three_line.setGravity(Gravity.CENTER);
				txt_head_three_line.setBackgroundColor(Color.WHITE);
				txt_head_three_line.setWidth(2);
				txt_head_three_line.setHeight(60);
				
				TextView txt_head_four = new TextView(this);
				txt_head_four.setGravity(Gravity.CENTER);
				txt_head_four.setText("Corrects");
				txt_head_four.setTextColor(Color.WHITE);
				txt_head_four.setWidth(150);
				txt_head_four.setHeight(60);
				txt_head_four.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_four_line = new TextView(this);
				txt_head_four_line.setGravity(Gravity.CENTER);
				txt_head_four_line.setBackgroundColor(Color.WHITE);
				txt_head_four_line.setWidth(2);
				txt_head_four_line.setHeight(60);
				
				TextView txt_head_five = new TextView(this);
				txt_head_five.setGravity(Gravity.CENTER);
				txt_head_five.setText("Incorrects");
				txt_head_five.setTextColor(Color.WHITE);
				txt_head_five.setWidth(150);
				txt_head_five.setHeight(60);
				txt_head_five.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_five_line = new TextView(this);
				txt_head_five_line.setGravity(Gravity.CENTER);
				txt_head_five_line.setBackgroundColor(Color.WHITE);
				txt_head_five_line.setWidth(2);
				txt_head_five_line.setHeight(60);
				
				
				TextView txt_head_six = new TextView(this);
				txt_head_six.setGravity(Gravity.CENTER);
				txt_head_six.setText("Net-Score");
				txt_head_six.setTextColor(Color.WHITE);
				txt_head_six.setWidth(150);
				txt_head_six.setHeight(60);
				txt_head_six.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_six_line = new TextView(this);
				txt_head_six_line.setGravity(Gravity.CENTER);
				txt_head_six_line.setBackgroundColor(Color.WHITE);
				txt_head_six_line.setWidth(2);
				txt_head_six_line.setHeight(60);
				
				tr_head_row.addView(txt_head_one);
				tr_head_row.addView(txt_head_one_line);
				tr_head_row.addView(txt_head_two);
				tr_head_row.addView(txt_head_two_line);
				tr_head_row.addView(txt_head_three);
				tr_head_row.addView(txt_head_three_line);
				tr_head_row.addView(txt_head_four);
				tr_head_row.addView(txt_head_four_line);
				tr_head_row.addView(txt_head_five);
				tr_head_row.addView(txt_head_five_line);
				tr_head_row.addView(txt_head_six);
				tr_head_row.addView(txt_head_six_line);
				
				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
				
				HashMap<String, String> map = new HashMap<String, String>();
				
				// Entries are read by index in list order, matching the order of the POSTS
				// elements in the reply.
				map = result_list.get(x);
				
				// Each data row is built the same way as the header but with black text, narrower
				// cells (200 for the first, then 120) and shorter 40-pixel black dividers.
				TableRow tr_head_row = new TableRow(this);
				// the second-to-last row is highlighted
				if(x==(result_list.size()-2)){
					// For a list of 5 entries, only index 3 gets this colour. For a single entry,
					// size minus 2 is -1, so no row gets it.
					tr_head_row.setBackgroundColor(Color.parseColor("#638DDB"));
				}else{
				    tr_head_row.setBackgroundColor(Color.parseColor("#F2F2F2"));
				}
				tr_head_row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				TextView txt_head_one = new TextView(this);
				txt_head_one.setGravity(Gravity.CENTER);
				txt_head_one.setText(map.get(TAG_SECTION));
				txt_head_one.setTextColor(Color.BLACK);
				txt_head_one.setWidth(200);
				txt_head_one.setHeight(60);
				txt_head_one.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_one_line = new TextView(this);
				txt_head_one_line.setGravity(Gravity.CENTER);
				txt_head_one_line.setBackgroundColor(Color.BLACK);
				txt_head_one_line.setWidth(2);
				txt_head_one_line.setHeight(40);
				
				TextView txt_head_two = new TextView(this);
				txt_head_two.setGravity(Gravity.CENTER);
				txt_head_two.setText(map.get(TAG_QUESTION));
				txt_head_two.setTextColor(Color.BLACK);
				txt_head_two.setWidth(120);
				txt_head_two.setHeight(60);
				txt_head_two.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_two_line = new TextView(this);
				txt_head_two_line.setGravity(Gravity.CENTER);
				txt_head_two_line.setBackgroundColor(Color.BLACK);
				txt_head_two_line.setWidth(2);
				txt_head_two_line.setHeight(40);
				
				
				TextView txt_head_three = new TextView(this);
				txt_head_three.setGravity(Gravity.CENTER);
				txt_head_three.setText(map.get(TAG_ATTEMPTS));
				txt_head_three.setTextColor(Color.BLACK);
				txt_head_three.setWidth(120);
				txt_head_three.setHeight(60);
				txt_head_three.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_three_line = new TextView(this);
				txt_head_three_line.setGravity(Gravity.CENTER);
				txt_head_three_line.setBackgroundColor(Color.BLACK);
				txt_head_three_line.setWidth(2);
				txt_head_three_line.setHeight(40);
				
				
				TextView txt_head_four = new TextView(this);
				txt_head_four.setGravity(Gravity.CENTER);
				txt_head_four.setText(map.get(TAG_CORRECTS));
				txt_head_four.setTextColor(Color.BLACK);
				txt_head_four.setWidth(120);
				txt_head_four.setHeight(60);
				txt_head_four.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_four_line = new TextView(this);
				txt_head_four_line.setGravity(Gravity.CENTER);
				txt_head_four_line.setBackgroundColor(Color.BLACK);
				txt_head_four_line.setWidth(2);
				txt_head_four_line.setHeight(40);
				
				
				TextView txt_head_five = new TextView(this);
				txt_head_five.setGravity(Gravity.CENTER);
				txt_head_five.setText(map.get(TAG_INCORRECTS));
				txt_head_five.setTextColor(Color.BLACK);
				txt_head_five.setWidth(120);
				txt_head_five.setHeight(60);
				txt_head_five.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_five_line = new TextView(this);
				txt_head_five_line.setGravity(Gravity.CENTER);
				txt_head_five_line.setBackgroundColor(Color.BLACK);
				txt_head_five_line.setWidth(2);
				txt_head_five_line.setHeight(40);
				
				TextView txt_head_six = new TextView(this);
				txt_head_six.setGravity(Gravity.CENTER);
				txt_head_six.setText(map.get(TAG_NET_SCORE));
				txt_head_six.setTextColor(Color.BLACK);
				txt_head_six.setWidth(120);
				txt_head_six.setHeight(60);
				txt_head_six.setTypeface(Typeface.DEFAULT_BOLD);
				
				TextView txt_head_six_line = new TextView(this);
				txt_head_six_line.setGravity(Gravity.CENTER);
				txt_head_six_line.setBackgroundColor(Color.BLACK);
				txt_head_six_line.setWidth(2);
				txt_head_six_line.setHeight(40);
				
				tr_head_row.addView(txt_head_one);
				tr_head_row.addView(txt_head_one_line);
				tr_head_row.addView(txt_head_two);
				tr_head_row.addView(txt_head_two_line);
				tr_head_row.addView(txt_head_three);
				tr_head_row.addView(txt_head_three_line);
				tr_head_row.addView(txt_head_four);
				tr_head_row.addView(txt_head_four_line);
				tr_head_row.addView(txt_head_five);
				tr_head_row.addView(txt_head_five_line);
				tr_head_row.addView(txt_head_six);
				tr_head_row.addView(txt_head_six_line);
				
				// Rows are appended below the header in list order, so entry x sits at child index
				// x+1 of table_heading.
				table_heading.addView(tr_head_row, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the menu activity and finishes this one instead of returning through the back
		// stack. The event is still passed to the superclass afterwards, and its result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent First_Page = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
			startActivity(First_Page);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
