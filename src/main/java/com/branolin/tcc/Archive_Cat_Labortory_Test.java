/*
 * Points the test-taking screen at the archive page, layout and follow-on screens, and builds the
 * archive marks screen's intent. cat_demo is static and takes both the test screen and the
 * marks-screen class as arguments, so any Cat_Labortory_Test subclass can call it.
 */
package com.branolin.tcc;

import android.content.Intent;
import android.os.Bundle;

/** The archive test-taking screen: Cat_Labortory_Test on AndroidCATArchive.aspx, with the archive screens. */
public class Archive_Cat_Labortory_Test extends Cat_Labortory_Test {

	@Override
	protected int layout() {
		return R.layout.archive_cat_labortory_test;
	}

	@Override
	protected String page() {
		return "http://www.exam-portal.example/androidtestplatform/AndroidCATArchive.aspx";
	}

	@Override
	protected Class<?> pausedScreen() {
		return Archive_Test_Paused.class;
	}

	@Override
	protected Class<?> savedScreen() {
		return Archive_Test_Saved.class;
	}

	@Override
	protected Intent marksScreen(String marks, String corrects, String incorrects, String attempted, String appeared) {
		// The totals arrive as strings already formatted by submit_test and are passed through
		// unchanged.
		return cat_demo(this, Archive_Cat_demo.class, marks, corrects, incorrects, attempted, appeared);
	}

	/** The marks screen CAT_DEMO (Archive_ or Real_Cat_demo) of TEST's paper, with the totals under the "*1" keys it reads. */
	static Intent cat_demo(Cat_Labortory_Test test, Class<?> cat_demo, String marks, String corrects, String incorrects,
			String attempted, String appeared) {
		// paper_code and test_name are read from the test screen's package-visible fields, which
		// its onCreate filled from its own extras.
		Intent Cat_demo = new Intent(test.getApplicationContext(), cat_demo);
		Bundle bundle = new Bundle();
		bundle.putString("paper_code", test.paper_code);
		bundle.putString("test_name", test.test_name);
		bundle.putString("total_marks1", marks);
		bundle.putString("total_corrects1", corrects);
		bundle.putString("total_incorrects1", incorrects);
		bundle.putString("total_attempted1", attempted);
		bundle.putString("total_question_appeared1", appeared);
		Cat_demo.putExtras(bundle);
		return Cat_demo;
	}
}
