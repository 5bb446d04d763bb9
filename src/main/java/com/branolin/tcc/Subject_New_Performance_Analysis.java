/*
 * Shows a per-group performance breakdown for one test. onCreate reads the paper code from the
 * launching intent and the member's details from default shared preferences, then starts
 * get_performance_details. That task shows a blocking progress dialog and fetches XML on a worker
 * thread. It turns each Posts element into a map of six strings, appends it to menuItems, and back
 * on the UI thread binds those maps to lv_performance, or shows a toast when none arrived. The
 * menu button builds a navigation dialog whose buttons start other activities and finish this one,
 * and its logout button blanks the stored member keys first.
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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity whose fields hold both the list screen's views and the navigation dialog's buttons; the
 * dialog fields are reassigned every time the menu opens.
 */
public class Subject_New_Performance_Analysis extends Activity{
		ImageButton menu_button, ib_cross;
		Button planetk, economydata,whoswho,logout;
		Button newsletters, topstories, famousprofile, questionbank, glossary;
		Button noticeboard,newbatches,schedule,announcement;
		Dialog dialog;
		/**
		 * Kept so the anonymous click listeners can build the Dialog against this activity, since
		 * a Dialog window needs an activity context rather than the application context.
		 */
		final Context context = this;
		Button cat_lab_test,contact;
		LinearLayout logout_layout,logout_layout_line;
		ListView lv_performance;
		ListAdapter adapter;
		TextView tv_name;
		/**
		 * One map per Posts element, keyed by the TAG_ constants; doInBackground fills it on a
		 * worker thread and onPostExecute reads it only after that finishes. Nothing empties it,
		 * so each run of the task appends to what earlier runs left.
		 */
		ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
		double MARKS = 0;
		ArrayList<String> list_marks = new ArrayList<String>();
		String user_name="",user_password="",user_id="",batch_id="",first_name="",paper_code="";
		String userid="";
		String test_name="";
		String total_marks="";
		/**
		 * Per-row scratch values overwritten on every pass of the doInBackground loop; after the
		 * loop they hold the last row's values.
		 */
		String id, groupname,attempts,correct,selection,elimination;
		String subject_id;
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.subject_new_performance_analysis);
			// Must follow setContentView, because findViewById only finds views in the layout
			// already set.
			initialize();
			
			// The paper_code extra feeds the request; paper_code_sub and test_name are kept in
			// fields.
			Bundle b=getIntent().getExtras();
			subject_id=b.getString("paper_code_sub");
			paper_code=b.getString("paper_code");
			test_name=b.getString("test_name");
			// Every member value defaults to an empty string when its key is absent; the logout
			// button blanks these same keys.
			SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			userid=prefs3.getString("MEM3", "");

			  batch_id=prefs3.getString("MEM_BATCH_ID","");
			  user_password=prefs3.getString("MEM2","");
			  user_name=prefs3.getString("MEM1","");
			  first_name=prefs3.getString("MEM_FIRST_NAME","");
			  
			
			
			// Created only after paper_code and userid are set, because the task's url field is
			// built from them when the object is constructed, not when it runs.
			new get_performance_details().execute();
			
			//CODE FOR ACTION BAR IF YOU ARE LOGGED IN GET YOUR HOME
			if(!first_name.equals(""))
			{
				// Html.fromHtml renders the bold and italic tags; with no stored first name,
				// tv_name keeps whatever text the layout gave it.
				tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name +"</i>"));
			}
			//CODE FOR ACTION BAR END
			
			menu_button.setOnClickListener(new View.OnClickListener() { //DIALOG OPEN PLANET KNOWLEDGE	
				// Each press starts VibrateService and builds a fresh dialog from
				// nevigation_dialog, reassigning every dialog button field so the listeners refer
				// to the dialog being shown.
				public void onClick(View v) 
				{
					
					Intent intentVibrate=new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
			        dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			        dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			        dialog.setContentView(R.layout.nevigation_dialog);
			        
					
					/// FOR DIALOG
					
					planetk = (Button) dialog.findViewById(R.id.planetk);
					economydata = (Button) dialog.findViewById(R.id.economydata);
					whoswho = (Button) dialog.findViewById(R.id.whoswho);
					logout = (Button) dialog.findViewById(R.id.logout);
					
					ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
					logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
					logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
					// A stored user name of length 0 hides both the logout row and its divider
					// line, so no logout option appears.
					if(user_name.length()<=0 )
			        {
						logout_layout.setVisibility(View.GONE);
						logout_layout_line.setVisibility(View.GONE);
			        }
					
					newsletters = (Button) dialog.findViewById(R.id.newsletters);
					topstories = (Button) dialog.findViewById(R.id.topstories);
					famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
					questionbank = (Button) dialog.findViewById(R.id.questionbank);
					glossary = (Button) dialog.findViewById(R.id.glossary);
					noticeboard= (Button) dialog.findViewById(R.id.notice_board);
					newbatches = (Button) dialog.findViewById(R.id.newbatches);
					schedule = (Button) dialog.findViewById(R.id.shedule);
					announcement = (Button) dialog.findViewById(R.id.announcement);
					contact = (Button) dialog.findViewById(R.id.contact);


					
					// The five test buttons start their screens without a network check;
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward
					// and closes the activities above it, and finish also drops this screen.
					Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
			        btn_readingtest.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent in= new Intent(getApplicationContext(),Reading_Test_Main.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
			        Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
			        btn_gktest.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent in= new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
			        Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
			        btn_archivetest.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent in= new Intent(getApplicationContext(),Archive_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
			        Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
			        btn_remotetest.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent in= new Intent(getApplicationContext(),Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});

			        Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
			        btn_subjecttest.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent in= new Intent(getApplicationContext(),Subject_Select_Test.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
			        
			        //CAT LAB TEST CODE
			        cat_lab_test =(Button) dialog.findViewById(R.id.cat_lab_test);
		        cat_lab_test.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Checks the connection first; when offline it calls
						// NetUtils.showNoInternet and leaves this screen and the dialog as they
						// are.
						if (NetUtils.isNetworkConnected(Subject_New_Performance_Analysis.this)) {
							Intent in= new Intent(getApplicationContext(),Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Subject_New_Performance_Analysis.this);
						}
					}
				});
		        
		        //CONTACT
		        contact.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						if (NetUtils.isNetworkConnected(Subject_New_Performance_Analysis.this)) {
							Intent in= new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Subject_New_Performance_Analysis.this);
						}
					}
				});

			        //PLANET KNOWLEDGE DIALOG BUTTON
					planetk.setOnClickListener(new View.OnClickListener() {
						// Only closes the dialog, staying on this screen.
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					//ECONOMY DATA DIALOG BUTTON
					economydata.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (NetUtils.isNetworkConnected(Subject_New_Performance_Analysis.this)) {
								// These content screens start without FLAG_ACTIVITY_CLEAR_TOP, so
								// a new instance of the target is pushed even if one already
								// exists.
								Intent in = new Intent(getApplicationContext(),Category_Menu.class);
								startActivity(in);
								finish();
							}else {
								NetUtils.showNoInternet(Subject_New_Performance_Analysis.this);
							}
						}
					});
					
					//WHO'S WHO DIALOG BUTTON
					whoswho.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (NetUtils.isNetworkConnected(Subject_New_Performance_Analysis.this)) {
								Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
								startActivity(in);
								finish();
							}else {
								NetUtils.showNoInternet(Subject_New_Performance_Analysis.this);
							}
						}
					});
					
					//FOR LOGOUT
					logout.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							// Overwrites all five member keys read in onCreate; since every read
							// here defaults to an empty string, a blanked key reads the same as a
							// missing one.
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Subject_New_Performance_Analysis.this);
							SharedPreferences.Editor e = prefs.edit();
							e.putString("MEM1", "");
							e.putString("MEM2", "");
							e.putString("MEM3", "");
							e.putString("MEM_BATCH_ID", "");
							e.putString("MEM_FIRST_NAME", "");
							
							// commit writes synchronously, so the cleared values are stored before
							// Tcc_Menu starts and this activity finishes.
							e.commit();
							
							Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
							startActivity(in);
							finish();
							dialog.dismiss();
						}
					});
					//FOR CROSS
					ib_cross.setOnClickListener(new View.OnClickListener() {
						
						// Gives the same vibration as opening the menu, then only closes the
						// dialog.
						public void onClick(View v) {
							Intent intentVibrate=new Intent(getApplicationContext(),VibrateService.class);
							startService(intentVibrate);
							
							dialog.dismiss();
						}
					});
					
					newsletters.setOnClickListener(new View.OnClickListener() { //DIALOG OPEN NEWSLETTERS
						public void onClick(View v) {
							if (NetUtils.isNetworkConnected(Subject_New_Performance_Analysis.this)) {
								Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
								startActivity(in);
								finish();
							}else {
								NetUtils.showNoInternet(Subject_New_Performance_Analysis.this);
							}
						}
					});
					
					//GLOSSARY CLICK HERE
					glossary.setOnClickListener(new View.OnClickListener() { 
						public void onClick(View v) {
							if (NetUtils.isNetworkConnected(Subject_New_Performance_Analysis.this)) {
								Intent in= new Intent(getApplicationContext(),Glossary_First.class);
								startActivity(in);
								finish();
							}else {
								NetUtils.showNoInternet(Subject_New_Performance_Analysis.this);
							}
						}
					});
					
					topstories.setOnClickListener(new View.OnClickListener() { 
						public void onClick(View v) {
							if (NetUtils.isNetworkConnected(Subject_New_Performance_Analysis.this)) {
								Intent in= new Intent(getApplicationContext(),Topstories_First.class);
								startActivity(in);
								finish();
							}else {
								NetUtils.showNoInternet(Subject_New_Performance_Analysis.this);
							}
						}
					});
					
					// Question bank, famous profile and the four notice board buttons below open
					// their screens without a network check.
					questionbank.setOnClickListener(new View.OnClickListener() { //DIALOG OPEN QUESTION BANK
						public void onClick(View v) {
								Intent in= new Intent(getApplicationContext(),Question_Bank_First.class);
								startActivity(in);
								finish();
						}
					});
					
					famousprofile.setOnClickListener(new View.OnClickListener() { //DIALOG OPEN FAMOUS PROFILE
						public void onClick(View v) {
								Intent in= new Intent(getApplicationContext(),Famous_Profile_First.class);
								startActivity(in);
								finish();
						}
					});
					
					noticeboard.setOnClickListener(
				            new View.OnClickListener() { //DIALOG OPEN NOTICE BOARD
				        		@Override
				        		public void onClick(View v) {
				        			Intent in= new Intent(getApplicationContext(),Notice_Board_Menu.class);
				        			startActivity(in);
									finish();
				        		}
				        	});
					
					newbatches.setOnClickListener(
				            new View.OnClickListener() { //DIALOG OPEN NEW BATCHES
				        		@Override
				        		public void onClick(View v) {
				        			Intent in= new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
				        			startActivity(in);
									finish();
				        		}
				        	});
					
					schedule.setOnClickListener(
				            new View.OnClickListener() { //DIALOG OPEN SCHEDULE
				        		@Override
				        		public void onClick(View v) {
				        			Intent in= new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
				        			startActivity(in);
									finish();
				        		}
				        	});
					
					announcement.setOnClickListener(
				            new View.OnClickListener() { //DIALOG OPEN ANNOUNCEMENT
				        		@Override
				        		public void onClick(View v) {
				        			Intent in= new Intent(getApplicationContext(),Notice_Board_Announcement_First.class);
				        			startActivity(in);
									finish();
				        		}
				        	});
					
			        // SHOWING IT HERE	
					dialog.show();
				}
				
				/// DIALOG CODE END
			});
		}
		
		
		/**
		 * Looks up only the three views of the activity layout; the dialog's views are found
		 * separately each time the menu opens.
		 */
		private void initialize()
		{
			menu_button=(ImageButton)findViewById(R.id.menu_button);
			tv_name = (TextView)findViewById(R.id.tv_name);
			lv_performance = (ListView)findViewById(R.id.lv_performance);
		}
		/**
		 * Runs one fetch, with onPreExecute and onPostExecute on the UI thread and doInBackground
		 * on a worker thread; its Void results mean the rows travel through the outer menuItems
		 * field, not a return value.
		 */
		public class get_performance_details extends AsyncTask<Void, Void, Void> 
		{
			public AlertDialog mAlertDialog;
			
			/**
			 * Built once when the task object is constructed, from paper_code and userid as they
			 * stand at that moment; changing those fields later does not change this task's
			 * request.
			 */
			String url = "http://exam-host.example/androidtestplatform/AndroidSubjectTest.aspx?type=TestWiseAnalysis&PaperCode="+paper_code+"&UserID="+userid;

			//XML node keys
		    HashMap<String, String> map = new HashMap<String, String>();
		    String bluff = "";
		    /**
		     * Element names in the returned XML; the five display keys double as map keys and as
		     * SimpleAdapter's from columns, so renaming one must keep both sides matching.
		     */
		    private static final String TAG_POSTS = "Posts";
		    private static final String TAG_ID = "ID";
		    private static final String TAG_GROUPNAME = "GroupName";
		    private static final String TAG_ABSOLUTEATTEMPTS = "AbsoluteAttempts";
		    private static final String TAG_ABSOLUTECORRECT = "AbsoluteCorrect";
		    private static final String TAG_JUDICIOUSSELECTION = "JudiciousSelection";
		    private static final String TAG_JUDICIOUSELIMINATION = "JudiciousElimination";
		
			protected void onPreExecute()
			{
				super.onPreExecute();
				
				try
				{
					// Neither back nor an outside touch can cancel this dialog, so the screen
					// stays blocked until onPostExecute dismisses it.
					mAlertDialog = new ProgressDialog(Subject_New_Performance_Analysis.this);
					mAlertDialog.setCancelable(false);
					mAlertDialog.setCanceledOnTouchOutside(false);
					mAlertDialog.setMessage("Loading...");
				    mAlertDialog.show();
					
				}
				catch(Exception e)
				{
				}
			}
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				try
				{
					// Runs after both success and failure, because doInBackground returns null on
					// both paths, so the dialog is always dismissed here if still showing.
					if(mAlertDialog.isShowing())
					{
						mAlertDialog.dismiss();
					}
					// An empty list, whether from zero Posts elements or from a fetch that failed
					// before adding any row, gives the toast instead of an adapter.
					if(menuItems.size()>0)
					{
						// The from keys and to ids pair by position: GroupName fills tv_groupname,
						// AbsoluteAttempts fills tv_absoluteattempts, and so on through
						// JudiciousElimination; the ID value is stored in each map but not shown.
						adapter = new SimpleAdapter(Subject_New_Performance_Analysis.this, menuItems, R.layout.list_performance,
								new String[] { TAG_GROUPNAME,TAG_ABSOLUTEATTEMPTS,TAG_ABSOLUTECORRECT,TAG_JUDICIOUSSELECTION,TAG_JUDICIOUSELIMINATION }, new int[] { 
										R.id.tv_groupname,R.id.tv_absoluteattempts,R.id.tv_absolutecorrect,R.id.tv_judiciousselection,R.id.tv_judiciouselimination });
						lv_performance.setAdapter(adapter);
						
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
			
			protected Void doInBackground(Void... params) 
			{
				try
				{
					
					// Any exception in fetching, parsing or the loop jumps to the catch, and rows
					// added before it stay in menuItems and are still shown.
					XMLParser parser = new XMLParser();
			        String xml = parser.getXmlFromUrl(url); // getting XML
			        // Every element named Posts anywhere in the document becomes one row, in
			        // document order.
			        NodeList nl = parser.getDomElement(xml).getElementsByTagName(TAG_POSTS); // getting DOM element
			        // looping through all item nodes <Posts>
			        for (int i = 0; i < nl.getLength(); i++) {
			            // creating new HashMap
			            HashMap<String, String> map = new HashMap<String, String>();
			            // Each item is treated as an Element so its named child tags can be passed
			            // to parser.getValue.
			            Element e = (Element) nl.item(i);
			            // adding each child node to HashMap key => value
			            
			            id= parser.getValue(e, TAG_ID) .toString();
			            groupname= parser.getValue(e, TAG_GROUPNAME).toString();
			            attempts = parser.getValue(e, TAG_ABSOLUTEATTEMPTS) .toString();
			            correct = parser.getValue(e, TAG_ABSOLUTECORRECT) .toString();
			            selection = parser.getValue(e, TAG_JUDICIOUSSELECTION) .toString();
			            elimination = parser.getValue(e, TAG_JUDICIOUSELIMINATION) .toString();

			            Log.v("tv id", id);
			            Log.v("tv groupname", groupname);
			            Log.v("tv attempts", attempts);
			            Log.v("tv correct", correct);
			            Log.v("tv selection", selection);
			            Log.v("tv elimination", elimination);

			            // A new map is made for each element, so every list row keeps its own
			            // values; one shared map would make every row show the last element's
			            // values.
			            map.put(TAG_ID, id);
			            map.put(TAG_GROUPNAME, groupname);
			            map.put(TAG_ABSOLUTEATTEMPTS, attempts);
			            map.put(TAG_ABSOLUTECORRECT, correct);
			            map.put(TAG_JUDICIOUSSELECTION, selection);
			            map.put(TAG_JUDICIOUSELIMINATION, elimination);

			            // adding HashList to ArrayList
			            menuItems.add(map);
			            
			        }
					
					// With a Void result, onPostExecute receives null on success and on failure
					// alike.
					return null;
				}
				catch(Exception e)
				{
					// A Toast must be shown from the UI thread, so the message is posted there;
					// the method then reaches return null and onPostExecute still runs.
					runOnUiThread(new Runnable() 
					{
						  public void run() 
						  {
							  Toast.makeText(getApplicationContext(),"Some error occured", Toast.LENGTH_LONG).show();
						  }
					});
				}
				return null;
			}
			
		}
}
