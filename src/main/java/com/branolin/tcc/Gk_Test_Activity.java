/*
 * Shows the years that have GK tests for the signed-in member and hands the tapped year on to the
 * next step of the test. onCreate reads the member id and first name from the default shared
 * preferences, shows the welcome line and starts get_gk_test_year. That task fills the shared
 * menuItems list on a worker thread from the POSTS elements of the fetched XML, then binds the
 * list to the ListView on the UI thread. A row tap stores the year under "Year_Name" and opens
 * Gk_Test_Activity_Second. open_menu is static so that Gk_Test_Activity_Analysis uses the same
 * menu, and back always returns to Gk_Test_Menu_Activity.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

/**
 * First step of taking a GK test: the years that have tests. The tapped year is handed to
 * Gk_Test_Activity_Second through prefs "Year_Name", as the review screens do.
 */
public class Gk_Test_Activity extends Activity {

	TextView user_name_gk;
	ImageButton ib_menu;
	/**
	 * Both values are read from preferences in onCreate, before the task is created. A missing
	 * entry leaves them as empty strings.
	 */
	String first_name = "", userid = "";

	ListView lv_gk_year;
	ListAdapter adapter;
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_test_activity);

		user_name_gk = (TextView) findViewById(R.id.user_name);
		lv_gk_year = (ListView) findViewById(R.id.lv_gk_year);
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);

		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// userid has to be set before get_gk_test_year is constructed, because the task's url
		// field is built from it at that moment. An empty "MEM3" still sends a request, with an
		// empty UserID value.
		userid = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		// With no stored name, the line still shows the bold Welcome, followed by an empty italic
		// part.
		user_name_gk.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		// No connectivity check is made here. A failed fetch shows "Network Error", and because
		// menuItems then stays empty, "No Records Available" follows.
		new get_gk_test_year().execute();

		lv_gk_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);

				// The year is read back from the row's tv_gk_year view, which SimpleAdapter fills
				// from the "year" key of that row's map.
				String year = ((TextView) view.findViewById(R.id.tv_gk_year)).getText().toString();

				SharedPreferences.Editor e4 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				e4.putString("Year_Name", year);
				// commit() writes synchronously, so "Year_Name" is stored before
				// Gk_Test_Activity_Second starts.
				e4.commit();
				Intent myintent = new Intent(getApplicationContext(), Gk_Test_Activity_Second.class);
				startActivity(myintent);
				finish();
			}
		});

		ib_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				open_menu(Gk_Test_Activity.this);
			}
		});
	}

	/**
	 * The ☰ menu of the GK screens: each entry opens its screen and closes ACTIVITY; glossary only
	 * closes the menu, as on the other GK screens.
	 */
	static void open_menu(final Activity activity) {
		activity.startService(new Intent(activity.getApplicationContext(), VibrateService.class));
		// The menu dialog is built by Famous_Profile_Bookmarks.showMenu from the stored "MEM1"
		// value. Setting glossary's listener here replaces any listener showMenu gave it, so on
		// these screens glossary only closes the menu.
		final Dialog dialog = Famous_Profile_Bookmarks.showMenu(activity,
				PreferenceManager.getDefaultSharedPreferences(activity).getString("MEM1", ""));
		dialog.findViewById(R.id.glossary).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back opens Gk_Test_Menu_Activity and finishes this screen. The key is then still passed
		// to the default handling, and other keys get only the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent First_Page = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
			startActivity(First_Page);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	public class get_gk_test_year extends AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_Year = "year";

		/**
		 * The URL is built once, when the task object is created in onCreate, from userid as it is
		 * then.
		 */
		String url = "http://gk-portal.example/gktests/AndroidPage.aspx?type=SelectYear&UserID=" + userid;
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.v("get_gk_test_year url", url);
			// Any exception while creating or showing the dialog is ignored, so loading continues
			// without it.
			try {
				mAlertDialog = new ProgressDialog(Gk_Test_Activity.this);
				// Back can cancel the dialog, but a touch outside it cannot.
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
				// The dialog may already have been cancelled with back, so it is dismissed only
				// while it is still showing.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// The adapter is attached only when at least one row was parsed. Otherwise the
				// list keeps its current contents and a toast is shown.
				if (menuItems.size() > 0) {
					adapter = new SimpleAdapter(Gk_Test_Activity.this, menuItems, R.layout.list_gk_test_year,
							new String[] { TAG_Year }, new int[] { R.id.tv_gk_year });
					lv_gk_year.setAdapter(adapter);
				} else {
					Toast.makeText(getApplicationContext(), "No Records Available", Toast.LENGTH_SHORT).show();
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
				// Each POSTS element becomes one row holding its "year" child value. For example,
				// three POSTS elements give three rows, in document order.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put(TAG_Year, parser.getValue(e, TAG_Year));
					// menuItems belongs to the activity. It is only appended to here, on the
					// worker thread, and is read in onPostExecute after doInBackground has
					// returned.
					menuItems.add(map);
				}
			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the toast is posted to it. Rows added
				// before the failure stay in menuItems.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
}
