/*
 * Holds one shared Context in a lazily created singleton, with lifecycle hooks whose bodies are
 * empty.
 */
package com.privelix.sdkMethod;

import android.content.Context;

public class WYDActivityManager {
	private static WYDActivityManager instance = null;// 用于单例模式
	/** 上下文环境 */
	public Context context = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private WYDActivityManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static WYDActivityManager getInstance(Context context) {
		if (instance == null) {
			instance = new WYDActivityManager(context);
		}
		return instance;
	}

	/**
	 * Returns null, after printing a message, until getInstance(Context) has run.
	 */
	public static WYDActivityManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			System.out.println("not a context");
			return null;
		}
	}

	/** 生命周期回调 */
	public void onCreate() {

	}

	public void onStart() {

	}

	public void onRestart() {

	}

	public void onResume() {

	}

	/** 生命周期回调 */
	public void onPause() {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	public void onFinish() {

	}

}
