/*
 * Hosts the game's activity on top of the Cocos2d-x engine and connects native services to the
 * game script. When the activity is the task root, onCreate stores itself in the static act field
 * and shows a splash image. It then sets up Facebook login and sharing, Firebase, Google sign-in,
 * the Play billing client, rewarded ads and Adjust. The public static methods are entry points the
 * script calls, and they rely on that setup having run. Results go back to the script as a
 * ge.JBM.all(...) call run on the GL thread, with a tag, an error flag (true on cancel or failure)
 * and any data. Lifecycle callbacks are passed on to SDKWrapper.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.handmobi.fishingmaster.R;
import com.zing.zalo.zalosdk.oauth.FeedData;
import com.zing.zalo.zalosdk.oauth.OpenAPIService;
import com.zing.zalo.zalosdk.oauth.ZaloPluginCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

/**
 * Most state is static so the static entry points can reach it. onCreate fills it in, so a call
 * made before onCreate has run sees null fields.
 */
public class AppActivity extends Cocos2dxActivity {
	private AdjustConfig adjustConfig;

	private static AppEventsLogger logger;
	private static CallbackManager callbackManager;
	private static ShareDialog shareDialog;
	/**
	 * onActivityResult matches this request code to send the Google sign-in result to
	 * handleSignInResult.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static GoogleSignInClient mGoogleSignInClient;
	private static FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * showSplash adds this view over the content, and hideSplash only sets it to GONE, so it stays
	 * attached to the window.
	 */
	private static ImageView sSplashBgImageView;
	private static BillingClient billingClient;

	/**
	 * Built when the class initializes, with no Looper argument, so it posts to the looper of the
	 * thread that first loads the class. handlePurchase uses it for its 2000 ms delay and consume
	 * for its 5000 ms retry.
	 */
	private static Handler handler = new Handler();
	/**
	 * getFacebookPageURL builds either the app deep link or the plain web fallback from these two
	 * values.
	 */
	public static String FACEBOOK_URL = "https://www.facebook.com/examplegamepage";
	public static String FACEBOOK_PAGE_ID = "examplegamepage";
	static String iconNames = "";
	static String pasteStr = "";
	/**
	 * Starts at 1. getGameNameId overwrites it from manifest meta-data and leaves the previous
	 * value in place if the package lookup fails.
	 */
	static Integer gameNameId = 1;

	private static AppActivity act;
	private static String TAG="FishGameTAG";
	/**
	 * gamePay sets this before the asynchronous sku query. googlePay reads it only when the query
	 * answers, so a second gamePay in between replaces the order id that reaches the billing flow.
	 */
	private static String payOrderId;
	/**
	 * Only bindHaiWaiGameLogin writes this. The Facebook login callbacks pick the bind reply
	 * whenever the last value passed was "bindFaceBook", and that includes logins started from
	 * gameLogin.
	 */
	private static String bindType="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second instance that is not the task root returns right after super.onCreate. act and
		// every SDK object then stay as the earlier instance set them.
		if (!isTaskRoot()) {
			return;
		}
		// Must come before showSplash, which builds its ImageView from act, and before any
		// callback below that posts through act.
		act = this;
		showSplash();
		// DO OTHER INTIALIZATION BELOW
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// SDKWrapper is initialized here, before the lifecycle methods below start passing events
		// to it.
		SDKWrapper.getInstance().init(this);

		// The return value is discarded, so this call only logs the device locale.
		getCurLanguage();

		//new facebook
		 callbackManager=CallbackManager.Factory.create();
		// Both gameLogin("100") and bindHaiWaiGameLogin use this login callback. The Facebook SDK
		// calls it only after callbackManager has received the result in onActivityResult.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult loginResult) {
						Log.i(TAG, "===LoginManager onSuccess============");
						// The reply is posted to the GL thread, where Cocos2dxJavascriptJavaBridge
						// evaluates script.
						act.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Log.i(TAG, "===LoginManager onSuccess============");
								String token=loginResult.getAccessToken().getToken();
								String userId=loginResult.getAccessToken().getUserId();
								// The fourth argument '11' marks a Facebook login, as '12' does
								// for Google in updateUI and '13' for the guest path in gameLogin.
								// The bind reply adds bindType as a fifth argument.
								if("bindFaceBook".equals(bindType)){
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMBindHaiWaiGameLogin',false,'"+token+"','"+userId+"','11','"+bindType+"');");
								}else{
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMHaiWaiGameLogin',false,'"+token+"','"+userId+"','11');");
								}
							}
						});
					}

					@Override
					public void onCancel() {
						Log.i(TAG, "===LoginManager onCancel============");
						act.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Log.i(TAG, "===gameLogin=====onFailture=======");
								// Cancel and error give the same failure reply. Outside bind mode
								// it uses the JBMGameLogin tag, not JBMHaiWaiGameLogin.
								if("bindFaceBook".equals(bindType)){
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMBindHaiWaiGameLogin',true);");
								}else{
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameLogin',true)");
								}
							}
						});
					}

					@Override
					public void onError(FacebookException exception) {
						Log.i(TAG, "===LoginManager onError============"+exception);
						act.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Log.i(TAG, "===gameLogin=====onFailture=======");
								if("bindFaceBook".equals(bindType)){
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMBindHaiWaiGameLogin',true);");
								}else{
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameLogin',true)");
								}
							}
						});
					}
				});

		// 判断accessToken是否有效
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// The result is only logged. A valid saved token does not send a login reply to the
		// script.
		boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
		if(isLoggedIn){
			Log.i(TAG, "===accessToken有效============");
		}else{
			Log.i(TAG, "===accessToken无效============");
		}

        logger = AppEventsLogger.newLogger(this);
		// Registered on the same callbackManager as login, so share results also arrive through
		// onActivityResult. Success sends JBMGameShare false, and cancel or error send true.
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(
				callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						act.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameShare',false)");
							}
						});
					}

					@Override
					public void onCancel() {
						act.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Log.i(TAG, "===gameLogin=====onFailture=======");
								Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameShare',true)");
							}
						});
					}

					@Override
					public void onError(FacebookException error) {
						act.runOnGLThread(new Runnable(){
							@Override
							public void run() {
								Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameShare',true)");
							}
						});
					}
				});

		//firebase
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The Instance ID token is only written to the log through a string resource format.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(@NonNull Task<InstanceIdResult> task) {
						if (!task.isSuccessful()) {
							Log.w(TAG, "getInstanceId failed", task.getException());
							return;
						}

						// Get new Instance ID token
						String token = task.getResult().getToken();

						// Log the token
						String msg = getString(R.string.msg_token_fmt, token);
						Log.d(TAG, msg);
					}
				});

		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
						// Get deep link from result (may be null if no link is found)
						Uri deepLink = null;
						if (pendingDynamicLinkData != null) {
							deepLink = pendingDynamicLinkData.getLink();
						}
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						Log.w(TAG, "getDynamicLink:onFailure", e);
					}
				});

		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		mGoogleSignInClient = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(getString(R.string.server_client_id))
						.requestEmail()
						.build());

		// Check for existing Google Sign In account, if the user is already signed in
		// the GoogleSignInAccount will be non-null.
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		// An account left signed in from before sends a Google login reply to the script during
		// startup, before the script has asked for one.
		if(account!=null){
			updateUI(account);
		}else{
			Log.i(TAG, "没有登录的google账号");
		}

		// Every launchBillingFlow result comes back through this listener. With a non-empty list
		// and an OK code, each purchase goes to handlePurchase. With a non-empty list and any
		// other code, no reply is sent. With a null or empty list, JBMGamePay true is sent.
		billingClient = BillingClient.newBuilder(this)
				.enablePendingPurchases()
				.setListener(new PurchasesUpdatedListener() {
					@Override
					public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
						String debugMessage = billingResult.getDebugMessage();
						Log.i(TAG, "--==》" + debugMessage);
						if (purchases!=null && purchases.size()>0) {
							if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
								Log.i(TAG, "购买成功，开始消耗商品");
								for(Purchase purchase:purchases){
									act.handlePurchase(purchase);
								}
							}
						} else {
							act.runOnGLThread(new Runnable(){
								@Override
								public void run() {
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGamePay',true)");
								}
							});
						}
					}
				})
				.build();

		Log.i(TAG, "--》111111111111");


		// The connection is started only here. A disconnect is only logged, so questSku and
		// checkPriceByGooglePlay test isReady before they query.
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					Log.i(TAG, "--》成功");
				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				Log.i(TAG, "--》失败");
			}
		});


		// The three rewarded ad fields stay null until this completes. showGoogleRewardedAd treats
		// a null slot the same as one that has not loaded.
		MobileAds.initialize(act, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				rewardedAd_autoFire = act.createAndLoadRewardedAd(gift_autoFire);
				rewardedAd_double =act.createAndLoadRewardedAd(gift_double);
				rewardedAd_freeGift =act.createAndLoadRewardedAd(gift_freeGift);
			}
		});

		// Adjust starts here in its production environment. onResume and onPause below report the
		// session state to it.
		adjustConfig = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
		Adjust.onCreate(adjustConfig);
	}

	/**
	 * Acts only on PURCHASED: it acknowledges the purchase if needed, then reports it to the
	 * script 2000 ms later. A PENDING purchase sends nothing.
	 */
	private void handlePurchase(Purchase purchase) {
		Log.i(TAG, "===getPurchaseState============" + purchase.getPurchaseState());
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			String purchasetoString = JSON.toJSONString(purchase);
			Log.i(TAG, "===purchasetoString11111============" + purchasetoString);
			// purchase成功，但未确认
			if (!purchase.isAcknowledged()) {
				acknowledgePurchase(purchase);
			}
			// The delay does not wait for the acknowledge callback, so the success reply is sent
			// whether or not the acknowledgment succeeds.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The purchase token is wrapped in single quotes to form a script string. The
					// fastjson serialization of the Purchase is placed in the script as an object
					// literal.
					String purToken = "'" + purchase.getPurchaseToken() + "'";
					String purchaseJson = JSON.toJSONString(purchase);
					act.runOnGLThread(new Runnable(){
						@Override
						public void run() {
							// Arguments in order: error flag false, purchase object, an empty
							// string, purchase token.
							Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGamePay',false," +purchaseJson+ ",''," + purToken + ")");
						}
					});
				}
			}, 2000);
		} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
			// Pending purchases are not handled here
		}
	}

	/**
	 * With an account, sends JBMHaiWaiGameLogin with the ID token requested in onCreate, the
	 * account id and '12'. With null, sends JBMGameLogin true.
	 */
	private void updateUI(GoogleSignInAccount account){
		if (account != null ) {
			act.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMHaiWaiGameLogin',false,'"+account.getIdToken()+"','"+account.getId()+"','12');");
				}
			});
		}else {
			act.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					Log.i(TAG, "===gameLogin=====onFailture=======");
					Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameLogin',true)");
				}
			});
		}
	}

	/**
	 * Opens the Google sign-in screen. Its result returns through onActivityResult with
	 * RC_SIGN_IN.
	 */
	private void googleSignIn(){
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * Needs act to be set. The image comes from the asset hand_open_tip.png and is stretched over
	 * the whole window with FIT_XY. If decoding fails, the bitmap is null and the view stays blank
	 * but still covers the window.
	 */
	private static void showSplash() {
		Bitmap bitmap = getSplashBitmap("hand_open_tip");
		sSplashBgImageView = new ImageView(act);
		sSplashBgImageView.setImageBitmap(bitmap);
		act.addContentView(sSplashBgImageView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Any failure to open or decode the asset is printed and yields null. A decoded bitmap is
	 * rescaled to its own width and height, so its size does not change.
	 */
	private static Bitmap getSplashBitmap(String name) {
		String assetFileName = name + ".png";
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(act.getApplication().getAssets().open(assetFileName));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		}
		return null;
	}

	/**
	 * The script can call this once it is ready. It runs on the UI thread, and the null check
	 * covers the case where showSplash never ran.
	 */
	public static void hideSplash() {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sSplashBgImageView != null) {
					sSplashBgImageView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Only gamePay calls this. The query runs asynchronously, and its listener calls googlePay for
	 * each returned product.
	 */
	private void questSku(String sku){
		Log.i(TAG, "===questSku============"+billingClient.isReady());
		if(billingClient.isReady()){
			List<String> skuList = new ArrayList<>();
			skuList.add(sku);
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
			Log.i(TAG, "===questSku=====questSku======="+skuList);
			billingClient.querySkuDetailsAsync(params.build(),
					new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult,
														 List<SkuDetails> skuDetailsList) {
							Log.i(TAG, "===questSku=====questSku======="+billingResult.getResponseCode());
							Log.i(TAG, "===questSku=====questSku======="+billingResult.getDebugMessage());
							Log.i(TAG, "===questSku=====questSku======="+skuDetailsList);
							// Each returned SkuDetails launches a billing flow, and only one sku is
							// requested. A failed or empty query sends no reply to script.
							if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && skuDetailsList!=null){
								for (SkuDetails skuDetails : skuDetailsList) {
									Log.i(TAG, "===skuDetails============"+skuDetails);
									Log.i(TAG, "===skuDetails============"+skuDetails.getSku());
									Log.i(TAG, "===skuDetails============"+skuDetails.getPrice());
									// Process the SkuDetails object.
									String sku = skuDetails.getSku();
									String price = skuDetails.getPrice();
									Log.i(TAG, "Sku="+sku+",price="+price);
									googlePay(skuDetails);
								}
							}

						}
					});
		}else{
			// When the client is not ready, there is only a toast. The script gets no JBMGamePay
			// reply.
			Toast.makeText(act,"google connect error", Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * The account id field carries the price string and the profile id carries payOrderId. The
	 * launch result is only logged, and the purchase outcome arrives later through the
	 * PurchasesUpdatedListener set in onCreate.
	 */
	private void googlePay(SkuDetails skuDetails){
		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)

				.setObfuscatedAccountId(skuDetails.getPrice())
				.setObfuscatedProfileId(payOrderId)
				.build();

		BillingResult billingResult = billingClient.launchBillingFlow(act, billingFlowParams);
		Log.i(TAG, "===googlePay============" + JSON.toJSONString(billingResult));
	}

    /**
     * skuIdsJson is a JSON array of sku id strings, for example ["a","b"]. The array is queried as
     * in-app products in one request.
     */
    public static void checkPriceByGooglePlay(String skuIdsJson){
		final List<String> skuArray= JSON.parseArray(skuIdsJson,String.class);
		Log.i(TAG, "===checkPriceByGooglePlay=====questSku======="+"array:"+skuArray);
		if(billingClient.isReady()){
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(skuArray).setType(BillingClient.SkuType.INAPP);
			Log.i(TAG, "===checkPriceByGooglePlay=====questSku======="+skuArray);
			billingClient.querySkuDetailsAsync(params.build(),
					new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult,
														 List<SkuDetails> skuDetailsList) {
							//异步请求结果回调
							if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && skuDetailsList!=null){
								//skuDetailsList:请求到的产品详情列表，如果没有请求到则为Null
								for (SkuDetails skuDetails : skuDetailsList) {
									Log.i(TAG, "===skuDetails============" + skuDetails);
									// skuDetails is effectively final inside the loop, so each
									// posted Runnable reports its own product.
									act.runOnGLThread(new Runnable() {
										@Override
										public void run() {
											//回调cocos2dx接口
											String priceInfoJsonStr = skuDetails.getOriginalJson();
											// Passed as an escaped JS string literal
											Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all" +
													"('JBMCheckPriceByGooglePlay',false,"+JSON.toJSONString(priceInfoJsonStr)+")");
											// This log prints the JSON in single quotes without
											// escaping, so it can differ from the string that was
											// evaluated.
											Log.i(TAG, "ge.JBM.all" +
													"('JBMCheckPriceByGooglePlay',false,'"+priceInfoJsonStr+"')");
										}
									});
								}
							} else {
								act.runOnGLThread(new Runnable() {
									@Override
									public void run() {
										Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all" +
												"('JBMCheckPriceByGooglePlay',true)");
									}
								});
							}
						}
					});
		}else{
			// When the client is not ready, the script gets no JBMCheckPriceByGooglePlay reply,
			// only this log and a toast.
			Log.i(TAG, "===checkPriceByGooglePlay=====google connect error=======");
			Toast.makeText(act,"google connect error", Toast.LENGTH_SHORT ).show();
		}
	}
	/**
	 * Stores orderId, then starts the sku query. The outcome reaches the script later as
	 * JBMGamePay from the purchases listener or from handlePurchase.
	 */
	public static void gamePay(String skuId,String price,String name,String orderId,String callback_info){
        payOrderId=orderId;
        act.questSku(skuId);
	}
	/**
	 * code is passed to AdjustEvent as the event token. Only the exact string "1" in isPay adds
	 * revenue and order id; any other value tracks the bare event.
	 */
	public static void sendAdJustEvent(String code,String isPay,String money,String payWay,String orderId){
		AdjustEvent event=new AdjustEvent(code);
		Log.i(TAG, "===sendAdJustEvent=========code==="+code);
		Log.i(TAG, "===sendAdJustEvent=========isPay==="+isPay);
		if(isPay.equals("1")){
			// money must be a number string, such as "9.99". payWay is passed as the currency
			// argument of setRevenue.
			event.setRevenue(Double.parseDouble(money),payWay);
			event.setOrderId(orderId);
			Log.i(TAG, "===sendAdJustEvent=========money==="+money);
			Log.i(TAG, "===sendAdJustEvent=========payType==="+payWay);
			Log.i(TAG, "===sendAdJustEvent=========orderId==="+orderId);
		}
		Adjust.trackEvent(event);
	}
	/**
	 * Platform codes: "100" starts Facebook login on the UI thread, "101" starts Google sign-in,
	 * "102" answers at once as a guest. Any other value does nothing and sends no reply.
	 */
	public static void gameLogin(String platform){
		Log.i(TAG, "===gameLogin============"+platform);
		if(platform.equals("100")){
			act.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					LoginManager.getInstance().logInWithReadPermissions(AppActivity.act,
							Arrays.asList("public_profile", "email"));
				}
			});
		}else if(platform.equals("101")){
			act.googleSignIn();
		}else if(platform.equals("102")){
			act.runOnGLThread(new Runnable(){
				@Override
				public void run() {
					//此时会把渠道和渠道号传进去
					Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameLogin',false,'haiwaiyouke','13');");
				}
			});
		}
	}

    /**
     * Stores type before login starts, because the Facebook callbacks in onCreate read bindType to
     * choose between the bind reply and the plain login reply.
     */
    public static void bindHaiWaiGameLogin(String type){
		bindType=type;
		act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				LoginManager.getInstance().logInWithReadPermissions(AppActivity.act,
						Arrays.asList("public_profile", "email"));
			}
		});
    }

	/**
	 * The price is sent as a string parameter named "price". logger is created in onCreate.
	 */
	public static void facebookLog(String eventName,String price){
		Log.i(TAG, "===facebookLog============"+eventName+","+price);
		Bundle params = new Bundle();
		params.putString("price", price);
		logger.logEvent(eventName, params);
	}

	/**
	 * As facebookLog, but sent to Firebase Analytics through the instance created in onCreate.
	 */
	public static void firebaseLog(String eventName,String price){
		Log.i(TAG, "===firebaseLog============"+eventName+","+price);
		Bundle params = new Bundle();
		params.putString("price", price);
		mFirebaseAnalytics.logEvent(eventName, params);
	}

	/**
	 * Runs on the UI thread. Facebook shares only the page URL, and only when the dialog can show
	 * link content; otherwise no reply is sent. Zalo shares description, URL and title and replies
	 * from onResult. Any other platform value does nothing.
	 */
	public static void gameShare(String value,String eventName,String price,String title,String description,String webPageUrl,String playerLevel,String vipLevel,String usePlatform){
		Log.i(TAG, "===========share========="+value+"=="+eventName+"=="+price+"=="+act+"=="+title+"=="+description+"=="+webPageUrl+"=="+playerLevel+"=="+vipLevel+"=="+usePlatform);
		iconNames="ic_launcher";
		Log.i(TAG, "===usePlatform============"+usePlatform);


		act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if("facebook".equals(usePlatform)){
					if (ShareDialog.canShow(ShareLinkContent.class)) {
						Log.i(TAG, "===usePlatformwebPageUrl============"+webPageUrl);
						ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
								.setContentUrl(Uri.parse(webPageUrl))
								.build();
						shareDialog.show(shareLinkContent);
					}
				}else if("zalo".equals(usePlatform)) {
					FeedData feedData=new FeedData();
					feedData.setMsg(description);
					feedData.setLink(webPageUrl);
					feedData.setLinkTitle(title);
					Log.i(TAG, "===FeedDataFeedDataFeedData============");
					OpenAPIService.getInstance().shareMessage(act,feedData, new ZaloPluginCallback(){
						@Override
						public void onResult(boolean success, int errorCode, String errorMsg, String data) {
							Log.i(TAG, "===FeedDataFeedDataFeedData============"+success);
							if(success){
								act.runOnGLThread(new Runnable(){
									@Override
									public void run() {
										Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameShare',false)");
									}
								});
							}else{
								act.runOnGLThread(new Runnable(){
									@Override
									public void run() {
										Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameShare',true)");
									}
								});
							}
						}
					});
				}
			}
		});
	}

	/**
	 * The intent opens whichever app handles the URI's scheme.
	 */
	public static void jumpToBrowser(String url){
		Log.i(TAG, "jumpToBrowser  " + url);
		Uri uri = Uri.parse(url);
		final Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// startActivity runs on a Timer background thread after 1 ms rather than on the caller's
		// thread. Each call creates a new Timer, which its task cancels so that its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				Log.i(TAG, "jumpToBrowser   跳不动");
				act.startActivity(it);
			}
		}, 1);
	}

	/**
	 * Set by the most recent showGoogleRewardedAd call and read later in its UI-thread Runnable,
	 * so it also keeps the ad being shown after reloadRewardedAd replaces the three fields below.
	 */
	private static RewardedAd rewardedAd;
	/**
	 * Each ad unit id below is paired with the RewardedAd field under it. createAndLoadRewardedAd
	 * fills those fields and reloadRewardedAd replaces them.
	 */
	private static final String gift_autoFire = "YOUR_AUTOFIRE_AD_UNIT_ID";
	private static RewardedAd rewardedAd_autoFire;
	private static final String gift_double = "YOUR_DOUBLE_AD_UNIT_ID";
	private static RewardedAd rewardedAd_double;
	private static final String gift_freeGift = "YOUR_FREEGIFT_AD_UNIT_ID";
	private static RewardedAd rewardedAd_freeGift;
	private static String rewardedAdStr;

	/**
	 * Accepts "double", "autoFire" or "freeGift"; any other type returns with no reply. Each ad
	 * callback sends its own reply, so one showing can produce both the false reward reply and the
	 * true close reply.
	 */
	public static void showGoogleRewardedAd(String type) {
		Log.i(TAG, "showType   " + type);
		if("double".equals(type)) {
			rewardedAd = rewardedAd_double;
		}else if("autoFire".equals(type)){
			rewardedAd = rewardedAd_autoFire;
		}else if("freeGift".equals(type)){
			rewardedAd = rewardedAd_freeGift;
		}else {
			return;
		}

		act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// A null slot, meaning MobileAds has not finished initializing, or an ad still
				// loading, takes the else branch and sends true with 'rewardedError'.
				if (rewardedAd != null && rewardedAd.isLoaded()) {
					RewardedAdCallback adCallback = new RewardedAdCallback() {
						@Override
						public void onRewardedAdOpened() {
							// Ad opened.
						}

						@Override
						public void onRewardedAdClosed() {
							// Ad closed.
							act.runOnGLThread(new Runnable(){
								@Override
								public void run() {
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMShowGoogleRewardedAd',true)");
								}
							});
						}

						@Override
						public void onUserEarnedReward(@NonNull RewardItem reward) {
							// User earned reward.
							act.runOnGLThread(new Runnable(){
								@Override
								public void run() {
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMShowGoogleRewardedAd',false)");
								}
							});
						}

						@Override
						public void onRewardedAdFailedToShow(AdError adError) {
							// Ad failed to display.
							act.runOnGLThread(new Runnable(){
								@Override
								public void run() {
									Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMShowGoogleRewardedAd',true)");
								}
							});
						}
					};
					rewardedAd.show(act, adCallback);
				}
				else {
					Log.i(TAG, "The rewarded ad wasn't loaded yet.");
					act.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMShowGoogleRewardedAd',true,'rewardedError')");
						}
					});
				}
				// Runs right after show returns, and also when nothing was shown. All three slots
				// get fresh ads, not just the one that was used.
				reloadRewardedAd();
			}
		});
	}

	/**
	 * Returns at once with an ad that has not loaded yet. isLoaded becomes true only after
	 * onRewardedAdLoaded. A failed load is only logged, so that slot stays empty until the next
	 * reloadRewardedAd.
	 */
	public RewardedAd createAndLoadRewardedAd(final String adUnitId) {
		RewardedAd rewardedAd = new RewardedAd(act, adUnitId);
		RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				// Ad successfully loaded.
				Log.i(TAG, "onRewardedAdLoaded   " + adUnitId);
			}
			@Override
			public void onRewardedAdFailedToLoad(LoadAdError adError) {
				// Ad failed to load.
				Log.i(TAG, "adError   " + adError);
			}
		};
		rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
		return rewardedAd;
	}

	/**
	 * Each call starts three new load requests and replaces all three slot fields.
	 */
	public static void reloadRewardedAd(){
		rewardedAd_double = act.createAndLoadRewardedAd(gift_double);
		rewardedAd_autoFire = act.createAndLoadRewardedAd(gift_autoFire);
		rewardedAd_freeGift = act.createAndLoadRewardedAd(gift_freeGift);
	}

	/**
	 * Opens the page in the Facebook app when it is installed, otherwise in whatever handles the
	 * web URL.
	 */
	public static void openFaceBookPage(){
		Intent facebookIntent = new Intent();
		facebookIntent.setAction(Intent.ACTION_VIEW);
		facebookIntent.setData(Uri.parse(getFacebookPageURL(act)));
		act.startActivity(facebookIntent);
	}

	/**
	 * If the Facebook app package is installed, its versionCode picks the deep link form: 3002850
	 * or higher gets the facewebmodal link wrapping FACEBOOK_URL, lower gets the page id link. If
	 * the package is not installed, the plain FACEBOOK_URL is returned.
	 */
	public static String getFacebookPageURL(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) { //newer versions of fb app
				return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
			} else { //older versions of fb app
				return "fb://page/" + FACEBOOK_PAGE_ID;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return FACEBOOK_URL; //normal web url
		}
	}

	/**
	 * Returns versionCode as decimal text, for example 42 gives "42", and "0" if the lookup
	 * throws.
	 */
	public static String getAPPVersion() {
		Log.i(TAG, "===sgetAPPVersion============");
		String version="0";
		try {
			PackageInfo pi=act.getPackageManager().getPackageInfo(act.getPackageName(),0);
			version = pi.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
			version="0";
		}
		return version;
	}
	/**
	 * Returns the versionName text, or "0" if the lookup throws.
	 */
	public static String getAPPVersionName() {
		Log.i(TAG, "===getAPPVersionName============");
		String version="0";
		try {
			PackageInfo pi=act.getPackageManager().getPackageInfo(act.getPackageName(),0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version="0";
		}
		return version;
	}

	/**
	 * The text is trimmed before it is put on the clipboard. The work runs on the UI thread.
	 */
	public static void copy(final String str) {
		act.runOnUiThread(new Runnable(){
			public void run() {
				ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(str.trim());
			}
		});
	}

	/**
	 * Reads the clipboard on the UI thread, then replies from the GL thread with JBMPaste and the
	 * trimmed text, or "" when the clipboard has no text. pasteStr is read when the GL Runnable
	 * runs.
	 */
	public static void paste() {
		act.runOnUiThread(new Runnable(){
			public void run() {
				ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
				if(cmb.getText() == null) {
					pasteStr = "";
				} else {
					pasteStr = cmb.getText().toString().trim();
				}
				act.runOnGLThread(new Runnable(){
					@Override
					public void run() {
							// Passed as an escaped JS string literal
							Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMPaste'," + JSON.toJSONString(pasteStr) + ");");
					}
				});
			}
		});
	}
	/**
	 * Returns the 16 hex characters produced by toMD5, so the same device values always give the
	 * same id.
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceId_2() {
		String android_id = Settings.Secure.getString(act.getContentResolver(),Settings.Secure.ANDROID_ID);
		String id = "";
		// The four parts are joined without separators before hashing, so the result depends on
		// their exact concatenated text.
		// From Android 10 getSerial throws for apps without privileged phone permission, so the
		// older branch is taken there, where Build.SERIAL reads "unknown".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			//Android 8.0 至 9：
			//android_id, Build.getSerial(), Build.BRAND, Build.MODEL
			id =android_id+ Build.getSerial()+Build.BRAND+Build.MODEL;
		} else {
			//Android 8.0 以下与原来一样，Android 10 以上同此。
			//android_id, Build.SERIAL, Build.BRAND, Build.MODEL
			id = android_id+Build.SERIAL+Build.BRAND+Build.MODEL;
		}
		return toMD5(id);
	}
	/**
	 * Hex-encodes the MD5 digest of the text's bytes in the platform default charset. Each byte
	 * becomes two lowercase digits, with 0x0a padded to "0a", giving 32 characters.
	 * substring(8,24) keeps characters 8 through 23, which are digest bytes 4 to 11, so 16
	 * characters are returned.
	 */
	private static String toMD5(String text) {
		//获取摘要器 MessageDigest
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		//通过摘要器对字符串的二进制字节数组进行hash计算
		byte[] digest = messageDigest.digest(text.getBytes());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			//循环每个字符 将计算结果转化为正整数;
			int digestInt = digest[i] & 0xff;
			//将10进制转化为较短的16进制
			String hexString = Integer.toHexString(digestInt);
			//转化结果如果是个位数会省略0,因此判断并补0
			if (hexString.length() < 2) {
				sb.append(0);
			}
			//将循环结果添加到缓冲区
			sb.append(hexString);
		}
		//返回整个结果
		String result=sb.toString();
		result=result.substring(8,24);
		return result;
	}

	/**
	 * Reads the integer meta-data "gameNameId". Bundle.getInt returns 0 for a missing key, and a
	 * failed package lookup leaves the previous value.
	 */
	public static int getGameNameId(){
		Log.i(TAG,"getGameNameId=================================");
		ApplicationInfo appInfo;
		try {
			appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			gameNameId = appInfo.metaData.getInt("gameNameId");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG,"getGameNameId================================="+gameNameId);
		return gameNameId;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static void toast(final String str) {
		act.runOnUiThread(new Runnable(){
			public void run() {
				Toast toast = Toast.makeText(act, String.format("%s", str), Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	/**
	 * Reads the integer meta-data "channelId". Values up to 99999 are zero-padded to six digits,
	 * so 1234 gives "001234", while 123456 stays "123456". A failed package lookup returns "".
	 */
	public static String getSDKType(){
		String sdkId="";
		ApplicationInfo appInfo;
		try {
			appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
			int channelId= appInfo.metaData.getInt("channelId");
			if(channelId<=99999){
				sdkId = String.format("%06d", channelId);
			}else{
				sdkId = channelId+"";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sdkId;
	}

	/**
	 * Builds "language-country" from the first locale and matches only its prefix, so "zh-CN" and
	 * "zh-TW" both give "tc". Both "id" and "in" are checked because older Java Locale versions
	 * report Indonesian as "in". Anything else, such as "fr-FR", gives "en".
	 */
	public static String getCurLanguage(){
		Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale =  act.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = act.getResources().getConfiguration().locale;
		}
		String gameLocal = locale.getLanguage() + "-" + locale.getCountry();
		Log.i(TAG,"getCurLanguage================================="+gameLocal);
		if(gameLocal.startsWith("zh")){
			return "tc";
		}else if(gameLocal.startsWith("vi")){
			return "vi";
		}else if(gameLocal.startsWith("my")){
			return "my";
		}else if(gameLocal.startsWith("id")||gameLocal.startsWith("in")){
			return "id";
		}else if(gameLocal.startsWith("th")){
		    return "th";
		}
		return  "en";
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The EGL config asks for RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

		return glSurfaceView;
	}

	/**
	 * SDKWrapper and Adjust are told about the resume after the base class has handled it. onPause
	 * below follows the same order.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
		Adjust.onResume();
    }

	@Override
	protected void onPause() {
		super.onPause();
		SDKWrapper.getInstance().onPause();
		Adjust.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKWrapper.getInstance().onDestroy();
	}
	
	/**
	 * callbackManager must see the result first so the Facebook login and share callbacks fire.
	 * Google sign-in is handled last, only for RC_SIGN_IN.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
		if(requestCode == RC_SIGN_IN) {
			handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
		}
	}

	/**
	 * getResult throws ApiException when sign-in fails or is cancelled. That path calls
	 * updateUI(null), which sends JBMGameLogin true.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			Log.w(TAG, "handleSignInResult:success code");
			// Signed in successfully, show authenticated UI.
			updateUI(account);
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			// Please refer to the GoogleSignInStatusCodes class reference for more information.
			Log.w(TAG, "handleSignInResult:failed code=" + e.getStatusCode());
			updateUI(null);
		}
	}
	/**
	 * This overload only logs the account details and whether a token was received. It sends
	 * nothing to the script.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
		Log.w(TAG, "handleSignInResult方法调用----"+result.isSuccess());
		if (result.isSuccess()) {
			// 授权成功
			GoogleSignInAccount acct = result.getSignInAccount();
			Log.w(TAG, "id--------"+acct.getId()+"----name----"+acct.getDisplayName()+"---photo--"+acct.getPhotoUrl());
			String token = acct.getIdToken();
			Log.w(TAG, "Token-----"+(token != null ? "received" : "null")+"-----");
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }
    
	/**
	 * Unlike the other forwarded callbacks, the back press, configuration change, state save and
	 * restore, and start go to SDKWrapper before the base class.
	 */
	@Override
	public void onBackPressed() {
		SDKWrapper.getInstance().onBackPressed();
		super.onBackPressed();
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SDKWrapper.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStart() {
    	SDKWrapper.getInstance().onStart();
        super.onStart();
    }
    
	/**
	 * Always returns the platform name "android".
	 */
	public static String getDevice(){
		return "android";
	}

    /**
     * Rebuilds a Purchase from its original JSON and signature. Malformed JSON is logged and
     * returns without consuming.
     */
    private static void googleConsume(String receipt, String signature) {
    	Log.e(TAG, "googleConsume string = " + receipt);
    	Purchase purchase;
		try {
			purchase = new Purchase(receipt,signature);
		} catch (JSONException e) {
			Log.e(TAG, "googleConsume Purchase error = " );
			e.printStackTrace();
			return;
		}
    	Log.e(TAG, "googleConsume info = " + purchase );
		consume(purchase);
    }
    
    /**
     * Uses the client's cached purchase query. Each PURCHASED item is reported as
     * JBMGameQueryAndConsume false with its serialized Purchase, and PENDING items are only
     * logged.
     */
    private static void queryAndConsumePurchase() {
    	Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult==null) { 
        	return;
        }
    	if (purchasesResult.getPurchasesList()!=null) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                String purchaseStr = JSON.toJSONString(purchase);
                int purchaseState = purchase.getPurchaseState();
                if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                    Log.e(TAG, "queryAndConsumePurchase code 已购买= " + purchaseStr);
                    act.runOnGLThread(new Runnable(){
        				@Override
        				public void run() {
        					Cocos2dxJavascriptJavaBridge.evalString("ge.JBM.all('JBMGameQueryAndConsume',false,"+purchaseStr+")");
        				}
        			});
                }else if (purchaseState == Purchase.PurchaseState.PENDING) {
                    Log.e(TAG, "queryAndConsumePurchase code 待处理= " + purchaseStr);

                }
            }
        }
    }
    
    /**
     * Consumes asynchronously by purchase token. Success is only logged. A failure whose debug
     * message contains "Server error, please try again" schedules queryAndConsumePurchase 5000 ms
     * later, and any other failure is only logged.
     */
    private static void consume(Purchase purchase) {
		Log.i(TAG, "--------=>"+purchase);
	    ConsumeParams consumeParams =
	        ConsumeParams.newBuilder()
	            .setPurchaseToken(purchase.getPurchaseToken())
	            .build();

	    ConsumeResponseListener listener = new ConsumeResponseListener() {
	        @Override
	        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
	        	Log.e(TAG, "onConsumeResponse code = " + billingResult.getResponseCode() + " ,  msg = " + billingResult.getDebugMessage() + " , purchaseToken = " + purchase.getPurchaseToken());
	        	String debugMessage = billingResult.getDebugMessage();
	        	Log.i(TAG, "-->"+purchaseToken);
	            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
	            	Log.i(TAG, "consume  success ");
	            }else if(debugMessage.contains("Server error, please try again")) {
	            	handler.postDelayed(new Runnable() {
	                    @Override
	                    public void run() {
	                    	queryAndConsumePurchase();
	                    }
	                }, 5000);
	            }
	        }
	    };

	    billingClient.consumeAsync(consumeParams, listener);
	  }
    
    /**
     * Called from handlePurchase for purchases that are not yet acknowledged. The asynchronous
     * result is only logged and does not hold back the script reply.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            	if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            		Log.i(TAG, "Acknowledge purchase success");
            	}else {
            		Log.i(TAG, "Acknowledge purchase failed,code="+billingResult.getResponseCode()+",\nerrorMsg="+billingResult.getDebugMessage());
            	}
            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }
}
