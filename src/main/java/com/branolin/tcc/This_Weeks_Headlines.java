/*
 * Loads this week's headlines for one category. load_list takes Category_ID from the launch intent
 * and the batch id from default shared preferences, then starts get_headlines. That task reuses
 * get_search_list and replaces only doInBackground, which fetches XML, turns each POST element
 * into a row map and appends it to the inherited menuItems. A fetch or parse failure shows a
 * Network Error toast on the UI thread.
 */
package com.branolin.tcc;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This week's headlines of the newsletter category chosen in Newsletter_First (extra
 * Category_ID). It is the newsletter search list with another request: this week's items, listed
 * with the same rows, each opening in Newsletter_Search_Details.
 */
public class This_Weeks_Headlines extends Newsletter_Search_First {

	String Category_ID = "", batch_id = "";

	@Override
	void load_list() {
		// Both fields must be set before get_headlines is constructed, because its url field is
		// built from them when the task object is created.
		Category_ID = getIntent().getStringExtra("Category_ID");
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		batch_id = preferences.getString("MEM_BATCH_ID", "");
		new get_headlines().execute();
	}

	public class get_headlines extends get_search_list {

		/**
		 * Concatenated without encoding; getXmlFromUrl escapes only spaces, as %20.
		 */
		String url = "http://www.newsportal.example/newsletter/AndroidNewslwtter.aspx?type=ThisWeekNews&CategoryId="
				+ Category_ID + "&BatchId=" + batch_id + "&UserId=" + userid;

		private static final String TAG_POSTS = "POST";
		private static final String TAG_ID = "ID";
		private static final String TAG_SHORT_DESCRIPTION = "ShortDescription";
		private static final String TAG_IMAGE = "";
		private static final String TAG_CATEGORY_NO = "CategoryNo";

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);

				// A null document from getDomElement throws here and lands in the catch; rows
				// added before a failure stay in menuItems.
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);

					// The row keeps the chosen category, under which the details screen files
					// its bookmark.
					map.put(TAG_IMAGE, Integer.toString(flags[0]));
					map.put(TAG_SHORT_DESCRIPTION, parser.getValue(e, TAG_SHORT_DESCRIPTION).toString());
					map.put(TAG_ID, parser.getValue(e, TAG_ID).toString());
					map.put(TAG_CATEGORY_NO, Category_ID);

					menuItems.add(map);
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
}
