/*
 * Fetches the user's bookmarked famous profiles as XML in a background task and lists them through
 * LazyAdapter, each row keyed by its ID. onCreate reads the stored login values, starts
 * get_bookmarks only when a network connection is reported, and wires the menu button to showMenu.
 * showMenu is static and takes the calling activity, so any screen can open the same navigation
 * dialog; each of its entries starts a screen and finishes the caller.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The famous profiles the user has bookmarked. A tap opens Famous_Profile_Bookmarks_Details
 * with the profile's id as "row_id"; Back returns to Famous_Profile_First.
 */
public class Famous_Profile_Bookmarks extends Activity {
	/**
	 * XML tag names read from each POST element; the same strings are the keys of the row maps
	 * handed to LazyAdapter.
	 */
	static final String KEY_POST = "POST";
	static final String KEY_ID = "ID";
	static final String KEY_TITLE = "ShortDescription";
	static final String KEY_THUMB_URL = "ImageDisplay";

	// nav menu buttons and the screens they open
	static final int[] MENU_IDS = { R.id.planetk, R.id.economydata, R.id.whoswho, R.id.newsletters, R.id.topstories,
			R.id.famousprofile, R.id.questionbank, R.id.glossary, R.id.notice_board, R.id.newbatches, R.id.shedule,
			R.id.announcement, R.id.btn_readingtest, R.id.btn_gktest, R.id.btn_archivetest, R.id.btn_remotetest,
			R.id.btn_subjecttest, R.id.cat_lab_test };
	/**
	 * Must keep the length and order of MENU_IDS, since entry i of one opens entry i of the other,
	 * e.g. R.id.glossary, the eighth id, opens Glossary_First.
	 */
	static final Class<?>[] MENU_SCREENS = { Tcc_Menu.class, Category_Menu.class, Who_Category_Menu.class,
			Newsletter_First.class, Topstories_First.class, Famous_Profile_First.class, Question_Bank_First.class,
			Glossary_First.class, Notice_Board_Menu.class, Notice_Board_New_Batches_First.class,
			Notice_Board_Schedule_First.class, Notice_Board_Announcement_First_ViewAll.class, Reading_Test_Main.class,
			Gk_Test_Menu_Activity.class, Archive_Exam_Name.class, Real_Exam_Name.class, Subject_Select_Test.class,
			Menu_Test_Platform.class };

	ListView list;
	LazyAdapter adapter;
	ImageButton ib_menu;
	TextView tv_user_first_name;
	final Context context = this;
	String userid = "", user_name = "", first_name = "", row_id = "";
	/**
	 * Filled in the background by get_bookmarks and only handed to an adapter in onPostExecute.
	 */
	ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topstory_archive_detail);
		initialize();

		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// MEM3 is the user id sent with the request; MEM1 is the name whose emptiness hides logout
		// in the menu.
		userid = prefs3.getString("MEM3", "");
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}

		if (NetUtils.isNetworkConnected(this)) {
			new get_bookmarks().execute();
		} else {
			NetUtils.showNoInternet(this);
		}

		ib_menu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				showMenu(Famous_Profile_Bookmarks.this, user_name);
			}
		});

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is read back from the row's tv_id view rather than looked up in songsList
				// by position.
				row_id = ((TextView) view.findViewById(R.id.tv_id)).getText().toString();
				Intent Famous_Profile_Bookmarks_Details1 = new Intent(getApplicationContext(), Famous_Profile_Bookmarks_Details.class);
				Famous_Profile_Bookmarks_Details1.putExtra("row_id", row_id);
				startActivity(Famous_Profile_Bookmarks_Details1);
				finish();
			}
		});
	}

	/** The shared navigation dialog: each entry opens its screen; logout clears the user's name and password. */
	static Dialog showMenu(final Activity activity, String user_name) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
		dialog.setContentView(R.layout.nevigation_dialog);
		// An empty name means nobody is logged in, so the logout entry and its divider line are
		// hidden.
		if (user_name.length() <= 0) {
			dialog.findViewById(R.id.logout_layout).setVisibility(View.GONE);
			dialog.findViewById(R.id.logout_layout_line).setVisibility(View.GONE);
		}
		// Listeners are paired by index across the two arrays; screen is copied into a final local
		// so each listener keeps its own class.
		for (int i = 0; i < MENU_IDS.length; i++) {
			final Class<?> screen = MENU_SCREENS[i];
			dialog.findViewById(MENU_IDS[i]).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent in = new Intent(activity.getApplicationContext(), screen);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(in);
					activity.finish();
				}
			});
		}
		dialog.findViewById(R.id.contact).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Contact opens only with a connection; otherwise the shared no-internet notice
				// shows and the menu stays open.
				if (NetUtils.isNetworkConnected(activity)) {
					Intent in = new Intent(activity.getApplicationContext(), Contact.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(in);
					activity.finish();
				} else {
					NetUtils.showNoInternet(activity);
				}
			}
		});
		dialog.findViewById(R.id.logout).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clears the stored login values, including MEM3, the user id the test and
				// bookmark screens use in their requests and keys, then returns to Tcc_Menu.
				SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(activity).edit();
				e.putString("MEM1", "");
				e.putString("MEM2", "");
				e.putString("MEM3", "");
				e.putString("MEM_BATCH_ID", "");
				e.putString("MEM_FIRST_NAME", "");
				e.commit();
				activity.startActivity(new Intent(activity.getApplicationContext(), Tcc_Menu.class));
				activity.finish();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.ib_cross).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				activity.startService(new Intent(activity.getApplicationContext(), VibrateService.class));
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
		list = (ListView) findViewById(R.id.list);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leads to Famous_Profile_First, whichever screen opened this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Famous_Profile_First.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * UTF-8 support is required of every Java platform, so the unencoded fallback is not expected
	 * to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	public class get_bookmarks extends AsyncTask<Void, Void, Void> {
		/**
		 * Built when the task is created, after onCreate has read userid.
		 */
		String url = "http://tcc.example/famousprofile/AndroidFamousFrofile.aspx?type=ViewBookmark&UserId=" + encodeParam(userid);
		public AlertDialog mAlertDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog can be dismissed with Back but not by touching outside it.
			try {
				mAlertDialog = new ProgressDialog(Famous_Profile_Bookmarks.this);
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
				// Cancelling the dialog does not stop the task, so the list is still set when the
				// task ends.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty result sets an empty list and shows a toast as well.
				adapter = new LazyAdapter(Famous_Profile_Bookmarks.this, songsList);
				list.setAdapter(adapter);
				if (songsList.size() == 0) {
					Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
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
				NodeList nl = doc.getElementsByTagName(KEY_POST);
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					// Spaces in the image file name become %20 before the name is joined to the
					// image folder path.
					String thumb_url = parser.getValue(e, KEY_THUMB_URL).toString().replace(" ", "%20");
					map.put(KEY_THUMB_URL, "http://tcc.example/famousprofile/Admin/Image/" + thumb_url);
					songsList.add(map);
				}
			} catch (Exception e) {
				// On any failure the rows parsed so far stay in songsList and are still shown.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
}
