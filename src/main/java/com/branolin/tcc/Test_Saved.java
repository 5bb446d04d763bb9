/*
 * Shows a bundled progress GIF in a WebView, then after three seconds a Timer task reveals the
 * message texts and an exit button and hides the WebView. The task runs on the Timer's background
 * thread and hands the view changes to the main thread through a Handler. This screen reads no
 * extras and does not handle the back key.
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

public class Test_Saved extends Activity {
	Button btn_exit;
	WebView wv;
	private Timer timer;
	LinearLayout ll_text1;
	TextView tv_text2, tv_text10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_saved);
		initialize();
		wv.loadUrl("file:///android_asset/progressbar.gif");
		SplashTimertask timertask = new SplashTimertask();
		timer = new Timer();
		// Runs the task once, 3000 ms after onCreate.
		timer.schedule(timertask, 3000);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Exit just closes this screen and starts nothing else.
					finish();	
			}
		});

	}
	private class SplashTimertask extends TimerTask {
		/**
		 * Created with the task in onCreate on the main thread, so runnables posted from the Timer
		 * thread run where views may be changed.
		 */
		Handler handler = new Handler();

		public void run() {
			handler.post(new Runnable() {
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

	private void initialize() {
		btn_exit = (Button) findViewById(R.id.btn_exit);
		ll_text1=(LinearLayout) findViewById(R.id.ll_text1);
		tv_text2=(TextView) findViewById(R.id.tv_text2);
		tv_text10=(TextView) findViewById(R.id.tv_text10);
		wv = (WebView) findViewById(R.id.wv);
	}

}
