/*
 * Supplies the real test's layout, page address, pause and save screens, and a marks intent to the
 * hooks Cat_Labortory_Test overrides.
 */
package com.branolin.tcc;

import android.content.Intent;

/** The real (remote) test-taking screen: Cat_Labortory_Test on AndroidRealCAT.aspx, with the real screens. */
public class Real_Cat_Labortory_Test extends Cat_Labortory_Test {

	@Override
	protected int layout() {
		return R.layout.real_cat_labortory_test;
	}

	@Override
	protected String page() {
		return "http://www.testportal.example/androidtestplatform/AndroidRealCAT.aspx";
	}

	@Override
	protected Class<?> pausedScreen() {
		return Real_Test_Paused.class;
	}

	@Override
	protected Class<?> savedScreen() {
		return Real_Test_Saved.class;
	}

	@Override
	protected Intent marksScreen(String marks, String corrects, String incorrects, String attempted, String appeared) {
		// Delegates to Archive_Cat_Labortory_Test.cat_demo with Real_Cat_demo as the target,
		// passing the five counts in the order received.
		return Archive_Cat_Labortory_Test.cat_demo(this, Real_Cat_demo.class, marks, corrects, incorrects, attempted,
				appeared);
	}
}
