/*
 * Lists the tests available to the signed-in user for one subject, and lets the user load or
 * resume one of them. On create it reads the stored login values and the subject code from the
 * launching intent. If a network is present, it starts get_test_lists, which fetches an XML list
 * off the main thread and parses each Posts element into a map in menuItems. That list is then
 * handed to listviewAdapter, and each row's button starts Subject_Start_Test with the chosen
 * test's code and the subject code. A menu button opens a navigation dialog whose entries start
 * other screens, and the back key returns to Subject_Select_Test with the same subject code.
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

public class Subject_Test_Exam_Name extends Activity {
	Button btn_information, btn_share;
	TextView tv_name;
	/**
	 * These keys are used when parsing the XML and again when getView reads each row map, so
	 * changing one of them changes both sides.
	 */
	private static final String TAG_ID = "ID";
	private static final String TAG_GROUP_NAME = "GroupName";

	ListView lv_test;
	ListAdapter adapter;

	/**
	 * The background task appends to this list and listviewAdapter keeps the same list instance,
	 * so the rows shown are exactly what doInBackground added.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Reassigned on every menu click, and the dialog's own listeners dismiss whichever dialog is
	 * current.
	 */
	Dialog dialog;

	/**
	 * Kept because inside the anonymous listeners "this" is the listener, not the activity that
	 * Dialog needs.
	 */
	final Context context = this;

	LinearLayout logout_layout, logout_layout_line;

	/**
	 * Filled in onCreate from preferences; an empty user_name means no login is stored, which
	 * hides the logout entry in the menu.
	 */
	String user_name = "", user_password = "", user_id = "", batch_id = "",
			paper_code = "", first_name = "", subject_id = "";

	Button cat_lab_test, planetk, economydata, whoswho, logout, newsletters,
			glossary, topstories, questionbank, famousprofile, noticeboard,
			newbatches, schedule, announcement, contact;

	ImageButton menu_button;

	Bundle bundle = new Bundle();

	ImageButton ib_cross;

	Button btn_yes, btn_no, btn_ok;

	int[] flags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize runs, because findViewById searches the
		// inflated content view.
		setContentView(R.layout.subject_test_exam_name);

		// Runs before any listener or text is set on btn_information, btn_share, menu_button or
		// tv_name, so those fields are not null afterwards.
		initialize();

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// MEM1, MEM2, MEM3, MEM_BATCH_ID and MEM_FIRST_NAME are the same keys the logout entry
		// blanks, so after logout every value read here is an empty string.
		user_id = prefs3.getString("MEM3", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		Log.v("user_id", user_id);
		user_password = prefs3.getString("MEM2", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// The greeting is only set when a first name is stored; Html.fromHtml turns the tags into
		// bold "Welcome" followed by the name in italics.
		if (!first_name.equals("")) {
			tv_name.setText(Html.fromHtml("<b>" + "Welcome" + "</b>" + " "
					+ "<i>" + first_name + "</i>"));
		}

		// Requires the launching intent to carry extras; this value is the subject code used in
		// the request URL, passed to Subject_Start_Test, and passed back on the back key.
		subject_id = getIntent().getExtras().getString("paper_code_sub");

		btn_information.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent information_of_tcc = new Intent(
						getApplicationContext(), Information_Of_Tcc.class);
				startActivity(information_of_tcc);
			}
		});

		// Sends a fixed plain-text message through the system chooser, so any app accepting
		// text/plain can receive it.
		btn_share.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(
						Intent.EXTRA_TEXT,
						"ACME ACADEMY Online Test App for Android Download link-https://play.google.com/store/apps/details?id=com.example.onlinetest");
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});

		/***************************************************************************************************
		 * *****************************************
		 ***************************************************************************************************
		 * ***************************************** CHECK INTERNET CONNECTION
		 * TO RUN THE APPLICATION
		 ***************************************************************************************************
		 ***************************************************************************************************/
		if (CFabUtils.isNetworkConnected(this)) {
			// The task is built only here, after user_id and subject_id are set, because its url
			// field is composed when the task object is constructed.
			new get_test_lists().execute();
		} else {
			// Without a connection the task never runs, so menuItems stays empty and the list
			// shows no rows.
			Toast.makeText(getApplicationContext(),
					"Check Internet Connectivity", Toast.LENGTH_LONG).show();
		}

		/***************************************************************************************************
		 * **********************
		 ***************************************************************************************************
		 * ********************** ON CLICK DIALOG WILL BE OPEN *
		 ***************************************************************************************************
		 ***************************************************************************************************/
		menu_button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// VibrateService is started on every menu open, and the cross button starts it
				// again on close.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				// A new dialog is built on each click, so every view lookup and listener below is
				// redone each time the menu opens.
				dialog = new Dialog(context);

				// The no-title feature has to be requested before setContentView, or Android
				// throws.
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

				// With no stored user name, both the logout row and its separator line are removed
				// from the layout.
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

				/***************************************************************************************************
				 * ********************************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO READING TEST ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// With CLEAR_TOP, if Reading_Test_Main is already in the task, the
						// activities above it are cleared; finish then drops this screen as well.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				/***************************************************************************************************
				 * ***************************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO GK TEST ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				/***************************************************************************************************
				 * ************************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO ARCHIEVE TEST ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				/***************************************************************************************************
				 * ********************************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO REAL EXAM TEST ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				/***************************************************************************************************
				 * ******************************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO SUBJECT EXAM TEST ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				Button btn_subjecttest = (Button) dialog
						.findViewById(R.id.btn_subjecttest);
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

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				/***************************************************************************************************
				 * ********************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO CONTACT US ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				contact.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// This entry checks the network first, and on failure stays on this screen
						// and shows NetUtils' message instead of navigating.
						if (NetUtils.isNetworkConnected(Subject_Test_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Subject_Test_Exam_Name.this);
						}

					}
				});

				/***************************************************************************************************
				 * **************************************************************
				 ***************************************************************************************************
				 * **********DIALOG WILL BE CLOSED**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				planetk.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// This entry only closes the menu, leaving the user on the current test
						// list.
						dialog.dismiss();
					}
				});

				/***************************************************************************************************
				 * *************************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO CATEGORY FEATURE ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				economydata.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						// Unlike the test entries, this one starts its target without CLEAR_TOP,
						// so earlier activities stay in the back stack.
						if (NetUtils.isNetworkConnected(Subject_Test_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Subject_Test_Exam_Name.this);
						}

					}
				});

				/***************************************************************************************************
				 * ********************************************************************
				 ***************************************************************************************************
				 * **********REDIRECT TO WHO IS WHO CATEGORY FEATURE ACTIVITY**********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				whoswho.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Subject_Test_Exam_Name.this)) {
										
							Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Subject_Test_Exam_Name.this);
						}

					}
				});

				/***************************************************************************************************
				 * ************************************************************
				 ***************************************************************************************************
				 * ************************************************************
				 * **********REDIRECT TO LOGOUT WHO ONLY LOGGED IN**********
				 ***************************************************************************************************
				 ***************************************************************************************************
				 * **************************************************************
				 ***************************************************************************************************/
				logout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Subject_Test_Exam_Name.this);
						// All five stored login values are blanked, and commit writes them
						// synchronously, so Tcc_Menu and later reads in onCreate already see empty
						// strings.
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
						// The dialog is dismissed after finish so it is not left attached to a
						// finishing activity's window.
						dialog.dismiss();
					}
				});

				/***************************************************************************************************
				 * ********************
				 ***************************************************************************************************
				 * **********DIALOG WILL BE CLOSED **********
				 ***************************************************************************************************
				 ***************************************************************************************************/
				ib_cross.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent intentVibrate2 = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);

						// The cross button closes the menu without navigating, after the same
						// vibration as on open.
						dialog.dismiss();

					}
				});

				newsletters.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						// Newsletters, glossary and top stories are network-gated; the entries
						// after them start their screens without any connectivity check.
						if (NetUtils.isNetworkConnected(Subject_Test_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Subject_Test_Exam_Name.this);
						}

					}
				});

				glossary.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Subject_Test_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Subject_Test_Exam_Name.this);
						}

					}
				});

				topstories.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Subject_Test_Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Subject_Test_Exam_Name.this);
						}

					}
				});

				// Starts Question_Bank_First directly and finishes this screen, with no network
				// check and no intent flags.
				questionbank.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();

					}
				});

				famousprofile.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();

					}
				});
				noticeboard.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});

				newbatches.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();

					}
				});

				schedule.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();

					}
				});

				announcement.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First.class);
						startActivity(in);
						finish();

					}
				});

				// The dialog is shown only after every listener is attached, so no entry can be
				// tapped before it is wired.
				dialog.show();

			}
		});

	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * private void initialize() {-->Summary<br>
	 * >--Description<br>
	 * private void initialize method will declare and define the basic variables for application.<br>
	 * 
	 */
	private void initialize() {

		// Only the views in the activity layout are looked up here; the menu views are looked up
		// from the dialog on each open.
		lv_test = (ListView) findViewById(R.id.lv_test);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_share = (Button) findViewById(R.id.btn_share);
		menu_button = (ImageButton) findViewById(R.id.menu_button);
		btn_information = (Button) findViewById(R.id.btn_information);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {-->Summary<br>
	 * >--Description<br>
	 * public boolean onKeyDown method will redirect to particular activity after clicking back
	 * button.<br>
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// Back does not just close the screen: it relaunches Subject_Select_Test and finishes this
		// one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			
			Bundle bundle=new Bundle();
			Intent Subject_Select_Test1 = new Intent(getApplicationContext(),Subject_Select_Test.class);
			// The subject code goes back under "paper_code_sub", the same key this screen reads in
			// onCreate, so the selection screen receives the subject it came from.
			bundle.putString("paper_code_sub", subject_id);
			Subject_Select_Test1.putExtras(bundle);
			startActivity(Subject_Select_Test1);
			finish();

	}
		// Every key, including back after the relaunch above, is still passed to the superclass,
		// and its result is returned.
		return super.onKeyDown(keyCode, keyEvent);
		
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * public class get_test_lists extends AsyncTask<Void, Void, Void> {-->Summary<br>
	 * >--Description<br>
	 * public class get_test_lists extends AsyncTask<Void, Void, Void> will use to write the background
	 * thread and parse the XML string through URL.<br>
	 * 
	 */
	public class get_test_lists extends AsyncTask<Void, Void, Void> {
		/**
		 * Inside the task, TAG_ID hides the outer constant of the same value, while TAG_GROUP_NAME
		 * in doInBackground still refers to the outer one.
		 */
		private static final String TAG_Child = "Child";
		private static final String TAG_GroupName = "GroupName";
		private static final String TAG_GroupStatus = "GroupStatus";
		private static final String TAG_ID = "ID";
		private static final String TAG_Oid = "Oid";
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_ParentID = "ParentID";
		private static final String TAG_RowID = "RowID";
		private static final String TAG_Searched = "Searched";
		/**
		 * Built once at construction from the activity's user_id and subject_id, so later changes
		 * to those fields do not reach this request.
		 */
		String url = "http://www.acme-academy.example/androidtestplatform/AndroidSubjectTest.aspx?type=ViewTest&UserID="
				+ user_id + "&RootID=" + subject_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		/**
		 * Holds a ProgressDialog through its AlertDialog supertype; it is created in onPreExecute
		 * and dismissed in onPostExecute.
		 */
		public AlertDialog mAlertDialog;

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		@Override
		protected void onPreExecute() {
			try {
				super.onPreExecute();

				// onPreExecute runs on the UI thread before doInBackground starts, which is why
				// the dialog can be created and shown here.
				mAlertDialog = new ProgressDialog(Subject_Test_Exam_Name.this);
				// Back can cancel the dialog, but touching outside it cannot; cancelling only
				// hides the dialog and does not stop the running task.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading test list...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}
		}

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				Log.v("Test List url", url);
				// The dialog is dismissed only if it is still showing, since the user may already
				// have cancelled it with back.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list covers both a network or parse failure and a response with no
				// Posts elements. After a failure the user sees "Network Error" followed by the
				// authorization message.
				if (menuItems.size() > 0) {
					// The adapter is created only after doInBackground has returned, so menuItems
					// is never read while the background thread is still adding to it.
					listviewAdapter adapter = new listviewAdapter(
							Subject_Test_Exam_Name.this, menuItems);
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

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		@Override
		protected Void doInBackground(Void... params) {

			try {
				XMLParser parser = new XMLParser();
				// The XMLParser fetches the response text, then builds a DOM from it; each Posts
				// element becomes one test row.
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc
						.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {

					// A fresh map for each element keeps rows from sharing entries, and it hides
					// the task's map field of the same name.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String sub_rid = parser.getValue(e, TAG_RowID).toString();
					String subject_gname = parser.getValue(e, TAG_GROUP_NAME)
							.toString();
					// This local hides the activity's subject_id, so the row's test ID is stored
					// without changing the subject code used by navigation.
					String subject_id = parser.getValue(e, TAG_ID).toString();
					String parent_id = parser.getValue(e, "ParentID")
							.toString();
					// This reads the same GroupName tag again, and the second put under the same
					// key leaves one GroupName entry per row.
					String subject_groupname = parser.getValue(e,
							TAG_GROUP_NAME).toString();
					String sub_searched = parser.getValue(e, "Searched")
							.toString();
					String sub_child = parser.getValue(e, "Child").toString();
					String sub_gstatus = parser.getValue(e, "GroupStatus")
							.toString();
					String sub_oid = parser.getValue(e, "Oid").toString();

					map.put(TAG_RowID, sub_rid);
					map.put(TAG_GROUP_NAME, subject_gname);
					map.put(TAG_ID, subject_id);
					map.put("ParentID", parent_id);
					map.put(TAG_GROUP_NAME, subject_groupname);
					map.put("Searched", sub_searched);
					map.put("Child", sub_child);
					map.put("GroupStatus", sub_gstatus);
					map.put("Oid", sub_oid);
					// Rows are added on the background thread as they are parsed; for example,
					// three Posts elements yield three maps in document order.
					menuItems.add(map);

				}
			} catch (Exception e) {
				// The Toast is posted to the UI thread because this method runs off it. Rows
				// parsed before an exception stay in menuItems and are still shown.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error",
								Toast.LENGTH_LONG).show();
					}
				});
			}

			// The task returns nothing; its result is the rows already added to menuItems.
			return null;
		}
	}

	/**
	 * public class listviewAdapter extends BaseAdapter {-->Summary<br>
	 * >--Description<br>
	 * public class listviewAdapter extends BaseAdapter class can be used as the interface between the
	 * visualization layer (ListView, for example) and the data itself, which is provided by an
	 * ArrayList of HashMap objects.<br>
	 * 
	 */
	public class listviewAdapter extends BaseAdapter {

		Activity activity;
		/**
		 * The list is stored by reference, so it is the same object as the activity's menuItems.
		 */
		public ArrayList<HashMap<String, String>> list;

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public listviewAdapter(Activity activity,
				ArrayList<HashMap<String, String>> list) {

			this.activity = activity;
			this.list = list;
		}

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public int getCount() {

			// The row count is the size of the shared list at the time the ListView asks for it.
			return list.size();
		}

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public Object getItem(int position) {

			return list.get(position);
		}

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public long getItemId(int position) {

			// Every row reports item id 0, so the ListView gets no distinct ids from this adapter.
			return 0;
		}

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			LayoutInflater inflater = activity.getLayoutInflater();

			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the view lookups run
			// only when a row is first inflated.
			if (vi == null) {

				// Inflating with a null parent means the row's layout params come from the layout
				// itself, not the ListView.
				vi = inflater.inflate(R.layout.list_exam_name, null);

				holder = new ViewHolder();
				holder.btn_start = (Button) vi.findViewById(R.id.btn_start);
				holder.tv_category_name = (TextView) vi
						.findViewById(R.id.tv_category_name);
				holder.tv_category_id = (TextView) vi
						.findViewById(R.id.tv_category_id);
				holder.tv_main_cat_name = (TextView) vi
						.findViewById(R.id.tv_main_cat_name);
				holder.tv_downcont = (TextView) vi
						.findViewById(R.id.tv_downcont);
				vi.setTag(holder);

			} else
				holder = (ViewHolder) vi.getTag();

			// Text is always reset from the current position's map, so a recycled view never shows
			// stale test names.
			HashMap<String, String> map = list.get(position);
			holder.tv_category_name.setText(map.get(TAG_GROUP_NAME));
			holder.tv_category_id.setText(map.get(TAG_ID));
			// Every row in this screen gets the same fixed category label.
			holder.tv_main_cat_name.setText("Subject Tests");

			// -------------------------------------test started flag, keyed by
			// test id and user id
			SharedPreferences prefs3 = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			// The flag key is the test ID followed by user_id. For example, test "42" and user "7"
			// read the key "427" and expect the value "1" for a started test.
			String check_message = prefs3.getString(holder.tv_category_id
					.getText().toString() + user_id, "");
			// Only the exact value "1" switches the row to Resume; a missing key or any other
			// value shows Load Test.
			if (check_message.equals("1")) {
				holder.tv_downcont.setText("Click 'Resume' to continue test");
				holder.btn_start.setText("Resume");
			} else {
				holder.tv_downcont.setText("Click 'Load Test' to load test data");
				holder.btn_start.setText("Load Test");
			}
			// -------------------------------------
			final ViewHolder holder1 = holder;
			// The listener is replaced on every bind, so a recycled button always acts on the row
			// it currently shows.
			holder.btn_start.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {

					if (CFabUtils.isNetworkConnected(Subject_Test_Exam_Name.this)) {

						// The test code and name are read back from the row's TextViews, which
						// getView just filled from this position's map.
						String paper_code = holder1.tv_category_id.getText()
								.toString();

						String test_name = holder1.tv_category_name.getText()
								.toString();

						Bundle bundle = new Bundle();
						bundle.putString("paper_code", paper_code);
						bundle.putString("test_name", test_name);
						// The subject code is forwarded so the test screen can send the user back
						// to the same subject.
						bundle.putString("paper_code_sub", subject_id);

						Intent myintent = new Intent(Subject_Test_Exam_Name.this,
								Subject_Start_Test.class);
						myintent.putExtras(bundle);

						startActivity(myintent);
						// This screen finishes on start, so returning from the test does not land
						// back on this list through the back stack.
						finish();

					} else {
						// Without a connection the user stays on this list and sees the same
						// message as when loading fails for lack of network.
						Toast.makeText(
								getApplicationContext(),
								"Check Internet Connectivity",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			return vi;
		}

		// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		class ViewHolder {
			TextView tv_category_id;
			TextView tv_category_name;
			TextView tv_main_cat_name;
			TextView tv_downcont;
			Button btn_start;
		}
	}
}
