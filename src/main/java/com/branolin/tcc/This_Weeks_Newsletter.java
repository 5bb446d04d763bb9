/*
 * Shows the newsletter items of the current week for one category, one item at a time, and lets
 * the user page through them, bookmark or unbookmark the shown item, and jump to other screens
 * from a pop-up menu. onCreate reads the category from the launching Intent and the member fields
 * from default SharedPreferences, then starts get_this_weeks_newsletter, which fills six parallel
 * lists from the server's XML and shows item 0. Paging buttons and swipes move the shared counter
 * index and redraw every view from the lists at that index. The bookmark tasks read counter,
 * id_for_url and bookmark_notifier, and write the shared responce field and the list_bookmark
 * entry back on success.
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
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class This_Weeks_Newsletter extends Activity {

	/**
	 * View references found in initialize(); they stay null until it has run after setContentView.
	 */
	TextView tv_date, tv_short_description, tv_long_description, tv_user_first_name;
	ScrollView scrollView1;
	LinearLayout layout_button, logout_layout, logout_layout_line;
	ImageView imv;
	Button btn_previous, btn_next, btn_bookmark;
	ImageButton ib_menu, ib_cross;
	String batch_id = "", user_name = "";
	/**
	 * Index of the shown item in all six lists; paging keeps it between 0 and size-1, and it stays
	 * 0 while the lists are empty.
	 */
	int counter = 0;
	public ImageLoader imageLoader;
	/**
	 * Read from the launching Intent and placed in all three request URLs, so it is null if the
	 * extra is missing.
	 */
	String Category_ID ="";
	/**
	 * Result code of the last bookmark request, shared by create_bookmark and remove_bookmark;
	 * each clears it before it runs and tests it against "1" when it finishes.
	 */
	String responce = "";
	Dialog dialog ;
	Button planetk, economydata, whoswho, logout, newsletters, topstories, famousprofile, questionbank, glossary, cat_lab_test;
	Button noticeboard, newbatches, schedule, announcement, contact;
	String user_id ="";
	/**
	 * Id of the shown item, copied from list_id when bookmark is tapped; the bookmark tasks read
	 * it when they are constructed.
	 */
	String id_for_url ="";
	String first_name="";
	final Context context = this;
	/**
	 * 1 when the shown item is bookmarked, else 0; it picks whether a bookmark tap runs
	 * create_bookmark or remove_bookmark.
	 */
	int bookmark_notifier= 0;

	/**
	 * Six parallel lists, one entry per POST element, all appended in the same loop pass so that
	 * index i in every list describes the same item.
	 */
	ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_bookmark = new ArrayList<String>();
	ArrayList<String> list_date = new ArrayList<String>();
	ArrayList<String> list_short_description = new ArrayList<String>();
	ArrayList<String> list_description = new ArrayList<String>();
	ArrayList<String> list_image = new ArrayList<String>();

	private Animation filter_slide_in;
	private Animation filter_slide_out;
	float x1,x2;
	float y1, y2;


	/**
	 * Builds the screen and wires every handler; the load task is started here, but its
	 * onPostExecute cannot run until this method has returned, so imageLoader and the listeners
	 * are ready by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_weeks_newsletter);
		
		// Must follow setContentView, because findViewById searches only the inflated layout, and
		// must come before any listener is attached to these views.
		initialize();
		
		Intent intent = getIntent();
		// Category_ID has to be set before the task below is constructed, since its url field is
		// built at construction time.
		Category_ID = intent.getStringExtra("Category_ID");
		
		// Missing keys give "", so a user with no stored member data sends empty BatchId and
		// UserId values.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		user_id = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// With no connection nothing loads and the lists stay empty; Next then shows "No More
		// Stories" and bookmark returns early.
		if(NetUtils.isNetworkConnected(this)){
			/********* call this week newsletter ***********/
			new get_this_weeks_newsletter().execute();	
		}else{
			NetUtils.showNoInternet(this);	
		}
		
		
		filter_slide_in = AnimationUtils.loadAnimation(this,
				R.anim.filter_slide_in);
		filter_slide_out = AnimationUtils.loadAnimation(this,
				R.anim.filter_slide_out);
		
		/********* setting name of user ***************/
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}

		// Used by the paging handlers and by onPostExecute to fetch each item's image into imv.
		imageLoader = new ImageLoader(getApplicationContext());
		/********* START OF MENU DIALOG *********/
		ib_menu.setOnClickListener(new OnClickListener() {

			// Each tap builds a new Dialog and looks up its buttons again, so the menu fields
			// always point at the views of the latest dialog.
			public void onClick(View v) {
				
				// Every menu opening and every successful page change starts VibrateService first.
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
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
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				// The logout row and its divider are hidden when no MEM1 value is stored.
				if(user_name.length()<=0){
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				
				noticeboard =(Button) dialog.findViewById(R.id.notice_board);
				newbatches =(Button) dialog.findViewById(R.id.newbatches);
				schedule =(Button) dialog.findViewById(R.id.shedule);
				announcement =(Button) dialog.findViewById(R.id.announcement);
				contact =(Button) dialog.findViewById(R.id.contact);
				
				// The test-menu buttons use FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of
				// the target in the task is brought forward with the activities above it removed,
				// and this screen is then finished.
				final Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					
					}
				});
				
				
				final Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					
					}
				});
				
				
				final Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					
					}
				});
				
				
				final Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					
					}
				});

				
				final Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					
					}
				});
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					
					}
				});
				
				
				

				// Contact is the only menu target checked for a connection; without one the
				// message appears and the menu stays open.
				contact.setOnClickListener(new OnClickListener(){
					
					public void onClick(View v) {
						
						if (NetUtils.isNetworkConnected(This_Weeks_Newsletter.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(This_Weeks_Newsletter.this);

						}
					}
				});
				
				
				/********* action on planetk *********/
				planetk.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						// The other menu targets start without extra flags and finish this
						// activity, so Back from them does not return here.
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				/********* action on economy Data *********/
				economydata.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				/********* action on who's who *********/
				whoswho.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				/********* action on logout *********/
				logout.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						// Logout empties the five member keys and commits them at once before
						// going to Tcc_Menu, so the next screen reads the cleared values.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(This_Weeks_Newsletter.this);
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
						// The dialog belongs to this activity, so it is dismissed as well once
						// finish() has been requested.
						dialog.dismiss();
					}
				});
				
				/********* action on cross *********/
				ib_cross.setOnClickListener(new OnClickListener() {

					// Closing the menu only dismisses it; the dialog's views stay referenced by
					// the fields until the next tap replaces them.
					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				
				
				/********* action on news letter *********/
				newsletters.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});
				
				glossary.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Glossary_First.class);
						startActivity(in);
						finish();
					}
				});
				
				topstories.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Topstories_First.class);
						startActivity(in);
						finish();
					}
				});
				questionbank.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				
				famousprofile.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				
				noticeboard.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
						}
					});
				
				newbatches.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}});
				
				schedule.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				
				announcement.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				
				// Shown only after every listener is set, so no button can be pressed before it
				// has a handler.
				dialog.show();

			}
		});
		/********* END OF MENU DIALOG *********/
		
		
		
		
		
		btn_bookmark.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// nothing loaded yet, so there is no news to bookmark
				if (counter >= list_id.size()) {
					return;
				}
				// Copied before the task is created, because create_bookmark and remove_bookmark
				// read id_for_url in their field initializer.
				id_for_url = list_id.get(counter);
				Log.v("hhh", id_for_url);
				// 0 means the shown item is not bookmarked yet, so the server is asked to add it;
				// 1 asks it to remove the bookmark.
				if(bookmark_notifier == 0){
					if (NetUtils.isNetworkConnected(This_Weeks_Newsletter.this)) {
						/********* bookmark the selected news ***********/
						new create_bookmark().execute();	
					}else{
						NetUtils.showNoInternet(This_Weeks_Newsletter.this);	
					}
				}else{
					if (NetUtils.isNetworkConnected(This_Weeks_Newsletter.this)) {
						/********* remove bookmark if already exist ***********/
						new remove_bookmark().execute();	
					}else{
						NetUtils.showNoInternet(This_Weeks_Newsletter.this);	
					}
				}
				
			}
		});
		
		// Steps back one item; swipe right runs the same steps.
		btn_previous.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// At index 0 there is no earlier item, so only a toast is shown and counter is
				// left alone.
				if(counter != 0){
					
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					
					/*********applying animation **********/
					filter_slide_in.setAnimationListener(new AnimationListener() {
						
						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							
						}
					});
					
					// The listener does nothing, so the views below are refilled at once while the
					// slide plays rather than after it ends.
					scrollView1.startAnimation(filter_slide_in);

					// The index is changed first, and every view and bookmark_notifier is then
					// read from the lists at the new position.
					counter--;
					tv_date.setText("Week Ended " + list_date.get(counter));
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					/*********check bookmark button text according******************/
					if(list_bookmark.get(counter).equals("1")){
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier = 1;
					}else{
						
						btn_bookmark.setText("Bookmark");
						bookmark_notifier = 0;

					}
					 // Returns to the top so the new item is not shown from the scroll position of
					 // the previous one.
					 scrollView1.scrollTo(0,0);
				}else{
					Toast.makeText(getApplicationContext(), "No Previous Stories", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		btn_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With 3 items the last index is 2, so counter 0 and 1 may advance and counter 2
				// gets the toast; with an empty list the bound is -1 and Next never advances.
				if(counter < list_image.size() - 1){
					
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					
					filter_slide_out.setAnimationListener(new AnimationListener() {

						public void onAnimationStart(Animation animation) {
							
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
						
						}
					});

					scrollView1.startAnimation(filter_slide_out);
					
					counter++;
					tv_date.setText("Week Ended " + list_date.get(counter));
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					/*********check bookmark button text according******************/
					if(list_bookmark.get(counter).equals("1")){
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier = 1;
					}else{
						btn_bookmark.setText("Bookmark");
						bookmark_notifier = 0;
					}
					 scrollView1.scrollTo(0,0);
				}else{
					Toast.makeText(getApplicationContext(), "No More Stories", Toast.LENGTH_SHORT).show();			}
			}
		});
		
		
		/********* action for swipe on desc area********/
		scrollView1.setOnTouchListener(new OnSwipeTouchListener() {
			
			// Swipes on the description area repeat the button logic: right acts like Previous,
			// left like Next, and vertical swipes do nothing.
			public void onSwipeTop() {
			}
			
			// Same guard and redraw as btn_previous, using the slide-in animation.
			public void onSwipeRight() {
				if(counter != 0){
					 
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
	
					/*********applying animation **********/
					filter_slide_in.setAnimationListener(new AnimationListener() {
						
						public void onAnimationStart(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							
						}
					});
					
					scrollView1.startAnimation(filter_slide_in);

					counter--;
					tv_date.setText("Week Ended " + list_date.get(counter));
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					/*********check bookmark button text according******************/
					if(list_bookmark.get(counter).equals("1")){
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier = 1;
					}else{
						
						btn_bookmark.setText("Bookmark");
						bookmark_notifier = 0;
					}
					 scrollView1.scrollTo(0,0);
				}else{
					Toast.makeText(getApplicationContext(), "No Previous Stories", Toast.LENGTH_SHORT).show();
				}

			}
			// Same bound and redraw as btn_next, using the slide-out animation.
			public void onSwipeLeft() {
				 if(counter < list_image.size() - 1){
					 
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					
					filter_slide_out.setAnimationListener(new AnimationListener() {
						
						public void onAnimationStart(Animation animation) {
						}
						public void onAnimationRepeat(Animation animation) {
						}
					public void onAnimationEnd(Animation animation) {
					
						}
					});

				scrollView1.startAnimation(filter_slide_out);
				
				counter++;
				tv_date.setText("Week Ended " + list_date.get(counter));
				tv_short_description.setText(list_short_description.get(counter));
				tv_long_description.setText(list_description.get(counter));
				imageLoader.DisplayImage(list_image.get(counter), imv);
				
				/*********check bookmark button text according******************/
				if(list_bookmark.get(counter).equals("1")){
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier = 1;
				}else{
					btn_bookmark.setText("Bookmark");
					bookmark_notifier = 0;
				}
				 scrollView1.scrollTo(0,0);
				}else{
					Toast.makeText(getApplicationContext(), "No More Stories", Toast.LENGTH_SHORT).show();			
				}

				}
			public void onSwipeBottom() {
			}
		});
		
		

	}
	
	
	/************ back button handler*******************/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Newsletter_First and finishes this screen before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Newsletter_First.class);
			startActivity(i);
			finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/************************************
	 * initializing objects.
	 ************************************/
	private void initialize() {
		// Looks up only the views of the main layout; the menu views live in the dialog and are
		// found on each menu tap.
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_short_description = (TextView) findViewById(R.id.tv_short_description);
		tv_long_description = (TextView) findViewById(R.id.tv_long_description);
		imv = (ImageView)findViewById(R.id.imv);
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		layout_button = (LinearLayout)findViewById(R.id.layout_button);
		btn_previous = (Button)findViewById(R.id.btn_previous);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_bookmark = (Button)findViewById(R.id.btn_bookmark);
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
		
	}

	
	
	/******Async to get this weeks newsletter****************************/
	public class get_this_weeks_newsletter extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Kept in a field so onPostExecute can close the same progress dialog that onPreExecute
		 * opened.
		 */
		public AlertDialog mAlertDialog;
		/**
		 * Built when the task is constructed, from Category_ID, batch_id and user_id as they are
		 * at that moment.
		 */
		String url = "http://www.newsportal.example/newsletter/AndroidNewslwtter.aspx?type=ThisWeekNews&CategoryId="+ Category_ID +"&BatchId="+batch_id+"&UserId="+user_id+"";
		HashMap<String, String> map = new HashMap<String, String>();
		/**
		 * Element names read from each POST element of the response.
		 */
		private static final String TAG_POSTS = "POST";
		private static final String TAG_DATE = "dd";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_DESCRIPTION = "Description";
		private static final String TAG_IMAGE = "ImgUrl";
		private static final String TAG_ID = "ID";
		private static final String TAG_BOOKMARK = "Bookmark";
		
		String bluff = "";
		
		/**
		 * Runs on the main thread before the download; any failure while showing the progress
		 * dialog is ignored, and loading still goes on.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(This_Weeks_Newsletter.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}
		/**
		 * Runs on the main thread after doInBackground; it closes the dialog, shows the button bar
		 * and date, and displays the first item.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				
				layout_button.setVisibility(View.VISIBLE);
				tv_date.setVisibility(View.VISIBLE);
				
				// With empty lists get(0) throws, the catch only logs it, and the bar stays
				// visible with the text views unfilled.
				tv_date.setText("Week Ended " + list_date.get(0));
				tv_short_description.setText(list_short_description.get(0));
				tv_long_description.setText(list_description.get(0));
				imageLoader.DisplayImage(list_image.get(counter), imv);
				
				/********* for marked as bookmark already **************************/
				if(list_bookmark.get(0).equals("1")){
					// An item that is already bookmarked starts with the Remove label and notifier
					// 1, so the first tap removes the bookmark.
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier = 1;
				}else{
					bookmark_notifier = 0;
				}
				
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Runs off the main thread; it downloads the XML, parses it to a DOM, and appends one row
		 * to every list for each POST element in document order.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			XMLParser parser;
			try {
				/******* get xml file ****************/
				parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					
					// All six values are read before anything is added, so a failure on one
					// element stops the loop before any list gets a partial row.
					String id = parser.getValue(e, TAG_ID).toString();
					String bookmark = parser.getValue(e, TAG_BOOKMARK).toString();
					String date = parser.getValue(e, TAG_DATE).toString();
					String short_description = parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
					String description = parser.getValue(e, TAG_DESCRIPTION).toString();
					// Every "~" in the image path is replaced with the server's base address and
					// each space is encoded as %20, so the loader gets a full, requestable URL.
					String image = parser.getValue(e, TAG_IMAGE).toString().replace("~", "http://newsportal.example/newsletter").replace(" ", "%20");
					Log.v("IMAGE", image);
					list_id.add(id);
					list_bookmark.add(bookmark);
					list_date.add(date);
					list_short_description.add(short_description);
					list_image.add(image);
					list_description.add(description);
				}
			} catch (Exception e) {
				// A Toast cannot be shown from this background thread, so the error is posted to
				// the UI thread; rows added before the failure remain in the lists.
				runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}
	}
	
	/******Async to create a bookmark for a news****************************/
	public class create_bookmark extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Closed again in onPostExecute.
		 */
		public AlertDialog mAlertDialog;
		/**
		 * NewsId comes from id_for_url, which the bookmark handler sets before constructing this
		 * task.
		 */
		String url = "http://newsportal.example/newsletter/AndroidNewslwtter.aspx?type=AddBookMark&CategoryId="+ Category_ID +"&NewsId="+id_for_url+"&UserId="+user_id+"";
	
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "response";

		/**
		 * Clears responce first so a value left over from an earlier request cannot count as
		 * success.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				responce = "";
				mAlertDialog = new ProgressDialog(This_Weeks_Newsletter.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}
		/**
		 * On a "1" response the item's saved flag, the button label and bookmark_notifier are all
		 * switched to bookmarked for the item at counter, so paging keeps them in step.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				if(responce.equals("1")){
					list_bookmark.set(counter, "1");
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier = 1;
				}else{
					Toast.makeText(getApplicationContext(), "Bookmark Error, Try again", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Sends the add request and stores the response text; if the download or parsing fails,
		 * responce stays "" and onPostExecute shows the error toast.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			XMLParser parser;
			try {
				/******* get xml file ****************/
				parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// If several POST elements come back, the last one's value is the one kept.
					responce = parser.getValue(e, TAG_RESPONCE).toString();
					
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}
	}
	
	
	/******Async to remove a bookmark ****************************/
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Closed again in onPostExecute.
		 */
		public AlertDialog mAlertDialog;
		/**
		 * Built from the same fields as create_bookmark, but with type RemoveBookMark.
		 */
		String url = "http://newsportal.example/newsletter/AndroidNewslwtter.aspx?type=RemoveBookMark&CategoryId="+ Category_ID +"&NewsId="+id_for_url+"&UserId="+user_id+"";
	
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "response";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Cleared for the same reason as in create_bookmark, since both tasks share this
				// field.
				responce = "";
				mAlertDialog = new ProgressDialog(This_Weeks_Newsletter.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// A "1" response marks the item as not bookmarked in list_bookmark, the label and
				// bookmark_notifier; any other value leaves all three unchanged.
				if(responce.equals("1")){
					list_bookmark.set(counter, "0");
					btn_bookmark.setText("Bookmark");
					bookmark_notifier =0;
				}else{
				
					Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Mirrors create_bookmark's download and parsing; on failure responce stays "".
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			XMLParser parser;
			try {
				/******* get xml file ****************/
				parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// The last POST element's response wins, as in create_bookmark.
					responce = parser.getValue(e, TAG_RESPONCE).toString();
					
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}
	}
}
