/*
 * Shows device records in an ExpandableListView, with each Record as a group row and its channels
 * as child rows. Children are the record's saved channel names when it has any, otherwise numbered
 * labels up to MaxChannel. getChildrenCount and getChild apply the same rule, so the count and the
 * labels agree. The delete button calls back into the hosting AcDeviceList with the row's
 * position.
 */
package com.Ralviza.Device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.Ralviza.AcDeviceList;
import com.Ralviza.R;

import java.util.List;

/**
 * The device list: a group row per device (name and address, with a delete button when
 * showDelete), its channels as children.
 */
public class ListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<Record> records;
	private boolean showDelete;

	public ListAdapter(Context context, List<Record> records, boolean showDelete) {
		this.context = context;
		this.records = records;
		this.showDelete = showDelete;
	}

	public int getGroupCount() {
		return records.size();
	}

	/**
	 * The channels saved with the device, else channels 1 to MaxChannel.
	 */
	public int getChildrenCount(int groupPosition) {
		Record record = records.get(groupPosition);
		if (record.getChannels() != null && record.getChannels().size() > 0) {
			return record.getChannels().size();
		}
		// With no saved channel names, MaxChannel must be a number; "8" gives eight children.
		return Integer.parseInt(record.getMC());
	}

	public Object getGroup(int groupPosition) {
		return records.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		Record record = records.get(groupPosition);
		if (record.getChannels() != null && record.getChannels().size() > 0) {
			return record.getChannels().get(childPosition);
		}
		// Generated labels are 1-based: child 0 is formatted with channel_n and 1.
		return context.getString(R.string.channel_n, childPosition + 1);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.device_group_item, parent, false);
		Record record = records.get(groupPosition);
		((TextView) view.findViewById(R.id.tvName)).setText(record.getSn());
		((TextView) view.findViewById(R.id.tvAddress)).setText(record.getAd());
		Button btnDelete = (Button) view.findViewById(R.id.btnDelete);
		btnDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
		// The context must be the AcDeviceList activity, or the cast in the click handler fails
		// when the button is pressed. groupPosition is the row's position at the time the view was
		// built.
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((AcDeviceList) context).deleteGroupEvent(groupPosition);
			}
		});
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(getChild(groupPosition, childPosition).toString());
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
