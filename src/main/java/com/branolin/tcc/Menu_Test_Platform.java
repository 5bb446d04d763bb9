/*
 * Shows the test-platform home screen: onCreate binds the header buttons, shows a welcome line
 * built from the stored first name, and wires each button to start another screen and finish this
 * one. Each tap on the menu image button builds a new navigation dialog, binds its buttons into
 * the activity's fields, and wires them to other screens, to logout, or to closing the dialog. The
 * GK and reading-test entries first run one of two AsyncTasks. Each task sends the stored
 * credentials to a login endpoint and keeps the parsed reply in the shared respon field. The test
 * screen opens only when that reply is present and differs from the task's rejection text.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Menu_Test_Platform extends Activity {
	/**
	 * Buttons of the navigation dialog; they stay null until the menu button is tapped, and each
	 * tap rebinds them to the views of the newly built dialog.
	 */
	Button cat_lab_test, logout, contact, planetk, economydata, whoswho,
			schedule, noticeboard, questionbank, glossary, topstories,
			newsletters, famousprofile, newbatches, announcement;

	LinearLayout logout_layout, logout_layout_line;
	ImageButton ib_cross;
	/**
	 * user_name and password are loaded in onCreate and read again whenever a login task object is
	 * constructed; respon is shared by both login tasks, reset to null when a run starts and
	 * written by whichever task ran last.
	 */
	String user_name, password, respon, id_one;

	TextView tv_user_first_name;

	String first_name = "";

	/**
	 * Kept so the anonymous listeners can hand the activity to the Dialog constructor.
	 */
	final Context context = this;

	/**
	 * Replaced on every menu tap, so dismiss calls in the listeners always act on the most
	 * recently built dialog.
	 */
	Dialog dialog;

	Button btn_cat_labortory_test, btn_real_cat_labortory_test,
			btn_subject_labortory_test, btn_archive_test, btn_gk_test,btn_reading_test;

	ImageButton ib_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_test_platform);

		// Must follow setContentView, because the lookups in initialize search the inflated
		// layout; every setOnClickListener call below depends on those fields being non-null.
		initialize();

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The empty default makes a missing key behave like a logged-out user, which is also the
		// value logout writes, so in both cases the welcome line is left as the layout defines it.
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// A missing key yields an empty string, which the login tasks still send as an empty query
		// parameter.
		user_name = prefs3.getString("MEM1", "");
		password = prefs3.getString("MEM2", "");

		if (!first_name.equals("")) {
			// With a stored name, the header shows the word Welcome in bold followed by the name
			// in italics.
			tv_user_first_name.setText(Html.fromHtml("<b>" + "Welcome" + "</b> "
					+ "<i>" + first_name + "</i>"));

		}

		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// Building a fresh dialog on every tap means the listeners below are always
				// attached to new views, never stacked on views from an earlier tap.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The animation style is set on the window attributes before the content view, so
				// it applies when the dialog is shown.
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
				
				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
// clic on reading test lab from dialog
				btn_readingtest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						// A new task object is needed for every click, since an AsyncTask instance
						// can execute only once; the dialog stays open while the request runs.
						new login_readingtest().execute();
						
					}
				});
				
				Button btn_gktest = (Button) dialog
						.findViewById(R.id.btn_gktest);
// clic on gktest lab from dialog
				btn_gktest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						new login().execute();
						
					}
				});

				Button btn_archivetest = (Button) dialog
						.findViewById(R.id.btn_archivetest);
// clic on archive test from dialog
				btn_archivetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),
								Archive_Exam_Name.class);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in
						// this task and removes activities above it; finish also drops this screen
						// from the back stack.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				Button btn_remotetest = (Button) dialog
						.findViewById(R.id.btn_remotetest);
// Click on remote test from dialog
				btn_remotetest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				Button btn_subjecttest = (Button) dialog
						.findViewById(R.id.btn_subjecttest);
// click on subject wise test from dialog
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(),
								Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}

				});

				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
// clic on cat lab test from dialog
				cat_lab_test.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {

						// This entry only closes the dialog and leaves the current screen as it
						// is.
						dialog.dismiss();

					}

				});

				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The network check comes before navigation; without a connection,
						// NetUtils shows its notice and the dialog stays open.
						if (NetUtils.isNetworkConnected(Menu_Test_Platform.this)) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Menu_Test_Platform.this);
						}

					}
				});

				planetk.setOnClickListener(new OnClickListener() {

					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Menu_Test_Platform.this)) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Menu_Test_Platform.this);
						}

					}
				});

				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Menu_Test_Platform.this)) {
							Intent in = new Intent(getApplicationContext(),
									Category_Menu.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Menu_Test_Platform.this);
						}

					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Menu_Test_Platform.this)) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Menu_Test_Platform.this);
						}

					}
				});

				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logout overwrites the stored credentials, batch id and first name with
						// empty strings instead of removing the keys; the empty first name makes
						// onCreate skip the welcome line next time.
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Menu_Test_Platform.this);
						SharedPreferences.Editor e = prefs.edit();

						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so the cleared values are already stored
						// when the next screen starts and reads them.
						e.commit();

						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed after finish so its window does not outlive the
						// activity that owns it.
						dialog.dismiss();
					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intentVibrate2 = new Intent(
								getApplicationContext(), VibrateService.class);
						// Closing with the cross starts VibrateService as well, matching the
						// service start when the menu opens.
						startService(intentVibrate2);

						dialog.dismiss();
					}

				});

				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Menu_Test_Platform.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Menu_Test_Platform.this);
						}

					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Menu_Test_Platform.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Menu_Test_Platform.this);
						}

					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (NetUtils.isNetworkConnected(Menu_Test_Platform.this)) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Menu_Test_Platform.this);
						}

					}
				});

				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// This entry and the ones after it open their screens without the network
						// check used above.
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();
					}
				});

				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();
					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();
					}
				});

				newbatches.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();
					}
				});

				schedule.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();
					}
				});

				announcement.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();
					}
				});

				// Shown only after every listener is attached, so no button can be tapped while
				// still unwired.
				dialog.show();

			}
		});
		
		//Click on gkTest below header
		btn_gk_test.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runs the same GK login check as the dialog entry, with a new task object for
				// each click.
				new login().execute();
			}

		});
		
		
		//Click on reading test below header
		btn_reading_test.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new login_readingtest().execute();
			}

		});
		

		// Click on Category wise test
		btn_cat_labortory_test.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each header test button starts VibrateService and then opens its screen,
				// finishing this one.
				Intent intentVibrate2 = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate2);

				Intent Exam_Name1 = new Intent(Menu_Test_Platform.this,
						Exam_Name.class);
				startActivity(Exam_Name1);
				finish();
			}

		});

		// Clik on remotetest
		btn_real_cat_labortory_test
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intentVibrate2 = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);

						Intent Real_Exam_Name1 = new Intent(
								Menu_Test_Platform.this, Real_Exam_Name.class);
						startActivity(Real_Exam_Name1);
						finish();
					}

				});

		// Click on subject wise test
		btn_subject_labortory_test
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intentVibrate2 = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);

						Intent Subject_Select_Test1 = new Intent(
								Menu_Test_Platform.this,
								Subject_Select_Test.class);
						startActivity(Subject_Select_Test1);
						finish();
					}

				});

		// Click on Archive Test
		btn_archive_test.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intentVibrate2 = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate2);

				Intent archive_test = new Intent(Menu_Test_Platform.this,
						Archive_Exam_Name.class);
				startActivity(archive_test);
				finish();
			}

		});

	}

	/**
	 * Binds the header widgets from the layout set in onCreate; the GK button is looked up under
	 * the id btn_gk_test_one.
	 */
	private void initialize() {

		btn_cat_labortory_test = (Button) findViewById(R.id.btn_cat_labortory_test);
		btn_real_cat_labortory_test = (Button) findViewById(R.id.btn_real_cat_labortory_test);
		btn_subject_labortory_test = (Button) findViewById(R.id.btn_subject_labortory_test);
		btn_archive_test = (Button) findViewById(R.id.btn_archive_test);
		btn_gk_test = (Button) findViewById(R.id.btn_gk_test_one);
		btn_reading_test=(Button) findViewById(R.id.btn_reading_test);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}

	/**
	 * Back opens First_Page and finishes this screen; the key event is still passed to the
	 * superclass, and its result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent First_Page1 = new Intent(getApplicationContext(),
					First_Page.class);
			startActivity(First_Page1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Exact, case-sensitive reply text that the GK login treats as a rejection; onPostExecute
	 * compares respon against it.
	 */
	String res = "Not Authorized";

	/**
	 * The GK login runs in three phases. onPreExecute runs on the UI thread, shows a progress
	 * dialog and clears respon. doInBackground fetches and parses the XML reply on a worker
	 * thread. onPostExecute runs on the UI thread again and either opens the GK menu or shows the
	 * restriction notice.
	 */
	public class login extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;

		public Boolean flag;

		/**
		 * Built when the task object is constructed, so it captures the credentials at click time;
		 * Uri.encode escapes reserved characters, so a password a&b is sent as a%26b and cannot
		 * split the query.
		 */
		String url = "http://tests-portal.example/gktests/AndroidPage.aspx" + "?"
				+ "type=Login" + "&" + "username=" + Uri.encode(user_name) + "&"
				+ "password=" + Uri.encode(password);

		HashMap<String, String> map = new HashMap<String, String>();
		boolean done = false;

		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "Response";

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();

				// Any exception thrown while fetching, parsing or reading nodes is caught below,
				// and the loop ends early.
				String xml = parser.getXmlFromUrl(url);

				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// Each POSTS element overwrites respon, so with several elements only the last
				// Response value is kept; with none, respon stays null from onPreExecute, which
				// onPostExecute treats as a rejection.
				for (int i = 0; i < nl.getLength(); i++) {

					
					Element e = (Element) nl.item(i);
					respon = parser.getValue(e, TAG_ID).toString();
					
					Log.v("respon",respon);

				}

			} catch (Exception e) {

				// doInBackground runs on a worker thread, so the toast is posted to the UI thread;
				// unless an earlier element already set respon, it stays null and the restriction
				// notice follows as well.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before the request so a reply left over from an earlier run cannot count as
			// success.
			respon = null;

			try {
				// Cancelable is turned off after show, so the dialog ignores back presses and
				// outside touches until onPostExecute dismisses it.
				mAlertDialog = new ProgressDialog(Menu_Test_Platform.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mAlertDialog.dismiss();

			try {

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// No reply, or the exact text Not Authorized, leads to the notice; any other
				// non-null text opens Gk_Test_Menu_Activity and finishes this screen.
				if (respon == null || respon.equals(res)) {
					
					 
					// Three identical long toasts are queued back to back, so the notice stays on
					// screen for three toast durations.
					for(int uu=0;uu<3;uu++)
					{
						Toast.makeText(getApplicationContext(), "Access is restricted to existing Brightpath students,\nStudents need to please contact office in case of any problem.", Toast.LENGTH_LONG).show();

						
					}

				} else {

					Intent First_Page = new Intent(Menu_Test_Platform.this,
												Gk_Test_Menu_Activity.class);
					startActivity(First_Page);
					finish();

				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}
	}
	
	/**
	 * Rejection text for the reading-test login; it differs from res in case and in its trailing
	 * exclamation mark, and equals is exact, so each task matches only its own string.
	 */
	String res_reading = "Not authorized!";

	/**
	 * Follows the same three-phase flow as login; it differs only in the endpoint, the rejection
	 * text and the target screen.
	 */
	public class login_readingtest extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;

		public Boolean flag;

		String url = "http://tests-portal.example/readingtest/AndroidReadingTest.aspx" + "?"
				+ "type=Login" + "&" + "username=" + Uri.encode(user_name) + "&"
				+ "password=" + Uri.encode(password);

		HashMap<String, String> map = new HashMap<String, String>();
		boolean done = false;

		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "Response";

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();

				String xml = parser.getXmlFromUrl(url);

				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {

					
					Element e = (Element) nl.item(i);
					// Writes the same outer respon field as login; the reset in onPreExecute keeps
					// a GK reply from leaking into this check.
					respon = parser.getValue(e, TAG_ID).toString();
					
					Log.v("respon",respon);

				}

			} catch (Exception e) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			respon = null;

			try {
				mAlertDialog = new ProgressDialog(Menu_Test_Platform.this);
				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Loading....");
				mAlertDialog.show();
				mAlertDialog.setCancelable(false);
				mAlertDialog.setCanceledOnTouchOutside(false);

			} catch (Exception e) {
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mAlertDialog.dismiss();

			try {

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// A null reply or the exact text Not authorized! leads to the notice; any other
				// text opens Reading_Test_Main and finishes this screen.
				if (respon == null || respon.equals(res_reading)) {
					
					 
					for(int uu=0;uu<3;uu++)
					{
						Toast.makeText(getApplicationContext(), "Access is restricted to existing Brightpath students,\nStudents need to please contact office in case of any problem.", Toast.LENGTH_LONG).show();

						
					}

				} else {

					Intent First_Page = new Intent(Menu_Test_Platform.this,
												Reading_Test_Main.class);
					startActivity(First_Page);
					finish();

				}

			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}
	}
}
