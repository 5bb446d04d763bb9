/*
 * Shows the announcements for the signed-in member's batch as a list, and offers a pop-up menu
 * that leads to the app's other screens. onCreate reads the member's name and batch id from
 * default shared preferences. If the device is online it starts the get_announcement task. That
 * task downloads and parses XML into menuItems on a background thread, then binds menuItems to the
 * ListView once back on the UI thread. Tapping a row passes that row's long description to
 * Notice_Board_Announcement_Second. Most menu entries open another screen and finish this one, and
 * the back key returns to Notice_Board_Menu.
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

public class Notice_Board_Announcement_First extends Activity {

	TextView tv_category_name, tv_category_id, tv_category_long_description,
			tv_user_first_name;
	Button cat_lab_test, planetk, economydata, logout, newsletters, topstories,
			questionbank, noticeboard, announcement, newbatches, whoswho,
			famousprofile, glossary, schedule, contact, btn_viewall;
	ImageButton ib_cross, ib_menu;
	Dialog dialog;
	ListView lv_announcement;
	/**
	 * One map per parsed POSTS element, keyed by the task's tag constants; filled in
	 * doInBackground and handed to the SimpleAdapter in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	LinearLayout logout_layout, logout_layout_line;
	/**
	 * An empty user_name means no member is stored, which hides the logout row in the menu;
	 * batch_id feeds the request URL of get_announcement.
	 */
	String user_name = "", first_name = "", batch_id = "";
	/**
	 * Holds a single drawable id, and every list row's image entry is set from flags[0].
	 */
	int[] flags;
	/**
	 * Kept so listeners can build the Dialog, because inside an anonymous listener "this" is the
	 * listener rather than the activity.
	 */
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_announcement_first);
		// Must run after setContentView and before any listener is attached below, because it
		// assigns the views those calls use; otherwise they would still be null.
		initialize();
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The empty-string defaults apply when a key was never stored or was blanked by logout.
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		// Must be read before the task is constructed, because the task's url field appends
		// batch_id when the task object is created; for batch id "12" the query ends in
		// batchID=12.
		batch_id = prefs3.getString("MEM_BATCH_ID", "");

		flags = new int[] { R.drawable.anno };

		// When offline no task is started, so the list stays empty and only the no-internet
		// message is shown.
		if (NetUtils.isNetworkConnected(this)) {
			new get_announcement().execute();
		} else {
			NetUtils.showNoInternet(this);
		}

		/*
		 * User Name
		 */
		if (!first_name.equals("")) {
			// Renders "Welcome" in bold followed by the member's first name in italics; the name
			// line keeps its layout text when first_name is empty.
			tv_user_first_name
					.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name
							+ "</i>"));
		}

		btn_viewall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
					Intent Notice_Board_Announcement_First_Viewall = new Intent(
							Notice_Board_Announcement_First.this,
							Notice_Board_Announcement_First_ViewAll.class);
					startActivity(Notice_Board_Announcement_First_Viewall);
					// Finishing here means the view-all screen replaces this one instead of
					// stacking above it.
					finish();
				} else {
					NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
				}

			}
		});

		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// A new dialog is built on every menu tap and stored in the field, so the dismiss
				// calls in the listeners below act on the most recently shown one.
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

				// With no stored member, both the logout row and its divider line are removed from
				// the layout.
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

				/*
				 * Reading Test
				 */
				btn_readingtest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// CLEAR_TOP removes any activities above an existing instance of the
						// target in the task; this screen is then finished so it is not left
						// behind.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);

				/*
				 * Gk Test
				 */
				btn_gktest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);

				/*
				 * Archive Test
				 */
				btn_archivetest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);

				/*
				 * Real Exam Test Click Listener
				 */
				btn_remotetest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);

				/*
				 * Subject Test
				 */
				btn_subjecttest.setOnClickListener(new OnClickListener() {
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
						// Entries that need the network check connectivity first; when offline the
						// dialog stays open and only the no-internet message appears.
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
						}

					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
						}

					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
						}

					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
						}

					}
				});

				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout overwrites the stored member keys with empty strings. commit
						// writes them synchronously, so Tcc_Menu, started next, already sees the
						// cleared values.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Notice_Board_Announcement_First.this);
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
						// Dismissing the dialog keeps it from outliving the finished activity's
						// window.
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
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
						}

					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
						}

					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_First.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_First.this);
						}

					}
				});

				// Unlike the entries above, this one and famous profiles start their screen
				// without a connectivity check.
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

				// This entry, new batches and schedule start their screen without CLEAR_TOP,
				// though each still finishes this activity.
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

				// This screen is already the announcement list, so this entry only closes the
				// menu.
				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();
			}
		});

		lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int arg2, long arg3) {
						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						try {
							// The description is read from the tapped row's TextView rather than
							// from menuItems. This works because the adapter binds the
							// long-description key to that view id; any failure is caught and
							// logged, and nothing is opened.
							String Description = ((TextView) view
									.findViewById(R.id.tv_category_long_description))
									.getText().toString();

							Intent myintent = new Intent(
									Notice_Board_Announcement_First.this,
									Notice_Board_Announcement_Second.class);
							myintent.putExtra("Description", Description);
							// This activity is not finished here, so back from the detail screen
							// returns to this list.
							startActivity(myintent);

						} catch (Exception e) {
							Log.v("Error", e.toString());
						}
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back always leads to Notice_Board_Menu and finishes this screen; the key event is still
		// passed to the superclass and its result returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Notice_Board_Menu.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Looks up views in the activity's content layout, so it depends on setContentView having been
	 * called first.
	 */
	private void initialize() {
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		tv_category_long_description = (TextView) findViewById(R.id.tv_category_long_description);

		lv_announcement = (ListView) findViewById(R.id.lv_announcement);

		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		btn_viewall = (Button) findViewById(R.id.btn_viewall);

	}

	/**
	 * Runs onPreExecute on the UI thread to show a progress dialog, doInBackground on a worker
	 * thread to fetch and parse, then onPostExecute on the UI thread to bind the results. The
	 * results reach the UI only through the outer menuItems field, since all three steps use Void.
	 */
	public class get_announcement extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;

		/**
		 * POSTS names the element that holds one announcement. The other tags are child element
		 * names, and they also serve as map keys and as the adapter's "from" keys, so the three
		 * uses must stay identical.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_IMAGE = "";
		private static final String TAG_CATEGORY_ID = "Id";
		private static final String TAG_CATEGORY_NAME = "ShortDescriptio";

		private static final String TAG_LONG_DESCRIPTION = "LongDescription";

		/**
		 * The URL is fixed when the task is instantiated in onCreate, so a later change to
		 * batch_id does not affect a task that already exists.
		 */
		String url = "http://portal.example/TCCAndroid.aspx?type=AnnouncementByBatchID&batchID="
				+ batch_id;

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(
						Notice_Board_Announcement_First.this);
				// The progress dialog can be cancelled with back but not by touching outside it;
				// cancelling only hides it and does not stop the task.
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
				// The progress dialog is closed before anything else, so it disappears even when
				// the list turns out empty.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list shows a toast instead. After a download or parse failure both
				// toasts appear: first "Network Error" from the worker, then "No Records
				// Available" here.
				if (menuItems.size() > 0) {

					// The from and to arrays pair up by position: the short description goes to
					// tv_category_name, the id to tv_category_id, the long description to
					// tv_category_long_description, and the image entry to iv1. For an ImageView,
					// SimpleAdapter parses the string value as a resource id.
					adapter = new SimpleAdapter(
							Notice_Board_Announcement_First.this,
							menuItems,
							R.layout.list_notice_board_announcement_first,
							new String[] { TAG_CATEGORY_NAME,
									TAG_CATEGORY_ID, TAG_LONG_DESCRIPTION,
									TAG_IMAGE },
							new int[] { R.id.tv_category_name,
									R.id.tv_category_id,
									R.id.tv_category_long_description, R.id.iv1 });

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
				XMLParser parser = new XMLParser();

				// Any exception in this block stops the loop. Rows already added to menuItems
				// before the failure remain and are still shown.
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Each POSTS element becomes one list row, in document order.
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);

					// adding each child node to HashMap key => value
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID)
							.toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME)
							.toString();
					String long_description = parser.getValue(e,
							TAG_LONG_DESCRIPTION).toString();

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name);
					map.put(TAG_LONG_DESCRIPTION, long_description);
					// The drawable id is stored as a string because SimpleAdapter binds string
					// data; it is parsed back into an id when the row is drawn.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					// Written on the worker thread; AsyncTask runs onPostExecute only after
					// doInBackground returns, so the UI thread reads a finished list.
					menuItems.add(map);
				}
			} catch (Exception e) {
				// A toast must be shown from the UI thread, so the error toast is posted there
				// from this worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();

					}
				});
			}
			// The return value is unused; results travel through menuItems instead.
			return null;
		}
	}

}
