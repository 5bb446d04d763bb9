/*
 * Lists the current user's bookmarked glossary entries for one category and opens a chosen entry
 * in the bookmark details screen. onCreate reads the user from default SharedPreferences and the
 * category from the launching intent's extras. It then starts get_glossary_bookmark_short, which
 * downloads XML in the background and fills menuItems; onPostExecute binds menuItems to the
 * ListView. The menu button builds a navigation dialog whose buttons start other screens, and the
 * Back key returns to Glossary_Bookmark_View_First.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Glossary_View_Bookmark_Short extends Activity {



	TextView tv_category_name,tv_category_id;
	Dialog dialog;
	Button 	planetk,economydata,newsletters,topstories,famousprofile,questionbank,glossary,
	       	newbatches,schedule,announcement,whoswho,cat_lab_test,logout,contact,noticeboard;


	ImageButton ib_menu,ib_cross;
	ListView lv_glossary_short;
	LinearLayout ll_view_bookmark;
	ImageView iv1;
	ListAdapter adapter;
	/**
	 * Row data shared by the task and the list: doInBackground appends one map per bookmark and
	 * onPostExecute hands the list to the adapter. Nothing clears it, so running the task again
	 * would append the same rows a second time.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	final Context context = this;
	TextView tv_user_first_name;
	/**
	 * Filled in onCreate from default SharedPreferences with "" as the default, so a logged-out
	 * user gives empty strings rather than null.
	 */
	String first_name="",batch_id="",user_name="",user_id="";
	/**
	 * glossary_id and short_description are overwritten for each XML node in doInBackground; the
	 * item click handler uses its own local glossary_id instead.
	 */
	String category_id ="",category_name="",glossary_id="",short_description="",
	       long_description="";

	/**
	 * Holds a single drawable resource id, used as the image of every row.
	 */
	int flags[];

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glossary_bookmark_view_short);
		initialize();
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		user_name =  prefs3.getString("MEM1", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		user_id= prefs3.getString("MEM3", "");

		// The launching intent must carry extras with category_Id and category_Name; they key the
		// web request and are passed on to the details screen.
		Bundle bundle = getIntent().getExtras();

		// Get the data from bundles
		category_id = bundle.getString("category_Id");
		category_name = bundle.getString("category_Name");


		// Must be set before the task starts, because doInBackground reads flags[0] for every row.
		flags=new int[]{R.drawable.glossary2 };



		// With no connection nothing is fetched and the list stays empty.
		if (NetUtils.isNetworkConnected(this)) {
			Log.v("userid",user_id);
			Log.v("category_id",category_id);

				// The task builds its request URL from category_id and user_id when it is
				// constructed, so both must be assigned before this line.
				new get_glossary_bookmark_short().execute();

		} else {
			NetUtils.showNoInternet(this);
		}



		// A new dialog is inflated on each tap, and the button fields are re-bound to that
		// dialog's views each time.
		ib_menu.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{
				Intent intentVibrate = new Intent(getApplicationContext(),
		                 VibrateService.class);
		    			startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);


				planetk= (Button)dialog.findViewById(R.id.planetk);
				economydata= (Button) dialog.findViewById(R.id.economydata);
				whoswho= (Button)dialog.findViewById(R.id.whoswho);
				logout = (Button)dialog.findViewById(R.id.logout);
				ib_cross= (ImageButton)dialog.findViewById(R.id.ib_cross);
				newsletters= (Button)dialog.findViewById(R.id.newsletters);
				topstories = (Button)dialog.findViewById(R.id.topstories);
				famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
				questionbank= (Button)dialog.findViewById(R.id.questionbank);
				glossary = (Button)dialog.findViewById(R.id.glossary);
				noticeboard = (Button)dialog.findViewById(R.id.notice_board);
				newbatches = (Button)dialog.findViewById(R.id.newbatches);
				schedule = (Button)dialog.findViewById(R.id.shedule);
				announcement = (Button)dialog.findViewById(R.id.announcement);
				contact = (Button)dialog.findViewById(R.id.contact);



				// The test-menu buttons start their screen with FLAG_ACTIVITY_CLEAR_TOP, then
				// finish this activity.
				Button btn_readingtest=(Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),  Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_gktest=(Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),  Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_archivetest=(Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),  Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest=(Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),  Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				Button btn_subjecttest=(Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),  Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),  Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});



				// Contact opens only with a network connection; otherwise the no-internet notice
				// is shown and the dialog stays open.
				contact.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Glossary_View_Bookmark_Short.this)){
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else{
							NetUtils.showNoInternet(Glossary_View_Bookmark_Short.this);

						}
					}
				});



				// Unlike the test buttons, these section buttons start their screen without
				// CLEAR_TOP before finishing this activity.
				planetk.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				economydata.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				
				whoswho.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
						startActivity(in);
						finish();
					}
				});
				
				logout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

					    // Clears the stored user values, MEM3 and MEM_BATCH_ID (which onCreate also
					    // reads) included.
					    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Glossary_View_Bookmark_Short.this);
	                    SharedPreferences.Editor e = prefs.edit();
	                    e.putString("MEM1", "");
	                    e.putString("MEM2", "");
	                    e.putString("MEM3", "");
	                    e.putString("MEM_BATCH_ID", "");
	                    e.putString("MEM_FIRST_NAME", "");
	                    e.commit();

                        // After the stored values are cleared, the user is sent to Tcc_Menu.
                        Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
                        startActivity(in);
                        finish();
		                 // Dismissing the dialog closes it along with the activity that owns its
		                 // window.
		                 dialog.dismiss();

					}
				});

				
				
				// Closes the menu without navigating, with the same vibration feedback as opening
				// it.
				ib_cross.setOnClickListener(new View.OnClickListener() 
				{
				
					public void onClick(View v) 
					{
						Intent intentVibrate2 = new Intent(getApplicationContext(),
				                 VibrateService.class);
				    			startService(intentVibrate2);
						dialog.dismiss();
					}
				});



				newsletters.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});
				// This screen is already in the glossary section, so the glossary button only
				// closes the menu.
				glossary.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						dialog.dismiss();
					}
				});


				topstories.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Topstories_First.class);
						startActivity(in);
						finish();
					}
				});




				questionbank.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});


				famousprofile.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});
				announcement.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				
				dialog.show();	
				

			}
		});


		
		
		// Each row carries its glossary id in a view bound to GloassaryId by the adapter, so the
		// id is read back from the tapped row view rather than from menuItems.
		lv_glossary_short.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
				Intent intentVibrate = new Intent(getApplicationContext(),
		                 VibrateService.class);
		    			startService(intentVibrate);
				String glossary_id = ((TextView) view.findViewById(R.id.tv_category_id))
						.getText().toString();

				((TextView) view.findViewById(R.id.tv_category_name))
						.getText().toString();

				// The details screen receives the same category keys this screen was launched
				// with, plus the chosen glossary_Id.
				Bundle bundle = new Bundle();
				bundle.putString("category_Id", category_id);
				Log.v("category_id",category_id);
				bundle.putString("category_Name", category_name);
				Log.v("category_name", category_name);
				bundle.putString("glossary_Id", glossary_id);
				Log.v("glossary_id",glossary_id);

				Intent Glossary_View_Bookmark_Details1 = new Intent(
						getApplicationContext(),
						Glossary_View_Bookmark_Details.class);

				Glossary_View_Bookmark_Details1.putExtras(bundle);
				startActivity(Glossary_View_Bookmark_Details1);
				finish();

			}
		});
				

	}


	/**
	 * Must run after setContentView, because the lookups go through the inflated layout; the list
	 * view id is lv_glossary_first.
	 */
	private void initialize() {
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);


		iv1=(ImageView) findViewById(R.id.iv1);
		tv_category_name=(TextView) findViewById(R.id.tv_category_name);
		tv_category_id=(TextView) findViewById(R.id.tv_category_id);
		tv_user_first_name=(TextView)findViewById(R.id.user_name);
		lv_glossary_short=(ListView) findViewById(R.id.lv_glossary_first);
		ll_view_bookmark=(LinearLayout)findViewById(R.id.ll_view_bookmark);
	}
	/**
	 * Encodes a query parameter value for the request URL; for example "a b&c" becomes "a+b%26c".
	 * String.valueOf turns null into the text "null". Every Java platform supports UTF-8, so the
	 * checked exception is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Back opens Glossary_Bookmark_View_First with CLEAR_TOP and finishes this screen; other keys
	 * take the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{  
			Intent i = new Intent(getApplicationContext(), Glossary_Bookmark_View_First.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i); 
			finish();
		}   
		return super.onKeyDown(keyCode, event);      
	}
	/**
	 * Passes its results through the outer menuItems instead of the AsyncTask result, which is why
	 * all three type parameters are Void.
	 */
	public class get_glossary_bookmark_short extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds a ProgressDialog, which is a subclass of AlertDialog.
		 */
		public AlertDialog mAlertDialog;
		private static final String TAG_POSTS = "POSTS";
		/**
		 * These strings must match the element names in the server's XML exactly as spelled; they
		 * also serve as the map keys bound by the adapter.
		 */
		private static final String TAG_GLOSSARY_ID = "GloassaryId";
		private static final String TAG_IMAGE = "ImngUrl";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";


		/**
		 * Field initializer, evaluated when the task is created on the UI thread. Both parameters
		 * are URL-encoded before being appended.
		 */
		String url="http://www.glossary-service.example/glossary/AndroidGlossary.aspx?type=SelectBookmarkedGlossary&CategoryId="+encodeParam(category_id)+"&UserID="+encodeParam(user_id)+"";
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				// Back can cancel the loading dialog, but a touch outside it cannot; cancelling
				// closes only the dialog and leaves the download running.
				mAlertDialog = new ProgressDialog(Glossary_View_Bookmark_Short.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			}catch(Exception e){

			}

		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try{
				// The loading dialog is closed before the list is filled, whether or not any rows
				// arrived.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				//Adding menuItems to ListView
				if(menuItems.size()>0){
					// Maps each key to a view in list_glossary_first: the short description to the
					// name text, the id to the id text, and the image string to iv1. SimpleAdapter
					// parses that decimal string back into a resource id.
					adapter = new SimpleAdapter(
							Glossary_View_Bookmark_Short.this, menuItems,
							R.layout.list_glossary_first, new String[] {
									TAG_SHORT_DESCRIPTION,
									TAG_GLOSSARY_ID,
									TAG_IMAGE }, new int[] { R.id.tv_category_name,
									R.id.tv_category_id, R.id.iv1});
					lv_glossary_short.setAdapter(adapter);

				}else{

					// An empty list also follows a failed download, so the user can then see both
					// "Network Error" and this toast.
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
				}


			}catch(Exception e){
				Log.v("Error in onprogress :",e.toString());
			}

		}
		@Override
		protected Void doInBackground(Void... arg0) {
			try {

				// Creating XMLParser instance
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);

				// Each POSTS element is one bookmarked glossary entry.
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(TAG_POSTS);
				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// A new map is created for every node, so each row is its own object; this
					// local hides the unused map field of the task.
					HashMap<String, String> map = new HashMap<String, String>();
					Element e2 = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					glossary_id = parser.getValue(e2, TAG_GLOSSARY_ID)
							.toString();
					short_description = parser.getValue(e2, TAG_SHORT_DESCRIPTION)
							.toString();


					map.put(TAG_GLOSSARY_ID, glossary_id);
					map.put(TAG_SHORT_DESCRIPTION, short_description);
					// The drawable id is stored as a string because SimpleAdapter binds string
					// values.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));


					menuItems.add(map);
				}
			} catch (Exception e) {
				// Toasts must be shown from the UI thread. Rows added before the failure stay in
				// menuItems and are still displayed.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();

					}
				});


			}
			// Returns null because the rows reach onPostExecute through menuItems.
			return null;
		}

	}




}
