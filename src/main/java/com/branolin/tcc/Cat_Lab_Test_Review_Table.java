/*
 * Shows a finished test's per-subject scores in a list and leads from there to answer review and
 * other screens. onCreate reads paper_code and test_name from the launching intent and the login
 * values from default shared preferences, then starts get_subject. When get_subject finishes, its
 * onPostExecute starts get_score, which pairs each score row with the subject row at the same
 * index, binds the rows to the list through a SimpleAdapter and closes the progress dialog
 * get_subject opened. The detail button runs get_answer_review, which opens Review_Grid only if
 * question numbers came back. The menu button builds a navigation dialog, and back returns to
 * Start_Test when a network is present.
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

/**
 * Fields hold views found in initialize, login values read in onCreate, and lists shared by the
 * three background tasks, which append to them and never clear them.
 */
public class Cat_Lab_Test_Review_Table extends Activity 
{
	TextView tv_name;
	ImageButton menu_button;
	/**
	 * Receives the adapter built in get_score; nothing is attached when no score rows arrive.
	 */
	ListView lv_test_review;
	
	/**
	 * The SimpleAdapter fills views with these same ids inside each inflated row, not these
	 * activity-level views.
	 */
	TextView tv_category;
	
	TextView tv_exam_date;
	TextView tv_total_marks;
	TextView tv_marks_obtained;
	
	TextView tv_correct;
	TextView tv_incorrect;
	TextView tv_not_attempted;
	
	Button btn_detail;
	
	/**
	 * Opened by get_subject.onPreExecute and closed by get_score.onPostExecute; get_answer_review
	 * declares its own field of the same name, which hides this one inside that task.
	 */
	public AlertDialog mAlertDialog;
	String newFormat="";
	String user_name="";
	String user_password="";
	String user_id="";
	String batch_id="";
	String first_name="";
	/**
	 * Taken from the intent extras and passed on unchanged to Start_Test and Review_Grid, and used
	 * as the PaperCode value in each request.
	 */
	String paper_code="";
	/**
	 * Filled from MEM3 and used as the UserID value in each request; tasks build their URLs in
	 * field initializers, so this must be set before any task is constructed.
	 */
	String userid="";
	String test_name="";
	
	/**
	 * These strings are both XML tag names and map keys; get_score reuses them so its rows carry
	 * the subject fields under the same keys.
	 */
	private static final String TAG_ID = "id";
	private static final String TAG_SUBJECT_NAME = "SubjectName";
	private static final String TAG_SUB_TOTAL_MARKS = "SubTotalMarks";
	
	/**
	 * Parallel lists filled by get_subject: entry i of each comes from the same Posts element, and
	 * get_score reads them back by index.
	 */
	ArrayList<String> list_id= new ArrayList<String>();
	ArrayList<String> list_subject_name= new ArrayList<String>();
	ArrayList<String> list_sub_total_marks= new ArrayList<String>();
	/**
	 * Filled by get_answer_review; only its size is checked, to decide whether Review_Grid may
	 * open.
	 */
	ArrayList<String> list_question_no= new ArrayList<String>();
	
	ListAdapter adapter;
	/**
	 * One map per score row, used as the SimpleAdapter's data.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	
	//dialog
	Dialog dialog;
	/**
	 * Used as the owner of the navigation Dialog, which needs an activity context rather than the
	 * application context.
	 */
	final Context context = this;
	/**
	 * Rebound to the newly built dialog's views each time the menu opens.
	 */
	Button economydata,topstories,famousprofile,whoswho,newsletters,glossary,questionbank,logout,planetk,noticeboard,newbatches,schedule,announcement,contact,cat_lab_test;
	ImageButton ib_cross;
	LinearLayout logout_layout,logout_layout_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_lab_test_review_table);
	        
		// Must run after setContentView, because findViewById only finds views in the layout
		// already set.
		initialize();
		
		// getExtras returns null when the intent carries no extras, so the launcher must always
		// supply paper_code and test_name.
		Bundle bundle = getIntent().getExtras();	
		paper_code= bundle.getString("paper_code");
		test_name= bundle.getString("test_name");
		
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// Each key falls back to an empty string when it has never been stored.
		userid=prefs3.getString("MEM3", "");
		batch_id=prefs3.getString("MEM_BATCH_ID", "");
		user_password=prefs3.getString("MEM2", "");
		user_name=prefs3.getString("MEM1", "");
		first_name=prefs3.getString("MEM_FIRST_NAME", "");
        
		// The greeting appears only when a first name is stored; fromHtml renders the bold and
		// italic tags.
		if(!first_name.equals(""))
		{
			tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		
		// The task's URL is built when it is constructed here, so it uses the userid and
		// paper_code read just above.
		new get_subject().execute();
		
		btn_detail.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The answer fetch runs only when a network is present; otherwise only a toast is
				// shown.
				if(CFabUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
				{
					new get_answer_review().execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Check Internet Connectivity" , Toast.LENGTH_LONG).show();
				}
			}
		});
		
		menu_button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
            	// Each press of the menu starts VibrateService before building the dialog.
            	Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
         		startService(intentVibrate);
         		
         		// A new dialog is built on every press, and the button fields are rebound to its
         		// views.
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
    			// An empty MEM1 value means no stored user, so the logout row and its divider are
    			// hidden.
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
    			newbatches=(Button)dialog.findViewById(R.id.newbatches);
    			schedule=(Button)dialog.findViewById(R.id.shedule);
    			announcement=(Button)dialog.findViewById(R.id.announcement);
    			contact=(Button)dialog.findViewById(R.id.contact);
    			cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
    			Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
    			btn_readingtest.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(), Reading_Test_Main.class);
    					// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the
    					// task, the activities above it are closed and it is brought to the front.
    					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(in);
    					finish();
    				}
    			});
    			Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
    			btn_gktest.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
    					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(in);
    					finish();
    				}
    			});
    			Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
    			btn_archivetest.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(), Archive_Exam_Name.class);
    					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(in);
    					finish();
    				}
    			});
    			Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
    			btn_remotetest.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(), Real_Exam_Name.class);
    					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(in);
    					finish();
    				}
    			});
    			Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
    			btn_subjecttest.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(), Subject_Select_Test.class);
    					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(in);
    					finish();
    				}
    			});
    			cat_lab_test.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v)
    				{
    					// This entry and contact, economydata, whoswho, newsletters, glossary and
    					// topstories check for a network first and show the no-internet notice
    					// instead of navigating.
    					if(NetUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
    				    {	
    				    	Intent in=new Intent(getApplicationContext(), Menu_Test_Platform.class);
    						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						startActivity(in);
    						finish();
    				    }
    				    else
    				    {
    				    	NetUtils.showNoInternet(Cat_Lab_Test_Review_Table.this);
    				    }
    				}
    			});
    			
    			
    			contact.setOnClickListener(new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					if(NetUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
    				    {	
    				    	Intent in=new Intent(getApplicationContext(), Contact.class);
    						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						startActivity(in);
    						finish();
    				    }
    				    else
    				    {
    				    	NetUtils.showNoInternet(Cat_Lab_Test_Review_Table.this);
    				    }
    					
    				}
    			});
    			
    			// This entry changes no screen and only closes the dialog.
    			planetk.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v)
    				{
    					dialog.dismiss();
    				}
    			});
    			economydata.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					if(NetUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
    					{	
    						// The content entries start their screens without CLEAR_TOP and finish
    						// this activity.
    						Intent in=new Intent(getApplicationContext(),Category_Menu.class);
    						startActivity(in);
    						finish();
    					}
    					else
    					{
    						NetUtils.showNoInternet(Cat_Lab_Test_Review_Table.this);
    					}	
    				}
    			});
    			whoswho.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					if(NetUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
    					{	
    						Intent in=new Intent(getApplicationContext(),Who_Category_Menu.class);
    						startActivity(in);
    						finish();
    					}
    					else
    					{
    						NetUtils.showNoInternet(Cat_Lab_Test_Review_Table.this);
    					}	
    				}
    			});
    			logout.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					// The stored user values are blanked. commit() writes synchronously, so Tcc_Menu sees the cleared
    					// values when it starts.
    					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Cat_Lab_Test_Review_Table.this);
    					SharedPreferences.Editor e=prefs.edit();
    					e.putString("MEM1","");
    					e.putString("MEM2","");
    					e.putString("MEM3","");
    					e.putString("MEM_BATCH_ID","");
    					e.putString("MEM_FIRST_NAME","");
    					e.commit();   
    					
    					Intent in=new Intent(getApplicationContext(), Tcc_Menu.class);
    					startActivity(in);
    					finish();
    					// finish only schedules destruction, so the dialog is still attached when
    					// it is dismissed here.
    					dialog.dismiss();
    				}
    			});
    			ib_cross.setOnClickListener(new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
    	         		startService(intentVibrate);
    	         		// The close button vibrates like the menu button, then only dismisses.
    	         		dialog.dismiss();
    				}
    			});
    			newsletters.setOnClickListener(new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					if(NetUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
    					{	
    						Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
    						startActivity(in);
    						finish();
    					}
    					else
    					{
    						NetUtils.showNoInternet(Cat_Lab_Test_Review_Table.this);
    					}
    				}
    			});
    			
    			glossary.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{	
    					if(NetUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
    					{
    						Intent in=new Intent(getApplicationContext(),Glossary_First.class);
    						startActivity(in);
    						finish();
    					}
    					else
    					{
    						NetUtils.showNoInternet(Cat_Lab_Test_Review_Table.this);
    					}
    				}
    			});
    			topstories.setOnClickListener(new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					if(NetUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
    					{	
    						Intent in=new Intent(getApplicationContext(), Topstories_First.class);
    						startActivity(in);
    						finish();
    					}
    					else
    					{
    						NetUtils.showNoInternet(Cat_Lab_Test_Review_Table.this);
    					}
    				}
    			});
    			// Question bank, famous profile and the notice board entries start their screens
    			// with no network check.
    			questionbank.setOnClickListener(new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v)
    				{
    					Intent in=new Intent(getApplicationContext(), Question_Bank_First.class);
    					startActivity(in);
    					finish();
    				}
    			});
    			famousprofile.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
    					startActivity(in);
    					finish();
    				}
    			});
    			noticeboard.setOnClickListener(new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(), Notice_Board_Menu.class);
    					startActivity(in);
    					finish();
    				}
    			});
    			newbatches.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v) 
    				{
    					Intent in=new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
    					startActivity(in);
    					finish();
    				}
    			});
    			schedule.setOnClickListener(new OnClickListener()
    			{
    				@Override
    				public void onClick(View v)
    				{
    					Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
    					startActivity(in);
    					finish();
    				}
    			});
    			announcement.setOnClickListener(new OnClickListener() 
    			{
    				@Override
    				public void onClick(View v)
    				{
    					Intent in=new Intent(getApplicationContext(), Notice_Board_Announcement_First.class);
    					startActivity(in);
    					finish();
    				}
    			});
    			
    			// Shown only after every listener is wired, so no button appears without its
    			// handler.
    			dialog.show();
            }
        });
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
		// Only the back key is intercepted; every other key goes straight to the default handling
		// below.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {	
			if(CFabUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
			{
				Intent Start_Test1 = new Intent(getApplicationContext(),Start_Test.class);
				// A fresh bundle carries the same paper_code and test_name, so Start_Test opens on
				// the test this review came from.
				Bundle bundle=new Bundle();
				bundle.putString("paper_code", paper_code);
				bundle.putString("test_name", test_name);
				Start_Test1.putExtras(bundle);
				startActivity(Start_Test1);
				finish();
			}
			else
			{
				// Offline, the activity just closes; the toast uses the application context, so it
				// still shows after finish.
				finish();
				Toast.makeText(getApplicationContext(), "Check Internet Connectivity" , Toast.LENGTH_LONG).show();
			}
	     }
	    // The default handling still runs for every key, including back after the navigation
	    // above.
	    return super.onKeyDown(keyCode, event);
	}
	
	private void initialize() 
	{
		tv_name=(TextView)findViewById(R.id.tv_name);
		menu_button=(ImageButton)findViewById(R.id.menu_button);
		lv_test_review=(ListView)findViewById(R.id.lv_test_review);
		
		tv_category=(TextView)findViewById(R.id.tv_category);
        tv_exam_date=(TextView)findViewById(R.id.tv_exam_date);
        tv_total_marks=(TextView)findViewById(R.id.tv_total_marks);
        tv_marks_obtained=(TextView)findViewById(R.id.tv_marks_obtained);
        tv_correct=(TextView)findViewById(R.id.tv_correct);
        tv_incorrect=(TextView)findViewById(R.id.tv_incorrect);
        tv_not_attempted=(TextView)findViewById(R.id.tv_not_attempted);
        
        btn_detail=(Button)findViewById(R.id.btn_detail);
	}
	
	/**
	 * First task of the load chain: fetches the subject rows into the parallel lists, then starts
	 * get_score.
	 */
	public class get_subject extends AsyncTask<Void, Void, Void>
	{
		private static final String TAG_POSTS = "Posts";
	
		/**
		 * Built at construction from userid and paper_code.
		 */
		String url ="http://www.review-service.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewSubject&UserID="+userid+"&PaperCode="+paper_code;
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		String bluff ="";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try
			{
				// Stored in the activity field so get_score can close it; back can cancel it, but
				// a touch outside cannot.
				mAlertDialog = new ProgressDialog(Cat_Lab_Test_Review_Table.this);
				mAlertDialog.setCancelable(true);
	            mAlertDialog.setMessage("Loading review...");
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
			// onPostExecute runs on the UI thread after doInBackground returns, so the lists are
			// complete before get_score reads them; get_score also starts after a failed fetch,
			// and then finds no subject rows.
			try
			{
				// Scores are loaded once the subject list is available
				new get_score().execute();
			}
				catch(Exception e)
			{
				Log.v("Error in onprogress :",e.toString());
			}

		}
	
		@Override 
		protected Void doInBackground(Void... params) 
		{
			
				try{
					XMLParser parser = new XMLParser();
					
					// Network access and parsing run on the background thread, off the UI thread.
					String xml = parser.getXmlFromUrl(url);
			
					Document doc = parser.getDomElement(xml);
					
					// Each Posts element yields one subject row, appended at the same index in all
					// three lists.
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);
					
					for (int i = 0; i < nl.getLength(); i++) 
					{
						Element e = (Element) nl.item(i);
					  
					  	String id = parser.getValue(e, TAG_ID).toString();
					  	String subject_name = parser.getValue(e, TAG_SUBJECT_NAME).toString();
					  	String sub_total_marks = parser.getValue(e, TAG_SUB_TOTAL_MARKS).toString();
					  	
						list_id.add(id);
						list_subject_name.add(subject_name);
						list_sub_total_marks.add(sub_total_marks);
					}
				}
				catch(Exception e)
				{
					// A toast must be shown from the UI thread, hence runOnUiThread; rows added
					// before the failure stay in the lists.
					runOnUiThread(new Runnable() 
					{
			            @Override
			            public void run() 
			            {
			            	Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
			            }
			        });
				}
			
			return null;
	    }
	}
	
	/**
	 * Second task: fetches score rows, merges them with the subject rows and fills the list view.
	 */
	public class get_score extends AsyncTask<Void, Void, Void>
	{
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_SUB_ID = "SubID";
		private static final String TAG_MARKS = "Marks";
		private static final String TAG_CORRECT = "correct";
		private static final String TAG_INCORRECT = "incorrect";
		private static final String TAG_NOT_ATTEMPTED = "NotAttam";
		private static final String TAG_EXAM_SUBMISSION_DATE = "ExamDate";
		
		String url ="http://www.review-service.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewUserScore&UserID="+userid+"&PaperCode="+paper_code;
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		String bluff ="";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try
			{
				// Closes the dialog get_subject opened, whether or not any rows were loaded.
				if(mAlertDialog.isShowing())
		        {
					mAlertDialog.dismiss();
		        }
				
				// With no merged rows, only a short toast appears and the list keeps no adapter.
				if(menuItems.size()>0)
				{
					// The key and id arrays pair by position: SubjectName goes to tv_category,
					// ExamDate to tv_exam_date, SubTotalMarks to tv_total_marks, Marks to
					// tv_marks_obtained, and the correct, incorrect and NotAttam counts to their
					// matching views.
					adapter=new SimpleAdapter(Cat_Lab_Test_Review_Table.this, menuItems,
		                    R.layout.list_test_review, new String[] {TAG_SUBJECT_NAME,TAG_EXAM_SUBMISSION_DATE,TAG_SUB_TOTAL_MARKS,TAG_MARKS,TAG_CORRECT,TAG_INCORRECT,TAG_NOT_ATTEMPTED},
		                    new int[] {R.id.tv_category,R.id.tv_exam_date,R.id.tv_total_marks,R.id.tv_marks_obtained,R.id.tv_correct,R.id.tv_incorrect,R.id.tv_not_attempted});
					
					lv_test_review.setAdapter(adapter);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Records Available" , Toast.LENGTH_SHORT).show();
				}
			}
				catch(Exception e)
			{
				Log.v("Error in onprogress :",e.toString());
			}

		}
	
		@Override 
		protected Void doInBackground(Void... params) 
		{
			
				try
				{
					XMLParser parser = new XMLParser();
					
					String xml = parser.getXmlFromUrl(url);
			
					Document doc = parser.getDomElement(xml);
					
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);
					
					for (int i = 0; i < nl.getLength(); i++) 
					{
						// A fresh map per row keeps each list item's values separate.
						HashMap<String, String> map = new HashMap<String, String>();
					  
						Element e = (Element) nl.item(i);
						
					  	String sub_id = parser.getValue(e, TAG_SUB_ID).toString();
					  	String marks = parser.getValue(e, TAG_MARKS).toString();
					  	String corrects = parser.getValue(e, TAG_CORRECT).toString();
					  	String incorrects = parser.getValue(e, TAG_INCORRECT).toString();
					  	String not_attempted = parser.getValue(e, TAG_NOT_ATTEMPTED).toString();
					  	String exam_submission_date = parser.getValue(e, TAG_EXAM_SUBMISSION_DATE).toString();
 					  
						// Score rows are matched to the subject lists by position
						map.put(TAG_ID, list_id.get(i));
						map.put(TAG_SUBJECT_NAME, list_subject_name.get(i));
						map.put(TAG_SUB_ID, sub_id);
						  
						map.put(TAG_SUB_TOTAL_MARKS, list_sub_total_marks.get(i));
						map.put(TAG_MARKS, marks);
						map.put(TAG_CORRECT, corrects);
						map.put(TAG_INCORRECT, incorrects);
						map.put(TAG_NOT_ATTEMPTED, not_attempted);
						map.put(TAG_EXAM_SUBMISSION_DATE, exam_submission_date);
						 
						menuItems.add(map);
					}
				}
				catch(Exception e)
				{
					// The posted runnable does nothing, so a failed score fetch gives no toast
					// here; onPostExecute then reports "No Records Available" when no row was
					// added.
					runOnUiThread(new Runnable() 
					{
			            @Override
			            public void run()
			            {
			            }
			        });
				}
			
			return null;
	    }
	}
	
	/**
	 * Fetches the question numbers for this paper and opens Review_Grid when at least one came
	 * back.
	 */
	public class get_answer_review extends AsyncTask<Void, Void, Void>
	{
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_QUESTION_NO = "QuestionNo";
		
		String url ="http://www.review-service.example/AndroidTestPlatform/AndroidTest.aspx?type=ReviewUserAnswer&UserID="+userid+"&PaperCode="+paper_code;
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		String bluff ="";
		/**
		 * This task's own dialog; inside the task it hides the activity field, so the subject
		 * dialog is untouched.
		 */
		public AlertDialog mAlertDialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try
			{
				mAlertDialog = new ProgressDialog(Cat_Lab_Test_Review_Table.this);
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
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try
			{
				if(mAlertDialog.isShowing())
		        {
					mAlertDialog.dismiss();
		        }
				
				// A non-empty answer list is the only condition for opening the grid; an empty one
				// shows the not-authorised message.
				if(list_question_no.size()>0)
				{
					// Network is checked again because connectivity may have dropped during the
					// fetch.
					if(CFabUtils.isNetworkConnected(Cat_Lab_Test_Review_Table.this))
					{
						try
						{
							Bundle bundle=new Bundle();
							bundle.putString("paper_code", paper_code);
							// Only paper_code is passed to Review_Grid; test_name is not included.
							Intent Review_Grid1 = new Intent(Cat_Lab_Test_Review_Table.this,Review_Grid.class);
							Review_Grid1.putExtras(bundle);
							startActivity(Review_Grid1);
							finish();
						}
						catch(Exception e)
						{
							Log.v("Error",e.toString());
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Check Internet Connectivity" , Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You are not authorised to review this test now" , Toast.LENGTH_SHORT).show();
				}
			}
				catch(Exception e)
			{
				Log.v("Error in onprogress :",e.toString());
			}

		}
	
		@Override 
		protected Void doInBackground(Void... params) 
		{
			
				try
				{
					XMLParser parser = new XMLParser();
					
					String xml = parser.getXmlFromUrl(url);
			
					Document doc = parser.getDomElement(xml);
					
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);
					
					for (int i = 0; i < nl.getLength(); i++) 
					{
						Element e = (Element) nl.item(i);
						
					  	String question_no = parser.getValue(e, TAG_QUESTION_NO).toString();
					 
						// Appends to the activity-level list, which is never cleared, so rows from
						// an earlier press still count toward the size check.
						list_question_no.add(question_no);
					}
				}
				catch(Exception e)
				{
					runOnUiThread(new Runnable() 
					{
			            @Override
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
