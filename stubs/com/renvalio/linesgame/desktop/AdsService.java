package com.renvalio.linesgame.desktop;

/**
 * Stand-in for the ad service, which is not rebuilt here: it prints which ad it would show.
 */
public class AdsService {

	public void showBanner() {
		System.out.println("Ads stand-in: banner");
	}

	public void showInterstitial() {
		System.out.println("Ads stand-in: interstitial");
	}
}
