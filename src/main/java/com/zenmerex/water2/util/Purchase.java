/*
 * Parses the purchase JSON returned by the billing service, keeping the raw text, productId as the
 * SKU, and purchaseToken for consuming. A missing field throws JSONException.
 */
package com.zenmerex.water2.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service reports it (INAPP_PURCHASE_DATA). */
public class Purchase {
	String mSku;
	String mToken;
	String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
