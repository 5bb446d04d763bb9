/*
 * Shows a list of announcements read from an XML feed, plus a pop-up navigation menu for the rest
 * of the app. onCreate binds the views and reads the stored member name. If the device is online,
 * it starts get_announcement. That task fills menuItems on a background thread, and its
 * onPostExecute then binds the rows to the ListView on the UI thread. Tapping a row sends that
 * row's long description to Notice_Board_Announcement_Second_ViewAll. The flags array must be set
 * before the task starts, because every row reads its image id from it.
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

public class Notice_Board_Announcement_First_ViewAll extends Activity {
	TextView tv_category_name, tv_category_id, tv_category_long_description;
	/**
	 * Rows shared between get_announcement.doInBackground, which appends them, and onPostExecute,
	 * which binds them. Each row is a map keyed by the task's TAG_ constants. Nothing here clears
	 * the list, so a second run of the task would append its rows after the first run's rows.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	ListView lv_announcement;
	ImageButton ib_menu;

	Dialog dialog;
	/**
	 * Drawable ids for row images. Only index 0 is read, so every row gets the same icon.
	 */
	int[] flags;
	TextView tv_user_first_name;
	LinearLayout logout_layout, logout_layout_line;
	/**
	 * An empty user_name means no member is stored. The menu dialog uses this to hide the logout
	 * row.
	 */
	String user_name = "", first_name = "";
	Button planetk, economydata, whoswho, logout, newsletters, topstories,
			famousprofile, questionbank, glossary, noticeboard, newbatches,
			schedule, announcement, contact, cat_lab_test;
	ImageButton ib_cross;
	/**
	 * Kept final so the anonymous menu listener can pass this activity to the Dialog constructor.
	 */
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_announcement_first_viewall);

		initialize();

		// Missing keys fall back to "", which the greeting and the logout check both treat as "not
		// logged in".
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// Must come before the task starts, since doInBackground reads flags[0]. If it were unset,
		// the resulting exception would be caught there and reported as "Network Error".
		flags = new int[] { R.drawable.anno };

		// When offline, no task runs, so the list stays empty and the "No Records Available" toast
		// never appears; only the no-internet notice is shown.
		if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
			new get_announcement().execute();
		} else {
			NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
		}
		// The greeting is set only when a first name was stored, so the layout's default text
		// stays otherwise. Html.fromHtml renders the bold and italic tags.
		if (!first_name.equals("")) {
			tv_user_first_name
					.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name
							+ "</i>"));
		}

		// Each tap starts the vibrate service and builds a fresh dialog. It then reassigns all the
		// button fields to that dialog's views and wires them, so the fields always refer to the
		// most recent dialog.
		ib_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentVibrate = new Intent(
						getApplicationContext(),
						com.branolin.tcc.VibrateService.class);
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
				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);
				// A length of zero means no member is stored, so the logout button and its divider
				// line are removed from the layout.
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
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				// The test-menu buttons skip the network check. Each one starts its screen with
				// FLAG_ACTIVITY_CLEAR_TOP and finishes this activity, so Back does not return
				// here.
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
				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);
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
				cat_lab_test = (Button) dialog
						.findViewById(R.id.cat_lab_test);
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

				// The network-dependent targets are checked first. When offline, only the notice
				// is shown, and both this activity and the dialog stay open.
				contact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
						}

					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
						}

					}
				});
				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
						}

					}
				});
				// on click listener for logout
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout blanks five stored member keys. commit() writes them
						// synchronously, so the next screen already reads empty values. Tcc_Menu
						// is then started without CLEAR_TOP, this activity finishes, and the
						// dialog is dismissed.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Notice_Board_Announcement_First_ViewAll.this);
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
						dialog.dismiss();
					}
				});

				// The close button only vibrates and dismisses; no navigation happens.
				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(),
								com.branolin.tcc.VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});

				// on click listener for newsletters
				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
						}

					}
				});
				// on click listener for glossary
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
						}

					}
				});
				// on click listener for top stories
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Notice_Board_Announcement_First_ViewAll.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First_ViewAll.this);
						}

					}
				});
				// on click listener for questionbank
				questionbank.setOnClickListener(new OnClickListener() {

					// Question bank and famous profile navigate without checking the network,
					// unlike the contact and news targets.
					@Override
					public void onClick(View v) {

							Intent in = new Intent(getApplicationContext(),
									Question_Bank_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

					}
				});
				// on click listener for famous profile
				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

							Intent in = new Intent(getApplicationContext(),
									Famous_Profile_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

					}
				});
				// on click listener for notice board
				noticeboard.setOnClickListener(new OnClickListener() {

					// The notice board, new batches and schedule targets set no intent flags. They
					// simply start the screen and finish this one.
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});
				// on click listener for new batches
				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();

					}
				});
				// on click listener for schedule
				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();

					}
				});
				// on click listener for anouncement
				announcement.setOnClickListener(new OnClickListener() {

					// Picking announcements only closes the dialog and leaves the current list in
					// place.
					@Override
					public void onClick(View v) {

						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});
		// The description is read from the tapped row's own TextView rather than from menuItems.
		// Whatever text the adapter bound to that row is what gets passed on as the "Description"
		// extra.
		lv_announcement
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// When the item is clicked by User
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int arg2, long arg3) {
						Intent intentVibrate = new Intent(
								getApplicationContext(),
								com.branolin.tcc.VibrateService.class);
						startService(intentVibrate);
						try {
							String Description = ((TextView) view
									.findViewById(R.id.tv_category_long_description))
									.getText().toString();
							Intent myintent = new Intent(
									Notice_Board_Announcement_First_ViewAll.this,
									Notice_Board_Announcement_Second_ViewAll.class);
							myintent.putExtra("Description", Description);
							startActivity(myintent);
						} catch (Exception e) {
							Log.v("Error", e.toString());
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back always reopens Notice_Board_Menu and finishes this activity. Control then still
		// falls through to super.onKeyDown, so the default key handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Notice_Board_Menu.class);
			startActivity(i);
			finish();

		}
		return super.onKeyDown(keyCode, keyEvent);

	}

	/**
	 * Must run after setContentView in onCreate; otherwise findViewById finds no views and the
	 * later listener calls fail.
	 */
	private void initialize() {

		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		tv_category_long_description = (TextView) findViewById(R.id.tv_category_long_description);
		lv_announcement = (ListView) findViewById(R.id.lv_announcement);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);

		tv_user_first_name = (TextView) findViewById(R.id.user_name);

	}

	/**
	 * Loads the announcement feed in three steps: onPreExecute shows a progress dialog,
	 * doInBackground downloads and parses rows into menuItems, and onPostExecute hides the dialog
	 * and binds the list or reports that it is empty.
	 */
	public class get_announcement extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POSTS";

		/**
		 * Each tag string serves three roles: the XML child element read per post, the row map
		 * key, and the adapter's source key. Renaming one therefore changes all three.
		 */
		private static final String TAG_CATEGORY_NAME = "ShortDescriptio";
		private static final String TAG_CATEGORY_ID = "Id";
		private static final String TAG_IMAGE = "";
		private static final String TAG_LONG_DESCRIPTION = "LongDescription";
		String url = "http://portal.example/MobileFeed.aspx?type=Announcement";

		public AlertDialog mAlertDialog;

		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The progress dialog can be cancelled with Back but not by touching outside it. Any
			// failure while creating it is ignored, and loading continues.
			try {
				mAlertDialog = new ProgressDialog(
						Notice_Board_Announcement_First_ViewAll.this);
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
				// Rows parsed before an exception are still shown. For example, if the third of
				// five POSTS elements fails, the two rows already added are bound and the rest are
				// lost. An immediate failure leaves zero rows, so the "Network Error" toast is
				// followed by "No Records Available".
				if (menuItems.size() > 0) {

					// The from-keys and to-ids are paired by position, so the name, id, long
					// description and image map to the four views in order. The image value is a
					// drawable id stored as a string. SimpleAdapter parses it as an integer and
					// sets it as the ImageView resource.
					adapter = new SimpleAdapter(
							Notice_Board_Announcement_First_ViewAll.this,
							menuItems,

							R.layout.list_notice_board_announcement_first,
							new String[] { TAG_CATEGORY_NAME, TAG_CATEGORY_ID,
									TAG_LONG_DESCRIPTION, TAG_IMAGE },

							new int[] { R.id.tv_category_name,
									R.id.tv_category_id,
									R.id.tv_category_long_description,

									R.id.iv1 });

					lv_announcement.setAdapter(adapter);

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
				// Runs off the UI thread. The whole feed is fetched and parsed into a DOM, and
				// each POSTS element becomes one row.
				XMLParser parser = new XMLParser();
				// getting XML from URL
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// A new map is created for each element so every row is a separate object.
					// Reusing one map would make every row show the last post. This local map
					// hides the task's map field.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key =>value

					String cat_id = parser.getValue(e, TAG_CATEGORY_ID)
							.toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME)
							.toString();
					String long_description = parser.getValue(e,
							TAG_LONG_DESCRIPTION).toString();
					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name);
					map.put(TAG_LONG_DESCRIPTION, long_description);

					// The image id is stored as text because SimpleAdapter binds string values.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));

					menuItems.add(map);
				}

			} catch (Exception e) {
				// Any failure, such as a download error, a parse error or a missing value, ends
				// the loop. Toast needs the UI thread, so the message is posted there. The task
				// still returns normally, so onPostExecute runs afterwards.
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
