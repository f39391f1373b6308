/*
 * Builds a popup where the player edits their stored name and switches leaderboards on or off,
 * laid out in the menuTable inherited from BZMenuTable. The constructor stores the game and the
 * forbidden-word list before calling create, because create and the listeners it installs read
 * those fields. Save validates the field text and then either writes it to humanPlayer and closes,
 * or shakes the panel. Disable and Enable write userData and save it at once. update reloads the
 * field and the button tints from the stored values, so refreshing the menu drops any unsaved
 * edit.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.prirovia.wormy2d.LibGDXGame;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardNameMenu extends BZMenuTable {

	private TextField playerNameField;
	private boolean isAnimating = false;
	private Button disableButton;
	private Button enableButton;
	
	/**
	 * Placeholder name treated as unset: clicking the field clears it, and validateName rejects it
	 * on save.
	 */
	private final String START_NAME_TEXT = "nobody";
	/**
	 * Inclusive limit: a 15-character name passes and a 16-character one is rejected.
	 */
	private final int MAX_NAME_CHARACTERS = 15;
	private final NinePatch menuBackground;
    
	private LibGDXGame libGDXGame;
	/**
	 * Filled once in the constructor; validateName matches each entry as a lowercase substring.
	 */
	private final List<String> forbiddenWords;

	public LeaderboardNameMenu(final LibGDXGame libGDXGame) {
		super(libGDXGame);
		
		this.menuBackground = libGDXGame.patchTextureGreenBoxSmall;
		this.libGDXGame = libGDXGame;
		this.forbiddenWords = getForbiddenWords();
		
		// Called last so that menuBackground, libGDXGame and forbiddenWords are already set when
		// create and its listeners read them.
		create();
	}
	
	@Override
	public void create() {
		menuTable.setBackground(new NinePatchDrawable(menuBackground));
		menuTable.setPosition(LibGDXGame.HUD_WIDTH/8.2f, LibGDXGame.HUD_HEIGHT/5f);
		menuTable.setWidth(LibGDXGame.HUD_WIDTH*0.75f);
		menuTable.setHeight(LibGDXGame.HUD_HEIGHT*0.6f);
		
		Label disableLabel = new Label("Disable", libGDXGame.smallButtonFontStyle);
		disableButton = new Button(disableLabel, libGDXGame.greenButtonStyle);
		disableButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	playerClickedDisableLeaderboards();
	        }
	    });
		
		Label enableLabel = new Label("Enable", libGDXGame.smallButtonFontStyle);
		enableButton = new Button(enableLabel, libGDXGame.greenButtonStyle);
		enableButton.addListener(new ClickListener() {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	playerClickedEnableLeaderboards();
	        }
	    });
		
		Label titleLabel = new Label("Enter your name:", libGDXGame.bigButtonFontStyle);
		menuTable.add(titleLabel).colspan(2);
		menuTable.row();
		
		playerNameField = new TextField(libGDXGame.humanPlayer.getName(), skin);
		playerNameField.getStyle().font = libGDXGame.smallButtonFontStyle.font;
		playerNameField.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	playerClickedNameField();
            }
        });
		menuTable.add(playerNameField).width(LibGDXGame.HUD_WIDTH/1.5f).height(LibGDXGame.HUD_HEIGHT/10f).colspan(2).padBottom(10).padTop(10);
		menuTable.row();
				
		Label saveButtonLabel = new Label("Save", libGDXGame.smallButtonFontStyle);
		Button saveButton = new Button(saveButtonLabel, libGDXGame.greenButtonStyle);
		saveButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	playerClickedSave();
            }
        });
		menuTable.add(saveButton).width(LibGDXGame.HUD_WIDTH/3f).height(LibGDXGame.HUD_HEIGHT/10f).colspan(2).padBottom(10);
		menuTable.row();
		
		Label disableEnableLabel = new Label("Leaderboards", libGDXGame.bigButtonFontStyle);
		menuTable.add(disableEnableLabel).colspan(2);
		menuTable.row();
		
		// Disable and Enable share the last row side by side, while every earlier row spans both
		// columns through colspan(2).
		menuTable.add(disableButton).width(LibGDXGame.HUD_WIDTH/3f).height(LibGDXGame.HUD_HEIGHT/10f);		
		menuTable.add(enableButton).width(LibGDXGame.HUD_WIDTH/3f).height(LibGDXGame.HUD_HEIGHT/10f);	
		
		colorEnableDisableButtons();
	}
	
	/**
	 * Only the exact placeholder is cleared, so the player can type at once; a real name is left
	 * in place for editing.
	 */
	private void playerClickedNameField() {
		if (playerNameField.getText().equals(START_NAME_TEXT)) {
			playerNameField.setText("");
		}
	}
	
	/**
	 * The current choice is drawn white and the other olive; for example, with leaderboards
	 * disabled the Disable button is white.
	 */
	private void colorEnableDisableButtons() {
		if(libGDXGame.userData.isLeaderboardDisabled) {
			disableButton.setColor(Color.WHITE);
			enableButton.setColor(Color.OLIVE);
		} else {
			disableButton.setColor(Color.OLIVE);
			enableButton.setColor(Color.WHITE);
		}
	}
	
	/**
	 * Unlike enabling, disabling closes the menu straight after saving, so the buttons are not
	 * recolored here.
	 */
	private void playerClickedDisableLeaderboards() {
		libGDXGame.userData.isLeaderboardDisabled = true;
		libGDXGame.userData.save();
		closeMenu();
	}
	
	/**
	 * The menu stays open, and the recolor is what shows the change.
	 */
	private void playerClickedEnableLeaderboards() {
		libGDXGame.userData.isLeaderboardDisabled = false;
		libGDXGame.userData.save();
		colorEnableDisableButtons();
	}
	
	/**
	 * Only a name that passes validateName is stored and persisted; a rejected name leaves
	 * humanPlayer untouched and triggers the shake instead.
	 */
	private void playerClickedSave() {
		if (validateName()) {
			libGDXGame.humanPlayer.setName(playerNameField.getText());
			libGDXGame.humanPlayer.save();
			closeMenu();
		} else {
			doBadInputShakeAnimation();
		}
	}
	
	@Override
	public void closeMenu() {
		// Hides the on-screen keyboard that editing the field may have opened, then runs the
		// inherited close.
		Gdx.input.setOnscreenKeyboardVisible(false);
		super.closeMenu();
	}
	
	/**
	 * Rejects names that are empty, longer than MAX_NAME_CHARACTERS or equal to the placeholder.
	 * It then lowercases the name and rejects it if any forbidden word appears anywhere inside it,
	 * so "Shitake" fails because "shitake" contains "shit".
	 */
	private boolean validateName() {
		boolean isValid = false;
		String playerName = playerNameField.getText();
		if (playerName.length() > MAX_NAME_CHARACTERS || playerName.equals("") || playerName.equals(START_NAME_TEXT)) {
			return isValid;
		}
		
		String playerNameLowercase = playerName.toLowerCase();
		for (String forbiddenWord : forbiddenWords) {
			if (playerNameLowercase.contains(forbiddenWord)) {
				return isValid;
			}
		}
		
		// if we didnt find any bad names.
		return true;
	}
	
	private List<String> getForbiddenWords() {
		List<String> forbiddenWords = new ArrayList<String>();
		forbiddenWords.add("fuck");
		forbiddenWords.add("shit");
		forbiddenWords.add("cunt");
		forbiddenWords.add("rape");
		return forbiddenWords;
	}
	
	/**
	 * Moves the panel right by a sixth of the HUD width, left by a third, then right by a sixth,
	 * so it ends where it began after 0.2 s. isAnimating drops repeated presses until the final
	 * Runnable clears it, which keeps shakes from stacking.
	 */
	private void doBadInputShakeAnimation() {
		if (!isAnimating) {
			isAnimating = true;
			SequenceAction sequence = new SequenceAction();
			sequence.addAction(Actions.moveBy(LibGDXGame.HUD_WIDTH/6f, 0f, 0.05f));
			sequence.addAction(Actions.moveBy(-LibGDXGame.HUD_WIDTH/3f, 0f, 0.1f));
			sequence.addAction(Actions.moveBy(LibGDXGame.HUD_WIDTH/6f, 0f, 0.05f));
			sequence.addAction(Actions.run(new Runnable() {
			    public void run () {
			    	isAnimating = false;
			    }
			}));
			menuTable.addAction(sequence);
		}
	}
	
	@Override
	public void update() {
		// Overwrites whatever is in the field with the stored name.
		playerNameField.setText(libGDXGame.humanPlayer.getName());
		colorEnableDisableButtons();
	}
	
}
