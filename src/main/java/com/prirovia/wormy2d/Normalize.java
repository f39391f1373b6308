/*
 * Static helpers that linearly rescale values from one range to another, either each vector
 * component into a new Vector2 or the vector's summed magnitude into one float.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.math.Vector2;

public class Normalize {

	// linearly maps each component from [normalMin, normalMax] to [newNormalMin, newNormalMax]
	public static Vector2 normalizedVector(Vector2 normalVec, float normalMin, float normalMax, float newNormalMin, float newNormalMax)
	{
		float vecX = normalVec.x;
		float vecY = normalVec.y;
		
		float newVecX = (( vecX - normalMin) * (newNormalMax - newNormalMin) / (normalMax - normalMin)) + newNormalMin;
		float newVecY = (( vecY - normalMin) * (newNormalMax - newNormalMin) / (normalMax - normalMin)) + newNormalMin;
		
		Vector2 newVec = new Vector2(newVecX, newVecY);
		
		return newVec;
	}
	
	/**
	 * Sums the absolute components and maps that through the same linear formula; e.g. (3,-4) from
	 * [0,10] to [0,1] gives (7-0)*1/10+0 = 0.7.
	 */
	public static float normalizedStrength(Vector2 normalVec, float normalMin, float normalMax, float newNormalMin, float newNormalMax)
	{
		
		float vecX = Math.abs(normalVec.x);
		float vecY = Math.abs(normalVec.y);
		
		float newVec = ((vecX + vecY - normalMin) * (newNormalMax - newNormalMin) / (normalMax - normalMin)) + newNormalMin;
		
		return newVec;
	}
	
}
