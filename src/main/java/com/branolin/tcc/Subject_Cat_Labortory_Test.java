/*
 * Configures Cat_Labortory_Test for subject tests: its own layout and page, the GetQueationNoTime
 * group type, and the subject pause and save screens. It also copies paper_code_sub from its own
 * launch intent into the extras it passes on, and builds the marks intent for
 * Subject_marks_display.
 */
package com.branolin.tcc;

import android.content.Intent;
import android.os.Bundle;

/**
 * The subject test-taking screen: Cat_Labortory_Test on AndroidSubjectTest.aspx, whose parts come
 * from GetQueationNoTime, with the subject screens; the subject id (paper_code_sub) is passed on.
 */
public class Subject_Cat_Labortory_Test extends Cat_Labortory_Test {

	@Override
	protected int layout() {
		return R.layout.subject_cat_labortory_test;
	}

	@Override
	protected String page() {
		return "http://www.exam-portal.example/androidtestplatform/AndroidSubjectTest.aspx";
	}

	@Override
	protected String groupType() {
		return "GetQueationNoTime";
	}

	@Override
	protected Class<?> pausedScreen() {
		return Subject_Test_Paused.class;
	}

	@Override
	protected Class<?> savedScreen() {
		return Subject_Test_Saved.class;
	}

	@Override
	protected void putTestExtras(Bundle bundle) {
		super.putTestExtras(bundle);
		// Requires the intent that started this screen to carry extras, because getExtras()
		// returns null otherwise and this line would throw.
		bundle.putString("paper_code_sub", getIntent().getExtras().getString("paper_code_sub"));
	}

	@Override
	protected Intent marksScreen(String marks, String corrects, String incorrects, String attempted, String appeared) {
		// Stores each count under a key ending in _sub, together with the inherited test_name.
		Intent Subject_marks_display = new Intent(getApplicationContext(), Subject_marks_display.class);
		Bundle bundle = new Bundle();
		bundle.putString("total_marks_sub", marks);
		bundle.putString("total_corrects_sub", corrects);
		bundle.putString("total_incorrects_sub", incorrects);
		bundle.putString("total_attempted_sub", attempted);
		bundle.putString("total_question_appeared_sub", appeared);
		bundle.putString("test_name_sub", test_name);
		Subject_marks_display.putExtras(bundle);
		return Subject_marks_display;
	}
}
