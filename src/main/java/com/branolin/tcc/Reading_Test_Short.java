/*
 * Shows a list of reading subcategories for one category, fetched as XML over the network, and
 * opens a details screen for the tapped entry. onCreate reads the user's first name from default
 * shared preferences and the category id from the launching intent's extras. It then wires a
 * navigation dialog to the menu button and a handler to the list items, and starts the
 * get_reading_short task only when NetUtils reports a connection. The task fills the shared
 * menuItems list on a background thread and binds it to the ListView through a SimpleAdapter in
 * onPostExecute. Most navigation paths start another activity and finish this one.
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
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Reading_Test_Short extends Activity {
	TextView tv_user_first_name,tv_category_name,tv_category_id;
	ListView lv_reading_first;
	/**
	 * One map per parsed POSTS element, keyed by the task's tag constants; doInBackground fills it
	 * and onPostExecute reads it, which AsyncTask runs only after the background work returns.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	ImageButton ib_menu;
	Dialog dialog;
	Button planetk, economydata,whoswho,logout, cat_lab_test, schedule, contact,
	newsletters, topstories, famousprofile, questionbank, glossary,
	noticeboard, newbatches, announcement;
	final Context context = this;
	ImageButton ib_cross;
	ImageView iv1;
	/**
	 * Holds a single drawable id; every list row stores its decimal string under the image key so
	 * SimpleAdapter can bind it to iv1.
	 */
	int[] flags;
	String category_id = "",reading_id="",category_name="",short_description="",long_description="",first_name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_first);
		initialize();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		first_name =  prefs.getString("MEM_FIRST_NAME", "");
		// The launching intent must carry extras with a category_Id string; getExtras() returning
		// null here would throw before the list loads, and the value is later appended to the
		// task's request URL.
		category_id = getIntent().getExtras().getString("category_Id");
		Log.v("category_id", category_id);
		// Set before the task is started because doInBackground reads flags[0] for every row.
		flags = new int[] { R.drawable.reading_dilog };
		// The greeting is set only when a first name is saved; the logout handler below writes an
		// empty name back, which skips this branch on the next launch.
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		}
		
		// Each menu tap builds a fresh Dialog and rebinds every button field to that dialog's
		// views, so the fields always refer to the most recently opened menu.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window animation is set on the dialog's attributes before its content is set
				// and before show() is called.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog
						.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				
				btn_archivetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						// CLEAR_TOP removes activities above an existing instance of the target in
						// the task, and finish() also removes this screen, so back does not return
						// here.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				
				btn_gktest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(in);
						 finish();
					}
				});
				
				
				Button btn_reading = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_reading.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
			
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Contact is opened only when a connection is reported; otherwise the
						// dialog stays open and the no-internet notice is shown.
						if (NetUtils.isNetworkConnected(Reading_Test_Short.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Reading_Test_Short.this);
						}
					}
				});

				// Unlike the test entries above, these targets start without CLEAR_TOP, but this
				// activity still finishes.
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Reading_Test_Short.this);
						SharedPreferences.Editor e = prefs.edit();
						// Logout blanks every stored member value, including the first name read
						// in onCreate, and commit() writes them synchronously before the next
						// screen starts.
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed after finish() so its window does not outlive
						// the finishing activity.
						dialog.dismiss();
					}
				});
				// The cross button only closes the menu, after the same vibration feedback as the
				// menu button.
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						 Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
						 startService(intentVibrate);
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						startActivity(in);
						finish();
					}
				});
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						startActivity(in);
						finish();
					}
				});
				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				dialog.show();

			}
		});
		
		// The tapped row's id is read back from the text view the adapter bound under
		// TAG_READING_ID, then passed on together with the category id and name under the keys the
		// details screen receives.
		lv_reading_first.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				reading_id =((TextView) arg1.findViewById(R.id.tv_category_reading_id)).getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("reading_id", reading_id);
				bundle.putString("category_Id", category_id);
				bundle.putString("category_Name", category_name);
				Intent myintent = new Intent(getApplicationContext(),
						Reading_Test_Details.class);
				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
			}
		});
		// Without a connection the task never runs, so menuItems stays empty and the list shows
		// nothing.
		if (NetUtils.isNetworkConnected(Reading_Test_Short.this)) {
			new get_reading_short().execute();
		} else {
			NetUtils.showNoInternet(Reading_Test_Short.this);
		}
		
	}

	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		iv1 = (ImageView) findViewById(R.id.iv1);
		tv_category_name = (TextView) findViewById(R.id.tv_category_reading_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_reading_id);
		lv_reading_first = (ListView) findViewById(R.id.lv_reading_first);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to Reading_Test_First and finishes this screen; the event is still passed on
		// to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Reading_Test_First.class);
			startActivity(i);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads the subcategory list for category_id: onPreExecute shows a progress dialog,
	 * doInBackground parses the XML into menuItems, and onPostExecute closes the dialog and either
	 * binds the rows or shows a no-records toast.
	 */
	public class get_reading_short extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		/**
		 * Built when the task object is constructed, so category_id must already be set; onCreate
		 * assigns it before calling execute().
		 */
		String url = "http://readingservice.example/readingtest/AndroidReadingTest.aspx?type=SubCategory&CatID="+category_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_READING_ID = "ID";
		private static final String TAG_IMAGE = "";
		private static final String TAG_SHORT_DESCRIPTION = "SubCatName";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The progress dialog can be cancelled with back but not by touching outside it;
				// any exception while creating it is ignored, leaving mAlertDialog possibly null.
				mAlertDialog = new ProgressDialog(Reading_Test_Short.this);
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
				// If onPreExecute failed, mAlertDialog is null here and the resulting exception is
				// caught and logged, so no list is bound on that path.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				
				// For example, three POSTS elements give three rows and an adapter; zero elements,
				// including after a network failure, give the toast instead.
				if (menuItems.size() > 0) {
					// The key and view arrays pair by position: SubCatName fills the name view, ID
					// fills the id view that the click handler reads, and the image key fills iv1.
					adapter = new SimpleAdapter(
							Reading_Test_Short.this, menuItems,
							R.layout.list_reading_first, new String[] {
									TAG_SHORT_DESCRIPTION, TAG_READING_ID,
									TAG_IMAGE }, new int[] {
									R.id.tv_category_reading_name,
									R.id.tv_category_reading_id,
									R.id.iv1});

			        // Binding happens on the UI thread here, never in doInBackground, because
			        // views may only be touched from the main thread.
			        lv_reading_first.setAdapter(adapter);
				
				} else {
					Toast.makeText(getApplicationContext(),
							"No Records Available", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url); // getting XML
			org.w3c.dom.Document doc = parser.getDomElement(xml);
			// Each POSTS element becomes one list row; a document with none leaves menuItems
			// unchanged.
			NodeList nl = doc.getElementsByTagName(TAG_POSTS);
			for (int i = 0; i < nl.getLength(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// The ID and SubCatName child values are also written into the activity's
				// reading_id and short_description fields, so after the loop those hold the last
				// row's values.
				reading_id = parser.getValue(e, TAG_READING_ID).toString();
				short_description = parser.getValue(e, TAG_SHORT_DESCRIPTION)
						.toString();
				map.put(TAG_READING_ID, reading_id);
				map.put(TAG_SHORT_DESCRIPTION, short_description);
				// SimpleAdapter binds a string to an ImageView by first trying to parse it as an
				// integer resource id, so the decimal form of the drawable id loads that drawable.
				map.put(TAG_IMAGE, Integer.toString(flags[0]));
				menuItems.add(map);
				
		}
			}catch(Exception e){
				// Toasts must be shown from the UI thread, so the error is posted there; rows
				// added before the failure stay in menuItems and are still shown by onPostExecute.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The task returns no result; all output travels through menuItems.
			return null;
		}

	}

}
