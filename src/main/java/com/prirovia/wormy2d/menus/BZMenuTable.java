/*
 * Base for popup menus on the HUD stage. Each menu has a full-screen translucent background that
 * closes the menu when clicked, plus a content table that subclasses fill in create(). toggle()
 * opens the menu by calling update(), adding both tables to the stage and fading the content in;
 * closing fades the content out and then detaches both. Openness is read from whether the
 * background table is attached, so a subclass that never adds it must override isOpen().
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirovia.wormy2d.LibGDXGame;

public abstract class BZMenuTable {
    
    protected final Skin skin;
    protected final Stage hudStage;

    protected Table backgroundTable;
    protected Table menuTable;
    
    public BZMenuTable(LibGDXGame libGDXGame){
        this.skin = libGDXGame.skin;
        this.hudStage = libGDXGame.hudStage;
        
        // create the background table
		backgroundTable = new Table(skin);
		// Fill parent makes the background span the whole stage; menuTable is added after it and
		// sits on top, so the image catches clicks everywhere outside the menu box.
		backgroundTable.setFillParent(true);
        
		Image imageObject = new Image(libGDXGame.alphaBackgroundTexture);
		imageObject.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				backgroundTouched();
			}

		});

		backgroundTable.add(imageObject).expand().fill();
        
        // create the menu table
        menuTable = new Table(skin);
    }
    
    public void backgroundTouched() {
        closeMenu();
    }
    
    public void closeMenu() {
        // finish animations
        Runnable finishedAnimating = new Runnable() {

			public void run() {
                backgroundTable.remove();
				menuTable.remove();
			}

		};
        
        SequenceAction sequence = new SequenceAction();

		sequence.addAction(Actions.fadeOut(.1f));
		// Both tables stay attached, and isOpen() stays true, until this run action fires after
		// the 0.1 s fade.
		sequence.addAction(Actions.run(finishedAnimating));

		menuTable.addAction(sequence);
    }
    
    public void toggle() {
        if (!isOpen()) {
			update();

			hudStage.addActor(backgroundTable);
			hudStage.addActor(menuTable);

			SequenceAction sequence = new SequenceAction();

			// Alpha is dropped to zero instantly so the 0.4 s fade-in always starts from fully
			// transparent.
			sequence.addAction(Actions.fadeOut(0));
			sequence.addAction(Actions.fadeIn(0.4f));

			menuTable.addAction(sequence);
		} else {
			closeMenu();
		}
    }
    
	public boolean isOpen() {
		return backgroundTable.hasParent();
	}
    
    public void refresh(){
        // Clearing first keeps create() from appending a second copy of every row to the existing
        // ones.
        menuTable.clear(); 
        create();
    }
    
    public abstract void create();
    public abstract void update();
    
}
