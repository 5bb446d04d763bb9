/*
 * Shows a full-screen splash, compares a version number fetched from the web with the installed
 * versionCode, then either offers the store listing or shows a login dialog whose credentials are
 * sent to a web endpoint. A background thread does the version fetch and hands control back
 * through mHandler, which posts showUpdate or load_login_dialog onto the main thread. The dialog's
 * submit button starts the login task. Its doInBackground fills the shared fields username1,
 * userid, batch_id and first_name. Its onPostExecute either saves them to default
 * SharedPreferences and opens First_Page, or reopens the same dialog. The saved keys MEM1, MEM2
 * and MEM_IS_CHECKED prefill the dialog the next time it is built.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Splash extends Activity{
	Button btn_submit_sign_in,btn_reset_sign_in;
	EditText et_user_id,et_passowrd;
	CheckBox chk_remember;
	ProgressBar progressBar;
	Dialog dialog;
	private Timer timer;
	/**
	 * onCreate preloads user_name and first_name from saved preferences; the login task later
	 * overwrites first_name, and onPostExecute writes it back under MEM_FIRST_NAME.
	 */
	String user_name="",first_name="";
	String username="",password="";
	/**
	 * login.doInBackground fills these from the server's reply; onPostExecute treats an empty
	 * username1 after the task as a refused or failed login.
	 */
	String username1="",password1="",userid="",batch_id="";
	boolean is_checked; 
	String shared_username="",shared_password="";
	final Context context = this;
	 /**
	  * Created in onCreate on the main thread, so runnables that checkUpdate posts to it run on
	  * the UI thread, where dialogs may be shown.
	  */
	 private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		// Must be assigned before checkUpdate starts, because that thread posts to it.
		mHandler = new Handler();
		progressBar= (ProgressBar) findViewById(R.id.progressBar);
		SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	user_name=prefs2.getString("MEM1", "");
    	first_name=prefs2.getString("MEM_FIRST_NAME", "");
    	// Without a connection only the no-internet notice is shown; neither the version check nor
    	// the login dialog runs.
    	if (NetUtils.isNetworkConnected(Splash.this)){
			checkUpdate.start();
		}else{
				CFabUtils.showNoInternet(Splash.this);
		}
}
	/**
	 * Runs off the main thread because it does blocking network I/O; every UI step it leads to is
	 * posted through mHandler.
	 */
	private Thread checkUpdate = new Thread() {
		public void run() {
		        try {
		            URL updateURL = new URL("http://www.school-portal.example/whosewho/test/upload/appversion.txt");

		            URLConnection conn = updateURL.openConnection();
		            InputStream is = conn.getInputStream();
		            BufferedInputStream bis = new BufferedInputStream(is);
		            ByteArrayBuffer baf = new ByteArrayBuffer(50);

		            int current = 0;
		            // Reads the whole reply one byte at a time until end of stream;
		            // ByteArrayBuffer grows past its initial 50 bytes as needed.
		            while((current = bis.read()) != -1){
		                baf.append((byte)current);
		            }

		            /* Convert the Bytes read to a String. */
		            String s = new String(baf.toByteArray());

		            int curVersion = Splash.this.getPackageManager().getPackageInfo("com.branolin.tcc", 0).versionCode;
		            // The body must be a bare integer: any extra character, such as a trailing
		            // newline, makes valueOf throw, and the catch below goes straight to the login
		            // dialog. Example: body "12" with installed versionCode 11 offers the update;
		            // "11" or "10" shows the login dialog.
		            int newVersion = Integer.valueOf(s);
		            Log.v("PhoneVersion",Integer.toString(curVersion));
		            Log.v("WebVersion",Integer.toString(newVersion));
		            if (newVersion > curVersion) {
		                //newer version published, offer the update
		            	mHandler.post(showUpdate);
		            }
		            else
		            {
		            	mHandler.post(load_login_dialog);
		            }

		        } catch (Exception e) {
		        	// Any failure here (no reply, a body that is not a number, missing package
		        	// info) is handled as if no update were available.
		        	mHandler.post(load_login_dialog);
		        }

		    }
		};
	/**
	 * Yes opens the store listing for this package and leaves the splash in place; No continues to
	 * the login dialog.
	 */
	private Runnable showUpdate = new Runnable(){
		public void run(){
			new AlertDialog.Builder(Splash.this)
		    .setIcon(R.drawable.logos)
		    .setTitle("Update Available")
		    .setMessage("You seem to be using an older version of this app.\nWould you like to update it?")
		    .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		    		public void onClick(DialogInterface dialog, int whichButton){
		    				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.branolin.tcc&hl=en"));
				    		startActivity(intent);
		    		}
		    })
		    .setNegativeButton("No", new DialogInterface.OnClickListener(){
		    		public void onClick(DialogInterface dialog, int whichButton){
		    				mHandler.post(load_login_dialog);
		    		}
		    })
		    .show();
		}
	};
	/**
	 * Builds a fresh login dialog on each run and stores it in dialog, which the login task shows
	 * again when a login is refused.
	 */
	private Runnable load_login_dialog = new Runnable(){
		public void run() {
			progressBar.setVisibility(View.INVISIBLE);
			SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	shared_username=prefs2.getString("MEM1", "");
	    	shared_password=prefs2.getString("MEM2", "");
	    	is_checked=prefs2.getBoolean("MEM_IS_CHECKED", false);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login);
		et_user_id = (EditText) dialog.findViewById(R.id.et_user_id);
		et_passowrd = (EditText) dialog.findViewById(R.id.et_passowrd);
		btn_reset_sign_in = (Button) dialog.findViewById(R.id.btn_reset_sign_in);
		btn_submit_sign_in = (Button) dialog.findViewById(R.id.btn_submit_sign_in);
		chk_remember=(CheckBox)dialog.findViewById(R.id.chk_remember);
		
		// The saved user name is always prefilled; the saved password is prefilled only when
		// remember was checked at the last successful login.
		if(is_checked)
		{
			et_user_id.setText(shared_username);
			et_passowrd.setText(shared_password);
			chk_remember.setChecked(true);
		}
		else
		{
			et_user_id.setText(shared_username);
		}
		btn_submit_sign_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				username=et_user_id.getText().toString();
				password=et_passowrd.getText().toString();
				// Checks run in order: empty user name, then empty password, then connectivity, so
				// each tap shows at most one error.
				if(username.equals(""))
		    		{
		    			AlertDialog alertDialog = new AlertDialog.Builder(Splash.this).create();
			    		alertDialog.setTitle("Error");
			    		alertDialog.setMessage("Incorrect UserName");
			    		alertDialog.setIcon(R.drawable.cross);
			    		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int which) {
			    		}
					});

				alertDialog.show();
				}	
		    	else if(password.equals(""))
				{
					AlertDialog alertDialog = new AlertDialog.Builder(Splash.this).create();
					alertDialog.setTitle("Error");
					alertDialog.setMessage("Incorrect password");
					alertDialog.setIcon(R.drawable.cross);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
					}
					});
					alertDialog.show();
				}
				else if(CFabUtils.isNetworkConnected(Splash.this))
				{
					Log.v("internet connected","internet connected");
	    			// new login() builds its request URL in a field initializer, so username and
	    			// password must be set above before this line runs.
	    			new login().execute();
	    			// The dialog is only hidden, not discarded; onPostExecute shows it again, with
	    			// the typed values, if the login is refused.
	    			dialog.dismiss();
    			}
	    		else
	    		{
	    			CFabUtils.showNoInternet(Splash.this);
					Log.v("internet is not connected","internet is not connected");
	    		}
				
			}
			
		});
		// Reset only clears the two text fields; saved preferences and the checkbox stay as they
		// are.
		btn_reset_sign_in.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_user_id.setText("");
				et_passowrd.setText("");
				et_user_id.requestFocus();
			}
		});
		dialog.show();
		}
	};

	// Escapes a value for use as a query string parameter
	private static String encodeParam(String value) {
		try {
			// UTF-8 is always supported, so the fallback is not reached in practice. Example: "a
			// b&c" becomes "a+b%26c", so an ampersand in the password cannot split the query.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	private class SplashTimertask extends TimerTask
	{

		Handler handler = new Handler();
		@Override
		public void run() {
			handler.post(new Runnable() {				
				@Override
				public void run() {
				}
			});
		}
	}
	
	/**
	 * The field initialisers run when the task object is constructed, so url captures username and
	 * password as they were at that moment.
	 */
	public class login extends AsyncTask<Void, Void, Void> {
		public AlertDialog mAlertDialog;
		public Boolean flag;
		private static final String TAG_POSTS = "POSTS";
	    private static final String TAG_ID = "ID";
	    private static final String TAG_USER_NAME = "UserName";
	    private static final String TAG_BATCH_ID = "batchID";
	    private static final String TAG_FIRST_NAME = "FirstName";
	   
    	String url="http://school-portal.example/whosewho/AndroidWhosewho.aspx?type=login&username="+encodeParam(username)+"&password="+encodeParam(password);
    	HashMap<String,String> map=new HashMap<String,String>();
	    boolean done=false;
	    
	         
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            try  {
	                // The progress dialog is shown while cancelable and then made non-cancelable,
	                // so neither back nor an outside tap closes it during the request.
	                mAlertDialog=new ProgressDialog(Splash.this);
	                mAlertDialog.setCancelable(true);
	                mAlertDialog.setMessage("Logging in....");
	                mAlertDialog.show();
	                mAlertDialog.setCancelable(false);  
	                mAlertDialog.setCanceledOnTouchOutside(false);
	            } catch (Exception e)
	            {
	            }
	           
	        }
	         
	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            mAlertDialog.dismiss();
	            try  {
	            	
	                if (mAlertDialog.isShowing()) {
	                    mAlertDialog.dismiss();
	                }
	                // username1 stays empty when the reply had no POSTS element or the request
	                // failed before one was read.
	                if(username1.equals(""))
	        		{
	                	// The loop body is only the Toast statement, so the message is queued
	                	// three times and stays up for about three long toast durations;
	                	// dialog.show() runs once, after the loop.
	                	for(int uu=0;uu<3;uu++)
	                    Toast.makeText(getApplicationContext(), "Access is restricted to existing TCC students,\nStudents need to please contact office in case of any problem.", Toast.LENGTH_LONG).show();
	                	dialog.show();
	        		}	
	                else
	        		{
	        				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	                        SharedPreferences.Editor e = prefs.edit();
			                e.putString("MEM1", username1);
			                // MEM2 holds the password as typed, not a value from the server;
			                // load_login_dialog puts it back only when MEM_IS_CHECKED is true.
			                e.putString("MEM2", password);
			                e.putString("MEM3", userid);
			                e.putString("MEM_BATCH_ID", batch_id);
			                e.putString("MEM_FIRST_NAME", first_name);
			                if(chk_remember.isChecked())
			    			{
			                	e.putBoolean( "MEM_IS_CHECKED", true );
			    			}
			    			else
			    			{
			    				e.putBoolean( "MEM_IS_CHECKED", false );
			    			}
			                // commit writes synchronously, so the values are stored before the
			                // next activity starts.
			                e.commit();
			                Intent First_Page1 = new Intent(Splash.this, First_Page.class);
			    		    startActivity(First_Page1);
			    		    // finish closes the splash, so pressing back in First_Page does not
			    		    // return to it.
			    		    finish();
	        		}
	            } catch (Exception e)
	            {
	            	Log.v("Error in onprogress :", e.toString());
	            }
	        }
	         
	        @Override
	        protected Void doInBackground(Void... arg0) {
	            try {
	            	
	            	 XMLParser parser = new XMLParser();       
	   			String XML = parser.getXmlFromUrl(url); 	                       
				Document doc = parser.getDomElement(XML); 
				NodeList nl = doc.getElementsByTagName(TAG_POSTS);

	            // Each POSTS element overwrites the same fields, so when there are several only
	            // the last one counts; when there are none the fields keep their earlier values.
	            for (int i = 0; i < nl.getLength(); i++) {
	                
	                Element e = (Element) nl.item(i); 

	                username1 = parser.getValue(e, TAG_USER_NAME).toString(); 	
	                userid=parser.getValue(e, TAG_ID).toString();
	                batch_id=parser.getValue(e, TAG_BATCH_ID).toString();
	                first_name=parser.getValue(e, TAG_FIRST_NAME).toString();
	    	        	Log.v("username1",username1);
	    	        	Log.v("userid",userid);
	    	        	Log.v("batch_id",batch_id);
	    	        	Log.v("firstname",first_name);
	            }   
	       		
	            }  catch (Exception ex) {
				// doInBackground runs on a worker thread, so the toast is posted to the UI thread;
				// onPostExecute still runs afterwards.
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
