/*
 * Platform hook for checking Wi-Fi and showing an interstitial ad, given a Runnable.
 */
package com.prirovia.wormy2d;

public interface AdsController {
	public abstract boolean isWifiConnected();

	public abstract void showInterstitialAd(final Runnable then);
}
