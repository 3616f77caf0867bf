// Stand-in for the DVR vendor's player SDK, which cannot be had here. It plays one recorder
// channel without a network: Play shows a plain frame, snapshots and recordings are written from
// that frame into /sdcard/snapshot/ and /sdcard/videorecord/, and the recorder's disk is the
// folder that the system property "dvr.disk" names (unset: no recordings), one file a recording
// named like ch01_20261216_080000_083000.h264 (channel, day, start, end).
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.RalroVio.FileInfoSearchRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerCore {
	private static final Pattern RECORDING = Pattern.compile(
			"ch(\\d+)_(\\d{4})(\\d{2})(\\d{2})_(\\d{2})(\\d{2})(\\d{2})_(\\d{2})(\\d{2})(\\d{2})\\..*");
	public String myAdrress;
	public int port;
	public String user;
	public String password;
	public int MediaStreamType;
	public int streamParserType;
	public boolean pptMode;
	public boolean openLog;
	public int playModel;
	public int channel;
	public boolean paused;
	public boolean audio;
	public boolean ppt;
	public int ptzCommand;
	public int ptzValue;
	private int state = 0;
	private Bitmap frame;
	private boolean snapVideo;

	public PlayerCore(Context context, int type) {
	}

	public void InitParam(String address, int port, String user, String password, int streamType) {
		this.myAdrress = address;
		this.port = port;
		this.user = user;
		this.password = password;
		this.MediaStreamType = streamType;
	}

	public void SetStreamParserType(int type) {
		streamParserType = type;
	}

	public void SetPPtMode(boolean mode) {
		pptMode = mode;
	}

	public void SetOpenLog(boolean open) {
		openLog = open;
	}

	public void SetPlayModel(int model) {
		playModel = model;
	}

	public int GetPlayerState() {
		return state;
	}

	public void Play(int channel, ImageView view) {
		this.channel = channel;
		frame = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);
		frame.eraseColor(0xff202830);
		view.setImageBitmap(frame);
		paused = false;
		state = 1;
	}

	public void Stop() {
		state = 2;
	}

	public void Pause() {
		paused = true;
	}

	public void Resume() {
		paused = false;
	}

	public void OpenAudio() {
		audio = true;
	}

	public void CloseAudio() {
		audio = false;
	}

	public void StartPPTAudio() {
		ppt = true;
	}

	public void StopPPTAudio() {
		ppt = false;
	}

	public boolean GetIsPPT() {
		return ppt;
	}

	public void SetPtzEx(int command, int value) {
		ptzCommand = command;
		ptzValue = value;
	}

	public void SetSnapPicture(boolean snap) {
		if (snap && frame != null) {
			writeFrame("/sdcard/snapshot/", ".jpg");
		}
	}

	public void SetSnapVideo(boolean start) {
		if (snapVideo && !start && frame != null) {
			writeFrame("/sdcard/videorecord/", ".mp4");
		}
		snapVideo = start;
	}

	public boolean GetIsSnapVideo() {
		return snapVideo;
	}

	private void writeFrame(String dir, String ext) {
		new File(dir).mkdirs();
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		try {
			FileOutputStream out = new FileOutputStream(dir + "ch" + (channel + 1) + "_" + name + ext);
			frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The recordings of one channel on one day on the recorder's disk, in the order of their
	 * names; month counts from 1.
	 */
	public FileInfoSearchRet[] SearchRecFile(int channel, int year, int month, int day) {
		List<FileInfoSearchRet> found = new ArrayList<FileInfoSearchRet>();
		String disk = System.getProperty("dvr.disk");
		File[] files = disk == null ? null : new File(disk).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				Matcher m = RECORDING.matcher(file.getName());
				if (!m.matches() || Integer.parseInt(m.group(1)) != channel
						|| Integer.parseInt(m.group(2)) != year || Integer.parseInt(m.group(3)) != month
						|| Integer.parseInt(m.group(4)) != day) {
					continue;
				}
				FileInfoSearchRet ret = new FileInfoSearchRet();
				byte[] name = Arrays.copyOf(file.getName().getBytes(), 128);
				ret.setFileName(name);
				ret.setFileSize((int) file.length());
				ret.setChannel(channel);
				ret.setStart_year((short) year);
				ret.setStart_month((short) month);
				ret.setStart_day((byte) day);
				ret.setEnd_year((short) year);
				ret.setEnd_month((short) month);
				ret.setEnd_day((byte) day);
				ret.setStart_hour((byte) Integer.parseInt(m.group(5)));
				ret.setStart_min((byte) Integer.parseInt(m.group(6)));
				ret.setStart_sec((byte) Integer.parseInt(m.group(7)));
				ret.setEnd_hour((byte) Integer.parseInt(m.group(8)));
				ret.setEnd_min((byte) Integer.parseInt(m.group(9)));
				ret.setEnd_sec((byte) Integer.parseInt(m.group(10)));
				found.add(ret);
			}
		}
		return found.toArray(new FileInfoSearchRet[0]);
	}
}
