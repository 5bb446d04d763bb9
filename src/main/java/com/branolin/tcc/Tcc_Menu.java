/*
 * Builds the app's main menu screen, which routes the user to content screens and test sections,
 * gates some of them behind a stored login, and checks test access with the server. onCreate binds
 * the main-screen buttons through initialize, reads the stored user name, first name and password
 * from the default SharedPreferences, and attaches click listeners. The question bank, top stories
 * and newsletter buttons set selector, then either open their screen at once or show a login
 * dialog that starts the login task. That task fetches an XML reply, stores the returned user
 * details in preferences and opens the screen chosen by selector. The reading-test and GK-test
 * tasks send the stored credentials and open their screen only when the reply is present and is
 * not the denial string. The menu button opens a navigation dialog whose entries mostly start a
 * screen and finish this one.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*
 * Question bank, top stories and newsletters ask for UserName and Password
 * when no user is stored yet.
 */
public class Tcc_Menu extends Activity {

	/**
	 * Buttons named btn_* belong to the main layout and are bound once in initialize. The others
	 * are looked up again inside the navigation dialog every time it is opened, so they always
	 * point at the views of the dialog that is currently open.
	 */
	Button economydata, whoswho, announcement, contact, schedule, planetk,
			questionbank, topstories, btn_newsletters, newbatches, newsletters,
			noticeboard, logout, btn_logout, famousprofile, glossary,
			btn_questionbank, btn_topstories, btn_gktest, btn_glossary,
			btn_famousprofile, btn_noticeboard, btn_economy, btn_whos;

	/**
	 * Bound only inside the navigation dialog and given a listener there.
	 */
	Button cat_lab_test;

	String id_one;

	boolean menuOpen = false;

	Button btn_no, btn_yes;
	ImageButton menu_button, ib_cross;
	LinearLayout logout_layout, logout_layout_line;

	/*
	 * for login code
	 */

	Dialog dialog2;
	/**
	 * tv_user_first_name shows the welcome line; tv_username is never bound in the code shown.
	 */
	TextView tv_username, tv_user_first_name;
	/**
	 * These login dialog views are looked up each time a login dialog is built, and the submit and
	 * reset listeners read them when they are clicked.
	 */
	EditText et_passowrd, et_user_id;
	Button btn_reset_sign_in, btn_submit_sign_in;
	/* string declaration start for onclick */
	int selector = 0;// 1 for QuestionBank, 2 for Newsletter, 3 for topstories
	/* string declaration end */

	Dialog dialog;
	LinearLayout content, menu;
	/**
	 * Both contexts refer to this activity and serve as the owner of the Dialogs built below.
	 */
	final Context context = this;
	final Context context2 = this;
	/**
	 * Holds the Response value parsed by the reading-test or GK-test task. Each of those tasks
	 * sets it back to null in onPreExecute, so a reply left over from an earlier run cannot count
	 * as access.
	 */
	String respon;

	// for gk test login
	String res = "Not Authorized"; // response value

	// reading test login ------

	String res_reading = "Not authorized!"; // response value

	 /**
	  * user_name, first_name and password start from preferences. username and password are
	  * replaced by what is typed into the login dialog. username1, password1, userid, batch_id and
	  * first_name are filled from the server reply in login.doInBackground.
	  */
	 String user_name ="",username = "",password = "",username1 = "",password1 = "",userid = "",batch_id = "",first_name="";

	/**
	 * Sets the layout, binds the views, loads the stored user and attaches every listener.
	 * initialize must run before any setOnClickListener call below, because the button fields stay
	 * null until it does.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tcc_menu);

		initialize();

		// MEM1 holds the user name and MEM2 the password. A length of zero in user_name is how the
		// rest of the class tells that nobody is logged in.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		user_name = prefs.getString("MEM1", "");
		first_name = prefs.getString("MEM_FIRST_NAME", "");

		/* getting password from shared preference */
		password = prefs.getString("MEM2", "");
		// The greeting is set only when a first name is stored, so a logged-out user keeps
		// whatever text the layout supplies.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> "
					+ "<i>" + first_name + "</i>"));
		}

		// The GK test check runs with the stored user_name and password. With no stored user the
		// query carries empty values, and the result depends only on the server's reply.
		btn_gktest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
				startService(i1);

				// The task is started only when connected; otherwise NetUtils shows its
				// no-internet message and nothing else happens.
				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
					new logingk().execute();
				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}
			}
		});

		// The economy screen opens without a login check. finish removes this menu from the back
		// stack.
		btn_economy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
				startService(i1);

				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
					Intent intent_economy = new Intent(Tcc_Menu.this, Category_Menu.class);
					startActivity(intent_economy);
					finish();
				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}
			}
		});

		// Works like the economy button, but opens the who's-who category screen.
		btn_whos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
				startService(i1);
				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {

					Intent intent_whos = new Intent(Tcc_Menu.this, Who_Category_Menu.class);
					startActivity(intent_whos);
					finish();
				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}
			}
		});

		/* Question_Bank click */
		btn_questionbank.setOnClickListener(new OnClickListener() {
			// Question bank flow: when a user is stored, the screen opens directly. Otherwise a
			// login dialog is shown, and a successful login opens the screen through selector
			// value 1.
			@Override
			public void onClick(View arg0) {

				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
					// selector has to be set before the dialog appears, because
					// login.onPostExecute reads it later to choose the screen to open.
					selector = 1;
					// An empty stored name means no one is logged in, so credentials are asked
					// for.
					if(user_name.length()==0)
					{
					// Each click builds a new Dialog and overwrites the shared dialog field. The
					// navigation dialog also uses that field.
					dialog = new Dialog(context2);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.login);

					et_user_id = (EditText) dialog.findViewById(R.id.et_user_id);
					et_passowrd = (EditText) dialog.findViewById(R.id.et_passowrd);
					btn_reset_sign_in = (Button) dialog.findViewById(R.id.btn_reset_sign_in);
					btn_submit_sign_in = (Button) dialog.findViewById(R.id.btn_submit_sign_in);

					btn_submit_sign_in.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both fields are overwritten here. The typed password therefore
							// replaces the stored one in memory, and the login task reads both
							// when it is constructed.
							username = et_user_id.getText().toString();
							password = et_passowrd.getText().toString();

							// The user name is checked first. If both fields are empty, only the
							// user-name error is shown.
							if (username.equals("")) {

								AlertDialog alertDialog = new AlertDialog.Builder(Tcc_Menu.this).create();
								// Setting Dialog Title
								alertDialog.setTitle("Error");
								// Setting Dialog Message
								alertDialog.setMessage("Incorrect UserName");
								// Setting Icon to Dialog
								alertDialog.setIcon(R.drawable.cross);
								// Setting OK Button
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
											// The OK handler does nothing, so pressing it only
											// closes the alert and leaves the login dialog open
											// for another try.
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								// Showing Alert Message
								alertDialog.show();
							} else if (password.equals("")) {
								AlertDialog alertDialog = new AlertDialog.Builder(Tcc_Menu.this).create();
								// Setting Dialog Title
								alertDialog.setTitle("Error");
								// Setting Dialog Message
								alertDialog.setMessage("Incorrect password");
								// Setting Icon to Dialog
								alertDialog.setIcon(R.drawable.cross);
								// Setting OK Button
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								// Showing Alert Message
								alertDialog.show();
							} else {

								// The login task is started before the dialog is dismissed. The
								// task already holds its URL from construction, so closing the
								// dialog does not affect the request.
								if (CFabUtils.isNetworkConnected(Tcc_Menu.this)) {
									Log.v("internet connected", "internet connected");
									new login().execute();
									dialog.dismiss();

								} else {
									CFabUtils.showNoInternet(Tcc_Menu.this);
									Log.v("internet is not connected", "internet is not connected");
								}

							}

						}
					});

					// Clears both fields and puts the cursor back in the user-name box.
					btn_reset_sign_in.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							et_user_id.setText("");
							et_passowrd.setText("");
							et_user_id.requestFocus();
						}
					});

					dialog.show();
					}
					else
					{
						// A stored login skips the dialog and goes straight to the question bank,
						// ending this activity.
						Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
						startService(i1);
						Intent Question_Bank_First = new Intent(Tcc_Menu.this,Question_Bank_First.class);
						startActivity(Question_Bank_First);
						finish();
					}

				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}
			}
		});

		/* Top Stories Event Click begin */

		btn_topstories.setOnClickListener(new OnClickListener() {
			// Same flow as the question bank, with selector 3 so that a successful login opens top
			// stories.
			@Override
			public void onClick(View arg0) {

				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
					// Value 3 maps to Topstories_First in login.onPostExecute.
					selector = 3;
					if(user_name.length() == 0)
					{
					dialog = new Dialog(context2);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.login);

					et_user_id = (EditText) dialog.findViewById(R.id.et_user_id);
					et_passowrd = (EditText) dialog.findViewById(R.id.et_passowrd);
					btn_reset_sign_in = (Button) dialog.findViewById(R.id.btn_reset_sign_in);
					btn_submit_sign_in = (Button) dialog.findViewById(R.id.btn_submit_sign_in);

					btn_submit_sign_in.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							username = et_user_id.getText().toString();
							password = et_passowrd.getText().toString();

							if (username.equals("")) {

								AlertDialog alertDialog = new AlertDialog.Builder(Tcc_Menu.this).create();
								// Setting Dialog Title
								alertDialog.setTitle("Error");
								// Setting Dialog Message
								alertDialog.setMessage("Incorrect UserName");
								// Setting Icon to Dialog
								alertDialog.setIcon(R.drawable.cross);
								// Setting OK Button
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								// Showing Alert Message
								alertDialog.show();
							} else if (password.equals("")) {
								AlertDialog alertDialog = new AlertDialog.Builder(Tcc_Menu.this).create();
								// Setting Dialog Title
								alertDialog.setTitle("Error");
								// Setting Dialog Message
								alertDialog.setMessage("Incorrect password");
								// Setting Icon to Dialog
								alertDialog.setIcon(R.drawable.cross);
								// Setting OK Button
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								// Showing Alert Message
								alertDialog.show();
							} else {

								if (CFabUtils.isNetworkConnected(Tcc_Menu.this)) {
									Log.v("internet connected", "internet connected");
									new login().execute();
									dialog.dismiss();

								} else {
									CFabUtils.showNoInternet(Tcc_Menu.this);
									Log.v("internet is not connected", "internet is not connected");
								}

							}

						}
					});

					btn_reset_sign_in.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							et_user_id.setText("");
							et_passowrd.setText("");
							et_user_id.requestFocus();
						}
					});

					dialog.show();
					}
					else
					{
						Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
						startService(i1);
						
						// Reached only when a user name is already stored.
						Intent Topstories_First = new Intent(Tcc_Menu.this,Topstories_First.class);
						startActivity(Topstories_First);
						finish();
					}

				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}
			}
		});

		/* Newsletters Event Click begin */

		btn_newsletters.setOnClickListener(new OnClickListener() {
			// Same login-or-open flow, with selector 2. Here the vibration service starts on every
			// connected click, including when the login dialog is shown.
			@Override
			public void onClick(View arg0) {
				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
					
					Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
					startService(i1);
					// Value 2 maps to Newsletter_First in login.onPostExecute.
					selector = 2;
					if(user_name.length()==0)
					{
					dialog = new Dialog(context2);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.login);

					et_user_id = (EditText) dialog.findViewById(R.id.et_user_id);
					et_passowrd = (EditText) dialog.findViewById(R.id.et_passowrd);
					btn_reset_sign_in = (Button) dialog.findViewById(R.id.btn_reset_sign_in);
					btn_submit_sign_in = (Button) dialog.findViewById(R.id.btn_submit_sign_in);

					btn_submit_sign_in.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							username = et_user_id.getText().toString();
							password = et_passowrd.getText().toString();

							if (username.equals("")) {

								AlertDialog alertDialog = new AlertDialog.Builder(Tcc_Menu.this).create();
								// Setting Dialog Title
								alertDialog.setTitle("Error");
								// Setting Dialog Message
								alertDialog.setMessage("Incorrect UserName");
								// Setting Icon to Dialog
								alertDialog.setIcon(R.drawable.cross);
								// Setting OK Button
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								// Showing Alert Message
								alertDialog.show();
							} else if (password.equals("")) {
								AlertDialog alertDialog = new AlertDialog.Builder(Tcc_Menu.this).create();
								// Setting Dialog Title
								alertDialog.setTitle("Error");
								// Setting Dialog Message
								alertDialog.setMessage("Incorrect password");
								// Setting Icon to Dialog
								alertDialog.setIcon(R.drawable.cross);
								// Setting OK Button
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {
											}
										});
								// Showing Alert Message
								alertDialog.show();
							} else {

								if (CFabUtils.isNetworkConnected(Tcc_Menu.this)) {
									Log.v("internet connected", "internet connected");
									new login().execute();
									dialog.dismiss();

								} else {
									CFabUtils.showNoInternet(Tcc_Menu.this);
									Log.v("internet is not connected", "internet is not connected");
								}

							}

						}
					});

					btn_reset_sign_in.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							et_user_id.setText("");
							et_passowrd.setText("");
							et_user_id.requestFocus();
						}
					});

					dialog.show();
					}
					else
					{
						// A stored login opens the newsletters directly, without starting the
						// vibration service a second time.
						Intent intent_whos = new Intent(Tcc_Menu.this, Newsletter_First.class);
						startActivity(intent_whos);
						finish();
					}

				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}
			}
		});

		/* Newsletters Event Click end */

		/* Glossary Event Click begin */

		btn_glossary.setOnClickListener(new OnClickListener() {
			// The glossary has no connectivity check here; it always opens and finishes this
			// screen.
			@Override
			public void onClick(View arg0) {
				Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
				startService(i1);

				Intent btn_glossary = new Intent(getApplicationContext(),
						Glossary_First.class);// Glossary_First
				startActivity(btn_glossary);
				finish();
			}
		});

		/* GlossaryEvent Click end */

		/* Famous Profile Event Click begin */

		btn_famousprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
				startService(i1);

				// The famous profile screen opens only when connected.
				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
					Intent btn_famousprofile = new Intent(
							getApplicationContext(), Famous_Profile_First.class);// Famous_Profile_First
					startActivity(btn_famousprofile);
					finish();
				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}

			}
		});

		/* Famous profile Event Click end */

		/* noticeboard Event Click begin */

		btn_noticeboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
				startService(i1);
				// Unlike the other main buttons, this one does not call finish, so this menu stays
				// on the back stack under the notice board.
				if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
					Intent Notice_Board_Menu = new Intent(getApplicationContext(),
							Notice_Board_Menu.class);// Notice_Board_Menu
					startActivity(Notice_Board_Menu);
				} else {
					NetUtils.showNoInternet(Tcc_Menu.this);
				}

			}
		});

		/* Noticeboard Event Click end */

		/* Navigation start */

		menu_button.setOnClickListener(new OnClickListener() {

			// Builds a new navigation dialog on each press, binds its views and attaches all of
			// its listeners, then shows it.
			@Override
			public void onClick(View arg0) {

				Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
				startService(i1);

				// Reuses the shared dialog field. The dismiss calls inside the listeners below act
				// on whichever dialog was assigned to it last.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The window animation is set through the window's layout attributes before the
				// content is set and the dialog is shown.
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				/* Id mapping */

				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);

				// Logout and its divider stay visible only when a user name is stored. An empty
				// name hides both rows.
				if (user_name.length() > 0) {

				} else {
					logout_layout.setVisibility(View.GONE);
					logout_layout_line.setVisibility(View.GONE);
				}

				/* Newsletter id mapping */
				newsletters = (Button) dialog.findViewById(R.id.newsletters);

				/* Top stories id mapping */

				topstories = (Button) dialog.findViewById(R.id.topstories);

				/* Famous profile id mapping */
				famousprofile = (Button) dialog.findViewById(R.id.famousprofile);

				/* Question bank id mapping */
				questionbank = (Button) dialog.findViewById(R.id.questionbank);

				/* Glossary id mapping */
				glossary = (Button) dialog.findViewById(R.id.glossary);

				/* Noticeboard id mapping */
				noticeboard = (Button) dialog.findViewById(R.id.notice_board);

				/* This code is for notice board new batches,schedule, announcement */

				newbatches = (Button) dialog.findViewById(R.id.newbatches);
				schedule = (Button) dialog.findViewById(R.id.shedule);
				announcement = (Button) dialog.findViewById(R.id.announcement);

				/* contactus id mapping */
				contact = (Button) dialog.findViewById(R.id.contact);

				/* reading test code start begin */

				Button btn_readingtest, btn_gktest, btn_archivetest, btn_remotetest, btn_subjecttest;

				btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);

				// No connectivity check on this path; a failed request ends in the task's Network
				// Error toast.
				btn_readingtest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new login_readingtest().execute();

					}
				});

				/* reading test code start end */

				/* gk test code start begin */

				btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);

				// The local btn_gktest declared just above shadows the field of the same name.
				// This listener goes only on the dialog's button, and the main-screen button keeps
				// its own handler.
				btn_gktest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new logingk().execute();
					}
				});

				/* gk test code start end */

				/* archive test code start begin */

				btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);

				// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the
				// target in the task, and finish then closes this menu.
				btn_archivetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				/* archive test code start end */

				/* remote test code start begin */

				btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);

				btn_remotetest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				/* remote test code start end */

				/* subject test code start begin */

				btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);

				btn_subjecttest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				/* subject test code start end */

				/* CAT LAB test code start begin */

				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);

				// Opens the test platform menu the same way as the other test entries, with
				// CLEAR_TOP and finish.
				cat_lab_test.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				});

				/* CAT LAB test code start end */

				/* Calling onclick event */

				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The contact screen opens only when connected.
						if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
							Intent in = new Intent(getApplicationContext(), Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Tcc_Menu.this);
						}
					}
				});

				// This entry only closes the dialog and stays on this screen.
				planetk.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});

				/* economy data option */

				economydata.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {

							Intent in = new Intent(getApplicationContext(), Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Tcc_Menu.this);
						}

						
					}
				});

				/* whos who option */

				whoswho.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
							Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Tcc_Menu.this);
						}

					}
				});

				/* logout option */

				logout.setOnClickListener(new OnClickListener() {
					// Logs out by blanking every stored user key, then relaunches this activity so
					// onCreate reads the empty values.
					@Override
					public void onClick(View v) {

						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Tcc_Menu.this);
						Editor e = prefs.edit();
						// Blank strings rather than removed keys. They still read back as empty,
						// so every length check on user_name sees no user.
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so the new instance started next reads the
						// cleared values.
						e.commit();

						// Starting a fresh Tcc_Menu and finishing this one rebuilds the greeting
						// and the logout visibility from the now-empty preferences.
						Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
						startActivity(in);
						finish();

						dialog.dismiss();
					}
				});

				// Closes the navigation dialog after starting the vibration service.
				ib_cross.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
						startService(i1);
						dialog.dismiss();

					}
				});

				/* Newsletter option */

				newsletters.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a stored user, this closes the navigation dialog and replays the
						// main newsletter button. That reuses its login dialog and sets selector
						// 2, instead of building a second login flow here.
						if (user_name.length() == 0) {
							dialog.dismiss();
							btn_newsletters.performClick();
							return;
						}

						// Reached only with a stored user; the screen opens only when connected.
						if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Tcc_Menu.this);
						}

					}
				});

				/* Glossary option */

				glossary.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Tcc_Menu.this);
						}

					}
				});

				/* topstories option */

				topstories.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same redirect as newsletters, but through the main top stories button,
						// which sets selector 3.
						if (user_name.length() == 0) {
							dialog.dismiss();
							btn_topstories.performClick();
							return;
						}

						if (NetUtils.isNetworkConnected(Tcc_Menu.this)) {
							// Opening Next Topstories
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Tcc_Menu.this);
						}

					}
				});

				/* questionbank option */

				questionbank.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same redirect through the main question bank button, which sets selector
						// 1.
						if (user_name.length() == 0) {
							dialog.dismiss();
							btn_questionbank.performClick();
							return;
						}

						// A stored user opens the question bank here with no connectivity check,
						// unlike the main button.
						Intent in = new Intent(getApplicationContext(),
								Question_Bank_First.class);
						startActivity(in);
						finish();

					}
				});

				/* famousprofile option */

				famousprofile.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Opens without a connectivity check, unlike the main famous profile
						// button.
						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();

						
					}
				});

				/* Notice board options start */

				noticeboard.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Unlike the main notice board button, this entry also finishes this
						// activity.
						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();

					
					}
				});

				// The new batches, schedule and announcement entries each open their notice board
				// screen directly and finish this one.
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

				/* Notice board options end */

				dialog.show();

			}
		});

		/* nevigation end */
	}

	/**
	 * Binds the main-layout views to their fields. onCreate calls it right after setContentView
	 * and before attaching any listener.
	 */
	private void initialize() {
		btn_economy = (Button) findViewById(R.id.btn_economy);
		btn_whos = (Button) findViewById(R.id.btn_whos);
		btn_questionbank = (Button) findViewById(R.id.btn_questionbank);
		btn_topstories = (Button) findViewById(R.id.btn_topstories);
		btn_newsletters = (Button) findViewById(R.id.btn_newsletters);
		btn_gktest = (Button) findViewById(R.id.btn_gktest);
		menu_button = (ImageButton) findViewById(R.id.menu_button);
		btn_glossary = (Button) findViewById(R.id.btn_glossary);
		btn_famousprofile = (Button) findViewById(R.id.btn_famousprofile);
		btn_noticeboard = (Button) findViewById(R.id.btn_noticeboard);
		// The welcome text view has the layout id user_name, which is different from the user_name
		// String field.
		tv_user_first_name = (TextView) findViewById(R.id.user_name);

	}

	/**
	 * Background login: onPreExecute shows a progress dialog, doInBackground fetches and parses
	 * the XML reply into the activity's fields, and onPostExecute checks them, saves them to
	 * preferences and opens the screen chosen by selector.
	 */
	public class login extends AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_USER_NAME = "UserName";
		private static final String TAG_USER_PASSWORD = "UserPassword";
		private static final String TAG_ID = "ID";
		private static final String TAG_FIRST_NAME = "FirstName";
		private static final String TAG_BATCH_ID = "batchID";
		public AlertDialog mAlertDialog;
		public Boolean flag;
		/**
		 * Built in the field initializer, so the request uses username and password as they are
		 * when the task object is created. The submit handlers set both before calling new
		 * login().
		 */
		String url = "http://www.portal.example/whosewho/AndroidWhosewho.aspx?type=login&username="
				+ Uri.encode(username) + "&password=" + Uri.encode(password);
		HashMap<String, String> map = new HashMap<String, String>();
		boolean done = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(Tcc_Menu.this);

				mAlertDialog.setCancelable(true);
				mAlertDialog.setMessage("Login In...");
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

			/*
			 * Here you check if name and password is correct..
			 */

			try {

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// An empty username1 means the reply gave no user name. On a first attempt it is
				// also still empty when no POSTS element was parsed or the request failed.
				if (username1.equals("")) {

					Toast.makeText(getApplicationContext(),
							"Sorry!!! Invalid Entry", Toast.LENGTH_SHORT)
							.show();

				} else {

					// Saves what the server returned, not what was typed: username1 under MEM1,
					// password1 under MEM2, userid under MEM3, and the batch id and first name. On
					// the next launch these are read by onCreate and sent by the test tasks.
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					Editor e = prefs.edit();
					e.putString("MEM1", username1);
					e.putString("MEM2", password1);
					e.putString("MEM3", userid);
					e.putString("MEM_BATCH_ID", batch_id);
					e.putString("MEM_FIRST_NAME", first_name);
					e.commit();
					
					Intent i1 = new Intent(getApplicationContext(), VibrateService.class);
					startService(i1);

					// selector was set by whichever button opened the login dialog. With any value
					// other than 1, 2 or 3, the details are still saved but no screen opens.
					if (selector == 1) {
						Intent intent_whos = new Intent(Tcc_Menu.this, Question_Bank_First.class);
						startActivity(intent_whos);
						finish();
					} else if (selector == 2) {
						Intent intent_whos = new Intent(Tcc_Menu.this, Newsletter_First.class);
						startActivity(intent_whos);
						finish();
					} else if (selector == 3) {
						Intent intent_whos = new Intent(Tcc_Menu.this, Topstories_First.class);
						startActivity(intent_whos);
						finish();
					}

				}
			} catch (Exception e) {
				// Any exception while checking or saving is only logged, and the user stays on the
				// menu.
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				// Only POSTS elements are read; a reply without any leaves every field unchanged.
				NodeList nl = doc.getElementsByTagName("POSTS");

				// looping through all POSTS nodes

				for (int i = 0; i < nl.getLength(); i++) {

					// Each pass overwrites the same fields, so with several POSTS elements only
					// the last one's values remain.
					Element e = (Element) nl.item(i);
					username1 = parser.getValue(e, TAG_USER_NAME).toString();
					password1 = parser.getValue(e, TAG_USER_PASSWORD)
							.toString();
					userid = parser.getValue(e, TAG_ID).toString();

					batch_id = parser.getValue(e, TAG_BATCH_ID).toString();
					
					first_name = parser.getValue(e, TAG_FIRST_NAME).toString();
					
					
					Log.v("username1", username1);
					Log.v("userid", userid);
					Log.v("batch_id", batch_id);
					Log.v("firstname", first_name);

				}
			}

			catch (Exception e) {

				// doInBackground runs off the UI thread, so the toast is posted to the UI thread.
				// After it is posted, onPostExecute still runs and finds username1 unchanged.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});

			}
			// The task returns no value; results travel only through the activity's fields.
			return null;
		}

	}

	/* from here reading test code is started */

	public class login_readingtest extends AsyncTask<Void, Void, Void> {
		/**
		 * The reading-test task uses the same three-step flow as login, but reads only the
		 * Response element of each POSTS node into respon. Access is granted when that value is
		 * present and differs from res_reading.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "Response";
		public AlertDialog mAlertDialog;
		public Boolean flag;
		/**
		 * Uses the stored user_name together with password. If a login dialog was filled in during
		 * this session, password holds the typed value.
		 */
		String url = "http://portal.example/readingtest/AndroidReadingTest.aspx?type=Login&username="
				+ Uri.encode(user_name) + "&password=" + Uri.encode(password);
		HashMap<String, String> map = new HashMap<String, String>();
		boolean done = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing respon here makes a failed or empty reply end as null, which onPostExecute
			// treats as denied.
			respon = null;

			try {
				mAlertDialog = new ProgressDialog(Tcc_Menu.this);

				mAlertDialog.setCancelable(true);
				// Shown while the request runs, then locked the same way as in login so the user
				// cannot dismiss it.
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

				// Access is refused when no Response value was read, or when it equals res_reading
				// exactly. equals is case-sensitive, so only that precise string counts as a
				// denial.
				if (respon == null || respon.equals(res_reading)) {

					// Queues the same long toast three times, so the message stays on screen for
					// three toast durations in a row.
					for (int uu = 0; uu < 3; uu++) {
						Toast.makeText(getApplicationContext(),
								"Access is restricted to existing institute students,\nStudents need to please contact office in case of any problem.",
								Toast.LENGTH_LONG).show();
					}
				} else {

					// Any other Response value opens the reading test and closes this menu.
					Intent First_Page = new Intent(Tcc_Menu.this,
							Reading_Test_Main.class);
					startActivity(First_Page);
					finish();

				}
			} catch (Exception e) {
				// Exceptions are only logged here, so the user simply stays on the menu.
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("POSTS");

				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					// With several POSTS elements, the last Response value wins.
					respon = parser.getValue(e, TAG_ID).toString();

					Log.v("respon", respon);

				}
			}

			catch (Exception e) {

				// The toast is posted to the UI thread. respon stays null afterwards, so
				// onPostExecute then reports restricted access as well.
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

	/* To here reading test code is finished */

	/*
	 * gk test login class
	 */

	public class logingk extends AsyncTask<Void, Void, Void> {

		/**
		 * The GK-test task works exactly like the reading-test one, but calls a different page,
		 * compares against res and opens Gk_Test_Menu_Activity when access is granted.
		 */
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_ID = "Response";

		public AlertDialog mAlertDialog;
		public Boolean flag;
		/**
		 * Built when the task object is created, from the stored user_name and the current
		 * password.
		 */
		String url = "http://portal.example/gktests/AndroidPage.aspx?type=Login&username="
				+ Uri.encode(user_name) + "&password=" + Uri.encode(password);

		HashMap<String, String> map = new HashMap<String, String>();
		boolean done = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// respon is shared with the reading-test task. Resetting it here keeps a value from
			// that task from deciding this check.
			respon = null;

			try {
				mAlertDialog = new ProgressDialog(Tcc_Menu.this);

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

			/*
			 * Here you check if name and password is correct..
			 */

			try {

				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// The denial value is res, whose capitalization differs from res_reading. Each
				// task matches only its own exact string.
				if (respon == null || respon.equals(res)) {

					for (int uu = 0; uu < 3; uu++) {
						// The same three-times toast as the reading test, shown on denial or after
						// a network error.
						Toast.makeText(getApplicationContext(),
								"Access is restricted to existing institute students,\nStudents need to please contact office in case of any problem.",
								Toast.LENGTH_LONG).show();
					}

				} else {

					// Any Response other than the denial string opens the GK test menu and
					// finishes this one.
					Intent First_Page = new Intent(Tcc_Menu.this,
							Gk_Test_Menu_Activity.class);
					startActivity(First_Page);
					finish();

				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName("POSTS");

				// looping through all POSTS nodes
				for (int i = 0; i < nl.getLength(); i++) {

					Element e = (Element) nl.item(i);

					// Only the Response tag is read, and the last POSTS element overwrites any
					// earlier ones.
					respon = parser.getValue(e, TAG_ID).toString();
					Log.v("respon", respon);
				}
			}

			catch (Exception e) {

				// Network and parse failures show a toast and leave respon null.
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

	/*
	 * gk test login class end
	 */

	/* Back key returns to the first page */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to First_Page with FLAG_ACTIVITY_CLEAR_TOP and closes this menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), First_Page.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		// The superclass still receives the key event and its result is returned, both for back
		// and for every other key.
		return super.onKeyDown(keyCode, event);
	}
}
