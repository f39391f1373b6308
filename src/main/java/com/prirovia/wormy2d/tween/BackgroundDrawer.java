/*
 * Per-frame scenery: advance its animation by delta, then draw it.
 */
package com.prirovia.wormy2d.tween;

public interface BackgroundDrawer {

    void draw(float delta);

}
