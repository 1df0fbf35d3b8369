/*
 * Robolectric tests for UnityPluginActivity, GPPluginBridge and StableProperties that judge
 * behaviour only by log lines captured by ShadowLog, with SDKAgent and Unity lines coming from the
 * stub SDK and player. Most tests call launch, which clears the log, seeds two player-pref values
 * and builds a fresh activity. They then drive the bridge and search the log with logged.
 */
package com.pridenor.appgobinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.pridenor.gameone.appgobinder.StableProperties;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final GPPluginBridge bridge = GPPluginBridge.getInstance();

	/**
	 * Clearing first means logged() sees only this launch and later lines; the prefs are committed
	 * before the build, and setup() takes the activity through create, start and resume.
	 */
	private ActivityController<UnityPluginActivity> launch(int openCount, int removeAd) {
		ShadowLog.clear();
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit()
				.putInt("OpenGameCount", openCount).putInt("RemoveAD", removeAd).commit();
		return Robolectric.buildActivity(UnityPluginActivity.class).setup();
	}

	/**
	 * This is a substring match over every line with that tag, so a prefix such as "onCreate["
	 * matches whatever argument follows; a tag with no lines gives false.
	 */
	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(message)) return true;
		}
		return false;
	}

	@Test
	public void launchShowsHomeInterstitialFromThirdOpenUnlessAdsRemoved() {
		launch(3, 0);
		assertTrue(logged("SDKAgent", "onCreate["));
		assertTrue(logged("SDKAgent", "showInterstitial[home]"));
		// Each launch clears the log, so this absence is about the count-2 launch only, not the
		// earlier one that did show it.
		launch(2, 0);
		assertTrue(logged("SDKAgent", "setHomeShowInterstitial[false]"));
		assertFalse(logged("SDKAgent", "showInterstitial[home]"));
		launch(3, 1);
		assertTrue(logged("SDKAgent", "setHomeShowInterstitial[false]"));
	}

	@Test
	public void lifecycleReachesSdkOnlyWhileGPVer() {
		launch(0, 0).pause().destroy();
		assertTrue(logged("SDKAgent", "onResume["));
		assertTrue(logged("SDKAgent", "onPause["));
		assertTrue(logged("SDKAgent", "onDestroy["));
		// GPVer is static, so it is restored in finally whether or not the assertion fails,
		// leaving true for the other tests.
		UnityPluginActivity.GPVer = false;
		try {
			launch(0, 0);
			assertFalse(logged("SDKAgent", "onResume["));
		} finally {
			UnityPluginActivity.GPVer = true;
		}
	}

	@Test
	public void exitAnswerQuitsGameAndNoAnswerKeepsIt() {
		UnityPluginActivity activity = launch(0, 0).get();
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling before asserting absence makes sure the work the click posted has run, so the
		// check cannot pass just because that work is still queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("Unity", "UnityExit"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Unity", "UnitySendMessage[GlobalObject, UnityExit, ]"));
		// The click only sends UnityExit; finishing is checked only after OnQuit is called.
		UnityPluginActivity.UnityActivity.OnQuit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsLoadOnUiThread() throws Exception {
		launch(0, 0);
		// From another thread nothing is logged by join time, only after the main looper idles, so
		// the bridge hands loading to the UI thread.
		Thread unityThread = new Thread(bridge::OnLoadAds);
		unityThread.start();
		unityThread.join();
		assertFalse(logged("NEWGPSDK", "onAdLoadSucceeded"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("NEWGPSDK", "onAdLoadSucceededvideo"));
	}

	@Test
	public void videoRewardsOnlyOnceAdsAreLoaded() {
		launch(0, 0);
		assertFalse(bridge.CanPlayVideo());
		bridge.PlayVideo();
		assertFalse(logged("Unity", "OnGetVideoReward"));
		bridge.OnLoadAds();
		assertTrue(bridge.CanPlayVideo());
		bridge.PlayVideo();
		assertTrue(logged("Unity", "UnitySendMessage[GlobalObject, OnGetVideoReward, ]"));
	}

	@Test
	public void interstitialsShowOnTheirPlacements() {
		launch(0, 0);
		bridge.OnLoadAds();
		assertTrue(bridge.IsInterstitialMainReady() && bridge.IsInterstitialWinReady() && bridge.IsInterstitialFailedReady());
		bridge.ShowInterstitialHome();
		bridge.ShowInterstitialPause();
		bridge.ShowInterstitialMain();
		bridge.ShowInterstitialWin();
		bridge.ShowInterstitialSwitchin();
		bridge.ShowInterstitialFail();
		// ShowInterstitialWin logs placement success and ShowInterstitialFail logs failed; the
		// placement is passed as the assertion message so that a failure names it.
		for (String placement : new String[] {"home", "pause", "main", "success", "switchin", "failed"}) {
			assertTrue(placement, logged("SDKAgent", "showInterstitial[" + placement + "]"));
		}
	}

	@Test
	public void giftAdShowsOnGift() {
		launch(0, 0);
		bridge.OnLoadAds();
		assertTrue(bridge.isGiftAdAvailable());
		bridge.showGiftAd();
		assertTrue(logged("SDKAgent", "showInterstitialGift[gift]"));
	}

	@Test
	public void bannerShowsAndHides() {
		launch(0, 0);
		bridge.ShowBanner();
		bridge.HideBanner();
		assertTrue(logged("SDKAgent", "showBanner[]") && logged("SDKAgent", "hideBanner[]"));
	}

	@Test
	public void nativeAdIsScaledToScreen() {
		launch(0, 0);
		bridge.OnLoadAds();
		assertTrue(bridge.GetNativeLoaded());
		// Scaling x by 320/720 and y by 470/1280 turns 590 into 216.6 and 460 into 168.9, which
		// are logged as 216 and 168, so fractions are dropped, not rounded.
		bridge.ShowNativeAd();
		bridge.HideNativeAd();
		// Robolectric's screen is 320x470: the 720x1280 reference rectangle (0, 590, 720, 460) scaled
		assertTrue(logged("SDKAgent", "showNative[0, 216, 320, 168, main]"));
		assertTrue(logged("SDKAgent", "hideNative[]"));
	}

	@Test
	public void trackingReachesAdjustInUsdAndSkipsEmptyToken() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		AdjustConfig config = new AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX);
		config.setLogLevel(LogLevel.VERBOSE);
		Adjust.setOfflineMode(true);
		Adjust.onCreate(config);
		// An empty token must leave no Adjust event line, which is checked below.
		bridge.TrackEvent("");
		bridge.TrackEvent("abc123");
		bridge.TrackRevenue("def456", 0.99f);
		// This polls every 100 ms, at most 100 times, for the revenue event, which is tracked
		// last; the other lines are checked only after this wait.
		for (int i = 0; i < 100 && !logged("Adjust", "(event(0.99000 USD, 'def456'))"); i++) {
			Thread.sleep(100);
		}
		assertTrue(logged("Adjust", "(event(0.99000 USD, 'def456'))"));
		assertTrue(logged("Adjust", "(event'abc123')"));
		assertFalse(logged("Adjust", "(event'')"));
	}

	@Test
	public void storeKeepsValuesInIniOnExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(StableProperties.Save(app, "level", "7"));
		assertTrue(StableProperties.Save(app, "coins", "30"));
		assertEquals("7", StableProperties.Get(app, "level"));
		assertEquals("", StableProperties.Get(app, "missing"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com.pridenor.appgobinder.ini").exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Once storage reads as unmounted, Save returns false and Get returns "" even for the
		// level saved above.
		assertFalse(StableProperties.Save(app, "level", "8"));
		assertEquals("", StableProperties.Get(app, "level"));
	}
}
