package com.briratro.holotorch;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen, opened from the torch screen's menu. It shows the app's name and description.
 */
public class About extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
