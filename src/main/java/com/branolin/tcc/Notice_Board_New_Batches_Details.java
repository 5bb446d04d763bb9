/*
 * Shows one new-batches notice-board entry as HTML in a WebView and offers a pop-up navigation
 * menu to the app's other screens. onCreate installs the layout and binds the three views through
 * initialize. It then reads the stored member name and first name from the default
 * SharedPreferences and renders the string passed in the launching Intent under the category_id
 * extra as the page itself. Each tap on the menu button builds a fresh dialog, wires each of its
 * buttons to start another activity (usually finishing this one), and shows it. The dialog's
 * logout button blanks the member keys in the same preferences that onCreate reads.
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

public class Notice_Board_New_Batches_Details extends Activity {

    /**
     * Holds the launching Intent's category_id extra; onCreate passes it straight to the WebView
     * as the HTML document to display, not as a key to look anything up with.
     */
    String category_id = "";
    WebView wv;
    ImageButton ib_menu;
    /**
     * Replaced by a new Dialog on every menu tap; the logout and close handlers dismiss through
     * this field, so they act on the dialog built most recently.
     */
    Dialog dialog;
    /**
     * Activity reference kept so the anonymous click listener can construct the Dialog, since
     * inside the listener "this" names the listener rather than the activity.
     */
    final Context context = this;
    /**
     * These buttons are found in the dialog's layout, not the activity's, so they stay null until
     * the first menu tap and are reassigned on every later tap.
     */
    Button logout, planetk, economydata, whoswho, newsletters,
            topstories, famousprofile, contact, cat_lab_test, glossary,
            questionbank, noticeboard, newbatches, schedule,announcement;

    TextView tv_user_first_name;
    /**
     * Bound from the dialog layout each time it opens; the two layouts are the rows hidden when no
     * member is stored.
     */
    ImageButton ib_cross;
    LinearLayout logout_layout, logout_layout_line;

    // Logged-in user name and first name
    String user_name = "";
    String first_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initialize must follow setContentView because its findViewById calls search the layout
        // that call installs, and it must precede the WebView settings and greeting below, which
        // use the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_board_new_batches_details);
        initialize();
        // Both values are read only once here; a change to the stored name while this activity
        // stays alive does not reach user_name, which the menu's logout check relies on.
        SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_name = prefs3.getString("MEM1", "");
        first_name = prefs3.getString("MEM_FIRST_NAME", "");
        // getStringExtra returns null when the launching Intent carries no extra under this key.
        category_id = getIntent().getStringExtra("category_id");
        WebSettings settings = wv.getSettings();
        // SINGLE_COLUMN reflows the content into one column as wide as the view, and the two zoom
        // settings enable pinch zoom with the built-in controls.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        String html = category_id;
        // The string is rendered as an inline text/html document decoded as UTF-8 rather than
        // fetched from a URL.
        wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        // With no stored first name the greeting is skipped and the view keeps the text from the
        // layout. With first name Sam, the view shows a bold "Welcome" followed by an italic
        // "Sam".
        if (!first_name.equals("")) {
            tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>"
                    + first_name + "</i>"));
        }

        // ******************nevigation menu dialog****************//
        ib_menu.setOnClickListener(new View.OnClickListener() {
            // Every tap starts VibrateService and then rebuilds the whole dialog, so each button
            // lookup and listener below is redone per tap rather than reused.
            public void onClick(View arg0) {
                Intent intentVibrate = new Intent(
                        getApplicationContext(),
                        VibrateService.class);
                startService(intentVibrate);
                dialog = new Dialog(context);

                // requestWindowFeature has to come before setContentView, because window features
                // cannot be requested after content has been added to the window.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
                dialog.setContentView(R.layout.nevigation_dialog);

                planetk = (Button) dialog.findViewById(R.id.planetk);
                economydata = (Button) dialog.findViewById(R.id.economydata);
                whoswho = (Button) dialog.findViewById(R.id.whoswho);
                logout = (Button) dialog.findViewById(R.id.logout);
                ib_cross = (ImageButton) dialog
                        .findViewById(R.id.ib_cross);
                logout_layout = (LinearLayout) dialog
                        .findViewById(R.id.logout_layout);
                logout_layout_line = (LinearLayout) dialog
                        .findViewById(R.id.logout_layout_line);

                // An empty stored member name means no one is signed in, so both the logout row
                // and its accompanying line layout are hidden; otherwise both keep the visibility
                // given in the layout.
                if (user_name.length() <= 0) {
                    // Hide the logout option
                    logout_layout.setVisibility(View.GONE);
                    logout_layout_line.setVisibility(View.GONE);

                }

                newsletters = (Button) dialog.findViewById(R.id.newsletters);
                topstories = (Button) dialog.findViewById(R.id.topstories);
                famousprofile = (Button) dialog
                        .findViewById(R.id.famousprofile);
                questionbank = (Button) dialog
                        .findViewById(R.id.questionbank);
                glossary = (Button) dialog.findViewById(R.id.glossary);
                noticeboard = (Button) dialog.findViewById(R.id.notice_board);
                newbatches = (Button) dialog.findViewById(R.id.newbatches);
                schedule = (Button) dialog.findViewById(R.id.shedule);
                announcement = (Button) dialog.findViewById(R.id.announcement);
                contact = (Button) dialog.findViewById(R.id.contact);
                // The five test buttons are local variables, not fields, since nothing outside
                // their own listeners refers to them.
                Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
                btn_readingtest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Reading_Test_Main.class);
                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing
                        // instance of the target in the task, and finish then drops this screen so
                        // Back does not return to it.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
                btn_gktest.setOnClickListener(new View.OnClickListener() {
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
                btn_archivetest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Archive_Exam_Name.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
                btn_remotetest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Real_Exam_Name.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
                btn_subjecttest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Subject_Select_Test.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                // ONline test in nevigation dialog
                cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
                // Opens the test platform menu directly, with no connectivity check, like the
                // other test entries above.
                cat_lab_test.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Menu_Test_Platform.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                // Network-dependent entries are gated by NetUtils.isNetworkConnected. When it
                // reports no connection, NetUtils.showNoInternet runs instead, and both this
                // screen and the dialog stay open.
                contact.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_New_Batches_Details.this)) {
                            Intent in = new Intent(getApplicationContext(),
                                    Contact.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_New_Batches_Details.this);
                        }
                    }
                });

                // *********Cliking on Panetk in the
                // dialog********
                planetk.setOnClickListener(new View.OnClickListener() {
                    // Same network gate as the contact entry, leading to Tcc_Menu, the screen
                    // logout also returns to.
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_New_Batches_Details.this)) {
                            Intent in = new Intent(getApplicationContext(),
                                    Tcc_Menu.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_New_Batches_Details.this);
                        }
                    }
                });

                economydata.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_New_Batches_Details.this)) {
                            Intent in = new Intent(getApplicationContext(),
                                    Category_Menu.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_New_Batches_Details.this);
                        }
                    }
                });

                whoswho.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_New_Batches_Details.this)) {
                            Intent in = new Intent(getApplicationContext(),
                                    Who_Category_Menu.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_New_Batches_Details.this);
                        }
                    }
                });

                logout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // commit writes the blanked keys synchronously, so they are stored before
                        // the next activity starts. This launch has no FLAG_ACTIVITY_CLEAR_TOP,
                        // unlike the menu entries.
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(Notice_Board_New_Batches_Details.this);
                        SharedPreferences.Editor e = prefs.edit();
                        e.putString("MEM1", "");
                        // Logout blanks the member keys. An empty MEM1 is what the menu
                        // above treats as logged out.
                        e.putString("MEM2", "");
                        e.putString("MEM3", "");
                        e.putString("MEM_BATCH_ID", "");
                        e.putString("MEM_FIRST_NAME", "");
                        e.commit();
                        Intent in = new Intent(getApplicationContext(),
                                Tcc_Menu.class);
                        startActivity(in);
                        finish();
                        // The dialog belongs to this activity, which finish has just marked for
                        // closing, so it is dismissed here explicitly as well.
                        dialog.dismiss();
                    }
                });
                // Closes the menu without navigating, starting VibrateService just as opening the
                // menu does.
                ib_cross.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intentVibrate = new Intent(
                                getApplicationContext(),
                                VibrateService.class);
                        startService(intentVibrate);
                        dialog.dismiss();
                    }
                });

                newsletters.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Newsletters, glossary and top stories share the network gate; question
                        // bank and famous profile below open without one.
                        if (NetUtils.isNetworkConnected(Notice_Board_New_Batches_Details.this)) {
                            Intent in = new Intent(getApplicationContext(),
                                    Newsletter_First.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_New_Batches_Details.this);
                        }

                    }
                });

                glossary.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_New_Batches_Details.this)) {
                            Intent in = new Intent(getApplicationContext(),
                                    Glossary_First.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_New_Batches_Details.this);
                        }
                    }
                });

                topstories.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Notice_Board_New_Batches_Details.this)) {
                            Intent in = new Intent(getApplicationContext(),
                                    Topstories_First.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else {
                            NetUtils.showNoInternet(Notice_Board_New_Batches_Details.this);
                        }
                    }
                });

                // Opens directly even when offline, since no NetUtils check guards it.
                questionbank.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Question_Bank_First.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();

                    }
                });

                // CLIKING UPON FAMOUS_PROFILE ON NAVATION SIDE BAR
                famousprofile.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Famous_Profile_First.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                // The four notice-board entries start their target without
                // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance further down the task is not
                // brought forward; a new one is stacked instead.
                noticeboard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Notice_Board_Menu.class);
                        startActivity(in);
                        finish();

                    }
                });

                // Leads back to the new-batches listing, which this detail screen is reached from;
                // this screen is finished first.
                newbatches.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Notice_Board_New_Batches_First.class);
                        startActivity(in);
                        finish();

                    }
                });

                schedule.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Notice_Board_Schedule_First.class);
                        startActivity(in);
                        finish();

                    }
                });

                announcement.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(),
                                Notice_Board_Announcement_First_ViewAll.class);
                        startActivity(in);
                        finish();

                    }
                });

                // show runs only after every listener is attached, so no button in the dialog can
                // be tapped before its handler exists.
                dialog.show();
            }
        });

        // ****************** DIALOG END
        // ***********************//

    }

    /**
     * Binds only the views in the activity's own layout; the menu buttons live in the dialog
     * layout and are bound each time the dialog is built.
     */
    private void initialize() {
        wv = (WebView) findViewById(R.id.wv);
        ib_menu = (ImageButton) findViewById(R.id.ib_menu);
        tv_user_first_name = (TextView) findViewById(R.id.user_name);
    }
}
