/*
 * Shows a list of schedule categories fetched from a remote XML feed, with a slide-in navigation
 * menu to the app's other sections. onCreate binds views, reads the signed-in user from default
 * shared preferences and, when online, starts the get_schedule task. That task fills the shared
 * menuItems list off the UI thread, then binds it to the ListView through a SimpleAdapter. Tapping
 * a row reads the category id back out of that row's hidden text view and opens the second
 * schedule screen with it.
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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Notice_Board_Schedule_First_Viewall extends Activity {

	/**
	 * Background loader for the category list: onPreExecute shows a progress dialog,
	 * doInBackground parses the feed into menuItems, and onPostExecute dismisses the dialog and
	 * builds the adapter. It writes into the outer activity's menuItems, so each run appends to
	 * whatever rows are already there.
	 */
	public class get_schedule extends AsyncTask<Void, Void, Void> {

		// URL to get the schedule categories XML
		String url = "http://backend.example/TCCAndroid.aspx?type=ScheduleCategory";

		// XML node keys
		private static final String TAG_POSTS = "POSTS";
		/**
		 * The three keys below serve twice: as XML child tag names read by the parser and as the
		 * HashMap keys the SimpleAdapter maps onto row views.
		 */
		private static final String TAG_CATEGORY_ID = "CategoryId";
		private static final String TAG_CATEGORY_NAME = "CamegoryName";
		private static final String TAG_IMAGE = "";

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		/**
		 * Typed as AlertDialog but holds a ProgressDialog, which is an AlertDialog subclass.
		 */
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(Notice_Board_Schedule_First_Viewall.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				// Set after show(), so the dialog can still be cancelled with the back key
				// (setCancelable(true)) but not by touching outside it.
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			try {
				// Runs on the UI thread only after doInBackground returns, so every map added
				// there is visible here.
				if (mAlertDialog.isShowing())
					mAlertDialog.dismiss();
				if (menuItems.size() > 0) {
					// The from and to arrays pair up by index: name goes to tv_category_name, id
					// to tv_category_id, and the drawable id stored under TAG_IMAGE to iv1. The
					// row click handler depends on the id landing in tv_category_id. For example,
					// a feed with two POSTS nodes yields two maps and two rows.
					adapter = new SimpleAdapter(Notice_Board_Schedule_First_Viewall.this, menuItems,
							R.layout.list_notice_board_schedule_first, new String[] { TAG_CATEGORY_NAME,
									TAG_CATEGORY_ID, TAG_IMAGE }, new int[] { R.id.tv_category_name,
									R.id.tv_category_id, R.id.iv1 });
					lv_new_batches.setAdapter(adapter);
				} else {
					// Also reached when the network call failed before any row was added, so that
					// case shows both "Network Error" and this toast.
					Toast.makeText(getApplicationContext(), "No Records Available",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// getXmlFromUrl does network I/O, which is why this parsing lives in
				// doInBackground rather than on the UI thread.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL

				// getting DOM element and its POSTS nodes
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(TAG_POSTS);
				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					// Each POSTS element becomes one new map, so every row has its own HashMap
					// instead of sharing one instance.
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME).toString();

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name);
					// flags must already be set when this runs; onCreate assigns it before calling
					// execute. Every row gets the same single drawable.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					// Appends to the activity's list from the worker thread; onPostExecute reads
					// it afterwards, when the task has finished.
					menuItems.add(map);
				}
			} catch (Exception e) {
				// A Toast has to be shown from the UI thread, so the error message is posted
				// there. Any maps added before the exception stay in menuItems and are still
				// displayed by onPostExecute.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error",
								Toast.LENGTH_LONG).show();
					}

				});

			}
			return null;
		}
	}

	TextView tv_category_name, tv_category_id;
	ListView lv_new_batches;
	ImageButton ib_menu;
	/**
	 * Backing data for the ListView. Only get_schedule appends to it, and onCreate starts that
	 * task once per activity instance.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	TextView tv_user_first_name;
	String user_name = "";
	String first_name = "";
	Dialog dialog;
	Button planetk, economydata, whoswho, logout;
	ImageButton ib_cross;
	Button famousprofile;
	Button questionbank;
	Button newsletters;
	Button glossary;
	Button topstories;
	Button noticeboard;
	Button newbatches;
	Button schedule;
	Button announcement;
	Button contact;
	Button cat_lab_test;
	/**
	 * Drawable ids for the row image; only index 0 is read.
	 */
	int[] flags;
	LinearLayout logout_layout, logout_layout_line;

	/**
	 * Kept so the anonymous click listeners can pass the activity to the Dialog constructor, since
	 * inside them this refers to the listener.
	 */
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initialize(), because findViewById only finds views once the layout is
		// set.
		setContentView(R.layout.notice_board_schedule_first_viewall);
		initialize();
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// user_name is read once here; the menu's logout row is hidden on every later menu open
		// when this value was empty at creation time.
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// Assigned before the task starts, because doInBackground reads flags[0] for every row.
		flags = new int[] { R.drawable.sched, };

		if (NetUtils.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {

			// Without a connection no task runs, so the list stays empty and only the no-internet
			// notice appears.
			new get_schedule().execute();
		} else {
			NetUtils.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
		}
		// The greeting is only filled in when a first name was stored, otherwise the view keeps
		// its layout text.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}
		// For Menu operations
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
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
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);

				// An empty stored user name means nobody is signed in, so the logout button and
				// its divider line are removed from the menu.
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);

				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);

				// The test entries clear any copy of the target activity from the back stack
				// (FLAG_ACTIVITY_CLEAR_TOP) and then finish this screen.
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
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

				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);

				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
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

						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				// Contact and the following network-backed sections only navigate when a
				// connection exists; otherwise the menu stays open and the no-internet notice
				// shows.
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils
									.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils
									.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
						}
					}

				});

				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils
									.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
						}
					}

				});
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();

						} else {
							NetUtils
									.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
						}
					}
				});
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Blanks the stored member fields and writes them synchronously with
						// commit(), so the next screen already reads the signed-out state.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Notice_Board_Schedule_First_Viewall.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
						// Dismissed after finish(), so the dialog is closed along with the
						// finishing activity.
						dialog.dismiss();
					}

				});

				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils
									.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
						}

					}

				});
				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils
									.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
						}

					}

				});

				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Schedule_First_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils
									.showNoInternet(Notice_Board_Schedule_First_Viewall.this);
						}
					}

				});

				// Question bank, profiles, notice board, new batches and announcements navigate
				// without a connectivity check.
				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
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

						Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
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
				// This menu entry leads to the current screen, so it just closes the menu.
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
		// Handles taps on category rows; the id comes from the row view rather than from menuItems
		// by position.
		lv_new_batches.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				try {
					// Reads the text that SimpleAdapter put into the hidden tv_category_id view of
					// the tapped row, e.g. "5" for a feed entry with CategoryId 5.
					String category_id = ((TextView) view
							.findViewById(R.id.tv_category_id)).getText()
							.toString();
					Bundle bundle = new Bundle();
					bundle.putString("category_id", category_id);
					Log.v("category_id", category_id);
					Intent myintent = new Intent(Notice_Board_Schedule_First_Viewall.this,
							Notice_Board_Schedule_Second_Viewall.class);
					myintent.putExtras(bundle);
					// This screen is not finished here, so back from the second screen returns to
					// this list.
					startActivity(myintent);

				} catch (Exception e) {
					Log.v("Error", e.toString());
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always goes to Notice_Board_Menu and closes this screen; the key event is still
		// passed on to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Notice_Board_Menu.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Looks up views from the activity layout; it relies on setContentView having been called
	 * first.
	 */
	private void initialize() {
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		lv_new_batches = (ListView) findViewById(R.id.lv_new_batches);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}
}
