/*
 * Runs one game session under Robolectric with nothing asserted. It seeds player prefs, starts
 * Adjust offline and launches UnityPluginActivity, then makes the GPPluginBridge and
 * StableProperties calls a game script would. Finally it answers the exit dialog and quits, so the
 * outcome is read from the log and the printed values.
 */
package com.pridenor.appgobinder;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: does the part of Android and of the game's Unity scripts, in order, and prints the log. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// These are committed before the activity is built so that its launch reads them; as
		// PluginTest checks, a count of 3 with RemoveAD 0 shows the home interstitial.
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit()
				.putInt("OpenGameCount", 3).putInt("RemoveAD", 0).commit();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AdjustConfig config = new AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX);
		config.setLogLevel(LogLevel.VERBOSE);
		// Offline mode, set before onCreate, stops sending, while the verbose level still logs
		// each tracked event.
		Adjust.setOfflineMode(true);
		Adjust.onCreate(config);

		Robolectric.buildActivity(UnityPluginActivity.class).setup();
		GPPluginBridge bridge = GPPluginBridge.getInstance();
		bridge.OnLoadAds();
		System.out.println("CanPlayVideo: " + bridge.CanPlayVideo());
		bridge.PlayVideo();
		bridge.ShowInterstitialWin();
		bridge.ShowNativeAd();
		bridge.TrackEvent("abc123");
		bridge.TrackRevenue("def456", 0.99f);
		StableProperties.Save(app, "level", "7");
		System.out.println("Stored level: " + StableProperties.Get(app, "level"));
		// Adjust logs off this thread, so this polls every 100 ms, at most 100 times, for the
		// revenue event's USD line; a timeout does not fail the run.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Adjust").stream().noneMatch(l -> l.msg.contains("USD")); i++) {
			Thread.sleep(100);
		}

		UnityPluginActivity.UnityActivity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work the Exit click posted run, which sends UnityExit
		// before OnQuit finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		UnityPluginActivity.UnityActivity.OnQuit();
		System.out.println("Activity finishing: " + UnityPluginActivity.UnityActivity.isFinishing());
	}
}
