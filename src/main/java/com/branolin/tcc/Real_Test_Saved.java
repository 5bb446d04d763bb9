/*
 * Shows an animated GIF in a WebView for three seconds, then hides it and reveals the message
 * texts and the exit button; exit just finishes the activity.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Real_Test_Saved extends Activity {
	Button btn_exit;
	LinearLayout ll_text1;
	TextView tv_text2, tv_text10;
	WebView wv;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_test_saved);
		initialize();

		wv.loadUrl("file:///android_asset/progressbar.gif");

		SplashTimertask timertask=new SplashTimertask();
		timer=new Timer();
		// The one-shot task fires once after 3000 ms on the Timer's background thread.
		timer.schedule(timertask, 3000);
		
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initialize() {
		btn_exit = (Button) findViewById(R.id.btn_exit);
		ll_text1=(LinearLayout) findViewById(R.id.ll_text1);
		tv_text2=(TextView) findViewById(R.id.tv_text2);
		tv_text10=(TextView) findViewById(R.id.tv_text10);
		wv=(WebView) findViewById(R.id.wv);
	}
	
	private class SplashTimertask extends TimerTask{
		/**
		 * The Handler is created when the task is built in onCreate on the main thread, so its
		 * posted Runnable changes the views on that thread, as Android requires.
		 */
		Handler handler=new Handler();
		
		@Override
		public void run() {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					btn_exit.setVisibility(View.VISIBLE);
					ll_text1.setVisibility(View.VISIBLE);
					tv_text2.setVisibility(View.VISIBLE);
					tv_text10.setVisibility(View.VISIBLE);
					wv.setVisibility(View.INVISIBLE);
				}
			});
		}

	}
}
