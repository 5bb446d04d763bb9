package com.branolin.tcc;

import android.app.Activity;
import android.os.Bundle;

public class Cat_Labortory_Test extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_labortory_test);
	}
}
