package com.SylaNia;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen, opened from the details screen's Help button and the action bar's Help item.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}

}
