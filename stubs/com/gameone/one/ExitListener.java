// Stand-in for the ad SDK's exit prompt listener.
package com.gameone.one;

public interface ExitListener {
	void onNo();
	void onExit();
}
