/*
 * Shows one announcement's HTML body, passed in the "Description" intent extra, in a WebView sized
 * to the whole screen. It greets the member by first name, read from the default shared
 * preferences. The menu button opens a navigation dialog. Each time the menu is tapped a new
 * Dialog is built and its buttons are looked up and wired again. Most buttons start another screen
 * and finish this one; some first check the network, and logout clears the stored member keys.
 * onCreate calls initialize before it uses the views that initialize looks up.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain Activity that renders a single announcement and hosts the app-wide navigation dialog.
 */
public class Notice_Board_Announcement_Second_ViewAll extends Activity {

	/**
	 * Replaced on every menu tap, so the logout and cross listeners dismiss whichever dialog was
	 * built most recently.
	 */
	Dialog dialog;
	/**
	 * These fields are reassigned from the dialog's views on every menu tap, so they only point at
	 * buttons of the latest dialog.
	 */
	Button planetk, economydata, whoswho, logout, newsletters, topstories,famousprofile,questionbank, glossary, noticeboard, newbatches,schedule, announcement,contact,
           cat_lab_test;
	WebView wv;
	ImageButton ib_cross,ib_menu;
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * user_name holds the "MEM1" preference; an empty value is read as nobody signed in and hides
	 * the logout row.
	 */
	String user_name = "",first_name="";
	TextView tv_user_first_name;
	
	/**
	 * Kept so the anonymous click listeners can hand the Activity to the Dialog constructor, since
	 * `this` inside a listener is the listener itself.
	 */
	final Context context = this;
	
	/**
	 * HTML text received from the launching screen and loaded straight into the WebView.
	 */
	String Description = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_announcement_second_viewall);
		
		// Must run first: wv, ib_menu and tv_user_first_name stay null until initialize looks them
		// up.
		initialize();
		
		Description = getIntent().getStringExtra("Description");
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
		// The "" defaults make a missing key behave the same as a signed-out member.
		user_name = prefs.getString("MEM1", "");
        first_name = prefs.getString("MEM_FIRST_NAME", "");
        
        // With no stored first name the greeting is skipped and the text view keeps whatever its
        // layout defines.
        if(!first_name.equals("")) 
        {
     	   // Html.fromHtml turns the tags into bold "Welcome" and an italic name, e.g. "Welcome
     	   // Asha" with the name in italics.
     	   tv_user_first_name.setText(Html.fromHtml( "<b>Welcome</b> <i>"+first_name+"</i>"));
        }
        
        WebSettings settings = wv.getSettings(); 
		// NARROW_COLUMNS asks the WebView to wrap text columns to the screen width, so long lines
		// need no sideways scrolling.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		
		DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the display size in pixels; on a 1080 by 1920 screen the WebView gets a
        // minimum of 1080 wide and 1920 high.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        wv.setMinimumHeight(dm.heightPixels);
        wv.setMinimumWidth(dm.widthPixels);
		
		String html = Description;
		// The HTML string is loaded as text/html in UTF-8, with empty base and history URLs, so it
		// is rendered without being fetched from anywhere.
		wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		
		ib_menu.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				
				// Starts VibrateService on each menu tap, and again on the cross button, as tap
				// feedback.
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
           		startService(intentVibrate);
           		
				dialog = new Dialog(context);
				// The no-title feature has to be requested before setContentView, or the dialog
				// window refuses it.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Applies the MyAnimation_Window style to the dialog window's open and close
				// animations.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout =  (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line =  (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				
				// hide logout when nobody is signed in
				if(user_name.length() <= 0)
				{
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				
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
			    
				// The test-section buttons are local to this dialog and start their screens
				// without any network check.
				Button  btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						// CLEAR_TOP: if Reading_Test_Main is already in the task, the activities
						// above it are removed and it comes to the front rather than stacking a
						// new copy.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						// Finishing here means Back from the new screen does not return to this
						// announcement.
						finish();
					}
				});
				
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
                Button  btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
                btn_remotetest.setOnClickListener(new View.OnClickListener() {
                	@Override
					public void onClick(View v) {	
                		 Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(in);
                	     finish();
                	}
                });
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
                btn_subjecttest.setOnClickListener(new View.OnClickListener() {
     				@Override
     				public void onClick(View v) {						
     					Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
     					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     					startActivity(in);
     					finish();
     				}
     			});
                cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
								
				contact.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	// Network-gated entries only navigate when NetUtils reports a connection;
		            	// otherwise its no-internet message is shown and the dialog stays open.
		            	if(NetUtils.isNetworkConnected(Notice_Board_Announcement_Second_ViewAll.this))
		            	{
		        			Intent in = new Intent(getApplicationContext(), Contact.class);
		        			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        			startActivity(in);
		        			finish();
		            	}
		            	else
		            	{		
		            		NetUtils.showNoInternet(Notice_Board_Announcement_Second_ViewAll.this);
		            	}
		            }
		        });
			    
				planetk.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	if(NetUtils.isNetworkConnected(Notice_Board_Announcement_Second_ViewAll.this))
		            	{
		        			Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
		        			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        			startActivity(in);
		        			finish();
		            	}
		            	else
		            	{		
		            		NetUtils.showNoInternet(Notice_Board_Announcement_Second_ViewAll.this);
		            	}
		            }
		        });
				
				economydata.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	if(NetUtils.isNetworkConnected(Notice_Board_Announcement_Second_ViewAll.this))
		            	{
		        			Intent in = new Intent(getApplicationContext(), Category_Menu.class);
		        			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        			startActivity(in);
		        			finish();
		            	}
		            	else
		            	{		
		            		NetUtils.showNoInternet(Notice_Board_Announcement_Second_ViewAll.this);
		            	}
		            }
		        });
				
				whoswho.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	if(NetUtils.isNetworkConnected(Notice_Board_Announcement_Second_ViewAll.this))
		            	{
		        			Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
		        			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        			startActivity(in);
		        			finish();
		            	}
		            	else
		            	{		
		            		NetUtils.showNoInternet(Notice_Board_Announcement_Second_ViewAll.this);
		            	}
		            }
		        });
				
				logout.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	// Blanks all five member keys, which matches the signed-out case that
		            	// onCreate and the logout-row check test for.
		            	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Notice_Board_Announcement_Second_ViewAll.this);
		        	    SharedPreferences.Editor e = prefs.edit();
		        	    e.putString("MEM1", "");
		        	    e.putString("MEM2", "");
		        	    e.putString("MEM3", "");
		        	    e.putString("MEM_BATCH_ID", "");
		        	    e.putString("MEM_FIRST_NAME", "");
		        	    // commit writes synchronously, so the keys are already blank when Tcc_Menu
		        	    // starts and reads them.
		        	    e.commit();
		            	
		    			// Unlike the menu entries, logout starts Tcc_Menu without CLEAR_TOP.
		    			Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
		    			startActivity(in);
		    			finish();
		    			// Dismissed after finish so the dialog window tied to this Activity is
		    			// closed along with it.
		    			dialog.dismiss();
		            }
		        });
				
				ib_cross.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	// The cross only vibrates and closes the dialog; the user stays on this
		            	// announcement.
		            	Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
                		startService(intentVibrate2);
                		
		            	dialog.dismiss();
		            }
		        });
				
				newsletters.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	if(NetUtils.isNetworkConnected(Notice_Board_Announcement_Second_ViewAll.this))
		            	{
			            	Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
		            	}
		            	else
		            	{		
		            		NetUtils.showNoInternet(Notice_Board_Announcement_Second_ViewAll.this);
		            	}
		            }
		        });
				
				glossary.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	if(NetUtils.isNetworkConnected(Notice_Board_Announcement_Second_ViewAll.this))
		            	{
			            	Intent in = new Intent(getApplicationContext(), Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
		            	}
		            	else
		            	{		
		            		NetUtils.showNoInternet(Notice_Board_Announcement_Second_ViewAll.this);
		            	}
		            }
		        });
				
				topstories.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	if(NetUtils.isNetworkConnected(Notice_Board_Announcement_Second_ViewAll.this))
		            	{
			            	Intent in = new Intent(getApplicationContext(), Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
		            	}
		            	else
		            	{		
		            		NetUtils.showNoInternet(Notice_Board_Announcement_Second_ViewAll.this);
		            	}
		            }
		        });
				
				questionbank.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
			            // Question bank and famous profile navigate without checking the network,
			            // unlike newsletters, glossary and top stories.
			            Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				
				famousprofile.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {	
		            	Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
		            }
		        });
				// The notice-board entries start their screens without CLEAR_TOP and then finish
				// this one.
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
			            // Leads back to the announcement list screen that is presumably used to
			            // reach this detail view.
			            Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
		            }
		        });
				
				// Shown only after every listener is attached, so no button in the dialog is live
				// before it is wired.
				dialog.show();
			}
		});
	}
	
	/**
	 * Looks up the views in the Activity's own layout; the dialog's views are looked up separately
	 * each time the menu opens.
	 */
	private void initialize() {

		wv = (WebView) findViewById(R.id.wv);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		
		// The view with id user_name is the one that displays the member's first-name greeting,
		// not the "MEM1" user name.
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		
	}
}
