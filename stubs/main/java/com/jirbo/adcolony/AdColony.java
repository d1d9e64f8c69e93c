// Stand-in for the AdColony SDK (the ad service is not rebuilt): configuring it does nothing.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}
}
