/*
 * A ProgressBar subclass that adds no behaviour; each of its three constructors only passes its
 * arguments to the matching ProgressBar constructor.
 */
package com.Ralviza.Entity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressbar extends ProgressBar {

	public MyProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyProgressbar(Context context) {
		super(context);

	}
	
}
