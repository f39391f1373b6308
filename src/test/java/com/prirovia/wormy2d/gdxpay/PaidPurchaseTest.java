/*
 * Swaps the game's purchase manager for a store that approves every purchase at once. It then buys
 * through the shop screens and checks that ad removal and every theme and character unlock.
 * PaidStore keeps the observer it is installed with, and on purchase it hands it a transaction
 * with the requested identifier on the calling thread. The original manager is put back in
 * finally, so other tests keep the unpaid behaviour.
 */
package com.prirovia.wormy2d.gdxpay;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.prirovia.wormy2d.CharacterScreen;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.ShopScreen;
import com.prirovia.wormy2d.basketball.PlayableCharacter;
import com.prirovia.wormy2d.basketball.ThemeType;

import org.junit.Test;

import static com.prirovia.wormy2d.GameHarness.*;
import static org.junit.Assert.*;

public class PaidPurchaseTest {

    /** A store where everything has been paid for; only this test hands it to the game. */
    private static class PaidStore implements PurchaseManager {
        private PurchaseObserver observer;

        public String storeName() { return "paid"; }
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetch) { this.observer = observer; }
        public boolean installed() { return true; }
        public void dispose() { }
        public Information getInformation(String identifier) { return Information.UNAVAILABLE; }
        public void purchaseRestore() { }

        public void purchase(String identifier) {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(identifier);
            observer.handlePurchase(transaction);
        }
    }

    @Test
    public void aPaidPurchaseUnlocksWhatWasBought() throws Exception {
        LibGDXGame game = game();
        toMainMenu();
        PlatformResolver resolver = game.getPlatformResolver();
        PurchaseManager unpaid = resolver.getPurchaseManager();
        // mgr is protected, and reachable here because this test shares PlatformResolver's
        // package.
        resolver.mgr = new PaidStore();
        // install must come before any purchase, since purchase uses the observer saved here.
        resolver.mgr.install(game.purchaseObserver, game.purchaseManagerConfig, true);
        try {
            openShop("Buy Worlds", ShopScreen.class);
            click(() -> button(game.greenCartUp01));
            click("Remove Ads");
            click("Unlock All");
            // No waiting is needed: click finishes on the render thread, and PaidStore calls the
            // observer within that same call.
            assertTrue(game.userData.hasPurchasedNoAds);
            // Unlock All in the world shop should unlock every ThemeType value.
            assertEquals(ThemeType.values().length, game.humanPlayer.getUnlockedThemes().size());

            click("Exit");
            openShop("Buy Players", CharacterScreen.class);
            click(() -> button(game.greenCartUp01));
            click("Unlock All");
            for (PlayableCharacter character : game.humanPlayer.getCharacters().values()) {
                assertTrue(character.unlocked);
            }
        } finally {
            resolver.mgr = unpaid;
        }
    }
}
