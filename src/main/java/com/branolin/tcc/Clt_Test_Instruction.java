/*
 * Loads the instructions for one test paper from the server and shows them either as plain text or
 * as a zoomable image. onCreate reads the paper code from the launching intent, and the user id
 * and first name from default shared preferences, then starts get_test_instruction. Its
 * doInBackground fetches and parses XML into the activity's string fields and, for non-text modes,
 * downloads the image. onPostExecute then adds the matching view to ll_main. Those fields are
 * written on the worker thread and read on the UI thread only after the task has finished.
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

public class Clt_Test_Instruction extends Activity{

	String instructionimage="";
	String id="";
	String testid="";
	String instractionMode="";
	String instractionText="";
	String paper_code="";
	String userid="";
	TextView tv_instruction,tv_name;
	LinearLayout ll_main;
	String first_name="";
	TouchImageView Timv ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clt_test_instruction);
		initialize();
		// getExtras() returns null when the intent carries no extras, so the launcher must supply
		// paper_code. It has to be read before the task is created, because the task's url is
		// built at construction.
		paper_code=getIntent().getExtras().getString("paper_code");

		SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		userid = prefs3.getString("MEM3", "");
		first_name=prefs3.getString("MEM_FIRST_NAME","");

		if(!first_name.equals(""))
		{
			tv_name.setText(Html.fromHtml("<b>" + "Welcome" + "</b>" + " <i>" + first_name + "</i>"));

		}

		new get_test_instruction().execute();

	}



	private void initialize() {
		ll_main=(LinearLayout)findViewById(R.id.ll_main);
		tv_name=(TextView)findViewById(R.id.user_name);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches finish the activity; when offline, the only difference is the added toast.
		// super still runs afterwards, so default Back handling also applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(CFabUtils.isNetworkConnected(this)){
				finish();
			}else{
				finish();
				Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_LONG).show();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	public class get_test_instruction extends AsyncTask<Void, Void, Void>
	{

		/**
		 * Built when the task object is created, so paper_code and userid must already be set by
		 * onCreate.
		 */
		String url="http://exam-portal.example/androidtestplatform/AndroidTest.aspx?type=TestIstraction&PaperCode="+paper_code+"&UserID="+userid;
        private static final String TAG_ID = "ID";
        private static final String TAG_TESTID = "testId";
        private static final String TAG_INSTRUCTION_MODE = "instractionMode";
        private static final String TAG_POSTS = "Posts";
        private static final String TAG_INSTRUCTION_TEXT = "instractionText";
        private static final String TAG_INSTRUCTION_IMAGE = "instractionImage";

        public AlertDialog mAlertDialog;
        Drawable drawable;
        @Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// setCancelable(true) lets Back close the spinner, while
				// setCanceledOnTouchOutside(false) ignores taps outside it. Cancelling only hides
				// the dialog; nothing here stops the task.
				mAlertDialog = new ProgressDialog(Clt_Test_Instruction.this);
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
			try
			{
				// The user may already have cancelled the dialog with Back.
				if (mAlertDialog.isShowing())
				{
					mAlertDialog.dismiss();
				}

				// Any mode other than exactly "Text" takes the image branch. That includes the
				// empty initial value left when nothing was parsed, where drawable is null if
				// doInBackground threw before loading it.
				if(instractionMode.equals("Text"))
				{
					// createNewTextview assigns tv_instruction, so it must run before setText.
					ll_main.addView(createNewTextview());
					ll_main.setPadding(10, 10, 10, 10);
					tv_instruction.setText(instractionText);
				}
				else
				{
					ll_main.addView(createNewDialogImageView());
					Timv.setImageDrawable(drawable);
				}
			}
			catch(Exception e)
			{
				Log.v("Error in onprogress :",e.toString());
			}


		}

		@Override
		protected Void doInBackground(Void... params) {
			try
			{
				XMLParser parser = new XMLParser();
		        String xml = parser.getXmlFromUrl(url); // getting XML from URL
		        Document doc = parser.getDomElement(xml); // getting DOM element
		     
		        NodeList nl = doc.getElementsByTagName(TAG_POSTS);
		        // Each Posts element overwrites the same fields, so only the last one is kept.
		        // With no Posts elements the fields keep their empty initial values.
		        for (int i = 0; i < nl.getLength(); i++) {
		            Element e = (Element) nl.item(i);
		            id=parser.getValue(e, TAG_ID).toString();
		            testid=parser.getValue(e, TAG_TESTID).toString();
		            instractionMode=parser.getValue(e, TAG_INSTRUCTION_MODE).toString();
		            instractionText=parser.getValue(e, TAG_INSTRUCTION_TEXT).toString();
		            instructionimage=parser.getValue(e, TAG_INSTRUCTION_IMAGE).toString();

		            // turn the server-relative image path into an absolute URL
		            instructionimage = instructionimage.replace("~", "http://exam-portal.example/caotnewer");
		            // Backslashes become slashes and spaces become %20, so "~\img\a b.png" ends as
		            // the server base followed by "/img/a%20b.png".
		            instructionimage= instructionimage.replace("\\", "/");
		            instructionimage= instructionimage.replace(" ", "%20");
		        }
		        // The image is fetched here, off the UI thread. If no Posts were found,
		        // instructionimage is empty, new URL fails, and LoadImageFromWebOperations returns
		        // the default image.
		        if(!instractionMode.equals("Text"))
		        {
		        	drawable = LoadImageFromWebOperations(instructionimage);
		        }
		        
			}
			catch(Exception e)
			{
				// The toast is posted to the UI thread because this code runs on the worker
				// thread.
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

	/**
	 * Opens the URL stream and decodes it into a Drawable. Any exception, including an empty or
	 * malformed URL, returns the bundled defaultimage instead.
	 */
	private Drawable LoadImageFromWebOperations(String url){
		Drawable d ;
		try {
			InputStream is = new URL(url).openStream();
			d = Drawable.createFromStream(is, "src name");
		} catch (Exception e) {
			System.out.println("Exc="+e);
			d=getResources().getDrawable(R.drawable.defaultimage);
			return d;
		}
		return d;
	}

	/**
	 * Creates a TouchImageView that fills its parent and stores it in Timv, which onPostExecute
	 * then fills. Each call replaces the previous reference.
	 */
	private TouchImageView createNewDialogImageView(){

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lparams.gravity = Gravity.CENTER;
		Timv = new TouchImageView(this);
		Timv.setLayoutParams(lparams);
		return Timv;
	}

	/**
	 * Creates a full-width, wrap-height black text view at 14sp and stores it in tv_instruction
	 * for onPostExecute to fill.
	 */
	private TextView createNewTextview(){

		ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		tv_instruction = new TextView(this);
		tv_instruction.setLayoutParams(lparams);
		tv_instruction.setTextColor(Color.BLACK);
		tv_instruction.setTextSize(14);
		return tv_instruction;
	}

}
