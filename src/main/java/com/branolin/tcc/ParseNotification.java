/*
 * Shows the alert text of a Parse push notification and lets the user continue to Splash. onCreate
 * wires up the continue button, records the app open with ParseAnalytics, and then parses the
 * "com.parse.Data" extra as JSON to put its "alert" string into the message view. Pressing back
 * and tapping continue both lead to Splash and close this screen.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseNotification extends Activity {

private static final String TAG = null;
	
	@Override
	public void onBackPressed() {
		// Back opens Splash with custom animations instead of returning to the previous screen.
		// finish removes this screen from the back stack.
		Intent myIntent = new Intent(ParseNotification.this, Splash.class);
		startActivity(myIntent);
		
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		finish();	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parsenotification);		
		
		TextView notification_message = (TextView) findViewById(R.id.notification_message);
		Button btn_continue = (Button) findViewById(R.id.btn_continue);
		
		btn_continue.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

				// VibrateService is started on every tap, before the connection check, so it also
				// runs when there is no network and the user stays on this screen.
				Intent intentVibrate = new Intent(ParseNotification.this.getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				
				if(NetUtils.isNetworkConnected(ParseNotification.this))
				{ 
					  Intent intent_economy = new Intent(ParseNotification.this,Splash.class);	   
			    	  startActivity(intent_economy);
			    	  ParseNotification.this.finish();
				}
				else
				{
				   NetUtils.showNoInternet(ParseNotification.this);
				}
			}});
    	
		ParseAnalytics.trackAppOpened(getIntent());
		
		try 
		{
		    String action = null;
		    JSONObject json = null;
		    Intent intent = getIntent();
		    
		    // Only JSONException is caught. A malformed payload or a missing "alert" key shows the
		    // toast and leaves the message view with its text from the layout.
		    json = new JSONObject(intent.getExtras().getString(
		        "com.parse.Data"));
		    action = json.getString("alert");
		    
		    Log.v("notification message", action);
		    
		    notification_message.setText(action);
		}
		catch (JSONException e) 
		{
		    Toast.makeText(getApplicationContext(), "Something went wrong with the notification", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

}
