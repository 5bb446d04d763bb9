/*
 * Shows one newsletter item, fetched by the id passed in the launching intent, and lets the
 * signed-in user bookmark or unbookmark it. onCreate binds the views, reads two ids from the
 * intent and the login values from default shared preferences, then starts get_query_details,
 * whose XML reply fills the date, texts, image and bookmark button. The bookmark button picks
 * create_bookmark or remove_bookmark from bookmark_notifier, and each task flips that flag and the
 * button label only when the server answers "1". All three tasks build their request from the
 * activity's id fields and write results back into its fields, and the menu button opens a
 * navigation dialog that leaves this screen.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Newsletter_Search_Details extends Activity {

	String Category_ID = "";
	/**
	 * bookmark_notifier is 0 while the item is not bookmarked, so a tap on the bookmark button
	 * creates one, and 1 once it is, so a tap removes it.
	 */
	int counter = 0, bookmark_notifier = 0;
	String batch_id = "", user_name = "", user_id = "", first_name = "";

	LinearLayout layout_button;
	LinearLayout ll_next, ll_previous;
	TextView tv_date, tv_short_description, tv_long_description,tv_user_first_name;

	Dialog dialog;
	Button planetk, economydata, logout, cat_lab_test, newsletters,
			topstories, famousprofile, questionbank, glossary, whoswho, noticeboard, newbatches, schedule, announcement, contact;
	ImageButton  ib_cross;
	LinearLayout logout_layout,logout_layout_line;

	Button btn_bookmark,btn_previous,btn_next;
	/**
	 * Filled by get_query_details from the reply; category_id is sent as the news id and
	 * category_id2 as the category id, both taken from the intent and used in every request.
	 */
	String id = "", date = "", bookmark = "", short_description = "", description = "", image = "", category_id = "",category_id2="";

	public ImageLoader imageLoader;
	ImageView imv;
	ImageButton ib_menu;
	ScrollView scrollView1;
	final Context context = this;
	/**
	 * Shared by create_bookmark and remove_bookmark: each clears it in onPreExecute, sets it in
	 * doInBackground and tests it for "1" in onPostExecute.
	 */
	String responce = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialize looks its views up in this layout, so it must follow setContentView; called
		// earlier, every view field would be null.
		setContentView(R.layout.newsletters_archive_details);
		initialize();
                // Read before get_query_details is constructed, because that task builds its url
                // field from these when the object is created; a missing extra becomes the text
                // "null" inside the request.
                category_id= getIntent().getStringExtra("category_id");
                category_id2= getIntent().getStringExtra("category_id2");
		/////////////////// shared preference get data 
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		batch_id = prefs3.getString("MEM_BATCH_ID", "");
		user_id = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		
		// ///////////// Shared preference user logged in name
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b>"
					+ " <i>" + first_name + "</i>"));
		}

		
		// Created before the fetch starts so that onPostExecute can hand it the image address.
		imageLoader = new ImageLoader(getApplicationContext());
		///////check internet connection
		if (NetUtils.isNetworkConnected(this)) {
			new get_query_details().execute();
		} else {
			NetUtils.showNoInternet(this);
		}

		// Each tap builds a fresh navigation dialog and rebinds its buttons into the fields above;
		// every destination button starts another screen and finishes this one.
		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Start VIBRATE SERVICE
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				// The vibrate service gives tap feedback; it is started both when the menu opens
				// and when it is closed with the cross.
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				/////////////////// defining all the buttons
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout)dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout)dialog.findViewById(R.id.logout_layout_line);
                                // hide logout when nobody is logged in
                                if (user_name.length() <= 0) {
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


				// This and the following test and section buttons set FLAG_ACTIVITY_CLEAR_TOP, so
				// if the target screen already exists in the task it is brought back with the
				// screens above it closed.
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
                                
                                Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
                                btn_remotetest.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                                Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
                                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(in);
                                                finish();
                                        }
                                });
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				contact.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Contact is the only menu destination that checks the connection first;
						// offline, the dialog stays open and the no-internet notice is shown.
						if (NetUtils.isNetworkConnected(Newsletter_Search_Details.this)) {
							Intent in = new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Newsletter_Search_Details.this);
						}
					}
				});
				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});
				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});
				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});
				logout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Blanks every login value read in onCreate plus MEM2; commit writes them
						// synchronously, so the menu screen started next already sees a signed-out
						// user.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Newsletter_Search_Details.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM_FIRST_NAME", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.commit();

						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						// The dialog is dismissed as well, so its window does not stay attached to
						// the finishing activity.
						dialog.dismiss();
					}
				});
				// Closing the menu leaves this screen in place and only gives the same vibration
				// feedback as opening it.
				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Start VIBRATE SERVICE
						Intent intentVibrate = new Intent(getApplicationContext(),VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(in);
						 finish();
					}
				});
				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Glossary_First.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(in);
						 finish();
					}
				});
				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Topstories_First.class);
						 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(in);
						 finish();
					}
				});
				// From here on the destinations are started without FLAG_ACTIVITY_CLEAR_TOP, so
				// they are pushed on top of whatever the task already holds, while this screen
				// still finishes.
				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
						 startActivity(in);
						 finish();
					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
						 startActivity(in);
						 finish();
					}
				});
				noticeboard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Notice_Board_Menu.class);
						 startActivity(in);
						 finish();
					}
				});
				newbatches.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						 startActivity(in);
						 finish();
					}
				});
				schedule.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						 startActivity(in);
						 finish();
					}
				});
				announcement.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						 Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						 startActivity(in);
						 finish();
					}
				});
				dialog.show();

			}
		});

		// The request is chosen from bookmark_notifier, which only the tasks change after a server
		// "1", so after a failed request the next tap repeats the same action.
		btn_bookmark.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bookmark_notifier == 0) {
					if (NetUtils.isNetworkConnected(Newsletter_Search_Details.this)) {
						new create_bookmark().execute();
					} else {
						NetUtils.showNoInternet(Newsletter_Search_Details.this);
					}
				} else {
					if (NetUtils.isNetworkConnected(Newsletter_Search_Details.this)) {
						new remove_bookmark().execute();
					} else {
						NetUtils.showNoInternet(Newsletter_Search_Details.this);
					}
				}
			}
		});

	}

	/**
	 * Binds the views of newsletters_archive_details; the menu dialog's buttons are bound
	 * separately each time it opens.
	 */
	private void initialize() {
		
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_short_description = (TextView) findViewById(R.id.tv_short_description);
		tv_long_description = (TextView) findViewById(R.id.tv_long_description);
		imv = (ImageView) findViewById(R.id.imv);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);

		layout_button = (LinearLayout) findViewById(R.id.layout_button);
		
		
		ll_next = (LinearLayout)findViewById(R.id.ll_next);
		ll_previous = (LinearLayout)findViewById(R.id.ll_previous);
		
		tv_user_first_name = (TextView)findViewById(R.id.user_name);
		
		btn_bookmark = (Button)findViewById(R.id.btn_bookmark);
		btn_previous = (Button)findViewById(R.id.btn_previous);
		btn_next = (Button)findViewById(R.id.btn_next);
	}

	/**
	 * Loads the item: the progress dialog opens on the UI thread, doInBackground fetches and
	 * parses the XML into the activity's fields, and onPostExecute copies them into the views and
	 * sets the bookmark state.
	 */
	public class get_query_details extends AsyncTask<Void, Void, Void> {

		// XML node keys
		private static final String TAG_POSTS = "POST";

		private static final String TAG_ID = "ID";
		private static final String TAG_BOOKMARK = "Bookmark";
		private static final String TAG_DATE = "dd";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_DESCRIPTION = "Description";
		private static final String TAG_IMAGE = "ImgUrl";

		/**
		 * Built when the task object is created, so it holds the ids and login values as they were
		 * when onCreate started the fetch.
		 */
		String url = "http://www.portal.example/newsletter/AndroidNewslwtter.aspx?type=ShowNews&NewsId="
				+ category_id + "&BatchId=" + batch_id + "&userId=" + user_id;
		public AlertDialog mAlertDialog;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Newsletter_Search_Details.this);
				// Back cancels the dialog but a touch outside does not; cancelling only closes the
				// dialog, the task keeps running and onPostExecute still fills the views.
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
			// Runs even after a network failure; the fields then still hold their previous values,
			// which on the first load are empty strings.
			try {

				// This screen shows a single item, so the next and previous buttons and their
				// containers are hidden on every load.
				layout_button
						.setVisibility(LinearLayout.VISIBLE);
				
				btn_next.setVisibility(View.GONE);
				btn_previous.setVisibility(View.GONE);
				
				ll_next.setVisibility(View.GONE);
				ll_previous.setVisibility(View.GONE);

				tv_date.setVisibility(View.VISIBLE);
				tv_date.setText(date);
				tv_short_description.setText(short_description);
				tv_long_description.setText(description);
				// image has already had "~" expanded and spaces encoded in doInBackground.
				imageLoader.DisplayImage(image,imv);
                       
			
				// Any value but "1", including the empty default when no POST element arrived,
				// counts as not bookmarked, so the button offers to create one.
				if (bookmark.equals("1")) {
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier = 1;
				} else {
					btn_bookmark.setText("Bookmark");
					bookmark_notifier = 0;
				}

				////////////// Spinner Loading Dialog code
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Creating XML parser instance
				XMLParser parser = new XMLParser();
				// getting XML string from the URL
				String xml = parser.getXmlFromUrl(url);
				// getting DOM element
				Document doc = parser.getDomElement(xml);
				// fetching all the child nodes
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// looping through all the child nodes
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					id = parser.getValue(e, TAG_ID).toString();
					bookmark = parser.getValue(e, TAG_BOOKMARK).toString();
					date = parser.getValue(e, TAG_DATE).toString();
					short_description = parser.getValue(e,TAG_SHORT_DESCRIPTION).toString();
					description = parser.getValue(e, TAG_DESCRIPTION).toString();
					image = parser.getValue(e, TAG_IMAGE).toString();
					// Every "~" is replaced with the newsletter site's base address and every
					// space with %20, so "~/img/a b.jpg" becomes that base followed by
					// "/img/a%20b.jpg".
					image = image.replace("~", "http://portal.example/newsletter");
					image = image.replace(" ", "%20");
				Log.v("IMAGE", image);
					
				}

			} catch (Exception e) {
				// Toast must be shown on the UI thread, so the failure message is posted there;
				// the task still returns normally and onPostExecute runs with the unchanged
				// fields.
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

	// ///////////////////////////class ends here/////////////////////////////////////////

	public class create_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "response";

		/**
		 * Asks the server to add a bookmark for this news id, category and user; the reply's
		 * response element is "1" on success, which switches the button to removal.
		 */
		String url = "http://portal.example/newsletter/AndroidNewslwtter.aspx?type=AddBookMark&CategoryId="
				+ category_id2 + "&NewsId=" + category_id + "&UserId=" + user_id;
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Newsletter_Search_Details.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Creating Bookmark...");
				// Cleared before the request so that a "1" left by an earlier bookmark task cannot
				// count as success for this one.
				responce = "";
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

				// Anything other than "1", including the empty value left by a network error,
				// keeps bookmark_notifier at 0 and shows the retry message.
				if (responce.equals("1")) {
					btn_bookmark.setText("Remove Bookmark");
					bookmark_notifier = 1;
				} else {
					Toast.makeText(getApplicationContext(),
							"Bookmark Error, Try again", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Creating XML parser instance
				XMLParser parser = new XMLParser();
				// getting XML string from the URL
				String xml = parser.getXmlFromUrl(url);
				// getting DOM element
				Document doc = parser.getDomElement(xml);
				// fetching all the child nodes
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all the child nodes
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// With several POST elements the last response is the one tested in
					// onPostExecute.
					responce = parser.getValue(e, TAG_RESPONCE).toString();
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}

	}

	// ///////////////////////////class ends here//////////////////

	public class remove_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POST";
		private static final String TAG_RESPONCE = "response";
		/**
		 * Same request shape as create_bookmark with the removal type; a "1" reply puts the button
		 * back into creation mode.
		 */
		String url = "http://portal.example/newsletter/AndroidNewslwtter.aspx?type=RemoveBookMark&CategoryId="
				+ category_id2 + "&NewsId=" + category_id + "&UserId=" + user_id;

		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Newsletter_Search_Details.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Removing Bookmark...");
				// Same reset as in create_bookmark, since both tasks read and write responce.
				responce = "";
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

				// Any other reply keeps bookmark_notifier at 1 and the removal label, so the next
				// tap asks for removal again.
				if (responce.equals("1")) {
					btn_bookmark.setText("Bookmark");
					bookmark_notifier = 0;
				} else {
					Toast.makeText(getApplicationContext(),"Already Bookmarked", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Creating XML parser instance
				XMLParser parser = new XMLParser();
				// getting XML string from the URL
				String xml = parser.getXmlFromUrl(url);
				// getting DOM element
				Document doc = parser.getDomElement(xml);
				// fetching all the child nodes
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					responce = parser.getValue(e, TAG_RESPONCE).toString();
				}

			} catch (Exception e) {
				// As in the other tasks, the error toast is posted to the UI thread and responce
				// stays empty, so onPostExecute takes the failure branch.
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

	// ///////////////////////////class ends here//////////////////

}
