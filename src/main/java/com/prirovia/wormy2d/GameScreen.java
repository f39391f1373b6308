/*
 * Runs one basketball match on screen. It builds the game-stage actors and HUD for a MainGame and
 * turns drag input into aimed shots. Each render it mirrors Box2D bodies from the game's world
 * into scene2d images and then advances the game. MainGame receives this screen at construction
 * and reports back through public methods such as scored, ballHitHoop, gameLost and
 * drawAfterAdvance, which drive sounds, announcements, screen shake and level changes. Resets and
 * level advances clear the game stage and rebuild it through addActorsToStage, while HUD actors
 * persist. High scores move between a per-session upload set, a pending-save set and per-mode sets
 * that are read from and written to local files; a socket client answers server messages by
 * sending them.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.prirovia.wormy2d.audio.SoundType;
import com.prirovia.wormy2d.basketball.GameState;
import com.prirovia.wormy2d.basketball.GameType;
import com.prirovia.wormy2d.basketball.HighScore;
import com.prirovia.wormy2d.basketball.MainGame;
import com.prirovia.wormy2d.basketball.Powerup;
import com.prirovia.wormy2d.basketball.PowerupType;
import com.prirovia.wormy2d.basketball.SimpleWeaponOrb;
import com.prirovia.wormy2d.basketball.ThemeType;
import com.prirovia.wormy2d.basketball.WeaponOrb;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.menus.GameOverMenu;
import com.prirovia.wormy2d.menus.InGameMenu;
import com.prirovia.wormy2d.menus.LeaderboardMenu;
import com.prirovia.wormy2d.messaging.Message;
import com.prirovia.wormy2d.messaging.MessageHighScore;
import com.prirovia.wormy2d.messaging.MessageReadyForScores;
import com.prirovia.wormy2d.messaging.MessageReceiver;
import com.prirovia.wormy2d.messaging.MessageWantToSendScores;
import com.prirovia.wormy2d.messaging.SocketClient;
import com.prirovia.wormy2d.tween.BackgroundDrawerFactory;
import com.prirovia.wormy2d.tween.BackgroundType;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The screen is itself the MessageReceiver handed to each SocketClient it creates, so getMessage
 * runs for the server traffic of every connection opened by connectToHighScoreServer.
 */
public class GameScreen extends BZScreenAdapter implements MessageReceiver {    
    private LibGDXGame libGDXGame;
    
    /**
     * Holds the world, rules, score and game state; created in the constructor with this screen
     * passed in so it can call the public event methods below.
     */
    private MainGame game;   
    private Box2DDebugRenderer debugRenderer;         
    
    // labels, buttons
    private MissCountTable missCountTable;
    private WindTable windTable;
    private ScoreLabel scoreLabel;
    private Label pausedLabel; 
    private AnnouncingLabel announceLabel;
    private Label timerLabel;
    private Label worldNameLabel;
    private Table buttonTable;    
    private PowerupTable powerupTable;
    private Image background;            
    private AnimatedImage characterImage;
    private SocketClient socketClient;    
    private LeaderboardMenu leaderboardMenu;
    private InGameMenu inGameMenu;
    private GameOverMenu gameOverMenu;
    
    private ScreenShake screenShake;
    
    // orbs
    private Image originPointOrb;     
    private List<Image> trajectoryImages;
    /**
     * spriteScale shrinks the ball texture, and the factor spriteScale - offset = 0.038 + 0.455 =
     * 0.493 of the texture width sets both the ball origin and the shift that lines the image up
     * with its body position.
     */
    private float spriteScale = .038f;
    private float offset = -.455f;
    
    // timings
    private double currentTime = TimeUtils.millis();
    private double timeSinceLastRender = 0;
    /**
     * render compares the accumulated time against this value before running its HUD block; the
     * scene update itself is not gated by it.
     */
    private double timeBewteenRenders = 1f / 60f;
    
    // camera
    private List<Actor> positioningActors = new ArrayList<Actor>();
    /**
     * Offsets and caps that turn a drag point into a shot target: x + xMin capped at xMax, and y +
     * yMin (doubled in landscape) capped at yMax; dragged and dragReleased apply the same formula
     * so the preview matches the shot.
     */
    private float xMin = 10;
    private float yMin = 15;
    private float xMax = 100;
    private float yMax = 80;
    /**
     * Camera centres recorded at the end of fixCameraPosition; ballHitHoop passes them to
     * ScreenShake.rumble as the positions the game and HUD cameras shake around.
     */
    private float camCenterX;
    private float camCenterY;   
    private float camCenterXHud;
    private float camCenterYHud;
    
    // random number generator
    private final Random random = new Random();    
    
    // animation
    private AnimatedImage fireAnimation;
    
    // state
    private GameScreenState state;              
    /**
     * Host and port handed to the platform client each time connectToHighScoreServer runs.
     */
    public final String ipAddress = "203.0.113.10:5126";
    
    // high scores to send to server, save locally/ server
    private Set<HighScore> scoresToSend = new HashSet<HighScore>();    
    /**
     * scoresToSend holds this session's lost-game scores until the next upload round clears it;
     * this set holds scores still to be saved on the server, persisted under scoresForSend/, and
     * loses each entry only when the server echoes it back.
     */
    private Set<HighScore> scoresToSendForSave = new HashSet<HighScore>();    
    /**
     * Per-mode scores read from the scores/ files or echoed by the server; they are saved back to
     * those files and form the base of the leaderboard lists.
     */
    private Set<HighScore> scoresForTimeTrial = new HashSet<HighScore>();
    private Set<HighScore> scoresForChallenge = new HashSet<HighScore>();
    private Set<HighScore> scoresForLevels = new HashSet<HighScore>();  
    /**
     * Orders by numScored ascending, so after a sort the lowest score sits at index 0.
     */
    private Comparator<HighScore> scoreComparator = new Comparator<HighScore>() {
        @Override
        public int compare(HighScore first, HighScore second) {
            return Integer.compare(first.numScored, second.numScored);
        }};
    
    /**
     * True from a level-up until the post-advance countdown delay ends; dragStopped refuses to
     * shoot while it is set.
     */
    private boolean isLevelingUp = false;
    
    /**
     * Resting scale for powerup images; addGrowShrinkAnimation pulses them between powerupScale
     * minus and plus growShrinkAmount, 0.25 and 0.35.
     */
    private float powerupScale = .3f;
    private float growShrinkAmount = .05f;
    
    // last point when dragging, for shooting later
    private Vector2 lastPointDragged;
    /**
     * lastPointDragged is written by dragStarted and dragged and read when the delayed shot fires.
     * isShooting is set when a release starts the throw animation and cleared in dragReleased,
     * blocking new drags and releases for the 0.3 s between.
     */
    private boolean isShooting = false;
    
    /**
     * Optional image that slides in on entry and back out on exit; when it is null the screen
     * fades in from black and exits straight to the main menu.
     */
    private final Image transitionImage;
    private BZUserData userData;
    
    /**
     * Kept so advanceToNextLevel can cancel an aim in progress; replaced with a new listener each
     * time addActorsToStage runs.
     */
    private DragListener dragListener;

    public GameScreen(LibGDXGame libGDXGame, GameType gameType, BasketballWorldType worldType, Image transitionImage) {
        this.libGDXGame = libGDXGame;
        userData = this.libGDXGame.userData;
        this.transitionImage = transitionImage;
        game = new MainGame(libGDXGame.humanPlayer, this, random, gameType, worldType, libGDXGame.humanPlayer.getPlayableCharacter());         
        debugRenderer= new Box2DDebugRenderer();
        
        // set the background color (mostly for aspect ratios)
        this.libGDXGame.backgroundStage.clear();
        Image background = new Image(this.libGDXGame.simpleBlack);
        background.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
        this.libGDXGame.backgroundStage.addActor(background);
        
        // Order matters: addActorsToStage fills positioningActors, which fixCameraPosition fits
        // into view, and createButtons and addLabels create the powerup, miss and announce tables
        // that later methods use without null checks.
        addActorsToStage();  
        createButtons();
        fixCameraPosition();        
        addLabels();
        playMusic();
        // Created after the camera is placed, so the centres that ballHitHoop passes to rumble
        // come from the fitted camera.
        screenShake = new ScreenShake(this.libGDXGame, random);
        
        // Sounds stay off on WebGL whatever the user setting is.
        if(Gdx.app.getType() != ApplicationType.WebGL && this.libGDXGame.userData.soundEnabled)
            this.libGDXGame.soundPlayer.enableSounds();
        else
            this.libGDXGame.soundPlayer.disableSounds();
                       
        // A failed read only logs; the score sets keep whatever lines were added before the
        // failure.
        try {
            loadLocalHighScores();
        } catch (IOException e) {
            System.out.println("failed to load scores");
        }
        
        // The connection is opened only when the leaderboard is enabled, the same flag gameLost
        // checks before queueing scores.
        if(!this.libGDXGame.userData.isLeaderboardDisabled){            
            connectToHighScoreServer();
        }        
        
        if(transitionImage != null) {
            transitionIntoThisScreenWithImage(transitionImage);
        }
        else {
            transitionIntoThisScreen();
        }
        this.libGDXGame.soundPlayer.playSound(SoundType.NEW_GAMESTART);     
      
        // ENTERING lasts until the first release that fires a shot in dragStopped, which also cuts
        // the intro announcements short.
        state = GameScreenState.ENTERING;
    }
    
    /**
     * Shows an interstitial only when the ads controller reports a Wi-Fi connection; the close
     * callback only logs.
     */
    private void showAd() {
        if (libGDXGame.adsController.isWifiConnected()) {
            libGDXGame.adsController.showInterstitialAd(new Runnable () {
                @Override
                public void run() {               
                System.out.println("Interstitial app closed");
                }
            });
        } else {
            System.out.println("Interstitial ad not (yet) loaded");
        }
    }
    
    /**
     * Routes stage drag events to the screen's aiming methods. Stage.clear empties the stage
     * root's listeners along with its actors, so resetClicked and drawAfterAdvance depend on
     * addActorsToStage calling this again.
     */
    private void addDragListener() {
        dragListener = new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                dragStarted(x, y);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                dragged(x, y);
            }
            
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                dragStopped(x, y);
            }

            // DragListener's own touchUp runs first so its drag tracking ends; every release then
            // reaches tappedScreen, which acts only while the game is paused.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                tappedScreen(x, y);
            }            
        };
        // With a tap square of zero, any pointer movement after a press starts a drag, so aiming
        // responds at once.
        dragListener.setTapSquareSize(0);
        libGDXGame.stage.addListener(dragListener);
    }
    
    /**
     * Rebuilds the game stage in draw order: background, character and aim ball, ground tiles,
     * invisible camera markers, then the trajectory dots. Images tied to the hoop, orbs and
     * powerups are added afterwards by updateScene as it meets bodies without one.
     */
    private void addActorsToStage() {
        addDragListener();
        addBackground();
        createOriginImage();    
        createWallImages();
        addPositionActors();   
        trajectoryImages = createTrajectoryImages();
    }
    
    private void addTweenBackground(BackgroundType type) {        
        libGDXGame.backgroundDrawer = BackgroundDrawerFactory.getDrawerForType(libGDXGame, type);
    }
    
    /**
     * Themes with a background type get a tweened background drawer; the rest clear that drawer
     * and place a fixed 120 by 120 image at (-10, -7) on the game stage.
     */
    private void addBackground() {
        if(game.theme.backgroundType != null) {
            addTweenBackground(game.theme.backgroundType);
        }
        else {
            libGDXGame.backgroundDrawer = null;
            background = new Image(libGDXGame.backgrounds.get(ThemeType.backgroundIndexForType(game.theme)));
            background.setSize(120,120);
            background.setPosition(-10, -7);
            libGDXGame.stage.addActor(background);
        }
    }
    
    /**
     * One invisible 10 by 10 actor per world border position; they draw nothing, and only their x
     * and y are read by fixCameraPosition.
     */
    private void addPositionActors() {
        for(Vector2 pos : game.getWorld().borderPositions) {
            Actor actor = new Actor();
            actor.setPosition(pos.x, pos.y);
            actor.setSize(10, 10);
            positioningActors.add(actor);
            libGDXGame.stage.addActor(actor);           
        }
    }
    
    /**
     * All of these actors go on the HUD stage, so the game-stage clears in resetClicked and
     * drawAfterAdvance leave them in place; render refreshes their contents through updateLabels.
     */
    private void addLabels() {   
        // num misses table
        missCountTable = new MissCountTable(libGDXGame, game.numMissesAllowed);        
        missCountTable.table.setFillParent(true);
        missCountTable.table.center().top();
        libGDXGame.hudStage.addActor(missCountTable.table);
        
        // timer label for normal timed game
        Table timerTable = new Table();
        timerTable.setFillParent(true);
        // A blank first row pushes the timer one line below the miss counter that also sits at the
        // top centre.
        timerTable.add(new Label(" ", libGDXGame.smallButtonFontStyle)).row();
        timerTable.center().top();
        timerLabel = new Label(" ", libGDXGame.smallButtonFontStyle);
        timerTable.add(timerLabel).fillX();
        libGDXGame.hudStage.addActor(timerTable);        
        
        // wind table
        windTable = new WindTable(libGDXGame);
        windTable.table.setFillParent(true);
        windTable.table.center().top();
        // Shifted down by a ninth of the HUD height so the wind readout sits below the miss and
        // timer rows.
        windTable.table.setPosition(0, -LibGDXGame.HUD_HEIGHT / 9);
        libGDXGame.hudStage.addActor(windTable.table);
        
        // score label
        scoreLabel = new ScoreLabel("", libGDXGame.titleFontStyle, 0);
        // Placed a tenth of the HUD width in from the right and a sixteenth of its height down
        // from the top.
        scoreLabel.label.setPosition(LibGDXGame.HUD_WIDTH - (LibGDXGame.HUD_WIDTH / 10), LibGDXGame.HUD_HEIGHT - (LibGDXGame.HUD_HEIGHT / 16));        
        libGDXGame.hudStage.addActor(scoreLabel.label);  
        
        // current world label
        Table worldNameTable = new Table();
        worldNameTable.setFillParent(true);
        worldNameTable.bottom();
        worldNameLabel = new Label("", libGDXGame.smallButtonFontStyle);
        worldNameTable.add(worldNameLabel).fillX();     
        // Nudged down by a 120th of the HUD height from the bottom-aligned position.
        worldNameTable.setPosition(worldNameTable.getX(), -LibGDXGame.HUD_HEIGHT / 120);
        libGDXGame.hudStage.addActor(worldNameTable);
        
         // paused table
        Table pausedLabelTable = new Table();
        pausedLabelTable.setFillParent(true);
        pausedLabel = new Label("Tap to resume", libGDXGame.smallButtonFontStyle);
        pausedLabel.setVisible(false);
        pausedLabelTable.add(pausedLabel).fillX();
        libGDXGame.hudStage.addActor(pausedLabelTable);
        
        // announce label
        Table announceTable = new Table();
        // Announcements queue and play one after another; these three intro lines play while the
        // screen is ENTERING, and endEarly in dragStopped drops the rest on the first shot.
        announceLabel = new AnnouncingLabel(libGDXGame.smallButtonFontStyle);
        announceTable.add(announceLabel.getLabel()).fillX();        
        announceTable.setPosition(LibGDXGame.HUD_WIDTH / 2, LibGDXGame.HUD_HEIGHT / 10);
        libGDXGame.hudStage.addActor(announceTable);
        
        announceLabel.addAnnouncement(new Announcement("Drag to aim!", ZoomingLabelSpeed.SLOW));
        announceLabel.addAnnouncement(new Announcement("Release to shoot!", ZoomingLabelSpeed.SLOW));
        announceLabel.addAnnouncement(new Announcement(getShotsTextForGameType(game.type), ZoomingLabelSpeed.SLOW));
    }
    
    /**
     * Hint text for the intro queue: continuous mode warns about 3 misses, single level and time
     * trial about 5, practice gets an empty string and any other type a single space.
     */
    private String getShotsTextForGameType(GameType type) {
        String shotsText = "";
        switch(type) {
        case CONTINUOUS: shotsText =  "Don't miss 3!"; break;
        case ONE_LEVEL: shotsText = "Don't miss 5!"; break;
        case TIME_TRIAL: shotsText =  "Don't miss 5!"; break;
        case PRACTICE: shotsText = ""; break;
        default: shotsText =  " ";
        }
        return shotsText;
    }
    
    /**
     * The EXITING check makes repeated exit taps start only one save and one transition.
     */
    private void exitButtonClicked() {
        if(state != GameScreenState.EXITING) {
            if(gameOverMenu != null) {
                // to prevent the end-game label from persisting
                pausedLabel.remove();
                gameOverMenu.closeMenu();
            }
            
            state = GameScreenState.EXITING;                    
            libGDXGame.musicPlayer.stopMusic();
            
            // Scores are written before the transition starts, so they are on disk when the screen
            // hands over to the main menu.
            saveHighScores();
            transitionFromThisScreen();
        }
    }
    
    /**
     * Stacks the exit, menu and pause buttons down the top-left corner, each a ninth of the HUD
     * width by a tenth of its height and padded by 5, with the powerup table in a last cell a
     * third of the HUD width tall.
     */
    private void createButtons() {
        // create button table
        buttonTable = new Table(libGDXGame.skin);
        buttonTable.defaults().pad(5);
        buttonTable.setFillParent(true);
        buttonTable.left().top();
        
        // exit
        BZImageButton exitButton = new BZImageButton(libGDXGame.orangeMenuBackgroundSolid, libGDXGame.orangeMenuBackgroundDark, new Image(libGDXGame.leftArrowUp01), 1.0f, buttonTable, LibGDXGame.HUD_WIDTH / 9, LibGDXGame.HUD_HEIGHT / 10);        
        exitButton.getButton().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                exitButtonClicked();
            }
        });
        buttonTable.row();
                        
        // in game menu button
        BZImageButton menuButton = new BZImageButton(libGDXGame.orangeMenuBackgroundSolid, libGDXGame.orangeMenuBackgroundDark, new Image(libGDXGame.gearUp01), 1.0f, buttonTable, LibGDXGame.HUD_WIDTH / 9, LibGDXGame.HUD_HEIGHT / 10);        
        menuButton.getButton().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
               buildInGameMenu();
            }
        });
        
        buttonTable.row();
                        
        // pause
        BZImageButton pauseButton = new BZImageButton(libGDXGame.orangeMenuBackgroundSolid, libGDXGame.orangeMenuBackgroundDark, new Image(libGDXGame.pauseUp01), 1.0f, buttonTable, LibGDXGame.HUD_WIDTH / 9, LibGDXGame.HUD_HEIGHT / 10);        
        pauseButton.getButton().addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
               pauseButtonClicked();
            }
        });
        
        buttonTable.row();
        
        // powerup table actor
        powerupTable = new PowerupTable(libGDXGame, LibGDXGame.HUD_WIDTH / 9, LibGDXGame.HUD_HEIGHT / 10);        
        // The cell reference is kept only to fix the powerup table's height.
        Cell temp = buttonTable.add(powerupTable.table);
        temp.height(LibGDXGame.HUD_WIDTH / 3);
      
        // assemble and add the menu
        libGDXGame.hudStage.addActor(buttonTable);             
    }
    
    /**
     * Does nothing while the game-over menu is open. Otherwise it clears the game stage, which
     * drops its actors, root actions, drag listener and the fire animation, zeroes the HUD
     * counters, resets MainGame and rebuilds the stage, returning the state to NORMAL.
     */
    public void resetClicked() {
        if(gameOverMenu == null || !gameOverMenu.isOpen()) {
            positioningActors.clear();
            libGDXGame.stage.clear();
            powerupTable.levelUpOrReset();
            missCountTable.clearMissed();
            announceLabel.endEarly();
            scoreLabel.scored(0);  
            game.reset();
                      
            addActorsToStage();
            state = GameScreenState.NORMAL;
            
            // If MainGame is still paused after the reset, only images already linked to hoop and
            // wall bodies are hidden; images that updateScene creates later start visible.
            if(game.getState() == GameState.PAUSED) {
                showHoop(false);
                showScenery(false);
            }
        }
    }    
    
    /*
     * Tiles ground images over each wall body
     */
    private void createWallImages() {
        // Each tile is drawn 0.85 of a tile height below its grid position.
        float hardCodedAdjustment = .85f;
        
        for(Body body : game.getWorld().wallBodies) {
            Vector2 wallPosition = body.getPosition();
            // The absolute coordinates of the shape's vertex 0 are used as the wall's half-width
            // and half-height.
            Vector2 dimensions = new Vector2();
            ((PolygonShape)body.getFixtureList().get(0).getShape()).getVertex(0, dimensions);
            
            float grassSize;
            float dirtSize;
            // Tile size is half the x extent in one branch and twice it in the other, and tiles
            // are square. Example: vertex (5, 1) takes the else branch, giving 10-unit tiles; the
            // wall spans 10 by 2, so one tile is placed at (xStart, yStart - 8.5).
            if(dimensions.x < dimensions.y) {
                grassSize = Math.abs(dimensions.x) / 2;
                dirtSize = grassSize;
            }
            else {
                grassSize = Math.abs(dimensions.x) * 2;
                dirtSize = grassSize;
            }
                        
            
            // The tiled area runs from the body position minus the half extents to the position
            // plus them, stepping one tile at a time in each direction.
            float xStart = wallPosition.x - Math.abs(dimensions.x);
            float yStart = wallPosition.y - Math.abs(dimensions.y);
            float xEnd = xStart + Math.abs((dimensions.x * 2));
            float yEnd = yStart + Math.abs((dimensions.y * 2));
            
            for(float i = xStart; i < xEnd; i = i + grassSize) {
                for(float j = yStart; j < yEnd; j = j + dirtSize) {
                    Image dirtImage = new Image(libGDXGame.grounds.get(game.theme));
                    dirtImage.setPosition(i, j - grassSize * hardCodedAdjustment);
                    dirtImage.setSize(grassSize, dirtSize); 
                    libGDXGame.stage.addActor(dirtImage);
                }
            }
        }
    }
    
    /**
     * The character stands 10 units left of the weapon start, at y 0.3 and scale 0.18; the aiming
     * ball starts hidden and appears when dragStarted runs.
     */
    private void createOriginImage() {
        // animated image           
        characterImage = new AnimatedImage(libGDXGame.characterAnimations.get(libGDXGame.humanPlayer.getSelectedCharacter()), false);
        characterImage.setPosition(game.getWorld().weaponStartPosition.x - 10, 0.3f);
        characterImage.setScale(0.18f);
        libGDXGame.stage.addActor(characterImage);
        
        // basketball
        originPointOrb = new Image(libGDXGame.ballTexture);
        originPointOrb.setScale(spriteScale);        
        // The origin sits at 0.493 of the width on both axes, the same factor updateScene uses for
        // flying orbs, so the aim ball and the launched ball line up.
        originPointOrb.setOrigin(originPointOrb.getWidth() * (spriteScale - offset), originPointOrb.getWidth() * (spriteScale - offset));
        libGDXGame.stage.addActor(originPointOrb);
        originPointOrb.setVisible(false);
    }
    
    /**
     * Each render the scene is synced and the game advanced using wall-clock time, then a gated
     * block refreshes the announcer, score, game-over menu, HUD labels and any screen shake.
     */
    @Override
    public void render(float delta) {                
        // TimeUtils.millis returns milliseconds, so timeElapsed is milliseconds since the previous
        // render and is independent of the delta argument.
        double newTime = TimeUtils.millis();
        double timeElapsed = newTime - currentTime;
        currentTime = newTime;
        timeSinceLastRender += timeElapsed;        
        
        // Images, physics and game rules advance on every render; only the block below is gated.
        updateScene(timeElapsed);
        
        if(timeSinceLastRender > timeBewteenRenders) {                  
            timeSinceLastRender = 0;
            
            announceLabel.update();
            scoreLabel.update(delta);
            if(gameOverMenu != null && gameOverMenu.isOpen()) {
                gameOverMenu.updateForRender();
            }
            
            // HUD labels stop refreshing once MainGame reports STOPPED.
            if(game.getState() != GameState.STOPPED) {
                updateLabels();
            }
            
            // Shake only ticks while it has time left, and receives the same millisecond elapsed
            // time.
            if(screenShake.time > 0) {
                screenShake.tick((float)timeElapsed);
            }
        }        
    }
    
    /**
     * World name shows only in practice and single-level games. The timer label shows the
     * remaining time, clamped at zero, in time trial and the current level number in continuous
     * mode.
     */
    private void updateLabels() {    
        // world name only for practice and single level
        if(game.type == GameType.PRACTICE ||  game.type == GameType.ONE_LEVEL) {
            worldNameLabel.setText(String.valueOf(game.getWorld().getName()));
        }        
                
        // timer/ level depending on game type
        if(game.type == GameType.TIME_TRIAL) {
            // Math.max keeps a negative remaining time from showing.
            timerLabel.setText(String.valueOf(Math.max(0, game.timeRemaining)));
        }
        else if(game.type == GameType.CONTINUOUS) {
            timerLabel.setText(String.valueOf(game.currentLevel));
        }         
        
        windTable.setWind(game.getWorld().windDirection);
        powerupTable.update();
    }
    
    public void addPowerupToPowerupTable(Powerup powerup) {
        powerupTable.addPowerup(powerup);
    }
    
    /**
     * Tests against a box of screen-pixel width and height scaled by zoom and centred on the game
     * camera, with strict bounds so edge points count as outside. getWidth() / 2 is integer
     * division. Example: an 800-pixel-wide screen at zoom 0.1 gives a half-width of 40.
     */
    private boolean pointInCameraView(float xPos, float yPos) {
        return xPos > libGDXGame.camera.position.x - Gdx.graphics.getWidth() / 2 * libGDXGame.camera.zoom &&
                xPos < libGDXGame.camera.position.x + Gdx.graphics.getWidth() / 2 * libGDXGame.camera.zoom &&
                yPos > libGDXGame.camera.position.y - Gdx.graphics.getHeight() / 2 * libGDXGame.camera.zoom &&
                yPos < libGDXGame.camera.position.y + Gdx.graphics.getHeight() / 2 * libGDXGame.camera.zoom;        
    }
    
    /**
     * Spawns a copy of the powerup's texture centred on the pickup point, plus a fading name
     * label, and plays the coin sound for coins and the powerup sound for everything else.
     */
    public void powerupCollected(PowerupType type, float xPos, float yPos) {
        final Image image = new Image(libGDXGame.powerupTextures.get(type));        
        image.setScale(powerupScale);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setPosition(xPos - image.getWidth() / 2, yPos - image.getHeight() / 2);
        libGDXGame.stage.addActor(image);
        
        createPowerupLabel(type, image.getX(), image.getY());
        
        // shrink
        image.addAction(Actions.scaleTo(0.1f, .1f, 2.0f));
        
        // move to upper left with some delay
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(0.1f));
        sequence.addAction(Actions.moveTo(0, 40, 1.5f, Interpolation.sineOut));
        sequence.addAction(Actions.fadeOut(0.1f));
        sequence.addAction(Actions.run(new Runnable(){
            @Override
            public void run() {
                image.remove();
            }}));
        image.addAction(sequence);
        
        if(type == PowerupType.COIN) {
            libGDXGame.soundPlayer.playSound(SoundType.NEW_COIN);
        }
        else {
            libGDXGame.soundPlayer.playSound(SoundType.NEW_POWERUP);
        }
    }
    
    /**
     * The name label shows at a quarter font scale, fades over 0.8 s and then removes itself from
     * the stage.
     */
    private void createPowerupLabel(PowerupType type, float xPos, float yPos) {
        final Label powerupLabel = new Label(type.displayName, libGDXGame.tinyFontStyle);
        powerupLabel.setFontScale(0.25f);
        powerupLabel.setPosition(xPos, yPos);
        libGDXGame.stage.addActor(powerupLabel);
        
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.fadeOut(0.8f));
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                powerupLabel.remove();
            }}));
        
        powerupLabel.addAction(sequence);
    }    
    
    /**
     * The announcement and score refresh come first; the swoosh always plays and crowd noise grows
     * with the consecutive count.
     */
    public void scoredNothingButNet() {
        announceLabel.addAnnouncement(new Announcement("Nothing but net!", ZoomingLabelSpeed.FAST));        
        scoreLabel.scored(game.currentScore);
        
        libGDXGame.soundPlayer.playSound(SoundType.NEW_SWOOSH);
        // A run of 4 or more plays the bigger crowd sound and exactly 3 the smaller one; both play
        // on top of the swoosh.
        if(game.numConsecutiveNothingButNet >= 4) {
            libGDXGame.soundPlayer.playSound(SoundType.CROWD_MURMOR04);
        }
        else if(game.numConsecutiveNothingButNet >= 3) {
            libGDXGame.soundPlayer.playSound(SoundType.CROWD_MURMOR01);
        }
    }
    
    /**
     * Acts only when not already on fire. The animation actor is built once and re-added each
     * time, because the stage clears in resetClicked and drawAfterAdvance detach it.
     */
    public void activateOnFire() {
        if(state != GameScreenState.FIRE) {
            libGDXGame.soundPlayer.playSound(SoundType.FAST_RUMBLE);
            state = GameScreenState.FIRE;
            announceLabel.addAnnouncement(new Announcement("You're on fire!", ZoomingLabelSpeed.MEDIUM));
            
            if(fireAnimation == null) {
                fireAnimation = new AnimatedImage(libGDXGame.fireAnimation, true);
                fireAnimation.setPosition(-10, -10);
                fireAnimation.scaleBy(0, -.5f);
                fireAnimation.setZIndex(1100);
            }
            
            libGDXGame.stage.addActor(fireAnimation);
            // A zero-length fade-out first makes the 0.5 s fade-in start from transparent, even if
            // the actor kept its alpha from an earlier fade.
            fireAnimation.addAction(Actions.fadeOut(0));
            fireAnimation.addAction(Actions.fadeIn(0.5f));
        }
    }
    
    /**
     * The state stays FIRE until the 0.5 s fade-out ends, so an activateOnFire call during the
     * fade is ignored.
     */
    public void deactivateOnFire() {
        if(state == GameScreenState.FIRE && fireAnimation != null) {
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.fadeOut(0.5f));
            sequence.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {                                    
                    fireAnimation.remove();
                    state = GameScreenState.NORMAL;
                }}));            
            
            fireAnimation.addAction(sequence);
        }
    }
    
    public void scored() {      
        libGDXGame.soundPlayer.playSound(SoundType.SCORE01);        
        scoreLabel.scored(game.currentScore);
    }
    
    /**
     * Only hits whose normalized strength exceeds 0.2 in magnitude make a sound.
     */
    public void ballHitScenery(Vector2 velocity) {        
        float minStrength = 0;
        float maxStrength = 100;
        float minSounds = 0;
        float maxSounds = 1;        
        float normalizedStrength = Normalize.normalizedStrength(velocity, minStrength, maxStrength, minSounds, maxSounds);        
        float threshold = .2f;        
                
        if(Math.abs(normalizedStrength) > threshold) {
            libGDXGame.soundPlayer.playSound(SoundType.THUMP_RICH);
        }
    }    
    public void windChanged() {
        libGDXGame.soundPlayer.playSound(SoundType.OCEAN02);
    }
    
    /**
     * One normalized strength drives both the camera shake, with up to 40 units of rumble time
     * around the stored camera centres, and the choice of thump sound.
     */
    public void ballHitHoop(Vector2 velocity) {
        float minStrength = 0f;
        float maxStrength = 100f;
        float minRumble = 0f;
        float maxRumble = 1f;
        float maxRumbleTime = 40f;
        float normalizedStrength = Normalize.normalizedStrength(velocity, minStrength, maxStrength, minRumble, maxRumble);
        
        screenShake.rumble(normalizedStrength, maxRumbleTime, camCenterX, camCenterY, camCenterXHud, camCenterYHud);
        playThumpForPower(normalizedStrength);
    }
    
    /**
     * Picks a sound by magnitude. Below 0.04 is silent, below 0.25 soft, below 0.9 low, and
     * anything higher hard. Example: -0.5 counts as 0.5 and plays THUMP_LOW.
     */
    private void playThumpForPower(float power) {
        float min = 0.04f;
        float soft = 0.25f;
        float hard = 0.9f;
        
        float absPower = Math.abs(power);
        if(absPower < min) {
        }
        else if(absPower < soft) {
            libGDXGame.soundPlayer.playSound(SoundType.THUMP_SOFT);
        }
        else if(absPower < hard) {
            libGDXGame.soundPlayer.playSound(SoundType.THUMP_LOW);
        }
        else {
            libGDXGame.soundPlayer.playSound(SoundType.THUMP_HARD);
        }
    }

    /**
     * numMissed counts from 1 while the table slots count from 0, so the third miss marks slot 2.
     */
    public void ballMissed(int numMissed) {
        missCountTable.markMissed(numMissed - 1); 
    }    
    
    /**
     * Pauses with the end-of-game flag, which blanks the pause text, then announces Game Over,
     * awards and saves coins, queues the score for upload, opens the game-over menu and counts the
     * game toward ads.
     */
    public void gameLost(GameType gameType, BasketballWorldType worldType, int numShots, int numScores, int naturalScores) {
        pauseGame(true);
        announceLabel.endEarly();
        announceLabel.addAnnouncement(new Announcement("Game Over!", ZoomingLabelSpeed.SLOW));
        playDefeatSound();
        
        // The score carries the mode, world, shots, total scores, natural scores and the player's
        // name; natural scores alone decide the coin reward.
        HighScore highScore = new HighScore(gameType, worldType, numShots, numScores, naturalScores, libGDXGame.humanPlayer.getName());
        int coinGain = calculateCoinsGained(highScore);
        libGDXGame.humanPlayer.addCoins(coinGain);
        libGDXGame.humanPlayer.save();
        
        // connectToHighScoreServer makes a new client; the queued scores are sent later from
        // getMessage once the server replies.
        if(!libGDXGame.userData.isLeaderboardDisabled){            
            scoresToSend.add(highScore);
            tryToAddScoreToScoresToSendForSave(highScore);
            connectToHighScoreServer();
        }
        
        buildGameOverMenu(highScore, coinGain);
        dealWithAds();
    }
    
    /**
     * The score is kept for a later server save when its mode holds fewer than 140 local scores or
     * it beats the lowest of them.
     */
    private void tryToAddScoreToScoresToSendForSave(HighScore score) {
        // Short-circuit evaluation means isHigherThanLowestScore runs only when the mode already
        // has 140 or more scores or is not a ranked mode, so its get(0) always has an element or
        // is never reached.
        if(areLessThanMaxScores(score.gameType) || isHigherThanLowestScore(score)) {
            scoresToSendForSave.add(score);
            System.out.println("adding score to scores for save");
        }
    }
    
     /**
      * Only continuous, single-level and time-trial modes can pass; practice and any other type
      * return false.
      */
     private boolean areLessThanMaxScores(GameType type) {
        boolean result = true;
        int safeNumberLowerThanMax = 140;
        switch(type){
            case CONTINUOUS: 
                if(scoresForChallenge.size() >= safeNumberLowerThanMax){
                    result = false;
                }
                break;
            case ONE_LEVEL:
                if(scoresForLevels.size() >= safeNumberLowerThanMax){
                    result = false;
                }
                break;
            case TIME_TRIAL:
                if(scoresForTimeTrial.size() >= safeNumberLowerThanMax){
                    result = false;
                }
                break;
            default: 
                result = false; // don't save practice modes
                break;
        }        
        return result;        
    }
    
    /**
     * Sorts a copy ascending and compares with index 0, the lowest. Example: lowest 12, new 13
     * gives true; a new 12 gives false because ties do not count.
     */
    private boolean isHigherThanLowestScore(HighScore score) {
        boolean result;
        List<HighScore> scores = new ArrayList<HighScore>();
        
        switch(score.gameType) {
            case CONTINUOUS:
                scores.addAll(scoresForChallenge);
                Collections.sort(scores, scoreComparator);
                result = score.numScored > scores.get(0).numScored;
                break;
            case ONE_LEVEL:
                scores.addAll(scoresForLevels);
                Collections.sort(scores, scoreComparator);
                result = score.numScored > scores.get(0).numScored;
                break;
            case TIME_TRIAL:
                scores.addAll(scoresForTimeTrial);
                Collections.sort(scores, scoreComparator);
                result = score.numScored > scores.get(0).numScored;
                break;
            default:
                result = false;
                break;            
        }
        return result;
    }
    
    /**
     * Counts lost games only on mobile builds without the no-ads purchase; every second such game
     * resets the counter and schedules an interstitial 0.8 s later as a game-stage action.
     */
    private void dealWithAds() {
        
        if(Gdx.app.getType() != ApplicationType.Desktop && Gdx.app.getType() != ApplicationType.WebGL && !libGDXGame.userData.hasPurchasedNoAds) {
            libGDXGame.userData.numGamesSinceAd++;
            
            if(libGDXGame.userData.numGamesSinceAd >= 2) {
                
                libGDXGame.userData.numGamesSinceAd = 0;
                SequenceAction seq = new SequenceAction();
                seq.addAction(Actions.delay(0.8f));
                seq.addAction(Actions.run(new Runnable(){
                    @Override
                    public void run() {
                        showAd();            
                    }
                }));
                libGDXGame.stage.addAction(seq);            
            }                        
            // The counter is saved on every counted game, so it carries across sessions.
            libGDXGame.userData.save();
        }
    }
    
    /**
     * Coins equal naturalScores, doubled for no-ads buyers: 7 natural scores give 7 coins, or 14
     * with the purchase.
     */
    private int calculateCoinsGained(HighScore score) {        
        int multiplier = libGDXGame.userData.hasPurchasedNoAds ? 2 : 1;  // bonus for purchased no ads!
        return score.naturalScores * multiplier;
    }
    
    /**
     * Each coin pickup gives 1, or 2 with the no-ads purchase, and saves the player straight away.
     */
    public void pickedUpCoin() {
        int multiplier = libGDXGame.userData.hasPurchasedNoAds ? 2 : 1; // bonus for purchased no ads!
        libGDXGame.humanPlayer.addCoins(multiplier);
        libGDXGame.humanPlayer.save();
    }
            
    /**
     * Replaces the blank end-of-game text with a starting message, then after 1.5 s unpauses and
     * resets. The delay runs on the HUD's buttonTable, which the game-stage clear inside
     * resetClicked does not touch. The reset only happens if the game-over menu has closed by
     * then.
     */
    public void playerClickedNewGameButton() {
        // show the new game text in place of the game over text
        pausedLabel.setText("New Game Starting...");
        float delay = 1.5f;
        
        // and start the new game...
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.delay(delay));
        seq.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {                
                unpauseGame();                
                resetClicked();
            }
        }));
        buttonTable.addAction(seq);                
    }
    
    private void playDefeatSound() {
        libGDXGame.soundPlayer.playSound(SoundType.EXPLODE_WITH_DELAY);
    }
    
    public void advanceToNextLevel() {
        // cancel ends the current drag without calling dragStop, so a half-made aim is not
        // released as a shot during the level change.
        dragListener.cancel();
        isLevelingUp = true;
        announceLabel.endEarly();
        announceLabel.addAnnouncement(new Announcement("Leveled up!!!", ZoomingLabelSpeed.SLOW));
        
        // A snapshot of the current frame is placed hidden over the HUD; 1.5 s later it is shown,
        // MainGame continues the advance underneath, and the snapshot slides 1000 units left over
        // 1 s to uncover the next level.
        final Image levelFadeImage = libGDXGame.getFrameBufferImage();
        levelFadeImage.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
        levelFadeImage.setVisible(false);
        libGDXGame.hudStage.addActor(levelFadeImage);
        
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(1.5f));
        sequence.addAction(Actions.run(new Runnable() {
            @Override
                public void run() {                 
                    levelFadeImage.setVisible(true);
                    game.continueAdvanceToNextLevel();
                }
            }));
        sequence.addAction(Actions.moveBy(-1000, 0, 1.0f, Interpolation.sineOut));
        sequence.addAction(Actions.run(new Runnable() {
            @Override
                public void run() {
                    
                }
            }));
        
        levelFadeImage.addAction(sequence);
    }
    
    /**
     * Rebuilds the game stage as resetClicked does but leaves the score and MainGame untouched,
     * restores fire if it carried over, and queues a 3, 2, 1, Go countdown.
     */
    public void drawAfterAdvance(boolean isOnFire) {
        positioningActors.clear(); 
            libGDXGame.stage.clear();
            powerupTable.levelUpOrReset();
            missCountTable.clearMissed();
            announceLabel.endEarly();
            
            addActorsToStage();
            // The state is set to NORMAL before activateOnFire, whose guard would skip the effect
            // if the state were still FIRE.
            state = GameScreenState.NORMAL;
            libGDXGame.soundPlayer.playSound(SoundType.NEW_GAMESTART);
            
            if(isOnFire) {
                activateOnFire();
            }            
            
            // countdown
            announceLabel.addAnnouncement(new Announcement("3", ZoomingLabelSpeed.FAST));
            announceLabel.addAnnouncement(new Announcement("2", ZoomingLabelSpeed.FAST));
            announceLabel.addAnnouncement(new Announcement("1", ZoomingLabelSpeed.FAST));
            announceLabel.addAnnouncement(new Announcement("Go!", ZoomingLabelSpeed.FAST));
            
            // Shots stay blocked for three fast fade-in lengths plus three fast fade-out lengths
            // before isLevelingUp is cleared.
            float delay = ZoomingLabelSpeed.FAST.fadeInSpeed * 3 + ZoomingLabelSpeed.FAST.fadeOutSpeed * 3;
            SequenceAction sequence = new SequenceAction();
            sequence.addAction(Actions.delay(delay));
            sequence.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    isLevelingUp = false;
                }}));
            libGDXGame.stage.addAction(sequence);
    }
    
    /**
     * Centres the camera on the markers, then widens zoom from 0 in steps of 0.01 until every
     * marker passes pointInCameraView. It then raises the camera one unit at a time until the
     * floor's lower edge leaves the view and stores the camera centres for screen shake.
     */
    private void fixCameraPosition() {
        // get centerpoint of all positing actors to set camera center position 
        float xCumulative = 0;
        float yCumulative = 0;        
        for(Actor a : positioningActors) {
            xCumulative += a.getX();
            yCumulative += a.getY();
        }        
        
        libGDXGame.camera.position.x = xCumulative / 3;
        libGDXGame.camera.position.y = yCumulative / 3;
        // Starting at zoom 0 means the loop finds the smallest zoom, to the nearest 0.01, that
        // fits all markers.
        libGDXGame.camera.zoom = 0;
        
        // keep trying to zoom until all points are in view
        boolean isRightZoom = false;
        while(!isRightZoom) {
            boolean allVisible = true;            
            for(Actor a : positioningActors) {
                if(!pointInCameraView(a.getX(), a.getY())) {
                    allVisible = false;
                }
            }
            if(!allVisible) {
                libGDXGame.camera.zoom += 0.01f;
            }
            else {
                isRightZoom = true;
            }
        }
        
        // The floor shape's vertex 0 y is added to the floor centre to find its bottom edge.
        Vector2 bottomBorder = new Vector2();
        ((PolygonShape)game.getWorld().getFloor().getFixtureList().get(0).getShape()).getVertex(0, bottomBorder);
        
        float hardCodeAdjustAmount = 0;
        // On iOS the edge is taken 2.5 units lower, so the camera rises further before it stops.
        if(Gdx.app.getType() == ApplicationType.iOS) {
            hardCodeAdjustAmount = 2.5f;
        }
        
        // move the camera up until the bottom of the floor is out of view
        float veryBottomYPos = game.getWorld().floorCenter.y + bottomBorder.y + hardCodeAdjustAmount;
        while(pointInCameraView(game.getWorld().floorCenter.x, veryBottomYPos)) {
            libGDXGame.camera.position.y += 1;
        }
        
        // Taken after both adjustments, so these centres are the rest positions a shake returns
        // to.
        camCenterX = libGDXGame.camera.position.x;
        camCenterY = libGDXGame.camera.position.y;
        camCenterXHud = libGDXGame.hudCamera.position.x;
        camCenterYHud = libGDXGame.hudCamera.position.y;
    }
    
    /**
     * Pulses between 0.25 and 0.35 scale over 1 s each way, repeating until the actor is removed
     * or its actions are cleared.
     */
    private void addGrowShrinkAnimation(Actor actor) {
        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.scaleTo(powerupScale - growShrinkAmount, powerupScale - growShrinkAmount, 1));
        sequence.addAction(Actions.scaleTo(powerupScale + growShrinkAmount, powerupScale + growShrinkAmount, 1));
        actor.addAction(Actions.forever(sequence));
    }
    
    /**
     * Syncs scene2d images to the world's bodies, creating each image the first time a body or
     * object has none and repositioning it on later frames, then calls game.update with the
     * elapsed milliseconds.
     */
    private void updateScene(double delta) {
        // update powerups units
        for(Powerup powerup : game.getWorld().getPowerups()) {
                // Powerup images are made once, centred on the body with the pulse animation, and
                // are not moved here afterwards.
                Image image = powerup.getImage();
                if(image == null) {
                    Image powerupImage = new Image(libGDXGame.powerupTextures.get(powerup.type));     
                    powerupImage.setScale(powerupScale);                    
                    powerupImage.setOrigin(powerupImage.getWidth() / 2, powerupImage.getHeight() / 2);
                    powerupImage.setPosition(powerup.getBody().getPosition().x - powerupImage.getWidth() / 2, powerup.getBody().getPosition().y - powerupImage.getHeight() / 2);
                    powerup.setImage(powerupImage);
                    libGDXGame.stage.addActor(powerupImage);
                    addGrowShrinkAnimation(powerupImage);
                }                
            }
        
        // Orbs move every frame: the image is shifted by 0.493 of its width so its scaled origin
        // sits on the body, and it is rotated by the body angle converted to degrees.
        for(WeaponOrb orb : game.getWorld().getOrbs()) {
            Image existingImage = orb.getImage();
            if(existingImage != null) {
                existingImage.setPosition(orb.getBody().getPosition().x - (existingImage.getWidth() * (spriteScale - offset)), orb.getBody().getPosition().y - (existingImage.getWidth() * (spriteScale - offset)));
                existingImage.setRotation(MathUtils.radiansToDegrees * orb.getBody().getAngle());
                // Puts the orb at index 5 of the stage's children on every frame, so it draws
                // behind actors listed after that position.
                existingImage.setZIndex(5);
            }
            else {
                Image orbImage = new Image(libGDXGame.ballTexture);
                orbImage.setScale(spriteScale);
                orbImage.setOrigin(orbImage.getWidth() * (spriteScale - offset), orbImage.getWidth() * (spriteScale - offset));
                orbImage.setPosition(orb.getBody().getPosition().x - (orbImage.getWidth() * (spriteScale - offset)), orb.getBody().getPosition().y - (orbImage.getWidth() * (spriteScale - offset)));
                orbImage.setZIndex(5);
                
                // The colour is chosen once, when the image is created; grey for auto-launch takes
                // precedence over blue for miss protection, which takes precedence over red for
                // bonus points.
                if(orb instanceof SimpleWeaponOrb) {
                    if(((SimpleWeaponOrb)orb).isAutoLaunchBall) {
                        orbImage.setColor(Color.GRAY);
                    }
                    else if(((SimpleWeaponOrb)orb).isMissProtectionBall) {
                        orbImage.setColor(Color.BLUE);
                    }
                    else if(((SimpleWeaponOrb)orb).isBonusPointsBall) {
                        orbImage.setColor(Color.RED);
                    }
                }
                
                orb.setImage(orbImage);
                libGDXGame.stage.addActor(orbImage);
            }
        }
     
        // update hoop units
        // back board
        Vector2 backboardPosition = game.getWorld().getHoop().backBoard.getPosition();        
        // The backboard keeps its image in the body's user data; null marks the first frame and
        // later frames move that image.
        Body backBoardBody = game.getWorld().getHoop().backBoard;
        Image backBoardImage;
        
        if(backBoardBody.getUserData() == null) {
            Vector2 dimensions = new Vector2(); 
            ((PolygonShape)backBoardBody.getFixtureList().get(0).getShape()).getVertex(0, dimensions);   
            
            TextureRegion textureRegion = new TextureRegion(libGDXGame.backboards.get(game.theme));
            // The texture is flipped on both axes and sized to twice the vertex-0 extents.
            textureRegion.flip(true, true);
            backBoardImage = new Image(textureRegion);
            backBoardImage.setSize(dimensions.x * 2, dimensions.y * 2);
            backBoardImage.setPosition(backboardPosition.x - backBoardImage.getWidth() / 2, backboardPosition.y - backBoardImage.getHeight() / 2);           
            
            backBoardBody.setUserData(backBoardImage);
            libGDXGame.stage.addActor(backBoardImage);
        }
        else {
            backBoardImage = (Image)backBoardBody.getUserData();
            backBoardImage.setPosition(backBoardBody.getPosition().x - backBoardImage.getWidth() / 2, backBoardBody.getPosition().y - backBoardImage.getHeight() / 2);
        }
        
        // middle rim
        Vector2 middleRimPosition = game.getWorld().getHoop().middleRim.body.getPosition();      
        
        // The rim keeps its image on the rim object rather than in body user data, tinted with the
        // theme's rim colour.
        if(game.getWorld().getHoop().middleRim.image == null) {
            Vector2 dimensions = new Vector2();
            ((PolygonShape)game.getWorld().getHoop().middleRim.body.getFixtureList().get(0).getShape()).getVertex(0, dimensions);
            
            TextureRegion textureRegion = new TextureRegion(libGDXGame.newHoop01);            
            textureRegion.flip(true, true);                        
            
            Image middleRimImage = new Image(textureRegion);
            middleRimImage.setColor(game.theme.rimColor);
            // In libGDX an index past the child count moves the actor to the end of the children
            // list, so with fewer children than this index the rim is redrawn on top; the net
            // links set afterwards with 999 land after it.
            middleRimImage.setZIndex(1200);            
            // The rim image is 2.72 by 3.6 times the vertex-0 extents and offset by width / 1.9
            // and height / 1.7, so it is not centred on its body.
            middleRimImage.setSize(dimensions.x * 2.72f, dimensions.y * 3.6f);
            middleRimImage.setPosition(middleRimPosition.x - middleRimImage.getWidth() / 1.9f, middleRimPosition.y - middleRimImage.getHeight() / 1.7f);
            
            game.getWorld().getHoop().middleRim.image = middleRimImage;
            
            libGDXGame.stage.addActor(middleRimImage);                
        }
        else {            
            Image middleRimImage = game.getWorld().getHoop().middleRim.image;
            middleRimImage.setZIndex(1200);
            middleRimImage.setPosition(middleRimPosition.x - middleRimImage.getWidth() / 1.9f, middleRimPosition.y - middleRimImage.getHeight() / 1.7f);
        }
        
        // net
        for(Body netCircle : game.getWorld().getHoop().netBodies) {
            // Net links also use body user data as the image marker; they are sized from vertex 0,
            // tinted with the theme's net colour and rotated with their bodies every frame.
            Vector2 position = netCircle.getPosition();
            
            if(netCircle.getUserData() == null) {
                Vector2 dimensions = new Vector2();            
                ((PolygonShape)netCircle.getFixtureList().get(0).getShape()).getVertex(0, dimensions);
                Image circleImage = new Image(libGDXGame.whiteChain);
                circleImage.setColor(game.theme.netColor);
                circleImage.setSize(dimensions.x * 2, dimensions.y * 2);            
                // The 1.5 scale and the rotation below pivot on the link's middle rather than its
                // corner.
                circleImage.setOrigin(Align.center);
                circleImage.setScale(1.5f);
                circleImage.setZIndex(999);
                circleImage.setPosition(position.x - circleImage.getWidth() / 2, position.y - circleImage.getHeight() / 2);            
                circleImage.setRotation(MathUtils.radiansToDegrees * netCircle.getAngle());
                
                netCircle.setUserData(circleImage);
                libGDXGame.stage.addActor(circleImage);
            }
            else {
                Image circleImage = (Image)netCircle.getUserData();
                circleImage.setZIndex(999);
                circleImage.setPosition(position.x - circleImage.getWidth() / 2, position.y - circleImage.getHeight() / 2);            
                circleImage.setRotation(MathUtils.radiansToDegrees * netCircle.getAngle());
            }
        }
        
        // Rules and physics advance after the images are synced, with the millisecond delta from
        // render.
        game.update(delta);
    }
    
    /**
     * Only the leaderboard and in-game menus count; the game-over menu is not checked here.
     */
    private boolean isAnyMenuOpen() {        
        return (leaderboardMenu != null && leaderboardMenu.isOpen()) || (inGameMenu != null && inGameMenu.isOpen());
    }
    
    /**
     * Drags are ignored while one of those menus is open or a throw is under way.
     */
    public void dragStarted(float x, float y) {
        if(!isAnyMenuOpen() && !isShooting) {
            lastPointDragged = new Vector2(x, y);
            originPointOrb.setVisible(true);
            // The aim ball appears at the selected character's ball start point;
            // beginShootAnimation later moves it to the world's weapon start.
            originPointOrb.setPosition(libGDXGame.humanPlayer.getSelectedCharacter().ballStartX , libGDXGame.humanPlayer.getSelectedCharacter().ballStartY);
        }        
    }
    
    /**
     * Redraws the dotted trajectory for the current pointer. Example: pointer (95, 60) in portrait
     * becomes target (100, 75), since x + 10 = 105 is capped at 100 and y + 15 = 75 is under 80;
     * in landscape y + 30 = 90 is capped at 80.
     */
    public void dragged(float x, float y) {
        int inverse = 1;            
        
        if(libGDXGame.screenOrientation == ScreenOrientation.LANDSCAPE) {
            inverse = 2;
        }            
        lastPointDragged = new Vector2(x, y);
        clearTrajectoryImages();
         
        int i = 0;
        // One dot every 10 steps from step 10 up to below the difficulty's step count, with dot i
        // at step 10 × (i + 1). Example: 200 steps fills dots 0 to 18 and leaves the rest
        // off-screen. The step count must stay at or below 360 to fit the 35 dots.
        for(int step = 10; step < game.getTrajectoryDifficulty().steps; step = step + 10) {
                Vector2 trajectoryPoint = game.getWorld().getTrajectoryPoint(step, game.getWorld().weaponStartPosition, game.getWorld().weaponStartPosition, new Vector2(Math.min(lastPointDragged.x + xMin, xMax), Math.min(lastPointDragged.y + (yMin * inverse), yMax)));
                Image image = trajectoryImages.get(i);
                image.setPosition(trajectoryPoint.x, trajectoryPoint.y);
                i++;
            }
    }  
    
    /**
     * Builds 35 dots, for steps 0 to 340 in tens, at half the ball scale and half alpha, parked at
     * (-1000, -1000) until dragged moves them.
     */
    private List<Image> createTrajectoryImages() {
        List<Image> images = new ArrayList<Image>();
        for(int step = 0; step < 350; step = step + 10) {
            Image trajectoryImage = new Image(libGDXGame.ballTexture);
            trajectoryImage.setColor(trajectoryImage.getColor().r, trajectoryImage.getColor().g, trajectoryImage.getColor().b, 0.5f);
            trajectoryImage.setScale(spriteScale / 2);
            trajectoryImage.setPosition(-1000, -1000);
            trajectoryImage.setZIndex(0);
            libGDXGame.stage.addActor(trajectoryImage);
            images.add(trajectoryImage);
        }
        return images;
    }    
    
    public void dragStopped(float x, float y) {
        // The dots are parked on every release, including one that does not fire.
        clearTrajectoryImages();
        // A release fires only while time remains, no level change is running and aiming is
        // allowed, as in dragStarted. The first shot also ends the ENTERING state and its intro
        // announcements.
        if(game.isTimeRemaining() && !isLevelingUp && !isAnyMenuOpen() && !isShooting) {
            if(state == GameScreenState.ENTERING) {
                // can shoot - turn off enter mode if on
                announceLabel.endEarly();
                state = GameScreenState.NORMAL;
            }
            
            isShooting = true;
            beginShootAnimation();
        }        
    }
    
    /**
     * The aim ball eases to the launch point over 0.31 s while the character animation plays; the
     * launch itself comes from a 0.3 s delay action on the character image.
     */
    private void beginShootAnimation() {        
        float finalX = game.getWorld().weaponStartPosition.x - (originPointOrb.getWidth() * (spriteScale - offset));
        float finalY = game.getWorld().weaponStartPosition.y - (originPointOrb.getWidth() * (spriteScale - offset));
        originPointOrb.addAction(Actions.moveTo(finalX, finalY, 0.31f, Interpolation.sineIn));
        
        characterImage.start();
        SequenceAction delay = new SequenceAction();
        delay.addAction(Actions.delay(0.3f));
        delay.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                dragReleased();                       
            }
        }));
        characterImage.addAction(delay);
    }
    
    /**
     * Launches from the world's weapon start toward the same clamped target that dragged
     * previewed; clearing isShooting at the end allows the next aim.
     */
    private void dragReleased() {
        originPointOrb.setVisible(false);
        int inverse = 1;            
        if(libGDXGame.screenOrientation == ScreenOrientation.LANDSCAPE) {
            inverse = 2;
        }        
        game.dragReleased(game.getWorld().weaponStartPosition, new Vector2(Math.min(lastPointDragged.x + xMin, xMax), Math.min(lastPointDragged.y + (yMin * inverse), yMax)));
        
        isShooting = false;
    }
    
    /**
     * Moving the dots far off-screen hides them without removing them, so the same 35 images are
     * reused.
     */
    private void clearTrajectoryImages() {
        for(Image i : trajectoryImages) {
            i.setPosition(-1000, -1000);
        }
    }    
    
    /**
     * Shake is stopped first so it does not keep moving the camera once fixCameraPosition records
     * new centres.
     */
    @Override
    public void viewResized() {
        screenShake.stop();
        fixCameraPosition();
    }  
    
    public GameScreenState getState() {
        return state;
    }
    
    /**
     * Toggles between pause and resume; a resume also tells MainGame through unpauseClicked.
     */
    private void pauseButtonClicked() {
        if(game.getState() == GameState.PAUSED) {
            unpauseGame();
            game.unpauseClicked();
        }
        else {
            pauseGame(false);
        }
    }
    
    /**
     * A lifecycle pause saves scores first and then pauses only if not already paused, leaving a
     * resume to a tap or the pause button.
     */
    @Override
    public void pause() {
        saveHighScores();
        if(game.getState() != GameState.PAUSED) {
            pauseGame(false);
        }
        super.pause();
    }        
    
    /**
     * Every touch release on the stage arrives here; it matters only while the game is paused.
     */
    public void tappedScreen(float x, float y) {
        // a tap resumes a paused game
        if(game.getState() == GameState.PAUSED) {
            unpauseGame();
            game.unpauseClicked();
        }
    }    
    
    /**
     * The menu is built once and toggled on later clicks.
     */
    private void buildInGameMenu() {
        if(inGameMenu == null) {
            inGameMenu = new InGameMenu(libGDXGame, this);            
        }
        inGameMenu.toggle();
    }
    
    /**
     * The menu is reused across games; each loss refreshes its score and coin amounts before
     * opening it.
     */
    private void buildGameOverMenu(HighScore highScore, int coinGain) {
        if(gameOverMenu == null) {
            gameOverMenu = new GameOverMenu(libGDXGame, this, random);            
        }
        gameOverMenu.removeClickableBackground();
        gameOverMenu.setScoreAndCoins(highScore, coinGain);
        gameOverMenu.toggle();
    }    
    
    /**
     * Returns copies for the three ranked modes so menu changes cannot alter the fields. Scores
     * still pending a server save are merged into the copy for their mode, and pending scores of
     * other modes are dropped.
     */
    private Map<GameType, Set<HighScore>> getScores() {
        Map<GameType, Set<HighScore>> map = new HashMap<GameType, Set<HighScore>>();        
        
        Set<HighScore> onLeaderboardForChallenge = new HashSet<HighScore>();
        onLeaderboardForChallenge.addAll(scoresForChallenge);
        
        Set<HighScore> onLeaderboardForTimeTrial = new HashSet<HighScore>();
        onLeaderboardForTimeTrial.addAll(scoresForTimeTrial);
        
        Set<HighScore> onLeaderboardForLevels = new HashSet<HighScore>();         
        onLeaderboardForLevels.addAll(scoresForLevels);
        
        // combine score if they were recently acheived
        for(HighScore higherScore : scoresToSendForSave) {
            switch(higherScore.gameType) {
            case CONTINUOUS: 
                onLeaderboardForChallenge.add(higherScore);
                break;
            case ONE_LEVEL:
                onLeaderboardForLevels.add(higherScore);
                break;
            case TIME_TRIAL:
                onLeaderboardForTimeTrial.add(higherScore);
                break;
            default:
                break;
            }
        }
        
        map.put(GameType.CONTINUOUS, onLeaderboardForChallenge);
        map.put(GameType.TIME_TRIAL, onLeaderboardForTimeTrial);
        map.put(GameType.ONE_LEVEL, onLeaderboardForLevels);
        
        return map;
    }
    
    /**
     * Closes the in-game menu first; the leaderboard menu is built on first use and given freshly
     * merged scores on every call before being toggled.
     */
    public void buildLeaderboardMenu() {
        closeOpenMenus();
        if(leaderboardMenu == null) {
            leaderboardMenu = new LeaderboardMenu(libGDXGame, getScores(), game.type);
        }
        leaderboardMenu.setScores(getScores());
        leaderboardMenu.toggle();
    }
    
    private void closeOpenMenus() {        
        if(inGameMenu != null && inGameMenu.isOpen()) {
            inGameMenu.closeMenu();
        }
    }
    
    /**
     * At game end the pause text is blank so only the Game Over announcement shows; otherwise it
     * prompts a tap. In both cases the screen turns grey and the miss and powerup tables are
     * hidden.
     */
    public void pauseGame(boolean isEndOfGame) {
        if(isEndOfGame) {
            pausedLabel.setText("");
        }
        else {
            pausedLabel.setText("Tap to resume");
        }
        
        libGDXGame.setGreyscale();        
        game.pause();
        pausedLabel.setVisible(true);
        missCountTable.table.setVisible(false);        
        powerupTable.table.setVisible(false);
    }
    
    /**
     * Reverses pauseGame step for step: resumes MainGame, hides the pause text, shows the miss and
     * powerup tables and removes the grey effect.
     */
    public void unpauseGame() {
        game.resume();
        pausedLabel.setVisible(false);
        missCountTable.table.setVisible(true);
        powerupTable.table.setVisible(true);
        libGDXGame.removeGreyscale();
    }
    
    private void playMusic() {
        if(userData.musicEnabled) {
            libGDXGame.musicPlayer.startMusic();
        }
    }
    
    public boolean isMusicEnabled() {
        return userData.musicEnabled;
    }
    
    /**
     * The setting is changed and saved only when it actually changes, so repeated calls do
     * nothing.
     */
    public void disableMusic() {
        if(userData.musicEnabled) {
            userData.musicEnabled = false;
            userData.save();
            libGDXGame.musicPlayer.disableMusic();
         }
    }
    
    /**
     * Enabling also restarts playback at once, where the constructor only starts music when the
     * setting is already on.
     */
    public void enableMusic() {
        if(!userData.musicEnabled) {
            userData.musicEnabled = true;
            userData.save();
            libGDXGame.musicPlayer.enableMusic();
            libGDXGame.musicPlayer.startMusic();
        }
    }
    
    /**
     * Only images already linked to hoop, rim, and net bodies are toggled; images created later by
     * updateScene start visible.
     */
    public void showHoop(boolean show) {
        if(game.getWorld().getHoop().backBoard.getUserData() != null) {
            ((Image)game.getWorld().getHoop().backBoard.getUserData()).setVisible(show);    
        }
        
        if(game.getWorld().getHoop().middleRim.image != null) {
            game.getWorld().getHoop().middleRim.image.setVisible(show);
        }
        
        for(Body body : game.getWorld().getHoop().hoopBodies) {
            if(body.getUserData() != null) {
                ((Image)body.getUserData()).setVisible(show);
            }
        }
        
        for(Body body : game.getWorld().getHoop().netBodies) {
            if(body.getUserData() != null) {
                ((Image)body.getUserData()).setVisible(show);
            }
        }        
    }
    
    /**
     * Only wall bodies that carry an image in their user data are toggled; the ground tiles from
     * createWallImages are stage actors and are not linked to bodies.
     */
    public void showScenery(boolean show) {    
        // not every wall body has an image attached
        Image cImage;        
        for(Body body : game.getWorld().wallBodies) {
            if(body.getUserData() != null) {
                cImage = ((Image)body.getUserData());
                cImage.setVisible(show);
            }
        }
    }
    
    /**
     * Skipped on WebGL. Pending scores come from the scoresForSend file and per-mode scores from
     * every file under scores/. Each file is read line by line and reading stops at the first line
     * that HighScore.loadScore turns into null.
     */
    private void loadLocalHighScores() throws IOException {
        if(Gdx.app.getType() != ApplicationType.WebGL) {
            // load scores that haven't yet been sent to leaderboard
            FileHandle fileForSaveForSend = Gdx.files.local("scoresForSend/" + GameType.getTypeNumberForSaveForSend());            
            if (fileForSaveForSend.exists()) {                
                BufferedReader reader = new BufferedReader(fileForSaveForSend.reader());
                String line = reader.readLine();
             
                while(line != null) {
                    HighScore score = HighScore.loadScore(line);
                    
                    // A line that does not parse ends the read for this file, so later lines in it
                    // are ignored.
                    if(score == null) {
                        break;
                    }
                    
                    scoresToSendForSave.add(score);
                    line = reader.readLine();
                }                           
                reader.close();
            }
            
            // load scores that have been sent to leaderboard
            FileHandle[] fileHandles = Gdx.files.local("scores/").list();            
            
            for (FileHandle fileHandle : fileHandles) {                                
                if(fileHandle.exists()) {
                    BufferedReader reader = new BufferedReader(fileHandle.reader());
                    String line = reader.readLine();
                    
                    while(line != null) {
                        HighScore score = HighScore.loadScore(line);
                        
                        if(score == null) {
                            break;
                        }
                        
                        // Scores of practice or other modes found under scores/ are skipped.
                        switch(score.gameType) {
                        case CONTINUOUS: 
                            scoresForChallenge.add(score); 
                            break;
                        case ONE_LEVEL: 
                            scoresForLevels.add(score); 
                            break;
                        case TIME_TRIAL: 
                            scoresForTimeTrial.add(score); 
                            break;
                        default: 
                            break;
                        }
                        
                        line = reader.readLine();
                    }
                    reader.close();
                }
            }
        }
    }
    
    /**
     * WebGL keeps no local score files. Each save rewrites its whole file with one stringForSend
     * line per score in its set.
     */
    private void saveHighScores() {
        if(Gdx.app.getType() != ApplicationType.WebGL) {
            saveScoresToSendForSave();    
            saveChallenge();
            saveLevels();
            saveTimeTrial();        
        }
    }
    
    /**
     * Uses the same path as loadLocalHighScores, so pending scores survive to the next session
     * until the server confirms them.
     */
    private void saveScoresToSendForSave() {
        StringBuilder filePath = new StringBuilder();
        filePath.append("scoresForSend/");
        filePath.append(GameType.getTypeNumberForSaveForSend());
        
        StringBuilder builder = new StringBuilder();
        
        for(HighScore score : scoresToSendForSave) {
            builder.append(score.stringForSend());
            builder.append("\n");
        }
        FileHandle saveFile = Gdx.files.local(filePath.toString());
        saveFile.writeString(builder.toString(), false);
    }
    
    /**
     * Continuous, single-level and time-trial sets each go to scores/ followed by their mode id,
     * the files loadLocalHighScores lists on the next start.
     */
    private void saveChallenge() {
        StringBuilder filePath = new StringBuilder();
        filePath.append("scores/");
        filePath.append(GameType.CONTINUOUS.id);
        
        StringBuilder builder = new StringBuilder();
        
        for(HighScore score : scoresForChallenge) {
            builder.append(score.stringForSend());
            builder.append("\n");
        }
        FileHandle saveFile = Gdx.files.local(filePath.toString());
        saveFile.writeString(builder.toString(), false);
    }
    
    private void saveLevels() {
        StringBuilder filePath = new StringBuilder();
        filePath.append("scores/");
        filePath.append(GameType.ONE_LEVEL.id);
        
        StringBuilder builder = new StringBuilder();
        
        for(HighScore score : scoresForLevels) {
            builder.append(score.stringForSend());
            builder.append("\n");
        }
        FileHandle saveFile = Gdx.files.local(filePath.toString());
        saveFile.writeString(builder.toString(), false);
    }
    
    private void saveTimeTrial() {
        StringBuilder filePath = new StringBuilder();
        filePath.append("scores/");
        filePath.append(GameType.TIME_TRIAL.id);
                
        StringBuilder builder = new StringBuilder();
        
        for(HighScore score : scoresForTimeTrial) {
            builder.append(score.stringForSend());
            builder.append("\n");
        }
        FileHandle saveFile = Gdx.files.local(filePath.toString());
        saveFile.writeString(builder.toString(), false);
    }

    /**
     * Each call makes a new client; getMessage calls it again after an upload round, so a fresh
     * connection follows every send.
     */
    private void connectToHighScoreServer() {                
        socketClient = libGDXGame.platform.createClient(ipAddress, this);        
    }
    
    /**
     * Files an echoed score into its mode's set; other modes are dropped.
     */
    private void addScore(HighScore score) {
        switch(score.gameType) {
        case CONTINUOUS: scoresForChallenge.add(score); break;
        case ONE_LEVEL: scoresForLevels.add(score);  break;
        case TIME_TRIAL: scoresForTimeTrial.add(score); break;
        default: break;
        }
    }    
    
    /**
     * Splits the message on Message.delimiter and branches on its first field.
     */
    @Override
    public void getMessage(String message) {        
        String[] fragments = message.split(Message.delimiter);
        if(fragments[0].equals("0")) {
            // When the first field is 0, the reply depends on whether this session still has
            // scores queued.
            if(scoresToSend.size() > 0) {
                socketClient.send(new MessageWantToSendScores());
            }
            else {
                socketClient.send(new MessageReadyForScores());
            }
        }
        else if(fragments[0].equals("3")) {            
            // get all the scores and send them out
            for(HighScore score : scoresToSend) {                
                // Every session score is sent, then the set is cleared so it is not sent again on
                // the next connection.
                MessageHighScore messageHS = new MessageHighScore(score);
                socketClient.send(messageHS);
            }
            scoresToSend.clear();
            
            // Pending scores are sent on every round but stay pending until the server echoes each
            // one back.
            for(HighScore score : scoresToSendForSave) {                
                MessageHighScore messageHS = new MessageHighScore(score);
                socketClient.send(messageHS);
            }            
            // After sending, the client disconnects and a new connection is opened at once.
            socketClient.disconnect();
            
            connectToHighScoreServer();            
        }
        else if(fragments[0].equals("4")) {
            // The whole message, not just its later fields, is passed to loadScore; the echoed
            // score leaves the pending set if present and joins its mode's set.
            HighScore score = HighScore.loadScore(message);
            if(scoresToSendForSave.contains(score)) {
                System.out.println("removing saved score " + score.toString());
                scoresToSendForSave.remove(score);
            }
            addScore(score);
        }
    }
    
    /**
     * Connection events are ignored; only getMessage reacts to the server.
     */
    @Override
    public void connectionOpened() {
    }
    
    @Override
    public void connectionClosed() {
    }
    
    @Override
    public void connectionError() {
    }

    /**
     * Sizes the carried-in image to the HUD and slides it 1000 units left over 1.2 s to reveal the
     * game; transitionFromThisScreen slides it back.
     */
    private void transitionIntoThisScreenWithImage(Image image) {
        state = GameScreenState.ENTERING;
        image.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
        libGDXGame.hudStage.addActor(image);
        image.addAction(Actions.moveBy(-1000, 0, 1.2f, Interpolation.sineOut));        
    }
    
    /**
     * Pauses the game so nothing plays during the exit; without a transition image the grey effect
     * is removed and the main menu opens at once.
     */
    private void transitionFromThisScreen() {
        game.pause();
        if(transitionImage == null) {
            libGDXGame.removeGreyscale();
            libGDXGame.exitToMainMenu(null, false);
            return;
        }
        SequenceAction seq = new SequenceAction();
        // Slides the image back 1000 units over 1.2 s before leaving, mirroring the entry slide.
        seq.addAction(Actions.moveBy(1000, 0, 1.2f, Interpolation.sineOut));        
        seq.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {      
                libGDXGame.removeGreyscale();
                libGDXGame.exitToMainMenu(null, false);
            }
        }));
        transitionImage.addAction(seq);
    }
    
    /**
     * Covers the HUD with black, waits 0.3 s, fades it out over 0.8 s and then removes it.
     */
    private void transitionIntoThisScreen() {
        state = GameScreenState.ENTERING;
        
        final Table blackTable = new Table();
        blackTable.setFillParent(true);
        Image image = new Image(this.libGDXGame.simpleBlack);
        image.setSize(LibGDXGame.HUD_WIDTH, LibGDXGame.HUD_HEIGHT);
        blackTable.addActor(image);
        
        Runnable removeBlackTable = new Runnable() {
            @Override
            public void run() {      
                blackTable.remove();
            }
        };
        
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.delay(0.3f));
        seq.addAction(Actions.fadeOut(0.8f));
        seq.addAction(Actions.run(removeBlackTable));
        
        blackTable.addAction(seq);
        
        libGDXGame.hudStage.addActor(blackTable);        
    }    
}
