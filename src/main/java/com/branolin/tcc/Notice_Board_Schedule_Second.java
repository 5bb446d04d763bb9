/*
 * Shows the schedule sub-categories that belong to the category id passed in the launching intent,
 * and opens a detail screen for the row the user taps. onCreate reads the stored member name from
 * default preferences, then starts get_schedule only if the network is connected. That task
 * downloads XML for the category, turns each POSTS element into a row map in menuItems, and binds
 * those maps to the list once it finishes on the UI thread. The menu button builds a navigation
 * dialog whose buttons start other screens and usually finish this one, and its logout button
 * clears the stored member keys.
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

public class Notice_Board_Schedule_Second extends Activity {

	ListView lv_new_batches;
	TextView tv_category_name,tv_category_id;
	/**
	 * Rows shared by the background task and onPostExecute: doInBackground appends one map per
	 * POSTS element, keyed by the task's tag constants, and onPostExecute reads the list to build
	 * the adapter; the shown code only appends to it.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	ImageButton ib_menu;
	Dialog dialog;
	/**
	 * Holds a single drawable id, set in onCreate before the task starts, whose value
	 * doInBackground writes as text into every row map.
	 */
	int[] flags;
	Button planetk,economydata,whoswho,logout,newbatches,newsletters,topstories,famousprofile,questionbank,glossary,noticeboard,contact,announcement,schedule,cat_lab_test;
	ImageButton ib_cross;
	/**
	 * Filled from preferences in onCreate; a non-empty user_name is what keeps the logout rows
	 * visible in the menu dialog.
	 */
	String user_name = "",first_name ="";	
	final Context context = this;
	LinearLayout logout_layout,logout_layout_line;
	TextView tv_user_first_name;
	

	

	/**
	 * Set from the intent before the task is constructed, because get_schedule copies it into its
	 * url field when it is created; a missing extra makes getStringExtra return null, and string
	 * concatenation then puts the text "null" into the URL.
	 */
	String category_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// initialize must run after setContentView, because the findViewById lookups it makes only
		// resolve once this layout is set.
		setContentView(R.layout.notice_board_schedule_first);
		initialize();
		category_id = getIntent().getStringExtra("category_id");


		
		// The empty-string defaults stand for a user who is not logged in; the logout handler
		// writes the same empty values back, so both paths leave the screen in the same state.
		final SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	   	user_name = prefs3.getString("MEM1", "");
	   	first_name = prefs3.getString("MEM_FIRST_NAME", "");


		// Must be assigned before the task is executed, since doInBackground reads flags[0] for
		// every row.
		flags = new int[] { R.drawable.sched};
		
		// Without a connection no task runs, so the list stays empty and only the no-internet
		// notice is shown.
		if(NetUtils.isNetworkConnected(this))
		{
			new get_schedule()
			.execute();
		}
		else
		{
			NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
		}

		// The greeting is set only when a first name was stored; otherwise the view keeps whatever
		// the layout gives it.
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		//*******Menu bar button coding goes from here************
		ib_menu.setOnClickListener(new OnClickListener() 
		 {				
			@Override
			public void onClick(View v) 
			{
				// Each tap builds a new Dialog and looks up all its buttons again, overwriting the
				// button fields, so the dialog field always refers to the most recent dialog.
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk=(Button)dialog.findViewById(R.id.planetk);
				economydata=(Button)dialog.findViewById(R.id.economydata);
				whoswho=(Button)dialog.findViewById(R.id.whoswho);
				logout=(Button)dialog.findViewById(R.id.logout);
				ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout)dialog.findViewById(R.id.logout_layout_line);
				// When a user name is stored the branch does nothing and the logout rows keep the
				// layout's visibility; only a logged-out user has them removed with GONE, so they
				// take no space.
				if(user_name.length() > 0)
				{
					
				}
				else
				{
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
					

				}
				newsletters=(Button)dialog.findViewById(R.id.newsletters);
				topstories=(Button)dialog.findViewById(R.id.topstories);
				famousprofile=(Button)dialog.findViewById(R.id.famousprofile);
				questionbank=(Button)dialog.findViewById(R.id.questionbank);
				glossary=(Button)dialog.findViewById(R.id.glossary);
				noticeboard=(Button)dialog.findViewById(R.id.notice_board);
				newbatches=(Button)dialog.findViewById(R.id.newbatches);
				schedule=(Button)dialog.findViewById(R.id.shedule);
				announcement=(Button)dialog.findViewById(R.id.announcement);
				contact=(Button)dialog.findViewById(R.id.contact);
				// The test-related buttons navigate without a network check, clearing activities
				// above the target with FLAG_ACTIVITY_CLEAR_TOP and then finishing this screen.
				Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
					Intent in=new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
					}
				});
				Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
		
				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				contact.setOnClickListener(new OnClickListener() 
				{					
					@Override
					public void onClick(View v) 
					{
						// The content buttons that follow check the network first; when offline
						// they show the notice and leave both this screen and the dialog open.
						if(NetUtils.isNetworkConnected(Notice_Board_Schedule_Second.this))
						{
							Intent in=new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
						}
					}
				});
				planetk.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_Schedule_Second.this))
						{
							Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
						}
					}
				});
				 
				economydata.setOnClickListener(new OnClickListener()
				 {					
					@Override
					public void onClick(View v)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_Schedule_Second.this))
						{
							Intent in=new Intent(getApplicationContext(),Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
						}
					}
				});
				whoswho.setOnClickListener(new OnClickListener() 
				{					
					@Override
					public void onClick(View v)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_Schedule_Second.this))
						{
							Intent in=new Intent(getApplicationContext(),Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else

						{
							NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
						}
					}
				});
				 // Blanks the five member keys and commits synchronously, then opens Tcc_Menu
				 // without the clear-top flag, so activities above it in the task are kept.
				 logout.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v) 
					{
						final SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(Notice_Board_Schedule_Second.this);
					   	final SharedPreferences.Editor e = prefs3.edit();
					    e.putString("MEM1","");
					    e.putString("MEM2","");
					    e.putString("MEM3","");
					    e.putString("MEM_BATCH_ID","");
					    e.putString("MEM_FIRST_NAME","");
					   	e.commit();
						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed after finish() so it does not outlive the
						// finishing activity.
						dialog.dismiss();
					}
				});
				 // Closing the dialog fires the vibration service just as opening it did, and
				 // leaves this screen as it is.
				 ib_cross.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v)
					{
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_Schedule_Second.this))
						{
							Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
						}
					}
				});
				glossary.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_Schedule_Second.this))
						{
							Intent in=new Intent(getApplicationContext(),Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
						}
					}
				});
				topstories.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_Schedule_Second.this))
						{
							Intent in=new Intent(getApplicationContext(),Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_Schedule_Second.this);
						}
					}
				});
				questionbank.setOnClickListener(new OnClickListener()
				{					
					@Override
					public void onClick(View v)
					{
						Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener()
				{					
					@Override
					public void onClick(View v)
					{
						Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				// These four notice-board buttons start their screens without a network check or
				// intent flags and finish this one.
				noticeboard.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				newbatches.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				schedule.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new OnClickListener() 
				 {					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();	
			}
		});	
		
		//********Menu Coding ends here************
		lv_new_batches.setOnItemClickListener(new OnItemClickListener()
		{

			// The selection is read from the tapped row's views rather than from menuItems, so the
			// ids come from what the adapter bound into tv_category_id and
			// tv_category_long_description.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{


				//vibarce intent
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
				try
				{
					String sub_category_id = ((TextView) view.findViewById(R.id.tv_category_id)).getText().toString();
					String description = ((TextView) view.findViewById(R.id.tv_category_long_description)).getText().toString();
					Bundle bundle = new Bundle();
					// The detail screen receives the row's SubCategoryId under "sub_category_id"
					// and its Description under "description"; if a view lookup or read throws,
					// the error is logged and no screen opens.
					bundle.putString("sub_category_id",sub_category_id);
					bundle.putString("description",description);
					Intent Notice_Board_Schedule_Third1 = new Intent(getApplicationContext(),Notice_Board_Schedule_Third.class);
					Notice_Board_Schedule_Third1.putExtras(bundle);
					startActivity(Notice_Board_Schedule_Third1);
				}
				catch(Exception e)
				{
					Log.v("Error", e.toString());
				}
			}
		});
	}
	

	/**
	 * Finds the views in the activity layout; the menu-dialog buttons are found separately each
	 * time the dialog is built.
	 */
	private void initialize() 
	{
		tv_category_name = (TextView)findViewById(R.id.tv_category_name);
		tv_category_id = (TextView)findViewById(R.id.tv_category_id);
		lv_new_batches = (ListView)findViewById(R.id.lv_new_batches);
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
	}
	
	/**
	 * Loads the rows off the UI thread; onPreExecute shows a progress dialog, doInBackground fills
	 * menuItems, and onPostExecute hides the dialog and binds or reports an empty result.
	 */
	public class get_schedule extends	AsyncTask<Void, Void, Void>
	{
		private static final String TAG_CATEGORY_ID = "SubCategoryId";
		private static final String TAG_CATEGORY_NAME = "SubCategoryName";
		private static final String TAG_DESCRIPTION = "Description";
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_IMAGE = "";
		/**
		 * Built when the task object is constructed, so it uses the category_id value current at
		 * that moment, which onCreate sets before execute.
		 */
		String url = "http://portal.example/TCCAndroid.aspx?type=ScheduleSubCategoryByCategory&CategoryId=" + category_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		public AlertDialog mAlertDialog;

		/**
		 * The progress dialog can be cancelled with back but not by touching outside it; any
		 * failure while creating it is swallowed, leaving mAlertDialog possibly null.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Notice_Board_Schedule_Second.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e)
			{

			}
		}

		/**
		 * If mAlertDialog is null, isShowing throws, and the catch below logs the error without
		 * binding the list.
		 */
		@Override
		protected void onPostExecute(Void result) {
			try{
			super.onPostExecute(result);
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
			// The adapter pairs the from-keys with the view ids by position: SubCategoryName goes
			// to tv_category_name, SubCategoryId to tv_category_id and Description to
			// tv_category_long_description, the last two being what the row click reads back.
			if(menuItems.size()>0)
			{
				adapter = new SimpleAdapter(	Notice_Board_Schedule_Second.this, menuItems,R.layout.list_notice_board_schedule_first,
						new String[] { TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_DESCRIPTION, TAG_IMAGE },
						new int[] { R.id.tv_category_name, R.id.tv_category_id, R.id.tv_category_long_description, R.id.iv1 });
				lv_new_batches.setAdapter(adapter);
			}
			else
			{
				// Also reached after a download failure, because doInBackground then returns with
				// no rows added, so the user sees "Network Error" followed by "No Records
				// Available".
				Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){Log.v("Error in onprogress :",e.toString());}
		}
		
		/**
		 * Runs on a worker thread, so it only fills menuItems and never touches views directly;
		 * binding waits for onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			try
			{
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(url); // getting XML from URL
					Document doc = parser.getDomElement(xml); // getting DOM
																// element
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);
					for (int i = 0; i < nl.getLength(); i++) 
					{
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						// adding each child node to HashMap key => value
						String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
						String cat_name = parser.getValue(e, TAG_CATEGORY_NAME).toString();
						String description = parser.getValue(e, TAG_DESCRIPTION).toString();
						map.put(TAG_CATEGORY_ID, cat_id);
						map.put(TAG_CATEGORY_NAME,cat_name);
						map.put(TAG_DESCRIPTION, description);
						// Every row gets the same image value, the decimal text of the drawable id
						// in flags[0].
						map.put(TAG_IMAGE, Integer.toString((flags[0])));
						menuItems.add(map);
					}	
			}
			catch(Exception e)
			{
				// A Toast has to be shown from the UI thread, so the error message is posted there
				// instead of being shown from this worker thread.
				runOnUiThread(new Runnable() {
		            public void run() {
		            	Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
		            }
		        });
			}
			// AsyncTask<Void, Void, Void> needs a return value; null carries nothing, and
			// onPostExecute relies on menuItems instead.
			return null;
		}
		
	}
	
}
