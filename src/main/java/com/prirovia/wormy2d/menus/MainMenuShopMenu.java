/*
 * Builds a panel of four stacked buttons that hand control to MenuScreen for the world shop, the
 * player shop, the name popup and the credits, and replaces the inherited open and close with
 * slide animations. toggle adds the backdrop and the panel to hudStage and slides the panel in
 * from the left. closeMenu slides it out to the right and removes both only when the slide ends.
 * isAnimating is shared by both paths: toggle ignores calls while it is set, and closeMenu uses it
 * to cut a running slide short.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.MenuScreen;

/**
 * The shop menu contains buttons that take the player to
 * the world and player shops, the leaderboard name menu
 * and the credits.
 */
public class MainMenuShopMenu extends BZMenuTable {

	/**
	 * Resting position of the panel; closeMenu snaps back to it when it interrupts a slide.
	 */
	private float startingXPos;
	private float startingYPos;
	private boolean isAnimating = false;
	
	private final LibGDXGame libGDXGame;
    private final MenuScreen screen;
    private final NinePatch menuBackground;
	
    public MainMenuShopMenu(final LibGDXGame libGDXGame, final MenuScreen screen) {
        super(libGDXGame);
        this.menuBackground = libGDXGame.patchTextureGreenBoxSmall;
        this.libGDXGame = libGDXGame;
        this.screen = screen;
        create();
    }
    
	@Override
	public void create() {
		Label shopLabel = new Label("Buy Worlds", libGDXGame.smallButtonFontStyle);
		Button shopButton = new Button(shopLabel, libGDXGame.greenButtonStyle);
		shopButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	screen.transitionToShopScreen();
            }
        });
		
		Label shopPeopleLabel = new Label("Buy Players", libGDXGame.smallButtonFontStyle);
		Button shopPeopleButton = new Button(shopPeopleLabel, libGDXGame.greenButtonStyle);
		shopPeopleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	screen.transitionToCharacterScreen();
            }
        });
		
		Label leaderboardLabel = new Label("Enter Name", libGDXGame.smallButtonFontStyle);
		Button leaderboardButton = new Button(leaderboardLabel, libGDXGame.greenButtonStyle);
		leaderboardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	screen.buildLeaderboardNamePopupMenu();
            }
        });
		
		Label creditsLabel = new Label("Credits", libGDXGame.smallButtonFontStyle);
		Button creditsButton = new Button(creditsLabel, libGDXGame.greenButtonStyle);
		creditsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	screen.buildCreditsMenu();
            }
        });
		
		startingXPos = LibGDXGame.HUD_WIDTH/4.5f;
		startingYPos = LibGDXGame.HUD_HEIGHT/4.2f;
		
		menuTable.setBackground(new NinePatchDrawable(menuBackground));
		menuTable.setPosition(startingXPos, startingYPos);
		menuTable.setWidth(LibGDXGame.HUD_WIDTH*0.55f);
		menuTable.setHeight(LibGDXGame.HUD_HEIGHT*0.5f);
    	// Every cell added below takes these sizes, so the four buttons come out the same width
    	// and height.
    	menuTable.defaults().width(LibGDXGame.HUD_WIDTH/2f).height(LibGDXGame.HUD_HEIGHT/10f).pad(5).fill();
    	startingXPos = LibGDXGame.HUD_WIDTH/4.5f;
    			
		menuTable.add(shopButton);
		menuTable.row();
		menuTable.add(shopPeopleButton);
		menuTable.row();
		menuTable.add(leaderboardButton);
		menuTable.row();
		menuTable.add(creditsButton);		
	}

	@Override
	public void update() {
		
	}
	
	@Override
	public void toggle() {
		// A press during either slide is dropped, so an open and a close never run at the same
		// time.
		if (isAnimating) { return; }
		if (!isOpen()) {
			isAnimating = true;
			update();
			hudStage.addActor(backgroundTable);
			hudStage.addActor(menuTable);
			// The steps run one after another. The panel is made transparent, jumped 1000 units
			// left, faded in there over 0.2 s, then slid 1000 units back to where it started over
			// another 0.2 s, and only then is isAnimating cleared.
			SequenceAction sequence = new SequenceAction();
			sequence.addAction(Actions.fadeOut(0.0f));
			sequence.addAction(Actions.moveBy(-1000, 0));
				sequence.addAction(Actions.fadeIn(0.2f));
				sequence.addAction(Actions.moveBy(1000, 0, 0.2f, Interpolation.sine));
			sequence.addAction(Actions.run(new Runnable() {
			    public void run () {
			    	isAnimating = false;
			    }
			}));
			menuTable.addAction(sequence);
		}
		else { closeMenu(); }
	}
	
	/**
	 * Skips this class's slide-out and goes straight to the inherited close, leaving isAnimating
	 * unchanged.
	 */
	public void quickClose() {
		super.closeMenu();
	}
	
	@Override
	public void closeMenu() {
		// When called mid-slide, the queued actions are dropped and the panel is put back at its
		// resting spot before removal, so the next open starts from the right place.
		if (isAnimating) {
			menuTable.getActions().clear();
			menuTable.setPosition(startingXPos, startingYPos);
			backgroundTable.remove();
			menuTable.remove();
			isAnimating = false;
		} else {
			isAnimating = true;
			// Slides 1000 units right over 0.4 s, then hides the panel and moves it 1000 units
			// back left, so it waits at its resting position, transparent, for the next open to
			// fade it in. Removal waits for the final Runnable.
			SequenceAction sequence = new SequenceAction();
			sequence.addAction(Actions.moveBy(1000, 0, 0.4f, Interpolation.sine));
			sequence.addAction(Actions.fadeOut(0.0f));
			sequence.addAction(Actions.moveBy(-1000, 0));
			sequence.addAction(Actions.run(new Runnable() {
			    public void run () {
			    	isAnimating = false;
			    	backgroundTable.remove();
			    	menuTable.remove();
			    }
			}));
			menuTable.addAction(sequence);
		}
	}
}
