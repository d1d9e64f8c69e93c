// Stand-in for Google Play's in-app billing service (API 3), which IabHelper binds through the host.
// It answers unpaid: it owns nothing and its purchase screen is never paid, unless a test's own call
// (payNext, own) says so; the start never does. It consumes what it owns when asked.
package com.zenmerex.water2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayBilling extends IInAppBillingService.Stub {
	static final String PURCHASE = "com.android.vending.billing.PURCHASE";
	private final Context context;
	private final Map<String, String> owned = new LinkedHashMap<>();
	private boolean payNext;
	private int orders;

	public PlayBilling(Context context) {
		this.context = context;
	}

	/** A test's own call: the player pays for the next purchase. */
	public synchronized void payNext() {
		payNext = true;
	}

	/** A test's own call: the player owns the item. */
	public synchronized String own(String sku) throws JSONException {
		orders++;
		String data = new JSONObject().put("orderId", "GPA." + orders).put("packageName", context.getPackageName())
				.put("productId", sku).put("purchaseToken", "token." + orders).put("purchaseState", 0).toString();
		owned.put(sku, data);
		return data;
	}

	public synchronized boolean owns(String sku) {
		return owned.containsKey(sku);
	}

	/** The purchase screen that a buy intent opens: the result code and data it finishes with. */
	public synchronized Intent purchase(Intent buyIntent, int[] resultCode) throws JSONException {
		if (!payNext) {
			resultCode[0] = Activity.RESULT_CANCELED;
			return new Intent().putExtra("RESPONSE_CODE", 1);
		}
		payNext = false;
		resultCode[0] = Activity.RESULT_OK;
		// The signature is empty here, whereas Play signs purchase data with the developer key.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", own(buyIntent.getStringExtra("sku")))
				.putExtra("INAPP_DATA_SIGNATURE", "");
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", owned.containsKey(sku) ? 7 : 0);
		Intent screen = new Intent(PURCHASE).setPackage("com.android.vending").putExtra("sku", sku);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		// The continuation token is ignored and no INAPP_DATA_SIGNATURE_LIST is returned, whereas
		// Play pages long lists and signs each entry.
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
		return bundle;
	}

	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.values().removeIf(data -> data.contains("\"purchaseToken\":\"" + purchaseToken + "\"")) ? 0 : 8;
	}
}
