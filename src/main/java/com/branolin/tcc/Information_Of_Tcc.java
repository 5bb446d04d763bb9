/*
 * Activity that only shows the static information_of_tcc layout.
 */
package com.branolin.tcc;

import android.app.Activity;
import android.os.Bundle;

public class Information_Of_Tcc extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_of_tcc);
	}

	

}
