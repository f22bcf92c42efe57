/*
 * Gives each install one random ID, kept in private preferences so that later runs and other
 * Contexts of the app read back the same value.
 */
package wyd.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 安装ID：每次安装一个随机ID，保存在SharedPreferences里，重启后不变。
 */
public class UUIDS {
	private static final String PREFS_NAME = "wyd_uuids";
	private static final String PREFS_KEY = "uuid";
	private static String uuid = null;
	private Context context;

	private UUIDS(Context context) {
		this.context = context;
	}

	public static UUIDS buildID(Context context) {
		return new UUIDS(context);
	}

	/** 读取保存的ID，没有时生成并保存 */
	public void check() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		uuid = prefs.getString(PREFS_KEY, null);
		// Only the first run generates the ID; commit() writes it before check() returns.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_KEY, uuid).commit();
		}
	}

	public static String getUUID() {
		return uuid;
	}
}
