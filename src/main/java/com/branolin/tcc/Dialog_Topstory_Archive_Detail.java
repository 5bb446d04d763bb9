/*
 * Shows one archived top story fetched from a web service as XML, and lets the user add or remove
 * a bookmark on it. onCreate reads the story id and archive filters from the launching Intent and
 * the member values from default SharedPreferences, then starts get_topstory_detail if the network
 * is up. That task's background step fills the shared fields bookmark, short_description and
 * description, and its onPostExecute moves them into the TextView and WebView and sets
 * bookmark_selector. The bookmark button runs create_bookmark or remove_bookmark depending on
 * bookmark_selector; each task writes the shared responce field and flips the selector when the
 * reply is "1". The menu button builds a navigation dialog whose buttons open other screens and
 * finish this one, and back reopens the archive list with the same filters.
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
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Dialog_Topstory_Archive_Detail extends Activity{

	/**
	 * row_id identifies the story and goes into every request URL; the other three are not used
	 * here except to be passed back to the archive list when back is pressed.
	 */
	String row_id = "",selected_year = "",selected_month_id = "",batch_id = "";
	TextView tv_short_description;
	WebView webView;
	Button btn_bookmark;
	/**
	 * Filled from default preferences in onCreate: userid goes into each request, user_name
	 * decides whether the logout row is shown, and first_name fills the greeting.
	 */
	String userid = "",user_name = "",first_name = "";	
	final Context context = this;

	ImageButton ib_menu,ib_cross;
	TextView tv_user_first_name;
	Dialog dialog;
	Button planetk,newsletters,topstories,famousprofile,questionbank,glossary,contact,economydata,cat_lab_test,whoswho,logout,noticeboard,announcement,schedule;
	/**
	 * Written on the background thread by the tasks' doInBackground and read on the UI thread in
	 * their onPostExecute; responce holds the "Response" value of the latest bookmark request.
	 */
	String bookmark = "",short_description = "",description = "",responce = "";
	
	 LinearLayout logout_layout,logout_layout_line;
	/**
	 * 0 means a click should add a bookmark, 1 means it should remove one; set from the fetched
	 * Bookmark value and flipped only after an add or remove request answers "1".
	 */
	int bookmark_selector = 0;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_topstory_archive_detail);

		// Views must be bound before the greeting and the click listeners below use them.
		this.initialize();

		//getting Previous data from previous activity
		row_id = getIntent().getStringExtra("row_id");
		selected_year = getIntent().getStringExtra("selected_year");
		selected_month_id = getIntent().getStringExtra("selected_month_id");
		batch_id = getIntent().getStringExtra("batch_id");

		//get Default shared prefrances
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs3.getString("MEM3", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		Log.v("row_id", row_id);

		// The greeting is set only when a first name was stored; otherwise the layout's own text
		// stays.
		if(!first_name.equals(""))
		{
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}

		//Check internet connectivity
		if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
			new get_topstory_detail().execute();
		}
		else{
			NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
		}

		btn_bookmark.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selector changes only when a task finishes, so the action picked here
				// follows the last completed request.
				if(bookmark_selector == 0){
					if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
						new create_bookmark().execute();
					}
					else{
						NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
					}
				}
				else{
					if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
						new remove_bookmark().execute();
					}
					else{
						NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
					}
				}
			}
		});

		//Click Listener of Menu Button
		ib_menu.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each opening of the menu starts VibrateService and builds a new Dialog; the
				// button fields are reassigned to that dialog's views every time.
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				//custom navigation dialog
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
				wmlp.windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk = (Button)dialog.findViewById(R.id.planetk);
				economydata = (Button)dialog.findViewById(R.id.economydata);
				whoswho = (Button)dialog.findViewById(R.id.whoswho);
				logout = (Button)dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton)dialog.findViewById(R.id.ib_cross);
				
				logout_layout = (LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout)dialog.findViewById(R.id.logout_layout_line);
				
				// An empty MEM1 value, which logout also writes, hides both the logout row and its
				// separator line.
				if(user_name.length() > 0){
					
				}
				else{
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}
				
				newsletters = (Button)dialog.findViewById(R.id.newsletters);
				topstories = (Button)dialog.findViewById(R.id.topstories);
				famousprofile = (Button)dialog.findViewById(R.id.famousprofile);
				questionbank = (Button)dialog.findViewById(R.id.questionbank);
				glossary = (Button)dialog.findViewById(R.id.glossary);
				contact = (Button)dialog.findViewById(R.id.contact);
				
				Button btn_readingtest = (Button)dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the
						// task, the activities above it are cleared instead of a second copy being
						// stacked; finish() then closes this screen as well.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_gktest = (Button)dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_archivetest = (Button)dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest = (Button)dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest = (Button)dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				cat_lab_test = (Button)dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				// Contact, planetk, economydata, whoswho, newsletters, glossary and topstories
				// navigate only when the network is up; questionbank and famousprofile below
				// navigate without that check.
				contact.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
							Intent in = new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
						}
					}
				});

				planetk.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
							Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
						}
					}
				});

				economydata.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
							Intent in = new Intent(getApplicationContext(),Category_Menu.class);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
						}
					}
				});

				whoswho.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
							Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
						}
					}
				});

				logout.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout overwrites the member keys with empty strings rather than
						// removing them, so reads that default to "" see the same value; commit()
						// writes synchronously before the next screen starts.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Dialog_Topstory_Archive_Detail.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1","");
						e.putString("MEM2","");
						e.putString("MEM3","");
						e.putString("MEM_BATCH_ID","");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();

						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();

						// The menu dialog is dismissed after finish() so its window is closed
						// along with the finishing activity.
						dialog.dismiss();
					}
				});

				// Closes only the menu, with the same vibration as opening it, and stays on this
				// story.
				ib_cross.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
							Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
						}
					}
				});
				
				glossary.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
							Intent in = new Intent(getApplicationContext(),Glossary_First.class);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
						}
					}
				});
				
				topstories.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Dialog_Topstory_Archive_Detail.this)){
							Intent in = new Intent(getApplicationContext(),Topstories_First.class);
							startActivity(in);
							finish();
						}
						else{
							NetUtils.showNoInternet(Dialog_Topstory_Archive_Detail.this);
						}
					}
				});

				questionbank.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});
				
				famousprofile.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				// Shown only after every listener has been attached, so no button is live without
				// a handler.
				dialog.show();
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is the value of KeyEvent.KEYCODE_BACK. Back starts a new Topstory_Archive_Details with
		// the saved year, month and batch so the list reopens on the same selection, then finishes
		// this screen; the super call still runs afterwards.
		if (keyCode == 4) {
			// Go to previous activity
			Intent i = new Intent(getApplicationContext(),Topstory_Archive_Details.class);
			i.putExtra("selected_year", selected_year);
			i.putExtra("selected_month_id", selected_month_id);
			i.putExtra("batch_id", batch_id);
			startActivity(i);
			finish();	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Looks up the views from the content layout, so it must run after setContentView.
	 */
	private void initialize() {
		tv_short_description = (TextView)findViewById(R.id.tv_short_description);
		webView = (WebView)findViewById(R.id.webView);
		btn_bookmark = (Button)findViewById(R.id.btn_bookmark);
		ib_menu = (ImageButton)findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
	}

	//This Async task is used for get Topstory data
	public class get_topstory_detail extends AsyncTask<Void, Void, Void> {

		/**
		 * Each POST element in the reply carries the three child values named below.
		 */
		private static final String TAG_POSTS = "POST";

		private static final String TAG_BOOKMARK = "Bookmark";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_DESCRIPTION = "TopStoryDescription";

		public AlertDialog mAlertDialog;
		/**
		 * The field initializer builds the request when the task is constructed, using row_id and
		 * userid as they are at that moment.
		 */
		String url = "http://news-portal.example/topstory/AdndroidTopStory.aspx?type=StoryDetails&strotyId="+row_id+"&UserId="+userid;

		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show progress bar
			try {
				// The progress dialog can be cancelled with the back key but, because of the call
				// after show(), not by touching outside it.
				mAlertDialog = new ProgressDialog(Dialog_Topstory_Archive_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();

				// Prevent the ability to touch anywhere besides the
				// AlertDialog
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception ex) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// The progress dialog is closed first, then the fetched values are applied to the
				// views.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				tv_short_description.setText(short_description);
				btn_bookmark.setVisibility(View.VISIBLE);
				
				// By this point description already has its "../../" prefixes replaced by the site
				// root in doInBackground.
				String html = description;

				// The story body is loaded as an HTML string in UTF-8; single-column layout and
				// zoom controls are then set on the same WebView's settings.
				webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
				WebSettings settings = webView.getSettings();
				settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
				
				// Any Bookmark value other than "0" counts as bookmarked, including the initial ""
				// when the reply had no POST element, which gives "Remove Bookmark" and selector
				// 1.
				if(bookmark.equals("0")){
					btn_bookmark.setText("Bookmark");
					bookmark_selector = 0;
				}
				else{
					btn_bookmark.setText("Remove Bookmark");
					bookmark_selector = 1;
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url); // getting XML from URL
			Document doc = parser.getDomElement(xml); // getting DOM element

			// Every POST element overwrites the three shared fields, so the last one wins; with
			// none they keep their earlier values.
			NodeList nl = doc.getElementsByTagName(TAG_POSTS);

			/**
			 * Looping through all posts
			 * */
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				bookmark = parser.getValue(e, TAG_BOOKMARK).toString();
				short_description = parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
				description = parser.getValue(e, TAG_DESCRIPTION).toString();
				// Example: a body containing "../../images/a.jpg" ends up pointing at the site
				// root followed by "images/a.jpg", so the WebView can load it from the empty base
				// URL.
				description = description.replace("../../","http://news-portal.example/");
			}

			return null;
		}
	}

	//This Async task is used for bookmark
	public class create_bookmark extends AsyncTask<Void, Void, Void> {

		/**
		 * The reply is read from the Response child of each POST element.
		 */
		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "Response";

		public AlertDialog mAlertDialog;
		/**
		 * Built when the task is constructed, using the current userid and row_id for the
		 * AddBookMark request.
		 */
		String url = "http://news-portal.example/topstory/AdndroidTopStory.aspx?type=AddBookMark&UserId="+userid+"&storyId="+row_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show progress bar
			try {
				mAlertDialog = new ProgressDialog(Dialog_Topstory_Archive_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark....");
				// responce is cleared before the request, so an empty reply or one without a POST
				// element leaves "" and is treated as a failure.
				responce = "";
				mAlertDialog.show();

				// Prevent the ability to touch anywhere besides the
				// AlertDialog
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception ex) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// Only the exact string "1" counts as success and flips the selector to 1;
				// anything else shows a toast and leaves the selector at 0.
				if(responce.equals("1")){
					btn_bookmark.setText("Remove Bookmark");
					bookmark_selector = 1;
				}
				else{
					Toast.makeText(getApplicationContext(), "Bookmark Error", Toast.LENGTH_SHORT).show();
				}


			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url); // getting XML from URL
			Document doc = parser.getDomElement(xml); // getting DOM element

			NodeList nl = doc.getElementsByTagName(TAG_POSTS);

			/**
			 * Looping through all posts
			 * */
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				// With several POST elements, the last Response value is the one kept.
				responce = parser.getValue(e, TAG_RESPONCE).toString();
			}

			return null;
		}
	}

	//This Async Task is used for remove bookmark
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "Response";

		public AlertDialog mAlertDialog;
		/**
		 * Built when the task is constructed, using the current userid and row_id for the
		 * RemoveBookMark request.
		 */
		String url = "http://news-portal.example/topstory/AdndroidTopStory.aspx?type=RemoveBookMark&UserId="+userid+"&storyId="+row_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show progress bar
			try {
				mAlertDialog = new ProgressDialog(Dialog_Topstory_Archive_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				// Cleared for the same reason as in create_bookmark: an answer that never arrives
				// must not reuse an earlier "1".
				responce = "";
				mAlertDialog.show();

				// Prevent the ability to touch anywhere besides the
				// AlertDialog
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception ex) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// Only "1" sets the button back to "Bookmark" and the selector to 0; any other
				// value keeps the selector at 1, so the next click tries removing again.
				if(responce.equals("1")){
					btn_bookmark.setText("Bookmark");
					bookmark_selector = 0;
				}
				else{
					Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url); // getting XML from URL
			Document doc = parser.getDomElement(xml); // getting DOM element

			NodeList nl = doc.getElementsByTagName(TAG_POSTS);

			/**
			 * Looping through all posts
			 * */
			for (int i = 0; i < nl.getLength(); i++) {

				Element e = (Element) nl.item(i);
				// As in create_bookmark, the last POST element's Response value decides the
				// outcome.
				responce = parser.getValue(e, TAG_RESPONCE).toString();
			}

			return null;
		}
	}
}
