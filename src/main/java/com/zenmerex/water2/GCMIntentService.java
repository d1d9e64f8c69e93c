/*
 * Receives push messages and registration events from the GCM client library. onMessage copies the
 * data1 and data2 extras into the shared Common fields. If data1 has more than one character, it
 * vibrates and posts a status-bar notification that opens AppActivity. onRegistered saves the
 * registration id in shared preferences so other code can read it.
 */
package com.zenmerex.water2;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Iterator;
import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String tag = "GCMIntentService";    
    private static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
    
    /**
     * The system creates the service through this no-argument constructor, which hands PROJECT_ID
     * to the base class as the sender id.
     */
    public GCMIntentService() {
    	this(PROJECT_ID);
    }
    
    public GCMIntentService(String senderId) {
		super(senderId);
	}
    
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
    public void showToastForAlarm(Context context) {
    }  
    
    
    @Override
	protected void onMessage(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		// Every extra is scanned, but only the keys data1 and data2 are kept. If a message lacks
		// data2, Common.c_NotiMessage2 keeps the value from the previous message.
		Iterator<String> keys = b.keySet().iterator();
		String key="",value="",noti_temp = "";
		while(keys.hasNext()) {
			key = keys.next();
			value = b.get(key).toString();
			
			if(key.equals("data1")) {
				Common.c_NotiMessage = value;
				noti_temp = value;
			}
			
			if(key.equals("data2")) {
				Common.c_NotiMessage2 = value;
			}
		}
		
		// A notification is shown only when data1 arrived with at least two characters. For
		// example, "a" is silently stored, while "ab" triggers the alert.
		if(noti_temp.length()>1)
			{
			
	        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);		      
	        //이떄, getRunningTask 함수의 parameter로는 최대 몇개까지의 task까지 얻을지를 지정한다.
	        List<ActivityManager.RunningTaskInfo> runList = am.getRunningTasks(10);

	        // 수행되고 있는 Activity중 장 상위의 Activity 얻음.
	        ComponentName componentName = runList.get(0).topActivity;
	        componentName.getClassName();
			
        	Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        	// The pattern waits 150 ms, vibrates 400 ms, then pauses 150 ms. Passing -1 plays it
        	// once without repeating.
        	long[] pattern = {150,400,150};
        	vibrator.vibrate(pattern,-1);
        	
    		new Thread(new Runnable() {
    	        public void run()
    	        {
    	        	handler.sendEmptyMessage(0);
    	        }
    		}).start();
    		
            //상태바
            NotificationManager notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            
            // data1 is used as both the ticker text and the notification title, and data2 becomes
            // the body text further down.
            Notification noti = new Notification(R.drawable.icon, Common.c_NotiMessage, System.currentTimeMillis());
            noti.defaults = noti.defaults | Notification.DEFAULT_SOUND;
            noti.flags = noti.flags | Notification.FLAG_ONLY_ALERT_ONCE;
            noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;
            
            Intent intent2 = new Intent(this, AppActivity.class);
            // CLEAR_TOP brings an existing AppActivity to the front and closes activities above
            // it, rather than stacking a new copy.
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            PendingIntent pendingI = PendingIntent.getActivity(this, 0, intent2, 0);
            
            noti.setLatestEventInfo(context, Common.c_NotiMessage, Common.c_NotiMessage2, pendingI);
            // Every message uses notification id 0, so a new push replaces the previous
            // notification instead of adding another one.
            notiManager.notify(0, noti);
			
			}

	}
	
	@Override
	protected void onError(Context context, String errorId) {                
        Log.d("1", "onError. errorId : "+errorId);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.d("1", "onRegistered. regId : "+regId);
		
		// Mode 0 is private to the app. The id is stored under key "Device" in the "c_Device" file
		// and is overwritten on each registration.
		SharedPreferences preLogin = getSharedPreferences("c_Device", 0);
    	SharedPreferences.Editor editor = preLogin.edit();
    	editor.putString("Device", regId);
    	editor.commit();
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.d("1", "onUnregistered. regId : "+regId);
	}

}
