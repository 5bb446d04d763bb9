/*
 * Shows the time text from the "Time" extra on a pause screen and offers two ways on: the continue
 * button resumes the test and the back key returns to Subject_Start_Test. onCreate stores the
 * paper code, test name and "paper_code_sub" value in fields. Both handlers read those fields and
 * forward them as extras. Each path starts the next activity and then finishes this one, so the
 * pause screen does not stay on the back stack.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Subject_Test_Paused extends Activity {
	String TIME, paper_code, test_name, subject_id;
	TextView tv_time;
	Button btn_continue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_test_paused);
		// Must run after setContentView and before tv_time or btn_continue are used below, or the
		// fields would still be null.
		initialize();
		Bundle extras = getIntent().getExtras();
		TIME = extras.getString("Time");
		paper_code = extras.getString("paper_code");
		test_name = extras.getString("test_name");
		// Kept as subject_id but sent on under the same "paper_code_sub" key, so senders and
		// receivers must agree on that name.
		subject_id = extras.getString("paper_code_sub");
		tv_time.setText(TIME);
		btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the three identifiers are forwarded; the time string shown here is not
				// passed on.
				Intent Subject_Cat_Labortory_Test = new Intent(
						getApplicationContext(), Subject_Cat_Labortory_Test.class);
				Bundle bundle = new Bundle();
				bundle.putString("paper_code", paper_code);
				bundle.putString("test_name", test_name);
				bundle.putString("paper_code_sub", subject_id);
				Subject_Cat_Labortory_Test.putExtras(bundle);
				startActivity(Subject_Cat_Labortory_Test);
				finish();
			}

		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Subject_Start_Test with the same three extras instead of simply returning to
		// the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent Subject_Start_Test = new Intent(getApplicationContext(),
					Subject_Start_Test.class);
			Bundle bundle = new Bundle();
			bundle.putString("paper_code", paper_code);
			bundle.putString("test_name", test_name);
			bundle.putString("paper_code_sub", subject_id);
			Subject_Start_Test.putExtras(bundle);
			startActivity(Subject_Start_Test);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_continue = (Button) findViewById(R.id.btn_continue);
	}
}
