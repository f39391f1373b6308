package com.prirovia.wormy2d;

/** Interface for listeners that want to be called when loading has completed **/
public interface OnLoadListener {
    /**
     * Single abstract method, so a lambda can implement this.
     */
    void onLoad();
}
