/*
 * Shows a list of question bank categories fetched from a remote XML feed, and opens the
 * categorized bookmark screen for the row the user taps. onCreate binds the views, reads the login
 * fields from default SharedPreferences and starts get_question_bank_first. That task fills
 * menuItems on a worker thread and binds it to the ListView once it finishes. The menu button
 * builds a navigation dialog whose buttons start other screens and finish this one. TAG_PARAM from
 * the launching intent is passed on with the chosen category and decides where the back key goes,
 * using the category last saved in preferences.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class Question_Bank_View_Bookmark_Main extends Activity{
	ImageView iv1;
	ListView lv_question_bank_first;
	TextView tv_category_name,tv_category_id;
	ListAdapter adapter;
	Dialog dialog;
	Button economydata, whoswho, logout, contact, topstories, famousprofile,
	questionbank, glossary, newsletters, planetk,cat_lab_test;
	LinearLayout logout_layout, logout_layout_line;
	private static final String TAG_IMAGE="";
	private static final String TAG_CATEGORY_ID="categoryID";
	private static final String TAG_CATEGORY_NAME="categoryName";
	private static final String TAG_IMAGE_URL="ImageUrl";
	ImageButton ib_menu, ib_cross;
	/**
	 * Holds a single drawable id; doInBackground reads flags[0], so it must be set in onCreate
	 * before the task is started, which happens at the end of onCreate.
	 */
	int[] flags;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread
	 * after the worker has returned; each map holds one category's id, name and icon.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept as a field so the anonymous listeners can pass the activity to the Dialog constructor.
	 */
	final Context context = this;
	String user_name = "";
	String first_name = "";
	TextView tv_user_first_name;
	String userid="";
	/**
	 * Set from the intent extra in onCreate; "1" and "2" choose the back target in onKeyDown, and
	 * the value is forwarded to the categorized screen.
	 */
	String TAG_PARAM="";
	/**
	 * ss and sss carry the tapped row's category id and name from the row click into the intent
	 * and preferences.
	 */
	String ss="";
	String sss="";
	Button noticeboard,newbatches,schedule,announcement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initialize, because findViewById only finds views in
		// the current content view.
		setContentView(R.layout.question_bank_first);
		initialize();
		TAG_PARAM=getIntent().getStringExtra("TAG_PARAM");
		SharedPreferences prefs3=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// MEM3 is used as the user id, MEM1 as the user name and MEM_FIRST_NAME for the greeting;
		// each falls back to an empty string when it has not been stored.
		userid=prefs3.getString("MEM3","");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		flags=new int[]{R.drawable.question1};
		// The greeting is set only when a first name is stored; Html.fromHtml renders the bold and
		// italic tags.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> "+"<i>"+first_name+"</i>"));
		}

		// Each tap builds a new Dialog, so the button fields are rebound to that dialog's views
		// and get fresh listeners every time.
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window animation is taken from the MyAnimation_Window style and is set
				// before the content and before show.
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

				// hide logout when no user is logged in
				if (user_name.length() <= 0) {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				newsletters = (Button) dialog.findViewById(R.id.newsletters);
				topstories = (Button) dialog.findViewById(R.id.topstories);
				famousprofile = (Button) dialog
						.findViewById(R.id.famousprofile);
				questionbank = (Button) dialog.findViewById(R.id.questionbank);
				glossary = (Button) dialog.findViewById(R.id.glossary);
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);
				// The test buttons are locals because nothing outside their own listeners uses
				// them.
				Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(), Reading_Test_Main.class);
						// CLEAR_TOP removes any activities above an existing instance of the
						// target in the task; finish then drops this screen as well.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Contact opens only when NetUtils reports a connection; otherwise the
						// no-internet notice is shown and the dialog stays open.
						if (NetUtils.isNetworkConnected(Question_Bank_View_Bookmark_Main.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Bookmark_Main.this);
						}
					}
				});
				// From here on, the buttons start their target without flags and finish this
				// activity, so going back from the target does not return here.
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
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout overwrites the stored login fields with empty strings and uses
						// commit, which writes synchronously, so the next screen reads the cleared
						// values.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Question_Bank_View_Bookmark_Main.this);
						SharedPreferences.Editor e = prefs.edit();
						// The name keys, MEM2 and MEM3 (read here as the user id) are cleared.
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

				// The cross closes the dialog and stays on this screen, after the same
				// VibrateService start as the menu button.
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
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

				// Shown only after every listener is attached, so no button is live without a
				// handler.
				dialog.show();

			}
		});
		// The category id and name are read back from the tapped row's TextViews, which
		// SimpleAdapter filled from the map, instead of from menuItems by position.
		lv_question_bank_first.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				ss=((TextView)view.findViewById(R.id.tv_category_id)).getText().toString();
				sss=((TextView)view.findViewById(R.id.tv_category_name)).getText().toString();
				// The categorized screen gets four extras: userid, category_id, category_name and
				// TAG_PARAM.
				Intent Question_Bank_View_Bookmark_Categorywise=new Intent(getApplicationContext(),Question_Bank_View_Boookmark_Main_Categorized.class);
				Question_Bank_View_Bookmark_Categorywise.putExtra("userid",userid);
				Question_Bank_View_Bookmark_Categorywise.putExtra("category_id",ss);
				Question_Bank_View_Bookmark_Categorywise.putExtra("category_name",sss);
				Question_Bank_View_Bookmark_Categorywise.putExtra("TAG_PARAM", TAG_PARAM);
				// remember the chosen category for the back navigation
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(Question_Bank_View_Bookmark_Main.this);
					SharedPreferences.Editor e = prefs.edit();
					// c_id and c_name are saved so onKeyDown can rebuild the bookmark screen for
					// this category when TAG_PARAM is "2".
					e.putString("c_id", ss);
					e.putString("c_name", sss);
					// commit finishes writing before startActivity, so the saved category is on
					// disk before the next screen starts.
					e.commit();
				startActivity(Question_Bank_View_Bookmark_Categorywise);
				finish();
			}
		});

		// check for internet
		if (NetUtils.isNetworkConnected(this)) {
			new get_question_bank_first().execute();
		} else {
			NetUtils.showNoInternet(this);
		}

	}

	/**
	 * Binds the views of the activity layout; it has to run after setContentView and before
	 * anything touches these fields.
	 */
	private void initialize() {
		ib_menu=(ImageButton)findViewById(R.id.ib_menu);
		iv1=(ImageView)findViewById(R.id.iv1);
		tv_category_name=(TextView)findViewById(R.id.tv_category_name);
		tv_category_id=(TextView)findViewById(R.id.tv_category_id);
		lv_question_bank_first=(ListView)findViewById(R.id.lv_question_bank_first);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}
	
	/**
	 * Back with TAG_PARAM "1" opens Question_Bank_First; with "2" it opens
	 * Question_Bank_View_Bookmark with userid and the saved c_id and c_name, which default to
	 * empty strings. Other values only get the default back handling. super.onKeyDown still runs
	 * after finish in both branches.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent keyEvent) {
		if(keyCode== KeyEvent.KEYCODE_BACK) {
			if(TAG_PARAM.equals("1")) {
			Intent i=new Intent(getApplicationContext(),Question_Bank_First.class);
				startActivity(i);
				finish();
		}
			else if(TAG_PARAM.equals("2")) {
				SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				String q=prefs2.getString("c_id","");
				String qq=prefs2.getString("c_name","");
				Intent i=new Intent(getApplicationContext(),Question_Bank_View_Bookmark.class);
				Bundle bundle3=new Bundle();
				bundle3.putString("userid",userid);
				bundle3.putString("category_id",q);
				bundle3.putString("category_name",qq);
				i.putExtras(bundle3);
				startActivity(i);
				finish();
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground downloads and parses
	 * the category XML into menuItems, and onPostExecute closes the dialog and binds the list.
	 */
	public class get_question_bank_first extends AsyncTask<Void, Void, Void>{
		public AlertDialog mAlertDialog;
		String url="http://www.exam-portal.example/questionbank/AnroidQuestionBank.aspx?type=SelectCategory";
		/**
		 * Name of the XML element that holds one category record; each match becomes one list row.
		 */
		private static final String TAG_POSTS="POSTS";
		HashMap<String, String> map = new HashMap<String, String>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
			// The dialog can be cancelled with back but not by touching outside it; any exception
			// while showing it is swallowed.
			mAlertDialog = new ProgressDialog(Question_Bank_View_Bookmark_Main.this);
            mAlertDialog.setCancelable(true);
            mAlertDialog.setMessage("Loading...");
            mAlertDialog.show();
            mAlertDialog.setCanceledOnTouchOutside(false);
			}catch(Exception e){
				
			}
		
            
			
		}
		String bluff = "";
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		
			try{
				// The progress dialog is closed first, so it goes away even when there is nothing
				// to bind.
				if(mAlertDialog.isShowing()){
		        	   mAlertDialog.dismiss();
		           }
				// An empty list gives the "No Records Available" toast; this happens both when the
				// feed has no POSTS elements and when the fetch failed before adding any.
				if (menuItems.size() > 0) {
					// SimpleAdapter pairs the keys and view ids by position: name to
					// tv_category_name, id to tv_category_id and the icon key to iv1. For an
					// ImageView, a string value is parsed as an integer resource id, which is why
					// the drawable id is stored as a string.
					adapter = new SimpleAdapter(
							Question_Bank_View_Bookmark_Main.this,
							menuItems,
							R.layout.list_question_bank_first, new String[] {
									TAG_CATEGORY_NAME,
									TAG_CATEGORY_ID,TAG_IMAGE }, new int[] {
									R.id.tv_category_name, R.id.tv_category_id,
									R.id.iv1 });
					lv_question_bank_first.setAdapter(adapter);
				}else
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
			
			}catch(Exception e){
				// A failure while binding is only logged; the screen stays without a list.
				Log.v("Error in onprogress :", e.toString());
			}
			
			
		}
		@Override
		protected Void doInBackground(Void... params) {



			try {
				// XMLParser fetches the feed as text, parses it into a DOM, and getValue reads a
				// named field from each POSTS element.
				XMLParser parser=new XMLParser();
				String xml=parser.getXmlFromUrl(url);
				org.w3c.dom.Document doc=parser.getDomElement(xml);
				org.w3c.dom.NodeList nl=doc.getElementsByTagName(TAG_POSTS);

				// One new map per POSTS element, added in document order, so the rows keep the
				// feed's order.
				for (int i = 0; i < nl.getLength(); i++) {
		    		 HashMap<String, String> map = new HashMap<String, String>();
		    		   org.w3c.dom.Element e = (org.w3c.dom.Element) nl.item(i);
		    		   String cat_id=parser.getValue(e, TAG_CATEGORY_ID).toString();
		    		   String cat_name=parser.getValue(e, TAG_CATEGORY_NAME).toString();
		    		   String image_url=parser.getValue(e, TAG_IMAGE_URL).toString().replace("~","http://exam-portal.example/questionbank");
		    		   Log.v("IMAGE_URL",image_url);
		    		   map.put(TAG_CATEGORY_ID, cat_id);
		    		   map.put(TAG_CATEGORY_NAME, cat_name);
		    		   
		    		   // every category shows the same local icon
		    		   map.put(TAG_IMAGE, Integer.toString(flags[0]));
		    		   menuItems.add(map);
		    		   
		    	   }
				
				
			} catch (Exception e) {

				// Any download or parse failure ends the loop early, and rows already added stay
				// in menuItems. The toast is posted to the UI thread because doInBackground runs
				// off it.
				runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The task produces no value; onPostExecute works only from menuItems.
			return null;
		}
		
	}
	
}
