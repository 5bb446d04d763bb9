/*
 * Shows a list of reading-test categories fetched from a remote XML feed and routes the user from
 * it to other screens. onCreate binds the views, greets the stored first name, wires a navigation
 * dialog behind the menu button, and starts the get_reading_first task only when a network is
 * available. The task parses each POSTS element into a map in menuItems off the UI thread, then
 * onPostExecute binds those maps to the ListView or shows a toast. Tapping a row opens a second
 * dialog whose two buttons read that row's id and name text and pass them as extras to one of two
 * performance screens.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Reading_Test_Performance_Category extends Activity {
	/**
	 * Rows shared between the task's background and UI steps; each map holds categoryID,
	 * categoryName and an image entry, and it is filled only by doInBackground before
	 * onPostExecute reads it.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ListAdapter adapter;
	ListView lv_reading_first;
	/**
	 * Holds a single drawable id that doInBackground copies into every row, so it must be set
	 * before the task starts.
	 */
	int[] flags;
	TextView  tv_category_name,tv_category_id,tv_user_first_name,tv_category_reading_id,tv_category_reading_name;
	Button btn_reading_status,btn_graphical,planetk,economydata,logout,newsletters,topstories,famousprofile,questionbank,glossary,cat_lab_test,newbatches,schedule,whoswho,noticeboard,announcement,contact,btn_readingtest;
	/**
	 * Shared by the navigation dialog and the row dialog; each open replaces it, so dismiss calls
	 * act on whichever dialog was built last.
	 */
	Dialog dialog;
	/**
	 * Kept as a field so the anonymous listeners can build dialogs with the activity as their
	 * context.
	 */
	final Context context = this;
	ImageButton ib_menu,ib_cross;
	ImageView iv1;
	LinearLayout ll_view_bookmark;
	String first_name = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_first);
		// Must follow setContentView, or the findViewById calls in initialize would find nothing.
		initialize();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());     
		// Defaults to an empty string, so no greeting is shown when the key is missing or after
		// logout has blanked it.
		first_name = prefs.getString("MEM_FIRST_NAME", "");
		// Assigned before the task is started further down, because the background loop reads
		// flags[0] for each row.
		flags = new int[] { R.drawable.reading_dilog};
		if(!first_name.equals(""))
		{
			// The name is inserted into the markup as it stands, and Html.fromHtml renders the
			// surrounding bold and italic tags.
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+ first_name +"</i>"));
		}
		
		// Each tap builds a fresh dialog and rewires every button, so the button fields always
		// refer to the latest dialog's views.
		ib_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				//dialog for navigation......
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button)dialog.findViewById(R.id.economydata);
				whoswho = (Button)dialog.findViewById(R.id.whoswho);
				
				logout = (Button)dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);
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
				btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);
				//Archive Test.....
				Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class); 
						// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance
						// of the target, and finish then drops this screen as well.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            	      
						startActivity(in);
						finish();
					}
				});
				// G.K Test......         		
				Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);           	
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class); 
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            	      
						startActivity(in);
						finish();
					}
				});
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class); 
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            	      
						startActivity(in);
						finish();
					}
				});
				// Remote Test......           	
				Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);           	
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class); 
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            	      
						startActivity(in);
						finish();
					}
				});
				//Subject Test......          	
				Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);           	
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class); 
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            	      
						startActivity(in);
						finish();
					}
				});
				// CAT Labratory Test.....
				cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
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
						// Contact is the one menu entry that checks connectivity first; without a
						// network it shows the notice and stays here.
						if(NetUtils.isNetworkConnected(Reading_Test_Performance_Category.this)){
							Intent in = new Intent(getApplicationContext(),Contact.class);	
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);			
							finish();
						}
						else{
							NetUtils.showNoInternet(Reading_Test_Performance_Category.this);
						}
					}
				});
				// These entries start their target without CLEAR_TOP, but still finish this
				// activity.
				planetk.setOnClickListener(new View.OnClickListener() {                 
					@Override   
					public void onClick(View v) {    
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class); 
						startActivity(in);
						finish();
					}
				});   
				economydata.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	   
						Intent in = new Intent(getApplicationContext(),Category_Menu.class); 
						startActivity(in);
						finish();
					}
				});   
				whoswho.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	      
						Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class); 
						startActivity(in);
						finish();
					}
				});   
				logout.setOnClickListener(new View.OnClickListener() {
					@Override    
					public void onClick(View v) { 
						// Logout blanks the five stored member keys and uses commit, which writes
						// synchronously, so the next screen already sees the cleared values.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Reading_Test_Performance_Category.this);     
                        SharedPreferences.Editor e = prefs.edit();
                        e.putString("MEM1", "");
                        e.putString("MEM2", "");
                        e.putString("MEM3", "");
                        e.putString("MEM_BATCH_ID", "");
                        e.putString("MEM_FIRST_NAME", "");
                        e.commit();                        
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class); 
						startActivity(in);
						finish();
						// The dialog is dismissed here because this handler, unlike the other
						// navigation entries, closes it explicitly.
						dialog.dismiss();
					}
				});  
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
						Intent in = new Intent(getApplicationContext(),Newsletter_First.class); 
						startActivity(in);
						finish();
					}
				});
				//Glossary....
				glossary.setOnClickListener(new View.OnClickListener() {                     
					// Glossary only closes the dialog and leaves this screen in place.
					@Override    
					public void onClick(View v) {            	      
						dialog.dismiss();
					}
				});

				topstories.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	        
						Intent in = new Intent(getApplicationContext(),Topstories_First.class); 
						startActivity(in);
						finish();
					}
				});
				questionbank.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	        
						Intent in = new Intent(getApplicationContext(),Question_Bank_First.class); 
						startActivity(in);
						finish();
					}
				});
				famousprofile.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	        
						Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class); 
						startActivity(in);
						finish();
					}
				}); 
				noticeboard.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	        
						Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class); 
						startActivity(in);
						finish();
					}
				});
				newbatches.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	        
						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class); 
						startActivity(in);
						finish();
					}
				});
				schedule.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	        
						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class); 
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new View.OnClickListener() {                     
					@Override    
					public void onClick(View v) {            	        
						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class); 
						startActivity(in);
						finish();
					}
				});
				// Shown only after every listener is attached, so no button is live before it has
				// a handler.
				dialog.show();
			}
		});
		// The clicked row view is passed on rather than the position, because the row dialog reads
		// the category text straight from that row's views.
		lv_reading_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				appar_resgistration_dialog(view);				
			}
		});	
		// Without a network the task is never started, so the list stays empty and only the
		// no-internet notice appears.
		if(NetUtils.isNetworkConnected(Reading_Test_Performance_Category.this)){
			new get_reading_first().execute();
		}
		else{
			NetUtils.showNoInternet(Reading_Test_Performance_Category.this);
		}
	}
	private void initialize() {
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		iv1 = (ImageView)findViewById(R.id.iv1);
		tv_category_name = (TextView)findViewById(R.id.tv_category_reading_name);
		tv_category_id = (TextView)findViewById(R.id.tv_category_reading_id);
		lv_reading_first = (ListView)findViewById(R.id.lv_reading_first);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);	
		ll_view_bookmark = (LinearLayout)findViewById(R.id.ll_view_bookmark);	
	}
	// row is the clicked list item; its category is passed on
	private void appar_resgistration_dialog(final View row) { 
		// Replaces the shared dialog field, so a later dismiss refers to this row dialog.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog__reading_performence);
		btn_reading_status = (Button) dialog.findViewById(R.id.btn_reading_status);
		btn_graphical = (Button) dialog.findViewById(R.id.btn_graphical);
		btn_reading_status.setOnClickListener(new View.OnClickListener() {           
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
                startService(intentVibrate);
				// The lookup happens at click time and reads the text that SimpleAdapter bound
				// from the categoryID and categoryName entries.
				tv_category_reading_id =(TextView)row.findViewById(R.id.tv_category_reading_id);
				tv_category_reading_name =(TextView)row.findViewById(R.id.tv_category_reading_name);
				String cat_id = tv_category_reading_id.getText().toString();
				String cat_name =tv_category_reading_name.getText().toString();
				Bundle bundle = new Bundle ();
				bundle.putString("category_Id", cat_id);
				bundle.putString("category_Name", cat_name);

				Log.v("category_Id",cat_id);
				Log.v("category_name",cat_name);
				// Both buttons send the same two extras, category_Id and category_Name; only the
				// target activity differs.
				Intent myintent = new Intent(getApplicationContext(),Reading_Test_Performance.class); 
				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
			}
		});
		dialog.show();
		btn_graphical.setOnClickListener(new View.OnClickListener() {           
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
                startService(intentVibrate);
				tv_category_reading_id =(TextView)row.findViewById(R.id.tv_category_reading_id);
				tv_category_reading_name =(TextView)row.findViewById(R.id.tv_category_reading_name);
				String cat_id = tv_category_reading_id.getText().toString();
				String cat_name =tv_category_reading_name.getText().toString();
				Bundle bundle = new Bundle ();
				bundle.putString("category_Id", cat_id);
				bundle.putString("category_Name", cat_name);
				Log.v("category_Id",cat_id);
				Log.v("category_name",cat_name);
				// Same extras as the status button, but sent to the sub-category screen.
				Intent myintent = new Intent(getApplicationContext(),Reading_Test_Performance_SubCategory.class); 
				myintent.putExtras(bundle);
				startActivity(myintent);
				finish();
			}
		});
		dialog.show();
	}
	/**
	 * Back opens Reading_Test_Main with CLEAR_TOP and finishes this screen; other keys fall
	 * through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
    
    	if (keyCode == KeyEvent.KEYCODE_BACK) {    		
			    Intent i = new Intent(getApplicationContext(),Reading_Test_Main.class);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(i);
			    finish();
	   }
    	return super.onKeyDown(keyCode, keyEvent);
	}
	/**
	 * Runs once per onCreate: onPreExecute shows a progress dialog, doInBackground fetches and
	 * parses the feed into menuItems, and onPostExecute binds the list on the UI thread.
	 */
	public class get_reading_first extends AsyncTask<Void, Void, Void> {
		private static final String TAG_CATEGORY_ID = "categoryID";
		private static final String TAG_CATEGORY_NAME = "categoryName";
		private static final String TAG_IMAGE = "";
		private static final String TAG_POSTS = "POSTS";
		public AlertDialog mAlertDialog;
		/**
		 * The category feed; the type=Category query selects the category listing.
		 */
		String url= "http://quizportal.example/readingtest/AndroidReadingTest.aspx?type=Category" ;
		HashMap<String, String> map = new HashMap<String, String>();	
		String bluff ="";		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Any failure while building or showing the progress dialog is swallowed, and
				// loading goes ahead regardless.
				mAlertDialog = new ProgressDialog(Reading_Test_Performance_Category.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				// The dialog can still be cancelled with back, but a touch outside it does not
				// close it.
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mAlertDialog.isShowing())
					mAlertDialog.dismiss();	
				// The bookmark area is made visible whether or not any rows arrived.
				ll_view_bookmark.setVisibility(View.VISIBLE);
				// An empty list also occurs after a network or parse error, so that case shows
				// both the error toast and this one.
				if(menuItems.size()>0)
					{
					// The key and id arrays pair by position: categoryName goes to the name view,
					// categoryID to the id view, and the image entry to iv1. SimpleAdapter treats
					// a numeric string for an ImageView as a resource id.
					adapter = new SimpleAdapter(Reading_Test_Performance_Category.this, menuItems, R.layout.list_reading_first,
							new String[] { TAG_CATEGORY_NAME,TAG_CATEGORY_ID ,TAG_IMAGE}, new int[] {R.id.tv_category_reading_name, 
							R.id.tv_category_reading_id, R.id.iv1 });
					lv_reading_first.setAdapter(adapter);
					}
					else{
						Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
					}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Fetching and parsing happen here, off the UI thread; any failure jumps to the
				// catch below.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml); 

				// Each POSTS element becomes one row; a feed with none gives zero rows.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID).toString();
					// Removes each run of exactly ten spaces and then each literal br marker, so a
					// name such as "Verbal", ten spaces, "Ability<br/>" becomes "VerbalAbility".
					String cat_name1 = parser.getValue(e, TAG_CATEGORY_NAME).toString().replace("          ","");
					String cat_name=cat_name1.replace("<br/>","");
					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME,cat_name);
					// The drawable id is stored as a string because SimpleAdapter binds string
					// values; it is parsed back into a resource id when the row is shown.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					menuItems.add(map);
				}			
			} catch (Exception e) {
				// Toasts must be shown on the UI thread, so the message is posted there. Rows
				// added before the failure stay in menuItems, and onPostExecute still runs.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText( getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();}
				});
			}
			// The task returns nothing; its result is delivered through the shared menuItems list
			// instead.
			return null;
		}
	}	
}
