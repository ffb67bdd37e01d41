/*
 * Drives AppActivity under Robolectric and checks what it sends back to the script, what it shows
 * and what it logs. Each test gets a fresh activity from start(). A cursor in answers() into the
 * evalString log lets each test see only the scripts its own calls caused. The BillingClient's
 * static paying flag is the one state that outlives a test, so closeTheStore clears it after every
 * test. Private static methods are reached by reflection with String arguments, and results for
 * screens started for result are delivered through screenResult.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Starts AppActivity as Android does and calls it as the script does; every answer is read where
 * the engine's stand-in logs the script it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	/**
	 * How many evalString lines have already been handed out; answers() moves it forward, so no
	 * script is counted twice.
	 */
	private int scriptsSeen;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume and makes it visible, as a
		// launch would.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// Runs what the launch posted to the main looper, so work queued during start-up is done
		// before any test looks.
		shadowOf(Looper.getMainLooper()).idle();
		// Moves the cursor past scripts sent during start-up, so each test sees only replies to
		// its own calls.
		answers();
	}

	@After
	public void closeTheStore() {
		// paying is static in BillingClient, so a test that turned it on would otherwise leave
		// later tests taking payment.
		BillingClient.setPaying(false);
	}

	/**
	 * Only each entry's message for this tag, in the order it was logged.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** The lines of script that reached the engine's bridge since the last look. */
	private List<String> answers() {
		List<String> scripts = logs("evalString");
		List<String> answers = scripts.subList(scriptsSeen, scripts.size());
		scriptsSeen = scripts.size();
		return answers;
	}

	private String answer() {
		List<String> answers = answers();
		// Fails, printing what came, unless exactly one script arrived since the last look; zero
		// replies and two replies are both errors.
		assertEquals(answers.toString(), 1, answers.size());
		return answers.get(0);
	}

	/** Calls a static method as the script's bridge does, private ones too. */
	private static void call(String name, String... arguments) throws Exception {
		Class<?>[] types = new Class<?>[arguments.length];
		// Every bridge argument is a String, so the lookup wants exactly that many String
		// parameters; any other signature throws NoSuchMethodException.
		Arrays.fill(types, String.class);
		Method method = AppActivity.class.getDeclaredMethod(name, types);
		// Opens private methods such as queryAndConsumePurchase. With null as the receiver, only
		// static methods can be called this way.
		method.setAccessible(true);
		// The cast makes the array the argument list itself, not one array argument.
		method.invoke(null, (Object[]) arguments);
	}

	/** Answers the screen last started for result, as the sign-in or share screen would. */
	private void screenResult(int resultCode, String... extras) {
		Intent data = new Intent();
		// Extras come as key, value pairs, so ("token","tk","userId","u1") puts token=tk and
		// userId=u1. An odd count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			data.putExtra(extras[i], extras[i + 1]);
		}
		// Takes the next activity that was started for result and answers it through
		// onActivityResult with that request's code. If nothing was started for result this throws
		// NullPointerException.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
	}

	@Test
	public void startShowsTheGameAndTheSplashAndTracksTheSession() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The GL view must be child 0 and the splash child 1, so the splash lies above the game.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		ImageView splash = (ImageView) content.getChildAt(1);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertNotNull(splash.getDrawable());
		// Both lines come from setup: onCreate with the token and environment, then the resume.
		assertEquals(List.of("onCreate YOUR_ADJUST_APP_TOKEN production", "session resumed"), logs("Adjust"));
		controller.pause();
		// Index 2 because the pause adds a third Adjust line after the two from start-up.
		assertEquals("session paused", logs("Adjust").get(2));
	}

	@Test
	public void hideSplashHidesTheSplash() {
		AppActivity.hideSplash();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// GONE rather than INVISIBLE is expected, so the splash also gives up its layout space.
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
	}

	@Test
	public void languageFollowsTheLocale() {
		// Each case is language, country and expected code. zh gives tc, both in and id give id,
		// and an unlisted language such as fr falls back to en.
		String[][] cases = {{"zh", "CN", "tc"}, {"vi", "VN", "vi"}, {"my", "MM", "my"}, {"id", "ID", "id"}, {"in", "ID", "id"}, {"th", "TH", "th"}, {"fr", "FR", "en"}};
		for (String[] c : cases) {
			// Changed in place on the activity's live configuration, with no recreation between
			// cases.
			activity.getResources().getConfiguration().setLocales(new LocaleList(new Locale(c[0], c[1])));
			// The language code is the failure message, so a failure names the case that broke.
			assertEquals(c[0], c[2], AppActivity.getCurLanguage());
		}
	}

	@Test
	public void channelIsPaddedToSixDigitsUpTo99999() {
		// The channelId the test app starts with, 42, comes back padded with zeros to six digits.
		assertEquals("000042", AppActivity.getSDKType());
		// This is Robolectric's live package info, so the next call sees edits to its metaData
		// with no reinstall.
		Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
		// A value that already has six digits is returned as it is.
		metaData.putInt("channelId", 123456);
		assertEquals("123456", AppActivity.getSDKType());
		metaData.remove("channelId");
		// With no channelId at all, six zeros are expected, the same as for 0.
		assertEquals("000000", AppActivity.getSDKType());
	}

	@Test
	public void appFactsComeFromTheManifestAndTheDevice() {
		assertEquals(3, AppActivity.getGameNameId());
		assertEquals("12", AppActivity.getAPPVersion());
		assertEquals("1.2.0", AppActivity.getAPPVersionName());
		assertEquals(Build.VERSION.RELEASE, AppActivity.getSystemVersion());
		assertEquals(Build.MODEL, AppActivity.getSystemModel());
		assertEquals("android", AppActivity.getDevice());
	}

	@Test
	public void deviceIdIsTheMiddleOfAnMd5() throws Exception {
		// A fixed ANDROID_ID makes the digest known in advance.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0a1b2c");
		// Joined in the order the activity is expected to use: id, serial, brand, model.
		String text = "0a1b2c" + Build.SERIAL + Build.BRAND + Build.MODEL;
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
		// %032x keeps the digest's leading zeros as 32 hex digits, and substring(8, 24) keeps the
		// middle 16, dropping 8 at each end.
		assertEquals(String.format("%032x", new BigInteger(1, digest)).substring(8, 24), AppActivity.getDeviceId_2());
	}

	@Test
	public void clipboardKeepsTrimmedTextAndPastesItAsAString() {
		AppActivity.paste();
		// With nothing copied yet, the answer carries an empty string literal.
		assertEquals("ge.JBM.all('JBMPaste',\"\");", answer());
		// The leading and trailing spaces and the newline are trimmed, and the inner quote is
		// kept.
		AppActivity.copy("  ab\"c \n");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("ab\"c", clipboard.getText().toString());
		AppActivity.paste();
		// The quote reaches the script escaped as \" inside a double-quoted literal, so the text
		// pastes back unchanged.
		assertEquals("ge.JBM.all('JBMPaste',\"ab\\\"c\");", answer());
	}

	@Test
	public void toastShowsTheTextLong() {
		AppActivity.toast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void jumpToBrowserOpensTheUrl() throws InterruptedException {
		AppActivity.jumpToBrowser("https://example.com/news");
		Intent started = null;
		// The intent need not be started before jumpToBrowser returns, so this polls up to 100
		// times at 10 ms, one second in all.
		for (int i = 0; i < 100 && started == null; i++) {
			Thread.sleep(10);
			started = shadowOf(activity).getNextStartedActivity();
		}
		// If nothing started within that second, started is null and this line throws
		// NullPointerException.
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/news", started.getDataString());
	}

	@Test
	public void facebookPageOpensInTheAppWhenItIsInstalled() {
		AppActivity.openFaceBookPage();
		// Without the Facebook app installed, the page's web URL is opened.
		assertEquals(AppActivity.FACEBOOK_URL, shadowOf(activity).getNextStartedActivity().getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.versionCode = 3002849;
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		AppActivity.openFaceBookPage();
		assertEquals("fb://page/" + AppActivity.FACEBOOK_PAGE_ID, shadowOf(activity).getNextStartedActivity().getDataString());
		facebook.versionCode = 3002850;
		// installPackage replaces the earlier entry for the same package name, so this changes the
		// version the activity sees.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		AppActivity.openFaceBookPage();
		assertEquals("fb://facewebmodal/f?href=" + AppActivity.FACEBOOK_URL, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void guestLoginAnswersTheScript() {
		AppActivity.gameLogin("102");
		// Guest login (102) is answered at once with no screen started.
		assertEquals("ge.JBM.all('JBMGameLogin',false,'haiwaiyouke','13');", answer());
	}

	/** The results come back through onActivityResult, as the login screen's would. */
	@Test
	public void facebookLoginAndBindAnswerEachOutcome() {
		AppActivity.gameLogin("100");
		screenResult(Activity.RESULT_OK, "token", "tk", "userId", "u1");
		// RESULT_OK with a token and userId gives a login answer that carries both, with platform
		// '11'.
		assertEquals("ge.JBM.all('JBMHaiWaiGameLogin',false,'tk','u1','11');", answer());
		AppActivity.gameLogin("100");
		screenResult(Activity.RESULT_CANCELED);
		// A cancel gets the error answer. Unlike the success answer, it has no trailing semicolon.
		assertEquals("ge.JBM.all('JBMGameLogin',true)", answer());
		AppActivity.gameLogin("100");
		// RESULT_OK without the extras gets the same answer as a cancel.
		screenResult(Activity.RESULT_OK);
		assertEquals("ge.JBM.all('JBMGameLogin',true)", answer());

		AppActivity.bindHaiWaiGameLogin("bindFaceBook");
		screenResult(Activity.RESULT_OK, "token", "tk2", "userId", "u2");
		assertEquals("ge.JBM.all('JBMBindHaiWaiGameLogin',false,'tk2','u2','11','bindFaceBook');", answer());
		AppActivity.bindHaiWaiGameLogin("bindFaceBook");
		screenResult(Activity.RESULT_CANCELED);
		assertEquals("ge.JBM.all('JBMBindHaiWaiGameLogin',true);", answer());
		AppActivity.bindHaiWaiGameLogin("other");
		screenResult(Activity.RESULT_OK, "token", "tk3", "userId", "u3");
		// A bind type other than bindFaceBook is answered as a plain Facebook login, not as a
		// bind.
		assertEquals("ge.JBM.all('JBMHaiWaiGameLogin',false,'tk3','u3','11');", answer());
	}

	@Test
	public void googleSignInAnswersEachOutcome() {
		AppActivity.gameLogin("101");
		screenResult(Activity.RESULT_OK, "id", "g1", "idToken", "gt");
		// Google's answer puts the idToken before the id, with platform '12'.
		assertEquals("ge.JBM.all('JBMHaiWaiGameLogin',false,'gt','g1','12');", answer());
		AppActivity.gameLogin("101");
		screenResult(Activity.RESULT_CANCELED);
		assertEquals("ge.JBM.all('JBMGameLogin',true)", answer());
	}

	@Test
	public void shareAnswersEachPlatformAndOutcome() {
		// Only the last argument, the platform, changes between calls. facebook waits for a screen
		// result, while zalo is answered at once.
		AppActivity.gameShare("1", "share", "0.99", "Title", "Text", "https://example.com", "3", "0", "facebook");
		screenResult(Activity.RESULT_OK);
		assertEquals("ge.JBM.all('JBMGameShare',false)", answer());
		AppActivity.gameShare("1", "share", "0.99", "Title", "Text", "https://example.com", "3", "0", "facebook");
		screenResult(Activity.RESULT_CANCELED);
		assertEquals("ge.JBM.all('JBMGameShare',true)", answer());
		AppActivity.gameShare("1", "share", "0.99", "Title", "Text", "https://example.com", "3", "0", "zalo");
		assertEquals("ge.JBM.all('JBMGameShare',false)", answer());
		// With an empty link, the zalo share is answered as failed.
		AppActivity.gameShare("1", "share", "0.99", "Title", "Text", "", "3", "0", "zalo");
		assertEquals("ge.JBM.all('JBMGameShare',true)", answer());
	}

	@Test
	public void pricesComeForKnownSkusAndAFailureForNone() {
		AppActivity.checkPriceByGooglePlay("[\"gold_100\",\"unknown\"]");
		// A mix of known and unknown ids still succeeds, answered with the known product's store
		// JSON.
		assertTrue(answer().startsWith("ge.JBM.all('JBMCheckPriceByGooglePlay',false,\"{\\\"productId\\\":\\\"gold_100\\\","));
		AppActivity.checkPriceByGooglePlay("[\"unknown\"]");
		// With only unknown ids, the store answers ITEM_UNAVAILABLE and the script gets the
		// failure answer.
		assertEquals("ge.JBM.all('JBMCheckPriceByGooglePlay',true)", answer());
	}

	@Test
	public void unpaidPurchaseAnswersTrue() {
		AppActivity.gamePay("gold_100", "0.99", "Gold", "order-1", "info");
		// With paying false the store calls back USER_CANCELED, which reaches the script as the
		// error answer.
		assertEquals("ge.JBM.all('JBMGamePay',true)", answer());
	}

	/** A paid purchase is acknowledged, reported after 2 s, listed until consumed, then gone. */
	@Test
	public void paidPurchaseIsAcknowledgedReportedAndConsumed() throws Exception {
		// Turned off again by closeTheStore after the test.
		BillingClient.setPaying(true);
		AppActivity.gamePay("gold_1200", "9.99", "Gold", "order-2", "info");
		// Nothing has arrived yet because the answer is held back.
		assertEquals(List.of(), answers());
		// Moves the main looper's clock two seconds on, which runs the delayed report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String paid = answer();
		assertTrue(paid, paid.startsWith("ge.JBM.all('JBMGamePay',false,{") && paid.contains("\\\"productId\\\":\\\"gold_1200\\\""));
		// Takes the last argument: the text after the final ,' minus the closing '). For
		// ...,'abc') this gives abc.
		String token = paid.substring(paid.lastIndexOf(",'") + 2, paid.length() - 2);
		// The same token must appear inside the receipt JSON, which ties the report to that
		// receipt.
		assertTrue(paid.contains("\"purchaseToken\":\"" + token + "\""));

		// Private, so it is reached through call(). It lists what is still owned.
		call("queryAndConsumePurchase");
		String owned = answer();
		// The receipt now reads acknowledged true, so the purchase was acknowledged with the
		// store.
		assertTrue(owned, owned.startsWith("ge.JBM.all('JBMGameQueryAndConsume',false,{") && owned.contains("\"acknowledged\":true"));
		// A receipt that is not JSON must not throw out of googleConsume, or call() would fail the
		// test.
		call("googleConsume", "{not json", "");
		call("googleConsume", "{\"purchaseToken\":\"" + token + "\"}", "");
		call("queryAndConsumePurchase");
		// After the consume the store owns nothing, so no answer comes back at all.
		assertEquals(List.of(), answers());
	}

	@Test
	public void adjustEventCarriesRevenueOnlyWhenPaid() {
		// The second argument marks the event as paid ('1') or not ('0').
		AppActivity.sendAdJustEvent("ev1", "1", "9.99", "USD", "order-3");
		AppActivity.sendAdJustEvent("ev2", "0", "9.99", "USD", "order-4");
		List<String> adjust = logs("Adjust");
		assertEquals("event ev1 revenue=9.99 currency=USD orderId=order-3", adjust.get(adjust.size() - 2));
		// The null fields show that an unpaid event never had revenue or an order id set.
		assertEquals("event ev2 revenue=null currency=null orderId=null", adjust.get(adjust.size() - 1));
	}

	@Test
	public void analyticsEventsReachFacebookAndFirebase() {
		AppActivity.facebookLog("level_up", "0.99");
		AppActivity.firebaseLog("level_up", "0.99");
		// Each logger writes the event name and the Bundle it received, with the price under the
		// key price.
		assertEquals(List.of("level_up Bundle[{price=0.99}]"), logs("AppEventsLogger"));
		assertEquals(List.of("level_up Bundle[{price=0.99}]"), logs("FirebaseAnalytics"));
	}

	@Test
	public void rewardedAdRewardsThenClosesAndFailsWhileReloading() throws Exception {
		AppActivity.showGoogleRewardedAd("double");
		// The first show both rewards and reports the close, so two answers arrive, false then
		// true.
		assertEquals(List.of("ge.JBM.all('JBMShowGoogleRewardedAd',false)", "ge.JBM.all('JBMShowGoogleRewardedAd',true)"), answers());
		AppActivity.showGoogleRewardedAd("freeGift");
		// Another kind shown straight after is expected to fail with rewardedError.
		assertEquals("ge.JBM.all('JBMShowGoogleRewardedAd',true,'rewardedError')", answer());
		AppActivity.showGoogleRewardedAd("unknown");
		// An unknown kind gets no answer at all.
		assertEquals(List.of(), answers());
		// A request made before the ads' start has completed, while the ad fields are still empty.
		for (String field : new String[] {"rewardedAd_double", "rewardedAd_autoFire", "rewardedAd_freeGift"}) {
			Field ad = AppActivity.class.getDeclaredField(field);
			ad.setAccessible(true);
			// The fields are static, so set(null, null) empties them for the whole class.
			ad.set(null, null);
		}
		AppActivity.showGoogleRewardedAd("autoFire");
		assertEquals("ge.JBM.all('JBMShowGoogleRewardedAd',true,'rewardedError')", answer());
	}
}
