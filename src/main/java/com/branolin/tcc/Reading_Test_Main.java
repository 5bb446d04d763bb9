/*
 * Activity for the reading-test hub screen. It greets the stored user, and its reading, bookmark
 * and performance buttons each open their own screen. The menu button builds a navigation dialog
 * on every tap. Most navigation handlers start the target activity and then call finish(), so this
 * screen does not stay on the back stack. Logout clears the member values stored in the default
 * shared preferences. The back key goes to Menu_Test_Platform instead of the previous screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Reading_Test_Main extends Activity {
	ImageButton ib_menu;
	ImageButton ib_cross;
	ImageView iv1;
	/**
	 * These buttons, except btn_bookmark, are filled in each time the menu dialog is built, so
	 * they always point at views in the most recently built dialog.
	 */
	Button btn_bookmark,cat_lab_test,planetk,economydata,whoswho,glossary,questionbank,
	topstories,newsletters,contact,logout,famousprofile;
	Button btn_reading,noticeboard,newbatches,schedule,announcement,btn_readingtest;
	Button btn_performance;
	TextView tv_category_name,tv_user_first_name,tv_category_id;
	
	ListView lv_reading_first;
	ListAdapter adapter;
	/**
	 * Holds the last dialog built by the menu handler. The logout and close handlers dismiss
	 * through this field, so they act on the latest dialog.
	 */
	Dialog dialog;
	int[] flags;
	/**
	 * Captured as the Activity itself because a Dialog needs a window token from an Activity
	 * context; the application context would not supply one.
	 */
	final Context context = this;
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * These start as empty strings rather than null, so equals("") checks such as the one on
	 * first_name work without a null test.
	 */
	String category_id="",reading_id="",category_name="",short_description="",long_description="",first_name="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_main);
		
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);
		iv1=(ImageView)findViewById(R.id.iv1);
		btn_reading=(Button)findViewById(R.id.btn_read);
		btn_performance=(Button)findViewById(R.id.btn_performance);
		btn_bookmark=(Button)findViewById(R.id.btn_bookmark);
		
		
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
		
		// Returns "" when MEM_FIRST_NAME is missing. The logout handler also writes "" to this
		// key, so both cases skip the greeting below.
		first_name = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
		.getString("MEM_FIRST_NAME","");
		
				
		getIntent().getExtras(); 
		
		flags = new int[]{ R.drawable.reading_dilog};
		
		// The greeting is set only when a name is stored; otherwise the TextView keeps whatever
		// text the layout gave it.
		if(!first_name.equals(""))
		{
			// Html.fromHtml renders the bold and italic tags; the stored name is inserted into the
			// markup as is.
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b>"+" <i>"+first_name+"</i>"));
		}
		

		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing Reading_Test_First in the task and clears the
		// activities above it. finish() then removes this screen, so back from the target does not
		// return here.
		btn_reading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent in=new Intent(getApplicationContext(),Reading_Test_First.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
				
			}
		});

		btn_bookmark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent in=new Intent(getApplicationContext(),Reading_Test_Bookmark.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
			}
		});
		
		btn_performance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent in=new Intent(getApplicationContext(),Reading_Test_Performance_Category.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				finish();
			}
		});
		
		
		// Each tap starts VibrateService, then builds a new Dialog and looks up its buttons again;
		// no dialog is kept between taps.
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intentVibrate = new Intent(
						getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The animation style is set on the window attributes before show(), so it applies
				// to the dialog's entrance and exit.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				// The content view must be set before the findViewById calls below; before that,
				// the dialog has no views to find.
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
				
								
				// Every id looked up here must exist in nevigation_dialog, because each result has
				// a listener set on it and a missing view would throw a NullPointerException.
				btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest); 
				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest); 
											
				
			
				btn_gktest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in=new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				

				// This button relaunches this same activity. The new instance is started and this
				// one finished, so the screen is rebuilt from onCreate with a fresh greeting.
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in=new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
				
				btn_archivetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in=new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest); 
				
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in=new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest); 
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent in=new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent in = new Intent(
										getApplicationContext(),
										Menu_Test_Platform.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();
							}
						});

				// Navigation to Contact happens only when NetUtils reports a connection. Otherwise
				// the no-internet notice is shown, and this activity and its dialog stay as they
				// are.
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Reading_Test_Main.this)) {
							Intent in = new Intent(getApplicationContext(),
								Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Reading_Test_Main.this);
						}
					}
				});

				// Unlike the test buttons above, this and the following content buttons start
				// their target without FLAG_ACTIVITY_CLEAR_TOP, so an existing instance further
				// down the stack is not reused.
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
					}

				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						startActivity(in);
						finish();
					}

				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						startActivity(in);
						finish();
					}

				});

				// Logout clears five keys, MEM1 to MEM3, MEM_BATCH_ID and MEM_FIRST_NAME, by
				// overwriting them with empty strings rather than removing them.
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Reading_Test_Main.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit() writes synchronously, so Tcc_Menu reads the cleared values when
						// it starts.
						e.commit();
						
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed here because its owning activity has just been
						// finished; the other navigation handlers leave the dialog open.
						dialog.dismiss();
					}

				});

				// The close button only starts VibrateService and dismisses the dialog; no
				// navigation happens and this activity stays open.
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intentVibrate = new Intent(
								getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();

					}

				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();
					}

				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						startActivity(in);
						finish();
					}

				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						startActivity(in);
						finish();
					}

				});

				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}

				});

				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}

				});

				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}

				});

				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}

				});

				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}

				});

				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}

				});

				// show() is called last, after every listener is attached, so no button appears
				// before it works.
				dialog.show();
			}

		});

	}



	/**
	 * The back key is redirected to Menu_Test_Platform, and this activity is finished so it is not
	 * returned to.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Menu_Test_Platform.class);
			startActivity(i);
			finish();
		}

		// Every key, including back after the redirect, still passes to the default Activity
		// handling.
		return super.onKeyDown(keyCode, event);
	}
		
}
