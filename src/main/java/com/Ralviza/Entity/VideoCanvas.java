/*
 * Wraps a PlayerCore and the ImageView it draws into inside a RelativeLayout, so a video pane can
 * be placed and sized freely through its layout margins. The constructor builds the views and the
 * player. initInfo must then pass the connection parameters before Play renders the chosen channel
 * into imgVideo. Audio, talk, snapshot and record calls forward to the player, and the flags
 * isAudio, isPPT and isRecording track what is open. Stop reads these flags to close everything in
 * order. Player state changes reach the handler han as message codes, sent by the listener and by
 * monitorThread.
 */
package com.Ralviza.Entity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralviza.Device.Record;
import com.Ralviza.Config;
import com.Ralviza.R;
import com.Ralviza.StreamData;
import com.Player.Core.PlayerCore;
import com.RalroVio.Utility;

/**
 * 将播放器和显示视频的ImageView封装成可自由布局的视频画布控件
 */
public class VideoCanvas {
	public PlayerCore player;
	private RelativeLayout rlBackground;// Background
	public TextView tvisRecordingStatus;
	/**
	 * Message codes that the state listener and monitorThread post to han.
	 */
	private final int SHOW = 1;
	private final int DISMISS = 2;
	private final int UPDATEMSG = 3;
	private final int HIDESTATE = 4;
	private String imageDir = Config.UserImageDir;
	private String videoDir = Config.UserVideoDir;

	public ImageView imgVideo;
	private OnStateChangeListener mStateChange;
	public int currentChannel = 0;
	private Context context;
	public boolean isAudio = false;//音频  
	public boolean isRecording=false;
	public boolean isPPT = false;
	public boolean isRun = false;
	public Record info;

	/**
	 * Must run before Play. It sets the stream parser type, turns talk mode off, enables logging,
	 * sets play model 1 and passes the address, port and credentials to InitParam. CurrentC and
	 * Port go through Integer.parseInt, which throws NumberFormatException on non-numeric text.
	 */
	public void initInfo(Record info) {
		this.info = info;
		if (player != null) {
			player.SetStreamParserType(StreamData.StreamParserType);
		}
		currentChannel =Integer.parseInt(info.CurrentC);
		player.SetPPtMode(false);
		player.SetOpenLog(true);
		player.SetPlayModel(1);
		player.InitParam(info.Series, Integer.parseInt(info.Port),
				info.UserName, info.Password, StreamData.MediaStreamType);
	}

	/**
	 * Places the view by its left and top margins inside the RelativeLayout parent. The right and
	 * bottom margins are set to minus twice the current size, e.g. a 320x240 canvas gets -640 and
	 * -480, which matches what setSize writes.
	 */
	public void setPosition(int left, int top) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams();
		p.leftMargin = left;
		p.topMargin = top;
		p.setMargins(left, top, p.width * -2, p.height * -2);
		rlBackground.setLayoutParams(p);
	}

	public void anim() {
	}

	/**
	 * Keeps the negative right and bottom margins in step with the new size, e.g. w 200 gives
	 * rightMargin -400.
	 */
	public void setSize(int w, int h) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams();
		p.width = w;
		p.height = h;
		p.rightMargin = w * -2;
		p.bottomMargin = h * -2;
		rlBackground.setLayoutParams(p);
	}

	public int getLeft() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams();
		return p.leftMargin;
	}

	public int getTop() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams();
		return p.topMargin;
	}

	public int getWidth() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams();
		return p.width;
	}

	public int getHeight() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rlBackground
				.getLayoutParams();
		return p.height;
	}

	/**
	 * True only when isPrepared holds and the player reports state 1, the same state that Record
	 * and StopRecord require.
	 */
	public boolean isPlayed() {
		boolean isPlayed = false;
		if (isPrepared()) {
			if (this.player.GetPlayerState()  == 1) {
				isPlayed = true;
			} else {
				isPlayed = false;
			}
		} else {
			isPlayed = false;
		}
		return isPlayed;
	}

	public void SetBackground(int ResID) {
		this.rlBackground.setBackgroundResource(ResID);
	}

	public boolean isPrepared() {
		return player != null && !TextUtils.isEmpty(player.myAdrress);
	}

	public int getPlayState() {
		return player.GetPlayerState();
	}

	public synchronized void Play() {
		player.Play(currentChannel, imgVideo);
		isRun = true;
	}

	public synchronized void Play(int channel) {
		currentChannel = channel;
		player.Play(currentChannel, imgVideo);
		isRun = true;
	}

	/**
	 * Ends recording, audio and talk before stopping the player, using the player's record flag
	 * and the isAudio and isPPT flags. Clearing isRun also ends the monitorThread loop after its
	 * current pass.
	 */
	public synchronized void Stop() {
		if(player.GetIsSnapVideo())
		{
			StopRecord();
		}
		if (isAudio) // 关闭音频
		{
			CloseAudio();
		}
		if (isPPT) // 关闭对讲
		{
			StopPPT();
		}
		isRun=false;
		player.Stop();
	}

	public void Pause() {
		player.Pause();
	}

	public void Resume() {
		player.Resume();
	}

	public void OpenAudio() {
		isAudio=true;
		
		player.OpenAudio();
	}
	
	public void CloseAudio() {
		isAudio=false;
		
		player.CloseAudio();
	}
	
	public boolean GetIsAudio() {
		
		return isAudio;
	}
	
	public void OpenPPT() {
		player.StartPPTAudio();
		isPPT=true;
	}
	
	public void StopPPT() {
		player.StopPPTAudio();
		isPPT=false;
	}
	
	/**
	 * The command is dropped silently unless isPlayed is true.
	 */
	public void SetPtz(int command, int length) {
		if (isPlayed()) {
			player.SetPtzEx(command, length);
			Log.e("SetPTZ", "发送云台指令  " + command);
		}

	}

	public void SetPlayMode(int mode) {
		player.SetPlayModel(mode);
	}

	public void SetMediaStreamType(int type) {
		player.MediaStreamType = type;
	}

	public RelativeLayout getView() {
		return rlBackground;
	}

	public OnStateChangeListener getmStateChange() {
		return mStateChange;
	}

	public void setmStateChange(OnStateChangeListener change) {
		this.mStateChange = change;
	}

	/**
	 * Builds a padded background layout holding a FIT_XY video image and a red "●REC" label pinned
	 * to the top right, hidden until Record starts. The default listener posts SHOW on connect and
	 * DISMISS on playing, stop or connect failure.
	 */
	@SuppressWarnings("deprecation")
	public VideoCanvas(int width, int height, Context context) {
		this.context = context;
		rlBackground = new RelativeLayout(context);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				width, height);
		rlBackground.setLayoutParams(mParams);
		rlBackground.setBackgroundResource(R.drawable.fourview_0);
		rlBackground.setPadding(1, 1, 1, 1);

		imgVideo = new ImageView(context);
		imgVideo.setScaleType(ScaleType.FIT_XY);
		imgVideo.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		tvisRecordingStatus = new TextView(context);
		tvisRecordingStatus.setTextColor(ColorStateList
				.valueOf(0xffFF0000));
		RelativeLayout.LayoutParams pRecording = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pRecording.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pRecording.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvisRecordingStatus.setPadding(0, 0, 4, 4);
		tvisRecordingStatus
				.setText("●" + "REC");
		tvisRecordingStatus.setTextSize(14);
		tvisRecordingStatus.setLayoutParams(pRecording);

		tvisRecordingStatus.setVisibility(View.GONE);

		rlBackground.addView(imgVideo);
		rlBackground.addView(tvisRecordingStatus);
		player = new PlayerCore(context, 0);
		mStateChange = new OnStateChangeListener() {

			@Override
			public void ToStop() {
				han.sendEmptyMessage(DISMISS);
			}

			@Override
			public void ToPlaying() {
				han.sendEmptyMessage(DISMISS);
			}

			@Override
			public void ToConnectFail() {
				han.sendEmptyMessage(DISMISS);
			}

			@Override
			public void ToConnect() {
				han.sendEmptyMessage(SHOW);
			}
		};
	}

	/**
	 * This field is set up with the other field initializers before the constructor body runs, so
	 * the listener created there can post to it. The callback only switches on the code and
	 * returns false for every message.
	 */
	private Handler han = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				break;
			case DISMISS:
				break;
			case UPDATEMSG:
				break;
			case HIDESTATE:
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Polls the player every 200 ms while isRun is true. Each pass posts SHOW for state 4 and
	 * DISMISS for any other state. It then posts UPDATEMSG with the state in arg1, or HIDESTATE
	 * when the state is 1.
	 */
	class monitorThread extends Thread {

		@Override
		public void run() {
			while (isRun) {
				int state = player.GetPlayerState();

				if (state == 4) {
					han.sendEmptyMessage(SHOW);
				} else {
					han.sendEmptyMessage(DISMISS);
				}
				if (state != 1) {
					Message msg = new Message();
					msg.what = UPDATEMSG;
					msg.arg1 = state;
					han.sendMessage(msg);

				} else {
					han.sendEmptyMessage(HIDESTATE);
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * With an SD card present, this only sets the player's snap flag and shows the saved-photo
	 * toast at once. With no card, it shows the unavailable toast instead.
	 */
	public void Snap() {
		if (!Utility.isSDCardAvaible()) {
			Toast.makeText(context, R.string.sdcard_unavaible,Toast.LENGTH_SHORT).show();
		} else {
			player.SetSnapPicture(true);
			Toast.makeText(context, R.string.savedphotos, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Toggles recording, but only in player state 1. Starting needs an SD card and shows the REC
	 * label. Stopping hides the label and shows the save folder.
	 */
	public void Record() {
		if(player.GetPlayerState()==1){
			if (!player.GetIsSnapVideo()) {
				if (!Utility.isSDCardAvaible()) {
					Toast.makeText(context, R.string.sdcard_unavaible,Toast.LENGTH_SHORT).show();
				} else {
					
					player.SetSnapVideo(true);
					isRecording=true;
					tvisRecordingStatus.setVisibility(View.VISIBLE);
				}

			} else {
				player.SetSnapVideo(false);
				tvisRecordingStatus.setVisibility(View.GONE);
				Toast.makeText(context, context.getString(R.string.video_save_in) + videoDir,Toast.LENGTH_SHORT).show();
				isRecording=false;
			}
		}
	}
	/**
	 * Uses the same stop branch as Record, taken only when the state is 1 and recording is on, so
	 * calling it while idle does nothing.
	 */
	public void StopRecord() {
		if(player.GetPlayerState()==1){
			if (player.GetIsSnapVideo()) {
				player.SetSnapVideo(false);
				tvisRecordingStatus.setVisibility(View.GONE);
				Toast.makeText(context, context.getString(R.string.video_save_in) + videoDir,Toast.LENGTH_SHORT).show();

				isRecording=false;
			}
		}
	}

	/**
	 * true keeps the aspect ratio with FIT_CENTER. false stretches the image to fill with FIT_XY,
	 * the constructor's default.
	 */
	public void SetScaleType(boolean iscrop) {
		if (iscrop) {
			imgVideo.setScaleType(ScaleType.FIT_CENTER);
		} else {
			imgVideo.setScaleType(ScaleType.FIT_XY);
		}
	}

}
