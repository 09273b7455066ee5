package com.brinovia.gearsoftime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.purplebrain.giftiz.sdk.GiftizSDK;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the game as Play does and drives it by touches on the view, keys and frames. The game
 * keeps state in statics, so each test first sets them back to what a new process has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class GameTest {
    final Play device = new Play();

    @Before
    public void freshProcess() {
        MainActivity.mGame = null;
        MainActivity.mLevelSelect = null;
        MainActivity.mMainMenu = null;
        MainActivity.mShowingOptions = false;
        MainActivity.mIsShowingLevelEnd = false;
        MainActivity.HAS_PURCHASED_DLC = false;
        MainActivity.deleteMode = false;
        MainActivity.mCurrentLevel = 1;
        MainActivity.CompletedTimes.clear();
        TrophyManager.Trophy_Manager.ClearPopUps();
        MechanicManager.Mechanic_Manager.ClearPopUps();
        PopUpManager.POPUP_MANAGER.ClearPopUps();
        GiftizSDK.Inner.buttonClicked(null);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    void start() {
        device.start();
    }

    Scene shown() {
        return device.activity.getEngine().getScene();
    }

    void frames(final float seconds) {
        device.waitSeconds(seconds);
    }

    void waitFor(final BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            device.step();
        }
        assertTrue("waited 16 s of frames", condition.getAsBoolean());
    }

    /** Until the screen that the supplier names is shown, loaded and current, and one frame on. */
    void waitForScreen(final Supplier<? extends Scene> screen) {
        waitFor(() -> screen.get() != null && shown() == screen.get() && MainActivity.GetScene() == screen.get());
        device.step();
    }

    void tap(final float x, final float y) {
        device.touch(MotionEvent.ACTION_DOWN, x, y);
        device.touch(MotionEvent.ACTION_UP, x, y);
        frames(0.05f);
    }

    void down(final float x, final float y) {
        device.touch(MotionEvent.ACTION_DOWN, x, y);
        frames(0.05f);
    }

    void move(final float x, final float y) {
        device.touch(MotionEvent.ACTION_MOVE, x, y);
        frames(0.05f);
    }

    void up(final float x, final float y) {
        device.touch(MotionEvent.ACTION_UP, x, y);
        frames(0.05f);
    }

    void key(final int code) {
        device.activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(0.05f);
    }

    /** A drag in two steps, with frames between the events. */
    void drag(final float fromX, final float fromY, final float toX, final float toY) {
        down(fromX, fromY);
        move((fromX + toX) / 2, (fromY + toY) / 2);
        move(toX, toY);
        up(toX, toY);
    }

    /** Play, then the level's button on the first page of the level select. */
    void openLevel(final int level) {
        tap(300, 400);
        pickLevel(level);
    }

    /** The level's button on the first page of the level select, once that is shown. */
    void pickLevel(final int level) {
        waitForScreen(() -> MainActivity.mLevelSelect);
        tap(17 + ((level - 1) % 5 + 1) * 133 + 64, 8 + (level - 1) / 5 * 133 + 64);
        waitForScreen(() -> MainActivity.mGame);
    }

    /** Level 1's solution: the medium gear between the battery gear and the lit gear. */
    void placeLevel1Gear() {
        drag(860, 170, 240, 270);
    }

    void tapTest() {
        tap(850, 385);
    }

    void solveLevel1() {
        placeLevel1Gear();
        tapTest();
        waitFor(() -> MainActivity.mIsShowingLevelEnd);
    }

    boolean played(final String sound) {
        final String path = new File(device.activity.getCacheDir(), "sounds/" + sound).getPath();
        return shadowOf(device.activity.getEngine().getSoundManager().getSoundPool()).wasPathPlayed(path);
    }
}
