// Stand-in for the ad SDK: no network and no ad content. It logs each call (tag "SDKAgent"), loads
// ads on onLoadAds, rewards a loaded video and asks through a dialog whether to leave the game.
package com.gameone.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.gameone.one.ads.model.AdBase;

import java.util.Arrays;

/**
 * Static state links the calls: onCreate clears the loaded flag, onLoadAds sets it and reports
 * four loaded ads to the listener from setAdListener, which must be set first. All four has-checks
 * return the flag, and showVideo uses it to pick between reward and no-fill.
 */
public class SDKAgent {
	private static AdListener adListener;
	private static TaskActiveListener taskListener;
	private static boolean loaded;

	private static void log(String call, Object... args) {
		Log.d("SDKAgent", call + Arrays.toString(args));
	}

	public static void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public static void setTaskActivedListener(TaskActiveListener listener) {
		taskListener = listener;
	}

	public static void onCreate(Activity activity) {
		log("onCreate", activity);
		loaded = false;
	}

	public static void onResume(Context context) {
		log("onResume", context);
	}

	public static void onPause(Context context) {
		log("onPause", context);
	}

	public static void onDestroy(Context context) {
		log("onDestroy", context);
	}

	public static void onLoadAds(Activity activity) {
		log("onLoadAds", activity);
		loaded = true;
		for (String ad : new String[] {"video", "interstitial", "gift", "native"}) {
			adListener.onAdLoadSucceeded(new AdBase(ad));
		}
	}

	public static void setHomeShowInterstitial(boolean show) {
		log("setHomeShowInterstitial", show);
	}

	public static boolean hasVideo(String placement) {
		return loaded;
	}

	public static void showVideo(String placement) {
		log("showVideo", placement);
		if (loaded) {
			adListener.onRewarded(new AdBase("video"));
		} else {
			adListener.onAdNoFound(new AdBase("video"));
		}
	}

	public static boolean hasInterstitial(String placement) {
		return loaded;
	}

	public static void showInterstitial(String placement) {
		log("showInterstitial", placement);
	}

	public static boolean hasInterstitialGift(String placement) {
		return loaded;
	}

	public static void showInterstitialGift(String placement) {
		log("showInterstitialGift", placement);
	}

	public static boolean hasNative(String placement) {
		return loaded;
	}

	public static void showNative(Activity activity, int x, int y, int width, int height, String placement) {
		log("showNative", x, y, width, height, placement);
	}

	public static void hideNative(Activity activity) {
		log("hideNative");
	}

	public static void showBanner(Activity activity) {
		log("showBanner");
	}

	public static void hideBanner(Activity activity) {
		log("hideBanner");
	}

	public static void showExit(Activity activity, final ExitListener listener) {
		log("showExit");
		new AlertDialog.Builder(activity).setMessage("Leave the game?")
				.setPositiveButton("Exit", (dialog, which) -> listener.onExit())
				.setNegativeButton("No", (dialog, which) -> listener.onNo())
				.show();
	}
}
