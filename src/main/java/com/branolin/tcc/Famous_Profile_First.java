/*
 * Runs the famous-profile home screen. It reads the stored member name, first name and batch id
 * from the default SharedPreferences, greets the user, and opens a navigation dialog whose buttons
 * start other screens. Three tiles lead to this week's profile, the archive and the bookmarks, and
 * a search bar forwards its query to the search screen. For the archive by time period,
 * get_category_year loads a year list and builds dialog2. Picking a year there runs
 * get_category_month, which fills the month spinner inside that same dialog. The activity lists
 * and selected_* fields are shared state between these listeners and tasks.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

/**
 * Each tile, menu entry and search action starts another activity and then finishes this one, so
 * only the archive dialogs keep the user on this screen.
 */
public class Famous_Profile_First extends Activity {
	ImageButton menu_button,ib_search,ib_search2;
	EditText et_search;
	Spinner sp_alphabet,sp_month,sp_year;
	TextView tv_user_first_name;
	LinearLayout ll_zero,ll_zero2,ll_first,ll_second,ll_third,logout_layout,logout_layout_line;
	Button economydata,whoswho,planetk,logout,questionbank,glossary,famousprofile,topstories,contact,cat_lab_test,
	newsletters, noticeboard,newbatches,schedule,announcement;
	/**
	 * dialog holds the navigation menu, dialog3 the alphabet picker, and dialog2 the year/month
	 * picker that get_category_month reuses after get_category_year has built it.
	 */
	Dialog dialog,dialog2,dialog3;
	final Context context=this;
	ImageButton ib_cross;
	/**
	 * Empty strings mean the value is not stored; an empty user_name is the signal used to hide
	 * the logout row.
	 */
	String user_name= "",first_name="",batch_id="";
	/**
	 * search_layout_visibility_counter only ever holds 0 (search bar hidden) or 1 (shown).
	 */
	int click_counter,search_layout_visibility_counter=0;
	/**
	 * Year labels for sp_year; index 0 is the "Select" placeholder and later indexes hold the
	 * years from the server.
	 */
	ArrayList<String> menuItems = new ArrayList<String>();
	/**
	 * menuItemsmonthname starts with "Select", but menuItemsmonthid has no placeholder, so a month
	 * at spinner position p has its id at p-1.
	 */
	ArrayList<String> menuItemsmonthname = new ArrayList<String>();
	ArrayList<String> menuItemsmonthid = new ArrayList<String>();
	/**
	 * year, month_id and month_name are scratch values written while parsing; the selected_*
	 * values are what get passed to the next screen.
	 */
	String year="",selected_year="",month_id="",month_name="",selected_month_id="",selected_alphabet="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.famous_profile_first);
		
		// Must run before any setOnClickListener below, because the view fields are null until
		// initialize looks them up.
		initialize();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// MEM1 is read as the user name; only MEM1, the first name and the batch id are used on
		// this screen.
		user_name = prefs.getString("MEM1", ""); first_name = prefs.getString("MEM_FIRST_NAME", ""); batch_id = prefs.getString("MEM_BATCH_ID", "");
		
		// The greeting is set only when a first name is stored; otherwise the layout's own text is
		// left in place.
		if(!first_name.equals("")){tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" +first_name+ "</i>"));}
		
		menu_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Every tap on the menu starts VibrateService first, as the tiles and the close
				// cross also do.
				Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
				// A new Dialog is built on every menu tap, so the button fields below always point
				// at the views of the dialog shown most recently.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations =R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				
				planetk=(Button) dialog.findViewById(R.id.planetk);
				economydata=(Button) dialog.findViewById(R.id.economydata);
				whoswho=(Button) dialog.findViewById(R.id.whoswho);
				logout=(Button) dialog.findViewById(R.id.logout);
				ib_cross=(ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout=(LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line=(LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				// Guests (no stored user name) get no logout entry and no divider line.
				if(user_name.length()<=0){logout_layout.setVisibility(View.GONE);logout_layout_line.setVisibility(View.GONE);}
				
				newsletters = (Button)dialog.findViewById(R.id.newsletters);
				topstories = (Button)dialog.findViewById(R.id.topstories);
				famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
				questionbank = (Button)dialog.findViewById(R.id.questionbank);
				glossary = (Button)dialog.findViewById(R.id.glossary);
				noticeboard = (Button)dialog.findViewById(R.id.notice_board);
				newbatches = (Button)dialog.findViewById(R.id.newbatches);
				schedule = (Button)dialog.findViewById(R.id.shedule);
				announcement = (Button)dialog.findViewById(R.id.announcement);
				contact = (Button)dialog.findViewById(R.id.contact);
				// The test-section buttons use FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of
				// the target higher in the back stack is reused and the activities above it are
				// cleared.
				Button btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);btn_readingtest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(in);	finish();}});
				Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);btn_gktest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(in);	finish();}});
				Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);btn_archivetest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(in);	finish();}});
				Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);btn_remotetest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(in);	finish();}});
				Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(in);	finish();}});
				cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);cat_lab_test.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(in);	finish();}});
				
				
				contact.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Only the contact screen checks connectivity first; without a network the
						// user stays here and sees NetUtils' no-internet message.
						if (NetUtils.isNetworkConnected(Famous_Profile_First.this)) {
							Intent in = new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(in);	finish();
							} else {NetUtils.showNoInternet(Famous_Profile_First.this);}
					}
				});

				planetk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);	finish();
					}
				});
				
				economydata.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Category_Menu.class);
						startActivity(in);	finish();
					}
				});
				
				whoswho.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
						startActivity(in);	finish();
					}
				});
				
				logout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Logout blanks all five stored member values and not only the name, so
						// the next screen sees a guest.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Famous_Profile_First.this);
	                    SharedPreferences.Editor e = prefs.edit();
	                    e.putString("MEM1", "");
	                    // commit() writes synchronously, so the cleared user values are stored
	                    // before Tcc_Menu starts and reads them.
	                    e.putString("MEM2", "");e.putString("MEM3", "");e.putString("MEM_BATCH_ID", "");e.putString("MEM_FIRST_NAME", "");e.commit();
	                    Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);	finish();        
	                    // The dialog is dismissed after finish() so that it does not stay attached
	                    // to the finishing activity.
	                    dialog.dismiss();
					}
				});
				
				ib_cross.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
						dialog.dismiss();
					}
				});
				
				newsletters.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
						startActivity(in);	finish();
					}
				});
				
				glossary.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Glossary_First.class);
						startActivity(in);	finish();
					}
				});
				
				// Tapping top stories here only closes the menu and starts nothing.
				topstories.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				questionbank.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in);	finish();
					}
				});
				
				// Famous profile starts a fresh copy of this same activity and finishes the
				// current one, which resets every field.
				famousprofile.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
						startActivity(in);	finish();
					}
				});
				
				noticeboard.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						startActivity(in);	finish();
					}
				});
				
				newbatches.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);	finish();
					}
				});
				
				schedule.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);	finish();
					}
				});
				
				
				
				announcement.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);	finish();
					}
				});
				dialog.show();
				}
		});
		
		ib_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the two search rows together, so ll_zero and ll_zero2 are always either
				// both visible or both gone.
				if(search_layout_visibility_counter==0){
					ll_zero.setVisibility(View.VISIBLE);ll_zero2.setVisibility(View.VISIBLE);search_layout_visibility_counter=1;
				} else if(search_layout_visibility_counter==1){
					ll_zero.setVisibility(View.GONE);ll_zero2.setVisibility(View.GONE);search_layout_visibility_counter=0;
				}
			}
		});
		
		ib_search2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The query is passed exactly as typed, including an empty string; no trimming or
				// check happens here.
				String search_query = et_search.getText().toString();
				Intent Famous_Profile_Search_First1 = new Intent(getApplicationContext(),Famous_Profile_Search_First.class);
				Famous_Profile_Search_First1.putExtra("search_query", search_query);
				startActivity(Famous_Profile_Search_First1);finish();
			}
		});
		
		// This tile and the bookmarks tile work the same way: vibrate, open the target and finish.
		ll_first.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
			click_counter = 1;
			Intent Famous_Profile_Thisweeksprofile1 = new Intent(getApplicationContext(),Famous_Profile_Thisweeksprofile.class);
			startActivity(Famous_Profile_Thisweeksprofile1);	finish();
		}});
		
		ll_second.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
			// The lists are cleared before each archive flow, because the tasks only append and a
			// second visit would otherwise duplicate every entry.
			menuItems.clear();menuItemsmonthname.clear();menuItemsmonthid.clear();
			click_counter = 2;
			AlertDialog.Builder adb = new AlertDialog.Builder(Famous_Profile_First.this);
	    	adb.setTitle("Select Category");
	    	adb.setMessage("Select Category to view Stories");
	    	adb.setPositiveButton("By Time Period", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			dialog.dismiss();
	    			// The year fetch starts only when connected; otherwise no dialog opens and the
	    			// no-internet message is shown.
	    			if (NetUtils.isNetworkConnected(Famous_Profile_First.this)) {
	    				new get_category_year().execute();
	    			} else {
	    				NetUtils.showNoInternet(Famous_Profile_First.this);
	    			}
	    		}});
	    	adb.setNegativeButton("Alphabetically", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int which) {
	    			dialog.dismiss();
	    			// The alphabet dialog is also rebuilt on each choice, and its spinner is
	    			// filled from the R.array.alphabet resource rather than from the server.
	    			dialog3 = new Dialog(context);
					dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog3.setContentView(R.layout.dialog_selecting_alphabet);
					
					sp_alphabet = (Spinner)dialog3.findViewById(R.id.sp_alphabet);
					ArrayAdapter<CharSequence> adp1 = ArrayAdapter.createFromResource(getApplicationContext(),
			        		R.array.alphabet, android.R.layout.simple_spinner_item);
					adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sp_alphabet.setAdapter(adp1);
					// Picking a letter leaves at once; the batch id goes along so the next screen
					// can scope its results.
					sp_alphabet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
							// position 0 is the placeholder entry
							if(arg2!=0){
								selected_alphabet = sp_alphabet.getSelectedItem().toString();
								Intent Famous_Profile_Archive_Alphabetically1 = new Intent(getApplicationContext(),Famous_Profile_Archive_Alphabetically.class);
								Famous_Profile_Archive_Alphabetically1.putExtra("batch_id", batch_id);
								Famous_Profile_Archive_Alphabetically1.putExtra("selected_alphabet", selected_alphabet);
								startActivity(Famous_Profile_Archive_Alphabetically1);finish();
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});
		    		dialog3.show();
	    		}
	    		});
	    	AlertDialog alertDialog = adb.create();
	    	alertDialog.show();
		}});
		
		ll_third.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
			Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);startService(intentVibrate);
			click_counter = 3;
			Intent Famous_Profile_Bookmarks1 = new Intent(getApplicationContext(),Famous_Profile_Bookmarks.class);
			startActivity(Famous_Profile_Bookmarks1);	finish();
		}});
		
	}
	
	/**
	 * Looks up the views from the activity layout only; the menu and picker views come from dialog
	 * layouts and are looked up when those dialogs are built.
	 */
	private void initialize() {
		menu_button = (ImageButton)findViewById(R.id.ib_menu);
		ib_search = (ImageButton)findViewById(R.id.ib_search);
		ib_search2 = (ImageButton)findViewById(R.id.ib_search2);
		et_search = (EditText)findViewById(R.id.et_search);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
		ll_first = (LinearLayout)findViewById(R.id.ll_first);
		ll_second = (LinearLayout)findViewById(R.id.ll_second);
		ll_third = (LinearLayout)findViewById(R.id.ll_third);
		ll_zero = (LinearLayout)findViewById(R.id.ll_zero);
		ll_zero2 = (LinearLayout)findViewById(R.id.ll_zero2);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key always returns to Tcc_Menu with CLEAR_TOP and finishes this screen.
		 if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	       Intent i = new Intent(getApplicationContext(),Tcc_Menu.class);
	       	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(i);finish();
	    }
		// Falls through to the default handling even after the back key has been handled above,
		// and returns its result.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Fetches the month list for the chosen year and fills sp_month, which lives in dialog2. This
	 * task therefore depends on get_category_year's onPostExecute having already run.
	 */
	public class get_category_month extends AsyncTask<Void, Void, Void> {
    	
	    /**
	     * The query string is built when the task object is constructed, so selected_year must
	     * already be set before the new get_category_month() call.
	     */
	    String url = "http://profiles-server.example/famousprofile/AndroidFamousFrofile.aspx?type=ArchiveMonth&batchId="+batch_id+"&yearId="+selected_year;
	    HashMap<String, String> map = new HashMap<String, String>();
	    
	    String bluff ="";
	    public AlertDialog mAlertDialog;
	    /**
	     * Each POST element in the reply should carry a MonthName and a month child; the two
	     * values are kept in parallel lists in matching order.
	     */
	    private static final String TAG_POSTS = "POST",TAG_MONTH_NAME = "MonthName",TAG_MONTH_ID = "month";
	        
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // The progress dialog can be cancelled with back but not by touching outside it; the
	        // work in the background keeps going either way.
	        try {	mAlertDialog = new ProgressDialog(Famous_Profile_First.this);mAlertDialog.setCancelable(true);
	        mAlertDialog.setMessage("Loading...");mAlertDialog.show();mAlertDialog.setCanceledOnTouchOutside(false);
	        } catch (Exception e) {	}}

	    @Override
	    protected void onPostExecute(Void result) {super.onPostExecute(result);
	    // Any exception from here to the end is only logged, so a failure leaves whatever dialog
	    // state exists at that point.
	    try{if(mAlertDialog.isShowing()) {mAlertDialog.dismiss();}
	    // The adapter wraps menuItemsmonthname directly, so it shows whatever that list holds once
	    // doInBackground has returned.
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Famous_Profile_First.this,
        		  android.R.layout.simple_spinner_item, menuItemsmonthname);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_month.setAdapter(adapter);
        sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// month ids are offset by one because of the "Select" entry
				if(arg2!=0){
					// Example: names ["Select","Jan","Feb"] and ids ["1","2"]; choosing position 2
					// ("Feb") reads menuItemsmonthid.get(1), which is "2".
					selected_month_id =	menuItemsmonthid.get(arg2-1);
					Intent i = new Intent(getApplicationContext(),Famous_Profile_Archive_Timeperiod.class);
					// The year, month id and batch id are all passed so the time-period screen can
					// repeat the same scoped query.
					i.putExtra("selected_year", selected_year);i.putExtra("selected_month_id", selected_month_id);i.putExtra("batch_id", batch_id);
					startActivity(i);finish();
			}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
        // dialog2 is already on screen from the year task, so this call only keeps it showing with
        // the month spinner now filled.
        dialog2.show();
	    }catch(Exception e){Log.v("Error in onprogress :", e.toString());}
	    }
	    @Override
	    protected Void doInBackground(Void... arg0) {
	        try {
	          XMLParser parser = new XMLParser();	
	          String xml = parser.getXmlFromUrl(url);
	          Document doc = parser.getDomElement(xml);NodeList nl = doc.getElementsByTagName(TAG_POSTS);
	          // The placeholder goes in only after the download and parse have succeeded; if
	          // either throws, the month list stays empty.
	          menuItemsmonthname.add("Select");
	          for (int i = 0; i < nl.getLength(); i++) {
	    			Element e = (Element) nl.item(i);
	    			// getValue's result is added straight to the lists, so a POST without a month
	    			// child still adds an entry and keeps both lists the same length.
	    			month_name = parser.getValue(e, TAG_MONTH_NAME).toString();
	    			month_id = parser.getValue(e, TAG_MONTH_ID).toString();
	    			
	    			menuItemsmonthname.add(month_name);
	    			menuItemsmonthid.add(month_id);
	          }

	        }
	        catch (Exception e){	
	        	// doInBackground runs off the UI thread, so the toast has to be posted through
	        	// runOnUiThread; onPostExecute still runs afterwards.
	        	runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
						}
					});}
	        return null;}}
	
	/**
	 * First step of the time-period flow: downloads the years for the batch, then builds dialog2
	 * with an empty month spinner that get_category_month fills later.
	 */
	public class get_category_year extends AsyncTask<Void, Void, Void> {
    	
	    /**
	     * The batch id is read when the task is created, which happens right after the "By Time
	     * Period" choice.
	     */
	    String url = "http://profiles-server.example/famousprofile/AndroidFamousFrofile.aspx?type=ArchiveYear&batchId="+batch_id;
	    HashMap<String, String> map = new HashMap<String, String>();
	    
	    String bluff ="";
	    public AlertDialog mAlertDialog;
	    private static final String TAG_POSTS = "POST",TAG_YEAR = "Year";
	        
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        try {	mAlertDialog = new ProgressDialog(Famous_Profile_First.this);mAlertDialog.setCancelable(true);
	        mAlertDialog.setMessage("Loading...");mAlertDialog.show();mAlertDialog.setCanceledOnTouchOutside(false);
	        } catch (Exception e) {	}}

	    @Override
	    protected void onPostExecute(Void result) {super.onPostExecute(result);
	    try{if(mAlertDialog.isShowing()) {mAlertDialog.dismiss();}
	    // A fresh dialog2 is built on each run, and sp_year and sp_month are bound to its views;
	    // the month task relies on these fields.
	    dialog2 = new Dialog(context);dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);dialog2.setContentView(R.layout.dialog_top_story_datewise);
        sp_year = (Spinner)dialog2.findViewById(R.id.sp_year);sp_month = (Spinner)dialog2.findViewById(R.id.sp_month);
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Famous_Profile_First.this,
        		  android.R.layout.simple_spinner_item,menuItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_year.setAdapter(adapter);
        sp_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// Both month lists are cleared before each year change, including a move back to
				// "Select", so the month task starts from empty lists.
				menuItemsmonthname.clear();menuItemsmonthid.clear();
				if(arg2!=0){
					sp_month.setVisibility(View.VISIBLE);
					// Example: menuItems ["Select","2013","2014"]; choosing position 2 sets
					// selected_year to "2014". Unlike months, the years need no offset, because
					// the placeholder sits in this same list.
					selected_year = menuItems.get(arg2);
					// A new task instance is created for each selection, so its query string picks
					// up the year just chosen.
					new get_category_month().execute();
			}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        // The dialog is shown even after a fetch error; then the year spinner holds no entries at
        // all.
        dialog2.show();
	    }catch(Exception e){Log.v("Error in onprogress :", e.toString());}
	    }
	    @Override
	    protected Void doInBackground(Void... arg0) {
	        try {
	          XMLParser parser = new XMLParser();	
	          String xml = parser.getXmlFromUrl(url);
	          Document doc = parser.getDomElement(xml);NodeList nl = doc.getElementsByTagName(TAG_POSTS);
	          // "Select" is added first, so position 0 never maps to a real year, and the
	          // selection listener ignores it.
	          menuItems.add("Select");
	          for (int i = 0; i < nl.getLength(); i++) {
	  			Element e = (Element) nl.item(i);
	  			year = parser.getValue(e, TAG_YEAR).toString();
	  			menuItems.add(year);
	          }
	        }
	        catch (Exception e){	
	        	// Errors are reported only as a toast; the dialog that follows in onPostExecute
	        	// then has nothing to offer.
	        	runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
						}
					});}
	        return null;}}
	
}
