/*
 * Shows one notice-board schedule entry as HTML and offers an app-wide navigation menu. onCreate
 * inflates the layout, binds views through initialize, renders the HTML from the "Description"
 * intent extra in a WebView, and greets the stored member by first name. Tapping the menu button
 * builds a fresh navigation dialog; each of its buttons starts another screen and finishes this
 * one, and some of them first check the network through NetUtils. The member name read from
 * default preferences decides whether the dialog's logout row is shown, and logout blanks those
 * preference keys.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds both the activity's own views and the views of the most recently built menu dialog in
 * fields, so dialog fields are only valid after the menu button has been tapped once.
 */
public class Notice_Board_Schedule_Fourth_Viewall extends Activity{

	ImageButton ib_menu,ib_cross;
	WebView wv;
	TextView tv_user_first_name;
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * An empty user_name means no member is stored; the menu hides its logout row in that case.
	 */
	String user_name = "",first_name = "";
	Dialog dialog;
	/**
	 * Captured here because inside the anonymous listeners `this` is the listener, not the
	 * activity the Dialog constructor needs.
	 */
	final Context context = this;
	Button planetk,economydata,whoswho,logout,newsletters,topstories,
			glossary,questionbank,newbatches,schedule,noticeboard,contact,cat_lab_test,famousprofile,announcement;
	/**
	 * Raw HTML for the entry; getStringExtra returns null when the starting intent did not supply
	 * the extra.
	 */
	String Description = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_board_schedule_fourth_viewall);
        // Must run after setContentView, because findViewById searches the content view and finds
        // nothing before it is set.
        initialize();
        Description = getIntent().getStringExtra("Description");
        SharedPreferences prefs3  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both keys default to the empty string, which is also the value logout writes, so a
		// missing key and a logged-out member read the same.
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME","");
		
		// With no stored first name the text view keeps whatever the layout gives it.
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>" + "Welcome"
					+ "</b> " + "<i>" + first_name + "</i>"));
		}
		
		WebSettings settings = wv.getSettings();
		// NARROW_COLUMNS asks the WebView to fit text columns to the screen width where it can.
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		
		String html=Description;
		// Passing the HTML through loadDataWithBaseURL takes it as raw text, so characters like
		// '#' or '%' need no percent-encoding; the empty base and history URLs give the page no
		// origin to resolve links against.
		wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		
			// Each tap creates a new Dialog and rewires every button, overwriting the dialog and
			// button fields from any earlier tap.
			ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The same VibrateService start happens on the close button, giving both menu taps
				// the same feedback.
				Intent intentVibrate = new Intent( getApplicationContext(),
							VibrateService.class );
				startService( intentVibrate );
				
				// custom dialog
				dialog = new Dialog(context);
				// Window features must be requested before setContentView, otherwise Android
				// throws when the feature is requested after content is added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The animation style is set on the window attributes before the dialog is shown,
				// so opening and closing use it.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				// Hides both the logout row and its separator line for a visitor with no stored
				// MEM1 value.
				if(user_name.length()<=0){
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
				
				// The test buttons are kept in locals, since only their own listeners use them.
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						 // CLEAR_TOP closes any activities above an existing instance of the
						 // target in the back stack; finishing this activity then removes it too,
						 // so Back does not return to this entry.
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(in);
						 finish();
					}
				});
				
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(in);
						 finish();
					}
				});
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(in);
						 finish();
					}
				});
				
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(in);
						 finish();
					}
				});
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(in);
						 finish();
					}
				});
				
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 startActivity(in);
						 finish();
					}
				});
				
				
				contact.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Contact, planetk, economydata, whoswho, newsletters, glossary and
						// topstories are all gated on this network check; the test, question bank,
						// profile and notice-board entries open without it.
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							// When offline the activity is neither started nor finished, so the
							// dialog stays open over this screen.
							NetUtils.showNoInternet(Notice_Board_Schedule_Fourth_Viewall.this);
						}
					}
				});
				
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Fourth_Viewall.this);
						}
					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(),Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Fourth_Viewall.this);
						}
					}
				});
				
				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Fourth_Viewall.this);
						}
					}
				});

				logout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Notice_Board_Schedule_Fourth_Viewall.this);
						// All five member keys are overwritten with empty strings.
						Editor e = prefs.edit();
						// Logout blanks the member keys rather than removing them, so later
						// reads with an empty default see the same empty value.
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME","");
						// commit writes synchronously, so the blanked values are stored before the
						// next screen is started and reads them.
						e.commit();
						// Unlike the planetk entry to the same screen, this intent carries no
						// CLEAR_TOP flag.
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed here, whereas the navigation entries rely on
						// finish() alone.
						dialog.dismiss();
					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intentVibrate = new Intent( getApplicationContext(),
								VibrateService.class );
						startService( intentVibrate );
						// The close button only dismisses the dialog and leaves this activity
						// running.
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Fourth_Viewall.this);
						}
					}
				});
				
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Fourth_Viewall.this);
						}
					}
				});
				
				
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth_Viewall.this)) {
							Intent in = new Intent(getApplicationContext(), Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Notice_Board_Schedule_Fourth_Viewall.this);
						}
					}
				});
				
				// Question bank and famous profile keep the CLEAR_TOP flag but skip the network
				// check.
				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				noticeboard.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The four notice-board entries start their screens without CLEAR_TOP and
						// without a network check, then finish this activity.
						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				newbatches.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				
				schedule.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				
				announcement.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				// Shown only after every button is wired, so no tap can reach an unset listener.
				dialog.show();
			}
		});
    }
    
 
    
    /**
     * Binds only views of this activity's own layout; the menu's views live in the dialog layout
     * and are looked up on the dialog each time it is built.
     */
    private void initialize() {
    	wv = (WebView) findViewById(R.id.wv);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}
}
