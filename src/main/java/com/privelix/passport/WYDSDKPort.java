/*
 * Base for an SDK port: it holds the Context and callback object the host sets and declares the
 * requests the game can make, each passed as a string.
 */
package com.privelix.passport;

import android.content.Context;

import org.json.JSONObject;

/**
 * SDKPort的基类：上下文环境，回调对象，以及游戏请求的方法。
 */
public abstract class WYDSDKPort {
	private Context context = null;
	/**
	 * Typed Object, so it must be cast to AsynPassport before use; it is null until set.
	 */
	private Object callBackObj = null;

	/** 设置上下文环境 */
	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** 设置回调对象，它是一个AsynPassport */
	public void setcallBackObj(Object callBackObj) {
		this.callBackObj = callBackObj;
	}

	public Object getcallBackObj() {
		return callBackObj;
	}

	/** 取出key的值；json为null或没有key时返回"" */
	public String getJsonString(JSONObject json, String key) {
		// Gives "" instead of null, so callers need no null check.
		if (json == null || !json.has(key)) {
			return "";
		}
		return json.optString(key);
	}

	public abstract void init(String config);

	public abstract void login(String config);

	public abstract void logout(String config);

	public abstract void enterPlatform(String config);

	public abstract boolean doExit();

	public abstract void startPurchase(String payInfo);

	public abstract void others(String params);
}
