/*
 * Exercises live view, always reached through openLive as a user would. The tests cover the canvas
 * layout per channel count, play and stop, channel buttons and the group switch, snapshots,
 * recording, held PTZ directions, the settings round trip, and both ways of leaving. Play states
 * are compared as the raw numbers the canvases report. isrun is cleared after each test and before
 * each reopening, so every AcLive's background thread ends.
 */
package com.Ralviza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.Ralviza.Entity.PlayLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class LiveTest extends AppTest {
	private AcLive live;

	@After
	public void stopStateThread() {
		if (live != null) {
			live.isrun = false;
		}
	}

	private PlayLayout player() {
		return (PlayLayout) live.findViewById(R.id.player);
	}

	/**
	 * Returns the drawable resource a view's background was made from, which shows the button
	 * image in use.
	 */
	private int background(int id) {
		return shadowOf(live.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * An absent folder counts as empty instead of giving null.
	 */
	private static String[] files(String dir) {
		String[] names = new File(dir).list();
		return names == null ? new String[0] : names;
	}

	@Test
	public void opensWithCanvasesForTheChannelCountAndShowsState() throws Exception {
		// Each pair is a saved channel count and the canvas total expected: 8 channels get 9
		// canvases, while 4 and 16 get as many as their count.
		String[][] counts = { { "4", "4" }, { "8", "9" }, { "16", "16" } };
		for (String[] count : counts) {
			live = openLive(count[0]);
			assertEquals(Integer.parseInt(count[1]), player().total);
			live.isrun = false;
		}
		assertEquals("Shop  1", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
		assertEquals("1", ((Button) live.findViewById(R.id.ch1)).getText().toString());
		// Without auto play only the first canvas starts, and canvas 1 stays at state 0.
		assertEquals(1, player().canvas[0].getPlayState());
		assertEquals(0, player().canvas[1].getPlayState());
		assertTrue(player().canvas[0].GetIsAudio());
		player().playCanvas(PlayLayout.ROW_TOTAL_25);
		assertEquals(25, player().total);
		OptionInfo auto = Option.Read(live);
		auto.IsAuto = true;
		Option.Save(auto, live);
		// With IsAuto saved, reopening starts canvases 0 to 3, one per channel, and leaves canvas
		// 4 idle.
		live = openLive("4");
		for (int i = 0; i < 4; i++) {
			assertEquals(1, player().canvas[i].getPlayState());
		}
		assertEquals(0, player().canvas[4].getPlayState());
		// Gives the background thread time, then runs the main looper, before the status bar text
		// is read.
		Thread.sleep(100);
		idle();
		assertEquals(live.getString(R.string.playing), ((TextView) live.findViewById(R.id.statusbar)).getText().toString());
	}

	@Test
	public void playStopTogglesTheSelectedCanvasAndItsButton() throws Exception {
		live = openLive("4");
		live.findViewById(R.id.play).performClick();
		// Play toggles the selected canvas: state 2 with the play_new image, then back to 1 with
		// stop_new.
		assertEquals(2, player().GetPlayState());
		assertEquals(R.drawable.play_new, background(R.id.play));
		live.findViewById(R.id.play).performClick();
		assertEquals(1, player().GetPlayState());
		assertEquals(R.drawable.stop_new, background(R.id.play));
	}

	@Test
	public void channelButtonsPlayTheirChannelAndGroupButtonMovesToNine() throws Exception {
		live = openLive("16");
		live.findViewById(R.id.ch3).performClick();
		// Buttons are 1-based and channels 0-based, so ch3 plays channel 2. The picked button gets
		// ch_new1, and the one picked before returns to ch_new2.
		assertEquals(2, player().getCanvas().currentChannel);
		assertEquals(R.drawable.ch_new1, background(R.id.ch3));
		live.findViewById(R.id.ch5).performClick();
		assertEquals(R.drawable.ch_new2, background(R.id.ch3));
		assertEquals(R.drawable.ch_new1, background(R.id.ch5));
		live.findViewById(R.id.changeChannelbtn).performClick();
		// The group button relabels the eight buttons 9 to 16, so ch1 now plays channel index 8.
		assertEquals("9", ((Button) live.findViewById(R.id.ch1)).getText().toString());
		assertEquals("16", ((Button) live.findViewById(R.id.ch8)).getText().toString());
		live.findViewById(R.id.ch1).performClick();
		assertEquals(8, player().getCanvas().currentChannel);
		assertEquals(1, player().GetPlayState());
		live.isrun = false;
		live = openLive("12");
		live.findViewById(R.id.changeChannelbtn).performClick();
		// A 12-channel device still starts its second group at 9.
		assertEquals("9", ((Button) live.findViewById(R.id.ch1)).getText().toString());
	}

	@Test
	public void snapshotNeedsTheCard() throws Exception {
		live = openLive("4");
		live.findViewById(R.id.snap).performClick();
		assertEquals(live.getString(R.string.savedphotos), ShadowToast.getTextOfLatestToast());
		assertEquals(1, files(Config.UserImageDir).length);
		assertTrue(files(Config.UserImageDir)[0].endsWith(".jpg"));
		// With the card gone the snapshot is refused, and no second file appears.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		live.findViewById(R.id.snap).performClick();
		assertEquals(live.getString(R.string.sdcard_unavaible), ShadowToast.getTextOfLatestToast());
		assertEquals(1, files(Config.UserImageDir).length);
	}

	@Test
	public void recordingWhilePlayingWritesAnMp4() throws Exception {
		live = openLive("4");
		View rec = player().getCanvas().tvisRecordingStatus;
		live.findViewById(R.id.record).performClick();
		assertEquals(View.VISIBLE, rec.getVisibility());
		live.findViewById(R.id.record).performClick();
		assertEquals(View.GONE, rec.getVisibility());
		assertTrue(files(Config.UserVideoDir)[0].endsWith(".mp4"));
		assertEquals("Video saved in /sdcard/videorecord/", ShadowToast.getTextOfLatestToast());
		// Once playback is stopped, record neither shows the status nor starts capture.
		live.findViewById(R.id.play).performClick();
		live.findViewById(R.id.record).performClick();
		assertEquals(View.GONE, rec.getVisibility());
		assertFalse(player().getCanvas().player.GetIsSnapVideo());
	}

	private void touch(View button, int action) {
		// Sends a touch at (1,1) with the given action straight to the button.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	@Test
	public void holdingAPtzDirectionRepeatsItAndReleaseStops() throws Exception {
		live = openLive("4");
		PlayerCore core = player().getCanvas().player;
		View up = live.findViewById(R.id.imgbtnUp);
		touch(up, MotionEvent.ACTION_DOWN);
		Thread.sleep(100);
		assertEquals(AcLive.MD_UP, core.ptzCommand);
		// Clearing the last command shows whether holding the button sends MD_UP again within the
		// next 400 ms.
		core.ptzCommand = -1;
		Thread.sleep(400);
		assertEquals(AcLive.MD_UP, core.ptzCommand);
		touch(up, MotionEvent.ACTION_UP);
		Thread.sleep(400);
		// Releasing the button ends the repeat with MD_STOP.
		assertEquals(AcLive.MD_STOP, core.ptzCommand);
	}

	@Test
	public void settingsAreSavedAndAppliedOrLeftByBack() throws Exception {
		live = openLive("4");
		live.findViewById(R.id.btn_setting).performClick();
		AcOption option = next(live);
		// Back leaves without saving, so the stored IsScaleFitCenter is still false.
		option.findViewById(R.id.btnBack).performClick();
		assertTrue(option.isFinishing());
		assertFalse(Option.Read(live).IsScaleFitCenter);
		live.findViewById(R.id.btn_setting).performClick();
		option = next(live);
		((CheckBox) option.findViewById(R.id.cbAuto)).setChecked(true);
		((CheckBox) option.findViewById(R.id.cbScale)).setChecked(true);
		option.findViewById(R.id.rb_sub).performClick();
		option.findViewById(R.id.btnSave).performClick();
		assertEquals(option.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		OptionInfo saved = Option.Read(live);
		assertTrue(saved.IsAuto && saved.IsScaleFitCenter);
		assertEquals(1, saved.StreamType);
		Intent result = shadowOf(option).getResultIntent();
		// Passing the options result back to live view applies it: fit-center scaling on the
		// canvases, ptzValue 1 on their players and 1 in StreamData.MediaStreamType.
		shadowOf(live).receiveResult(option.getIntent(), shadowOf(option).getResultCode(), result);
		assertEquals(ImageView.ScaleType.FIT_CENTER, player().canvas[0].imgVideo.getScaleType());
		assertEquals(1, player().canvas[3].player.ptzValue);
		assertEquals(1, StreamData.MediaStreamType);
	}

	@Test
	public void backWhileRecordingSavesTheVideoStopsEveryCanvasAndCloses() throws Exception {
		live = openLive("4");
		live.findViewById(R.id.record).performClick();
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back while recording first shows the progress dialog that covers stopping the channels.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Thread.sleep(200);
		idle();
		// All 16 canvases are checked, not only the four that have channels.
		for (int i = 0; i < 16; i++) {
			assertEquals(2, player().canvas[i].getPlayState());
		}
		assertFalse(progress.isShowing());
		assertTrue(live.isFinishing());
		assertTrue(files(Config.UserVideoDir)[0].endsWith(".mp4"));
		assertEquals("Video saved in /sdcard/videorecord/", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void endedByTheSystemStopsTheStateThreadAndEveryCanvas() throws Exception {
		live = openLive("4");
		// Runs the activity's own destroy path, as when the system ends it without the back key.
		ReflectionHelpers.callInstanceMethod(Activity.class, live, "performDestroy");
		assertFalse(live.isrun);
		assertEquals(2, player().canvas[0].getPlayState());
	}
}
