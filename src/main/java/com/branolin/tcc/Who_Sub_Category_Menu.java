/*
 * Shows the sub-categories of a category handed over by the launching screen. It fetches them as
 * XML in a background task and opens a detail screen for the tapped row. onCreate reads the saved
 * login values and the intent extras, then starts get_Who_Sub_Category_Menu only when NetUtils
 * reports a connection. The task's doInBackground fills the shared menuItems list, and
 * onPostExecute binds that list to the ListView through a SimpleAdapter. Row taps read their ids
 * back from the row's own TextViews, and the menu button builds a navigation dialog whose buttons
 * each start another screen and finish this one.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.AdapterView.OnItemClickListener;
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

public class Who_Sub_Category_Menu extends Activity {
	ListView lv_view_who_sub_category;
	ImageButton ib_menu;
	ListAdapter adapter;
	TextView tv_category_id, tv_sub_category_id, tv_sub_category_name, tv_user_first_name;
	Button planetk, economydata, whoswho, logout, newsletters,topstories, famousprofile, questionbank,
	glossary, noticeboard, newbatches, schedule,announcement, contact,cat_lab_test;
	LinearLayout logout_layout, logout_layout_line;
	Dialog dialog;
	ImageButton ib_cross;

	/**
	 * category_id and category_name come from the launching intent and are passed on to the detail
	 * screen. user_name and first_name come from default shared preferences, and an empty
	 * user_name hides the logout entry.
	 */
	String category_id = "", category_name="",user_name="",first_name="";
	final Context context = this;
	/**
	 * Holds one drawable id. Every parsed row stores flags[0] as a string in its image column, so
	 * all rows show the same picture.
	 */
	int[] flags;
	/**
	 * Filled on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute. It is never cleared, so each run of the task appends to it.
	 */
	ArrayList<HashMap<String, String>> menuItems  = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize, because findViewById only finds views of the
		// current content view.
		setContentView(R.layout.who_list_second);
		initialize();
		/** SharedPreferences get previous used login credintials **/
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both keys default to an empty string, which this screen treats as no one logged in;
		// logout writes these same keys back to empty.
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		flags = new int[]{R.drawable.who2
		};

		// getExtras returns null when the intent carries no extras, so callers must start this
		// screen with a bundle holding category_name and category_id.
		Bundle bundle = getIntent().getExtras();
		category_name = bundle.getString("category_name");
		category_id = bundle.getString("category_id");

		/** Broadcast Receiver **/
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CLOSE_ALL");
		BroadcastReceiver myReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) { 
			}
		};
		registerReceiver(myReceiver , intentFilter);

		/** Check Internet Connection Available Or Not **/
		if(NetUtils.isNetworkConnected(this)){
			/** Async Task To get Who > Sub Category **/
			new get_Who_Sub_Category_Menu().execute();
		}
		else{
			// When offline no task runs, so the list stays empty and no adapter is ever set.
			NetUtils.showNoInternet(this);
		}

		// The greeting is set only when a first name was saved; Html.fromHtml turns the b and i
		// tags into bold and italic text.
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		
		
		lv_view_who_sub_category.setOnItemClickListener(new OnItemClickListener() {   
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				Intent intentVibrate3 = new Intent(getApplicationContext(), VibrateService.class);
		    	startService(intentVibrate3);
				
				try{
					// Both values come from the clicked row's TextViews, which SimpleAdapter
					// filled from the SubCatName and ID entries of that row's map, so the
					// adapter's mapping must keep those views filled.
					String sub_category_name = ((TextView) view.findViewById(R.id.tv_sub_category_name)).getText().toString();
					String sub_category_id = ((TextView) view.findViewById(R.id.tv_sub_category_id)).getText().toString();

					Bundle bundle = new Bundle();  
					bundle.putString("sub_category_name", sub_category_name ); 
					bundle.putString("sub_category_id", sub_category_id ); 
					bundle.putString("category_name", category_name ); 
					bundle.putString("category_id", category_id ); 
					Log.v("who_category_nameqq",sub_category_name);
					Log.v("who_category_idqq",sub_category_id);
					Intent myintent = new Intent(Who_Sub_Category_Menu.this, Who_Sub_Category_Detail.class);
					myintent.putExtras(bundle);
					startActivity(myintent);
					// Finishing removes this list from the back stack once the detail screen
					// starts.
					finish();
				}catch (Exception ed){
					Log.v("Error", ed.toString());
				}
			}
		});
	
		ib_menu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
		    	startService(intentVibrate);
				
				// A fresh Dialog is built on every tap of the menu button, and all the button
				// fields are rebound to that dialog's views each time.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window; 
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk = (Button)dialog.findViewById(R.id.planetk);
				economydata = (Button)dialog.findViewById(R.id.economydata);
				whoswho = (Button)dialog.findViewById(R.id.whoswho);
				logout = (Button)dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);

				logout_layout = (LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout)dialog.findViewById(R.id.logout_layout_line);

				// Hides the logout entry and its divider line when no user name is saved, so a
				// logged-out user never sees logout.
				if(user_name.length() <= 0){
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				newsletters = (Button)dialog.findViewById(R.id.newsletters);  
				topstories = (Button)dialog.findViewById(R.id.topstories);
				famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
				questionbank = (Button)dialog.findViewById(R.id.questionbank);
				glossary = (Button)dialog.findViewById(R.id.glossary);

				noticeboard = (Button)dialog.findViewById(R.id.notice_board);  
				newbatches = (Button)dialog.findViewById(R.id.newbatches);
				schedule = (Button)dialog.findViewById(R.id.shedule);
				announcement = (Button)dialog.findViewById(R.id.announcement);
				contact = (Button)dialog.findViewById(R.id.contact);
				
				Button btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {  
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						// FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing instance of the
						// target in this task and close the activities above it. The plain intents
						// used by the later buttons always push a new instance.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {  
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {  
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {  
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {  
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {  
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				contact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Contact checks connectivity first and stays on this screen with the
						// no-internet notice when offline.
						if(NetUtils.isNetworkConnected(Who_Sub_Category_Menu.this))
						{
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Who_Sub_Category_Menu.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});

				economydata.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
					}
				});

				whoswho.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});

				logout.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Who_Sub_Category_Menu.this);
						SharedPreferences.Editor e = prefs.edit();
						// Logout blanks the five saved member values, which is the same empty
						// state onCreate reads as logged out. commit writes them synchronously
						// before the home screen is started.
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();

						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});

				ib_cross.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						
						Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
				    	startService(intentVibrate2);
						
						// The cross only closes the dialog, leaving this screen as it was.
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});

				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Glossary_First.class);
						startActivity(in);
						finish();
					}
				});

				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Topstories_First.class);
						startActivity(in);
						finish();
					}
				});

				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				// Shown only after every listener is attached, so no button can be tapped before
				// it has a handler.
				dialog.show();
			}
		});

	}

	/**
	 * onCreate uses ib_menu, lv_view_who_sub_category and tv_user_first_name right after this
	 * call, so those ids must exist in who_list_second.
	 */
	private void initialize() {	
		tv_category_id = (TextView)findViewById(R.id.tv_category_id);
		tv_sub_category_id = (TextView)findViewById(R.id.tv_sub_category_id);
		tv_sub_category_name = (TextView)findViewById(R.id.tv_sub_category_name);
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		lv_view_who_sub_category = (ListView)findViewById(R.id.lv_view_who_sub_category);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);

	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the category list and finishes this screen. The event still goes to super,
		// whose default back handling also finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Who_Category_Menu.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes no parameters and returns nothing. Its result travels through the outer menuItems
	 * list, and the dialog field is shared between onPreExecute and onPostExecute.
	 */
	public class get_Who_Sub_Category_Menu extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		/**
		 * Built when the task object is created, so category_id must already be read from the
		 * extras; onCreate does that before calling execute.
		 */
		String url = "http://portal.example/whosewho/AndroidWhosewho.aspx?type=SelectSubCategory&CategoryId="+category_id;

		String bluff = "";
		HashMap<String, String> map = new HashMap<String, String>();
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_ID = "CategoryId";
		private static final String TAG_SUB_CATEGORY_ID = "ID"; 
		private static final String TAG_SUB_CATEGORY_NAME = "SubCatName";
		private static final String TAG_IMAGE = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				mAlertDialog = new ProgressDialog(Who_Sub_Category_Menu.this);
				// The back key can cancel the dialog, but taps outside it cannot. Cancelling only
				// hides the dialog, and the task keeps running.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}catch(Exception ed){

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Dismisses the progress dialog before touching the list, so it closes whether or
				// not any rows arrived.
				if(mAlertDialog.isShowing())
				{
					mAlertDialog.dismiss();
				}
				// An empty list means either no POSTS elements or a failure before the first row.
				// In the failure case the user sees both the network toast and this one.
				if (menuItems.size() > 0) {
					// SimpleAdapter pairs each key with the view at the same index: CategoryId to
					// tv_category_id, ID to tv_sub_category_id, SubCatName to
					// tv_sub_category_name, and the image entry to iv1. For an ImageView it parses
					// the string as a resource id when it is an integer, which is why flags[0] is
					// stored via Integer.toString.
					adapter = new SimpleAdapter(Who_Sub_Category_Menu.this, menuItems,
							R.layout.who_sub_category_menu,
							new String[] {TAG_CATEGORY_ID, TAG_SUB_CATEGORY_ID, TAG_SUB_CATEGORY_NAME, TAG_IMAGE },
							new int[] {R.id.tv_category_id, R.id.tv_sub_category_id, R.id.tv_sub_category_name,
						R.id.iv1 });
					lv_view_who_sub_category.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Fetching and parsing happen here on the worker thread, because Android forbids
				// network access on the main thread.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each POSTS element becomes one row. A response with three POSTS elements yields
				// three maps, each holding that element's CategoryId, ID and SubCatName values
				// plus the image id.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// looping through all posts according to the tag 
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
					String sub_cat_id = parser.getValue(e, TAG_SUB_CATEGORY_ID).toString();
					String cat_name = parser.getValue(e, TAG_SUB_CATEGORY_NAME).toString();

					// adding each child node to HashMap key => value
					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_SUB_CATEGORY_ID, sub_cat_id);
					map.put(TAG_SUB_CATEGORY_NAME, cat_name);
					// Every row gets the same drawable, the only entry in flags.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					// adding HashList to ArrayList
					menuItems.add(map);
				}
			} catch (Exception e) {
				// Any exception, network or parse, ends the loop; rows added before it stay in
				// menuItems and are still shown. The toast is posted through runOnUiThread because
				// this method runs off the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// Always null; onPostExecute reads menuItems directly instead of a returned value.
			return null;
		}
	}


}
