/*
 * Displays a paper's test instructions, either as text or as a zoomable image fetched from the
 * server. onCreate reads the paper code from the intent and the user id from preferences, then
 * starts get_test_instruction. That task shows a progress dialog and downloads the instruction
 * XML; in image mode it also downloads the image itself on the worker thread. onPostExecute then
 * creates one view inside ll_main, either text or TouchImageView, and fills it from the fields the
 * background step set.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Archive_Clt_Test_Instruction extends Activity {
	/**
	 * Written by the background step. When several Posts nodes arrive, each overwrites these
	 * fields, so only the last node is shown.
	 */
	String instructionimage = "", id = "", testid = "", instractionMode = "",
			instractionText = "";
	TouchImageView Timv;
	String paper_code = "", userid = "", first_name = "";
	LinearLayout ll_main;
	TextView tv_instruction, tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_clt_test_instruction);
		initialize();
		Bundle bundle = getIntent().getExtras();
		paper_code = bundle.getString("paper_code");
		final SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");
		if (!first_name.equals("")) {
			tv_name
					.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name
							+ "</i>"));
		}
		// paper_code and userid are read first because the task builds its url when it is
		// constructed.
		new get_test_instruction().execute();
	}

	private void initialize() {
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		tv_name = (TextView) findViewById(R.id.user_name);
	}

	public class get_test_instruction extends AsyncTask<Void, Void, Void> {
		private static final String TAG_POSTS = "Posts";
		private static final String TAG_ID = "ID";
		private static final String TAG_TESTID = "testId";
		private static final String TAG_INSTRUCTION_MODE = "instractionMode";
		private static final String TAG_INSTRUCTION_TEXT = "instractionText";
		private static final String TAG_INSTRUCTION_IMAGE = "instractionImage";
		public AlertDialog mAlertDialog;
		Drawable drawable;

		String url = "http://examportal.example/androidtestplatform/AndroidTest.aspx?type=TestIstraction&PaperCode="
				+ paper_code + "&UserID=" + userid;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(
						Archive_Clt_Test_Instruction.this);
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
				// If the dialog could not be created it is null; the exception is caught below,
				// and no instruction view is added.
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}
				// Any mode other than exactly "Text" takes the image path, including the empty
				// default left when no Posts came back.
				if (instractionMode.equals("Text")) {
					ll_main.addView(createNewTextview());
					ll_main.setPadding(10, 10, 10, 10);
					tv_instruction.setText(instractionText);
				} else {
					// createNewDialogImageView assigns Timv, so it must run before Timv is used on
					// the next line. The same holds for tv_instruction in the text branch.
					ll_main.addView(createNewDialogImageView());
					Timv.setImageDrawable(drawable);
				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				XMLParser parser = new XMLParser();
				// Making a request to url and getting response
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);
				// looping through all <Posts> nodes
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);

					id = parser.getValue(e, TAG_ID).toString();
					testid = parser.getValue(e, TAG_TESTID).toString();
					instractionMode = parser.getValue(e, TAG_INSTRUCTION_MODE)
							.toString();
					instractionText = parser.getValue(e, TAG_INSTRUCTION_TEXT)
							.toString();
					instructionimage = parser.getValue(e, TAG_INSTRUCTION_IMAGE)
							.toString();
					// turn the server-relative path into an absolute URL
					instructionimage = instructionimage.replace("~",
							"http://examportal.example/caotnewer");
					instructionimage = instructionimage.replace("\\", "/");
					instructionimage = instructionimage.replace(" ", "%20");
				}
				// The image download runs here, off the UI thread. With no Posts nodes,
				// instructionimage is still empty, so the load fails and the default image is
				// used.
				if (!instractionMode.equals("Text")) {
					drawable = LoadImageFromWebOperations(instructionimage);
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Network Error", Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// replaces the default 'Back' button action
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen either way; when offline it also shows a connectivity
			// toast.
			if (CFabUtils.isNetworkConnected(this)) {
				finish();
			} else {
				finish();
				Toast.makeText(getApplicationContext(),
						"Check Internet Connectivity", Toast.LENGTH_LONG)
						.show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Any failure, whether a malformed or empty URL or a network error, yields the bundled
	 * defaultimage drawable instead of an exception.
	 */
	private Drawable LoadImageFromWebOperations(String url) {
		Drawable d;
		try {
			InputStream is = new URL(url).openStream();
			d = Drawable.createFromStream(is, "src name");
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			d = getResources().getDrawable(R.drawable.defaultimage);
		}
		return d;
	}

	private TouchImageView createNewDialogImageView() {
		// Fills the parent in both directions so the TouchImageView takes the whole area of
		// ll_main.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lparams.gravity = Gravity.CENTER;
		Timv = new TouchImageView(this);
		Timv.setLayoutParams(lparams);
		return Timv;
	}

	private TextView createNewTextview() {
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Kept in the field that onPostExecute sets the instruction text on.
		tv_instruction = new TextView(this);
		tv_instruction.setLayoutParams(lparams);
		tv_instruction.setTextColor(Color.BLACK);
		tv_instruction.setTextSize(14);
		return tv_instruction;
	}
}
