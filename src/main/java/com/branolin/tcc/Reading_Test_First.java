/*
 * Shows a list of reading-test categories loaded from a remote XML feed and opens the chosen
 * category's test screen. onCreate binds views, greets the stored user and wires a pop-up
 * navigation menu, then starts the get_readingtest_first task if the device is online. That task
 * parses the feed into menuItems off the UI thread and, once done, binds menuItems to the list
 * through a SimpleAdapter. A row tap reads the category id and name back from the row's views and
 * passes them on as extras. The Back key returns to Reading_Test_Main instead of simply closing.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class Reading_Test_First extends Activity {

	ImageButton ib_menu,ib_cross;
	
	ListView lv_reading_first;

	TextView tv_category_name,tv_category_id;

	ImageView iv1;

	/**
	 * Rows for the category list, one map per parsed feed entry keyed by the tag names in
	 * get_readingtest_first. They are filled in doInBackground and read in onPostExecute, which
	 * AsyncTask runs only after the background work returns.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	/**
	 * Kept so that anonymous listeners can build the dialog against this activity rather than
	 * against the application context.
	 */
	final Context context = this;

	Button newbatches, planetk, economydata,famousprofile,questionbank, schedule, glossary, whoswho, logout, btn_bookmark, topstories;
	Button newsletters, noticeboard, announcement, cat_lab_test, btn_readingtest;
	Button contact;

	ListAdapter adapter;

	Dialog dialog;
	/**
	 * Drawable ids for the row image. Only index 0 is read, by doInBackground, so this must be
	 * assigned before the task starts, as onCreate does.
	 */
	int[] flags;
	
	LinearLayout ll_view_bookmark;
	String first_name="";
	TextView tv_user_first_name;
	
	/**
	 * initialize() must run before any listener is attached, because every view field used below
	 * is set there.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reading_test_first);
		
		initialize();
		
        // The saved first name only controls the greeting. The logout button resets it to "", so
        // after logout no greeting is shown.
        SharedPreferences settings12=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		first_name = settings12.getString("MEM_FIRST_NAME", "");
	    
		flags = new int[] {
				R.drawable.reading_dilog
			};
			
		if(!first_name.equals(""))
		{
			// The name is put into the HTML string unescaped, so any markup it contains is
			// rendered as well.
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}
		
		// Each tap builds a new menu dialog and rebinds the shared button fields to that dialog's
		// views, so those fields always refer to the most recently opened menu.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate); 
				
				dialog = new Dialog(context);
				// The feature request and the animation style are set before setContentView, since
				// a dialog's window features have to be requested before its content is added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				// set the custom dialog components - text, image and button
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);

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

				btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				
				// The test-section buttons open their screens with FLAG_ACTIVITY_CLEAR_TOP, which
				// brings back an existing copy from the back stack instead of stacking a new one.
				// Each then finishes this screen.
				btn_archivetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);

				btn_gktest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);

				cat_lab_test.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in = new Intent(
								getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						  // The contact screen opens only when the device is online. Otherwise the
						  // shared no-internet notice is shown and the user stays here.
						  if(NetUtils.isNetworkConnected(Reading_Test_First.this))
                          {
                          Intent in=new Intent(getApplicationContext(),Contact.class);
	                      in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                  startActivity(in);
		                  finish();
                          }
                          else
                          {
                        	  NetUtils.showNoInternet(Reading_Test_First.this);
                          }
					}

				});
				// select button click event
				planetk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        
						// Unlike the test buttons, the content-section buttons start their screens
						// without the clear-top flag, and each still finishes this activity.
						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in); 
						finish();
						
					}
				});

				// select button click event
				economydata.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Category_Menu.class);
						startActivity(in); 
						finish();
					}
				});

				// select button click event
				whoswho.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Who_Category_Menu.class);
						startActivity(in); 
						finish();
					}
				});

				// select button click event
				logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						
						// Logging out resets every stored member key to an empty string rather
						// than removing it, so reads that default to "" see the same value either
						// way.
						SharedPreferences settings12 = PreferenceManager.getDefaultSharedPreferences(Reading_Test_First.this);
						SharedPreferences.Editor e = settings12.edit();
						
					    e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so the cleared values are saved before
						// Tcc_Menu is started.
						e.commit();
						
						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in); 
						finish();
						dialog.dismiss();

					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Closing the menu triggers the same vibrate service as opening it, then
						// only dismisses the dialog and keeps this screen.
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate); 
						
						dialog.dismiss();
					}
				});
				
				
				// select button click event
				newsletters.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
						startActivity(in); 
						finish();
                    }
				});

				glossary.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The glossary entry opens nothing and only closes the menu.
						dialog.dismiss();
					}
				});

				topstories.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Topstories_First.class);
						startActivity(in); 
						finish();
					}
				});
				
				questionbank.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in); 
						finish();
					}
				});

				famousprofile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
						startActivity(in); 
						finish();

					}
				});

				noticeboard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in); 
						finish();

					}
				});

				newbatches.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in); 
						finish();

					}
				});

				schedule.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in); 
						finish();
					}
				});

				announcement.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in); 
						finish(); 
					}
				});

				// The dialog is shown only after every listener is attached, so no button can be
				// tapped while it is still unwired.
				dialog.show();

			}
		});
		
	   
		// The id and name are read back from the tapped row's views, which the SimpleAdapter
		// filled from menuItems, instead of from menuItems by position.
		lv_reading_first.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate); 
				
				String cat_id = ((TextView) view.findViewById(R.id.tv_category_reading_id)).getText().toString();
				String cat_name = ((TextView) view.findViewById(R.id.tv_category_reading_name)).getText().toString();

				Bundle bundle = new Bundle();
				// The extra keys "category_Id" and "category_Name" must match the keys
				// Reading_Test_Short reads.
				bundle.putString("category_Id", cat_id);
				bundle.putString("category_Name", cat_name);

				Log.v("category_Id", cat_id);
				Log.v("category_name", cat_name);

				Intent myintent = new Intent(getApplicationContext(),Reading_Test_Short.class);
				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();

			}
		});
		
		// The feed is fetched only when a connection is present. Offline, the list stays empty and
		// the no-internet notice is shown.
		if(NetUtils.isNetworkConnected(this))
        {
			new get_readingtest_first().execute();
        }
        else
        {
        	NetUtils.showNoInternet(this);
        }

	}
	
	/**
	 * Looks up the views in reading_test_first. tv_category_name and tv_category_id are row view
	 * ids looked up in the activity layout, and the list click handler finds its values in each
	 * row instead.
	 */
	private void initialize() 
	{

		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		
		iv1 = (ImageView)findViewById(R.id.iv1); 
		
		tv_category_name = (TextView)findViewById(R.id.tv_category_reading_name);
		tv_category_id = (TextView)findViewById(R.id.tv_category_reading_id);
		
		lv_reading_first = (ListView)findViewById(R.id.lv_reading_first);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
		
        ll_view_bookmark = (LinearLayout)findViewById(R.id.ll_view_bookmark);
		
		
	}

	
	/**
	 * Fetches and parses the category feed. onPreExecute shows a progress dialog, doInBackground
	 * fills the outer menuItems on a worker thread, and onPostExecute dismisses the dialog and
	 * binds the list.
	 */
	public class get_readingtest_first extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Declared as AlertDialog but holds a ProgressDialog, which is a subclass, so
		 * onPostExecute can check and dismiss it.
		 */
		public AlertDialog mAlertDialog;
		
		String url = "http://reading-portal.example/readingtest/AndroidReadingTest.aspx?type=Category";

		/**
		 * POSTS is the element that repeats once per category. The other two names are both the
		 * child elements read from it and the map keys the adapter binds.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_ID = "categoryID";
		private static final String TAG_CATEGORY_NAME = "categoryName";
		private static final String TAG_IMAGE = "";
		
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Any failure while creating or showing the progress dialog is ignored, so loading
			// goes on without it.
			try
	        {
	            mAlertDialog = new ProgressDialog(Reading_Test_First.this); 
	            mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show(); 
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch (Exception e)
			{
			} 
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try
			{
				// The dialog is dismissed before anything else, so it closes whether the list gets
				// data or not.
				if (mAlertDialog.isShowing()) 
				{
					mAlertDialog.dismiss(); 
				}
				
				// The bookmark area is shown after every load, even when no records come back.
				ll_view_bookmark.setVisibility(View.VISIBLE);
				
				// Getting adapter by passing xml data ArrayList
               if(menuItems.size() > 0)
               {
            	   
            	   // The from-keys and to-ids match by position: name goes to the name TextView,
            	   // id to the id TextView, image to iv1.
            	   adapter = new SimpleAdapter(Reading_Test_First.this, menuItems,
       					R.layout.list_reading_first,
       					new String[] { TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_IMAGE }, new int[] {
       							R.id.tv_category_reading_name, R.id.tv_category_reading_id, R.id.iv1 });

				
       			lv_reading_first.setAdapter(adapter);
               }
               else
               {
            	   // An empty result, whether the feed had no POSTS or the fetch failed before any
            	   // entry, only produces this toast and leaves the list without an adapter.
            	   Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();	
               }
				
			}
			catch (Exception e) 
			{
				Log.v("Error in onprogress :" , e.toString());	
			}

		}

		/**
		 * Downloads the XML, parses it into a DOM and turns each POSTS element into one row map.
		 * The method itself returns no data, because the rows go straight into menuItems.
		 */
		protected Void doInBackground(Void... arg0) {
			try
			{
			XMLParser parser = new XMLParser();

			String xml = parser.getXmlFromUrl(url); // getting XML from URL
			Document doc = parser.getDomElement(xml); // getting DOM element

			// For example, a feed with three POSTS elements gives three maps and three list rows,
			// in document order.
			NodeList nl = doc.getElementsByTagName(TAG_POSTS);
			// looping through all POSTS nodes
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// adding each child node to HashMap key => value

				String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
				// The name has a fixed run of spaces and any <br/> tags removed before display,
				// because the feed's values carry layout text.
				String cat_name = parser.getValue(e, TAG_CATEGORY_NAME).toString().replace("          ", "").replace("<br/>", "");
				
				map.put(TAG_CATEGORY_ID, cat_id);
				map.put(TAG_CATEGORY_NAME, cat_name);
				// Every row gets the same drawable id, stored as a decimal string. SimpleAdapter
				// parses a numeric string bound to an ImageView as a resource id.
				map.put(TAG_IMAGE,Integer.toString(flags[0]));

				// adding HashList to ArrayList
				menuItems.add(map);

			}
			}
			catch(Exception e)
			{
				// Toasts must be shown on the UI thread, so the failure message is posted there.
				// Rows added before the exception stay in menuItems and are still displayed.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
				
			}  
			
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to Reading_Test_Main with clear-top and closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(getApplicationContext(), Reading_Test_Main.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		// Every key, Back included, is still passed to the default handling after the check above.
		return super.onKeyDown(keyCode, event);
	}


}
