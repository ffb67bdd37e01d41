/*
 * Runs AppActivity as a command-line playground that asserts nothing and only prints. run()
 * alternates each call with report(). report() advances time and prints only what is new, by
 * keeping counters into the log and toast lists and by draining the started-activity queues.
 * forResult carries the latest request from one report() to a later result call, so result must
 * follow a call that started a screen.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The start: plays the host's part and no more. Android launches AppActivity, then each call of
 * -Dcalls (calls split on ';', words on white space) reaches the static method of that name with
 * those String arguments, as the script's bridge does. "result OK key=value ..." or
 * "result CANCELED" answers the latest activity started for result. After each call it prints
 * what came back: the return value, log lines (evalString's among them), toasts and started
 * activities. Run as: mvn -q test -Dtest=GameRun -Dcalls="getCurLanguage;paste"
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
	/** The app's own tag and the stand-ins' tags; Android's own log lines are left out. */
	private static final List<String> APP_TAGS = Arrays.asList("FishGameTAG", "evalString", "Adjust", "AppEventsLogger", "FirebaseAnalytics", "Zalo");
	/**
	 * Index of the first log line not yet printed; it only moves forward.
	 */
	private int logsSeen;
	private int toastsSeen;
	/**
	 * The latest activity started with a non-negative request code. It is null until one is seen,
	 * so a result given first throws NullPointerException.
	 */
	private ShadowActivity.IntentForResult forResult;

	@Test
	public void run() throws Exception {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		report(activity);
		// An empty or missing property gives one empty call, which is skipped below.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			// Splitting an all-blank call on white space gives one empty word.
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + call.trim());
			if (words[0].equals("result")) {
				Intent data = new Intent();
				// The words after the code are key=value. The limit of 2 keeps any further = in
				// the value, and a word with no = throws ArrayIndexOutOfBoundsException.
				for (String extra : Arrays.copyOfRange(words, 2, words.length)) {
					String[] pair = extra.split("=", 2);
					data.putExtra(pair[0], pair[1]);
				}
				// Any word other than OK, such as CANCELED, is sent as RESULT_CANCELED.
				shadowOf(activity).receiveResult(forResult.intent, words[1].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			} else {
				// Matched only by name and by count of String parameters, so the first matching
				// method found is used.
				Method method = scriptMethod(words[0], words.length - 1);
				method.setAccessible(true);
				Object returned = method.invoke(null, (Object[]) Arrays.copyOfRange(words, 1, words.length));
				if (method.getReturnType() != void.class) {
					System.out.println("returned: " + returned);
				}
			}
			report(activity);
		}
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			System.out.println("view: " + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? " VISIBLE" : view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE"));
		}
		// Tearing down after the loop lets the final report show what pause, stop and destroy
		// logged.
		controller.pause().stop().destroy();
		report(activity);
	}

	private static Method scriptMethod(String name, int arguments) {
		for (Method method : AppActivity.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == arguments
					&& Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
				return method;
			}
		}
		throw new IllegalArgumentException("AppActivity has no script method " + name + " with " + arguments + " arguments");
	}

	/** Lets the Timer and the main looper run past the code's delays, then prints what came of it. */
	private void report(AppActivity activity) throws InterruptedException {
		// The real sleep covers threads the looper does not run. idleFor then runs main-looper
		// tasks that fall due within six seconds.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// Only APP_TAGS lines are printed, but logsSeen passes every line, so none is looked at
		// twice.
		for (; logsSeen < logs.size(); logsSeen++) {
			if (APP_TAGS.contains(logs.get(logsSeen).tag)) {
				System.out.println("log " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
			}
		}
		for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
			// Only the latest toast's text can be read, so several toasts in one step all print
			// the last one's text.
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("started: " + started);
		}
		for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
			// Plain startActivity calls are recorded here with request code -1, so only real
			// requests are kept.
			if (next.requestCode >= 0) {
				forResult = next;
			}
		}
	}
}
