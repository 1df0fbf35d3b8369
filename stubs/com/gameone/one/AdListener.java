// Stand-in for the ad SDK's ad listener.
package com.gameone.one;

import com.gameone.one.ads.model.AdBase;

public interface AdListener {
	void onAdError(AdBase ad, String error, Exception e);
	void onAdLoadSucceeded(AdBase ad);
	void onAdNoFound(AdBase ad);
	void onRewarded(AdBase ad);
}
