/*
 * Routes handler messages to the SDKPort singleton: msg.what chooses the call, and the text of
 * msg.obj is passed on as its JSON argument. Unknown codes are dropped.
 */
package com.privelix.handler;

import android.os.Handler;
import android.os.Message;

import com.privelix.sdkMethod.SDKPort;

public class PPHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be non-null even for codes that are ignored, because toString runs before
		// the switch.
		String jsonParams = msg.obj.toString();
		switch (msg.what) {
		case 0:
			SDKPort.getInstance().login(jsonParams);
			break;
		case 1:
			SDKPort.getInstance().logout(jsonParams);
			break;
		case 99:
			SDKPort.getInstance().init(jsonParams);
			break;
		case 12:
			SDKPort.getInstance().others(jsonParams);
			break;
		case 9:
			SDKPort.getInstance().enterPlatform(jsonParams);
			break;
		case 11:
			SDKPort.getInstance().startPurchase(jsonParams);
			break;
		default:
			break;
		}
	}
}
