/*
 * Tests the recording search screen against files on disk. Each search test creates recording
 * files in a temporary folder and points the dvr.disk property at it, which PlayerCore reads when
 * searching. It then picks a channel and day, presses Search and checks the result rows and
 * toasts. A separate test checks how FileInfoSearchRet formats size and time.
 */
package com.Ralviza;

import static org.junit.Assert.*;

import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.RalroVio.FileInfoSearchRet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class VideoSearchTest extends AppTest {
	/**
	 * A new folder is made for each test and removed after it.
	 */
	@Rule
	public TemporaryFolder disk = new TemporaryFolder();

	/**
	 * System properties are JVM-wide, so without this later tests would still search this folder.
	 */
	@After
	public void unsetDisk() {
		System.clearProperty("dvr.disk");
	}

	private void recording(String name, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(disk.getRoot(), name));
		out.write(new byte[size]);
		out.close();
	}

	/**
	 * DatePicker counts months from 0, so month 12 is passed as 11; idle() runs before the list is
	 * returned so its rows can be read.
	 */
	private static ListView search(VideoSearch screen, int channel, int year, int month, int day) {
		((NumberPicker) screen.findViewById(R.id.npChannel)).setValue(channel);
		((DatePicker) screen.findViewById(R.id.dpDay)).updateDate(year, month - 1, day);
		screen.findViewById(R.id.btnSearch).performClick();
		ListView lv = (ListView) screen.findViewById(R.id.lvResult);
		idle();
		return lv;
	}

	@Test
	public void searchListsTheRecordingsOfTheChannelAndDay() throws Exception {
		// 1572864 bytes is 1.5 × 1048576, which the row shows as "1.50 M".
		recording("ch01_20261216_080000_083000.h264", 1572864);
		recording("ch01_20261216_093000_100000.h264", 1024);
		// The other day's file and the channel 2 file must not match, leaving two rows for channel
		// 1 on the 16th, listed in name order.
		recording("ch01_20261215_080000_083000.h264", 1024);
		recording("ch02_20261216_080000_083000.h264", 1024);
		System.setProperty("dvr.disk", disk.getRoot().getPath());
		VideoSearch screen = MenuTest.openRow(MenuTest.openMenu(), 4);
		ListView lv = search(screen, 1, 2026, 12, 16);
		assertEquals(2, lv.getCount());
		TextView first = (TextView) lv.getChildAt(0).findViewById(android.R.id.text1);
		assertEquals("ch01_20261216_080000_083000.h264", first.getText().toString());
		TextView info = (TextView) lv.getChildAt(0).findViewById(android.R.id.text2);
		// The second line is the start and end time, two spaces, then the size with its trailing
		// space.
		assertEquals("08:00:00 - 08:30:00  1.50 M ", info.getText().toString());
		// A day with no files gives an empty list and the none_files toast.
		assertEquals(0, search(screen, 1, 2026, 12, 14).getCount());
		assertEquals(screen.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWithNoDeviceOpenedShowsTheMessage() {
		// With no device address set, the search shows the no_device toast and lists nothing.
		StreamData.ADDRESS = null;
		VideoSearch screen = Robolectric.buildActivity(VideoSearch.class).setup().get();
		assertEquals(0, search(screen, 1, 2026, 12, 16).getCount());
		assertEquals(screen.getString(R.string.no_device), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultSizeAndTimeText() {
		// The US locale makes the decimal mark "." in "1.50 M".
		Locale.setDefault(Locale.US);
		FileInfoSearchRet ret = new FileInfoSearchRet();
		// A new result has size 0, shown as "0.00 M ".
		assertEquals("0.00 M ", ret.getFileMSize());
		ret.setFileSize(1572864);
		assertEquals("1.50 M ", ret.getFileMSize());
		ret.setStart_hour((byte) 9);
		ret.setStart_min((byte) 5);
		ret.setStart_sec((byte) 7);
		ret.setEnd_hour((byte) 23);
		ret.setEnd_min((byte) 59);
		ret.setEnd_sec((byte) 10);
		assertEquals("09:05:07 - 23:59:10", ret.getTime());
		// The int overload is expected to add minutes rather than set them: 09:05:07 plus 58
		// minutes carries into the hour and gives 10:03:07.
		ret.setStart_min(58);
		assertEquals("10:03:07", ret.getStartTime());
	}
}
