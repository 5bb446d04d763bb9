/*
 * Shows the result summary of a finished GK test and offers navigation onward. onCreate binds the
 * views, reads the signed-in user's details and the question count from default shared
 * preferences, and reads the attempt, correct, incorrect, net score and subject values from the
 * launching intent's extras into text views. The submit button returns to Gk_Test_Menu_Activity.
 * The menu button builds a navigation dialog whose buttons each start another activity and finish
 * this one. The back key leads to Menu_Test_Platform.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class Gk_Test_Submit_Quote extends Activity{
   /*===================================================================
	  **																	Global Variables																			*
	  =================================================================*/
	String user_name="",password = "",first_name="",batch_id="",userid="";
	TextView txt_total_qus,txt_attempts,txt_correct,txt_incorrect,txt_netScore,gkuser_name,txt_subject_name;
	/**
	 * Hold the values exactly as they arrived in the extras. They are shown as text and never
	 * parsed as numbers, so any format the sender uses appears unchanged.
	 */
	String T_noOfQuestions="",user_Attempts,user_Correct,user_Incorrect,user_NetScore,test_subject_name;
	ImageButton ib_menu,ib_cross;
	/**===================================================================
	**																		Dialog components for Navigation																			*
	  ====================================================================*/
	Dialog dialog;
	/**
	 * Kept so the anonymous listeners can build the navigation Dialog with this activity as its
	 * context rather than with the listener object.
	 */
	final Context context = this;
	/**
	 * Assigned only when the menu dialog is built, so they point at the views of the most recently
	 * created dialog.
	 */
	Button glossary,newsletters,topstories,famousprofile,questionbank,noticeboard,newbatches,planetk,economydata,whoswho,schedule,announcement,logout,contact,btn_readingtest,cat_lab_test;
	Button btn_submit_quote;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Must run before the findViewById calls, which search this layout.
	        setContentView(R.layout.gk_test_submit_quote);
	        
	        /**===================================================================
		    **																				Initializing the components																			*
		  ====================================================================*/
	        
	        txt_subject_name=(TextView) findViewById(R.id.txt_subject_name);
	        txt_attempts=(TextView) findViewById(R.id.txt_attempts);
	        txt_correct=(TextView) findViewById(R.id.txt_correct);
	        txt_incorrect=(TextView) findViewById(R.id.txt_incorrect);
	        txt_netScore=(TextView) findViewById(R.id.txt_netScore);
	        gkuser_name=(TextView) findViewById(R.id.user_name);
	        txt_total_qus=(TextView) findViewById(R.id.txt_total_qus);
	        ib_menu=(ImageButton) findViewById(R.id.ib_menu);
	        ib_cross=(ImageButton) findViewById(R.id.ib_cross);
	        btn_submit_quote=(Button) findViewById(R.id.btn_submit_quote);
	        /**===================================================================
		    **																				Getting the user details
		    																			*
		  ====================================================================*/
	        SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Keys that were never written come back as "" through the default argument, which is
			// the same value the logout handler stores.
			user_name = prefs3.getString("MEM1", "");
			password = prefs3.getString("MEM2", "");
			userid = prefs3.getString("MEM3", "");
			first_name = prefs3.getString("MEM_FIRST_NAME", "");
			batch_id = prefs3.getString("MEM_BATCH_ID", "");
			
			// With an empty first name the header keeps whatever text the layout gives it;
			// otherwise Html.fromHtml renders "Welcome" in bold before the name.
			if (first_name.equals("")) {
			} else {
				//for displaying the stored name of the user in the header
				gkuser_name.setText(Html.fromHtml("<b>Welcome</b> " + first_name));

			}
			// Returns the same default preferences file as prefs3, so this second lookup reads
			// from the same store.
			SharedPreferences prefsT_noOfQuestions = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			T_noOfQuestions = prefsT_noOfQuestions.getString("T_noOfQuestions", "");
			Log.v("paper_T_noOfQuestions", T_noOfQuestions);
			// The count is shown as the stored string; a missing key leaves the field empty.
			txt_total_qus.setText(T_noOfQuestions);
			
			  /**===========================================================
		    **			Get data passed from previous intent						**
		     ===========================================================*/
			Bundle b = getIntent().getExtras();
			user_Attempts=b.getString("user_Attempts","");
			Log.v("Attempts_get", user_Attempts);
			user_Correct=b.getString("user_Correct","");
			Log.v("Correct_get", user_Correct);
			user_Incorrect=b.getString("user_Incorrect","");
			Log.v("Incorrect_get", user_Incorrect);
			user_NetScore=b.getString("user_NetScore","");
			Log.v("NetScore_get", user_NetScore);
			test_subject_name=b.getString("test_subject_name","");
			Log.v("test_subject_name", test_subject_name);
			
			txt_attempts.setText(user_Attempts);
			txt_correct.setText(user_Correct);
			txt_incorrect.setText(user_Incorrect);
			txt_netScore.setText(user_NetScore);
			// The subject name fills a layout view, separate from the header greeting set from
			// preferences.
			txt_subject_name.setText(test_subject_name);
			
			  /**===========================================================
		    **			SUBMIT for going back to the GK test menu           **
		     ===========================================================*/
			
			btn_submit_quote.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				// Returns to the GK test menu as a new activity without clear-top flags; finish()
				// removes this summary from the back stack so Back does not return here.
				Intent First_Page = new Intent(Gk_Test_Submit_Quote.this,Gk_Test_Menu_Activity.class);
				startActivity(First_Page);
				finish();
				
				}
			});	
			
			  /**===========================================================
		    **				Menu button listener	                        **
		     ===========================================================*/
			
			ib_menu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// VibrateService is started as feedback for the menu press, and again when the
					// dialog's cross button is pressed.
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					// A new Dialog is created on every menu press and stored in the shared field,
					// so later dismiss calls act on the dialog most recently shown.
					dialog=new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The custom window animation is applied before the content is set and before
					// show().
					dialog.getWindow().getAttributes().windowAnimations =R.style.MyAnimation_Window;
					dialog.setContentView(R.layout.nevigation_dialog);
					planetk=(Button) dialog.findViewById(R.id.planetk);
					economydata=(Button) dialog.findViewById(R.id.economydata);
					whoswho=(Button) dialog.findViewById(R.id.whoswho);
					logout=(Button) dialog.findViewById(R.id.logout);
					// Reassigns the field from the activity layout's cross button to the dialog's
					// own, so the listener set below is attached to the button inside the dialog.
					ib_cross=(ImageButton) dialog.findViewById(R.id.ib_cross);
					newsletters=(Button) dialog.findViewById(R.id.newsletters);
					 topstories=(Button) dialog.findViewById(R.id.topstories);
					 famousprofile=(Button) dialog.findViewById(R.id.famousprofile);
					 questionbank=(Button) dialog.findViewById(R.id.questionbank);
					glossary=(Button) dialog.findViewById(R.id.glossary);
					 noticeboard=(Button) dialog.findViewById(R.id.notice_board);
					 newbatches=(Button) dialog.findViewById(R.id.newbatches);
					 schedule=(Button) dialog.findViewById(R.id.shedule);
					announcement=(Button) dialog.findViewById(R.id.announcement);
					contact=(Button) dialog.findViewById(R.id.contact);
					btn_readingtest=(Button) dialog.findViewById(R.id.btn_readingtest);
					// These test buttons are local variables because they are used only here,
					// unlike the fields reused across menu presses.
					Button btn_archivetest=(Button) dialog.findViewById(R.id.btn_archivetest);
					btn_archivetest.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Archive_Exam_Name.class);
							// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in
							// this task and clears the activities above it. The test-related
							// buttons set it, while the content buttons further down launch
							// without flags.
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					Button btn_gktest=(Button) dialog.findViewById(R.id.btn_gktest);
					btn_gktest.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Gk_Test_Menu_Activity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							// finish() ends this summary but leaves the dialog open at that
							// moment; only the logout, cross and glossary handlers call dismiss().
							finish();
						}
					});
					btn_readingtest.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Reading_Test_Main.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					Button btn_remotetest=(Button) dialog.findViewById(R.id.btn_remotetest);
					btn_remotetest.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Real_Exam_Name.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					Button btn_subjecttest=(Button) dialog.findViewById(R.id.btn_subjecttest);
					btn_subjecttest.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Subject_Select_Test.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					cat_lab_test=(Button) dialog.findViewById(R.id.cat_lab_test);
					cat_lab_test.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(getApplicationContext(),
									Menu_Test_Platform.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
					contact.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Contact is started only when NetUtils.isNetworkConnected returns
							// true. Otherwise NetUtils.showNoInternet is called, and both this
							// activity and the dialog stay open.
							if(NetUtils.isNetworkConnected(Gk_Test_Submit_Quote.this)){
							Intent in= new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
							}else{
								NetUtils.showNoInternet(Gk_Test_Submit_Quote.this);
							}
						}
					});
					planetk.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Starts Tcc_Menu without flags. The logout handler also ends at
							// Tcc_Menu, but only after clearing the stored user details.
							Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					economydata.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Category_Menu.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					whoswho.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Who_Category_Menu.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					logout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Logout writes empty strings under the same five keys onCreate reads.
							// After that, any screen reading them with a "" default gets the empty
							// result, and the welcome header is not set.
							SharedPreferences prefy = PreferenceManager
									.getDefaultSharedPreferences(Gk_Test_Submit_Quote.this);
							// Get default shared preference for an activity backed by Shared Preferences
							SharedPreferences.Editor e = prefy.edit();// Obtain a preferences editor. Edit the preferences as required
				    		e.putString("MEM1","");
				    		e.putString("MEM2","");
				    		e.putString("MEM3","");
				    		e.putString("MEM_BATCH_ID","");
				    		e.putString("MEM_FIRST_NAME","");
				    		// commit() writes synchronously, so the cleared values are stored
				    		// before Tcc_Menu starts.
				    		e.commit();
						// Starting Tcc_Menu and then finishing this activity; the dialog is
						// dismissed last, after finish() has been requested.
						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
	 			       startActivity(in);
	 			       finish();
	 			       dialog.dismiss();
						}
					});
					ib_cross.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The cross button only vibrates and closes the dialog, leaving the
							// result screen as it was.
							Intent intentVibrate2 = new Intent(getApplicationContext(),VibrateService.class);
							startService(intentVibrate2);
							dialog.dismiss();
						}
					});
					
					newsletters.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					// Glossary only closes the dialog and starts no activity.
					glossary.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						  	dialog.dismiss();
						}
					});
					// The content buttons from here on follow one pattern: each starts its target
					// activity without flags and finishes this summary.
					topstories.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Topstories_First.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					questionbank.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					famousprofile.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
							startActivity(in);
							finish();
						}
					});
					noticeboard.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					
				
					newbatches.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					schedule.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
					
					announcement.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in=new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
	 			       startActivity(in);
	 			       finish();
						}
					});
				
					// Shown only after every listener is attached, so no dialog button is visible
					// before it has a handler.
					dialog.show();
					
				}
			});
	 }
	 /**
	  * Back does not return to the activity that launched this summary. It starts
	  * Menu_Test_Platform and finishes this activity.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)  {
	        // Other keys skip this branch and only reach the default handling below.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	Intent First_Page = new Intent(getApplicationContext(),Menu_Test_Platform.class);
				startActivity(First_Page);
				finish();
	        }
	        // The superclass handler still runs for every key, including Back after the menu
	        // screen has been started.
	        return super.onKeyDown(keyCode, event);
	 }
}
