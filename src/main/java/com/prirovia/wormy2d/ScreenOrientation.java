package com.prirovia.wormy2d;

/** orientation of this screen **/
public enum ScreenOrientation {
    LANDSCAPE,
    PORTRAIT
}
