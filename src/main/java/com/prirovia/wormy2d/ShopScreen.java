/*
 * Runs the theme shop: each page shows the ThemeType at index currentPage of ThemeType.values(),
 * inside a freshly built practice MainGame whose world supplies the walls, floor, hoop and net
 * drawn on the stage. The constructor builds the HUD buttons once, then buildPage rebuilds the
 * game, scenery, labels and checkbox whenever the page changes or a purchase completes. render
 * passes real elapsed milliseconds to updateScene, which lazily creates images for the hoop's
 * bodies and keeps them following the physics. Buying spends coins and unlocks and enables the
 * theme, while the checkbox switches an owned theme on or off.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.prirovia.wormy2d.audio.SoundType;
import com.prirovia.wormy2d.basketball.GameState;
import com.prirovia.wormy2d.basketball.GameType;
import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketball.PowerupType;
import com.prirovia.wormy2d.basketball.ThemeType;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.menus.BuyIAPMenu;
import com.prirovia.wormy2d.tween.BackgroundDrawerFactory;
import com.prirovia.wormy2d.tween.BackgroundType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShopScreen extends BZScreenAdapter {
	
	/**
	 * Clock reading in milliseconds at the previous render; render subtracts it from the new
	 * reading to get the elapsed time.
	 */
	private double currentTime = TimeUtils.millis();
	/**
	 * Sum of elapsed milliseconds since the last throttled menu refresh; reset to zero once it
	 * exceeds timeBewteenRenders.
	 */
	private double timeSinceLastRender = 0;
	private double timeBewteenRenders = 1.0f/60;
	/**
	 * Plain actors placed at the world's border positions, filled once from the constructor's
	 * MainGame; fixCameraPosition reads only their coordinates.
	 */
	private List<Actor> positioningActors = new ArrayList<Actor>();
	/**
	 * Index into ThemeType.values(); clickedLastButton and clickedNextButton wrap it at both ends,
	 * so it always stays in range.
	 */
	private int currentPage = 0;
	/**
	 * Replaced by every createLabels call, so setThemeOwned must run after createLabels to act on
	 * the button that is shown.
	 */
	private Button buyButton;
	private final Random random;
	private Table checkTable;
	private BZImageCheckBox checkImage;
	private final LibGDXGame libGDXGame;
	private final Image transitionImage;
	private Table labelTable;
	private Label coinsLabel;
	/**
	 * Replaced on every buildPage; updateScene and every ownership check read whichever instance
	 * is current.
	 */
	private MainGame game;
	private Table buttonTable;
	private Image background;
	private BuyIAPMenu buyIAPMenu;
	/**
	 * ENTERING after either entry transition, EXITING once the exit button is pressed, which makes
	 * later exit presses do nothing.
	 */
	private ShopScreenState state;
	
	public  ShopScreen(final LibGDXGame libGDXGame, Random random, Image transitionImage) {
		this.random = random;
		this.libGDXGame = libGDXGame;
		this.transitionImage = transitionImage;
		this.labelTable = new Table(libGDXGame.skin);
		this.libGDXGame.backgroundStage.clear();
		Image background = new Image(libGDXGame.simpleBlack);
		background.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
		this.libGDXGame.backgroundStage.addActor(background);
		// The game must exist before addPositionActors, which reads the border positions from its
		// world.
		this.game = new MainGame(libGDXGame.humanPlayer, null, random, GameType.PRACTICE, BasketballWorldType.DEFAULT_WORLD, this.libGDXGame.humanPlayer.getPlayableCharacter());
		addPositionActors();
		// Needs the positioning actors from the previous call, so the order of these two calls
		// matters.
		fixCameraPosition();
		createButtons();
		createLabels();
		buildPage();
		if (transitionImage != null) {
			transitionIntoThisScreenWithImage(transitionImage);
		} else {
			transitionIntoThisScreen();
		}
	}

	private void buildPage() {
		// Clearing the stage also drops the positioning actors, but they stay in
		// positioningActors, whose coordinates are all the camera code uses.
		this.libGDXGame.stage.clear();
		this.game = new MainGame(libGDXGame.humanPlayer, null, random, 
				                                       GameType.PRACTICE, BasketballWorldType.DEFAULT_WORLD, libGDXGame.humanPlayer.getPlayableCharacter());
		ThemeType type = ThemeType.values()[currentPage];
		game.setThemeForShop(type);
		addActorsToStage();
		createLabels();
		setThemeOwned();
	}

	private void setThemeOwned() {
		// An unowned theme is previewed in greyscale with the buy button shown; an owned one in
		// colour with the button hidden.
		if (!libGDXGame.humanPlayer.getUnlockedThemes().contains(game.theme)) {
			libGDXGame.setGreyscale();
			buyButton.setVisible(true);
		} else {
			libGDXGame.removeGreyscale();
			buyButton.setVisible(false);
		}
	}

	private void addActorsToStage() {
		addBackground();
		createWallImages();
	}
	
	private void addBackground() {
	  // A theme with a tween background hands drawing to a background drawer instead of adding a
	  // static image to the stage.
	  if (game.theme.backgroundType != null) {
		  addTweenBackground(game.theme.backgroundType);
	  } else {
	 	 // The static image is 120 by 120 world units, placed at (-10, -7).
	 	 background = new Image(libGDXGame.backgrounds.get(ThemeType.backgroundIndexForType(game.theme)));
		 background.setSize(120, 120);
		 background.setPosition(-10, -7);
		 libGDXGame.stage.addActor(background);
	  }
	 } 
	
	private void addTweenBackground(BackgroundType type) {
		libGDXGame.backgroundDrawer = BackgroundDrawerFactory.getDrawerForType(libGDXGame, type);
	}

	private void addPositionActors() {
		for (Vector2 position : game.getWorld().borderPositions) {
			Actor actor = new Actor();
			actor.setPosition(position.x, position.y);
			actor.setSize(10, 10);
			positioningActors.add(actor);
			libGDXGame.stage.addActor(actor);
		}
	}

	private void createWallImages() {
		float yOffset = .85f;
		for (Body body : game.getWorld().wallBodies) {
			Vector2 wallPosition = body.getPosition();
			Vector2 wallSize = new Vector2();
			((PolygonShape)body.getFixtureList().get(0).getShape()).getVertex(0, wallSize);
			float width;
			float height;
			// The signed components pick the tile edge: for vertex (-1, -5), -1 < -5 is false, so
			// tiles are 2 by 2 and cover a 2 by 10 area in one column of five.
			if (wallSize.x < wallSize.y) {
				width = Math.abs(wallSize.x) / 2;
				height = width;
			} else {
				width = Math.abs(wallSize.x) * 2;
				height = width;
			}
			float startX = wallPosition.x - Math.abs(wallSize.x);
			float startY = wallPosition.y - Math.abs(wallSize.y);
			float endX = startX + Math.abs(wallSize.x * 2);
			float endY = startY + Math.abs(wallSize.y * 2);
			
			for (float x = startX; x < endX; x += width) {
				for (float y = startY; y < endY; y += height) {
					Image wallImage = new Image(libGDXGame.grounds.get(game.theme));
					// Each tile is lowered by 0.85 of its width below its grid row.
					wallImage.setPosition(x, y - (width * yOffset));
					wallImage.setSize(width, height);
					libGDXGame.stage.addActor(wallImage);
				}
			}
		}
	}

	
	@Override
	public void render(float ignoredParam) {
		// Elapsed time is measured from the clock in milliseconds; the frame delta argument is not
		// used.
		double newTime = TimeUtils.millis();
		double timeElapsed = newTime - currentTime;
		currentTime = newTime;
		timeSinceLastRender += timeElapsed;
		// The scene and physics advance on every call; only the purchase menu refresh is
		// throttled.
		updateScene(timeElapsed);
		if (timeSinceLastRender > timeBewteenRenders) {
			timeSinceLastRender = 0;
			GameState state = game.getState();
			if (state != GameState.STOPPED) {
				
			}
			if (buyIAPMenu != null && buyIAPMenu.isOpen()) {
				buyIAPMenu.updateForRender();
			}
		}
	}
	
	private void updateScene(double dt) {
		Vector2 backboardPosition = game.getWorld().getHoop().backBoard.getPosition();
		Body backboardBody = game.getWorld().getHoop().backBoard;
		// Body user data caches the image, so each new MainGame built by buildPage gets fresh
		// images once and later frames reuse them.
		if (backboardBody.getUserData() == null) {
			Vector2 size = new Vector2();
			((PolygonShape)backboardBody.getFixtureList().get(0).getShape()).getVertex(0, size);
			TextureRegion region = new TextureRegion(libGDXGame.backboards.get(game.theme));
			region.flip(true, true);
			Image image = new Image(region);
			// The backboard image takes twice the half extents and is positioned only when
			// created, not on later frames.
			image.setSize(size.x * 2, size.y * 2);
			image.setPosition(backboardPosition.x - (image.getWidth()/2), backboardPosition.y - (image.getHeight()/2));
			backboardBody.setUserData(image);
			libGDXGame.stage.addActor(image);
		}
		Vector2 rimPosition = game.getWorld().getHoop().middleRim.body.getPosition();
		// The rim image is kept on the rim object instead of in user data, and is repositioned and
		// raised to z-index 1200 every frame.
		if (game.getWorld().getHoop().middleRim.image == null) {
			Vector2 size = new Vector2();
			((PolygonShape)game.getWorld().getHoop().middleRim.body.getFixtureList().get(0).getShape()).getVertex(0, size);
			TextureRegion region = new TextureRegion(libGDXGame.newHoop01);
			region.flip(true, true);
			Image image = new Image(region);
			image.setColor(game.theme.rimColor);
			image.setZIndex(1200);
			image.setSize(size.x * 2.72f, size.y * 3.6f);
			image.setPosition(rimPosition.x - (image.getWidth()/1.9f), rimPosition.y - (image.getHeight()/1.7f));
			game.getWorld().getHoop().middleRim.image = image;
			libGDXGame.stage.addActor(image);
		} else {
			Image image = game.getWorld().getHoop().middleRim.image;
			image.setZIndex(1200);
			image.setPosition(rimPosition.x - (image.getWidth()/1.9f), rimPosition.y - (image.getHeight()/1.7f));
		}
		for (Body body : game.getWorld().getHoop().netBodies) {
			Vector2 position = body.getPosition();
			if (body.getUserData() == null) {
				Vector2 size = new Vector2();
				((PolygonShape)body.getFixtureList().get(0).getShape()).getVertex(0, size);
				Image image = new Image(libGDXGame.whiteChain);
				image.setColor(game.theme.netColor);
				image.setSize(size.x * 2, size.y * 2);
				image.setOrigin(Align.center);
				// Scaled by 1.5 around its centre, so each net link draws larger than its body
				// while staying centred on it.
				image.setScale(1.5f);
				image.setZIndex(999);
				image.setPosition(position.x - (image.getWidth()/2), position.y - (image.getHeight()/2));
				// Box2D angles are in radians; scene2d rotation expects degrees.
				image.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
				body.setUserData(image);
				libGDXGame.stage.addActor(image);
			} else {
				Image image = (Image)body.getUserData();
				image.setZIndex(999);
				image.setPosition(position.x - (image.getWidth()/2), position.y - (image.getHeight()/2));
				image.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
			}
		}
		// Images are placed from positions before this step, so they trail the physics by one
		// update.
		this.game.update(dt);
	}

	private void buildBuyIAPMenu() {
		// Created once and reused; later clicks only toggle it open or closed.
		if (buyIAPMenu == null) {
			buyIAPMenu = new BuyIAPMenu(libGDXGame, random, true);
		}
		buyIAPMenu.toggle();
	}
	
	@Override
	public void viewResized() {
		fixCameraPosition();
	}
	
	// Zooms out until every border actor is visible, then raises the camera until the floor bottom leaves the view.
	private void fixCameraPosition() {
		// The totals are divided by 3 whatever the number of positioning actors; with none, the
		// zoom loop ends at once with zoom 0.
		float totalX = 0;
		float totalY = 0;
		for (Actor actor : positioningActors) {
			totalX += actor.getX();
			totalY += actor.getY();
		}
		libGDXGame.camera.position.x = totalX/3f;
		libGDXGame.camera.position.y = totalY/3f;
		// At zoom 0 the view has no width, so every point is outside and the loop widens it in
		// steps of 0.01; an actor 30 units off centre on a 600-pixel-wide screen needs zoom above
		// 0.1, about eleven steps.
		libGDXGame.camera.zoom = 0;
		boolean cameraPositioned = false;
		
		while (!cameraPositioned) {
			boolean actorsInView = true;
			for (Actor actor : positioningActors) {
				if (!pointInCameraView(actor.getX(), actor.getY())) {
					actorsInView = false;
				}
			}
			if (!actorsInView) {
				libGDXGame.camera.zoom+=.01f;
			} else {
				cameraPositioned = true;
			}
		}
		Vector2 floorSize = new Vector2();
		((PolygonShape)game.getWorld().getFloor().getFixtureList().get(0).getShape()).getVertex(0, floorSize);
		float offset = 0;
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			// On iOS the tested point sits 2.5 units higher, so the camera climbs further before
			// it leaves the view.
			offset = 2.5f;
		}
		float veryBottomYPos = (game.getWorld().floorCenter.y + floorSize.y) + offset;	
		while (pointInCameraView(game.getWorld().floorCenter.x, veryBottomYPos)) {
			libGDXGame.camera.position.y+=1;
		}
	}
	
	private boolean pointInCameraView(float xPos, float yPos) {
		// The half extents are screen pixels times zoom, with integer halving, and the bounds are
		// strict, so a point exactly on an edge counts as outside.
		return (xPos > (libGDXGame.camera.position.x - ((Gdx.graphics.getWidth()/2) * libGDXGame.camera.zoom))
				&& xPos < (libGDXGame.camera.position.x + ((Gdx.graphics.getWidth()/2) * libGDXGame.camera.zoom))
				&& yPos > (libGDXGame.camera.position.y - ((Gdx.graphics.getHeight()/2) * libGDXGame.camera.zoom))
				&& yPos < (libGDXGame.camera.position.y + ((Gdx.graphics.getHeight()/2) * libGDXGame.camera.zoom)));
	}
	
	private void clickedLastButton() {
		currentPage--;
		// Going back from page 0 wraps to the last theme.
		if (currentPage < 0) {
			currentPage = ThemeType.values().length - 1;
		} 
		buildPage();
	}
	
	private void clickedNextButton() {
		currentPage++;
		if (currentPage >= ThemeType.values().length) {
			currentPage = 0;
		} 
		buildPage();
	}
	
	private void createLabels() {
		// The reused table is emptied and detached first so re-adding it to the HUD does not stack
		// duplicates.
		labelTable.clear();
		labelTable.remove();
		labelTable.setFillParent(true);
		Label buyLabel = new Label("Buy", libGDXGame.smallButtonFontStyle);
		buyButton = new Button(buyLabel, libGDXGame.greenButtonStyle);
		buyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyButtonClicked();
			}
		});
		Label themeLabel = new Label(game.theme.displayName, libGDXGame.smallButtonFontStyle);
		Label themeCostLabel = new Label(String.valueOf(game.theme.cost), libGDXGame.smallButtonFontStyle);
		// The buy button, theme name and cost stack downward at the bottom of the screen.
		labelTable.add(buyButton).bottom().expand().width(LibGDXGame.HUD_WIDTH/10).height(LibGDXGame.HUD_HEIGHT/10);
		labelTable.row();
		labelTable.add(themeLabel).bottom();
		labelTable.row();
		labelTable.add(themeCostLabel).bottom();
		libGDXGame.hudStage.addActor(labelTable);
		buildCheckImage();
	}

	private void buildCheckImage() {
		if (checkTable != null) {
			// Each rebuild drops the previous checkbox table before adding a new one.
			checkTable.remove();
		}
		checkTable = new Table(libGDXGame.skin);
		checkTable.setFillParent(true);
		checkImage = new BZImageCheckBox(libGDXGame.greenMenuBackgroundSolid, libGDXGame.redMenuBackgroundDark, libGDXGame.smallButtonFontStyle.font, 
				                         new Image(libGDXGame.greenCheckUp), 1, checkTable, LibGDXGame.HUD_WIDTH/5, LibGDXGame.HUD_HEIGHT/5, Align.bottom, null);
		// The initial state is set before the listener is attached, so it does not trigger
		// toggleThemeEnabled.
		checkImage.getCheckBox().setChecked(libGDXGame.humanPlayer.getEnabledThemes().contains(game.theme));
		checkImage.getCheckBox().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				toggleThemeEnabled(checkImage.getCheckBox().isChecked());
			}
		});
		libGDXGame.hudStage.addActor(checkTable);
		setUpCheckImage();
	}

	private void setUpCheckImage() {
		// The checkbox is hidden for themes the player does not own; a new one is built per page,
		// so no explicit show is needed.
		if (!libGDXGame.humanPlayer.getUnlockedThemes().contains(game.theme)) {
			checkImage.setVisible(false);
		}
	}

	private void toggleThemeEnabled(boolean turnOn) {
		// Changes to a theme the player does not own are ignored; each accepted change is saved
		// immediately.
		if (libGDXGame.humanPlayer.getUnlockedThemes().contains(game.theme)) {
			if (turnOn) {
				libGDXGame.humanPlayer.enableTheme(game.theme);
				libGDXGame.humanPlayer.save();
			} else {
				libGDXGame.humanPlayer.disableTheme(game.theme);
				libGDXGame.humanPlayer.save();
			}
			// Rebuilding makes the checkbox reflect the stored enabled state.
			buildCheckImage();
		}
	}
	
	/**
	 * Built once by the constructor; buildPage clears only the game stage, so these HUD buttons
	 * and coinsLabel persist across pages.
	 */
	private void createButtons() {
		Label exitLabel = new Label("Exit", libGDXGame.smallButtonFontStyle);
		Button exitButton = new Button(exitLabel, libGDXGame.greenButtonStyle);
		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				exitButtonClicked();
			}
		});
		Table lastButtonTable = new Table(libGDXGame.skin);
		new BZImageButton(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, new Image(libGDXGame.greenLeftArrowUp01), 1, lastButtonTable, LibGDXGame.HUD_HEIGHT/9, LibGDXGame.HUD_WIDTH/8).getButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clickedLastButton();
			}
		});
		
		Table nextButtonTable = new Table(libGDXGame.skin);
		new BZImageButton(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, new Image(libGDXGame.greenRightArrowUp01), 1, nextButtonTable, LibGDXGame.HUD_HEIGHT/9, LibGDXGame.HUD_WIDTH/8).getButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				clickedNextButton();
			}
		});
		buttonTable = new Table(libGDXGame.skin);
		buttonTable.defaults().pad(5).width(LibGDXGame.HUD_WIDTH/5.5f).height(LibGDXGame.HUD_HEIGHT/14).fill();
		buttonTable.setFillParent(true);
		buttonTable.left().top();
		buttonTable.add(exitButton).height(LibGDXGame.HUD_HEIGHT/10);
		buttonTable.row();
		Table buttons = new Table(libGDXGame.skin);
		buttons.add(lastButtonTable).left().expand().height(LibGDXGame.HUD_HEIGHT/9).width(LibGDXGame.HUD_WIDTH/8);
		
		Table coinsTable = new Table(libGDXGame.skin);
		Image coinImage = new Image(libGDXGame.powerupTextures.get(PowerupType.COIN));
		coinsTable.add(coinImage).width(LibGDXGame.HUD_WIDTH/12).height(LibGDXGame.HUD_HEIGHT/12);
		coinsLabel = new Label(" Coins = "+ libGDXGame.humanPlayer.getCoins(), libGDXGame.smallButtonFontStyle);
		coinsTable.add(coinsLabel);
		buttons.add(coinsTable);
		buttons.add(nextButtonTable).right().expand().height(LibGDXGame.HUD_HEIGHT/9).width(LibGDXGame.HUD_WIDTH/8).padRight(10);
		buttonTable.add(buttons).width(LibGDXGame.HUD_WIDTH);
		libGDXGame.hudStage.addActor(buttonTable);
		createBuyIAPButton();
	}
	
	private void createBuyIAPButton() {
		Table table = new Table(libGDXGame.skin);
		BZImageButton shopButton = new BZImageButton(libGDXGame.greenMenuBackgroundSolid, libGDXGame.greenMenuBackgroundDark, new Image(libGDXGame.greenCartUp01), 1, table,  LibGDXGame.HUD_WIDTH/10, LibGDXGame.HUD_HEIGHT/10);
		shopButton.getButton().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buildBuyIAPMenu();
			}
		});
		// Anchored 40 units in from the HUD's right edge and 40 up from the bottom.
		table.setPosition(LibGDXGame.HUD_WIDTH - 40, 40);
		libGDXGame.hudStage.addActor(table);
	}
	
	private void exitButtonClicked() {
		if (state != ShopScreenState.EXITING) {
			state = ShopScreenState.EXITING;
			// With no transition image the screen exits at once; otherwise the image slides 1000
			// units back left over 1.2 seconds before exiting.
			if (transitionImage == null) {
				// Greyscale is removed before leaving so the main menu is not drawn in grey.
				libGDXGame.removeGreyscale();
				libGDXGame.exitToMainMenu(null, true);
				return;
			}
			SequenceAction sequence = new SequenceAction();
			sequence.addAction(Actions.moveBy(-1000,0,1.2f, Interpolation.sineOut));
			sequence.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					libGDXGame.removeGreyscale();
					libGDXGame.exitToMainMenu(null, true);
				}
			}));
			transitionImage.setZIndex(999);
			transitionImage.addAction(sequence);
		}
	}
	
	private void buyButtonClicked() {
		if (!libGDXGame.humanPlayer.getUnlockedThemes().contains(game.theme)) {
			// The check uses >=, so exact payment is allowed: 100 coins for a cost of 100 leaves 0
			// and unlocks the theme; too few coins plays a refusal sound and changes nothing.
			if (libGDXGame.humanPlayer.getCoins() >= game.theme.cost) {
				libGDXGame.humanPlayer.removeCoins(game.theme.cost);
				libGDXGame.humanPlayer.unlockTheme(game.theme);
				libGDXGame.humanPlayer.save();
				unlockCurrentPageTheme();
				libGDXGame.soundPlayer.playSound(SoundType.NEW_UNLOCK);
			} else {
				libGDXGame.soundPlayer.playSound(SoundType.NEW_NO_02);
			}
		}
	}

	private void unlockCurrentPageTheme() {
		// Enabling comes before buildPage so the new checkbox starts checked, and setThemeOwned
		// restores colour and hides the buy button.
		libGDXGame.humanPlayer.enableTheme(game.theme);
		buildPage();
		coinsLabel.setText(" Coins = "+ libGDXGame.humanPlayer.getCoins());
	}

	/**
	 * Rewrites the coin count from the player.
	 */
	public void refreshCoins() {
		coinsLabel.setText(" Coins = "+ libGDXGame.humanPlayer.getCoins());
	}

	/**
	 * Closes an open purchase menu, then rebuilds the page so unlocks show.
	 */
	public void refreshForPurchase() {
		if (this.buyIAPMenu != null && this.buyIAPMenu.isOpen()) {
		   this.buyIAPMenu.closeMenu();
		}
		this.buildPage();
	}
	
	private void transitionIntoThisScreen() {
		state = ShopScreenState.ENTERING;
		final Table blackTable = new Table();
		blackTable.setFillParent(true);
		Image blackImage = new Image(libGDXGame.simpleBlack);
		blackImage.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
		blackTable.addActor(blackImage);
		Runnable finishTransition = new Runnable() {
			@Override
			public void run() {
				blackTable.remove();
			}
		};
		SequenceAction sequence = new SequenceAction();
		// A full-screen black overlay holds for 0.3 seconds, fades over 0.8 seconds, then removes
		// itself.
		sequence.addAction(Actions.delay(.3f));
		sequence.addAction(Actions.fadeOut(.8f));
		sequence.addAction(Actions.run(finishTransition));
		blackTable.addAction(sequence);
		libGDXGame.hudStage.addActor(blackTable);
	}

	private void transitionIntoThisScreenWithImage(Image image) {
		state = ShopScreenState.ENTERING;
		image.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
		libGDXGame.hudStage.addActor(image);
		// Slides the incoming image 1000 units right over 1.2 seconds, uncovering the shop.
		image.addAction(Actions.moveBy(1000,0,1.2f, Interpolation.sineOut));
	}
}
