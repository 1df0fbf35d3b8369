/*
 * Unity player activity that, while GPVer is true, starts the bridge and passes onResume, onPause
 * and onDestroy to SDKAgent. The back button opens the SDK exit dialog. UnityActivity holds a
 * static reference to the running instance.
 */
package com.pridenor.appgobinder;

import android.os.Bundle;
import android.util.Log;

import com.gameone.one.SDKAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityPluginActivity extends UnityPlayerActivity {
	public static UnityPluginActivity UnityActivity;
	public static boolean GPVer=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("CookyPlugin","Created");
		UnityActivity=this;
		if(GPVer){
			// Runs after super.onCreate, and passes UnityPlayer.currentActivity rather than this.
			GPPluginBridge.getInstance().OnCreate(UnityPlayer.currentActivity);
			Log.d("CookyPlugin","GP SDK Create");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("CookyAndroidPlugin","onResume");

		if(GPVer){
			SDKAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("CookyAndroidPlugin","onPause");
		if(GPVer)
		{
			SDKAgent.onPause(this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		if(GPVer){
			SDKAgent.onDestroy(this);
		}
	}
	/**
	 * super is not called, so the back key never closes the activity directly. With GPVer false it
	 * does nothing.
	 */
	@Override  
	public void onBackPressed() {
		if(GPVer){
			GPPluginBridge.getInstance().SDKExit();  
		}  
	}

	public void OnQuit(){
		finish();
	}
}
