// Stand-in for Adjust's attribution SDK: there is no attribution server, so the session's start,
// resume and pause and each event are logged under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	public static void onCreate(AdjustConfig config) {
		Log.i("Adjust", "onCreate " + config.appToken + " " + config.environment);
	}

	public static void onResume() {
		Log.i("Adjust", "session resumed");
	}

	public static void onPause() {
		Log.i("Adjust", "session paused");
	}

	/**
	 * Only logs; Adjust's SDK sends the event to its servers.
	 */
	public static void trackEvent(AdjustEvent event) {
		Log.i("Adjust", "event " + event.eventToken + " revenue=" + event.revenue + " currency=" + event.currency + " orderId=" + event.orderId);
	}
}
