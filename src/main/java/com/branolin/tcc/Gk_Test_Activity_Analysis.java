package com.branolin.tcc;

import android.app.Activity;
import android.os.Bundle;

public class Gk_Test_Activity_Analysis extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_test_activity_analysis);
	}
}
