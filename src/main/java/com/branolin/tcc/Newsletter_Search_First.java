/*
 * Shows the results of a newsletter search. The search text comes from the launching Intent and
 * the saved user id is read from default SharedPreferences. onCreate reads both and wires a menu
 * button that builds a navigation dialog, then starts get_search_list only when a network
 * connection exists. That task shows a progress dialog, downloads and parses the XML on a
 * background thread into menuItems, and on the UI thread binds those maps to the ListView. Tapping
 * a row opens Newsletter_Search_Details with the row's two hidden ids. search_query and userid
 * must be set before the task object is created, because its url field is built when the object is
 * constructed.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Newsletter_Search_First extends Activity {

	ListView lv_newsletter_search;
	ImageButton ib_menu;
	TextView tv_user_first_name;
	/**
	 * Navigation dialog currently on screen; a fresh one is created on every menu tap, and the
	 * inner listeners dismiss whichever instance is stored here.
	 */
	Dialog dialog;

	Button planetk, economydata, whoswho, logout, newsletters, topstories,
			famousprofile, questionbank, glossary, noticeboard, newbatches,
			schedule, announcement, contact, cat_lab_test;

	ImageButton ib_cross;
	LinearLayout logout_layout, logout_layout_line;
	ListAdapter adapter;
	/**
	 * Holds a single drawable id, read as flags[0] for every parsed row, so it must be filled
	 * before the background task runs.
	 */
	int[] flags;
	/**
	 * Login details copied from preferences in onCreate; an empty user_name hides the logout row
	 * in the menu, and userid becomes part of the request URL.
	 */
	String user_name = "", first_name = "", userid = "";
	/**
	 * Row data for the list: filled on the background thread, then handed to the SimpleAdapter in
	 * onPostExecute; each map holds one POSTS element.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	int u = 1;
	/**
	 * Replaced in onCreate by the Intent extra before load_list runs, so the task's URL uses that
	 * value.
	 */
	String search_query = "";
	/**
	 * Kept so the anonymous listeners can pass the Activity itself to the Dialog constructor.
	 */
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the headlines layout; the search results go into its lv_this_weeks_headlines
		// list.
		setContentView(R.layout.this_weeks_headlines);

		// Must run before the views are used below; the welcome text and the menu listener both
		// need the fields it fills.
		initialize();

		// Read before load_list so the task's URL, built when the task is constructed, picks it
		// up.
		search_query = getIntent().getStringExtra("search_query");

		// HEADLINES
		flags = new int[] { R.drawable.newsletters2 };

		// ******** getting saved user details
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Each key defaults to an empty string, so a user who never logged in gets "" for all
		// three values.
		user_name = preferences.getString("MEM1", "");
		first_name = preferences.getString("MEM_FIRST_NAME", "");
		userid = preferences.getString("MEM3", "");

		// The greeting is only set when a first name was saved; otherwise the layout's default
		// text stays.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		}

		// Each tap starts VibrateService and builds a new dialog from nevigation_dialog, looking
		// up every button again.
		ib_menu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				// Built from the Activity context rather than the application context, since a
				// Dialog needs a window owned by an Activity.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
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

				// HIDE LOGOUT BUTTONS IF USER IS NOT LOGGED IN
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

				// The test buttons are local variables, used only to attach a listener that opens
				// their screen and finishes this one.
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// CLEAR_TOP reuses an existing instance of the target in the back stack
						// and removes the screens above it, instead of stacking another copy.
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

				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Contact is the only menu entry that checks connectivity first; without a
						// connection the message is shown and the menu stays open.
						if (NetUtils.isNetworkConnected(Newsletter_Search_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Newsletter_Search_First.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				// Logout overwrites all five login keys with empty strings instead of removing
				// them, so later reads that default to "" see the same result.
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// SET EMPTY STRING TO LOGGING PREFERENCES
						SharedPreferences sharedPrefs = PreferenceManager
								.getDefaultSharedPreferences(Newsletter_Search_First.this);
						Editor editor = sharedPrefs.edit();
						editor.putString("MEM1", "");
						editor.putString("MEM2", "");
						editor.putString("MEM_BATCH_ID", "");
						editor.putString("MEM3", "");
						editor.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so the cleared values are stored before
						// Tcc_Menu starts and reads them.
						editor.commit();

						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						// The dialog is dismissed explicitly so it does not outlive the finishing
						// Activity's window.
						dialog.dismiss();
					}
				});

				// The cross button only closes the menu, with the same vibration as opening it; no
				// screen change.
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
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						// From question bank down to announcements, these intents set no CLEAR_TOP
						// flag, so the target is started as a new instance on top of the back
						// stack.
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

				// The dialog is shown only after every listener is attached, so no button can be
				// tapped before it is wired.
				dialog.show();

			}
		});

		// Without a connection the task never starts, so the list stays empty and only the
		// no-internet message appears.
		if (NetUtils.isNetworkConnected(this)) {
			load_list();
		} else {
			NetUtils.showNoInternet(this);
		}

	}// END OF ONCREATE

	/**
	 * Back goes to Newsletter_First with CLEAR_TOP and closes this screen instead of returning to
	 * whatever started it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(getApplicationContext(),
					Newsletter_First.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

		}

		// Every key, Back included, is still passed on to the default Activity handling after the
		// check above.
		return super.onKeyDown(keyCode, event);
	}

	/** Starts the list's request; This_Weeks_Headlines lists this week's items instead. */
	void load_list() {
		// A new task object is needed on each call, because an AsyncTask instance can be executed
		// only once.
		new get_search_list().execute();
	}

	/**
	 * Looks up the views from the layout set in onCreate; it must run after setContentView, or
	 * findViewById returns null.
	 */
	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		lv_newsletter_search = (ListView) findViewById(R.id.lv_this_weeks_headlines);
	}

	/**
	 * Loads search results in three steps: progress dialog, background download and parse, then
	 * list binding on the UI thread.
	 */
	public class get_search_list extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;
		// search text is URL-encoded so spaces and '&' don't break the query
		String url = "http://www.school-portal.example/newsletter/AndroidNewslwtter.aspx?type=Search&quary="+ Uri.encode(search_query) + "&userId=" + userid;

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		// ALL XML NODES
		// *** tab newsletters
		private static final String TAG_POSTS = "POSTS";

		/**
		 * These constants are both XML element names read from each POSTS node and the map keys
		 * that SimpleAdapter binds to row views.
		 */
		private static final String TAG_ID = "ID";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_IMAGE = "";
		private static final String TAG_CATEGORY_NO = "CategoryNo";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any exception here is swallowed, so a failed dialog setup does not stop the
			// download.
			try {
				mAlertDialog = new ProgressDialog(Newsletter_Search_First.this);

				// set the message to display
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");

				// show the alert dialog
				mAlertDialog.show();
				// Back can cancel the dialog because it is cancelable, but taps outside it cannot.
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// If the progress dialog was never created, this throws, and the catch below logs
				// the error instead of building the list.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// If the background step failed, menuItems stays empty, so "No Records Available"
				// appears after the "Network Error" toast.
				if (menuItems.size() > 0) {
					// The key array and the view id array are matched by position: the image value
					// goes to iv_image, ShortDescription to tv_category_name, ID to tv_category_id
					// and CategoryNo to tv_category_id2.
					adapter = new SimpleAdapter(
							Newsletter_Search_First.this,
							menuItems, // Menu items
							R.layout.this_weeks_headlines_list,
							new String[] { TAG_IMAGE, TAG_SHORT_DESCRIPTION,
									TAG_ID, TAG_CATEGORY_NO }, // map keys
							new int[] { R.id.iv_image, R.id.tv_category_name,
									R.id.tv_category_id, R.id.tv_category_id2 });
					// Adding menuItems into listview
					lv_newsletter_search.setAdapter(adapter);
					// click event on list items

					lv_newsletter_search
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(
										AdapterView<?> parent,
										final View view, int position, long id) {

									// The ids are read back from the tapped row's TextViews, not
									// from menuItems, so they carry whatever text the adapter
									// bound there.
									String category_id = ((TextView) view
											.findViewById(R.id.tv_category_id))
											.getText().toString();

									String category_id2 = ((TextView) view
											.findViewById(R.id.tv_category_id2))
											.getText().toString();

									// The details screen is started without finishing this one, so
									// Back from it returns to these results.
									Intent Newsletter_Search_Details = new Intent(
											getApplicationContext(),
											Newsletter_Search_Details.class);

									Newsletter_Search_Details.putExtra(
											"category_id", category_id);
									Newsletter_Search_Details.putExtra(
											"category_id2", category_id2);
									startActivity(Newsletter_Search_Details);
								}
							});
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
				// Runs off the UI thread; any failure in fetching or parsing, including a null
				// document, ends in the catch below.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element

				// Each POSTS element becomes one list row, in document order; zero matches leave
				// menuItems unchanged.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					String id = parser.getValue(e, TAG_ID).toString();
					String short_description = parser.getValue(e,
							TAG_SHORT_DESCRIPTION).toString();
					String CategoryNo = parser.getValue(e, TAG_CATEGORY_NO)
							.toString();

					// The drawable id is stored as a decimal string; SimpleAdapter converts a
					// numeric string bound to an ImageView back into a resource id.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					map.put(TAG_SHORT_DESCRIPTION, short_description);
					map.put(TAG_ID, id);
					map.put(TAG_CATEGORY_NO, CategoryNo);

					// adding HashList to ArrayList
					menuItems.add(map);
					u++;
				}
			} // end of try
			catch (Exception e) {
				// Toasts must be posted from the UI thread, and doInBackground runs on a worker
				// thread; rows added before the failure remain in menuItems.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The result is unused: onPostExecute reads the shared menuItems list instead.
			return null;
		}// end of doInBackground
	}

}
