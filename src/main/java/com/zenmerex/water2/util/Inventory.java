/*
 * Maps SKUs to the owned purchases that IabHelper fills in from the billing service. There is one
 * purchase per SKU, and a repeated SKU keeps the last.
 */
package com.zenmerex.water2.util;

import java.util.HashMap;
import java.util.Map;

/** The items the player owns, as the billing service lists them. */
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
