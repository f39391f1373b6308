/*
 * Builds a purchase popup with four half-width buttons: remove ads, unlock all worlds or players,
 * watch a video for coins, and restore purchases. Each button except restore has a caption row
 * below it, and each click forwards to a libGDXGame purchase or ad call. Content is built once in
 * the constructor and update() is empty, so colours and captions reflect the state at construction
 * until refresh() runs. A finished video credits coins and queues a burst of coin images, which
 * updateForRender() must move every frame. closeMenu() cancels pending spawns and removes every
 * coin before fading out.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.basketball.PowerupType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BuyIAPMenu extends BZMenuTable{
    /**
     * Coins credited per finished video; the visual burst is twice this, so 100 credited gives 200
     * coin images.
     */
    private final int COINS_FOR_VIDEO = 100;
    
    private final LibGDXGame libGDXGame;
    private final Random random;
    private final NinePatch menuBackground;
    
    private final boolean isWorldsScreen;
    /**
     * Coin images currently on the HUD stage, added by createCoin and dropped by updateForRender
     * or closeMenu.
     */
    private List<Image> coins = new ArrayList<Image>();
    
    public BuyIAPMenu(LibGDXGame libGDXGame, Random random, boolean isWorldsScreen){
        super(libGDXGame);
        
        this.menuBackground = libGDXGame.patchTextureGreenBoxSmall;
        this.libGDXGame = libGDXGame;
        this.random = random;
        this.isWorldsScreen = isWorldsScreen;
        
        // Content is built here rather than on open, because update() does nothing for this menu.
        create();
    }    
    private void clickedNoAdsButton(){
        // handle no ads button clicked
        if (!libGDXGame.userData.hasPurchasedNoAds){
            libGDXGame.purchaseNoAds();
        }
    }
    
    private void clickedBuyWorldsButton(){
        // handle buy all worlds button clicked
        libGDXGame.purchaseAllWorlds();
    }
    
    private void clickedBuyPlayersButton(){
        // handle buy all players button clicked
        libGDXGame.purchaseAllPlayers();
    }
    
    private void clickedRestorePurchasesButton(){
        // handle restore purchases button clicked
        libGDXGame.restorePurchases();
    }
    
    @Override
    public void create() {
        // initialize remove ads button
        Label purchaseNoAdsLabel = new Label("Remove Ads", libGDXGame.smallButtonFontStyle);
        Button.ButtonStyle style;
        // Red marks ad removal as already owned; the same flag picks the caption added under this
        // button.
        if (libGDXGame.userData.hasPurchasedNoAds){
            style = libGDXGame.redButtonStyle;
        }
        else {
            style = libGDXGame.greenButtonStyle;
        }
        Button purchaseNoAdsButton = new Button(purchaseNoAdsLabel, style);
        purchaseNoAdsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clickedNoAdsButton();
            }
        });
        
        // initialize buy worlds or players button
        Label purchaseLabel = new Label("Unlock All", libGDXGame.smallButtonFontStyle);
        Button purchaseAllButton = new Button(purchaseLabel, libGDXGame.greenButtonStyle);
        // Only one listener is attached, so the same button unlocks either worlds or players
        // depending on the screen this menu was built for.
        if (isWorldsScreen){
            purchaseAllButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    clickedBuyWorldsButton();
                }
            }); 
        }
        else {
            purchaseAllButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    clickedBuyPlayersButton();
                }
            });
        }
        
        // initialize video button
        Label watchVideoLabel = new Label("Watch Video", libGDXGame.smallButtonFontStyle);
        Button watchVideoButton = new Button(watchVideoLabel, libGDXGame.greenButtonStyle);
        watchVideoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clickedWatchVideo();
            }
        });
        
        Application.ApplicationType type = Gdx.app.getType();
        boolean isIOS;
        // Restore Purchases is green only on iOS and red elsewhere, but it keeps its click
        // listener on every platform.
        if (type == Application.ApplicationType.iOS){
            isIOS = true;
        }
        else {
            isIOS = false;
        }
        
        // initialize restore purchases button
        Label restorePurchasesLabel = new Label("Restore Purchases", libGDXGame.smallButtonFontStyle);
        Button restorePurchasesButton = new Button(restorePurchasesLabel,
                (isIOS) ? libGDXGame.greenButtonStyle : libGDXGame.redButtonStyle);
        restorePurchasesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                clickedRestorePurchasesButton();
            }
        });
        
        // create the menu
        menuTable.setBackground(new NinePatchDrawable(menuBackground));
        // set position and dimensions
        menuTable.setPosition(LibGDXGame.HUD_WIDTH / 4.5f, LibGDXGame.HUD_HEIGHT / 12f);
        // The box spans 0.55 of the HUD width starting about 0.22 of it from the left, so each
        // half-width button fits with a small margin.
        menuTable.setWidth(LibGDXGame.HUD_WIDTH * 0.55f);
        menuTable.setHeight(LibGDXGame.HUD_HEIGHT * 0.75f);      
        // add labels and buttons
        
        menuTable.add(purchaseNoAdsButton)
                .width(LibGDXGame.HUD_WIDTH / 2f).height(LibGDXGame.HUD_HEIGHT/10f);
        
        // Rows alternate button then caption; each caption gets a bottom pad of one thirtieth of
        // the HUD height to separate the groups.
        menuTable.row();
        
        String mString;
        if (libGDXGame.userData.hasPurchasedNoAds){
            mString = "Already Premium!";
        }
        else {
            mString = "Includes coin doubler!";
        }
        
        Label noAdsLabel = new Label(mString, libGDXGame.smallButtonFontStyle);
        noAdsLabel.setAlignment(Align.center);
        // add no ads label to the menu
        menuTable.add(noAdsLabel).padBottom(LibGDXGame.HUD_HEIGHT/30f);
        
        menuTable.row();
        
        menuTable.add(purchaseAllButton)
                .width(LibGDXGame.HUD_WIDTH / 2f).height(LibGDXGame.HUD_HEIGHT/10f);
        menuTable.row();
        String unlockAllText;
        if (isWorldsScreen){
            unlockAllText = "Unlock all worlds!";
        }
        else {
            unlockAllText = "Unlock all players!";
        }
        Label unlockAllLabel = new Label(unlockAllText, libGDXGame.smallButtonFontStyle);
        unlockAllLabel.setAlignment(Align.center);
        menuTable.add(unlockAllLabel).padBottom(LibGDXGame.HUD_HEIGHT/30f);
        menuTable.row();
        
        menuTable.add(watchVideoButton)
                .width(LibGDXGame.HUD_WIDTH / 2f).height(LibGDXGame.HUD_HEIGHT/10f);
        menuTable.row();
        Label coinLabel = new Label("Get " + COINS_FOR_VIDEO 
                + " coins!", libGDXGame.smallButtonFontStyle);
        coinLabel.setAlignment(Align.center);
        menuTable.add(coinLabel).padBottom(LibGDXGame.HUD_HEIGHT/30f);
        menuTable.row();
        
        // add restore purchases button to the menu
        menuTable.add(restorePurchasesButton)
                .width(LibGDXGame.HUD_WIDTH / 2f).height(LibGDXGame.HUD_HEIGHT/10f);
    }
    
    public void clickedWatchVideo(){
        // reward the player once the video is finished
        Runnable finishedWatching = new Runnable() {

			public void run() {
                finishWatchingVideo();
			}

		};
        
        // Nothing is granted here; the reward happens only if adsController invokes
        // finishedWatching.
        libGDXGame.adsController.showInterstitialAd(finishedWatching);
    }
    
    private void finishWatchingVideo(){
        // The credit is saved immediately, before the coin display is refreshed and the visual
        // burst starts.
        libGDXGame.humanPlayer.addCoins(COINS_FOR_VIDEO);
        libGDXGame.humanPlayer.save();
        libGDXGame.refreshPlayerCoins();
        
        // The burst is purely visual: 2 × 100 = 200 images, none of which add coins.
        createCoins(2 * COINS_FOR_VIDEO);
    }

    @Override
    public void update() {
    }
    
    @Override
    public void closeMenu() {
        // Clearing menuTable's actions cancels any coin-spawn sequence still queued there, so no
        // new coin appears after the removal loop below.
        menuTable.getActions().clear();
        
        for (Image coin: coins){
            coin.remove();
        }
        coins.clear();
        
        // The base adds its fade-out after this clear, so the fade is not cancelled and the tables
        // are still detached at the end.
        super.closeMenu();
    }
        
    public void createCoins(int amount){
        SequenceAction sequence = new SequenceAction();

		// Each entry is a separate run action inside one SequenceAction, which completes one
		// action per frame, so coins appear one per frame rather than all at once.
		for (int i = 0; i < amount; i++) {

			sequence.addAction(Actions.run(new Runnable() {

				public void run() {
					createCoin();
				}

			}));
		}

		menuTable.addAction(sequence);
    }
    
    private void createCoin() {
		Image powerup = new Image(libGDXGame.powerupTextures
				.get(PowerupType.COIN));

		// Hidden until the first updateForRender pass, which makes it visible.
		powerup.setVisible(false);

		powerup.setPosition(LibGDXGame.HUD_WIDTH / 2f, LibGDXGame.HUD_HEIGHT / 2f);
		powerup.setSize(LibGDXGame.HUD_WIDTH / 20f, LibGDXGame.HUD_WIDTH / 20f);

		// randomize direction
		int randX = random.nextInt((int) (LibGDXGame.HUD_WIDTH / 2f));
		// randX lies in [0, HUD_WIDTH/2) and randY in [100, 199]; half the time randX is negated
		// to send the coin left.
		int randY = random.nextInt(100) + 100;

		if (random.nextBoolean()) {
			randX *= -1;
		}

		// Actions added straight to an actor run together, not in order: the coin fades in and
		// rises randY over 0.3 s while drifting randX, then keeps drifting another randX over 5 s,
		// so randX = -120 ends 240 units left of centre. The fade-out is added first so it zeroes
		// alpha before the fade-in reads its start value.
		powerup.addAction(Actions.fadeOut(0f));
		powerup.addAction(Actions.fadeIn(0.3f));
		powerup.addAction(Actions.moveBy(0, randY, 0.3f));
		powerup.addAction(Actions.moveBy(randX, 0, 0.3f));
		powerup.addAction(Actions.moveBy(randX, 0, 5f));

		powerup.setZIndex(999); // draw above other HUD actors
		coins.add(powerup);
		libGDXGame.hudStage.addActor(powerup);
	}
    
    public void updateForRender() {
		// Removals are collected and applied after the loop, because removing from coins while
		// iterating it would throw ConcurrentModificationException.
		List<Image> coinsToRemove = new ArrayList<Image>();

		// manually move all of the coins
		for (Image powerupImage : coins) {
			// A coin is dropped once it is more than a tenth of the HUD height below the bottom
			// edge.
			if (powerupImage.getY() < -LibGDXGame.HUD_HEIGHT / 10f) {

				powerupImage.remove();
				coinsToRemove.add(powerupImage);
				continue;
			} else if (!powerupImage.isVisible()) {
				powerupImage.setVisible(true);
			}

			// The fall is a fixed 5 units per call, so its speed follows how often the caller
			// invokes this, while the upward and sideways moves run on elapsed time.
			powerupImage.setY(powerupImage.getY() - 5);
		}

		for (Image powerupImage : coinsToRemove) {
			coins.remove(powerupImage);
		}
	}
}
