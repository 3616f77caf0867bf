/*
 * Checks the address and port from the form, then appends a Record to the shared
 * StreamData.myHistoryRecList and rewrites the whole device file from that list. Save ends the
 * form with RESULT_OK and Cancel with RESULT_CANCELED. saveDevices is static and reads only
 * StreamData, so it writes whatever the list holds when it is called, and StreamData.RecordXmlname
 * must already be set.
 */
package com.Ralviza;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.Ralviza.Device.Record;
import com.Ralviza.Device.WriteXML;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form for a new device. Save appends it to the saved devices and writes the device file.
 */
public class ChildAddDialog extends Activity {
	private EditText etName, etAddress, etPort, etUser, etPassword;
	private Spinner spChannels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_add_dialog);
		etName = (EditText) findViewById(R.id.etName);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etPort = (EditText) findViewById(R.id.etPort);
		etUser = (EditText) findViewById(R.id.etUser);
		etPassword = (EditText) findViewById(R.id.etPassword);
		spChannels = (Spinner) findViewById(R.id.spChannels);
		spChannels.setSelection(1); // 4 channels
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Save();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	void Save() {
		// Only the address and port are trimmed; the name, user and password are kept as typed.
		String address = etAddress.getText().toString().trim();
		String port = etPort.getText().toString().trim();
		String channels = spChannels.getSelectedItem().toString();
		// Live view parses the port; the channel count is one that it lays out.
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, R.string.address_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// The port is parsed only to validate it and the text is what gets saved. "8000"
			// passes, while "80a" or an empty field stops here with a toast.
			Integer.parseInt(port);
		} catch (NumberFormatException e) {
			Toast.makeText(this, R.string.not_number, Toast.LENGTH_SHORT).show();
			return;
		}
		Record record = new Record();
		record.setSn(etName.getText().toString());
		record.setSe(address);
		record.setPt(port);
		record.SetUn(etUser.getText().toString());
		record.setPw(etPassword.getText().toString());
		record.setMC(channels);
		record.setCurrentC("0");
		record.SaveTimes = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// The record joins the shared list before the write. If the write throws, the record stays
		// in memory unsaved and the form still reports RESULT_OK.
		StreamData.myHistoryRecList.add(record);
		try {
			saveDevices();
		} catch (IOException e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Writes StreamData.myHistoryRecList to the device file, StreamData.RecordXmlname.
	 */
	static void saveDevices() throws IOException {
		// The file is overwritten from scratch each time as UTF-8, the encoding that ReadRecord
		// reads with.
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(StreamData.RecordXmlname), "UTF-8");
		try {
			WriteXML.Writeback(StreamData.myHistoryRecList, writer);
		} finally {
			writer.close();
		}
	}
}
