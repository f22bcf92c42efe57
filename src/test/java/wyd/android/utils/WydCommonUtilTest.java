/*
 * Checks the device, id and storage helpers of WydCommonUtil and UUIDS against a WYDActivity set
 * up before each test. That Activity's onCreate has already run WydCommonUtil.init once, so tests
 * that change permission or Wi-Fi state call init again to read the new state.
 */
package wyd.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.privelix.sdkMethod.WYDActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WydCommonUtilTest {
	private WYDActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(WYDActivity.class);
	}

	/**
	 * Sets the MAC the Wi-Fi service reports, which the next init reads.
	 */
	private void setMac(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void idsComeFromUuidsWithoutPhoneState() {
		// Without READ_PHONE_STATE, both ids fall back to the install ID.
		assertNotNull(UUIDS.getUUID());
		assertEquals(UUIDS.getUUID(), WydCommonUtil.getUUID());
		assertEquals(UUIDS.getUUID(), WydCommonUtil.GetOldUDID());
	}

	@Test
	public void idsComeFromCachedMacWithPhoneState() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setMac("aa:bb:cc:dd:ee:ff");
		WydCommonUtil.init(activity, activity);
		// 40 chars: a fixed 6-char prefix, the 17-char MAC, the prefix again, then the MAC's first
		// 11 chars.
		assertEquals("ddd2usaa:bb:cc:dd:ee:ffddd2usaa:bb:cc:dd", WydCommonUtil.getUUID());
		assertEquals(40, WydCommonUtil.GetOldUDID().length());
		File arc = new File(activity.getFilesDir(), "document/gamedata.arc");
		// The first MAC read is saved to files/document/gamedata.arc.
		assertEquals("aa:bb:cc:dd:ee:ff", new String(Files.readAllBytes(arc.toPath()), "UTF-8"));

		setMac("11:22:33:44:55:66");
		WydCommonUtil.init(activity, activity);
		// A later init keeps the saved MAC rather than the new one.
		assertEquals("aa:bb:cc:dd:ee:ff", WydCommonUtil.getMacAddr());
	}

	@Test
	public void opensUrlsAndShowsTips() {
		WydCommonUtil.ASynBrowUrl("https://example.com/news");
		// Message 3 on mainHandler shows its text as a toast.
		WydCommonUtil.mainHandler.obtainMessage(3, "tip").sendToTarget();
		// The queued work runs only when the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());
		assertEquals("tip", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp")
	public void deviceGivesModelWidthAndHeight() {
		String device = (String) WydCommonUtil.getDevice();
		// The name field is empty in this setup, and width and height follow the qualifiers above.
		assertTrue(device, device.startsWith("&name=&model=" + android.os.Build.MODEL + "&"));
		assertTrue(device, device.endsWith("&width=1080&height=1920"));
	}

	@Test
	public void storageWithoutExternalCard() {
		WydCommonUtil.initWriteablePath();
		assertTrue(new File(activity.getFilesDir(), "document").isDirectory());
		// Unmounted storage gives an empty path and zero free space, not an error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", WydCommonUtil.GetExternalFilesDir());
		assertEquals(0, WydCommonUtil.getFreeDiskSpace());
	}

	@Test
	public void packNameIsTheAppsPackage() {
		assertEquals("com.privelix.game", WydCommonUtil.getPackName());
	}

	@Test
	public void installIdStaysTheSame() {
		// Two different Contexts of the same app read the same saved ID.
		UUIDS.buildID(activity).check();
		String first = UUIDS.getUUID();
		UUIDS.buildID(activity.getApplicationContext()).check();
		assertEquals(first, UUIDS.getUUID());
	}
}
