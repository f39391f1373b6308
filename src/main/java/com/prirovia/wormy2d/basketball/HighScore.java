/*
 * Holds one finished game's result and converts it to and from a delimited message string.
 * stringForSend writes seven fields in order: message type id, user name, game type id, world type
 * id, shots, scores and natural scores. loadScore reads them back by position and skips the
 * leading type id. equals and hashCode use the same six fields, so equal scores collapse into one
 * in hashed collections.
 */
package com.prirovia.wormy2d.basketball;

import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.messaging.Message;
import com.prirovia.wormy2d.messaging.MessageType;

public class HighScore {
	public final String userName;
	public final GameType gameType;
	public final BasketballWorldType worldType;
	public final int numShots;
	public final int numScored;
	public final int naturalScores;
	
	public HighScore(GameType gameType, BasketballWorldType worldType, int numShots, int numScored, int naturalScores, String name) {
		this.gameType = gameType;
		this.worldType = worldType;
		this.numShots = numShots;
		this.numScored = numScored;
		this.naturalScores = naturalScores;
		this.userName = name;
	}
	
	/**
	 * The field order here must match the indices that loadScore reads, 1 through 6.
	 */
	public String stringForSend() {
		StringBuilder builder = new StringBuilder();
		String delimiter = Message.delimiter;
		builder.append(MessageType.SEND_SCORE.id()).append(delimiter).append(userName).append(delimiter).append(gameType.id).append(delimiter).append(worldType.id).append(delimiter).append(numShots).append(delimiter).append(numScored).append(delimiter).append(naturalScores);
		return builder.toString();
	}
	
	/**
	 * Returns null when the split yields fewer than seven parts. A non-numeric id or count makes
	 * Integer.parseInt throw NumberFormatException instead.
	 */
	public static HighScore loadScore(String string) {
		HighScore score = null;
		String[] fragments = string.split(Message.delimiter);
		if (fragments.length < 7) {
			return null;
		}
		else {
			String userName = fragments[1];
			String gameTypeString = fragments[2];
			String worldTypeString = fragments[3];
			String shotsString = fragments[4];
			String scoredString = fragments[5];
			String normalScoredString = fragments[6];
			
			score = new HighScore(GameType.getTypesForIds().get(Integer.parseInt(gameTypeString)), BasketballWorldType.getTypeIds().get(Integer.parseInt(worldTypeString)), Integer.parseInt(shotsString), Integer.parseInt(scoredString), Integer.parseInt(normalScoredString), userName);
		}
		
		return score;
	}
		
	@Override
	public String toString() {
		return userName + " " + gameType.id + " " + numScored;
	}

	@Override
	public int hashCode() {
		// Adds the fields together and multiplies once by 31, so the hash ignores which field a
		// value came from: 10 shots with 7 scored hashes the same as 7 shots with 10 scored. Int
		// overflow simply wraps.
		final int prime = 31;
		int result = 1;
		result += this.gameType.id;
		result += this.worldType.id;
		result += this.numShots;
		result += this.numScored;
		result += this.naturalScores;
		result += this.userName.hashCode();
		result *= prime;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HighScore other = (HighScore) obj;
		if (!userName.equals(other.userName))
			return false;
		else if (!gameType.equals(other.gameType))
			return false;
		else if (!worldType.equals(other.worldType))
			return false;
		else if (numShots != other.numShots)
			return false;
		else if (numScored != other.numScored)
			return false;
		else if (naturalScores != other.naturalScores)
			return false;
		return true;
	}
}
