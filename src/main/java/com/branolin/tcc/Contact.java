/*
 * Shows a screen with a welcome line, a menu button that opens a navigation dialog, and a button
 * that opens an external web page. Each menu click builds a fresh dialog and wires its buttons.
 * Most buttons start another activity with FLAG_ACTIVITY_CLEAR_TOP and then finish this one.
 * Several first check NetUtils.isNetworkConnected and show the no-internet notice instead when
 * offline. Logout clears the stored member values in default shared preferences before returning
 * to Tcc_Menu. The hardware Back key always leads to First_Page. user_name and first_name are read
 * once in onCreate, and the dialog code later uses them.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.TextView;

public class Contact extends Activity{

	Dialog dialog;
	Button economydata,planetk,whoswho,questionbank,topstories,glossary,newsletters,famousprofile;
	Button newbatches,schedule,announcement,logout,contact;
	ImageButton ib_menu,ib_cross,ib_facebook;
	String user_name="";
	Button cat_lab_test;
	Button noticeboard;
	LinearLayout logout_layout,logout_layout_line;
	TextView tv_user_first_name;
	String first_name="";
	String url="";

	/**
	 * Holds the activity itself so the anonymous listeners can build the Dialog, since inside them
	 * "this" is the listener.
	 */
	final Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		initialize();
		
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// An empty MEM1 value later hides the logout entry. Because it is read only here, a logout
		// elsewhere is not seen until this activity is recreated.
		user_name = prefs3.getString("MEM1", "");
		first_name=prefs3.getString("MEM_FIRST_NAME","");
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>" + "Welcome" + "</b>" + " <i>" + first_name + "</i>"));
		}
		
		
		
		
		// Every click creates a new Dialog and reassigns the dialog field and all the button
		// fields. Each listener below therefore acts on the dialog from its own click.
		ib_menu.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate=new Intent(getApplicationContext(),VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window animation and the no-title feature are set before setContentView, so
				// they apply when the dialog is shown.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window; 	
				dialog.setContentView(R.layout.nevigation_dialog);
				
				planetk=(Button)dialog.findViewById(R.id.planetk);
				economydata=(Button)dialog.findViewById(R.id.economydata);
				whoswho=(Button)dialog.findViewById(R.id.whoswho);
				questionbank=(Button)dialog.findViewById(R.id.questionbank);
				topstories=(Button)dialog.findViewById(R.id.topstories);
				glossary=(Button)dialog.findViewById(R.id.glossary);
				newsletters=(Button)dialog.findViewById(R.id.newsletters);
				famousprofile=(Button)dialog.findViewById(R.id.famousprofile);
				noticeboard=(Button)dialog.findViewById(R.id.notice_board);
				newbatches=(Button)dialog.findViewById(R.id.newbatches);
				schedule=(Button)dialog.findViewById(R.id.shedule);
				announcement=(Button)dialog.findViewById(R.id.announcement);
				logout=(Button)dialog.findViewById(R.id.logout);
				contact=(Button)dialog.findViewById(R.id.contact);
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target in the
						// task has the activities above it removed. finish() then takes this
						// screen off the stack.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				cat_lab_test=(Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				// This handler starts no activity. It only closes the dialog when connected, and
				// otherwise shows the no-internet notice with the dialog still open.
				contact.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						if(NetUtils.isNetworkConnected(Contact.this))
						{
						dialog.dismiss();
						}
						else {
						NetUtils.showNoInternet(Contact.this);
						}
					}
				});
				ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
				logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);
			
				
				// Hides both the logout row and its divider line when no MEM1 value was stored at
				// onCreate.
				if(user_name.length()<=0)
				{
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				
				
				
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						
						// Navigation happens only when NetUtils reports a connection; otherwise
						// this screen stays and the notice is shown.
						if(NetUtils.isNetworkConnected(Contact.this))
						{
						
						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
						else
						{
							NetUtils.showNoInternet(Contact.this);
						}
					}
				});		

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if(NetUtils.isNetworkConnected(Contact.this))
						{
						
						Intent in=new Intent(getApplicationContext(),Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
						else
						{
							NetUtils.showNoInternet(Contact.this);
						}

					}
				});	
				
				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Contact.this))
						{
						Intent in=new Intent(getApplicationContext(),Who_Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
						else
						{
							NetUtils.showNoInternet(Contact.this);
						}
					}
				});	
				
				// Unlike the neighbouring entries, questionbank and famousprofile navigate without
				// a connectivity check.
				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						
						Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});	

				
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						if(NetUtils.isNetworkConnected(Contact.this))
						{
						Intent in=new Intent(getApplicationContext(),Topstories_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
						else
						{
							NetUtils.showNoInternet(Contact.this);
						}
					}
				});	
				
				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Contact.this))
						{
						Intent in=new Intent(getApplicationContext(),Glossary_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
						else
						{
							NetUtils.showNoInternet(Contact.this);
						}
					}
				});	
				
				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if(NetUtils.isNetworkConnected(Contact.this))
						{
						Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
						else
						{
							NetUtils.showNoInternet(Contact.this);
						}
					}
				});	
				
				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});	
				
				noticeboard.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The notice board, new batches, schedule and announcement entries start
						// their targets without CLEAR_TOP and without a connectivity check, then
						// finish this screen.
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
				logout.setOnClickListener(new OnClickListener() 
				{			
					@Override
					public void onClick(View v) 
					{
						
						// Blanks the five member values and writes them with commit, which runs
						// synchronously, so the next screen reads the cleared values. Tcc_Menu
						// then starts, this activity finishes, and the dialog is dismissed.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Contact.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1","");
						e.putString("MEM2","");
						e.putString("MEM3","");
						e.putString("MEM_BATCH_ID","");
						e.putString("MEM_FIRST_NAME","");
						e.commit();
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});
				
				
				// Closes the menu with the same vibration as opening it, without navigating.
				ib_cross.setOnClickListener(new OnClickListener()
				{					
					@Override
					public void onClick(View v) 
					{
						Intent intentVibrate=new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
		
		
		ib_facebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					// The fixed page address is opened with ACTION_VIEW. A failure to start a
					// handler, such as ActivityNotFoundException, is only logged.
					url="https://www.facebook.com/pages/Example-Page/000000000000000";
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				catch (Exception e) {
					Log.v("Error", e.toString());
				}
			}
		});
		
	
	}

	/**
	 * Must run after setContentView, because findViewById looks up views in the inflated contact
	 * layout.
	 */
	private void initialize() {

		tv_user_first_name=(TextView)findViewById(R.id.user_name);
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);
		ib_facebook=(ImageButton)findViewById(R.id.ib_facebook);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always opens First_Page with CLEAR_TOP and finishes this screen, whatever screen
		// launched it. super.onKeyDown still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(getApplicationContext(), First_Page.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
