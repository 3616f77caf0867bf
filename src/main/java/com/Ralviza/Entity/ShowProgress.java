package com.Ralviza.Entity;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.Ralviza.R;

/**
 * A progress dialog with a message, shown while live view stops its channels.
 */
public class ShowProgress extends Dialog {
	private TextView tvMessage;

	public ShowProgress(Context context) {
		super(context);
		setContentView(R.layout.show_progress);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
	}

	public void setMessage(int resId) {
		tvMessage.setText(resId);
	}
}
