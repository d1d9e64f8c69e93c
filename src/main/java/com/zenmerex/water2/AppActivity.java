/*
 * Hosts the Cocos2d-x game on Android and serves the native side's requests for purchases, ads,
 * sharing, vibration and navigation. onCreate saves the push registration id, picks a country code
 * from the network country and reports the device to the game server. It also sets up billing, a
 * hidden AdMob banner window and both interstitial providers. Native code calls the static JNI*
 * methods, and each posts a numbered message to the static handler, which runs on the UI thread
 * and dispatches to the ad, purchase or share methods. Purchase and inventory results return
 * through the IabHelper listeners, which call the native grant methods and pick the in-game
 * variant by the static InGame flag.
 */
package com.zenmerex.water2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenmerex.water2.util.IabHelper;
import com.zenmerex.water2.util.IabResult;
import com.zenmerex.water2.util.Inventory;
import com.zenmerex.water2.util.Purchase;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;

import net.daum.adam.publisher.AdInterstitial;
import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * handler and InGame are static and shared across instances; each onCreate replaces handler, so
 * JNI calls reach the most recently created activity.
 */
public class AppActivity extends Cocos2dxActivity{
	
	private static final String TAG = "1";
	static final String APP_ID = "";
	static final String ZONE_ID = "";
	
	Cocos2dxActivity mActivity;
	/**
	 * Set to 0 by the menu purchase entry points and to 1 by the _InGame ones. It is read only
	 * when a purchase or inventory result arrives, so it reflects whichever JNI call set it last.
	 */
	static int InGame = 0;
	AdInterstitial mAdInterstitial;
	LinearLayout mainLayout;
	private AdView adView_adam=null;
	private InterstitialAd interstitial;
	private com.google.android.gms.ads.AdView adView_admob=null;
	/**
	 * Assigned only in onCreate, and every JNI method dereferences it, so none of them may run
	 * before the first onCreate.
	 */
	public static Handler handler;
	/**
	 * Stays 0 until the first banner request (message 6). The AdMob failure listener falls back to
	 * Adam only once this is 1, so the load started by ADMob() in onCreate never opens an Adam
	 * banner.
	 */
	int ADStep=0;
	
	IabHelper mHelper;
	/**
	 * Request code for the billing flow; onActivityResult hands results carrying it to mHelper.
	 */
	static final int RC_REQUEST = 10001;
	
	static final String SKU_HINT1 = "com.zenmerex.water2.hint50";
	static final String SKU_HINT2 = "com.zenmerex.water2.hint300";
	static final String SKU_HINT3 = "com.zenmerex.water2.hint1000";
	
	/**
	 * Never consumed below, so it stays in the inventory and ad removal is restored by the
	 * inventory query on each launch.
	 */
	static final String SKU_PREMIUM = "com.zenmerex.water2.noad";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by the AdMob banner methods to reach the UI thread through runOnUiThread and post.
		mActivity = this;
		
		
		// Created here but attached to a window only later by ADMob(); onDestroy checks its parent
		// before removing it.
		adView_admob=new com.google.android.gms.ads.AdView(this);
		adView_admob.setAdSize(AdSize.BANNER);
		adView_admob.setAdUnitId(ZONE_ID);
		
		AdColony.configure(this, "version:1.0,store:google", APP_ID, ZONE_ID);
		
		// Show over the lock screen and turn the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				                   | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				                   | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		//GCM 등록 Start
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// Only the else branch saves the id into the c_Device preferences. After the register
		// branch, the AddDevice request below reads whatever was saved earlier, which may be
		// nothing.
		String regId = GCMRegistrar.getRegistrationId(this);
		if ("".equals(regId)){
			GCMRegistrar.register(this, "");
			regId = GCMRegistrar.getRegistrationId(this);
			Log.d(TAG, "New AD:==============" +regId);
		}else{
			Log.d(TAG, "EXIST:==============" +regId);
			SharedPreferences prefs = getSharedPreferences("c_Device",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("Device",regId);
			editor.commit();
		}
		//GCM 등록 End

		//국가 지정 시작
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The CountryCode chosen here selects the ad provider (1 uses Adam), the share text and
		// the wording of purchase alerts.
		Common.m_Country = tm.getNetworkCountryIso();
		
		if( Common.m_Country.equals("") ){
			Common.CountryCode = 1;
		}else if(Common.m_Country.equals("")){
			Common.CountryCode = 2;
		}else{
			Common.CountryCode = 3;
		}
		
		//국가 지정 끝
		
		SharedPreferences c_Device=getSharedPreferences("c_Device",Activity.MODE_PRIVATE);
		// null when no id has ever been saved.
		String _Device=c_Device.getString("Device",null);
	
		// String concatenation turns a null _Device into the text "null" inside the query.
		String strUrl="http://"+Common.Server+"/water/water.php?Type=AddDevice&Country="+Common.CountryCode+"&Device="+_Device;
		 
		HTTPURL urldownloader=new HTTPURL();
		// Both outcomes are ignored; the request only reports the device and nothing waits on it.
		urldownloader.setDataDownloadListener(new HTTPURL.URL_Result() {
			
			@Override
			public void dataDownloadedSuccessfully(String data) {
			}
			
			@Override
			public void dataDownloadFailed() {
			}
		});
		urldownloader.execute(strUrl);
	
		
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Created on the UI thread, so messages are handled there whichever thread sends them.
		// Codes: 1–4 purchases, 5 new-game screen, 6 start banner, 7 stop banner, 8 interstitial,
		// 9 a 20 ms vibration, 10 share, 11 store page; any other code is ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if( msg.what == 1 ){
					BuyItem(1);
				}
				if( msg.what == 2 ){
					BuyItem(2);
				}
				if( msg.what == 3 ){
					BuyItem(3);
				}
				if( msg.what == 4 ){
					BuyItem(4);
				}
				if( msg.what == 5 ){
					Intent intent = new Intent(AppActivity.this,NewGameActivity.class); 
					startActivity(intent);
				}
				if( msg.what == 6 ){
					// Marks that a banner was requested, which enables the AdMob-to-Adam fallback.
					ADStep=1;
					if( Common.CountryCode == 1 ){
						ADam();
					}else{
						ADMobShow();
					}
				}
				if( msg.what == 7 ){
					ADStop();
				}
				if( msg.what == 8 ){
					// The Adam interstitial falls back to AdmobFull when it fails to load.
					if( Common.CountryCode == 1 ){
						AdamFull(getApplicationContext(),AppActivity.this);
					}else{
						AdmobFull();
					}
				}
				if( msg.what == 9 ){
					Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					v.vibrate(20);
				}
				if( msg.what == 10 ){
					if( Common.CountryCode == 1 ){
						ShareFriendKor();
					}else if( Common.CountryCode == 2 ){
						ShareFriendJpn();
					}else{
						ShareFriendEng();
					}
				}
				if( msg.what == 11 )
				{
					Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenmerex.water2")); 
					startActivity(intent);
				}
				
				
			}
		};
		
		String base64EncodedPublicKey = "";
		
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		
		// On success the inventory query restores ad removal and consumes leftover hint purchases;
		// on failure an error dialog is shown and no inventory is queried.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(ZONE_ID);
	    interstitial.setAdListener(new AdListener() {
	    	@Override
	    	public void onAdClosed() {
	    		// Reloading after each close keeps an interstitial ready, since AdmobFull shows
	    		// only one that has already loaded.
	    		interstitial.loadAd(new AdRequest.Builder().build());
	    	}
	    });
	    
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	    
	    // Only created here; listeners are attached and the ad is loaded each time AdamFull runs.
	    mAdInterstitial = new AdInterstitial(this);
	    String PUBLISHER_ID = "";
	    mAdInterstitial.setClientId(PUBLISHER_ID);
	    // Attaches the hidden AdMob banner window and starts its first load.
	    ADMob();
		
	}


	/**
	 * The three share methods differ only in body and subject text; each opens the system chooser
	 * for a plain-text ACTION_SEND.
	 */
	public void ShareFriendKor()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "물용량 맞추기 2");
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	
	public void ShareFriendJpn()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "水容量フィット2");
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	public void ShareFriendEng()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "It’s the very game on the movie Die hard 3\nNow the Water capacity is coming back with a lot more fun with up-to-date season 2.\nhttp://share.example/game";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "WaterCapacity 2");
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	
	

	/**
	 * ADam puts the Adam banner inside its own RelativeLayout, so removal goes through the
	 * grandparent to drop that wrapper. The AdMob banner is only made invisible, and its window
	 * stays attached until onDestroy.
	 */
	public void ADStop(){
		if( adView_adam != null ){
			((ViewGroup) adView_adam.getParent().getParent()).removeView((View) adView_adam.getParent());
			adView_adam.destroy();
			adView_adam = null;
		}
		
		ADMobHidden();
	}
	
	/**
	 * Listeners are set again on every call, replacing the previous ones. A failed Adam load falls
	 * back to the AdMob interstitial, which shows only if it has already loaded.
	 */
	public void AdamFull(Context context,Activity activity){
		mAdInterstitial.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
			
			@Override
			public void OnAdLoaded() {
				Log.d(TAG,"Adam Full Success");				
			}
		});
		mAdInterstitial.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			
			@Override
			public void OnAdFailed(AdError error, String msg) {
				Log.d(TAG,"Adam Full Fail "+ msg);
				AdmobFull();
			}
		});
		mAdInterstitial.setOnAdClosedListener(new AdView.OnAdClosedListener() {
			
			@Override
			public void OnAdClosed() {
			}
		});
		
		mAdInterstitial.loadAd();	
	}
	
	
	/**
	 * Replaces any existing Adam banner instead of stacking a second one. Trace: message 6 with
	 * code 1 calls this; if Adam then fails, its listener shows the AdMob banner, and if it loads,
	 * the AdMob banner is hidden.
	 */
	public void ADam(){
		Log.d(TAG,"ADam Request");
		
		if( adView_adam != null ){
			((ViewGroup) adView_adam.getParent().getParent()).removeView((View) adView_adam.getParent());
			adView_adam.destroy();
			adView_adam = null;
		}
				
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams relativeParamsBanner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The ALIGN_PARENT_* rules only test the value for non-zero, so 1 acts as true.
		relativeParamsBanner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1); 
		relativeParamsBanner.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
		// Must run before addView, because this call is what assigns adView_adam.
		initAdam();		
		relativeLayout.addView(adView_adam, relativeParamsBanner);
		// The same params object positions the wrapper in the content view, so the wrapper is also
		// pinned to the bottom-left.
		addContentView(relativeLayout, relativeParamsBanner);
	}
	
	public void initAdam(){
		adView_adam = new AdView(this);
		adView_adam.setOnAdClickedListener(new AdView.OnAdClickedListener() {
			
			@Override
			public void OnAdClicked() {
			}
		});
		adView_adam.setOnAdFailedListener(new AdView.OnAdFailedListener() {
			
			@Override
			public void OnAdFailed(AdError arg0, String msg) {
				Log.d(TAG,"");
				ADMobShow();
			}
		});
		adView_adam.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
			
			@Override
			public void OnAdLoaded() {
				Log.d(TAG,"ADam Success");
				ADMobHidden();
			}
		});
		adView_adam.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {
			
			@Override
			public void OnAdWillLoad(String arg0) {
			}
		});
		adView_adam.setOnAdClosedListener(new AdView.OnAdClosedListener() {
			
			@Override
			public void OnAdClosed() {
			}
		});
		adView_adam.setClientId(ZONE_ID);
		adView_adam.setRequestInterval(30);
		adView_adam.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
		adView_adam.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows nothing when no interstitial has finished loading and does not request one; it relies
	 * on the load in onCreate and the reload after each close.
	 */
	public void AdmobFull(){
		if (interstitial.isLoaded()) {
			Log.d(TAG,"ADMOB Full:Start");
			interstitial.show();
		}else{
			Log.d(TAG,"ADMOB Full:Ad did not load");
		}	
	}
	
		/**
		 * Routed through runOnUiThread so the handler and SDK listeners can both call it; it
		 * changes visibility only and does not reload the ad.
		 */
		public void ADMobShow(){
			mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run(){						
                	adView_admob.setVisibility(View.VISIBLE);
                }
       
            });	
		}
	
		public void ADMobHidden(){
			mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run(){						
                	adView_admob.setVisibility(View.INVISIBLE);
                }
            });	
		}
		
		/**
		 * Posting to the decor view defers the window work until the activity's views are
		 * attached, which a panel window tied to the activity window needs.
		 */
		public void ADMob(){
			
			Log.d(TAG,"");
			
			mainLayout = new LinearLayout(mActivity);
			mActivity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run()
                {
                   
                	AdRequest adRequest = new AdRequest.Builder().build();
                	
                	WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            		
            		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            			
            		// A panel window floats over the game at the bottom without joining the
            		// content layout. FLAG_NOT_FOCUSABLE keeps keys with the game and lets touches
            		// outside the banner pass through.
            		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            		layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            		layoutParams.gravity = Gravity.BOTTOM;
            		wm.addView(adView_admob, layoutParams);
            		
                	adView_admob.loadAd(adRequest);
                	
                	// A failed load switches to an Adam banner only for country code 1 after a
                	// banner request; otherwise nothing retries.
                	adView_admob.setAdListener(new AdListener() {
                		 
                	    @Override
                	    public void onAdLoaded() {
                	       Log.d(TAG,"");
                	    }
                	 
                	    @Override
                	    public void onAdFailedToLoad(int errorCode) {
                	    	Log.d(TAG,"");
                	       if( Common.CountryCode == 1 && ADStep == 1 ){
                	    	  ADam();
                	       }
                	    }
                	 
                	    
                	});
                	// Starts hidden; ADMobShow reveals it when a banner is requested.
                	adView_admob.setVisibility(View.INVISIBLE);
                }
       
            });	
		}
		
		/**
		 * 1 buys ad removal and 2–4 the three hint packs; any other value does nothing. The result
		 * arrives through onActivityResult into mPurchaseFinishedListener.
		 */
		public void BuyItem(int Item)
		{
			if( Item == 1 ){
				mHelper.launchPurchaseFlow(this, SKU_PREMIUM, RC_REQUEST, 
				           mPurchaseFinishedListener);
			}
			if( Item == 2 ){
				mHelper.launchPurchaseFlow(this, SKU_HINT1, RC_REQUEST, 
				           mPurchaseFinishedListener);
			}
			if( Item == 3 ){
				mHelper.launchPurchaseFlow(this, SKU_HINT2, RC_REQUEST, 
				           mPurchaseFinishedListener);
			}
			if( Item == 4 ){
				mHelper.launchPurchaseFlow(this, SKU_HINT3, RC_REQUEST, 
				           mPurchaseFinishedListener);
			}
			
		}
		
		/**
		 * Forwarding here is what makes the purchase listener fire; results that IabHelper does
		 * not claim go on to the Cocos2d-x base class.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		   
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
		
		/**
		 * The else-if chain acts on at most one item per query. With ad removal owned, no hint is
		 * consumed; with both the 50 and 300 packs pending, only the 50 pack is consumed on this
		 * run. Consuming here calls no native grant method.
		 */
		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				Log.d(TAG, "Query inventory finished.");

				// Is it a failure?
				if (result.isFailure()) {
					complain("Failed to query inventory: " + result);
					return;
				}

				Log.d(TAG, "Query inventory was successful.");

				// Already owns the ad removal; otherwise consume any leftover hint purchase
				if(inventory.hasPurchase(SKU_PREMIUM)){
					Log.d(TAG, "remove ad");
					// At startup InGame is still 0 unless a JNI purchase call has already set it.
					if( InGame == 0 ){
						nativeNoAD();
					}else{
						nativeNoADInGame();
					}
				}else if(inventory.hasPurchase(SKU_HINT1)){
					Log.d(TAG, "");
					Purchase p = inventory.getPurchase(SKU_HINT1);
					mHelper.consumeAsync(p, mConsumeFinishedListener);
				}else if(inventory.hasPurchase(SKU_HINT2)){
					Log.d(TAG, "");
					Purchase p = inventory.getPurchase(SKU_HINT2);
					mHelper.consumeAsync(p, mConsumeFinishedListener);
				}else if(inventory.hasPurchase(SKU_HINT3)){
					Log.d(TAG, "");
					Purchase p = inventory.getPurchase(SKU_HINT3);
					mHelper.consumeAsync(p, mConsumeFinishedListener);
				}else{
					Log.d(TAG, "Initial inventory query finished; enabling main UI.");
				}
			}
		};
		
		/**
		 * Each billing failure path ends here, with an error-level log followed by a dialog.
		 */
		void complain(String message) {
	        Log.e(TAG, "**** TrivialDrive Error: " + message);
	        alert("Error: " + message);
	    }

	    void alert(String message) {
	        AlertDialog.Builder bld = new AlertDialog.Builder(this);
	        bld.setMessage(message);
	        // A null listener makes the button simply dismiss the dialog.
	        bld.setNeutralButton("", null);
	        Log.d(TAG, "Showing alert dialog: " + message);
	        bld.create().show();
	    }
		
	    /**
	     * Only logs or reports failure; on the purchase path the item was already granted before
	     * the consume started.
	     */
	    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = 
	    		new IabHelper.OnConsumeFinishedListener() {
	          public void onConsumeFinished(Purchase purchase, IabResult result) {
	              Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

	              if (result.isSuccess()) {
	                  Log.d(TAG, "Consumption successful. Provisioning.");
	              }
	              else {
	                  complain("Error while consuming: " + result);
	              }
	              Log.d(TAG, "End consumption flow.");
	          }
	      };
		    
		/**
		 * On success the matching native method grants the item and an alert confirms it. The hint
		 * packs are then consumed so they can be bought again, while ad removal is kept.
		 */
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
        	= new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

				if (result.isFailure()) {
					complain("Error purchasing: " + result);
					return;
				}
			
				

				Log.d(TAG, "Purchase successful.");
				
				if (purchase.getSku().equals(SKU_HINT1)) {
					// hint items are consumable, so consume after granting
					if( InGame == 0 ){
						nativeHint1();
					}else{
						nativeHint1InGame();
					}
					if( Common.CountryCode == 1 ){
						alert("");
					}else{
						alert("Purchase completed. (Waterdrop Item x50)");
					}
					// Consuming after the grant frees the SKU for repurchase; if consumption
					// fails, only an error dialog follows.
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}else if (purchase.getSku().equals(SKU_HINT2)) {
					if( InGame == 0 ){
						nativeHint2();	
					}else{
						nativeHint2InGame();
					}
					if( Common.CountryCode == 1 ){
						alert("");
					}else{
						alert("Purchase completed. (Waterdrop Item x300)");
					}
					Log.d(TAG, "");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}else if (purchase.getSku().equals(SKU_HINT3)) {
					if( InGame == 0 ){
						nativeHint3();
					}else{
						nativeHint3InGame();
					}
					if( Common.CountryCode == 1 ){
						alert("");
					}else{
						alert("Purchase completed. (Waterdrop Item x1000)");
					}
					Log.d(TAG, "");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}else if (purchase.getSku().equals(SKU_PREMIUM)) {
					if( InGame == 0 ){
						nativeNoAD();
					}else{
						nativeNoADInGame();
					}
					if( Common.CountryCode == 1 ){
						alert("광고가 제거되었습니다.");
					}else{
						alert("ADs Removed!");
					}
				}
				
			}
		};
		
		/**
		 * Each JNI entry point sets InGame where relevant, posts a message and returns a constant.
		 * The work happens later on the UI thread, so the return value says nothing about the
		 * outcome.
		 */
		public static String JNIBuyItem1(){
			InGame = 0;
			handler.sendEmptyMessage(1);
			return "jni";
		}
		
		public static String JNIBuyItem2(){
			InGame = 0;
			handler.sendEmptyMessage(2);
			return "jni";
		}
		
		public static String JNIBuyItem3(){
			InGame = 0;
			handler.sendEmptyMessage(3);
			return "jni";
		}
		
		public static String JNIBuyItem4(){
			InGame = 0;
			handler.sendEmptyMessage(4);
			return "jni";
		}
		
		/**
		 * Same as the menu versions but with InGame 1, which routes grants to the *InGame native
		 * methods.
		 */
		public static String JNIBuyItem1_InGame(){
			InGame = 1;
			handler.sendEmptyMessage(1);
			return "jni";
		}
		
		public static String JNIBuyItem2_InGame(){
			InGame = 1;
			handler.sendEmptyMessage(2);
			return "jni";
		}
		
		public static String JNIBuyItem3_InGame(){
			InGame = 1;
			handler.sendEmptyMessage(3);
			return "jni";
		}
		
		public static String JNIBuyItem4_InGame(){
			InGame = 1;
			handler.sendEmptyMessage(4);
			return "jni";
		}

		public static String JNIShowNewGame(){
			handler.sendEmptyMessage(5);
			return "jni";
		}
		
		public static String JNIADStart(){
			handler.sendEmptyMessage(6);
			return "jni";
		}
		
		public static String JNIADStop(){
			handler.sendEmptyMessage(7);
			return "jni";
			
		}		
		
		public static String JNIADFull(){
			handler.sendEmptyMessage(8);
			return "jni";
		}
		
		public static String JNIVib(){
			handler.sendEmptyMessage(9);
			return "jni";
		}
		
		public static String JNIFriend(){
			handler.sendEmptyMessage(10);
			return "jni";
		}
		
		/**
		 * Reflects Common.m_Country as set during onCreate.
		 */
		public static String getCountryStr()
		{
			if( Common.m_Country.equals("") )
				return "";
			else
				return Common.m_Country;
		}
		
		public static String JNIOpenReview()
		{
			handler.sendEmptyMessage(11);
			return "jni";
		}
		
		
		
		/**
		 * Releases the billing helper and both banners. The AdMob banner lives in its own window,
		 * so it is removed from the WindowManager, but only if ADMob's posted work attached it
		 * (parent non-null).
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			if( mHelper != null ) mHelper.dispose();
			mHelper = null;
			
			if( adView_adam != null ){
				adView_adam.destroy();
				adView_adam = null;
			}
			
			if( adView_admob != null ){
				if( adView_admob.getParent() != null )
					((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(adView_admob);
				adView_admob.destroy();
				adView_admob = null;
			}
			
			mAdInterstitial = null;
			
		}
		
		/**
		 * Implemented in native code. Each grants an item or removes ads, and the InGame variants
		 * serve purchases started through the _InGame entry points.
		 */
		private native int nativeHint1();
		private native int nativeHint2();
		private native int nativeHint3();
		private native int nativeHint1InGame();
		private native int nativeHint2InGame();
		private native int nativeHint3InGame();
		private native int nativeNoAD();
		private native int nativeNoADInGame();

}
