/*
 * Builds a nine-patch button with an icon image stacked on top, and adds the pair to a caller's
 * table as one fixed-size cell. Callers attach listeners through getButton().
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class BZImageButton {
	private final Button button;

	/**
	 * Adds itself to the given table as a width x height cell, the icon drawn over the button.
	 */
	public BZImageButton(NinePatch up, NinePatch down, Image icon, float scale, Table table,
			float width, float height) {
		button = new Button(new NinePatchDrawable(up), new NinePatchDrawable(down));
		Stack thisStack = new Stack();
		thisStack.add(button);
		icon.setScale(scale);
		// Disabled so the stage's hit test skips the icon and presses reach the button beneath it
		// in the stack.
		icon.setTouchable(Touchable.disabled);
		// Origin at the cell's centre, so the scale grows or shrinks the icon around the middle of
		// the button.
		icon.setOrigin(width / 2, height / 2);
		thisStack.add(icon);
		table.add(thisStack).width(width).height(height);
	}

	public Button getButton() {
		return button;
	}
}
