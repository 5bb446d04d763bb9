/*
 * Shows the signed-in user's list of archived CAT tests and a slide-in navigation menu. onCreate
 * reads the stored credentials from default shared preferences. If the network check passes, it
 * runs get_test_lists: its background step fetches and parses an XML test list into menuItems, and
 * its UI step binds that list through listviewAdapter. Each row offers Load Test or Resume,
 * depending on a per-test, per-user preference flag, and opens Archive_Start_Test with the chosen
 * paper. The menu dialog and the back key send the user to other screens and finish this one.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Archive_Exam_Name extends Activity {

	/**
	 * One map per test, with keys "ID" and "GroupName". get_test_lists fills it, and it is handed
	 * by reference to listviewAdapter, so the adapter shows whatever this list holds.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	final Context context = this;
	Button schedule, announcement, contact, noticeboard, newbatches,
			questionbank, famousprofile, glossary, topstories, newsletters,
			logout, cat_lab_test, btn_yes, btn_no, btn_ok, planetk,
			economydata, whoswho, btn_share, btn_information;

	ListAdapter adapter;
	LinearLayout logout_layout, logout_layout_line;
	ImageButton ib_cross, menu_button;
	ListView lv_test;
	private static final String TAG_GROUP_NAME = "GroupName";
	private static final String TAG_ID = "ID";
	Dialog dialog;
	int flags[];
	TextView tv_name;

	/**
	 * These start as empty strings, and each preference read below defaults to "", so a missing
	 * login yields empty strings rather than null in the request URL and in the logout-row check.
	 */
	String user_name = "", user_password = "", user_id = "", batch_id = "",
			first_name = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_exam_name);

		initialize();

		// These reads must stay before the get_test_lists construction below, because the task
		// builds its URL from user_name and user_password when it is created.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_id = prefs.getString("MEM3", "");
		batch_id = prefs.getString("MEM_BATCH_ID", "");
		user_password = prefs.getString("MEM2", "");
		user_name = prefs.getString("MEM1", "");
		first_name = prefs.getString("MEM_FIRST_NAME", "");

		// The name is wrapped in bold and italic HTML markup and rendered through Html.fromHtml.
		// With no stored first name, the TextView keeps whatever text the layout gives it.
		if (!first_name.equals("")) {
			tv_name.setText(Html.fromHtml("<b>Welcome</b> " + "<i>"
					+ first_name + "</i>"));
		}
		btn_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(),
						Information_Of_Tcc.class);
				startActivity(in);
			}
		});

		// Sends a fixed plain-text message through the system chooser, so the user picks the
		// receiving app.
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);

				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"EXAMPLE LEARNING Online Test App for Android Download link-https://play.google.com/store/apps/details?id=com.vts.tcconlinetest");

				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));

			}
		});

		// The list is loaded once per onCreate. Without a connection only a toast appears, and
		// lv_test stays empty until the screen is created again.
		if (CFabUtils.isNetworkConnected(this)) {
			new get_test_lists().execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Check Internet Connectivity", Toast.LENGTH_LONG).show();
		}

		menu_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts VibrateService and builds a fresh Dialog. Every view field below
				// is therefore looked up again and rebound to the new dialog's buttons.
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
				// An empty user_name means no stored login, so the logout row and its divider line
				// are removed from the menu.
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

				noticeboard = (Button) dialog
						.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog
						.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);

				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance
						// of the target so it comes to the top. finish() then removes this screen
						// either way.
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

				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reopens this same screen, which reruns onCreate and reloads the list
						// from the server.
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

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

				cat_lab_test = (Button) dialog
						.findViewById(R.id.cat_lab_test);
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

				contact.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the network-backed entries check connectivity first. When offline,
						// NetUtils.showNoInternet is called and this screen stays open.
						if (NetUtils.isNetworkConnected(Archive_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Exam_Name.this);
						}
					}
				});

				// This entry only closes the menu, leaving the user on the current screen.
				planetk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				economydata.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Archive_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Exam_Name.this);
						}

					}
				});
				whoswho.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Archive_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Exam_Name.this);
						}
					}
				});
				logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Archive_Exam_Name.this);
						// Blanks all five login keys that onCreate reads. commit() writes
						// synchronously, so the cleared values are already stored when Tcc_Menu
						// starts.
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
				// Closing the menu with the cross also starts VibrateService, just as opening it
				// does.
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
						if (NetUtils.isNetworkConnected(Archive_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Exam_Name.this);
						}
					}
				});
				glossary.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Archive_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Exam_Name.this);
						}
					}
				});
				topstories.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Archive_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Archive_Exam_Name.this);
						}
					}
				});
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
								Notice_Board_Announcement_First.class);
						startActivity(in);
						finish();
					}
				});

				// The dialog is shown only after every button in it has its listener attached.
				dialog.show();
			}
		});
	}

	private void initialize() {
		lv_test = (ListView) findViewById(R.id.lv_test);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_share = (Button) findViewById(R.id.btn_share);
		menu_button = (ImageButton) findViewById(R.id.menu_button);
		btn_information = (Button) findViewById(R.id.btn_information);
	}

	/**
	 * Fetches the archive test list off the UI thread: onPreExecute shows a progress dialog,
	 * doInBackground fills menuItems, and onPostExecute hides the dialog and binds the list. The
	 * url field is an initializer, so it captures the credentials when the task is constructed.
	 * Uri.encode percent-escapes them so characters such as & or spaces cannot split the query
	 * string.
	 */
	public class get_test_lists extends AsyncTask<Void, Void, Void> {
		// url to make request
		String url = "http://www.exams.example/androidtestplatform/AndroidCATArchive.aspx?type=ViewTest"
				+ "&UserName=" + Uri.encode(user_name) + "&Password="
				+ Uri.encode(user_password);

		private static final String TAG_POSTS = "Posts";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog can be cancelled with the back key but not by touches outside it. Any
				// exception while showing it is swallowed here; if the dialog was never created,
				// that surfaces later inside onPostExecute's catch.
				mAlertDialog = new ProgressDialog(Archive_Exam_Name.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading test list...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {

			}
		}

		public AlertDialog mAlertDialog;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Logs only the part of url before "&Password=", which url always contains, so the
			// password stays out of the log. For instance "...ViewTest&UserName=a&Password=b" logs
			// "...ViewTest&UserName=a".
			try {
				// log the request without the password
				Log.v("Test List url",
						url.substring(0, url.indexOf("&Password=")));
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// An empty list is reported as no authorization. This also happens after a failed
				// download, since doInBackground then adds nothing, so the user sees "Network
				// Error" followed by this message.
				if (menuItems.size() > 0) {
					listviewAdapter adapter = new listviewAdapter(
							Archive_Exam_Name.this, menuItems);
					lv_test.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(),
							"User not authorized to give test",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Runs on a worker thread. menuItems is read only afterwards in onPostExecute, which
		 * AsyncTask runs after this method returns.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL

				// Every "Posts" element becomes one row. A document with no such elements leaves
				// menuItems unchanged, while a parse failure jumps to the catch below.
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(
						TAG_POSTS);

				// looping through all post nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					// Each element's ID and GroupName children are copied into a fresh map, so
					// every row holds its own values.
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					String cat_id = parser.getValue(e, TAG_ID)
							.toString();
					String cat_name = parser.getValue(e,
							TAG_GROUP_NAME).toString();
					map.put(TAG_ID, cat_id);
					map.put(TAG_GROUP_NAME, cat_name);

					// Adding menu items to the ArrayList
					Archive_Exam_Name.this.menuItems.add(map);
				}

			} catch (Exception e) {
				// The toast is posted to the UI thread because this method runs on a worker
				// thread.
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
	 * Adapts menuItems to rows of list_exam_name. getCount and getItem read the list passed to the
	 * constructor directly, so rows reflect that same list object.
	 */
	public class listviewAdapter extends BaseAdapter {

		public ArrayList<HashMap<String, String>> list;

		Activity activity;

		public listviewAdapter(Activity activity,
				ArrayList<HashMap<String, String>> list) {
			super();
			this.activity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = activity.getLayoutInflater();

			ViewHolder holder;

			// Row views are recycled. A new row is inflated, and its child views cached in a
			// ViewHolder tag, only when convertView is null.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.list_exam_name, null);

				holder = new ViewHolder();
				holder.btn_start = (Button) convertView
						.findViewById(R.id.btn_start);

				holder.tv_category_name = (TextView) convertView
						.findViewById(R.id.tv_category_name);

				holder.tv_category_id = (TextView) convertView
						.findViewById(R.id.tv_category_id);

				holder.tv_main_cat_name = (TextView) convertView
						.findViewById(R.id.tv_main_cat_name);
				holder.tv_downcont = (TextView) convertView
						.findViewById(R.id.tv_downcont);

				convertView.setTag(holder);
			} else {

				// For a reused row, the cached holder avoids repeated findViewById calls. All
				// texts and the listener are set again below, so no values from the row's earlier
				// position remain.
				holder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, String> map = list.get(position);

			holder.tv_category_name.setText(map.get(TAG_GROUP_NAME));
			holder.tv_category_id.setText(map.get(TAG_ID));
			holder.tv_main_cat_name.setText("CAT Archive Tests");

			// The resume flag is stored under the test ID joined to user_id. For example, ID "12"
			// and user id "7" give the key "127". A value of "1" switches the row to Resume;
			// anything else, including an absent key, shows Load Test.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			String check_cat_id_user_id = prefs.getString(holder.tv_category_id
					.getText().toString() + user_id, "");
			if (check_cat_id_user_id.equals("1")) {
				holder.tv_downcont
						.setText("Click 'Resume' to continue test");
				holder.btn_start.setText("Resume");
			} else {
				holder.tv_downcont
						.setText("Click 'Load Test' to load test data");
				holder.btn_start.setText("Load Test");
			}

			// Replaces any listener left from the row's earlier position, so a recycled row always
			// starts the paper currently shown in it.
			holder.btn_start.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (CFabUtils
							.isNetworkConnected(Archive_Exam_Name.this)) {
						// The paper code and name come from the row's TextViews, which were set
						// from this position's map just above. They are passed to the next screen
						// as the "paper_code" and "test_name" extras.
						String paper_code = holder.tv_category_id
								.getText().toString();
						String test_name = holder.tv_category_name
								.getText().toString();
						Bundle bundle = new Bundle();
						bundle.putString("paper_code", paper_code);
						bundle.putString("test_name", test_name);
						Intent myintent = new Intent(
								Archive_Exam_Name.this,
								Archive_Start_Test.class);
						myintent.putExtras(bundle);
						startActivity(myintent);
						finish();
					} else {
						Toast.makeText(
								getApplicationContext(),
								"Check Internet Connectivity",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			Button btn_start;
			TextView tv_category_name, tv_main_cat_name, tv_category_id,
					tv_downcont;
		}
	}

	/**
	 * Back always opens Menu_Test_Platform and finishes this screen. Every key, back included,
	 * still goes on to the default handling in super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent menuTestPlatformIntent = new Intent(getApplicationContext(),
					Menu_Test_Platform.class);
			startActivity(menuTestPlatformIntent);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

}
