/*
 * Shows the remaining time passed in by the caller and offers two exits, each carrying paper_code
 * and test_name onward. Continue reopens Real_Cat_Labortory_Test, and Back goes to
 * Real_Start_Test; both finish this screen.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Real_Test_Paused extends Activity {
	Button btn_continue;
	TextView tv_time;
	String TIME, paper_code, test_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_test_paused);
		initialize();

		// The "Time", "paper_code" and "test_name" extras are read directly from the intent and
		// must be supplied by the launching screen.
		Bundle bundle = getIntent().getExtras();
		TIME = bundle.getString("Time");
		paper_code = bundle.getString("paper_code");
		test_name = bundle.getString("test_name");

		tv_time.setText(TIME);

		btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent Real_Cat_Labortory_Test1 = new Intent(
						getApplicationContext(), Real_Cat_Labortory_Test.class);
				Bundle bundle = new Bundle();
				bundle.putString("paper_code", paper_code);
				bundle.putString("test_name", test_name);
				Real_Cat_Labortory_Test1.putExtras(bundle);
				startActivity(Real_Cat_Labortory_Test1);
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is redirected to Real_Start_Test with the same paper details instead of only
		// returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent Real_Start_Test1 = new Intent(getApplicationContext(),
					Real_Start_Test.class);
			Bundle bundle = new Bundle();
			bundle.putString("paper_code", paper_code);
			bundle.putString("test_name", test_name);
			Real_Start_Test1.putExtras(bundle);
			startActivity(Real_Start_Test1);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_continue = (Button) findViewById(R.id.btn_continue);
	}
}
