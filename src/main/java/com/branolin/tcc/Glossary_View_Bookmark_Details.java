/*
 * Shows a user's bookmarked glossary entries for one category, one entry at a time. onCreate reads
 * the stored user fields and the category and entry ids passed in the Intent, adds a swipeable web
 * view and wires the buttons, then starts get_bookmark_glossary_details if a network is connected.
 * That task parses every bookmarked entry from the server's XML into four parallel lists and
 * points counter at the entry that was opened, and load_data then renders the entry at counter.
 * The next and previous buttons and horizontal flings on MyWebView move counter through the lists.
 * remove_bookmark sends a removal for the current entry and, on a "1" response, drops that entry
 * from all four lists.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

public class Glossary_View_Bookmark_Details extends Activity{
	
	/**
	 * ll_slide hosts the web view made by newwebview; layout_button is hidden once the last
	 * bookmark has been removed.
	 */
	LinearLayout ll_slide,layout_button;
	/**
	 * The menu buttons are looked up again from each new navigation dialog, so they always belong
	 * to the latest one. btn_next, btn_previous and btn_removebookmark come from the activity
	 * layout in initialize.
	 */
	Button  schedule ,planetk ,economydata ,whoswho , logout, famousprofile, questionbank ,noticeboard,glossary,
	        newsletters,topstories,btn_next, btn_previous,btn_removebookmark,newbatches,announcement,cat_lab_test;
	
	int bookmark_notifier = 0;
	Button contact;
	ImageButton ib_cross,ib_menu;
	Dialog dialog;
	/**
	 * The activity itself, used as the owner of the navigation Dialog.
	 */
	final Context context = this;
	TextView tv_category_name,tv_short_description,tv_user_first_name,tv_long_descriptio;
	/**
	 * category_id, bundel_glossary_id and category_name come from the Intent, and the user fields
	 * come from shared preferences. glossary_id and the description fields hold the last parsed
	 * entry, bookmark_id_selected is the id sent by remove_bookmark, and responce holds the
	 * server's removal result.
	 */
	String category_id = "",glossary_id = "",category_name="",bundel_glossary_id ="",bookmark_id_selected ="",
			id_for_url= "",responce="",user_id="",short_description="",long_description="",first_name="",
			batch_id="",user_name="",imgurl ="",bookmark ="";
	ScrollView scrollView1;
	
	/**
	 * Created in newwebview; it must exist before load_data runs.
	 */
	MyWebView wbv;
	ImageView imv;
	
	private Animation filter_slide_in, filter_slide_out;
	
	/**
	 * Four parallel lists with one slot per bookmarked entry, in server order. Index i in each
	 * list describes the same entry, so every add or remove must touch all four lists together.
	 */
	ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_short_description = new ArrayList<String>();
	ArrayList<String> list_long_description = new ArrayList<String>();
	ArrayList<String> list_imgurl = new ArrayList<String>();
	/**
	 * Index of the entry on screen; while the lists are non-empty it must stay between 0 and
	 * list_id.size() - 1.
	 */
	int counter = 0;
	
	@Override
	protected void onCreate(Bundle icicle){
	   super.onCreate(icicle);
	   // initialize must run after setContentView, because it finds views in that layout, and
	   // before tv_category_name is set below.
	   setContentView(R.layout.glossary_view_bookmark_details);
	   initialize();
	   
	   // Missing keys read as empty strings; logout writes all of these keys back to empty.
	   SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	   user_name = prefs3.getString("MEM1", "");
	   batch_id = prefs3.getString("MEM_BATCH_ID", "");
	   user_id = prefs3.getString("MEM3", "");
	   first_name = prefs3.getString("MEM_FIRST_NAME", "");
	   
	   // The Intent must carry extras with category_Id and category_Name. A missing bundle or a
	   // null value passed to Log.v throws here.
	   Bundle bundle = getIntent().getExtras();
		category_id = bundle.getString("category_Id");
		Log.v("category_id", category_id);
		
		// The entry that was tapped to open this screen; the fetch task compares each parsed id
		// with it to choose the starting counter.
		bundel_glossary_id = bundle.getString("glossary_Id");
		
		Log.v("glossary_id", glossary_id);
		
		category_name = bundle.getString("category_Name");
		Log.v("category_name", category_name);
		tv_category_name.setText(category_name);
	   // animated filter
			
		   filter_slide_in = AnimationUtils.loadAnimation(this, R.anim.filter_slide_in);
		   filter_slide_out = AnimationUtils.loadAnimation(this, R.anim.filter_slide_out);
		   // The greeting is set only when a first name is stored, and the name is inserted into
		   // the HTML markup unchanged.
		   if(!first_name.equals(""))
		   {
			   tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		   }
		   // newwebview assigns wbv, so the settings calls below depend on this line running
		   // first.
		   ll_slide.addView(newwebview());
			WebSettings settings = wbv.getSettings();
			// SINGLE_COLUMN fits each long description's HTML to the screen width, and zoom is
			// enabled with the built-in controls.
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			wbv.getSettings().setSupportZoom(true);
			wbv.getSettings().setBuiltInZoomControls(true);
	 //=========================Onclick ib_menu=================================================
			
			ib_menu.setOnClickListener(new View.OnClickListener()
			{
				// Every tap builds a fresh navigation Dialog, finds its buttons, attaches their
				// listeners and only then shows it. The dialog field keeps just this latest
				// dialog, and the cross and logout handlers dismiss it.
				@Override
				public void onClick(View v) {
					//vibrate while tap any button//
					Intent intentVibrate = new Intent(getApplicationContext(),
							VibrateService.class);
					// VibrateService is started to give tactile feedback for the tap.
					startService(intentVibrate);
					
					dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
					dialog.setContentView(R.layout.nevigation_dialog);
					
					planetk = (Button) dialog.findViewById(R.id.planetk);
					economydata = (Button) dialog.findViewById(R.id.economydata);
					whoswho = (Button) dialog.findViewById(R.id.whoswho);
					logout = (Button) dialog.findViewById(R.id.logout);
					ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
					newsletters = (Button) dialog.findViewById(R.id.newsletters);
					topstories = (Button) dialog.findViewById(R.id.topstories);
					famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
					questionbank = (Button) dialog.findViewById(R.id.questionbank);
					glossary = (Button) dialog.findViewById(R.id.glossary);
					noticeboard = (Button) dialog.findViewById(R.id.notice_board);
					newbatches = (Button) dialog.findViewById(R.id.newbatches);
					schedule = (Button) dialog.findViewById(R.id.shedule);
					announcement = (Button) dialog.findViewById(R.id.announcement);
					contact = (Button) dialog.findViewById(R.id.contact);
					
					Button btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);
					btn_readingtest.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Reading_Test_Main.class);
							// With FLAG_ACTIVITY_CLEAR_TOP, a target already in the task is
							// brought forward with the activities above it cleared. finish then
							// closes this screen in either case.
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							
						}
					});
					
					Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);
					btn_gktest.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							
						}
					});
					Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
					btn_archivetest.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Archive_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							
						}
					});
					Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);
					btn_remotetest.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							
						}
					});
					Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);
					btn_subjecttest.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Subject_Select_Test.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							
						}
					});
					
					cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
					cat_lab_test.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							}
					});

					
					
					contact.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							// Contact opens only when a network is connected; otherwise the shared
							// no-internet message is shown and this screen stays open.
							if (NetUtils.isNetworkConnected(Glossary_View_Bookmark_Details.this)) {
							Intent in = new Intent( getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							}
							else {
							NetUtils.showNoInternet(Glossary_View_Bookmark_Details.this);
							}
						}
					});
					
					planetk.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							// These menu targets start without flags, and this screen finishes
							// behind them.
							Intent in = new Intent(getApplicationContext(),
                                    Tcc_Menu.class);
							
							startActivity(in);
							finish();
						}
					});
					
					economydata.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(),Category_Menu.class);
							startActivity(in);
							finish();
						}
					});
					
					whoswho.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(),Who_Category_Menu.class);
							
							startActivity(in);
							finish();
						}
					});
					
					logout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							// Logout empties all five stored user keys. commit writes them
							// synchronously, so Tcc_Menu starts with the user already cleared.
							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Glossary_View_Bookmark_Details.this);
						    SharedPreferences.Editor e = prefs.edit();
						    e.putString("MEM1", "");
						    e.putString("MEM2", "");
						    e.putString("MEM3", "");
						    e.putString("MEM_BATCH_ID", "");
						    e.putString("MEM_FIRST_NAME", "");
						    e.commit();
						    
						    
						    Intent in = new Intent( getApplicationContext(),Tcc_Menu.class);
						    
						    startActivity(in);
						    finish();
						    dialog.dismiss();
						}
					});
					
					ib_cross.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							//vibrate while tap any button//
							Intent intentVibrate2 = new Intent(getApplicationContext(),
									VibrateService.class);
							startService(intentVibrate2);
							// The cross only closes the dialog, leaving the current entry on
							// screen.
							dialog.dismiss();
						}
					});
					
					newsletters.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Newsletter_First.class);
							
							startActivity(in);
							finish();
						}
					});
					
					
					glossary.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Glossary_First.class);
							
							startActivity(in);
							finish();
						}
					});
					
					topstories.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Topstories_First.class);
							
							startActivity(in);
							finish();
						}
					});
					
					questionbank.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Question_Bank_First.class);
							
							startActivity(in);
							finish();
						}
					});
					
					famousprofile.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Famous_Profile_First.class);
							
							startActivity(in);
							finish();
						}
					});
					
					noticeboard.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Notice_Board_Menu.class);
							
							startActivity(in);
							finish();
						}
					});
					
					
					newbatches.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Notice_Board_New_Batches_First.class);
							
							startActivity(in);
							finish();
						}
					});
					
					schedule.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Notice_Board_Schedule_First.class);
							
							startActivity(in);
							finish();
						}
					});
					
					announcement.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v) {
							Intent in = new Intent( getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
							
							startActivity(in);
							finish();
						}
					});
					// The dialog is shown only after all of its listeners are attached.
					dialog.show();
				}
			});
			
		
			btn_removebookmark.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					
					
						// This guards against empty lists, for example before the fetch finishes
						// or after every bookmark has been removed. With size 0 and counter 0 the
						// handler returns without sending a request.
						if (counter >= list_id.size()) {
							return;
						}
						// This must be set before remove_bookmark is constructed, because that
						// task builds its url in a field initializer.
						bookmark_id_selected = list_id.get(counter);
						Log.v("Remove_bookmark_id_selected", bookmark_id_selected);
						
					if (NetUtils.isNetworkConnected(Glossary_View_Bookmark_Details.this)) {
						Log.v("Remove_bookmarking_userid", user_id);
						Log.v("Remove_bookmarking_category_id", category_id);
						Log.v("Remove_bookmarking_subcategory_id", bookmark_id_selected);
						// A new task is created for every tap, since an AsyncTask instance can
						// execute only once.
						new remove_bookmark().execute();
						} 
						  else 
						{
							NetUtils.showNoInternet(Glossary_View_Bookmark_Details.this);
						}
					}
			});

		btn_next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {	
					// With 5 entries, counter 3 advances to 4. At counter 4 the test 4 < 4 fails
					// and a toast is shown instead. With no entries, 0 < -1 also fails.
					if (counter < list_id.size() - 1) {
						
						counter++;
						load_data();
					} else {
						Toast.makeText(getApplicationContext(), "No More Stories", Toast.LENGTH_SHORT).show();
					}
			}
		});
		
		btn_previous.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
					// The entry at index 0 is the first, so stepping back stops there with a
					// toast.
					if (counter != 0) {
						counter--;
						load_data();
					} else {
						Toast.makeText(getApplicationContext(), "No Previous Stories", Toast.LENGTH_SHORT).show();
					}
			}
		});
		
		
		// Without a network the lists stay empty. The buttons above then only show toasts or
		// return without doing anything.
		if (NetUtils.isNetworkConnected(Glossary_View_Bookmark_Details.this)) {
			Log.v("userid",user_id);
			Log.v("category_id",category_id);
		   
		    new get_bookmark_glossary_details().execute();
		} else {
			NetUtils.showNoInternet(Glossary_View_Bookmark_Details.this);
		}
		
		
      	 }
	/**
	 * Builds the gesture-aware web view with fill-parent size and vertical centring, and stores it
	 * in wbv for load_data.
	 */
	private MyWebView newwebview(){
		wbv = new MyWebView(this);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lparams.gravity=Gravity.CENTER_VERTICAL;
		wbv.setLayoutParams(lparams);

		return wbv;

	}	   


	/**
	 * Finds only the views in the activity layout; the menu dialog's buttons are looked up each
	 * time the dialog is built.
	 */
	private void initialize() {
		ll_slide = (LinearLayout)findViewById(R.id.ll_slide);
		layout_button = (LinearLayout)findViewById(R.id.layout_button);
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		tv_category_name = (TextView)findViewById(R.id.tv_category_name);
		tv_short_description = (TextView)findViewById(R.id.tv_short_description);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
		btn_previous = (Button)findViewById(R.id.btn_previous);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_removebookmark = (Button)findViewById(R.id.btn_removebookmark);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
	// Back returns to Glossary_View_Bookmark_Short with the same category id and name, so that
	// list reopens on this category.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		Intent i = new Intent(getApplicationContext(), Glossary_View_Bookmark_Short.class);
		i.putExtra("category_Id", category_id);
		i.putExtra("category_Name", category_name);
		startActivity(i);
		finish();
	   }
	     return super.onKeyDown(keyCode, keyEvent);
    	
	}
	
	 /**
	  * Renders the entry at counter, with the long description as HTML in the web view and the
	  * short description as text. Callers keep counter in range: with empty lists, get throws
	  * IndexOutOfBoundsException.
	  */
	 public void load_data(){
		 
			String html = list_long_description.get(counter);
			// The HTML string is loaded as text/html in UTF-8 with an empty base URL and history
			// URL.
			wbv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
			tv_short_description.setText(list_short_description.get(counter));
			
		}
	 
	 /**
	  * A WebView that passes every touch to a GestureDetector first, so horizontal flings step
	  * between entries just like the next and previous buttons.
	  */
	 class MyWebView extends WebView {

	    	Context context;
	    	GestureDetector gd;
	    	/**
	    	 * Returning false from onDown lets the down event reach WebView's own handling, so
	    	 * scrolling and zoom still work. The detector keeps tracking the gesture and can still
	    	 * report a fling.
	    	 */
	    	GestureDetector.SimpleOnGestureListener sogl = new GestureDetector.SimpleOnGestureListener() {

	            public boolean onDown(MotionEvent e) {
	                return false;
	            }
	            
	  
	            
	            // A fling whose end lies left of its start advances, and one whose end lies right
	            // of it goes back. Both need less than 100 pixels of vertical drift. For example,
	            // (500,300) to (200,340) drifts 40 and advances, while a drift of 120 is ignored.
	            // Returning true consumes the fling's up event so WebView does not handle it.
	            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	            	//Left Swipe->Right To Left
	            	
	            	
	                if (e1.getRawX() > e2.getRawX() && StrictMath.abs(e1.getRawY() - e2.getRawY()) < 100) {
	                	if (counter < list_id.size() - 1) {
	            			
	            			counter++;
	            			load_data();
	            		} else {
	            			Toast.makeText(getApplicationContext(), "No More Stories", Toast.LENGTH_SHORT).show();
	            		}
	                }
	            
	            // Right Swipe->Left To Right
	              else if (e1.getRawX() < e2.getRawX() && StrictMath.abs(e1.getRawY()-e2.getRawY()) < 100) {
	                   
	            	  if (counter != 0) {
	      						counter--;
	      						load_data();
	      					} else {
	      						Toast.makeText(getApplicationContext(), "No Previous Stories", Toast.LENGTH_SHORT).show();
	      					}
	            	  
	                }
	            
	            
			return true;
			}
	            
	        };

	      

	        /**
	         * sogl is a field initializer, so it is already set when the GestureDetector is built
	         * here.
	         */
	        public MyWebView(Context context) {
	            super(context);
	            this.context = context;

	            gd = new GestureDetector(context, sogl);
	            
	            
	        }

	        public boolean onTouchEvent(MotionEvent ev) {
	            // Gestures the detector claims stop here; every other event falls through to
	            // WebView's normal touch handling.
	            if (gd.onTouchEvent(ev))
	                return true;
	            else 
	                return super.onTouchEvent(ev);
	        }

	        void show_toast(String text) {
	            Toast t = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	            t.show();
	        }

	    }
	 
	 //=================================Get ALL bookmarks details=============================================================================

    public class get_bookmark_glossary_details extends AsyncTask<Void, Void, Void> {
 		
    	public AlertDialog mAlertDialog;
 		/**
 		 * The url is built when the task is constructed, so category_id and user_id must be set
 		 * before new is called.
 		 */
 		String url = "http://www.portal.example/glossary/AndroidGlossary.aspx?type=SelectBookmarkedGlossary&CategoryId="+ category_id + "&UserID="+user_id;
 				
 				
 		 private static final String TAG_POSTS = "POSTS";
 		 /**
 		  * The tag names must match the server's XML element names exactly as written.
 		  */
 		 private static final String TAG_GLOSSARY_ID = "GloassaryId";
 		 private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
 		 private static final String TAG_LONG_DESCRIPTION = "LongDescription";
 		 private static final String TAG_IMGURL = "ImngUrl";
      
 		   
 		   HashMap<String, String> map = new HashMap<String, String>();
 		   String bluff = "";
 		  
 		//-----------------onPreExecute()------------------//
 			@Override
 			protected void onPreExecute() {
 				super.onPreExecute();
 				// Any exception while creating the progress dialog is swallowed, and the fetch
 				// still runs without it.
 				try
 				{
        	 mAlertDialog = new ProgressDialog(Glossary_View_Bookmark_Details.this);
           	 mAlertDialog.setCancelable(true);
           	 mAlertDialog.setMessage("Loading...");
           	 mAlertDialog.show();
           	 	mAlertDialog.setCanceledOnTouchOutside(false);
 				}
 				catch (Exception e){} 
 			}
 			
 			
 			
 		
 			 /**
 			  * Runs on the UI thread after doInBackground finishes, dismissing the progress dialog
 			  * and showing the entry at counter. If nothing was parsed, load_data throws and the
 			  * error is only logged.
 			  */
 			 protected void onPostExecute(Void result) {
 				 super.onPostExecute(result);
 				 try
 				 {
 					
 					if(mAlertDialog.isShowing()){
 						 mAlertDialog.dismiss();
 					}
 					
 					 load_data();
 				 }
 				 catch(Exception e)
 				 {
 					Log.v("Error in onprogress :", e.toString());
 				 }
 		         
 		     }
 			
 			@Override
 			protected Void doInBackground(Void... arg0) {
 				
 				try 
 				{
					
 					// getXmlFromUrl fetches the response and getDomElement parses it. Each POSTS
 					// element below is one bookmarked entry.
 					XMLParser parser = new XMLParser();
 		    		String xml = parser.getXmlFromUrl(url); // getting XML from URL
 		    		Document doc = parser.getDomElement(xml); // getting DOM element
 		    		 
 		    		NodeList nl = doc.getElementsByTagName("POSTS");
 		    		for (int i = 0; i < nl.getLength(); i++) {
 		    			Element e = (Element) nl.item(i);
 		    			
 		    			
 		    			glossary_id = parser.getValue(e,TAG_GLOSSARY_ID).toString();
 		    			
 		    			short_description = parser.getValue(e,TAG_SHORT_DESCRIPTION).toString();
 		    			long_description = parser.getValue(e,TAG_LONG_DESCRIPTION).toString();
 		    			imgurl = parser.getValue(e,TAG_IMGURL).toString();
 		    		
 		    			// All four values are appended together so the lists keep matching
 		    			// indexes.
 		    			list_id.add(glossary_id);
 		    			list_short_description.add(short_description);
 		    			list_long_description.add(long_description);
 		    			list_imgurl.add(imgurl);
 		    			
 		    				// start at the entry that was opened
 		    				if(glossary_id.equals(bundel_glossary_id))
 		    				{
 		    					counter = i ;
 		    				}
 		    		}
 				}
 				
 				
 				catch (Exception e) {
 					// On any failure, from the network or the parser, a toast is posted to the UI
 					// thread. Entries parsed before the failure stay in the lists.
 					runOnUiThread(new Runnable() 
 	                {
 	                    public void run() 
 	                    {
 	                    	Toast.makeText(getApplicationContext(),
 	                              "Network Error", Toast.LENGTH_LONG).show();
 	                    }
 	                 });
 				}
 				return null;
 			}
 	    
 			}
    
 //===================UPDATE-DELETE BOOKMARK-START=========================================================================	
   
    public class remove_bookmark extends AsyncTask<Void, Void, Void> 
     {
    	 private static final String TAG_POSTS = "POSTS";
    	 /**
    	  * Name of the element that carries the removal result code.
    	  */
    	 private static final String TAG_RESPONCE = "Response";
   		
    	
    	 
    	 public AlertDialog mAlertDialog;
   		/**
   		 * Built at construction from the current bookmark_id_selected, so it refers to the entry
   		 * that was on screen when remove was tapped.
   		 */
   		String url = "http://portal.example/glossary/AndroidGlossary.aspx?type=RemoveBookmark&CategoryID="+ category_id+"&UserID="+user_id+"&SubCategoryID="+bookmark_id_selected;
   		
     //-----------------onPreExecute()------------------//
    			@Override
    			protected void onPreExecute() 
    			{
    				super.onPreExecute();
    				try
    				{
           	 mAlertDialog = new ProgressDialog(Glossary_View_Bookmark_Details.this);
              	 mAlertDialog.setCancelable(true);
              	 mAlertDialog.setMessage("Removing Bookmark...");
              	 // Clearing responce before the request means a failed request leaves it empty,
              	 // and it is then treated as not removed.
              	 responce = "";
             	 mAlertDialog.show();
              	 	mAlertDialog.setCanceledOnTouchOutside(false);
   				}
   				catch (Exception e){} 
    			}
    			
    			
    			
    		
    			 protected void onPostExecute(Void result) {
    				 super.onPostExecute(result);
    				 try
    				 {
    					
    					if(mAlertDialog.isShowing()){
    						 mAlertDialog.dismiss();
    					}
    					
    					// Only the exact string "1" counts as success. Anything else, including an
    					// empty string after a network error, shows a toast.
    					if(responce.equals("1"))
    					{
    						list_id.set(counter, "0");
    						btn_removebookmark.setText("Remove Bookmark");
    						bookmark_notifier = 0;
    					}
    					else
    					{
    						Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
    					}
    					if(responce.equals("1"))
    				 {
    					
    					// The entry at counter is removed from all four lists so they stay
    					// aligned, and counter is reset to 0. For example, with 3 entries while
    					// viewing index 2, 2 entries remain and index 0 is shown.
    					list_id.remove(counter);
    					list_short_description.remove(counter);
    					list_long_description.remove(counter);
    					list_imgurl.remove(counter);
    					if(list_id.size() != 0)
    					{	
    					counter = 0;
    					load_data();
    					}
    					else
    				    {	
    						// With nothing left, the navigation buttons are hidden and the short
    						// description is cleared, so no out-of-range entry can be requested.
    						layout_button.setVisibility(View.INVISIBLE);
    						tv_short_description.setText("");
    						Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
    				    }
    				 }
    					else
            			{
            				Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
            			}
    				 	
    					 	
    				 }
    				 catch(Exception e)
    				 {
    					Log.v("Error in onprogress :", e.toString());
    				 }
    		         
    		     }
   			@Override
   			protected Void doInBackground(Void... arg0) {
   				
   				try 
   				{
   					
   					XMLParser parser = new XMLParser();
   		    		String xml = parser.getXmlFromUrl(url); // getting XML from URL
   		    		Document doc = parser.getDomElement(xml); // getting DOM element
   		    		 
   		    		NodeList nl = doc.getElementsByTagName("POSTS");
   		    		for (int i = 0; i < nl.getLength(); i++) {
   		    			Element e = (Element) nl.item(i);
   		    			
   		    			// If the response holds several POSTS elements, the value from the last
   		    			// one wins.
   		    			responce = parser.getValue(e,TAG_RESPONCE).toString();
   		    			
   		    		
   		    		}
   				}
   				
   				
   				catch (Exception e) {
   					// The toast is posted to the UI thread because this code runs on a background
   					// thread. responce keeps whatever value it held when the failure occurred.
   					runOnUiThread(new Runnable() 
   	                {
   	                    public void run() 
   	                    {
   	                    	Toast.makeText(getApplicationContext(),
   	                              "Network Error", Toast.LENGTH_LONG).show();
   	                    }
   	                 });
   				}
   				return null;
   			}
   	    
   			}
	}
