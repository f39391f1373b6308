/*
 * Runs the character shop: one page per ThemeType, where the player can browse characters, buy
 * locked ones with coins, pick the active one and pay coins to raise its skills. Each page builds
 * a fresh practice MainGame themed for that character, draws its walls and background on the world
 * stage, and puts the buttons, check box and skill panel on the HUD stage. Each frame, render
 * calls updateScene, which creates the hoop and net images once, keeps them on their physics
 * bodies and steps the game. Purchases change humanPlayer, save it and then rebuild the affected
 * HUD tables so they show the new state.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.prirovia.wormy2d.audio.SoundType;
import com.prirovia.wormy2d.basketball.CharacterType;
import com.prirovia.wormy2d.basketball.GameState;
import com.prirovia.wormy2d.basketball.GameType;
import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketball.PlayableCharacter;
import com.prirovia.wormy2d.basketball.PowerupType;
import com.prirovia.wormy2d.basketball.ThemeType;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.menus.BuyIAPMenu;
import com.prirovia.wormy2d.tween.BackgroundDrawerFactory;
import com.prirovia.wormy2d.tween.BackgroundType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CharacterScreen extends BZScreenAdapter {

	private Table buttonTable;
	private Label coinsLabel;
	private MainGame game;
	private ShopScreenState state;
	private BuyIAPMenu buyIAPMenu;
	private Table skillTable;
	private double currentTime = TimeUtils.millis();
	private double timeSinceLastRender = 0;
	/**
	 * Compared in render against timeSinceLastRender, which adds up frame times in milliseconds.
	 */
	private double timeBewteenRenders = 0.01666666666666666666f;
	/**
	 * One invisible actor per world border position; fixCameraPosition fits the camera to these,
	 * so they stay in the list even after buildPage clears the stage.
	 */
	private List<Actor> positioningActors = new ArrayList<Actor>();
	private Image background;
	/**
	 * Index into ThemeType.values(); the arrows and swipes wrap it at both ends.
	 */
	private int currentPage = 0;
	private BZImageCheckBox checkImage;
	private Table checkTable;
	/**
	 * Coins charged by clickedPurchasePowerup for each skill level.
	 */
	private final int POWERUP_COST = 100;
	private final Random random;
	private final LibGDXGame libGDXGame;
	private final Image transitionImage;
	private Table labelTable;
	
	public CharacterScreen(LibGDXGame libGDXGame, Random random, Image transitionImage){
		this.random = random;
		this.libGDXGame = libGDXGame;
		this.transitionImage = transitionImage;
		this.labelTable = new Table(libGDXGame.skin);
		
		CharacterType playerType = libGDXGame.humanPlayer.getSelectedCharacter();
		// Opens on the theme whose character is the one selected; if no theme matches, currentPage
		// stays 0.
		for (int i = 0; i < ThemeType.values().length; i++) {
			ThemeType theme = ThemeType.values()[i];
			if (theme.characterType == playerType) {
				currentPage = i;
				break;
			}
		}
		
		this.libGDXGame.backgroundStage.clear();
		
		Image image = new Image(libGDXGame.simpleBlack);
		image.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
		this.libGDXGame.backgroundStage.addActor(image);
		
		// addPositionActors and fixCameraPosition read this game's world, so it has to exist
		// before they run; buildPage later swaps in a new one per page.
		game = new MainGame(libGDXGame.humanPlayer, null, random, GameType.PRACTICE, BasketballWorldType.DEFAULT_WORLD, libGDXGame.humanPlayer.getPlayableCharacter());
		
		addPositionActors();
		fixCameraPosition();
		createButtons();
		createLabels();
		buildPage();

		// With an image, slides it off to the right; without one, fades a black overlay out.
		if (transitionImage != null) {
			transitionIntoThisScreenWithImage(transitionImage);
		} else {
			transitionIntoThisScreen();
		}
	}
	
	/**
	 * Every page change and purchase comes through here: the world stage is emptied and refilled
	 * from a new game whose theme is the current page, then the HUD panels and greyscale are
	 * redone for that character.
	 */
	private void buildPage(){
		libGDXGame.stage.clear();
		
		game = new MainGame(libGDXGame.humanPlayer, null, random, GameType.PRACTICE, BasketballWorldType.DEFAULT_WORLD, libGDXGame.humanPlayer.getPlayableCharacter());
		ThemeType theme = ThemeType.values()[currentPage];
		game.setThemeForShop(theme);
		addActorsToStage();
		createLabels();
		
		setCharacterOwned();
	}
	
	/**
	 * A locked character's page is shown in greyscale; switching to an unlocked one removes it
	 * again.
	 */
	private void setCharacterOwned() {
		PlayableCharacter playableCharacter = libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType);
		if (!playableCharacter.unlocked) {
			libGDXGame.setGreyscale();
		} else {
			libGDXGame.removeGreyscale();
		}
	}

	private void addActorsToStage(){
		addBackground();
		createWallImages();
	}
	
	private void addBackground(){
		// Themes with a backgroundType get an animated drawer on libGDXGame; the rest get a static
		// image sized and offset to cover the view.
		if (game.theme.backgroundType != null) {
			addTweenBackground(game.theme.backgroundType);
		} else {
			background = new Image(libGDXGame.backgrounds.get(ThemeType.backgroundIndexForType(game.theme)));
			background.setSize(120f, 120f);
			background.setPosition(-10, -7);
			libGDXGame.stage.addActor(background);
		}
	}
	
	private void addTweenBackground(BackgroundType backgroundType){
		libGDXGame.backgroundDrawer = BackgroundDrawerFactory.getDrawerForType(libGDXGame, backgroundType);
	}
		
	private void addPositionActors(){
		for (Vector2 vector2 : game.getWorld().borderPositions) {
			Actor actor = new Actor();
			actor.setPosition(vector2.x, vector2.y);
			actor.setSize(10, 10);
			positioningActors.add(actor);
			libGDXGame.stage.addActor(actor);
		}
	}
	
	/**
	 * Tiles each wall body with square ground images. The tile side comes from vertex 0 of the
	 * body's first fixture: a quarter of |x|*2 when x < y, else |x|*2. For vertex (4, 1) the side
	 * is 8 and the span is 8 by 2, giving one tile at (pos.x-4, pos.y-1-6.8). For vertex (1, 4)
	 * the side is 0.5 over a 2 by 8 span, giving 4 columns by 16 rows.
	 */
	private void createWallImages() {
		float scaleFactor = 0.85f;
		for (Body body : game.getWorld().wallBodies) {
			Vector2 vector = body.getPosition();
			float widthToHeightRatio = 2f;
			
			Vector2 shapeVector = new Vector2();
			
			PolygonShape polygonShape = (PolygonShape)body.getFixtureList().get(0).getShape();
			polygonShape.getVertex(0, shapeVector);
			
			float width, height;
			// Chooses between the two tile sizes by comparing the vertex's x and y.
			if (shapeVector.x < shapeVector.y) {
				width = Math.abs((shapeVector.x)) / 2;
				height = width;
			} else {
				width = Math.abs((shapeVector.x)) * widthToHeightRatio;
				height = width;
			}
			
			float left = vector.x - Math.abs(shapeVector.x);
			float right = left + Math.abs(shapeVector.x*2);
			float bot = vector.y - Math.abs(shapeVector.y);
			float top = bot + Math.abs(shapeVector.y*2);
			
			for (float startPos = left; startPos < right; startPos += width) {
				for (float yPos = bot; yPos < top; yPos += height) {
					Image image = new Image(libGDXGame.grounds.get(game.theme));	
					// Each tile is moved down by 0.85 of its own side.
					image.setPosition(startPos, yPos-(width*scaleFactor));
					image.setSize(width, height);
					libGDXGame.stage.addActor(image);
				}
			}
		}
	}
	
	@Override
	public void render(float delta){
		// TimeUtils.millis() counts milliseconds, so frameTime does too. The first frameTime runs
		// from the screen's creation.
		double newTime = TimeUtils.millis();
		double frameTime = newTime - currentTime;
		currentTime = newTime;
		timeSinceLastRender += frameTime;

		// The scene updates every frame, whether or not the timed block below runs.
		updateScene(frameTime);
		
		// Only this block is limited by the timer; it resets the sum and refreshes the buy menu
		// while that menu is open.
		if (timeSinceLastRender > timeBewteenRenders) {
			timeSinceLastRender = 0;
			
			GameState gameState = game.getState();
			if (gameState == GameState.STOPPED) {
			}
			
			if (buyIAPMenu != null && buyIAPMenu.isOpen()) {
				buyIAPMenu.updateForRender();
			}
		}	
	}
	
	/**
	 * Images are made on first use and stored on the bodies: as user data for the backboard and
	 * nets, and in the rim's image field. Later frames move the rim and nets to their bodies'
	 * positions, so they follow the simulation, then the game is stepped. The backboard image is
	 * set in place once and is not moved afterwards.
	 */
	private void updateScene(double frameTime){
		//backBoard
		Vector2 boardPos = game.getWorld().getHoop().backBoard.getPosition();
		Body backboardBody = game.getWorld().getHoop().backBoard;
		if (backboardBody.getUserData() == null) {
			Vector2 shapeVector = new Vector2();
			
			PolygonShape polygonShape = (PolygonShape)backboardBody.getFixtureList().get(0).getShape();
			polygonShape.getVertex(0, shapeVector);
			
			TextureRegion textureRegion = new TextureRegion(libGDXGame.backboards.get(game.theme));
			// Flipped on both axes before it is drawn on the body.
			textureRegion.flip(true, true);
			Image image = new Image(textureRegion);
			// Vertex 0 of the first fixture, doubled, gives the size of the image.
			image.setSize(shapeVector.x*2, shapeVector.y*2);
			image.setPosition(boardPos.x-(image.getWidth()/2), boardPos.y-(image.getHeight()/2));
			backboardBody.setUserData(image);
			libGDXGame.stage.addActor(image);
		}
		
		//middleRim
		Vector2 rimPos = game.getWorld().getHoop().middleRim.body.getPosition();
		if (game.getWorld().getHoop().middleRim.image == null) {
			Vector2 shapeVector = new Vector2();
			
			PolygonShape polygonShape = (PolygonShape)game.getWorld().getHoop().middleRim.body.getFixtureList().get(0).getShape();
			polygonShape.getVertex(0, shapeVector);
			
			TextureRegion textureRegion = new TextureRegion(libGDXGame.newHoop01);
			textureRegion.flip(true, true);
			Image image = new Image(textureRegion);
			image.setColor(game.theme.rimColor);
			image.setZIndex(1200);
			// The rim image is sized larger than its body (2.72 by 3.6 times the vertex), and its
			// 1.9 and 1.7 divisors pull it left and down from the body centre.
			image.setSize(shapeVector.x*2.72f, shapeVector.y*3.6f);
			image.setPosition(rimPos.x-(image.getWidth()/1.9f), rimPos.y-(image.getHeight()/1.7f));
			game.getWorld().getHoop().middleRim.image = image;
			libGDXGame.stage.addActor(image);
		} else {
			Image image = game.getWorld().getHoop().middleRim.image;
			// Set again every frame, along with the net's 999, so the rim and nets keep their draw
			// order after new actors are added.
			image.setZIndex(1200);
			image.setPosition(rimPos.x-(image.getWidth()/1.9f), rimPos.y-(image.getHeight()/1.7f));
		}
		
		//nets
		for (Body netBody : game.getWorld().getHoop().netBodies) {
			Vector2 netPos = netBody.getPosition();
			if (netBody.getUserData() == null) {
				Vector2 shapeVector = new Vector2();
				
				PolygonShape polygonShape = (PolygonShape)netBody.getFixtureList().get(0).getShape();
				polygonShape.getVertex(0, shapeVector);
				
				Image image = new Image(libGDXGame.whiteChain);
				image.setColor(game.theme.netColor);
				image.setSize(shapeVector.x*2, shapeVector.y*2);
				// The 1.5 scale grows the chain around its middle.
				image.setOrigin(Align.center); 
				image.setScale(1.5f);
				image.setZIndex(999);
				image.setPosition(netPos.x-(image.getWidth()/2), netPos.y-(image.getHeight()/2));
				// Box2D angles are in radians, and actor rotation is in degrees.
				image.setRotation(MathUtils.radDeg * netBody.getAngle());
				netBody.setUserData(image);
				libGDXGame.stage.addActor(image);
			} else {
				Image image = (Image)netBody.getUserData();
				image.setZIndex(999);
				image.setPosition(netPos.x-(image.getWidth()/2), netPos.y-(image.getHeight()/2));
				image.setRotation(MathUtils.radDeg * netBody.getAngle());
			}
		}
		
		// The game steps with the same millisecond frameTime that render measured.
		game.update(frameTime);
	}
	
	private void buildBuyIAPMenu(){
		// The menu is built once and then reused; each click opens or closes it.
		if (buyIAPMenu == null) {
			buyIAPMenu = new BuyIAPMenu(libGDXGame, random, false);
		}
		buyIAPMenu.toggle();
	}

	@Override
	public void viewResized(){
		fixCameraPosition();
	}
	
	/**
	 * Puts the camera at the border actors' x and y sums divided by 3, which is their mean when
	 * there are three. Starting from zoom 0, it zooms out in steps of 0.01 until every actor
	 * passes pointInCameraView. With an 800-pixel-wide screen and an actor 20 units right of
	 * centre, the loop stops at about zoom 0.05. Then it raises the camera one unit at a time
	 * until the floor's bottom point is no longer in view.
	 */
	private void fixCameraPosition(){
		float xSum = 0;
		float ySum = 0;
		for (Actor actor : positioningActors) {
			xSum += actor.getX();
			ySum += actor.getY();
		}
		xSum /= 3;
		ySum /= 3;
		libGDXGame.camera.position.x = xSum;
		libGDXGame.camera.position.y = ySum;
		libGDXGame.camera.zoom = 0;
		// zoom out until every border actor is visible
		boolean validView = false;
		while (!validView) {
			
			boolean allRight = true;
			for (Actor actor : positioningActors) {
				if (!pointInCameraView(actor.getX(), actor.getY())) {
					allRight = false;
				}
			}
			if (!allRight) {
				libGDXGame.camera.zoom += 0.01f;
			} else {
				validView = true;
			}
		}
		
		Vector2 shapeVector = new Vector2();
		PolygonShape polygonShape = (PolygonShape)game.getWorld().getFloor().getFixtureList().get(0).getShape();
		polygonShape.getVertex(0, shapeVector);
		
		float bottomBuffer = 0;
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			// On iOS this raises the floor point by 2.5, so the camera climbs further and more
			// floor is hidden.
			bottomBuffer += 2.5f;
		}
		
		// move the camera up until the bottom of the floor is just out of view
		float veryBottomYPos = game.getWorld().floorCenter.y + shapeVector.y + bottomBuffer;
		while (pointInCameraView(game.getWorld().floorCenter.x, veryBottomYPos)) {
			libGDXGame.camera.position.y += 1f;
		}
		
	}
	
	/**
	 * The view's half extents are half the screen size in pixels times zoom, found with integer
	 * division. The bounds are strict, so a point exactly on an edge counts as outside.
	 */
	private boolean pointInCameraView(float x, float y){
		return x > libGDXGame.camera.position.x - (Gdx.graphics.getWidth()/2)*libGDXGame.camera.zoom && x < libGDXGame.camera.position.x + (Gdx.graphics.getWidth()/2) * libGDXGame.camera.zoom
				&& y > libGDXGame.camera.position.y - (Gdx.graphics.getHeight()/2)*libGDXGame.camera.zoom && y < libGDXGame.camera.position.y + (Gdx.graphics.getHeight()/2) * libGDXGame.camera.zoom;
	}
	
	/**
	 * Goes back one page; from page 0 it wraps to the last theme.
	 */
	private void clickedLastButton() {
		currentPage--;
		if (currentPage < 0) {
			currentPage = ThemeType.values().length - 1;
		}
		buildPage();
	}
	
	/**
	 * Goes forward one page; past the last theme it wraps to 0.
	 */
	private void clickedNextButton() {
		currentPage++;
		if (currentPage >= ThemeType.values().length) {
			currentPage = 0;
		}
		buildPage();
	}
	
	/**
	 * labelTable is detached and re-added so it is on the HUD stage exactly once, however often
	 * this runs.
	 */
	private void createLabels(){
		labelTable.clear();
		labelTable.remove();
		labelTable.setFillParent(true);
		
		buildCheckImage();
		
		libGDXGame.hudStage.addActor(labelTable);
		
		buildSkillsTable();
		
	}
	
	/**
	 * skillTable is created and placed once and only cleared on later calls, so a rebuild never
	 * adds a second panel.
	 */
	private void buildSkillsTable() {
		if (skillTable != null) {
			skillTable.clear();
		} else {
			skillTable = new Table(libGDXGame.skin);
			skillTable.setPosition(LibGDXGame.HUD_WIDTH - (LibGDXGame.HUD_WIDTH / 1.8f), LibGDXGame.HUD_HEIGHT / 2.22f);
			libGDXGame.hudStage.addActor(skillTable);
		}
		
		Table characterImageTable = new Table(libGDXGame.skin);
		Stack imageStack = new Stack();
		// A black copy of the animation sits behind the real one at 1.02 scale, so only a thin rim
		// of it shows around the character.
		AnimatedImage background = new AnimatedImage(libGDXGame.characterAnimations.get(game.theme.characterType), false);
		background.setColor(Color.BLACK);
		background.setOrigin(Align.center); 
		background.addAction(Actions.scaleTo(1.02f, 1.02f));
		imageStack.add(background);
		AnimatedImage animatedImage = new AnimatedImage(libGDXGame.characterAnimations.get(game.theme.characterType), false);
		animatedImage.setAlign(Align.center);
		imageStack.add(animatedImage);
		characterImageTable.add(imageStack).size(LibGDXGame.HUD_WIDTH / 2.2f, LibGDXGame.HUD_HEIGHT / 2);
		skillTable.add(characterImageTable).padRight(-30);
		
		animatedImage.addListener(new ActorSimpleDirectionGD(new ActorSimpleDirectionGD.DirectionListener() {
			
			@Override
			public void onUp() {
			}
			
			@Override
			public void onRight() {
				// A right swipe shows the previous character and a left swipe the next one, which
				// is the reverse of the arrow buttons' names.
				clickedLastButton();
			}
			
			@Override
			public void onLeft() {
				clickedNextButton();
			}
			
			@Override
			public void onDown() {
				
			}

			@Override
			public void singleTap(float x, float y) {
			}
		}));
		
		Table characterTable = new Table(libGDXGame.skin);
		characterTable.setBackground(new NinePatchDrawable(libGDXGame.patchTextureGreenBoxSmall));
		PlayableCharacter playableCharacter = libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType);
		
		Label label = new Label(playableCharacter.type.displayName, libGDXGame.bigButtonFontStyle);
		
		boolean characterIsUnlocked = libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType).unlocked;
		// Unlocked characters have three columns per skill row (name, level, plus button), so the
		// title spans all three; locked pages have one column.
		int colSpan = characterIsUnlocked ? 3 : 1;
		characterTable.add(label).colspan(colSpan);
		characterTable.row();
		
		if (characterIsUnlocked) {
			for(final PowerupType powerupType : playableCharacter.getSkillLevels().keySet()) {
				label = new Label(powerupType.displayName, libGDXGame.smallButtonFontStyle);
				Label qtyLabel = new Label(String.valueOf(playableCharacter.getSkillLevels().get(powerupType)), libGDXGame.smallButtonFontStyle);
				characterTable.add(label);
				characterTable.add(qtyLabel).expandX();
				// characterTable goes to the button's constructor; no add call here puts the
				// button in the row.
				BZImageButton powerupButton = new BZImageButton(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, new Image(libGDXGame.greenPlusUp01), 1f, characterTable, (LibGDXGame.HUD_HEIGHT / 18f), (LibGDXGame.HUD_WIDTH / 18f));
				powerupButton.getButton().addListener(new ClickListener() {
					public void clicked (InputEvent event, float x, float y){
						clickedPurchasePowerup(powerupType);
					}
				});
				characterTable.row();
			}
		} else {
			label = new Label("Buy", libGDXGame.smallButtonFontStyle);

			Button buyButton = new Button(label, libGDXGame.greenButtonStyle);
			buyButton.addListener(new ClickListener() {
				public void clicked (InputEvent event, float x, float y){
					buyButtonClicked();
				}
			});
			
			label = new Label(String.valueOf(game.theme.characterType.cost), libGDXGame.smallButtonFontStyle);
			characterTable.add(buyButton).width(LibGDXGame.HUD_WIDTH / 10f).height(LibGDXGame.HUD_HEIGHT / 10f);
			characterTable.row();
			characterTable.add(label);
		}
		skillTable.add(characterTable).size(LibGDXGame.HUD_WIDTH / 1.8f, LibGDXGame.HUD_HEIGHT / 1.7f);
	}

	/**
	 * Checks the lock again before charging. If the character is locked or the player has fewer
	 * than 100 coins, nothing changes and the refusal sound plays. Otherwise the player is
	 * charged, the skill raised and saved, and the panel and coin count redrawn.
	 */
	private void clickedPurchasePowerup(PowerupType powerupType) {
		boolean isUnlocked = libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType).unlocked;
		if (isUnlocked && libGDXGame.humanPlayer.getCoins() >= POWERUP_COST) {
			libGDXGame.humanPlayer.removeCoins(POWERUP_COST);
			libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType).upgradeSkill(powerupType);
			libGDXGame.humanPlayer.save();
			
			buildSkillsTable();
			updateCoinsLabel();
			
			libGDXGame.soundPlayer.playSound(SoundType.NEW_UPGRADE);
		} else {
			libGDXGame.soundPlayer.playSound(SoundType.NEW_NO_02);
		}
	}
	
	private void updateCoinsLabel() {
		coinsLabel.setText((" Coins = " + libGDXGame.humanPlayer.getCoins()));
	}
	
	/**
	 * The old checkTable is detached before a new one takes its place, so only one check box is on
	 * the HUD.
	 */
	private void buildCheckImage(){
		if (checkTable != null) {
			checkTable.remove();
		}
		
		checkTable = new Table(libGDXGame.skin);
		checkTable.setPosition(LibGDXGame.HUD_WIDTH/2.4f, LibGDXGame.HUD_HEIGHT/12f);
		
		checkImage = new BZImageCheckBox(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, libGDXGame.smallButtonFontStyle.font, new Image(libGDXGame.greenCheckUp), 1f, checkTable, (LibGDXGame.HUD_WIDTH / 8f), (LibGDXGame.HUD_HEIGHT / 8f), Align.bottom, null);
		// This runs before the listener is added, so it fires no selection.
		checkImage.getCheckBox().setChecked(false);
		checkImage.getCheckBox().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Also fires when setUpCheckBox checks the box for the selected character;
				// setCurrentCharacter then does nothing, because that character is already
				// selected.
				setCurrentCharacter();	
			}
		});
		libGDXGame.hudStage.addActor(checkTable);
		setUpCheckBox();
	}
	
	/**
	 * There are three cases: the selected character shows a checked box, an unlocked one shows an
	 * unchecked box, and a locked one hides the box. The padded label texts are spacing for the
	 * table.
	 */
	private void setUpCheckBox(){
		Label label = new Label("", libGDXGame.smallButtonFontStyle);
		checkTable.add(label).padLeft(LibGDXGame.HUD_WIDTH/24f);
		
		CharacterType selectedCharacter = libGDXGame.humanPlayer.getSelectedCharacter();
		if (selectedCharacter == game.theme.characterType) {
			checkImage.setVisible(true);
			checkImage.getCheckBox().setChecked(true);
			label.setText("Upgrade to increase odds");
		} else if (libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType).unlocked) {
			checkImage.setVisible(true);
			checkImage.getCheckBox().setChecked(false);
			
			label.setText("Select Player             ");
		} else {
			checkImage.getCheckBox().setChecked(false);
			checkImage.setVisible(false);
			label.setText("Purchase to see skills    ");
		}
	}
	
	/**
	 * Does nothing for locked or already selected characters; otherwise it saves the choice and
	 * rebuilds the skill panel and check box for it.
	 */
	public void setCurrentCharacter() {
		if (libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType).unlocked && libGDXGame.humanPlayer.getSelectedCharacter() != game.theme.characterType) {
			libGDXGame.humanPlayer.setSelectedCharacter(game.theme.characterType);
			libGDXGame.humanPlayer.save();
			buildSkillsTable();
			buildCheckImage();
		} 
	}
	
	/**
	 * Public copy of updateCoinsLabel's text update, for callers outside this screen.
	 */
	public void refreshCoins(){
		coinsLabel.setText((" Coins = " + libGDXGame.humanPlayer.getCoins()));
	}
	
	/**
	 * Closes the buy menu if it is open and rebuilds the page from humanPlayer's current data; the
	 * coin label is not touched here.
	 */
	public void refreshForPurchase(){
		if (buyIAPMenu != null && buyIAPMenu.isOpen()) {
			buyIAPMenu.closeMenu();
		}
		
		buildPage();
	}
	
	private void createButtons(){
		Label label = new Label("Exit", libGDXGame.smallButtonFontStyle);
		Button cancelButton = new Button(label, libGDXGame.greenButtonStyle);
		cancelButton.addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y){
				exitButtonClicked();
			}
		});
		
		Table lastButtonTable = new Table(libGDXGame.skin);
		BZImageButton lastButton = new BZImageButton(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, new Image(libGDXGame.greenLeftArrowUp01), 1f, lastButtonTable, (LibGDXGame.HUD_HEIGHT / 9f), (LibGDXGame.HUD_WIDTH / 8f));
		lastButton.getButton().addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y){
				clickedLastButton();
			}
		} );
		
		Table nextButtonTable = new Table(libGDXGame.skin);
		BZImageButton nextButton = new BZImageButton(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, new Image(libGDXGame.greenRightArrowUp01), 1f, nextButtonTable, (LibGDXGame.HUD_HEIGHT / 9f), (LibGDXGame.HUD_WIDTH / 8f));
		nextButton.getButton().addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y){
				clickedNextButton();
			}
		} );
		
		buttonTable = new Table(libGDXGame.skin);
		// These defaults size every cell; later calls on a cell, such as the Exit button's height,
		// override them.
		buttonTable.defaults().pad(5f).width(LibGDXGame.HUD_WIDTH / 5.5f).height(LibGDXGame.HUD_HEIGHT / 14f).fill();
		buttonTable.setFillParent(true);
		buttonTable.left().top();
		
		buttonTable.add(cancelButton).height(LibGDXGame.HUD_HEIGHT/10f);
		buttonTable.row();
		
		Table arrowTable = new Table(libGDXGame.skin);
		arrowTable.add(lastButtonTable).left().expand().height(LibGDXGame.HUD_HEIGHT/9f).width(LibGDXGame.HUD_WIDTH / 8f);
		
		Table moneyTable = new Table(libGDXGame.skin);
		Image coinImage = new Image(libGDXGame.powerupTextures.get(PowerupType.COIN));
		moneyTable.add(coinImage).width(LibGDXGame.HUD_WIDTH / 12f).height(LibGDXGame.HUD_HEIGHT / 12f);
		coinsLabel = new Label((" Coins = " + libGDXGame.humanPlayer.getCoins()), libGDXGame.smallButtonFontStyle);
		moneyTable.add(coinsLabel);
		arrowTable.add(moneyTable);
		arrowTable.add(nextButtonTable).right().expand().height(LibGDXGame.HUD_HEIGHT/9f).width(LibGDXGame.HUD_WIDTH / 8f).padRight(10f);
		
		// The arrow row spans the full HUD width, so expand() pushes the arrows to the two edges
		// with the coin count between them.
		buttonTable.add(arrowTable).width(LibGDXGame.HUD_WIDTH);
		
		libGDXGame.hudStage.addActor(buttonTable);
		
		createBuyIAPButton();
	}
	
	private void createBuyIAPButton() {
		Table shopTable = new Table(libGDXGame.skin);
		BZImageButton menuButton = new BZImageButton(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, new Image(libGDXGame.greenCartUp01), 1f, shopTable, (LibGDXGame.HUD_WIDTH / 10f), (LibGDXGame.HUD_HEIGHT / 10f));
		menuButton.getButton().addListener(new ClickListener() {
			public void clicked (InputEvent event, float x, float y){
				buildBuyIAPMenu();
			}
		} );
		shopTable.setPosition(LibGDXGame.HUD_WIDTH - 40, 40);
		libGDXGame.hudStage.addActor(shopTable);
	}
	
	private void exitButtonClicked() {
		// The state guard makes later clicks do nothing once exiting has begun, so a double click
		// exits only once.
		if (state != ShopScreenState.EXITING) {
			state = ShopScreenState.EXITING;
			
			SequenceAction seq = new SequenceAction();
			seq.addAction(Actions.moveBy(-1000, 0, 1.2f, Interpolation.sineOut));
			seq.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					libGDXGame.removeGreyscale();
					libGDXGame.exitToMainMenu(null, true);
				}
			}));
			
			if (transitionImage != null) {
				// Put at z-index 999 so it draws above the HUD while it slides back over the
				// screen.
				transitionImage.setZIndex(999);
				// Slides 1000 to the left, undoing the entry slide, and only then leaves the
				// screen.
				transitionImage.addAction(seq);
			} else {
				// With no image there is nothing to animate, so greyscale is cleared and the
				// screen exits at once.
				libGDXGame.removeGreyscale();
				libGDXGame.exitToMainMenu(null, true);
			}
		}
	}
	
	/**
	 * Does nothing for a character that is already unlocked; one the player cannot afford gets the
	 * refusal sound.
	 */
	private void buyButtonClicked(){
		boolean isUnlocked = libGDXGame.humanPlayer.getCharacters().get(game.theme.characterType).unlocked;
		if (!isUnlocked) {
			int coins = libGDXGame.humanPlayer.getCoins();
			if (coins >= game.theme.characterType.cost) {
				// The cost is deducted, the character unlocked and selected, and the player saved.
				// buildPage then redraws greyscale, check box and skills for the unlocked character.
				libGDXGame.humanPlayer.removeCoins(game.theme.characterType.cost);
				libGDXGame.humanPlayer.unlockCharacter(game.theme.characterType);
				libGDXGame.humanPlayer.setSelectedCharacter(game.theme.characterType);
				libGDXGame.humanPlayer.save();
				buildPage();
				// buildPage does not touch the coin label, so it is updated here after the
				// deduction.
				updateCoinsLabel();
				
				libGDXGame.soundPlayer.playSound(SoundType.NEW_UNLOCK);
			} else {
				libGDXGame.soundPlayer.playSound(SoundType.NEW_NO_02);
			}
		}
	}
	
	/**
	 * A full-screen black table waits 0.3 s, fades over 0.8 s and then removes itself from the
	 * HUD.
	 */
	private void transitionIntoThisScreen() {
		state = ShopScreenState.ENTERING;
		final Table table = new Table();
		table.setFillParent(true);
		
		Image image = new Image(libGDXGame.simpleBlack);
		image.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
		table.addActor(image);
		
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				table.remove();
			}
		};
		SequenceAction seq = new SequenceAction();
		seq.addAction(Actions.delay(0.3f));
		seq.addAction(Actions.fadeOut(0.8f));
		seq.addAction(Actions.run(run));
		table.addAction(seq);
		
		libGDXGame.hudStage.addActor(table);
	}
	
	/**
	 * Moves the image 1000 to the right over 1.2 s to reveal the screen; the image stays on the
	 * HUD, and exitButtonClicked slides it back.
	 */
	private void transitionIntoThisScreenWithImage(Image image) {
		state = ShopScreenState.ENTERING;
		image.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
		libGDXGame.hudStage.addActor(image);
		image.addAction(Actions.moveBy(1000, 0, 1.2f, Interpolation.sineOut));
	}
}
