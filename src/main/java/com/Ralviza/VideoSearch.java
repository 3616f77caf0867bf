/*
 * Asks the device held in StreamData for recordings on one channel and one day. Each result is
 * shown as a name line and a time-and-size line. A new PlayerCore is built on every search and
 * given the stored address, port, user, password and stream type, so it uses whichever device was
 * last chosen. The channel picker's range comes from StreamData.MaxChannel, read once when the
 * screen opens.
 */
package com.Ralviza;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerCore;
import com.RalroVio.FileInfoSearchRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the recordings of the device last opened in live view, on one channel and one day.
 */
public class VideoSearch extends Activity {
	private NumberPicker npChannel;
	private DatePicker dpDay;
	private ListView lvResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_search);
		((TextView) findViewById(R.id.tvDevice)).setText(StreamData.SHOWNAME);
		npChannel = (NumberPicker) findViewById(R.id.npChannel);
		npChannel.setMinValue(1);
		// MaxChannel must parse as a number; "4" allows channels 1 to 4.
		npChannel.setMaxValue(Integer.parseInt(StreamData.MaxChannel));
		dpDay = (DatePicker) findViewById(R.id.dpDay);
		lvResult = (ListView) findViewById(R.id.lvResult);
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Search();
			}
		});
	}

	void Search() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// With no device chosen there is only a toast, and the empty rows set below clear any
		// earlier results.
		if (TextUtils.isEmpty(StreamData.ADDRESS)) {
			Toast.makeText(this, R.string.no_device, Toast.LENGTH_SHORT).show();
		} else {
			PlayerCore core = new PlayerCore(this, StreamData.StreamParserType);
			core.InitParam(StreamData.ADDRESS, Integer.parseInt(StreamData.PORT), StreamData.USERID,
					StreamData.PASSWORD, StreamData.MediaStreamType);
			// DatePicker months are zero-based, so March is reported as 2 and sent as 3.
			FileInfoSearchRet[] results = core.SearchRecFile(npChannel.getValue(), dpDay.getYear(),
					dpDay.getMonth() + 1, dpDay.getDayOfMonth());
			for (FileInfoSearchRet ret : results) {
				Map<String, String> row = new HashMap<String, String>();
				// The name comes padded with zero bytes, which trim drops.
				row.put("name", ret.getFileNameStr().trim());
				row.put("info", ret.getTime() + "  " + ret.getFileMSize());
				rows.add(row);
			}
			if (rows.isEmpty()) {
				Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
			}
		}
		lvResult.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
