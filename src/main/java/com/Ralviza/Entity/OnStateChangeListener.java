package com.Ralviza.Entity;

/**
 *
 * 系统状态切换接口
 * 
 */
public interface OnStateChangeListener {
	/**
	 * 服务器连接
	 */
	void ToConnect();

	/**
	 * 服务器连接失败
	 */
	void ToConnectFail();

	/**
	 *停止
	 */
	void ToStop();

	/**
	 * 播放
	 */
	void ToPlaying();

}
