package platform;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the outside services behind SDKPort, which can't be had here: the account platform
 * with its user centre, the app store, Facebook and the ad tracker; only the members SDKPort calls.
 * The store takes no payment by itself: a purchase is answered only through onActivityResult.
 */
public class PlatformSDK {
	public static final String ACTION_USER_CENTRE = "platform.action.USER_CENTRE";
	public static final String ACTION_BUY = "platform.action.BUY";
	private static final String AD_ID = UUID.randomUUID().toString();
	private String appId = null;
	private String uid = null;
	/** orderNum -> sku of each order opened and not yet recharged */
	private final Map<String, String> openOrders = new HashMap<String, String>();

	public synchronized void init(String appId, String appKey, JSONObject other) {
		this.appId = appId;
		Log.v("PLATFORM", "init appId=" + appId + " other=" + other);
	}

	/** Signs in the device's player, the same one each time; null before init gave an AppId. */
	public synchronized String login(Context context) {
		if (appId == null || appId.isEmpty()) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences("platform_player", Context.MODE_PRIVATE);
		uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("uid", uid).commit();
		}
		return uid;
	}

	public synchronized Intent userCentreIntent() {
		return new Intent(ACTION_USER_CENTRE).putExtra("uid", uid);
	}

	/** Opens the order and gives the store's buy screen for it. */
	public synchronized Intent buyIntent(String sku, String orderNum, double price) {
		openOrders.put(orderNum, sku);
		return new Intent(ACTION_BUY).putExtra("sku", sku).putExtra("orderNum", orderNum)
				.putExtra("price", price);
	}

	/** Accepts a purchase once, for an order opened for that sku (developerPayload names it). */
	public synchronized boolean recharge(String token, String sku, String purchaseData) {
		try {
			String orderNum = new JSONObject(purchaseData).getString("developerPayload");
			if (token.isEmpty() || !sku.equals(openOrders.get(orderNum))) {
				return false;
			}
			openOrders.remove(orderNum);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public synchronized boolean bindFacebook() {
		return uid != null;
	}

	/** Passes a share, an invite or a tracked event on with its params. */
	public void post(String name, JSONObject params) {
		Log.v("PLATFORM", name + ":" + params);
	}

	public String adId() {
		return AD_ID;
	}
}
