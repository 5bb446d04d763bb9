/*
 * Shows a list of glossary categories loaded as XML from a server, and lets the user open one
 * category or jump to other screens through a slide-in menu dialog. onCreate binds the views,
 * greets the stored first name, wires the menu button and the list click, then starts
 * get_glossary_first only when the device reports a network connection. That task parses the XML
 * on a background thread into the shared menuItems list, and onPostExecute turns the list into a
 * SimpleAdapter on the UI thread. Picking a row passes its id and name to
 * Glossary_View_Bookmark_Short; menu entries and the back key start other screens and finish this
 * one.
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

public class Glossary_Bookmark_View_First extends Activity{
	
	ListView lv_glossary_first;
	ImageButton ib_menu;
	TextView tv_category_name,tv_category_id,tv_user_first_name;
	Button btn_bookmark;
	ListAdapter adapter;
	LinearLayout ll_view_bookmark;
	ImageView iv1;
	
	Dialog dialog;
	/**
	 * Rebound to the views of a fresh dialog each time the menu button is pressed, so they only
	 * refer to the dialog currently open.
	 */
	Button schedule,logout,planetk,whoswho,economydata,newsletters,topstories,glossary,famousprofile,questionbank,cat_lab_test,contact,noticeboard,announcement,newbatches;
	ImageButton ib_cross;
	/**
	 * Filled on the background thread by get_glossary_first and read by its onPostExecute; it is
	 * never cleared, so each run of the task appends rows to the ones already there.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();  
	/**
	 * Final so the anonymous listeners can pass this activity to the Dialog constructor.
	 */
	final Context context = this;
	String first_name="";
	/**
	 * Holds drawable resource ids; only index 0 is read, when each parsed row gets its icon.
	 */
	int[] flags ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary_bookmark_view_first);
		
		initialize();
		
		SharedPreferences prefs_email = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		// Falls back to an empty string when the key was never stored or was blanked by logout,
		// which hides the greeting below.
		first_name = prefs_email.getString("MEM_FIRST_NAME", "");
		
		
		// icon shown next to each category
		flags = new int[] {  
		    R.drawable.glossary2,  
		   
		};
		
		// Only a non-empty name is shown, e.g. a stored "Asha" renders a bold Welcome followed by
		// an italic Asha.
		if(!first_name.equals("")){
			
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		
    	 //Menu Button Click Listener
    	ib_menu.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				
				//vibrate the mobile
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				
				
				// A new Dialog is built on every press, and its buttons are looked up in that
				// dialog's own layout, so the listeners below always act on the dialog now
				// showing.
				dialog = new Dialog(context);
			    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    // The window animation is set before the content view and before show(), so the
			    // slide applies when the dialog opens.
			    dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window; //for open for slide 
			    dialog.setContentView(R.layout.nevigation_dialog);

			    //define the all controls on sliding window
			    planetk= (Button) dialog.findViewById(R.id.planetk);			    
			    economydata= (Button) dialog.findViewById(R.id.economydata);
			    whoswho= (Button) dialog.findViewById(R.id.whoswho);		    
			    logout= (Button) dialog.findViewById(R.id.logout);		    
			    ib_cross= (ImageButton) dialog.findViewById(R.id.ib_cross);
			    newsletters= (Button) dialog.findViewById(R.id.newsletters);
			    topstories= (Button) dialog.findViewById(R.id.topstories);
			    famousprofile= (Button) dialog.findViewById(R.id.famousprofile);
			    questionbank= (Button) dialog.findViewById(R.id.questionbank);
			    glossary= (Button) dialog.findViewById(R.id.glossary);
			    
			    noticeboard= (Button) dialog.findViewById(R.id.notice_board);
			    newbatches= (Button) dialog.findViewById(R.id.newbatches);
			    schedule= (Button) dialog.findViewById(R.id.shedule);
			    announcement= (Button) dialog.findViewById(R.id.announcement);
			    contact= (Button) dialog.findViewById(R.id.contact);
			    
			    Button btn_readingtest= (Button) dialog.findViewById(R.id.btn_readingtest);			    
			    btn_readingtest.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						// The test-related entries start their screens with
						// FLAG_ACTIVITY_CLEAR_TOP, while the section entries further down start
						// theirs without flags; every entry finishes this activity so it does not
						// stay on the back stack.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
			    
			    Button btn_gktest= (Button) dialog.findViewById(R.id.btn_gktest);			    
			    btn_gktest.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
			    
			    Button btn_archivetest= (Button) dialog.findViewById(R.id.btn_archivetest);			    
			    btn_archivetest.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
			    
			    Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);			    
			    btn_remotetest.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
			    
			    Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);			    
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);						
						finish();
					}
				});
				
				//Button to Open window for CAT  Lab Test
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
			    
				contact.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Only the contact screen is gated on a connection check; without one the
						// user gets the no-internet notice and stays here with the menu still
						// open.
						if (NetUtils.isNetworkConnected(Glossary_Bookmark_View_First.this)){
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Glossary_Bookmark_View_First.this);
						}
						
					}
				});
			    
 	//click listener Open planetK window
				planetk.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
						
					}
				});

  	//click listener Open Economy Data window
				economydata.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
					}
				});

    	//click listener Open Who's Who window
				whoswho.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				//click listener Logout Click Listener
				logout.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Glossary_Bookmark_View_First.this);
						SharedPreferences.Editor e = prefs.edit();
						// These keys are blanked before Tcc_Menu starts. commit() writes
						// synchronously, so the next screen already sees the cleared values.
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is closed after finish() so its window is not left attached
						// to the finishing activity.
						dialog.dismiss();
					}
				});
								
				//click listener for cross to close sliding window
				ib_cross.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						//vibrate the mobile
						Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);
						
						
						dialog.dismiss();
						
					}
				});
				
				newsletters.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
						startActivity(in);
						finish();
						
					}
				});
				
				// The glossary entry starts no activity and only closes the menu, leaving this
				// screen as it is.
				glossary.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
						
					}
				});
				
				topstories.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Topstories_First.class);
						startActivity(in);
						finish();
						
					}
				});
				
				questionbank.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						startActivity(in);
						finish();
						
					}
				});
				
				famousprofile.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						startActivity(in);
						finish();
						
					}
				});
				
				noticeboard.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
						startActivity(in);
						finish();
						
					}
				});
				
				newbatches.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
						
					}
				});
				
				schedule.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
						
					}
				});
				
				announcement.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
						
					}
				});
				
			  	// Shown last, after every button in the dialog has its listener.
			  	dialog.show();
				
			}
		});
    	
    	//Glossary List Item Click Listener
    	lv_glossary_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {					

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				//vibrate the mobile
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				
				// Reads the id and name back from the text views of the tapped row, which the
				// adapter filled from the CategoryId and Category keys; a row built from
				// CategoryId 7 and Category Economy yields the values 7 and Economy.
				String cat_id = ((TextView) arg1
						.findViewById(R.id.tv_category_id)).getText()
						.toString();
				String cat_name = ((TextView) arg1
						.findViewById(R.id.tv_category_name)).getText()
						.toString();

				// The receiving screen reads these values under the keys category_Id and
				// category_Name, so the two key spellings must stay as they are.
				Bundle bundle = new Bundle();
				bundle.putString("category_Id", cat_id);
				bundle.putString("category_Name", cat_name);

				Intent Glossary_View_Bookmark_Short1 = new Intent(getApplicationContext(), Glossary_View_Bookmark_Short.class);				
				Glossary_View_Bookmark_Short1.putExtras(bundle);				
				startActivity(Glossary_View_Bookmark_Short1);
				finish();
				
			}
		});
		
		//checking the internet connection
		if (NetUtils.isNetworkConnected(Glossary_Bookmark_View_First.this)) {
			// Without a connection the task never runs, so the list stays empty and only the
			// no-internet notice appears.
			new get_glossary_first().execute();
		} else {
			NetUtils.showNoInternet(Glossary_Bookmark_View_First.this);
		}

		
	}

	/**
	 * Must be called after setContentView, because findViewById searches the layout that call
	 * inflated.
	 */
	private void initialize() {
		
		ib_menu=(ImageButton) findViewById(R.id.ib_menu);	//Menu button	to open Navigation window	
		iv1=(ImageView) findViewById(R.id.iv1);
		tv_category_name = (TextView) findViewById(R.id.tv_category_name);
		tv_category_id  = (TextView) findViewById(R.id.tv_category_id);
		lv_glossary_first = (ListView) findViewById(R.id.lv_glossary_first);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		
	}
	
	//loads the glossary categories from the server and fills the list
	public class get_glossary_first extends AsyncTask<Void, Void, Void> {

		/**
		 * XML tag names; TAG_CATEGORY_NAME and TAG_CATEGORY_ID also serve as map keys, so the
		 * parser and the adapter's from array must use the same constants.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_NAME = "Category";
		private static final String TAG_CATEGORY_ID = "CategoryId";
		private static final String TAG_IMAGE ="";

		String url = "http://www.glossary-service.example/glossary/AndroidGlossary.aspx?type=SelectCategory";		
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both of which run on the UI
		 * thread.
		 */
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Glossary_Bookmark_View_First.this);
								
				// Back can cancel the dialog, but touches outside it cannot; cancelling only hides
				// it, and the task keeps running.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
				
			} catch (Exception e) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The dialog is closed before the list is filled or the empty-result toast is
				// shown, so neither is hidden behind it.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list after the task covers both a reply with no POSTS elements and a
				// download or parse failure that added no rows.
				if (menuItems.size() > 0) {
					
					// SimpleAdapter pairs the from keys with the to ids by position: Category goes
					// to tv_category_name, CategoryId to tv_category_id and the image key to iv1,
					// so reordering one array without the other mismatches the columns.
					adapter = new SimpleAdapter(Glossary_Bookmark_View_First.this, menuItems,
							R.layout.list_glossary_first,
							new String[] { TAG_CATEGORY_NAME, TAG_CATEGORY_ID,TAG_IMAGE },
							new int[] { R.id.tv_category_name,
									R.id.tv_category_id,R.id.iv1 });

					lv_glossary_first.setAdapter(adapter);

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
				// Runs off the UI thread, which Android requires for network I/O.
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element

				// Each POSTS element becomes one row; its CategoryId and Category children are
				// read through parser.getValue.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all <POSTS> nodes
				for (int i = 0; i < nl.getLength(); i++) {

					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					String cat_id = parser.getValue(e, TAG_CATEGORY_ID)
							.toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME)
							.toString();

					// Removes every run of that exact count of spaces and every <br/> token, so a
					// name like Economy<br/> becomes Economy.
					String cat_name1 = cat_name.replace("          ", "").replace("<br/>", "");

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name1);
					// The drawable id is stored as decimal text; SimpleAdapter reads a numeric
					// string bound to an ImageView as a resource id, which sets the row icon.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));

					// adding HashList to ArrayList
					menuItems.add(map);

				}
			} catch (Exception e) {
				
				// The toast is posted to the UI thread because it has to be shown from there and
				// this catch block runs on the worker thread. onPostExecute still runs afterwards,
				// so a failure with no rows shows this message followed by No Records Available.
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
        // Back opens Glossary_First with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen; the key
        // is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        
     // go back to the glossary page
               	Intent i = new Intent(getApplicationContext(),Glossary_First.class);
               	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           	 	startActivity(i);
           	 	finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
