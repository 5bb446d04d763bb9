/*
 * Shows a user's bookmarked quiz questions one at a time, fetched as XML from the server, and lets
 * the user step through them with buttons or horizontal swipes and remove the current bookmark.
 * onCreate binds the views, reads the stored login from default shared preferences, wires the
 * listeners and starts get_bookmarked_questions. That task's background pass fills eleven parallel
 * lists, and its UI-thread finish calls load_data for the index held in counter. Every navigation
 * path changes counter and then redraws through load_data, so counter must stay inside the lists'
 * shared size. A menu button opens a dialog whose entries start other screens and finish this one.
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
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity holding the fetched questions in parallel lists and the index of the one on screen; the
 * inner tasks and the web view subclass read and write these fields directly.
 */
public class Gk_Bookmarked_Qus extends Activity 
{
	
	ScrollView scrollView1;
	ImageView imv;
	LinearLayout ll_slide,layout_button;
	ImageButton ib_menu,ib_cross;
	TextView tv_qus_name,tv_descriptionA,tv_descriptionB,tv_descriptionC,tv_descriptionD,tv_qus_no,tv_des_ans,tv_des_given_ans,txt_date_review,tv_long_descriptio,tv_user_first_name,user_name_gk;
	/**
	 * Created by newwebview, which onCreate calls before touching wbv's settings, so wbv is null
	 * until that call.
	 */
	MyWebView wbv;
	Button btn_next,btn_previous,btn_bookmark;
	Dialog dialog;
	private Animation filter_slide_in,filter_slide_out;
	int bookmark_notifier = 0;
    /**
     * The activity itself, used to build the menu dialog, which needs an Activity context to show
     * a window.
     */
    final Context context = this;
	Button cat_lab_test,btn_readingtest;
	Button planetk   ,economydata ,whoswho ,logout ,glossary,topstories,famousprofile,questionbank;
	Button newsletters,noticeboard,newbatches,schedule,announcement,contact;
	
	/**
	 * bundel_gk_id is compared with each fetched question id; a match sets the starting value of
	 * counter.
	 */
	String category_id_day,category_id="",category_name="",t_id,t_noOfQuestions,t_date,t_testtime,t_positivemarks,t_negetivemarks,bundel_gk_id="",testtime,question,optionA,optionB,optionC,optionD,answer,givenAnswer,dataId;
	/**
	 * The bookmark button fills the two selected ids before creating remove_bookmark, whose URL
	 * reads them at construction.
	 */
	String date,qus_id,qusbookmark,bundel_gk_id_dataId="",bookmark_dataid_selected="",bookmark_id_selected="";
	/**
	 * userid comes from preferences and goes into both request URLs; responce receives the
	 * Response value parsed by remove_bookmark.
	 */
	String positivemarks,negetivemarks,no_of_qus,no_id,id,id_for_url="",responce="",user_id="",short_description="",long_description="",first_name="",batch_id = "",user_name="";
	String imgurl="",bookmark="",password="",userid="";
	
	/**
	 * These lists are parallel: index i of each holds one field of the i-th POSTS element, all
	 * appended together in get_bookmarked_questions, so they share one size and list_qusid.size()
	 * serves as the count for all of them.
	 */
	ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_qusid = new ArrayList<String>();
	ArrayList<String> list_dataId = new ArrayList<String>();
	ArrayList<String> list_Question = new ArrayList<String>();
	ArrayList<String> list_optionA = new ArrayList<String>();
	ArrayList<String> list_optionB = new ArrayList<String>();
	ArrayList<String> list_optionC = new ArrayList<String>();
	ArrayList<String> list_optionD = new ArrayList<String>();
	ArrayList<String> list_answer = new ArrayList<String>();
	ArrayList<String> list_GivenAnswer = new ArrayList<String>();
	ArrayList<String> list_bookmark = new ArrayList<String>();
	
	/**
	 * Index of the question on screen; kept between 0 and size minus 1 by the navigation guards,
	 * and 0 while the lists are empty.
	 */
	int counter=0,counter_one=0;

	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // initialize must follow setContentView, because findViewById searches the layout inflated
        // here.
        setContentView(R.layout.gk_bookmarked_qus);
		initialize();
		
	
		      // Login values saved under these keys; a missing key yields "", so userid can be
		      // empty and is then sent in the URLs as is.
		      SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());  
			    user_name = prefs3.getString("MEM1", ""); 
			    password = prefs3.getString("MEM2", ""); 
			    userid = prefs3.getString("MEM3", ""); 
			    
			    first_name = prefs3.getString("MEM_FIRST_NAME", ""); 
			    batch_id = prefs3.getString("MEM_BATCH_ID", "");
			    
			    Log.v("pre_user_name", user_name);
			    Log.v("pre_first_name", first_name);
			    Log.v("pre_batch_id", batch_id);
			    Log.v("pre_user_id", userid);
			    
			    // Html.fromHtml renders the bold and italic markup around the stored first name.
			    user_name_gk.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
			   
			    getIntent().getExtras();
				
			filter_slide_in = AnimationUtils.loadAnimation(this, R.anim.filter_slide_in);
			filter_slide_out = AnimationUtils.loadAnimation(this, R.anim.filter_slide_out);
			
			// newwebview assigns wbv, so this must run before the settings calls below.
			ll_slide.addView(newwebview());
			
       
			WebSettings settings = wbv.getSettings();
       		// SINGLE_COLUMN lays content out to fit the view's width, and zoom is enabled with the
       		// built-in controls.
       		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wbv.getSettings().setSupportZoom(true);
       		wbv.getSettings().setBuiltInZoomControls(true);
            
       		
       	    // Removes the bookmark of the question now shown.
       	    btn_bookmark.setOnClickListener(new OnClickListener()
	        {
				@Override
				public void onClick(View v) {
					
				
					// Guards an empty list or an out-of-range counter before any get call, so a
					// tap before loading finishes does nothing.
					if(counter >= list_qusid.size())
					{
						return;
					}
					// Copied into fields before the task is created, because remove_bookmark
					// builds its URL in a field initializer when it is constructed.
					bookmark_id_selected =  list_qusid.get(counter);
					bookmark_dataid_selected =  list_dataId.get(counter);
					Log.v("Remove_bookmark_id_selected", bookmark_id_selected);
					Log.v("Remove_bookmark_dataid_selected", bookmark_dataid_selected);
					// The request is only sent with a connection; otherwise NetUtils shows its
					// no-internet notice and nothing changes.
					if(NetUtils.isNetworkConnected(Gk_Bookmarked_Qus.this))
						{
						Log.v("Remove_bookmarking_userid", userid);
						Log.v("Remove_bookmarking_subcategory_id", bookmark_id_selected);
						Log.v("Remove_bookmarking_subcategory_dataid", bookmark_dataid_selected);
						
						new remove_bookmark().execute();				
					}
					else
					{
						NetUtils.showNoInternet(Gk_Bookmarked_Qus.this);
					}
					
	                      
			        
				}
	        });            
            
            
        	btn_next.setOnClickListener(new OnClickListener() 
        	{
				@Override
				public void onClick(View v) 
				{
					
					// Advances only while a later question exists. With 5 questions counter runs 0
					// to 4; at 4 the test 4 < 4 fails and the toast shows. With none, size minus 1
					// is -1, so 0 < -1 fails as well.
					if(counter < list_qusid.size()-1)
					{
						counter++;
						load_data();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
					}
				}
			});
        	
        	btn_previous.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Steps back unless already at the first question, so counter never goes below
					// 0.
					if(counter != 0)
					{	
							counter--;
							load_data();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No Previous Question", Toast.LENGTH_SHORT).show();
					}
				}
			});
        	
        	
        	
        	ib_menu.setOnClickListener(new OnClickListener()
            {
        		
				@Override
				public void onClick(View arg0) 
				{
					// Starts VibrateService on every menu tap, and again when the dialog's close
					// button is pressed.
					Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
 		           	startService(intentVibrate);
 		           
					// A new dialog is built on each tap, so the navigation button fields are
					// rebound to the newest dialog's views every time.
					dialog=new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 		   	        dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
 		   	        dialog.setContentView(R.layout.nevigation_dialog);
				
					
					planetk = (Button)dialog.findViewById(R.id.planetk);
					economydata = (Button)dialog.findViewById(R.id.economydata);
					whoswho = (Button)dialog.findViewById(R.id.whoswho);
		        	logout = (Button)dialog.findViewById(R.id.logout);
					ib_cross =(ImageButton)dialog.findViewById(R.id.ib_cross);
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

					
					
					
 		           	
				
 		           	btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);
 		           	
             		Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
             		// Each test entry starts its screen with FLAG_ACTIVITY_CLEAR_TOP, which clears
             		// any activities above an existing instance of that screen in the task, then
             		// finishes this activity so back does not return here.
             		btn_archivetest.setOnClickListener(new OnClickListener()
    		        {
    					@Override
    					public void onClick(View v) 
    					{
    						Intent in =new Intent(getApplicationContext(),Archive_Exam_Name.class);
 		                   	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		                   	startActivity(in);
 		                   	finish();
    					}
    		        });  
            	
             		Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);
             		btn_gktest.setOnClickListener(new OnClickListener()
    		        {
    					@Override
    					public void onClick(View v) 
    					{
    						Intent in =new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
 		                   	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		                   	startActivity(in);
 		                   	finish();
    					}
    		        });  
             		
             		btn_readingtest.setOnClickListener(new OnClickListener()
    		        {
    					@Override
    					public void onClick(View v) 
    					{
    						Intent in =new Intent(getApplicationContext(),Reading_Test_Main.class);
 		                   	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		                   	startActivity(in);
 		                   	finish();
    					}
    		        });  
            	
             		Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);
             		btn_remotetest.setOnClickListener(new OnClickListener()
    		        {
    					@Override
    					public void onClick(View v) 
    					{
    						Intent in =new Intent(getApplicationContext(),Real_Exam_Name.class);
 		                   	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		                   	startActivity(in);
 		                   	finish();
    					}
    		        }); 
             		
             		Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);
                	btn_subjecttest.setOnClickListener(new OnClickListener()
    		        {
    					@Override
    					public void onClick(View v) 
    					{
    						Intent in =new Intent(getApplicationContext(),Subject_Select_Test.class);
 		                   	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		                   	startActivity(in);	
 		                  finish();
    					}
    		        });  
                	
            	
                	cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
                	cat_lab_test.setOnClickListener(new OnClickListener()
    		        {
    					@Override
    					public void onClick(View v) 
    					{
    						Intent in =new Intent(getApplicationContext(),Menu_Test_Platform.class);
 		                   	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		                   	startActivity(in);
 		                   	finish();
    					}
    		        });  
                	
                	// Contact opens only with a network connection; otherwise the no-internet
                	// notice shows and the dialog stays open.
                	contact.setOnClickListener(new OnClickListener() {
 						
 						@Override
 						public void onClick(View v) 
 						{
 							if(NetUtils.isNetworkConnected(Gk_Bookmarked_Qus.this))
								{
 							Intent in =new Intent(getApplicationContext(),Contact.class);
 			                   	in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			                   	startActivity(in);
 			                   	finish();
								}
								else
								{
									NetUtils.showNoInternet(Gk_Bookmarked_Qus.this);
								}
 							
 						}
 					});

 		           	
 		           	// Entries from here on start their screen without flags and finish this
 		           	// activity.
 		           	planetk.setOnClickListener(new OnClickListener()
 		            {
 		      			@Override
 		      			public void onClick(View v) 
 		      			{
 		      				Intent in =new Intent(getApplicationContext(),Tcc_Menu.class);
 		      				startActivity(in);
	                    	finish();
 		      			}
 		            });
 		        
 		           	economydata.setOnClickListener(new OnClickListener()
 		            {
 		      			@Override
 		      			public void onClick(View v) 
 		      			{ 
 		      				Intent in =new Intent(getApplicationContext(),Category_Menu.class);
 		                   	startActivity(in);
 		     				finish();
 		      			}
 		            }); 
 		           
 		           	whoswho.setOnClickListener(new OnClickListener()
 		            {
 		      			@Override
 		      			public void onClick(View v) 
 		      			{ 
 		      				Intent in =new Intent(getApplicationContext(),Who_Category_Menu.class);
 		                   	startActivity(in);
 		     				finish();
 		      			}
 		            }); 
 		           	
 		
 				
 		         
 		           	// Logs out by overwriting the five stored login keys with empty strings, so
 		           	// later reads of userid or first name get "".
 		           	logout.setOnClickListener(new OnClickListener()
 		            {
 		      			@Override
 		      			public void onClick(View v) 
 		      			{ 
 		      				SharedPreferences  prefs = PreferenceManager.getDefaultSharedPreferences(Gk_Bookmarked_Qus.this);  
						    SharedPreferences.Editor e = prefs.edit(); 
						    e.putString("MEM1", ""); 
						    e.putString("MEM2", ""); 
						    e.putString("MEM3", "");
						    e.putString("MEM_BATCH_ID", "");
						    e.putString("MEM_FIRST_NAME", ""); 
						    // commit writes synchronously, so the cleared values are stored before
						    // the next screen starts.
						    e.commit(); 
 		      				 
 		      				Intent in =new Intent(getApplicationContext(),Tcc_Menu.class);
 		                   	startActivity(in);
 		                   	finish();
                            dialog.dismiss();
 		      			}
 		            });
 		           	
 		            // ib_cross here is the dialog's close button, replacing whatever initialize
 		            // bound from the activity layout.
 		            ib_cross.setOnClickListener(new OnClickListener()
 		            {
 		      			@Override
 		      			public void onClick(View v) 
 		      			{
 		      			Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
 		               	startService(intentVibrate);
 		               
 		      			dialog.dismiss();
 		      		 
 		      			}
 		            });
 		            newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in =new Intent(getApplicationContext(),Newsletter_First.class);
 		                   	startActivity(in);
 		                   	finish();
					}
				});
					
 		           	
 		           	// Glossary only closes the dialog; it starts no screen.
 		           	glossary.setOnClickListener(new OnClickListener() {				
 				@Override
 				public void onClick(View v) {
 					
 					 dialog.dismiss();
 					
 				}
 			});
 		           	
 		           	topstories.setOnClickListener(new OnClickListener() {			
 				@Override
 				public void onClick(View v) {
 					Intent in =new Intent(getApplicationContext(),Topstories_First.class);
		              	startActivity(in);
		              	finish();
 					
 				}
 			});
 		           	
 		           	questionbank.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in =new Intent(getApplicationContext(),Question_Bank_First.class);
	 		                 startActivity(in);
	 		                 finish();
							
						}
					});
 		           	
 		          famousprofile.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in =new Intent(getApplicationContext(),Famous_Profile_First.class);
	                        startActivity(in);
	                        finish();
							
						}
					});

 		          noticeboard.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in =new Intent(getApplicationContext(),Notice_Board_Menu.class);
							startActivity(in);
							finish();
						}
					});
 		          
 		          newbatches.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent in =new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
							startActivity(in);
							finish();
						}
					});
 		          
 		          schedule.setOnClickListener(new OnClickListener() {
 						
 						@Override
 						public void onClick(View v) {
 							
 							Intent in =new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
 							startActivity(in);
 							finish();
 						}
 					});
 		          
 		          announcement.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Intent in =new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
							startActivity(in);
							finish();
						}
					});
             		
 		           	
 		           	dialog.show();
					
				}
			});
        	
        	
        	// The fetch runs only with a connection; otherwise the lists stay empty and the guards
        	// in the buttons and the gesture handler keep them from being indexed.
        	if(NetUtils.isNetworkConnected(Gk_Bookmarked_Qus.this))
        	{
        		new get_bookmarked_questions().execute();
        	}
        	else
        	{
        		NetUtils.showNoInternet(Gk_Bookmarked_Qus.this);	
        	}
        	
        	        
    }
	 /**
	  * WebView that turns horizontal flings into next and previous question moves while leaving
	  * other touches to the WebView.
	  */
	 class MyWebView extends WebView 
     {

	        GestureDetector gd;
	        Context context;

	        public MyWebView(Context context) 
	        {
	            super(context);

	            this.context = context;
	            // sogl is already set here, because field initializers run before the rest of the
	            // constructor body even though sogl is declared below.
	            gd = new GestureDetector(context,sogl);
	        }

	        @Override
	        public boolean onTouchEvent(MotionEvent ev) 
	        {

	            // The gesture detector sees each event first; only when it does not consume the
	            // event does the WebView's own scrolling and zoom handling run.
	            return gd.onTouchEvent(ev) || super.onTouchEvent(ev);
	           
	        }

	        SimpleOnGestureListener sogl = new SimpleOnGestureListener() {

	            // Returning false for the down event lets it fall through to the WebView, so
	            // ordinary scrolling still starts.
	            public boolean onDown(MotionEvent e) {
	                return false;
	            }
	          
	            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	                // e1 is the beginning position of the finger, e2 is the end
	                // crude horizontal swipe detection

	                if ((e1.getRawX() > e2.getRawX()) && (StrictMath.abs(e1.getRawY() - e2.getRawY()) < 100)) 
	                {                                       
	                	
                        // Reached for a leftward fling (finger ends left of where it began) with
                        // under 100 pixels of vertical drift; e.g. start x 600 y 300, end x 200 y
                        // 350 drifts 50, so it advances under the same bound as btn_next.
                        if(counter < list_qusid.size()-1)
                        {
        					counter++;
        					load_data();
    					}
        				else
           				{
           						Toast.makeText(getApplicationContext(), "No More Question", Toast.LENGTH_SHORT).show();
           				}
                        
	                }
	                else if ((e1.getRawX() < e2.getRawX()) && (StrictMath.abs(e1.getRawY() - e2.getRawY()) < 100)) 
	                {
	                // Rightward fling with the same vertical limit, bounded like btn_previous.
	                if(counter != 0)
					{	
							counter--;
							load_data();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No Previous Question", Toast.LENGTH_SHORT).show();
					}
	                	                	
	                }                        
	                // Reports every fling as handled, including steep diagonal ones that moved
	                // nothing.
	                return true;
	            }

	        };

	        void show_toast(String msg) {
	            Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);

	            t.show();
	        }
	 }
	   
	 /**
	  * Sends the removal request for the selected question and stores the reply's Response value;
	  * it leaves the lists and counter as they were.
	  */
	 public class remove_bookmark extends AsyncTask<Void, Void, Void>{
			public AlertDialog mAlertDialog;	
			private static final String TAG_POSTS = "POSTS";
			private static final String TAG_RESPONCE = "Response";
			
				
			/**
			 * Built when the task object is constructed, so it carries the userid and selected ids
			 * as they were at the tap.
			 */
			String url="http://exam-portal.example/gktests/AndroidPage.aspx?type=RemoveBookMark&UserID="+userid+"&DataId="+bookmark_dataid_selected+"&QuestionId="+bookmark_id_selected;
			
					
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					Log.v("remove_bookmark url", url);
					
				// The progress dialog is shown on the UI thread before the request; back can
				// cancel it, but taps outside cannot.
				try
					{
							mAlertDialog = new ProgressDialog(Gk_Bookmarked_Qus.this);
							mAlertDialog.setCancelable(true);
							mAlertDialog.setMessage("Removing Bookmark...");
							mAlertDialog.show();
							mAlertDialog.setCanceledOnTouchOutside(false);
					}
				catch (Exception e) {
				}
							
				}
					
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try
				{
				// Checked before dismissing, since back may already have cancelled the dialog.
				if(mAlertDialog.isShowing())
				mAlertDialog.dismiss();
				}
				catch (Exception e) {
					Log.v("Error in onprogress :", e.toString());
				}			}
				
			@Override
			protected Void doInBackground(Void... params) {
				try
				{
					XMLParser parser = new XMLParser();
					// Any exception from fetching or parsing lands in the catch below and ends the
					// pass.
					String xml = parser.getXmlFromUrl(url);
					Document doc = parser.getDomElement(xml);
					NodeList nl = doc.getElementsByTagName(TAG_POSTS);	
					// With several POSTS elements, responce keeps the Response value of the last
					// one.
					for (int i = 0; i < nl.getLength(); i++) 
				    {
							Element e = (Element) nl.item(i);
									
							responce = parser.getValue(e, TAG_RESPONCE).toString();
						
					}
					}
					catch (Exception e) { runOnUiThread(new Runnable()
									{
										@Override
										public void run()
										{
											// Toasts must be shown from the UI thread, so this
											// background failure is posted through runOnUiThread.
											Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
										}
									});
					}
					return null;
					}
	 }
	 /**
	  * Builds the swipe-aware web view filling its parent in both directions, centred vertically,
	  * and keeps it in wbv.
	  */
	 private MyWebView newwebview()
		{
			 wbv = new MyWebView (this);
			 LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					 LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			 lparams.gravity = Gravity.CENTER_VERTICAL;
			 wbv.setLayoutParams(lparams);
			 return wbv;
		} 
		
		/**
		 * Binds the layout's views; tv_user_first_name and user_name_gk are looked up by the same
		 * id, so both refer to one view.
		 */
		private void initialize()
		{
			  ll_slide = (LinearLayout)findViewById(R.id.ll_slide);
		     layout_button = (LinearLayout)findViewById(R.id.layout_button);
		     ib_menu  = (ImageButton) findViewById(R.id.ib_menu);
			 ib_cross  = (ImageButton) findViewById(R.id.ib_cross);
			 tv_qus_name = (TextView)findViewById(R.id.tv_qus_name); 
			 tv_descriptionA = (TextView)findViewById(R.id.tv_descriptionA); 
			 tv_descriptionB = (TextView)findViewById(R.id.tv_descriptionB); 
			 tv_descriptionC = (TextView)findViewById(R.id.tv_descriptionC); 
			 tv_descriptionD = (TextView)findViewById(R.id.tv_descriptionD); 
			 tv_des_ans = (TextView)findViewById(R.id.tv_des_ans);
			 tv_des_given_ans = (TextView)findViewById(R.id.tv_des_given_ans); 
			 tv_qus_no= (TextView)findViewById(R.id.tv_qus_no);
			 tv_user_first_name= (TextView)findViewById(R.id.user_name);
			 btn_previous = (Button)findViewById(R.id.btn_previous); 
			 btn_next = (Button)findViewById(R.id.btn_next);
			 btn_bookmark = (Button)findViewById(R.id.btn_bookmark);
			 txt_date_review = (TextView)findViewById(R.id.txt_date_review); 
			  user_name_gk = (TextView)findViewById(R.id.user_name);
		}
		
		/**
		 * Draws the question at counter from every list; callers must keep counter inside the
		 * lists' size, or get throws IndexOutOfBoundsException.
		 */
		public void load_data()
		{
			tv_qus_name.setText(list_Question.get(counter));
			// Colours each option against the given and correct answers: blue when it is both, red
			// when it is only the given one, green when it is only the correct one, black
			// otherwise. With answer "Delhi" and given "Mumbai", option "Mumbai" is red, "Delhi"
			// green and the rest black; with given "Delhi", "Delhi" turns blue.
			if(list_optionA.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionA.get(counter).equals(list_answer.get(counter))){
				tv_descriptionA.setTextColor(getResources().getColor(R.color.blue));
			}
			else if(list_optionA.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionA.get(counter)!=list_answer.get(counter)){
				tv_descriptionA.setTextColor(getResources().getColor(R.color.red));
			}
			else if(list_optionA.get(counter)!=list_GivenAnswer.get(counter) && list_optionA.get(counter).equals(list_answer.get(counter))){
				tv_descriptionA.setTextColor(getResources().getColor(R.color.green));
			}
			else{
				tv_descriptionA.setTextColor(getResources().getColor(R.color.black));
			}
			
			if(list_optionB.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionB.get(counter).equals(list_answer.get(counter))){
				tv_descriptionB.setTextColor(getResources().getColor(R.color.blue));
			}
			else if(list_optionB.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionB.get(counter)!=list_answer.get(counter)){
				tv_descriptionB.setTextColor(getResources().getColor(R.color.red));
			}
			else if(list_optionB.get(counter)!=list_GivenAnswer.get(counter) && list_optionB.get(counter).equals(list_answer.get(counter))){
				tv_descriptionB.setTextColor(getResources().getColor(R.color.green));
			}
			else{
				tv_descriptionB.setTextColor(getResources().getColor(R.color.black));
			}
			
			if(list_optionC.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionC.get(counter).equals(list_answer.get(counter))){
				tv_descriptionC.setTextColor(getResources().getColor(R.color.blue));
			}
			else if(list_optionC.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionC.get(counter)!=list_answer.get(counter)){
				tv_descriptionC.setTextColor(getResources().getColor(R.color.red));
			}
			else if(list_optionC.get(counter)!=list_GivenAnswer.get(counter) && list_optionC.get(counter).equals(list_answer.get(counter))){
				tv_descriptionC.setTextColor(getResources().getColor(R.color.green));
			}
			else{
				tv_descriptionC.setTextColor(getResources().getColor(R.color.black));
			}
			
			if(list_optionD.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionD.get(counter).equals(list_answer.get(counter))){
				tv_descriptionD.setTextColor(getResources().getColor(R.color.blue));
			}
			else if(list_optionD.get(counter).equals(list_GivenAnswer.get(counter)) && list_optionD.get(counter)!=list_answer.get(counter)){
				tv_descriptionD.setTextColor(getResources().getColor(R.color.red));
			}
			else if(list_optionD.get(counter)!=list_GivenAnswer.get(counter) && list_optionD.get(counter).equals(list_answer.get(counter))){
				tv_descriptionD.setTextColor(getResources().getColor(R.color.green));
			}
			else{
				tv_descriptionD.setTextColor(getResources().getColor(R.color.black));
			}
			
			// Texts are set after the colours; each option's colour is set on every call, so
			// nothing carries over from the previous question.
			tv_descriptionA.setText(list_optionA.get(counter));
			tv_descriptionB.setText(list_optionB.get(counter));
			tv_descriptionC.setText(list_optionC.get(counter));
			tv_descriptionD.setText(list_optionD.get(counter));
			tv_des_ans.setText(list_answer.get(counter));
			tv_des_given_ans.setText(list_GivenAnswer.get(counter));
			// list_id holds each element's No value, shown with a trailing period, e.g. "3"
			// becomes "3.".
			tv_qus_no.setText(list_id.get(counter)+ ".");
			
			
		}
		
		/**
		 * Fetches the user's bookmarked questions, fills the parallel lists in the background,
		 * then shows the question at counter.
		 */
		public class get_bookmarked_questions extends AsyncTask<Void, Void, Void>
		{
			
			 private static final String TAG_POSTS = "POSTS";
			 private static final String TAG_No = "No";
			 private static final String TAG_ID = "ID";
			 private static final String TAG_DataId = "DataId";
           	private static final String TAG_Question = "Question";
	  			private static final String TAG_optionA = "optionA";
	  			private static final String TAG_optionB = "optionB";
	  			private static final String TAG_optionC = "optionC";
	  			private static final String TAG_optionD = "optionD";
	  			private static final String TAG_answer = "answer";
	  			private static final String TAG_GivenAnswer = "GivenAnswer";
	  			private static final String TAG_bookmark = "bookmark";
	  		
								
				public AlertDialog mAlertDialog;
				/**
				 * Built at construction, so it uses the userid read in onCreate before the task
				 * starts.
				 */
				String url="http://exam-portal.example/gktests/AndroidPage.aspx?type=ViewBookmarked&UserID="+userid;
				
				
				HashMap<String, String> map = new HashMap<String, String>();
				String bluff="";
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				try
				{
									mAlertDialog = new ProgressDialog(Gk_Bookmarked_Qus.this);
									mAlertDialog.setCancelable(true);
									mAlertDialog.setMessage("Loading...");
									mAlertDialog.show();
									mAlertDialog.setCanceledOnTouchOutside(false);
							}
						catch (Exception e) {
						}
								
					}
					
					
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					try
					{
						// load_data sits inside the try, so with no questions fetched its get(0)
						// throws, the catch logs it, and the views keep their layout text.
						if(mAlertDialog.isShowing())
						mAlertDialog.dismiss();
						load_data();
					}
					catch (Exception e) {
						Log.v("Error in onprogress :", e.toString());
					}
					
				  } 
					
					@Override
					protected Void doInBackground(Void... params) {
						try
						{
							// Runs on a worker thread and appends straight to the activity's
							// lists; onPostExecute reads them on the UI thread after this returns.
							XMLParser parser = new XMLParser();
							String xml = parser.getXmlFromUrl(url);
							Document doc = parser.getDomElement(xml);
							NodeList nl = doc.getElementsByTagName(TAG_POSTS);	
							
							for (int i = 0; i < nl.getLength(); i++) 
							{
								Element e = (Element) nl.item(i);
									
								// Every tag is read for each POSTS element before anything is
								// stored, and toString is called on each returned value.
								no_id = parser.getValue(e, TAG_No).toString();
								qus_id = parser.getValue(e, TAG_ID).toString();
								dataId = parser.getValue(e, TAG_DataId).toString();
								question = parser.getValue(e, TAG_Question).toString();
				                optionA  = parser.getValue(e, TAG_optionA).toString();
				                optionB  = parser.getValue(e, TAG_optionB).toString();
				                optionC  = parser.getValue(e, TAG_optionC).toString();
				                optionD  = parser.getValue(e, TAG_optionD).toString();
				                answer  = parser.getValue(e, TAG_answer).toString();
				                givenAnswer  = parser.getValue(e, TAG_GivenAnswer).toString();
				                qusbookmark  = parser.getValue(e, TAG_bookmark).toString();
				                
								// The adds follow all eleven reads, so an exception partway
								// through an element adds no partial row; the loop then stops and
								// earlier rows remain aligned.
								list_id.add(no_id);
								list_qusid.add(qus_id);
								list_dataId.add(dataId);
								list_Question.add(question);
								list_optionA.add(optionA);
								list_optionB.add(optionB);
								list_optionC.add(optionC);
								list_optionD.add(optionD);
								list_answer.add(answer);
								list_GivenAnswer.add(givenAnswer);
								list_bookmark.add(qusbookmark);
								
								// A question whose id matches bundel_gk_id becomes the starting
								// index; a later match overrides an earlier one, and with no match
								// counter stays 0.
								if(qus_id.equals(bundel_gk_id))
								{
									counter = i;
								}
							}
						    }
							catch (Exception e)
						    { 	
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
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{

			  // Back opens Gk_Test_Menu_Activity and finishes this screen; every key, back
			  // included, is then passed on to super.
			  if (keyCode == KeyEvent.KEYCODE_BACK) {
				  Intent First_Page = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
	                startActivity(First_Page);
	                finish();
		        }
		
		
		  return super.onKeyDown(keyCode, event);
		}
}
