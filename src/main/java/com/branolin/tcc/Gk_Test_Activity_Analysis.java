/*
 * Shows the welcome line and two actions for GK results. The menu button opens the shared GK menu
 * through Gk_Test_Activity.open_menu. The analysis button opens Gk_Score_Board and finishes this
 * screen, and back always returns to Gk_Test_Menu_Activity.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/** GK performance analysis: the way to the score board of the tests taken. */
public class Gk_Test_Activity_Analysis extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_test_activity_analysis);

		// With no stored name, the welcome line still shows, with an empty italic part.
		String first_name = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
				.getString("MEM_FIRST_NAME", "");
		((TextView) findViewById(R.id.user_name)).setText(Html.fromHtml("<b>Welcome</b> <i>" + first_name + "</i>"));

		findViewById(R.id.ib_menu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Gk_Test_Activity.open_menu(Gk_Test_Activity_Analysis.this);
			}
		});

		findViewById(R.id.btn_performance_analysis).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// VibrateService is started before navigating, as on the other screens.
				Intent intentVibrate = new Intent(getApplicationContext(), VibrateService.class);
				startService(intentVibrate);
				Intent in = new Intent(getApplicationContext(), Gk_Score_Board.class);
				startActivity(in);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back opens Gk_Test_Menu_Activity and finishes this screen. The key event is still passed
		// on to the default handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent First_Page = new Intent(getApplicationContext(), Gk_Test_Menu_Activity.class);
			startActivity(First_Page);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
