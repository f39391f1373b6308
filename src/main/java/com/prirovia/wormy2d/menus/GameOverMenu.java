/*
 * Shows the end-of-round summary: score, shot accuracy, bonus coins, a coin total label that
 * animates toward the current balance, and a New Game button. The constructor builds nothing.
 * setScoreAndCoins() must run first; toggle() then calls update(), which rebuilds the table from
 * that data and drops it in from above with a bounce. Only menuTable goes on the stage, so
 * openness is read from it and background taps are ignored. updateForRender() must be called every
 * frame to move the coin burst and advance the total label; closing slides the box down and
 * removes every coin.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.prirovia.wormy2d.AnimatedScoreLabel;
import com.prirovia.wormy2d.GameScreen;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.basketball.HighScore;
import com.prirovia.wormy2d.basketball.PowerupType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameOverMenu extends BZMenuTable{
    private final LibGDXGame libGDXGame;
    private final GameScreen screen;
    
    private final NinePatch menuBackground;
    
    private int coinsGained;
    private HighScore score;
    
    /**
     * Coin images spawned per bonus coin; 15 bonus coins give a burst of 30.
     */
    private int coinMultiplierVisual = 2;
    private List<Image> coins = new ArrayList<Image>();
    private final Random random;
    
    private AnimatedScoreLabel scoreLabel;
    
    public GameOverMenu(LibGDXGame libGDXGame, GameScreen gameScreen, Random random){
        super(libGDXGame);
        
        this.libGDXGame = libGDXGame;
        this.screen = gameScreen;
        this.random = random;
        // Unlike the sibling menus, create() is not called here, because score is unset until
        // setScoreAndCoins().
        this.menuBackground = libGDXGame.patchTextureOrangeBoxSmall;
    }
    
    @Override
    public void create() {
        // create the menu
        menuTable.setBackground(new NinePatchDrawable(menuBackground));
        // set position and dimensions
        menuTable.setPosition(LibGDXGame.HUD_WIDTH / 8.2f, LibGDXGame.HUD_HEIGHT / 4.5f);
        menuTable.setWidth(LibGDXGame.HUD_WIDTH * 0.75f);
        menuTable.setHeight(LibGDXGame.HUD_HEIGHT * 0.5f);      
        // add labels and buttons
        
        Label titleLabel = new Label("Game Over!", libGDXGame.bigButtonFontStyle);
        menuTable.add(titleLabel);
        menuTable.row();
        
        // score is read directly here, so it must have been supplied through setScoreAndCoins()
        // before the menu opens.
        Label scoreLabel = new Label("You Scored " + score.numScored, libGDXGame.smallButtonFontStyle);
        menuTable.add(scoreLabel);
        menuTable.row();
        
        Label shotsLabel = new Label("Made " + score.naturalScores + " of " + score.numShots + " Shots",
                libGDXGame.smallButtonFontStyle);
        menuTable.add(shotsLabel);
        menuTable.row();
        
        // Float division then truncation: 2 of 3 gives 66.67 and shows 66%, 3 of 4 shows 75%, and
        // 0 of 0 gives NaN, which the int cast turns into 0.
        float percentageAnswer = ((float)score.naturalScores) / ((float)score.numShots);
        int percentage = (int)(100 * percentageAnswer);
        Label percentageLabel = new Label(percentage + "% Accuracy", libGDXGame.smallButtonFontStyle);
        menuTable.add(percentageLabel);
        menuTable.row();
        
        Label levelCoinsLabel = new Label("Gained " + coinsGained 
                + " Bonus Coins", libGDXGame.smallButtonFontStyle);
        menuTable.add(levelCoinsLabel);
        menuTable.row();
        
        Table coinsTable = new Table(libGDXGame.skin);
        Image coinImage = new Image(libGDXGame.powerupTextures.get(PowerupType.COIN));
        coinsTable.add(coinImage);
        
        // Built with the balance minus coinsGained and given the full balance as its target below,
        // which presumes humanPlayer already holds the bonus.
        this.scoreLabel = new AnimatedScoreLabel("", libGDXGame.smallButtonFontStyle, 
                libGDXGame.humanPlayer.getCoins() - coinsGained);
        coinsTable.add(this.scoreLabel.label);
        Label coinLabel = new Label(" Total Coins", libGDXGame.smallButtonFontStyle);
        coinsTable.add(coinLabel);
        
        menuTable.add(coinsTable);
        menuTable.row();
        
        // create the buttons
		Label newGameLabel = new Label("New Game", libGDXGame.bigButtonFontStyle);
		Button newGameButton = new Button(newGameLabel, libGDXGame.orangeButtonStyle);
		newGameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                clickedNewGameButton();
			}
		});
        
        // The button is half the HUD wide inside a box three quarters wide.
        menuTable.add(newGameButton).width(LibGDXGame.HUD_WIDTH / 2f).height(LibGDXGame.HUD_HEIGHT/12f);
        
        // This spawn sequence and the entrance sequence that toggle() adds both sit on menuTable
        // and run side by side.
        createCoins(coinsGained * coinMultiplierVisual);
        
        this.scoreLabel.setTargetNumber(libGDXGame.humanPlayer.getCoins());
    }
    
    private void createCoins(int amount){
        SequenceAction sequence = new SequenceAction();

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

		powerup.setVisible(false);

		powerup.setPosition(LibGDXGame.HUD_WIDTH / 2f, LibGDXGame.HUD_HEIGHT / 2f);
		powerup.setSize(LibGDXGame.HUD_WIDTH / 20f, LibGDXGame.HUD_WIDTH / 20f);

		// randomize direction
		int randX = random.nextInt((int) (LibGDXGame.HUD_WIDTH / 2f));
		int randY = random.nextInt(100) + 100;

		if (random.nextBoolean()) {
			randX *= -1;
		}

		// These actions run concurrently on the coin: it fades in and rises over 0.3 s while
		// drifting sideways, then drifts the same distance again over 5 s.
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
		List<Image> coinsToRemove = new ArrayList<Image>();

		// manually move all of the coins
		for (Image powerupImage : coins) {
			// Coins more than a tenth of the HUD height below the bottom edge are removed; the
			// rest fall 5 units per call.
			if (powerupImage.getY() < -LibGDXGame.HUD_HEIGHT / 10f) {

				// remove the powerup
				powerupImage.remove();
                
				coinsToRemove.add(powerupImage);
				continue;
			} else if (!powerupImage.isVisible()) {
				powerupImage.setVisible(true);
			}

			powerupImage.setY(powerupImage.getY() - 5);
		}

		for (Image powerupImage : coinsToRemove) {
			coins.remove(powerupImage);
		}
        
        // The coin total label advances only while this method keeps being called.
        scoreLabel.update();
	}
    
    public void removeClickableBackground(){
        // turn off clickable background
        backgroundTable.remove();
    }
    
    @Override
    public void toggle() {
        if (!isOpen()) {
			update();

			// The clickable background is never added, so isOpen() is overridden to check
			// menuTable, and a tap outside cannot dismiss the summary.
			hudStage.addActor(menuTable);

			SequenceAction sequence = new SequenceAction();

			sequence.addAction(Actions.fadeOut(0));
            // Steps run in order: hide, jump 1000 up instantly, fade in over 0.3 s, then drop the
            // 1000 back with a bounce over 0.5 s, landing where create() placed the box after 0.8
            // s.
            sequence.addAction(Actions.moveBy(0, 1000f));
			sequence.addAction(Actions.fadeIn(0.3f));
            sequence.addAction(Actions.moveBy(0, -1000f, 0.5f, Interpolation.bounce));

			menuTable.addAction(sequence);
		} else {
			closeMenu();
		}
    }
    
    public void closeMenu() {
        // clear all the actions
        menuTable.getActions().clear();
        
        for (Image coin: coins){
            coin.remove();
        }
        coins.clear();
        
        // finish animations
        Runnable finishedAnimating = new Runnable() {

			public void run() {
				backgroundTable.remove();
				menuTable.remove();
			}

		};
        
        SequenceAction sequence = new SequenceAction();

		// Slides 1000 down over 0.8 s before detaching; backgroundTable.remove() just returns
		// false when it has no parent.
		sequence.addAction(Actions.moveBy(0, -1000f, 0.8f, Interpolation.sine));
		sequence.addAction(Actions.run(finishedAnimating));

		menuTable.addAction(sequence);
    }
    
    /**
     * Must be called before toggle() opens the menu, since create() reads both values.
     */
    public void setScoreAndCoins(HighScore score, int coinsGained){
        this.score = score;
        this.coinsGained = coinsGained;
    }
    
    private void clickedNewGameButton(){
        // closeMenu() repeats this clear-and-remove; the screen is told about the new game only
        // after the close animation is queued.
        menuTable.clearActions();
        
        for (Image coin: coins){
            coin.remove();
        }
        coins.clear();
        
        closeMenu();
        screen.playerClickedNewGameButton();
    }
    
    @Override
    public void update() {
        // refresh the contents of the menu
        refresh();
    }
    
    @Override
    public void backgroundTouched() {
    //do nothing
    }
    
    /**
     * Openness follows menuTable because toggle() never attaches backgroundTable.
     */
    @Override
	public boolean isOpen() {
		return menuTable.hasParent();
	}
}
