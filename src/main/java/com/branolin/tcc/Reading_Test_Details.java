/*
 * Shows one reading passage as a timed test and lets the user bookmark it or submit it. onCreate
 * reads the user from shared preferences and the sub-category from the intent, then runs
 * get_reading_details to fetch the passage XML and fill the views. Pressing start reveals the
 * passage and starts the updateTimer runnable, which reschedules itself every second on handler
 * until onDestroy removes it. The passage id fetched into tv_subject_id is the shared link: the
 * bookmark, remove-bookmark and submit actions all read it back from that view. Submit turns the
 * timer text into a number and passes it, with the ids, to Reading_test_Submit.
 */
package com.branolin.tcc;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class Reading_Test_Details extends Activity
{
	TextView tv_category,tv_sub_category,tv_testname,tv_subject_id,tv_reading_text,tv_timer,tv_user_first_name;
	Button logout,btn_submit,btn_bookmark,btn_start,btn_reading_bookmark,btn_reading_remove_bookmark;
	ListAdapter adapter;
	ListView lv_reading_first;
	Button schedule,cat_lab_test,famousprofile,newsletters,noticeboard,economydata,newbatches,topstories,whoswho,planetk,questionbank,announcement,contact,glossary;
	
	LinearLayout ll_main;
	Dialog dialog,dialog2,dialog3,dialog4,dialog5;
	
	Button btn_yes,btn_no;
	
	long mili;
	/**
	 * Gets one map per POSTS element parsed by get_reading_details; the views are filled from the
	 * scalar fields below, not from this list.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	private Timer timer;
	Timer timer_o;
	TimerTask timerTask;
	int[] flags;
	String time_calculation;
	boolean mbFlip = false;
	private Handler handler = new Handler();
		
	long param = 0;
	long min=0;
	long sec=0;
	long sum=0;
	
	//timer related
	int passedSenconds = 0;
	Boolean isActivityRunning=false;
	Handler Handler;
	
	int count;
	final Context context = this;
		
	String category_id="";
	String reading_id="";
	String subcat_name="";
	String paragraph="";
	String para_id="";
	String first_name="";
	String cat_name="";
	String short_description="";
	String userid="";
	/**
	 * subject_id is copied from tv_subject_id just before each bookmark, remove or submit action,
	 * and the bookmark task URLs read it when the task is built.
	 */
	String CurrentDate2="";
	String subject_id="";
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_details);
		
		initialize();
		
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// userid defaults to an empty string when "MEM3" is absent, and goes unchanged into every
		// request URL.
		first_name=prefs3.getString("MEM_FIRST_NAME", "");
		userid=prefs3.getString("MEM3","");
		
		Log.v("userid", userid);
		
		//Recieving passed intent
		Bundle bundle = getIntent().getExtras();
		// reading_id is sent as SubCatID to the details request, and category_id is kept only to
		// pass on when leaving this screen.
		reading_id=(bundle.getString("reading_id"));

		Log.v("category_id", reading_id);
		
		category_id=bundle.getString("category_Id");

		Log.v("category_id", category_id);

		// Started before the listeners are set, so the passage loads while the test is still
		// hidden behind the start button.
		new get_reading_details().execute();
		
		//bookmark button on click
		btn_reading_bookmark.setOnClickListener(new OnClickListener() 
		{

			public void onClick(View v) 
			{
				// The task below builds its URL from subject_id in a field initializer, so
				// subject_id must be set before the task object is created.
				subject_id=tv_subject_id.getText().toString();
				
				// The two buttons are swapped at once, before the request runs, and the swap does
				// not depend on the server's reply.
				btn_reading_bookmark.setVisibility(View.GONE);
				btn_reading_remove_bookmark.setVisibility(View.VISIBLE);
				
				new get_reading_bookmark().execute();
			}
		});
		
		//remove bookmark button on click
		btn_reading_remove_bookmark.setOnClickListener(new OnClickListener() 
		{	
			public void onClick(View v) 
			{
				subject_id=tv_subject_id.getText().toString();
				
				btn_reading_bookmark.setVisibility(View.VISIBLE);
				btn_reading_remove_bookmark.setVisibility(View.GONE);
				new get_reading_remove_bookmark().execute();
			}
		});
		
		//submit button on click
		btn_submit.setOnClickListener(new OnClickListener() 
		{	
			public void onClick(View v) 
			{
				dialog4 = new Dialog(context);
				dialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog4.setContentView(R.layout.dialog_submit_test);
				
				btn_yes = (Button) dialog4.findViewById(R.id.btn_yes);
				btn_no = (Button) dialog4.findViewById(R.id.btn_no);
				
				btn_yes.setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						// When there is no network the dialog stays open and nothing else happens.
						if(CFabUtils.isNetworkConnected(Reading_Test_Details.this))
						{
							dialog4.dismiss();
							
							time_calculation=tv_timer.getText().toString();
							
							String total2=time_calculation.replace(":", "");

							// The timer text "m:ss" loses its colon and is divided by 100, so
							// "3:05" becomes "305" and then "3.05", and "12:40" becomes "1240" and
							// then "12.4".
							String time_taken=Double.toString(Double.parseDouble(total2)/100);
							
							Log.v("time",total2);
							Log.d("time",time_taken);
							
							subject_id=tv_subject_id.getText().toString();
							
							//Sending test details to the submit page
							Bundle bundle = new Bundle();
							bundle.putString("subject_Id",subject_id);	
							bundle.putString("reading_id",reading_id);	
							bundle.putString("Time_taken",time_taken);	
							bundle.putString("category_Id",category_id);	
							Intent myintent = new Intent(getApplicationContext(),Reading_test_Submit.class);
							myintent.putExtras(bundle);
							startActivity(myintent);
							// The test screen is finished, so back from the submit page does not
							// return to the running timer.
							finish();
						}
					}
				});
				
				btn_no.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v) 
					{
						dialog4.dismiss();
					}
				});	
				
				dialog4.show();
				// Widens the dialog to the full screen width after it is shown.
				dialog4.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				
			}
		});
		
		//Start button on click
		btn_start.setOnClickListener(new OnClickListener() 
		{	
			public void onClick(View v) 
			{
				//Changes the hide system of submit button and start button
				btn_start.setVisibility(View.GONE);
				btn_submit.setVisibility(View.VISIBLE);
				
				ll_main.setVisibility(View.VISIBLE);
				btn_reading_bookmark.setVisibility(View.VISIBLE);
				
				// startTime must be set before the first run, because updateTimer subtracts it to
				// get the elapsed time.
				startTime = System.currentTimeMillis();
				// Called directly, so the first update happens at once on the UI thread; each run
				// then posts the next one a second later.
				updateTimer.run();
			}
		});
	}
	
	//get all id's
	private void initialize()
	{
		tv_reading_text=(TextView)findViewById(R.id.tv_reading_text);
		tv_testname=(TextView)findViewById(R.id.tv_testname);
		tv_category=(TextView)findViewById(R.id.tv_category);
		tv_sub_category=(TextView)findViewById(R.id.tv_sub_category);
		tv_subject_id=(TextView)findViewById(R.id.tv_subject_id);
		tv_timer=(TextView)findViewById(R.id.tv_timer);
		
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_start=(Button)findViewById(R.id.btn_start);
		btn_reading_bookmark=(Button)findViewById(R.id.btn_reading_bookmark);
		btn_reading_remove_bookmark=(Button)findViewById(R.id.btn_reading_remove_bookmark);
		
		ll_main=(LinearLayout)findViewById(R.id.ll_main);
	}
	
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back goes to Reading_Test_Short with the same category id, finishes this screen, and
	    // then still hands the key to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	Bundle bundle = new Bundle();
			bundle.putString("category_Id",category_id);	
			Log.v("category_id", category_id);
	    	Intent categoryPage = new Intent(getApplicationContext(),Reading_Test_Short.class);
			categoryPage.putExtras(bundle);
			startActivity(categoryPage);
			finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy()
	{
		// Stops the self-posting timer runnable so it no longer runs after the activity is gone.
		handler.removeCallbacks(updateTimer);
		super.onDestroy();
	}
	
	/**
	 * Remains null until start is pressed; updateTimer runs only after it is set.
	 */
	private Long startTime;
	// As we are using Handler to update the timer hence we need Runnable
	public Runnable updateTimer = new Runnable() 
	{
		@SuppressWarnings("deprecation")
		public void run() 
		{
			// get current time
			Long spentTime = System.currentTimeMillis() - startTime;
			// calculate minutes and seconds
			Long minius = (spentTime / 1000) / 60;
			// For 125000 ms elapsed, minius is 2 and seconds is 5, shown as "2:05" by the padded
			// branch below.
			Long seconds = (spentTime / 1000) % 60;
		
			// run timer every 1000 ms (1 second)
			handler.postDelayed(this, 1000);
			
			// seconds are always shown with two digits
			if (seconds < 10) 
			{
				tv_timer.setText(minius + ":0" + seconds);
			}
			else
			{
				tv_timer.setText(minius + ":" + seconds);
			}
			
			
		}
	};
	
	 
	 /**
	  * Sends a bookmark request for the current passage and user, and reports success in a toast
	  * only if every reply said "1".
	  */
	 public class get_reading_bookmark extends AsyncTask<Void, Void, Void> 
	  	{
		  String url="http://readingportal.example/readingtest/AndroidReadingTest.aspx?type=BookMarkPassage&ParaID="+subject_id+"&UserID="+userid+"";
		  /**
		   * Set on the background thread and read in onPostExecute, which AsyncTask runs after
		   * doInBackground has returned.
		   */
		  boolean failed=false;
		  
		  String bluff="";
		  
		  private static final String TAG_POSTS = "Response";
		  private static final String DataResponse = "DataResponse";
		  
		  HashMap<String, String> map = new HashMap<String, String>();
		  public AlertDialog mAlertDialog;
			
			
		  @Override
		  protected void onPreExecute() 
		  {
			  super.onPreExecute();
			  Log.v("url", url);
		  }

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
				
				try
				{
					if(!failed)
					{
						Toast.makeText(getApplicationContext(), "Bookmark Successful", Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e) 
				{
					Log.v("Error in onprogress :", e.toString());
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
					
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);
					// looping through all Response nodes
					for (int i = 0; i < nl.getLength(); i++) 
					{
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						// adding each child node to HashMap key => value
						
						String datacheck = parser.getValue(e, DataResponse).toString();
						Log.v("datacheck", datacheck);
						map.put(DataResponse,datacheck ); 
						// Any Response whose DataResponse is not "1" marks the whole request as
						// failed; if there are no Response nodes at all, failed stays false and
						// success is shown.
						if(!datacheck.equals("1"))
						{
							failed=true;
						}
					}	
				}
				catch(Exception e) 
				{
					// doInBackground runs off the UI thread, so the toast is posted to it with
					// runOnUiThread.
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();						
						}
					});	
					failed=true;
				}
				
				return null;
			}
	  	 }
	 
	 
	 /**
	  * Sends a remove-bookmark request; the reply values are logged but not checked, and no
	  * success message is shown.
	  */
	 public class get_reading_remove_bookmark extends AsyncTask<Void, Void, Void> 
	  	{
		  String url="http://readingportal.example/readingtest/AndroidReadingTest.aspx?type=RemoveBookmark&ParaID="+subject_id+"&UserID="+userid+"";
		  
		  String bluff="";
		  
		  private static final String TAG_POSTS = "Response";
		  private static final String DataResponse = "DataResponse";
		  
		  HashMap<String, String> map = new HashMap<String, String>();
		  public AlertDialog mAlertDialog;
			
			
		  @Override
		  protected void onPreExecute() 
		  {
			  super.onPreExecute();
			  Log.v("url", url);
		  }

			@Override
			protected void onPostExecute(Void result) 
			{
				super.onPostExecute(result);
			}

			@Override
			protected Void doInBackground(Void... params) 
			{
				try 
				{
					
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(url); // getting XML from URL
					Document doc = parser.getDomElement(xml); // getting DOM element
					
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);
					// looping through all Response nodes
					for (int i = 0; i < nl.getLength(); i++) 
					{
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						// adding each child node to HashMap key => value
						
						String datacheck = parser.getValue(e, DataResponse).toString();
						Log.v("datacheck", datacheck);
						map.put(DataResponse,datacheck ); 
					}	
				}
				catch(Exception e) 
				{
					// Only an exception shows this toast; a reply with any DataResponse value
					// passes silently.
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							Toast.makeText(getApplicationContext(), "Network Error 2", Toast.LENGTH_LONG).show();						
						}
					});	
				}
				
				return null;
			}
	  	 }
	 
	 
	 
	 //get reading details
	 public class get_reading_details extends AsyncTask<Void, Void, Void> 
	  	{
		  /**
		   * Built when the task is created, so it uses reading_id and userid as they are at that
		   * moment.
		   */
		  String url="http://readingportal.example/readingtest/AndroidReadingTest.aspx?type=PassageBySubCategory&SubCatID="+reading_id+"&UserID="+userid+"";
		  
		  String bluff="";
		  
		  private static final String TAG_POSTS = "POSTS";
		  private static final String TAG_Para_id = "id";
		  private static final String TAG_Paragraph = "Paragraph";
		  private static final String TAG_SubCatName = "SubCatName";
		  private static final String TAG_categoryName = "categoryName";
		  private static final String TAG_sortDescription = "sortDescription";
		  
		  HashMap<String, String> map = new HashMap<String, String>();
		  public AlertDialog mAlertDialog;
			  
		  @Override
		  protected void onPreExecute() 
		  {
			  super.onPreExecute();
			  Log.v("url", url);
			  
			  try
			  {
				    // The dialog is kept in mAlertDialog so onPostExecute can dismiss it once
				    // loading ends.
				    mAlertDialog = new ProgressDialog(Reading_Test_Details.this);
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
				// Dismiss the progress dialog
				super.onPostExecute(result);
				
				try
				{
					// If onPreExecute failed before assigning mAlertDialog, this throws and the
					// catch below skips filling the views.
					if(mAlertDialog.isShowing()) 
					{
						mAlertDialog.dismiss();
					}
					
					//Adding contents to onscreen
					tv_category.setText(cat_name);
					tv_sub_category.setText(subcat_name);
					tv_testname.setText(short_description);
					// tv_subject_id holds the fetched passage id, which later actions read as
					// subject_id.
					tv_subject_id.setText(para_id);
					// The passage text is HTML and is rendered through Html.fromHtml rather than
					// set as plain text.
					tv_reading_text.setText(Html.fromHtml(paragraph));
				}
				catch(Exception e) 
				{
					Log.v("Error in onprogress :", e.toString());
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
					
					// Each POSTS element overwrites the activity fields, so the views show the
					// last element; with none, the fields stay empty strings and the views are
					// blanked.
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);
					// looping through all POSTS nodes
					for (int i = 0; i < nl.getLength(); i++) 
					{
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						// adding each child node to HashMap key => value
						
						para_id = parser.getValue(e, TAG_Para_id).toString();
						paragraph = parser.getValue(e, TAG_Paragraph).toString();
						subcat_name= parser.getValue(e, TAG_SubCatName).toString();
						cat_name = parser.getValue(e, TAG_categoryName).toString();
						short_description = parser.getValue(e, TAG_sortDescription).toString();
						
						Log.v("category_Id", subcat_name);
						Log.v("category_name", cat_name);
						
						map.put(TAG_Para_id, para_id);
						map.put(TAG_sortDescription, short_description);
						map.put(TAG_Paragraph, paragraph);
						map.put(TAG_SubCatName, subcat_name);
						map.put(TAG_categoryName, cat_name);
						
						
						// adding HashList to ArrayList
						menuItems.add(map); 
					}	
				}
				catch(Exception e) 
				{
					// The exception is shown as a toast; onPostExecute still runs and fills the
					// views with whatever fields were set before the failure.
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
	  	 }  
}
