/*
 * Runs one basketball session. It owns the current physics world, the score, miss, level and timer
 * counters, the collected powerups and a GameState, and it passes notable events on to the
 * GameScreen. update advances the world each frame and, only while RUNNING, ages powerups, runs
 * the time-trial clock, checks for a level-up and changes the wind. The callbacks shotFired,
 * scored, scoredNothingButNet and ballMissed adjust the counters that update then reads. A game
 * goes from WAITING to RUNNING on the first drag release and reaches STOPPED through gameLost.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.math.Vector2;
import com.prirovia.wormy2d.GameScreen;
import com.prirovia.wormy2d.HumanPlayer;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldFactory;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.basketballworlds.WormyBasketballAbstract;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainGame {
	/** The player. */
	private final HumanPlayer player;
	/** The screen. */
	private final GameScreen screen;
	private final Random random;
	private PlayableCharacter currentCharacter;
	
	public int numMisses = 0;
	/**
	 * Starting value of timeRemaining, restored by reset; one unit is removed each time
	 * timeAccumulator passes timeForOneSecond.
	 */
	private int startTime = 40;
	public int timeRemaining = startTime;
	/**
	 * In CONTINUOUS mode the level rises each time the score reaches the next multiple of this
	 * value; see update.
	 */
	private int numRequiredForLevel = 12;
	public int currentLevel = 1;
	public float timeAccumulator = 0;
	public float timeForOneSecond = 1000f;
	private int numHitSinceWindChange = 0;
	public int numConsecutiveNothingButNet = 0;
	public int currentScore = 0;
	public int naturalScores = 0;
	public int shotsFired = 0;
	private List<Powerup> activePowerups = new ArrayList<Powerup>();
	private boolean isOnFire = false;
	private final int NUM_FOR_FIRE = 2;
	private boolean isLevelingUp = false;
	private int pointsForBonus = 2;
	private int multiplierForFire = 2;
	/**
	 * Copied from the game type; 0 means misses are never limited (see dragReleased and
	 * ballMissed).
	 */
	public int numMissesAllowed;
	public final GameType type;
	
	private GameState gameState;
	
	/** The world. */
	private WormyBasketballAbstract physicsWorld;
	public ThemeType theme;
	
	/**
	 * Instantiates a new main game.
	 * 
	 * @param screen
	 *            the screen
	 */
	public MainGame(HumanPlayer player, GameScreen screen, Random random, GameType type, BasketballWorldType startType, PlayableCharacter character) {
		this.player = player;
		this.screen = screen;
		this.random = random;
		this.currentCharacter = character;
		
		this.type = type;
		
		// CONTINUOUS starts on a random world, TIME_TRIAL always starts on the windy default
		// world, and every other type starts on the startType passed in.
		if (type == GameType.CONTINUOUS) {
			physicsWorld = this.getRandomBasketballWorld();
		}
		else if (type == GameType.TIME_TRIAL) {
			physicsWorld = BasketballWorldFactory.createWorld(BasketballWorldType.DEFAULT_WORLD_WINDY, this.random, this);
		}
		else {
			physicsWorld = BasketballWorldFactory.createWorld(startType, this.random, this);
		}
		
		numMissesAllowed = type.missesAllowed;
		gameState = GameState.WAITING;
		theme = this.pickRandomTheme();
	}

	public PlayableCharacter getPlayableCharacter() {
		return currentCharacter;
	}

	public void setThemeForShop(ThemeType type) {
		theme = type;
	}
	
	/**
	 * Picks from the player's enabled themes when there are any, otherwise from the unlocked ones.
	 * Random.nextInt throws IllegalArgumentException for a size of 0, so the unlocked list must
	 * not be empty when no theme is enabled.
	 */
	private ThemeType pickRandomTheme() {
		ThemeType theme;

		if (player.getEnabledThemes().size() > 0) {
			int themeIndex = random.nextInt(player.getEnabledThemes().size());
			theme = player.getEnabledThemes().get(themeIndex);
		} else {
			int themeIndex = random.nextInt(player.getUnlockedThemes()
					.size());
			theme = player.getUnlockedThemes().get(themeIndex);
		}

		return theme;
	}

	/**
	 * Sets the world flag for an effect type first, then handles the pickup as a coin, a gift or
	 * an effect. originalPowerupType and the coordinates matter only when a gift is opened: the
	 * gift's contents are built with the body-less constructor, so their position has to come from
	 * the gift's body, passed in here.
	 */
	public void powerupCollected(Powerup powerup, PowerupType originalPowerupType, float originalLoc_x, float originalLoc_y) {
		if (powerup.type == PowerupType.STOP_MOVE) {
			physicsWorld.gameHasNoMovePowerup = true;
		}
		if (powerup.type == PowerupType.STOP_WIND) {
			physicsWorld.gameHasNoWindPowerup = true;
			physicsWorld.windDirection = WindDirection.NONE;
		}
		if (powerup.type == PowerupType.AUTO_SHOOT) {
			physicsWorld.gameHasAutoShootPowerup = true;
		}
		if (powerup.type == PowerupType.BONUS_POINTS) {
			physicsWorld.gameHasBonusPointsPowerup = true;
		}
		if (powerup.type == PowerupType.MISS_PROTECTION) {
			physicsWorld.gameHasMissProtectionPowerup = true;
		}
		
		if (powerup.type == PowerupType.COIN) {
			screen.pickedUpCoin();
			if (originalPowerupType == PowerupType.GIFT) {
				screen.powerupCollected(originalPowerupType, originalLoc_x, originalLoc_y);
			}
			else {
				screen.powerupCollected(powerup.type, powerup.getBody().getPosition().x, powerup.getBody().getPosition().y);
			}
		}
		else if (powerup.type == PowerupType.GIFT) {
			// Draws the gift's contents and feeds them back through this method with GIFT as the
			// original type. A coin inside a gift therefore counts as a coin, and an effect inside
			// joins activePowerups.
			Powerup gift = new Powerup(PowerupType.getPowerupForGift(random));
			powerupCollected(gift, powerup.type, powerup.getBody().getPosition().x, powerup.getBody().getPosition().y);
			
			if (originalPowerupType == PowerupType.GIFT) {
				screen.powerupCollected(originalPowerupType, originalLoc_x, originalLoc_y);
			}
			else {
				screen.powerupCollected(powerup.type, powerup.getBody().getPosition().x, powerup.getBody().getPosition().y);
			}
		}
		else {
			// Keeps at most one entry per type: a repeat pickup extends the existing entry with
			// gainedAnotherPowerup instead of adding a second entry.
			boolean containsPowerup = false;
			for (Powerup p : this.activePowerups) {
				if (p.type == powerup.type) {
					p.gainedAnotherPowerup();
					containsPowerup = true;
				}
			}
			if (!containsPowerup) {
				activePowerups.add(powerup);
				screen.addPowerupToPowerupTable(powerup);
			}
			
			if (originalPowerupType == PowerupType.GIFT) {
				screen.powerupCollected(originalPowerupType, originalLoc_x, originalLoc_y);
			}
			else {
				screen.powerupCollected(powerup.type, powerup.getBody().getPosition().x, powerup.getBody().getPosition().y);
			}
		}
	}
	
	
	/**
	 * Checks if is time remaining.
	 * 
	 * @return true, if is time remaining
	 */
	public boolean isTimeRemaining() {
		return timeRemaining > 0;
	}
	
	/**
	 * Update.
	 * 
	 * @param delta
	 *            the delta
	 */
	public void update(double delta) {
		// The physics world keeps updating in every state except PAUSED and STOPPED.
		if (gameState != GameState.PAUSED && gameState != GameState.STOPPED) {
			this.physicsWorld.update(delta);

			// The main update actions below only run while the game is running
			if (gameState == GameState.RUNNING) {
				// Update powerups
				List<Powerup> toRemove = new ArrayList<Powerup>();
				for (Powerup powerup : activePowerups) {
					powerup.update(delta, true);
					if (!powerup.isActive) {
						toRemove.add(powerup);
					}
				}
				for (Powerup p : toRemove) {
					this.activePowerups.remove(p);
					
					// Clears a world flag only if no other active powerup of that type remains.
					// Types without a flag, such as EASY_TRAJECTORY, fall to default and simply
					// stop affecting getTrajectoryDifficulty.
					switch (p.type) {
					case AUTO_SHOOT:
						if (!this.gameHasPowerupType(PowerupType.AUTO_SHOOT))
							physicsWorld.gameHasAutoShootPowerup = false;
						break;
					case MISS_PROTECTION:
						if (!this.gameHasPowerupType(PowerupType.MISS_PROTECTION))
							physicsWorld.gameHasMissProtectionPowerup = false;
						break;
					case BONUS_POINTS:
						if (!this.gameHasPowerupType(PowerupType.BONUS_POINTS))
							physicsWorld.gameHasBonusPointsPowerup = false;
						break;
					case STOP_MOVE:
						if (!this.gameHasPowerupType(PowerupType.STOP_MOVE))
							physicsWorld.gameHasNoMovePowerup = false;
						break;
					case STOP_WIND:
						if (!this.gameHasPowerupType(PowerupType.STOP_WIND))
							physicsWorld.gameHasNoWindPowerup = false;
						break;
					default:
						break;
					}
				}

				// Update timer
				if (this.type == GameType.TIME_TRIAL) {
					// Resetting to 0 drops the overshoot. At 990 plus a delta of 16 the
					// accumulator reaches 1006, one unit is removed, and the extra 6 is lost.
					timeAccumulator += delta;
					if (timeAccumulator > timeForOneSecond) {
						timeAccumulator = 0f;
						timeRemaining--;
					}
					
					// The loss waits until no ball is still active, so a shot still in the air
					// when the clock reaches 0 can score.
					if (!this.isTimeRemaining() && physicsWorld.getNumActiveBalls() == 0) {
						gameLost();
					}
				}

				// Integer division makes this fire once per multiple. With 12 per level, the first
				// score from 12 to 23 at level 1 gives 1 == 1, the level becomes 2, and the check
				// stays false until the score reaches 24. A shot is worth at most 4 points, so no
				// multiple can be skipped.
				if (type == GameType.CONTINUOUS && this.currentScore > 0 && (this.currentScore / numRequiredForLevel == currentLevel)) {
					this.currentLevel++;
					advanceToNextLevel();
				}

				if (!this.gameHasPowerupType(PowerupType.STOP_WIND))
					evaluateWind();
			}
		}
	}
	
	
	/**
	 * Changes the wind after every numBetweenWindChange scores. The counter is reset here, so with
	 * a value of 3 the third score since the last change triggers randomizeWind. scored and
	 * scoredNothingButNet increase the counter.
	 */
	private void evaluateWind() {
		if (this.type.numBetweenWindChange > 0 && physicsWorld.windEnabled) {
			if (numHitSinceWindChange > 0 && numHitSinceWindChange % this.type.numBetweenWindChange == 0) {
					numHitSinceWindChange = 0;
					physicsWorld.randomizeWind();
					screen.windChanged();
			}
		}
	}
	
	public WormyBasketballAbstract getWorld() {
		return physicsWorld;
	}
	
	/**
	 * Keeps the same physics world and only resets it; a paused game stays PAUSED.
	 */
	public void reset() {
		activePowerups.clear();
		theme = this.pickRandomTheme();
		currentLevel = 1;
		currentScore = 0;
		shotsFired = 0;
		naturalScores = 0;
		isOnFire = false;
		numHitSinceWindChange = 0;
		numConsecutiveNothingButNet = 0;
		numMisses = 0;
		timeRemaining = startTime;
		physicsWorld.reset();
		if (gameState != GameState.PAUSED)
			gameState = GameState.WAITING;
	}
	
	/**
	 * isLevelingUp blocks shots in dragReleased until continueAdvanceToNextLevel clears it. That
	 * method swaps in a new random world and keeps isOnFire across the level.
	 */
	private void advanceToNextLevel() {
		isLevelingUp = true;
		screen.advanceToNextLevel();
	}
	
	public void continueAdvanceToNextLevel() {
		theme = this.pickRandomTheme();
		activePowerups.clear();
		numMisses = 0;
		physicsWorld = getRandomBasketballWorld();
		if (gameState != GameState.PAUSED)
			gameState = GameState.WAITING;
		isLevelingUp = false;
		screen.drawAfterAdvance(isOnFire);
	}
	

	/**
	 * Drag dropped.
	 * 
	 * @param oldPoint
	 *            the old point
	 * @param newPoint
	 *            the new point
	 */
	public void dragReleased(Vector2 oldPoint, Vector2 newPoint) {
		// The release that follows resume only moves UNPAUSED to WAITING and does not shoot.
		// Otherwise the first release starts the game. A shot goes to the world only if misses are
		// unlimited or still under the limit.
		if (gameState == GameState.UNPAUSED) {
			gameState = GameState.WAITING;
		}
		else if (gameState != GameState.PAUSED && !isLevelingUp) {
			if (gameState == GameState.WAITING)
				gameState = GameState.RUNNING;
			if (numMissesAllowed == 0 || numMisses < numMissesAllowed)
				physicsWorld.dragReleased(oldPoint, newPoint, false);
		}
	}
	
	public void shotFired() {
		shotsFired++;
	}
	
	/**
	 * A point is worth 1, or pointsForBonus when multiplied, and is then doubled while on fire,
	 * giving 1, 2, 2 or 4.
	 */
	public void scorePoint(boolean pointsMultiplied) {
		int points = 1;
		if (pointsMultiplied) {
			points = pointsForBonus;
		}
		
		if (isOnFire) {
			points *= multiplierForFire;
		}
		
		currentScore += points;
	}
	
	/**
	 * The point is added before the streak is checked, so the swish that reaches NUM_FOR_FIRE is
	 * not doubled itself; later shots are. Unlike scored, this does not count towards
	 * naturalScores.
	 */
	public void scoredNothingButNet(boolean pointsMultiplied) {
		scorePoint(pointsMultiplied);
		numConsecutiveNothingButNet++;
		numHitSinceWindChange++;
		screen.scoredNothingButNet();
		
		if (numConsecutiveNothingButNet >= NUM_FOR_FIRE) {
			isOnFire = true;
			screen.activateOnFire();
		}
	}
	
	/**
	 * Ends the nothing-but-net streak but leaves isOnFire set; only ballMissed and reset clear it.
	 */
	public void scored(boolean isAuto, boolean pointsMultiplied) {
		if (!isAuto) {
			naturalScores++;
		}
		scorePoint(pointsMultiplied);
		numConsecutiveNothingButNet = 0;
		numHitSinceWindChange++;
		screen.scored();
	}
	
	/**
	 * A miss always ends fire, but it only counts when the game type limits misses and miss
	 * protection is off. With 3 allowed, the third counted miss calls screen.ballMissed(3) and
	 * then gameLost; later misses are not reported.
	 */
	public void ballMissed(boolean hasMissProtection) {
		numConsecutiveNothingButNet = 0;
		isOnFire = false;
		screen.deactivateOnFire();
		
		if (type.missesAllowed != 0 && !hasMissProtection) {
			numMisses++;
			if (numMisses <= numMissesAllowed) {
				screen.ballMissed(numMisses);
				if (numMisses >= numMissesAllowed)
					gameLost();
			}
		}
	}
	
	private void gameLost() {
		screen.gameLost(this.type, this.physicsWorld.worldType, shotsFired, currentScore, naturalScores);
		gameState = GameState.STOPPED;
		currentLevel = 1;
	}
	
	public void ballHitHoop(Vector2 location) {
		screen.ballHitHoop(location);
	}
	
	public void ballHitScenery(Vector2 location) {
		screen.ballHitScenery(location);
	}
	
	/**
	 * Picks any world type except the first in values(). With five types, nextInt(4) gives 0 to 3,
	 * so the index is 1 to 4. At least two types must exist, or nextInt(0) throws.
	 */
	private WormyBasketballAbstract getRandomBasketballWorld() {
		BasketballWorldType type = BasketballWorldType.values()[1
				+ random
						.nextInt(BasketballWorldType
								.values().length - 1)];
		return BasketballWorldFactory.createWorld(type, random, this);
	}

	public void pause() {
		gameState = GameState.PAUSED;
	}
	
	/**
	 * resume only reaches UNPAUSED: the world runs again but the game logic waits for the next
	 * drag release. unpauseClicked goes straight back to RUNNING.
	 */
	public void resume() {
		gameState = GameState.UNPAUSED;
	}

	public void unpauseClicked() {
		gameState = GameState.RUNNING;
	}
	
	public GameState getState() {
		return gameState;
	}

	private boolean gameHasPowerupType(PowerupType type) {
		for (Powerup p : this.activePowerups) {
			if (p.type == type)
				return true;
		}
		return false;
	}

	/**
	 * An active EASY_TRAJECTORY powerup overrides the world's own difficulty.
	 */
	public TrajectoryDifficulty getTrajectoryDifficulty() {
		if (gameHasPowerupType(PowerupType.EASY_TRAJECTORY)) {
			return TrajectoryDifficulty.EASY;
		}
		else {
			return physicsWorld.getTrajectoryDifficulty();
		}
	}
}
