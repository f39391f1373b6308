/*
 * Builds a world picker: a vertically scrolling list holding a Cancel button and one button for
 * each BasketballWorldType except three excluded types, placed in the inherited menuTable. Picking
 * a world hands MenuScreen a Runnable that starts that world, and startGame decides when it runs.
 * toggle slides the panel in from the left and closeMenu slides it back out to the left. They
 * share isAnimating, so a toggle during a slide is ignored and a close during a slide cuts it
 * short.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.prirovia.wormy2d.LibGDXGame;
import com.prirovia.wormy2d.MenuScreen;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;

public class WorldSelectMenu extends BZMenuTable {

	private Table availableWorldsTable;
	
	private float startingXPos;
	private float startingYPos;
	private boolean isAnimating = false;
	
	/**
	 * Seconds for the opening slide; closing uses 0.8 of it, which is 0.4 s.
	 */
	private final float WORLD_SELECTION_SPEED = 0.5f;
	private final LibGDXGame libGDXGame;
    private final MenuScreen screen;
    
    public WorldSelectMenu(LibGDXGame libGDXGame, MenuScreen screen) {
        super(libGDXGame);
        this.libGDXGame = libGDXGame;
        this.screen = screen;
        create();
    }
    
	@Override
	public void create() {
		startingXPos = LibGDXGame.HUD_WIDTH / 2f;
		startingYPos = LibGDXGame.HUD_HEIGHT / 2f;
		menuTable.setPosition(startingXPos, startingYPos);
		menuTable.defaults().width(LibGDXGame.HUD_WIDTH / 1.5f).height(LibGDXGame.HUD_HEIGHT / 6f).pad(5);
		availableWorldsTable = new Table(libGDXGame.skin);
		availableWorldsTable.setBackground(new NinePatchDrawable(libGDXGame.patchTextureOrangeBoxSmall));
		availableWorldsTable.defaults()
						.fill()
						.width(LibGDXGame.HUD_WIDTH/1.6f)
						.height(LibGDXGame.HUD_HEIGHT/8f)
						.padTop(5f);		
		ScrollPane worldsPane = new ScrollPane(availableWorldsTable);
        // Horizontal scrolling is off and vertical scrolling is on, so a long list of worlds
        // scrolls only up and down.
        worldsPane.setScrollingDisabled(true, false);
        
        Label cancelLabel = new Label("Cancel", libGDXGame.smallButtonFontStyle);
        Button cancelButton = new Button(cancelLabel, libGDXGame.redButtonStyle);
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	closeMenu();
            }
        });
        
        availableWorldsTable.add(cancelButton);
        availableWorldsTable.row();
        
        // Each type is its own final loop variable, so every listener captures the world of its
        // own button.
        for (final BasketballWorldType type : BasketballWorldType.values()) {
        	// These three types never get a button in this list.
        	if (type == BasketballWorldType.SIDE_WALLS || type == BasketballWorldType.SIDE_WALLS_WINDY || type == BasketballWorldType.PRACTICE) { continue; }
			
			Label worldLabel = new Label(type.displayName, libGDXGame.smallButtonFontStyle);
        	Button worldButton = new Button(worldLabel, libGDXGame.orangeButtonStyle);
        	worldButton.addListener(new ClickListener() {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	// The world start is wrapped rather than called, so startGame decides when
	            	// startGameForWorld runs.
	            	Runnable runnable = new Runnable() {
	            		public void run() {
	            			screen.startGameForWorld(type);
	            		}
	            	}; 
	            	
	            	screen.startGame(runnable);
	            }
	        });
        	availableWorldsTable.add(worldButton);
            availableWorldsTable.row();
		}
        
        // The explicit height of the whole HUD replaces the HUD_HEIGHT/6 set in defaults for this
        // cell.
        menuTable.add(worldsPane).height(LibGDXGame.HUD_HEIGHT).width(LibGDXGame.HUD_WIDTH/1.5f);

	}
	
	@Override
	public void update() {
	}
	
	@Override
	public void toggle() {
		if (isAnimating) { return; }
		
		if (!isOpen()) {
			isAnimating = true;
			update();
			hudStage.addActor(backgroundTable);
			hudStage.addActor(menuTable);
			// Made transparent, moved 1000 units left, faded in there over 0.2 s, then slid back
			// right over WORLD_SELECTION_SPEED with sineOut, so the list enters from the left.
			SequenceAction sequence = new SequenceAction();
			sequence.addAction(Actions.fadeOut(0.0f));
			sequence.addAction(Actions.moveBy(-1000, 0));
				sequence.addAction(Actions.fadeIn(0.2f));
				sequence.addAction(Actions.moveBy(1000, 0, WORLD_SELECTION_SPEED, Interpolation.sineOut));
			sequence.addAction(Actions.run(new Runnable() {
			    public void run () {
			    	isAnimating = false;
			    }
			}));
			menuTable.addAction(sequence);
		}
		else { closeMenu(); }
	}
	
	@Override
	public void closeMenu() {
		// Interrupting a slide drops its actions and resets the panel to the centre start position
		// before removing it at once.
		if (isAnimating) {
			menuTable.getActions().clear();
			menuTable.setPosition(startingXPos, startingYPos);
			backgroundTable.remove();
			menuTable.remove();
			isAnimating = false;
		} else {
			isAnimating = true;
			// Exits to the left over 0.4 s, the opposite side from the shop menu. It is then
			// hidden and moved back right to its start, so the next toggle can repeat the same
			// entry.
			SequenceAction sequence = new SequenceAction();
			sequence.addAction(Actions.moveBy(-1000, 0, WORLD_SELECTION_SPEED * 0.8f, Interpolation.sineOut));
			sequence.addAction(Actions.fadeOut(0.0f));
			sequence.addAction(Actions.moveBy(1000, 0));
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
