/*
 * States of the game screen: entering, normal, fire and exiting.
 */
package com.prirovia.wormy2d;

public enum GameScreenState {
	ENTERING, NORMAL, FIRE, EXITING;
}
