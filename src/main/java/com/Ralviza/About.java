/*
 * Shows the about layout and sets its version field to the text that
 * DescriptionUtils.GetDescription returns for this activity with argument 0.
 */
package com.Ralviza;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.Ralviza.Entity.DescriptionUtils;

/**
 * The app's name and version.
 */
public class About extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.tvVersion)).setText(DescriptionUtils.GetDescription(this, 0));
	}
}
