/*
 * Connects the Unity game to the SDKAgent ad SDK and to Adjust event tracking through one shared
 * instance. OnCreate registers the ad and task listeners and then starts SDKAgent on the current
 * Unity activity. It then reads Unity's PlayerPrefs store to decide whether the home interstitial
 * is shown. The other methods forward to SDKAgent by placement name, such as "main", "success",
 * "failed" or "home". Video rewards and the exit choice go back to Unity through UnitySendMessage
 * to GlobalObject.
 */
package com.pridenor.appgobinder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.gameone.one.AdListener;
import com.gameone.one.ExitListener;
import com.gameone.one.SDKAgent;
import com.gameone.one.TaskActiveListener;
import com.gameone.one.ads.model.AdBase;
import com.unity3d.player.UnityPlayer;

public class GPPluginBridge {
	/**
	 * Created eagerly, so getInstance normally returns this object and the null branch is only a
	 * fallback.
	 */
	private static GPPluginBridge _instance=new GPPluginBridge();

	public static GPPluginBridge getInstance(){
		if(_instance==null){
			Log.d("CookyPlugin","New GPPlugin Bridge");
			_instance=new GPPluginBridge();
		}
		return _instance;		
	}

	AppEventsLogger fbLoger ;

	public void OnCreate(Activity _activity){
		Log.d("CookyPlugin","New GPPlugin Created");

		SDKAgent.setAdListener(new AdListener() {

			@Override
			public void onAdError(AdBase ad, String error, Exception e) {
				Log.d("NEWGPSDK", "onAdError:" + ad.name + ":"+ error + ":" + e);
			}

			@Override
			public void onAdLoadSucceeded(AdBase ad) {
				Log.d("NEWGPSDK", "onAdLoadSucceeded" + ad.name);
			}

			@Override
			public void onAdNoFound(AdBase ad) {
				Log.d("NEWGPSDK", "onAdNoFound" + ad.name);
			}

			@Override
			public void onRewarded(AdBase ad) {
				Log.d("NEWGPSDK", "onRewarded" + ad.name);
		
				// Sends an empty message to Unity's GlobalObject.OnGetVideoReward, and the game
				// grants the reward from there.
				UnityPlayer.UnitySendMessage("GlobalObject", "OnGetVideoReward", "");
			}
		});
		SDKAgent.setTaskActivedListener(new TaskActiveListener() {
			@Override
			public void onReward(Context context, int value) {
				Log.d("NEWGPSDK", "onReward"+value);
			}
		});

		// Both listeners are set before this call, so they are in place once the agent starts.
		SDKAgent.onCreate(UnityPlayer.currentActivity);
        // This is the SharedPreferences file Unity uses for PlayerPrefs, so these keys are values
        // the game saved with PlayerPrefs.SetInt.
        SharedPreferences pref = _activity.getSharedPreferences(_activity.getPackageName() + ".v2.playerprefs", Activity.MODE_PRIVATE);
        int count = pref.getInt("OpenGameCount", 0);
        int removead = pref.getInt("RemoveAD", 0);//0表示还没有去广告
        try {
            Log.e("Unity", " ---------------OpenGameCount:" + count+" RemoveAD:"+removead);
            // Missing keys read as 0. For example, count 3 with RemoveAD 0 shows the home
            // interstitial, while count 2 or RemoveAD 1 turns home interstitials off for this
            // launch.
            if(count >= 3 && removead == 0){
                ShowInterstitialHome();
            }else{
                SDKAgent.setHomeShowInterstitial(false);
            }
        }catch (Exception e){
            Log.e("Unity", e.toString());
        }

    }

	public void TrackRevenue(String eventName,float revenue){
        Log.d("CookyPlugin","Purchase tracked "+ eventName);
		AdjustEvent event = new AdjustEvent(eventName);
		// Revenue is always reported in USD, whatever currency the purchase used.
		event.setRevenue(revenue, "USD");
		Adjust.trackEvent(event);
	}

	public void TrackEvent(String eventName){
	    AdjustEvent event = new AdjustEvent(eventName);
		Adjust.trackEvent(event);
	}

	public void ShowBanner(){
		Log.d("CookyPlugin","Show Banner");
		SDKAgent.showBanner(UnityPlayer.currentActivity);
	}
	
	public void HideBanner(){
		SDKAgent.hideBanner(UnityPlayer.currentActivity);
	}
	
	public boolean CanPlayVideo(){
		return SDKAgent.hasVideo("main");
	}
	
	public void PlayVideo(){
		Log.d("CookyPlugin","Play Video");
		SDKAgent.showVideo("main");		
	}
	
	public boolean IsInterstitialMainReady(){
		return SDKAgent.hasInterstitial("main");
	}

	public boolean IsInterstitialWinReady(){
        return SDKAgent.hasInterstitial("success");
    }

    public boolean IsInterstitialFailedReady(){
        return SDKAgent.hasInterstitial("failed");
    }


	public void ShowInterstitialHome(){
		SDKAgent.showInterstitial("home");		
	}	

	public void ShowInterstitialPause(){
		SDKAgent.showInterstitial("pause");		
	}	
	public void ShowInterstitialMain(){
		SDKAgent.showInterstitial("main");		
	}	
	
	public void ShowInterstitialWin(){
		SDKAgent.showInterstitial("success");		
	}
	

	public void ShowInterstitialSwitchin(){
		SDKAgent.showInterstitial("switchin");
	}

	public void ShowInterstitialFail(){
		SDKAgent.showInterstitial("failed");
	}
	
    public void showGiftAd() {
        SDKAgent.showInterstitialGift("gift");
    }
    
    public boolean isGiftAdAvailable() {
        return SDKAgent.hasInterstitialGift("gift");
    }

	public void SDKExit(){
		// onExit tells Unity to quit through GlobalObject.UnityExit, and onNo leaves the game
		// running.
		SDKAgent.showExit(UnityPlayer.currentActivity, new ExitListener() {
			
			@Override
			public void onNo() { 
			}

			@Override
			public void onExit() { 
				Log.d("CookyPlugin","UnityExit"); 
				UnityPlayer.UnitySendMessage("GlobalObject", "UnityExit", "");
				Log.d("CookyPlugin","SDK Exit");
			}
		});
	}

	public boolean GetNativeLoaded(){
		return SDKAgent.hasNative("main");
	}

	public void ShowNativeAd(){
		Log.d("CookyPlugin","Show Native");

		DisplayMetrics dm = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
		int deviceWidth = dm.widthPixels;
		int deviceHeight = dm.heightPixels;

		// Layout values are given for a 720x1280 reference screen and scaled to the device
		int X = 0;
		// Example on a 1080x1920 screen: x 0, y 590*1920/1280 = 885, width 720*1080/720 = 1080,
		// height 460*1920/1280 = 690.
		int Y = 590;
		int W = 720;
		int H = 460;

		// Each value is multiplied before it is divided, so integer division loses less than
		// dividing first would.
		SDKAgent.showNative(UnityPlayer.currentActivity,X*deviceWidth/720, Y*deviceHeight/1280, W*deviceWidth/720, H*deviceHeight/1280,"main");
	}

	public void HideNativeAd(){ 
		SDKAgent.hideNative(UnityPlayer.currentActivity);
	}
	
	public void OnLoadAds(){
	    // The load is posted to the activity's UI thread instead of running on the caller's
	    // thread.
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				SDKAgent.onLoadAds(UnityPlayer.currentActivity);
			}
	    });
	}
}
