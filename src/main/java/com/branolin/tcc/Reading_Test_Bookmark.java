/*
 * Shows a list of categories fetched as XML over the network, and lets the user open a category's
 * sub-list or jump to other screens through a navigation dialog. onCreate looks up views via
 * initialize, greets the saved first name, and attaches the menu and list listeners. If the
 * network is up, it then runs get_reading_bookmark. That task shows a progress dialog, parses
 * POSTS elements into menuItems on a background thread, and binds them to the list through a
 * SimpleAdapter on the UI thread. A row tap passes the row's id and name to
 * Reading_Test_Bookmark_Sub_Category, and the back key returns to Menu_Test_Platform.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Reading_Test_Bookmark extends Activity {

	/**
	 * Navigation dialog, replaced with a new instance on every menu tap; the logout, close and
	 * glossary handlers dismiss whichever instance is current.
	 */
	Dialog dialog;
	ImageButton ib_menu;
	TextView tv_category_id;
	TextView tv_category_name;
	Button economydata, famousprofile, glossary, logout, newsletters,
			noticeboard,newbatches,schedule,announcement,planetk,whoswho,topstories,questionbank;

	ImageView iv1;
	ListAdapter adapter;
	ListView lv_reading_bookmark;
	/**
	 * List rows, one map per parsed POSTS element keyed by the task's tag constants; filled on the
	 * background thread and read in onPostExecute. It is never cleared, so a second run of the
	 * task would append duplicate rows.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	ImageButton ib_cross;
	LinearLayout ll_view_bookmark;
	Button btn_bookmark,btn_readingtest,cat_lab_test,contact;
	final Context context = this;
	TextView tv_user_first_name;
	String first_name = "";
	/**
	 * Holds a single drawable id that every row uses as its icon.
	 */
	int flags[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_test_first);

		// Views must be looked up first, because the code below uses tv_user_first_name, ib_menu
		// and lv_reading_bookmark and would hit null fields otherwise.
		initialize();

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		first_name = settings.getString("MEM_FIRST_NAME", "");

		// Assigned before the task starts at the end of onCreate, because doInBackground reads
		// flags[0] for each row.
		flags = new int[] { R.drawable.reading_dilog };

		// An empty stored name, as after logout, leaves the greeting view with its layout text; a
		// stored name N is shown as a bold Welcome followed by N.
		if (!first_name.equals("")) {
			String first_name1 = "<b>" + "Welcome" + "</b>" + " " + first_name;
			tv_user_first_name.setText(Html.fromHtml(first_name1));
		}

		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				// Starts the vibration service as tap feedback before the dialog is built.
				startService(intentVibrate);

				// The dialog and all its button fields are rebuilt on each tap, so the listeners
				// always refer to the views of the dialog being shown.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
				dialog.setContentView(R.layout.nevigation_dialog);

				planetk = (Button) dialog.findViewById(R.id.planetk);
				economydata = (Button) dialog.findViewById(R.id.economydata);
				whoswho = (Button) dialog.findViewById(R.id.whoswho);
				logout = (Button) dialog.findViewById(R.id.logout);
				ib_cross = (ImageButton) dialog.findViewById(R.id.ib_cross);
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

				
				Button btn_archivetest = (Button) dialog.findViewById(R.id.btn_archivetest);
				btn_archivetest.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Archive_Exam_Name.class);
						// Clear-top removes any activities above an existing instance of the
						// target, and finish() drops this screen so that back does not return
						// here.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_readingtest = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_readingtest.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_gktest = (Button) dialog.findViewById(R.id.btn_gktest);
				btn_gktest.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_remotetest = (Button) dialog.findViewById(R.id.btn_remotetest);
				btn_remotetest.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Real_Exam_Name.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_subjecttest = (Button) dialog.findViewById(R.id.btn_subjecttest);
				btn_subjecttest.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Subject_Select_Test.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				
				cat_lab_test = (Button) dialog.findViewById(R.id.cat_lab_test);
				cat_lab_test.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Menu_Test_Platform.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				Button btn_reading = (Button) dialog.findViewById(R.id.btn_readingtest);
				btn_reading.setOnClickListener(new OnClickListener() 
				{

					@Override
					public void onClick(View v) 
					{
						Intent in = new Intent(getApplicationContext(),Reading_Test_Main.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
					}
				});
				
				contact.setOnClickListener(new OnClickListener() 
				{

					@Override
					public void onClick(View v) 
					{
						// Contact is the only dialog entry that checks connectivity first; when
						// offline, the dialog stays open and the no-internet notice is shown.
						if( NetUtils.isNetworkConnected(Reading_Test_Bookmark.this))
						{

						Intent in = new Intent(getApplicationContext(),Contact.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						}
						else
						{
							NetUtils.showNoInternet(Reading_Test_Bookmark.this);
						}
					}
				});

				planetk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Unlike the test entries, these content entries start their target
						// without clear-top, so activities above an existing instance are not
						// cleared.
						Intent in = new Intent(getApplicationContext(),
								Tcc_Menu.class);
						startActivity(in);
						finish();

					}
				});

				economydata.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Category_Menu.class);
						startActivity(in);
						finish();

					}
				});

				whoswho.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Who_Category_Menu.class);
						startActivity(in);
						finish();

					}
				});

				logout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Reading_Test_Bookmark.this);
						// Blanks the five stored member keys, including the first name used for
						// the greeting; commit writes synchronously, so the values are saved
						// before the next screen starts.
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
						// finish() only schedules destruction, so this dismiss still runs while
						// the activity's window exists.
						dialog.dismiss();

					}
				});

				ib_cross.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent intentVibrate = new Intent(
								getApplicationContext(), VibrateService.class);
						startService(intentVibrate);
						// Close gives the same vibration feedback and only dismisses the dialog;
						// nothing else on the screen changes.
						dialog.dismiss();

					}
				});

				newsletters.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Newsletter_First.class);
						startActivity(in);
						finish();

					}
				});
				
				glossary.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// Glossary only closes the dialog and opens no screen.
						dialog.dismiss();
					}
				});
				
				topstories.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Topstories_First.class);
						startActivity(in);
						finish();

					}
				});
				
				questionbank.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Question_Bank_First.class);
						startActivity(in);
						finish();

					}
				});


				famousprofile.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Famous_Profile_First.class);
						startActivity(in);
						finish();

					}
				});

				noticeboard.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),
								Notice_Board_Menu.class);
						startActivity(in);
						finish();

					}
				});
				
				newbatches.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_New_Batches_First.class);
						startActivity(in);
						finish();

					}
				});
				
				schedule.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_Schedule_First.class);
						startActivity(in);
						finish();

					}
				});
				
				announcement.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Intent in = new Intent(getApplicationContext(),Notice_Board_Announcement_First_ViewAll.class);
						startActivity(in);
						finish();

					}
				});

				// Shown only after every listener is attached, so each button already has its
				// handler.
				dialog.show();

			}

		});

		lv_reading_bookmark.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intentVibrate = new Intent(getApplicationContext(),
						VibrateService.class);
				startService(intentVibrate);

				// Reads the id and name back from the tapped row's text views, which the
				// SimpleAdapter filled from that row's map; arg1 is the row view.
				String cat_id = ((TextView) arg1
						.findViewById(R.id.tv_category_reading_id)).getText()
						.toString();
				String cat_name = ((TextView) arg1
						.findViewById(R.id.tv_category_reading_name)).getText()
						.toString();

				Bundle bundle = new Bundle();

				// The extras carry the row's values under the keys category_Id and category_Name.
				bundle.putString("category_Id", cat_id);
				bundle.putString("category_Name", cat_name);

				Log.v("category_Id", cat_id);
				Log.v("category_name", cat_name);

				Intent myintent = new Intent(getApplicationContext(),
						Reading_Test_Bookmark_Sub_Category.class);
				myintent.putExtras(bundle);
				startActivity(myintent);
				// finish() removes this list from the back stack once the sub-category screen is
				// started.
				finish();

			}
		});

		// With no connection the task never runs, so the list stays empty and ll_view_bookmark
		// keeps its layout visibility.
		if( NetUtils.isNetworkConnected(Reading_Test_Bookmark.this))
		{

		new get_reading_bookmark().execute();
		}
		else
		{
			NetUtils.showNoInternet(Reading_Test_Bookmark.this);
		}

	}

	private void initialize() {

		
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		iv1 = (ImageView) findViewById(R.id.iv1);
		tv_category_name = (TextView) findViewById(R.id.tv_category_reading_name);
		tv_category_id = (TextView) findViewById(R.id.tv_category_reading_id);
		lv_reading_bookmark = (ListView) findViewById(R.id.lv_reading_first);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		ll_view_bookmark = (LinearLayout) findViewById(R.id.ll_view_bookmark);
		btn_bookmark = (Button) findViewById(R.id.btn_bookmark);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// Back restarts Menu_Test_Platform with clear-top and finishes this screen; the event is
		// still passed to super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			Intent i = new Intent(getApplicationContext(),
					Menu_Test_Platform.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Loads the category rows. onPreExecute and onPostExecute run on the UI thread around
	 * doInBackground, which does the network and parsing work and fills the outer menuItems.
	 */
	public class get_reading_bookmark extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_NAME = "categoryName";
		private static final String TAG_CATEGORY_ID = "categoryID";
		/**
		 * Key for the image column; each row stores flags[0] under it as a decimal string, which
		 * SimpleAdapter parses back into a resource id for iv1.
		 */
		private static final String TAG_IMAGE = "";

		public AlertDialog mAlertDialog;
		String url = "http://reading-portal.example/readingtest/AndroidReadingTest.aspx?type=Category";
		HashMap<String, String> map = new HashMap<String, String>();

		String bluff = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			try {
				mAlertDialog = new ProgressDialog(Reading_Test_Bookmark.this);

				// Back can cancel the progress dialog but a tap outside cannot; cancelling only
				// hides the dialog, and the task keeps running.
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
				// The check covers the case where the user already cancelled the dialog with back.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// The container is made visible whether or not any rows arrived.
				ll_view_bookmark.setVisibility(View.VISIBLE);
				if (menuItems.size() > 0) {
					// Keys and view ids pair up by position: categoryName goes to the name view,
					// categoryID to the id view, and the image key to iv1.
					adapter = new SimpleAdapter(Reading_Test_Bookmark.this,
							menuItems, R.layout.list_reading_first, new String[] {
									TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_IMAGE },
							new int[] { R.id.tv_category_reading_name,
									R.id.tv_category_reading_id, R.id.iv1 });

					lv_reading_bookmark.setAdapter(adapter);

				} else {
					// Also reached after a failure that came before any row was added, in which
					// case this toast follows the Network Error one.
					Toast.makeText(getApplicationContext(),
							"No Records Available", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				// Downloads the XML and parses it into a DOM; each POSTS element becomes one
				// category row.
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					String cat_id = parser.getValue(e, TAG_CATEGORY_ID)
							.toString();
					String cat_name = parser.getValue(e, TAG_CATEGORY_NAME)
							.toString();

					// Removes one fixed run of spaces and every <br/> tag from the name; for
					// example, a value of Science<br/> becomes Science.
					String cat_name1 = cat_name.replace("          ", "");
					cat_name1 = cat_name1.replace("<br/>", "");

					map.put(TAG_CATEGORY_ID, cat_id);
					map.put(TAG_CATEGORY_NAME, cat_name1);
					// Every row gets the same icon id, stored as text because the map holds only
					// strings.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));

					menuItems.add(map);

				}
			} catch (Exception e) 
			{
				// Toasts must be shown from the UI thread, and doInBackground runs off it; rows
				// added before the failure are kept and still displayed.
				runOnUiThread(new Runnable() 
                {
                    public void run() 
                    {

						Toast.makeText(getApplicationContext(),"Network Error", Toast.LENGTH_LONG).show();
                    }
                });
			}
			return null;
		}

	}

}
