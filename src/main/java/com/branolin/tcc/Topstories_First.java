/*
 * Shows the top-stories landing screen and routes the user from it to the other parts of the app.
 * onCreate reads the logged-in member's name and batch id from the default shared preferences,
 * then wires up a navigation menu dialog, a search bar toggle and three tiles: this week's
 * stories, the archive and bookmarks. For the archive by time period, two background tasks run in
 * sequence. get_category_year fills menuItems from server XML and opens dialog2 with a year
 * spinner. Picking a year starts get_category_month, which fills the parallel month name and id
 * lists and binds the month spinner in that same dialog2. The lists, selected_year and batch_id
 * are activity fields shared by the tasks and listeners, so the year must be fetched and chosen
 * before the months.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Topstories_First extends Activity{
	
	ImageButton menu_button;
	/**
	 * dialog holds the navigation menu, dialog2 the year/month archive picker that both background
	 * tasks use, and dialog3 the alphabet picker; each is rebuilt when its flow starts.
	 */
	Dialog dialog,dialog2,dialog3;
	/**
	 * This activity is kept as the Context for building Dialogs, because a dialog window needs an
	 * Activity context rather than the application context used for the Intents.
	 */
	final Context context = this;
	Button planetk,economydata,whoswho,logout,newsletters,topstories,famousprofile,questionbank,glossary,noticeboard,newbatches,schedule,announcement,cat_lab_test,contact;
	ImageButton ib_cross,ib_search,ib_search2;
	/**
	 * Filled from preferences in onCreate; an empty user_name means nobody is logged in, and
	 * batch_id is appended to every archive request and passed on to the detail screens.
	 */
	String user_name="",first_name="",batch_id="";
	TextView tv_user_first_name;
	LinearLayout ll_first,ll_second,ll_third,ll_zero,ll_zero2;
	/**
	 * search_layout_visibility_counter alternates between 0 (search rows hidden) and 1 (shown);
	 * click_counter is set to 1, 2 or 3 by whichever tile was tapped.
	 */
	int search_layout_visibility_counter=0,click_counter;
	Spinner sp_month,sp_year,sp_alphabet;
	LinearLayout logout_layout,logout_layout_line;


	EditText et_search;

	/**
	 * menuItems holds the years with a "Select" placeholder at index 0, so the real years sit at
	 * spinner positions 1 and up.
	 */
	ArrayList <String> menuItems = new ArrayList<String>();
	/**
	 * The month names get a "Select" placeholder at index 0 but the month ids do not, so the id
	 * for spinner position n is at index n-1 in menuItemsmonthid.
	 */
	ArrayList <String> menuItemsmonthname = new ArrayList<String>();
	ArrayList <String> menuItemsmonthid = new ArrayList<String>();

	/**
	 * year, month_name and month_id are scratch values written by the background parse loops;
	 * selected_year must be set before get_category_month is constructed, because that task builds
	 * its URL from it.
	 */
	String year="",selected_year="",month_id="",month_name="",selected_month_id="", selected_alphabet="";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topstories_first);
		// Must run right after setContentView and before any listener is attached, since the view
		// fields stay null until initialize finds them.
		initialize();
		
		// The keys read here are the same ones that the logout handler below blanks out, which is
		// how logging out is seen the next time this screen starts.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name=prefs.getString("MEM1", "");
		first_name = prefs.getString("MEM_FIRST_NAME", "");
		batch_id = prefs.getString("MEM_BATCH_ID", "");
		//** Setting name corresponding to user who has logged in
		if(!first_name.equals(""))
		{
			// When the stored first name is empty the text view keeps whatever the layout gives
			// it.
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		
		// Every tap builds a fresh menu Dialog and looks up its buttons again, so the Button
		// fields always point at the most recently created menu.
		menu_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				//** Creating dialog for category navigation menu
				dialog=new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk=(Button)dialog.findViewById(R.id.planetk);
				economydata=(Button)dialog.findViewById(R.id.economydata);
				whoswho=(Button)dialog.findViewById(R.id.whoswho);
				logout=(Button)dialog.findViewById(R.id.logout);
				ib_cross=(ImageButton)dialog.findViewById(R.id.ib_cross);
				logout_layout=(LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout)dialog.findViewById(R.id.logout_layout_line);
				// The logout row and its divider are removed only when no user name is stored; a
				// logged-in user sees them as laid out.
				if(user_name.length() <= 0)
				{
					//** If user is not logged-in, logout button will be INVISIBLE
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
				contact = (Button)dialog.findViewById(R.id.contact);
				
				/*[[START]]_**This is for redirecting to Reading Test Menu*/
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				// The test-menu entries start their target with FLAG_ACTIVITY_CLEAR_TOP, so an
				// instance already in the back stack is brought forward and the activities above
				// it are cleared; this screen then finishes.
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				/*[[END]]**/
				
				/*[[START]]_**This is for redirecting to GK Test Menu*/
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
				/*[[END]]**/
				
				/*[[START]]_**This is for redirecting to ARCHIVE TEST MENU*/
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
				/*[[END]]**/
				/*[[START]]_**This is for redirecting to REAL TEST MENU*/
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
				/*[[END]]**/

				/*[[START]]_**This is for redirecting to SUBJECT SELECTION MENU*/
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				/*[[END]]**/
				
				/*[[START]]_**This is for redirecting to CAT LAB TEST MENU*/
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				/*[[END]]**/
				
				contact.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// The contact screen needs a connection; without one, NetUtils shows its
						// no-internet notice and the menu stays open.
						if (NetUtils.isNetworkConnected(Topstories_First.this)) {
							Intent in=new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else
						{	
							NetUtils.showNoInternet(Topstories_First.this);
						}
					}
				});
				
				// Unlike the test entries, these plain navigations start a new instance without
				// CLEAR_TOP and then finish this screen so it is not left underneath.
				planetk.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				economydata.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				whoswho.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				// Logout blanks all five member keys, which also covers MEM2 and MEM3 that this
				// screen never reads. commit() writes synchronously, so Tcc_Menu, started next,
				// already sees the cleared values.
				logout.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						//** On clicking logout , update the shared preferences
						SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Topstories_First.this);
						Editor e=prefs.edit();
						e.putString("MEM1", ""); 
						e.putString("MEM2", ""); 
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", ""); 
						e.commit();
						Intent in=new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						// The menu is dismissed explicitly after finish(); the other entries
						// finish without closing it.
						dialog.dismiss();
					}
				});
				ib_cross.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						//** Dismiss dialog when cross button is clicked
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent in=new Intent(getApplicationContext(),Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});
				glossary.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent in=new Intent(getApplicationContext(),Glossary_First.class);
						startActivity(in);
						finish();
					}
				});
				// This screen is already the top-stories section, so the entry only closes the
				// menu.
				topstories.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});
				questionbank.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent in=new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						Intent in=new Intent(getApplicationContext(),Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});
				
				noticeboard.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent in=new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				newbatches.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent in=new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});
				
				
				schedule.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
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
		

		
		// Toggles both search rows together. The first tap shows them and sets the counter to 1;
		// the next tap hides them and sets it back to 0.
		ib_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				if(search_layout_visibility_counter==0)
					
				{
					ll_zero.setVisibility(View.VISIBLE);
					ll_zero2.setVisibility(View.VISIBLE);
					search_layout_visibility_counter=1;

				}

				else if(search_layout_visibility_counter==1)
				{
					ll_zero.setVisibility(View.GONE);
					ll_zero2.setVisibility(View.GONE);
					search_layout_visibility_counter=0;

				}

			}

		});
		
		ib_search2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// The query is passed exactly as typed, even when empty, with no connectivity
				// check; the search screen gets it as the "search_query" extra.
				String search_query= et_search.getText().toString();
				Intent Topstory_Search_First1 = new Intent(getApplicationContext(),Topstory_Search_First.class);
				Topstory_Search_First1.putExtra("search_query", search_query);
				startActivity(Topstory_Search_First1);
				finish();
			}

		});
		
		ll_first.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				click_counter=1;
				Intent This_Weeks_Top_Story1 = new Intent(getApplicationContext(),This_Weeks_Top_Story.class);
				startActivity(This_Weeks_Top_Story1);
				finish();
			}

		});
		
		// The archive tile first asks for a browsing mode; clearing the lists here means a repeat
		// visit starts with just a fresh placeholder instead of duplicate years.
		ll_second.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				//** Clearing the arraylist so that multiple arraylists are not formed onclicking multiple times
				menuItems.clear();
				menuItemsmonthname.clear();
				menuItemsmonthid.clear();
				click_counter=2;

				AlertDialog.Builder adb=new AlertDialog.Builder(Topstories_First.this);
				adb.setTitle("Select Category");
				adb.setMessage("Select Category to view Stories");
				// By time period: with a connection this starts get_category_year, whose
				// onPostExecute opens the year/month picker; without one, only the no-internet
				// notice appears.
				adb.setPositiveButton("By Time Period", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						if (NetUtils.isNetworkConnected(Topstories_First.this)) {
							new get_category_year().execute();
						}
						else
						{	
							NetUtils.showNoInternet(Topstories_First.this);
						}
					}});
				// Alphabetically: no request is made here; the chosen letter is handed to the
				// alphabetical archive screen, which does its own loading.
				adb.setNegativeButton("Alphabetically", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						dialog3 = new Dialog(context);
						dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog3.setContentView(R.layout.dialog_selecting_alphabet);
						sp_alphabet = (Spinner)dialog3.findViewById(R.id.sp_alphabet);

						// The letters come from the R.array.alphabet resource; position 0 is
						// treated as a prompt rather than a letter.
						ArrayAdapter<CharSequence> adp1 = ArrayAdapter.createFromResource(getApplicationContext(), R.array.alphabet , android.R.layout.simple_spinner_item);
						adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_alphabet.setAdapter(adp1);


						sp_alphabet.setOnItemSelectedListener(new OnItemSelectedListener(){

							@Override
							public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
							{
								// A Spinner reports its initial selection at position 0 once the
								// adapter is set, so this guard stops the screen from navigating
								// away as soon as the dialog appears.
								if(arg2!=0)
								{

									if (NetUtils.isNetworkConnected(Topstories_First.this)) {
										// The selected letter's text and batch_id travel as
										// extras, and this screen finishes so the back stack does
										// not grow.
										selected_alphabet = sp_alphabet.getSelectedItem().toString();

										Intent Topstory_Archive_Details_Alphabetically1 = new Intent(getApplicationContext(),Topstory_Archive_Details_Alphabetically.class);
										Topstory_Archive_Details_Alphabetically1.putExtra("batch_id", batch_id);
										Topstory_Archive_Details_Alphabetically1.putExtra("selected_alphabet", selected_alphabet);
										startActivity(Topstory_Archive_Details_Alphabetically1);
										finish();
									}
									else
									{	
										NetUtils.showNoInternet(Topstories_First.this);
									}
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {


							}			
						});

						dialog3.show();

					}

				});	


				AlertDialog alertDialog=adb.create();
				alertDialog.show();	

			}

		});
		
		// Bookmarks require a connection; when offline the notice is shown and the user stays on
		// this screen.
		ll_third.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				click_counter=3;
				if (NetUtils.isNetworkConnected(Topstories_First.this)) {
					Intent Topstory_Bookmark1 = new Intent(getApplicationContext(),Topstory_Bookmark.class);
					startActivity(Topstory_Bookmark1);
					finish();
				}
				else
				{	
					NetUtils.showNoInternet(Topstories_First.this);
				}
			}

		});	
		
		
	}
	
	/* *******************************
	 * initializing the variables
	 */

	private void initialize() {
		// Finds views in the topstories_first layout, so it must be called after setContentView;
		// the navigation menu's views are looked up separately inside its dialog.
		menu_button=(ImageButton)findViewById(R.id.ib_menu);	
		ib_search=(ImageButton)findViewById(R.id.ib_search);	
		ib_search2=(ImageButton)findViewById(R.id.ib_search2);
		et_search=(EditText)findViewById(R.id.et_search);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);

		ll_first=(LinearLayout)findViewById(R.id.ll_first);
		ll_second=(LinearLayout)findViewById(R.id.ll_second);
		ll_third=(LinearLayout)findViewById(R.id.ll_third);

		ll_zero=(LinearLayout)findViewById(R.id.ll_zero);
		ll_zero2=(LinearLayout)findViewById(R.id.ll_zero2);
	}
	
	/**
	 * Back always goes to Tcc_Menu with CLEAR_TOP and finishes this screen; every key, Back
	 * included, is still passed to the superclass afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Tcc_Menu.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fetches the archive years for the member's batch and then builds the year/month picker; it
	 * must run on the UI thread's execute() so that onPreExecute and onPostExecute can touch
	 * views.
	 */
	public class get_category_year extends AsyncTask<Void, Void, Void>
	{

		public AlertDialog mAlertDialog;
		/**
		 * Built when the task object is constructed, so it uses the batch_id in effect at the
		 * moment new get_category_year() runs.
		 */
		String url="http://stories-portal.example/topstory/AdndroidTopStory.aspx?type=ArchiveYear&batchId="+batch_id;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff="";
		private static final String TAG_POSTS = "POST";
		private static final String TAG_YEAR = "Year"; 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Topstories_First.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				dialog2 = new Dialog(context);
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.setContentView(R.layout.dialog_top_story_datewise);
				
				sp_year = (Spinner)dialog2.findViewById(R.id.sp_year);
				sp_month = (Spinner)dialog2.findViewById(R.id.sp_month);
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Topstories_First.this,android.R.layout.simple_spinner_item, menuItems);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_year.setAdapter(adapter);

				// Each selection, including the initial position 0, empties the month lists first,
				// so months from an earlier year never mix with the new ones.
				sp_year.setOnItemSelectedListener(new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
					{
						menuItemsmonthname.clear();
						menuItemsmonthid.clear();
						if(arg2!=0)
						{
							sp_month.setVisibility(View.VISIBLE);
							// For example, choosing spinner position 2 takes menuItems.get(2), the
							// second year the server returned. It is stored before the month task
							// is constructed because that task reads selected_year into its URL.
							selected_year = menuItems.get(arg2);

							if (NetUtils.isNetworkConnected(Topstories_First.this)) 
							{
								new get_category_month().execute();
							}
							else
							{	
								NetUtils.showNoInternet(Topstories_First.this);
							}

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {


					}			
				});

				dialog2.show();

			}catch(Exception e){
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Runs on a worker thread: downloads and parses the XML, then appends the Year child of
		 * each POST element after the "Select" placeholder, keeping the server's order.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try{
				// inflate data from xml link
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all item nodes <POST>
				menuItems.add("Select");
				for (int i = 0; i < nl.getLength(); i++) { 
					Element e = (Element) nl.item(i);

					year = parser.getValue(e, TAG_YEAR).toString();

					// adding each child node to Arraylist
					menuItems.add(year);

				}
			}catch(Exception e){
				// show that data form server have any error
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_LONG).show();
					}});
			}
			return null;

		}

	}

	/**
	 * Fetches the months for the chosen year and binds them to the month spinner inside the
	 * dialog2 already opened by get_category_year, so it only works after that task has finished.
	 */
	public class get_category_month extends AsyncTask<Void, Void, Void>
	{

		public AlertDialog mAlertDialog;
		/**
		 * Captures batch_id and selected_year when the task is constructed; a year chosen later
		 * needs a new task instance.
		 */
		String url="http://stories-portal.example/topstory/AdndroidTopStory.aspx?type=ArchiveMonth&batchId="+batch_id+"&yearId="+selected_year;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff="";
		private static final String TAG_POSTS = "POST";
		private static final String TAG_MONTH_NAME = "MonthName"; 
		private static final String TAG_MONTH_ID = "monthId";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Topstories_First.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Topstories_First.this,android.R.layout.simple_spinner_item, menuItemsmonthname);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_month.setAdapter(adapter);

				sp_month.setOnItemSelectedListener(new OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2, long arg3) 
					{
						// Position 0 is the placeholder that the Spinner reports on its own when
						// the adapter is set, so only a real month selection navigates.
						if(arg2!=0)
						{
							if (NetUtils.isNetworkConnected(Topstories_First.this)) {
								// The offset of one maps name positions onto the id list: spinner
								// position 1, the first month, reads menuItemsmonthid.get(0).
								selected_month_id = menuItemsmonthid.get(arg2-1);

								// The detail screen receives the year, the month id and the batch
								// id, which together identify one archive month; this screen then
								// finishes.
								Intent i = new Intent(getApplicationContext(), Topstory_Archive_Details.class);
								i.putExtra("selected_year", selected_year);
								i.putExtra("selected_month_id", selected_month_id);
								i.putExtra("batch_id", batch_id);
								startActivity(i);
								finish();
							}
							else
							{	
								NetUtils.showNoInternet(Topstories_First.this);
							}

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {


					}			
				});
				dialog2.show();

			}catch(Exception e){
				Log.v("Error in onprogress :", e.toString());
			}
		}

		/**
		 * Each POST element yields one month name and one id, added in the same iteration so the
		 * two lists stay in step apart from the leading "Select" in the name list.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try{
				// inflate data from xml link
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all item nodes <POST>
				menuItemsmonthname.add("Select");
				for (int i = 0; i < nl.getLength(); i++) { 
					Element e = (Element) nl.item(i);

					month_name = parser.getValue(e, TAG_MONTH_NAME).toString();
					month_id = parser.getValue(e, TAG_MONTH_ID).toString();

					// adding each child node to Arraylist
					menuItemsmonthname.add(month_name);
					menuItemsmonthid.add(month_id);

				}
			}catch(Exception e){
				// show that data form server have any error
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_LONG).show();
					}});
			}
			return null;

		}

	}
	
}
