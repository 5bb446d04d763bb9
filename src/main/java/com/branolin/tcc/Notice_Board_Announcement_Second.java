/*
 * Shows one notice-board announcement: the HTML passed in the "Description" intent extra is
 * rendered in a WebView sized to at least the screen, under a greeting built from the stored first
 * name. A menu button builds a navigation dialog whose buttons each start another screen of the
 * app and finish this one. Several of those buttons first check connectivity through NetUtils and
 * show a no-internet notice instead. The logout entry clears the stored member preferences and
 * returns to Tcc_Menu. onCreate must bind the views through initialize before it configures them,
 * and the dialog's buttons are looked up afresh each time the menu opens.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Notice_Board_Announcement_Second extends Activity{
	/**
	 * Both are read from default shared preferences in onCreate; an empty user_name is what the
	 * menu uses to decide that no one is logged in.
	 */
	String user_name = "", first_name = "";
	ImageButton ib_cross, ib_menu;
	WebView wv;
	TextView tv_user_first_name;
	/**
	 * Kept so the anonymous menu listener can pass this activity to the Dialog constructor, since
	 * inside the listener "this" is the listener itself.
	 */
	final Context context = this;
	/**
	 * Replaced with a new Dialog on every menu tap; the logout and close handlers dismiss
	 * whichever instance is current.
	 */
	Dialog dialog;
	/**
	 * These are found in the dialog's layout, not the activity's, so they stay null until the menu
	 * is opened for the first time.
	 */
	Button planetk, economydata, whoswho, logout, newsletters, topstories, famousprofile, glossary, cat_lab_test, newbatches,
	noticeboard, schedule, announcement, questionbank, contact;
	LinearLayout logout_layout, logout_layout_line;
	String Description = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_board_announcement_second);
		initialize();

		// Overwrites the empty default with whatever HTML the calling screen put under the
		// "Description" key.
		Description = getIntent().getStringExtra("Description");
		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		// The greeting is set only when a first name is stored; otherwise the TextView keeps the
		// text from its layout. A stored name such as Sam renders as a bold "Welcome" followed by
		// an italic "Sam".
		if(!first_name.equals(""))
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		WebSettings settings = wv.getSettings();
		// NARROW_COLUMNS asks the WebView to keep text columns no wider than the screen where it
		// can, so long announcements wrap instead of scrolling sideways.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// The display's pixel size becomes the WebView's minimum size, so even a short
		// announcement fills at least one full screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		wv.setMinimumHeight(dm.heightPixels);
		wv.setMinimumWidth(dm.widthPixels);
		String html = Description;
		// The HTML is loaded directly as UTF-8 text/html data, with empty base and history URLs,
		// rather than fetched from a web address.
		wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

		ib_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// VibrateService is started on every menu tap; the close button starts it again
				// when the dialog is dismissed.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				dialog = new Dialog(context);
				// The no-title feature has to be requested before setContentView, because Android
				// rejects window feature requests once content has been added.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);
				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
				logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
				logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
				// Hide the logout entry when no user is logged in
				if(user_name.length() <= 0){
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

				// Each test button only needs its listener, so it stays a local variable. Their
				// intents use FLAG_ACTIVITY_CLEAR_TOP: if the target is already in the back stack,
				// the activities above it are cleared, and finish then removes this screen too.
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new View.OnClickListener() {
						@Override

						public void onClick(View arg0) {
							Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						}
					});
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View arg0) {
						Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new View.OnClickListener() {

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
						// Contact and the planetk, economydata, whoswho, newsletters, glossary and
						// topstories buttons all follow this pattern. When there is no network,
						// only the notice is shown, and both this screen and the dialog stay open.
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_Second.this)) {

							Intent in = new Intent(getApplicationContext(),Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_Second.this);
						}

					}
				});
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_Second.this)) {

							Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_Second.this);
						}

					}
				});


				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_Second.this)) {

							Intent in = new Intent(getApplicationContext(),Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_Second.this);
						}

					}
				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_Second.this)) {

							Intent in = new Intent(getApplicationContext(),Who_Category_Menu.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_Second.this);
						}

					}
				});

				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Logout overwrites the five member keys with empty strings instead of
						// removing them. MEM1 becoming empty is what later hides the logout entry.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Notice_Board_Announcement_Second.this);
						SharedPreferences.Editor e = prefs.edit();
						e.putString("MEM1", "");
						e.putString("MEM2", "");
						e.putString("MEM3", "");
						e.putString("MEM_BATCH_ID", "");
						e.putString("MEM_FIRST_NAME", "");
						// commit writes synchronously, so Tcc_Menu, started next, already reads
						// the cleared values.
						e.commit();
						// Unlike most other destinations, this intent sets no CLEAR_TOP flag, so a
						// new Tcc_Menu is placed on top of whatever remains in the back stack.
						Intent in = new Intent(getApplicationContext(),Tcc_Menu.class);
						startActivity(in);
						finish();
						// The dialog is dismissed explicitly after finish, so it does not outlive
						// the activity that owns it.
						dialog.dismiss();

					}
				});
				// The close button only dismisses the dialog and leaves the user on the
				// announcement.
				ib_cross.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intentVibrate = new Intent(
								getApplicationContext(),
								VibrateService.class);
						startService(intentVibrate);
						dialog.dismiss();
					}
				});
				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_Second.this)) {

							Intent in = new Intent(getApplicationContext(),Newsletter_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_Second.this);
						}

					}
				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_Second.this)) {

							Intent in = new Intent(getApplicationContext(),Glossary_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_Second.this);
						}
					}
				});

				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (NetUtils.isNetworkConnected(Notice_Board_Announcement_Second.this)) {

							Intent in = new Intent(getApplicationContext(),Topstories_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

						} else {
							NetUtils.showNoInternet(Notice_Board_Announcement_Second.this);
						}
					}
				});
				// Question bank and famous profile navigate without any connectivity check, unlike
				// the content buttons above.
				questionbank.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
							Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

					}
				});
				famousprofile.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
							Intent in = new Intent(getApplicationContext(),Famous_Profile_First.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();

					}
				});
				// The four notice-board destinations start without CLEAR_TOP, so each tap adds a
				// fresh instance of the target.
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

				// The dialog is shown only after every listener is attached, so no button can be
				// tapped while it still has no handler.
				dialog.show();
			}
		});
	}

	/**
	 * Binds the three views of the activity's own layout; tv_user_first_name comes from the view
	 * with id user_name.
	 */
	private void initialize() {
		wv = (WebView) findViewById(R.id.wv);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}
}
