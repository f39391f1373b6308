/*
 * Gives each difficulty a step count, from 300 for EASY down to 40 for HARD.
 */
package com.prirovia.wormy2d.basketball;

public enum TrajectoryDifficulty {
	
	EASY(300),
	MEDIUM(80),
	HARD(40);
	
	public final int steps;
	
	private TrajectoryDifficulty(int steps){
		this.steps = steps;
	}
}
