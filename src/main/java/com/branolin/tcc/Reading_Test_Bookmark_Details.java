/*
 * Shows the user's bookmarked reading passages for one sub-category, one at a time, with buttons
 * to page through them and to remove a bookmark. onCreate reads the user's name and id from
 * default shared preferences and the reading_id and category_Id extras, then starts
 * get_reading_details. That task fetches an XML list in the background and fills five parallel
 * lists, and its onPostExecute calls load_data to show the entry at counter. The previous and next
 * buttons move counter within those lists. The remove button sends the shown paragraph id to
 * remove_reading_bookmark, which on a "1" response drops that entry from every list and shows the
 * first one left.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Reading_Test_Bookmark_Details extends Activity {
	
	TextView tv_user_first_name,tv_reading_text,tv_testname,tv_category,tv_sub_category,tv_subject_id,tv_timer;

	Dialog dialog,dialog2,dialog3,dialog4,dialog5,dialog6;
	Button btn_ok,btn_yes,btn_no,btn_next_reading,btn_previous_reading,btn_removebookmark_reading,btn_start,btn_submit,btn_bookmark,noticeboard,cat_lab_test,newsletters,contact,logout,famousprofile,economydata
	,topstories,planetk,whoswho,questionbank,glossary,newbatches,schedule,announcement;
	ListAdapter adapter;

	String time_calculation;
	int count;
	ListView lv_reading_first;
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * These five lists are parallel: one index names one passage across list_id (ParaId),
	 * list_tv_category, list_tv_text (HTML paragraph), list_tv_sub_category and list_sub_id
	 * (sortDescription), so every add or remove must touch all five at the same index.
	 */
	ArrayList<String> list_tv_category = new ArrayList<String>();
	ArrayList<String> list_tv_text = new ArrayList<String>();
	ArrayList<String> list_tv_sub_category = new ArrayList<String>();
	ArrayList<String> list_tv_reading_text = new ArrayList<String>();
	ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_sub_id = new ArrayList<String>();
	boolean mbFlip = false;
	/**
	 * Index of the passage on screen; the buttons keep it between 0 and list size minus one, and a
	 * successful removal resets it to 0.
	 */
	int counter = 0;
	Handler Handler;
	private Handler handler = new Handler(); 

	private Timer timer;
	TimerTask timerTask;
	Timer timer_o;
	long param=0;
	long min=0,sec=0,sum=0,mili;
	int passedSenconds = 0;
	Boolean isActivityRunning = false;
	final Context context = this;
	private Long startTime;
	int[] flags;
	LinearLayout ll_main;
	String category_id = "";
	String reading_id = "";
	String subcat_name = "";
	String responce = "";
	String paragraph = "";
	String paragraph_id = "";
	String first_name = "";
	String cat_name = "";
	String short_description = "";
	String userid = "";
	String CurrentDate2 = "";
	String subject_id = "";
	
	String removes_sub_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialize() below looks views up in this layout, so it must run after setContentView.
		setContentView(R.layout.reading_test_bookmark_details);
				
		initialize();
		
		SharedPreferences preferences3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		first_name= preferences3.getString("MEM_FIRST_NAME", "");
		userid= preferences3.getString("MEM3", "");
		Log.v("userid",userid);
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		// The launching intent must carry these extras, because getExtras() returns null without
		// them and getString would then throw; reading_id becomes the SubCatID in the fetch URL,
		// while category_id is only handed back when leaving.
		Bundle bundle = getIntent().getExtras();
    	reading_id=bundle.getString("reading_id");
    	Log.v("category_id",reading_id);
    	category_id=bundle.getString("category_Id");
    	Log.v("category_id",category_id);
    	
    	// The lists stay empty until this task finishes, so an early tap on next gives "No More
    	// Stories" (0 < -1 is false) and an early tap on previous gives "No Previous Stories".
    	new get_reading_details().execute();
		
		btn_removebookmark_reading.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// tv_subject_id holds the ParaId that load_data put there, and it has to be copied
				// before the task is created, because remove_reading_bookmark builds its URL from
				// subject_id in a field initializer at construction.
				subject_id = tv_subject_id.getText().toString();
				Log.v("Remove_bookmarking_category_id",removes_sub_id);
				Log.v("Remove_subject_id11",subject_id);
				new remove_reading_bookmark().execute();
			}
		});

		
		btn_previous_reading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(counter==0)
				{
					Toast.makeText(getApplicationContext(), "No Previous Stories", Toast.LENGTH_SHORT).show();
				}
				else
				{
					counter--;	
					load_data();
				}
			}
		});

		btn_next_reading.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With 3 entries, counter 2 is the last one: 2 < 2 is false, so the toast shows
				// and counter stays 2.
				if(counter<list_id.size()-1)
				{
					counter++;
					load_data();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No More Stories", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	/**
	 * Copies the entry at counter into the views; on empty lists get throws
	 * IndexOutOfBoundsException, which the caller in get_reading_details catches and logs.
	 */
	public void load_data()
	{
		tv_category.setText(list_tv_category.get(counter));
		tv_sub_category.setText(list_tv_sub_category.get(counter));
		// tv_testname shows the short description, while tv_subject_id gets the paragraph id that
		// the remove button reads back.
		tv_testname.setText(list_sub_id.get(counter));
		tv_subject_id.setText(list_id.get(counter));
		tv_reading_text.setText(Html.fromHtml(list_tv_text.get(counter)));
		
		removes_sub_id.indexOf(list_id.get(counter));
		
		Log.v("removes_sub_id",removes_sub_id);
	}

	public void load_alart(){

		dialog6= new Dialog(context);	
		dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog6.setContentView(R.layout.dialog_reading_bookmarked);
		dialog6.show();	
		btn_ok  = (Button) dialog6.findViewById(R.id.btn_ok);


		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a network connection the tap does nothing and the dialog stays open.
				if(CFabUtils.isNetworkConnected(Reading_Test_Bookmark_Details.this))
				{    			
					dialog6.dismiss();
					Bundle bundle = new Bundle();
					Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
					bundle.putString("category_Id", category_id);
					Log.v("category_id",category_id);
					Intent categoryPage;
					categoryPage = new Intent(getApplicationContext(),Reading_Test_Bookmark_Sub_Category.class);
					categoryPage.putExtras(bundle); 				
					startActivity(categoryPage);
					finish();

				}
			}
		});

	}



	private void initialize() {
		tv_user_first_name = (TextView)findViewById(R.id.user_name_new);
		tv_reading_text = (TextView)findViewById(R.id.tv_reading_text);
		tv_testname = (TextView)findViewById(R.id.tv_testname);
		tv_category = (TextView)findViewById(R.id.tv_category);
		tv_sub_category = (TextView)findViewById(R.id.tv_sub_category);
		tv_subject_id = (TextView)findViewById(R.id.tv_subject_id);
		tv_timer = (TextView)findViewById(R.id.tv_timer);
			
		btn_previous_reading = (Button)findViewById(R.id.btn_previous_reading);
		btn_removebookmark_reading = (Button)findViewById(R.id.btn_removebookmark_reading);
		btn_next_reading = (Button)findViewById(R.id.btn_next_reading);


	}
	
	public class get_reading_details extends AsyncTask<Void, Void, Void> {
		
		public AlertDialog  mAlertDialog;
		  String bluff ="" ;
		/**
		 * Built when the task object is constructed, so reading_id and userid must already be
		 * assigned; onCreate sets both before calling execute.
		 */
		String url = "http://app-server.example/readingtest/AndroidReadingTest.aspx?type=BookmarkedPassageBySubCategory&SubCatID="+reading_id+"&UserID="+userid;

		HashMap<String, String> map = new HashMap<String, String>();
	
		
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_Paragraph = "Paragraph";
		private static final String TAG_SubCatName  = "SubCatName";
		private static final String TAG_categoryName = "categoryName";
        private static final String TAG_sortDescription = "sortDescription";
        private static final String TAG_ParaId = "ParaId";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url",url);
			try {
				// Showing progress dialog
				mAlertDialog= new ProgressDialog(Reading_Test_Bookmark_Details.this);
				// Back can cancel the dialog but a touch outside cannot; cancelling only closes
				// the dialog, and the download keeps running.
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

				// The dialog is closed before load_data, so if load_data throws on an empty result
				// the catch still leaves a closed dialog behind.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				load_data();				
				Log.v("removes_sub_id",removes_sub_id);
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}
		/////////////////////BACKGROUND////////////////////
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs off the UI thread; every POSTS element adds one index to all five lists,
				// and the String fields written here act only as per-row temporaries.
				XMLParser parser = new XMLParser();				
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName("POSTS");

				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					paragraph_id = parser.getValue(e, "ParaId").toString();;
					paragraph = parser.getValue(e, "Paragraph").toString();
					subcat_name = parser.getValue(e, "SubCatName").toString();    
					cat_name = parser.getValue(e, "categoryName").toString();  
					short_description = parser.getValue(e, "sortDescription").toString();
					
					
					Log.v("paragraph_id",paragraph_id);
					Log.v("subcat_name",subcat_name);
					
					
					list_id.add(paragraph_id);
					list_tv_category.add(cat_name);
					list_tv_text.add(paragraph);
					list_tv_sub_category.add(subcat_name);
					list_sub_id.add(short_description);
				}


			}

			catch (Exception e)
			{ 
				// A toast must be shown on the UI thread. Rows already added before the exception
				// stay in the lists and are still displayed by onPostExecute.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();	                	 
					}
				});
			}
			return null;

		}

	}
	public class remove_reading_bookmark extends AsyncTask<Void, Void, Void> {
		
		public AlertDialog  mAlertDialog;
		  String bluff ="" ;
		/**
		 * subject_id is read at construction, which is why the click listener sets it just before
		 * creating this task.
		 */
		String url = "http://app-server.example/readingtest/AndroidReadingTest.aspx?type=RemoveBookmark&ParaID="+subject_id+"&UserID="+userid;

		HashMap<String, String> map = new HashMap<String, String>();
	
		
		private static final String TAG_POSTS = "Response";
		private static final String TAG_DataResponse = "DataResponse";
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("url",url);
			try {
				// Showing progress dialog
				mAlertDialog= new ProgressDialog(Reading_Test_Bookmark_Details.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Bookmark removing...");
				// Clearing responce first keeps a "1" left from an earlier removal from counting
				// as success when this request fails.
				responce = "";
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}
		}


		@Override
		protected void onPostExecute(Void result) {		
			super.onPostExecute(result);
			try {				

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// Only the string "1" counts as success; anything else, including the empty value
				// left by a network error, takes the else branch.
				if(responce.equals("1"))
				{
					// The removed entry's id becomes "0" before it is shown again below, so
					// tv_subject_id briefly reads "0".
					list_id.set(counter, "0");
					btn_removebookmark_reading.setText("Remove Bookmark");
					Toast.makeText(getApplicationContext(), "Removed Bookmark", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
				}
				if(responce.equals("1"))
				{
					tv_testname.setText(list_sub_id.get(counter));
					tv_category.setText(list_tv_category.get(counter));
					tv_sub_category.setText(list_tv_sub_category.get(counter));
					tv_subject_id.setText(list_id.get(counter));
					tv_reading_text.setText(Html.fromHtml(list_tv_text.get(counter)));
					
					// Removing at counter shifts later entries down by one; with 3 entries and
					// counter 2, two are left at indexes 0 and 1.
					list_id.remove(counter);
					list_tv_category.remove(counter);
					list_tv_sub_category.remove(counter);
					list_tv_text.remove(counter);
					list_sub_id.remove(counter);
					
					// The first remaining entry is shown, in italics, and counter goes back to 0
					// so that it always points at a valid index after the shrink.
					if(list_id.size()!=0)
					{
						tv_testname.setText(list_sub_id.get(0));
						tv_category.setText(list_tv_category.get(0));
						tv_sub_category.setText(list_tv_sub_category.get(0));
						tv_subject_id.setText(list_id.get(0));
						tv_reading_text.setText(Html.fromHtml("<i>"+list_tv_text.get(0)+"</i>"));
						counter = 0;
					}
					else
					{
						// Only the passage text is cleared here; the other views keep the removed
						// entry's text, and the empty lists make both navigation buttons show
						// their toasts.
						tv_reading_text.setText("");
						Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
					}
					
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}
		/////////////////////BACKGROUND////////////////////
		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();				
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				// If the reply has several Response elements, responce ends up holding the last
				// DataResponse. menuItems grows on every call and is never cleared in this class.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					responce = parser.getValue(e, TAG_DataResponse).toString();
					Log.v("responce", responce);
					
					
					
					map.put(TAG_DataResponse, responce);					
					menuItems.add(map);
				}


			}

			catch (Exception e)
			{ 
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
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back returns to the sub-category screen with category_Id and closes this one;
		// super.onKeyDown still runs for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Bundle bundle = new Bundle();
			bundle.putString("category_Id", category_id);
			Log.v("category_id",category_id);
			Intent categoryPage;
			categoryPage = new Intent(getApplicationContext(),Reading_Test_Bookmark_Sub_Category.class);
			categoryPage.putExtras(bundle); 				
			startActivity(categoryPage);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}




}
