/*
 * Bridges a game to PlatformSDK. JSON request strings arrive (from PPHandler), each becomes a
 * platform call, and backToGame wraps the result as JSON and passes it, with a result code, to the
 * AsynPassport callback object. The singleton keeps the login uid, the Facebook bind flag and the
 * last purchase Intent between calls. A purchase takes two steps: startPurchase launches an
 * activity for result, and onActivityResult passes a GP_PAY result to xiaohao, which calls
 * recharge on a worker thread. setContext must supply an Activity before login, enterPlatform or
 * startPurchase, because they pass or cast it.
 */
package com.privelix.sdkMethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privelix.passport.AsynPassport;
import com.privelix.passport.WYDSDKPort;

import org.json.JSONException;
import org.json.JSONObject;

import platform.PlatformSDK;

public class SDKPort extends WYDSDKPort {
	public static SDKPort instance;
	private int GP_LOGIN = 7002;
	/**
	 * GP_PAY and PA_PAY are the request codes that startPurchase gives to startActivityForResult;
	 * onActivityResult acts on GP_PAY only.
	 */
	private int GP_PAY = 7003;
	private int GP_SIGN_IN = 7005;
	private int PA_PAY = 7004;
	public boolean isBind = false;
	public String loginUid = null;

	private Intent mGoogleIntent = null;
	private PlatformSDK platform = new PlatformSDK();

	@Override
	/** 设置上下文环境 */
	public void setContext(Context context) {
		super.setContext(context);
	}

	/** 实例 */
	public static SDKPort getInstance() {
		// The instance is created on the first call and reused afterwards, so every message
		// reaches the same loginUid, isBind and platform.
		if (instance == null) {
			instance = new SDKPort();
		}
		return instance;
	}

	/**
	 * 初始化方法
	 * 
	 * @param config
	 *            初始化SDK所需必要参数SDKInitConfig(初始化所需参数，required)，
	 *            SDKOtherConfig(初始化所需其它参数，unrequired)
	 */
	@Override
	public void init(String config) {
		try {
			JSONObject jsoninit = new JSONObject(config);
			// SDKInitConfig is required: if it is missing or the JSON is malformed, the exception
			// is only printed and no code 99 reply is sent.
			JSONObject jsonSDK = jsoninit.getJSONObject("SDKInitConfig");
			String AppKey = getJsonString(jsonSDK, "AppKey"); // 在SDK开放平台中申请的App Key
			String AppId = getJsonString(jsonSDK, "AppId"); // 在SDK开放平台中申请的App Id

			JSONObject other = null;
			// SDKOtherConfig is optional; platform.init receives null when it is absent.
			if (jsoninit.has("SDKOtherConfig")) {
				other = jsoninit.getJSONObject("SDKOtherConfig");
			}
			platform.init(AppId, AppKey, other);
			backToGame(99, true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 玩家选择登陆的方法
	 * 
	 * @param config
	 *            sdk所需的配置参数
	 *
	 */
	@Override
	public void login(String config) {
		// A null uid from the platform means failure. For example, uid "u1" gives code 0 with
		// {"return":"success","uid":"u1"}, while null gives "fail".
		loginUid = platform.login(getContext());
		backToGame(0, loginUid != null, "uid", loginUid);
	}

	/**
	 * 切换账号
	 * 
	 */
	public void changeAccount() {
		// Logout is reported before the new login starts, so the game receives code 1 and then
		// code 0.
		logout("");
		login("");
	}

	/**
	 * 退出登录
	 * 
	 * @param config
	 *            sdk所需的配置参数
	 */
	@Override
	public void logout(String config) {
		// The platform is not called here; the method only reports code 1 with return=success.
		JSONObject backInfo = new JSONObject();
		try {
			backInfo.put("return", "success");// 登出成功return=success
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsynPassport callbackobj = (AsynPassport) getcallBackObj();
		callbackobj.callBack(1, backInfo.toString());
	}



	/**
	 * 进入平台中心
	 * 
	 * @param config
	 *            sdk所需的配置参数
	 */
	@Override
	public void enterPlatform(String config) {
		((Activity) getContext()).startActivity(platform.userCentreIntent());
	}

	@Override
	/** 退出游戏 */
	public boolean doExit() {
		return false;
	}

	/** 开始支付 */
	@Override
	public void startPurchase(String payInfo) {
		JSONObject jsonPayinfo = null;
		try {
			jsonPayinfo = new JSONObject(payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String payType = getJsonString(jsonPayinfo, "payType");
		String orderIdExe = getJsonString(jsonPayinfo, "orderNum");// 交易号
		String goodsIdentifier = getJsonString(jsonPayinfo, "payCode");// 区分道具
		// 道具名
		String goodsCPName = getJsonString(jsonPayinfo, "name");
		String roleName = getJsonString(jsonPayinfo, "email");
		// 道具描述
		String goodsDesc = getJsonString(jsonPayinfo, "productDesc");// 商品描述
		Double goodsPrice = 0.0;
		int requestCode = GP_PAY;
		// "google" uses GP_PAY and keeps goodsPrice at 0.0; any other payType uses PA_PAY and
		// reads price, which stays 0.0 if the key is missing.
		if (!payType.equals("google")) {
			requestCode = PA_PAY;
			try {
				goodsPrice = jsonPayinfo.getDouble("price");// 充值价格
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mGoogleIntent = platform.buyIntent(goodsIdentifier, orderIdExe, goodsPrice);
		// The launched activity's result carries requestCode, which onActivityResult compares with
		// GP_PAY.
		mGoogleIntent.putExtra("name", goodsCPName).putExtra("email", roleName)
				.putExtra("productDesc", goodsDesc);
		((Activity) getContext()).startActivityForResult(mGoogleIntent, requestCode);
	}

	public void xiaohao(final String response, final String rcgGoodsId,
			final String Paysign, String payType) {
		Log.v("SDKLOG", "xiaohao");
		// recharge runs off the calling thread, so the code 11 reply is sent from this new thread.
		Thread localthread = new Thread() {

			public void run() {
				// When called from onActivityResult, response is the purchase token, rcgGoodsId is
				// the sku, and Paysign is the raw purchase data, which is echoed back as
				// purchaseData.
				boolean recharged = platform.recharge(response, rcgGoodsId, Paysign);
				backToGame(11, recharged, "sku", rcgGoodsId, "purchaseData", Paysign);
			}
		};
		localthread.start();
	}

	@Override
	/**
	 * 其它函数
	 * 
	 * @param params
	 *            sdk所需的参数，funType指定要调用的功能
	 */
	public void others(String params) {
		Log.v("SDKLOG", "this is others:" + params);
		try {
			JSONObject paramInfo = new JSONObject(params);
			// If funType is missing or is not one of the names below, nothing runs and no reply is
			// sent.
			if (paramInfo.has("funType")) {
				String funName = paramInfo.getString("funType");
				if (funName.equals("bindFacebook")) {
					bindFacebook();
				} else if (funName.equals("shareFacebook")) {
					shareFacebook(paramInfo);
				} else if (funName.equals("inviteFacebook")) {
					inviteFacebook(paramInfo);
				} else if (funName.equals("finshLevel_beimei")) {
					finshLevel(paramInfo);
				} else if (funName.equals("finshPay_beimei")) {
					finshPay(paramInfo);
				} else if (funName.equals("getAdId")) {
					postAdid();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void bindFacebook() {
		// isBind keeps the platform's result, and the same value is the success flag of the code
		// 12 reply.
		isBind = platform.bindFacebook();
		backToGame(12, isBind, "funType", "bindFacebook");
	}

	private void finshLevel(JSONObject params) {
		// The platform receives the short event name, while the reply echoes the full funType with
		// the _beimei suffix.
		platform.post("finshLevel", params);
		backToGame(12, true, "funType", "finshLevel_beimei");
	}

	private void finshPay(JSONObject params) {
		platform.post("finshPay", params);
		backToGame(12, true, "funType", "finshPay_beimei");
	}

	private void inviteFacebook(JSONObject params) {
		platform.post("inviteFacebook", params);
		backToGame(12, true, "funType", "inviteFacebook");
	}

	private void postAdid() {
		backToGame(12, true, "funType", "getAdId", "adid", platform.adId());
	}

	private void shareFacebook(JSONObject params) {
		platform.post("shareFacebook", params);
		backToGame(12, true, "funType", "shareFacebook");
	}

	private void submitExtendData(JSONObject params) {
	}

	/** 把结果回调给游戏：return=success或fail，后面是成对的键和值 */
	private void backToGame(int code, boolean success, String... keyValues) {
		JSONObject backInfo = new JSONObject();
		try {
			backInfo.put("return", success ? "success" : "fail");
			// Keys and values are read in pairs, so an odd trailing key is skipped. For example,
			// ("sku","a","purchaseData") yields {"return":…,"sku":"a"}.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				backInfo.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getcallBackObj must hold an AsynPassport, and every reply passes through it as a JSON
		// string under its code.
		AsynPassport callbackobj = (AsynPassport) getcallBackObj();
		callbackobj.callBack(code, backInfo.toString());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.v("SDKLOG", "onActivityResult:" + requestCode + "---" + resultCode
				+ "---" + data);

		// Only GP_PAY results that carry an Intent are handled; any other request code, including
		// PA_PAY, only writes the log line.
		if (requestCode == GP_PAY && data != null) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			Log.v("SDKLOG", "payResult:" + responseCode + "---"
					+ purchaseData);
			// A result other than RESULT_OK sends no reply to the game.
			if (resultCode == Activity.RESULT_OK) {
				try {
					// Malformed purchase data or missing productId or purchaseToken is caught and
					// printed, and no code 11 reply follows.
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					String token = jo.getString("purchaseToken");
					Log.v("SDKLOG", "sku:" + sku + "--token:" + token);
					xiaohao(token, sku, purchaseData, "GP_PAY");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

}
