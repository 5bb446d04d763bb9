/*
 * Shows the full text of one top story picked from a search, lets the user add or remove it as a
 * bookmark, and offers a slide-in menu that jumps to the app's other sections. onCreate reads the
 * story id and search query from the launching Intent and the signed-in user from default shared
 * preferences. It then starts get_topstory_detail_alphabetically, which downloads XML on a
 * background thread and fills the short description, the WebView and the bookmark button on the
 * main thread. The bookmark button runs create_bookmark or remove_bookmark depending on
 * bookmark_selector, and both tasks report through the shared responce field. Pressing back
 * reopens the search list with the same query.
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

/**
 * Activity whose fields hold both the views found by initialize and the per-story data that the
 * AsyncTask subclasses read and write; the tasks are inner classes, so they use these fields
 * directly.
 */
public class Topstory_Search_Details extends Activity {

    ImageButton ib_menu,ib_cross;
    /**
     * Most of these buttons belong to the menu dialog, not the activity layout, and are looked up
     * again each time the menu opens; only btn_bookmark comes from the activity's own layout.
     */
    Button  btn_bookmark, logout, planetk,economydata,whoswho, noticeboard, newsletters, glossary, topstories, questionbank, famousprofile, schedule, newbatches, announcement,cat_lab_test;
    Dialog dialog;
    LinearLayout logout_layout,logout_layout_line;
    /**
     * Shared between onCreate and the tasks: row_id and userid go into every request URL,
     * bookmark, short_description and description are written by the detail download, and responce
     * is written by whichever bookmark task ran last. They start as empty strings so the equals
     * checks in onPostExecute have a value to compare even when no POST element arrived.
     */
    String category_id = "", search_query = "", user_name = "", first_name = "", row_id = "", userid = "",bookmark="",short_description="",description="",responce="";
    TextView tv_user_first_name,tv_short_description;
    /**
     * Bookmark state of the shown story: 0 means not bookmarked, so a tap adds one; 1 means
     * bookmarked, so a tap removes it. It is set from the downloaded Bookmark value and changed by
     * the bookmark tasks only when the server answers "1".
     */
    int bookmark_selector=0;
    WebView webView;
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_topstory_archive_detail);
        // initialize must follow setContentView, because findViewById only searches the inflated
        // layout, and it must come before any text or listener is set on those views.
        initialize();

        // The story id arrives under the "category_id" extra and is stored as row_id; both values
        // must be read before any task is created, because each task builds its URL from row_id
        // and userid in a field initializer when it is constructed.
        row_id = getIntent().getStringExtra("category_id");
        search_query = getIntent().getStringExtra("search_query");

        // MEM3 is used as the user id in requests and MEM1 as the user name that decides whether
        // the menu shows logout; each falls back to an empty string when nothing is stored, which
        // is also what logout writes back.
        SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        userid = prefs3.getString("MEM3", "");
        user_name = prefs3.getString("MEM1", "");
        first_name = prefs3.getString("MEM_FIRST_NAME", "");
        batch_id = prefs3.getString("MEM_BATCH_ID", "");
        // The greeting is set only for a stored first name; the HTML makes "Welcome" bold and the
        // name italic.
        if(!first_name.equals("")) {
            tv_user_first_name.setText(Html.fromHtml("<b>" + "Welcome" + "</b> " + "<i>" + first_name + "</i>"));
        }

        // The detail download starts only when the network check passes; otherwise the no-internet
        // message is shown and the fields keep their empty starting values.
        if (NetUtils.isNetworkConnected(Topstory_Search_Details.this)) {
            new get_topstory_detail_alphabetically().execute();
        } else
            NetUtils.showNoInternet(Topstory_Search_Details.this);



        btn_bookmark.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Chooses add or remove from the state last set by a download or bookmark task;
                // each tap checks the network and creates a fresh task, since an AsyncTask
                // instance can be executed only once.
                if(bookmark_selector==0){
                    if (NetUtils.isNetworkConnected(Topstory_Search_Details.this)) {
                        new create_bookmark().execute();
                    } else
                        NetUtils.showNoInternet(Topstory_Search_Details.this);
                }else{
                    if (NetUtils.isNetworkConnected(Topstory_Search_Details.this)) {
                        new remove_bookmark().execute();
                    } else
                        NetUtils.showNoInternet(Topstory_Search_Details.this);
                }
            }
        });

        // Builds a new menu dialog on every tap: the layout is inflated again and every button is
        // looked up and wired before show, so no listener carries over from an earlier opening.
        ib_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VibrateService is started as feedback for the tap, both here and when the menu
                // is closed with the cross.
                Intent intentVibrate =new Intent(getApplicationContext(), VibrateService.class);
                startService(intentVibrate);
                // Uses the context field, which is this activity, because inside the listener this
                // would mean the listener object.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window animation is set before setContentView and show, so the dialog opens
                // and closes with it.
                dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
                dialog.setContentView(R.layout.nevigation_dialog);

                economydata = (Button) dialog.findViewById(R.id.economydata);
                whoswho = (Button) dialog.findViewById(R.id.whoswho);
                logout = (Button) dialog.findViewById(R.id.logout);
                planetk = (Button) dialog.findViewById(R.id.planetk);
                economydata = (Button) dialog.findViewById(R.id.economydata);
                whoswho = (Button) dialog.findViewById(R.id.whoswho);
                logout = (Button) dialog.findViewById(R.id.logout);
                ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
                logout_layout = (LinearLayout) dialog.findViewById(R.id.logout_layout);
                logout_layout_line = (LinearLayout) dialog.findViewById(R.id.logout_layout_line);
                // With no stored user name the logout row and its line layout are hidden; the
                // logout button is still wired below but cannot be reached.
                if(user_name.length()<=0)
                {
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

                // The test buttons are found as locals and start their screens with
                // FLAG_ACTIVITY_CLEAR_TOP, which, when that activity is already in the task,
                // closes the activities above it instead of stacking another copy; this activity
                // then finishes.
                Button btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
                btn_readingtest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Reading_Test_Main.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }

                });
                Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
                btn_gktest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
                btn_archivetest.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Archive_Exam_Name.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
                btn_remotetest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Real_Exam_Name.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
                btn_subjecttest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Subject_Select_Test.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });

                cat_lab_test =(Button)dialog.findViewById(R.id.cat_lab_test);
                cat_lab_test.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Menu_Test_Platform.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                });



                // Contact is the only menu target that checks the network before leaving; without
                // a connection the menu stays open and the no-internet message is shown.
                contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtils.isNetworkConnected(Topstory_Search_Details.this)) {
                            Intent in = new Intent(getApplicationContext(), Contact.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                            finish();
                        } else
                            NetUtils.showNoInternet(Topstory_Search_Details.this);
                    }
                });

                // The section buttons start their screens without flags and then finish this
                // activity, so back from the new screen does not return here.
                planetk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
                        startActivity(in);
                        finish();
                    }
                });

                economydata.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Category_Menu.class);
                        startActivity(in);
                        finish();
                    }
                });

                whoswho.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(getApplicationContext(), Who_Category_Menu.class);
                        startActivity(in);
                        finish();
                    }
                });
                // Logout blanks every stored login key, including MEM2, and commit writes them
                // synchronously, so the menu screen started next already reads empty values.
                logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Topstory_Search_Details.this);
                        SharedPreferences.Editor e = prefs.edit();
                        e.putString("MEM1", "");
                        e.putString("MEM2", "");
                        e.putString("MEM3", "");
                        e.putString("MEM_BATCH_ID", "");
                        e.putString("MEM_FIRST_NAME", "");
                        e.commit();
                        Intent in = new Intent(getApplicationContext(), Tcc_Menu.class);
                        startActivity(in);
                        finish();
                        // The dialog is dismissed after finish so its window does not outlive the
                        // finishing activity.
                        dialog.dismiss();
                    }
                });
                // The cross only closes the menu, after starting the vibrate service; the story
                // and its bookmark state stay as they were.
                ib_cross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentVibrate =new Intent(getApplicationContext(), VibrateService.class);
                        startService(intentVibrate);
                        dialog.dismiss();
                    }
                });

                newsletters.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getApplicationContext(), Newsletter_First.class);
                        startActivity(in);
                        finish();
                    }
                });
                glossary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(getApplicationContext(), Glossary_First.class);
                        startActivity(in);
                        finish();
                    }
                });
                topstories.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(getApplicationContext(), Topstories_First.class);
                        startActivity(in);
                        finish();
                    }
                });
                questionbank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(getApplicationContext(), Question_Bank_First.class);
                        startActivity(in);
                        finish();
                    }
                });
                famousprofile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(getApplicationContext(), Famous_Profile_First.class);
                        startActivity(in);
                        finish();
                    }
                });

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
                dialog.show();
            }
        });

    }

    /**
     * Back always reopens the search list and passes along the query this screen was opened with,
     * then finishes; other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent i = new Intent(getApplicationContext(), Topstory_Search_First.class);
            i.putExtra("search_query",search_query);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Looks up only the activity-layout views; the menu's views live in the dialog and are looked
     * up when it opens.
     */
    private void initialize() {
        tv_short_description=(TextView)findViewById(R.id.tv_short_description);
        webView=(WebView)findViewById(R.id.webView);
        btn_bookmark=(Button)findViewById(R.id.btn_bookmark);
        ib_menu=(ImageButton)findViewById(R.id.ib_menu);
        tv_user_first_name=(TextView)findViewById(R.id.user_name);

    }

    /**
     * Downloads the story details on a background thread and applies them on the main thread. It
     * reads row_id and userid when constructed, writes bookmark, short_description and description
     * in doInBackground, and onPostExecute reads those fields, which is the only place this task
     * touches views.
     */
    public class get_topstory_detail_alphabetically extends AsyncTask<Void, Void, Void> {

        public AlertDialog mAlertDialog;
        /**
         * Built once from the current row_id and userid when the task object is created, so a
         * later change to those fields does not reach a task already made.
         */
        String url = "http://portal.example/topstory/AdndroidTopStory.aspx?type=StoryDetails&strotyId="+row_id+"&UserId="+userid;
        private static final String TAG_POSTS = "POST";
        private static final String TAG_BOOKMARK = "Bookmark";
        private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
        private static final String TAG_DESCRIPTION = "TopStoryDescription";
        HashMap<String, String> map = new HashMap<String, String>();
        String bluff="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // ProgressDialog is a subclass of AlertDialog, so the field accepts it; it can be
                // cancelled with back but not by a touch outside it.
                mAlertDialog = new ProgressDialog(Topstory_Search_Details.this);
                mAlertDialog.setCancelable(true);
                mAlertDialog.setMessage("Loading...");
                mAlertDialog.show();
                mAlertDialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
            }

        }

        /**
         * Runs on the main thread after doInBackground has returned, whether the download
         * succeeded or not.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                // After a failed download or a reply with no POST element these fields still hold
                // their earlier values, empty at first, so the screen shows blank text and an
                // empty page.
                tv_short_description.setText(short_description);
                btn_bookmark.setVisibility(View.VISIBLE);

                String html =description;
                // With an empty base URL relative links in the HTML have nothing to resolve
                // against, which is why doInBackground rewrites relative paths first.
                webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
                WebSettings settings = webView.getSettings();
                // SINGLE_COLUMN fits the content into one column the width of the view, and zoom
                // is enabled on top of that with the built-in controls.
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);

                // Only the exact text "0" means not bookmarked; any other value, including the
                // empty string left when no POST element arrived, shows the remove icon and sets
                // bookmark_selector to 1. For example Bookmark "0" gives the bookmark icon and a
                // tap that adds, while Bookmark "1" gives the remove icon and a tap that removes.
                if(bookmark.equals("0")){
                    btn_bookmark.setBackgroundResource(R.drawable.bookmark);
                    bookmark_selector=0;
                }else
                {
                    btn_bookmark.setBackgroundResource(R.drawable.removebookmark);
                    bookmark_selector=1;
                }

            } catch (Exception e) {
                Log.v("Error in onprogress :", e.toString());
            }
        }

        /**
         * Runs off the main thread so the fetch and parse do not block the UI; any exception in
         * either step lands in the catch below.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                XMLParser parser = new XMLParser();

                // Making a request to url and getting response
                String xml = parser.getXmlFromUrl(url); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                // Each POST element overwrites the three fields, so with several elements the last
                // one wins and with none the fields keep their values.
                NodeList nl = doc.getElementsByTagName(TAG_POSTS);
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    bookmark= parser.getValue(e, TAG_BOOKMARK).toString();
                    short_description= parser.getValue(e, TAG_SHORT_DESCRIPTION).toString();
                    description= parser.getValue(e, TAG_DESCRIPTION).toString();
                    // Relative "../../" paths in the story HTML are turned into absolute paths on
                    // the server's root, because the WebView is given no base URL to resolve them
                    // against.
                    description = description.replace("../../", "http://portal.example/");

                }
            } catch (final Exception e) {
                // A Toast must be shown on the main thread, so the error message is posted there
                // from this background thread; onPostExecute still runs afterwards with whatever
                // the fields held.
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
     * Asks the server to bookmark the shown story for the stored user. The result travels through
     * the activity's responce field: onPreExecute clears it, doInBackground writes it from the
     * Response element, and onPostExecute treats only "1" as success.
     */
    public class create_bookmark extends AsyncTask<Void, Void, Void> {
        public AlertDialog mAlertDialog;
        /**
         * Captures userid and row_id when the task is created, which the click handler does just
         * before execute.
         */
        String url = "http://portal.example/topstory/AdndroidTopStory.aspx?type=AddBookMark&UserId="+userid+"&storyId="+row_id;
        private static final String TAG_RESPONCE = "Response";
        private static final String TAG_POSTS = "POST";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mAlertDialog = new ProgressDialog(Topstory_Search_Details.this);
                mAlertDialog.setCancelable(true);
                mAlertDialog.setMessage("Creating Bookmark....");
                // Clearing responce before the request means a failed or empty reply leaves ""
                // rather than an earlier task's "1", so a failure is not read as success.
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

                // On "1" the button text changes and bookmark_selector becomes 1, so the next tap
                // runs remove_bookmark; any other reply, including "" after a network error, keeps
                // the selector and shows an error toast.
                if (responce.equals("1")) {
                    btn_bookmark.setText("Remove Bookmark");
                    bookmark_selector=1;
                } else
                    Toast.makeText(getApplicationContext(), "Bookmark Error", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Log.v("Error in onprogress :", e.toString());
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                XMLParser parser = new XMLParser();

                // Making a request to url and getting response
                String xml = parser.getXmlFromUrl(url); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                // As with the details, the last POST element's Response wins; with no POST element
                // responce stays "".
                NodeList nl = doc.getElementsByTagName(TAG_POSTS);
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    responce= parser.getValue(e, TAG_RESPONCE).toString();


                }
            } catch (final Exception e) {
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
     * Asks the server to drop the bookmark, sharing the responce field with create_bookmark; only
     * a "1" reply resets bookmark_selector to 0 so the next tap adds again.
     */
    public class remove_bookmark extends AsyncTask<Void, Void, Void> {
        public AlertDialog mAlertDialog;
        String url = "http://portal.example/topstory/AdndroidTopStory.aspx?type=RemoveBookMark&UserId="+userid+"&storyId="+row_id;
        private static final String TAG_RESPONCE = "Response";
        private static final String TAG_POSTS = "POST";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                mAlertDialog = new ProgressDialog(Topstory_Search_Details.this);
                mAlertDialog.setCancelable(true);
                mAlertDialog.setMessage("Removing Bookmark...");
                // Reset for the same reason as in create_bookmark: the shared field must not keep
                // the "1" left by an earlier add.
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

                // Success restores the add text and state; any other reply leaves
                // bookmark_selector at 1 and shows a toast.
                if (responce.equals("1")) {
                    btn_bookmark.setText("Bookmark");
                    bookmark_selector=0;
                } else
                    Toast.makeText(getApplicationContext(), "Already Bookmarked", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Log.v("Error in onprogress :", e.toString());
            }
        }

        /**
         * Same fetch and parse as in create_bookmark; only the request type in the URL differs.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                XMLParser parser = new XMLParser();

                // Making a request to url and getting response
                String xml = parser.getXmlFromUrl(url); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element

                NodeList nl = doc.getElementsByTagName(TAG_POSTS);
                for (int i = 0; i < nl.getLength(); i++) {

                    Element e = (Element) nl.item(i);
                    responce= parser.getValue(e, TAG_RESPONCE).toString();


                }
            } catch (final Exception e) {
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
     * Assigned in the menu handler from the dialog layout, so it is null until the menu has been
     * opened once.
     */
    Button contact;
    /**
     * The activity itself, handed to the Dialog constructor from inside listeners.
     */
    final Context context=this;

    /**
     * Filled from the MEM_BATCH_ID preference in onCreate; logout clears that preference in
     * storage.
     */
    String batch_id="";
}
