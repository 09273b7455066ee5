/*
 * Walks the activity through start, the main menu's options and the back and menu keys. It checks
 * which screen is shown, the option statics and their preferences, and that a new activity's
 * option buttons show the saved states.
 */
package com.brinovia.gearsoftime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;

/** Start, options and the back key. */
public class MenuTest extends GameTest {

    @Test
    public void startShowsTurningLoadingGearsThenTheMainMenu() {
        // launch is used instead of start, so the loading screen is still shown; its first object
        // is a turning gear.
        device.launch();
        assertTrue(shown() instanceof LoadingScreen);
        final Cog gear = (Cog) ((Screen) shown()).mObjects.get(0);
        final float rotation = gear.getRotation();
        frames(0.1f);
        // frames(0.1f) runs 7 frames of 16 ms, and in that time the gear's angle changes by more
        // than 0.1.
        assertNotEquals(rotation, gear.getRotation(), 0.1f);

        waitForScreen(() -> MainActivity.mMainMenu);
        final MainMenu menu = MainActivity.mMainMenu;
        final Cog menuGear = (Cog) menu.mObjects.get(0);
        final float menuRotation = menuGear.getRotation();
        frames(0.1f);
        assertNotEquals(menuRotation, menuGear.getRotation(), 0.1f);
        assertTrue(menu.giftizN.isVisible());
        assertFalse(menu.giftizbadge.isVisible());
        // the web-page cog opens the game's page
        tap(855, 355);
        assertEquals("http://www.facebook.com/ExampleGamePage", shadowOf(device.activity).getNextStartedActivity().getDataString());
        // Play opens the level select
        tap(300, 400);
        waitForScreen(() -> MainActivity.mLevelSelect);
    }

    @Test
    public void optionsAreSavedRestoredAndClosedByATouchOutside() {
        start();
        // 610, 400 opens the options overlay on the main menu. Its toggles sit at x 600, at y 190,
        // 270 and 350.
        tap(610, 400);
        assertTrue(MainActivity.mShowingOptions);
        assertSame(MainActivity.mMainMenu, MainActivity.mainAcc.mOptionsOverlay.getParent());
        // Sound, Sound FX and Tutorial, each switched off
        tap(600, 190);
        tap(600, 270);
        tap(600, 350);
        assertFalse(MainActivity.mSound);
        assertFalse(MainActivity.mSoundFX);
        assertFalse(MainActivity.mEnablePopups);
        // Each toggle writes its preference at once, and soundFX is read back to check.
        assertFalse(prefs().getBoolean("soundFX", true));
        // Sound back on
        tap(600, 190);
        assertTrue(MainActivity.mSound);
        // A touch outside the overlay, at 100, 100, closes the overlay and detaches it.
        tap(100, 100);
        assertFalse(MainActivity.mShowingOptions);
        assertNull(MainActivity.mainAcc.mOptionsOverlay.getParent());
        // the menu key opens and closes it too
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(MainActivity.mShowingOptions);
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(MainActivity.mShowingOptions);

        // The activity is torn down and a new one is started without resetting the statics. The
        // new activity's buttons show Sound on and Sound FX off.
        device.controller.pause().stop().destroy();
        start();
        assertTrue(MainActivity.mSound);
        assertFalse(MainActivity.mSoundFX);
        assertFalse(MainActivity.mEnablePopups);
        assertFalse(MainActivity.mainAcc.mSndFXBtnOn.isVisible());
        assertTrue(MainActivity.mainAcc.mSndFXBtnOff.isVisible());
        assertTrue(MainActivity.mainAcc.mSndBtnOn.isVisible());
    }

    @Test
    public void backClosesAnOverlayFirstThenGoesBackAScreen() {
        start();
        openLevel(1);
        // In a level, back goes to the level select, and from there to the main menu.
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mLevelSelect);
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mMainMenu);
        // the trophy cog
        tap(875, 195);
        waitForScreen(() -> MainActivity.mTrophyPage);
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mMainMenu);
        key(KeyEvent.KEYCODE_MENU);
        // With the options open, back first closes them and the activity keeps running. Only the
        // next back finishes it, and the scene stays the main menu.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(MainActivity.mShowingOptions);
        assertFalse(device.activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(device.activity.isFinishing());
        assertEquals(MainActivity.mMainMenu, MainActivity.GetScene());
    }
}
