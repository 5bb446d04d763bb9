/*
 * Shows the years for which the signed-in user can review GK tests and passes the chosen year to
 * the next review screen through shared preferences. onCreate reads the stored user details,
 * greets the user by first name and starts get_gk_testreview_year. That task fetches and parses
 * XML off the main thread, fills the shared menuItems list with one map per POSTS element, and
 * then binds the list to the ListView or shows a toast if it is empty. The menu button opens a
 * navigation dialog whose buttons each start another screen and finish this one; logout also
 * blanks the stored login data.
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
import android.widget.Button;
import android.widget.ImageButton;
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

public class Gk_Test_Activity_Review extends Activity {

	TextView user_name_gk;
	ImageButton ib_menu, ib_cross;
	/**
	 * Filled from default SharedPreferences in onCreate. userid must hold its value before the
	 * task object is constructed, because the task's url field concatenates it at construction
	 * time.
	 */
	String user_name = "",password = "",first_name = "",batch_id = "",userid="";
	
	ListView lv_gk_year;
	ListAdapter adapter;
	/**
	 * Shared with the background task: doInBackground appends to it and onPostExecute reads it.
	 * Each entry maps "year" to one year string, which SimpleAdapter shows in tv_gk_year. It is
	 * never cleared, so every run of the task appends more rows.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	Dialog dialog;
	/**
	 * Kept so the anonymous listeners can build the menu Dialog with this activity as its context.
	 */
	final Context context = this;
	Button contact,planetk, economydata, whoswho, logout,newsletters, famousprofile,
	questionbank, glossary, noticeboard, topstories, schedule, newbatches, announcement, cat_lab_test,btn_readingtest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.gk_test_activity_review);
    	 
   	   // Must run before the setText and listener calls below, which use the views it looks up.
   	   initialize();
   	// read the locally stored user details
			SharedPreferences prefs3 = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// A missing key yields an empty string, so a user who never signed in sends an empty
			// UserID in the request.
			user_name = prefs3.getString("MEM1", "");
			password = prefs3.getString("MEM2", "");
			userid = prefs3.getString("MEM3", "");

			first_name = prefs3.getString("MEM_FIRST_NAME","");
			batch_id = prefs3.getString("MEM_BATCH_ID","");
			Log.v("pre_user_name", user_name);
			Log.v("pre_first_name", first_name);
			Log.v("pre_batch_id", batch_id);
			Log.v("pre_user_id", userid);

	user_name_gk.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
    // Started only after the preferences are read, since the task's url takes userid when the task
    // is created.
    new get_gk_testreview_year().execute();

    lv_gk_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Intent intentVibrate = new Intent(
					getApplicationContext(),
					VibrateService.class);
			startService(intentVibrate);

			// The year is read back from the tapped row's TextView, so it is exactly the text the
			// adapter showed from the "year" key.
			String cat_id = ((TextView) view.findViewById(R.id.tv_gk_year))
					.getText().toString();

			SharedPreferences prefs4 = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor e4 = prefs4.edit();
			// commit writes synchronously, so Year_Name is stored before
			// Gk_Test_Activity_Review_Second is started.
			e4.putString("Year_Name", cat_id);
			e4.commit();
			Intent myintent = new Intent(
					getApplicationContext(),
					Gk_Test_Activity_Review_Second.class);
			startActivity(myintent);
			// Finishing removes this screen from the back stack, so it is not kept under the next
			// one.
			finish();

		}

	});
    ib_menu.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intentVibrate = new Intent(
					getApplicationContext(),
					VibrateService.class);
			startService(intentVibrate);
			
			// A new Dialog is built on every press, and the button fields are reassigned to its
			// views each time, so they always refer to the most recent dialog.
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
            btn_readingtest=(Button)dialog.findViewById(R.id.btn_readingtest);
            
            
            Button btn_archivetest=(Button)dialog.findViewById(R.id.btn_archivetest);
			btn_archivetest.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(getApplicationContext(),
							Archive_Exam_Name.class);
					// With CLEAR_TOP, if an instance of the target is already in the task, the
					// activities above it are removed instead of stacking another copy.
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
			});
			
			Button btn_gktest=(Button)dialog.findViewById(R.id.btn_gktest);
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
			
			Button btn_remotetest=(Button)dialog.findViewById(R.id.btn_remotetest);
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
			
			Button btn_subjecttest=(Button)dialog.findViewById(R.id.btn_subjecttest);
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
			
			
			contact.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the Contact entry checks connectivity first; without a network it shows
					// a notice and leaves this screen and the dialog as they are.
					if (NetUtils
							.isNetworkConnected(Gk_Test_Activity_Review.this)) {
						Intent in = new Intent(getApplicationContext(),
								Contact.class);
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();
						
					} else {
						NetUtils.showNoInternet(Gk_Test_Activity_Review.this);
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
					// /////first remove the locally saved id's
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(Gk_Test_Activity_Review.this);
					SharedPreferences.Editor e = prefs.edit();
					// Blanks the same keys that onCreate reads, so any later read sees empty
					// strings, as if no user had signed in. The commit completes before Tcc_Menu
					// is started.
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
					dialog.dismiss();
				}
			});
			ib_cross.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intentVibrate2 = new Intent(
							getApplicationContext(),
							VibrateService.class);
					startService(intentVibrate2);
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

			// Glossary only closes the dialog and starts no screen.
			glossary.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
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
    }

    private void initialize()
    {
    	user_name_gk=(TextView)findViewById(R.id.user_name);
    	lv_gk_year=(ListView)findViewById(R.id.lv_gk_year);
    	ib_menu=(ImageButton)findViewById(R.id.ib_menu);
    	// This lookup in the activity layout is replaced when the menu opens, because the click
    	// handler reassigns ib_cross to the dialog's close button.
    	ib_cross=(ImageButton)findViewById(R.id.ib_cross);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		
		// Back leads to Gk_Test_Menu_Activity instead of the previous screen. The event is still
		// passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent First_Page=new Intent(getApplicationContext(),Gk_Test_Menu_Activity.class);
			startActivity(First_Page);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
    
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. The only hand-off between them is the outer menuItems list, which is complete before
     * onPostExecute reads it.
     */
    public class get_gk_testreview_year extends AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_Year = "year";

		/**
		 * Evaluated once, when the task object is created, so UserID carries whatever userid held
		 * at that moment.
		 */
		String url = "http://exam-portal.example/gktests/"
				+ "AndroidPage.aspx?type=SelectReviewYear&UserID="+ userid;
		public AlertDialog mAlertDialog;
		HashMap<String, String> map = new HashMap<String, String>();
		String bluff = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("get_gk_test_year url", url);
			try {
				// Any failure while showing the progress dialog is swallowed, and loading goes on
				// without it.
				mAlertDialog = new ProgressDialog(Gk_Test_Activity_Review.this);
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
			// Any exception in this block is logged, and the list is then left without an adapter.
			try {
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list covers both a response with no POSTS elements and a failed fetch.
				// Both end in the "No Records Available" toast, and a failure also shows "Network
				// Error" first.
				if (menuItems.size() >0) {
					adapter = new SimpleAdapter(
							Gk_Test_Activity_Review.this, menuItems,
							R.layout.list_gk_test_year, new String[] { TAG_Year },
							new int[] { R.id.tv_gk_year });

					lv_gk_year.setAdapter(adapter);
				

				} else {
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
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// Each POSTS element becomes one row, in document order. For example, a response
				// with three POSTS elements gives three maps and three list rows.
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					Element e = (Element) nl.item(i);
					// parser.getValue reads the text of the "year" child of this element. That
					// text is stored under TAG_Year, the key the adapter maps to tv_gk_year.
					String cat_id = parser.getValue(e, "year").toString();

					map.put(TAG_Year, cat_id);
					menuItems.add(map);

				}

			} catch (final Exception e) {
				// Toasts must be shown on the UI thread, so the worker posts this one through
				// runOnUiThread. Rows added before the failure stay in menuItems and are still
				// shown.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			// The result type is Void, since the parsed rows reach onPostExecute through menuItems
			// instead.
			return null;
		}
	}
    
}
