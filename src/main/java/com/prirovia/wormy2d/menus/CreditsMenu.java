/*
 * Shows a credits popup with a title row and four centred credit lines in a green nine-patch box.
 * The rows are built once when the menu is constructed and update() does nothing, so every open
 * and close through the inherited toggle() shows the same content.
 */
package com.prirovia.wormy2d.menus;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.prirovia.wormy2d.LibGDXGame;

public class CreditsMenu extends BZMenuTable {

    private final LibGDXGame libGDXGame;
    private final NinePatch menuBackground;
    
    public CreditsMenu(LibGDXGame libGDXGame){
        super(libGDXGame);
        
        this.menuBackground = libGDXGame.patchTextureGreenBoxSmall;
        this.libGDXGame = libGDXGame;
        
        create();
    }
    
    @Override
    public void create() {
        // Title label
		Label titleLabel = new Label("Credits", libGDXGame.titleFontStyle);
		titleLabel.setAlignment(Align.center);
        
        Label creditsLabel1 = new Label("Game by Loren Vask", libGDXGame.smallButtonFontStyle);
		creditsLabel1.setAlignment(Align.center);
        
        Label creditsLabel2 = new Label("Art by Tomas Brell", libGDXGame.smallButtonFontStyle);
		creditsLabel2.setAlignment(Align.center);
        Label creditsLabel3 = new Label("Music by Ivo Renner", libGDXGame.smallButtonFontStyle);
		creditsLabel3.setAlignment(Align.center);

        Label creditsLabel4 = new Label("UI Art by Marta Keel", libGDXGame.smallButtonFontStyle);
		creditsLabel4.setAlignment(Align.center);
        
        // reset menu
        menuTable.setBackground(new NinePatchDrawable(menuBackground));
        // set position and dimensions
        menuTable.setPosition(LibGDXGame.HUD_WIDTH / 8.2f, LibGDXGame.HUD_HEIGHT / 4.5f);
        // The box is three quarters of the HUD wide and 0.55 of it tall, offset about 0.12 of the
        // width from the left.
        menuTable.setWidth(LibGDXGame.HUD_WIDTH * 0.75f);
        menuTable.setHeight(LibGDXGame.HUD_HEIGHT * 0.55f);      
        // add labels and buttons
        menuTable.defaults().width(LibGDXGame.HUD_WIDTH / 1.5f).height(LibGDXGame.HUD_HEIGHT/12f).pad(5).fill();
        menuTable.add(titleLabel);
        menuTable.row();
        
        menuTable.add(creditsLabel1);
        menuTable.row();
        
        menuTable.add(creditsLabel2);
        menuTable.row();
        
        menuTable.add(creditsLabel3);
        menuTable.row();
        
        menuTable.add(creditsLabel4);
    }
    
    
    @Override
    public void update() {
    }
}
