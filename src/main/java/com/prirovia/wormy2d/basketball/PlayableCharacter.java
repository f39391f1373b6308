/*
 * A character type with an unlocked flag and a skill level for each powerup type; the levels can
 * be upgraded and written to a save string.
 */
package com.prirovia.wormy2d.basketball;

import com.prirovia.wormy2d.BZUserData;
import com.prirovia.wormy2d.messaging.Message;

import java.util.Map;

public class PlayableCharacter {
	public boolean unlocked = false;
	public final CharacterType type;
	private Map<PowerupType, Integer> skillLevels;

	public PlayableCharacter(CharacterType type) {
		this.type = type;
		skillLevels = CharacterType.getStartingStatsForType(type);
	}
	
	/**
	 * Keeps the given map itself, so later upgrades also change the caller's map.
	 */
	public PlayableCharacter(CharacterType type, boolean isUnlocked, Map<PowerupType, Integer> skills) {
		this.type = type;
		unlocked = isUnlocked;
		skillLevels = skills;
	}


	public Map<PowerupType, Integer> getSkillLevels() {
		return skillLevels;
	}
	
	/**
	 * Unboxing throws NullPointerException if the type has no level in the map.
	 */
	public void upgradeSkill(PowerupType type) {
		int level = skillLevels.get(type);
		level++;
		skillLevels.put(type, level);
	}
	

	
	/**
	 * Writes the type id, the unlocked flag, then the id and level of each skill in the map's
	 * iteration order. Every field is followed by the delimiter, including the last.
	 */
	public String getSaveString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.type.id).append(Message.delimiter);
		builder.append(BZUserData.stringForBoolean(unlocked)).append(Message.delimiter);

		for (PowerupType e : skillLevels.keySet()) {
			builder.append(e.id).append(Message.delimiter);
			builder.append(skillLevels.get(e)).append(Message.delimiter);
		}
		
		return builder.toString();
	}
}
