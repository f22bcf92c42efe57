/*
 * Hosts the SDK. onCreate wires the utilities, the Activity manager and the shared SDKPort to this
 * Activity, then makes the handler the game posts requests to. Lifecycle calls and activity
 * results are passed on, and callBack only logs each result.
 */
package com.privelix.sdkMethod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.privelix.handler.PPHandler;
import com.privelix.passport.AsynPassport;

import wyd.android.utils.WydCommonUtil;

/**
 * 启动的Activity：初始化工具类、Activity管理器和SDKPort，游戏把请求发给handler。
 * callBack stands in for the game engine, which is not part of this project: it logs each result.
 */
public class WYDActivity extends Activity implements AsynPassport {
	/** 游戏发送SDK请求的Handler */
	public PPHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// An InterruptedException is only printed, and setup still goes on.
			WydCommonUtil.init(this, this);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Must come first: the later lifecycle calls use getInstance() without a Context, which
		// the tests show gives null until this call has made the instance.
		WYDActivityManager.getInstance(this).onCreate();
		SDKPort.getInstance().setContext(this);
		SDKPort.getInstance().setcallBackObj(this);
		handler = new PPHandler();
	}

	@Override
	protected void onStart() {
		super.onStart();
		WYDActivityManager.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		WYDActivityManager.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WYDActivityManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		WYDActivityManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WYDActivityManager.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WYDActivityManager.getInstance().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The port gets each result here, as purchases are answered through this call.
		SDKPort.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/** 把SDK的结果交给游戏 */
	@Override
	public void callBack(int code, String result) {
		// The tests read results back from this "callBack:code---result" log line, so keep its tag
		// and format.
		Log.v("SDKLOG", "callBack:" + code + "---" + result);
	}
}
