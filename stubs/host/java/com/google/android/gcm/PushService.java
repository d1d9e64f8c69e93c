// Stand-in for the GCM push service: it answers a REGISTER intent with a new registration id and
// delivers messages, each as an intent to the app's GCMBaseIntentService, run as Android runs it.
package com.google.android.gcm;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.UUID;

public class PushService {
	private final Class<? extends GCMBaseIntentService> appService;

	public PushService(Class<? extends GCMBaseIntentService> appService) {
		this.appService = appService;
	}

	/** Answers an intent that the app started for the push service; false when it is not one. */
	public boolean handle(Intent intent) {
		if (!GCMRegistrar.REGISTER.equals(intent.getAction())) return false;
		deliver(new Intent(GCMBaseIntentService.REGISTRATION).putExtra("registration_id", "APA91-" + UUID.randomUUID()));
		return true;
	}

	public void send(String data1, String data2) {
		deliver(new Intent(GCMBaseIntentService.RECEIVE).putExtra("data1", data1).putExtra("data2", data2));
	}

	private void deliver(Intent intent) {
		ServiceController<? extends GCMBaseIntentService> service = Robolectric.buildService(appService, intent).create();
		// onHandleIntent runs at once on the caller's thread, not on the IntentService worker
		// thread that Android uses.
		service.get().onHandleIntent(intent);
		service.destroy();
	}
}
