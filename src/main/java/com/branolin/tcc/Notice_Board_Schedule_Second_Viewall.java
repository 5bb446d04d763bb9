/*
 * Shows the schedule sub-categories of one category as a list fetched from a remote XML feed, and
 * lets the user open a sub-category or jump elsewhere through a pop-up menu. The category arrives
 * as the "category_id" extra. onCreate reads that extra and the stored member name, fills the icon
 * table, then starts get_schedule. get_schedule's background step parses the feed into menuItems,
 * and its UI step binds menuItems to the list through a SimpleAdapter. A row tap reads the id and
 * description back out of the row's own text views and hands them to
 * Notice_Board_Schedule_Third_Viewall, while the menu button builds a fresh navigation dialog on
 * each tap.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Notice_Board_Schedule_Second_Viewall extends Activity{
	
	ListView lv_new_batches;
	ListAdapter adapter;
	TextView tv_category_name,tv_category_id,tv_user_first_name;
	/**
	 * Rows for the list, one map per POSTS element, keyed by get_schedule's tag constants.
	 * doInBackground fills it on the worker thread, and onPostExecute reads it on the UI thread
	 * only after the background step has returned.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Icon table whose only read is index 0, used as the icon resource id for every row.
	 */
	int[] flags;
	LinearLayout logout_layout,logout_layout_line;
	Button planetk,economydata,questionbank,topstories,cat_lab_test;
	Button noticeboard,newbatches,schedule,announcement,contact;
	Button famousprofile,glossary,newsletters,whoswho,logout;
	ImageButton ib_cross , ib_menu;
	/**
	 * Navigation dialog, replaced on each menu tap, so the dismiss calls in its listeners act on
	 * the instance shown last.
	 */
	Dialog dialog;
	/**
	 * Stored member value read once in onCreate; an empty value means no one is logged in, and the
	 * menu then hides the logout row.
	 */
	String user_name = "";
	String first_name = "";
	final Context context = this;
	/**
	 * Category whose sub-categories are fetched; its value is copied into get_schedule's url when
	 * the task object is constructed.
	 */
	String category_id = "";
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_schedule_first_viewall);
		initialize();
		// Must be read before get_schedule is created below, because the task's url field is built
		// from category_id at construction time.
		category_id = getIntent().getStringExtra("category_id");
		
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		first_name =  prefs3.getString("MEM_FIRST_NAME", "");
		
		// Set before the task starts, since doInBackground reads flags[0] for each row it builds.
		flags = new int[]{ R.drawable.sched};
		
		// The feed is requested only when a network is available; otherwise the list stays empty
		// and NetUtils shows its no-internet message.
		if(NetUtils.isNetworkConnected(this))
		{
			new get_schedule().execute();
		}
		else
		{
			NetUtils.showNoInternet(this);
		}
		
		if(!first_name.equals(""))
		{
			// The name is shown in italics after a bold greeting; with no stored name the view
			// keeps the text from the layout.
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		
		ib_menu.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				Intent intentVibrate=new Intent(getApplicationContext(),VibrateService.class);
				 startService(intentVibrate);
				// A new dialog is built and wired on every tap, so the button fields always point
				// at the views of the dialog currently shown.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				// Hide logout when no user is logged in
				if(user_name.length() <= 0)
				{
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
				// Test buttons open their screen without a network check. FLAG_ACTIVITY_CLEAR_TOP
				// brings an existing instance of the target forward by clearing what sits above
				// it, and finish() drops this screen from the back stack.
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener(){

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				Button btn_gktest  = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener(){

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				Button btn_archivetest  = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener(){

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				Button btn_remotetest  = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener(){

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				Button btn_subjecttest  = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener(){

					@Override public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener(){

					@Override public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				// Online sections check the network first; when offline they stay on this screen
				// and show the no-internet message instead.
				contact.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Second_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Second_Viewall.this);
						}
					}
				});

				planetk.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Second_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Second_Viewall.this);
						}
					}
				});
				economydata.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Second_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Second_Viewall.this);
						}
					}
				});

				whoswho.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Second_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Second_Viewall.this);
						}
					}
				});

				logout.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						// Logout blanks the five stored member keys with a synchronous commit, so
						// the next screen reads a logged-out state, then opens Tcc_Menu without
						// CLEAR_TOP and closes this screen.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Notice_Board_Schedule_Second_Viewall.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed here too, so it is not left attached to the
						// finishing activity.
						dialog.dismiss();
					}
				});

				// The close button only vibrates and dismisses, leaving this screen and its list
				// as they were.
				ib_cross.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						Intent intentVibrate2=new Intent(getApplicationContext(),VibrateService.class);
						 startService(intentVibrate2);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Second_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Second_Viewall.this);
						}
					}
				});

				glossary.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Second_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Second_Viewall.this);
						}
					}
				});

				topstories.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Second_Viewall.this)) {

							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Second_Viewall.this);
						}
					}
				});

				// Question bank and famous profile open without a network check, unlike the
				// sections above.
				questionbank.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				// Notice-board screens start without CLEAR_TOP, so a new instance goes on top of
				// the existing stack before this screen finishes.
				noticeboard.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new View.OnClickListener() {

					@Override public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();
			}
		});
		
		// Row taps open the detail screen without finishing this one, so pressing back returns to
		// this list.
		lv_new_batches.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intentVibrate3=new Intent(getApplicationContext(),VibrateService.class);
				 startService(intentVibrate3);
				try {

					// The id and description are read from the row's text views, which the adapter
					// filled from that row's TAG_CATEGORY_ID and TAG_DESCRIPTION entries. If
					// either view is missing from the row, the tap is only logged.
					String sub_category_id = ((TextView) view.findViewById(
							R.id.tv_category_id)).getText().toString();
					String description = ((TextView) view.findViewById(
							R.id.tv_category_long_description)).getText().toString();


					Bundle bundle = new Bundle();
					bundle.putString("sub_category_id", sub_category_id);
					bundle.putString("description", description);

					Intent Notice_Board_Schedule_Third_Viewall = new Intent(getApplicationContext(),
							Notice_Board_Schedule_Third_Viewall.class);
					Notice_Board_Schedule_Third_Viewall.putExtras(bundle);
					startActivity(Notice_Board_Schedule_Third_Viewall);

				} catch (Exception e) {
					Log.v("Error", e.toString());
				}
				
			}
		});
	}
	
	/**
	 * Percent-encodes a query value as UTF-8 form data; for example "a b&c" becomes "a+b%26c", so
	 * spaces and separators cannot split the query. String.valueOf turns a null id into the text
	 * "null". Java requires every platform to support UTF-8, so the empty-string fallback is not
	 * reached in practice.
	 */
	private static String encodeQueryValue(String value)
	{
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Looks up the activity's views. It must run after setContentView and before any listener is
	 * attached or text is written to them.
	 */
	private void initialize()
	{
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		lv_new_batches = (ListView) findViewById(R.id.lv_new_batches);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}
		
	/**
	 * Fetches and shows the sub-category list. onPreExecute shows a progress dialog,
	 * doInBackground downloads and parses the XML into menuItems off the UI thread, and
	 * onPostExecute hides the dialog and either binds the rows or reports that there are none.
	 */
	public class get_schedule extends AsyncTask<Void,Void,Void> {

		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_NAME = "SubCategoryName";
		private static final String TAG_CATEGORY_ID = "SubCategoryId";  
		private static final String TAG_DESCRIPTION = "Description";
		private static final String TAG_IMAGE = "";
		public AlertDialog mAlertDialog;

		/**
		 * Built when the task object is constructed, from the category_id current at that moment,
		 * with the id percent-encoded.
		 */
		String url =  "http://portal.example/TCCAndroid.aspx?type=ScheduleSubCategoryByCategory&CategoryId="+encodeQueryValue(category_id);
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try
			{
				// The progress dialog can be cancelled with back but not by touches outside it. A
				// failure while creating it is swallowed, so the fetch still runs.
				mAlertDialog =  new ProgressDialog(Notice_Board_Schedule_Second_Viewall.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e)
			{

			}
		}

		@Override protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try
			{
				// The dialog may already be closed if the user cancelled it, hence the check
				// before dismissing.
				if (mAlertDialog.isShowing())
					mAlertDialog.dismiss();

				// An empty list comes either from a feed with no POSTS elements or from a fetch
				// that failed before adding any row. In the failed case the user sees both this
				// toast and the Network Error one.
				if (menuItems.size() > 0) {

					// Map keys and view ids pair up by position: name, id, description, and the
					// icon id string under the image key. SimpleAdapter parses that string as an
					// integer and sets it as the image resource of iv1.
					adapter = new SimpleAdapter(Notice_Board_Schedule_Second_Viewall.this, menuItems, R.layout.list_notice_board_schedule_first, new String[]{TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_DESCRIPTION, TAG_IMAGE}, new int[]{R.id.tv_category_name, R.id.tv_category_id, R.id.tv_category_long_description, R.id.iv1});

					lv_new_batches.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e)
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Runs on a worker thread: downloads the XML, parses it into a DOM, and turns each POSTS
		 * element into one row map. Any exception stops the loop, keeps the rows added so far, and
		 * posts a Network Error toast to the UI thread, because a Toast must be shown from there.
		 */
		@Override protected Void doInBackground(Void ... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// For example, a feed with three POSTS elements yields three maps in document
				// order, each holding that element's SubCategoryId, SubCategoryName and
				// Description text.
				for (int i = 0; i < nl.getLength(); i++) {
					// A fresh map per element; reusing one map would make every row share the last
					// element's values.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);

					String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME).toString();  
					String description = parser.getValue(e, TAG_DESCRIPTION).toString();

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name);  
					map.put(TAG_DESCRIPTION, description);

					// Every row shows the same schedule icon
					map.put(TAG_IMAGE, Integer.toString(flags[0]));

					menuItems.add(map);


				}
			} catch (Exception e) {

				runOnUiThread(new Runnable() {
					@Override public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The task result is Void, so this is always null; the outcome reaches onPostExecute
			// through menuItems.
			return null;
		}


	}
	}
