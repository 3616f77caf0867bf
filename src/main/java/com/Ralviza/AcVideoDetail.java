/*
 * Plays one locally stored .mp4 recording and shows its name, modification time and folder. The
 * recording is chosen by the "index" intent extra. InitView lists the files and starts playback,
 * and SetInfo fills the detail text for the current position. Deleting goes through a confirmation
 * dialog, which removes the file from disk and from the list, then plays whatever now sits at the
 * same index. The files list and index are shared by all of these steps. Both the back key and the
 * back button reopen AcMediaList with isImage false and then finish this screen.
 */
package com.Ralviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.RalroVio.LocalFile;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AcVideoDetail extends Activity {

	/**
	 * Position in files of the recording on screen; it comes from the intent and is changed only
	 * by deletion.
	 */
	private int index;
	private VideoView vvRecord;
	private RelativeLayout rlInfo, rlRecord;
	private TextView tvInfo;
	private Button btnBack, btnDelete;

	private List<String> files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_detail);
		InitView();
		
		// When listing failed, InitView returned before binding any view, so the detail text is
		// skipped.
		if (files != null) {
			SetInfo(index);
		}
	}

	public void InitView() {
		// Defaults to 0 when the caller passes no index; it must be a valid position in files for
		// the get call below.
		index = getIntent().getIntExtra("index", 0);
		System.out.println("录像的路径"+Config.UserVideoDir);
		// Lists .mp4 files under the video folder; null signals that the listing failed.
		files = LocalFile.GetMatchExtFiles(Config.UserVideoDir, "mp4");
		if (files == null) {
			Toast.makeText(this, "读取SD卡内容失败", Toast.LENGTH_SHORT).show();
			return;
		}
        MediaController mc=new MediaController(this);  
		vvRecord = (VideoView) findViewById(R.id.vvRecord);
		vvRecord.setMediaController(mc);
		vvRecord.setVideoPath(files.get(index));
		vvRecord.requestFocus();
		vvRecord.start();
		// Passes a synthetic press at point 0,0 to the view's own touch handling, the same path a
		// finger tap takes.
		vvRecord.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

		tvInfo = (TextView) findViewById(R.id.tvInfo);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClick());

		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new OnClick());

		rlInfo = (RelativeLayout) findViewById(R.id.rlInfo);
		rlRecord = (RelativeLayout) findViewById(R.id.rlRecord);
	}

	public void SetInfo(int position) {
			File file = new File(files.get(position));
			Date date = new Date(file.lastModified());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			
			// Calendar.MONTH counts from 0, so 1 is added, and no field is zero-padded; a time of
			// 09:05:03 prints as 9:5:3.
			String time = cal.get(Calendar.YEAR) + "-"
					+ (cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DAY_OF_MONTH) + " "
					+ cal.get(Calendar.HOUR_OF_DAY) + ":"
					+ cal.get(Calendar.MINUTE) + ":"
					+ cal.get(Calendar.SECOND);

			String path=file.getPath();
			System.out.println("得到文件的路徑~~~~~"+file.getPath());
	
			String info = "";
			info += getResources().getString(R.string.file_name) + "  "
					+ file.getName() + "\n";
			info += getResources().getString(R.string.file_time) + "  " + time
					+ "\n";
			// The folder is the path up to its last slash, so "/a/b/c.mp4" shows "/a/b".
			info += getResources().getString(R.string.file_fold) + "  "
					+ path.substring(0, path.lastIndexOf("/"));

			tvInfo.setText(info);
	}

	/**
	 * Returns true and hides the delete button and both layouts when the list is empty; returns
	 * false otherwise.
	 */
	public boolean CheckEmpty() {
		if (files.size() == 0) {
			Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT)
					.show();
			btnDelete.setVisibility(View.INVISIBLE);
			rlRecord.setVisibility(View.INVISIBLE);
			rlInfo.setVisibility(View.INVISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Back is consumed here rather than passed on, so closing this screen always reopens the video
	 * list.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, AcMediaList.class);
			intent.putExtra("isImage", false);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void deleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.delete_device));
		builder.setTitle(getResources().getString(R.string.Dia_title));
		builder.setPositiveButton(
				getResources().getString(R.string.Okao),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The file is deleted on disk before its list entry is removed, so index
						// then points at the following recording.
						new File(files.get(index)).delete();
						files.remove(index);
						if (!CheckEmpty()) {
							// The next file now stands at index; past the last one, wraps to the
							// first file.
							if (index >= files.size())
								index = 0;
							// With three files and index 2 deleted, the size drops to 2, index
							// wraps to 0, and the first recording plays.
							vvRecord.setVideoPath(files.get(index));
							vvRecord.start();
							vvRecord.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
							SetInfo(index);
						}
					}
				});
		// Cancel only dismisses the dialog; the file and the list are left unchanged.
		builder.setNegativeButton(
				getResources().getString(R.string.Cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * A single listener class serves both buttons, branching on the view id.
	 */
	public class OnClick implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				startActivity(new Intent(AcVideoDetail.this, AcMediaList.class)
						.putExtra("isImage", false));
				finish();
				break;
			case R.id.btnDelete:
				deleteDialog();
				break;

			}

		}

	}
}
