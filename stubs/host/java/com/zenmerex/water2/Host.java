// Stand-in for the Android host and the game that calls the app: it launches AppActivity on Robolectric
// with the stand-ins of stubs/ joined and Common.Server pointed at WaterServer, then takes one line of
// standard input at a time: a public static method of AppActivity, called as the Cocos2d-x game calls it,
// "push DATA1 DATA2" (a push message) or "tap TEXT" (a tap on the shown dialog). After each line it runs
// what was posted, as Android would, and prints what the player sees and the host recorded.
// Start: bash start.sh [network country code]. The tests launch the app the same way.
package com.zenmerex.water2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gcm.PushService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Host {
	public WaterServer server;
	public PlayBilling billing;
	/**
	 * Push messages are delivered to the app's GCMIntentService.
	 */
	public PushService push = new PushService(GCMIntentService.class);
	public ActivityController<AppActivity> app;
	public ActivityController<NewGameActivity> newGame;
	final Application application = RuntimeEnvironment.getApplication();
	int dialogsSeen, notificationsSeen;
	String ads = "";
	/** Each line that the host printed. */
	public final List<String> seen = new ArrayList<>();

	void say(String line) {
		System.out.println(line);
		seen.add(line);
	}

	public static void main(String[] args) {
		System.exit(new JUnitCore().run(Host.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Host host = launch(System.getProperty("country", ""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (!line.isBlank()) host.call(line.trim());
		}
		host.close();
	}

	/** Launches AppActivity with the network's country code and the items the player owns, the host's stand-ins joined. */
	public static Host launch(String country, String... ownedSkus) throws Exception {
		Host host = new Host();
		ShadowAppActivity.calls.clear();
		host.server = new WaterServer();
		Common.Server = host.server.address();
		Application application = host.application;
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(application, AppActivity.class);
		shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		host.billing = new PlayBilling(application);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), host.billing);
		for (String sku : ownedSkus) host.billing.own(sku);
		host.start();
		return host;
	}

	/** Starts AppActivity, as the launcher does, and runs what it posted. */
	public void start() throws Exception {
		app = Robolectric.buildActivity(AppActivity.class).setup();
		settle();
	}

	public AppActivity activity() {
		return app.get();
	}

	/** One line of input: a call of the game, a push message or a tap. */
	public void call(String line) throws Exception {
		String[] words = line.split(" ", 3);
		Method method = null;
		try {
			method = AppActivity.class.getMethod(words[0]);
		} catch (NoSuchMethodException e) {
		}
		if (words[0].equals("push") && words.length > 1) {
			push.send(words[1], words.length > 2 ? words[2] : "");
		} else if (words[0].equals("tap") && words.length > 1 && tap(line.substring(4))) {
			say("tapped: " + line.substring(4));
		} else if (method != null && Modifier.isStatic(method.getModifiers())) {
			say("returned: " + method.invoke(null));
		} else {
			say("unknown: " + line);
			return;
		}
		settle();
	}

	/** Taps the view of the latest dialog that shows the text, or the view that holds it. */
	boolean tap(String text) {
		// Only TextViews in the latest shown dialog can be tapped; other windows and their views
		// are never searched.
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<View> views = new ArrayList<>();
		if (dialog != null && dialog.isShowing()) views.add(dialog.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			if (view instanceof ViewGroup) {
				for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) views.add(((ViewGroup) view).getChildAt(c));
			} else if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
				while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
				return view.performClick();
			}
		}
		return false;
	}

	/** Runs what the app posted and what it asked of the host, until all is quiet, then reports. */
	public void settle() throws Exception {
		// Unlike Android's always-running loopers, work here runs only inside settle. It idles the
		// main looper and serves host requests until ten rounds in a row, 50 ms apart, find
		// nothing. A background task that takes longer than about half a second is therefore
		// reported on a later line.
		for (int quiet = 0; quiet < 10; ) {
			ShadowLooper.idleMainLooper();
			if (serve()) {
				quiet = 0;
			} else {
				quiet++;
				Thread.sleep(50);
			}
		}
		report();
	}

	private boolean serve() throws Exception {
		boolean served = false;
		// Started services other than a push REGISTER are dropped unanswered, where Android would
		// start them.
		for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; served = true) {
			if (push.handle(intent)) say("push: registration id sent to GCMIntentService");
		}
		for (Intent intent; (intent = shadowOf(application).getNextStartedActivity()) != null; served = true) {
			if (PlayBilling.PURCHASE.equals(intent.getAction())) {
				int[] resultCode = new int[1];
				Intent result = billing.purchase(intent, resultCode);
				say("Play: " + intent.getStringExtra("sku") + (resultCode[0] == Activity.RESULT_OK ? " paid" : " not paid"));
				shadowOf(activity()).callOnActivityResult(shadowOf(activity()).getLastIntentSenderRequest().requestCode, resultCode[0], result);
			} else if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
				// A chooser is only printed; no target is ever picked.
				Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				say("share: " + intent.getStringExtra(Intent.EXTRA_TITLE) + ", subject \""
						+ shared.getStringExtra(Intent.EXTRA_SUBJECT) + "\", text \"" + shared.getStringExtra(Intent.EXTRA_TEXT) + "\"");
			} else if (new ComponentName(application, NewGameActivity.class).equals(intent.getComponent())) {
				say("started: NewGameActivity");
				newGame = Robolectric.buildActivity(NewGameActivity.class, intent).setup();
			} else {
				say("started: " + intent.getAction() + " " + intent.getData());
			}
		}
		return served;
	}

	private void report() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog dialog = dialogs.get(dialogsSeen);
			if (dialog instanceof AlertDialog) {
				say("alert: " + shadowOf((AlertDialog) dialog).getMessage());
			} else if (dialog instanceof ExitDialog) {
				View view = dialog.getWindow().getDecorView();
				say("dialog: " + text(view, R.id.t_Alert_Title) + " | " + text(view, R.id.t_Ment1)
						+ " | image " + (((android.widget.ImageView) view.findViewById(R.id.exit_img)).getDrawable() != null ? "shown" : "none")
						+ " | buttons: " + text(view.findViewById(R.id.Btn_Cancel), 0) + ", " + text(view, R.id.t_OK));
			} else {
				say("full-screen ad shown");
			}
		}
		List<Notification> notifications = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (; notificationsSeen < notifications.size(); notificationsSeen++) {
			Notification n = notifications.get(notificationsSeen);
			say("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ " | opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
		}
		Vibrator vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
		if (shadowOf(vibrator).isVibrating()) {
			long[] pattern = shadowOf(vibrator).getPattern();
			say("vibrate: " + (pattern.length > 1 ? Arrays.toString(pattern) : shadowOf(vibrator).getMilliseconds() + " ms"));
			// Vibration is cancelled once reported, so the next report shows only a new one.
			vibrator.cancel();
		}
		View admob = ReflectionHelpers.getField(activity(), "adView_admob");
		View adam = ReflectionHelpers.getField(activity(), "adView_adam");
		String now = "AdMob banner " + (shown(admob) ? "shown" : "hidden") + ", Adam banner " + (shown(adam) ? "shown" : "hidden");
		if (!now.equals(ads)) say("ads: " + (ads = now));
	}

	static boolean shown(View view) {
		return view != null && view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE;
	}

	static String text(View view, int id) {
		View found = id == 0 ? ((ViewGroup) view).getChildAt(0) : view.findViewById(id);
		return ((TextView) found).getText().toString();
	}

	/** Closes the app, as the player leaving it does. */
	public void close() throws Exception {
		app.pause().stop().destroy();
		say("closed: billing " + (shadowOf(application).getUnboundServiceConnections().isEmpty() ? "bound" : "unbound"));
		report();
		server.stop();
	}
}
