// Stand-in for Adjust's event: its token, and revenue with its currency and order id.
package com.adjust.sdk;

public class AdjustEvent {
	final String eventToken;
	Double revenue;
	String currency;
	String orderId;

	/**
	 * Keeps any token; Adjust's event validates it first.
	 */
	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = revenue;
		this.currency = currency;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
