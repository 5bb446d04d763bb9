/*
 * Lists the who's who categories fetched as XML. onCreate reads the user and first names from
 * default shared preferences, starts get_Who_Category_Menu when NetUtils reports a connection, and
 * wires the list and menu button. The task shows a progress dialog and parses each POSTS element
 * into a map in menuItems on the background thread. It then binds that list to a SimpleAdapter on
 * the UI thread. A tap reads the name and id back from the tapped row's TextViews rather than from
 * menuItems.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * The who's who categories. A tap opens Who_Sub_Category_Menu with the category's
 * "category_name" and "category_id"; Back returns to Tcc_Menu.
 */
public class Who_Category_Menu extends Activity {
	ListView lv_view_who_category;
	ImageButton ib_menu;
	ListAdapter adapter;
	TextView tv_user_first_name;
	String user_name = "", first_name = "";
	/**
	 * Holds the one drawable id put in every row; it is set before the task is started, which
	 * matters because doInBackground reads flags[0].
	 */
	int[] flags;
	/**
	 * Written only by doInBackground and read by onPostExecute after that has returned.
	 */
	ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.who_list_fst);
		initialize();

		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		user_name = prefs3.getString("MEM1", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		flags = new int[] { R.drawable.who2 };

		if (NetUtils.isNetworkConnected(this)) {
			new get_Who_Category_Menu().execute();
		} else {
			NetUtils.showNoInternet(this);
		}

		// The greeting appears only when a first name is stored.
		if (!first_name.equals("")) {
			tv_user_first_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));
		}

		lv_view_who_category.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);

				// These TextViews were filled by the adapter from the CategoryName and CategoryId
				// entries of the row's map.
				String category_name = ((TextView) view.findViewById(R.id.tv_category_name)).getText().toString();
				String category_id = ((TextView) view.findViewById(R.id.tv_category_id)).getText().toString();

				Bundle bundle = new Bundle();
				bundle.putString("category_name", category_name);
				bundle.putString("category_id", category_id);
				Intent myintent = new Intent(Who_Category_Menu.this, Who_Sub_Category_Menu.class);
				myintent.putExtras(bundle);
				startActivity(myintent);
				// Finishing removes this screen, so it does not stay in the back stack beneath
				// Who_Sub_Category_Menu.
				finish();
			}
		});

		ib_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				// Hands the user name stored under MEM1 to Famous_Profile_Bookmarks.showMenu.
				Famous_Profile_Bookmarks.showMenu(Who_Category_Menu.this, user_name);
			}
		});
	}

	private void initialize() {
		ib_menu = (ImageButton) findViewById(R.id.ib_menu);
		lv_view_who_category = (ListView) findViewById(R.id.lv_view_who_category);
		tv_user_first_name = (TextView) findViewById(R.id.user_name);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Tcc_Menu with CLEAR_TOP, which drops activities above an existing Tcc_Menu
		// instance, and finishes this screen; the key event is still passed on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), Tcc_Menu.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public class get_Who_Category_Menu extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		String url = "http://portal.example/whosewho/AndroidWhosewho.aspx?type=SelectCategory";

		private static final String TAG_POSTS = "POSTS";
		private static final String TAG_CATEGORY_ID = "CategoryId";
		private static final String TAG_CATEGORY_NAME = "CategoryName";
		private static final String TAG_IMAGE = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Back can cancel the dialog but a touch outside cannot; any exception while
				// showing it is ignored.
				mAlertDialog = new ProgressDialog(Who_Category_Menu.this);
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
				// Any exception here, including one from a dialog that was never created, is only
				// logged.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// An empty list, whether there were no POSTS elements or the fetch failed, shows
				// No Records Available; after a failure the Network Error toast has already been
				// posted.
				if (menuItems.size() > 0) {
					// Maps CategoryName, CategoryId and the drawable id onto the row's name
					// TextView, id TextView and image, in that order.
					adapter = new SimpleAdapter(Who_Category_Menu.this, menuItems, R.layout.who_category_menu,
							new String[] { TAG_CATEGORY_NAME, TAG_CATEGORY_ID, TAG_IMAGE },
							new int[] { R.id.tv_category_name, R.id.tv_category_id, R.id.iv1 });
					lv_view_who_category.setAdapter(adapter);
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
				// A null document from getDomElement throws here and is reported by the catch as
				// Network Error.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put(TAG_CATEGORY_ID, parser.getValue(e, TAG_CATEGORY_ID).toString());
					map.put(TAG_CATEGORY_NAME, parser.getValue(e, TAG_CATEGORY_NAME).toString());
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					menuItems.add(map);
				}
			} catch (Exception e) {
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
