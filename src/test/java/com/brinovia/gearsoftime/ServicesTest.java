/*
 * Checks the game's links to outside services through the stubbed ad and reward SDKs, the stubbed
 * sound classes and Robolectric shadows. The areas covered are toasts for failed ads, the Giftiz
 * button state, store intents for paid levels, the companion app's authorisation result and the
 * click sound. Tests drive the game with taps at screen coordinates, key presses and frames from
 * GameTest, sometimes set MainActivity fields directly, and then read static MainActivity fields
 * and shadow state.
 */
package com.brinovia.gearsoftime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.purplebrain.giftiz.sdk.GiftizSDK;
import com.purplebrain.giftiz.sdk.GiftizSDK.Inner.GiftizButtonStatus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Ads, the Giftiz cog, the DLC check and the sound effects. */
public class ServicesTest extends GameTest {

    @Test
    public void aGameLoadAfterAGameLoadAsksForAnAdWhoseFailureIsToastedUnlessTheDlcWasBought() {
        start();
        openLevel(1);
        assertEquals(0, ShadowToast.shownToastCount());
        // The first level load requests no ad, so no toast has appeared yet; solving the level and
        // restarting loads it a second time.
        solveLevel1();
        // Restart
        tap(616, 344);
        waitForScreen(() -> MainActivity.mGame);
        // The stub ad SDK fails every request, and the game shows that failure message as a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("No ad available: no ad network can be reached.", ShadowToast.getTextOfLatestToast());

        // With the DLC marked bought, the next restart adds no toast, so the count stays at one.
        MainActivity.HAS_PURCHASED_DLC = true;
        solveLevel1();
        tap(616, 344);
        waitForScreen(() -> MainActivity.mGame);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theGiftizCogFollowsTheStatusAndUnlockingLevel7ReportsAMission() {
        prefs().edit().putInt("unlockedLevels", 6).commit();
        start();
        final MainMenu menu = MainActivity.mMainMenu;
        assertTrue(menu.giftizN.isVisible());
        openLevel(6);
        solveLevel1();
        // Solving level 6 raises the unlocked count to 7, and that unlock is what sets the badge
        // status.
        assertEquals(7, MainActivity.mUnlockedLevels);
        assertEquals(GiftizButtonStatus.ButtonBadge, GiftizSDK.Inner.getButtonStatus(MainActivity.mainAcc));

        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mLevelSelect);
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mMainMenu);
        assertTrue(menu.giftizbadge.isVisible());
        assertFalse(menu.giftizN.isVisible());
        // Tapping the Giftiz cog on the main menu opens the menu, clears the badge back to naked
        // and swaps which sprite is shown.
        tap(131, 294);
        assertTrue(menu.isMenuUp);
        assertEquals(GiftizButtonStatus.ButtonNaked, GiftizSDK.Inner.getButtonStatus(MainActivity.mainAcc));
        assertTrue(menu.giftizN.isVisible());
        assertFalse(menu.giftizbadge.isVisible());
    }

    @Test
    public void unpaidLevelsAbove55AndRemoveAdsOpenTheStorePage() {
        prefs().edit().putInt("unlockedLevels", 56).commit();
        start();
        assertFalse(MainActivity.HAS_PURCHASED_DLC);
        tap(300, 400);
        waitForScreen(() -> MainActivity.mLevelSelect);
        // level 56 is on the third page, where the level select opens
        tap(214, 471);
        frames(1.5f);
        // Level 56 stays locked without the purchase: the scene is still the level select, and the
        // companion pack's store page was started instead.
        assertSame(MainActivity.mLevelSelect, MainActivity.GetScene());
        assertEquals("market://details?id=com.brinovia.gotmagnetpack",
                shadowOf(device.activity).getNextStartedActivity().getDataString());
        assertTrue(MainActivity.mainAcc.mRemoveAdsButtonButton.isVisible());
    }

    @Test
    public void onlyTheCompanionAppsCodeMakesTheGamePaid() {
        final PackageInfo companion = new PackageInfo();
        companion.packageName = "com.brinovia.gotmagnetpack";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        prefs().edit().putInt("unlockedLevels", 56).commit();
        start();
        final ShadowActivity activity = shadowOf(device.activity);
        // On start the game asks the installed companion app's Authorise activity for a result.
        final Intent ask = activity.getNextStartedActivityForResult().intent;
        assertEquals("com.brinovia.gotmagnetpack.Authorise", ask.getComponent().getClassName());
        // Only an Auth extra equal to the activity's RESULT_CODE marks the DLC bought; any other
        // string leaves it false.
        activity.receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("Auth", "another code"));
        assertFalse(MainActivity.HAS_PURCHASED_DLC);
        activity.receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("Auth", device.activity.RESULT_CODE));
        assertTrue(MainActivity.HAS_PURCHASED_DLC);

        tap(300, 400);
        waitForScreen(() -> MainActivity.mLevelSelect);
        tap(214, 471);
        waitForScreen(() -> MainActivity.mGame);
        assertEquals(56, MainActivity.mCurrentLevel);
    }

    @Test
    public void buttonClicksSoundOnlyWhileSoundFxIsOn() {
        start();
        tap(610, 400);
        assertTrue(played("clk.wav"));
        // Clears the SoundPool shadow's record so that only later plays are checked.
        shadowOf(device.activity.getEngine().getSoundManager().getSoundPool()).clearPlayed();
        // Sound FX off, options closed and opened again: silent
        tap(600, 270);
        tap(100, 100);
        tap(610, 400);
        assertTrue(MainActivity.mShowingOptions);
        assertFalse(played("clk.wav"));
    }
}
