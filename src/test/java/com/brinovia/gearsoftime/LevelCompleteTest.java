/*
 * Solves level 1 through the touch helpers and checks what completion leaves behind. That covers
 * the stats and trophy databases, the unlocked count in the statics and in the preferences, and
 * the level-end overlay with its share, store, restart and next buttons. It also covers the trophy
 * page, which lists the results and scrolls with flicks until it clamps at either end.
 */
package com.brinovia.gearsoftime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.Test;

/** Level complete, and the trophies. */
public class LevelCompleteTest extends GameTest {

    /**
     * Takes the next intent that the activity started off Robolectric's queue, so each call
     * returns a newer intent.
     */
    private Intent startedActivity() {
        return shadowOf(device.activity).getNextStartedActivity();
    }

    @Test
    public void completingALevelStoresItsStatsUnlocksTheNextAndOffersNextRestartShareAndRemoveAds() {
        start();
        openLevel(1);
        solveLevel1();
        final MainActivity m = MainActivity.mainAcc;
        final FeedReaderContract.FeedReaderDbHelper stats = MainActivity.mDbHelper;
        assertTrue(stats.isLevelInDatabase(1));
        // The stored fastest time is the same value that the overlay's time text shows.
        assertEquals(MainActivity.mTimeTaken, stats.getFastestTime(1), 0.001);
        assertEquals(1, stats.getLowestMoves(1));
        assertTrue(stats.getGoalTimingAchieved(1));
        assertTrue(stats.getGoalMovesAchieved(1));
        assertTrue(stats.getPerfectTiming(1));
        // Completing level 1 raises the unlocked count to 2, both in the static and in the
        // preferences.
        assertEquals(2, MainActivity.mUnlockedLevels);
        assertEquals(2, prefs().getInt("unlockedLevels", 0));
        assertSame(MainActivity.mGame, m.mLevelEndOverlay.getParent());
        assertEquals("Level Complete!", MainActivity.mLevelEndText.getText());
        assertEquals("Moves: 1", m.mMoves.getText().toString());
        assertEquals("Time: " + MainActivity.mTimeTaken + " s", m.mTime.getText().toString());

        // 680, 238 is share, which sends text naming the level. 600, 273 opens the store page of
        // the add-on pack.
        tap(680, 238);
        final Intent share = startedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("level 1 "));
        tap(600, 273);
        assertEquals("market://details?id=com.brinovia.gotmagnetpack", startedActivity().getDataString());

        // Restart: level 1 again, solved again; then Next
        tap(616, 344);
        // Restart at 616, 344 clears the level-end flag at once, before the new Game has loaded.
        assertFalse(MainActivity.mIsShowingLevelEnd);
        waitForScreen(() -> MainActivity.mGame);
        assertTrue(MainActivity.mGame.mPlacedCogs.isEmpty());
        solveLevel1();
        tap(686, 344);
        waitForScreen(() -> MainActivity.mGame);
        assertEquals(2, MainActivity.mCurrentLevel);
        // Level 2 has three gears, counting player and objective ones together.
        assertEquals(3, MainActivity.mGame.mPlayerCog.size() + MainActivity.mGame.mObjectiveCogs.size());
    }

    /**
     * Keeps the text of each page child that holds exactly one child, a Text. Every other child is
     * skipped.
     */
    private static List<String> trophyRows() {
        final List<String> rows = new ArrayList<String>();
        for (int i = 0; i < MainActivity.mTrophyPage.getChildCount(); i++) {
            final IEntity row = MainActivity.mTrophyPage.getChildByIndex(i);
            if (row.getChildCount() == 1 && row.getChildByIndex(0) instanceof Text) {
                rows.add(((Text) row.getChildByIndex(0)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void trophiesComeWithAPopupAndAnAlertAndTheTrophyPageListsThemAndScrolls() {
        start();
        tap(875, 195);
        waitForScreen(() -> MainActivity.mTrophyPage);
        List<String> rows = trophyRows();
        // The row index is the trophy number minus one. So row 4 is trophy 5, and row 27 is the
        // secret trophy 28, shown as question marks until it is won.
        assertEquals(31, rows.size());
        assertEquals("Complete 1 level.", rows.get(4));
        assertEquals("\t\t???", rows.get(27));
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mMainMenu);

        openLevel(1);
        solveLevel1();
        assertTrue(MainActivity.mTrophyDbHelper.getTrophyAchieved(5));
        // a secret one: a level completed with one test
        assertTrue(MainActivity.mTrophyDbHelper.getTrophyAchieved(28));
        assertTrue(played("alert.wav"));
        // The popup appears some frames after the level ends, so its field is awaited before the
        // message is read.
        waitFor(() -> MainActivity.mGame.mTPU != null);
        assertTrue(MainActivity.mGame.mTPU.mMessages.get(0).getText().toString().startsWith("TROPHY ACHIEVED!"));

        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mLevelSelect);
        key(KeyEvent.KEYCODE_BACK);
        waitForScreen(() -> MainActivity.mMainMenu);
        tap(875, 195);
        waitForScreen(() -> MainActivity.mTrophyPage);
        rows = trophyRows();
        assertEquals("Complete a level with only one test.", rows.get(27));

        // a flick scrolls on after the finger lifts, and stops at the end of the list
        final Camera camera = device.activity.getEngine().getCamera();
        // The camera's center starts at 270, half of the 540-pixel height. A 200-pixel flick
        // leaves it lower, and it keeps moving after the finger lifts.
        down(480, 400);
        move(480, 300);
        move(480, 200);
        up(480, 200);
        final float released = camera.getCenterY();
        assertTrue(released > 270);
        frames(0.2f);
        assertTrue(camera.getCenterY() > released);
        // After three seconds the scroll has stopped, shown by the center not moving over the next
        // half second.
        frames(3);
        final float stopped = camera.getCenterY();
        frames(0.5f);
        assertEquals(stopped, camera.getCenterY(), 0);
        // Three more flicks reach the end of the list, where the center clamps at lastY - 270 so
        // that the bottom of the view sits at lastY.
        for (int i = 0; i < 3; i++) {
            down(480, 400);
            move(480, 200);
            up(480, 200);
        }
        frames(3);
        assertEquals(MainActivity.mTrophyPage.lastY - 270, camera.getCenterY(), 0);
        // dragged back past the top, it stops at the top
        for (int i = 0; i < 4; i++) {
            // Four drags of 450 pixels the other way go past the top, and the center clamps back
            // at 270.
            down(480, 50);
            move(480, 500);
            up(480, 500);
        }
        frames(1);
        assertEquals(270, camera.getCenterY(), 0);
    }
}
