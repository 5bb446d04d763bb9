/*
 * Shows a test result screen. Five result strings and the test name arrive as extras whose keys
 * end in "_sub", and each is put straight into a text view without parsing or arithmetic. A
 * greeting is added only when a first name is stored in the default shared preferences. The back
 * key replaces this screen with Menu_Test_Platform and passes no extras.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

public class Subject_marks_display extends Activity {
	TextView tv_test_subject, tv_test_subject_real;
	TextView tv1_subject, tv2_subject, tv3_subject, tv4_subject, tv5_subject;
	TextView tv_user_subject;
	String total_marks, total_corrects, total_incorrects, total_attempted,
			total_question_appeared;
	String first_name = "";
	String test_name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_marks_display);
		tv5_subject = (TextView) findViewById(R.id.tv5_subject);
		tv4_subject = (TextView) findViewById(R.id.tv4_subject);
		tv3_subject = (TextView) findViewById(R.id.tv3_subject);
		tv2_subject = (TextView) findViewById(R.id.tv2_subject);
		tv1_subject = (TextView) findViewById(R.id.tv1_subject);
		tv_user_subject = (TextView) findViewById(R.id.tv_user_subject);
		tv_test_subject = (TextView) findViewById(R.id.tv_test_subject);
		tv_test_subject_real = (TextView) findViewById(R.id.tv_test_subject_real);
		// The "" default stands for no saved name, which the check below uses to leave the
		// greeting view untouched.
		first_name = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString("MEM_FIRST_NAME", "");
		// When a name is stored, Html.fromHtml renders "Welcome" in bold followed by the name in
		// italics.
		if (!first_name.equals(""))
			tv_user_subject.setText(Html.fromHtml("<b>Welcome</b> <i>"
					+ first_name + "</i>"));
		Bundle extras = getIntent().getExtras();
		// Every key here carries the "_sub" suffix, so the starting screen must put its values
		// under exactly these names.
		total_marks = extras.getString("total_marks_sub");
		total_corrects = extras.getString("total_corrects_sub");
		total_incorrects = extras.getString("total_incorrects_sub");
		total_attempted = extras.getString("total_attempted_sub");
		total_question_appeared = extras
				.getString("total_question_appeared_sub");
		test_name = extras.getString("test_name_sub");
		// The views map in order: tv1 marks, tv2 correct, tv3 incorrect, tv4 attempted, tv5
		// questions appeared.
		tv1_subject.setText(total_marks);
		tv2_subject.setText(total_corrects);
		tv3_subject.setText(total_incorrects);
		tv4_subject.setText(total_attempted);
		tv5_subject.setText(total_question_appeared);
		tv_test_subject.setText(test_name);
		// The same test name fills two separate views.
		tv_test_subject_real.setText(test_name);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The menu is started fresh and this screen finishes, so back does not return to the
			// test that produced these marks.
			Intent Menu_Test_Platform = new Intent(getApplicationContext(),
					Menu_Test_Platform.class);
			startActivity(Menu_Test_Platform);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
