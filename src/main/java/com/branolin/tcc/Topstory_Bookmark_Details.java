/*
 * Shows the full text of one bookmarked top story and lets the user remove that bookmark. onCreate
 * reads the story's row_id from the launching intent and stored user values from the default
 * shared preferences, then runs get_topstory_bookmark. That task fetches XML on a worker thread,
 * stores the bookmark flag, short description and HTML body in activity fields, and its
 * onPostExecute renders them and sets bookmark_selector. The bookmark button runs remove_bookmark
 * only when bookmark_selector is nonzero, and the shared responce field it fills decides whether
 * the screen returns to Topstory_Bookmark. The menu button builds a navigation dialog whose
 * buttons each start another screen and finish this one.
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
import android.webkit.WebSettings;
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

public class Topstory_Bookmark_Details extends Activity {

	/**
	 * These strings are written by the tasks' doInBackground on the worker thread and read in
	 * onPostExecute on the UI thread. They start empty, so if the request fails or returns no POST
	 * element, onPostExecute shows empty text. Because an empty bookmark is not equal to "0", the
	 * button then reads "Remove Bookmark" and bookmark_selector becomes 1.
	 */
	String batch_id="", user_name = "", first_name = "",
			bookmark = "", short_description = "", description = "",
			responce = "";
	/**
	 * 0 when the server flag is "0", 1 for any other value. It is set only in
	 * get_topstory_bookmark's onPostExecute, so taps on the bookmark button before loading
	 * finishes do nothing.
	 */
	int bookmark_selector = 0;
	TextView tv_short_description,tv_user_first_name;
	WebView webView;
	/**
	 * Held so the anonymous click listeners can build a Dialog, because inside them this refers to
	 * the listener.
	 */
	final Context context = this;
	Dialog dialog, dialog2;
	/**
	 * These fields are reassigned every time the menu dialog is built, so they always point at the
	 * views of the most recent dialog.
	 */
	Button logout, newbatches, schedule, announcement, glossary, famousprofile,newsletters, topstories, questionbank,
	noticeboard, cat_lab_test, planetk, economydata, whoswho, contact;
	Button btn_bookmark;
	ImageButton ib_cross,ib_menu;
	LinearLayout logout_layout,logout_layout_line;
	/**
	 * Both values are concatenated into the request URLs when a task is constructed, so they must
	 * be read before any task is created.
	 */
	String row_id = "", userid = "";


	/**
	 * Back replaces this screen with a new Topstory_Bookmark and finishes this activity, then
	 * still hands the key to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(),
					Topstory_Bookmark.class);		
			startActivity(i);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initialize, otherwise its findViewById calls find nothing.
		setContentView(R.layout.dialog_topstory_archive_detail);
		initialize();

		Intent in = getIntent();
		// If the extra is missing this is null, and string concatenation then puts the text "null"
		// into the URLs.
		row_id = in.getStringExtra("row_id");

		// Each lookup reads the same default preferences, and a missing key yields an empty
		// string.
		SharedPreferences preferences3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		userid = preferences3.getString("MEM3", "");

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = preferences.getString("MEM1", "");

		SharedPreferences preferences1 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		first_name = preferences1.getString("MEM_FIRST_NAME", "");

		// The greeting is set only when a first name is stored, otherwise the layout's own text
		// stays.
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"+first_name+"</i>"));
		}

		// Without a network the fetch never starts, so the fields stay empty and the bookmark
		// button keeps its layout state.
		if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
			new get_topstory_bookmark().execute();
		}else{
			NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
		}

		// Each tap creates a fresh Dialog, inflates the navigation layout and wires every button
		// again, so no state carries over from an earlier menu.
		ib_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// VibrateService is started both when the menu opens and when the cross closes it.
				Intent i = new Intent(getApplicationContext(), VibrateService.class);
				startService(i);
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk = dialog.findViewById(R.id.planetk);
				economydata = dialog.findViewById(R.id.economydata);
				whoswho = dialog.findViewById(R.id.whoswho);
				logout = dialog.findViewById(R.id.logout);
				ib_cross = dialog.findViewById(R.id.ib_cross);
				logout_layout = dialog.findViewById(R.id.logout_layout);
				logout_layout_line = dialog.findViewById(R.id.logout_layout_line);

				// The logout row and its divider are hidden when the stored "MEM1" value is empty.
				if(user_name.length()<=0){
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				newsletters = dialog.findViewById(R.id.newsletters);
				topstories = dialog.findViewById(R.id.topstories);
				famousprofile = dialog.findViewById(R.id.famousprofile);
				questionbank = dialog.findViewById(R.id.questionbank);
				glossary = dialog.findViewById(R.id.glossary);
				noticeboard = dialog.findViewById(R.id.notice_board);
				newbatches = dialog.findViewById(R.id.newbatches);
				schedule = dialog.findViewById(R.id.shedule);
				announcement = dialog.findViewById(R.id.announcement);
				contact = dialog.findViewById(R.id.contact);


				// The test buttons use FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above
				// an existing instance of the target in the task. This screen is then finished as
				// well.
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in  = new Intent(getApplicationContext(), Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in  = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in  = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in  = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();		
					}
				});

				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in  = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();		
					}
				});

				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in  = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				// Contact and the next several entries check the network before leaving. Question
				// bank, profiles and the notice board entries below navigate without that check.
				contact.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
							Intent in = new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
						}

					}
				});

				planetk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
							Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
						}

					}
				});

				economydata.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
							Intent in = new Intent(getApplicationContext(),Category_Menu.class);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
						}

					}
				});

				whoswho.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
							Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
						}
					}
				});

				// All five keys are blanked with commit, which writes synchronously, so Tcc_Menu
				// already sees the cleared values when it starts.
				logout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(Topstory_Bookmark_Details.this);
						SharedPreferences.Editor e = preferences.edit();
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

				// The cross only closes the menu and leaves this screen as it is.
				ib_cross.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(), VibrateService.class);
						startService(i);
						dialog.dismiss();
					}
				});

				newsletters.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
							Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
						}

					}
				});

				glossary.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
							Intent in = new Intent(getApplicationContext(), Glossary_First.class);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
						}

					}
				});

				topstories.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						}else {
							NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
						}
					}
				});

				questionbank.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent in = new Intent(
								getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				// Shown only after every listener is attached, so no button is live without its
				// handler.
				dialog.show();
			}
		});


		// When bookmark_selector is 0 (story not bookmarked, or not yet loaded) a tap does
		// nothing, because this screen offers no way to add a bookmark.
		btn_bookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only an existing bookmark can be removed here
				if(bookmark_selector!=0){
					if(NetUtils.isNetworkConnected(Topstory_Bookmark_Details.this)){
						new remove_bookmark().execute();
					}else {
						NetUtils.showNoInternet(Topstory_Bookmark_Details.this);
					}
				}
			}
		});
	}

	/**
	 * Binds only the views of the main layout. The menu's views live in the dialog's layout and
	 * are bound when that dialog is built.
	 */
	private void initialize() {

		tv_short_description = findViewById(R.id.tv_short_description);
		webView = findViewById(R.id.webView);
		btn_bookmark = findViewById(R.id.btn_bookmark);
		ib_menu = findViewById(R.id.ib_menu);
		tv_user_first_name = findViewById(R.id.user_name);
	}

	/**
	 * Loads the story's details. doInBackground fills the activity fields, and onPostExecute
	 * pushes them into the views and decides the button's label and bookmark_selector.
	 */
	public class get_topstory_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POST";
		private static final String TAG_DESCRIPTION = "TopStoryDescription";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_BOOKMARK = "Bookmark";

		String url;
		HashMap<String, String> map;
		public AlertDialog mAlertDialog;

		/**
		 * The URL is fixed here from row_id and userid as they are at construction time, not when
		 * execute runs.
		 */
		public get_topstory_bookmark() {
			this.map = new HashMap<String, String>();
			url = "http://coaching-portal.example/topstory/AdndroidTopStory.aspx?type=StoryDetails&strotyId="+row_id+"&UserId="+userid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {

				// The back key can cancel the progress dialog, but touching outside it cannot. Any
				// failure while showing it is ignored.
				mAlertDialog = new ProgressDialog(Topstory_Bookmark_Details.this);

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
			try {

				// The progress dialog is dismissed before the views are updated, so it never stays
				// over the loaded content.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				tv_short_description.setText(short_description);
				btn_bookmark.setVisibility(View.VISIBLE);

				String yourHtmlFile = description;
				// The base URL is empty, so relative links in the HTML would not resolve.
				// doInBackground rewrites them to absolute ones beforehand.
				webView.loadDataWithBaseURL("", yourHtmlFile, "text/html", "UTF-8", "");

				WebSettings webSetting = webView.getSettings();
				// Single-column layout with zoom fits wide HTML to the screen width while still
				// letting the user enlarge it.
				webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);

				// Example: a server value of "0" gives the label "Bookmark" and selector 0, so the
				// button stays inert. Any other value, such as "1", gives "Remove Bookmark" and
				// selector 1.
				if(bookmark.equals("0")){
					btn_bookmark.setText("Bookmark");
					bookmark_selector = 0;		
				}else {
					btn_bookmark.setText("Remove Bookmark");
					bookmark_selector = 1;
				}

			} catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());

			}
		}

		@Override
		protected Void doInBackground(Void... args) {
			try{
				XMLParser parser = new XMLParser();
				/**
				 * Method to make a call to server which returns string(xml) as
				 * response
				 */
				String xml = parser.getXmlFromUrl(url);

				/** Getting the document element **/
				Document doc = parser.getDomElement(xml);

				// Every POST element overwrites the same three fields, so the last one wins. If
				// there are no POST elements, the fields keep their earlier values.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					bookmark = parser.getValue(e, TAG_BOOKMARK).toString();
					short_description = parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
					description = parser.getValue(e, TAG_DESCRIPTION).toString();
					// Each "../../" relative prefix becomes the site's absolute root, so images
					// and links in the body load despite the empty base URL.
					description = description.replace("../../","http://coaching-portal.example/");

				}
			}catch (Exception e){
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
	 * Asks the server to drop this story from the user's bookmarks, then reads the single Response
	 * value into the activity's responce field.
	 */
	public class remove_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "Response";

		String url;
		public AlertDialog mAlertDialog;

		/**
		 * The user and story ids are captured when the task is constructed, in the same way as the
		 * details request.
		 */
		public remove_bookmark() {
			url = "http://coaching-portal.example/topstory/AdndroidTopStory.aspx?type=RemoveBookMark&UserId="+userid+"&storyId="+row_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {

				// The same cancellable progress dialog pattern as the details task, with a removal
				// message.
				mAlertDialog = new ProgressDialog(Topstory_Bookmark_Details.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {

			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}


				// Only the exact string "1" counts as success. In that case the list screen is
				// reopened and this one finished, and any other value, including an empty one
				// after a failed request, shows the toast instead.
				if(responce.equals("1")){

					Intent i = new Intent(getApplicationContext(),
							Topstory_Bookmark.class);		
					startActivity(i);
					finish();
				}else {

					Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {

				Log.v("Error in onprogress :", e.toString());

			}
		}

		@Override
		protected Void doInBackground(Void... args) {
			try{
				XMLParser parser = new XMLParser();
				/**
				 * Method to make a call to server which returns string(xml) as
				 * response
				 */
				String xml = parser.getXmlFromUrl(url);

				/** Getting the document element **/
				Document doc = parser.getDomElement(xml);

				// As in the details task, the last POST element's Response value is the one kept.
				// With no POST element, responce keeps its previous value.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					responce = parser.getValue(e, TAG_RESPONCE).toString();

				}
			}catch (Exception e){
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
