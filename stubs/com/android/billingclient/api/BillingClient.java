// Stand-in for Google Play Billing's client: a store on this device that sells from a small
// catalogue and keeps what was bought as owned. It answers unpaid (USER_CANCELED) unless a test's
// own call to setPaying(true) lets it take payment.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ITEM_UNAVAILABLE = 4;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	/** What the store sells, each product as the store describes it. */
	private static final String[] CATALOGUE = {
		"{\"productId\":\"gold_100\",\"type\":\"inapp\",\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"100 Gold\"}",
		"{\"productId\":\"gold_1200\",\"type\":\"inapp\",\"price\":\"$9.99\",\"price_amount_micros\":9990000,\"price_currency_code\":\"USD\",\"title\":\"1200 Gold\"}",
	};
	private static boolean paying;

	private final PurchasesUpdatedListener listener;
	/**
	 * Owned receipts live only in this client object, so a new client starts with none, whereas
	 * Play keeps purchases for the account.
	 */
	private final Map<String, JSONObject> owned = new LinkedHashMap<>();
	private boolean ready;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** For tests only: whether the store takes payment; it does not unless a test says so. */
	public static void setPaying(boolean pays) {
		paying = pays;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		/**
		 * Does nothing here; Play Billing's build throws when pending purchases were not enabled.
		 */
		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	/**
	 * Connects and reports at once on the caller's thread, whereas Play Billing binds to the Play
	 * Store service and reports later.
	 */
	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
	}

	public boolean isReady() {
		return ready;
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
		List<SkuDetails> found = new ArrayList<>();
		try {
			for (String json : CATALOGUE) {
				JSONObject product = new JSONObject(json);
				if (params.skus.contains(product.getString("productId")) && product.getString("type").equals(params.type)) {
					found.add(new SkuDetails(json));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (found.isEmpty()) {
			responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No such product: " + params.skus), null);
		} else {
			responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
		}
	}

	/**
	 * No purchase screen is shown and the listener runs before this returns, unlike Play Billing,
	 * which calls it after the user finishes.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		if (!paying) {
			BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled the purchase");
			listener.onPurchasesUpdated(result, null);
			return result;
		}
		String token = UUID.randomUUID().toString();
		try {
			JSONObject receipt = new JSONObject()
					.put("orderId", "GPA." + token.substring(0, 8))
					.put("packageName", activity.getPackageName())
					.put("productId", params.skuDetails.getSku())
					.put("purchaseTime", System.currentTimeMillis())
					.put("purchaseState", 0)
					.put("purchaseToken", token)
					.put("obfuscatedAccountId", params.accountId)
					.put("obfuscatedProfileId", params.profileId)
					.put("acknowledged", false);
			owned.put(token, receipt);
			BillingResult result = new BillingResult(BillingResponseCode.OK, "");
			listener.onPurchasesUpdated(result, Collections.singletonList(new Purchase(receipt.toString(), "")));
			return result;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		List<Purchase> purchases = new ArrayList<>();
		try {
			for (JSONObject receipt : owned.values()) {
				purchases.add(new Purchase(receipt.toString(), ""));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Purchase.PurchasesResult(purchases);
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
		BillingResult result = ownership(params.purchaseToken);
		owned.remove(params.purchaseToken);
		responseListener.onConsumeResponse(result, params.purchaseToken);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
		BillingResult result = ownership(params.purchaseToken);
		if (result.getResponseCode() == BillingResponseCode.OK) {
			try {
				owned.get(params.purchaseToken).put("acknowledged", true);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		responseListener.onAcknowledgePurchaseResponse(result);
	}

	private BillingResult ownership(String purchaseToken) {
		return owned.containsKey(purchaseToken)
				? new BillingResult(BillingResponseCode.OK, "")
				: new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned: " + purchaseToken);
	}
}
