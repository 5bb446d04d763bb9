/*
 * Shows a list of new batches fetched from a remote XML feed, with a slide-in navigation dialog
 * for moving to the app's other screens. onCreate loads the stored user name and first name from
 * default shared preferences, wires the views and, if a network is available, starts the
 * get_new_batches task. That task parses each POSTS element into a map in the shared menuItems
 * list on a background thread, then binds the list to the ListView on the UI thread. Tapping a row
 * opens the batch details screen with that row's LongDescription value as the "category_id" extra.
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

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Notice_Board_New_Batches_First extends Activity
{

	TextView tv_category_name,tv_category_id,tv_user_first_name;
	ListAdapter adapter;
	ListView lv_new_batches;
	/**
	 * Rows for the list, one map per POSTS element; written by get_new_batches.doInBackground and
	 * read by onPostExecute, so it must only be bound to the adapter after the task finishes.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ImageButton ib_menu, ib_cross;
	
	//for navigation
	Button planetk;
	Button economydata;
	Button whoswho;
	Button logout;
	Button newsletters;
	Button topstories;
	Button famousprofile;
	Button questionbank;
	Button glossary;
	Button noticeboard;
	Button newbatches;
	Button schedule;
	Button announcement;
	Button cat_lab_test;
	/**
	 * Stored login value read from preference key "MEM1"; an empty value means no user is logged
	 * in and hides the logout row in the menu.
	 */
	String user_name="";
	
	Dialog dialog;
	LinearLayout logout_layout,logout_layout_line;
	String first_name="";
	Button contact;
	/**
	 * Kept so the anonymous click listeners, where "this" is the listener, can still build a
	 * Dialog on this activity.
	 */
	final Context context = this;

	//image in listview
	int[] flags;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_new_batches_first);
		
		initialize();
		// Reads login state once per onCreate; a logout done elsewhere is not seen until the
		// activity is recreated.
		final SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name=prefs3.getString("MEM1","");
		first_name=prefs3.getString("MEM_FIRST_NAME", "");


		//adding image to listview
		flags=new int[]{R.drawable.batches};


		// The fetch only starts when a connection is present; otherwise the list stays empty and
		// no retry is scheduled.
		if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
		{
			new get_new_batches().execute();
		}
		else
		{
			NetUtils.showNoInternet(this);
		}
		
		// The greeting is set only when a first name was stored; otherwise the layout's own text
		// is left as is.
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}

		// Builds a new navigation dialog on every tap, rebinding every button field to the new
		// dialog's views, so those fields always refer to the most recently opened dialog.
		ib_menu.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				// Starting VibrateService gives tactile feedback on menu open, the close button
				// and list row taps.
				Intent intentVibrate=new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;

				dialog.setContentView(R.layout.nevigation_dialog);

				planetk=(Button)dialog.findViewById(R.id.planetk);
				economydata=(Button)dialog.findViewById(R.id.economydata);
				whoswho=(Button)dialog.findViewById(R.id.whoswho);
				logout=(Button)dialog.findViewById(R.id.logout);
				ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);

				logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);

				// Hides both the logout row and its divider line when no user name is stored.
				if(user_name.length()<=0)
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
				newbatches =(Button)dialog.findViewById(R.id.newbatches);
				schedule=(Button)dialog.findViewById(R.id.shedule);
				announcement=(Button)dialog.findViewById(R.id.announcement);
				contact=(Button)dialog.findViewById(R.id.contact);


				// The test buttons open their screens with FLAG_ACTIVITY_CLEAR_TOP and finish this
				// activity, without checking the network first.
				Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});


				Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});



				cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});


				// Contact, like most content screens below, is only opened when a connection
				// exists; otherwise the no-internet notice is shown and the dialog stays open.
				contact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
						{
							Intent in= new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_New_Batches_First.this);
						}


					}
				});
				planetk.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
						{
							Intent in= new Intent(getApplicationContext(),Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_New_Batches_First.this);
						}
					}
				});
				economydata.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
						{
							Intent in= new Intent(getApplicationContext(),Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_New_Batches_First.this);
						}
					}
				});
				whoswho.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
						{
							Intent in= new Intent(getApplicationContext(),Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_New_Batches_First.this);
						}

					}
				});
				// Logout blanks every stored member key, including the first name and batch id,
				// with a synchronous commit so the values are cleared before the next screen reads
				// them.
				logout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Notice_Board_New_Batches_First.this);
						SharedPreferences.Editor e=prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME","");
						e.commit();
						
						// Unlike the other menu targets, this start uses no clear-top flag.
						Intent in= new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();

					}
				});
						
				// Closing the menu only dismisses the dialog; the list underneath keeps its state.
				ib_cross.setOnClickListener(new View.OnClickListener() 
				{	
					@Override
					public void onClick(View arg0) 
					{
						Intent intentVibrate2=new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);
						dialog.dismiss();
						
					}
				});
				newsletters.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
						{
							Intent in= new Intent(getApplicationContext(),Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_New_Batches_First.this);
						}
						
					}
				});
				
				glossary.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
						{
							Intent in= new Intent(getApplicationContext(),Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_New_Batches_First.this);
						}
					}
				});
				topstories.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0)
					{
						if(NetUtils.isNetworkConnected(Notice_Board_New_Batches_First.this))
						{
							Intent in= new Intent(getApplicationContext(),Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							
							finish();
						}
						else
						{
							NetUtils.showNoInternet(Notice_Board_New_Batches_First.this);
						}
					}
				});
				// Question bank and famous profile skip the network check that newsletters,
				// glossary and top stories perform.
				questionbank.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						
						Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();	
					}
				});
				// The notice board screens (menu, schedule, announcements) are started without
				// FLAG_ACTIVITY_CLEAR_TOP, and this activity is finished.
				noticeboard.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				// New batches is the current screen, so the button only closes the dialog.
				newbatches.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				schedule.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();
			}
		});
		
		// Each row tap forwards that row's identifier to the details screen; this activity is not
		// finished, so back returns to the list.
		lv_new_batches.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				Intent intentVibrate3=new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate3);
				
				try
				{
				// The id is read from the row's tv_category_id view, which SimpleAdapter filled
				// from the LongDescription value of that row's map.
				String category_id = ((TextView) view.findViewById(R.id.tv_category_id)).getText().toString();

				Bundle bundle = new Bundle();
				bundle.putString("category_id", category_id);
				Log.v("category_id", category_id);
				Intent myintent = new Intent(Notice_Board_New_Batches_First.this,Notice_Board_New_Batches_Details.class);
				myintent.putExtras(bundle);
				startActivity(myintent);

				}
				catch(Exception e)
				{
					// A row without that view throws here; the error is only logged and nothing
					// opens.
					Log.v("Error", e.toString());
				}
			}
		});
		
	}


	/**
	 * Back always returns to the notice board menu and finishes this screen before the default
	 * back handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent i=new Intent(getApplicationContext(),Notice_Board_Menu.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
	/**
	 * Must run after setContentView in onCreate, since every lookup here resolves against the
	 * activity layout.
	 */
	private void initialize() 
	{
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_id);
		
		lv_new_batches = (ListView) findViewById(R.id.lv_new_batches);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
	}
	
	/**
	 * Downloads and parses the new-batch feed; it is started once per onCreate and appends to the
	 * activity's menuItems rather than replacing it.
	 */
	public class get_new_batches extends AsyncTask<Void, Void, Void>
	{
		public AlertDialog mAlertDialog;
		
		//element of each item
		private static final String TAG_POSTS = "POSTS";
		
		//catid and category name
		private static final String TAG_CATEGORY_NAME = "ShortDescription";
		/**
		 * The row identifier is taken from the LongDescription element and the visible title from
		 * ShortDescription.
		 */
		private static final String TAG_CATEGORY_ID = "LongDescription";
		private static final String TAG_IMAGE = "";
		
		String url="http://training-portal.example/TCCAndroid.aspx?type=NewBatch";
		HashMap<String,String> map=new HashMap<String,String>();
		String bluff="";
		
		
		/**
		 * Shows a progress dialog that back can cancel but a touch outside cannot; any failure
		 * building it is ignored so the download still runs.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			try
			{
				mAlertDialog = new ProgressDialog(Notice_Board_New_Batches_First.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e)
			{
				
			}
		}
		
		@Override
		protected void onPostExecute(Void unused) {
			
			super.onPostExecute(unused);
			try
			{
				// The progress dialog is dismissed before binding so it never covers the finished
				// list.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list, whether from no POSTS elements or an early network failure,
				// yields a "No Records Available" toast instead of an adapter.
				if (menuItems.size() > 0)
				{
					// Keys map position by position to views: ShortDescription to
					// tv_category_name, LongDescription to tv_category_id, and the image key to
					// iv1, where SimpleAdapter treats the numeric string as a drawable resource
					// id.
					adapter = new SimpleAdapter(Notice_Board_New_Batches_First.this, menuItems,
							R.layout.list_notice_board_new_batches_first, new String[] {TAG_CATEGORY_NAME,TAG_CATEGORY_ID,TAG_IMAGE },
							new int[] { R.id.tv_category_name,R.id.tv_category_id,R.id.iv1 });
					lv_new_batches.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e)
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Runs off the UI thread: fetches the XML through XMLParser, builds a DOM and turns each
		 * POSTS element into one row map.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url);
			Document doc = parser.getDomElement(xml);
			// Only POSTS elements become rows; for example, a feed with three POSTS elements
			// yields three rows.
			NodeList nl = doc.getElementsByTagName(TAG_POSTS);
			for (int i = 0; i < nl.getLength(); i++) 
			{
				// A fresh map per element is needed because the list keeps references; reusing one
				// map would make every row show the last element.
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				String cat_id = parser.getValue(e,TAG_CATEGORY_ID).toString();
				String cat_name = parser.getValue(e,TAG_CATEGORY_NAME).toString();
				
				map.put(TAG_CATEGORY_ID,cat_id);
				map.put(TAG_CATEGORY_NAME,cat_name);
				
				// Every row gets the same batches drawable, stored as a decimal string because
				// SimpleAdapter maps take String values.
				map.put(TAG_IMAGE,Integer.toString(flags[0]));
				
				menuItems.add(map);
			
			}
			}
			catch(Exception e)
  	    	{
  	    		// Toasts must be shown on the UI thread, so the error is posted there; rows added
  	    		// before the failure stay in menuItems and are still shown.
  	    		runOnUiThread(new Runnable() {

      			  public void run() {
      				  
      				  
      				  Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
      			  }
      			});
  	    	}
			// The result is carried in menuItems, not in the return value.
			return null;
		}	
	}

}
