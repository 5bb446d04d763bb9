/*
 * Displays an HTML description handed over in the launching Intent inside a WebView, greets the
 * stored user by first name, and offers a navigation dialog from a menu button. onCreate binds the
 * layout views through initialize, reads the "Description" extra and two preference values, loads
 * the HTML, and then registers the menu listener. That listener builds a fresh dialog on each tap
 * and wires every entry before showing it. Most entries start another activity and finish this
 * one, and some first check the network and show a no-internet message instead. The logout entry
 * blanks the stored member preferences and is hidden when no user name is stored.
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
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Notice_Board_Schedule_Fourth extends Activity {
    /**
     * Holds the most recently built navigation dialog. The logout and cross listeners dismiss it
     * through this field, so each new menu tap replaces the reference.
     */
    Dialog dialog;
    /**
     * These dialog buttons are looked up only when the menu is tapped, so they stay null until the
     * first dialog is built.
     */
    Button planetk, economydata, whoswho, logout, newsletters, topstories, famousprofile, questionbank, glossary;
    Button noticeboard, newbatches, schedule, announcement, contact, cat_lab_test;
    /**
     * ib_menu comes from the activity layout in initialize, while ib_cross is found in the
     * dialog's layout on each menu tap.
     */
    ImageButton ib_menu, ib_cross;
    LinearLayout logout_layout, logout_layout_line;
    WebView wv;
    TextView tv_user_first_name;

    /**
     * user_name is read from the "MEM1" preference in onCreate. An empty value means no stored
     * login, and the dialog then hides the logout row.
     */
    String user_name = "", first_name = "";
    /**
     * Keeps a reference to the activity itself for building the Dialog inside the anonymous
     * listener, where plain this would be the listener object.
     */
    final Context context = this;

    /**
     * Holds the page HTML taken from the launching Intent's "Description" extra.
     */
    String Description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_board_schedule_fourth);
        // initialize must run here because wv, ib_menu and tv_user_first_name are used just below
        // and are null until it binds them.
        initialize();

        // If the launching Intent carries no "Description" extra, getStringExtra returns null and
        // that null becomes the page data passed to loadDataWithBaseURL.
        Description = getIntent().getStringExtra("Description");

        // Preferences are read only once per creation. A login or logout done elsewhere while this
        // activity lives is not reflected in the greeting or the logout row until it is recreated.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_name = prefs.getString("MEM1", "");
        first_name = prefs.getString("MEM_FIRST_NAME", "");
        // The greeting is set only when a first name is stored; otherwise the TextView keeps
        // whatever its layout defines. With a stored name it reads a bold "Welcome" followed by
        // the name in italics.
        if (!first_name.equals("")) {
            tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
        }

        WebSettings settings = wv.getSettings();
        // NARROW_COLUMNS asks the WebView to keep text columns no wider than the screen where it
        // can, so the description reflows instead of needing sideways scrolling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        String html = Description;
        // The description is loaded as text/html in UTF-8 with empty base and history URLs, so
        // relative links inside it have no site to resolve against.
        wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        ib_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // VibrateService is started on every menu tap, matching the cross button, which
                // starts it again when the dialog closes.
                Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
                startService(intentVibrate);
                // A new Dialog is created on each tap rather than reused, so its views and
                // listeners below are looked up and attached again every time.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
                // The dialog's content view must be set before the findViewById calls that follow,
                // or they would find nothing and the listener setup would fail.
                dialog.setContentView(R.layout.nevigation_dialog);
                planetk = (Button) dialog.findViewById(R.id.planetk);
                economydata = (Button) dialog.findViewById(R.id.economydata);
                whoswho = (Button) dialog.findViewById(R.id.whoswho);

                logout = (Button) dialog.findViewById(R.id.logout);
                ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);

                logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
                logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);

                // Hide the logout entry when no user is logged in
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

                // The five test-menu buttons are kept as locals because nothing outside this
                // listener needs them after their click handlers are attached.
                Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
                btn_readingtest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the
                        // front and removes activities above it in the task. The finish call that
                        // follows also drops this screen from the back stack.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
                btn_gktest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
                btn_archivetest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
                btn_remotetest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
                btn_subjecttest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                // cat_lab_test is stored in a field like the other entries but, like the test
                // buttons, opens its target without a network check.
                cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
                cat_lab_test.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                // Contact is one of the network-gated entries. When isNetworkConnected reports no
                // connection, showNoInternet is called, nothing is started, and the dialog stays
                // open.
                contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth.this)) {
                            Intent in = new Intent(getApplicationContext(), Contact.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_Schedule_Fourth.this);
                        }
                    }
                });

                // planetk, economydata and whoswho follow the same pattern: navigate with
                // CLEAR_TOP and finish only when a connection is reported.
                planetk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth.this)) {
                            Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_Schedule_Fourth.this);
                        }
                    }
                });

                economydata.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth.this)) {
                            Intent in = new Intent(getApplicationContext(), Category_Menu.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_Schedule_Fourth.this);
                        }
                    }
                });

                whoswho.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth.this)) {
                            Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_Schedule_Fourth.this);
                        }
                    }
                });

                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout writes empty strings to the five member keys rather than removing
                        // them. Since onCreate treats an empty "MEM1" as logged out, that is
                        // enough to hide logout and skip the greeting next time.
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(Notice_Board_Schedule_Fourth.this);
                        SharedPreferences.Editor e = prefs.edit();

                        e.putString("MEM1", "");
                        e.putString("MEM2", "");
                        e.putString("MEM3", "");
                        e.putString("MEM_BATCH_ID", "");
                        e.putString("MEM_FIRST_NAME", "");
                        // commit writes the preferences synchronously, so the blanked values are
                        // stored before Tcc_Menu starts and reads them.
                        e.commit();
                        // Unlike the other Tcc_Menu entry, this intent carries no CLEAR_TOP flag,
                        // so any earlier instance of that menu in the task is left in place.
                        Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
                        startActivity(in);
                        finish();
                        // The dialog is dismissed after finish so its window does not outlive the
                        // finishing activity.
                        dialog.dismiss();
                    }
                });

                // The cross button only closes the dialog and navigates nowhere, which leaves this
                // screen and its loaded page as they were.
                ib_cross.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
                        startService(intentVibrate);
                        dialog.dismiss();
                    }
                });

                // newsletters, glossary and topstories are network-gated in the same way as
                // contact.
                newsletters.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth.this)) {
                            Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_Schedule_Fourth.this);
                        }
                    }
                });

                glossary.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth.this)) {
                            Intent in = new Intent(getApplicationContext(), Glossary_First.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_Schedule_Fourth.this);
                        }
                    }
                });

                topstories.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_Schedule_Fourth.this)) {
                            Intent in = new Intent(getApplicationContext(), Topstories_First.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_Schedule_Fourth.this);
                        }
                    }
                });

                // questionbank and famousprofile open their screens without checking the network,
                // and they still use CLEAR_TOP and finish.
                questionbank.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                famousprofile.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                // The four notice-board entries start their targets without CLEAR_TOP, so an
                // existing instance lower in the back stack is not cleared and a new one is
                // started above it.
                noticeboard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Notice_Board_Menu.class);
                        startActivity(in);
                        finish();
                    }
                });
                newbatches.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Notice_Board_New_Batches_First.class);
                        startActivity(in);
                        finish();
                    }
                });
                schedule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Notice_Board_Schedule_First.class);
                        startActivity(in);
                        finish();
                    }
                });
                announcement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Notice_Board_Announcement_First_ViewAll.class);
                        startActivity(in);
                        finish();
                    }
                });
                // The dialog is shown only after every listener is attached, so no entry can be
                // tapped before its handler exists.
                dialog.show();
            }
        });

    }

    /**
     * initialize looks up views in the activity's own layout, so it depends on setContentView
     * having run first, as onCreate ensures.
     */
    private void initialize() {
        wv = (WebView) findViewById(R.id.wv);
        ib_menu = (ImageButton) findViewById(R.id.ib_menu);
        tv_user_first_name = (TextView) findViewById(R.id.user_name);
    }

}
