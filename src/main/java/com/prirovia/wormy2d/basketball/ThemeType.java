/*
 * Lists the court themes a player can pick. Each theme bundles four colors, a numeric id, asset
 * paths for the ground, backboard, hoop and nub, a cost, a display name, an optional background
 * type and a character type. getAllTypes keys every theme by its id. backgroundIndexForType gives
 * slots 0 to 3 to the four themes with no background type (DARK_CITY, DRUID_STONE, SKYSCRAPER,
 * WAREHOUSE) and -1 to all others.
 */
package com.prirovia.wormy2d.basketball;

import com.badlogic.gdx.graphics.Color;
import com.prirovia.wormy2d.tween.BackgroundType;

import java.util.HashMap;
import java.util.Map;

public enum ThemeType{
	DARK_CITY(Color.GRAY, Color.ORANGE, Color.WHITE, Color.BLUE, 1, "grounds/stuccoBrickSmall01.png", "boards/thug_backboard01.png", "boards/thug_hoop_02.png", "boards/thug_nub_01.png", 400, "City Court", null, CharacterType.THUG),
	NIGHT(Color.NAVY, Color.RED, Color.WHITE, Color.RED, 4, "grounds/realPavementSmall01.png", "boards/park_backboard_01.png", "boards/park_hoop_02.png", "boards/park_nub_01.png", 400, "Park", BackgroundType.PARK, CharacterType.PARK_GIRL),
	CITY(Color.GRAY, Color.BLUE, Color.WHITE, Color.YELLOW, 0, "grounds/gymFloor01.png", "boards/school_backboard01.png", "boards/school_hoop_02.png", "boards/school_nub_01.png", 400, "Gym", BackgroundType.GYM, CharacterType.GYM_GUY),
	DESERT(Color.YELLOW, Color.YELLOW, Color.BLACK, Color.YELLOW, 8, "grounds/desertSmall01.png", "boards/desert_backboard_01.png", "boards/desert_hoop_02.png", "boards/desert_nub_01.png", 400, "Desert", BackgroundType.PYRAMID, CharacterType.PHAROAH),
	FOREST(Color.GRAY, Color.OLIVE, Color.WHITE, Color.OLIVE, 5, "grounds/ground01.png", "boards/haunted_backboard.png", "boards/haunted_hoop_02.png", "boards/haunted_nub_01.png", 400, "Forest", BackgroundType.HAUNTED_FOREST, CharacterType.WEREWOLF),
	/**
	 * From here on, hoopPath and nubPath are null, so code that loads them must allow for a
	 * missing hoop or nub image.
	 */
	CRUISE_SHIP(Color.GRAY, Color.RED, Color.WHITE, Color.BLUE, 11,"grounds/roughBrickSmall01-edit3.png", "boards/cruiseship_backboard.png", null, null, 400, "Cruise Ship", BackgroundType.CRUISE_SHIP, CharacterType.TOURIST),
	SKYSCRAPER(Color.GRAY, Color.BLUE, Color.BLACK, Color.BLUE, 12, "grounds/concreteSmall01.png", "boards/school_backboard01.png", null, null, 400, "Skyscraper", null, CharacterType.BUSINESSMAN),
	INNER_CITY(Color.GRAY, Color.RED, Color.WHITE, Color.BLUE, 13, "grounds/smoothBrickSmall01-edit2.png", "boards/innerCity_backboard.png", null, null, 400, "City Street", BackgroundType.INNER_CITY, CharacterType.BAGGY_GIRL),
	WAREHOUSE(Color.GRAY, Color.ORANGE, Color.WHITE, Color.BLUE, 14, "grounds/desertBrick01.png", "boards/warehouse_backboard.png", null, null, 400, "Warehouse", null, CharacterType.WORKER),
	DRUID_STONE(Color.GRAY, Color.OLIVE, Color.BLACK, Color.BLUE, 15, "grounds/grass01.png", "boards/druid_backboard.png", null, null, 400, "Strange Stones", null, CharacterType.WIZARD);
	
	public final Color floorColor;
	public final Color rimColor;
	public final Color netColor;
	public final Color backboardColor;
	public final int id;
	public final String groundPath;
	public final String backboardPath;
	public final String hoopPath;
	public final String nubPath;
	/**
	 * Every theme currently costs 400.
	 */
	public final int cost;
	public final String displayName;
	/**
	 * Null for DARK_CITY, SKYSCRAPER, WAREHOUSE and DRUID_STONE, which are exactly the themes
	 * backgroundIndexForType maps to a slot.
	 */
	public final BackgroundType backgroundType;
	public final CharacterType characterType;
	
	private ThemeType(Color floorColor, Color rimColor,	Color netColor, Color backboardColor, int backgroundIndex, String groundPath, String backboardPath, String hoopPath, String nubPath, int cost, String displayName, BackgroundType backgroundType, CharacterType characterType) {
		this.floorColor = floorColor;
		this.rimColor = rimColor;
		this.netColor = netColor;
		this.backboardColor = backboardColor;
		// The value passed as backgroundIndex becomes the id used as the getAllTypes key. It is
		// not the result of backgroundIndexForType: DARK_CITY has id 1 but background slot 0.
		this.id = backgroundIndex;
		this.groundPath = groundPath;
		this.backboardPath = backboardPath;
		this.hoopPath = hoopPath;
		this.nubPath = nubPath;
		this.cost = cost;
		this.displayName = displayName;
		this.backgroundType = backgroundType;
		this.characterType = characterType;
	}

	/**
	 * The ids 0, 1, 4, 5, 8 and 11 to 15 are all distinct, so the map holds all ten themes.
	 */
	public static Map<Integer, ThemeType> getAllTypes() {
		Map<Integer, ThemeType> types = new HashMap<Integer, ThemeType>();
		for(ThemeType type : values()){
			types.put(type.id, type);
		}
		 
		 return types;
	}
	
	public static int backgroundIndexForType(ThemeType themeType) {
		int backgroundIndex = -1;
		// themeType must not be null, because a switch on a null enum throws a
		// NullPointerException.
		switch (themeType) {
		case DARK_CITY:
			backgroundIndex = 0;
			break;
		case DRUID_STONE:
			backgroundIndex = 1;
			break;
		case SKYSCRAPER:
			backgroundIndex = 2;
			break;
		case WAREHOUSE:
			backgroundIndex = 3;
			break;
		default:
			break;
		}
		
		return backgroundIndex;
	}

}
