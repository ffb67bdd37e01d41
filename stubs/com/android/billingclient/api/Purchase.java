// Stand-in for Google Play Billing's purchase: the store's JSON receipt and its signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
	public static final class PurchaseState {
		public static final int PURCHASED = 1;
		public static final int PENDING = 2;
	}

	private final String originalJson;
	private final String signature;
	private final JSONObject receipt;

	public Purchase(String json, String signature) throws JSONException {
		this.originalJson = json;
		this.signature = signature;
		this.receipt = new JSONObject(json);
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Reads only purchaseToken; Play Billing's Purchase prefers a token key when present.
	 */
	public String getPurchaseToken() {
		return receipt.optString("purchaseToken");
	}

	/** The receipt's purchaseState is 4 while the payment is pending. */
	public int getPurchaseState() {
		return receipt.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
	}

	/**
	 * A missing acknowledged gives false, whereas Play Billing defaults it to true.
	 */
	public boolean isAcknowledged() {
		return receipt.optBoolean("acknowledged");
	}

	public static class PurchasesResult {
		private final List<Purchase> purchasesList;

		PurchasesResult(List<Purchase> purchasesList) {
			this.purchasesList = purchasesList;
		}

		public List<Purchase> getPurchasesList() {
			return purchasesList;
		}
	}
}
