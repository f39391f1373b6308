package com.prirovia.wormy2d.gdxpay;

import com.badlogic.gdx.pay.PurchaseManager;

/**
 * Holds the platform's purchase manager; each platform installs its own in installIAP().
 */
public abstract class PlatformResolver {

	protected PurchaseManager mgr;

	public PurchaseManager getPurchaseManager() {
		return mgr;
	}

	public void requestPurchase(String productString) {
		mgr.purchase(productString);
	}

	public void requestPurchaseRestore() {
		mgr.purchaseRestore();
	}

	public abstract void installIAP();
}
