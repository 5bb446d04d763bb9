/*
 * Fetches a week's list of profile stories from a server, shows them one at a time, and lets the
 * user page through them and bookmark the current one. onCreate reads the saved login values and
 * starts get_this_weeks_newsletter, which fills six parallel lists. Buttons and swipes then move
 * counter and redraw the views from those lists. create_bookmark and remove_bookmark send the
 * current story id and the user id, read one Response value into the shared responce field, and on
 * "1" update list_bookmark, the button label and bookmark_notifier. A menu dialog opens other
 * screens and can clear the stored login.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Famous_Profile_Thisweeksprofile extends Activity {
	String batch_id = "";
	String user_name = "";
	TextView tv_date, tv_short_description, tv_long_description,tv_user_first_name;

	LinearLayout layout_button;

	ScrollView scrollView1;
	Button btn_next, btn_bookmark, btn_previous;
	ImageView imv;
	ImageButton ib_menu;
	float x1, x2, y1, y2;
	/**
	 * Index of the story on screen in every list_ array. It stays within 0..size-1 because next
	 * and previous check bounds before changing it, and the bookmark tasks write their result back
	 * at this index.
	 */
	int counter=0;
	private Animation filter_slide_out;
	private Animation filter_slide_in;




	String Category_ID = "";
	/**
	 * Result of the last bookmark request. doInBackground writes it and onPostExecute reads it;
	 * each bookmark task resets it to empty in onPreExecute so a reply from an earlier request is
	 * never taken as "1".
	 */
	String responce="";
	String user_id="";
	/**
	 * Story id for the next bookmark request. It must be set before the task object is created,
	 * because the task builds its URL from it in a field initializer.
	 */
	String id_for_url="";
	String first_name="";

	final Context context = this;
	Dialog dialog;

	/**
	 * 1 when the story at counter is bookmarked, 0 otherwise. It is kept in step with
	 * list_bookmark.get(counter) and chooses which bookmark task the button starts.
	 */
	int bookmark_notifier=0;

	/**
	 * Parallel lists: entry i of each comes from the same POST element, because doInBackground
	 * appends one value to all six per element. In list_bookmark, "1" means bookmarked.
	 */
	ArrayList<String> list_id = new ArrayList<String>();
	ArrayList<String> list_bookmark = new ArrayList<String>();
	ArrayList<String> list_date = new ArrayList<String>();
	ArrayList<String> list_short_description = new ArrayList<String>();
	ArrayList<String> list_description = new ArrayList<String>();
	ArrayList<String> list_image = new ArrayList<String>();

	Button planetk,economydata,whoswho,logout,newsletters,glossary,topstories,famousprofile,
	contact,announcement,newbatches,schedule,noticeboard,questionbank,cat_lab_test;


	ImageButton ib_cross;
	LinearLayout logout_layout,logout_layout_line;
	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_weeks_newsletter);
		// Must follow setContentView, since the view lookups in initialize search the inflated
		// layout.
		initialize();

		//reading the saved login data
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Missing keys come back as empty strings. A signed-out user therefore has an empty
		// user_name, which later hides the logout row, and an empty user_id, which is sent as an
		// empty UserId.
		user_name = sp.getString("MEM1","");
		batch_id = sp.getString("MEM_BATCH_ID","");
		user_id=sp.getString("MEM3", "");
		first_name=sp.getString("MEM_FIRST_NAME", "");

		//checking internet
		if (NetUtils.isNetworkConnected(this)) {
			// Starts only when a network is available. Otherwise the lists stay empty, and the
			// navigation and bookmark handlers below take their empty-list branches.
			new get_this_weeks_newsletter().execute();
		}
		else{
			NetUtils.showNoInternet(this);
		}

		filter_slide_in = AnimationUtils.loadAnimation(this, R.anim.filter_slide_in);
		filter_slide_out = AnimationUtils.loadAnimation(this, R.anim.filter_slide_out);

		// The greeting is shown only when a first name is stored; the name is inserted into the
		// HTML markup as is.
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}

		// Created after the fetch has started, but the fetch's onPostExecute runs later on the
		// main thread, after onCreate returns, so the loader exists by the time it is used.
		imageLoader = new ImageLoader(getApplicationContext());

		// Each tap builds a fresh navigation dialog and rebinds its buttons, so the Button fields
		// always refer to the most recent dialog.
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);				
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk=(Button)dialog.findViewById(R.id.planetk);
				economydata=(Button)dialog.findViewById(R.id.economydata);
				whoswho=(Button)dialog.findViewById(R.id.whoswho);
				logout=(Button)dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);

				// No stored user name means nobody is signed in, so the logout entry and its
				// divider line are removed from the layout.
				if(user_name.length()<=0){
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

				Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Reading_Test_Main.class);
						// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target
						// forward and closes the activities above it; finish() then closes this
						// screen as well.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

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


				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//checking internet
						if (NetUtils.isNetworkConnected(Famous_Profile_Thisweeksprofile.this)) {
							Intent in=new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Famous_Profile_Thisweeksprofile.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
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
						// Blanks the login values onCreate reads, plus MEM2. commit writes them
						// synchronously, so the main menu opened next already sees the user as
						// signed out.
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Famous_Profile_Thisweeksprofile.this);
						Editor e = sp.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM3", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate);						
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


				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(),Glossary_First.class);
						startActivity(in);
						finish();
					}
				});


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


				dialog.show();
			}

		});



		btn_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing was loaded, so there is no story id to send; without this check
				// list_id.get(counter) would throw on the empty list.
				if(list_id.isEmpty()){
					return;
				}
				// Set before the task is created below, because the task captures it in its URL at
				// construction.
				id_for_url=list_id.get(counter);	
				Log.v("hhh", id_for_url);
				// bookmark_notifier picks the action: 0 adds a bookmark and 1 removes it, matching
				// the label the button currently shows.
				if(bookmark_notifier==0){
					//checking internet
					if (NetUtils.isNetworkConnected(Famous_Profile_Thisweeksprofile.this)) {
						new create_bookmark().execute();
					}
					else{
						NetUtils.showNoInternet(Famous_Profile_Thisweeksprofile.this);
					}
				}
				else{
					//checking internet
					if (NetUtils.isNetworkConnected(Famous_Profile_Thisweeksprofile.this)) {
						new remove_bookmark().execute();
					}
					else{
						NetUtils.showNoInternet(Famous_Profile_Thisweeksprofile.this);
					}
				}

			}
		});

		btn_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 is the first story, so there is nothing before it. This check also
				// covers an empty list, where counter stays 0.
				if(counter!=0){
					Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate);					
					// The listener does nothing, so the views below are refilled immediately
					// rather than when the animation ends.
					filter_slide_in.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {

						}
					});
					scrollView1.startAnimation(filter_slide_in);
					counter--;
					tv_date.setText("Week Ended "+list_date.get(counter));
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					// The label and bookmark_notifier are reset from the new story's flag, so the
					// next bookmark tap performs the matching action.
					if(list_bookmark.get(counter).equals("1")){
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier=1;		
					}
					else{
						btn_bookmark.setText("Bookmark");
						bookmark_notifier=0;
					}
					// Jumps back to the top so the new story isn't shown at the previous one's
					// scroll position.
					scrollView1.scrollTo(0, 0);
				}
				else{
					Toast.makeText(getApplicationContext(), "No Previous Stories", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With 3 stories the last index is 2, so moving forward is allowed only from 0 or
				// 1. With none, size()-1 is -1 and 0 < -1 is false, so the toast shows instead of
				// an out-of-range get.
				if(counter<list_image.size()-1){
					Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate);					
					filter_slide_out.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {

						}
					});
					scrollView1.startAnimation(filter_slide_out);
					counter++;
					tv_date.setText("Week Ended "+list_date.get(counter));
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					if(list_bookmark.get(counter).equals("1")){
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier=1;		
					}
					else{
						btn_bookmark.setText("Bookmark");
						bookmark_notifier=0;
					}
					scrollView1.scrollTo(0, 0);
				}
				else{
					Toast.makeText(getApplicationContext(), "No More Stories", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Swipes repeat the buttons: a right swipe steps back with the slide-in animation like
		// btn_previous, and a left swipe steps forward with slide-out like btn_next. Vertical
		// swipes do nothing.
		scrollView1.setOnTouchListener(new OnSwipeTouchListener() {

			public void onSwipeTop() {

			}

			// Same steps and bounds as btn_previous: counter is decremented only when it is above
			// 0.
			public void onSwipeRight() {
				if(counter!=0){
					Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate);					
					filter_slide_in.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {

						}
					});
					scrollView1.startAnimation(filter_slide_in);
					counter--;
					tv_date.setText("Week Ended "+list_date.get(counter));
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					if(list_bookmark.get(counter).equals("1")){
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier=1;		
					}
					else{
						btn_bookmark.setText("Bookmark");
						bookmark_notifier=0;
					}
					scrollView1.scrollTo(0, 0);
				}
				else{
					Toast.makeText(getApplicationContext(), "No Previous Stories", Toast.LENGTH_SHORT).show();
				}
			}

			// Same steps and bounds as btn_next: counter is incremented only while it is below the
			// last index.
			public void onSwipeLeft() {
				if(counter<list_image.size()-1){
					Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
					startService(intentVibrate);					
					filter_slide_out.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation arg0) {

						}

						@Override
						public void onAnimationRepeat(Animation arg0) {

						}

						@Override
						public void onAnimationEnd(Animation arg0) {

						}
					});
					scrollView1.startAnimation(filter_slide_out);
					counter++;
					tv_date.setText("Week Ended "+list_date.get(counter));
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					if(list_bookmark.get(counter).equals("1")){
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier=1;		
					}
					else{
						btn_bookmark.setText("Bookmark");
						bookmark_notifier=0;
					}
					scrollView1.scrollTo(0, 0);
				}
				else{
					Toast.makeText(getApplicationContext(), "No More Stories", Toast.LENGTH_SHORT).show();
				}
			}

			public void onSwipeBottom() {

			}

		});	

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back always opens Famous_Profile_First and closes this screen; the call still falls
		// through to the default key handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i=new Intent(getApplicationContext(),Famous_Profile_First.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize(){
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_short_description = (TextView) findViewById(R.id.tv_short_description);
		tv_long_description = (TextView) findViewById(R.id.tv_long_description);
		imv = (ImageView) findViewById(R.id.imv);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		layout_button = (LinearLayout) findViewById(R.id.layout_button);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_bookmark = (Button) findViewById(R.id.btn_bookmark);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
	}

	/**
	 * Encodes a query value as UTF-8 form data and turns null into an empty string; for example "a
	 * b&c" becomes "a+b%26c". UTF-8 is always available, so the checked exception is rethrown
	 * unchecked rather than handled.
	 */
	private static String encodeParam(String value){
		try{
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		}
		catch(UnsupportedEncodingException e){
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Adds a bookmark for id_for_url and user_id. The URL is fixed when the task object is
	 * created, so later changes to id_for_url do not affect a task that already exists.
	 */
	public class create_bookmark extends AsyncTask<Void, Void, Void> {
		// url to fetch rows
		String url = "http://famous-profiles.example/famousprofile/AndroidFamousFrofile.aspx?type=AddBookMark&storyId="+encodeParam(id_for_url)+"&UserId="+encodeParam(user_id);

		// XML node keys
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "Response";

		public AlertDialog mAlertDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			try{
				// Cleared before each request so onPostExecute sees "1" only if this request
				// returned it.
				responce="";
				mAlertDialog = new ProgressDialog(Famous_Profile_Thisweeksprofile.this);
				// The dialog can be closed with back but not by touching outside it. Closing it
				// does not cancel the request, and onPostExecute still applies the result.
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e){

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if(mAlertDialog.isShowing()){
					mAlertDialog.dismiss();
				}
				// Only a Response of exactly "1" counts as success. The flag is then stored at
				// counter, so paging away and back keeps the "Remove Bookmark" label.
				if(responce.equals("1")){
					list_bookmark.set(counter, "1");
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier=1;	
				}
				else{
					Toast.makeText(getApplicationContext(), "Bookmark Error, Try again", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e){
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				// If several POST elements arrive, each overwrites responce, so the last one's
				// Response decides the outcome.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all item nodes <POST>
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					responce=parser.getValue(e, TAG_RESPONCE).toString();					
				}
			}
			catch(Exception e){
				// Any exception here, including a parse failure, shows the toast on the main
				// thread. responce keeps its last value, which is empty if nothing was read, so
				// onPostExecute then takes its failure branch.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	/**
	 * Counterpart of create_bookmark with type RemoveBookMark. It uses the same URL capture, the
	 * same reset of responce and the same "1" check, and on success it stores "0" at counter.
	 */
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {
		// url to fetch rows
		String url = "http://famous-profiles.example/famousprofile/AndroidFamousFrofile.aspx?type=RemoveBookMark&storyId="+encodeParam(id_for_url)+"&UserId="+encodeParam(user_id);

		// XML node keys
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "Response";

		public AlertDialog mAlertDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			try{
				responce="";
				mAlertDialog = new ProgressDialog(Famous_Profile_Thisweeksprofile.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e){

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if(mAlertDialog.isShowing()){
					mAlertDialog.dismiss();
				}
				// On success, the stored flag and bookmark_notifier go back to 0, so the next tap
				// on the button adds the bookmark again.
				if(responce.equals("1")){
					list_bookmark.set(counter, "0");
					btn_bookmark.setText("Bookmark");		
					bookmark_notifier=0;
				}
				else{
					Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception e){
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all item nodes <POST>
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					responce=parser.getValue(e, TAG_RESPONCE).toString();					
				}
			}
			catch(Exception e){
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	/**
	 * Loads this week's stories for user_id in one request and fills the six parallel lists, then
	 * shows the first story.
	 */
	public class get_this_weeks_newsletter extends AsyncTask<Void, Void, Void> {
		// url to fetch rows
		String url = "http://famous-profiles.example/famousprofile/AndroidFamousFrofile.aspx?type=ThisWeek&UserId="+encodeParam(user_id);

		// XML node keys
		private static final String TAG_POSTS = "POST";
		private static final String TAG_BOOKMARK = "Bookmark";
		private static final String TAG_ID = "ID";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_DESCRIPTION = "TopStoryDescription";
		private static final String TAG_DATE = "date";
		private static final String TAG_IMAGE = "ImageDisplay";

		public AlertDialog mAlertDialog;

		HashMap<String, String> map = new HashMap<String, String>();
		String bluff="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); 
			try{
				mAlertDialog = new ProgressDialog(Famous_Profile_Thisweeksprofile.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}
			catch(Exception e){

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if(mAlertDialog.isShowing()){
					mAlertDialog.dismiss();
				}
				// The button bar and date appear only once a result has arrived. If no story came
				// back, list_date.get(0) throws and the catch logs it, so the views after that
				// point keep their previous contents.
				layout_button.setVisibility(View.VISIBLE);
				tv_date.setVisibility(View.VISIBLE);
				tv_date.setText("Week Ended "+list_date.get(0));
				tv_short_description.setText(list_short_description.get(0));
				tv_long_description.setText(list_description.get(0));
				// counter is still 0 here, because no handler can move it while the lists are
				// empty, so this shows the first story's image.
				imageLoader.DisplayImage(list_image.get(counter), imv);
				
				// Only the "1" case changes the label. Otherwise the button keeps its current text
				// and bookmark_notifier is set to 0.
				if(list_bookmark.get(0).equals("1")){
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier=1;		
				}
				else{
					bookmark_notifier=0;
				}
			}
			catch(Exception e){
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all item nodes <POST>
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					String id=parser.getValue(e, TAG_ID).toString();
					String bookmark= parser.getValue(e, TAG_BOOKMARK).toString();
					String date= parser.getValue(e, TAG_DATE).toString();
					String short_description= parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
					String description= parser.getValue(e, TAG_DESCRIPTION).toString();
					String image= parser.getValue(e, TAG_IMAGE).toString();
					// The image name is joined to the server's image folder, and spaces become
					// %20; for example "my pic.jpg" ends up as "my%20pic.jpg". Other characters
					// are left unchanged.
					image="http://famous-profiles.example/famousprofile/Admin/Image/"+image;
					image=image.replace(" ", "%20");
					Log.v("IMAGE",image);
					// All six lists are appended together after every value has been read. If a
					// getValue above throws, the loop stops before this element is added, so the
					// lists always have the same length.
					list_id.add(id);
					list_bookmark.add(bookmark);
					list_date.add(date);
					list_short_description.add(short_description);
					list_image.add(image);
					list_description.add(description);
				}
			}
			catch(Exception e){
				// On failure, the lists keep only the stories added before the exception, and
				// onPostExecute shows whatever they hold.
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
