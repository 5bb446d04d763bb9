/*
 * Shows a list of schedule categories fetched as XML from a remote server, and lets the user open
 * a category, view all schedules, or move elsewhere through a navigation dialog. onCreate binds
 * the views and reads the member's login name, first name and batch from default shared
 * preferences. If the network is up, it then starts get_all_schedule. That task parses each POSTS
 * element into a map in the shared menuItems list on a worker thread, and onPostExecute binds the
 * list to the ListView through a SimpleAdapter. Tapping a row passes its category id to the second
 * schedule screen, while most menu navigation finishes this activity after starting the next one.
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
import android.widget.LinearLayout;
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

public class Notice_Board_Schedule_First extends Activity {
	/**
	 * Row data shared by both tasks: doInBackground writes it on a worker thread and the adapter
	 * reads it on the UI thread in onPostExecute. Each map holds the category id, the category
	 * name and an image resource id stored as a string. Rows are only ever appended to this list
	 * in this class.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListView lv_new_batches;
	TextView tv_category_name, tv_category_id;
	ListAdapter adapter;
	/**
	 * Drawable ids for the list rows. Only index 0 is ever read, so every row gets the same icon,
	 * and doInBackground dereferences it for each row.
	 */
	int[] flags;
	Button btn_viewall;
	ImageButton ib_menu, ib_cross;
	TextView tv_user_first_name;
	/**
	 * Loaded from preferences in onCreate, with an empty string meaning nothing is stored.
	 * user_name decides whether logout is offered, first_name drives the welcome text, and
	 * batch_id is appended to the get_schedule URL.
	 */
	String user_name = "", first_name = "", batch_id = "";
	/**
	 * Navigation dialog, replaced by a fresh instance on every menu tap; the logout and close
	 * handlers dismiss whichever instance is current.
	 */
	Dialog dialog;
	final Context context = this;
	/**
	 * These are looked up from the dialog's content each time it is built, not from this
	 * activity's layout, so they stay null until the menu has been opened once.
	 */
	Button whoswho, planetk, economydata, newsletters, topstories,
			famousprofile, questionbank, glossary, noticeboard, schedule,
			cat_lab_test, newbatches, announcement, contact, logout;
	LinearLayout logout_layout, logout_layout_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_schedule_first);
		// Views must be bound before the code below touches tv_user_first_name, btn_viewall,
		// ib_menu or lv_new_batches.
		initialize();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// MEM1 acts as the login marker: logout writes it back to empty, and an empty value hides
		// the logout row in the menu.
		user_name = prefs.getString("MEM1", "");
		first_name = prefs.getString("MEM_FIRST_NAME", "");
		batch_id = prefs.getString("MEM_BATCH_ID", "");
		// Must come before execute() below, because the background task reads flags[0] for every
		// row it builds.
		flags = new int[] { R.drawable.sched, };
		// With no connection no task runs, menuItems stays empty and the list stays blank;
		// NetUtils shows the no-internet notice instead.
		if (NetUtils.isNetworkConnected(this)) {
			new get_all_schedule().execute();
		} else {
			NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
		}
		// The welcome text is rendered as HTML with the name placed between italic tags; with no
		// stored first name, the TextView keeps the text its layout gives it.
		if (!first_name.equals(""))
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		btn_viewall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each tap first starts VibrateService for feedback, whether or not navigation
				// then happens.
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				
				// The view-all screen replaces this one only when online; finish() takes this
				// activity off the back stack.
				if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
					Intent Notice_Board_Schedule_First_Viewall = new Intent(
							Notice_Board_Schedule_First.this,
							Notice_Board_Schedule_First_Viewall.class);
					startActivity(Notice_Board_Schedule_First_Viewall);
					finish();
				} else {
					NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
				}

			}
		});
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				
				// A new Dialog is built on every tap, so all the lookups and listeners below are
				// repeated against its fresh content view.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);

				// Hide logout when no user is logged in
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);

				}

				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog
						.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog
						.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);

				// The test entries are local lookups. Each one starts its target with
				// FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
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

				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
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
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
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

				// Contact and the content sections that follow check connectivity first. Question
				// bank, profiles, notice board, new batches and announcements open without that
				// check.
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
						}
					}
				});
				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
						}
					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
						}
					}
				});

				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Logout blanks the five member keys rather than removing them, so later
						// reads that default to empty see a logged-out user. commit() writes
						// synchronously before the next screen starts.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Notice_Board_Schedule_First.this);
						SharedPreferences.Editor e = prefs.edit();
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
						// Dismisses the dialog created by the most recent menu tap, after this
						// activity has been asked to finish.
						dialog.dismiss();
					}
				});
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
						}
					}
				});
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
						}
					}
				});
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_First.this);
						}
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
				// Schedule is the screen already showing, so this entry only closes the dialog.
				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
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
		lv_new_batches.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				
				try {
					// The id is read from the tapped row's tv_category_id view, which
					// SimpleAdapter filled from the CategoryId key. For example, a row built from
					// CategoryId 7 sends the extra category_id with the value 7.
					String category_id = ((TextView) view
							.findViewById(R.id.tv_category_id)).getText()
							.toString();
					Bundle b = new Bundle();
					b.putString("category_id", category_id);
					Log.v("category_id", category_id);
					// Unlike the menu entries, this does not call finish(), so pressing back
					// returns to this list. Any exception, such as a row without that view, is
					// only logged.
					Intent myintent = new Intent(
							Notice_Board_Schedule_First.this,
							Notice_Board_Schedule_Second.class);
					myintent.putExtras(b);
					startActivity(myintent);
				} catch (Exception e) {
					Log.v("Error", e.toString());
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back always opens Notice_Board_Menu and finishes this screen; the key event is still
		// passed to the superclass afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent(getApplicationContext(),
					Notice_Board_Menu.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {

		// All lookups search this activity's own layout, not the per-row views that the item click
		// reads.
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		lv_new_batches = (ListView) findViewById(R.id.lv_new_batches);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		btn_viewall = (Button) findViewById(R.id.btn_viewall);
	}

	/**
	 * Loads every schedule category. onPreExecute shows a progress dialog, and doInBackground
	 * fetches and parses the XML into menuItems. onPostExecute then closes the dialog and either
	 * binds the list or reports that there are no records.
	 */
	public class get_all_schedule extends AsyncTask<Void, Void, Void> {

		// XML node keys
		private static final String TAG_CATEGORY_ID = "CategoryId";
		/**
		 * This is the element name exactly as the feed spells it, and it doubles as the map key
		 * the adapter reads. The same TAG_ keys must therefore be used when filling menuItems and
		 * when building the adapter.
		 */
		private static final String TAG_CATEGORY_NAME = "CamegoryName";
		private static final String TAG_IMAGE = "";

		private static final String TAG_POSTS = "POSTS";
		public AlertDialog mAlertDialog;

		String url = "http://schedule-server.example/TCCAndroid.aspx?type=ScheduleCategory";
		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The progress dialog can be cancelled with back but not by touching outside it;
				// any exception while showing it is swallowed.
				mAlertDialog = new ProgressDialog(
						Notice_Board_Schedule_First.this);

				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// An empty list yields the No Records toast. When the fetch failed before any row
				// was added, both this toast and Network Error appear.
				if (menuItems.size() > 0) {
					// from[i] is bound to to[i]: the name goes to tv_category_name, the id to
					// tv_category_id, and the drawable id string to iv1. SimpleAdapter parses that
					// string as an image resource id for the ImageView.
					adapter = new SimpleAdapter(
							Notice_Board_Schedule_First.this, menuItems,
							R.layout.list_notice_board_schedule_first,
							new String[] {

							TAG_CATEGORY_NAME, TAG_CATEGORY_ID,
									TAG_IMAGE }, new int[] {
							R.id.tv_category_name, R.id.tv_category_id,
							R.id.iv1 });

					lv_new_batches.setAdapter(adapter);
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
				// Runs on a worker thread. Any exception from fetching, parsing or the loop below
				// ends the work early, keeping any rows already added to menuItems.
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each POSTS element becomes one row, in document order.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					String cat_id = parser.getValue(e, TAG_CATEGORY_ID)
							.toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME)
							.toString();

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name);
					// Every row stores flags[0] as a decimal string, which is the int value of
					// R.drawable.sched.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					menuItems.add(map);
				}
			} catch (Exception e) {
				// Toasts must be shown on the UI thread, so this background method posts it with
				// runOnUiThread.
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
	 * Same flow as get_all_schedule, but it requests the categories for the member's batch and
	 * fills the same menuItems list and adapter field.
	 */
	public class get_schedule extends AsyncTask<Void, Void, Void> {

		// XML node keys
		private static final String TAG_CATEGORY_ID = "CategoryId";
		private static final String TAG_CATEGORY_NAME = "CamegoryName";
		private static final String TAG_IMAGE = "";

		private static final String TAG_POSTS = "POSTS";
		public AlertDialog mAlertDialog;

		/**
		 * The URL is built when the task object is constructed, so batch_id has to be loaded from
		 * preferences before new get_schedule() is called.
		 */
		String url = "http://schedule-server.example/TCCAndroid.aspx?type=ScheduleCategoryByBatch&batchID="
				+ batch_id;
		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(
						Notice_Board_Schedule_First.this);

				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// Binding matches get_all_schedule's, so the row layout and the keys must stay
				// consistent across both tasks.
				if (menuItems.size() > 0) {
					adapter = new SimpleAdapter(
							Notice_Board_Schedule_First.this, menuItems,
							R.layout.list_notice_board_schedule_first,
							new String[] {

							TAG_CATEGORY_NAME, TAG_CATEGORY_ID,
									TAG_IMAGE }, new int[] {
							R.id.tv_category_name, R.id.tv_category_id,
							R.id.iv1 });

					lv_new_batches.setAdapter(adapter);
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
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Parsing matches get_all_schedule's, so if the feed's element names change, both
				// classes need the same edit.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					String cat_id = parser.getValue(e, TAG_CATEGORY_ID)
							.toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME)
							.toString();

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name);
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					menuItems.add(map);
				}
			} catch (Exception e) {
				// Reports the failure on the UI thread; any rows parsed before the error are still
				// shown by onPostExecute.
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
