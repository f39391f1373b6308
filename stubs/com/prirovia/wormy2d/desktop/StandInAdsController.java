// Stand-in for the ad network, which cannot be had here.
package com.prirovia.wormy2d.desktop;

import com.prirovia.wormy2d.AdsController;

/**
 * Stand-in for an ad network, which cannot be had here: Wi-Fi reads as on, and an interstitial
 * counts as shown and closed at once.
 */
public class StandInAdsController implements AdsController {

    @Override
    public boolean isWifiConnected() {
        return true;
    }

    @Override
    public void showInterstitialAd(Runnable then) {
        then.run();
    }
}
