// Stand-in for Google Play Billing's product details: the store's JSON for one product.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String originalJson;
	private final JSONObject product;

	public SkuDetails(String json) throws JSONException {
		this.originalJson = json;
		this.product = new JSONObject(json);
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSku() {
		return product.optString("productId");
	}

	public String getPrice() {
		return product.optString("price");
	}
}
