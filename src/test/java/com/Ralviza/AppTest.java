package com.Ralviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.Ralviza.Device.Record;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Helpers that walk the app as a user does, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String DEVICES = "/data/data/com.Ralviza/DeviceRecord.xml";

	@Before
	@After
	public void clean() {
		new File(DEVICES).delete();
		for (String dir : new String[] { Config.UserImageDir, Config.UserVideoDir }) {
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	static Record device(String name, String address, String port, String channels) {
		Record record = new Record();
		record.setSn(name);
		record.setSe(address);
		record.setPt(port);
		record.SetUn("admin");
		record.setPw("pw");
		record.setMC(channels);
		return record;
	}

	/** Writes the device file through the app's own writer. */
	static void saveDevices(Record... records) throws Exception {
		new File(DEVICES).getParentFile().mkdirs();
		StreamData.RecordXmlname = DEVICES;
		StreamData.myHistoryRecList = new ArrayList<Record>(Arrays.asList(records));
		ChildAddDialog.saveDevices();
	}

	/** Builds the activity that from started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ExpandableListView deviceList(Activity list) {
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.expandGrouplist);
		idle();
		return view;
	}

	/** The launcher with one saved device of that many channels, its row tapped: live view. */
	static AcLive openLive(String channels) throws Exception {
		saveDevices(device("Shop", "192.0.2.10", "8000", channels));
		Activity list = AppStart.launch();
		ExpandableListView view = deviceList(list);
		view.performItemClick(view.getChildAt(0), 0, 0);
		return next(list);
	}
}
