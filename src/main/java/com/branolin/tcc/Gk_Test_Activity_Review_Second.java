/*
 * Shows the months that have test reviews for a stored year, then opens a popup listing one
 * month's days, and sends the chosen day's id to the review question screen. onCreate loads the
 * stored login values and year from default shared preferences and starts the month task. That
 * task fetches XML in the background, fills menuItems and binds it to the month list on the UI
 * thread. A month tap records category_id_month, builds the day popup, clears menuone and runs the
 * day task, which fills the popup's list the same way. The menu button opens a navigation dialog
 * whose buttons start other screens and finish this one.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Its state lives in fields shared by onCreate, the anonymous listeners and the two inner
 * AsyncTask classes, which read the outer fields directly.
 */
public class Gk_Test_Activity_Review_Second extends Activity {

	// Declaration button
	Button planetk, economydata, whoswho, logout, newsletters,
			questionbank, famousprofile, btn_readingtest, cat_lab_test,
			topstories, glossary, newbatches, schedule, announcement,noticeboard,contact;
	// TextView declarations
	TextView user_name_gk;
	// Imagebutton declarations
	ImageButton ib_cross, ib_menu;
	/**
	 * One field serves both the navigation menu and the day popup, so the dismiss calls in the
	 * menu handlers act on whichever dialog was created most recently.
	 */
	Dialog dialog;
	// ListView declarations
	ListView lv_gk_month, lv_gk_day;
	/**
	 * Reassigned by both tasks; the month task binds it to lv_gk_month and the day task to
	 * lv_gk_day.
	 */
	ListAdapter adapter;
	/**
	 * Credentials and ids default to empty strings; category_id_year and category_id_month are
	 * spliced into the request URLs when each task is constructed.
	 */
	String first_name="", m_id, user_name = "", password = "", batch_id = "",
			category_id_year, category_id_month, userid = "";
	/**
	 * These names serve both as XML element names for XMLParser.getValue and as HashMap keys that
	 * SimpleAdapter maps to row view ids.
	 */
	private static final String TAG_Month = "monthName";
	private static final String TAG_MonthId = "monthId";
	private static final String TAG_POSTS = "POSTS";
	private static final String TAG_day = "day";
	private static final String TAG_ID = "ID";
	/**
	 * Month rows, each a map with monthId and monthName keys; appended on the background thread
	 * and read only after onPostExecute.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Day rows with day and ID keys; cleared before each day fetch so a second month tap shows
	 * only that month's days.
	 */
	ArrayList<HashMap<String, String>> menuone = new ArrayList<HashMap<String, String>>();
	/**
	 * Holds the activity so Dialog constructors inside anonymous listeners, where this means the
	 * listener, still get an activity context.
	 */
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize, since its findViewById calls search this
		// content view.
		setContentView(R.layout.gk_test_activity_review_second);
		initialize();

		// These keys are the same ones logout overwrites with "", so after logout every value read
		// here comes back empty.
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		password = prefs3.getString("MEM2", "");
		userid = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		Log.v("pre_user_name", user_name);
		Log.v("pre_first_name", first_name);
		Log.v("pre_batch_id", batch_id);
		Log.v("pre_user_id", userid);

		// With no stored Year_Name the month URL is sent with an empty Year parameter.
		category_id_year = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("Year_Name", "");
		Log.v("category_id_year", category_id_year);
		// Shows the stored MEM1 value, not first_name.
		user_name_gk.setText(user_name);
		// Constructed after the preference reads, so the task's url field captures the loaded
		// userid and year rather than the initial empty strings.
		new get_gk_testreview_month().execute();

		lv_gk_month.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// Reads the id from the row's tv_gk_monthid view, which the month adapter fills
				// from the monthId key.
				m_id = ((TextView) view.findViewById(R.id.tv_gk_monthid))
						.getText().toString();
				// The Bundle round trip leaves category_id_month equal to m_id.
				Bundle bundlemonth = new Bundle();
				bundlemonth.putString("Month_Id", m_id);
				category_id_month = bundlemonth.getString("Month_Id");
				Log.v("category_id_day", category_id_month);
				// Must run before the day task starts: it creates lv_gk_day, which the task's
				// onPostExecute binds its adapter to.
				appar_dialog();
				menuone.clear();
				// A fresh task each tap, because an AsyncTask instance runs only once and its url
				// must capture the new category_id_month.
				new get_gk_testreview_day().execute();

			}
		});
		// Each tap builds a new dialog and rebinds every button field to that dialog's views.
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
				contact=(Button)dialog.findViewById(R.id.contact);
				btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						// CLEAR_TOP makes Android reuse an existing instance of the target further
						// down the back stack and close the activities above it; the later content
						// buttons start their targets without this flag.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_gktest = (Button) dialog
						.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_subjecttest = (Button) dialog
						.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Subject_Select_Test.class);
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
						// Contact opens only with a network connection; otherwise the no-internet
						// notice is shown and this screen and the menu stay open.
						if (NetUtils.isNetworkConnected(Gk_Test_Activity_Review_Second.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Gk_Test_Activity_Review_Second.this);
						}
					}
				});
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
						// Logout overwrites the credential keys with empty strings rather than
						// removing them, matching the "" defaults onCreate reads.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Gk_Test_Activity_Review_Second.this);

						SharedPreferences.Editor e = prefs.edit();

						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so the cleared values are stored before the
						// next screen starts.
						e.commit();
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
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

				// Glossary only closes the menu and starts nothing.
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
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
	}

	/**
	 * Looks up views in the activity layout; ib_cross is reassigned to the navigation dialog's
	 * button each time the menu opens.
	 */
	private void initialize() {
		user_name_gk = (TextView) findViewById(R.id.user_name);
		lv_gk_month = (ListView) findViewById(R.id.lv_gk_month);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		ib_cross = (ImageButton) findViewById(R.id.ib_cross);

	}

	/**
	 * Builds the untitled day popup and wires its row clicks; the list stays empty until
	 * get_gk_testreview_day binds menuone to it.
	 */
	private void appar_dialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gk_test_activity_third);
		lv_gk_day = (ListView) dialog.findViewById(R.id.lv_gk_day);
		lv_gk_day.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// The day id comes from tv_gk_id, which the day adapter fills from the ID key.
				String d_id = ((TextView) view.findViewById(R.id.tv_gk_id))
						.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("Day_Id", d_id);
				// The question screen receives the id as the Day_Id extra, and this activity
				// finishes.
				Intent myintent = new Intent(getApplicationContext(),
						Gk_Test_Activity_Review_Qus.class);
				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back starts Gk_Test_Activity_Review and finishes; the super call below still receives
		// the same key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent First_Page = new Intent(getApplicationContext(),
					Gk_Test_Activity_Review.class);
			startActivity(First_Page);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Loads the month list for userid and category_id_year into menuItems, showing a progress
	 * dialog while it runs.
	 */
	public class get_gk_testreview_month extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		/**
		 * Field initializer, so the URL is fixed when the task is constructed, using the outer
		 * field values at that moment.
		 */
		String url = "http://portal.example/gktests/AndroidPage.aspx?type=SelectReviewMonth&UserID="
				+ userid
				+ "&Year="
				+ category_id_year;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("get_gk_test_month", url);

			try {
				mAlertDialog = new ProgressDialog(
						Gk_Test_Activity_Review_Second.this);
				// Back can cancel the progress dialog, but touches outside it cannot.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}

		}

		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Runs on the UI thread; the try block also catches a missing progress dialog or
				// list.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// If the fetch fails, menuItems stays empty, so the user sees both the Network
				// Error toast and No Records Available.
				if (menuItems.size() > 0) {
					// Binds monthId to tv_gk_monthid and monthName to tv_gk_monthname; the month
					// click listener reads the first of these back.
					adapter = new SimpleAdapter(Gk_Test_Activity_Review_Second.this,
							menuItems, R.layout.list_gk_test_month, new String[] {
									TAG_MonthId, TAG_Month }, new int[] {
									R.id.tv_gk_monthid, R.id.tv_gk_monthname });
					lv_gk_month.setAdapter(adapter);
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
			// Runs off the UI thread, so it may only fill menuItems; all view work waits for
			// onPostExecute.
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				// Each POSTS element becomes one row, in document order.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					// creting new HashMap

					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					String month_id = parser.getValue(e, TAG_MonthId)
							.toString();

					String month_name = parser.getValue(e, TAG_Month)
							.toString();

					// Both values are stored under the same tag names the adapter maps to row
					// views.
					map.put(TAG_MonthId, month_id);
					map.put(TAG_Month, month_name);

					// adding HashList to ArrayList
					menuItems.add(map);
				}

			} catch (Exception e) {
				// Toast must be shown on the UI thread. Rows added before the failure stay in
				// menuItems and are still shown.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();

					}
				});
			}

			return null;

		}
	}

	/**
	 * Loads the days of the selected month into menuone and binds them to the popup list made by
	 * appar_dialog.
	 */
	public class get_gk_testreview_day extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		/**
		 * Adds the Month parameter, taken from category_id_month as it stood when the task was
		 * constructed in the month click handler.
		 */
		String url = "http://portal.example/gktests/AndroidPage.aspx?type=SelectReviewDays&UserID="
				+ userid
				+ "&Year="
				+ category_id_year + "&Month=" + category_id_month;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("get_gk_test_day", url);

			try {
				mAlertDialog = new ProgressDialog(
						Gk_Test_Activity_Review_Second.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...                                                       ");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}

		}

		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty menuone, from no rows or a failed fetch, leaves the popup list blank
				// and shows a toast.
				if (menuone.size() > 0) {
					// Binds day to tv_gk_day and ID to tv_gk_id; the popup's click listener reads
					// tv_gk_id.
					adapter = new SimpleAdapter(
							Gk_Test_Activity_Review_Second.this, menuone,
							R.layout.list_gk_test_day, new String[] {
									TAG_day, TAG_ID }, new int[] {
									R.id.tv_gk_day, R.id.tv_gk_id });
					// Binds to lv_gk_day from the latest appar_dialog call, which ran just before
					// this task started.
					lv_gk_day.setAdapter(adapter);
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
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				// Same POSTS row structure as the month feed, but each row is read for its day and
				// ID values.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					// creting new HashMap

					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					String day = parser.getValue(e, TAG_day).toString();

					String day_id = parser.getValue(e, TAG_ID).toString();

					map.put(TAG_day, day);
					map.put(TAG_ID, day_id);

					// adding HashList to ArrayList
					menuone.add(map);
				}

			} catch (Exception e) {
				// Rows parsed before the failure stay in menuone and are still bound in
				// onPostExecute.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();

					}
				});
			}

			return null;

		}
	}

}
