/*
 * Shows a signed-in user's completion percentage for each sub-category of one reading-test
 * category, as six progress bars with labels plus a list. onCreate reads the saved user id and
 * first name from the default shared preferences and the category id from the launching intent,
 * then starts get_reading_first. That task fetches and parses XML in the background into menuItems
 * and three parallel lists. On the main thread it then calls initialize_performance, which copies
 * the first six percentages into progressStatus1–6 and starts doSomeWork refresh threads, and
 * binds the list. The menu button builds a navigation dialog whose buttons open other screens, and
 * mDestroyed, set in onDestroy, stops the refresh threads.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Reading_Test_Performance extends Activity{
	ImageButton ib_menu,ib_cross ;
	Button btn_readingtest,cat_lab_test,planetk,economydata,whoswho,logout,newsletters,topstories,famousprofile,questionbank,glossary,noticeboard,newbatches,schedule,announcement,contact;
	LinearLayout ll_view_bookmark;
	Dialog dialog;
	ImageView iv1;
	/**
	 * One map per POSTS element, keyed SubCatName, Percentage and ID; filled in doInBackground and
	 * handed to the SimpleAdapter in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	final Context context = this;
	TextView tv_user_first_name,tv_list_persentages,tv_category_id,tv_category_name,tv_sociology,tv_history,tv_religion,tv_philosophy,tv_psychology
	,txt_sub1,txt_sub2,txt_sub3,txt_sub4,txt_sub5,txt_sub6;
	ListView lv_reading_first,lv_reading_performance,tv_list_persentages_o ; 
	String first_name = "",Categoty_Id="",User_Id="",category_id="";
	String userid="";
	ListAdapter adapter ;
	String Sociology = "Sociology",History="History",LiteraryCriticism="Literary Criticism",
	Religion="Religion",Philosophy="Philosophy",Psychology="" ;
	/**
	 * list_ID, list_Persentage and list_SubName are parallel: index i in each describes the same
	 * POSTS element, because all three are appended together in doInBackground, and
	 * initialize_performance walks them by list_ID's size.
	 */
	ArrayList<String> list_ID = new ArrayList<String>();
	ArrayList<String> list_Persentage = new ArrayList<String>();
	ArrayList<String> list_SubName = new ArrayList<String>();
	String sub = "Sociology", persentages;
	String subnam ="",subname;
	private static String TAG_ProgressBar = "";
	ProgressBar progressBar_list;
	Button btn_bookmark;
	int[] flags;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * where the views may be touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Volatile so the refresh threads see the write made by onDestroy on the main thread.
	 */
	private volatile boolean mDestroyed = false;
	/**
	 * Nothing in this class changes it from 100, so the refresh loop's condition rests on
	 * mDestroyed alone.
	 */
	private int mProgressStatus = 100;
	private int mProgressStatus_o = 10;
	private ProgressBar progBar1,progBar2,progBar3,progBar4,progBar5,progBar6;
	/**
	 * Percentages for the first six rows only, written on the main thread by
	 * initialize_performance and read by the runnables doSomeWork posts; a row at index 6 or later
	 * gets no bar.
	 */
	public int progressStatus1,progressStatus2,progressStatus3,progressStatus4,progressStatus5,progressStatus6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_performance);
		initialize();
		// Both keys default to empty when absent; logout below writes empty strings back to them,
		// and an empty first name suppresses the greeting.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		User_Id = prefs3.getString("MEM3", "");
		// The launching intent must carry extras with category_Id, or getExtras returns null and
		// this throws. It is set before get_reading_first is constructed because that task builds
		// its url field at construction.
		Categoty_Id = getIntent().getExtras().getString("category_Id");
		Log.v("category_id", category_id);
		
		flags = new int[] { 
				R.drawable.reading_dilog, 
				};
		
		if(!first_name.equals("")){
		
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		// Started whether or not the connectivity check below passes; offline, the fetch fails
		// inside doInBackground, which shows its own toast.
		new get_reading_first().execute();
		ib_menu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				// Each press builds a fresh dialog and rebinds every button, and the dialog field
				// always refers to the latest one, which ib_cross and logout dismiss.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				
				planetk = (Button)dialog.findViewById(R.id.planetk);
				economydata =  (Button)dialog.findViewById(R.id.economydata);
				whoswho =  (Button)dialog.findViewById(R.id.whoswho);
				logout =  (Button)dialog.findViewById(R.id.logout);
				ib_cross =  (ImageButton)dialog.findViewById(R.id.ib_cross);
				newsletters =  (Button)dialog.findViewById(R.id.newsletters);
				topstories =  (Button)dialog.findViewById(R.id.topstories);
				famousprofile =  (Button)dialog.findViewById(R.id.famousprofile);
				questionbank =  (Button)dialog.findViewById(R.id.questionbank);
				glossary =  (Button)dialog.findViewById(R.id.glossary);
				noticeboard =  (Button)dialog.findViewById(R.id.notice_board);
				newbatches =  (Button)dialog.findViewById(R.id.newbatches);
				schedule =  (Button)dialog.findViewById(R.id.shedule);
				announcement =  (Button)dialog.findViewById(R.id.announcement);
				contact =  (Button)dialog.findViewById(R.id.contact);
				btn_readingtest =  (Button)dialog.findViewById(R.id.btn_readingtest);
				Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						// CLEAR_TOP removes any activities above an existing instance of the
						// target, and finish() drops this screen, so the test-section buttons
						// leave no stack behind; the content buttons further down start their
						// targets without the flag.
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
				
				
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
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
						// Contact opens only with a connection; otherwise the no-internet message
						// shows and the dialog stays open.
						if(NetUtils.isNetworkConnected(Reading_Test_Performance.this)){
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Reading_Test_Performance.this);
						}						
					}
				});
				
				planetk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				economydata.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();

					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();

						
					}
				});
				logout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Logging out blanks the stored keys rather than removing them, and commit
						// writes synchronously, so the cleared values are saved before Tcc_Menu
						// starts.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Reading_Test_Performance.this);
						Editor e = prefs.edit();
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
				
				ib_cross.setOnClickListener(new OnClickListener() {
	
					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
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
				
				// Glossary only closes the dialog and opens nothing.
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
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
				dialog.show();
			}
		});
		// Only warns; the screen stays and the already started task runs on.
		if(!NetUtils.isNetworkConnected(Reading_Test_Performance.this)){
			NetUtils.showNoInternet(Reading_Test_Performance.this);			
		}
	}
	/**
	 * Each call starts a new thread that every 200 ms posts a runnable copying progressStatus1–6
	 * into the bars and labels, for example 75 gives a bar at 75 and "75% Completed".
	 * initialize_performance calls it once per row, so three rows start three threads writing the
	 * same values; each runs until mDestroyed is set.
	 */
	public void doSomeWork() {
		Log.v("subname", subnam);
        // refreshes the progress bars and labels every 200 ms
        new Thread(new Runnable() {
             @Override
			public void run(){
             	while (mProgressStatus <= 100 && !mDestroyed) {
                     mHandler.post(new Runnable() {
                          @Override
						public void run() {
                               progBar1.setProgress(progressStatus1);
                               progBar2.setProgress(progressStatus2);
                               progBar3.setProgress(progressStatus3);
                               progBar4.setProgress(progressStatus4);
                               progBar5.setProgress(progressStatus5);
                               progBar6.setProgress(progressStatus6);
                               
                             
                               txt_sub1.setText(progressStatus1 + "% Completed");	
                               txt_sub2.setText(progressStatus2 + "% Completed");
                               txt_sub3.setText(progressStatus3 + "% Completed");
                               txt_sub4.setText(progressStatus4 + "% Completed");
                               txt_sub5.setText(progressStatus5 + "% Completed");
                               txt_sub6.setText(progressStatus6 + "% Completed");                        
                          }
                     });
                     try {
                     	// The sleep sets the 200 ms period; an interrupt is only printed and the
                     	// loop carries on.
                     	Thread.sleep(200);
                     } catch (InterruptedException e) {
                            e.printStackTrace();
                     }
               }
             }
        }).start();
	}

	/**
	 * Parses each row's percentage text as an int into the matching progressStatus field; for
	 * list_Persentage ["40","75"], progressStatus1 becomes 40, progressStatus2 75, and the other
	 * four keep 0. Text such as "40.5" or "" throws NumberFormatException, which reaches
	 * onPostExecute's catch before the loading dialog is dismissed and before the list is bound.
	 */
	private void initialize_performance() {
		for(int i=0;i<list_ID.size();i++){				
			 persentages =  list_Persentage.get(i).toString();
			 // After the loop, subnam and persentages hold the last row's values; doSomeWork logs
			 // subnam.
			 subnam =  list_SubName.get(i).toString();
			 
			
			if(i == 0){
				progressStatus1 = Integer.parseInt(persentages);
				 String b = Integer.toString(progressStatus1); 
				 Log.v("prStatus",b);
			}
			if(1 == i){
				progressStatus2 = Integer.parseInt(persentages);
				 String b = Integer.toString(progressStatus2); 
				 Log.v("prStatus",b);
			}
			if(2 == i){
				progressStatus3 = Integer.parseInt(persentages);
				 String b = Integer.toString(progressStatus3); 
				 Log.v("prStatus",b);
			}
			if(3 == i){
				 progressStatus4 = Integer.parseInt(persentages);
				 String b = Integer.toString(progressStatus4); 
				 Log.v("prStatus",b);
				
			}
			if(4 == i){
				 progressStatus5 = Integer.parseInt(persentages);
				 String b = Integer.toString(progressStatus5); 
				 Log.v("prStatus",b);				
			}
			if(5 == i){
				 progressStatus6 = Integer.parseInt(persentages);
				 String b = Integer.toString(progressStatus6); 
				 Log.v("prStatus",b);				
			}
			// Inside the loop, so the number of refresh threads equals the number of rows; no rows
			// means no thread and the bars stay as laid out.
			doSomeWork();
		}
		
	}

	/**
	 * Binds the views used later; it has to run after setContentView, and the six bars and six
	 * labels must exist in that layout because doSomeWork's runnables use them without null
	 * checks.
	 */
	private void initialize() {
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);		
		iv1 = (ImageView)findViewById(R.id.iv1);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
		txt_sub1 = (TextView)findViewById(R.id.txt_sub1);
		txt_sub2 = (TextView)findViewById(R.id.txt_sub2);
		txt_sub3 = (TextView)findViewById(R.id.txt_sub3);
		txt_sub4 = (TextView)findViewById(R.id.txt_sub4);
		txt_sub5 = (TextView)findViewById(R.id.txt_sub5);
		txt_sub6 = (TextView)findViewById(R.id.txt_sub6);
		
		ll_view_bookmark = (LinearLayout)findViewById(R.id.ll_view_bookmark);
		
		progBar1 = (ProgressBar) findViewById(R.id.progBar1);
		progBar2 = (ProgressBar) findViewById(R.id.progBar2);
		progBar3 = (ProgressBar) findViewById(R.id.progBar3);
		progBar4 = (ProgressBar) findViewById(R.id.progBar4);
		progBar5 = (ProgressBar) findViewById(R.id.progBar5);
		progBar6 = (ProgressBar) findViewById(R.id.progBar6);
		lv_reading_performance = (ListView) findViewById(R.id.lv_performance);
	}
	@Override
	protected void onDestroy() {
		// Set before super so each refresh thread leaves its loop at its next check, within one
		// 200 ms sleep; a runnable already posted may still run once.
		mDestroyed = true;
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back returns to Reading_Test_Performance_Category with CLEAR_TOP and finishes this
		// screen; the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Reading_Test_Performance_Category.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);	
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	/**
	 * Fetches the category's per-subject status: onPreExecute shows a loading dialog,
	 * doInBackground fills the shared lists, and onPostExecute, on the main thread, turns them
	 * into bars and list rows.
	 */
	public class get_reading_first extends AsyncTask<Void,Void,Void>{
		/**
		 * Built when the task object is created, so it carries the Categoty_Id and User_Id values
		 * set in onCreate before execute is called.
		 */
		String url = "http://portal.example/readingtest/AndroidReadingTest.aspx?type=CategoryWiseReadingStatus&CategoryID="+Categoty_Id+"&UserID="+User_Id;
		 HashMap<String, String> map = new HashMap<String, String>();
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_SubCatName = "SubCatName";
		private static final String TAG_Percentage = "Percentage";
		private static final String TAG_Id = "ID";
		public AlertDialog mAlertDialog;
		String bluff  = "";
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			Log.v("url", url);
			try{
				// Back can cancel the progress dialog but touching outside cannot; any exception
				// while showing it is swallowed.
				mAlertDialog = new ProgressDialog(Reading_Test_Performance.this);

				mAlertDialog.setCancelable(true);

				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e){

			}			
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try{
			// Runs on the main thread after doInBackground, so the lists it reads are complete and
			// no longer being appended to.
			initialize_performance();
			if(mAlertDialog.isShowing() == true)
			{
				mAlertDialog.dismiss();
			}

			// An empty result, from no POSTS elements or from a failed fetch, shows "No Records
			// Available"; after a failure the user sees that toast as well as "Network Error".
			if(menuItems.size() > 0){
				
				// Maps the SubCatName and Percentage keys onto the two text views of each row
				// layout; the ID key is stored but not shown.
				adapter = new SimpleAdapter(Reading_Test_Performance.this, menuItems, 
						R.layout.list_reading_performance,
						new String[] {"SubCatName", "Percentage" }, 
						new int[] {R.id.tv_subject_name,R.id.tv_list_persentages});
				lv_reading_performance.setAdapter(adapter);
							

			}
			else{
				Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			}

			}catch(Exception e){
				Log.v("Error in onprogress :", e.toString());
				}
		}


		@Override
		protected Void doInBackground(Void... params) {
			try{
				// Download and DOM parsing run off the main thread; any exception ends the loop,
				// and rows parsed before it stay in the lists and are still shown.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				
				Document doc = parser.getDomElement(xml); 		
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					// A new map per element so each list entry is distinct; it hides the task's
					// map field inside this loop.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);

					String subcatname = parser.getValue(e, TAG_SubCatName).toString();
					String persentages = parser.getValue(e, TAG_Percentage).toString();
					String id = parser.getValue(e, TAG_Id).toString();
					
					map.put(TAG_Percentage, persentages);
					map.put(TAG_SubCatName, subcatname);
					map.put(TAG_Id, id);
					
					// Appended in the same order as menuItems so index i lines up across all four
					// collections.
					list_ID.add(id);
					list_Persentage.add(persentages);
					list_SubName.add(subcatname);
					
					// adding HashMap to ArrayList
					menuItems.add(map);
				}
				
				
			}catch(Exception e){
				
				// A Toast must be shown from the main thread, so the error message is posted there
				// from the background thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
						
					}
				});

				

			}
		

			// The task returns no value; its results travel through the activity's lists.
			return null;	
		}

	}
}
