/*
 * Drives AppActivity end to end through Host. Each test launches a fresh host with a network
 * country and a list of owned SKUs, then issues game calls, pushes or taps as text lines. It
 * checks the lines Host printed (host.seen), the native calls ShadowAppActivity recorded,
 * PlayBilling's owned items, and static state such as Common. Purchases go unpaid unless a test
 * calls payNext before the buy call.
 */
package com.zenmerex.water2;

import android.view.View;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs of the app, launched on the host as a player launches it and called as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	Host host;

	@After
	public void stopServer() {
		host.server.stop();
	}

	/**
	 * Host.launch starts a new WaterServer and points Common.Server at it, so the previous server
	 * is stopped first.
	 */
	void launch(String country, String... owned) throws Exception {
		if (host != null) host.server.stop();
		host = Host.launch(country, owned);
	}

	void call(String... lines) throws Exception {
		for (String line : lines) host.call(line);
	}

	/**
	 * On failure, the message lists every line printed so far.
	 */
	void saw(String line) {
		assertTrue(line + " not in " + host.seen, host.seen.contains(line));
	}

	@Test
	public void launchReportsTheDeviceRegistersForPushAndReadiesTheBanner() throws Exception {
		launch("us");
		assertEquals(3, Common.CountryCode);
		String regId = GCMRegistrar.getRegistrationId(host.activity());
		assertEquals(regId, host.activity().getSharedPreferences("c_Device", 0).getString("Device", null));
		View banner = ReflectionHelpers.getField(host.activity(), "adView_admob");
		assertTrue(banner.isAttachedToWindow());
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// A second start sends a second report. The first report, sent at launch, carried no
		// device id yet (Device=null); this one carries the stored registration id.
		host.start();
		assertEquals(List.of("Country=3 Device=null", "Country=3 Device=" + regId), host.server.devices);
	}

	@Test
	public void launchGrantsAnOwnedNoAdItemAndConsumesALeftoverHint() throws Exception {
		launch("us", AppActivity.SKU_PREMIUM);
		assertEquals(List.of("nativeNoAD"), ShadowAppActivity.calls);
		// Launching again clears the recorded native calls. A leftover hint is consumed at launch
		// without being granted to the game.
		launch("us", AppActivity.SKU_HINT2);
		assertFalse(host.billing.owns(AppActivity.SKU_HINT2));
		assertTrue(ShadowAppActivity.calls.isEmpty());
	}

	@Test
	public void anUnpaidPurchaseShowsAnError() throws Exception {
		launch("us");
		// Without payNext, PlayBilling cancels with code 1. IabHelper keeps that code because it
		// is non-zero, which gives the message below.
		call("JNIBuyItem3");
		saw("alert: Error: Error purchasing: IabResult: Purchase not completed. (response: 1)");
		assertTrue(ShadowAppActivity.calls.isEmpty());
	}

	@Test
	public void aPaidHintIsGrantedAndConsumedAndInGameCallsTheInGameNative() throws Exception {
		launch("us");
		// payNext covers a single purchase, so it is called again before the second buy.
		host.billing.payNext();
		call("JNIBuyItem4");
		saw("alert: Purchase completed. (Waterdrop Item x1000)");
		// A hint is consumed once it has been granted, so it can be bought again.
		assertFalse(host.billing.owns(AppActivity.SKU_HINT3));
		host.billing.payNext();
		call("JNIBuyItem2_InGame");
		// JNIBuyItem4 grants hint 3 and JNIBuyItem2_InGame grants hint 1, as the recorded native
		// names show.
		assertEquals(List.of("nativeHint3", "nativeHint1InGame"), ShadowAppActivity.calls);
	}

	@Test
	public void aPaidNoAdItemRemovesTheAdsAndStaysOwned() throws Exception {
		launch("kr");
		host.billing.payNext();
		call("JNIBuyItem1_InGame");
		saw("alert: ADs Removed!");
		assertEquals(List.of("nativeNoADInGame"), ShadowAppActivity.calls);
		// Unlike hints, the no-ad item is never consumed.
		assertTrue(host.billing.owns(AppActivity.SKU_PREMIUM));
	}

	@Test
	public void theNewGamePromotionOpensTheStoreOrCloses() throws Exception {
		launch("us");
		call("JNIShowNewGame");
		saw("dialog: New Launching Game | Pour the exact amount in our new puzzle game! | image shown | buttons: Download, Close");
		call("tap Download");
		saw("started: android.intent.action.VIEW market://details?id=com.example.newpuzzle");
		// Download starts the store page and finishes NewGameActivity.
		assertTrue(host.newGame.get().isFinishing());
		call("JNIShowNewGame", "tap Close");
		assertTrue(host.newGame.get().isFinishing());
		// Close finishes the promotion without starting anything, so only the Download tap started
		// an android intent.
		assertEquals(1, host.seen.stream().filter(line -> line.startsWith("started: android")).count());
		new ExitDialog(host.activity()).show();
		// The three-argument dialog shows the Btn_Ok2 button.
		ExitDialog notice = new ExitDialog(host.activity(), "Notice", v -> { });
		notice.show();
		assertTrue(notice.findViewById(R.id.Btn_Ok2).isShown());
	}

	@Test
	public void aShortFailedOrLatePromotionShowsNothing() throws Exception {
		launch("us");
		// A promotion with only two '@'-separated parts shows nothing.
		host.server.promotion = "text@package";
		call("JNIShowNewGame");
		// A null promotion, meaning a failed fetch, also shows nothing.
		host.server.promotion = null;
		call("JNIShowNewGame");
		List<Runnable> requests = new ArrayList<>();
		// HTTP tasks are held instead of run, so the fetch can complete late.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		host.server.promotion = "text@package@image";
		call("JNIShowNewGame");
		// The player backs out of NewGameActivity while the fetch is held.
		host.newGame.get().onBackPressed();
		// The held fetch now completes after the activity has finished, and must show no dialog.
		requests.forEach(Runnable::run);
		host.settle();
		assertTrue(host.seen.stream().noneMatch(line -> line.startsWith("dialog")));
	}

	@Test
	public void bannerAndFullScreenAdsAreAdMobsOutsideCountryCodeOne() throws Exception {
		launch("us");
		call("JNIADStart");
		saw("ads: AdMob banner shown, Adam banner hidden");
		call("JNIADStop", "JNIADFull");
		saw("ads: AdMob banner hidden, Adam banner hidden");
		saw("full-screen ad shown");
		// Closing the full-screen ad lets a later JNIADFull show a fresh one.
		ShadowDialog.getLatestDialog().onBackPressed();
		host.settle();
		call("JNIADFull");
		assertEquals(2, host.seen.stream().filter(line -> line.equals("full-screen ad shown")).count());
	}

	@Test
	public void countryCodeOneShowsAdamAdsAndSharesTheKoreanSubject() throws Exception {
		// An empty country gives country code 1.
		launch("");
		call("JNIADStart");
		saw("ads: AdMob banner hidden, Adam banner shown");
		call("JNIADFull", "JNIADStop", "JNIFriend");
		saw("full-screen ad shown");
		// After these calls, the adView_adam field is null.
		assertNull(ReflectionHelpers.getField(host.activity(), "adView_adam"));
		saw("share: Share using, subject \"물용량 맞추기 2\", text \"\"");
	}

	@Test
	public void vibrateShareReviewAndCountry() throws Exception {
		launch("us");
		call("JNIVib", "JNIFriend", "JNIOpenReview", "getCountryStr");
		saw("vibrate: 20 ms");
		// Only the start of the share text is checked.
		assertTrue(host.seen.stream().anyMatch(line -> line.startsWith("share: Share using, subject \"WaterCapacity 2\", text \"It’s the very game")));
		saw("started: android.intent.action.VIEW market://details?id=com.zenmerex.water2");
		saw("returned: us");
	}

	@Test
	public void aPushMessageNotifiesUnlessItsFirstDataIsShort() throws Exception {
		launch("us");
		// The line splits into data1 "Hello" and data2 "World".
		call("push Hello World");
		saw("notification: Hello | World | opens .AppActivity");
		saw("vibrate: [150, 400, 150]");
		assertEquals("World", Common.c_NotiMessage2);
		// A first data of one character ("H") produces no notification, so the count stays at 1.
		call("push H world");
		assertEquals(1, host.seen.stream().filter(line -> line.startsWith("notification")).count());
	}

	@Test
	public void closingDisposesBillingAndDestroysTheAds() throws Exception {
		launch("us");
		host.close();
		saw("closed: billing unbound");
		assertNull(ReflectionHelpers.getField(host.activity(), "adView_admob"));
	}
}
