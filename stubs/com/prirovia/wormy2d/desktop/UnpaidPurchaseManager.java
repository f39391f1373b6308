// Stand-in for the app store's billing service, which cannot be had here.
package com.prirovia.wormy2d.desktop;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * Stand-in for an app store's billing service, which cannot be had here. It installs, but
 * nothing is ever paid: every purchase fails and a restore finds nothing.
 */
public class UnpaidPurchaseManager implements PurchaseManager {

    private PurchaseObserver observer;

    @Override
    public String storeName() {
        return "stand-in store";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxPayException("unpaid: no store to pay " + identifier));
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
