/*
 * Maps five speed levels to step counts, from 1 for SLOW to 5 for ULTRA.
 */
package com.prirovia.wormy2d.basketball;

public enum WorldSpeed {
	
	SLOW(1),
	MEDIUM(2),
	FAST(3),
	MEGA(4),
	ULTRA(5);
	
	public final int numSteps;
	
	private WorldSpeed(int numSteps){
		this.numSteps = numSteps;
	}
}
