/*
 * Shows the outcome of a submitted reading passage. onCreate reads the user from default shared
 * preferences and the subject, reading, category ids and time taken from the intent extras, then
 * starts get_reading_submit_details. That task fetches an XML reply for those values on a worker
 * thread and copies each POSTS element's fields into the activity's string fields, which
 * onPostExecute writes into the text views. The category and subcategory buttons read ids back
 * from two of those views, so they pass the server's ids only once the task has finished. Before
 * that, they read whatever text the layout gave those views.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Besides the result screen, each tap of ib_menu builds a navigation dialog, and the back key
 * returns to Reading_Test_Short.
 */
public class Reading_test_Submit extends Activity {
	
	ImageButton ib_menu,ib_cross;
	Button planetk,noticeboard,cat_lab_test,questionbank,contact,economydata,whoswho,logout,newsletters,topstories,famousprofile,glossary,btn_reading,newbatches,schedule,announcement;
	LinearLayout ll_main;
	int count;
	ListView lv_reading_first;
	Timer timer_o;
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	int[]flags;
	boolean mbFlip = false;
	private Timer timer;
	private Handler handler = new Handler();
	TextView tv_testname,tv_timer,tv_user_first_name,tv_category,tv_sub_category,tv_category1,tv_sub_category1,tv_words,tv_terget_wrm,tv_terget_time,tv_time_taking,tv_category_name_id,tv_sub_category_id;
	Handler Handler;
	 long param = 0;
	 long min = 0;
	 long sec = 0;
	 long sum = 0;
	 long mili;
	int passedSenconds = 0;
	private Long startTime;
	Boolean isActivityRunning = false;
	/**
	 * Kept as a field so the anonymous click listeners can build a Dialog with this activity as
	 * its context rather than the application context.
	 */
	final Context context = this;
	TimerTask timerTask;
	Dialog dialog,dialog2,dialog3,dialog4,dialog5;
	/**
	 * reading_id starts as "4" but onCreate replaces it with the "reading_id" extra before any
	 * button can send it on.
	 */
	String category_id = "",reading_id= "4",subcat_name= "",terget_time= "",noofword= "",wpm= "",paragraph= "",para_id= "";
	/**
	 * cat_name, cat_id, sub_cat_id and time_taken are overwritten by the background task;
	 * first_name and userid come from shared preferences.
	 */
	String first_name = "",cat_name= "", cat_id= "",userid= "",sub_cat_id= "",time_taken= "",subject_id= "";
	String time_calculation;
	Button btn_catagory,btn_subcategoty,btn_randoms;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_submit);
		initialize();
		// Both keys fall back to an empty string when absent; the logout button blanks these same
		// keys, so after logout userid is sent as an empty value.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	first_name = prefs3.getString("MEM_FIRST_NAME", "");
    	userid =  prefs3.getString("MEM3", "");
    	Log.v("userid", userid);
    	
    	
    	// The starting intent must carry extras, since getExtras() is dereferenced directly here.
    	Bundle bundle = getIntent().getExtras();
    	subject_id = bundle.getString("subject_Id");
    	reading_id = bundle.getString("reading_id");
		Log.v("category_id", reading_id);
		category_id = bundle.getString("category_Id");
		Log.v("category_id", category_id);
		time_taken = bundle.getString("Time_taken");
		Log.v("Time_taken", time_taken);
		Log.v("subject_Id", subject_id);
		
		// The task is created only after initialize() and the extras are read, because its url
		// field is built when the task object is constructed from subject_id, userid and
		// time_taken. Its onPostExecute also writes into views that initialize() looked up.
		new get_reading_submit_details().execute();
		
		// Every tap inflates a new dialog and rebinds all its buttons, so the button fields always
		// point at the most recently built dialog. The vibrate service is started as a tap cue.
		ib_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
	                    VibrateService.class);
				startService(intentVibrate);
				 dialog = new Dialog(context);
			     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			     dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			     dialog.setContentView(R.layout.nevigation_dialog);
			
				 planetk = (Button)dialog.findViewById(R.id.planetk);
				 economydata = (Button)dialog.findViewById(R.id.economydata);
				 whoswho = (Button)dialog.findViewById(R.id.whoswho);
				 logout = (Button)dialog.findViewById(R.id.logout);
				 ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);
			 	newsletters = (Button)dialog.findViewById(R.id.newsletters);
			 	topstories = (Button)dialog.findViewById(R.id.topstories);
			 	famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
				questionbank = (Button)dialog.findViewById(R.id.questionbank);
				glossary = (Button)dialog.findViewById(R.id.glossary);
				noticeboard = (Button)dialog.findViewById(R.id.notice_board);
				newbatches = (Button)dialog.findViewById(R.id.newbatches);
				schedule = (Button)dialog.findViewById(R.id.shedule);
				announcement = (Button)dialog.findViewById(R.id.announcement);
				contact = (Button)dialog.findViewById(R.id.contact);
				btn_reading = (Button)dialog.findViewById(R.id.btn_readingtest);
				
				Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						// FLAG_ACTIVITY_CLEAR_TOP removes the activities above Archive_Exam_Name
						// if it is already in the back stack; finish() then removes this screen
						// too. The test buttons below follow the same pattern.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				
				Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				
				btn_reading.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				
				
				Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);
				
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				
				Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					}
				});
				
				
				cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
							
					}
				});

				// Contact opens only when NetUtils reports a connection; otherwise its no-internet
				// notice is shown and this screen and the dialog stay open.
				contact.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Reading_test_Submit.this)) {
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Reading_test_Submit.this);
						}
							
					}
				});

				// The remaining menu buttons start their target without CLEAR_TOP, so a new
				// instance is pushed and only this screen is finished.
				planetk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
			      
				economydata.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
						}
				});
				
				whoswho.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				// Logout blanks the member keys, including the two read in onCreate. commit()
				// writes synchronously, so the cleared values are stored before the menu screen
				// starts.
				logout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Reading_test_Submit.this);
						SharedPreferences.Editor e = prefs.edit();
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
				
				// Closes the menu without navigating, giving the same vibration cue as opening it.
				ib_cross.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(),
			                    VibrateService.class);
						startService(intentVibrate);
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
				
						
				glossary.setOnClickListener(new View.OnClickListener() {
							
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Glossary_First.class);
						startActivity(in);
						finish();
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
				
				dialog.show();
			}
			});
		
		
		// Takes the id from the hidden view that onPostExecute fills with CategoryId, not from the
		// incoming extra, so the next screen gets the server's category. If the task has not
		// finished, it gets the view's layout text instead.
		btn_catagory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				category_id = tv_category_name_id.getText().toString();
				Log.v("category_id", category_id);
				Bundle bundle = new Bundle();
	       	 	bundle.putString("category_Id", category_id);
            	Intent myintent = new Intent(getApplicationContext(),Reading_Test_Short.class);
            	myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
			}
		});
		
		// The subcategory id read from its hidden view is sent under the "category_Id" key,
		// together with reading_id, to Reading_Test_Details.
		btn_subcategoty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				category_id = tv_sub_category_id.getText().toString();
				Bundle bundle = new Bundle();
				bundle.putString("reading_id", reading_id);
	       	 	bundle.putString("category_Id", category_id);
            	Intent myintent = new Intent(getApplicationContext(),Reading_Test_Details.class);
            	myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
			}
		});
		
		// Unlike the other two buttons, this one reads no view; it forwards category_id as it
		// currently stands, normally the incoming extra.
		btn_randoms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("reading_id", reading_id);
	       	 	bundle.putString("category_Id", category_id);
            	Intent myintent = new Intent(getApplicationContext(),Reading_Test_Random.class);
            	myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
			}
		});
		
	}
	/**
	 * Must run after setContentView, since findViewById searches the layout set there; only the
	 * views this screen updates or listens to are looked up.
	 */
	private void initialize() {
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_sub_category = (TextView) findViewById(R.id.tv_sub_category);
		tv_words = (TextView) findViewById(R.id.tv_words);
		tv_terget_wrm = (TextView) findViewById(R.id.tv_terget_wrm);
		tv_time_taking = (TextView) findViewById(R.id.tv_time_taking);
		tv_terget_time = (TextView) findViewById(R.id.tv_terget_time);
		tv_category_name_id = (TextView) findViewById(R.id.tv_category_name_id);
		tv_sub_category_id = (TextView) findViewById(R.id.tv_sub_category_id);
		btn_catagory = (Button) findViewById(R.id.btn_catagory);
		btn_subcategoty = (Button) findViewById(R.id.btn_subcategoty);
		btn_randoms = (Button) findViewById(R.id.btn_randoms);
	}
	
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	  {
	  // Back opens Reading_Test_Short with the current category_id and finishes this screen; other
	  // keys only get the default handling below.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  	Bundle bundle = new Bundle();
		  	bundle.putString("category_Id", category_id);
			Log.v("category_id", category_id);
			Intent categoryPage = new Intent(getApplicationContext(), Reading_Test_Short.class);
			categoryPage.putExtras(bundle);
	        startActivity(categoryPage);
	        finish();
	  }
	    return super.onKeyDown(keyCode, keyEvent);
	  }
	
	// URL-encodes a query parameter; a null value is kept as the text "null"
	private static String encodeParam(String value) {
		// Returning the text instead of throwing keeps the parameter present in the URL even when
		// a preference or extra was missing.
		if (value == null) {
			return "null";
		}
		try {
			// Form encoding: for example "a b&c" becomes "a+b%26c", so a value cannot break into
			// another query parameter.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this fallback to the raw value
			// does not run in practice.
			return value;
		}
	}


/**
 * Non-static inner task, so it reads and writes the enclosing activity's fields directly.
 * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
 * thread.
 */
public class get_reading_submit_details extends AsyncTask<Void, Void, Void> {
	
	/**
	 * These constants must match the server's XML element names exactly, case included, or
	 * getValue finds nothing for them.
	 */
	private static final String TAG_POSTS = "POSTS";
	private static final String TAG_TargetTime = "TargetTime";
	private static final String TAG_wpm = "wpm";
	private static final String TAG_NoOfWord = "NoOfWord"; 
	private static final String TAG_SubCatName = "SubCatName"; 
	private static final String TAG_categoryName = "categoryName"; 
	private static final String TAG_TimeTaken = "TimeTaken"; 
	private static final String TAG_category_Id = "CategoryId";
	private static final String TAG_SubCat_Id = "subCategoryId";
	
	public AlertDialog mAlertDialog;
	/**
	 * Evaluated once when the task is constructed, so later changes to the three fields do not
	 * affect it. For example, a time_taken of "1:30" is sent as "1%3A30".
	 */
	String url = "http://exam-portal.example/readingtest/AndroidReadingTest.aspx?type=SubmitPassage&ParaID="+encodeParam(subject_id)+"&UserID="+encodeParam(userid)+"&TimeTaken="+encodeParam(time_taken);
	HashMap<String, String> map = new HashMap<String, String>();
	String bluff = "";
	
  @Override
  protected void onPreExecute() {
   super.onPreExecute();
   Log.v("url", url);
   try {
 	  // The progress dialog can be cancelled with back but not by touching outside it; any failure
 	  // while showing it is caught so the task still runs.
 	  mAlertDialog = new ProgressDialog(Reading_test_Submit.this);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setMessage("Loading...");
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
   }catch (Exception e) {
}
  }

  @Override
  protected void onPostExecute(Void result) {
   super.onPostExecute(result);
   try{
		// Checked because the user may already have cancelled the dialog with back.
		if(mAlertDialog.isShowing()){
	        	mAlertDialog.dismiss();
	        }
		 // The fields written on the worker thread are visible here because AsyncTask publishes
		 // doInBackground's effects before onPostExecute. After a network error or a reply with no
		 // POSTS, they keep their earlier values, usually empty strings.
		 tv_category.setText(cat_name);
			 tv_sub_category.setText(subcat_name);
			 tv_words.setText(noofword);
			 tv_terget_wrm.setText(wpm);
			 tv_terget_time.setText(terget_time);
			 // Shows the server's TimeTaken if a POSTS element was parsed; otherwise it shows the
			 // value from the intent extra.
			 tv_time_taking.setText(time_taken);
			 tv_category_name_id.setText(cat_id);
			 tv_sub_category_id.setText(sub_cat_id);
	
   }
   catch(Exception e)
       {
       Log.v("Error in onprogress :", e.toString());
       }	
      
 }
  @Override
  protected Void doInBackground(Void... params) {
   // Runs off the main thread, so the network fetch and XML parsing do not block the UI.
   try{
     XMLParser parser = new XMLParser();
     String xml = parser.getXmlFromUrl(url); 
	  Document doc = parser.getDomElement(xml); 								  	
	  // Every POSTS element overwrites the same fields, so with several elements the screen shows
	  // the last one. menuItems, by contrast, receives one map per element.
	  NodeList nl = doc.getElementsByTagName(TAG_POSTS);
	  			 		  for (int i = 0; i < nl.getLength(); i++) {
	
	  			 			  // A fresh map for each element keeps the entries added to menuItems
	  			 			  // distinct instead of all pointing at one shared map.
	  			 			  HashMap<String, String> map = new HashMap<String, String>();
	  			 			  Element e = (Element) nl.item(i);
	 			 				
	  			 			 terget_time = parser.getValue(e, TAG_TargetTime).toString();
	  			 			 wpm = parser.getValue(e, TAG_wpm).toString();
	  			 			 noofword = parser.getValue(e, TAG_NoOfWord).toString();
	  			 			 subcat_name = parser.getValue(e, TAG_SubCatName).toString();
	  			 			 cat_name = parser.getValue(e, TAG_categoryName).toString();
	  			 			 time_taken = parser.getValue(e, TAG_TimeTaken).toString();
	  			 			 cat_id = parser.getValue(e, TAG_category_Id).toString();
	  			 			 sub_cat_id = parser.getValue(e, TAG_SubCat_Id).toString();
	  			 			 
	  			 			Log.v("category_Id", cat_id);
	  			 			Log.v("category_name", cat_name);
	
	  			 			map.put(TAG_wpm, wpm);
	  			 			map.put(TAG_TargetTime, terget_time);
	  			 			map.put(TAG_NoOfWord, noofword);
	  			 			map.put(TAG_TimeTaken, time_taken);
	  			 			map.put(TAG_SubCatName, subcat_name);
	  			 			map.put(TAG_categoryName, cat_name);
	  			 			map.put(TAG_SubCat_Id, sub_cat_id);
	  			 			map.put(TAG_category_Id, cat_id);
	  			 			
	
	  			 			menuItems.add(map);
	  			 			
	  			 										  }
     																			
   }catch(Exception e)
       {
     // A Toast must be shown from the UI thread, hence runOnUiThread. onPostExecute still runs
     // afterwards and shows whatever the fields held.
     runOnUiThread(new Runnable() {
     @Override
     public void run() {
      Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
     }
    });
      }

   // The result type is Void, so nothing is returned; all results travel to onPostExecute through
   // the activity's fields.
   return null;
     }
 }
}
