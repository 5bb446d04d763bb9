/*
 * Shows this week's top story in a WebView for the signed-in user and lets them bookmark it or
 * remove the bookmark. onCreate reads the stored member values from the default SharedPreferences
 * and wires a navigation dialog to the menu button. It then sets up the WebView and, when the
 * network is up, starts get_this_weeks_topstory. That task fetches and parses XML off the UI
 * thread into the id, bookmark and description fields, then renders the description and sets
 * bookmark_selector. The bookmark button reads bookmark_selector to choose create_bookmark or
 * remove_bookmark, and both write their result into the shared responce field before the button
 * and selector are flipped.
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
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class This_Weeks_Top_Story_Detail extends Activity {
	WebView wbv;
	/**
	 * Filled by get_this_weeks_topstory on its background thread and read on the UI thread in its
	 * onPostExecute; id is read again whenever a bookmark task is constructed.
	 */
	String id = "", bookmark = "", short_description = "",
			description = "";
	Button btn_bookmark,planetk,economydata,whoswho,logout,contact,announcement,newbatches,schedule,noticeboard,topstories,questionbank,famousprofile,newsletters,glossary,cat_lab_test;
	ImageButton ib_cross, ib_menu;
	Dialog dialog;
	final Context context = this;
	LinearLayout layout_button,logout_layout,logout_layout_line;
	TextView tv_user_first_name;
	/**
	 * Loaded once in onCreate from preferences; user_name decides whether the logout row is shown,
	 * and user_id goes into every request URL the tasks build.
	 */
	String first_name = "",user_name="",user_id="";
	/**
	 * Result code of the last create or remove request; only "1" counts as success, and each of
	 * those tasks clears it in onPreExecute.
	 */
	String responce="";
	/**
	 * 0 means the next bookmark tap adds a bookmark and 1 means it removes one; it is set from the
	 * loaded Bookmark value and flipped only when a request answers "1".
	 */
	int bookmark_selector=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_weeks_top_story_detail);

		// Must run first, because the greeting, the menu listener and the WebView setup below all
		// dereference the views it looks up.
		initialize();

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Missing keys yield an empty string rather than null, so the later equals and length
		// checks need no null guard.
		user_name = prefs3.getString("MEM1", "");
		user_id = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// Html.fromHtml renders the tags, so "Welcome" shows in bold and the name in italics.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> " + "<i>"
					+ first_name + "</i>"));
		}
		// Each tap builds a fresh Dialog from nevigation_dialog and rebinds every button,
		// reassigning the shared button fields and the dialog field that the cross and logout
		// handlers later dismiss.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window animation is set before setContentView and show, so the dialog opens
				// with the MyAnimation_Window style.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);

				logout = (Button) dialog.findViewById(R.id.logout);

				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);

				logout_layout = (LinearLayout) dialog
						.findViewById(R.id.logout_layout);

				logout_layout_line = (LinearLayout) dialog
						.findViewById(R.id.logout_layout_line);

				// With no stored MEM1 value, both the logout row and its divider line are hidden,
				// so the logout handler cannot be reached.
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
				noticeboard = (Button) dialog
						.findViewById(R.id.notice_board);
				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);
				contact = (Button) dialog.findViewById(R.id.contact);

				// The test entries set FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
				// existing instance of the target on the back stack; the content entries further
				// down start their targets without that flag. Every entry finishes this activity
				// afterwards.
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_gktest = (Button) dialog
						.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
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
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				// Unlike the other entries, Contact opens only when NetUtils reports a connection;
				// otherwise the no-internet notice is shown and this screen stays open with the
				// dialog.
				contact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(This_Weeks_Top_Story_Detail.this)){
							Intent in = new Intent(
									getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else{
							NetUtils.showNoInternet(This_Weeks_Top_Story_Detail.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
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
				// Blanks the five member keys and uses commit(), which writes the change before
				// returning, so Tcc_Menu starts with the signed-out state in place.
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(
										This_Weeks_Top_Story_Detail.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM3", "");
						e.putString("MEM_FIRST_NAME", "");
						e.commit();

						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();
						dialog.dismiss();
					}
				});

				// Closes the dialog without navigating; the vibrate service is started again, as
				// it was when the menu opened.
				ib_cross.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();
					}
				});

				glossary.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Glossary_First.class);
						startActivity(in);
						finish();
					}
				});

				topstories.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Topstories_First.class);
						startActivity(in);
						finish();
					}
				});

				questionbank.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});
				dialog.show();
			}
		});
		// SINGLE_COLUMN reflows the story to the screen width, and built-in zoom lets the reader
		// enlarge it.
		WebSettings settings = wbv.getSettings();
		settings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		wbv.getSettings().setSupportZoom(true);
		wbv.getSettings().setBuiltInZoomControls(true);
		
		// Without a connection no load task runs, so description and id keep their initial values,
		// layout_button is not made visible here, and bookmark_selector stays 0.
		if (NetUtils.isNetworkConnected(this)) {
			new get_this_weeks_topstory().execute(null, null, null);
		} else {
			NetUtils.showNoInternet(this);
		}
		
		// Toggles between adding and removing the bookmark
		btn_bookmark.setOnClickListener(new OnClickListener() {
        	 public void onClick(View v) {
        		 // Each tap constructs a new task, and a task builds its URL at construction, so
        		 // the story id it sends is whatever get_this_weeks_topstory last stored in id.
        		 if(bookmark_selector==0){
        			 if (NetUtils.isNetworkConnected(This_Weeks_Top_Story_Detail.this)) {
     					new create_bookmark().execute(null, null, null);
     				} else {
     					NetUtils.showNoInternet(This_Weeks_Top_Story_Detail.this);
     				}
        		 }else{
        			 if (NetUtils.isNetworkConnected(This_Weeks_Top_Story_Detail.this)) {
      					new remove_bookmark().execute(null, null, null);
      				} else {
      					NetUtils.showNoInternet(This_Weeks_Top_Story_Detail.this);
      				}
        		 }
        		
             }});
	}
	
	/**
	 * Looks up only the views in the activity layout; the dialog's buttons are found separately
	 * each time the menu opens.
	 */
	private void initialize() {
		wbv = (WebView) this.findViewById(R.id.webView);	
		btn_bookmark = (Button) this.findViewById(R.id.btn_bookmark);
		
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		layout_button = (LinearLayout) findViewById(R.id.layout_button);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back replaces this screen with Topstories_First instead of returning to whatever was
		// beneath it; the key event is still passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(getApplicationContext(), Topstories_First.class);
			startActivity(i);
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Loads the story shown here. Its URL field is built when the task is constructed, so it
	 * carries the user_id read in onCreate.
	 */
	public class get_this_weeks_topstory extends AsyncTask<Void, Void, Void> {

		// XML node keys
		private static final String TAG_POSTS = "POST"; // parent node
		private static final String TAG_ID = "ID";
		private static final String TAG_BOOKMARK = "Bookmark";
		private static final String TAG_DESCRIPTION = "TopStoryDescription";
		

		public AlertDialog mAlertDialog;
		String url = "http://portal.example/topstory/AdndroidTopStory.aspx?type=ThisWeek&UserId="
				+ user_id;

		/**
		 * The progress dialog can be cancelled with back but not by touching outside it;
		 * cancelling only hides it and does not stop the background request.
		 */
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(
						This_Weeks_Top_Story_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		/**
		 * Runs on the UI thread after doInBackground, even when that step failed, so it renders
		 * whatever description and bookmark hold at that point.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}			
				// The button row becomes visible only here, once loading has run; if the dismiss
				// above throws, the catch skips this step and everything after it.
				layout_button.setVisibility(View.VISIBLE);

				String html = description;
				wbv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
				// Only an exact "0" shows the add label and sets selector 0; any other value, for
				// example "1", is treated as already bookmarked and sets selector 1.
				if(bookmark.equals("0")){
					btn_bookmark.setText("Bookmark");
					bookmark_selector=0;
				}else{
					btn_bookmark.setText("Remove Bookmark");
					bookmark_selector=1;
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting
															// DOM
															// element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Each POST element overwrites the three fields, so with several elements only the
				// last one's values remain; with none, the fields keep what they held before.
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					id = parser.getValue(e, TAG_ID).toString();
					bookmark = parser.getValue(e, TAG_BOOKMARK)
							.toString();
					description = parser.getValue(e, TAG_DESCRIPTION)
							.toString();

				}
			}

			catch (Exception e) {
				// A Toast must be shown on the UI thread, so the error is posted there;
				// onPostExecute still runs afterwards with the unchanged fields.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}
	}
	
	/**
	 * Sends an add request for the current story and, on a "1" response, switches the button to
	 * its remove state.
	 */
	public class create_bookmark extends AsyncTask<Void, Void, Void> {

		// XML node keys
		private static final String TAG_POSTS = "POST"; // parent node
		private static final String TAG_RESPONCE = "Response";
		

		public AlertDialog mAlertDialog;
		String url = "http://portal.example/topstory/AdndroidTopStory.aspx?type=AddBookMark&UserId="
				+ user_id + "&storyId=" + id;

		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(
						This_Weeks_Top_Story_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark....");
				// Cleared before the request so that a "1" left by an earlier add or remove cannot
				// count as this call's success; if the request fails, it stays cleared and the
				// error toast follows.
				responce = "";
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}			

				
				// Any response other than exactly "1" leaves the button label and
				// bookmark_selector unchanged and shows an error toast.
				if(!responce.equals("1")){
					Toast.makeText(getApplicationContext(), "Bookmark Error", Toast.LENGTH_SHORT)
					.show();
				}else{
					btn_bookmark.setText("Remove Bookmark");
					bookmark_selector=1;
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting
															// DOM
															// element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// As in the load task, the Response of the last POST element wins; with no POST
				// elements responce stays cleared.
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					responce = parser.getValue(e, TAG_RESPONCE)
							.toString();

				}
			}

			catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}
	}
	
	/**
	 * Mirrors create_bookmark for the remove request: on a "1" response the button returns to its
	 * add label and the selector to 0.
	 */
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {

		// XML node keys
		private static final String TAG_POSTS = "POST"; // parent node
		private static final String TAG_RESPONCE = "Response";
		

		public AlertDialog mAlertDialog;
		String url = "http://portal.example/topstory/AdndroidTopStory.aspx?type=RemoveBookMark&UserId="
				+ user_id + "&storyId=" + id;

		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(
						This_Weeks_Top_Story_Detail.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				responce = "";
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
			}
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}			

				
				// Any other response keeps the remove state and shows a toast, so the next tap
				// tries the removal again.
				if(responce.equals("1")){

					btn_bookmark.setText("Bookmark");
					bookmark_selector=0;
					
				}else{
					Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT)
					.show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting
															// DOM
															// element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					responce = parser.getValue(e, TAG_RESPONCE)
							.toString();

				}
			}

			catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}

			return null;
		}
	}
	
	
}
