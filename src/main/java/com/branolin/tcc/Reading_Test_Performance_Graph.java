/*
 * Shows two server-rendered charts of one user's reading-test results for a category and
 * sub-category: a bar graph and a line graph, each in its own WebView. onCreate first binds the
 * views, then reads the stored member values from default shared preferences and the two ids from
 * the launching intent. It then builds each page address from those ids. Each WebView gets its own
 * client with a private loading dialog. The back key opens the sub-category screen, passing the
 * category id.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class Reading_Test_Performance_Graph extends Activity {

	TextView user_name_gk;
	WebView webView_reading_timegraph;
	WebView webView_reading_linegraph;

	/**
	 * Filled in onCreate; of these, only userid is sent in the graph queries.
	 */
	String user_name = "", password = "", first_name = "", batch_id = "",userid="";
	String category_id = "", sub_category_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_performance_graph);
		// Must run before the startWebView methods, which use both WebView fields.
		initialize();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		user_name = preferences.getString("MEM1", "");
		password = preferences.getString("MEM2", "");
		userid=preferences.getString("MEM3", "");
		first_name = preferences.getString("MEM_FIRST_NAME", "");
		batch_id = preferences.getString("MEM_BATCH_ID", "");
		Log.v("pre_user_name", user_name);
		Log.v("pre_first_name", first_name);
		Log.v("pre_batch_id", batch_id);
		Log.v("pre_user_id", userid);

		Bundle mBundle = getIntent().getExtras();
		// These keys must match those the launching screen puts in its extras; "category_Id" is
		// sent back under the same key on back.
		category_id = mBundle.getString("category_Id");
		sub_category_id = mBundle.getString("SubCategory_id");
		Log.v("category_id", category_id);
		Log.v("sub_category_id", sub_category_id);

		// The type parameter picks the chart; for category 3, sub-category 7 and user 12, the
		// query ends CategoryID=3&SubCategoryID=7&UserID=12.
		startWebView_one("http://exam-portal.example/readingtest/AndroidReadingTest.aspx?type=BarGraphBySubCat&CategoryID="+ category_id + "&SubCategoryID=" + sub_category_id + "&UserID=" + userid);
		startWebView_two("http://exam-portal.example/readingtest/AndroidReadingTest.aspx?type=LineGraphBySubCat&CategoryID="+ category_id + "&SubCategoryID=" + sub_category_id + "&UserID=" + userid);
	}

	private void startWebView_one(String url) {

		webView_reading_timegraph.setWebViewClient(new WebViewClient() {
			// Created on the first resource load of a page and cleared once the page finishes, so
			// each navigation gets at most one dialog.
			private ProgressDialog progressDialog;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}

			public void onLoadResource(WebView view, String url) {
				// onLoadResource fires for every resource, so the null check stops a second dialog
				// stacking up.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(Reading_Test_Performance_Graph.this);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						// Resetting to null lets the next page load create a fresh dialog.
						progressDialog = null;

					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});

		// Enabled before loadUrl so the chart page's scripts run on the first load.
		webView_reading_timegraph.getSettings().setJavaScriptEnabled(true);
		webView_reading_timegraph.loadUrl(url);
	}

	private void startWebView_two(String url) {

		webView_reading_linegraph.setWebViewClient(new WebViewClient() {
			// Separate from the bar graph's dialog, so both pages can show and dismiss their own
			// dialogs independently.
			private ProgressDialog progressDialog;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onLoadResource(WebView view, String url) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(Reading_Test_Performance_Graph.this);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;

					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});

		webView_reading_linegraph.getSettings().setJavaScriptEnabled(true);
		webView_reading_linegraph.loadUrl(url);
	}

	private void initialize() {

		webView_reading_timegraph = (WebView) findViewById(R.id.webView_reading_timegraph);
		webView_reading_linegraph = (WebView) findViewById(R.id.webView_reading_linegraph);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Bundle mBundle_extras_n = new Bundle();
			Log.v("category_id", category_id);
			mBundle_extras_n.putString("category_Id", category_id);

			Intent test_mainpage = new Intent(getApplicationContext(),Reading_Test_Performance_SubCategory.class);
			test_mainpage.putExtras(mBundle_extras_n);
			startActivity(test_mainpage);
			// Finishing removes this screen, so backing out of the sub-category screen does not
			// return here.
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}
}
