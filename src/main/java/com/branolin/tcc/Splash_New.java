/*
 * Shows a full-screen login form laid out directly in the activity and sends the entered
 * credentials to the same web endpoint as Splash. It then displays the returned ID, user name,
 * batch and first name in four text views on the same screen. The login button validates the
 * fields and starts the login task. doInBackground fills user_id, user_name, user_batchid and
 * user_first_name from the XML reply, and onPostExecute copies them through a Bundle into the
 * get_* fields and the text views. Nothing is saved and no other activity is started.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Splash_New extends Activity { 
	TextView tv_id,tv_username,tv_batchid,tv_first_name;
	EditText et_userid,et_password;
	Button btn_login,btn_reset;
	/**
	 * The get_* fields start as a single space and change only after a successful login; user_name
	 * is the field that signals success.
	 */
	String password,user_id,user_name,username,user_batchid,user_first_name,get_id=" ",get_name=" ",get_batchid=" ",get_first_name=" ";
	Dialog dialog; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_new);
		initialize();
		
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				
				username=et_userid.getText().toString();
				password=et_password.getText().toString();
				// Validation runs in the same order as the dialog in Splash: empty user name, then
				// empty password, then connectivity.
				if(username.equals(""))
		    		{
		    			AlertDialog alertDialog = new AlertDialog.Builder(Splash_New.this).create();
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
					AlertDialog alertDialog = new AlertDialog.Builder(Splash_New.this).create();
					alertDialog.setTitle("Error");
					alertDialog.setMessage("Incorrect password");
					alertDialog.setIcon(R.drawable.cross);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
					}
					});
					alertDialog.show();
				}
				else if(CFabUtils.isNetworkConnected(Splash_New.this))
				{
					Log.v("internet connected","internet connected");
					Log.v("login_username",username);
					// The task's url field is built when the task is constructed here, from the
					// username and password just read.
					new login().execute();
    			}
	    		else
	    		{
	    			CFabUtils.showNoInternet(Splash_New.this);
					Log.v("internet is not connected","internet is not connected");
	    		}
				
			}
			
		});
		
		// These log the initial single-space values, since onCreate runs before any login has
		// completed.
		Log.v("tv_user_id",get_id);
		Log.v("tv_user_name",get_name);
		Log.v("tv_user_batchid",get_batchid);
		Log.v("tv_user_first_name",get_first_name);
		
		btn_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_userid.setText("");
				et_password.setText("");
				et_userid.requestFocus();
			}
		});
		
	}	
	
	/**
	 * Must run after setContentView, since findViewById searches the layout set there; the click
	 * handlers and the login task depend on these views.
	 */
	private void initialize() 
	{
		tv_id=(TextView)findViewById(R.id.tv_id);
		tv_username=(TextView)findViewById(R.id.tv_username);
		tv_batchid=(TextView)findViewById(R.id.tv_batchid);
		tv_first_name=(TextView)findViewById(R.id.tv_first_name);
		et_userid=(EditText)findViewById(R.id.et_userid);
		et_password=(EditText)findViewById(R.id.et_password);
		btn_login=(Button)findViewById(R.id.btn_login);
		btn_reset=(Button)findViewById(R.id.btn_reset);
		
	}

	// Escapes a value for use as a query string parameter
	private static String encodeParam(String value) {
		try {
			// Example: "a b&c" becomes "a+b%26c", so spaces and ampersands cannot break the query;
			// UTF-8 is always supported, so the fallback is not reached in practice.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * url is built when the task is constructed, so each login needs a new task instance carrying
	 * the current username and password.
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
	            // Clearing user_name before each request means an earlier successful result cannot
	            // be reported as success when this request returns nothing.
	            user_name = null;
	            try  {
	                mAlertDialog=new ProgressDialog(Splash_New.this);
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
	                // null means the reply had no POSTS element or the request failed before one
	                // was read; an empty string means the server sent an empty UserName.
	                if(user_name == null || user_name.equals(""))
	        		{
	                	// The loop shows the same long toast three times; the form stays on screen
	                	// for another try.
	                	for(int uu=0;uu<3;uu++)
	                    Toast.makeText(getApplicationContext(), "Access is restricted to existing TCC students,\nStudents need to please contact office in case of any problem.", Toast.LENGTH_LONG).show();
	        		}	
	                else
	        		{
			            Log.v("snd_user_id", user_id);
			            Log.v("snd_user_name", user_name);
			            Log.v("snd_user_batchid",user_batchid );
			            Log.v("snd_user_first_name", user_first_name);
			            
			            // The values are put into a Bundle and read back with a default of "", so
			            // any field the reply left null comes out as an empty string.
			            Bundle bundle = new Bundle();
			            bundle.putString("user_id", user_id);
			            Log.v("put user_id", user_id);
			            bundle.putString("user_name", user_name);
			            Log.v("put user_name", user_name);
			            bundle.putString("user_batchid", user_batchid);
			            Log.v("put user_batchid", user_batchid);
			            bundle.putString("user_first_name", user_first_name);
			            Log.v("put user_first_name", user_first_name);

			    		
			    		get_id = bundle.getString("user_id", "");
			    		Log.v("get get_id", get_id);
			    		get_name = bundle.getString("user_name", "");
			    		Log.v("get get_name", get_name);
			    		get_batchid = bundle.getString("user_batchid","");
			    		Log.v("get get_batchid", get_batchid);
			    		get_first_name = bundle.getString("user_first_name","");
			    		Log.v("get firstname", get_first_name);
			    		
			    		// The views show the values read back from the Bundle, not the raw task
			    		// results.
			    		tv_id.setText(get_id);
			    		tv_username.setText(get_name);
			    		tv_batchid.setText(get_batchid);
			    		tv_first_name.setText(get_first_name);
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

	            // Each POSTS element overwrites the same four fields, so only the last one is
	            // shown; with none, user_name stays null from onPreExecute.
	            for (int i = 0; i < nl.getLength(); i++) {
	                
	                Element e = (Element) nl.item(i); 

	                	user_id = parser.getValue(e, TAG_ID).toString();
	                	user_name = parser.getValue(e, TAG_USER_NAME).toString(); 
	                	user_batchid = parser.getValue(e, TAG_BATCH_ID).toString();
	                	user_first_name = parser.getValue(e, TAG_FIRST_NAME).toString();
	    	        	Log.v("user_id",user_id);
	                	Log.v("user_name",user_name);
	                	Log.v("user_batchid",user_batchid);
	                	Log.v("user_first_name",user_first_name);
	            }   
	       		
	            }  catch (Exception ex) {
				// This runs on a worker thread, so the toast is posted to the UI thread;
				// onPostExecute then sees user_name as null or partly filled.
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
