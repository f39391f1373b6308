/*
 * Builds a checkbox with no text, nine-patch on and off looks and a checked start, and stacks an
 * image over it inside a cell of the given table sized width by height. The image ignores touches,
 * so taps fall through to the checkbox beneath it. userData is kept as given for the caller.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class BZImageCheckBox {
	private final CheckBox checkBox;
	private final Image image;

	public final Object userData;

	public BZImageCheckBox(NinePatch checked, NinePatch unchecked,
			BitmapFont font, Image logo, float scale, Table table, float width,
			float height, int align, Object userData) {
		this.userData = userData;
		CheckBox.CheckBoxStyle cbStyle = new CheckBox.CheckBoxStyle();
		cbStyle.font = font;
		cbStyle.checkboxOff = new NinePatchDrawable(unchecked);
		cbStyle.checkboxOn = new NinePatchDrawable(checked);
		checkBox = new CheckBox("", cbStyle);
		checkBox.setChecked(true);
		// The first cell of the CheckBox's own layout is given the requested width and height.
		Cell checkBoxCell = checkBox.getCells().get(0);
		checkBoxCell.size(width, height);
		Stack thisStack = new Stack();
		thisStack.add(checkBox);
		image = logo;
		image.setScale(scale);
		image.setTouchable(Touchable.disabled);
		// Centring the origin makes the scale applied above grow or shrink the image around the
		// middle of the cell.
		image.setOrigin(width / 2, height / 2);
		thisStack.add(image);
		table.add(thisStack).align(align).width(width).height(height);
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setVisible(boolean visible) {
		checkBox.setVisible(visible);
		image.setVisible(visible);
	}
}
