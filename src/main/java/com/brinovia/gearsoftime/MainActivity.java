/*
 * Runs the game's only activity on AndEngine. It sets up a fixed 960x540 landscape camera, loads
 * the textures, fonts and sounds, builds the screen scenes, and sends touch, frame-update and key
 * events to whichever Screen is current. Startup has two stages: onCreateResources loads only what
 * the loading screen needs and counts the level files, then the loading screen's thread calls
 * loadRemainingResources to build everything else. Most state is static and reached through
 * mainAcc. SetScene hands a target screen to the loading screen, and FinalSetScene does the real
 * switch. SwapLevel rebuilds the Game scene from a level's XML asset.
 */
package com.brinovia.gearsoftime;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.purplebrain.giftiz.sdk.GiftizSDK;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * One instance acts as the touch listener and update handler for every scene it creates, so a
 * single object drives input and per-frame logic for all screens. It also receives the ad and
 * reward SDK callbacks.
 */
public class MainActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener, IUpdateHandler, GiftizSDK.Inner.ButtonNeedsUpdateDelegate, AdBuddizDelegate {
    /**
     * The virtual resolution. Camera centring, overlay placement and the resolution policy all
     * derive from these two values.
     */
    public static final int CAMERA_WIDTH = 960;
    public static final int CAMERA_HEIGHT = 540;
    /**
     * Name of the private SharedPreferences file that holds the sound, sound FX, popup and
     * unlocked-level settings.
     */
    public static final String PREFS_NAME = "GearsOfTimeSettingsFile";
    /**
     * Null until onCreateResources opens it, so saveSettings and loadSettings may only run after
     * that point.
     */
    public static SharedPreferences settings;
    /**
     * Set in onCreateEngineOptions, the first AndEngine callback. Static methods and the anonymous
     * button classes reach the activity through it.
     */
    public static MainActivity mainAcc;
    /**
     * Created in loadRemainingResources together with the trophy helper below.
     */
    public static FeedReaderContract.FeedReaderDbHelper mDbHelper;
    public static SecondReaderContract.SecondReaderDbHelper mTrophyDbHelper;
    /**
     * Created in onCreateScene. SetScene routes every later screen change through it.
     */
    private static LoadingScreen mLoadingScreen;
    /**
     * The screen that receives forwarded touches and per-frame updates. Overlays are also attached
     * to this screen and detached from it.
     */
    private static Screen currentScreen;
    /**
     * True only while SwapLevel is tearing down the old level and loading the new one.
     */
    public static boolean deleteMode = false;
    //Screen Scenes
    public static Game mGame = null;
    public static LevelSelect mLevelSelect;
    public static MainMenu mMainMenu;
    public static TrophyPage mTrophyPage;
    //boolean indicators
    public static boolean HAS_PURCHASED_DLC = false;
    /**
     * Set and cleared by TriggerOptions. While it is true, touches go to the options overlay and
     * the current screen stops updating.
     */
    public static boolean mShowingOptions = false;
    /**
     * While true, touches go only to the level-end overlay's buttons.
     */
    public static boolean mIsShowingLevelEnd = false;
    public static boolean mSound = true, mSoundFX = true;
    /**
     * FinalSetScene raises this flag. The next onUpdate sorts the new screen's children by z-index
     * once and then clears it.
     */
    public static boolean mNeedsUpdate = false;
    public static boolean mEnablePopups = true;
    //Game Vars
    public static ArrayList<Date> CompletedTimes = new ArrayList<Date>();
    /**
     * The number of levels playable without the add-on. The Next button's reaction applies the
     * same limit of 55.
     */
    public static int mFreeLevels = 55;
    /**
     * mMaxLevels is replaced in onCreateResources by the number of consecutively numbered level
     * files found in the assets.
     */
    public static int mCurrentLevel = 1, mUnlockedLevels = 1, mMaxLevels = 100, mGoalMoves = 0, mNumberOfMoves = 0;
    public static float mTimeTaken = 0, mGoalTime = 0;
    /**
     * The value the authorisation activity must return in its "Auth" extra for the add-on to count
     * as purchased.
     */
    public final String RESULT_CODE = "YOUR_DLC_AUTH_CODE";
    /**
     * Tags the authorisation request so onActivityResult can pick out its reply.
     */
    public static final int REQUEST_CODE = 2342434;
    //Sprite Vars out of MainActivity scope
    public BitmapTextureAtlas mBitmapTextureAtlas;
    public ITextureRegion mLOADING_Background, mLOADING_Gear, mMENU_Overlay;
    //LevelSelect Unlocked and locked buttons textures
    public ITextureRegion mLEVEL_LevelButtonVisible, mLEVEL_LevelButtonFor, mLEVEL_LevelButtonBack, mLEVEL_LevelButtonMoves, mLEVEL_LevelButtonPerf, mLEVEL_LevelButtonTime;
    public ITextureRegion mLEVEL_LevelButtonGray, mRemoveAdsButton, mGEAR_Giftiz[], mGEAR_Giftiz_badge[], mGEAR_Giftiz_warning[];
    //Game Texture Vars
    public ITextureRegion mGAME_Panel, mGAME_ButtonPanel, mGAME_TestButton, mGAME_StopButton, mGAME_RestartButton, mNut, mGAME_Chain, mGAME_Knife, mGAME_Particle, mGAME_Particle_Red, mGAME_LineTexture, mGAME_RopeIcon, mGAME_RopeRepeat, mGAME_Dial, mGAME_MediumGearIcon, mGAME_SmallGearIcon, mGAME_LargeGearIcon, mGAME_ChainIcon, mGAME_PopUpBackGround, mGAME_FacebookShareIcon, mGAME_ObjectiveBar, mGAME_Firework, mGAME_ObjectiveBarBackground;
    public ITextureRegion mGAME_ObstacleSmall, mGAME_MediumObstacle;
    public ITextureRegion mSmallObst, mSmallObstO, mMediumObstO, mGAME_ForwardButton, mMENU_PlayButton, mMENU_OptionsButton, mMENU_Background, mGAME_Background1, mGAME_Background2, mMENU_OnButton, mMENU_OffButton;
    public ITextureRegion mMENU_Giftiz, mMENU_Giftiz_Badge, mMENU_Giftiz_Warning, mMENU_CloseButton, mMENU_TrophyIcon, mGame_LevelButtonMoves, mGame_LevelButtonPerf, mGame_LevelButtonTime, mGAME_DeleteButton;
    public ITextureRegion mGame_MagnetS, mGame_Magnet_Base, mGame_Magnet_Sphere;
    public ITextureRegion[] mObjectiveCompLargeL, mObjectiveCompLargeR, mObjectiveCompMediumL, mObjectiveCompMediumR, mObjectiveCompSmallL, mObjectiveCompSmallR;
    public Text mTime, mMoves, mPerfection;
    public Sprite mOptionsOverlay, mLevelEndOverlay, mTiming, mMove, mPerf;
    //Sound Vars
    TurkeySounds mButtonClick, mBreakSound, mAlert;
    //Fonts
    public IFont mFont, mSmallFont, mEngraved, mBlackFont, mBlackSmallFont, mEngravedSmall;
    //TurkeyButtons
    public TurkeyButton mSndBtnOn, mSndBtnOff, mSndFXBtnOn, mSndFXBtnOff, mEnablePopupsBtnOn, mEnablePopupsBtnOff, mCloseBtn, mFacebookButton;
    public TurkeyButton mRestart;
    public TurkeyButton mNextLevel;
    public TurkeyButton mRemoveAdsButtonButton;
    //Start Screen Scene
    public static final int[] LargeGearCoordsLeft = new int[]{22, 54, 8, 92, 2, 131, 9, 167};
    public static final int[] LargeGearCoordsRight = new int[]{308, 55, 319, 93, 318, 133, 310, 166};
    public static final int[] MediumGearCoordsLeft = new int[]{15, 11, 6, 37, 1, 65, 8, 87};
    public static final int[] MediumGearCoordsRight = new int[]{184, 9, 193, 37, 194, 63, 184, 86};
    public static final int[] SmallGearCoordsLeft = new int[]{9, 3, 2, 19, 1, 34, 5, 46};
    public static final int[] SmallGearCoordsRight = new int[]{87, 3, 92, 18, 91, 34, 85, 46};

    /**
     * Wraps the engine's scene lock. Callers pass true before and false after touching the scene
     * graph from outside the update thread. Every lock must be matched by an unlock on the same
     * thread, or the engine stalls.
     */
    public void LockEngine(boolean pBool) {
        if (pBool) {
            mEngine.getEngineLock().lock();
        } else {
            mEngine.getEngineLock().unlock();
        }
    }

    public Engine GetEngine() {
        return mEngine;
    }

    public boolean init = true;

    /**
     * Returns true when the asset can be opened. The stream is closed straight away. A
     * FileNotFoundException or any other IOException is logged and gives false. This is used to
     * count level files and to guard texture loads.
     */
    public boolean checkIfInAssets(final String str) {
        boolean bAssetOk = false;
        try {
            final InputStream stream = this.getAssets().open(str);
            stream.close();
            bAssetOk = true;
        } catch (final FileNotFoundException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
        } catch (final IOException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
        }
        return bAssetOk;
    }

    /**
     * Required by IUpdateHandler. The activity keeps no per-handler state to reset.
     */
    @Override
    public void reset(){
        
    }

    /**
     * Recentres the camera on (480, 270), half of 960x540, before any switch, so screens that
     * scroll the camera start from the default view. Calls made before loadRemainingResources has
     * created mLevelSelect only move the camera.
     */
    public static void SetScene(Screen pScreen) {
        mainAcc.GetEngine().getCamera().setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
        // the loading screen is only used once the other screens exist
        if (mLevelSelect != null) {
            mLoadingScreen.LoadScreen(pScreen, null);
        }
    }

    /**
     * Performs the real switch. First it rebuilds the trophy page if CollectATrophy flagged a new
     * trophy since the last build, and wires the new page to this activity. Then it lets
     * LevelSelect reposition the camera that SetScene just centred, records the current screen,
     * requests a z-index sort, and hands the scene to the engine.
     */
    public static void FinalSetScene(Screen pScreen) {
        if (mainAcc.newTrophyPage) {
            mTrophyPage = new TrophyPage();
            mTrophyPage.registerUpdateHandler(mainAcc);
            mTrophyPage.setOnSceneTouchListener(mainAcc);
            mainAcc.newTrophyPage = false;
        }
        if (pScreen == mLevelSelect) {
            LevelSelect aScreen = (LevelSelect) pScreen;
            aScreen.AdjustCamera();
        }
        currentScreen = pScreen;

        // The options overlay (z 100) and level-end overlay (z 65) rely on this sort to be drawn
        // above the screen's own children.
        mNeedsUpdate = true;

        mainAcc.GetEngine().setScene(pScreen);
    }

    public static Screen GetScene() {
        return currentScreen;
    }

    /**
     * Opens a view intent on the store page of the add-on package.
     */
    public void SendToDlc() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.brinovia.gotmagnetpack"));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int pReqCode, int pResultCode, Intent pData) {
        super.onActivityResult(pReqCode, pResultCode, pData);
        if (pReqCode == REQUEST_CODE) {
            if (pResultCode == RESULT_OK) {
                if (pData.getStringExtra("Auth").equals(RESULT_CODE)) {
                    HAS_PURCHASED_DLC = true;
                }
            }
        }
    }
    
    /**
     * Registers this activity as the ad delegate and starts caching ads before the engine starts,
     * so failToLoadAd can report problems from the start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AdBuddiz.getInstance().setDelegate(this);
        AdBuddiz.getInstance().cacheAds(this);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        AdBuddiz.getInstance().onStart(this);
    }

    /**
     * Stores mainAcc first, because everything loaded later depends on it. RatioResolutionPolicy
     * keeps the 16:9 aspect ratio on any display by letterboxing. Sound and music must be enabled
     * here for SoundFactory to work. Multisampling is off and dithering is on. Many textures below
     * use 16-bit RGBA_4444, where dithering reduces visible banding.
     */
    public EngineOptions onCreateEngineOptions() {
        mainAcc = this;
        final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        EngineOptions options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);

        options.getAudioOptions().setNeedsSound(true);
        options.getAudioOptions().setNeedsMusic(true);
        options.getRenderOptions().setMultiSampling(false);
        options.getRenderOptions().setDithering(true);
        return options;
    }

    /**
     * Gives each image its own atlas of x by y pixels and places the region at (0,0), so x and y
     * must be at least the image's size. The existence check uses the "gfx/" prefix because
     * createFromAsset adds the base path set in onCreateResources. A missing file returns null
     * without an error, and callers store that null.
     */
    private ITextureRegion loadTexture(int x, int y, String tex, BitmapTextureFormat texFormat) {
        ITextureRegion pTex = null;
        if (checkIfInAssets("gfx/" + tex)) {
            mBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), x, y, texFormat, TextureOptions.BILINEAR);
            pTex = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, tex, 0, 0);
            mBitmapTextureAtlas.load();
        }
        return pTex;
    }

    /**
     * Builds a 256x256 bitmap font from a system typeface at the given pixel size and colour, then
     * loads its glyph texture.
     */
    private IFont loadFont(int size, Typeface typeface, int color) {
        ITexture fontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        fontTexture.load();
        IFont fn = FontFactory.create(this.getFontManager(),
                this.getTextureManager(), 256, 256, typeface, size, color);
        fn.load();
        return fn;
    }

    /**
     * Loads a TrueType file from the fnt/ asset folder into a 256x256 anti-aliased font texture.
     * Large sizes, such as 48 here, use more of that texture per glyph.
     */
    private IFont loadFont(int size, String typeface, int color) {
        ITexture fontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        fontTexture.load();
        IFont fn = FontFactory.createFromAsset(this.getFontManager(), fontTexture, getAssets(), typeface, size, true, color);
        fn.load();
        return fn;
    }

    /**
     * Each sound has its own try block, so a missing or unreadable file leaves only that field
     * null and the other sounds still load. Files come from sounds/, the base path set in
     * onCreateResources.
     */
    private void LoadSound() {
        try {
            mButtonClick = new SoundEffect(SoundFactory.createSoundFromAsset(this
                    .getEngine().getSoundManager(), getApplicationContext(), "clk.wav"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mBreakSound = new SoundEffect(SoundFactory.createSoundFromAsset(this
                    .getEngine().getSoundManager(), getApplicationContext(), "snap.wav"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            mAlert = new SoundEffect(SoundFactory.createSoundFromAsset(this
                    .getEngine().getSoundManager(), getApplicationContext(), "alert.wav"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * First loading stage, run before any scene exists. Unused sensors are turned off and the
     * thread priority is raised. The asset base paths must be set before any loadTexture, loadFont
     * or SoundFactory call, because every later path is relative to them.
     */
    @Override
    public void onCreateResources() {
        GetEngine().disableAccelerationSensor(getApplicationContext());
        GetEngine().disableLocationSensor(getApplicationContext());
        GetEngine().disableOrientationSensor(getApplicationContext());
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        SoundFactory.setAssetBasePath("sounds/");
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        FontFactory.setAssetBasePath("fnt/");
        settings = getSharedPreferences(PREFS_NAME, 0);

        // count the level files in the assets
        int lvlNo = 1;
        // The count stops at the first missing number, so levels must be numbered 1..n without
        // gaps. If 1.xml through 120.xml exist, the loop ends with lvlNo 121 and mMaxLevels
        // becomes 120. With no 1.xml it becomes 0.
        while (checkIfInAssets("lvl/" + lvlNo + ".xml")) {
            ++lvlNo;
        }
        mMaxLevels = lvlNo - 1;

        // Only the textures the loading screen draws are loaded at this stage. The rest wait for
        // loadRemainingResources.
        mMENU_TrophyIcon = loadTexture(128, 128, "NewItems/Trophy_Gold.png", BitmapTextureFormat.RGBA_8888);

        mLOADING_Background = loadTexture(960, 540, "Screens/LoadingScreen/LoadingScreen.png", BitmapTextureFormat.RGBA_4444);
        mLOADING_Gear = loadTexture(64, 64, "Screens/LoadingScreen/LoadingGears.png", BitmapTextureFormat.RGBA_4444);
        // A11 is loaded here, before loadStartScreenGears, so it is the first entry in
        // mLargeGears, ahead of A10, A12 and A13.
        mGEAR_A11 = LoadLargeGear(256, 256, "Gears/GearA11.png", "Gears/GearA11-O.png");
        // Index 0 is the plain nut and index 1 its overlay. The same layout is used for the medium
        // and large nuts later.
        mGAME_BandNutSmall[0] = loadTexture(64, 64, "band_nut.png", BitmapTextureFormat.RGBA_4444);
        mGAME_BandNutSmall[1] = loadTexture(64, 64, "band_nut_O.png", BitmapTextureFormat.RGBA_4444);
    }
    
    /**
     * Second loading stage, started from the loading thread that onCreateScene passes to the
     * loading screen. The order matters. Textures and fonts must exist before the buttons, sprites
     * and texts that use them. The six toggle buttons must exist before loadSettings hides half of
     * them. The scenes are created last. The last step makes the main menu the loading screen's
     * target.
     */
    public void loadRemainingResources(){
        
        // Sends the first authorisation request. onResume repeats it until the purchase flag is
        // set.
        StartPackageForAuthCode("com.brinovia.gotmagnetpack", "com.brinovia.gotmagnetpack.Authorise");
        mDbHelper = new FeedReaderContract().new FeedReaderDbHelper();
        mTrophyDbHelper = new SecondReaderContract().new SecondReaderDbHelper();
        // The trophy table is filled with every trophy only when it is empty, so earned progress
        // survives later launches.
        if (mTrophyDbHelper.isDatabaseEmpty()) {
            mTrophyDbHelper.addAllTropies();
        }
        
        LoadObjectiveComp();
        
        mRemoveAdsButton = loadTexture(206, 45, "levelcomplete_03.png", BitmapTextureFormat.RGBA_8888);
        mGame_MagnetS = loadTexture(64, 64, "magnet_small.png", BitmapTextureFormat.RGBA_8888);
        mGame_Magnet_Base = loadTexture(75, 75, "mag_platform.png", BitmapTextureFormat.RGBA_8888);
        mGame_Magnet_Sphere = loadTexture(75, 75, "mag_sphere.png", BitmapTextureFormat.RGBA_8888);
        // All three variants share one overlay image, and only their base images differ.
        mGEAR_Giftiz = loadTextureAndOverlay(128, 128, "Gears/GearGiftiz.png", "Gears/GearGiftiz-O.png");
        mGEAR_Giftiz_badge = loadTextureAndOverlay(128, 128, "Gears/GearGiftiz_badge.png", "Gears/GearGiftiz-O.png");
        mGEAR_Giftiz_warning = loadTextureAndOverlay(128, 128, "Gears/GearGiftiz_warning.png", "Gears/GearGiftiz-O.png");
        mGAME_Background1 = loadTexture(960, 540, "Screens/LevelBG1G.png", BitmapTextureFormat.RGBA_4444);
        mGAME_Background2 = loadTexture(960, 540, "Screens/LevelBG2G.png", BitmapTextureFormat.RGBA_4444);
        // Four asset fonts in two sizes each, plus two bold system fonts in black for text drawn
        // on the light overlay.
        mFont = loadFont(48, "Abbeyline.ttf", Color.WHITE.getABGRPackedInt());
        mEngraved = loadFont(48, "Crystal.ttf", Color.WHITE.getABGRPackedInt());
        mEngravedSmall = loadFont(24, "Crystal.ttf", Color.WHITE.getABGRPackedInt());
        mSmallFont = loadFont(24, "Abbeyline.ttf", Color.WHITE.getABGRPackedInt());
        mBlackFont = loadFont(48, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), Color.BLACK.getABGRPackedInt());
        mBlackSmallFont = loadFont(24, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), Color.BLACK.getABGRPackedInt());
        mGAME_LineTexture = loadTexture(2, 16, "LineTex.png", BitmapTextureFormat.RGBA_8888);
        mGAME_LineEnd = loadTextureAndOverlay(16, 16, "lineEnd.png", "lineEnd_O.png");
        mGAME_ForwardButton = loadTexture(64, 64, "Buttons/BackExitReset/Forward.png", BitmapTextureFormat.RGBA_4444);
        mGAME_RestartButton = loadTexture(64, 64, "RESTART_NEW.png", BitmapTextureFormat.RGBA_4444);
        mMENU_PlayButton = loadTexture(256, 128, "Screens/StartScreen/Play.png", BitmapTextureFormat.RGBA_8888);
        mMENU_OptionsButton = loadTexture(256, 128, "Screens/StartScreen/Options.png", BitmapTextureFormat.RGBA_8888);
        mGAME_Panel = loadTexture(220, 540, "SidePanel/SidePanel200Shadow.png", BitmapTextureFormat.RGBA_8888);
        mGAME_Chain = loadTexture(64, 32, "SidePanel/Icons/ChainRepeat.png", BitmapTextureFormat.RGBA_4444);
        mGAME_Particle = loadTexture(32, 32, "newPart.png", BitmapTextureFormat.RGBA_4444);
        mGAME_Particle_Red = loadTexture(32, 32, "newNewPart.png", BitmapTextureFormat.RGBA_4444);
        mGAME_TestButton = loadTexture(215, 115, "Buttons/StopTest/STOPTEST-left.png", BitmapTextureFormat.RGBA_8888);
        mGAME_StopButton = loadTexture(215, 115, "Buttons/StopTest/STOPTEST-right.png", BitmapTextureFormat.RGBA_8888);
        mMENU_Overlay = loadTexture(512, 256, "options_overlay_New.png", BitmapTextureFormat.RGBA_8888);
        mMENU_OnButton = loadTexture(128, 64, "Buttons/OffOn/OFFONA-Right.png", BitmapTextureFormat.RGBA_8888);
        mMENU_OffButton = loadTexture(128, 64, "Buttons/OffOn/OFFONA-Left.png", BitmapTextureFormat.RGBA_8888);
        // The medium and large nuts fill their slots the same way as the small one: index 0 for
        // the plain image and index 1 for the overlay.
        mGAME_BandNutMedium[0] = loadTexture(64, 64, "band_nut_medium.png", BitmapTextureFormat.RGBA_4444);
        mGAME_BandNutLarge[0] = loadTexture(128, 128, "band_nut_large.png", BitmapTextureFormat.RGBA_8888);
        mGAME_BandNutMedium[1] = loadTexture(128, 128, "band_nut_medium_O.png", BitmapTextureFormat.RGBA_4444);
        mGAME_BandNutLarge[1] = loadTexture(256, 256, "band_nut_large_O.png", BitmapTextureFormat.RGBA_8888);
        mGAME_Knife = loadTexture(128, 32, "SidePanel/Icons/KnifeSized.png", BitmapTextureFormat.RGBA_4444);
        mGAME_SmallGearIcon = loadTexture(32, 32, "SidePanel/Icons/GearA3Icon.png", BitmapTextureFormat.RGBA_8888);
        mGAME_MediumGearIcon = loadTexture(64, 64, "SidePanel/Icons/GearA5Icon.png", BitmapTextureFormat.RGBA_4444);
        mGAME_LargeGearIcon = loadTexture(128, 128, "SidePanel/Icons/GearA10Icon.png", BitmapTextureFormat.RGBA_8888);
        mGAME_Background2 = loadTexture(960, 540, "Screens/LevelBG2G.png", BitmapTextureFormat.RGBA_4444);
        mMENU_Background = loadTexture(960, 540, "Screens/StartScreen/StartScreen_nocogs.png", BitmapTextureFormat.RGBA_8888);
        mLEVEL_LevelButtonVisible = loadTexture(128, 128, "Buttons/LevelButtons/LevelButtonVisible2.png", BitmapTextureFormat.RGBA_4444);
        mLEVEL_LevelButtonGray = loadTexture(128, 128, "Buttons/LevelButtons/LevelButtonGrayedOut.png", BitmapTextureFormat.RGBA_8888);
        mLEVEL_LevelButtonFor = loadTexture(128, 128, "Buttons/LevelButtons/RIGHTA.png", BitmapTextureFormat.RGBA_8888);
        mLEVEL_LevelButtonBack = loadTexture(128, 128, "Buttons/LevelButtons/LEFTA.png", BitmapTextureFormat.RGBA_8888);
        mLEVEL_LevelButtonMoves = loadTexture(32, 32, "NewItems/Achievement_Move.png", BitmapTextureFormat.RGBA_4444);
        mLEVEL_LevelButtonPerf = loadTexture(32, 32, "NewItems/Achievement_Perfect.png", BitmapTextureFormat.RGBA_4444);
        mLEVEL_LevelButtonTime = loadTexture(32, 32, "NewItems/Achievement_Time.png", BitmapTextureFormat.RGBA_4444);
        mGame_LevelButtonMoves = loadTexture(64, 64, "Achievement_Move.png", BitmapTextureFormat.RGBA_4444);
        mGame_LevelButtonPerf = loadTexture(64, 64, "Achievement_Perfect.png", BitmapTextureFormat.RGBA_4444);
        mGame_LevelButtonTime = loadTexture(64, 64, "Achievement_Time.png", BitmapTextureFormat.RGBA_4444);
        mGAME_ButtonPanel = loadTexture(219, 97, "Buttons/ButtonPanel/ButtonPanel.png", BitmapTextureFormat.RGBA_4444);
        mGAME_Dial = loadTexture(60, 39, "SidePanel/Icons/Dial.png", BitmapTextureFormat.RGBA_4444);
        mGAME_ChainIcon = loadTexture(128, 32, "SidePanel/Icons/ChainA.png", BitmapTextureFormat.RGBA_4444);
        mGAME_RopeIcon = loadTexture(128, 32, "SidePanel/Icons/RopeA.png", BitmapTextureFormat.RGBA_8888);
        mGAME_RopeRepeat = loadTexture(64, 16, "SidePanel/Icons/RopeAForUseB.png", BitmapTextureFormat.RGBA_4444);
        mGAME_PopUpBackGround = loadTexture(4, 4, "PopUpBack.png", BitmapTextureFormat.RGBA_4444);
        // The delete button reuses the first region of the A5 pair, so loadStartScreenGears must
        // run before this assignment.
        loadStartScreenGears();
        mGAME_DeleteButton = mGEAR_A5[0];

        LoadPlayerTextures();

        LoadSound();

        // The game scene is created once and reused. SwapLevel clears and refills it for each
        // level.
        mGame = new Game();
        mGame.setBackground(new Background(0, 0, 0));
        mGame.registerUpdateHandler(this);
        mGame.setOnSceneTouchListener(this);
        
        // The share button uses the chain icon texture at (400, 80), where the "SHARE" label is
        // later placed. Its reaction awards trophy 1 and then sends a plain-text share intent with
        // the level, time and move count, for example "level 12 ... in 34.5 seconds, and 9 moves".
        mFacebookButton = new TurkeyButton(400, 80, mGAME_ChainIcon, this.getVertexBufferObjectManager()) {

            public void Reaction() {
                mainAcc.CollectATrophy(1);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "I just completed level " + mCurrentLevel + " on 'Gears Of Time', in " + mTimeTaken + " seconds, and " + mNumberOfMoves + " moves!");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        };
        // Centred on the 960x540 camera. A 512x256 region lands at ((960-512)/2, (540-256)/2) =
        // (224, 142). The touch handler uses the same 512x256 size to detect taps outside the
        // panel.
        mOptionsOverlay = new Sprite(CAMERA_WIDTH / 2 - mMENU_Overlay.getWidth() / 2, CAMERA_HEIGHT / 2 - mMENU_Overlay.getHeight() / 2,
                mMENU_Overlay, getVertexBufferObjectManager());
        mOptionsOverlay.setZIndex(100);

        // Each setting uses two buttons stacked at the same spot, and only one is visible at a
        // time. Pressing the visible "on" image turns sound off, reveals the "off" image and saves
        // the change. Pressing the "off" image reverses this.
        mSndBtnOn = new TurkeyButton(320, 15, mMENU_OnButton, getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                setVisible(false);
                mainAcc.mSndBtnOff.setVisible(true);
                mSound = false;
                mainAcc.saveSettings();
            }
        };
        // The partner of mSndBtnOn. It turns sound back on and swaps the visible image again.
        mSndBtnOff = new TurkeyButton(320, 15, mMENU_OffButton, getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                setVisible(false);
                mainAcc.mSndBtnOn.setVisible(true);
                mSound = true;
                mainAcc.saveSettings();
            }
        };
        mOptionsOverlay.attachChild(mSndBtnOn);
        mOptionsOverlay.attachChild(mSndBtnOff);

        // Same paired toggle for sound effects, one row lower at y 95.
        mSndFXBtnOn = new TurkeyButton(320, 95, mMENU_OnButton, getVertexBufferObjectManager()) {

            public void Reaction() {
                setVisible(false);
                mainAcc.mSndFXBtnOff.setVisible(true);
                mSoundFX = false;
                mainAcc.saveSettings();
            }
        };

        mSndFXBtnOff = new TurkeyButton(320, 95, mMENU_OffButton, getVertexBufferObjectManager()) {

            public void Reaction() {
                setVisible(false);
                mainAcc.mSndFXBtnOn.setVisible(true);
                mSoundFX = true;
                mainAcc.saveSettings();

            }
        };
        mOptionsOverlay.attachChild(mSndFXBtnOn);
        mOptionsOverlay.attachChild(mSndFXBtnOff);

        // Controls mEnablePopups, the setting labelled "Tutorial" below. Both buttons sit at y
        // 175.
        mEnablePopupsBtnOff = new TurkeyButton(320, 175, mMENU_OffButton, getVertexBufferObjectManager()) {

            public void Reaction() {
                setVisible(false);
                mainAcc.mEnablePopupsBtnOn.setVisible(true);
                mEnablePopups = true;
                mainAcc.saveSettings();
            }
        };
        mEnablePopupsBtnOn = new TurkeyButton(320, 175, mMENU_OnButton, getVertexBufferObjectManager()) {

            public void Reaction() {
                setVisible(false);
                mainAcc.mEnablePopupsBtnOff.setVisible(true);
                mEnablePopups = false;
                mainAcc.saveSettings();
            }
        };
        
        mOptionsOverlay.attachChild(mEnablePopupsBtnOn);
        mOptionsOverlay.attachChild(mEnablePopupsBtnOff);
        
        // Each label sits 13 pixels below its button's y (15, 95, 175), which puts it at 28, 108
        // and 188.
        Text soundLabel = new Text(15, 28, mBlackSmallFont, "Sound:", new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
        mOptionsOverlay.attachChild(soundLabel);
        Text soundFxLabel = new Text(15, 108, mBlackSmallFont, "Sound FX:", new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
        mOptionsOverlay.attachChild(soundFxLabel);
        Text tutorialLabel = new Text(15, 188, mBlackSmallFont, "Tutorial:", new TextOptions(HorizontalAlign.CENTER), getVertexBufferObjectManager());
        mOptionsOverlay.attachChild(tutorialLabel);
        
        // loadSettings must run after all six toggle buttons exist, because it hides one button of
        // each pair according to the stored values.
        loadSettings();

        // Reuses the options panel texture at the same centred position.
        mLevelEndOverlay = new Sprite(CAMERA_WIDTH / 2 - mMENU_Overlay.getWidth() / 2, CAMERA_HEIGHT / 2 - mMENU_Overlay.getHeight() / 2,
                mMENU_Overlay, getVertexBufferObjectManager());
        mLevelEndOverlay.setZIndex(120);
        // Hides the overlay and then picks where to go. On the last level it returns to level
        // select. With the add-on it loads the next level. Without the add-on, moving from 54 to
        // 55 is allowed, but moving from 55 to 56 opens the store and returns to level select.
        mNextLevel = new TurkeyButton(430, 170, mGAME_ForwardButton, getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                mainAcc.ShowLevelEndOverlay(false, null, 0, -1, 0, -1, false);
                if (mCurrentLevel != mMaxLevels) {
                    if (HAS_PURCHASED_DLC) {mainAcc.SwapLevel(++mCurrentLevel);}
                    else {
                        if (mCurrentLevel + 1 > 55) {
                            mainAcc.SendToDlc();
                            SetScene(mLevelSelect);
                        } else {mainAcc.SwapLevel(++mCurrentLevel);}
                    }
                } else {SetScene(mLevelSelect);}
            }

        };
        mLevelEndOverlay.attachChild(mNextLevel);
        
        // Created only when the add-on is not owned at load time. onUpdate hides it if the flag
        // turns true later, and the touch handler skips it while it is null.
        if (!HAS_PURCHASED_DLC) {
            mRemoveAdsButtonButton = new TurkeyButton(294, 109, mRemoveAdsButton, getVertexBufferObjectManager()) {
                public void Reaction() {
                    if (!HAS_PURCHASED_DLC) {
                        mainAcc.SendToDlc();
                    }
                }
            };
            mLevelEndOverlay.attachChild(mRemoveAdsButtonButton);
        }

        // Reloads the current level from its XML. The slight scale and grey tint are purely
        // visual.
        mRestart = new TurkeyButton(360, 170, mGAME_RestartButton, getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                mainAcc.ShowLevelEndOverlay(false, null, 0, -1, 0, -1, false);
                mainAcc.SwapLevel(mCurrentLevel);
            }
        };
        mRestart.setScale(0.9f);
        mRestart.setColor(0.9f, 0.9f, 0.9f);
        mLevelEndOverlay.attachChild(mRestart);
        // Statistic rows are icons scaled to 0.8 with their text attached to the right. The
        // trailing spaces reserve buffer capacity, because an AndEngine Text cannot later hold
        // more characters than its initial string.
        mTiming = new Sprite(10, 65, mGame_LevelButtonTime, getVertexBufferObjectManager());
        mTime = new Text(80, 20, mEngravedSmall, "Time:                                         ", getVertexBufferObjectManager());
        mTiming.attachChild(mTime);
        mLevelEndOverlay.attachChild(mTiming);
        mTiming.setScale(0.8f);
        
        Text shareText = new Text(400, 80, mainAcc.mEngravedSmall, "SHARE", mainAcc.getVertexBufferObjectManager());
        mLevelEndOverlay.attachChild(shareText);
        // Stacks rows using scaled heights. A 64-pixel icon at 0.8 scale is 51.2 high, so this row
        // starts at 65 + 51.2 + 5 = 121.2. The next row starts at 65 + 51.2 + 51.2 + 10 = 177.4.
        mMove = new Sprite(10, 65 + mTiming.getHeightScaled() + 5, mGame_LevelButtonMoves, getVertexBufferObjectManager());
        mMoves = new Text(80, 20, mEngravedSmall, "Moves:                                         ", getVertexBufferObjectManager());
        mMove.attachChild(mMoves);
        mLevelEndOverlay.attachChild(mMove);
        mMove.setScale(0.8f);
        mPerf = new Sprite(10, 65 + mTiming.getHeightScaled() + mMove.getHeightScaled() + 10, mGame_LevelButtonPerf, getVertexBufferObjectManager());
        mPerfection = new Text(80, 20, mEngravedSmall, "Perfect:                                         ", getVertexBufferObjectManager());
        mPerf.attachChild(mPerfection);
        mLevelEndOverlay.attachChild(mPerf);
        mPerf.setScale(0.8f);
        // Replaces the 120 set above, so the overlay sorts at 65, below the options overlay at
        // 100.
        mLevelEndOverlay.setZIndex(65);
        mLevelSelect = new LevelSelect();
        mLevelSelect.setBackground(new Background(0, 0, 0));
        mLevelSelect.registerUpdateHandler(this);
        mLevelSelect.setOnSceneTouchListener(this);
        mMainMenu = new MainMenu();
        mMainMenu.setBackground(new Background(0, 0, 0));
        mMainMenu.registerUpdateHandler(this);
        mMainMenu.setOnSceneTouchListener(this);
        // From here on, touches and updates go to the main menu's code even while the loading
        // screen may still be displayed.
        currentScreen = mMainMenu;

        // The reward SDK reports button changes to the main menu, not to this activity, which is
        // why buttonNeedsUpdate below is empty.
        GiftizSDK.Inner.setButtonNeedsUpdateDelegate(mMainMenu);

        // onCreateScene passed mMainMenu to the loading screen while it was still null. This
        // points the loading screen at the menu that was just built.
        mLoadingScreen.screen = mMainMenu;

        // This first trophy page gets a black background. FinalSetScene builds a fresh page
        // whenever a new trophy is collected.
        mTrophyPage = new TrophyPage();
        mTrophyPage.setBackground(new Background(0, 0, 0));
        mTrophyPage.registerUpdateHandler(this);
        mTrophyPage.setOnSceneTouchListener(this);
        
    }
    /**
     * Fills six five-element arrays covering left and right sides for small, medium and large
     * objectives. Index 0 is a larger base image, and indices 1 to 4 are smaller pieces, each with
     * its own exact atlas size.
     */
    public void LoadObjectiveComp(){
        mObjectiveCompSmallL = new ITextureRegion[5];
        mObjectiveCompSmallL[0] = loadTexture(128, 128, "Objectives/SmallGear/L.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallL[1] = loadTexture(24, 20, "Objectives/SmallGear/L1.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallL[2] = loadTexture(26, 18, "Objectives/SmallGear/L2.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallL[3] = loadTexture(26, 19, "Objectives/SmallGear/L3.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallL[4] = loadTexture(28, 24, "Objectives/SmallGear/L4.png", BitmapTextureFormat.RGBA_8888);
        
        mObjectiveCompSmallR = new ITextureRegion[5];
        mObjectiveCompSmallR[0] = loadTexture(128, 128, "Objectives/SmallGear/R.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallR[1] = loadTexture(23, 19, "Objectives/SmallGear/R1.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallR[2] = loadTexture(25, 19, "Objectives/SmallGear/R2.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallR[3] = loadTexture(30, 20, "Objectives/SmallGear/R3.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompSmallR[4] = loadTexture(30, 25, "Objectives/SmallGear/R4.png", BitmapTextureFormat.RGBA_8888);
        
        mObjectiveCompMediumL = new ITextureRegion[5];
        mObjectiveCompMediumL[0] = loadTexture(256, 128, "Objectives/MediumGear/L.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumL[1] = loadTexture(39, 29, "Objectives/MediumGear/L1.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumL[2] = loadTexture(40, 29, "Objectives/MediumGear/L2.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumL[3] = loadTexture(45, 27, "Objectives/MediumGear/L3.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumL[4] = loadTexture(46, 34, "Objectives/MediumGear/L4.png", BitmapTextureFormat.RGBA_8888);
        
        mObjectiveCompMediumR = new ITextureRegion[5];
        mObjectiveCompMediumR[0] = loadTexture(256, 128, "Objectives/MediumGear/R.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumR[1] = loadTexture(38, 31, "Objectives/MediumGear/R1.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumR[2] = loadTexture(39, 27, "Objectives/MediumGear/R2.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumR[3] = loadTexture(42, 29, "Objectives/MediumGear/R3.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompMediumR[4] = loadTexture(45, 34, "Objectives/MediumGear/R4.png", BitmapTextureFormat.RGBA_8888);
        
        mObjectiveCompLargeL = new ITextureRegion[5];
        mObjectiveCompLargeL[0] = loadTexture(512, 256, "Objectives/LargeGear/L.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeL[1] = loadTexture(46, 38, "Objectives/LargeGear/L1.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeL[2] = loadTexture(50, 33, "Objectives/LargeGear/L2.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeL[3] = loadTexture(56, 35, "Objectives/LargeGear/L3.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeL[4] = loadTexture(63, 40, "Objectives/LargeGear/L4.png", BitmapTextureFormat.RGBA_8888);
        
        mObjectiveCompLargeR = new ITextureRegion[5];
        mObjectiveCompLargeR[0] = loadTexture(512, 256, "Objectives/LargeGear/R.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeR[1] = loadTexture(48, 35, "Objectives/LargeGear/R1.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeR[2] = loadTexture(50, 34, "Objectives/LargeGear/R2.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeR[3] = loadTexture(57, 33, "Objectives/LargeGear/R3.png", BitmapTextureFormat.RGBA_8888);
        mObjectiveCompLargeR[4] = loadTexture(56, 41, "Objectives/LargeGear/R4.png", BitmapTextureFormat.RGBA_8888);
    }

    /**
     * The Load*Gear and Load*Screw helpers also append each pair to its size list. The gold and
     * share variants, and the trophy button, use loadTextureAndOverlay or loadTexture directly and
     * stay out of those lists. A13 reuses A10's overlay image.
     */
    public void loadStartScreenGears() {
        mGEAR_A1 = LoadSmallGear(64, 64, "Gears/GearA1.png", "Gears/GearA1-O.png");
        mGEAR_A2 = LoadSmallGear(64, 64, "Gears/GearA2.png", "Gears/GearA2-O.png");
        mGEAR_A2_GOLD = loadTextureAndOverlay(64, 64, "Gears/GearA2_GOLD.png", "Gears/GearA2-O_GOLD.png");
        mGEAR_A2_FACEBOOK = loadTextureAndOverlay(64, 64, "Gears/GearFacebook.png", "Gears/GearAFacebook-O.png");
        mGEAR_A3 = LoadSmallGear(64, 64, "Gears/GearA3.png", "Gears/GearA3-O.png");
        mGEAR_A4 = LoadMediumGear(128, 128, "Gears/GearA4.png", "Gears/GearA4-O.png");
        mGEAR_A5 = LoadMediumGear(128, 128, "Gears/GearA5.png", "Gears/GearA5-O.png");
        mGEAR_A6 = LoadMediumGear(128, 128, "Gears/GearA6.png", "Gears/GearA6-O.png");
        mGEAR_A7 = LoadMediumGear(128, 128, "Gears/GearA7.png", "Gears/GearA7-O.png");
        mGEAR_A7_GOLD = loadTextureAndOverlay(128, 128, "Gears/GearA7_GOLD.png", "Gears/GearA7-O_GOLD.png");
        mGEAR_A8 = LoadMediumGear(128, 128, "Gears/GearA8.png", "Gears/GearA8-O.png");
        mGEAR_Trophy[0] = loadTexture(128, 128, "TrophyButton.png", BitmapTextureFormat.RGBA_8888);
        mGEAR_Trophy[1] = loadTexture(128, 128, "TrophyButton_O.png", BitmapTextureFormat.RGBA_8888);
        mGEAR_A10 = LoadLargeGear(256, 256, "Gears/GearA10.png", "Gears/GearA10-O.png");
        mGEAR_A10_GOLD = loadTextureAndOverlay(256, 256, "Gears/GearA10_GOLD.png", "Gears/GearA10-O_GOLD.png");
        mGEAR_A11_GOLD = loadTextureAndOverlay(256, 256, "Gears/GearA11_GOLD.png", "Gears/GearA11-O_GOLD.png");
        mGEAR_A12 = LoadLargeGear(256, 256, "Gears/GearA12.png", "Gears/GearA12-O.png");
        mGEAR_A13 = LoadLargeGear(256, 256, "Gears/GearA13.png", "Gears/GearA10-O.png");
        mGEAR_NewA = LoadMediumGear(128,128,"Gears/GearNewA.png","Gears/GearNewA-O.png");
        
        // The returned pairs are not stored in fields, so the screw lists are the only place these
        // textures can be found.
        LoadSmallScrew(64,64,"NewItems/Screw1.png","NewItems/Screw1_O.png");
        LoadSmallScrew(64,64,"NewItems/Screw2.png","NewItems/Screw2_O.png");
        LoadSmallScrew(64,64,"NewItems/Screw3.png","NewItems/Screw3_O.png");
        
        LoadMediumScrew(128,128,"NewItems/Screw4.png","NewItems/Screw4_O.png");
        LoadMediumScrew(128,128,"NewItems/Screw5.png","NewItems/Screw5_O.png");
        LoadMediumScrew(128,128,"NewItems/Screw6.png","NewItems/Screw6_O.png");
        
        LoadLargeScrew(256,256,"NewItems/Screw7.png","NewItems/Screw7_O.png");
        LoadLargeScrew(256,256,"NewItems/Screw8.png","NewItems/Screw8_O.png");
        LoadLargeScrew(256,256,"NewItems/Screw9.png","NewItems/Screw9_O.png");
    }

    /**
     * Each size has three slots: 0 is the gear, 1 its overlay, and 2 a battery variant whose atlas
     * is twice as wide.
     */
    public void LoadPlayerTextures() {
        mGEAR_PlayerSmall[0] = loadTexture(64, 64, "Gears/PlayerGears/PlayerGearSmall2.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerSmall[1] = loadTexture(64, 64, "Gears/PlayerGears/PlayerGearSmall-O2.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerSmall[2] = loadTexture(128, 64, "Gears/PlayerGears/PlayerGearSmall-Battery.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerMedium[0] = loadTexture(128, 128, "Gears/PlayerGears/PlayerGearMedium2.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerMedium[1] = loadTexture(128, 128, "Gears/PlayerGears/PlayerGearMedium-O2.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerMedium[2] = loadTexture(256, 128, "Gears/PlayerGears/PlayerGearMedium-Battery.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerLarge[0] = loadTexture(256, 256, "Gears/PlayerGears/PlayerGearLarge2.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerLarge[1] = loadTexture(256, 256, "Gears/PlayerGears/PlayerGearLarge-O2.png",
                BitmapTextureFormat.RGBA_8888);
        mGEAR_PlayerLarge[2] = loadTexture(512, 256, "Gears/PlayerGears/PlayerGearLarge-Battery.png",
                BitmapTextureFormat.RGBA_8888);
    }

    /**
     * Until the add-on is confirmed, every resume sends the authorisation request again, so
     * installing the add-on while the game is paused is picked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GiftizSDK.onResumeMainActivity(this);
        if (!HAS_PURCHASED_DLC) {
            StartPackageForAuthCode("com.brinovia.gotmagnetpack", "com.brinovia.gotmagnetpack.Authorise");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GiftizSDK.onPauseMainActivity(this);
    }

    /**
     * Shows a blue loading screen straight away. It then passes a loading thread whose only job is
     * loadRemainingResources. The FPS logger writes frame rates to the log.
     */
    @Override
    public Scene onCreateScene() {
        mEngine.registerUpdateHandler(new FPSLogger());
        mLoadingScreen = new LoadingScreen();
        mLoadingScreen.setBackground(new Background(0, 0, 1));
        mLoadingScreen.registerUpdateHandler(this);
        mLoadingScreen.setOnSceneTouchListener(this);
        currentScreen = mLoadingScreen;
        
        mLoadingScreen.LoadScreen(mMainMenu, new LoadingThread () {
            @Override
            public void doRun() {
                mainAcc.loadRemainingResources();
            }
        });
        
        return mLoadingScreen;
    }
    
    /**
     * Each two-element array holds a base image at index 0 and its overlay at index 1. The
     * three-element player arrays add a battery variant at index 2.
     */
    public ITextureRegion[] mGAME_LineEnd = { null, null }, mGAME_BandNutSmall = { null, null }, mGAME_BandNutMedium = { null, null };
    public ITextureRegion[] mGAME_BandNutLarge = { null, null }, mGEAR_A1 = { null, null }, mGEARZoneOne = { null, null };
    public ITextureRegion[] mGEAR_A2 = { null, null }, mGEAR_A2_GOLD = { null, null }, mGEAR_A2_FACEBOOK = { null, null }, mGEAR_A3 = { null, null };
    public ITextureRegion[] mGEAR_A4 = { null, null }, mGEAR_A5 = { null, null }, mGEAR_A6 = { null, null }, mGEAR_A7 = { null, null }, mGEAR_A7_GOLD = { null, null }, mGEAR_A8 = { null, null };
    public ITextureRegion[] mGEAR_A10 = { null, null }, mGEAR_A11 = { null, null }, mGEAR_A10_GOLD = { null, null }, mGEAR_A11_GOLD = { null, null }, mGEAR_A12 = { null, null };
    public ITextureRegion[] mGEAR_A13 = { null, null }, mGEAR_NewA={null,null}, mGEAR_Trophy = {null, null}, mGEAR_PlayerSmall = {null, null, null}, mGEAR_PlayerMedium = {null, null, null}, mGEAR_PlayerLarge = {null, null, null};
    /**
     * Each list is filled by the matching Load* helper in load order, so index positions follow
     * the call order in onCreateResources and loadStartScreenGears.
     */
    public ArrayList<ITextureRegion[]> mSmallGears = new ArrayList<ITextureRegion[]>(), mMediumGears = new ArrayList<ITextureRegion[]>(), mLargeGears = new ArrayList<ITextureRegion[]>(),mLargeScrews = new ArrayList<ITextureRegion[]>(),mMediumScrews = new ArrayList<ITextureRegion[]>(),mSmallScrews = new ArrayList<ITextureRegion[]>();
   
    /**
     * Running total of seconds since the first update, added to in onUpdate.
     */
    float timer = 0;
    int counter = 0;
    
    /**
     * The screw helpers load both layers in RGBA_8888. The gear helpers below load the base in
     * RGBA_4444 and the overlay in RGBA_8888.
     */
    public ITextureRegion[] LoadSmallScrew(int x, int y, String texA, String texO) {
        ITextureRegion[] p = loadTextureAndOverlay(x, y, texA, texO, BitmapTextureFormat.RGBA_8888);
        mSmallScrews.add(p);
        return p;
    }
    public ITextureRegion[] LoadMediumScrew(int x, int y, String texA, String texO) {
        ITextureRegion[] p = loadTextureAndOverlay(x, y, texA, texO, BitmapTextureFormat.RGBA_8888);
        mMediumScrews.add(p);
        return p;
    }
    public ITextureRegion[] LoadLargeScrew(int x, int y, String texA, String texO) {
        ITextureRegion[] p = loadTextureAndOverlay(x, y, texA, texO, BitmapTextureFormat.RGBA_8888);
        mLargeScrews.add(p);
        return p;
    }
    public ITextureRegion[] LoadSmallGear(int x, int y, String texA, String texO) {
        ITextureRegion[] p = loadTextureAndOverlay(x, y, texA, texO);
        mSmallGears.add(p);
        return p;
    }

    public ITextureRegion[] LoadMediumGear(int x, int y, String texA, String texO) {
        ITextureRegion[] p = loadTextureAndOverlay(x, y, texA, texO);
        mMediumGears.add(p);
        return p;
    }

    public ITextureRegion[] LoadLargeGear(int x, int y, String texA, String texO) {
        ITextureRegion[] p = loadTextureAndOverlay(x, y, texA, texO);
        mLargeGears.add(p);
        return p;
    }

    /**
     * Returns a pair: the base at 16-bit quality and the overlay at full 32-bit quality. Either
     * entry is null if its file is missing.
     */
    public ITextureRegion[] loadTextureAndOverlay(int x, int y, String texA, String texO) {
        ITextureRegion[] p = { loadTexture(x, y, texA, BitmapTextureFormat.RGBA_4444),
                loadTexture(x, y, texO, BitmapTextureFormat.RGBA_8888) };
        return p;
    }

    public ITextureRegion[] loadTextureAndOverlay(int x, int y, String texA, String texO, BitmapTextureFormat format) {
        ITextureRegion[] p = {loadTexture(x, y, texA, format), loadTexture(x, y, texO, format)};
        return p;
    }

    /**
     * Engine and loading threads cannot show a Toast directly, so the message is posted to the UI
     * thread.
     */
    public void gameToast(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void buttonNeedsUpdate() {
    }

    /**
     * Shows the SDK's failure message as a short toast. The cause argument is not used.
     */
    @Override
    public void failToLoadAd(String s, AdBuddizDelegate.AdBuddizFailToDisplayCause adBuddizFailToDisplayCause) {
        gameToast(s);
    }

    // gamestuff
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // While options are open, the event is shifted into the overlay's local coordinates. A tap
        // on screen at (300, 200) becomes (76, 58), which is inside the 512x256 panel. Anything
        // outside the panel closes the options. Only the visible button of each pair is tested.
        // The offset changes the event object itself.
        if (mShowingOptions) {
            pSceneTouchEvent.offset(-mOptionsOverlay.getX(), -mOptionsOverlay.getY());
            if ((pSceneTouchEvent.getX() < 0) || (pSceneTouchEvent.getY() < 0)
                    || (pSceneTouchEvent.getX() > 512) || (pSceneTouchEvent.getY() > 256)) {
                TriggerOptions();
            } else {
                // stop at the first button that is hit
                if (mSndBtnOn.isVisible() ? mSndBtnOn.IsHit(pSceneTouchEvent) : mSndBtnOff.IsHit(pSceneTouchEvent)) {
                } else if (mSndFXBtnOn.isVisible() ? mSndFXBtnOn.IsHit(pSceneTouchEvent) : mSndFXBtnOff.IsHit(pSceneTouchEvent)) {
                } else if (mEnablePopupsBtnOn.isVisible()) {
                    if (mEnablePopupsBtnOn.IsHit(pSceneTouchEvent)) {
                    }
                } else {
                    if (mEnablePopupsBtnOff.IsHit(pSceneTouchEvent)) {
                    }
                }

            }
        } else {
            // With the level-end overlay up, touches are tested only against its buttons, so the
            // screen underneath receives none of them.
            if (mIsShowingLevelEnd) {
                pSceneTouchEvent.offset(-mLevelEndOverlay.getX(), -mLevelEndOverlay.getY());
                if (mNextLevel.IsHit(pSceneTouchEvent)) {
                } else if (mRestart.IsHit(pSceneTouchEvent)) {
                } else if (mFacebookButton.IsHit(pSceneTouchEvent)) {
                } else if ((mRemoveAdsButtonButton != null)&&(mRemoveAdsButtonButton.IsHit(pSceneTouchEvent))) {
                }
            } else {
                // A touch on the main menu first clears its isMenuUp flag, then the touch is
                // passed on to the menu.
                if (currentScreen.getClass() == MainMenu.class) {
                    mMainMenu.isMenuUp = false;
                }
                currentScreen.OnTouch(pSceneTouchEvent);
            }
        }
        // Every touch counts as handled.
        return true;
    }
    
    /**
     * The first time a trophy is earned, it is stored, the trophy page is marked for rebuilding
     * and the alert sound plays. Collecting it again changes nothing.
     */
    public void CollectATrophy(int pTroNo) {
        if (!mTrophyDbHelper.getTrophyAchieved(pTroNo)) {
            mTrophyDbHelper.updateTrophy(pTroNo);
            newTrophyPage = true;
            mAlert.play();
        }
        // trophy 19 is awarded once every other trophy is collected
        if (!mTrophyDbHelper.getTrophyAchieved(19)) {
            // Checks ids 1 to 31 except 19, which is 30 trophies, and stops at the first one not
            // yet earned.
            for (int i = 1; i <= 31; i++){
                if(i==19){continue;}
                if(!mTrophyDbHelper.getTrophyAchieved(i)){return;}
            }
            // Unlike the branch above, awarding trophy 19 plays no alert.
            mTrophyDbHelper.updateTrophy(19);
            newTrophyPage = true;
        }
    }

    /**
     * Called once per frame for the active scene. The current screen is frozen while options are
     * open, but the pending sort, the remove-ads visibility check and the Light update still run
     * every frame.
     */
    public void onUpdate(float pSecondsElapsedw) {
        timer += pSecondsElapsedw;
        if (!mShowingOptions) {
            currentScreen.Update(pSecondsElapsedw);
        }
        if (mNeedsUpdate) {
            currentScreen.sortChildren();
            mNeedsUpdate = false;
        }
        if (mRemoveAdsButtonButton != null) {
            mRemoveAdsButtonButton.setVisible(!HAS_PURCHASED_DLC);
        }
        
        Light.Update(pSecondsElapsedw);
        
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the options overlay and the back key runs BackPress. Both are
        // handled here and not passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            TriggerOptions();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            BackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which leaves the result
     * false.
     */
    public boolean IsPackageInstalled(String pName) {
        boolean mIsInstalled = false;
        PackageManager mPm = getPackageManager();
        try {
            PackageInfo mInfo = mPm.getPackageInfo(pName, 0);
            if (mInfo != null) {
                mIsInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return mIsInstalled;
    }

    /**
     * Launches the authorisation activity by its explicit component and waits for its reply in
     * onActivityResult. When the package is absent, a cancelled reply is delivered straight away,
     * and it leaves the purchase flag unchanged.
     */
    public void StartPackageForAuthCode(String pName, String pActivityName) {
        if (IsPackageInstalled(pName)) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setComponent(new ComponentName(pName, pActivityName));
            startActivityForResult(i, REQUEST_CODE);
        } else {
            onActivityResult(REQUEST_CODE, RESULT_CANCELED, new Intent()); // No auth code to retrieve
        }
    }

    /**
     * Opening is refused on the loading screen. The attach and detach are wrapped in the engine
     * lock because this can run on the UI thread (key presses) while the update thread walks the
     * scene graph.
     */
    public void TriggerOptions() {
        if (currentScreen != null) {
            if (mShowingOptions) {
                LockEngine(true);
                currentScreen.detachChild(mOptionsOverlay);
                LockEngine(false);
                mShowingOptions = false;
            } else {if (currentScreen != mLoadingScreen) {
                    LockEngine(true);
                    currentScreen.attachChild(mOptionsOverlay);
                    LockEngine(false);
                    mShowingOptions = true;
                }
            }
        }
    }
    
    /**
     * The level-end overlay is closed first, and the back press still continues afterwards. Back
     * on a finished game level therefore both closes the overlay and returns to level select. Open
     * options are closed instead of navigating. The back chain is game to level select, level
     * select or trophy page to main menu, and main menu exits the activity.
     */
    public void BackPress() {
        if (mIsShowingLevelEnd) {
            mIsShowingLevelEnd = false;
            LockEngine(true);
            currentScreen.detachChild(mLevelEndOverlay);
            LockEngine(false);
        }
        if (mShowingOptions) {TriggerOptions();}
        else if (currentScreen == mGame) {
            SetScene(mLevelSelect);
            // Calls SwitchState on the game if it is still running when the player leaves it.
            if (mGame.mRunning) {
                mGame.SwitchState();
            }
        } else if (currentScreen == mLevelSelect) {SetScene(mMainMenu);} 
        else if (currentScreen == mMainMenu) {finish();} 
        else if (currentScreen == mTrophyPage){SetScene(mMainMenu);}
    }

    /**
     * Stores all four settings together. commit writes synchronously, so the values are on disk
     * before the button reaction returns.
     */
    public void saveSettings() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("sound", mSound);
        editor.putBoolean("soundFX", mSoundFX);
        editor.putBoolean("popups", mEnablePopups);
        editor.putInt("unlockedLevels", mUnlockedLevels);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Defaults are sound on, effects on, popups on and one unlocked level. All six toggle buttons
     * start visible, and this hides the partner of each pair so exactly one per pair stays
     * visible.
     */
    public void loadSettings() {
        mSound = settings.getBoolean("sound", true);
        mSoundFX = settings.getBoolean("soundFX", true);
        mEnablePopups = settings.getBoolean("popups", true);
        mUnlockedLevels = settings.getInt("unlockedLevels", 1);
        if (mSound) {
            mSndBtnOff.setVisible(false);
        } else {
            mSndBtnOn.setVisible(false);
        }

        if (mSoundFX) {
            mSndFXBtnOff.setVisible(false);
        } else {
            mSndFXBtnOn.setVisible(false);
        }

        if (mEnablePopups) {
            mEnablePopupsBtnOff.setVisible(false);
        } else {
            mEnablePopupsBtnOn.setVisible(false);
        }
    }

    /**
     * Returns true only if the package manager finds the named package. An absent package throws,
     * leaving false.
     */
    public boolean CheckForDLC(String pPackage) {
        boolean mHasPurchased = false;
        PackageManager mPm = getPackageManager();
        try {
            PackageInfo mInfo = mPm.getPackageInfo(pPackage, 0);
            if (mInfo != null) {
                mHasPurchased = true;
            } else {
                mHasPurchased = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return mHasPurchased;
    }
    
    /**
     * Set by CollectATrophy and cleared by FinalSetScene after the trophy page has been rebuilt.
     */
    public boolean newTrophyPage = false;
    
    public void TrophyToggle(){
        SetScene(mTrophyPage);
    }
    
    /**
     * quicker and less each pick a colour: -1 red, 0 white, 1 green. Any other value keeps the
     * previous colour. The statistic texts are written even when hiding, so callers hiding the
     * overlay with (false, null, 0, -1, 0, -1, false) also reset the rows to "Time: 0.0 s" and
     * "Moves: 0" in red, with perfection false.
     */
    public void ShowLevelEndOverlay(boolean show, String text, float time, int quicker, int moves, int less, boolean perfection) {
        mTime.setText("Time: " + time + " s");
        switch (quicker) {
            case -1:
                mTime.setColor(Color.RED);
                break;
            case 0:
                mTime.setColor(Color.WHITE);
                break;
            case 1:
                mTime.setColor(Color.GREEN);
                break;
        }
        mMoves.setText("Moves: " + moves);
        switch (less) {
            case -1:
                mMoves.setColor(Color.RED);
                break;
            case 0:
                mMoves.setColor(Color.WHITE);
                break;
            case 1:
                mMoves.setColor(Color.GREEN);
                break;
        }
        mPerfection.setText("Perfection: "+perfection);
        if (perfection) {
            mPerfection.setColor(Color.GREEN);
        } else {
            mPerfection.setColor(Color.RED);
        }
        // Showing attaches the overlay to whichever screen is current. An optional headline is
        // created fresh at (20, 20) each time.
        if (show) {
            currentScreen.attachChild(mLevelEndOverlay);
            mIsShowingLevelEnd = true;
            if (text != null) {
                mLevelEndText = new Text(20, 20, mEngraved, text, getVertexBufferObjectManager());
                mLevelEndOverlay.attachChild(mLevelEndText);
            }
        } else {
            // Hiding detaches the overlay and any headline under the engine lock. Clearing
            // mLevelEndText stops a later hide from trying to detach the same text again.
            LockEngine(true);
            currentScreen.detachChild(mLevelEndOverlay);
            mIsShowingLevelEnd = false;
            if (mLevelEndText != null) {
                mLevelEndOverlay.detachChild(mLevelEndText);
                mLevelEndText = null;
            }
            LockEngine(false);
        }
    }

    public static Text mLevelEndText;

    /**
     * Tears down the current level and loads level lvlNo into the reused Game scene. deleteMode
     * stays true for the whole clear-and-load sequence. Animations are deleted before the list is
     * cleared, and the popup and mechanic managers are emptied before the new XML registers new
     * entries.
     */
    public void SwapLevel(int lvlNo) {

        deleteMode = true;

        mCurrentLevel = lvlNo;

        for (int x = 0; x < mGame.mAnimations.size(); ++x) {
            Animation.Delete(mGame.mAnimations.get(x));
        }
        
        PopUpManager.POPUP_MANAGER.clearAll();
        
        MechanicManager.Mechanic_Manager.clearAll();
        mGame.mAnimations.clear();
        mGame.ClearAllCogs();
        mGame.ClearAllLineObsticles();
        mGame.mPlayerCog.clear();
        mGame.mInventory.ClearInventory();

        mGame.mCog = null;

        mGame.mTouchType = Game.TouchType.TOUCH;

        mGame.mMechanics.clear();

        // All three loaders read the same file. Level 7, for example, reads "lvl/7.xml" for the
        // cogs, the inventory and the popups.
        ArrayList<Object> cogs = XmlHelper.LoadXmlAssetLevel("lvl/" + String.valueOf(lvlNo) + ".xml");
        ArrayList<InventoryObject> ios = XmlHelper.LoadXmlAssetInventory("lvl/" + String.valueOf(lvlNo) + ".xml");
        XmlHelper.LoadXMLAssetPopUps("lvl/" + String.valueOf(lvlNo) + ".xml");
        // magnets are registered but not attached to the scene here
        boolean itsamagnet = false;
        for (int i = 0; i < cogs.size(); i++) {
            // The match is on exact class, so a subclass of these types joins no list but is still
            // attached to the scene.
            if (cogs.get(i).getClass() == StartCog.class) {
                mGame.mAllCogs.add((Cog) cogs.get(i));
                mGame.mObjects.add((Cog) cogs.get(i));
                mGame.mPlayerCog.add((StartCog) cogs.get(i));
            } else if (cogs.get(i).getClass() == ObjectiveCog.class) {
                mGame.mObjectiveCogs.add((ObjectiveCog) cogs.get(i));
                mGame.mObjects.add((Cog) cogs.get(i));
                mGame.mAllCogs.add((Cog) cogs.get(i));
            } else if (cogs.get(i).getClass() == Obsticle.class) {
                mGame.mObjects.add((Cog) cogs.get(i));
                mGame.mAllCogs.add((Cog) cogs.get(i));
            } else if (cogs.get(i).getClass() == Magnet.class) {
                mGame.mAllCogs.add((Cog) cogs.get(i));
                mGame.mObjects.add((Cog) cogs.get(i));
                itsamagnet = true;
            } else if (cogs.get(i).getClass() == GeneralCog.class) {
                mGame.mAllCogs.add((Cog) cogs.get(i));
                mGame.mObjects.add((Cog) cogs.get(i));
            }
            if (!itsamagnet) {
                mGame.attachChild((IEntity) cogs.get(i));
            }
            // Reset for every item so that only the current magnet skips being attached.
            itsamagnet = false;
        }

        // Inventory objects are both registered with the inventory and attached to the game scene.
        for (InventoryObject invObj : ios) {
            mGame.mInventory.mInventoryObjects.add(invObj);
            mGame.attachChild(invObj);
        }

        deleteMode = false;
        
        // Restarts the level timer for the newly loaded level.
        mGame.mTimeTaken = 0;

        ArrayList<Text> m = null;
        // The mechanic count is read after the XML has loaded. Each mechanic's mLevelStart string
        // becomes a small engraved Text. The list is passed to the mechanic manager at (60, 60)
        // only when at least one mechanic exists.
        int size = mGame.mMechanics.size();
        for (int i = 0; i < size; i++) {
            if (m == null) {
                m = new ArrayList<Text>();
            }
            m.add(new Text(0, 0, mainAcc.mEngravedSmall, mGame.mMechanics.get(i).mLevelStart, mainAcc.getVertexBufferObjectManager()));
        }
        if (m != null) {
            MechanicManager.Mechanic_Manager.AddParam(60, 60, m);
        }
        
        // Switches to the game through the loading screen, like any other screen change.
        SetScene(mGame);
    }

}
