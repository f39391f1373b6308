/*
 * Transition phases of the shop screen; EXITING blocks repeated exits.
 */
package com.prirovia.wormy2d;

public enum ShopScreenState {
	ENTERING,
	NORMAL,
	EXITING;
}
