/*
 * Shows the app's main menu, a list whose rows open the video list, image list, options, about and
 * search screens. onCreate stores itself in the static instance, fixes portrait orientation and,
 * when IMEILicense is set, compares the phone's device id with a fixed list to set the static
 * IsHavPay flag. Settings writes a fixed channel-0 configuration to the recorder through
 * DvrSettingCore using the connection values in StreamData, then reads back and prints every
 * channel's settings. initMyRecList fills the StreamData history and playback lists from their XML
 * files.
 */
package com.Ralviza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Ralviza.Device.ReadRecord;
import com.Player.Core.DvrSettingCore;
import com.Player.Source.TDvrInfoSetting;

public class AcMain extends Activity
{

	/**
	 * Static handle to the last created main screen, set in onCreate.
	 */
	public static Context instance;
	private int LIVEPREVIEW = 1;
	private static final int MEDIALIST = 2;
	private int DEVICEMANAGE;
	private ListView lv;
	
	private Button btnBack;
	private MainCategoryAdapter adapter;

	public DvrSettingCore mSettingCore = null;
	public boolean IMEILicense = true;
	public static boolean IsHavPay = false;
	private static String[] SupportPhoneImei = { "351822057719207",
			"57814043427858", "460004034282771" };
	public TextView maintitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ac_main);
        instance = this;
        
        maintitle = (TextView)findViewById(R.id.maintitle);
        // IsHavPay becomes true only on an exact match with a listed id; a null device id never
        // matches, so it ends false.
        if (IMEILicense) {
			TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String imei = mTelephonyMgr.getDeviceId();
			boolean Bfound = false;
			for (int i = 0; i < SupportPhoneImei.length; i++) {
				if (imei != null && imei.equals(SupportPhoneImei[i])) {
					IsHavPay = true;
					Log.e("11111111111111111", "已经付款用户");
					Bfound = true;
					break;
				}
			}
			if (!Bfound) {
				IsHavPay = false;
			}
		}
		maintitle.setText(getResources().getString(R.string.app_name));
        initViews();
        btnBack = (Button)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
				
			}
        });
    }
    
	private void initViews() {
		adapter = new MainCategoryAdapter(this);
		lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClick());
	}
	   
	/**
	 * Opens the given activity class for a result with the stored request code.
	 */
	class MainClickListener implements View.OnClickListener {

		Class<?> cls;
		int requestCode;

		MainClickListener(Class<?> cls, int requestCode) {
			this.cls = cls;
			this.requestCode = requestCode;
		}

		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(AcMain.this, cls);
			AcMain.this.startActivityForResult(i, requestCode);
		}

	}
	
	class OnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Row positions map to screens: 0 video list at channel 0, 1 image list, 2 options, 3
			// about, 4 search; any other position does nothing.
			switch(position){
			case 0:
				Intent intent = new Intent(AcMain.this, AcMediaList.class);
				intent.putExtra("isImage", false);
				intent.putExtra("getChannel", 0);
				startActivityForResult(intent,MEDIALIST);
				break;
			case 1:
				intent = new Intent(AcMain.this, AcMediaList.class);
				intent.putExtra("isImage", true);
				startActivityForResult(intent,MEDIALIST);
				break;
			case 2:
				intent = new Intent(AcMain.this, AcOption.class);
				startActivityForResult(intent, 0);
				break;
			case 3:
				intent = new Intent(AcMain.this, About.class);
				startActivityForResult(intent, 0);
				break;
			case 4:
				intent = new Intent(AcMain.this, VideoSearch.class);
				startActivityForResult(intent, 0);
				break;
			}
		}
		
	}
	Handler handler;
	public void Settings(){
		
		try{
		// parseInt throws if PORT is not a number; that and any other exception in this block is
		// caught and printed, leaving the recorder unchanged.
		mSettingCore = new DvrSettingCore(this,StreamData.StreamParserType);
		mSettingCore.InitParam(StreamData.ADDRESS,
				Integer.parseInt(StreamData.PORT),StreamData.USERID,
				StreamData.PASSWORD, 0);
		TDvrInfoSetting myTDvrInfoSetting = new TDvrInfoSetting();
		int i = 0;
		// Sets the first six alarm switches to 1.
		for(i = 0; i < 6; i++)
		{
			myTDvrInfoSetting.AlarmONorOFF[i] = 1;
		}
		myTDvrInfoSetting.ChanelId = 0;// 通道号
		myTDvrInfoSetting.ChannelName = "CH01(修改)";// 通道名称
		myTDvrInfoSetting.RVideoQuality = 6;
		myTDvrInfoSetting.RVideoSize = 1;
		myTDvrInfoSetting.RVideoFrameRate = 1;
		myTDvrInfoSetting.LVideoQuality = 6;
		myTDvrInfoSetting.LVideoSize = 1;
		myTDvrInfoSetting.LVideoFrameRate = 1;
		mSettingCore.SetDvrSetting(myTDvrInfoSetting); 
		
		// Reads back the settings after the write; the loop stops at the first null entry, so the
		// array may be only partly filled.
		TDvrInfoSetting[] myDvrInfoSettingVector = mSettingCore.GetDvrSetting();
		if (myDvrInfoSettingVector != null)
		{
			for (i = 0; i < myDvrInfoSettingVector.length; i++)	
			{
				if(myDvrInfoSettingVector[i] == null)
					break;
				TDvrInfoSetting info = myDvrInfoSettingVector[i];
				System.out.println("----------通道号:"+info.ChanelId+"("+info.ChannelName+")--------");
				System.out.print("直播质量:"+info.LVideoQuality+"  ");
				System.out.print("直播大小:"+info.LVideoSize+"  ");
				System.out.print("直播帧率:"+info.LVideoFrameRate+"  ");
				System.out.print("录制质量:"+info.RVideoQuality+"  ");
				System.out.print("录制大小:"+info.RVideoSize+"  ");
				System.out.print("录制帧率:"+info.RVideoFrameRate+"  \n");
				System.out.print("开关数组:");
				for(int k=0;k<info.AlarmONorOFF.length;k++){
					System.out.print(info.AlarmONorOFF[k]+" ");
					
				}
				System.out.println("");
			}
		}
			// Reached only on success; after an exception mSettingCore keeps its object.
			mSettingCore = null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initMyRecList(){
		// Replaces both shared lists, reading history and playback records from their two XML
		// names.
		StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		StreamData.myPlaybacksRecList = ReadRecord.readHistoryRecord(StreamData.PlaybacksXmlname);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
	}
}
