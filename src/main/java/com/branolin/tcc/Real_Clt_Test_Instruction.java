/*
 * Shows the instructions for a test paper. onCreate takes paper_code from the extras and the user
 * id from default shared preferences, then starts get_test_instruction, which downloads XML
 * describing the instruction. When the mode is "Text", a TextView holding the text is added to
 * ll_main. In any other mode, the image path is rewritten into a URL, the image is downloaded off
 * the UI thread and shown in a TouchImageView. The view factories store each new view in a field
 * (tv_instruction, Timv), which onPostExecute fills right after adding it.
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

public class Real_Clt_Test_Instruction extends Activity {
	LinearLayout ll_main;
	TextView tv_name, tv_instruction;
	TouchImageView Timv;
	/**
	 * These fields are written by the task's doInBackground and read in its onPostExecute.
	 */
	String instructionimage = "";
	String id = "";
	String testid = "";
	String instractionMode = "";
	String instractionText = "";
	String paper_code = "";
	String userid = "";
	String first_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_clt_test_instruction);
		// Must run before tv_name is used below, since the view fields are null until looked up.
		initialize();
		Bundle extras = getIntent().getExtras();
		paper_code = extras.getString("paper_code");

		SharedPreferences prefs3 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs3.getString("MEM3", "");
		first_name = prefs3.getString("MEM_FIRST_NAME", "");

		if (!first_name.equals("")) {
			tv_name.setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name
					+ "</i>"));
		}
		// paper_code and userid are set before this line because the task builds its URL in its
		// constructor.
		new get_test_instruction().execute();
	}

	private void initialize() {
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		tv_name = (TextView) findViewById(R.id.user_name);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back finishes the screen either way; the only difference is the connectivity toast
			// when offline.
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
	 * Opens a stream to the URL and decodes it into a Drawable. Any exception, including a bad URL
	 * or a network failure, returns the bundled defaultimage instead. It is called from
	 * doInBackground because opening a network stream on the UI thread is not allowed on current
	 * Android.
	 */
	private Drawable LoadImageFromWebOperations(String data) {
		try {
			InputStream is = new URL(data).openStream();
			Drawable d = Drawable.createFromStream(is, "src name");
			return d;
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			Drawable drawable = getResources().getDrawable(
					R.drawable.defaultimage);
			return drawable;
		}
	}

	/**
	 * Each call replaces Timv with a new view filling the parent, and onPostExecute sets the
	 * drawable on it immediately after adding it.
	 */
	private TouchImageView createNewDialogImageView() {
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER;
		Timv = new TouchImageView(this);
		Timv.setLayoutParams(lparams);
		return Timv;
	}

	// creates TextView.
	private TextView createNewTextview() {
		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Kept in the field so onPostExecute can set the text right after adding the view.
		tv_instruction = new TextView(this);
		tv_instruction.setLayoutParams(lparams);
		tv_instruction.setTextColor(Color.BLACK);
		tv_instruction.setTextSize(14);
		return tv_instruction;
	}

	public class get_test_instruction extends AsyncTask<Void, Void, Void> {

		private static final String TAG_POSTS = "Posts";

		private static final String TAG_ID = "ID";
		private static final String TAG_TESTID = "testId";
		private static final String TAG_INSTRUCTION_MODE = "instractionMode";
		private static final String TAG_INSTRUCTION_TEXT = "instractionText";
		private static final String TAG_INSTRUCTION_IMAGE = "instractionImage";

		/**
		 * Built once at construction from the activity's paper_code and userid.
		 */
		String url = "http://exam-portal.example/androidtestplatform/"
				+ "AndroidTest.aspx?type=TestIstraction&PaperCode="
				+ paper_code
				+ "&UserID=" +userid;

		public AlertDialog mAlertDialog;
		Drawable d;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			try {
				mAlertDialog = new ProgressDialog(Real_Clt_Test_Instruction.this);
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
				if (mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
				}

				// Any mode other than exactly "Text" takes the image branch. That includes an
				// empty mode after a failed fetch, where d is still null and the image view shows
				// nothing.
				if (instractionMode.equals("Text")) {

					ll_main.addView(createNewTextview());
					ll_main.setPadding(10, 10, 10, 10);
					tv_instruction.setText(instractionText);
				} else {
					ll_main.addView(createNewDialogImageView());
					Timv.setImageDrawable(d);

				}
			} catch (Exception e) {
				Log.v("Error in onprogress :", e.toString());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Creating XML DOM Document instance
				XMLParser parser = new XMLParser();
				// Getting XML from URL
				String xml = parser.getXmlFromUrl(url);
				// Getting Document DOM Element
				Document doc = parser.getDomElement(xml);

				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

				// looping through all <Posts> nodes
				for (int i = 0; i < nl.getLength(); i++) {
					Element e = (Element) nl.item(i);
					// Retrieving Required Nodes from XML file

					id = parser.getValue(e, TAG_ID).toString();

					testid = parser
							.getValue(e, TAG_TESTID)
							.toString();
                    
					instractionMode = parser
							.getValue(e, TAG_INSTRUCTION_MODE)
							.toString();

                    instractionText = parser.getValue(e, TAG_INSTRUCTION_TEXT)
                            .toString();
                   
					instructionimage = parser
							.getValue(e, TAG_INSTRUCTION_IMAGE)
							.toString();
					
					// Rewrites the stored path into a URL: "~" becomes the site base, backslashes
					// become slashes, and spaces become %20. For example, "~\Images\step 1.png"
					// ends as the base followed by "/Images/step%201.png". The "~" replacement
					// runs first so the base is prefixed before the separators are changed.
					instructionimage=	instructionimage.replace("~", "http://exam-portal.example/caotnewer");
					instructionimage=	instructionimage.replace("\\", "/");
					instructionimage=	instructionimage.replace(" ", "%20");
					
				}
				// The image is downloaded once, after the loop, and only for non-text modes.
				if (!instractionMode.equals("Text")) {
					d = LoadImageFromWebOperations(instructionimage);
				}
			} catch (Exception e) {

				// Display error message when problem occurs..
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
