package com.Ralviza;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The main menu's rows, in the order of AcMain's click handler.
 */
public class MainCategoryAdapter extends ArrayAdapter<String> {
	public MainCategoryAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.main_category));
	}
}
