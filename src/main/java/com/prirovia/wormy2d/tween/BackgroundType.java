/*
 * Names six background kinds; the constants carry no data beyond their name and ordinal.
 */
package com.prirovia.wormy2d.tween;

public enum BackgroundType {

	HAUNTED_FOREST(),
	PYRAMID(),
	PARK(),
	GYM(),
	CRUISE_SHIP(),
	INNER_CITY();
	
}
