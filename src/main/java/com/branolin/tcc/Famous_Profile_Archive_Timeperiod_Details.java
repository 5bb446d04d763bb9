/*
 * Shows one famous-profile entry chosen from an archive time-period list, and lets the logged-in
 * user add or remove a bookmark on it. onCreate reads the entry id and list filters from the
 * launching intent and the user id from default shared preferences, then starts
 * get_topstory_detail to fetch the text, image and bookmark flag. The three AsyncTask subclasses
 * fill the activity's string fields in doInBackground and apply them to the views in
 * onPostExecute. bookmark_selector records the current bookmark state and decides which task the
 * bookmark button starts. A menu button opens a navigation dialog whose buttons start other
 * screens and finish this one.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Famous_Profile_Archive_Timeperiod_Details extends Activity {

	/**
	 * Created in onCreate before the detail task starts; it is used only in
	 * get_topstory_detail.onPostExecute to load imageUrl into imv.
	 */
	public ImageLoader imageLoader;
	TextView tv_short_description, tv_long_description, tv_user_first_name;
	ImageView imv;
	Button btn_bookmark;

	LinearLayout layout_button;
	/**
	 * Filled from the launching intent; row_id picks the entry for every request, while the other
	 * three are only sent back to the list screen when the back key is pressed.
	 */
	String row_id = "", selected_year = "", selected_month_id = "",
			batch_id = "";

	// logged-in user details
	String userid = "", user_name = "", first_name = "";

	// navigation dialog
	ImageButton ib_menu, ib_cross;
	/**
	 * These menu buttons are looked up again each time the menu dialog is opened, so they always
	 * point at the newest dialog's views.
	 */
	Button planetk, economydata, whoswho, logout,
			newsletters, topstories, famousprofile, questionbank, glossary,
			noticeboard, newbatches, schedule, announcement, contact,cat_lab_test;
	LinearLayout logout_layout, logout_layout_line;

	final Context context = this;
	/**
	 * Holds the most recently opened menu dialog; the logout and close buttons dismiss whatever
	 * this field refers to when they are tapped.
	 */
	Dialog dialog;
	/**
	 * Shared between the tasks and the UI: each task writes these in doInBackground and reads them
	 * in onPostExecute, and the fields keep their empty defaults when a request fails.
	 */
	String bookmark = "", short_description = "", imageUrl = "",
			description = "", responce = "";

	// 0 = not bookmarked, 1 = bookmarked
	int bookmark_selector = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.famous_profile_archive_details);

		// Must run before anything below, because the welcome text, the bookmark listener and the
		// menu listener all use views that initialize looks up.
		initialize();

		// Extras are read before any task is created, because each task builds its request URL
		// from row_id and userid in a field initializer when it is constructed.
		row_id = getIntent().getStringExtra("row_id");
		selected_year = getIntent().getStringExtra("selected_year");
		selected_month_id = getIntent().getStringExtra("selected_month_id");
		batch_id = getIntent().getStringExtra("batch_id");
		Log.v("row_id", row_id);
		Log.v("batch_id", batch_id);

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// userid comes from the MEM3 preference and is empty when nobody is logged in, since
		// logout writes empty strings to that key.
		userid = prefs3.getString("MEM3", "");

		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		Log.v("userid", userid);

		// The greeting is set only for a non-empty first name, so a logged-out user keeps whatever
		// text the layout provides.
		if (!first_name.equals("")) {

			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b>" + " "
					+ "<i>" + first_name + "</i>"));

		}

		// This is assigned after the task is created in the code order, but onPostExecute runs on
		// the main thread only after onCreate returns, so imageLoader is already set when it is
		// used.
		imageLoader = new ImageLoader(getApplicationContext());

		// With no connection nothing is fetched, so the fields keep their empty defaults and
		// onPostExecute never runs.
		if (NetUtils.isNetworkConnected(this)) {
			new get_topstory_detail().execute();
		} else {
			NetUtils.showNoInternet(this);
		}


		// bookmark_selector picks the request: 0 sends an add request and 1 sends a remove
		// request. Only a successful server response flips the selector and the button label, so a
		// failed request leaves the state unchanged.
		btn_bookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bookmark_selector == 0) {
					if (NetUtils.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {
						new create_bookmark().execute();
					} else {
						NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
					}
				} else {
					if (NetUtils.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {
						new remove_bookmark().execute();
					} else {
						NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
					}
				}
			}
		});

		// The menu dialog is built from scratch on each tap, with a new Dialog, a new layout and
		// new listeners. Nothing from an earlier dialog is reused apart from the fields being
		// reassigned.
		ib_menu.setOnClickListener(new View.OnClickListener() {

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
				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);
				// hide logout when no user is logged in
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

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

				// Click listener for Reading Test and GK Test
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);

				// The test-menu buttons, together with contact and cat_lab_test, set
				// FLAG_ACTIVITY_CLEAR_TOP. The other destinations start without it, and every
				// destination finishes this activity.
				btn_readingtest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_gktest = (Button) dialog
						.findViewById(R.id.btn_gktest);

				btn_gktest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				// Click listener for Archive Test
				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);

				btn_archivetest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				// Click listener for Remote Aptitude Test
				Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);

				btn_remotetest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				// Click listener for Subject Wise Test
				Button btn_subjecttest = (Button) dialog
						.findViewById(R.id.btn_subjecttest);

				btn_subjecttest.setOnClickListener(new View.OnClickListener() {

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
				cat_lab_test.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				// Contact, planetk, economydata, whoswho, newsletters, glossary and topstories
				// only navigate when the device is connected, and otherwise show the no-internet
				// notice and leave the dialog open.
				contact.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {

							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
						}

					}
				});

				planetk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {

							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
						}

					}
				});

				economydata.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils
								.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);

							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
						}

					}
				});

				whoswho.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {

							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);

							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
						}
					}
				});

				logout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout overwrites the five stored member keys with empty strings instead
						// of removing them, so later reads with a default of empty give the same
						// logged-out result.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Famous_Profile_Archive_Timeperiod_Details.this);

						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");

						// commit writes synchronously, so the cleared values are stored before
						// Tcc_Menu starts and reads them.
						e.commit();

						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();

						// The dialog is dismissed after finish because it still belongs to this
						// activity and would otherwise stay attached to a finishing window.
						dialog.dismiss();
					}
				});

				// Closing the menu starts VibrateService just as opening it does, then only
				// dismisses the dialog without navigating.
				ib_cross.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {

							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);

							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
						}
					}
				});

				glossary.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {

							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
						}
					}
				});

				topstories.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils
								.isNetworkConnected(Famous_Profile_Archive_Timeperiod_Details.this)) {

							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);

							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Famous_Profile_Archive_Timeperiod_Details.this);
						}

					}
				});

				// Question bank, famous profile, notice board, new batches, schedule and
				// announcement navigate without a network check.
				questionbank.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);

						startActivity(in);
						finish();

					}
				});

				famousprofile.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);

						startActivity(in);
						finish();

					}
				});

				noticeboard.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});

				newbatches.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();

					}
				});

				schedule.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				// The dialog is shown only after every listener is attached, so no button can be
				// tapped before it has a handler.
				dialog.show();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to the time-period list with the same year, month and batch extras, so the
		// list reopens on the filter the user came from.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // code for system's back button
			Intent i = new Intent(getApplicationContext(),
					Famous_Profile_Archive_Timeperiod.class);
			i.putExtra("selected_year", selected_year);
			i.putExtra("selected_month_id", selected_month_id);
			i.putExtra("batch_id", batch_id);
			startActivity(i);
			finish();

		}

		// The event is still passed to the superclass after the list screen is started and this
		// activity is finished.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds the views of the famous_profile_archive_details layout. The menu buttons are not bound
	 * here because they live in the dialog layout.
	 */
	private void initialize() {

		tv_short_description = (TextView) findViewById(R.id.tv_short_description);
		tv_long_description = (TextView) findViewById(R.id.tv_long_description);
		imv = (ImageView) findViewById(R.id.imv);
		btn_bookmark = (Button) findViewById(R.id.btn_bookmark);
		layout_button = (LinearLayout) findViewById(R.id.layout_button);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name=(TextView) findViewById(R.id.user_name);
	}

	/**
	 * Sends the add-bookmark request for row_id and userid. The server's Response value of "1" is
	 * the only outcome treated as success.
	 */
	public class create_bookmark extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		/**
		 * The URL is fixed when the task is constructed, so it captures row_id and userid as they
		 * are at that moment.
		 */
		String url = "http://api.example/famousprofile/AndroidFamousFrofile.aspx?type=AddBookMark&storyId="
				+ row_id + "&UserId=" + userid;

		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "Response";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(
						Famous_Profile_Archive_Timeperiod_Details.this);

				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark....");
				// Resetting the shared responce here stops a "1" left by an earlier request from
				// being read as success if this request fails.
				responce = "";
				mAlertDialog.show();
				// The progress dialog can be cancelled with back but not by touching outside it,
				// so a tap beside it cannot hide the progress indicator.
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The dialog may already be gone because setCancelable(true) lets the user dismiss
				// it while the request is still running.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// Anything other than exactly "1" counts as failure. This includes the empty
				// string left when the request threw or the reply had no POST element.
				if (!responce.equals("1")) {
					Toast.makeText(getApplicationContext(), "Bookmark Error",
							Toast.LENGTH_SHORT).show();
				} else {
					btn_bookmark.setText("Remove Bookmark");
					bookmark_selector = 1;
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// Every POST element overwrites responce, so when the reply has several, the last
				// one decides the result, and with none the value stays empty.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					responce = parser.getValue(e, TAG_RESPONCE).toString();
				}
			} catch (Exception e) {
				// doInBackground runs off the main thread, so the toast is posted to the UI
				// thread. onPostExecute still runs afterwards, and because responce stays empty it
				// also shows the bookmark error toast.
				runOnUiThread(new Runnable() {

					@Override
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
	 * Mirrors create_bookmark with the remove request type. Only a response of "1" resets the
	 * button to "Bookmark" and bookmark_selector to 0.
	 */
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		String url = "http://api.example/famousprofile/AndroidFamousFrofile.aspx?type=RemoveBookMark&storyId="
				+ row_id + "&UserId=" + userid;

		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "Response";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(
						Famous_Profile_Archive_Timeperiod_Details.this);

				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				// Cleared for the same reason as in create_bookmark, because both tasks share the
				// single responce field.
				responce = "";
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

				// Any response other than "1", including an empty one after a network failure,
				// leaves bookmark_selector at 1 and only shows the toast.
				if (responce.equals("1")) {
					btn_bookmark.setText("Bookmark");
					bookmark_selector = 0;

				} else {
					Toast.makeText(getApplicationContext(),
							"Already Bookmarked", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					responce = parser.getValue(e, TAG_RESPONCE).toString();
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					@Override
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
	 * Fetches the entry's details once, from onCreate. It stores the bookmark flag, the short and
	 * long text and the image name in the activity fields, then shows them and sets the initial
	 * bookmark state.
	 */
	public class get_topstory_detail extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		String url = "http://api.example/famousprofile/AndroidFamousFrofile.aspx?type=StoryDetails&strotyId="
				+ row_id + "&UserId=" + userid;

		private static final String TAG_POSTS = "POST";
		private static final String TAG_DESCRIPTION = "TopStoryDescription";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_IMAGE = "ImageDisplay";
		private static final String TAG_BOOKMARK = "Bookmark";

		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(
						Famous_Profile_Archive_Timeperiod_Details.this);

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
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// layout_button is made visible only here, after the detail request has finished,
				// whether it succeeded or not.
				layout_button.setVisibility(LinearLayout.VISIBLE);
				// If no POST element came back, these fields keep their empty defaults, so the
				// text views are cleared and DisplayImage gets an empty URL.
				tv_short_description.setText(short_description);
				tv_long_description.setText(description);
				imageLoader.DisplayImage(imageUrl, imv);
				// Only the exact string "0" means not bookmarked. Any other value, including the
				// empty default left after a failed request, shows "Remove Bookmark" and sets
				// bookmark_selector to 1.
				if (bookmark.equals("0")) {
					btn_bookmark.setText("Bookmark");
					bookmark_selector = 0;
				} else {
					btn_bookmark.setText("Remove Bookmark");
					bookmark_selector = 1;
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					// Values are read per POST element and overwritten on each pass of the loop,
					// so with several elements the last one supplies all four fields.
					bookmark = parser.getValue(e, TAG_BOOKMARK).toString();

					short_description = parser.getValue(e,
							TAG_SHORT_DESCRIPTION).toString();

					imageUrl = parser.getValue(e, TAG_IMAGE).toString();

					description = parser.getValue(e, TAG_DESCRIPTION)
							.toString();

					// image names may contain spaces; build the full image URL
					imageUrl = imageUrl.replace(" ", "%20");
					// The %20 encoding happens before the base path is prepended, so only spaces
					// in the file name are touched. For example, "a b.jpg" becomes "a%20b.jpg" and
					// is then appended to the Admin/Image folder path.
					imageUrl = "http://api.example/famousprofile/Admin/Image/"
							+ imageUrl;
				}
			} catch (Exception e) {
				// Any exception, from the network, from parsing or from a missing tag, lands here,
				// so the fields keep their earlier values and onPostExecute still runs after this
				// toast.
				runOnUiThread(new Runnable() {

					@Override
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
