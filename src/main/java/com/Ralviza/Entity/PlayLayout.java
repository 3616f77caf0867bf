/*
 * Lays out an array of VideoCanvas windows in grids of 1 to 25 cells, picks the touched window and
 * sends playback commands to it. initView must run first to create the canvas and ci arrays.
 * initCanvas and playCanvas set row and total, and canvas() computes each cell from playWidth and
 * playHight, which the pre-draw listener installed by setLand fills from the measured size. ci
 * holds the hit rectangles that getCanvasIndex reads on ACTION_DOWN, and index is the selected
 * window that most command methods act on. Pinch gestures step among 1, 4, 9 and 16 cells, and a
 * double tap switches the tapped window between full size and the grid.
 */
package com.Ralviza.Entity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Ralviza.Device.Record;
import com.Ralviza.R;

/**
 * 播放控件（自定义）
 * 
 * 
 */
public class PlayLayout extends RelativeLayout {

    /**
     * Each style's value equals its cell count; initCanvas maps them to row values 1→1, 4→2, 8→2,
     * 9→3, 12→3, 16→4 and 25→5.
     */
    public static final int ROW_TOTAL_1 = 1;
    public static final int ROW_TOTAL_12 = 12;
    public static final int ROW_TOTAL_16 = 16;
    public static final int ROW_TOTAL_25 = 25;
    public static final int ROW_TOTAL_4 = 4;
    public static final int ROW_TOTAL_8 = 8;
    public static final int ROW_TOTAL_9 = 9;

    /**
     * The selected window; Play, Stop, Snap, SetPtz and the other single-window commands act on
     * canvas[index].
     */
    public int index;
    private int lastindex;
    /**
     * Set by the pre-draw listener from the measured size; zero until the first draw, and canvas()
     * sizes cells from them.
     */
    private int playWidth;
    private int playHight = 0;
    private int currentwidth;
    private int currentheight;
    private int childwidth;
    private int childheight;
    /**
     * Double-tap state used only by DoubleClick: tap count, the first tap's window and the two tap
     * times.
     */
    private int clickCount = 0;
    private int clickIndex = 0;
    private long time1;
    private long time2;
    private int PlayNumber = 9;
    /**
     * Distances between the first two pointers when the second touches down and when one lifts;
     * changeViewState compares them.
     */
    private int disUp, disDown;

    /**
     * In portrait, row is the number of columns; in landscape, it is the number of rows, and total
     * / row gives the columns.
     */
    private int row = 0;// 行
    public int total = 0;// 总位数
    private boolean isLand = false;
    private boolean isSinglePlayView = false;
    private ViewTreeObserver.OnPreDrawListener preDraw;
    /**
     * The style restored when a double tap leaves full-size view.
     */
    public int lastStyle = ROW_TOTAL_1;

    /**
     * Hit rectangles in this layout's coordinates, one per window and in the same order as canvas.
     */
    private CanvasInfo[] ci;

    public VideoCanvas[] canvas;
    private Context con;
    /**
     * The window whose audio is open; a tap on another window moves the audio there.
     */
    public int AudioIndex = 0;
    /**
     * Channel of the window last hit by getCanvasIndex, taken from its currentChannel; passed to
     * the select listener.
     */
    public int currentChIndex;
    public int lastChIndex;
    private OnSelectChangeListener selectChange;

    /**
     * 通道选择改变事件
     */
    public interface OnSelectChangeListener {
        /**
         * 方法回调
         *
         * @param newView
         * @param oldView
         */
        public void onChange(int newView, int oldView);
    }


    public class CanvasInfo {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }

    public PlayLayout(Context context) {
        super(context);
    }

    public PlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化View的位置
     */
    private void initPosition() {
        // Reads the selected window's image size and this layout's size; DoubleClick compares the
        // two to tell whether the window is full size.
        childwidth = canvas[index].imgVideo.getWidth();
        childheight = canvas[index].imgVideo.getHeight();
        currentwidth = this.getWidth();
        currentheight = this.getHeight();
    }

    /**
     * 初始化
     *
     * @param con
     * @param total
     */
    public void initView(Context con, int total) {
        // Must run before any other method that touches canvas or ci. Windows are added as
        // children in array order and start at 0×0 size until canvas() places them.
        this.con = con;
        PlayNumber = total;
        canvas = new VideoCanvas[total];
        ci = new CanvasInfo[canvas.length];
        for (int i = 0; i < canvas.length; i++) {
            canvas[i] = new VideoCanvas(0, 0, con);
            ci[i] = new CanvasInfo();
            addView(canvas[i].getView());
        }
    }

    /**
     * 设置点击回调
     *
     * @param selectChange
     */
    public void setOnSelectChangeListener(OnSelectChangeListener selectChange) {
        this.selectChange = selectChange;
    }

    /**
     * A selected window that is prepared and playing (state 1) is stopped before the new record is
     * loaded. A failing stop is only printed, so initInfo and OpenAudio still run.
     */
    public void initData(Record info) {
        if (canvas[index] != null) {
            if (canvas[index].isPrepared() && canvas[index].getPlayState() == 1)
                try {
                    canvas[index].Stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            canvas[index].initInfo(info);
            canvas[index].OpenAudio();
        }
    }

    /**
     * Only prepared windows are started; the rest are skipped.
     */
    public void PlayAll() {
        for (int i = 0; i < canvas.length; i++) {
            if (canvas[i].isPrepared()) {
                canvas[i].Play();
            }
        }
    }

    /**
     * 初始化画布
     *
     * @param NumberStyle
     */
    public void initCanvas(int NumberStyle) {
        // An unknown style leaves row and total unchanged but still sets PlayNumber. setLand then
        // reinstalls the pre-draw listener so the grid is rebuilt when the size is measured.
        PlayNumber = NumberStyle;
        switch (NumberStyle) {
            case ROW_TOTAL_1:
                row = 1;
                total = 1;
                break;
            case ROW_TOTAL_4:
                row = 2;
                total = 4;
                break;
            case ROW_TOTAL_8:
                row = 2;
                total = 8;
                break;
            case ROW_TOTAL_9:
                row = 3;
                total = 9;
                break;
            case ROW_TOTAL_12:
                row = 3;
                total = 12;
                break;
            case ROW_TOTAL_16:
                row = 4;
                total = 16;
                break;
            case ROW_TOTAL_25:
                row = 5;
                total = 25;
                break;
        }
        setLand(isLand);
    }

    /**
     * 图像画布
     */
    public void canvas() {
        // Needs row and total from initCanvas. Example in portrait with 9 cells: row 3 gives 3
        // columns, and a height of 1000 gives h = 333. OffsetY = 500 - (3 * 333 / 2) = 500 - 499 =
        // 1, so the cells are centred vertically over the leftover pixel.
        if (canvas[0] == null)
            Toast.makeText(con, "CANVAS空", Toast.LENGTH_SHORT).show();
        else {
            int width = playWidth;
            int height = playHight;

            int h;
            int w;
            int realRow;
            if (isLand) {
                h = height / row;
                realRow = total / row;
                w = width / realRow;
            } else {
                realRow = row;
                w = width / realRow;
                int realViewTotal = total / realRow;
                h = height / realViewTotal;
            }

            int i;
            int j;
            // 纵向居中的偏移量
            int OffsetY = (playHight / 2) - (total / realRow * h / 2);
            // Cells fill left to right, and j moves to the next row after every realRow cells.
            // Windows at or beyond total are shrunk to 0×0 at the origin.
            for (i = 0, j = 0; i < canvas.length; i++) {
                if (i < total) {
                    canvas[i].setPosition(i % realRow * w, j * h + OffsetY);
                    canvas[i].setSize(w, h);
                    ci[i].left = i % realRow * w;
                    ci[i].right = i % realRow * w + w;
                    ci[i].top = j * h + OffsetY;
                    ci[i].bottom = j * h + h + OffsetY;
                    if ((i + 1) % realRow == 0)
                        j++;
                } else {
                    canvas[i].setPosition(0, 0);
                    canvas[i].setSize(0, 0);
                }
            }

        }
    }

    /**
     * 单独画布
     *
     * @param index
     */
    private void DrawSingleView(int index) {
        // Other windows keep their position but get zero size and empty hit rectangles, so only
        // the chosen window can be hit.
        initPosition();
        for (int i = 0; i < canvas.length; i++) {
            if (i != index) {
                canvas[i].setPosition(canvas[i].getLeft(), canvas[i].getTop());
                canvas[i].setSize(0, 0);
                ci[i].left = 0;
                ci[i].right = 0;
                ci[i].top = 0;
                ci[i].bottom = 0;
            } else {
                canvas[i].setPosition(0, 0);
                canvas[i].setSize(currentwidth, currentheight);
                ci[i].left = 0;
                ci[i].right = currentwidth;
                ci[i].top = 0;
                ci[i].bottom = currentheight;
                System.out.println("将第" + i + "画面全屏");
            }
        }

    }

    /**
     * 是否为横屏
     *
     * @param isLand
     */
    public void setLand(boolean isLand) {
        this.isLand = isLand;
        // Each call replaces the listener that the last call added.
        ViewTreeObserver vto = this.getViewTreeObserver();
        vto.removeOnPreDrawListener(preDraw);
        // Before each draw, the listener compares the measured size with playWidth and playHight,
        // stores it and re-runs canvas() when its check finds a new size. It returns true so the
        // draw goes ahead.
        vto.addOnPreDrawListener(preDraw = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int hight = PlayLayout.this.getMeasuredHeight();
                int width = PlayLayout.this.getMeasuredWidth();
                if (width != playWidth && playHight != hight) {
                    playHight = hight;
                    playWidth = width;
                    canvas();
                }
                return true;
            }
        });
    }

    /**
     * 设置单/四分屏/9分屏/16分屏
     *
     * @param NumberStyle
     */
    public void playCanvas(int NumberStyle) {
        // Lays out at once with the stored size, and initCanvas also reinstalls the listener for
        // later size changes.
        initCanvas(NumberStyle);
        canvas();
    }

    public int getPlayNumber() {
        return PlayNumber;
    }

    public void setPlayNumber(int playNumber) {
        PlayNumber = playNumber;
    }

    /**
     * The first rectangle holding the point wins, and the edges count as inside, so a point on a
     * shared border goes to the lower index. Returns -1 when no cell contains the point.
     */
    public int getCanvasIndex(float x, float y) {
        if (isSinglePlayView) {
            return index;
        }
        for (int i = 0; i < canvas.length; i++) {
            if (x >= ci[i].left && x <= ci[i].right && y >= ci[i].top
                    && y <= ci[i].bottom) {
                currentChIndex = canvas[i].currentChannel;
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN outside every cell returns at once without performClick. A single-pointer
        // down updates the highlight, calls the select listener with the new and previous channel
        // (so the listener must be set before any touch) and moves the audio.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                int newPointer = getCanvasIndex(event.getX(), event.getY());
                if (newPointer != -1)
                    index = newPointer;
                else
                    return true;
                if (event.getPointerCount() == 1) {
                    setHighLight(index, lastindex);
                    selectChange.onChange(currentChIndex, lastChIndex);
                    if (index != AudioIndex) {
                        canvas[AudioIndex].CloseAudio();
                        AudioIndex = index;
                        getCanvas().OpenAudio();
                    }
                    lastChIndex = currentChIndex;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("MotionEvent.ACTION_UP", "MotionEvent.ACTION_UP");
                DoubleClick(index);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                disDown = getDistance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                disUp = getDistance(event);
                changeViewState(disDown, disUp);
                break;
        }
        performClick();
        return true;
    }

    /**
     * 获取两点间距离
     *
     * @param event
     * @return
     */
    int getDistance(MotionEvent event) {
        // Needs at least two pointers; the result is truncated, so offsets of 30 and 40 give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * 改变状态为分屏
     *
     * @param disdown
     * @param disup
     */
    private void changeViewState(int disdown, int disup) {
        // Fingers ending closer than they started move to more cells (1→4→9→16); any other change,
        // equal distances included, moves to fewer (16→9→4→1). The 8, 12 and 25 styles, and each
        // end of the chain, stay unchanged.
        if (disdown > disup) {
            switch (PlayNumber) {
                case ROW_TOTAL_1:
                    playCanvas(ROW_TOTAL_4);
                    break;
                case ROW_TOTAL_4:
                    playCanvas(ROW_TOTAL_9);
                    break;
                case ROW_TOTAL_9:
                    playCanvas(ROW_TOTAL_16);
                    break;
            }
        } else {
            switch (PlayNumber) {
                case ROW_TOTAL_4:
                    playCanvas(ROW_TOTAL_1);
                    break;
                case ROW_TOTAL_9:
                    playCanvas(ROW_TOTAL_4);
                    break;
                case ROW_TOTAL_16:
                    playCanvas(ROW_TOTAL_9);
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to this layout's own onTouchEvent and true is returned, so child views
        // never receive touches.
        onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 双击事件
     *
     * @param i
     */
    private void DoubleClick(int i) {
        // clickCount stays 1 after a single tap, so each tap is compared with the one before it; a
        // double tap sets it back to 0, so the next tap starts a new pair.
        switch (clickCount) {
            case 0:
                time1 = System.currentTimeMillis();
                clickIndex = i;
                clickCount = 1;
                break;
            case 1:
                time2 = System.currentTimeMillis();
                // A second tap on the same window within 300 ms counts as a double tap.
                if (clickIndex == i && time2 - time1 < 300) {
                    initPosition();
                    // The window counts as full size when its image is exactly 2 pixels smaller
                    // than the layout in both dimensions; the grid style saved in lastStyle is
                    // then restored.
                    if (currentwidth - 2 == childwidth
                            && currentheight - 2 == childheight) {
                        playCanvas(lastStyle);
                    } else {
                        lastStyle = PlayNumber;
                        DrawSingleView(clickIndex);
                    }
                    clickCount = 0;
                } else {
                    // A tap on another window, or a slow one, becomes the new first tap.
                    clickIndex = i;
                    time1 = time2;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 四分屏和九分屏选择高亮
     *
     * @param index
     * @param lastindex 上个位置
     */
    public void setHighLight(int index, int lastindex) {
        // With equal indexes, only window 0 is repainted, which covers the first tap on window 0
        // while lastindex still holds its starting value of 0. Otherwise the old window is
        // un-highlighted and lastindex moves to the new one.
        if (index == lastindex) {
            if (index == 0) {
                canvas[lastindex].SetBackground(R.drawable.fourview_0);
                canvas[index].SetBackground(R.drawable.fourview_1);
            }
        } else {
            canvas[lastindex].SetBackground(R.drawable.fourview_0);
            canvas[index].SetBackground(R.drawable.fourview_1);
            this.lastindex = index;
        }
    }

    /**
     * 获取画布
     *
     * @return
     */
    public VideoCanvas getCanvas() {
        return canvas[index];
    }

    /**
     * 播放
     */
    public void Play() {
        canvas[index].Play();
    }

    /**
     * 停止
     */
    public void Stop(final Thread thread) {

        // When playing (state 1), the window stops at once. Otherwise the stop runs in the
        // background. Either way the given thread starts after the stop, so it must not have been
        // started before.
        if (canvas[index].getPlayState() == 1) {
            canvas[index].Stop();
            thread.start();
        } else {
            // The stop runs off the calling thread here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    canvas[index].Stop();
                    thread.start();
                }
            }).start();
        }
    }

    /**
     * 停止
     */
    public void Stop() {
        canvas[index].Stop();
    }

    /**
     * 全部停止
     */
    public void StopAll(Thread thread) {
        // Every window is stopped on the calling thread before the given thread starts, so that
        // thread must not have been started yet.
        for (int i = 0; i < canvas.length; i++) {

            canvas[i].Stop();

        }
        thread.start();

    }

    public void StopHasPlayed() {
    }

    /**
     * 音频开启
     */
    public void OpenAudio() {
        canvas[index].OpenAudio();
    }

    /**
     * 关闭音频
     */
    public void CloseAudio() {
        canvas[index].CloseAudio();
    }

    /**
     * 抓拍
     */
    public void Snap() {
        canvas[index].Snap();
    }

    /**
     * 开始录像
     */
    public void Record() {
        canvas[index].Record();
    }

    /**
     * 停止录像
     */
    public void StopRecord() {
        canvas[index].StopRecord();
    }

    /**
     * 当前播放的状态
     */
    public int GetPlayState()
    {
        return canvas[index].getPlayState();
    }

    /**
     * 开始PPT录制
     */
    public void OpenPPT() {
        canvas[index].OpenPPT();
    }

    /**
     * 关闭PPT录制
     */
    public void StopPPT() {
        canvas[index].StopPPT();
    }

    /**
     * 云台控制
     *
     * @param control
     * @param action
     */
    public void SetPtz(int control, int action) {
        canvas[index].SetPtz(control, action);
    }

    public void SetPlayMode(int Mode) {
        canvas[index].SetPlayMode(Mode);
    }

    public void SetMediaStreamType(int Type) {
        canvas[index].SetMediaStreamType(Type);
    }
    /**
     * Unlike the other commands, this applies to every window, not only the selected one.
     */
    public void SetScaleType(boolean isScaleCenter) {
    	for(int i=0;i<canvas.length;i++)
    	{
    		canvas[i].SetScaleType(isScaleCenter);
    	}
    }

    /**
     * Grows one window toward a target size in steps of one thirtieth of the difference, pausing 5
     * ms between steps.
     */
    public class Anim extends AsyncTask<Void, Void, Void> {
        private int index, total_W, total_H, current_W, current_H, Wstep, Hstep;

        public Anim(int index, int total_width, int total_height) {
            this.index = index;
            int W = total_width - canvas[index].getWidth();
            int H = total_height - canvas[index].getHeight();
            // Integer division: growing 360×240 toward 1280×720 gives steps of 30 and 16.
            Wstep = W / 30;
            Hstep = H / 30;
            total_W = total_width;
            total_H = total_height;
            current_W = canvas[index].getWidth();
            current_H = canvas[index].getHeight();
        }

        @Override
        protected Void doInBackground(Void... params) {
            while (true) {
                // Stops as soon as either side comes within 2 pixels of its target. In the example
                // above, height reaches 720 after 30 steps and the window ends at 1260×720.
                if (!(total_W - 2 > current_W && total_H - 2 > current_H)) {
                    return null;
                }
                current_W = current_W + Wstep;
                current_H = current_H + Hstep;
                System.out.println("长：" + current_W + "  高：" + current_H
                        + "  总长:" + total_W + "  总高:" + total_H);
                publishProgress();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread, so resizing here is allowed; it resizes the window that the
            // animation was built for.
            canvas[index].setSize(current_W, current_H);
        }
    }

}
