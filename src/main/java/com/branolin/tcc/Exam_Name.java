/*
 * Lists the tests the stored user may take, fetched as XML from the test server, and lets them
 * load or resume one. onCreate reads the saved login from the default SharedPreferences and, when
 * the network is up, runs get_test_lists. That task fills menuItems in the background and then
 * binds it to lv_test through listviewAdapter on the UI thread. Each row's button copies its paper
 * code and name into the activity fields paper_code and test_name before starting get_test_done,
 * whose request URL is built from those fields. A menu button opens a navigation dialog whose
 * buttons start other screens, and most of them finish this one.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Exam_Name extends Activity {

	/**
	 * dialog is the navigation menu and dialog1 the "test not done" notice; both are built fresh
	 * each time they are shown, so a reference is only valid for the dialog currently open.
	 */
	Dialog dialog,dialog1;
	
	ListView lv_test;
	/**
	 * Rows filled by get_test_lists, each map keyed by TAG_ID and TAG_GROUP_NAME; listviewAdapter
	 * is handed this same list instance. Nothing here clears it, so every run of get_test_lists
	 * appends to whatever rows are already there.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	
	Button btn_ok,btn_yes,btn_no,planetk,economydata,whoswho,logout, cat_lab_test,
	newsletters,topstories,famousprofile,questionbank,glossary, btn_ok_test;
	
	Button btn_share, btn_information;
	
	LinearLayout logout_layout,logout_layout_line;
	Button  noticeboard,newbatches,schedule,announcement, contact;
	
	/**
	 * The activity itself, kept for building Dialogs from inside the anonymous listeners, where
	 * this would be the listener.
	 */
	final Context context = this;

	TextView tv_name;
	ImageButton ib_cross, menu_button;
	
	//preference var nd variable
	String user_name = "", user_password = "", user_id = "", batch_id = "", first_name= "", test_already_taken = "",
			paper_code = "", test_name = "";
	
	//variable of xml
	private static final String TAG_ID = "ID";
	/**
	 * These keys name both the XML child elements read from each Posts element and the keys of the
	 * row maps, so the parser and the adapter must agree on them.
	 */
	private static final String TAG_GROUP_NAME = "GroupName";
	
	/**
	 * no_of_question_int is set by get_test_done to the number of Posts elements in its response.
	 */
	int no_of_question_int, flags[];
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_name);
		
		
		// Must run before the preference block, because tv_name is used there to show the
		// greeting.
		initialize();
		
		// ===========get preference of user
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// A missing key yields "", and the rest of the activity treats an empty user_name as
		// "nobody logged in"; logout writes "" back to these same keys.
		user_id = prefs3.getString("MEM3", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		user_password = prefs3.getString("MEM2", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		
		// The greeting is only set when a first name was stored; otherwise the layout's own text
		// stays.
		if(!(first_name.equals(""))){
			tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}
		
		btn_information.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				Intent information_of_tcc = new Intent(getApplicationContext(),
						Information_Of_Tcc.class);
				startActivity(information_of_tcc);
			}
		});
		
		//share app
		btn_share.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View arg0) {
				
				Intent intent = new Intent(
						android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"EXAM PREP SYSTEMS Online Test App for Android Download link- https://play.google.com/store/apps/details?id=com.example.onlinetest");
				startActivity(Intent.createChooser(intent, "Share with"));
			}
		});

		// Without a connection the list is never requested, so it stays empty and only the toast
		// appears.
		if (CFabUtils.isNetworkConnected(Exam_Name.this))
			new get_test_lists().execute();
		else
			Toast.makeText(getApplicationContext(), "Check Internet Connectivity",
					Toast.LENGTH_LONG).show();
		
		
		// Each tap starts the vibration service, then builds a new dialog and looks up all its
		// buttons again. Every listener below is therefore bound to the dialog that is about to be
		// shown.
		menu_button.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				Intent intentVibrate = new Intent(
						getApplicationContext(),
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
				logout_layout =(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line =(LinearLayout)dialog.findViewById(R.id.logout_layout_line);
				
				// hide logout when no user is logged in
				if (user_name.length() <= 0) {
					// Both the logout row and its divider line are hidden together, so the menu
					// has no gap when no user is stored.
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
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						// CLEAR_TOP plus finish() keeps this screen off the back stack once
						// another section is opened.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				cat_lab_test.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				contact.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						
						// Contact, like the news, glossary and data sections, is only opened with
						// a connection; otherwise NetUtils shows its no-internet message and this
						// screen stays.
						if (NetUtils.isNetworkConnected(Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else {
							NetUtils.showNoInternet(Exam_Name.this);
						}

					}
				});
				
				
				// This entry does not navigate; it only closes the menu and leaves the user on
				// this screen.
				planetk.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				economydata.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();
						}
						else {
							NetUtils.showNoInternet(Exam_Name.this);
						}
					}
				});

				whoswho.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						}
						else {
							NetUtils.showNoInternet(Exam_Name.this);
						}
					}
				});

				logout.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						
						//==========clear preference
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Exam_Name.this);
						SharedPreferences.Editor e = prefs.edit();
						
						// Logout overwrites the stored values with "" instead of removing the
						// keys, which matches the "" defaults read in onCreate. commit() writes
						// them synchronously, before the next screen can read them.
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						
						//==========clear preference-end
						
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog belongs to this activity, so it is dismissed as well after
						// finish() is requested.
						dialog.dismiss();
					}
				});

				// The close icon vibrates the same way opening the menu does, then dismisses
				// without navigating.
				ib_cross.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent intentVibrate2 = new Intent(
								getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate2);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						
						if (NetUtils.isNetworkConnected(Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();							
						}
						else {
							NetUtils.showNoInternet(Exam_Name.this);
						}
					}
				});

				glossary.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();							
						}
						else {
							NetUtils.showNoInternet(Exam_Name.this);
						}
					}
				});

				topstories.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						
						if (NetUtils.isNetworkConnected(Exam_Name.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();							
						}
						else {
							NetUtils.showNoInternet(Exam_Name.this);
						}						
					}
				});

				// Question bank, profiles and the notice board entries open without a network
				// check, unlike the entries above.
				questionbank.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				schedule.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new Button.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				// Shown only after every listener is attached, so no button in the menu can be
				// tapped while still unbound.
				dialog.show();
			}
		});
		
		
	}
	
	/**
	 * Binds only the views of the activity layout; the menu dialog's views are looked up
	 * separately each time it opens.
	 */
	private void initialize() {
		lv_test = (ListView) findViewById(R.id.lv_test);
		tv_name = (TextView) findViewById(R.id.tv_name);
		
		btn_share = (Button) findViewById(R.id.btn_share);
		
		menu_button = (ImageButton) findViewById(R.id.menu_button);
		btn_information = (Button) findViewById(R.id.btn_information);
	}
	
	/**
	 * Back always opens Menu_Test_Platform and finishes this screen; the event is still passed on
	 * to the superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent Menu_Test_Platform1 = new Intent(
					getApplicationContext(), Menu_Test_Platform.class);
			startActivity(Menu_Test_Platform1);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Fetches the test list: the progress dialog in onPreExecute, the network and XML work in
	 * doInBackground, then binding or a toast in onPostExecute.
	 */
	public class get_test_lists extends AsyncTask<Void, Void, Void> {

		public AlertDialog mAlertDialog;
		/**
		 * The URL is built when the task object is constructed, so user_name and user_password
		 * must already be loaded; onCreate reads them before creating the task. Uri.encode escapes
		 * characters such as & or spaces in the credentials so they stay inside their own query
		 * parameter.
		 */
		String url = "http://www.exam-portal.example/androidtestplatform/AndroidTest.aspx?type=ViewTest&UserName="
				+ Uri.encode(user_name) + "&Password=" + Uri.encode(user_password);

		private static final String TAG_POSTS = "Posts";

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				// Any failure while creating or showing the progress dialog is swallowed, and
				// loading goes on without it.
				mAlertDialog = new ProgressDialog(Exam_Name.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading test list...");
				mAlertDialog.show();
				// The dialog can be dismissed with Back but not by touching outside it.
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// Any exception here, including one raised because mAlertDialog was never created,
				// is only logged, and the list is then left unbound.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// An empty list covers both a response with no Posts elements and a failed fetch.
				// In the failure case the user sees "Network Error" first and then this message.
				if(menuItems.size() > 0)
				{
				// The adapter wraps menuItems itself, so the rows shown are exactly the maps added
				// in doInBackground.
				listviewAdapter adapter = new listviewAdapter(Exam_Name.this, menuItems);
				lv_test.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "User not authorized to give test", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// Runs off the UI thread: it downloads the XML, parses it into a DOM, and turns
				// each Posts element into one row.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					// A new map for every element, so that rows do not share and overwrite one
					// another's values.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String cat_id = parser.getValue(e, TAG_ID).toString();
					String cat_name = parser.getValue(e, TAG_GROUP_NAME)
							.toString();

					map.put(TAG_ID, cat_id);
					map.put(TAG_GROUP_NAME, cat_name);

					menuItems.add(map);
				}

			} catch (Exception e) {

				// Toasts must be shown from the UI thread, so the error message is posted there
				// instead of being raised here.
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
	
/**
 * Asks the server whether the selected paper may be taken, then either opens Start_Test or shows a
 * notice. It relies on paper_code and test_name being set by the row button.
 */
public class get_test_done extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Built at construction from the current paper_code and user_id, so those fields must be
		 * assigned before new get_test_done() is called.
		 */
		String url = "http://www.exam-portal.example/androidtestplatform/AndroidTest.aspx?type=TakeTest&PaperCode="
				+ paper_code + "&UserID=" + user_id;
		private static final String TAG_POST = "Posts";
		private static final String TAG_RESPONCE = "Responce";
		HashMap<String, String> map = new HashMap<String, String>();		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("Get test Url", url );
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				
				// The test is an exact string match: only the response text "Test Already taken."
				// opens Start_Test with the bundle keys paper_code and test_name. Any other text,
				// including "", shows the dialog instead. test_already_taken is not reset here, so
				// it keeps its value between runs.
				if (test_already_taken.equals("Test Already taken.")) {
					
					Bundle bundle = new Bundle();
					bundle.putString("paper_code", paper_code);
					bundle.putString("test_name", test_name);
					
					Intent myintent= new Intent(Exam_Name.this, Start_Test.class);
					myintent.putExtras(bundle);
					startActivity(myintent);
					
				}
				else {
					// A fresh dialog is built on each such result, and its OK button only closes
					// it.
					dialog1 = new Dialog(context);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.setContentView(R.layout.dialog_test_not_done);
					
					btn_ok_test = (Button) dialog1.findViewById(R.id.btn_ok);
					btn_ok_test.setOnClickListener(new Button.OnClickListener() {
						
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});
					dialog1.show();
				}
				
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				XMLParser parser = new XMLParser();
				
				String xml = parser.getXmlFromUrl(url);			
				Document doc  = parser.getDomElement(xml);
				NodeList nl   = doc.getElementsByTagName(TAG_POST);
				// The loop keeps the last element's Responce value: with two Posts elements the
				// second one wins, and with none the field is left as it was.
				no_of_question_int = nl.getLength();
				
				for (int i = 0; i < no_of_question_int; i++) {
															 
					Element e = (Element) nl.item(i);
					test_already_taken = parser.getValue(e, TAG_RESPONCE).toString();					
				}			
				
			}
			catch (Exception e) {
				runOnUiThread(new Runnable() {
				        public void run() {
				            Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_LONG).show();
				            }
				        });
			}
			return null;			
		}
	}
	
	
	
	/**
	 * Binds each row map to a list_exam_name view and starts get_test_done when the row's button
	 * is tapped.
	 */
	public class listviewAdapter extends BaseAdapter {

		Activity activity;
		public ArrayList<HashMap<String, String>> list;

		public listviewAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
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
			// Every row reports id 0; rows are found by position, through getItem.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Get our inflater
			LayoutInflater inflater = activity.getLayoutInflater();

			// Inflate the layout.
			final ViewHolder holder;
			// A recycled view already carries its ViewHolder in its tag, so inflation and the
			// findViewById lookups only happen for new views.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_exam_name, null);
				
				holder = new ViewHolder();
				holder.btn_start = (Button) convertView.findViewById(R.id.btn_start);
				holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
				holder.tv_category_id = (TextView) convertView.findViewById(R.id.tv_category_id);
				
				holder.tv_main_cat_name = (TextView) convertView.findViewById(R.id.tv_main_cat_name);
				holder.tv_downcont = (TextView) convertView.findViewById(R.id.tv_downcont);
				
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The ID and group name are written into hidden or visible text views, and the click
			// handler below reads them back from there.
			HashMap<String, String> map = list.get(position);
			holder.tv_category_name.setText(map.get(TAG_GROUP_NAME));
			holder.tv_category_id.setText(map.get(TAG_ID));
			holder.tv_main_cat_name.setText("CAT Laboratory Test");
			
	
			//==========================test is pending
			
			SharedPreferences prefs3 = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			String check;
			// The preference key is the paper code followed directly by user_id; for example,
			// paper "12" and user "7" give key "127". A stored value of "1" under that key
			// switches the row to "Resume"; anything else, including a missing key, gives "Load
			// Test".
			check = prefs3.getString(holder.tv_category_id.getText().toString() + user_id, "");
			
			
			if(check.equals("1"))
			{
				holder.tv_downcont.setText("Click 'Resume' to continue test");
				holder.btn_start.setText("Resume");
			}
			else
			{
				holder.tv_downcont.setText("Click 'Load Test' to load test data");
				holder.btn_start.setText("Load Test");				
			}


			//==========================test is pending	
			
			holder.btn_start.setOnClickListener(new View.OnClickListener() {
				
				// The listener is set again on every getView call, because recycled views move
				// between positions. It reads the holder's text views when the button is tapped,
				// so it always uses the row currently shown.
				@Override
				public void onClick(View arg0) {
					
					if (CFabUtils.isNetworkConnected(Exam_Name.this)) {
						// Both fields are assigned before the task is constructed, because
						// get_test_done builds its URL from paper_code, and onPostExecute reads
						// test_name for the bundle.
						paper_code = holder.tv_category_id.getText().toString();	
						test_name = holder.tv_category_name.getText().toString();					
						new get_test_done().execute();
					}
					else {
						Toast.makeText(getApplicationContext(), "Check Internet Connectivity",
								Toast.LENGTH_LONG).show();
					}					
				}
			});			
			
			return convertView;
		}

		/**
		 * Caches the row's child views in the view's tag so that getView skips findViewById on
		 * reuse.
		 */
		class ViewHolder {	
			Button btn_start;
			TextView tv_category_id,tv_category_name,
			tv_main_cat_name,tv_downcont;
		}
	}

}
