package com.branolin.tcc;

import android.app.Activity;
import android.os.Bundle;

public class This_Weeks_Headlines extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.this_weeks_headlines);
	}
}
