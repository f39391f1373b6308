package com.prirovia.wormy2d.desktop;

import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.gdxpay.PlatformResolver;

/**
 * The desktop has no app store: purchases go to the stand-in billing service.
 */
public class DesktopPlatformResolver extends PlatformResolver {

    private final LibGDXGame game;

    public DesktopPlatformResolver(LibGDXGame game) {
        this.game = game;
    }

    @Override
    public void installIAP() {
        mgr = new UnpaidPurchaseManager();
        mgr.install(game.purchaseObserver, game.purchaseManagerConfig, true);
    }
}
