/*
 * Lists the powerup kinds. Each kind carries an image path, a base weight for random drawing, a
 * lifetime, an active duration, a display name, a tint and a numeric id. getRandomPowerup makes a
 * weighted draw: each kind's weight is its base chance plus a per-kind bonus from the caller's
 * map. getPowerupForGift picks evenly among the kinds, and getTypesAndIds builds a lookup from id
 * back to kind.
 */
package com.prirovia.wormy2d.basketball;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public enum PowerupType {

	COIN("powerups/coin.png", 100, 12000, 0, "Coin", .9f, 0), 
	AUTO_SHOOT("powerups/wizard.png", 20, 8000, 4000, "Auto Shot", .8f, 1), 
	BONUS_POINTS("powerups/cake.png", 20, 8000, 6000,"Double Points", .7f, 2), 
	EASY_TRAJECTORY("powerups/coffee.png", 20, 8000, 6000, "Easy Mode", .6f, 3), 
	STOP_WIND("powerups/snail.png", 20, 8000, 8000,"Stop Wind", .5f, 4), 
	STOP_MOVE("powerups/turtle.png", 20, 8000, 8000,"Stop Hoop", .4f, 5), 
	MISS_PROTECTION("powerups/shield.png", 20, 8000, 5000, "Miss Blocks", .3f, 6),
	GIFT("powerups/gift_inverse.png", 20, 8000, 0, "Gift", .2f, 7);  // Gift must always be the last one in this list, since getPowerupForGift picks from the first values().length - 1 types
	
	public final String path;
	public final int chanceToGet;
	public final int maxLife;
	public final int durationActive;
	public final String displayName;
	public final float tint;
	public final int id;
	
	private PowerupType(String path, int chanceToGet, int maxLife, int durationActive, String displayName, float tint, int id){
		this.path = path;
		this.chanceToGet = chanceToGet;
		this.maxLife = maxLife;
		this.durationActive = durationActive;
		this.displayName = displayName;
		this.tint = tint;
		this.id = id;
	}
	
	/**
	 * With eight constants, nextInt(7) yields 0 to 6, so only COIN through MISS_PROTECTION can
	 * come back.
	 */
	public static PowerupType getPowerupForGift(Random r) {
		int randomIndex = r.nextInt(values().length - 1);
		return values()[randomIndex];
	}
	
	/**
	 * The map needs an entry for every kind, because a missing one would unbox null while summing.
	 * With all bonuses at zero the sum is 100 + 7 * 20 = 240, so COIN is drawn with odds 100/240
	 * whatever the key order.
	 */
	public static PowerupType getRandomPowerup(Random r, Map<PowerupType, Integer> powerupTypeToIncreaseMap){
		int sum = getTotalSumOfChances(powerupTypeToIncreaseMap);
		int randomNumber = r.nextInt(sum);
		PowerupType power = null;
		for (Iterator<PowerupType> iterator = powerupTypeToIncreaseMap.keySet().iterator(); iterator.hasNext();) {
			power = iterator.next();
			
			int chanceToGet = power.chanceToGet + powerupTypeToIncreaseMap.get(power);
			
			// Walks down the drawn number by each weight in turn; the kind whose weight takes it
			// below zero is the one whose slice held the draw.
			randomNumber -= chanceToGet;
			if (randomNumber < 0) {
				return power;
			}
		}
		return null;
	}

	private static int getTotalSumOfChances(
			Map<PowerupType, Integer> powerupTypeToIncreaseMap) {
		int sum = 0;
		for (PowerupType type : values()) {
			sum += type.chanceToGet;
			sum += powerupTypeToIncreaseMap.get(type);
		}
		return sum;
	}

	/**
	 * The ids run 0 to 7 without repeats, so the map gets one entry per constant; a repeated id
	 * would let the later constant replace the earlier one.
	 */
	public static Map<Integer, PowerupType> getTypesAndIds() {
		Map<Integer, PowerupType> map = new HashMap<Integer, PowerupType>();
		
		for (PowerupType type : values()) {
			map.put(type.id, type);
		}
		
		return map;
	}
}
