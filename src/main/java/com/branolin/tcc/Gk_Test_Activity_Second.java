/*
 * Shows a list of test months for a year read from shared preferences, then, when a month is
 * tapped, a dialog listing that month's days, and a tapped day opens Gk_Test_Exam_Name with its
 * id. Both lists come from the same web page through two AsyncTask inner classes: each builds its
 * request URL from activity fields when it is constructed, parses POSTS elements into maps in the
 * background, and binds those maps to a ListView through a SimpleAdapter. The month task runs once
 * from onCreate, and the day task runs on every month tap after the day dialog is shown. A menu
 * button opens a navigation dialog whose buttons start other activities, and its logout button
 * blanks the stored login values. The back key returns to Gk_Test_Activity.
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

public class Gk_Test_Activity_Second  extends Activity{
	
	TextView user_name_gk;
	String user_name="";
	String password="";
	String first_name="";
	String batch_id="";
	String userid="";
	/**
	 * Read from preferences in onCreate and placed in both request URLs, so it must be set before
	 * either task is constructed.
	 */
	String category_id_year;
	/**
	 * Set on each month tap and read by get_gk_test_day when its url field is built, so it must be
	 * assigned before that task is created.
	 */
	String category_id_month;
	String m_id;
	ListView lv_gk_month,lv_gk_day;
	/**
	 * Month rows filled by get_gk_test_month, each map keyed by monthId and monthName; it is never
	 * cleared, which matches the single month fetch made in onCreate.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Day rows filled by get_gk_test_day, keyed by day and ID; the month click handler clears it
	 * before each new day fetch so rows from two months never mix.
	 */
	ArrayList<HashMap<String, String>> menuone = new ArrayList<HashMap<String, String>>();

	/**
	 * Shared by both tasks and reassigned by whichever finishes last; each ListView keeps the
	 * adapter it was given through setAdapter.
	 */
	ListAdapter adapter;
	ImageButton ib_menu,ib_cross;
	/**
	 * Holds whichever dialog was created last, the navigation menu or the day list, and the
	 * logout, close and glossary handlers dismiss whatever it holds at that moment.
	 */
	Dialog dialog;
	/**
	 * Initialised to the activity itself so that Dialog construction gets an Activity context
	 * rather than the application context.
	 */
	Context context=this;
	Button planetk,economydata,whoswho,logout,newsletters,topstories,famousprofile,questionbank,glossary,noticeboard,newbatches,schedule,announcement,contact,btn_readingtest,cat_lab_test;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_test_activity_second);
		
		// Must run after setContentView, because findViewById searches the inflated layout, and
		// before the greeting and listeners below, which use the views it finds.
		initialize();
		
		// Each key defaults to an empty string, so a missing value ends up as "" in the greeting
		// and in the request URLs rather than as null.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name=prefs3.getString("MEM1", "");
		password=prefs3.getString("MEM2", "");
		userid=prefs3.getString("MEM3", "");
		first_name=prefs3.getString("MEM_FIRST_NAME", "");
		batch_id=prefs3.getString("MEM_BATCH_ID", "");
		
		Log.v("pre_user_name", user_name);
		Log.v("pre_first_name", first_name);
		Log.v("pre_batch_id", batch_id);
		Log.v("pre_user_id", userid);
		
		
				// Read before the month task is created on the next lines, because that task
				// copies the year into its URL when it is constructed.
				category_id_year = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Year_Name", "");	
				
				Log.v("category_id_year", category_id_year);

		
		
		// Html.fromHtml turns the tags into bold and italic spans, and first_name is inserted into
		// the markup unchanged.
		user_name_gk.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		
		
		// Runs asynchronously, so lv_gk_month stays empty until onPostExecute sets its adapter.
		new get_gk_test_month().execute();
		
		lv_gk_month.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
	            startService(intentVibrate);
	            
				// The id is read back from the row's tv_gk_monthid view, which the month
				// SimpleAdapter filled from the monthId key.
				m_id = ((TextView)view.findViewById(R.id.tv_gk_monthid)).getText().toString();
				
				// Passing the id through a Bundle and reading it back gives the same string, so
				// m_id and category_id_month end up equal.
				Bundle bundlemonth = new Bundle();
				bundlemonth.putString("Month_Id", m_id);
				
				category_id_month = bundlemonth.getString("Month_Id");

				Log.v("category_id_day", category_id_month);
				
				// The day dialog is shown first so that lv_gk_day exists before the day task's
				// onPostExecute binds rows to it.
				appar_dialog();
				
				// drop the days of the previously chosen month
				menuone.clear();
				
				// A new task instance is needed on every tap because an AsyncTask can execute only
				// once, and constructing it here captures the month just chosen.
				new get_gk_test_day().execute();
			}
		});
		
		 ib_menu.setOnClickListener( new View.OnClickListener() {
				public void onClick(View v) 
				{
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
		            startService(intentVibrate);
		            
					
					// A fresh menu dialog is built on every tap, so the buttons are looked up in
					// the dialog's layout and get new listeners each time.
					dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().getAttributes().windowAnimations=R.style.MyAnimation_Window;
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
					btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
					
					
					Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
					btn_archivetest.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Archive_Exam_Name.class);
							// CLEAR_TOP removes activities stacked above the target if it is
							// already in the task, and finish removes this screen as well.
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
					btn_gktest.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					btn_readingtest.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Reading_Test_Main.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
					btn_remotetest.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
					btn_subjecttest.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Subject_Select_Test.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
					cat_lab_test.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					
					contact.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							// The contact screen opens only when NetUtils reports a connection;
							// otherwise the no-internet notice is shown and this screen stays.
							if (NetUtils.isNetworkConnected(Gk_Test_Activity_Second.this))
							{
								Intent in=new Intent(getApplicationContext(),Contact.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							}
							else
							{
								NetUtils.showNoInternet(Gk_Test_Activity_Second.this);
							}
						}
					});
					
					planetk.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
							startActivity(in);
							finish();
						}
					});
					
					economydata.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Category_Menu.class);
							startActivity(in);
							finish();
						}
					});
					
					whoswho.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Who_Category_Menu.class);
							startActivity(in);
							finish();
						}
					});
					
					logout.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							// The five login keys are overwritten with empty strings, so later
							// reads behave as if nothing had been stored, and commit writes them
							// synchronously before the next screen starts.
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Gk_Test_Activity_Second.this);
					    	SharedPreferences.Editor e = prefs.edit();
					        e.putString("MEM1", "");
					        e.putString("MEM2", "");
					        e.putString("MEM3", "");
					        e.putString("MEM_BATCH_ID", "");
					        e.putString("MEM_FIRST_NAME", "");
					        e.commit();
							
							Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
							startActivity(in);
							finish();
							dialog.dismiss();
						}
					});
					
					ib_cross.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
				            startService(intentVibrate);
							
							dialog.dismiss();
						}
					});
					
					
					
					newsletters.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
							startActivity(in);
							finish();
						}
					});
					
					// Glossary only closes the menu and starts nothing.
					glossary.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							dialog.dismiss();
						}
					});
					
					topstories.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Topstories_First.class);
							startActivity(in);
							finish();
						}
					});
					
					questionbank.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
							startActivity(in);
							finish();
						}
					});
					
					famousprofile.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
							startActivity(in);
							finish();
						}
					});
					
					noticeboard.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
							startActivity(in);
							finish();
						}
					});
					
					newbatches.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
							startActivity(in);
							finish();
						}
					});
					
					schedule.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
							startActivity(in);
							finish();
						}
					});
					
					announcement.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							Intent in=new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
							startActivity(in);
							finish();
						}
					});
					
					
					dialog.show();
					
				}
		
			});
	}
	
	
	/**
	 * Binds the views that live in the activity layout; ib_cross is later reassigned to the close
	 * button inside the menu dialog when that dialog opens.
	 */
	private void initialize()
	{
		user_name_gk=(TextView) findViewById(R.id.user_name);
		lv_gk_month=(ListView)findViewById(R.id.lv_gk_month);
		ib_menu =(ImageButton)findViewById(R.id.ib_menu);
		ib_cross=(ImageButton)findViewById(R.id.ib_cross);
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		
		// The back key starts Gk_Test_Activity and finishes this one; the event is still passed to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent First_Page=new Intent(getApplicationContext(), Gk_Test_Activity.class);
			startActivity(First_Page);
	        finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds and shows the day dialog with an empty list; its rows arrive only when
	 * get_gk_test_day finishes.
	 */
	private void appar_dialog()
	{
		dialog= new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gk_test_activity_third);
	
		lv_gk_day=(ListView) dialog.findViewById(R.id.lv_gk_day); 
		
		
		
		lv_gk_day.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
	            startService(intentVibrate);
	            
			    // The day id comes from the row's tv_gk_id view, which the day SimpleAdapter
			    // filled from the ID key.
			    String d_id = ((TextView)view.findViewById(R.id.tv_gk_id)).getText().toString();
				
				Bundle bundle = new Bundle();
				bundle.putString("Day_Id", d_id);
				
				
				
				// The chosen day goes to Gk_Test_Exam_Name as the Day_Id extra, and this activity
				// finishes, which leaves the month list.
				Intent myintent = new Intent(getApplicationContext(),Gk_Test_Exam_Name.class);
				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
				
				
			}
		});
		
		dialog.show();
		
	}	
	
	
	
/**
 * Fetches the days of one month into menuone and binds them to the list inside the day dialog.
 */
public class get_gk_test_day extends AsyncTask<Void, Void, Void> 		
{
	public AlertDialog mAlertDialog;
	
	
	/**
	 * Built when the task object is created, not when it runs; with userid "42", year "2014" and
	 * month "3" the query ends in "&UserID=42&Year=2014&Month=3".
	 */
	String url = "http://gk-portal.example/gktests/AndroidPage.aspx?type=SelectDays&UserID="+userid+"&Year="+category_id_year+"&Month="+category_id_month;		
	HashMap<String, String> map = new HashMap<String, String>();
	String bluff="";
	
	private static final String TAG_POSTS = "POSTS";
	private static final String TAG_ID = "ID";
	private static final String TAG_Day = "day";
	
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();	
		Log.v("get_gk_test_day",url);	
		try
		{
			// The progress dialog is cancelable by the back key but not by a touch outside it;
			// cancelling it does not stop the background fetch.
			mAlertDialog = new ProgressDialog(Gk_Test_Activity_Second.this);
		    mAlertDialog.setCancelable(true);
		    mAlertDialog.setMessage("Loading...                                                       ");
		    mAlertDialog.show();
		    mAlertDialog.setCanceledOnTouchOutside(false);
		}
		catch(Exception e)
		{
			
		}
}	

	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		try 
		{
			// The loading dialog is closed before the result is examined, so it goes away whether
			// rows arrived or not.
			if(mAlertDialog.isShowing())
			{
				mAlertDialog.dismiss();
			}
			
			// With no rows a toast is shown and the day dialog stays open with an empty list.
			if (menuone.size()>0)
			{			
				// The from keys and to view ids pair up by position: day goes to tv_gk_day and ID
				// goes to tv_gk_id.
				adapter = new SimpleAdapter (Gk_Test_Activity_Second.this, menuone,R.layout.list_gk_test_day,new String[] { TAG_Day,TAG_ID},  new int[] { R.id.tv_gk_day,R.id.tv_gk_id});
				lv_gk_day.setAdapter(adapter);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			}
			
		} 
		catch (Exception e) 
		{
			Log.v("Error in onprogress :", e.toString());
		}
	
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
		// Fetch, parse and element search form one chain, so a failure at any step jumps to the
		// catch and ends the loop.
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url); 
		Document doc = parser.getDomElement(xml); 
		NodeList nl = doc.getElementsByTagName(TAG_POSTS);
		
		
		for (int i = 0; i < nl.getLength(); i++)
		{
			
		// A new map is made for each POSTS element, so every row in menuone is a separate object.
		HashMap<String, String> map = new HashMap<String, String>();
		Element e = (Element) nl.item(i);
		String day = parser.getValue(e, TAG_Day).toString(); 
		String day_id= parser.getValue(e, TAG_ID).toString();
		
		
		map.put(TAG_Day, day);
			
		map.put(TAG_ID, day_id);
			
		// Rows are added from the background thread; onPostExecute reads the list only after
		// doInBackground returns, on the UI thread.
		menuone.add(map);
			
	}
	} catch (Exception e) 
	{
		
		// The toast is posted to the UI thread because doInBackground runs on a worker thread;
		// rows parsed before the failure remain in menuone.
		runOnUiThread(new Runnable() {
			public void run() 
			{
				Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
			}
		});
		
		
	}
		// The exception is caught here, so onPostExecute still runs after a failure and shows the
		// rows parsed so far, or a "No Records Available" toast if there are none.
		return null;
	}
	
}


/**
 * Fetches the month list for the stored year into menuItems and binds it to lv_gk_month.
 */
public class get_gk_test_month extends AsyncTask<Void, Void, Void> 
{
	public AlertDialog mAlertDialog;
	
	
	/**
	 * Built when the task is created in onCreate; with userid "42" and year "2014" the query ends
	 * in "&UserID=42&Year=2014".
	 */
	String url = "http://gk-portal.example/gktests/AndroidPage.aspx?type=SelectMonth&UserID="+userid+"&Year="+category_id_year;		
	HashMap<String, String> map = new HashMap<String, String>();
	String bluff="";
	
	private static final String TAG_POSTS = "POSTS";
	private static final String TAG_MonthId = "monthId";
	private static final String TAG_MonthName= "monthName";
	
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();	
		Log.v("get_gk_test_month",url);	
		try
		{
			mAlertDialog = new ProgressDialog(Gk_Test_Activity_Second.this);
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
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		try 
		{
			if(mAlertDialog.isShowing())
			{
				mAlertDialog.dismiss();
			}
			
			if (menuItems.size()>0)
			{			
				// monthId goes to tv_gk_monthid and monthName goes to tv_gk_monthname; the click
				// handler later reads the id back from tv_gk_monthid.
				adapter = new SimpleAdapter (Gk_Test_Activity_Second.this, menuItems,R.layout.list_gk_test_month,new String[] { TAG_MonthId,TAG_MonthName},  new int[] { R.id.tv_gk_monthid,R.id.tv_gk_monthname});
				lv_gk_month.setAdapter(adapter);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			}
			
		} 
		catch (Exception e) 
		{
			Log.v("Error in onprogress :", e.toString());
		}
	
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(url); 
		Document doc = parser.getDomElement(xml); 
		NodeList nl = doc.getElementsByTagName(TAG_POSTS);
		
		
		for (int i = 0; i < nl.getLength(); i++)
		{
			
		HashMap<String, String> map = new HashMap<String, String>();
		Element e = (Element) nl.item(i);
		String month_id = parser.getValue(e, TAG_MonthId).toString(); 
		String month_name= parser.getValue(e, TAG_MonthName).toString();
		
		
		
		map.put(TAG_MonthId, month_id);
			
		map.put(TAG_MonthName, month_name);
		
		// Rows append to menuItems in the order the POSTS elements appear in the response, and
		// that order becomes the order of the list.
		menuItems.add(map);
			
	}
	} catch (Exception e) 
	{
		
		runOnUiThread(new Runnable() {
			public void run() 
			{
				Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
			}
		});
	}
		return null;
	}
	
}

}
