package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for AndroidX core's ContextCompat (served only from Google's Maven): checkSelfPermission
 * alone, answered by the Context's own permission check.
 */
public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
