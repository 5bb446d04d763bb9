package com.branolin.tcc;

import android.app.Activity;
import android.os.Bundle;

public class Who_Category_Menu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.who_list_fst);
	}
}
