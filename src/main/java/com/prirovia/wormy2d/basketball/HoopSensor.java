/*
 * Names the two sensor positions of a hoop, top and bottom.
 */
package com.prirovia.wormy2d.basketball;

public enum HoopSensor {
	TOP_SENSOR,
	BOTTOM_SENSOR;
}
