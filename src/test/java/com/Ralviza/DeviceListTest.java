/*
 * Drives the device list end to end. The tests cover opening empty and with saved devices, adding
 * through ChildAddDialog, deleting with confirmation, opening live view from a device or channel
 * row, returning a pick to a caller, and the back-key prompt. AppTest.clean runs before and after
 * each test, so each one starts with no device file. Devices are written with AppTest.saveDevices
 * and read back with ReadRecord.
 */
package com.Ralviza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Ralviza.Device.ReadRecord;
import com.Ralviza.Device.Record;
import com.Ralviza.Entity.PlayLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DeviceListTest extends AppTest {
	@Test
	public void startShowsTitleAddButtonAndHint() throws Exception {
		Activity list = AppStart.launch();
		// With no device file the launcher shows the add button and the empty-list hint.
		assertTrue(list instanceof AcDeviceList);
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnAddFile).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.hinttext).getVisibility());
	}

	@Test
	public void savedDevicesShowAsRows() throws Exception {
		saveDevices(device("Shop", "192.0.2.10", "8000", "4"), device("Home", "192.0.2.11", "0", "8"));
		Activity list = AppStart.launch();
		ExpandableListView view = deviceList(list);
		// Rows keep the saved order, so the second child view is the second device.
		assertEquals(2, view.getExpandableListAdapter().getGroupCount());
		assertEquals("Home", ((TextView) view.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.hinttext).getVisibility());
	}

	/**
	 * Opens the add form from the list, fills name, address and port, picks the spinner item at
	 * countPosition and presses Save. The form opens on "4" because ChildAddDialog selects
	 * position 1.
	 */
	private static ChildAddDialog fill(Activity list, String address, String port, int countPosition) throws Exception {
		list.findViewById(R.id.btnAddFile).performClick();
		ChildAddDialog add = next(list);
		((EditText) add.findViewById(R.id.etName)).setText("Shop");
		((EditText) add.findViewById(R.id.etAddress)).setText(address);
		((EditText) add.findViewById(R.id.etPort)).setText(port);
		Spinner channels = (Spinner) add.findViewById(R.id.spChannels);
		assertEquals("4", channels.getSelectedItem());
		channels.setSelection(countPosition);
		add.findViewById(R.id.btnSave).performClick();
		return add;
	}

	@Test
	public void addingADeviceSavesAndShowsIt() throws Exception {
		Activity list = AppStart.launch();
		// Spinner position 4 is the 12-channel item, as the saved MaxChannel and the live view's
		// canvas total both confirm.
		ChildAddDialog add = fill(list, "192.0.2.10", "8000", 4);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Hands the form's result back to the list as Android would, after which the list shows
		// one row.
		shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
		ExpandableListView view = deviceList(list);
		assertEquals(1, view.getExpandableListAdapter().getGroupCount());
		List<Record> saved = ReadRecord.readHistoryRecord(DEVICES);
		assertEquals("192.0.2.10", saved.get(0).getAd());
		assertEquals("12", saved.get(0).getMC());
		assertNotNull(saved.get(0).getTime());
		view.performItemClick(view.getChildAt(0), 0, 0);
		AcLive live = next(list);
		// Clearing isrun stops live view's state thread so it ends with the test.
		live.isrun = false;
		assertEquals(12, ((PlayLayout) live.findViewById(R.id.player)).total);
	}

	@Test
	public void addingRefusesEmptyAddressAndNonNumericPort() throws Exception {
		Activity list = AppStart.launch();
		// The empty address is checked before the port, so this toast comes first and the form
		// stays open.
		ChildAddDialog add = fill(list, "", "8000", 1);
		assertEquals(add.getString(R.string.address_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.etAddress)).setText("192.0.2.10");
		((EditText) add.findViewById(R.id.etPort)).setText("80a");
		add.findViewById(R.id.btnSave).performClick();
		assertEquals(add.getString(R.string.not_number), ShadowToast.getTextOfLatestToast());
		// Neither attempt reached saveDevices, so no device file exists and the read gives no
		// records.
		assertEquals(0, ReadRecord.readHistoryRecord(DEVICES).size());
	}

	@Test
	public void deletingADeviceRemovesItFromListAndFile() throws Exception {
		saveDevices(device("Shop", "192.0.2.10", "8000", "4"), device("Home", "192.0.2.11", "0", "8"));
		Activity list = AppStart.launch();
		ExpandableListView view = deviceList(list);
		// The delete button only asks. Nothing changes until the dialog's positive button is
		// pressed and the looper runs.
		view.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, view.getExpandableListAdapter().getGroupCount());
		List<Record> saved = ReadRecord.readHistoryRecord(DEVICES);
		assertEquals(1, saved.size());
		assertEquals("Home", saved.get(0).getSn());
	}

	@Test
	public void tappingADeviceOrChannelOpensLiveView() throws Exception {
		saveDevices(device("Shop", "192.0.2.10", "0", "4"), device("Home", "192.0.2.11", "8000", "8"));
		Activity list = AppStart.launch();
		ExpandableListView view = deviceList(list);
		// Flat position 0 is the first device's group row, and tapping it opens live view on
		// channel index 0.
		view.performItemClick(view.getChildAt(0), 0, 0);
		assertEquals(AcLive.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The two devices differ in port, 0 against 8000, and the test expects StreamParserType 24
		// for the first and 27 for the second.
		assertEquals(24, StreamData.StreamParserType);
		assertEquals(0, StreamData.CurrentChannel);
		view.performItemClick(view.getChildAt(1), 1, 1);
		assertEquals(27, StreamData.StreamParserType);
		assertEquals("8000", StreamData.PORT);
		view.expandGroup(1);
		idle();
		// With the second group expanded, the flat rows are the first device, the second device,
		// then its channels. Position 4 is therefore its third channel, index 2.
		view.performItemClick(view.getChildAt(4), 4, 4);
		assertEquals(2, StreamData.CurrentChannel);
		assertEquals("192.0.2.11", StreamData.ADDRESS);
		assertNotNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void pickingADeviceForACallerReturnsIt() throws Exception {
		saveDevices(device("Shop", "192.0.2.10", "8000", "4"));
		// With the addInfo extra, the list answers its caller with RESULT_OK.
		Activity list = Robolectric.buildActivity(AcDeviceList.class, new Intent().putExtra("addInfo", true)).setup().get();
		ExpandableListView view = deviceList(list);
		view.expandGroup(0);
		idle();
		// Flat position 2 is the device's second channel, so CurrentChannel becomes 1.
		view.performItemClick(view.getChildAt(2), 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("192.0.2.10", StreamData.ADDRESS);
		assertEquals(1, StreamData.CurrentChannel);
	}

	@Test
	public void backAsksToLeaveTheApp() throws Exception {
		Activity list = AppStart.launch();
		// Back shows the ExitMessage prompt, and the activity is not finishing while the prompt is
		// up.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(list.getString(R.string.ExitMessage),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(list.isFinishing());
	}

	@Test
	public void deviceFileReadsBackAsWritten() throws Exception {
		assertEquals(0, ReadRecord.readHistoryRecord(DEVICES).size());
		Record written = device("Shop", "192.0.2.10", "8000", "16");
		written.SaveTimes = "2026-12-16 08:00:00";
		written.setCurrentC("3");
		written.setChannels("CH1");
		written.setChannels("CH2");
		saveDevices(written, device("Home", "192.0.2.11", "0", "4"));
		List<Record> read = ReadRecord.readHistoryRecord(DEVICES);
		assertEquals(2, read.size());
		// The round trip keeps every field compared through toString, plus the save time and the
		// channel names in order.
		assertEquals(written.toString(), read.get(0).toString());
		assertEquals("2026-12-16 08:00:00", read.get(0).getTime());
		assertEquals(written.getChannels(), read.get(0).getChannels());
		assertEquals("Home", read.get(1).getSn());
	}
}
