/*
 * Exercises the app's main menu under Robolectric by reaching each screen through the same clicks
 * a user would make. openMenu gets to the menu from a live view, openRow clicks one menu row and
 * returns the screen that next hands back, and mediaList gets the media list once its rows are
 * built. The tests chain these helpers to check which screen each row opens, how recorded videos
 * list, play, delete and close, how snapshots appear, and the About version. files puts empty
 * files in place beforehand so the media list has entries to show.
 */
package com.Ralviza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MenuTest extends AppTest {
	/** Launcher, a device, live view's Main button. */
	static AcMain openMenu() throws Exception {
		AcLive live = openLive("4");
		live.isrun = false;
		live.findViewById(R.id.btn_main).performClick();
		return next(live);
	}

	/**
	 * Clicks menu row `row` and returns the screen that next gives for the menu, typed as whatever
	 * the caller assigns it to.
	 */
	static <T extends Activity> T openRow(Activity menu, int row) throws Exception {
		ListView lv = (ListView) menu.findViewById(R.id.lv);
		// idle() is called before getChildAt, which gives null for a row the ListView has not yet
		// laid out.
		idle();
		// The row index is passed as both position and id, so the menu's item handler sees the
		// same number either way.
		lv.performItemClick(lv.getChildAt(row), row, row);
		return next(menu);
	}

	/**
	 * Returns the media list only after idle(), so callers can read getCount and getChildAt
	 * straight away.
	 */
	static ListView mediaList(Activity media) {
		ListView lv = (ListView) media.findViewById(R.id.lvMedia);
		idle();
		return lv;
	}

	/**
	 * mkdirs does nothing if the folder exists, and each name is appended to dir directly, so dir
	 * must end with a separator; every file created is zero bytes long.
	 */
	private static void files(String dir, String... names) throws Exception {
		new File(dir).mkdirs();
		for (String name : names) {
			new FileOutputStream(dir + name).close();
		}
	}

	@Test
	public void menuRowsOpenTheirScreensAndBackCloses() throws Exception {
		AcMain menu = openMenu();
		assertFalse(AcMain.IsHavPay);
		// The menu is expected to have exactly five rows when IsHavPay is false.
		assertEquals(5, ((ListView) menu.findViewById(R.id.lv)).getCount());
		// Rows 0 and 1 both open AcMediaList and differ only in the isImage extra: false for row 0
		// (recorded videos) and true for row 1 (pictures).
		Class<?>[] screens = { AcMediaList.class, AcMediaList.class, AcOption.class, About.class, VideoSearch.class };
		for (int row = 0; row < 5; row++) {
			Activity screen = openRow(menu, row);
			assertEquals(screens[row], screen.getClass());
			if (row < 2) {
				assertEquals(row == 1, screen.getIntent().getBooleanExtra("isImage", false));
			}
		}
		// Back on the menu finishes it rather than opening another screen.
		menu.findViewById(R.id.btnBack).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void recordedVideosListAndOpenInDetail() throws Exception {
		files(Config.UserVideoDir, "a.mp4", "b.mp4");
		Activity media = openRow(openMenu(), 0);
		ListView lv = mediaList(media);
		// The list holds one row per file, and row 1 is expected to be b.mp4, i.e. the files
		// appear in name order.
		assertEquals(2, lv.getCount());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		AcVideoDetail detail = next(media);
		// The detail screen plays the file by its full path, and tvInfo holds the name, the
		// file_time label and the folder path without the trailing slash.
		assertEquals("/sdcard/videorecord/b.mp4", shadowOf((VideoView) detail.findViewById(R.id.vvRecord)).getVideoPath());
		String info = ((TextView) detail.findViewById(R.id.tvInfo)).getText().toString();
		assertTrue(info, info.contains("b.mp4") && info.contains(detail.getString(R.string.file_time))
				&& info.endsWith("/sdcard/videorecord"));
	}

	/**
	 * Confirms the newest AlertDialog, which is the delete prompt, and then runs idle() so the
	 * detail screen has updated before the caller asserts.
	 */
	private static void delete() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void deletingInDetailShowsTheNextFileThenHides() throws Exception {
		files(Config.UserVideoDir, "a.mp4", "b.mp4", "c.mp4");
		// Row 0 opens a.mp4, the first of the three files, in the detail screen.
		AcVideoDetail detail = next(mediaRowClick(openRow(openMenu(), 0)));
		VideoView video = (VideoView) detail.findViewById(R.id.vvRecord);
		detail.findViewById(R.id.btnDelete).performClick();
		delete();
		assertFalse(new File(Config.UserVideoDir + "a.mp4").exists());
		// After a.mp4 is deleted, the same VideoView moves on to the next file, b.mp4.
		assertEquals("/sdcard/videorecord/b.mp4", shadowOf(video).getVideoPath());
		detail.findViewById(R.id.btnDelete).performClick();
		delete();
		// Deleting b.mp4 and then c.mp4 leaves no file, so both panels are hidden as INVISIBLE,
		// not GONE.
		detail.findViewById(R.id.btnDelete).performClick();
		delete();
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.rlRecord).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.rlInfo).getVisibility());
		detail.findViewById(R.id.btnBack).performClick();
		assertTrue(detail.isFinishing());
		// Back from the detail screen both finishes it and starts AcMediaList again, so the list
		// is rebuilt without the deleted files.
		assertEquals(AcMediaList.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Returns the list screen, not the detail screen, so the caller can pass it to next to get the
	 * screen the click started.
	 */
	private static Activity mediaRowClick(Activity media) {
		ListView lv = mediaList(media);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		return media;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void snapshotsShowWithPicturesOrTheMessage() throws Exception {
		AcMain menu = openMenu();
		openRow(menu, 1);
		// With no pictures yet, opening the pictures row shows the none_files toast.
		assertEquals(menu.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());
		AcLive live = openLive("4");
		live.isrun = false;
		live.findViewById(R.id.snap).performClick();
		// PlayerCore.writeFrame names each picture down to the millisecond (yyyyMMdd_HHmmss_SSS);
		// the short sleep gives the second snap its own name, so the list ends with two rows
		// instead of one overwritten file.
		Thread.sleep(5);
		live.findViewById(R.id.snap).performClick();
		ListView lv = mediaList(openRow(menu, 1));
		assertEquals(2, lv.getCount());
		assertNotNull(((ImageView) lv.getChildAt(1).findViewById(R.id.ivThumb)).getDrawable());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		About about = openRow(openMenu(), 3);
		// The version text is "v" followed by StreamData.versionName, with nothing else added.
		assertEquals("v" + StreamData.versionName, ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
	}
}
