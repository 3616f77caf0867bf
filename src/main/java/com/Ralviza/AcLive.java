/*
 * Runs the live-view screen: a PlayLayout grid of up to 16 canvases, a two-page control pager
 * (channel buttons on page one, camera-motion buttons on page two) and a status bar. onCreate
 * reads options and channel count, builds views, pager and player in that order, wires listeners,
 * then starts StateThread, which polls the play state every 500 ms and posts it to the main-thread
 * handler. Channel selection keeps currentGroup, the eight channel buttons and the title in step
 * through onChange and ChangeChannelBtnText. Closing clears isrun, stops recording and playback on
 * every canvas, and finishes through the handler.
 */
package com.Ralviza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Ralviza.Device.Record;
import com.Ralviza.Device.mAdapter;
import com.Ralviza.Entity.DescriptionUtils;
import com.Ralviza.Entity.PlayLayout;
import com.Ralviza.Entity.ShowProgress;

import java.util.ArrayList;
import java.util.List;


public class AcLive extends Activity  implements View.OnClickListener, View.OnTouchListener, PlayLayout.OnSelectChangeListener
{
	
	/**
	 * Cleared by close() and onDestroy(). StateThread keeps posting state messages while it is true.
	 */
	public volatile boolean isrun = true;
	private PlayLayout player;
	
	private Button btn_back,btn_setting;
	private ImageButton btn_main,btn_play,btn_snap,btn_record;
	private TextView tv_state,tv_title;
	private Record record;

	private ShowProgress progress;
	private RelativeLayout rl_title,rl_bottom,rl_panel,rl_state;

    private ImageButton ibtn_up,ibtn_down,ibtn_left,ibtn_right;
	private Button btn_changeChannel;

	/**
	 * Eight button slots reused for every group of eight channels; slot i shows channel
	 * currentGroup*8+i+1.
	 */
	private Button[] btn_channels = new Button[8];

	/**
	 * Layout ids for the eight slots, indexed the same way as btn_channels.
	 */
	private int[] channelId = {R.id.ch1,R.id.ch2,R.id.ch3,R.id.ch4,R.id.ch5,R.id.ch6,R.id.ch7,R.id.ch8};
	private int currentGroup =0; //通道组
	private int TotalGroup;  //总通道组数

	private ImageButton ibtn_zoom_in;
	private ImageButton ibtn_zoom_out;
	private ImageButton ibtn_pull_in;
	private ImageButton ibtn_pull_out;
	private ImageButton ibtn_focus_in;
	private ImageButton ibtn_focus_out;
	
	/**
	 * Message codes handled by handler: DISSMISSPROGRESS closes the dialog and finishes, SHOWSTATE
	 * puts msg.obj in the status bar.
	 */
	public static final int DISSMISSPROGRESS = 0;
	public static final int SHOWPROGRESS =1;
	public static final int SHOWSTATE =2;
	
	private OptionInfo info;
	private ViewPager pager;

	/**
	 * Command codes passed as the first argument of SetPtz by onTouch and PtzControl; MD_STOP is
	 * sent when a button is released.
	 */
	public static final byte MD_STOP = 0;
	public static final byte MD_UP = 9;
	public static final byte MD_DOWN = 10;
	public static final byte MD_LEFT = 11;
	public static final byte MD_RIGHT = 12;
	public static final byte ACTION_ZOOMReduce = 5;
	public static final byte ACTION_ZOOMADD = 6;
    public static final byte ACTION_FOCUSADD = 7;
    public static final byte ACTION_FOCUSReduce = 8;
	public static final byte ACTION_Circle_Add = 13;
	public static final byte ACTION_Circle_Reduce=14;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_live);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Order matters: initPlayer ends in onChange, which needs the title and play button from
		// initView and the channel buttons from initPager, and initListener needs the buttons
		// found by both.
		initData();
		initView();
		initPager();
		initPlayer();
		initListener();
		new StateThread().start();
	}	
	
	void initData(){
		info = Option.Read(this);
		StreamData.MediaStreamType = info.StreamType;
		// Example: MaxChannel "16" gives 2 groups, "4" gives 0 and is raised to 1, and "12" gives
		// 1 and then 2, the second holding channels 9 to 12. parseInt throws if MaxChannel is not
		// a number.
		TotalGroup = Integer.parseInt(StreamData.MaxChannel)/8;

		if(TotalGroup < 1)
			TotalGroup = 1;
		// Only counts past 8 need the extra partial group; a count of 8 or less stays at one
		// group.
		if(Integer.parseInt(StreamData.MaxChannel) > 8 && Integer.parseInt(StreamData.MaxChannel) % 8 != 0){
			TotalGroup ++;
		}
		record = StreamData.playrecord;
	}
	
	void initView(){
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_main = (ImageButton)findViewById(R.id.btn_main);

		btn_play = (ImageButton)findViewById(R.id.play);
		btn_snap = (ImageButton)findViewById(R.id.snap);
		btn_record = (ImageButton)findViewById(R.id.record);

		tv_state = (TextView)findViewById(R.id.statusbar);
		tv_title = (TextView)findViewById(R.id.tvwAddressShow);
		
		progress = new ShowProgress(this);
		
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);

        rl_title = (RelativeLayout)findViewById(R.id.TitleLinear);
        rl_bottom = (RelativeLayout)findViewById(R.id.bottom);
        rl_panel = (RelativeLayout)findViewById(R.id.rlPanel);
        rl_state= (RelativeLayout)findViewById(R.id.Statulinear);
	}

	void initPager(){
		pager = (ViewPager)findViewById(R.id.pager);
		List<View> pageViews = new ArrayList<View>();
		pageViews.add(View.inflate(this, R.layout.page1, null));
		pageViews.add(View.inflate(this, R.layout.page2, null));


		mAdapter pagerAdapter = new mAdapter(pageViews);
		pager.setAdapter(pagerAdapter);

		View view1 = pageViews.get(0);
		OnChangeChannel onChangeChannel = new OnChangeChannel();
		for(int i = 0;i < btn_channels.length; i++){
			btn_channels[i] = (Button)view1.findViewById(channelId[i]);
			btn_channels[i].setText(i+1+"");
			btn_channels[i].setOnClickListener(onChangeChannel);
		}
		btn_setting = (Button)view1.findViewById(R.id.btn_setting);
		btn_changeChannel = (Button)view1.findViewById(R.id.changeChannelbtn);

		View view2 = pageViews.get(1);
        ibtn_up =(ImageButton)view2.findViewById(R.id.imgbtnUp);
        ibtn_down=(ImageButton)view2.findViewById(R.id.imgbtnDown);
        ibtn_left=(ImageButton)view2.findViewById(R.id.imgbtnLeft);
        ibtn_right=(ImageButton)view2.findViewById(R.id.imgbtnRight);
		ibtn_zoom_in =(ImageButton)view2.findViewById(R.id.imgbtnzoomIn);
		ibtn_zoom_out =(ImageButton)view2.findViewById(R.id.imgbtnzoomOut);
		ibtn_pull_in =(ImageButton)view2.findViewById(R.id.imgbtnPullIn);
		ibtn_pull_out =(ImageButton)view2.findViewById(R.id.imgbtnPullOut);
		ibtn_focus_in =(ImageButton)view2.findViewById(R.id.imgbtnfucosin);
		ibtn_focus_out =(ImageButton)view2.findViewById(R.id.imgbtnfucosout);
	}
	
	void initListener(){
		btn_back.setOnClickListener(this);
		btn_main.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		btn_snap.setOnClickListener(this);
		btn_record.setOnClickListener(this);
		btn_setting.setOnClickListener(this);
		btn_changeChannel.setOnClickListener(this);
		ibtn_up.setOnTouchListener(this);
		ibtn_down.setOnTouchListener(this);
		ibtn_left.setOnTouchListener(this);
		ibtn_right.setOnTouchListener(this);
		ibtn_zoom_in.setOnTouchListener(this);
		ibtn_zoom_out.setOnTouchListener(this);
		ibtn_focus_in.setOnTouchListener(this);
		ibtn_focus_out.setOnTouchListener(this);
		ibtn_pull_in.setOnTouchListener(this);
		ibtn_pull_out.setOnTouchListener(this);

	}
	
	void initPlayer(){
		player = (PlayLayout)findViewById(R.id.player);
		// Always sets up 16 canvases, whatever the device's channel count, so canvas indexes 0 to
		// 15 are valid.
		player.initView(this, 16);
		int maxChannel = Integer.parseInt(StreamData.MaxChannel);
		// Grid choice: 16 or more channels uses the 16 layout, exactly 8 uses the 9 layout, and
		// any other count passes the count itself as the layout.
		if(maxChannel >= 16){
			player.playCanvas(PlayLayout.ROW_TOTAL_16);
		}else if(maxChannel == 8){
			player.playCanvas(PlayLayout.ROW_TOTAL_9);
		}else{
			player.playCanvas(maxChannel);
		}
		player.SetScaleType(info.IsScaleFitCenter);
		player.setHighLight(0, 0);
		setData();
		// setData leaves player.index at 15, so it is reset to make canvas 0 the selected one
		// again.
		player.index=0;
		player.setOnSelectChangeListener(this);
		// Shows the device's name and canvas 0's channel on its button from the start.
		onChange(0, 0);
	}
	
	/**
	 * Loads one channel into each of the 16 canvases: for canvas i it points player.index at i,
	 * sets record.CurrentC to "i" and calls initData, so canvas 3 gets channel 3. With auto-play
	 * on, canvases below the channel count start playing; for example 4 channels starts canvases 0
	 * to 3. Otherwise only canvas 0 plays.
	 */
	void setData(){
		final int maxchannel = Integer.parseInt(StreamData.MaxChannel);
		for(int i=0;i<16;i++){
			player.index=i;
			record.CurrentC = i +"";
			player.initData(record);
			if(info.IsAuto){
				if(i<maxchannel){
					player.Play();
				}
			}else{
				if(i==0){
					player.Play();
				}
			}
			
		}
	}


	/**
	 * 切换通道后，更新按钮上的通道号和焦点色
	 */
	void ChangeChannelBtnText(){
		// Wraps back to the first group after the last one; with TotalGroup 2, a third press of
		// the change button takes currentGroup from 1 to 2 and then to 0.
		if(currentGroup > TotalGroup  -1){
			currentGroup = 0;
		}
		for(int i=0;i<btn_channels.length;i++){
			btn_channels[i].setText((currentGroup*8 + i+1)+"");
			btn_channels[i].setBackgroundResource(R.drawable.ch_new2);
			btn_channels[i].setTextColor(getResources().getColor(R.color.white));
		}
		// Only highlights when the selected canvas's channel falls in the shown group; channel 10
		// in group 1 lights slot 2, while in group 0 no slot is lit.
		int currentC = player.getCanvas().currentChannel;
		if(currentC>=currentGroup*8 && currentC<(currentGroup+1)*8){
		btn_channels[currentC%8].setBackgroundResource(R.drawable.ch_new1);
		btn_channels[currentC%8].setTextColor(getResources().getColor(R.color.green));
		}
		
	}
	
	/**
	 * Shows the progress dialog, stops StateThread, ends each canvas's recording here on the main
	 * thread (its toast needs a Looper), and stops every canvas on a background thread.
	 * The dismiss-and-finish message is queued at once and does not wait for the stop loop.
	 */
	void close(){
		progress.setMessage(R.string.stoping);
		progress.show();
		isrun = false;
		for (int i = 0; i < player.canvas.length; i++)
			player.canvas[i].StopRecord();
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < player.canvas.length; i++) {
					player.index = i;
					player.Stop();
				}
			}
		}).start();
		handler.sendEmptyMessage(DISSMISSPROGRESS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = true;
		// Back is routed through close() so playback stops before finishing, and returning true
		// keeps the default back handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case DISSMISSPROGRESS:
				progress.dismiss();
                AcLive.this.finish();
				break;
			case SHOWSTATE:
				tv_state.setText(msg.obj.toString());
				break;
			}
			// Returning false lets the Handler's own handleMessage run after the callback.
			return false;
		}
	});

	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_back:
			close();
			break;
			
		case R.id.btn_main:
			Intent it  = new Intent(this,AcMain.class);
			startActivity(it);
			break;
		case R.id.play:
			// State 1 is treated as playing: the button stops the selected canvas and shows the
			// play icon, otherwise it starts the canvas and shows the stop icon.
			if(player.GetPlayState() == 1){
				player.Stop();
				btn_play.setBackgroundResource(R.drawable.play_new);
			}else{
				player.Play();
				btn_play.setBackgroundResource(R.drawable.stop_new);
				
			}
			break;
		case R.id.snap:
			player.Snap();
			break;
		case R.id.record:
			player.Record();
			break;
		case R.id.changeChannelbtn:
			// Steps to the next group of eight; ChangeChannelBtnText wraps it to 0 past the last
			// group and relabels the slots.
			currentGroup++;
			ChangeChannelBtnText();
			break;
		case R.id.btn_setting:
			Intent intent = new Intent(this, AcOption.class);
			startActivityForResult(intent, 0);

			break;

		}
	}

	/**
	 * Shared between the main thread and the PtzControl thread: set on press, cleared on release,
	 * and it ends the repeat loop.
	 */
	private volatile boolean ptzRunning = false;
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// A press starts a repeating command only while the selected canvas is playing (state 1);
		// a release or cancel always clears the flag and sends MD_STOP, even if nothing was
		// started.
		if (action == MotionEvent.ACTION_DOWN)
		{
			if(player.getCanvas().getPlayState() == 1){

				ptzRunning = true;
					switch(v.getId()){
						case R.id.imgbtnUp:
							PtzControl(MD_UP);
							break;
						case R.id.imgbtnDown:
							PtzControl(MD_DOWN);
							break;
						case R.id.imgbtnLeft:
							PtzControl(MD_LEFT);
							break;
						case R.id.imgbtnRight:
							PtzControl(MD_RIGHT);
							break;
						case R.id.imgbtnzoomIn:
							PtzControl(ACTION_ZOOMADD);
									break;
						case R.id.imgbtnzoomOut:
							PtzControl(ACTION_ZOOMReduce);
									break;
						case R.id.imgbtnfucosin:
							PtzControl(ACTION_FOCUSADD);
							break;
						case R.id.imgbtnfucosout:
							PtzControl(ACTION_FOCUSReduce);
							break;
						case  R.id.imgbtnPullIn:
							PtzControl(ACTION_Circle_Add);
							break;
						case  R.id.imgbtnPullOut:
							PtzControl(ACTION_Circle_Reduce);
							break;
					}
			}
		} else if (action == MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL) {
			ptzRunning = false;
			// MD_STOP with the same second argument that PtzControl uses, sent on release.
			player.getCanvas().SetPtz(MD_STOP,5);
		}
		/* 保证v中的onClick被调用，不然有时会没有反应 */
		v.performClick();
		// Returning false leaves the touch unconsumed, so the button still gets its normal press
		// handling.
		return false;
	}

	/**
	 * Resends Command to the selected canvas every 300 ms on its own thread until a release clears
	 * ptzRunning, so holding a button keeps the camera moving. Each press starts a new thread.
	 */
	void PtzControl(final int Command) {
		new Thread(new Runnable() {
			public void run() {
				while (ptzRunning) {
						player.getCanvas().SetPtz(Command, 5);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Maps the tapped slot to an absolute channel: slot 3 in group 1 is channel 11, shown as 12 in
	 * the title. onChange gets the canvas's old channel first so its slot can be reset, then the
	 * selected canvas switches to the new channel.
	 */
	class OnChangeChannel implements View.OnClickListener{

		public void onClick(View v) {
			for(int i=0;i<btn_channels.length;i++){
				if(v.getId() == btn_channels[i].getId()){
					onChange(currentGroup * 8 + i ,player.getCanvas().currentChannel);
					player.getCanvas().Play(currentGroup * 8 + i);
					System.out.println("切换到" +(currentGroup * 8 + i) +"通道");
				}
			}
		}
	}

	class StateThread extends Thread{
		public void run(){
			while(isrun){
				// The state is read on this thread, and the text is shown only by the handler on
				// the main thread.
				int state = player.GetPlayState();
				Message msg = Message.obtain(handler,SHOWSTATE,DescriptionUtils.GetDescription(AcLive.this,state));
				handler.sendMessage(msg);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Also reached when the system ends this screen without close(): StateThread ends and every
	 * canvas stops.
	 */
	@Override
	protected void onDestroy() {
		isrun = false;
		for (int i = 0; i < player.canvas.length; i++)
			player.canvas[i].Stop();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape hides the title, bottom bar, panel and status bar.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rl_title.setVisibility(View.GONE);
			rl_bottom.setVisibility(View.GONE);
			rl_panel.setVisibility(View.GONE);
            rl_state.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rl_title.setVisibility(View.VISIBLE);
			rl_bottom.setVisibility(View.VISIBLE);
			rl_panel.setVisibility(View.VISIBLE);
			rl_state.setVisibility(View.VISIBLE);

		}

	}

	public void onChange(int currentChIndex, int lastindex) {

		// Shows the group holding the new channel, e.g. index 10 selects group 1, before the two
		// slots are recoloured.
		currentGroup = currentChIndex / 8;
		ChangeChannelBtnText();

		// The old channel's slot is reset by position only (lastindex%8), so it can be a slot of
		// the newly shown group; the new slot is then lit green.
		btn_channels[lastindex%8].setBackgroundResource(R.drawable.ch_new2);
		btn_channels[lastindex%8].setTextColor(getResources().getColor(R.color.white));
		btn_channels[currentChIndex%8].setBackgroundResource(R.drawable.ch_new1);
		btn_channels[currentChIndex%8].setTextColor(getResources().getColor(R.color.green));
		if (player.GetPlayState() == 1)
			btn_play.setBackgroundResource(R.drawable.stop_new);
		else
			btn_play.setBackgroundResource(R.drawable.play_new);

		// Title is the selected canvas's device serial plus the 1-based channel, e.g. index 10
		// shows "... 11".
		String title = player.getCanvas().info.getSn() + "  "
				+ (currentChIndex + 1);
		tv_title.setText(title);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		boolean haschanged = false;

		// With no result intent, haschanged stays false and nothing is reapplied.
		if(data!=null){
			haschanged = data.getBooleanExtra("haschanged", false);
		}
		Log.e("StopAll", "haschanged:"+haschanged);
		// Request 0 is the options screen opened from btn_setting; settings are applied only when
		// it returns OK and says they changed.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if(haschanged){
			info = Option.Read(this);
			StreamData.MediaStreamType = info.StreamType;
			final int maxchannel = Integer.parseInt(StreamData.MaxChannel);
			// Pushes the new stream type to each canvas below the channel count; the other
			// canvases are left as they were.
			for(int i=0;i<16;i++){
				if(i<maxchannel){
					player.canvas[i].player.SetPtzEx(100, info.StreamType);
				}
			}
			player.SetScaleType(info.IsScaleFitCenter);
			}
		}
		
	}

}
