/*
 * Wraps the Play Store's in-app billing service. startSetup binds to the service and reports
 * whether in-app billing is supported. After that, queryInventoryAsync, launchPurchaseFlow and
 * consumeAsync call through the bound mService. The query and the consume each run on a new thread
 * and post their listener call to the main looper through mHandler. A purchase happens in two
 * halves: launchPurchaseFlow stores the request code and listener, and the activity must pass its
 * onActivityResult on to handleActivityResult, which hands the outcome over once. dispose unbinds
 * and drops this state.
 */
package com.zenmerex.water2.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/** Google Play in-app billing, API version 3, through the Play Store's billing service. */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Negative codes come from this helper, never from the service, so they cannot collide with
	 * the service's non-negative response codes.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * This is the application context, so the helper keeps no reference to the Activity it was
	 * built with.
	 */
	Context mContext;
	String mPackage;
	/**
	 * mService is null until onServiceConnected runs, and again after a disconnect or dispose. The
	 * query, purchase and consume calls use it without a check, so they may run only after setup
	 * has reported success.
	 */
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * The handler is bound to the main looper, so listener calls made from worker threads arrive
	 * on the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	boolean mDebugLog = false;
	/**
	 * Only one purchase can be outstanding at a time. A second launchPurchaseFlow overwrites the
	 * request code and listener of the first.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mPackage = mContext.getPackageName();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog) Log.d("IabHelper", msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Setup finishes asynchronously: the listener is called from onServiceConnected, or
		// synchronously below if binding fails at once.
		mServiceConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// The response starts as unavailable, so a null binder is reported as a failure
				// rather than as success.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (mService != null) response = mService.isBillingSupported(API_VERSION, mPackage, ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				logDebug("Billing service connected, response " + response);
				listener.onIabSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "Billing v3 is not available."));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// When bindService returns false, the connection is cleared so that dispose does not
		// unbind a service that was never bound.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose() {
		// The service is unbound only if setup created a connection; dispose is safe to call
		// twice.
		if (mServiceConn != null) mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				int response;
				try {
					// A null continuation token asks only for the first page of owned items; no
					// later page is requested.
					Bundle owned = mService.getPurchases(API_VERSION, mPackage, ITEM_TYPE_INAPP, null);
					response = owned.getInt("RESPONSE_CODE");
					if (response == BILLING_RESPONSE_RESULT_OK) {
						// Purchases are keyed by SKU, so a second entry with the same SKU replaces
						// the first.
						for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
							Purchase p = new Purchase(data);
							inv.mPurchaseMap.put(p.getSku(), p);
						}
					}
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				} catch (JSONException e) {
					// If the second entry fails to parse, the first is already in inv. The
					// listener then gets a partial inventory together with code -1002.
					response = IABHELPER_BAD_RESPONSE;
				}
				// The inventory is handed over even on failure, empty or partial, so callers must
				// check the result first.
				final IabResult result = new IabResult(response, response == 0 ? "Inventory refresh successful." : "Error refreshing inventory.");
				mHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mPackage, sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			// The request code and listener are stored before the intent starts, so
			// handleActivityResult can match the result when it returns.
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				logDebug("Launching buy intent for " + sku);
				// The outcome comes back through the activity's onActivityResult under
				// requestCode, not through this method.
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item");
		} catch (IntentSender.SendIntentException | RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to send intent.");
		}
		// Failures are reported synchronously with a null purchase. For example, an item already
		// owned gives code 7 and the message "Unable to buy item (response: 7)".
		listener.onIabPurchaseFinished(result, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for results this helper did not request, so the activity can handle them
		// itself.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared before it is called, so one purchase is never reported twice.
		mPurchaseListener = null;
		// A missing RESPONSE_CODE extra defaults to 0 (OK). Only missing data as a whole counts as
		// a bad response.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
			try {
				listener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(purchaseData));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else {
			// A screen that is not completed but reports code 0 becomes -1005 (user cancelled). A
			// non-zero code is kept: a cancel with code 1 reads "Purchase not completed.
			// (response: 1)".
			if (response == BILLING_RESPONSE_RESULT_OK) response = IABHELPER_USER_CANCELLED;
			listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed."), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					// Consumption goes by the purchase's token, not its SKU.
					response = mService.consumePurchase(API_VERSION, mPackage, purchase.mToken);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				final IabResult result = new IabResult(response, response == 0 ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}
}
