/*
 * Shows the menu screen for the GK test section. On create it reads the stored user details from
 * the default shared preferences, greets the user by first name, and binds four buttons that each
 * open a GK screen. A menu image button builds a navigation dialog on every tap, binds that
 * dialog's buttons to other sections of the app, and shows it. Every handler that opens a screen
 * calls finish() right after startActivity, and the back key does the same with
 * Menu_Test_Platform, so this activity closes whenever it navigates. The preference keys read in
 * onCreate are the same keys the dialog's logout handler blanks.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class Gk_Test_Menu_Activity extends Activity{
	
	TextView user_name_gk;
	/**
	 * Buttons of this activity's own layout, looked up in initialize(); each one opens a separate
	 * GK screen.
	 */
	Button btn_gktest,btn_gk_peranalysis,btn_gk_test_review,btn_gkbookmarkedqus;
	
	ImageButton ib_menu;
	Dialog dialog;
	
	ImageButton ib_cross;
	/**
	 * These dialog buttons are looked up again each time the menu dialog is built, so after a tap
	 * they refer to the views of the most recent dialog.
	 */
	Button planetk, economydata, whoswho, contact;
	Button famousprofile;
	Button questionbank;
	Button glossary;
	Button newsletters;
	Button logout;
	Button topstories;
	
	Button noticeboard;
	Button newbatches;
	Button schedule;
	Button announcement,btn_readingtest;

	 
	/**
	 * The user fields start empty and are filled from preferences in onCreate; a key that was
	 * never stored reads back as "".
	 */
	String user_name = "";
	String password = "";
	String first_name = "";
	String batch_id = "";
	String userid = ""; 
	
    Button cat_lab_test; 


	/**
	 * A fixed reference to this activity. Inside the anonymous listeners, this refers to the
	 * listener, so the Dialog is built from context instead.
	 */
	final Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_test_menu_activity);
		// initialize() must run after setContentView, because findViewById searches only the
		// layout that has just been set; the listeners below depend on those lookups.
		initialize();
		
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
		
		// Html.fromHtml turns the tags into styled text. For a first_name of Sam, the view shows
		// Welcome in bold followed by Sam in italics.
		user_name_gk.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		
	// Like the other three main buttons, this one starts VibrateService before opening its screen.
	// It then finishes this activity, so going back from the GK test does not return here.
	btn_gktest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate2);

				Intent archive_test = new Intent(Gk_Test_Menu_Activity.this,Gk_Test_Activity.class);
				startActivity(archive_test);
				finish();
				
			}
		});
	
	btn_gk_test_review.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
			startService(intentVibrate2);

			Intent Gk_Test_Activity_Review1 = new Intent(Gk_Test_Menu_Activity.this,Gk_Test_Activity_Review.class);
			startActivity(Gk_Test_Activity_Review1);
			finish();
			
		}
	});
	
	btn_gk_peranalysis.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
			startService(intentVibrate2);

			Intent Gk_Test_Activity_Analysis1 = new Intent(Gk_Test_Menu_Activity.this,Gk_Test_Activity_Analysis.class);
			startActivity(Gk_Test_Activity_Analysis1);
			finish();
			
		}
	});
	
	btn_gkbookmarkedqus.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
			startService(intentVibrate2);

			Intent Gk_Bookmarked_Qus1 = new Intent(Gk_Test_Menu_Activity.this,Gk_Bookmarked_Qus.class);
			startActivity(Gk_Bookmarked_Qus1);
			finish();
			
		}
	});
	
	// Each tap creates a new Dialog, repeats every findViewById lookup and attaches fresh
	// listeners. Nothing from an earlier dialog is reused.
	ib_menu.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
			startService(intentVibrate);

			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The window animation is set on the dialog window's attributes before the content and
			// before show(), so it applies when the dialog opens and closes.
			dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			dialog.setContentView(R.layout.nevigation_dialog);
			
			
			planetk = (Button) dialog.findViewById(R.id.planetk);
			economydata = (Button) dialog.findViewById(R.id.economydata);
			whoswho = (Button) dialog.findViewById(R.id.whoswho);
			logout= (Button) dialog.findViewById(R.id.logout);
			ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
			newsletters = (Button) dialog.findViewById(R.id.newsletters);
			topstories = (Button) dialog.findViewById(R.id.topstories);
			famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
			questionbank = (Button) dialog.findViewById(R.id.questionbank);
			glossary= (Button) dialog.findViewById(R.id.glossary);
			
			noticeboard = (Button) dialog.findViewById(R.id.notice_board);
			newbatches= (Button) dialog.findViewById(R.id.newbatches);
			schedule= (Button) dialog.findViewById(R.id.shedule);
			announcement = (Button) dialog.findViewById(R.id.announcement);
			contact = (Button) dialog.findViewById(R.id.contact);
			btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);


			// The test buttons are local finals, looked up only in the dialog; no field holds
			// them.
			final Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
			btn_archivetest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
					// The test-group buttons and contact set FLAG_ACTIVITY_CLEAR_TOP. If an
					// instance of the target already exists in the task, Android reuses it and
					// removes the activities above it. The content buttons further down do not set
					// the flag.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			
			// This local shadows the field btn_gktest, so it names the dialog's button and not the
			// one in the activity layout. Tapping it reopens this same menu activity.
			final Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
			btn_gktest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			
			btn_readingtest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			
			final Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
			btn_remotetest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			
			final Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
			btn_subjecttest.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			
            // cat_lab_test is a field, yet it is reassigned from the current dialog each time,
            // just like the other dialog buttons.
            cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
			cat_lab_test.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
					finish();
				}
			});
			
			
			
			contact.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Contact opens only when NetUtils.isNetworkConnected reports a connection.
					// Otherwise NetUtils.showNoInternet is called, and both the dialog and this
					// activity stay open.
					if (NetUtils.isNetworkConnected(Gk_Test_Menu_Activity.this)) {
				    Intent in = new Intent(getApplicationContext(), Contact.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
			 } else
	            	NetUtils.showNoInternet(Gk_Test_Menu_Activity.this);
					 
				}
			});
			
			// planetk leads to Tcc_Menu, which is also the screen that logout opens.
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
			logout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The stored user values, MEM3 and MEM_BATCH_ID included, are blanked.
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Gk_Test_Menu_Activity.this);
					SharedPreferences.Editor e = prefs.edit();
					e.putString("MEM1","");
					e.putString("MEM2","");
					e.putString("MEM3","");
					e.putString("MEM_BATCH_ID","");
					e.putString("MEM_FIRST_NAME","");
					// commit() writes synchronously, so the blanked values are stored before
					// Tcc_Menu starts and reads them.
					e.commit();

					Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
					startActivity(in);
					finish();
					// Only the logout, close and glossary handlers call dismiss() on the dialog.
					dialog.dismiss();
				}
			});
			
			// The close button starts VibrateService, like the main buttons, and only dismisses
			// the dialog. This activity stays on screen.
			ib_cross.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentVibrate2 = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate2);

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
			
			// Glossary opens no screen; tapping it just closes the dialog.
			glossary.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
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
			
			
			
			// show() comes last, after every dialog button has its listener.
			dialog.show();
		}
	});
	
	}
	
	/**
	 * Looks up the activity-layout views used by onCreate. It returns nothing and relies on
	 * setContentView having already run.
	 */
	private void initialize() {
		user_name_gk=(TextView)findViewById(R.id.user_name);
		btn_gktest = (Button)findViewById(R.id.btn_gktest);
		    btn_gk_test_review = (Button)findViewById(R.id.btn_gk_test_review);
		    btn_gk_peranalysis = (Button)findViewById(R.id.btn_gk_peranalysis);
		    btn_gkbookmarkedqus = (Button)findViewById(R.id.btn_gkbookmarkedqus);
		
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		// ib_cross is looked up here in the activity layout. When the menu dialog is built, it is
		// reassigned to the dialog's close button.
		ib_cross=(ImageButton)findViewById(R.id.ib_cross);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key this opens Menu_Test_Platform and finishes, so back never returns to
		// whatever screen came before. Afterwards, every key, back included, still goes on to
		// super.onKeyDown, and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent First_Page = new Intent(getApplicationContext(),Menu_Test_Platform.class);
			startActivity(First_Page);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
