/*
 * Shows a single weekly top story: on start it reads the saved user details, greets the user by
 * first name and, when a network is available, runs an AsyncTask that downloads an XML feed, takes
 * the short description and image name from it, fetches the image and puts it on the story layout
 * with the description beneath. The activity fields image_url and short_description are shared
 * state, written by the background task and read on the UI thread in onPostExecute. A menu button
 * builds a navigation dialog whose buttons each start another screen and finish this one. Tapping
 * the story opens This_Weeks_Top_Story_Detail, and Back opens Topstories_First.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each navigation button here starts a new activity and then calls finish(), so this screen is not
 * kept behind the screen it opens.
 */
public class This_Weeks_Top_Story extends Activity {

	/**
	 * Kept as a Context so the anonymous listeners can build the menu Dialog without naming the
	 * outer class.
	 */
	final Context context = this;
	/**
	 * Holds the most recently built navigation dialog; it is replaced on every menu tap, and the
	 * close and logout handlers dismiss whichever instance the field holds when they run.
	 */
	Dialog dialog;
	ImageButton menu_button,ib_cross;
	LinearLayout layout,logout_layout,logout_layout_line;
	/**
	 * Filled from default SharedPreferences in onCreate; user_name decides whether the logout row
	 * is shown, and userid goes into the feed query built when the task is created.
	 */
	String userid = "",user_name="",first_name="";
	/**
	 * Menu buttons, looked up again from each new dialog, so they always refer to views of the
	 * latest dialog.
	 */
	Button planetk, economydata, whoswho, logout, newsletters, cat_lab_test,topstories,glossary,questionbank,
			famousprofile,noticeboard,newbatches,schedule,announcement,contact ;
	TextView tv_user_first_name;
	/**
	 * Written by get_this_weeks_topstory.doInBackground and read in onPostExecute; if the feed has
	 * several POST elements, only the values from the last one remain.
	 */
	String image_url="",short_description="";
	TextView tv_short_description;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_weeks_top_story);
		// Views must be bound before the greeting below sets text on tv_user_first_name and before
		// the listeners are attached.
		initialize();

		/** Shared Preference**/
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs.getString("MEM1", "");
		userid = prefs.getString("MEM3", "");
		first_name = prefs.getString("MEM_FIRST_NAME","");
		
		// With no stored first name, the greeting view is left as it is in the layout.
		if(!first_name.equals("")){
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> "+"<i>"+first_name+"</i>"));
		}

		// Without a connection no task is started, so the story image and description are never
		// filled in on this visit.
		if(NetUtils.isNetworkConnected(This_Weeks_Top_Story.this)){
			new get_this_weeks_topstory().execute();
		}else{
			NetUtils.showNoInternet(This_Weeks_Top_Story.this);
		}
		
		// Builds a fresh navigation dialog on every tap, looks up its buttons and wires each one;
		// the dialog is shown only after all the listeners are set.
		menu_button.setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
				// The logout row and its divider line are hidden when the stored MEM1 value is
				// empty.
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

				
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Reading_Test_Main.class);
						// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target in the
						// task to the top and removes the activities above it instead of adding a
						// duplicate; the test buttons set it, while the content buttons further
						// down do not.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});			

				/** gk test**/
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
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
				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(
								getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				contact.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// The contact screen opens only when a network is available; otherwise the
						// dialog stays open and the no-internet message is shown.
						if(NetUtils.isNetworkConnected(This_Weeks_Top_Story.this)){
							Intent in = new Intent(
								getApplicationContext(),
								Contact.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}else{
							NetUtils.showNoInternet(This_Weeks_Top_Story.this);
						}
					
					}
				});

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

						// Logging out blanks five stored keys, including MEM2 and MEM_BATCH_ID,
						// which this screen never reads, and then returns to Tcc_Menu; commit()
						// writes synchronously, so the cleared values are stored before the next
						// screen starts.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(This_Weeks_Top_Story.this);
						SharedPreferences.Editor e = prefs.edit();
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
						// Only this handler and the close button dismiss the dialog; the other
						// buttons leave it to the activity being finished.
						dialog.dismiss();
					}
				});

				// The close button only vibrates and dismisses the dialog; this screen stays open.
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

				dialog.show();
			}
		});

		// Tapping the story vibrates, opens the detail screen and finishes this one; no extras are
		// put on the Intent.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intentVibrate = new Intent(
						getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
			
				Intent This_Weeks_Top_Story_Detail = new Intent(
						getApplicationContext(),
						This_Weeks_Top_Story_Detail.class);
				startActivity(This_Weeks_Top_Story_Detail);
				finish();
			
			}
		});
				
		}

	/**
	 * Binds the views of the main layout; the menu buttons are not here because they belong to the
	 * dialog and are looked up each time it is built.
	 */
	private void initialize() {
		layout = (LinearLayout) findViewById(R.id.layout);
		menu_button = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		tv_short_description = (TextView) findViewById(R.id.tv_short_description);
	}

	/**
	 * Back opens Topstories_First and finishes this activity, and the event is then still passed
	 * on to the default key handling.
	 */
	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {

		if (i == KeyEvent.KEYCODE_BACK) {
			Intent intent1 = new Intent(getApplicationContext(),
					Topstories_First.class);
			startActivity(intent1);
			finish();
		}
		return super.onKeyDown(i, keyEvent);
	}
	
	/**
	 * Opens the URL stream on the calling thread, and in the shown code it is only called from
	 * doInBackground; any exception, such as a malformed URL or a network error, is printed and
	 * replaced by the bundled defaultimage drawable.
	 */
	private Drawable LoadImageFromWebOperations(String url)
	{
		Drawable d;
		try {
			d = Drawable.createFromStream(
					new URL(url).openStream(), "src name");
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			d=getResources().getDrawable(R.drawable.defaultimage);
		}
		return d;
	}
	
	
	
	/**
	 * Runs the fetch in three steps: onPreExecute shows a progress dialog, doInBackground reads
	 * the feed and the image off the UI thread, and onPostExecute dismisses the dialog and applies
	 * the results to the views.
	 */
	public class get_this_weeks_topstory extends AsyncTask<Void, Void, Void> {
		
		private static final String TAG_POSTS = "POST";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_IMAGE = "ImageDisplay";
		/**
		 * Built when the task is constructed, so it captures userid as it is at that moment.
		 */
		String url = "http://news-portal.example/topstory/AdndroidTopStory.aspx?type=ThisWeek&UserId="+userid;
		public AlertDialog mAlertDialog;
		Drawable drawable;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The dialog can be cancelled with the back key but not by touching outside it;
				// any failure while creating or showing it is ignored.
				mAlertDialog = new ProgressDialog(This_Weeks_Top_Story.this);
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
				
                // Dismissed only if it is still showing, because the user may already have
                // cancelled it with back.
                if(mAlertDialog.isShowing()){
        			mAlertDialog.dismiss();
        		}
                
				// createFromStream returns null when the stream cannot be decoded, and passing
				// null here clears the background instead of throwing.
				layout.setBackgroundDrawable(drawable);				
				layout.setClickable(true);
				tv_short_description.setText(short_description);
				
				
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// getXmlFromUrl fetches the feed text and getDomElement parses it into a DOM; any
				// exception thrown in this block skips the remaining steps and shows Network
				// Error.
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Each POST overwrites the previous values, so the last element wins; with no POST
				// elements, both fields keep whatever they already held.
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					short_description = parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
					image_url = parser.getValue(e, TAG_IMAGE).toString();
					// Only spaces are encoded: an ImageDisplay value of "top story 1.jpg" becomes
					// "top%20story%201.jpg" and is then appended to the image folder path.
					image_url = image_url.replace(" ", "%20");
					image_url = "http://news-portal.example/topstory/Admin/Image/" +image_url;					
				}
			} catch (Exception e) {
				// A Toast must be shown on the UI thread, so it is posted with runOnUiThread from
				// this background thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// Runs even after a parse failure, using whatever image_url holds; if that URL cannot
			// be opened, LoadImageFromWebOperations falls back to the default image.
			drawable = LoadImageFromWebOperations(image_url);
			return null;
		}
	}
	
}
