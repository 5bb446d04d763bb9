/*
 * Shows archived top stories for the batch, year and month passed in as intent extras. onCreate
 * reads the stored login values, builds a query URL and fetches XML on a background thread. The
 * XML is parsed into one map per story, and the list is then bound to a LazyAdapter on the UI
 * thread. A menu button opens a navigation dialog whose buttons start other screens, mostly
 * finishing this one, and whose logout entry clears the stored login. Tapping a row forwards that
 * row's id plus the same three filters to Dialog_Topstory_Archive_Detail.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The fields hold state shared between onCreate, the background fetch thread, the dialog listeners
 * and the item-click handler, rather than passing it as parameters.
 */
public class Topstory_Archive_Details extends Activity {
	ListView list;
	LazyAdapter adapter;

	/**
	 * XML tag names. Each POST element becomes one row, and the same strings serve as the keys of
	 * that row's map handed to the adapter.
	 */
	static final String KEY_POST = "POST"; // parent node
	static final String KEY_ID = "ID";
	static final String KEY_TITLE = "ShortDescription";
	static final String KEY_THUMB_URL = "ImageDisplay";

	ImageButton ib_menu, ib_cross;
	Button economydata, whoswho, logout, planetk, newsletters, topstories,
			famousprofile, questionbank, glossary, noticeboard, newbatches,
			schedule, announcement, contact, cat_lab_test;
	LinearLayout logout_layout, logout_layout_line;
	Dialog dialog;
	/**
	 * The three filter values come from the intent, are encoded into the request URL, and are
	 * passed back out unchanged when a row is opened.
	 */
	String selected_year = "";
	String selected_month_id = "";
	String batch_id = "";
	String user_name = "";
	String first_name = "";
	final Context context = this;
	TextView tv_user_first_name, tv_id;
	/**
	 * Assigned in onCreate before the fetch thread starts, then read by that thread.
	 */
	String URL = "";
	String row_id = "";
	String userid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topstory_archive_detail);

		initialize();

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// MEM1, MEM3 and MEM_FIRST_NAME are among the keys the logout handler blanks, so an empty
		// value here means no one is logged in.
		userid = prefs3.getString("MEM3", "");

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs.getString("MEM1", "");
		first_name = prefs.getString("MEM_FIRST_NAME", "");

		selected_year = getIntent().getStringExtra("selected_year");
		selected_month_id = getIntent().getStringExtra("selected_month_id");
		batch_id = getIntent().getStringExtra("batch_id");

		Log.v("selected_year", selected_year);
		Log.v("selected_month_id", selected_month_id);
		Log.v("batch_id", batch_id);

		// The greeting is set only when a first name is stored; otherwise the layout's own text
		// stays.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> "
					+ "<i>" + first_name + "</i>"));
		}

		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The vibration service is started on each tap of the menu button and of the
				// dialog's close button.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// A new dialog is built on every menu tap, and the button fields are rebound to
				// that dialog's views each time.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);

				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);

				// Hide the logout entry when no user is logged in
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

				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an
						// existing instance of the target in the task, instead of stacking a
						// second copy. Only the test-related entries and contact set it.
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
						// Contact opens only when NetUtils reports a connection. Otherwise
						// NetUtils shows its no-internet notice and this screen stays open.
						if (NetUtils
								.isNetworkConnected(Topstory_Archive_Details.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Topstory_Archive_Details.this);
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
						// Logout blanks five keys and uses commit, which writes synchronously, so
						// the values are empty before Tcc_Menu starts. The empty MEM1 then hides
						// the logout entry on any later menu.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Topstory_Archive_Details.this);
						Editor e = prefs.edit();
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

				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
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
						Intent in = new Intent(
								getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				dialog.show();

			}
		});

		// Each value is URL-encoded so a space or an ampersand cannot split the query. For
		// example, a batch id of "A B" is sent as "A+B".
		URL = "http://archive-host.example/topstory/AdndroidTopStory.aspx?type=ArchiveByTime&batchId="
				+ encodeParam(batch_id) + "&yearId="
				+ encodeParam(selected_year) + "&monthId="
				+ encodeParam(selected_month_id) + "";

		// Filled only on the background thread and handed to the adapter after the loop ends. Rows
		// parsed before an exception are still kept and shown.
		final ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		new Thread(new Runnable() {
			public void run() {
		try {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(URL);
			Document doc = parser.getDomElement(xml);
			// Every POST element in the response is turned into one row, in document order.
			NodeList nl = doc.getElementsByTagName(KEY_POST);

			for (int i = 0; i < nl.getLength(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));

				// Only spaces are escaped in the image name before it is prefixed with the image
				// folder. For example, "top story.jpg" becomes ".../Admin/Image/top%20story.jpg".
				String thumb_url = parser.getValue(e, KEY_THUMB_URL)
						.toString().replace(" ", "%20");

				thumb_url = "http://archive-host.example/topstory/Admin/Image/"
						+ thumb_url;

				map.put(KEY_THUMB_URL, thumb_url);
				songsList.add(map);
			}

		} catch (Exception e) {
			// The fetch runs on a background thread, so this toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Network Error",
							Toast.LENGTH_LONG).show();
				}
			});
		}
		// Runs whether or not the fetch succeeded, so a failed load shows an empty list rather
		// than leaving the list without an adapter.
		runOnUiThread(new Runnable() {
			public void run() {
				adapter = new LazyAdapter(Topstory_Archive_Details.this, songsList);
				list.setAdapter(adapter);
			}
		});
			}
		}).start();

		// Assigned after the thread starts but before the posted runnable can read it.
		// runOnUiThread from a worker thread only queues the work, and the UI thread is busy in
		// onCreate until it returns.
		list = (ListView) findViewById(R.id.list);

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is read from the tapped row's tv_id view rather than looked up in
				// songsList by position, so it depends on the adapter putting the row id there.
				row_id = ((TextView) view.findViewById(R.id.tv_id)).getText()
						.toString();

				Intent Dialog_Topstory_Archive_Detail1 = new Intent(
						getApplicationContext(),
						Dialog_Topstory_Archive_Detail.class);
				// The year, month and batch are forwarded together with the row id so the detail
				// screen has all four values.
				Dialog_Topstory_Archive_Detail1.putExtra("row_id", row_id);
				Dialog_Topstory_Archive_Detail1.putExtra("selected_year",
						selected_year);
				Dialog_Topstory_Archive_Detail1.putExtra("selected_month_id",
						selected_month_id);
				Dialog_Topstory_Archive_Detail1.putExtra("batch_id", batch_id);
				startActivity(Dialog_Topstory_Archive_Detail1);
				// This screen finishes after starting the detail activity, so it is not left on
				// the back stack.
				finish();
			}
		});

	}

	/**
	 * String.valueOf turns null into the text "null" instead of throwing, so a missing extra is
	 * sent as that word. UTF-8 is always available in Java, so the fallback that returns the raw
	 * value is not expected to be reached.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Must run before the rest of onCreate, because the greeting and the menu listener use the two
	 * views bound here.
	 */
	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// Back opens Topstories_First and finishes this screen, rather than returning to whatever
		// screen started it. Every key, back included, is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Topstories_First.class);
			startActivity(i);
			finish();
		}

		return super.onKeyDown(keyCode, keyEvent);
	}
}
