/*
 * Shows the time value passed in the "Time" extra on a paused-test screen and sends the user
 * onward with the same paper_code and test_name extras. Continue opens Archive_Cat_Labortory_Test
 * and Back opens Archive_Start_Test; both call finish() so this screen does not stay on the back
 * stack.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Archive_Test_Paused extends Activity{

	TextView tv_time;
	Button btn_continue;
	String TIME;
	String paper_code;
	String test_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archive_test_paused);
		initialize();
		// All three extras are read before any button can be pressed, because both exits forward
		// paper_code and test_name unchanged.
		Bundle bundle = this.getIntent().getExtras();
		TIME = bundle.getString("Time");
		paper_code = bundle.getString("paper_code");
		test_name = bundle.getString("test_name");
		tv_time.setText(TIME);
		btn_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Archive_Cat_Labortory_Test1 = new Intent(getApplicationContext(), Archive_Cat_Labortory_Test.class);
				Bundle bundle = new Bundle();								
				bundle.putString("paper_code", paper_code);
				bundle.putString("test_name", test_name);
				Archive_Cat_Labortory_Test1.putExtras(bundle);							
				startActivity(Archive_Cat_Labortory_Test1);
				finish();
			}
		});
	}

	private void initialize() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		btn_continue = (Button) findViewById(R.id.btn_continue);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent Archive_Start_Test1 = new Intent(getApplicationContext(),Archive_Start_Test.class);
			Bundle bundle = new Bundle();
			bundle.putString("paper_code", paper_code);
			bundle.putString("test_name", test_name);
			Archive_Start_Test1.putExtras(bundle);
			startActivity(Archive_Start_Test1);
			finish();
    		break;
		}
		// The key event still reaches the superclass after the back branch has started the next
		// screen and called finish().
		return super.onKeyDown(keyCode, event);
	}
}
