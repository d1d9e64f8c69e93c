/*
 * Asks the server for a new-game promotion and shows it in an ExitDialog, then closes itself
 * whatever the user picks. It first sets the shared country code from the network country. It then
 * downloads an "@"-separated reply and, if the reply is usable, builds a dialog localised by that
 * code. Any download failure, empty reply or reply with fewer than three parts finishes the
 * activity without showing anything.
 */
package com.zenmerex.water2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

public class NewGameActivity extends Activity {
	
	public ExitDialog mExitDialog;
	String ExitText,ExitURL,ExitIMG;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	Common.m_Country = tm.getNetworkCountryIso();
    	// The codes are 1 for Korea, 2 for Japan and 3 for every other network country, including
    	// an empty one. ShowExitPopup reads this code to pick its language.
    	if(Common.m_Country.equals("kr")) Common.CountryCode = 1;
    	else if (Common.m_Country.equals("jp")) Common.CountryCode = 2;
    	else Common.CountryCode = 3;
    	
    	String strExit = "http://"+Common.Server+"/water/water.php?Type=NewGame";
    	
    	HTTPURL urlExit = new HTTPURL();
		urlExit.setDataDownloadListener(new HTTPURL.URL_Result() {
			@Override
			public void dataDownloadedSuccessfully(String result) {
				// The reply may arrive after the activity has started finishing, so in that case
				// no dialog is attached to it.
				if(isFinishing()) return;
				if(result!=null && result.length() > 0) {
					// A reply "Hello@pkg@img" yields text "Hello", package "pkg" and image "img".
					// Parts beyond the third are ignored.
					String[] data = result.split("@");
					if(data.length < 3) { finish(); return; }
					ExitText = data[0];
					ExitURL = data[1];
					ExitIMG = data[2];
					ShowExitPopup();
				} else finish();
			}
			
			@Override
			public void dataDownloadFailed() {
				finish();
			}
		});
		urlExit.execute(strExit);
	}
	
	public void ShowExitPopup() {
		// Tapping the message and tapping the left button do the same thing: open the store page
		// for ExitURL, then finish.
		View.OnClickListener popupClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				mExitDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+ExitURL)));
				finish();
			}
		};
		
		View.OnClickListener leftClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				mExitDialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+ExitURL)));
				finish();
			}
		};

		View.OnClickListener rightClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				mExitDialog.dismiss();
				finish();
			}
		};
		
		String Title,t_Close;
		// The title and close label follow CountryCode: Korean for 1, Japanese for 2, and English
		// otherwise.
		if(Common.CountryCode==1)
		{
			Title = "새로 출시한 게임";
			t_Close = "닫기";
		}else if(Common.CountryCode==2)
		{
			Title = "新しい ゲーム";
			t_Close = "閉じる";
		}else {
			Title = "New Launching Game";
			t_Close = "Close";
		}
		
		mExitDialog = new ExitDialog(NewGameActivity.this,Title, ExitText,t_Close,ExitIMG, leftClickListener, rightClickListener,popupClickListener);
		mExitDialog.show();
	}
	

	@Override
	public void onDestroy(){
		
		super.onDestroy();
	}

	
}
