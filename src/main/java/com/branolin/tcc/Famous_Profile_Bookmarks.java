package com.branolin.tcc;

import android.app.Activity;
import android.os.Bundle;

public class Famous_Profile_Bookmarks extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topstory_archive_detail);
	}
}
