// Stand-in for the ad SDK's ad model: only the name that listeners read.
package com.gameone.one.ads.model;

public class AdBase {
	public String name;

	public AdBase(String name) {
		this.name = name;
	}
}
