/*
 * Starts the game with 25 levels unlocked and a stats database written beforehand. It then checks
 * how the level select draws buttons for unlocked, locked and cleared levels, and how the Previous
 * and Next buttons move the camera a page at a time.
 */
package com.brinovia.gearsoftime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LevelSelectTest extends GameTest {

    @Test
    public void unlockedLevelsAreNumberedLockedOnesGreyClearedOnesBadgedAndPagesSlide() {
        // Committed before start so that the new game has 25 levels unlocked.
        prefs().edit().putInt("unlockedLevels", 25).commit();
        // level 1 cleared in an earlier session: time goal and perfection met, moves goal not
        final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("GearsOfTimeStats.db"), null);
        // The table, level 1's row and version 1 are all written before start, so start finds the
        // level's stats already stored.
        db.execSQL("CREATE TABLE statistics (_id INTEGER PRIMARY KEY, levelno INTEGER, fastesttime FLOAT, lowestmoves INTEGER,"
                + " perfecttiming INTEGER, goaltimeachieved INTEGER, goalmovesachieved INTEGER)");
        db.execSQL("INSERT INTO statistics (levelno, fastesttime, lowestmoves, perfecttiming, goaltimeachieved, goalmovesachieved)"
                + " VALUES (1, 12.5, 4, 1, 1, 0)");
        db.setVersion(1);
        db.close();
        start();
        tap(300, 400);
        waitForScreen(() -> MainActivity.mLevelSelect);
        final MainActivity m = MainActivity.mainAcc;
        // it opens on the page of level 25
        assertEquals(1440, m.getEngine().getCamera().getCenterX(), 0);

        // Children 1 to 3 of a cleared level's button are badges. Two are fully shown and one is
        // at 0.2, matching the row's two flags set to 1 and one set to 0.
        final TurkeyButton level1 = button(1);
        assertSame(m.mLEVEL_LevelButtonVisible, level1.getTextureRegion());
        assertEquals(1f, ((Sprite) level1.getChildByIndex(1)).getAlpha(), 0);
        assertEquals(0.2f, ((Sprite) level1.getChildByIndex(2)).getAlpha(), 0);
        assertEquals(1f, ((Sprite) level1.getChildByIndex(3)).getAlpha(), 0);
        // A level with no stats holds only its number. A locked level is grey and has no children.
        assertEquals(1, button(2).getChildCount());
        assertEquals("25", ((Text) button(25).getChildByIndex(0)).getText());
        assertSame(m.mLEVEL_LevelButtonGray, button(26).getTextureRegion());
        assertEquals(0, button(26).getChildCount());

        // a locked level does nothing
        tap(214, 205);
        // In pickLevel's grid, 214, 205 is the first button of the second row. After 1.5 s the
        // level select is still the scene.
        frames(1.5f);
        assertSame(MainActivity.mLevelSelect, MainActivity.GetScene());
        // Previous slides one page back, Next one page on
        tap(74, 299);
        // 1.2 s lets the slide finish. Pages are 960 wide, so the camera centers are 480 for the
        // first page and 1440 for the second.
        frames(1.2f);
        assertEquals(480, m.getEngine().getCamera().getCenterX(), 0);
        tap(886, 214);
        frames(1.2f);
        assertEquals(1440, m.getEngine().getCamera().getCenterX(), 0);
    }

    /**
     * Searches the screen's objects for the button whose additionalValue equals the level. If
     * there is none, it throws AssertionError.
     */
    private static TurkeyButton button(final int level) {
        for (final IObject o : MainActivity.mLevelSelect.mObjects) {
            if (o instanceof TurkeyButton && ((TurkeyButton) o).additionalValue == level) {
                return (TurkeyButton) o;
            }
        }
        throw new AssertionError("no button for level " + level);
    }
}
