/*
 * Shows a settings screen for auto mode, fit-center scaling and main or sub stream, and hands the
 * outcome back to the screen that opened it. Option.Read is called twice: one result is edited
 * while the user interacts, and the other is the baseline for comparison. The checkbox and radio
 * listeners write changes into the working copy. Save copies the checkbox states again, persists
 * the working copy with Option.Save, and returns RESULT_OK with a "haschanged" extra. Back closes
 * the screen without saving.
 */
package com.Ralviza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

public class AcOption extends Activity implements
		RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private Button btnBack, btnSave;
	private CheckBox cbAuto, cbScale;
	private RadioGroup rg_Stream;
	private RadioButton rb_main, rb_sub;
	/**
	 * The listeners and Save write only into info; initialInfo is never written here and is read
	 * only as Save's comparison baseline.
	 */
	private OptionInfo info, initialInfo;
	int streamtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_option_2);
		info = Option.Read(this);
		initialInfo = Option.Read(this);
		// Views are bound first and then set from info; listeners are attached last, so the
		// setChecked calls during setup fire no listener.
		InitView();
		initViewState();
		initListener();
	}

	public void InitView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSave = (Button) findViewById(R.id.btnSave);

		cbAuto = (CheckBox) findViewById(R.id.cbAuto);
		cbScale = (CheckBox) findViewById(R.id.cbScale);
		rg_Stream = (RadioGroup) findViewById(R.id.rg_stream);
		rb_main = (RadioButton) findViewById(R.id.rb_main);
		rb_sub = (RadioButton) findViewById(R.id.rb_sub);

	}

	private void initViewState() {
		cbAuto.setChecked(info.IsAuto);
		cbScale.setChecked(info.IsScaleFitCenter);

		// A StreamType of 0 checks the main button. Any other value checks the sub button only
		// when it is 1, so a value such as 2 leaves both unchecked.
		if (info.StreamType == 0) {
			rb_main.setChecked(info.StreamType == 0);
		} else {
			rb_sub.setChecked(info.StreamType == 1);
		}
	}

	private void initListener() {
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		cbAuto.setOnCheckedChangeListener(this);
		cbScale.setOnCheckedChangeListener(this);
		rg_Stream.setOnCheckedChangeListener(this);

	}

	/**
	 * The checkbox values are copied from the views even though the listeners already stored them;
	 * StreamType is set only by the radio listener.
	 */
	public void Save() {
		info.IsScaleFitCenter = cbScale.isChecked();
		info.IsAuto = cbAuto.isChecked();
		Option.Save(info, this);
		Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		// This intent names AcLive but is only returned as result data through setResult; it is
		// never started.
		Intent it = new Intent(this, AcLive.class);
		// The flag is added only when at least one of the three fields differs from the values
		// read at startup.
		if (info.IsAuto != initialInfo.IsAuto
				|| info.IsScaleFitCenter != initialInfo.IsScaleFitCenter || info.StreamType != initialInfo.StreamType) {
			it.putExtra("haschanged", true);
		}
		this.setResult(RESULT_OK, it);
		this.finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Back finishes without setResult or Option.Save, so the caller receives the default
			// RESULT_CANCELED and the edits are discarded.
			finish();
			break;
		case R.id.btnSave:
			Save();
			break;
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == cbAuto) {
			info.IsAuto = isChecked;
		} else if (buttonView == cbScale) {
			info.IsScaleFitCenter = isChecked;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main:
			info.StreamType = 0;
			break;
		case R.id.rb_sub:
			info.StreamType = 1;
			break;
		}
	}
	
	
}
