/*
 * Loads one random reading passage for the user saved in preferences, keeps it hidden until the
 * user taps start, then runs an elapsed-time clock and on a confirmed submit hands passage id,
 * time taken and category to Reading_test_Submit. onCreate reads the extras and preferences,
 * starts get_reading_details, and wires the buttons. The background tasks write shared String
 * fields (para_id, paragraph, names), which onPostExecute copies into the views. The bookmark
 * tasks build their URLs from subject_id and userid when they are constructed, so those fields
 * must be set before each task is created.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Test screen for one passage; state lives in fields shared between the click handlers, the timer
 * Runnable and the inner AsyncTasks.
 */
public class Reading_Test_Random extends Activity {
	LinearLayout ll_main;
	Button btn_reading_remove_bookmark,btn_reading_bookmark,schedule, newbatches, announcement, noticeboard, questionbank,
			glossary, logout, whoswho, economydata, topstories, cat_lab_test,
			newsletters, famousprofile, contact, btn_start, btn_submit,
			planetk, btn_yes, btn_no;
	Handler Handler;
	TextView tv_reading_text, tv_testname, tv_category, tv_sub_category,
			tv_subject_id, tv_timer, tv_user_first_name;
	ListView lv_reading_first;
	ListAdapter adapter;
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	int[] flags;
	boolean mbFlip = false;
	private Timer timer;
	private Handler handler = new Handler();
	long mili, param = 0, min = 0, sec = 0, sum = 0;
	int count, passedSenconds = 0;
	Boolean isActivityRunning = false;
	Dialog dialog, dialog2, dialog3, dialog4, dialog5;
	String time_calculation;
	final Context context = this;
	String category_id = "", reading_id = "", subcat_name = "", paragraph = "",
			para_id = "", first_name = "", cat_name = "",
			short_description = "", userid="", CurrentDate2="", subject_id="";
	private Long startTime;TimerTask timerTask;
	Timer timer_o;

	// Shows the elapsed time since the test was started as m:ss, once per second
	public Runnable updateTimer = new Runnable() {

		@Override
		public void run() {
			// startTime is only set by the start button, which is the only caller of run(); e.g.
			// 125000 ms spent gives 2 minutes and 5 seconds, shown as "2:05".
			Long spentTime = System.currentTimeMillis() - startTime;
			Long minius = (spentTime / 1000) / 60;
			Long seconds = (spentTime / 1000) % 60;
			// Reposting itself every 1000 ms keeps the clock ticking until onDestroy removes this
			// callback from the same handler.
			handler.postDelayed(this, 1000);
			if (seconds < 10) {
				tv_timer.setText(minius + ":0" + seconds);
			} else {
				tv_timer.setText(minius + ":" + seconds);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_details);
		initialize();
		// The user id stored under "MEM3" goes into every server URL; an empty default still
		// builds a URL.
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		userid = prefs3.getString("MEM3", "");
		Log.v("userid", userid);
		// The caller must supply "reading_id" and "category_Id"; reading_id is only passed on at
		// submit, since the passage itself is chosen at random by the server.
		Bundle bundle = this.getIntent().getExtras();
		reading_id = bundle.getString("reading_id");
		Log.v("category_id", reading_id);
		category_id = bundle.getString("category_Id");
		Log.v("category_id", category_id);

		new get_reading_details().execute();
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog4 = new Dialog(context);
				dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog4.setContentView(R.layout.dialog_submit_test);
				btn_yes = (Button) dialog4.findViewById(R.id.btn_yes);
				btn_no = (Button) dialog4.findViewById(R.id.btn_no);
				btn_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Without a connection nothing happens and the confirm dialog stays open.
						boolean status = CFabUtils
								.isNetworkConnected(Reading_Test_Random.this);
						if (status) {
							dialog4.dismiss();
							time_calculation = tv_timer.getText().toString();
							// The clock text is turned into a minutes.seconds number, e.g. "3:07"
							// becomes "307" and then 3.07; "12:45" becomes 12.45.
							String total2 = time_calculation.replace(":", "");
							String time_taken = Double.toString(Double.parseDouble(total2)/100);
							Log.v("time", total2);
							Log.d("time", time_taken);
							// tv_subject_id holds the para_id the server returned, so the passage
							// id is sent under the key "subject_Id".
							subject_id = (String) tv_subject_id.getText().toString();
							Bundle bundle = new Bundle();
							bundle.putString("subject_Id", subject_id);
							bundle.putString("reading_id", reading_id);
							bundle.putString("Time_taken", time_taken);
							bundle.putString("category_Id", category_id);
							Intent myintent = new Intent(getApplicationContext(),Reading_test_Submit.class);
							myintent.putExtras(bundle);
							startActivity(myintent);
							// Finishing removes this screen from the back stack, and onDestroy
							// stops the clock.
							finish();

						 }
					}
				});
				
				btn_no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog4.dismiss();
					}
				});
				
				dialog4.show();
				dialog4.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		});
		btn_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Start can only be tapped once because it hides itself; it shows the passage and
				// the bookmark button, then calls run() directly so the clock shows 0:00 at once
				// instead of after a second.
				btn_start.setVisibility(View.GONE);
				btn_submit.setVisibility(View.VISIBLE);
				ll_main.setVisibility(View.VISIBLE);
				btn_reading_bookmark.setVisibility(View.VISIBLE);
				startTime = System.currentTimeMillis();
				updateTimer.run();
			}
		});
		
		btn_reading_bookmark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		// Must be read before creating the task, because the task's url field joins subject_id
		// into the query when the task object is constructed.
		subject_id = (String) tv_subject_id.getText().toString();
				// The buttons switch at once, before the server answers; a failed bookmark only
				// shows a toast and leaves them switched.
				btn_reading_bookmark.setVisibility(View.GONE);
				btn_reading_remove_bookmark.setVisibility(View.VISIBLE);
				new get_reading_bookmark()
				.execute();	
				

			}
		});
		
		btn_reading_remove_bookmark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    subject_id = (String) tv_subject_id.getText().toString();
				// Switches back right away; the remove task reports nothing on success.
				btn_reading_bookmark.setVisibility(View.VISIBLE);
				btn_reading_remove_bookmark.setVisibility(View.GONE);
				new get_reading_remove_bookmark()
				.execute();	
			}
		});

	}

	private void initialize() {
		tv_reading_text = (TextView) findViewById(R.id.tv_reading_text);
		tv_testname = (TextView) findViewById(R.id.tv_testname);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_sub_category = (TextView) findViewById(R.id.tv_sub_category);
		tv_subject_id = (TextView) findViewById(R.id.tv_subject_id);
		tv_timer = (TextView) findViewById(R.id.tv_timer);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_reading_bookmark = (Button) findViewById(R.id.btn_reading_bookmark);
		btn_reading_remove_bookmark = (Button) findViewById(R.id.btn_reading_remove_bookmark);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to the Reading_Test_Short list for the same category and closes this test,
		// dropping the elapsed time.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Bundle bundle = new Bundle();
			bundle.putString("category_Id", category_id);
			Log.v("category_id", category_id);
			Intent category_page = new Intent(getApplicationContext(),
					Reading_Test_Short.class);
			category_page.putExtras(bundle);
			startActivity(category_page);
			finish();

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		// Stops the repeating timer so it no longer posts text updates after the activity is gone.
		handler.removeCallbacks(updateTimer);
		super.onDestroy();
	}

	/**
	 * Fetches the random passage: doInBackground parses each POSTS element into the outer fields
	 * and into menuItems, and onPostExecute shows them on the UI thread.
	 */
	public class get_reading_details extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_Para_id = "id";
		private static final String TAG_sortDescription = "sortDescription";
		private static final String TAG_Paragraph = "Paragraph";
		private static final String TAG_SubCatName = "SubCatName";
		private static final String TAG_categoryName = "categoryName";
		/**
		 * Built once when the task is constructed, so userid must already be loaded from
		 * preferences.
		 */
		String url = "http://tcc.example/readingtest/AndroidReadingTest.aspx?" + "type="
				+ "PassageByRandom&UserID=" + userid;

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url", url);
			try {
				// Back can cancel the progress dialog, but touching outside it cannot.
				mAlertDialog = new ProgressDialog(Reading_Test_Random.this);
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
			try {
				// Runs after a network failure too; the fields then keep their earlier values and
				// those are shown.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				tv_category.setText(cat_name);
				tv_sub_category.setText(subcat_name);
				tv_testname.setText(short_description);
				tv_subject_id.setText(para_id);
				String html = paragraph;
				// The passage comes as HTML markup, so it is rendered rather than shown as raw
				// tags.
				tv_reading_text.setText(Html.fromHtml(html));
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Create an instance of XMLParser class
				XMLParser parser = new XMLParser();

				// Pass values to parser class and store returned XML doc
				String xml = parser.getXmlFromUrl(url);

				// Get doc element from XML doc
				Document doc = parser.getDomElement(xml);

				// Create a node list to hold the list of nodes present in xml
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Each POSTS element overwrites the same fields, so with several elements the last
				// one is what the screen shows.
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					para_id = parser.getValue(e, TAG_Para_id).toString();
					paragraph = parser.getValue(e, TAG_Paragraph).toString();
					subcat_name = parser.getValue(e, TAG_SubCatName).toString();
					cat_name = parser.getValue(e, TAG_categoryName).toString();
					short_description = parser.getValue(e,
							TAG_sortDescription).toString();
					Log.v("category_Id", subcat_name);
					Log.v("category_name", cat_name);
					map.put(TAG_Para_id, para_id);
					map.put(TAG_sortDescription, short_description);
					map.put(TAG_Paragraph, paragraph);
					map.put(TAG_SubCatName, subcat_name);
					map.put(TAG_categoryName, cat_name);
					
					menuItems.add(map);
				}
			} catch (Exception e) {
				// doInBackground runs off the main thread, so the toast is posted to the UI
				// thread.
				runOnUiThread(new Runnable() 
				{
					  public void run() 
					  {
				Toast.makeText(getApplicationContext(), "Network Error",
						Toast.LENGTH_LONG).show();
					  }
				});
			}
			return null;
		}
	}
	
	/**
	 * Bookmarks the current passage; any Response whose DataResponse is not "1", or any exception,
	 * sets failed, and only an unfailed run shows the success toast.
	 */
	public class get_reading_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Response";
		private static final String DataResponse = "DataResponse";
		String url = "http://tcc.example/readingtest/AndroidReadingTest.aspx?" + "type="
				+ "BookMarkPassage&ParaID=" + subject_id + "&UserID=" + userid;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask orders these, so no extra
		 * locking is needed.
		 */
		boolean failed = false;

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url", url);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (!failed) {
						Toast.makeText(getApplicationContext(),
								"Bookmark Successful", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Create an instance of XMLParser class
				XMLParser parser = new XMLParser();

				// Pass values to parser class and store returned XML doc
				String xml = parser.getXmlFromUrl(url);

				// Get doc element from XML doc
				Document doc = parser.getDomElement(xml);

				// Create a node list to hold the list of nodes present in xml
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// If the reply holds no Response elements, failed stays false and success is still
				// reported.
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String datacheck = parser.getValue(e, DataResponse).toString();
					Log.v("datacheck", datacheck);

					map.put(DataResponse, datacheck);
					// Every element must answer "1"; one other value is enough to report failure.
					if (!datacheck.equals("1")) {
						failed = true;
					}
				}

			} catch (Exception e) {
				runOnUiThread(new Runnable() 
				{
					  public void run() 
					  {
				Toast.makeText(getApplicationContext(),
						"Network Error", Toast.LENGTH_LONG).show();
					  }
				});
				// Set so onPostExecute shows no success toast on top of the error toast.
				failed = true;
			}
			return null;
		}
	}
	
	/**
	 * Removes the bookmark; the server's DataResponse values are only logged, so the user sees a
	 * message only when the request throws.
	 */
	public class get_reading_remove_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Response";
		private static final String DataResponse = "DataResponse";
		/**
		 * Like the bookmark task, the ParaID is fixed when the task object is created.
		 */
		String url = "http://tcc.example/readingtest/AndroidReadingTest.aspx?" + "type="
				+ "RemoveBookmark&ParaID=" + subject_id + "&UserID=" + userid;

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url", url);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Create an instance of XMLParser class
				XMLParser parser = new XMLParser();

				// Pass values to parser class and store returned XML doc
				String xml = parser.getXmlFromUrl(url);

				// Get doc element from XML doc
				Document doc = parser.getDomElement(xml);

				// Create a node list to hold the list of nodes present in xml
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Replies are read and logged but their values do not change what the user sees.
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String datacheck = parser.getValue(e, DataResponse).toString();
					Log.v("datacheck", datacheck);

					map.put(DataResponse, datacheck);

				}

			} catch (Exception e) {
				runOnUiThread(new Runnable() 
				{
					  public void run() 
					  {
				// Sent through runOnUiThread because a toast cannot be shown from the background
				// thread.
				Toast.makeText(getApplicationContext(),
						"Network Error 2", Toast.LENGTH_LONG).show();
					  }
				});
			}
			return null;
		}
	}

}
