/*
 * Shows the saved device records as an expandable list and, on a tap, copies the chosen record's
 * address, credentials, port and channel into the static fields of StreamData. onCreate reads the
 * record file into StreamData.myHistoryRecList, and initeChildData filters it into the static
 * chilNamesList that the ListAdapter displays. In normal use a tap starts AcLive; when started
 * with the "addInfo" extra set, a child tap instead returns RESULT_OK to the caller. Deletions go
 * through UpdataHandler, which removes the record, saves through ChildAddDialog.saveDevices and
 * rebuilds the list, so that handler must exist (it is created in onResume) before a delete is
 * confirmed.
 */
package com.Ralviza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Ralviza.Device.ListAdapter;
import com.Ralviza.Device.ReadRecord;
import com.Ralviza.Device.Record;

import java.util.ArrayList;
import java.util.List;

public class AcDeviceList extends Activity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener{
	private final int AddUpdata = 1;
	private final int editGroup = 2;
	private final int GroupDelete = 3;
	private ExpandableListView expandableListView;
	/**
	 * Static, and refilled in place by initeChildData rather than replaced, so the list object
	 * handed to ListAdapter is the one that changes; notifyDataSetChanged must follow each refill.
	 */
	public static List<Record> chilNamesList = new ArrayList<Record>();
	ListAdapter listAdapter;
	public static int firstGroupName = 0;
	public static int addGroupPosition = -1;   //添加某一个分组的位置
	private static final Handler sHandle = new Handler();
	private TextView tv_hinttxt;	
	private PopupWindow popupWindow;// 自定义弹出界面
	private PopupWindow changeNamePop;// 自定义弹出界面
	private Button btnAddFile;
	private Button btnback;
	private Button btneditor;
	private LayoutInflater inflater; 
	private UpdataHandler updataHandler;
	public int ItemHeight = 0;
	public int subItemHeight = 0;
	public Context context;
	private boolean addInfo;//true 添加设备 返回结果到调用界面，false 正常使用
	private boolean isFirstStart = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_device_list);
		context = this;
		inflater = LayoutInflater.from(this);
		// Read before InitView, which hides or shows the add and back buttons according to this
		// flag.
		addInfo = getIntent().getBooleanExtra("addInfo", false);
		readInfoToList();
		InitView();
		InitAddExpand();	
		// The hint text shows only when no non-demo record ended up in the list.
		if (chilNamesList == null || chilNamesList.size() == 0) {
			tv_hinttxt.setVisibility(View.VISIBLE);	
		} else {
			tv_hinttxt.setVisibility(View.GONE);
		}	
	}
	private void InitAddExpand() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandGrouplist);
		// Pixel sizes come from dimension resources, with any fraction dropped by the int cast.
		ItemHeight = (int) (context.getResources().getDimension(R.dimen.item_height));
		subItemHeight = (int) (context.getResources().getDimension(R.dimen.item_item_height));
		listAdapter = new ListAdapter(context, chilNamesList,true);
		// Registering this activity as both listeners routes taps to onChildClick and onGroupClick
		// below.
		expandableListView.setAdapter(listAdapter);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
	}
	private boolean isEditGroup = false;
	private void showGroupPop(int groupPosition) {
		if (changeNamePop == null) {
			View layout = getLayoutInflater().inflate(R.layout.addfile_dialog, null);
			final EditText inputName = (EditText) layout.findViewById(R.id.inputName);
			inputName.setHint(getString(R.string.inputgroupname));
			TextView dialog_tilte = (TextView) layout.findViewById(R.id.dialog_tilte);
			dialog_tilte.setText(getString(R.string.editgroupname));
			Button button = (Button) layout.findViewById(R.id.btnadd_save);
			Button btnadd_cancel = (Button) layout.findViewById(R.id.btnadd_cancel);
			btnadd_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					changeNamePop.dismiss();
					changeNamePop = null;
				}
			});
			changeNamePop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			changeNamePop.showAtLocation(btnAddFile, Gravity.CENTER, 0, 0);
		}
	}
	private void InitView() {
		tv_hinttxt = (TextView) findViewById(R.id.hinttext);
		 btnAddFile = (Button)findViewById(R.id.btnAddFile);
		 btnAddFile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intent = new Intent(AcDeviceList.this,ChildAddDialog.class); 
				// Request code 12; onActivityResult ignores the code and refreshes on any
				// RESULT_OK.
				startActivityForResult(intent, 12);	
			}
		});		 
		 btnback = (Button)findViewById(R.id.btnback);
		 btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// finish() returns to the caller without the exit dialog that the hardware back
				// key shows.
				finish();
			} 
		});		
		 btneditor = (Button)findViewById(R.id.btneditor);
		 btneditor.setVisibility(View.GONE);
		 if (addInfo) {// 添加设备 直接回退
			btnAddFile.setVisibility(View.GONE);
			btneditor.setVisibility(View.GONE);
			btnback.setVisibility(View.VISIBLE);
		} else {// 正常使用
			btnAddFile.setVisibility(View.VISIBLE);
			btnback.setVisibility(View.GONE);
		}	
	}
	int sign = -1,groupsign = -1;
	private class OnGroupClick implements ExpandableListView.OnGroupClickListener {
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			if (isEditGroup) {
				showGroupPop(groupPosition);
			} else {
				firstGroupName = groupPosition;
				if (groupsign == -1) {
					expandableListView.expandGroup(groupPosition);
					groupsign = groupPosition;
				} else {
					if (groupsign == groupPosition) {
						expandableListView.collapseGroup(groupsign);
						groupsign = -1;
					} else {
						expandableListView.collapseGroup(groupsign);
						expandableListView.expandGroup(groupPosition);
						groupsign = groupPosition;
					}
				}
			}
			return true;
		}
	}
	/**
	 * Asks for confirmation, and on OK posts GroupDelete with the list position in arg1 to
	 * updataHandler instead of deleting inline.
	 */
	public void deleteGroupEvent(final int position) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.message)
		.setMessage(R.string.Messagecontext)
		.setPositiveButton(R.string.sure,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						Message msg = updataHandler.obtainMessage();
						msg.what = GroupDelete;
						msg.arg1 = position;
						updataHandler.sendMessage(msg);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
	private void showAddDialog() {
		if (popupWindow == null) {
			View layout = getLayoutInflater().inflate(R.layout.addfile_dialog, null);
			final EditText inputName = (EditText) layout.findViewById(R.id.inputName);
			final TextView dialog_tilte = (TextView) layout.findViewById(R.id.dialog_tilte);
			dialog_tilte.setText(getString(R.string.newgroup));
			Button button = (Button) layout.findViewById(R.id.btnadd_save);
			Button btnadd_cancel = (Button) layout.findViewById(R.id.btnadd_cancel);
			btnadd_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.showAtLocation(btnAddFile, Gravity.CENTER, 0, 0);
		} else {
			popupWindow.showAtLocation(btnAddFile, Gravity.CENTER, 0, 0);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
    	// A fresh handler replaces the old one on every resume; it is null until the first
    	// onResume, so deleteGroupEvent relies on the activity having been resumed.
    	updataHandler = new UpdataHandler();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// Rebuilds from the in-memory StreamData.myHistoryRecList without rereading the file.
			initeChildData();
			listAdapter.notifyDataSetChanged();
		}	
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void readInfoToList() {
		// Any failure while reading or filtering is swallowed, leaving chilNamesList with whatever
		// it held before, since the static list outlives each activity instance.
		try {
			// The file path is built under the app's private data directory from the package name.
			StreamData.RecordXmlname = "//data//data//"+getPackageName()+"//"+StreamData.RecordXmlname_1;
			StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);//读取所有设置过的设备列表
			initeChildData();
		} catch (Exception e) {  }
	}
	void initeChildData(){
		chilNamesList.clear(); 
		List<Record>rdtList = new ArrayList<Record>();
		// Demo records are collected and removed after the loop, because removing them from
		// myHistoryRecList while indexing through it would shift later elements and skip some.
		// Example: [A(demo), B] gives chilNamesList [B] and leaves the shared list as [B].
		for (int j = 0; j < StreamData.myHistoryRecList.size(); j++) {
			Record record = StreamData.myHistoryRecList.get(j);
			if (!record.isDemo())
				chilNamesList.add(record);
			else{
				rdtList.add(record);
			}
		}
		StreamData.myHistoryRecList.removeAll(rdtList);
		if (chilNamesList == null || chilNamesList.size() == 0) {
			tv_hinttxt.setVisibility(View.VISIBLE);	
		} else {
			tv_hinttxt.setVisibility(View.GONE);
		}
	}
	class UpdataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GroupDelete:
				// Removes by object, not by index, because msg.arg1 indexes chilNamesList, which
				// omits demo records and need not line up with positions in myHistoryRecList.
				StreamData.myHistoryRecList.remove(chilNamesList.get(msg.arg1));
				try {
					// A save failure is only logged; the in-memory removal and the list refresh
					// still happen.
					ChildAddDialog.saveDevices();
				} catch (Exception e) {
					e.printStackTrace();
				}
				initeChildData();
				listAdapter.notifyDataSetChanged();
				break;
			}
		}
	}	
	// 返回键对话框
	protected void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.message));
		builder.setPositiveButton(getResources().getString(R.string.Okao),new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// Ends the whole process rather than finishing only this activity.
				android.os.Process.killProcess(android.os.Process.myPid());	
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.Cancel),null);
		builder.create().show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			ExitDialog();
			// Returning true consumes the key, so the default back handling does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Record rec = null;
		if (parent.getId() == R.id.expandGrouplist) {
			// The record is picked by groupPosition, and childPosition later becomes the channel.
			rec = chilNamesList.get(groupPosition);
		} 
		// In picker mode the port is copied unchanged along with the channel, then RESULT_OK is
		// returned; StreamParserType and playrecord are left as they were.
		if (addInfo) {
			StreamData.ADDRESS = rec.getAd();
			StreamData.USERID = rec.getUn();
			StreamData.PASSWORD = rec.getPw();
			StreamData.SHOWNAME = rec.getSn();
			StreamData.PORT = rec.getPt();
			StreamData.MaxChannel = rec.getMC();
			StreamData.CurrentChannel = childPosition;
			AcDeviceList.this.setResult(RESULT_OK);
			AcDeviceList.this.finish();
		}else{
			Intent intent = new Intent(this, AcLive.class); 
			StreamData.ADDRESS = rec.getAd();
			StreamData.USERID = rec.getUn();
			StreamData.PASSWORD = rec.getPw();
			StreamData.SHOWNAME = rec.getSn();
			// Port values "0#", "-1" and "0" are all normalized to "0" and select parser type 24
			// without updating StreamData.PORT; any other port is copied and selects 27. Example:
			// Port "8000" sets PORT from getPt() and type 27.
			if (rec.Port.equals("0#")||rec.Port.equals("-1")||rec.Port.equals("0")) {
				rec.Port = "0";
				StreamData.StreamParserType = 24;
			} else {
				StreamData.PORT = rec.getPt();
				StreamData.StreamParserType = 27;
			}
			StreamData.MaxChannel = rec.getMC();
			StreamData.CurrentChannel = childPosition;
			StreamData.playrecord = rec;
			startActivity(intent);
		}
		// Returning false leaves the click unconsumed.
		return false;
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		Record rec = null;
		if (parent.getId() == R.id.expandGrouplist) {
			rec = chilNamesList.get(groupPosition);
		} 
		Intent intent = new Intent(this, AcLive.class); 
		StreamData.ADDRESS = rec.getAd();
		StreamData.USERID = rec.getUn();
		StreamData.PASSWORD = rec.getPw();
		StreamData.SHOWNAME = rec.getSn();
		// Same port rule as in onChildClick.
		if (rec.Port.equals("0#")||rec.Port.equals("-1")||rec.Port.equals("0")) {
			rec.Port = "0";
			StreamData.StreamParserType = 24;
		} else {
			StreamData.PORT = rec.getPt();
			StreamData.StreamParserType = 27;
		}
		StreamData.MaxChannel = rec.getMC();
		// A group tap always starts at channel 0.
		StreamData.CurrentChannel = 0;
		StreamData.playrecord = rec;
		startActivity(intent);
		// Returning true consumes the tap, so the list does not expand or collapse the group
		// itself.
		return true;
	}
}
