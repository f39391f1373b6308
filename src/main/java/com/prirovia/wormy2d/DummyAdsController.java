/*
 * AdsController that shows nothing, never runs the Runnable and reports no Wi-Fi.
 */
package com.prirovia.wormy2d;

public class DummyAdsController implements AdsController {

	@Override
	public void showInterstitialAd(Runnable then) {
	}

	@Override
	public boolean isWifiConnected() {
		return false;
	}

}
