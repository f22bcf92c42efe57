package com.privelix.sdkMethod;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app: WYDActivity under Robolectric, its host here. Each line of the file named by
 * -Dmessages ("what json") is posted to the Activity's PPHandler, as the game posts its requests,
 * and the log lines show the results. mvn -q test -Dtest=RunMessages -Dmessages=messages.txt
 */
@RunWith(RobolectricTestRunner.class)
public class RunMessages {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		WYDActivity activity = Robolectric.setupActivity(WYDActivity.class);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "messages.txt")))) {
			String[] parts = line.trim().split(" ", 2);
			if (parts.length == 2) {
				activity.handler.obtainMessage(Integer.parseInt(parts[0]), parts[1]).sendToTarget();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
