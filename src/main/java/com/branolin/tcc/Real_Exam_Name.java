/*
 * Shows the list of remote tests a signed-in user may take, loaded from a server as XML, and
 * offers a slide-in menu that leads to the app's other sections. onCreate reads the stored
 * credentials from the default shared preferences and wires the header buttons. When the network
 * is up it then starts get_test_lists, which must come after those reads because the task builds
 * its request URL from them when the task object is created. The task fills menuItems on a
 * background thread, and onPostExecute, on the UI thread, hands that list to listviewAdapter. Each
 * row's button passes the test's ID and name to Real_Start_Test; the menu dialog and the back key
 * both leave by starting another activity and finishing this one.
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
import android.view.View.OnClickListener;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The credentials read in onCreate are kept in instance fields so that the task, the adapter and
 * the menu's logout check can read them later.
 */
public class Real_Exam_Name extends Activity {
	// list of Menu items
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	// XML node keys
	private static final String TAG_ID = "ID";

	/**
	 * Together with TAG_ID, this names both the child element read from each Posts node and the
	 * HashMap key its text is stored under, so parsing in doInBackground and display in getView
	 * must use the same constants.
	 */
	private static final String TAG_GROUP_NAME = "GroupName";

	ListAdapter adapter;
	int[] flags;
	ListView lv_test;
	TextView tv_name;
	Button btn_share;
	ImageButton menu_button;
	ImageButton ib_cross;
	LinearLayout logout_layout;
	LinearLayout logout_layout_line;
	Dialog dialog;
	Button planetk, economydata, whoswho, logout, newsletters, topstories,
			famousprofile, questionbank, noticeboard, newbatches, schedule,
			announcement, contact, cat_lab_test,glossary;
	String user_name = "", user_password = "", user_id = "", batch_id = "",
			first_name = "";

	Button btn_information;
	Button btn_yes;
	Button btn_no;
	Button btn_ok;
	/**
	 * Kept as a final field so the anonymous menu listener can build its Dialog on this activity,
	 * while plain activity starts use the application context.
	 */
	final Context context = this;
	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_exam_name);

		initialize();
		// MEM1, MEM2 and MEM3 hold the user name, password and user ID as read here; a missing key
		// yields "" rather than null, so the later equals and length checks never see null.
		final SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_id = prefs3.getString("MEM3", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		user_password = prefs3.getString("MEM2", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		// An empty first name leaves the header text as the layout defines it; otherwise the name
		// is shown in italics after a bold greeting.
		if (!first_name.equals(""))
			tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name
					+ "</i>"));

		btn_information.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent information_of_tcc = new Intent(
						getApplicationContext(), Information_Of_Tcc.class);
				startActivity(information_of_tcc);
			}
		});
		// Sends a fixed plain-text message through the system chooser, so the user picks the
		// receiving app on every tap.
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"ACME LEARNING Online Test App for Android Download link-https://play.google.com/store/apps/details?id=com.vts.tcconlinetest");
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});

		// check Internet Connectivity
		if (CFabUtils.isNetworkConnected(this)) {
			// The task starts only when a connection exists; with no network the list stays empty
			// and is not retried until the activity is created again.
			new get_test_lists().execute();
		} else
			Toast.makeText(getApplicationContext(),
					"Check Internet Connectivity", Toast.LENGTH_LONG).show();
		// Each tap builds a new dialog and rebinds every menu button field, so those fields always
		// refer to the dialog currently shown.
		menu_button.setOnClickListener(new OnClickListener() {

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
				// An empty stored user name means nobody is logged in, so the logout entry and its
				// divider are set to GONE, which also frees their space in the menu.
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog
						.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary=(Button)dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				final Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// CLEAR_TOP reuses an existing instance of the target if one is already in
						// the task and closes whatever sits above it; finish then removes this
						// screen as well.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				final Button btn_gktest = (Button) dialog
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

				final Button btn_archivetest = (Button) dialog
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

				final Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Restarting this same activity discards the current list and runs
						// get_test_lists again with freshly read preference values.
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				final Button btn_subjecttest = (Button) dialog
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
						// Online sections are checked with NetUtils before leaving; when there is
						// no connection the user stays here and the menu stays open.
						if (NetUtils.isNetworkConnected(Real_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else
							NetUtils.showNoInternet(Real_Exam_Name.this);
					}
				});
				// This entry only closes the menu and leaves the current screen as it is.
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();
						} else
							NetUtils.showNoInternet(Real_Exam_Name.this);
					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else
							NetUtils.showNoInternet(Real_Exam_Name.this);
					}
				});

				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout blanks all five keys that onCreate reads; commit writes
						// synchronously, so Tcc_Menu, started next, already sees the cleared
						// values.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Real_Exam_Name.this);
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
						if (NetUtils.isNetworkConnected(Real_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else
							NetUtils.showNoInternet(Real_Exam_Name.this);
					}
				});
				
				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else
							NetUtils.showNoInternet(Real_Exam_Name.this);
					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Real_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else
							NetUtils.showNoInternet(Real_Exam_Name.this);
					}
				});

				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unlike the online sections above, this entry and the ones below start
						// without a connectivity check.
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
								Notice_Board_Announcement_First.class);

						startActivity(in);
						finish();

					}
				});

				dialog.show();
			}
		});

	}

	/**
	 * Must run after setContentView, because findViewById searches the layout set there; called
	 * earlier, every field here would be null.
	 */
	private void initialize() {
		lv_test = (ListView) findViewById(R.id.lv_test);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_share = (Button) findViewById(R.id.btn_share);
		menu_button = (ImageButton) findViewById(R.id.menu_button);
		btn_information = (Button) findViewById(R.id.btn_information);
	}

	/**
	 * Background Async Task that loads the test list over HTTP
	 * */
	public class get_test_lists extends AsyncTask<Void, Void, Void> {
		/**
		 * Each element with this name in the reply becomes one list row.
		 */
		private static final String TAG_POSTS = "Posts";
		public AlertDialog mAlertDialog;
		/**
		 * Built when the task object is constructed, not when it executes, so it captures the
		 * credential fields as they are at the moment of new get_test_lists(). Uri.encode escapes
		 * characters such as & or spaces so a value cannot split the query; for example the user
		 * name "a b" is sent as "a%20b".
		 */
		String url = "http://www.exam-portal.example/androidtestplatform/AndroidRealCAT.aspx?" + "type=ViewTest"
				+ "&UserName=" + Uri.encode(user_name) + "&Password=" + Uri.encode(user_password);

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// setCancelable(true) lets the back key dismiss the dialog, while taps outside it
				// are ignored; dismissing it does not stop the task.
				mAlertDialog = new ProgressDialog(Real_Exam_Name.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading test list...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception ex) {
			}
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// log the url without the password
				Log.v("Test List url", url.substring(0, url.indexOf("&Password=")));
				if (mAlertDialog.isShowing())
					mAlertDialog.dismiss();

				// An empty list covers both a reply with no Posts elements and a failed request;
				// in the failure case the user sees "Network Error" from doInBackground and then
				// this message as well.
				if (menuItems.size() > 0) {
					listviewAdapter adapter = new listviewAdapter(
							Real_Exam_Name.this, menuItems);
					lv_test.setAdapter(adapter);
				} else
					Toast.makeText(getApplicationContext(),
							"User not authorized to give test",
							Toast.LENGTH_SHORT).show();

			} catch (Exception ex) {
				Log.v("Error in onprogress :", ex.toString());
			}
		}

		/**
		 * getting the test list from url
		 * */
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				// getElementsByTagName searches the whole document at any depth in document order,
				// so rows appear in the order the server sent them.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					String cat_id = parser.getValue(e, TAG_ID).toString();
					String cat_name = parser.getValue(e, TAG_GROUP_NAME)
							.toString();
					map.put(TAG_ID, cat_id);
					map.put(TAG_GROUP_NAME, cat_name);

					// menuItems is written here on the worker thread and read in onPostExecute,
					// which AsyncTask runs only after doInBackground returns. If parsing fails
					// partway, the rows added so far stay in the list and are still shown.
					menuItems.add(map);

				}

				return null;
			} catch (Exception ex) {

				// Toasts are shown on the UI thread, so the error message is posted there instead
				// of being shown from the worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
				return null;
			}

		}

	}

	// Adapter ListView
	public class listviewAdapter extends BaseAdapter {
		Activity activity;
		public ArrayList<HashMap<String, String>> list;

		/**
		 * The adapter keeps the caller's list reference rather than a copy, so later changes to
		 * menuItems appear once the list view refreshes.
		 */
		public listviewAdapter(Activity activity,
				ArrayList<HashMap<String, String>> list) {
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
			ViewHolder holder;
			LayoutInflater inflater = activity.getLayoutInflater();

			// A row is inflated only when the list view offers no recycled view; a recycled row
			// brings its ViewHolder through the tag, which saves the five findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_exam_name, null);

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
			} else
				holder = (ViewHolder) convertView.getTag();
			HashMap<String, String> map = list.get(position);
			holder.tv_category_name.setText(map.get(TAG_GROUP_NAME));
			holder.tv_category_id.setText(map.get(TAG_ID));
			holder.tv_main_cat_name.setText("CAT Remote Tests");

			SharedPreferences prefs3 = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// The saved status is looked up under the test ID followed directly by the user ID;
			// for example, test "12" and user "345" give the key "12345". Only the exact value "1"
			// switches the row to Resume, and any other value, including a missing one, shows Load
			// Test.
			String batch_status = prefs3.getString(
					holder.tv_category_id.getText().toString() + user_id, "");

			if (batch_status.equals("1")) {
				holder.tv_downcont.setText("Click 'Resume' to continue test");
				holder.btn_start.setText("Resume");
			} else {
				holder.tv_downcont.setText("Click 'Load Test' to load test data");
				holder.btn_start.setText("Load Test");
			}

			// holder is assigned in either branch above, so a final copy is needed for the
			// anonymous listener. The listener reads the row's TextViews at click time, so a
			// recycled row reports the test it currently shows.
			final ViewHolder holder1 = holder;
			holder.btn_start.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (CFabUtils.isNetworkConnected(Real_Exam_Name.this)) {

						String paper_code = holder1.tv_category_id.getText()
								.toString();
						String test_name = holder1.tv_category_name.getText()
								.toString();
						// Real_Start_Test receives the test ID as paper_code and the title as
						// test_name in the intent's extras.
						Bundle bundle = new Bundle();
						bundle.putString("paper_code", paper_code);
						bundle.putString("test_name", test_name);

						Intent myintent = new Intent(Real_Exam_Name.this,
								Real_Start_Test.class);
						myintent.putExtras(bundle);
						startActivity(myintent);
						finish();

					} else
						Toast.makeText(getApplicationContext(),
								"Check Internet Connectivity",
								Toast.LENGTH_LONG).show();

				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_category_name, tv_category_id, tv_main_cat_name,
					tv_downcont;
			Button btn_start;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for Menu_Test_Platform instead of the previous screen; the event still goes
		// to the superclass afterwards, and other keys get only the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent Menu_Test_Platform1 = new Intent(getApplicationContext(),
					Menu_Test_Platform.class);
			startActivity(Menu_Test_Platform1);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

}
