/*
 * Shows a bundled progress GIF in a WebView for three seconds, then swaps it for the message texts
 * and an exit button. The Timer runs its task on a background thread, so SplashTimertask posts the
 * view changes through a Handler. That Handler is created on the main thread when the task is
 * built in onCreate. The back key goes to Subject_Start_Test with the subject id only when
 * CFabUtils reports a network connection. Without one, the screen closes and shows a toast.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Subject_Test_Saved extends Activity {
	String subject_id;
	Button btn_exit;
	WebView wv;
	private Timer timer;
	LinearLayout ll_text1;
	TextView tv_text2, tv_text10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_test_saved);
		initialize();
		Bundle extras = getIntent().getExtras();
		subject_id = extras.getString("paper_code_sub");
		wv.loadUrl("file:///android_asset/progressbar.gif");
		SplashTimertask timertask = new SplashTimertask();
		timer = new Timer();
		// A schedule call with only a delay runs the task once, 3000 ms after onCreate, and does
		// not repeat.
		timer.schedule(timertask, 3000);
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private class SplashTimertask extends TimerTask {
		/**
		 * Built while the task object is constructed in onCreate, so it binds to the main thread's
		 * looper and the posted runnable may touch views.
		 */
		Handler handler = new Handler();

		public void run() {
			handler.post(new Runnable() {
				public void run() {
					btn_exit.setVisibility(View.VISIBLE);
					ll_text1.setVisibility(View.VISIBLE);
					tv_text2.setVisibility(View.VISIBLE);
					tv_text10.setVisibility(View.VISIBLE);
					// INVISIBLE keeps the WebView's space in the layout, unlike GONE, so the
					// revealed views do not shift around it.
					wv.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CFabUtils.isNetworkConnected(Subject_Test_Saved.this)) {
				Intent Subject_Start_Test = new Intent(getApplicationContext(),
						Subject_Start_Test.class);
				Bundle bundle = new Bundle();
				// Only the subject id is forwarded here, not a paper code or test name.
				bundle.putString("paper_code_sub", subject_id);
				Subject_Start_Test.putExtras(bundle);
				startActivity(Subject_Start_Test);
				finish();
			} else {
				finish();
				// The toast uses the application context, so it can still appear after this
				// activity has finished.
				Toast.makeText(getApplicationContext(),
						"Check Internet Connectivity", Toast.LENGTH_LONG).show();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		btn_exit = (Button) findViewById(R.id.btn_exit);
		ll_text1 = (LinearLayout) findViewById(R.id.ll_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_text10 = (TextView) findViewById(R.id.tv_text10);
		wv = (WebView) findViewById(R.id.wv);
	}

}
