/*
 * Shows an animated GIF from the app's assets in a WebView. After 3000 ms it hides the GIF and
 * reveals the message views and the exit button, which simply closes the screen. The reveal fires
 * on a java.util.Timer thread, so it is posted through a Handler to reach the views on the main
 * thread.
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

public class Archive_Test_Saved extends Activity{

	Button btn_exit;
	LinearLayout ll_text1;
	TextView tv_text2;
	TextView tv_text10;
	WebView wv;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_test_saved);
		initialize();
		wv.loadUrl("file:///android_asset/progressbar.gif");
		SplashTimertask timertask = new SplashTimertask();
		timer = new Timer();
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
		ll_text1 = (LinearLayout) findViewById(R.id.ll_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_text10 = (TextView) findViewById(R.id.tv_text10);
		wv = (WebView) findViewById(R.id.wv);
	}

	private class SplashTimertask extends TimerTask{

		/**
		 * Created when the task is constructed in onCreate, so the Handler binds to the main
		 * thread's looper and the posted runnable may touch views.
		 */
		Handler handler = new Handler();
		@Override
		public void run() {

			handler.post(new Runnable() {

				@Override
				public void run() {
					btn_exit.setVisibility(View.VISIBLE);
					ll_text1.setVisibility(View.VISIBLE);
					tv_text2.setVisibility(View.VISIBLE);
					tv_text10.setVisibility(View.VISIBLE);
					// INVISIBLE keeps the WebView's space in the layout while hiding the
					// animation.
					wv.setVisibility(View.INVISIBLE);
				}
			});
		}		
	}
}
