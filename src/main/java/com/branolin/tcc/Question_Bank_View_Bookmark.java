/*
 * Hosts two tabs of bookmarked questions, one listing them all and one grouped by category. Each
 * tab is a child activity that receives userid, category_id and category_name copied from this
 * activity's own intent extras. The stored login values in the default shared preferences drive
 * the welcome text and whether the logout entry is shown. The menu button builds a fresh
 * navigation dialog on every tap. Each of its buttons launches another screen and finishes this
 * one, and some of them first require a network connection. Tab backgrounds are repainted by the
 * static setTabColor at startup and on every tab change.
 */
package com.branolin.tcc;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class Question_Bank_View_Bookmark extends TabActivity {

	/**
	 * Set to this activity in onCreate. It is then passed as the Context for each tab indicator
	 * view.
	 */
	static Question_Bank_View_Bookmark TabController;

	private Intent intent;

	private TabSpec spec;

	/**
	 * Static handle on the tab host, assigned in onCreate and read by the tab-change listener.
	 */
	static TabHost tabHost;

	boolean status = true;
	/**
	 * userid, category_id and category_name come from the intent extras. user_name and first_name
	 * come from shared preferences, where an empty string means not logged in.
	 */
	String userid = "", category_id = "", category_name = "", user_name = "",
			first_name = "";
	ImageButton ib_menu, ib_cross;
	Button planetk, economydata, whoswho, newsletters, topstories,
			famousprofile, questionbank, glossary,  noticeboard, newbatches,
			schedule, announcement, contact;
	Button logout, cat_lab_test;
	LinearLayout logout_layout, logout_layout_line;
	TextView tv_user_first_name;
	/**
	 * Replaced with a new Dialog on every menu tap, and the handlers below dismiss whichever
	 * dialog is current.
	 */
	Dialog dialog;
	/**
	 * Used to construct the Dialog, which needs an activity context rather than the application
	 * context.
	 */
	final Context context = this;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		TabController = this;
		setContentView(R.layout.question_bank_view_bookmark);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);

		// Values are read once here, so a login change made elsewhere is not reflected until the
		// activity is recreated.
		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		// With an empty first name the layout's own text for user_name is left unchanged.
		if (!(first_name.equals(""))) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		}
		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts VibrateService before the dialog is built, and the close button starts it
				// again.
				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);
				// Because a new dialog is inflated each time, the Button fields always refer to
				// the most recently opened dialog's views.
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

				// Hide the logout entry when no user is logged in
				if (user_name.length() <= 0) {

					// Hides both the logout row and its separator line, so no blank gap is left in
					// the menu.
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

				Button btn_readingtest = (Button) dialog
						.findViewById(R.id.btn_readingtest);
				// The test entries set FLAG_ACTIVITY_CLEAR_TOP, so if the target is already on the
				// back stack, the activities above it are cleared. This screen then finishes
				// itself.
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
						Intent in = new Intent(getApplicationContext(),
								Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				Button btn_subjecttest = (Button) dialog
						.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(getApplicationContext(),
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
						Intent in = new Intent(getApplicationContext(),
								Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});

				// The network check runs first. When offline, NetUtils.showNoInternet is called
				// and nothing is launched or finished, so the dialog stays open.
				contact.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isOnline = NetUtils
								.isNetworkConnected(Question_Bank_View_Bookmark.this);
						if (isOnline == true) {
							Intent in = new Intent(getApplicationContext(),
									Contact.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Bookmark.this);
						}

					}

				});

				// Unlike the test entries, this launch sets no intent flags. It still requires a
				// connection.
				planetk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isOnline = NetUtils
								.isNetworkConnected(Question_Bank_View_Bookmark.this);
						if (isOnline == true) {
							Intent in = new Intent(getApplicationContext(),
									Tcc_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Bookmark.this);
						}

					}

				});
				// Only closes the dialog and launches nothing.
				economydata.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						  dialog.dismiss();

					}

				});

				whoswho.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isOnline = NetUtils
								.isNetworkConnected(Question_Bank_View_Bookmark.this);
						if (isOnline == true) {
							Intent in = new Intent(getApplicationContext(),
									Who_Category_Menu.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Bookmark.this);
						}

					}

				});

				// Blanks the five stored login keys rather than removing them, which matches the
				// empty-string checks used in onCreate. commit() writes synchronously, so Tcc_Menu
				// already sees the cleared values when it starts.
				logout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Question_Bank_View_Bookmark.this);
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
						// The dialog is dismissed after finish() so its window does not outlive
						// the finishing activity.
						dialog.dismiss();

					}

				});
				// Closes the menu without navigating, after triggering the same vibration as the
				// menu button.
				ib_cross.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentVibrate2 = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate2);
						dialog.dismiss();

					}

				});
				newsletters.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isOnline = NetUtils
								.isNetworkConnected(Question_Bank_View_Bookmark.this);
						if (isOnline == true) {
							Intent in = new Intent(getApplicationContext(),
									Newsletter_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Bookmark.this);
						}

					}

				});

				glossary.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isOnline = NetUtils
								.isNetworkConnected(Question_Bank_View_Bookmark.this);
						if (isOnline == true) {
							Intent in = new Intent(getApplicationContext(),
									Glossary_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Bookmark.this);
						}

					}

				});
				topstories.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isOnline = NetUtils
								.isNetworkConnected(Question_Bank_View_Bookmark.this);
						if (isOnline == true) {
							Intent in = new Intent(getApplicationContext(),
									Topstories_First.class);
							startActivity(in);
							finish();
						} else {
							NetUtils.showNoInternet(Question_Bank_View_Bookmark.this);
						}

					}

				});
				// This entry and the four after it launch their screen without any network check.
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

				// Shown only after every listener is attached, so no button can be tapped while
				// still unwired.
				dialog.show();
			}

		});

		// The launching intent must carry an extras bundle with these keys, because the bundle is
		// dereferenced directly.
		Bundle bundle = getIntent().getExtras();
		userid = bundle.getString("userid");
		Log.v("userid", userid);
		category_id = bundle.getString("category_id");
		Log.v("cate_id", category_id);
		category_name = bundle.getString("category_name");

		/** TabHost will have Tabs */
		tabHost = (TabHost) getTabHost();

		/**
		 * TabSpec used to create a new tab. By using TabSpec only we can able
		 * to setContent to the tab. By using TabSpec setIndicator() we can set
		 * name to tab.
		 */

		intent = new Intent().setClass(this,
				Question_Bank_View_Bookmark_All.class);

		// Each tab gets its own Bundle with the same three keys, so both child activities read
		// identical ids.
		Bundle mBundle = new Bundle();

		mBundle.putString("userid", userid);
		mBundle.putString("category_id", category_id);
		mBundle.putString("category_name", category_name);

		intent.putExtras(mBundle);

		/** TabSpec used to create a new tab. */
		spec = tabHost
				.newTabSpec("Question_Bank_View_Bookmark_All")
				.setIndicator(
						new MyView(
								TabController,
								R.drawable.ic_launchersmall,
								"View All"))
				.setContent(intent);

		/** Add the tab to the TabHost to display. */
		tabHost.addTab(spec);

		// The intent field is reassigned for the second tab. The first Intent is already held by
		// the first TabSpec.
		intent = new Intent().setClass(this,
				Question_Bank_View_Bookmark_Categorywise.class);

		Bundle mBundle1 = new Bundle();

		mBundle1.putString("userid", userid);
		mBundle1.putString("category_id", category_id);
		mBundle1.putString("category_name", category_name);

		intent.putExtras(mBundle1);
		spec = tabHost
				.newTabSpec("Question_Bank_View_Bookmark_Categorywise")
				.setIndicator(
						new MyView(
								TabController,
								R.drawable.ic_launchersmall,
								"Categorized View"))
				.setContent(intent);

		tabHost.addTab(spec);
		// Starts on tab 0, the "View All" list.
		tabHost.setCurrentTab(0);
		// Fires only when the selection changes, so it does not cover the initial colouring.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String arg0) {
				setTabColor(tabHost);
			}
		});
		// Paints the initial colours, because setting tab 0 above happens before this listener is
		// attached.
		setTabColor(tabHost);
	}

	/**
	 * Paints every tab light gray, then overwrites the current tab with white. For example, with
	 * two tabs and current tab 1, child 0 stays gray and child 1 ends white. It is static, so the
	 * host must be passed in.
	 */
	public static void setTabColor(TabHost tabhost) {
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {

			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.LTGRAY); // unselected

		}

		tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab())
				.setBackgroundColor(Color.WHITE); // selected

	}

	/**
	 * Custom tab indicator: a vertical LinearLayout whose visible content is the title TextView.
	 */
	private class MyView extends LinearLayout {

		public MyView(Context c, int drawable, String title_tooltip) {
			super(c);
			ImageView i1 = new ImageView(c);
			i1.setImageResource(drawable);

			TextView title = new TextView(c);
			title.setText(title_tooltip);
			// setTextSize with a single argument uses scaled pixels, so the label follows the
			// user's font-size setting.
			title.setTextSize(15);
			title.setTextColor(Color.BLUE);
			title.setGravity(Gravity.CENTER_HORIZONTAL);

			setOrientation(VERTICAL);
			// Only the title view is added, so the indicator's height is that of one line of 15sp
			// text.
			addView(title);

		}
	}

}
