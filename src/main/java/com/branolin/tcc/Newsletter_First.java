/*
 * Shows a screen with a welcome line, a navigation menu dialog, a search bar that can be shown or
 * hidden, and four tappable sections that each open a category picker. onCreate inflates the
 * layout, binds the views through initialize, reads the stored user values from the default
 * SharedPreferences and attaches all listeners. A section tap clears menuItems and menuItems2,
 * records the section number in click_counter and, when the device is online, runs
 * get_Newsletter_Category. That task downloads and parses the category XML on a worker thread.
 * Back on the UI thread it fills the shared lists and shows a Spinner, and a choice there starts
 * the section's activity with the chosen Category_ID.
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

public class Newsletter_First extends Activity {

	ImageButton ib_menu, ib_search, ib_search2;
	LinearLayout ll_first, ll_second, ll_third, ll_fourth, ll_zero, ll_zero2;
	EditText et_search;
	/**
	 * user_name holds the stored "MEM1" value, and an empty string means no user, which hides the
	 * logout row. Category_ID and category_Name are set only by the picker, just before the next
	 * activity starts.
	 */
	String user_name = "", Category_ID="", category_Name="", first_name = "";
	/**
	 * Dialogs are built with this Activity context rather than the application context, because a
	 * Dialog needs an Activity window to attach to.
	 */
	final Context context = this;
	ImageButton ib_cross;
	/**
	 * dialog is the navigation menu and dialog2 the category picker; each is rebuilt and
	 * reassigned every time it opens, so these fields point at the most recent instance.
	 */
	Dialog dialog, dialog2;
	Spinner sp_category;
	TextView tv_user_first_name;
	
	/**
	 * These buttons are looked up again each time the menu dialog is built, so they always refer
	 * to views of the latest menu dialog.
	 */
	Button economydata;
	Button newsletters;
	Button topstories;
	Button famousprofile;
	Button whoswho;
	Button questionbank;
	Button glossary;
	Button planetk;
	Button logout;
	Button noticeboard;
	Button newbatches;
	Button schedule;
	Button announcement;
	Button cat_lab_test;
	LinearLayout logout_layout, logout_layout_line;
	Button contact;
	
	/**
	 * The two lists are parallel but offset by one: menuItems holds "Select" followed by the
	 * category names, and menuItems2 holds only the IDs, so the name at position k pairs with the
	 * ID at k-1.
	 */
	ArrayList<String> menuItems = new ArrayList<String>();
	ArrayList<String> menuItems2 = new ArrayList<String>();
	// click_counter: which section (1-4) opened the category picker
	int click_counter = 0, search_layout_visibility_counter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be inflated before initialize runs, because findViewById returns views
		// only from the current content view.
		setContentView(R.layout.newsletter_first);

		initialize();
		
		// Missing keys come back as "", the same value the logout handler writes, so a fresh
		// install and a logged-out user look the same here.
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		
		// The greeting is set only when a first name is stored; otherwise the TextView keeps the
		// text from the layout.
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}
		
		// Each tap builds a new menu Dialog from nevigation_dialog and rebinds every button and
		// listener on it, so no state carries over from an earlier menu.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// VibrateService is started first, as the close button and the four section taps
				// also do.
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The animation is set on the window attributes before the dialog is shown, so it
				// applies when show() is called at the end of this handler.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				
				// With no stored user name, the logout row and its separator line are both removed
				// from the menu layout.
				if(user_name.length()<=0)
				{
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary  = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				
				Button btn_readingtest  = (Button) dialog.findViewById(R.id.btn_readingtest);
				// Each test entry starts its screen with FLAG_ACTIVITY_CLEAR_TOP and then finishes
				// this Activity. If the target is already in the task, the flag clears the
				// activities above it.
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_gktest  = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_archivetest  = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest  = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest  = (Button) dialog.findViewById(R.id.btn_subjecttest);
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
								
				// Contact checks connectivity first. When offline it shows the NetUtils
				// no-internet message, starts nothing and leaves the menu open.
				contact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetUtils.isNetworkConnected(Newsletter_First.this)) {
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Newsletter_First.this);
						}
					}
				});
				
				// Unlike the test entries, this entry and the ones that follow start their screen
				// without intent flags, and they too finish this Activity.
				planetk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The stored user values are reset to "" rather than removed,
						// because the rest of this screen treats the empty string as logged out.
						// commit() writes synchronously, so the values are stored before Tcc_Menu
						// starts.
						SharedPreferences prefs1 = PreferenceManager
								.getDefaultSharedPreferences(Newsletter_First.this);
						Editor e = prefs1.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
						}
				});
				// The close button only vibrates and dismisses the menu; it starts no activity.
				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				// This entry only dismisses the menu and starts no activity, so the user stays on
				// this screen.
				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Glossary_First.class);
						startActivity(in);
						finish();
						
					}
				});
				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Topstories_First.class);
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
				// The dialog is shown only after every listener is attached, so no tap can reach a
				// button that has no handler yet.
				dialog.show();
			}
		});
		
		ib_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The counter only ever holds 0 or 1, where 0 means hidden. The first tap shows
				// ll_zero and ll_zero2, and the next tap hides both again, which assumes the
				// layout starts with them hidden.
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
			public void onClick(View arg0) {
				// Only spaces are encoded, and other characters pass through unchanged; for
				// example "union budget" becomes "union%20budget". An empty field sends an empty
				// query.
				String search_query = et_search.getText().toString().replace(" ", "%20");
				
				Intent Newsletter_Search_First = new Intent(getApplicationContext(), Newsletter_Search_First.class);
				Newsletter_Search_First.putExtra("search_query", search_query);
				startActivity(Newsletter_Search_First);
				finish();
			}
		});

		// Section numbers map to destinations in the picker: 1 opens This_Weeks_Headlines, 2
		// This_Weeks_Newsletter, 3 Newsletters_Archive and 4 Newsletters_Bookmark.
		ll_first.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intentVibrate = new Intent(
						getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				
				// The lists are cleared before the task starts, and onPostExecute replaces their
				// contents with the fetched categories on the UI thread.
				menuItems.clear();
				menuItems2.clear();
				click_counter = 1;

				// Connectivity is checked before a task is created. When offline, the lists stay
				// cleared and no picker opens.
				if (NetUtils.isNetworkConnected(Newsletter_First.this)) 
				{
					new get_Newsletter_Category().execute(); 
				}
				else{
					NetUtils.showNoInternet(Newsletter_First.this);
				}
			}
		});

		// Same flow as the first section, but it records section 2.
		ll_second.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(
						getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				
				menuItems.clear();
				menuItems2.clear();
				click_counter = 2;

				if (NetUtils.isNetworkConnected(Newsletter_First.this)) 
				{
					new get_Newsletter_Category().execute(); 
				}
				else{
					NetUtils.showNoInternet(Newsletter_First.this);
				}
			}
		});
		
		// Same flow, recording section 3.
		ll_third.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(
						getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				
				menuItems.clear();
				menuItems2.clear();
				click_counter = 3;

				if (NetUtils.isNetworkConnected(Newsletter_First.this)) 
				{
					new get_Newsletter_Category().execute(); 
				}
				else{
					NetUtils.showNoInternet(Newsletter_First.this);
				}
			}
		});

		// Same flow, recording section 4, whose destination also receives the category name.
		ll_fourth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(
						getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				
				menuItems.clear();
				menuItems2.clear();
				click_counter = 4;

				if (NetUtils.isNetworkConnected(Newsletter_First.this)) 
				{
					new get_Newsletter_Category().execute(); 
				}
				else{
					NetUtils.showNoInternet(Newsletter_First.this);
				}
			}
		});
		
	}
	
	/**
	 * Fetches the category list and then shows the picker dialog. doInBackground fills the task's
	 * own names and ids; onPostExecute copies them into menuItems (names) and menuItems2 (IDs).
	 * The caller sets click_counter before execute().
	 */
	public class get_Newsletter_Category extends AsyncTask<Void, Void, Void>{

		/**
		 * POSTS is the element name of one category record, and the two other tags are the child
		 * elements whose text XMLParser.getValue reads from each record.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_ID = "categoryID";
		private static final String TAG_CATEGORY_NAME = "categoryName";
		
		String bluff = "";
		
		/**
		 * The address of the category list, requested once per task instance from doInBackground.
		 */
		String url = "http://www.newsletter-backend.example/newsletter/AndroidNewslwtter.aspx?type=SelectCategory";
		
		// HashMap for parsing XML
		HashMap<String, String> map = new HashMap<String, String>();
		
		// Filled by doInBackground and copied into menuItems/menuItems2 on the UI thread.
		ArrayList<String> names = new ArrayList<String>();
		/**
		 * names starts with "Select" and then gains one name per record, while ids gains one ID
		 * per record. Once parsing has begun, names is therefore always one longer than ids.
		 */
		ArrayList<String> ids = new ArrayList<String>();
		
		public AlertDialog mAlertDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try 
			{
				// The loading dialog can be cancelled with Back but not by touching outside it.
				// Any exception while showing it is swallowed, so the task still runs.
				mAlertDialog = new ProgressDialog(Newsletter_First.this);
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
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			try 
			{
				// onPostExecute runs on the UI thread after doInBackground, even when the download
				// failed. Any exception in this method is logged by the catch below, and the
				// picker is then not shown.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				
				// The shared lists are replaced only here on the UI thread, which keeps the worker
				// thread from touching lists that the adapter reads.
				menuItems.clear();
				menuItems.addAll(names);
				menuItems2.clear();
				menuItems2.addAll(ids);
				
				// A new picker dialog is created for each fetch and replaces the previous dialog2
				// reference.
				dialog2 = new Dialog(context);
				dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog2.setContentView(R.layout.dialog_selecting_newsletter_category);
				
				sp_category = (Spinner) dialog2.findViewById(R.id.sp_category);

				// The adapter shares menuItems itself, so the picker shows exactly what
				// onPostExecute copied in, with "Select" at position 0.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Newsletter_First.this, android.R.layout.simple_spinner_item, menuItems);
				
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				// attaching data adapter to spinner
				sp_category.setAdapter(adapter);
				
				// A Spinner usually reports its initial selection at position 0 once it is laid
				// out. The guard below ignores that position, so opening the picker does not
				// navigate by itself.
				sp_category.setOnItemSelectedListener(new OnItemSelectedListener() {

			        @Override
			        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			                long arg3) {
			            
			        	// position 0 is the "Select" placeholder, so IDs are offset by one
			        	if(arg2!=0)
			        		{
			        			// Example: with names ["Select","A","B"] and ids ["7","9"],
			        			// choosing position 2 gives the name "B" and the ID at index 1,
			        			// "9".
			        			category_Name= menuItems.get(arg2);
				            	Category_ID = menuItems2.get(arg2-1);
			            	
			        			// The section recorded before execute() picks the destination.
			        			// Only section 4 also passes the category name, and any other
			        			// counter value leaves the picker open.
			        			if(click_counter==1)
			        			{
			        				Intent i = new Intent(getApplicationContext(), This_Weeks_Headlines.class);
			        				i.putExtra("Category_ID", Category_ID);
			            			startActivity(i);
			        				finish();
			        			}
			        			else if(click_counter==2)
			        			{
			        				Intent i = new Intent(getApplicationContext(), This_Weeks_Newsletter.class);
			        				i.putExtra("Category_ID", Category_ID);
			            			startActivity(i);
			        				finish();
			        			}
			        			else if(click_counter==3)
			        			{
			        				Intent i = new Intent(getApplicationContext(), Newsletters_Archive.class);
			        				i.putExtra("Category_ID", Category_ID);
			            			startActivity(i);
			        				finish();
			        			}
			        			else if(click_counter==4)
			        			{
			        				Intent i = new Intent(getApplicationContext(), Newsletters_Bookmark.class);
			        				i.putExtra("category_Name", category_Name);
			        				i.putExtra("Category_ID", Category_ID);
			            			startActivity(i);
			        				finish();
			        			}
			        		}
			        }

			        @Override
			        public void onNothingSelected(AdapterView<?> arg0) {
			        }
			    });
				
				// The picker is shown only after its adapter and listener are set.
				dialog2.show();
				
			} 
			 catch (Exception e) 
			{
				Log.v("Error in onprogress :", e.toString());
			}
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				// Any failure in fetching, parsing or reading tags jumps to the catch. That catch
				// posts its Toast through runOnUiThread, since this method runs on a worker thread
				// where a Toast cannot be shown directly.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				// Each matching element is one category, read in document order, so the spinner
				// keeps the server's order.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				
				names.add("Select");
				
				// looping through all elements of XML
				for (int i = 0; i < nl.getLength(); i++) {
					
					// Creating new HashMap that contains Parsed values
					HashMap<String, String> map = new HashMap<String, String>();
					
					Element e = (Element) nl.item(i);

					// Name and ID come from the same element and are added to their lists
					// together, which keeps the position pairing between the two lists.
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME).toString();

					// Adding each child node to HashMap as parse values
					map.put("categoryName", cat_name);
					
					names.add(cat_name);
					ids.add(cat_id);
				}
			}
			catch(Exception e)
			{
				Newsletter_First.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The result is carried in the names and ids fields, not in the return value, so Void
			// and null are enough here.
			return null;
			
		}
	}
	
	/**
	 * Binds the views of the main layout only; the menu and picker views are bound when their
	 * dialogs are built. It must run after setContentView.
	 */
	private void initialize() {

		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		ib_search = (ImageButton) findViewById(R.id.ib_search);		
		ib_search2 = (ImageButton) findViewById(R.id.ib_search2);		
		et_search = (EditText) findViewById(R.id.et_search);
		ll_first = (LinearLayout) findViewById(R.id.ll_first);
		ll_second = (LinearLayout) findViewById(R.id.ll_second);
		ll_third = (LinearLayout) findViewById(R.id.ll_third);
		ll_fourth = (LinearLayout) findViewById(R.id.ll_fourth);
		ll_zero = (LinearLayout) findViewById(R.id.ll_zero);
		ll_zero2 = (LinearLayout) findViewById(R.id.ll_zero2);
		// The layout id user_name is bound to the welcome TextView, not to the user_name String
		// field.
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens Tcc_Menu with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. Other
		// keys get the default handling, and super is still called for Back as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Tcc_Menu.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
