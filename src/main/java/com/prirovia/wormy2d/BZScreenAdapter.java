/*
 * ScreenAdapter base requiring subclasses to implement a viewResized callback.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.ScreenAdapter;

public abstract class BZScreenAdapter extends ScreenAdapter {
	public abstract void viewResized();
}
