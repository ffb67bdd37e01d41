// Stand-in for the Facebook SDK's analytics logger: each event is logged under its tag.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		// Only writes to the device log; the Facebook SDK queues the event and sends it to
		// Facebook.
		Log.i("AppEventsLogger", eventName + " " + parameters);
	}
}
