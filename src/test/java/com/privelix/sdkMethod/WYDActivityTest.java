/*
 * Drives WYDActivity as the game would. Each test posts a message code and a JSON request to the
 * Activity's handler, runs the main looper, and reads the results back from the "callBack:" lines
 * logged under SDKLOG. Logs build up through a test, so result indices count from its first
 * request. Purchase results are awaited by polling.
 */
package com.privelix.sdkMethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformSDK;

@RunWith(RobolectricTestRunner.class)
public class WYDActivityTest {
	private static final String INIT = "{\"SDKInitConfig\":{\"AppId\":\"10001\",\"AppKey\":\"key\"}}";
	private WYDActivity activity;

	@Before
	public void start() {
		// Clears SDKPort's static instance so that no port from an earlier test, with its login or
		// callBack object, is reused.
		SDKPort.instance = null;
		activity = Robolectric.setupActivity(WYDActivity.class);
	}

	/** Posts a request as the game does and gives every callBack so far, "code---json". */
	private List<String> post(int what, String json) {
		activity.handler.obtainMessage(what, json).sendToTarget();
		// Handler messages run only when the looper is idled, so results are logged before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		return callBacks();
	}

	private List<String> callBacks() {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKLOG")) {
			if (item.msg.startsWith("callBack:")) {
				found.add(item.msg.substring("callBack:".length()));
			}
		}
		return found;
	}

	/** The purchase is checked on its own thread: waits for its callBack. */
	private String paid(String sku, String orderNum) throws Exception {
		int before = callBacks().size();
		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku
				+ "\",\"purchaseToken\":\"token\",\"developerPayload\":\"" + orderNum + "\"}");
		activity.onActivityResult(7003, Activity.RESULT_OK, data);
		// Polls at most 100 times, every 50 ms (about 5 s in all), until one more callBack
		// appears.
		for (int i = 0; i < 100 && callBacks().size() == before; i++) {
			Thread.sleep(50);
		}
		List<String> all = callBacks();
		return all.get(all.size() - 1);
	}

	@Test
	public void startsAndHandsLogoutToCallBack() {
		assertSame(activity, SDKPort.getInstance().getcallBackObj());
		// Logout (code 1) succeeds even before init.
		assertEquals(Arrays.asList("1---{\"return\":\"success\"}"), post(1, "{}"));
	}

	@Test
	public void ignoresCodesNoCaseNames() {
		// Code 5 gets no callBack at all.
		assertTrue(post(5, INIT).isEmpty());
	}

	@Test
	public void activityManagerKeepsFirstContext() throws Exception {
		Field instance = WYDActivityManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the private static instance by reflection, so the next getInstance() with no
		// Context gives null.
		instance.set(null, null);
		assertNull(WYDActivityManager.getInstance());
		WYDActivityManager.getInstance(activity);
		// A later Context does not replace the first one given.
		assertSame(activity, WYDActivityManager.getInstance(RuntimeEnvironment.getApplication()).context);
	}

	@Test
	public void initThenLoginGivesUid() throws Exception {
		assertEquals("99---{\"return\":\"success\"}", post(99, INIT).get(0));
		// Index 1 is used because the init result is at index 0.
		JSONObject login = new JSONObject(post(0, "{}").get(1).substring("0---".length()));
		assertEquals("success", login.getString("return"));
		assertEquals(SDKPort.getInstance().loginUid, login.getString("uid"));
	}

	@Test
	public void enterPlatformOpensUserCentre() {
		assertTrue(post(9, "{}").isEmpty());
		assertEquals(PlatformSDK.ACTION_USER_CENTRE, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void changeAccountLogsOutThenIn() {
		post(99, INIT);
		SDKPort.getInstance().changeAccount();
		List<String> all = callBacks();
		assertEquals("1---{\"return\":\"success\"}", all.get(1));
		// Index 0 is init; changeAccount must call back logout, then a fresh login.
		assertTrue(all.get(2).startsWith("0---{\"return\":\"success\",\"uid\":"));
	}

	@Test
	public void paidPurchaseIsRechargedOnce() throws Exception {
		post(99, INIT);
		post(11, "{\"payType\":\"google\",\"orderNum\":\"A1\",\"payCode\":\"gems\"}");
		IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7003, buy.requestCode);
		assertEquals("gems", buy.intent.getStringExtra("sku"));
		// Opening the purchase calls nothing back, so only init's result is logged.
		assertEquals(1, callBacks().size());

		assertTrue(paid("gems", "A1").startsWith("11---{\"return\":\"success\",\"sku\":\"gems\""));
		// The same order fails a second time, and an order that was never opened fails too.
		assertTrue(paid("gems", "A1").startsWith("11---{\"return\":\"fail\""));
		assertTrue(paid("gems", "never-opened").startsWith("11---{\"return\":\"fail\""));

		post(11, "{\"payType\":\"card\",\"orderNum\":\"A2\",\"payCode\":\"gems\",\"price\":0.99}");
		buy = shadowOf(activity).getNextStartedActivityForResult();
		// The card payType opens a different request code and passes the price.
		assertEquals(7004, buy.requestCode);
		assertEquals(0.99, buy.intent.getDoubleExtra("price", 0), 0);
	}

	@Test
	public void eachOthersFunctionCallsBack() throws Exception {
		post(99, INIT);
		post(0, "{}");
		for (String funType : new String[] { "bindFacebook", "shareFacebook", "inviteFacebook",
				"finshLevel_beimei", "finshPay_beimei", "getAdId" }) {
			List<String> all = post(12, "{\"funType\":\"" + funType + "\",\"level\":\"3\"}");
			JSONObject back = new JSONObject(all.get(all.size() - 1).substring("12---".length()));
			assertEquals(funType, back.getString("funType"));
			assertEquals("success", back.getString("return"));
		}
		// Index 7: init is at 0, login at 1, then the six funTypes at 2 to 7, with getAdId last.
		assertNotNull(new JSONObject(callBacks().get(7).substring("12---".length())).getString("adid"));
	}

	@Test
	public void requestsMissingWhatTheyNeedFailOrAreDropped() {
		// Init without SDKInitConfig calls nothing back, so the login after it fails.
		assertTrue(post(99, "{\"SDKOtherConfig\":{}}").isEmpty());
		assertEquals(Arrays.asList("0---{\"return\":\"fail\"}"), post(0, "{}"));
		// An unknown or missing funType still gives exactly one callBack.
		assertEquals(1, post(12, "{\"funType\":\"unknown\"}").size());
		assertEquals(1, post(12, "{}").size());
	}
}
