/*
 * Shows the reading subcategories of one category and routes to either the performance graph or
 * any section of the app. onCreate reads the stored first name and the "category_Id" extra, sets
 * up the header, the menu button and the list, and starts get_reading_short only when a network is
 * connected. The task parses the XML into the activity's menuItems on a worker thread, then binds
 * it with SimpleAdapter on the UI thread. A row tap passes the category id and the tapped
 * subcategory id to Reading_Test_Performance_Graph. The menu button builds a fresh navigation
 * dialog each time.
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

/**
 * Lists the reading subcategories of the category passed in the "category_Id" extra. Tapping a row
 * opens Reading_Test_Performance_Graph for that subcategory and closes this screen.
 */
public class Reading_Test_Performance_SubCategory extends Activity{
		/**
		 * These button fields are assigned only inside the menu click handler, so they are null
		 * until the menu has been opened once.
		 */
		Button  planetk,economydata,whoswho,newsletters,famousprofile,topstories,questionbank,contact,noticeboard,announcement,newbatches,schedule,glossary,cat_lab_test,logout;
		ImageButton ib_menu,ib_cross;
		ListAdapter adapter;
		ImageView iv1;
		TextView tv_category_id,tv_category_name,tv_user_first_name;
		/**
		 * Reassigned on each menu tap. The cross and logout handlers dismiss whichever dialog was
		 * built most recently.
		 */
		Dialog dialog; 
		ListView lv_reading_first;
	    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	    /**
	     * The activity itself, kept final so the anonymous listeners can use it to build the
	     * dialog.
	     */
	    final Context context = this;
	    /**
	     * category_id is set once in onCreate. reading_id and short_description are rewritten by
	     * the loading task, and reading_id again by each row tap.
	     */
	    String category_id="",reading_id="",category_name="",short_description="",long_description="",first_name="";
	    int[] flags ;

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This layout has to contain the views that initialize looks up, so setContentView
			// must come first.
			setContentView(R.layout.reading_test_first);
			// initialize must run before the listeners are set below, because it assigns ib_menu
			// and lv_reading_first.
			initialize();
			SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// An absent name comes back as the empty string, which the check below treats as no
			// one signed in.
			first_name = pref1.getString("MEM_FIRST_NAME", "");
			// The extras must be present and hold "category_Id" with that exact case. The loading
			// task builds its request URL from this value when it is created, so it has to be read
			// before the task is constructed.
			category_id = getIntent().getExtras().getString("category_Id");
			Log.v("category_id",category_id);
			// This must be set before the task starts, because doInBackground reads flags[0] for
			// every row.
			flags = new int[] {
	                R.drawable.reading_dilog};
			// An empty stored name means no one is signed in, so the welcome line is left as the
			// layout has it.
			if(!first_name.equals(""))
			{
				// Unlike the GK screens, the name here is shown without italics.
				tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> "+first_name));
			}
			// The navigation dialog and all its button bindings are rebuilt on every tap. The
			// button fields always point at the dialog shown most recently.
			ib_menu.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					dialog = new Dialog(context);
					// A window feature has to be requested before content is set, so this call
					// precedes setContentView.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The animation style is set on the dialog window's attributes before the
					// dialog is shown.
					dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
					dialog.setContentView(R.layout.nevigation_dialog);
					planetk=(Button)dialog.findViewById(R.id.planetk);
					economydata=(Button)dialog.findViewById(R.id.economydata);
					whoswho=(Button)dialog.findViewById(R.id.whoswho);
					logout=(Button)dialog.findViewById(R.id.logout);
					ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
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
					
					// The six test buttons are kept as locals, because they are needed only to
					// attach their listeners.
					Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
					btn_archivetest.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
							// With CLEAR_TOP, if the target activity is already in the task, the
							// activities above it are removed instead of a second copy being
							// stacked.
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							// finish() ends this screen, so back from the opened test screen does
							// not return here.
							finish();
						}
					});
					
					Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
					btn_readingtest.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
					btn_gktest.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
					btn_remotetest.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
					btn_subjecttest.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
					cat_lab_test.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					// Contact opens only when a network is connected. Otherwise a notice is shown,
					// and this screen and the dialog stay open.
					contact.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							if(NetUtils.isNetworkConnected(Reading_Test_Performance_SubCategory.this))
							{
								Intent in = new Intent(getApplicationContext(), Contact.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							}
							else
							{
								NetUtils.showNoInternet(Reading_Test_Performance_SubCategory.this);
							}
						}
					});
					
					
					// These section buttons start their screens without FLAG_ACTIVITY_CLEAR_TOP,
					// unlike the test buttons above, and still finish this screen.
					planetk.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
							startActivity(in);
							finish();
							
						}
					});
					
					economydata.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Category_Menu.class);
							startActivity(in);
							finish();
							
						}
					});
					
					whoswho.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
							startActivity(in);
							finish();
							
						}
					});
					
					// Logout blanks the stored member values and the first name. commit() writes
					// them before Tcc_Menu starts, so the next screen reads the cleared state.
					logout.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(Reading_Test_Performance_SubCategory.this);
							SharedPreferences.Editor e = prefs.edit();
							e.putString("MEM1","");
							e.putString("MEM2","");
							e.putString("MEM3","");
							e.putString("MEM_BATCH_ID","");
							e.putString("MEM_FIRST_NAME", "");
							e.commit();
							
							Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
							startActivity(in);
							finish();
							// This screen is finished first and the dialog dismissed after it, so
							// the dialog's window is closed as well.
							dialog.dismiss();
						}
					});
					
					// The cross closes the menu and leaves this screen as it is.
					ib_cross.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
							startService(intentVibrate);
							dialog.dismiss();
						}
					});
					newsletters.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
							startActivity(in);
							finish();
						}
					});
					// Here glossary opens Glossary_First, while the shared GK menu only closes the
					// dialog.
					glossary.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Glossary_First.class);
							startActivity(in);
							finish();
						}
					});
					topstories.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Topstories_First.class);
							startActivity(in);
							finish();
							
						}
					});
					questionbank.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
							startActivity(in);
							finish();
						}
					});
					famousprofile.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
							startActivity(in);
							finish();
						}
					});
					noticeboard.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
							startActivity(in);
							finish();
						}
					});
					newbatches.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
							startActivity(in);
							finish();
						}
					});
					schedule.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
							startActivity(in);
							finish();
						}
					});
					announcement.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
							startActivity(in);
							finish();
						}
					});
					
					// The dialog is shown only after every listener has been bound, so no button
					// is live without its handler.
					dialog.show();
				}
				
			});
			
			// The id comes from the row's hidden id view, which the adapter fills from the "ID"
			// field of each parsed row.
			lv_reading_first.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					// Reading the id from the row view means the tap uses the row's displayed data
					// rather than the last value the task wrote into this field.
					reading_id = ((TextView) view.findViewById(R.id.tv_category_reading_id)).getText().toString();
					Bundle bundle = new Bundle();
					// The category id is passed on unchanged, so the graph screen receives both
					// ids. Both keys are case-sensitive.
					bundle.putString("category_Id", category_id);
					bundle.putString("SubCategory_id", reading_id);
					Intent myintent = new Intent(getApplicationContext(),Reading_Test_Performance_Graph.class);
					myintent.putExtras(bundle); 
					startActivity(myintent);
					// Finishing here means back from the graph screen does not return to this
					// list.
					finish();	
				}
			});
			// Without a connection the task never runs, so the list stays empty and no "No
			// Records" toast appears.
			if(NetUtils.isNetworkConnected(this)) {
	            // A new task object is created on each call. Its URL is built from category_id,
	            // which is already set above.
	            new get_reading_short().execute();
	        } else {
	        	NetUtils.showNoInternet(this);
	        }
        }
		
		/**
		 * Looks up the views of the activity layout. tv_category_reading_name,
		 * tv_category_reading_id and iv1 are the same ids that SimpleAdapter fills inside each
		 * list_reading_first row.
		 */
		private void initialize()
	    {
			ib_menu = (ImageButton)findViewById(R.id.ib_menu);
			iv1=(ImageView)findViewById(R.id.iv1);
			tv_category_name=(TextView)findViewById(R.id.tv_category_reading_name);
			tv_category_id=(TextView)findViewById(R.id.tv_category_reading_id);
			lv_reading_first=(ListView)findViewById(R.id.lv_reading_first);
			tv_user_first_name=(TextView)findViewById(R.id.user_name);
	    }
		

		 /**
		  * Loads the subcategory list as XML and fills menuItems on a worker thread. The adapter
		  * is set afterwards on the UI thread. It writes to the activity's fields, not to its own.
		  */
		 public class get_reading_short extends AsyncTask<Void, Void, Void> 
		 {
		       /**
		        * Set in onPreExecute. It stays null if creating the dialog failed.
		        */
		       public AlertDialog mAlertDialog;
		       private static final String TAG_POSTS = "POSTS";
		       private static final String TAG_READING_ID = "ID";
		       private static final String TAG_SHORT_DESCRIPTION = "SubCatName";
		       /**
		        * The same key is used to store the image value and to bind it in the adapter, so
		        * the two stay matched.
		        */
		       private static final String TAG_IMAGE ="";
		       /**
		        * The URL is built once, when the task is constructed, from category_id as it is at
		        * that moment.
		        */
		       String url = "http://reading-portal.example/readingtest/AndroidReadingTest.aspx?type=SubCategory&CatID="+category_id;
			   /**
			    * The loop declares its own local map with the same name, which hides this field,
			    * so every row gets a fresh map.
			    */
			   HashMap<String, String> map = new HashMap<String,String>();
		    	String bluff="";
		        @Override
			     protected void onPreExecute() 
			     {
			    	 super.onPreExecute();
			    	 try
			    	 {
			    		// Any exception while creating or showing the dialog is ignored, so
			    		// loading continues without it.
			    		mAlertDialog = new ProgressDialog(Reading_Test_Performance_SubCategory.this);
			  		    // Back can cancel the progress dialog, but touches outside it cannot.
			  		    mAlertDialog.setCancelable(true);
			  		    mAlertDialog.setMessage("Loading...");
				        mAlertDialog.show();
				        mAlertDialog.setCanceledOnTouchOutside(false);
			    	 }
			    	 catch(Exception e)
			    	 {
			    		
			    	 }
			  	   
			     }
			     @Override
			     protected Void doInBackground(Void... params) 
			     {
			    	try
			    	{
			    	 XMLParser parser = new XMLParser();
			    	 String xml = parser.getXmlFromUrl(url); // getting XML from URL
			    	 Document doc = parser.getDomElement(xml); // getting DOM element
			    	 // getElementsByTagName returns the POSTS elements in document order, which
			    	 // fixes the order of the list rows.
			    	 NodeList nl = doc.getElementsByTagName(TAG_POSTS);
			    	 	// Each POSTS element becomes one row, keyed by ID and SubCatName. If there
			    	 	// are no POSTS elements, menuItems stays empty.
			    	 	for ( int i = 0; i < nl.getLength(); i++) 
			    	 	{
			    	 		 HashMap<String, String> map = new HashMap<String, String>();
			    	 		 Element e = (Element) nl.item(i);
			    	 		 // This field is overwritten on every pass, so after the loop it holds
			    	 		 // the last row's id. The item click sets it again from the tapped
			    	 		 // row.
			    	 		 reading_id = parser.getValue(e, TAG_READING_ID).toString();
			    	 		 // SubCatName becomes the row text, and the same key binds it to
			    	 		 // tv_category_reading_name.
			    	 		 short_description =  parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
			    	 		 map.put(TAG_READING_ID, reading_id);
			    	 		 map.put(TAG_SHORT_DESCRIPTION, short_description);
			    	 		 
			    	 		 // The drawable id is stored as a decimal string. SimpleAdapter parses
			    	 		 // a string for an ImageView as a resource id, so every row shows the
			    	 		 // same image.
			    	 		 map.put(TAG_IMAGE, Integer.toString(flags[0]));
			    	 		 // menuItems is the activity's list. It is appended to only here and
			    	 		 // read in onPostExecute after this method returns. A second run of
			    	 		 // the task would add its rows after the first run's rows.
			    	 		 menuItems.add(map);		 
			    	 	}
			    	 // The Void result carries nothing. onPostExecute decides what to show from
			    	 // menuItems alone.
			    	 return null;
			    	 }
			    	catch (Exception e) 
			    	{
			    	 	 // doInBackground runs off the UI thread, so the toast has to be posted to
			    	 	 // it. Rows added before the failure stay in menuItems.
			    	 	 runOnUiThread(new Runnable() 
			    	 	 {
			    	 		public void run() 
			    	 		{
			    	 			Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
			    	 		}
			    	 		});
			    		}
			    	return null;
			     	}
			             protected void onPostExecute(Void  result) {
			             // onPostExecute runs on the UI thread, so it may dismiss the dialog and
			             // set the adapter directly.
			             super.onPostExecute(result);
			             
			             try
			             {
			             // The dialog may already have been cancelled with back, so it is
			             // dismissed only if it is still showing.
			             if(mAlertDialog.isShowing())
			             {
			           	  mAlertDialog.dismiss(); 
			             }
			             // The adapter is attached only when at least one row was parsed.
			             // Otherwise the list keeps whatever it had and a toast is shown.
			             if(menuItems.size()>0)
			             {
			            	 // The from-keys and to-ids pair up by index: SubCatName to the name
			            	 // view, ID to the hidden id view and the image key to iv1.
			            	 adapter = new SimpleAdapter(Reading_Test_Performance_SubCategory.this, menuItems,
					                R.layout.list_reading_first, new String[] { TAG_SHORT_DESCRIPTION,TAG_READING_ID,TAG_IMAGE}, new int[] {
					                R.id.tv_category_reading_name,R.id.tv_category_reading_id,R.id.iv1});
			            	 lv_reading_first.setAdapter(adapter);
			             }
			             else
			             {
			        
			            	 Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			            	
			             }
			             }
			             catch (Exception e)
			             {
			            	 
			            	 // Any exception here, for example from a dialog that was never
			            	 // created, is only logged, and the list is then left without an
			            	 // adapter.
			            	 Log.v("Error in onprogress :", e.toString());
			            	 
			             }
			     	 	 }
			     		}
	 
	 /**
	  * Back always starts Reading_Test_Performance_Category and finishes this screen. The event is
	  * then still passed to the default handling, and every other key gets the default behaviour.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
			if(keyCode == KeyEvent.KEYCODE_BACK){
				
				Intent i = new Intent(getApplicationContext(), Reading_Test_Performance_Category.class);
			    startActivity(i);
			    finish();
			}
			return super.onKeyDown(keyCode, keyEvent);
			}
}
