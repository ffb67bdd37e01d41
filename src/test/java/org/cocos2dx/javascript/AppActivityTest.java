package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts AppActivity as Android does and calls it as the script does. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** The lines of script that reached the engine's bridge. */
	private static List<String> scripts() {
		return ShadowLog.getLogsForTag("evalString").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void guestLoginAnswersTheScript() {
		AppActivity.gameLogin("102");
		assertEquals(List.of("ge.JBM.all('JBMGameLogin',false,'haiwaiyouke','13');"), scripts());
	}
}
