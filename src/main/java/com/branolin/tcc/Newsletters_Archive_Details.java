/*
 * Shows the newsletter stories for one category, year and month one at a time, and lets the user
 * page through them and add or remove a bookmark on each. onCreate reads login values from the
 * default shared preferences and the selection from the launching intent. It then starts
 * get_newsletter_archive_details, which fills six parallel lists from a server XML feed, and wires
 * up the menu dialog, the previous/next buttons, swipes and the bookmark button. All six lists
 * share one index, and counter is the index of the story on screen; bookmark_notifier mirrors
 * list_bookmark at counter and decides whether the bookmark button adds or removes. The bookmark
 * tasks read id_for_url, report through the shared responce field and then update list_bookmark at
 * counter.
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
import android.view.Window;
import android.view.WindowManager;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Newsletters_Archive_Details extends Activity
{	
	
	/**
	 * Filled from intent extras in onCreate and concatenated into the feed URL; the year and month
	 * name also form the date label for every story.
	 */
	String selected_year="",selected_month="",selected_month_name="",Category_ID="";
	/**
	 * counter indexes the parallel lists and is only changed by the navigation guards below, which
	 * keep it between 0 and size-1. bookmark_notifier is 1 when the shown story is bookmarked, so
	 * the bookmark button then removes instead of adding.
	 */
	int counter=0,bookmark_notifier=0;
	/**
	 * Set from list_id at counter just before a bookmark task is constructed, because each task
	 * builds its URL in a field initializer.
	 */
	String id_for_url="";
	
	/**
	 * Menu dialog buttons, reassigned every time the menu is opened because each tap builds a new
	 * Dialog.
	 */
	Button newsletters,topstories,famousprofile,questionbank,glossary,noticeboard,newbatches,schedule,announcement,contact,economydata,whoswho,planetk,logout,cat_lab_test;
	/**
	 * responce is written by a bookmark task's background thread and read in its onPostExecute;
	 * only the value "1" counts as success.
	 */
	String responce="",user_id="",first_name="";
	
	Button btn_previous,btn_next,btn_bookmark;
	TextView tv_date,tv_short_description,tv_long_description;
	ImageView imv;
	Dialog dialog;
	ScrollView scrollView1;
	LinearLayout layout_button;
	ImageButton ib_menu,ib_cross;
	
	TextView tv_user_first_name;
	
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * Kept final so the anonymous click listener can pass it to the Dialog constructor.
	 */
	final Context context=this;
	
    public ImageLoader imageLoader; 
    private Animation filter_slide_in, filter_slide_out;
    
    /**
     * The six lists are parallel: entry i in each comes from the same POST element, in feed order,
     * so they must always be appended together.
     */
    ArrayList<String> list_id=new ArrayList<String>();
	ArrayList<String> list_bookmark=new ArrayList<String>();
	ArrayList<String> list_date=new ArrayList<String>();
	ArrayList<String> list_short_description=new ArrayList<String>();
	ArrayList<String> list_description=new ArrayList<String>();
	ArrayList<String> list_image=new ArrayList<String>();
    
    /**
     * Read from preferences in onCreate; an empty user_name hides the logout row in the menu.
     */
    String batch_id="",user_name="";
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.newsletters_archive_details);
        
		// Must run right after setContentView and before any view field is used, since every
		// listener and the welcome text below rely on the views it binds.
		initialize();
		
		// Keys missing from the preferences come back as "", so a logged-out user yields empty ids
		// in the URLs.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());        
        user_name = prefs3.getString("MEM1", "");
        batch_id = prefs3.getString("MEM_BATCH_ID", "");
        user_id = prefs3.getString("MEM3", "");
        first_name= prefs3.getString("MEM_FIRST_NAME", "");
        
        Category_ID=getIntent().getStringExtra("Category_ID");
        selected_year=getIntent().getStringExtra("selected_year");
        selected_month=getIntent().getStringExtra("selected_month");
        selected_month_name=getIntent().getStringExtra("selected_month_name");
        
        Log.v("batch_id", batch_id);
        Log.v("Category_ID", Category_ID);
        Log.v("selected_year", selected_year);
        Log.v("selected_month", selected_month);
        
		// The task is started before imageLoader is assigned; this still works because
		// onPostExecute is posted to the main thread and cannot run until onCreate returns.
		new get_newsletter_archive_details().execute();
		 // The welcome line appears only when a first name is stored; the name is inserted into
		 // the HTML string as it stands.
		 if(!first_name.equals("")){
         	 tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
         }
        
        imageLoader = new ImageLoader(getApplicationContext());
        
        // Each tap on the menu button builds a fresh dialog from nevigation_dialog and wires all
        // its buttons before showing it.
        ib_menu.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				//vibration start
				 Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
		         startService(intentVibrate);
	         //vibration end
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
				// The window animation style is set on the dialog's window attributes before the
				// content is set.
				wmlp.windowAnimations = R.style.MyAnimation_Window; //set the animation
				dialog.setContentView(R.layout.nevigation_dialog);
			economydata = (Button) dialog.findViewById(R.id.economydata);
		    whoswho = (Button) dialog.findViewById(R.id.whoswho);
		    logout = (Button) dialog.findViewById(R.id.logout);
		    planetk = (Button) dialog.findViewById(R.id.planetk);
		
			economydata = (Button) dialog.findViewById(R.id.economydata);
			whoswho = (Button) dialog.findViewById(R.id.whoswho);
			logout = (Button) dialog.findViewById(R.id.logout);
			ib_cross =(ImageButton) dialog.findViewById(R.id.ib_cross) ;
			logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
			logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);
			// When MEM1 is empty (not logged in), both the logout row and its divider line are
			// removed from the layout.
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
			
			    // Each test entry below starts its screen with FLAG_ACTIVITY_CLEAR_TOP and then
			    // finishes this activity, so back does not return here.
			    Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
					btn_readingtest.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					Intent in =new Intent(getApplicationContext() , Reading_Test_Main.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);	
					finish();	
				}		
				});
				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						Intent in =new Intent(getApplicationContext() , Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);	
						finish();	
					}		
				});				
				
				Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						Intent in =new Intent(getApplicationContext() , Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);	
						finish();	
					}		
				});		
				
				Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						Intent in =new Intent(getApplicationContext() , Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);	
						finish();	
					}		
				});	
				
				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						Intent in =new Intent(getApplicationContext() , Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);	
						finish();	
					}		
				});		
				
			cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
			cat_lab_test.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent in = new Intent( getApplicationContext(),Menu_Test_Platform.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			contact.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Contact opens only when NetUtils reports a connection; otherwise
					// NetUtils.showNoInternet is called and the dialog stays open.
					if ( NetUtils.isNetworkConnected(Newsletters_Archive_Details.this)  )	
					{
						Intent in = new Intent( getApplicationContext(),Contact.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
					else
					{
						NetUtils.showNoInternet(Newsletters_Archive_Details.this);
					}
				}
			});
			
			// These three entries start their screens without CLEAR_TOP but still finish this
			// activity.
			planetk.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent in = new Intent( getApplicationContext(),Tcc_Menu.class);
                    startActivity(in);  
                    finish();
				}
			});
			economydata.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent in = new Intent( getApplicationContext(),Category_Menu.class);
                    startActivity(in);
                    finish();
				}
			});
			
			whoswho.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent in = new Intent( getApplicationContext(),Who_Category_Menu.class);
                    startActivity(in);
                    finish();
				}
			});
			logout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logout blanks all five stored login keys, including MEM2 which this screen
					// never reads; commit writes synchronously, so the values are cleared before
					// Tcc_Menu starts.
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Newsletters_Archive_Details.this);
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
                    // The dialog is dismissed here because the activity is finishing and the
                    // dialog window should not outlive it.
                    dialog.dismiss();
				}
			});
		
			// The cross only closes the menu; it starts VibrateService as the menu button does.
			ib_cross.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					//vibration start
					 Intent intentVibrate2 = new Intent(getApplicationContext(),VibrateService.class);
			            startService(intentVibrate2);
			         //vibration end
				dialog.dismiss();
				}
				});
			newsletters.setOnClickListener( new View.OnClickListener() 
			{
					@Override
					public void onClick(View v) 
					{	
						Intent in =new Intent(getApplicationContext() , Newsletter_First.class);
						startActivity(in);	
						finish();	
					}		
			});
			glossary.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Glossary_First.class);
					startActivity(in);	
					finish();	
				}		
			});
			topstories.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Topstories_First.class);
					startActivity(in);	
					finish();	
				}		
			});
			questionbank.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Question_Bank_First.class);
					startActivity(in);	
					finish();	
				}		
			});
			famousprofile.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Famous_Profile_First.class);
					startActivity(in);	
					finish();	
				}		
			});
			noticeboard.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Notice_Board_Menu.class);
					startActivity(in);	
					finish();	
				}		
			});
			newbatches.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Notice_Board_New_Batches_First.class);
					startActivity(in);	
					finish();	
				}		
			});
			schedule.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Notice_Board_Schedule_First.class);
					startActivity(in);	
					finish();	
				}		
			});
			announcement.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					Intent in =new Intent(getApplicationContext() , Notice_Board_Announcement_First_ViewAll.class);
					startActivity(in);	
					finish();	
				}		
			});
			
			
			// Shown only after every listener is attached, so no button can be tapped while
			// unwired.
			dialog.show();
			}
		});
        
        // Both animations are loaded once and reused for every page change; the listeners set on
        // them later have empty callbacks.
        filter_slide_in = AnimationUtils.loadAnimation(this,R.anim.filter_slide_in);
    	filter_slide_out = AnimationUtils.loadAnimation(this,R.anim.filter_slide_out);
    	
    	 btn_bookmark.setOnClickListener(new View.OnClickListener()
         {
			@Override
			public void onClick(View v) 
			{
				// Does nothing until the feed has loaded at least one story, which also protects
				// the list_id.get below.
				if(list_id.isEmpty())
					return;
				// Must be set before new create_bookmark() or new remove_bookmark(), since their
				// URL field reads id_for_url at construction.
				id_for_url=list_id.get(counter);

				// bookmark_notifier picks the action: 0 sends AddBookMark, 1 sends RemoveBookMark;
				// either way nothing is sent without a connection.
				if(bookmark_notifier==0)
				{
					if ( NetUtils.isNetworkConnected(Newsletters_Archive_Details.this)  )
					{
						new create_bookmark().execute();
					}
					else
					{
						NetUtils.showNoInternet(Newsletters_Archive_Details.this);
					}
				}
				else
				{
					if ( NetUtils.isNetworkConnected(Newsletters_Archive_Details.this)  )
					{
						new remove_bookmark().execute();
					}
					else
					{
						NetUtils.showNoInternet(Newsletters_Archive_Details.this);
					}
				}
			}
         });
    	 
    	 btn_previous.setOnClickListener(new View.OnClickListener()
         {
			@Override
			public void onClick(View v)
			{
				// Going back is blocked at the first story; e.g. counter 2 becomes 1 and story 1
				// is shown, while counter 0 only shows a toast.
				if(counter!=0)
				{
					//vibration start
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					//vibration end
					filter_slide_in.setAnimationListener( new AnimationListener() 
					{
						public void onAnimationStart(Animation animation) {}
						public void onAnimationRepeat(Animation animation) {}
						public void onAnimationEnd(Animation animation)
						{
						}
					});
					
					// The slide animation starts on the scroll view while the text and image
					// beneath it are swapped to the new index.
					scrollView1.startAnimation(filter_slide_in);
					counter--;
					tv_date.setText(selected_year+", "+selected_month_name);
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					// Only the exact string "1" counts as bookmarked; any other value, including
					// an empty one, shows the add label and sets notifier 0.
					if(list_bookmark.get(counter).equals("1"))
					{
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier=1;
					}
					else
					{
						btn_bookmark.setText("Bookmark");
						bookmark_notifier=0;
					}
					// Returns to the top so a long story is not shown from the previous story's
					// scroll position.
					scrollView1.scrollTo(0, 0);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Previous Stories",Toast.LENGTH_SHORT).show();
				}	
			}
         });
    	 
    	 btn_next.setOnClickListener(new View.OnClickListener()
         {
			@Override
			public void onClick(View v)
			{
				// With three stories counter can reach at most 2; at 2 the guard fails and a toast
				// appears. With an empty list size-1 is -1, so 0 < -1 is false and the list is
				// never read.
				if(counter < (list_image.size()-1))
				{
					//vibration start
					Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
					startService(intentVibrate);
					//vibration end
					filter_slide_out.setAnimationListener( new AnimationListener() 
					{
						public void onAnimationStart(Animation animation) {}
						public void onAnimationRepeat(Animation animation) {}
						public void onAnimationEnd(Animation animation) { }
					});
					
					// Next uses the slide-out animation and previous the slide-in one, so the
					// direction matches the way the user moved.
					scrollView1.startAnimation(filter_slide_out);
					counter++;
					tv_date.setText(selected_year+", "+selected_month_name);
					tv_short_description.setText(list_short_description.get(counter));
					tv_long_description.setText(list_description.get(counter));
					imageLoader.DisplayImage(list_image.get(counter), imv);
					if(list_bookmark.get(counter).equals("1"))
					{
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier=1;
					}
					else
					{
						btn_bookmark.setText("Bookmark");
						bookmark_notifier=0;
					}
					scrollView1.scrollTo(0, 0);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No More Stories",Toast.LENGTH_SHORT).show();
				}
			}	
         });
    	 
         // Swiping repeats the button logic: a right swipe acts as previous, a left swipe as next,
         // and vertical swipes are ignored so normal scrolling is left alone.
         scrollView1.setOnTouchListener(new OnSwipeTouchListener()
         {
				@Override
				public void onSwipeTop()
				{}

				@Override
				public void onSwipeRight()
				{
					if(counter!=0)
					{
						//vibration start
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						//vibration end
						filter_slide_in.setAnimationListener( new AnimationListener() 
						{
							public void onAnimationStart(Animation animation) {}
							public void onAnimationRepeat(Animation animation) {}
							public void onAnimationEnd(Animation animation)
							{
							}
						});
						
						scrollView1.startAnimation(filter_slide_in);
						counter--;
						tv_date.setText(selected_year+", "+selected_month_name);
						tv_short_description.setText(list_short_description.get(counter));
						tv_long_description.setText(list_description.get(counter));
						imageLoader.DisplayImage(list_image.get(counter), imv);
						if(list_bookmark.get(counter).equals("1"))
						{
							btn_bookmark.setText("Remove Bookmark");
							bookmark_notifier=1;
						}
						else
						{
							btn_bookmark.setText("Bookmark");
							bookmark_notifier=0;
						}
						scrollView1.scrollTo(0, 0);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No Previous Stories",Toast.LENGTH_SHORT).show();
					}	
				}

				@Override
				public void onSwipeLeft()
				{
					// Same upper bound as the next button, so a swipe never moves counter past the
					// last loaded story.
					if(counter < (list_image.size()-1))
					{
						//vibration start
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						//vibration end
						filter_slide_out.setAnimationListener( new AnimationListener() 
						{
							public void onAnimationStart(Animation animation) {}
							public void onAnimationRepeat(Animation animation) {}
							public void onAnimationEnd(Animation animation) { }
						});
						
						scrollView1.startAnimation(filter_slide_out);
						counter++;
						tv_date.setText(selected_year+", "+selected_month_name);
						tv_short_description.setText(list_short_description.get(counter));
						tv_long_description.setText(list_description.get(counter));
						imageLoader.DisplayImage(list_image.get(counter), imv);
						if(list_bookmark.get(counter).equals("1"))
						{
							btn_bookmark.setText("Remove Bookmark");
							bookmark_notifier=1;
						}
						else
						{
							btn_bookmark.setText("Bookmark");
							bookmark_notifier=0;
						}
						scrollView1.scrollTo(0, 0);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No More Stories",Toast.LENGTH_SHORT).show();
					}	
				}

				@Override
				public void onSwipeBottom() {	
					
				}
			});	
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) 
	{
		// Back reopens Newsletters_Archive with the same Category_ID so that screen can show the
		// category's archive again, and this activity is finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{	
			Intent i = new Intent(getApplicationContext(),Newsletters_Archive.class);
			i.putExtra("Category_ID", Category_ID);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Binds the layout's views to fields; it depends on setContentView having run first.
	 */
	private void initialize()
	{		
		tv_date = (TextView)findViewById(R.id.tv_date);
		tv_short_description = (TextView)findViewById(R.id.tv_short_description);
		tv_long_description = (TextView)findViewById(R.id.tv_long_description);
		imv = (ImageView)findViewById(R.id.imv);
		scrollView1 = (ScrollView)findViewById(R.id.scrollView1);
		layout_button= (LinearLayout)findViewById(R.id.layout_button);
		btn_previous = (Button)findViewById(R.id.btn_previous);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_bookmark = (Button)findViewById(R.id.btn_bookmark);
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
	}
	
	/**
	 * Loads the month's stories: onPreExecute shows a progress dialog, doInBackground fetches and
	 * parses the feed into the parallel lists, and onPostExecute shows the first story.
	 */
	public class get_newsletter_archive_details extends AsyncTask<Void, Void, Void>
	{	
		/**
		 * Element names read from each POST element of the feed; the TAG_DATE value is stored in
		 * list_date.
		 */
		private static final String TAG_POSTS = "POST";
		private static final String TAG_ID = "ID";
		private static final String TAG_BOOKMARK = "Bookmark";	
		private static final String TAG_DATE = "dd";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_DESCRIPTION = "Description";
		private static final String TAG_IMAGE = "ImgUrl";
		
		/**
		 * Built when the task object is created, from the activity's field values at that moment,
		 * which are concatenated into the query as they stand.
		 */
		String url="http://www.newsportal.example/newsletter/AndroidNewslwtter.aspx?type=ArchiveNews&CategoryId="+Category_ID+"&BatchId="+batch_id+"&Year="+selected_year+"&Month="+selected_month+"&UserId="+user_id;
		HashMap<String, String> map = new HashMap<String, String>();
		
		String bluff="";
		public AlertDialog mAlertDialog;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try 
			{	
				// setCancelable(true) lets back close the dialog, but it does not stop the task,
				// which still fills the lists and runs onPostExecute.
				mAlertDialog = new ProgressDialog(Newsletters_Archive_Details.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
				
			} 
			catch (Exception e) 
			{
				

			}
		}		
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{	
				// The dialog is dismissed first, so it is closed even when the code below throws
				// on an empty result.
				if (mAlertDialog.isShowing()) 
				{
					mAlertDialog.dismiss();
				}
				// The button row and date label become visible only here, after loading finishes.
				layout_button.setVisibility(View.VISIBLE);
				tv_date.setVisibility(View.VISIBLE);
				tv_date.setText(selected_year+", "+selected_month_name);
				// With no POST elements, get(0) throws IndexOutOfBoundsException; it is caught and
				// logged, leaving the buttons visible and the story fields empty.
				tv_short_description.setText(list_short_description.get(0));	

				tv_long_description.setText(list_description.get(0));
				imageLoader.DisplayImage(list_image.get(counter), imv);
				// The else branch leaves the button's text from the layout as it is and only
				// resets the notifier.
				if(list_bookmark.get(0).equals("1"))
					{
						btn_bookmark.setText("Remove Bookmark");
						bookmark_notifier=1;
					}
					else
					{
						bookmark_notifier=0;
					}
				
			}
			catch(Exception e) 
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}	
		
		@Override
		protected Void doInBackground(Void... params)
		{			
			try 
			{	
				// Each POST element yields six values; getValue must succeed for all of them
				// before anything is added, so an element that throws part way is not added to any
				// list.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element					
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);		
				
				for (int i = 0; i < nl.getLength(); i++) 
				{	
					String id = "",bookmark="",date="",short_description="",description="",image="";
						
					 Element e = (Element) nl.item(i);
						id = parser.getValue(e, TAG_ID).toString();
						bookmark = parser.getValue(e, TAG_BOOKMARK).toString();
						date = parser.getValue(e, TAG_DATE).toString();
						short_description = parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();					
						description = parser.getValue(e, TAG_DESCRIPTION).toString();
						
						image = parser.getValue(e, TAG_IMAGE).toString();
						
						// Every "~" is replaced by the site's newsletter base path and every space
						// becomes %20; e.g. "~/img/a b.jpg" becomes that base path followed by
						// "/img/a%20b.jpg".
						image=image.replace("~", "http://newsportal.example/newsletter");			
						image=image.replace(" ", "%20");
						
						Log.v("IMAGE", image);
						
					    
					   // All six adds happen together at the end of each iteration, which keeps
					   // index i aligned across the lists.
					   list_id.add(id);
					   list_bookmark.add(bookmark);
					   list_date.add(date);
					   list_short_description.add(short_description);
					   list_image.add(image);
					   list_description.add(description);				   
				}				
			} 
			catch (Exception ex) 
			{
				// Toast must be shown on the main thread, so the message is posted with
				// runOnUiThread; any stories added before the failure stay in the lists and are
				// still displayed.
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
	
	/**
	 * Adds the current story to the user's bookmarks on the server and, on success, marks it
	 * bookmarked locally.
	 */
	public class create_bookmark extends AsyncTask<Void, Void, Void>
	{	
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "response";
		
		/**
		 * Reads id_for_url at construction, which the bookmark click handler sets just beforehand.
		 */
		String url="http://newsportal.example/newsletter/AndroidNewslwtter.aspx?type=AddBookMark&CategoryId="+Category_ID+"&NewsId="+id_for_url+"&UserId="+user_id;		
		
		public AlertDialog mAlertDialog;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try 
			{	
				mAlertDialog = new ProgressDialog(Newsletters_Archive_Details.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark...");
				// responce is cleared before each request so a "1" left over from an earlier call
				// cannot be read as success.
				responce="";
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
				
			} 
			catch (Exception e) 
			{
				

			}
		}		
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try 
			{	
				if (mAlertDialog.isShowing()) 
				{
					mAlertDialog.dismiss();
				}
				
				// Only the value "1" counts as success; it updates list_bookmark at counter so
				// later navigation back to this story shows the right label.
				if(responce.equals("1"))
				{
					list_bookmark.set(counter, "1");
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier=1;
				}
				else
				{	
					Toast.makeText(getApplicationContext(), "Bookmark Error, Try again",Toast.LENGTH_SHORT).show();
				}				
			} 
			catch (Exception e) 
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}	
		
		@Override
		protected Void doInBackground(Void... params)
		{			
			try 
			{	
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element					
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);		
				
				for (int i = 0; i < nl.getLength(); i++) 
				{		
					 Element e = (Element) nl.item(i);
						// If several POST elements come back, the last response wins; if none,
						// responce stays "" and the error toast is shown.
						responce = parser.getValue(e, TAG_RESPONCE).toString();					
				}			
			} 
			catch (Exception ex) 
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
	
	/**
	 * Removes the current story's bookmark on the server and, on success, marks it not bookmarked
	 * locally; it has the same structure as create_bookmark.
	 */
	public class remove_bookmark extends AsyncTask<Void, Void, Void>
	{	
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "response";
		
		/**
		 * Same URL shape as create_bookmark but with type RemoveBookMark; the id is read at
		 * construction.
		 */
		String url="http://newsportal.example/newsletter/AndroidNewslwtter.aspx?type=RemoveBookMark&CategoryId="+Category_ID+"&NewsId="+id_for_url+"&UserId="+user_id;		
		
		public AlertDialog mAlertDialog;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			try 
			{	
				mAlertDialog = new ProgressDialog(Newsletters_Archive_Details.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				// Cleared before the request for the same reason as in create_bookmark, since both
				// tasks share this one field.
				responce="";
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
				
			} 
			catch (Exception e) 
			{
				

			}
		}		
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try 
			{	
				if (mAlertDialog.isShowing()) 
				{
					mAlertDialog.dismiss();
				}
				
				// On "1" the local flag becomes "0", so previous and next will show the add label
				// for this story.
				if(responce.equals("1"))
				{
					list_bookmark.set(counter, "0");
					btn_bookmark.setText("Bookmark");
					bookmark_notifier=0;
				}
				else
				{	
					// Any other response leaves the bookmark state and the button label unchanged.
					Toast.makeText(getApplicationContext(), "Already Bookmarked",Toast.LENGTH_SHORT).show();
				}				
			} 
			catch (Exception e) 
			{
				Log.v("Error in onprogress :", e.toString());
			}
		}	
		
		@Override
		protected Void doInBackground(Void... params)
		{			
			try 
			{	
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element					
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);		
				
				for (int i = 0; i < nl.getLength(); i++) 
				{		
					 Element e = (Element) nl.item(i);
						// As in create_bookmark, the last POST element's response value is the one
						// that decides the outcome.
						responce = parser.getValue(e, TAG_RESPONCE).toString();					
				}			
			} 
			catch (Exception ex) 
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
}
