/*
 * Lists either the snapshots or the recordings on the card, chosen once in onCreate from the
 * isImage extra and kept in a field that the row views and the click handler both read. The files
 * come from LocalFile.GetMatchExtFiles, so rows follow its name order. A missing or empty folder
 * gives only a toast and leaves the list without an adapter. Each row shows the bare file name,
 * plus a thumbnail for snapshots.
 */
package com.Ralviza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.RalroVio.LocalFile;

import java.io.File;
import java.util.List;

/**
 * The recorded videos (extra isImage false) or the snapshots (isImage true) on the card. A tap on
 * a video opens it in AcVideoDetail, which lists the same files in the same order.
 */
public class AcMediaList extends Activity implements AdapterView.OnItemClickListener {
	private boolean isImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_media_list);
		isImage = getIntent().getBooleanExtra("isImage", false);
		((TextView) findViewById(R.id.tvTitle)).setText(isImage ? R.string.snapshots : R.string.videos);
		// The extension match is case-sensitive, so a file named a.JPG is not listed.
		List<String> files = isImage ? LocalFile.GetMatchExtFiles(Config.UserImageDir, "jpg")
				: LocalFile.GetMatchExtFiles(Config.UserVideoDir, "mp4");
		if (files == null || files.size() == 0) {
			Toast.makeText(this, R.string.none_files, Toast.LENGTH_SHORT).show();
			return;
		}
		ListView lv = (ListView) findViewById(R.id.lvMedia);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.media_item, R.id.tvName, files) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter fills tvName with the full path from the item's toString, and
				// the lines below replace it with the name alone.
				View view = super.getView(position, convertView, parent);
				String path = getItem(position);
				((TextView) view.findViewById(R.id.tvName)).setText(new File(path).getName());
				ImageView ivThumb = (ImageView) view.findViewById(R.id.ivThumb);
				ivThumb.setVisibility(isImage ? View.VISIBLE : View.GONE);
				if (isImage) {
					ivThumb.setImageBitmap(BitmapFactory.decodeFile(path));
				}
				return view;
			}
		});
		lv.setOnItemClickListener(this);
	}

	/**
	 * A tap on a snapshot row does nothing. A video row passes its position as an index into the
	 * same sorted list, and this screen then closes.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isImage) {
			startActivity(new Intent(this, AcVideoDetail.class).putExtra("index", position));
			finish();
		}
	}
}
