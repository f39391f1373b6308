/*
 * Acts as the libGDX Game that owns every shared asset, camera, stage and screen. create loads all
 * textures, fonts, nine-patches, animations, music and sounds, builds three stage layers
 * (background, main and HUD), loads the saved user and player data and opens the menu screen. The
 * open, start and exit methods each build a fresh screen, pass it to setScreen and record the
 * matching LibGDXGameState, which refreshActiveScreen later checks. The constructor registers
 * in-app purchase offers and a PurchaseObserver whose callbacks unlock content or add coins and
 * then save the player. render draws the layers in a fixed order, and getFrameBufferImage reuses
 * render to capture the frame as an Image that is passed on to the next screen.
 */
package com.prirovia.wormy2d;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.prirovia.wormy2d.audio.MusicPlayer;
import com.prirovia.wormy2d.audio.MusicType;
import com.prirovia.wormy2d.audio.SoundPlayer;
import com.prirovia.wormy2d.audio.SoundType;
import com.prirovia.wormy2d.basketball.CharacterType;
import com.prirovia.wormy2d.basketball.GameType;
import com.prirovia.wormy2d.basketball.PlayableCharacter;
import com.prirovia.wormy2d.basketball.PowerupType;
import com.prirovia.wormy2d.basketball.ThemeType;
import com.prirovia.wormy2d.basketballworlds.BasketballWorldType;
import com.prirovia.wormy2d.gdxpay.PlatformResolver;
import com.prirovia.wormy2d.gdxpay.PlatformType;
import com.prirovia.wormy2d.messaging.SocketPlatform;
import com.prirovia.wormy2d.tween.BackgroundDrawer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * This is the main class where the screen shifts take place and all the core elements are created
 *
 */
public class LibGDXGame extends Game {

  // Stages
  public Stage stage;
  /**
   * Drawn first in render, behind the main stage, and viewed through backgroundCamera.
   */
  public Stage backgroundStage;
  /**
   * Drawn last in render, so HUD actors appear over the main stage and the active screen; it is
   * also the first processor in inputHandler.
   */
  public Stage hudStage;

  /**
   * Main stage camera, set up with a y-up origin at the bottom-left in create and given to a
   * ScreenViewport.
   */
  public OrthographicCamera camera;
  public OrthographicCamera backgroundCamera;
  public OrthographicCamera hudCamera;

  /**
   * Main batch; setGreyscale and removeGreyscale swap its shader, and backgroundDrawer draws
   * between its begin and end.
   */
  public SpriteBatch batch;
  public SpriteBatch backgroundBatch;
  public SpriteBatch hudBatch;

  // Textures
  public Texture logoBackground;
  public Texture logoSolidColor;
  public Texture ballTexture;
  public Texture xTexture;
  public Texture whiteChain;
  public Texture whiteSquare;
  public Texture whiteArrow;
  public Texture titleText;
  public Texture concreteSmall01;
  public Texture alphaBackgroundTexture;
  public Texture simpleBlack;
  public Texture greyBox01;
  public Texture newHoop01;

  // Buttons
  public Texture soundButtonUp;
  public Texture musicButtonUp;
  public Texture cartButtonUp;
  public Texture greenCheckUp;
  public Texture redCheckUp;
  public Texture gearUp01;
  public Texture leftArrowUp01;
  public Texture rightArrowUp01;
  public Texture plusUp01;
  public Texture trophyUp01;
  public Texture pauseUp01;
  public Texture greenPlusUp01;
  public Texture greenLeftArrowUp01;
  public Texture greenRightArrowUp01;
  public Texture greenCartUp01;

  // Game
  public Map<PowerupType, Texture> powerupTextures;
  /**
   * Both theme maps hold one texture per ThemeType value, read from groundPath and from
   * backboardPath respectively.
   */
  public Map<ThemeType, Texture> grounds;
  public Map<ThemeType, Texture> backboards;
  public Texture noise01;
  public Texture heatTexure;
  public Texture displaceTexture;
  /**
   * Extra background textures, appended in a fixed order by loadAllResources.
   */
  public List<Texture> backgrounds = new ArrayList<Texture> ();

  // Background
  public Texture tweenCruiseShipBg01;
  public Texture tweenCruiseShipGrass01;
  public Texture tweenCruiseShipGrass02;
  public Texture tweenCruiseShipTree01;
  public Texture tweenCruiseShipTree02;
  public Texture tweenCruiseShipTree03;

  public Texture tweenInnerCityBg01;
  public Texture tweenInnerCityGrass01;
  public Texture tweenInnerCityTree01;

  public Texture tweenGymBg01;

  public Texture tweenTree01;
  public Texture tweenTree02;
  public Texture tweenTree03;
  public Texture tweenTree04;

  public Texture tweenParkBg01;
  public Texture tweenParkTreeRight01;
  public Texture tweenParkTreeLeft01;
  public Texture tweenParkGrassYellow01;
  public Texture tweenParkGrassYellow02;
  public Texture tweenParkGrassGreen01;
  public Texture tweenParkGrassGreen02;
  public Texture tweenParkGrassGreen03;
  public Texture tweenParkGrassGreen04;

  public Texture tweenTestBg2;
  public Texture tweenTestBotGrass;
  public Texture tweenTestMidGrass;
  public Texture tweenTestTopGrass;
  public Texture tweenTestScarecrow;

  public Texture tweenPyramidBg01;
  public Texture tweenPyGrassBottom01;
  public Texture tweenPyGrassMiddle01;
  public Texture tweenPyGrassTop01;
  public Texture tweenPyGrassTop02;
  public Texture tweenPyGrassTop03;

  // characters
  public Map<CharacterType, Animation> characterAnimations;
  /**
   * 64-frame animation from getFireRegions at 0.05 s per frame, so one pass lasts 3.2 s.
   */
  public Animation fireAnimation;

  // Patches
  public NinePatch patchTextureGreenBox;
  public NinePatch patchTextureGreenBoxSmall;
  public NinePatch patchTextureOrangeBox;
  public NinePatch patchTextureOrangeBoxSmall;
  public NinePatch patchTextureButtonBw;
  public NinePatch patchTextureButtonOrangeTrans;

  // other
  public BackgroundDrawer backgroundDrawer;
  /**
   * Multiplexer registered with Gdx.input in create; processors added there receive events in the
   * order they were added.
   */
  public InputMultiplexer inputHandler = new InputMultiplexer();
  /**
   * Set in create from the window size and updated again on every resize.
   */
  public ScreenOrientation screenOrientation;
  private final Random random = new Random();
  /**
   * These static sizes are assigned in create, so they read as 0 until create has run; after that
   * the main stage is 400 by 400, the HUD 600 by 600 and the physics area 100 by 100.
   */
  public static float STAGE_WIDTH;
  public static float STAGE_HEIGHT;
  public static float HUD_WIDTH;
  public static float HUD_HEIGHT;
  public static float PHYSICS_WIDTH;
  public static float PHYSICS_HEIGHT;
  /**
   * Stays null if loading fails in create, and is then dereferenced by unlockNoAds.
   */
  public BZUserData userData;
  public HumanPlayer humanPlayer;
  public Skin skin;
  public MusicPlayer musicPlayer;
  public SoundPlayer soundPlayer;
  public Map<MusicType, Music> music;
  public Map<SoundType, Music> sounds;
  public NinePatch orangeMenuBackgroundDark;
  public NinePatch redMenuBackgroundDark;
  public NinePatch greenMenuBackgroundDark;
  public NinePatch orangeMenuBackgroundSolid;
  public NinePatch redMenuBackgroundSolid;
  public NinePatch greenMenuBackgroundSolid;
  public NinePatch menuBackground;
  public NinePatch menuBackgroundNoBorder;
  /**
   * Buffer currently being rendered into; startFrameBuffer replaces it on each capture.
   */
  private FrameBuffer frameBuffer;
  /**
   * Every buffer made by startFrameBuffer, kept so that exitToMainMenu can dispose them all at
   * once.
   */
  private final Array<FrameBuffer> frameBuffers = new Array<FrameBuffer>();
  private ShaderProgram shader;
  /**
   * Short side divided by long side, computed once in create; resize does not recompute it.
   */
  public float orientationRatio;
  /**
   * Total elapsed seconds, summed in render and used to animate the greyscale shader uniform.
   */
  private float time = 0.0f;
  private MenuScreen menuScreen;
  private CharacterScreen characterScreen;
  private ShopScreen shopScreen;
  private GameScreen gameScreen;
  /**
   * Tells refreshActiveScreen which screen is showing; each screen-switch method sets it right
   * after setScreen.
   */
  private LibGDXGameState state = LibGDXGameState.MAIN_MENU;
  /**
   * Font name, then point size, mapped to a shadowed BitmapFont; filled by loadFonts(true) and
   * read by configureFonts.
   */
  private Map<String, Map<Integer, BitmapFont>> fontsShadow;
  public Label.LabelStyle titleFontStyle;
  public Label.LabelStyle bigButtonFontStyle;
  public Label.LabelStyle smallButtonFontStyle;
  public Label.LabelStyle leaderboardFontStyle;
  public Label.LabelStyle tinyFontStyle;
  public Button.ButtonStyle greenButtonStyle;
  public Button.ButtonStyle redButtonStyle;
  public Button.ButtonStyle orangeButtonStyle;

  /**
   * Coins added for each completed coin purchase, in addCoinsFromPurchase.
   */
  private final int COINS_FOR_PURCHASE = 2000;

  /**
   * Holds a PlatformType id; the constructor replaces this default with the APPSTORE_GOOGLE id,
   * and setAppStore can change it later.
   */
  private int isAppStore = PlatformType.APPSTORE_UNDEFINED.id;
  /**
   * Built by setupIAPSystem in the constructor; the handlers are only reached once a purchase
   * manager installed through gdxPayResolver reports to it.
   */
  public PurchaseObserver purchaseObserver;
  public PlatformResolver gdxPayResolver;

  public final SocketPlatform platform;
  public AdsController adsController;
  private OnLoadListener onLoadListener;

  /**
   * The four product identifiers are registered in purchaseManagerConfig, matched in
   * checkTransaction and dispatched in the observer callbacks, so all of these places must use the
   * same strings.
   */
  private final String PRODUCT_ID_NO_ADS = "ballyhoop_no_ads";
  private final String PRODUCT_ID_COINS = "ballyhoop_coins";
  private final String PRODUCT_ID_UNLOCK_WORLDS = "ballyhoop_unlock_worlds";
  private final String PRODUCT_ID_UNLOCK_PLAYERS = "ballyhoop_unlock_players";

  /**
   * Holds the two entitlement offers, the unlock-worlds and unlock-players offers and the one
   * consumable coins offer; it is filled in the constructor before any resolver can read it.
   */
  public PurchaseManagerConfig purchaseManagerConfig;

  /**
   * Runs before create, so it must not touch Gdx graphics or files; it only stores collaborators,
   * fills the purchase config and builds the observer.
   */
  public LibGDXGame(SocketPlatform platform, AdsController adsController,
      OnLoadListener onLoadListener) {

    this.platform = platform;
    this.onLoadListener = onLoadListener;

    // The store is fixed to the APPSTORE_GOOGLE id here, whatever value the field was given at its
    // declaration.
    isAppStore = PlatformType.APPSTORE_GOOGLE.id;
    this.purchaseManagerConfig = new PurchaseManagerConfig();

    // the product IDs have to match the IDs registered in the store
    purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
        PRODUCT_ID_NO_ADS));
    // Entitlements can be restored later, and handleRestore unlocks them again.
    purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
        PRODUCT_ID_UNLOCK_WORLDS));
    purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
        PRODUCT_ID_UNLOCK_PLAYERS));
    // Coins are the only consumable; handleRestore does not grant them, so restoring purchases
    // never adds coins.
    purchaseManagerConfig.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(
        PRODUCT_ID_COINS));
    // The observer must exist before a resolver installs the purchase manager in create, because
    // that manager reports to it.
    setupIAPSystem();

    // A null controller is replaced by DummyAdsController, so other code can call adsController
    // without a null check.
    if (adsController != null) {
      this.adsController = adsController;
    } else {
      this.adsController = new DummyAdsController();
    }
  }

  /**
   * Must be set before create runs, because create calls getPurchaseManager on this resolver
   * without a null check.
   */
  public PlatformResolver getPlatformResolver() {
    return gdxPayResolver;
  }

  public void setPlatformResolver(PlatformResolver resolver) {
    gdxPayResolver = resolver;
  }

  public int getAppStore() {
    return isAppStore;
  }

  public void setAppStore(int appStore) {
    isAppStore = appStore;
  }

  /**
   * Order matters here: the skin and every resource must be loaded before onLoad fires and before
   * any screen is built, and the stages must exist before the menu screen is set.
   */
  @Override
  public void create() {

    // Catching back and menu keys stops the platform from handling them itself, so the screens
    // receive those keys.
    Gdx.input.setCatchBackKey(true);
    Gdx.input.setCatchMenuKey(true);

    this.skin = new Skin(Gdx.files.internal("data/uiskin.json"));

    // Runs before the stages are created; nothing it loads reads the stages or cameras.
    loadAllResources();

    // The listener is optional and fires once, after the synchronous resource loading has
    // finished.
    if (this.onLoadListener != null) {
      this.onLoadListener.onLoad();
    }

    // A shader that fails to compile ends the process inside createShader, before any stage is
    // built.
    createShader();

    // check if the device is in portrait or landscape mode
    if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
      // Example: a 1920 by 1080 window is landscape and gets a ratio of 1080 / 1920 = 0.5625; a
      // 1080 by 1920 window is portrait and gets the same ratio from the other branch.
      this.screenOrientation = ScreenOrientation.LANDSCAPE;
      // ratio of short side to long side
      this.orientationRatio = (float) Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
    } else {
      this.screenOrientation = ScreenOrientation.PORTRAIT;
      // ratio of short side to long side
      this.orientationRatio = (float) Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
    }

    STAGE_WIDTH = 400;
    STAGE_HEIGHT = 400;

    HUD_WIDTH = 600;
    HUD_HEIGHT = 600;

    PHYSICS_WIDTH = 100;
    PHYSICS_HEIGHT = 100;

    // The stretch viewport scales its 600 by 600 world to fill the window whatever the aspect
    // ratio, so the background is distorted rather than letterboxed.
    this.backgroundCamera = new OrthographicCamera(STAGE_WIDTH, STAGE_HEIGHT);
    this.backgroundBatch = new SpriteBatch();
    this.backgroundStage = new Stage(new StretchViewport(HUD_WIDTH, HUD_HEIGHT, backgroundCamera),
        backgroundBatch);

    // create the 2D stage that will display the menu and game
    this.camera = new OrthographicCamera(STAGE_WIDTH, STAGE_HEIGHT);
    this.camera.setToOrtho(false, STAGE_WIDTH, STAGE_HEIGHT);
    this.batch = new SpriteBatch();
    // ScreenViewport maps world units to pixels, so what the main stage shows grows with the
    // window instead of staying fixed at 400 by 400.
    this.stage = new Stage(new ScreenViewport(camera), batch);

    this.hudCamera = new OrthographicCamera(HUD_WIDTH, HUD_HEIGHT);
    this.hudCamera.setToOrtho(false, HUD_WIDTH, HUD_HEIGHT);
    this.hudBatch = new SpriteBatch();
    // The HUD uses a 600 by 600 stretch viewport, so HUD coordinates stay the same on every screen
    // size.
    this.hudStage = new Stage(new StretchViewport(HUD_WIDTH, HUD_HEIGHT, hudCamera), hudBatch);

    // input goes to the hud stage first, then to the main stage
    inputHandler.addProcessor(hudStage);
    inputHandler.addProcessor(stage);
    // Only the HUD and main stages receive input; the background stage is never registered.
    Gdx.input.setInputProcessor(inputHandler);

    try {
      // The loaded data is saved right away, so a data file exists from the first launch onward.
      this.userData = BZUserData.loadUserData();
      this.userData.save();
    } catch (IOException e) {
      System.out.println("Failed to load or create user data");
    }

    try {
      // If loading fails, humanPlayer stays null, and the unlock and coin handlers will
      // dereference it.
      this.humanPlayer = HumanPlayer.loadPlayer();
    } catch (IOException e) {
      System.out.println("Failed to load or create player");
    }

    // The first menu is built with no image and flags true and false; exitToMainMenu builds later
    // menus with false and the caller's shop-exit flag.
    menuScreen = new MenuScreen(this, null, true, false);
    setScreen(menuScreen);
    state = LibGDXGameState.MAIN_MENU;

    // IAP is installed only when the resolver has no purchase manager yet, so a create that runs
    // again does not install it twice.
    if (gdxPayResolver.getPurchaseManager() == null) {
      gdxPayResolver.installIAP();
    }
  }

  /**
   * The four purchase methods only send a request; the grant happens later in the observer's
   * handlePurchase. Any exception from the resolver is caught and printed, so a failed request
   * gives the caller no signal.
   */
  public void purchaseAllWorlds() {
    try {
      gdxPayResolver.requestPurchase(PRODUCT_ID_UNLOCK_WORLDS);
    } catch (Exception ex) {
      System.out.println("exception when trying purchase");
    }
  }

  public void purchaseAllPlayers() {
    try {
      gdxPayResolver.requestPurchase(PRODUCT_ID_UNLOCK_PLAYERS);
    } catch (Exception ex) {
      System.out.println("exception when trying purchase");
    }
  }

  public void purchaseNoAds() {
    try {
      gdxPayResolver.requestPurchase(PRODUCT_ID_NO_ADS);
    } catch (Exception ex) {
      System.out.println("exception when trying purchase");
    }
  }

  public void purchaseCoins() {
    try {
      gdxPayResolver.requestPurchase(PRODUCT_ID_COINS);
    } catch (Exception ex) {
      System.out.println("exception when trying purchase");
    }
  }

  /**
   * Results arrive later in handleRestore or handleRestoreError; exceptions are not caught here.
   */
  public void restorePurchases() {
    gdxPayResolver.requestPurchaseRestore();
  }

  /**
   * Sets the flag and saves user data right away, so the purchase survives a restart.
   */
  private void unlockNoAds() {
    System.out.println("unlocking no ads");
    this.userData.hasPurchasedNoAds = true;
    this.userData.save();
  }

  /**
   * Adds every ThemeType value missing from the player's unlocked list; the contains check means
   * running it again, as a restore does, adds no duplicates.
   */
  private void unlockAllWorlds() {
    System.out.println("unlocking all worlds");
    for (ThemeType worldType : ThemeType.values()) {
      if (!humanPlayer.getUnlockedThemes().contains(worldType)) {
        humanPlayer.getUnlockedThemes().add(worldType);
      }
    }
    this.humanPlayer.save();
    // Only the screen currently showing is refreshed; screens opened later are built new and read
    // the saved state then.
    refreshActiveScreen();
  }

  /**
   * Marks every character in the player's map as unlocked; characters missing from the map are not
   * added.
   */
  private void unlockAllPlayers() {
    System.out.println("unlocking all players");
    for (PlayableCharacter player : humanPlayer.getCharacters().values()) {
      player.unlocked = true;
    }
    this.humanPlayer.save();
    refreshActiveScreen();
  }

  /**
   * Needs both a non-null screen and a matching state, because screen fields keep old instances
   * after the game moves to another screen. The shop is paired with WORLD_SCREEN, the state set by
   * openShopScreenWithImage.
   */
  private void refreshActiveScreen() {
    if (this.characterScreen != null && this.state == LibGDXGameState.CHARACTER_SCREEN) {
      this.characterScreen.refreshForPurchase();
    }

    if (this.shopScreen != null && this.state == LibGDXGameState.WORLD_SCREEN) {
      this.shopScreen.refreshForPurchase();
    }
  }

  /**
   * Example: a player with 150 coins has 2150 after one purchase, saved before the screens
   * refresh.
   */
  private void addCoinsFromPurchase() {
    System.out.println("adding coins from purchase");
    this.humanPlayer.addCoins(COINS_FOR_PURCHASE);
    this.humanPlayer.save();
    refreshPlayerCoins();
  }

  /**
   * Unlike refreshActiveScreen, this ignores state and refreshes any character or shop screen that
   * has ever been created.
   */
  public void refreshPlayerCoins() {
    if (this.characterScreen != null)
      this.characterScreen.refreshCoins();
    if (this.shopScreen != null)
      this.shopScreen.refreshCoins();
  }

  /**
   * Only builds the observer object; nothing is sent to a store until the resolver installs it.
   */
  private void setupIAPSystem() {
    purchaseObserver = new PurchaseObserver() {
      // Product IDs that checkTransaction does not recognise are only logged. Each known ID leads
      // to exactly one grant, and every grant saves its own data.
      @Override
      public void handlePurchase(Transaction transaction) {
        if (checkTransaction(transaction.getIdentifier(), false)) {
          Gdx.app.log("handlePurchase: ", "transaction found");
          if (transaction.getIdentifier().equals(PRODUCT_ID_NO_ADS)) {
            unlockNoAds();
          } else if (transaction.getIdentifier().equals(PRODUCT_ID_COINS)) {
            addCoinsFromPurchase();
          } else if (transaction.getIdentifier().equals(PRODUCT_ID_UNLOCK_WORLDS)) {
            unlockAllWorlds();
          } else if (transaction.getIdentifier().equals(PRODUCT_ID_UNLOCK_PLAYERS)) {
            unlockAllPlayers();
          }
        } else {
          Gdx.app.log("handleInstall: ", "transaction not found");
        }
      }

      @Override
      public void handleInstall() {
        Gdx.app.log("handleInstall: ", "purchase observer installed successfully..");
      }

      @Override
      public void handleInstallError(Throwable e) {
        Gdx.app.log("ERROR", "PurchaseObserver: handleInstallError!: " + e.getMessage());
      }

      // Receives every transaction the store reports. Only the three entitlement IDs are applied;
      // coin transactions are ignored here, so restoring never adds coins.
      @Override
      public void handleRestore(Transaction[] transactions) {
        for (int i = 0; i < transactions.length; i++) {
          if (checkTransaction(transactions[i].getIdentifier(), false)) {
            break;
          }
        }

        System.out.println("handling restore");

        for (Transaction transaction : transactions) {
          if (transaction.getIdentifier().equals(PRODUCT_ID_NO_ADS)) {
            unlockNoAds();
          } else if (transaction.getIdentifier().equals(PRODUCT_ID_UNLOCK_WORLDS)) {
            unlockAllWorlds();
          } else if (transaction.getIdentifier().equals(PRODUCT_ID_UNLOCK_PLAYERS)) {
            unlockAllPlayers();
          }
        }
      }

      @Override
      public void handleRestoreError(Throwable e) {
        Gdx.app.log("handleRestoreError: ", "Restore error");
      }

      @Override
      public void handlePurchaseError(Throwable e) {
        if ("There has been a Problem with your Internet connection. Please try again later"
            .equals(e.getMessage())) {
          Gdx.app.log("handlePurchaseError:", "no internet found");
        }
        Gdx.app.log("handlePurchaseError:", "other problem with purchase");
      }

      @Override
      public void handlePurchaseCanceled() {
        Gdx.app.log("handlePurchaseCanceled:", "purchase cancelled");
      }
    };
  }

  // checkTransaction to see if Product Id registered
  protected boolean checkTransaction(String ID, boolean isRestore) {

    // Returns true only for one of the four product IDs in this class, compared with equals. A
    // null ID returns false because the constants are the receivers of equals.
    boolean returnbool = false;

    if (PRODUCT_ID_NO_ADS.equals(ID)) {
      returnbool = true;
    } else if (PRODUCT_ID_COINS.equals(ID)) {
      returnbool = true;
    } else if (PRODUCT_ID_UNLOCK_WORLDS.equals(ID)) {
      returnbool = true;
    } else if (PRODUCT_ID_UNLOCK_PLAYERS.equals(ID)) {
      returnbool = true;
    }

    return returnbool;
  }

  /**
   * Order matters: configureFonts reads fontsShadow, the button styles read nine-patches that
   * loadNinePatches creates, and the music and sound players are built only after both audio maps
   * are filled.
   */
  private void loadAllResources() {

    fontsShadow = loadFonts(true);
    configureFonts();

    this.logoBackground = new Texture("ui/ballyhoopLogoFullSize.png");
    this.logoSolidColor = new Texture("ui/blueSquareBg.png");

    this.ballTexture = new Texture("ball01.png");
    this.xTexture = new Texture("x01.png");
    this.whiteChain = new Texture("whiteChain.png");
    this.whiteSquare = new Texture("whiteSquare.png");
    this.whiteArrow = new Texture("whiteArrow.png");

    this.titleText = new Texture("textWithBack01.png");

    this.concreteSmall01 = new Texture("grounds/concreteSmall01.png");
    this.alphaBackgroundTexture = new Texture("alphaBackground.png");
    this.simpleBlack = new Texture("simpleBlack.png");
    this.greyBox01 = new Texture("greyBox01.png");
    // Each powerup, ground and backboard map gets one entry per enum value, so a new enum value
    // needs its image file at the path it names.
    this.powerupTextures = getPowerupTextures();

    this.grounds = getGroundTextures();
    this.backboards = getBackboardTextures();

    this.loadCharacterAnimations();
    // getFireRegions makes 64 frames; at 0.05 s each, one pass lasts 3.2 s.
    this.fireAnimation = new Animation(0.05f, getFireRegions());
    this.noise01 = new Texture("noise01.png");
    this.displaceTexture = new Texture("waterdisplacement.png");
    this.heatTexure = new Texture("fireNoise01.png");

    this.musicButtonUp = new Texture("ui/musicUp01.png");
    this.soundButtonUp = new Texture("ui/soundPlayingUp01.png");
    this.cartButtonUp = new Texture("ui/cartUp01.png");
    this.greenCheckUp = new Texture("ui/greenCheckUp01.png");
    this.redCheckUp = new Texture("ui/redCheckUp01.png");
    this.gearUp01 = new Texture("ui/gearUp01.png");
    this.pauseUp01 = new Texture("ui/pauseUp01.png");
    this.leftArrowUp01 = new Texture("ui/leftArrowUp01.png");
    this.rightArrowUp01 = new Texture("ui/rightArrowUp01.png");
    this.trophyUp01 = new Texture("ui/trophyUp01.png");
    this.plusUp01 = new Texture("ui/plusUp01.png");
    this.greenPlusUp01 = new Texture("ui/greenPlusUp01.png");
    this.greenLeftArrowUp01 = new Texture("ui/greenLeftArrowUp01.png");
    this.greenRightArrowUp01 = new Texture("ui/greenRightArrowUp01.png");
    this.greenCartUp01 = new Texture("ui/greenCartUp01.png");

    this.newHoop01 = new Texture("newHoop03.png");

    this.tweenTestBg2 = new Texture("tween/hauntedBg02.png");
    this.tweenTestBotGrass = new Texture("tween/grassBottom01.png");
    this.tweenTestMidGrass = new Texture("tween/grassMiddle01.png");
    this.tweenTestTopGrass = new Texture("tween/grassTop01.png");
    this.tweenTestScarecrow = new Texture("tween/scarecrow01.png");

    this.tweenPyramidBg01 = new Texture("tween/pyramidBg01.png");
    this.tweenPyGrassBottom01 = new Texture("tween/pyGrassBottom01.png");
    this.tweenPyGrassMiddle01 = new Texture("tween/pyGrassMid01.png");
    this.tweenPyGrassTop01 = new Texture("tween/pyGrassTop01.png");
    this.tweenPyGrassTop02 = new Texture("tween/pyGrassTop02.png");
    this.tweenPyGrassTop03 = new Texture("tween/pyGrassTop03.png");

    this.tweenParkBg01 = new Texture("tween/parkBg01.png");
    this.tweenParkTreeLeft01 = new Texture("tween/parkTreeLeft01.png");
    this.tweenParkTreeRight01 = new Texture("tween/parkTreeRight01.png");
    this.tweenParkGrassGreen01 = new Texture("tween/parkGrassGreen01.png");
    this.tweenParkGrassGreen02 = new Texture("tween/parkGrassGreen02.png");
    this.tweenParkGrassGreen03 = new Texture("tween/parkGrassGreen03.png");
    this.tweenParkGrassGreen04 = new Texture("tween/parkGrassGreen04.png");
    this.tweenParkGrassYellow01 = new Texture("tween/parkGrassYellow01.png");
    this.tweenParkGrassYellow02 = new Texture("tween/parkGrassYellow02.png");

    this.tweenGymBg01 = new Texture("tween/school.png");

    this.tweenTree01 = new Texture("tween/treetop01.png");
    this.tweenTree02 = new Texture("tween/treetop02.png");
    this.tweenTree03 = new Texture("tween/treetop03.png");
    this.tweenTree04 = new Texture("tween/treetop04.png");

    this.tweenInnerCityBg01 = new Texture("newTween/innerCityBg01-edit.png");
    this.tweenInnerCityTree01 = new Texture("newTween/innerCityTree01.png");
    this.tweenInnerCityGrass01 = new Texture("newTween/innerCityGrass01.png");

    this.tweenCruiseShipBg01 = new Texture("newTween/cruiseship_bg.png");
    this.tweenCruiseShipGrass01 = new Texture("newTween/cruiseship_grass01.png");
    this.tweenCruiseShipGrass02 = new Texture("newTween/cruiseship_grass02.png");
    this.tweenCruiseShipTree01 = new Texture("newTween/cruiseship_tree01.png");
    this.tweenCruiseShipTree02 = new Texture("newTween/cruiseship_tree02.png");
    this.tweenCruiseShipTree03 = new Texture("newTween/cruiseship_tree03.png");

    // List order is insertion order: index 0 is the first texture added here and index 3 the last.
    this.backgrounds.add(new Texture("tween/thug.png"));
    this.backgrounds.add(new Texture("newTween/druid.png"));
    this.backgrounds.add(new Texture("newTween/skyscraper.png"));
    this.backgrounds.add(new Texture("newTween/warehouse01.png"));

    // Must run before the button styles below, which wrap the solid and dark nine-patches it
    // assigns.
    loadNinePatches();

    // Each style shows the solid patch when up and the dark patch when pressed.
    this.orangeButtonStyle = new Button.ButtonStyle();
    this.orangeButtonStyle.down = new NinePatchDrawable(orangeMenuBackgroundDark);
    this.orangeButtonStyle.up = new NinePatchDrawable(orangeMenuBackgroundSolid);

    this.redButtonStyle = new Button.ButtonStyle();
    this.redButtonStyle.down = new NinePatchDrawable(redMenuBackgroundDark);
    this.redButtonStyle.up = new NinePatchDrawable(redMenuBackgroundSolid);

    this.greenButtonStyle = new Button.ButtonStyle();
    this.greenButtonStyle.down = new NinePatchDrawable(greenMenuBackgroundDark);
    this.greenButtonStyle.up = new NinePatchDrawable(greenMenuBackgroundSolid);

    this.music = loadMusic();
    this.sounds = loadSounds();

    // The player receives the shared Random and this game, after music and sounds are already
    // loaded.
    this.musicPlayer = new MusicPlayer(this, this.random);
    this.soundPlayer = new SoundPlayer(this);
  }

  /**
   * Each MusicType value is streamed from its own path; a missing file fails create during
   * loading.
   */
  private Map<MusicType, Music> loadMusic() {
    Map<MusicType, Music> music = new HashMap<MusicType, Music>();

    for (MusicType type : MusicType.values()) {
      music.put(type, Gdx.audio.newMusic(Gdx.files.internal(type.path)));
    }

    return music;
  }

  /**
   * Sounds are also loaded as streamed Music objects, not as Sound objects, and dispose releases
   * both maps.
   */
  private Map<SoundType, Music> loadSounds() {
    Map<SoundType, Music> sounds = new HashMap<SoundType, Music>();

    for (SoundType type : SoundType.values()) {
      sounds.put(type, Gdx.audio.newMusic(Gdx.files.internal(type.path)));
    }

    return sounds;
  }

  private Map<PowerupType, Texture> getPowerupTextures() {
    Map<PowerupType, Texture> powerupTextures = new HashMap<PowerupType, Texture>();

    for (PowerupType type : PowerupType.values()) {
      powerupTextures.put(type, new Texture(type.path));
    }

    return powerupTextures;
  }

  private Map<ThemeType, Texture> getGroundTextures() {
    Map<ThemeType, Texture> groundTextures = new HashMap<ThemeType, Texture>();

    for (ThemeType type : ThemeType.values()) {
      groundTextures.put(type, new Texture(type.groundPath));
    }

    return groundTextures;
  }

  private Map<ThemeType, Texture> getBackboardTextures() {
    Map<ThemeType, Texture> textures = new HashMap<ThemeType, Texture>();

    for (ThemeType type : ThemeType.values()) {
      textures.put(type, new Texture(type.backboardPath));
    }

    return textures;
  }

  private void loadNinePatches() {
    // the nine patch edges are placed at the center of each texture minus an offset
    int bigOffset = 40;
    Texture patchTextureOrangeBox = new Texture("ui/orangeBoxPatch01light.png");
    int width = patchTextureOrangeBox.getWidth();
    int height = patchTextureOrangeBox.getHeight();
    this.patchTextureOrangeBox = new NinePatch(patchTextureOrangeBox, width / 2 - bigOffset,
        width / 2 - bigOffset, height / 2 - bigOffset, height / 2 - bigOffset);

    Texture patchTextureOrangeBoxSmall = new Texture("ui/orangeBoxPatch02light.png");
    width = patchTextureOrangeBoxSmall.getWidth();
    height = patchTextureOrangeBoxSmall.getHeight();
    this.patchTextureOrangeBoxSmall = new NinePatch(patchTextureOrangeBoxSmall, width / 2 - bigOffset,
        width / 2 - bigOffset, height / 2 - bigOffset, height / 2 - bigOffset);

    Texture patchTextureGreenBox = new Texture("ui/greenBoxPatch01.png");
    width = patchTextureGreenBox.getWidth();
    height = patchTextureGreenBox.getHeight();
    this.patchTextureGreenBox = new NinePatch(patchTextureGreenBox, width / 2 - bigOffset, width / 2
        - bigOffset, height / 2 - bigOffset, height / 2 - bigOffset);

    Texture patchTextureGreenBoxSmall = new Texture("ui/greenBoxPatch02.png");
    width = patchTextureGreenBoxSmall.getWidth();
    height = patchTextureGreenBoxSmall.getHeight();
    this.patchTextureGreenBoxSmall = new NinePatch(patchTextureGreenBoxSmall, width / 2 - bigOffset,
        width / 2 - bigOffset, height / 2 - bigOffset, height / 2 - bigOffset);

    // Example: a 64 by 40 button texture gives left and right widths of 32 - 13 = 19 and top and
    // bottom heights of 20 - 13 = 7.
    int smallOffset = 13;

    Texture orangePatchTexture = new Texture("ui/orangeButtonNew01.png");
    width = orangePatchTexture.getWidth();
    height = orangePatchTexture.getHeight();
    this.orangeMenuBackgroundSolid = new NinePatch(orangePatchTexture, width / 2 - smallOffset,
        width / 2 - smallOffset, height / 2 - smallOffset, height / 2 - smallOffset);

    Texture orangePatchTextureDark = new Texture("ui/orangeButtonNewPressed02.png");
    width = orangePatchTextureDark.getWidth();
    height = orangePatchTextureDark.getHeight();
    this.orangeMenuBackgroundDark = new NinePatch(orangePatchTextureDark, width / 2 - smallOffset,
        width / 2 - smallOffset, height / 2 - smallOffset, height / 2 - smallOffset);

    Texture redPatchTexture = new Texture("ui/redButton01.png");
    width = redPatchTexture.getWidth();
    height = redPatchTexture.getHeight();
    this.redMenuBackgroundSolid = new NinePatch(redPatchTexture, width / 2 - smallOffset,
        width / 2 - smallOffset, height / 2 - smallOffset, height / 2 - smallOffset);

    Texture redPatchTextureDark = new Texture("ui/redButtonPressed01.png");
    width = redPatchTextureDark.getWidth();
    height = redPatchTextureDark.getHeight();
    this.redMenuBackgroundDark = new NinePatch(redPatchTextureDark, width / 2 - smallOffset,
        width / 2 - smallOffset, height / 2 - smallOffset, height / 2 - smallOffset);

    Texture greenPatchTexture = new Texture("ui/greenButton01.png");
    width = greenPatchTexture.getWidth();
    height = greenPatchTexture.getHeight();
    this.greenMenuBackgroundSolid = new NinePatch(greenPatchTexture, width / 2 - smallOffset,
        width / 2 - smallOffset, height / 2 - smallOffset, height / 2 - smallOffset);

    Texture greenPatchTextureDark = new Texture("ui/greenButtonPressed.png");
    width = greenPatchTextureDark.getWidth();
    height = greenPatchTextureDark.getHeight();
    this.greenMenuBackgroundDark = new NinePatch(greenPatchTextureDark, width / 2 - smallOffset,
        width / 2 - smallOffset, height / 2 - smallOffset, height / 2 - smallOffset);

    Texture bwPatchTexture = new Texture("ui/bwButtonNew01.png");
    width = bwPatchTexture.getWidth();
    height = bwPatchTexture.getHeight();
    this.patchTextureButtonBw = new NinePatch(bwPatchTexture, width / 2 - smallOffset, width / 2 - smallOffset,
        height / 2 - smallOffset, height / 2 - smallOffset);

    Texture orangeTransPatchTexture = new Texture("ui/orangeButtonNew01trans.png");
    width = orangeTransPatchTexture.getWidth();
    height = orangeTransPatchTexture.getHeight();
    this.patchTextureButtonOrangeTrans = new NinePatch(orangeTransPatchTexture, width / 2 - smallOffset,
        width / 2 - smallOffset, height / 2 - smallOffset, height / 2 - smallOffset);
  }

  /**
   * Builds file names from font name, shadow suffix and size. Example: with shadow true, arial at
   * size 25 reads fonts/arial_shadow_25.fnt and its matching .png.
   */
  private Map<String, Map<Integer, BitmapFont>> loadFonts(boolean shadow) {

    String shadowString = "";

    if (shadow) {
      shadowString = "_shadow";
    }

    // go in size sets of 5 starting with 20 and ending at 60 per font style
    Map<String, Map<Integer, BitmapFont>> fonts = new HashMap<String, Map<Integer, BitmapFont>>();

    for (String name : getFontNames()) {
      Map<Integer, BitmapFont> oneFont = new HashMap<Integer, BitmapFont>();

      int startSize = 20;
      int endSize = 60;
      int increment = 5;

      // Sizes run 20, 25, and so on up to 60, which is nine sizes for each of the five names, 45
      // fonts in all; each size is the inner map key.
      for (int i = startSize; i <= endSize; i = i + increment) {

        FileHandle infoHandle = Gdx.files.internal("fonts/" + name + shadowString + "_"
            + String.valueOf(i) + ".fnt");
        FileHandle textureHandle = Gdx.files.internal("fonts/" + name + shadowString + "_"
            + String.valueOf(i) + ".png");

        BitmapFont theFont = new BitmapFont(
            // BMFont file with font metrics information:
            infoHandle,
            // Texture file with all font glyphs/characters - correspond to BMFont file:
            textureHandle,
            // Font image is flipped (top to bottom) or not
            false);

        oneFont.put(i, theFont);
      }

      fonts.put(name, oneFont);
    }

    return fonts;
  }

  /**
   * A new list is built on each call, in this order; configureFonts needs tobago to be among these
   * names.
   */
  private List<String> getFontNames() {
    List<String> fontNames = new ArrayList<String>();
    fontNames.add("arial");
    fontNames.add("arial_black");
    fontNames.add("alleyoop");
    fontNames.add("stadium");
    fontNames.add("tobago");

    return fontNames;
  }

  /**
   * Only sizes 20, 30, 50 and 60 of tobago are read, and they must be multiples of 5 between 20
   * and 60, or get returns null. The tiny style loads size 12 directly because loadFonts never
   * creates it.
   */
  private void configureFonts() {
    this.titleFontStyle = new Label.LabelStyle(fontsShadow.get("tobago").get(60), null);
    this.bigButtonFontStyle = new Label.LabelStyle(fontsShadow.get("tobago").get(50), null);
    this.smallButtonFontStyle = new Label.LabelStyle(fontsShadow.get("tobago").get(30), null);
    this.leaderboardFontStyle = new Label.LabelStyle(fontsShadow.get("tobago").get(20), null);

    // Linear filtering smooths the glyphs when the small font is scaled; the larger styles keep
    // their default filter.
    this.leaderboardFontStyle.font
        .getRegion()
        .getTexture()
        .setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    FileHandle infoHandle = Gdx.files.internal("fonts/tobago_shadow" + "_"
        + String.valueOf(12) + ".fnt");
    FileHandle textureHandle = Gdx.files.internal("fonts/tobago_shadow" + "_"
        + String.valueOf(12) + ".png");

    BitmapFont tiny = new BitmapFont(
        // BMFont file with font metrics information:
        infoHandle,
        // Texture file with all font glyphs/characters - correspond to BMFont file:
        textureHandle,
        // Font image is flipped (top to bottom) or not
        false);
    // This font is loaded outside fontsShadow and is only held by tinyFontStyle.
    tiny.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    this.tinyFontStyle = new Label.LabelStyle(tiny, null);
  }

  /**
   * Frame names have no zero padding beyond the fixed 0: index 5 reads firewall05.png and index 12
   * reads firewall012.png. A new Texture is created for each of the 64 frames.
   */
  private TextureRegion[] getFireRegions() {
    TextureRegion[] regions = new TextureRegion[64];

    for (int i = 0; i < 64; i++) {
      Texture texture = new Texture("fireAnim01/firewall0" + String.valueOf(i) + ".png");
      regions[i] = new TextureRegion(texture);
    }

    return regions;
  }

  /**
   * Each loader puts one CharacterType entry, so characterAnimations holds exactly these ten
   * types.
   */
  private void loadCharacterAnimations() {
    this.characterAnimations = new HashMap<CharacterType, Animation>();
    loadGymGuyAnimation();
    loadGirlAnimation();
    loadThugAnimation();
    loadPharoahAnimation();
    loadWerewolfAnimation();

    loadBaggyGirlAnimation();
    loadBusinessmanAnimation();
    loadTouristAnimation();
    loadWorkerAnimation();
    loadWizardAnimation();

  }

  /**
   * The seven character loaders built this way share one pattern: frames 1 to 7 play forward, then
   * 6 back down to 1, and frame 1 is held two more times. That makes 15 frames at 0.05 s, or 0.75
   * s per cycle.
   */
  private void loadBaggyGirlAnimation() {
    Texture shot1 = new Texture("newAnims/baggyAnim01/baggygirl-animation-1.png");
    Texture shot2 = new Texture("newAnims/baggyAnim01/baggygirl-animation-2.png");
    Texture shot3 = new Texture("newAnims/baggyAnim01/baggygirl-animation-3.png");
    Texture shot4 = new Texture("newAnims/baggyAnim01/baggygirl-animation-4.png");
    Texture shot5 = new Texture("newAnims/baggyAnim01/baggygirl-animation-5.png");
    Texture shot6 = new Texture("newAnims/baggyAnim01/baggygirl-animation-6.png");
    Texture shot7 = new Texture("newAnims/baggyAnim01/baggygirl-animation-7.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot6), new TextureRegion(shot7), new TextureRegion(shot6),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.BAGGY_GIRL, new Animation(0.05f, regions));
  }

  private void loadBusinessmanAnimation() {
    Texture shot1 = new Texture("newAnims/businessmanAnim01/businessman-animation-1.png");
    Texture shot2 = new Texture("newAnims/businessmanAnim01/businessman-animation-2.png");
    Texture shot3 = new Texture("newAnims/businessmanAnim01/businessman-animation-3.png");
    Texture shot4 = new Texture("newAnims/businessmanAnim01/businessman-animation-4.png");
    Texture shot5 = new Texture("newAnims/businessmanAnim01/businessman-animation-5.png");
    Texture shot6 = new Texture("newAnims/businessmanAnim01/businessman-animation-6.png");
    Texture shot7 = new Texture("newAnims/businessmanAnim01/businessman-animation-7.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot6), new TextureRegion(shot7), new TextureRegion(shot6),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.BUSINESSMAN, new Animation(0.05f, regions));
  }

  private void loadTouristAnimation() {
    Texture shot1 = new Texture("newAnims/touristAnim01/tourist-animation-1.png");
    Texture shot2 = new Texture("newAnims/touristAnim01/tourist-animation-2.png");
    Texture shot3 = new Texture("newAnims/touristAnim01/tourist-animation-3.png");
    Texture shot4 = new Texture("newAnims/touristAnim01/tourist-animation-4.png");
    Texture shot5 = new Texture("newAnims/touristAnim01/tourist-animation-5.png");
    Texture shot6 = new Texture("newAnims/touristAnim01/tourist-animation-6.png");
    Texture shot7 = new Texture("newAnims/touristAnim01/tourist-animation-7.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot6), new TextureRegion(shot7), new TextureRegion(shot6),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.TOURIST, new Animation(0.05f, regions));
  }

  private void loadWorkerAnimation() {
    Texture shot1 = new Texture("newAnims/workerAnim01/worker-animation-1.png");
    Texture shot2 = new Texture("newAnims/workerAnim01/worker-animation-2.png");
    Texture shot3 = new Texture("newAnims/workerAnim01/worker-animation-3.png");
    Texture shot4 = new Texture("newAnims/workerAnim01/worker-animation-4.png");
    Texture shot5 = new Texture("newAnims/workerAnim01/worker-animation-5.png");
    Texture shot6 = new Texture("newAnims/workerAnim01/worker-animation-6.png");
    Texture shot7 = new Texture("newAnims/workerAnim01/worker-animation-7.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot6), new TextureRegion(shot7), new TextureRegion(shot6),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.WORKER, new Animation(0.05f, regions));
  }

  private void loadWizardAnimation() {
    Texture shot1 = new Texture("newAnims/wizardAnim01/wizard-animation-1.png");
    Texture shot2 = new Texture("newAnims/wizardAnim01/wizard-animation-2.png");
    Texture shot3 = new Texture("newAnims/wizardAnim01/wizard-animation-3.png");
    Texture shot4 = new Texture("newAnims/wizardAnim01/wizard-animation-4.png");
    Texture shot5 = new Texture("newAnims/wizardAnim01/wizard-animation-5.png");
    Texture shot6 = new Texture("newAnims/wizardAnim01/wizard-animation-6.png");
    Texture shot7 = new Texture("newAnims/wizardAnim01/wizard-animation-7.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot6), new TextureRegion(shot7), new TextureRegion(shot6),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.WIZARD, new Animation(0.05f, regions));
  }

  /**
   * Only six images exist here, so frame 5 plays twice on the way up and twice on the way down
   * around frame 6; the sequence still has 15 frames and lasts 0.75 s.
   */
  private void loadGymGuyAnimation() {
    Texture shot1 = new Texture("gymguyAnim01/gym-guy-animation1.png");
    Texture shot2 = new Texture("gymguyAnim01/gym-guy-animation2.png");
    Texture shot3 = new Texture("gymguyAnim01/gym-guy-animation3.png");
    Texture shot4 = new Texture("gymguyAnim01/gym-guy-animation4.png");
    Texture shot5 = new Texture("gymguyAnim01/gym-guy-animation5.png");
    Texture shot6 = new Texture("gymguyAnim01/gym-guy-animation6.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot5), new TextureRegion(shot6), new TextureRegion(shot5),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.GYM_GUY, new Animation(0.05f, regions));
  }

  private void loadGirlAnimation() {
    Texture shot1 = new Texture("girlAnim01/girl-animation1.png");
    Texture shot2 = new Texture("girlAnim01/girl-animation2.png");
    Texture shot3 = new Texture("girlAnim01/girl-animation3.png");
    Texture shot4 = new Texture("girlAnim01/girl-animation4.png");
    Texture shot5 = new Texture("girlAnim01/girl-animation5.png");
    Texture shot6 = new Texture("girlAnim01/girl-animation6.png");
    Texture shot7 = new Texture("girlAnim01/girl-animation7.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot6), new TextureRegion(shot7), new TextureRegion(shot6),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.PARK_GIRL, new Animation(0.05f, regions));
  }

  private void loadPharoahAnimation() {
    Texture shot1 = new Texture("praraoAnim01/prarao-animation1.png");
    Texture shot2 = new Texture("praraoAnim01/prarao-animation2.png");
    Texture shot3 = new Texture("praraoAnim01/prarao-animation3.png");
    Texture shot4 = new Texture("praraoAnim01/prarao-animation4.png");
    Texture shot5 = new Texture("praraoAnim01/prarao-animation5.png");
    Texture shot6 = new Texture("praraoAnim01/prarao-animation6.png");
    Texture shot7 = new Texture("praraoAnim01/prarao-animation7.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot6), new TextureRegion(shot7), new TextureRegion(shot6),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.PHAROAH, new Animation(0.05f, regions));
  }

  /**
   * Uses the same six-image order as loadGymGuyAnimation, with frame 5 doubled on each side of
   * frame 6.
   */
  private void loadThugAnimation() {
    Texture shot1 = new Texture("thugAnim01/thug-animation1.png");
    Texture shot2 = new Texture("thugAnim01/thug-animation2.png");
    Texture shot3 = new Texture("thugAnim01/thug-animation3.png");
    Texture shot4 = new Texture("thugAnim01/thug-animation4.png");
    Texture shot5 = new Texture("thugAnim01/thug-animation5.png");
    Texture shot6 = new Texture("thugAnim01/thug-animation6.png");

    TextureRegion[] regions = {new TextureRegion(shot1), new TextureRegion(shot2),
        new TextureRegion(shot3), new TextureRegion(shot4), new TextureRegion(shot5),
        new TextureRegion(shot5), new TextureRegion(shot6), new TextureRegion(shot5),
        new TextureRegion(shot5), new TextureRegion(shot4), new TextureRegion(shot3),
        new TextureRegion(shot2), new TextureRegion(shot1), new TextureRegion(shot1),
        new TextureRegion(shot1)};

    this.characterAnimations.put(CharacterType.THUG, new Animation(0.05f, regions));
  }

  private void loadWerewolfAnimation() {
    Texture werewolfShot1 = new Texture("warewolfAnim01/warewolf-animation-1.png");
    Texture werewolfShot2 = new Texture("warewolfAnim01/warewolf-animation-2.png");
    Texture werewolfShot3 = new Texture("warewolfAnim01/warewolf-animation-3.png");
    Texture werewolfShot4 = new Texture("warewolfAnim01/warewolf-animation-4.png");
    Texture werewolfShot5 = new Texture("warewolfAnim01/warewolf-animation-5.png");
    Texture werewolfShot6 = new Texture("warewolfAnim01/warewolf-animation-6.png");
    Texture werewolfShot7 = new Texture("warewolfAnim01/warewolf-animation-7.png");

    TextureRegion[] regions = {new TextureRegion(werewolfShot1), new TextureRegion(werewolfShot2),
        new TextureRegion(werewolfShot3), new TextureRegion(werewolfShot4),
        new TextureRegion(werewolfShot5), new TextureRegion(werewolfShot6),
        new TextureRegion(werewolfShot7), new TextureRegion(werewolfShot6),
        new TextureRegion(werewolfShot5), new TextureRegion(werewolfShot4),
        new TextureRegion(werewolfShot3), new TextureRegion(werewolfShot2),
        new TextureRegion(werewolfShot1), new TextureRegion(werewolfShot1),
        new TextureRegion(werewolfShot1)};

    this.characterAnimations.put(CharacterType.WEREWOLF, new Animation(0.05f, regions));
  }

  /**
   * Affects only the main batch, so the background and HUD batches keep their default shaders.
   */
  public void setGreyscale() {
    this.batch.setShader(shader);
  }

  /**
   * Passing null makes the batch go back to its default shader.
   */
  public void removeGreyscale() {
    this.batch.setShader(null);
  }

  /**
   * Non-pedantic mode lets the program be built even when uniforms or attributes that the batch
   * sets are not declared in these shader files.
   */
  private void createShader() {
    ShaderProgram.pedantic = false;

    FileHandle bwVertex = Gdx.files.internal("shaders/bw.vertex");
    FileHandle bwFrag = Gdx.files.internal("shaders/bw.fragment");
    shader = new ShaderProgram(bwVertex, bwFrag);

    // A compile failure prints the log and exits with status 0; warnings from a successful compile
    // are only printed.
    if (shader.isCompiled() == false) {
      System.err.println(shader.getLog());
      System.exit(0);
    }

    if (shader.getLog().length() != 0) {
      System.out.println(shader.getLog());
    }
  }

  /**
   * Clears the main stage but not the HUD stage, and disposes every captured frame buffer before
   * the new menu is built with the caller's image.
   */
  public void exitToMainMenu(final Image image, boolean isShopScreenExit) {
    this.stage.clear();
    // the snapshots taken for the screen being left are no longer shown
    for (FrameBuffer buffer : frameBuffers) {
      buffer.dispose();
    }
    frameBuffers.clear();
    this.backgroundDrawer = null;

    menuScreen = new MenuScreen(this, image, false, isShopScreenExit);
    setScreen(menuScreen);
    state = LibGDXGameState.MAIN_MENU;
  }

  /**
   * Both stages are cleared before the new screen is built, so it starts with empty stages; the
   * previous screen object is not disposed here.
   */
  public void openShopScreenWithImage(final Image image) {
    this.stage.clear();
    this.hudStage.clear();

    this.shopScreen = new ShopScreen(this, random, image);
    setScreen(shopScreen);
    // Shop screen state is WORLD_SCREEN, the state that refreshActiveScreen pairs with shopScreen.
    state = LibGDXGameState.WORLD_SCREEN;
  }

  public void openCharacterScreenWithImage(final Image image) {
    this.stage.clear();
    this.hudStage.clear();

    this.characterScreen = new CharacterScreen(this, random, image);
    setScreen(characterScreen);
    state = LibGDXGameState.CHARACTER_SCREEN;
  }

  /**
   * The four game starters clear only the HUD stage, so main-stage actors stay in place when the
   * GameScreen is built. They differ only in the game type and world passed in.
   */
  public void startPracticeGame(final Image transitionImage) {
    this.hudStage.clear();

    gameScreen = new GameScreen(this, GameType.PRACTICE, BasketballWorldType.PRACTICE,
        transitionImage);
    setScreen(gameScreen);
    state = LibGDXGameState.GAME_SCREEN;
  }

  public void startTimeTrialGame(final Image transitionImage) {
    this.hudStage.clear();

    gameScreen = new GameScreen(this, GameType.TIME_TRIAL, BasketballWorldType.DEFAULT_WORLD,
        transitionImage);
    setScreen(gameScreen);
    state = LibGDXGameState.GAME_SCREEN;
  }

  public void startContinuousGame(final Image transitionImage) {
    this.hudStage.clear();

    // Continuous mode passes a null world type, unlike the other game modes.
    gameScreen = new GameScreen(this, GameType.CONTINUOUS, null, transitionImage);
    setScreen(gameScreen);
    state = LibGDXGameState.GAME_SCREEN;
  }

  public void startOneLevelGame(final BasketballWorldType worldType, final Image transitionImage) {
    this.hudStage.clear();

    gameScreen = new GameScreen(this, GameType.ONE_LEVEL, worldType, transitionImage);
    setScreen(gameScreen);
    state = LibGDXGameState.GAME_SCREEN;
  }

  /**
   * Draws the background stage, then the backgroundDrawer with the main batch, then the main
   * stage, then the active screen through super.render, and the HUD stage last on top.
   */
  @Override
  public void render() {

    Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 0.5f);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // The shader phase uses the raw delta, while the stage act calls below cap it at 1/30 s.
    time += Gdx.graphics.getDeltaTime();

    // A uniform can only be set while its program is bound, which is why it sits between begin and
    // end. sin(time) / 2 + 0.5 stays between 0 and 1: 0.5 at time 0 and 1.0 near 1.57 s.
    shader.begin();
    shader.setUniformf("timedelta", (float) Math.sin(time) / 2.0f + 0.5f);
    shader.end();

    backgroundCamera.update();
    // let the background stage act itself by supplying it with the clamped delta time
    backgroundStage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    // make the background stage draw itself based on what the backgroundCamera sees
    backgroundBatch.setProjectionMatrix(backgroundCamera.combined);

    backgroundBatch.begin();
    backgroundBatch.end();

    backgroundStage.draw();

    camera.update();
    batch.setProjectionMatrix(camera.combined);

    batch.begin();
    if (this.backgroundDrawer != null) {
      this.backgroundDrawer.draw(Gdx.graphics.getDeltaTime());
    }
    batch.end();

    // let the main stage act itself by supplying it with the clamped delta time
    stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    stage.draw();

    // Game.render calls the current screen's render with the frame delta, so screen drawing sits
    // between the main stage and the HUD.
    super.render();

    hudCamera.update();
    // let the hud stage act itself by supplying it with the clamped delta time
    hudStage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    // make the hud stage draw itself based on what the hudCamera sees
    hudBatch.setProjectionMatrix(hudCamera.combined);

    hudBatch.begin();
    hudBatch.end();

    hudStage.draw();
  }

  /**
   * Only the main stage keeps its camera where it is; the background and HUD viewports re-centre
   * their cameras on each resize.
   */
  @Override
  public void resize(int width, int height) {
    super.resize(width, height);

    stage.getViewport().update(width, height, false);
    backgroundStage.getViewport().update(width, height, true);
    hudStage.getViewport().update(width, height, true);

    // gameScreen and shopScreen are told to update even when they are not the screen showing,
    // because both fields keep their last instance.
    if (gameScreen != null) {
      gameScreen.viewResized();
    }

    if (shopScreen != null) {
      shopScreen.viewResized();
    }
    // update screen orientation
    if (width > height) {
      this.screenOrientation = ScreenOrientation.LANDSCAPE;
    } else {
      this.screenOrientation = ScreenOrientation.PORTRAIT;
    }
  }

  /**
   * Each call allocates a new frame buffer that stays alive until exitToMainMenu disposes all of
   * them.
   */
  public Image getFrameBufferImage() {
    startFrameBuffer();
    return new Image(drawToFrameBufferAndGetTextureRegion());
  }

  /**
   * Example: an 800 by 480 window gives a 1200 by 720 RGBA8888 buffer with no depth attachment.
   */
  private void startFrameBuffer() {
    int width = Gdx.graphics.getWidth();
    int height = Gdx.graphics.getHeight();

    // the frame buffer is larger than the screen
    float fboScaler = 1.5f;

    this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) (width * fboScaler),
        (int) (height * fboScaler),
        false);
    frameBuffers.add(frameBuffer);

    // From here until end in drawToFrameBufferAndGetTextureRegion, all drawing goes into this
    // buffer instead of the window.
    this.frameBuffer.begin();
  }

  /**
   * The full render runs while the buffer is bound, so one capture also advances time, acts on
   * every stage and renders the active screen, just as a normal frame does.
   */
  private TextureRegion drawToFrameBufferAndGetTextureRegion() {
    // render the scene into the frame buffer
    this.render();
    this.frameBuffer.end();
    // the frame buffer texture is upside down
    TextureRegion region = new TextureRegion(frameBuffer.getColorBufferTexture());
    region.flip(false, true);

    return region;
  }

  /**
   * Releases the shader and every music and sound object from both maps.
   */
  @Override
  public void dispose() {

    this.shader.dispose();

    for (Music music : this.music.values()) {
      music.dispose();
    }

    for (Music sound : this.sounds.values()) {
      sound.dispose();
    }
  }
}
