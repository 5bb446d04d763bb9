/*
 * Shows the time text from the "Time" extra on a pause screen with no subject id involved.
 * onCreate stores the paper code and test name in fields. The continue button forwards both to
 * Cat_Labortory_Test, and the back key forwards both to Start_Test. Each path then finishes this
 * activity.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Test_Paused extends Activity {
	String TIME, paper_code, test_name;
	TextView tv_time;
	Button btn_continue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_paused);
		// Must follow setContentView so the view lookups resolve before tv_time and btn_continue
		// are used.
		initialize();
		Bundle extras = getIntent().getExtras();
		TIME = extras.getString("Time");
		paper_code = extras.getString("paper_code");
		test_name = extras.getString("test_name");
		tv_time.setText(TIME);
		btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The time string is not forwarded; only paper_code and test_name go to the
				// resumed test.
				Intent Cat_Labortory_Test = new Intent(
						getApplicationContext(), Cat_Labortory_Test.class);
				Bundle bundle = new Bundle();
				bundle.putString("paper_code", paper_code);
				bundle.putString("test_name", test_name);
				Cat_Labortory_Test.putExtras(bundle);
				startActivity(Cat_Labortory_Test);
				finish();
			}

		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to Start_Test with the same two extras rather than returning to the previous
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent Start_Test = new Intent(getApplicationContext(),
					Start_Test.class);
			Bundle bundle = new Bundle();
			bundle.putString("paper_code", paper_code);
			bundle.putString("test_name", test_name);
			Start_Test.putExtras(bundle);
			startActivity(Start_Test);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_continue = (Button) findViewById(R.id.btn_continue);
	}
}
