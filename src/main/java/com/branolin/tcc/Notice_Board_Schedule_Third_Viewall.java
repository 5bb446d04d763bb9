/*
 * Shows a schedule description as HTML in a WebView and, in the background, loads the
 * sub-sub-categories of the sub category passed in the intent into a spinner. Choosing an entry
 * opens a further screen with that entry's description. onCreate reads the intent extras and
 * stored login preferences, and wires a menu button that builds a navigation dialog. It then
 * starts the get_shedule task and loads the HTML. The task fills three parallel lists owned by the
 * activity (names, ids, descriptions) off the UI thread, and onPostExecute binds the names to the
 * spinner. Most navigation targets are started with CLEAR_TOP and this activity finishes.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Notice_Board_Schedule_Third_Viewall extends Activity{
	/**
	 * These buttons are reassigned every time the menu dialog is built, so they always refer to
	 * views of the most recently created dialog.
	 */
	Button planetk, economydata, whoswho;
	Button newsletters, topstories, famousprofile, questionbank, glossary,
			logout;
	Button noticeboard, newbatches, schedule, announcement, contact;
	Button cat_lab_test;
	String sub_category_id = "";
	String description = "";
	WebView wv;
	/**
	 * category_Name is overwritten with the name picked in the spinner.
	 */
	String Category_ID = "", category_Name = "";
	Spinner spinner;
	int click_counter = 0;
	/**
	 * Stored login value under key MEM1; an empty string means no one is logged in, which hides
	 * the logout row in the menu.
	 */
	String user_name = "";
	ImageButton ib_menu, ib_cross;
	/**
	 * Replaced with a new Dialog on every menu tap; the logout and close handlers dismiss
	 * whichever dialog this field holds when they run.
	 */
	Dialog dialog;
	String first_name = "";
	TextView tv_user_first_name;
	final Context context = this;
	LinearLayout logout_layout, logout_layout_line, ll_spinner;
	/**
	 * Parallel lists: menuItems starts with the "Select" placeholder, so menuItems index n lines
	 * up with menuItems2 and menuItems3 index n-1. Example: two posts A and B give menuItems
	 * [Select, A, B] and menuItems3 [dA, dB].
	 */
	ArrayList<String> menuItems = new ArrayList<String>();
	ArrayList<String> menuItems2 = new ArrayList<String>();
	ArrayList<String> menuItems3 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_schedule_third_viewall);
		// Must run right after setContentView, because every later step uses the views it looks
		// up.
		initialize();
		// Must be read before get_shedule is constructed, since the task builds its url from this
		// field at construction time.
		sub_category_id = getIntent().getStringExtra("sub_category_id");
		description = getIntent().getStringExtra("description");
		Log.v("description", description);

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		// The greeting is set only when a first name is stored; otherwise the layout's own text
		// stays.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b>" + " <i>"
					+ first_name + "</i>"));
		}
		// Each tap starts VibrateService and builds a fresh dialog, so all listeners below are
		// attached to that instance's views.
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intentVibrate = new Intent(
						getApplicationContext(), VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window animation is set before the content view and before show, so it
				// applies when the dialog opens.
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
				// Logged-out users (empty MEM1) get no logout option or separator line.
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
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				// The test entries open without a network check, clear the activities above the
				// target, and finish this screen.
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
				// Contact and the content sections below check connectivity first; when offline
				// they only show the no-internet notice, and the dialog and this screen stay open.
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Third_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Third_Viewall.this);
						}

					}
				});
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Third_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Third_Viewall.this);
						}
					}
				});
				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Third_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Third_Viewall.this);
						}
					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Third_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Third_Viewall.this);
						}

					}
				});
				// Logout blanks every stored member key, including MEM1 and the first name, so
				// later screens read the user as logged out. commit writes synchronously before
				// Tcc_Menu starts. Unlike the other entries, no CLEAR_TOP flag is set.
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Notice_Board_Schedule_Third_Viewall.this);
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
				// Closes the menu without navigating, with the same vibration feedback as opening
				// it.
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intentVibrate2 = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);

						dialog.dismiss();

					}
				});
				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Third_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Third_Viewall.this);
						}

					}
				});
				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Third_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Third_Viewall.this);
						}

					}
				});
				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Third_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Third_Viewall.this);
						}

					}
				});

				// Question bank and famous profiles skip the network check that the other content
				// sections make.
				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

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

				// The notice board entries start their screens without CLEAR_TOP and then finish
				// this one.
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

		// The list fetch runs while the description is shown straight away; the WebView content
		// does not depend on the task.
		new get_shedule().execute();
		WebSettings settings = wv.getSettings();
		// NARROW_COLUMNS makes the WebView fit text columns to the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		String myHtmlString = description;
		// The description extra is rendered as HTML with an empty base URL.
		wv.loadDataWithBaseURL("", myHtmlString, "text/html", "UTF-8", "");
	}

	private void initialize() {
		wv = (WebView) findViewById(R.id.wv);
		spinner = (Spinner) findViewById(R.id.spinner);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		ll_spinner = (LinearLayout) findViewById(R.id.ll_spinner);
	}

	/**
	 * Fetches the schedule entries for sub_category_id and fills the activity's three lists, which
	 * onPostExecute binds to the spinner.
	 */
	public class get_shedule extends AsyncTask<Void, Void, Void> {
		/**
		 * Built once when the task object is created; changing sub_category_id later does not
		 * affect this instance.
		 */
		String url = "http://portal.example/TCCAndroid.aspx?type=ScheduleSubSubCategoryBySubCategory&SubCategoryId="
				+ sub_category_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_ID = "SubSubCategoryId";
		private static final String TAG_CATEGORY_NAME = "SubSubCategoryName";
		private static final String TAG_SUB_DESCRIPTION = "SubDescription";
		/**
		 * Progress dialog shown while the request runs.
		 */
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			menuItems.clear();
			menuItems2.clear();
			menuItems3.clear();
			try {
				mAlertDialog = new ProgressDialog(
						Notice_Board_Schedule_Third_Viewall.this);
				// Back can cancel the dialog, but touching outside it cannot.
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
				if (menuItems2.size() > 0) {
					ll_spinner.setVisibility(View.VISIBLE);
					spinner.setVisibility(View.VISIBLE);	
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Notice_Board_Schedule_Third_Viewall.this,
						android.R.layout.simple_spinner_item, menuItems);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				// Setting the adapter makes the spinner report its initial position 0, which the
				// guard below ignores.
				spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Position 0 is the "Select" placeholder, so it never launches anything.
						// Picking position 2 in [Select, A, B] gives name B and description
						// menuItems3.get(1).
						if (arg2 != 0) {
							category_Name = menuItems.get(arg2);
							// The description list has no placeholder, so its index is one less
							// than the spinner position.
							String Description = menuItems3.get(arg2 - 1);
							Intent i = new Intent(
									getApplicationContext(),
									Notice_Board_Schedule_Fourth_Viewall.class);
							// The next screen reads this under the capitalised key "Description".
							i.putExtra("Description", Description);
							startActivity(i);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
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
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// The placeholder is added only after the document has been fetched and parsed; if
				// that fails first, menuItems stays empty and the spinner gets no entries.
				menuItems.add("Select");
				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String SubSubCategoryId = parser.getValue(e,
							TAG_CATEGORY_ID).toString();
					String SubSubCategoryName = parser.getValue(e,
							TAG_CATEGORY_NAME).toString();
					String SubDescription = parser.getValue(e,
							TAG_SUB_DESCRIPTION).toString();

					menuItems.add(SubSubCategoryName);
					menuItems2.add(SubSubCategoryId);
					menuItems3.add(SubDescription);
				}
			} catch (Exception e) {
				// A Toast must be shown on the UI thread, so the error notice is posted there from
				// this background thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// There is no result value; onPostExecute reads the shared lists instead.
			return null;
		}
	}

}
