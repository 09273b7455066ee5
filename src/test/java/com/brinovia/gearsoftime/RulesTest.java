/*
 * Drives the game's rule code directly inside a started activity. Most tests write the
 * unlocked-level preference, start the game through the GameTest helpers and open a level. They
 * then call the level's objects by hand: geometry helpers, the six mechanic checks, the level-file
 * reader, the two SQLite helpers, chain and magnet physics, an objective cog and a button. Several
 * helpers hand back their results through static packet fields (SphereCollisionPacket,
 * LineCollisionPacket, RotateVectorPacket, MagnetPacket), so each assertion reads those fields
 * straight after the call that fills them. Tests reach a level's objects through
 * MainActivity.mGame once openLevel has built it.
 */
package com.brinovia.gearsoftime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.andengine.input.touch.TouchEvent;
import org.junit.Test;

/** Geometry, level rules, level files, both databases, chain physics, objective cogs and buttons. */
public class RulesTest extends GameTest {

    /**
     * Writes the preference before start() so that start-up already sees the level as unlocked and
     * openLevel may open it; returns the Game that openLevel left in MainActivity.mGame.
     */
    private Game openUnlocked(final int level) {
        prefs().edit().putInt("unlockedLevels", level).commit();
        start();
        openLevel(level);
        return MainActivity.mGame;
    }

    @Test
    public void utilityGeometry() {
        // touching spheres collide, spheres apart do not
        assertTrue(Utility.SphereCollision(0, 0, 2, 5, 0, 3));
        // Radii 2 and 3 sum to 5, so centres 5.1 apart leave a 0.1 gap and give false.
        assertFalse(Utility.SphereCollision(0, 0, 2, 5.1f, 0, 3));
        // two circles of radius 5, 6 apart, meet at (3, 4) and (3, -4)
        assertEquals(1, Utility.c2cIntersect(0, 0, 5, 6, 0, 5));
        // The helper returns 1 and leaves the two meeting points in static fields: with centres 6
        // apart, a = (25 - 25 + 36) / 12 = 3 along the centre line and h = sqrt(25 - 9) = 4 off
        // it, so the points are (3, 4) and (3, -4).
        assertEquals(3, SphereCollisionPacket.xi1, 1e-4);
        assertEquals(4, SphereCollisionPacket.yi1, 1e-4);
        assertEquals(-4, SphereCollisionPacket.yi2, 1e-4);
        // Centres 11 apart exceed the radius sum of 10, so 0 comes back.
        assertEquals(0, Utility.c2cIntersect(0, 0, 5, 11, 0, 5));
        // one inside the other, and the same centre: they do not meet
        assertEquals(0, Utility.c2cIntersect(0, 0, 10, 2, 0, 3));
        assertEquals(0, Utility.c2cIntersect(0, 0, 5, 0, 0, 5));
        // a segment through a circle: the middle of the chord
        assertTrue(Utility.circleLineIntersect(-10, 0, 10, 0, 0, 3, 5));
        // The circle centred at (0, 3) with radius 5 cuts y = 0 at x = -4 and x = 4, and the
        // middle of that chord is (0, 0); the point is read from LineCollisionPacket.
        assertEquals(0, LineCollisionPacket.mX, 1e-4);
        assertEquals(0, LineCollisionPacket.mY, 1e-4);
        // one end inside, the other far: that inner end
        assertTrue(Utility.circleLineIntersect(3, 0, 30, 0, 0, 0, 5));
        assertEquals(3, LineCollisionPacket.mX, 1e-4);
        // a line that misses, and a segment that stops short
        assertFalse(Utility.circleLineIntersect(-10, 10, 10, 10, 0, 0, 5));
        assertFalse(Utility.circleLineIntersect(-30, 0, -20, 0, 0, 0, 5));
        // Rotating (1, 0) to (0, 1) shows that the angle is taken in degrees and turns
        // anticlockwise; the result lands in RotateVectorPacket, not in a return value.
        Utility.RotateVector(1, 0, 90);
        assertEquals(0, RotateVectorPacket.x, 1e-6);
        assertEquals(1, RotateVectorPacket.y, 1e-6);
    }

    @Test
    public void theSixMechanics() {
        // The mechanics read level 2's objects through MainActivity.mGame: the fourth cog in
        // mAllCogs, the first two inventory entries and the player cogs.
        final Game game = openUnlocked(2);
        final LevelMechanic breakGears = new BreakGears();
        final LevelMechanic keepGears = new DoNotBreakGears();
        assertFalse(breakGears.TestCompletion());
        assertTrue(keepGears.TestCompletion());
        // Hiding that one cog counts as a break; in every check here the two mechanics of a pair
        // answer opposite ways.
        game.mAllCogs.get(3).setVisible(false);
        assertTrue(breakGears.TestCompletion());
        assertFalse(keepGears.TestCompletion());

        final LevelMechanic emptyInventory = new EmptyInventory();
        final LevelMechanic leaveSome = new DoNotEmptyInventory();
        assertFalse(emptyInventory.TestCompletion());
        assertTrue(leaveSome.TestCompletion());
        // the knife's stock does not count
        game.mInventory.mInventoryObjects.get(0).mNumberOfObject = 0;
        game.mInventory.mInventoryObjects.get(1).mNumberOfObject = 0;
        assertTrue(emptyInventory.TestCompletion());
        assertFalse(leaveSome.TestCompletion());

        final LevelMechanic useAll = new UseAllPoweredGears();
        final LevelMechanic leaveOne = new DoNotUseAllPoweredGears();
        // With one of the two player cogs used, the use-all rule fails; with both used, it holds.
        game.mPlayerCog.get(0).isUsed = true;
        assertFalse(useAll.TestCompletion());
        assertTrue(leaveOne.TestCompletion());
        game.mPlayerCog.get(1).isUsed = true;
        assertTrue(useAll.TestCompletion());
        assertFalse(leaveOne.TestCompletion());
        // An empty list counts as all used, so the leave-one rule fails when there are no powered
        // gears at all.
        game.mPlayerCog.clear();
        assertTrue(useAll.TestCompletion());
        assertFalse(leaveOne.TestCompletion());
    }

    @Test
    public void xmlHelperReadsAttributesByPositionAddsTheKnifeAfterARopeAndFallsBackToLevel1() {
        start();
        // Entries come back in file order as plain Objects, so each one is cast to the class
        // expected at its position.
        final List<Object> level = XmlHelper.LoadXmlAssetLevel("lvl/1.xml");
        final StartCog battery = (StartCog) level.get(0);
        assertEquals(150, battery.mCenterX, 0);
        assertEquals(270, battery.mCenterY, 0);
        assertEquals(32, battery.mRadius, 0);
        // Level 1's objective cog has a target of 180, the value the objective-cog test below
        // turns towards.
        assertEquals(180, ((ObjectiveCog) level.get(1)).mTarget);
        assertEquals(64, ((ObjectiveCog) level.get(1)).mRadius, 0);
        assertEquals(128, ((GeneralCog) level.get(2)).mRadius, 0);

        // A file that does not exist yields level 1's three objects instead, as shown by the
        // battery's x of 150.
        final List<Object> missing = XmlHelper.LoadXmlAssetLevel("lvl/99.xml");
        assertEquals(3, missing.size());
        assertEquals(150, ((Cog) missing.get(0)).mCenterX, 0);

        final List<String> names = new ArrayList<String>();
        // Reading level 2's inventory also sets MainActivity.mGoalTime and mGoalMoves as a side
        // effect, which is checked just below; the knife is appended after the rope.
        for (final InventoryObject item : XmlHelper.LoadXmlAssetInventory("lvl/2.xml")) {
            names.add(item.name);
        }
        assertEquals(List.of("Small Gear", "Rope", "Knife"), names);
        assertEquals(60, MainActivity.mGoalTime, 0);
        assertEquals(4, MainActivity.mGoalMoves);
        // Level 1's single inventory item gets no knife added.
        assertEquals(1, XmlHelper.LoadXmlAssetInventory("lvl/1.xml").size());
    }

    @Test
    public void statisticsDatabase() {
        final Game game = openUnlocked(1);
        final FeedReaderContract.FeedReaderDbHelper stats = MainActivity.mDbHelper;
        // With no row for level 5 yet, the getter throws instead of returning a default.
        assertThrows(CursorIndexOutOfBoundsException.class, () -> stats.getFastestTime(5));
        // The arguments, as the reads below show, are: level, fastest time, lowest moves, perfect
        // timing, goal time met and goal moves met.
        stats.putLevelInDatabase(5, 12.5f, 7, true, false, true);
        stats.putLevelInDatabase(15, 40f, 9, false, false, false);
        assertEquals(12.5f, stats.getFastestTime(5), 0);
        assertEquals(7, stats.getLowestMoves(5));
        assertTrue(stats.getPerfectTiming(5));
        assertFalse(stats.getGoalTimingAchieved(5));
        assertTrue(stats.getGoalMovesAchieved(5));
        // LIKE without a wildcard: level 5 only, not 15
        stats.updateFastestTime(5, 10f);
        assertEquals(10f, stats.getFastestTime(5), 0);
        assertEquals(40f, stats.getFastestTime(15), 0);
        // exactly 100 rows with the goal time met
        for (int level = 100; level < 199; level++) {
            stats.putLevelInDatabase(level, 1, 1, false, true, false);
        }
        assertFalse(stats.hasAllTimingTrophies());
        stats.updateGoalTimeAchieved(5, true);
        assertTrue(stats.hasAllTimingTrophies());
        stats.updateGoalTimeAchieved(15, true);
        assertFalse(stats.hasAllTimingTrophies());

        // LevelComplete keeps the best time and the fewest moves
        MainActivity.mGoalTime = 30;
        MainActivity.mGoalMoves = 1;
        // Goals of 30 seconds and 1 move: 20 seconds meets the time goal, while 3 moves misses the
        // moves goal.
        game.mTimeTaken = 20;
        game.mNumberOfMoves = 3;
        game.LevelComplete(true);
        assertTrue(stats.getGoalTimingAchieved(1));
        assertFalse(stats.getGoalMovesAchieved(1));
        MainActivity.mainAcc.ShowLevelEndOverlay(false, null, 0, -1, 0, -1, false);
        // In the second run, 25 s is slower than 20 s, so the fastest time stays 20, while 2 moves
        // beats 3 and becomes the lowest.
        game.mTimeTaken = 25;
        game.mNumberOfMoves = 2;
        game.LevelComplete(false);
        assertEquals(20f, stats.getFastestTime(1), 0);
        assertEquals(2, stats.getLowestMoves(1));
        // Perfect timing set by LevelComplete(true) in the first run survives the later
        // LevelComplete(false).
        assertTrue(stats.getPerfectTiming(1));
        // shown red for a slower time, green for fewer moves
        assertEquals(0, MainActivity.mainAcc.mTime.getGreen(), 0);
        assertEquals(0, MainActivity.mainAcc.mMoves.getRed(), 0);
    }

    @Test
    public void achievementDatabase() {
        start();
        final SecondReaderContract.SecondReaderDbHelper trophies = MainActivity.mTrophyDbHelper;
        // The trophy table is filled on start, so it is not empty and titles 1 and 31 can be read.
        assertFalse(trophies.isDatabaseEmpty());
        assertEquals("Share a level completion.", trophies.getTrophyTitle(1));
        assertEquals("Use the reset button.", trophies.getTrophyTitle(31));
        assertTrue(trophies.getTrophySecret(3));
        assertFalse(trophies.getTrophySecret(5));
        assertFalse(trophies.getTrophyAchieved(24));
        trophies.updateTrophy(24);
        assertTrue(trophies.getTrophyAchieved(24));
        // Trophy 99 has no row, so the read throws.
        assertThrows(CursorIndexOutOfBoundsException.class, () -> trophies.getTrophyTitle(99));
        // every other trophy collected brings number 19
        for (int i = 1; i <= 31; i++) {
            if (i != 19) {
                MainActivity.mainAcc.CollectATrophy(i);
            }
        }
        assertTrue(trophies.getTrophyAchieved(19));

        // each read closes its cursor, also when the trophy is missing: a read-only handle on
        // the same file keeps the cursors that its queries make
        final List<Cursor> cursors = new ArrayList<Cursor>();
        // Replaces the helper's db field with a read-only handle on the same file. Its cursor
        // factory records every cursor it builds, so the test can check afterwards that each one
        // was closed.
        trophies.db = SQLiteDatabase.openDatabase(trophies.getReadableDatabase().getPath(), (db, driver, table, query) -> {
            cursors.add(new SQLiteCursor(driver, table, query));
            return cursors.get(cursors.size() - 1);
        }, SQLiteDatabase.OPEN_READONLY);
        trophies.getTrophyTitle(1);
        trophies.getTrophyAchieved(1);
        trophies.getTrophySecret(1);
        assertThrows(CursorIndexOutOfBoundsException.class, () -> trophies.getTrophyTitle(99));
        // Four queries, the failing title read included, built four cursors.
        assertEquals(4, cursors.size());
        for (final Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void magnetsPullChainLinksWithinRangeAndObstaclesPushThemOut() {
        final Game game = openUnlocked(3);
        final Magnet magnet = game.mMagnets.get(0);
        // range 150, power 10: three quarters of the range out, a quarter of the power
        assertTrue(magnet.CalcDir(magnet.mCenterX + 112.5f, magnet.mCenterY));
        assertEquals(-2.5f, MagnetPacket.x, 1e-4);
        assertEquals(0, MagnetPacket.y, 1e-4);
        // At 151 px the point is past the range of 150, so false comes back.
        assertFalse(magnet.CalcDir(magnet.mCenterX + 151, magnet.mCenterY));

        // a chain laid out to the right of the magnet: its links in range are pulled left
        final Chain chain = new Chain(0, 0, ChainLink.class);
        // Links start 40 px right of the magnet and 15 px apart, 40 px above it; each old position
        // equals the current one.
        for (int i = 0; i < chain.mLinks.size(); i++) {
            final Link link = chain.mLinks.get(i);
            link.pX = link.oX = magnet.mCenterX + 40 + 15 * i;
            link.pY = link.oY = magnet.mCenterY - 40;
        }
        chain.Update(0.016f);
        chain.accForces();
        // Link 3 sits about sqrt(85² + 40²) ≈ 94 px from the magnet, inside the 150 range, so it
        // is pulled left. Link 15 is 265 px out in x alone, so it gets no force.
        assertTrue(chain.mLinks.get(3).aX < 0);
        assertEquals(0, chain.mLinks.get(15).aX, 0);

        // The links are laid again along y = 100 from x = 100. A circle at (130, 95) of radius 20
        // overlaps them, and after the collision every link must lie at least 20 px from its
        // centre.
        for (int i = 0; i < chain.mLinks.size(); i++) {
            chain.mLinks.get(i).pX = 100 + 15 * i;
            chain.mLinks.get(i).pY = 100;
        }
        assertTrue(chain.SphereCollision(130, 95, 20));
        for (final Link link : chain.mLinks) {
            assertTrue(Utility.vectorLength(130, 95, link.pX, link.pY) >= 20 - 1e-3);
        }
    }

    @Test
    public void aChainBreaksOnlyWhereAnInnerLinkIsStretchedPast30Pixels() {
        start();
        final Chain chain = new Chain(100, 100, ChainLink.class);
        // Link 1 stretched to 100 does not break, so the first link is left out of the check. Link
        // 5 holds at exactly 30 and breaks at 30.5, so the limit is strictly greater than 30.
        chain.mLinks.get(1).mCurrentLength = 100;
        chain.mLinks.get(5).mCurrentLength = 30;
        assertFalse(chain.CheckForBreaks());
        chain.mLinks.get(5).mCurrentLength = 30.5f;
        assertTrue(chain.CheckForBreaks());
        assertTrue(chain.mLinks.get(5).broken);
        assertFalse(chain.mLinks.get(1).broken);
    }

    @Test
    public void anObjectiveCogCompletesOnlyTurningTheRightWayPastItsTarget() {
        final Game game = openUnlocked(1);
        final ObjectiveCog lit = game.mObjectiveCogs.get(0);
        game.mRunning = true;
        // Thirty steps of 0.1 s at -90 turn -270 in all; this never completes the cog and flags
        // the direction as wrong.
        lit.mRotationDirection = -90;
        for (int i = 0; i < 30; i++) {
            lit.Update(0.1f);
        }
        assertFalse(lit.mComplete);
        assertFalse(lit.mCorrectDirection);

        game.mRunning = false;
        // While the game is not running, one update puts the rotation back to 0, so the next run
        // starts from zero.
        lit.Update(0.1f);
        assertEquals(0, lit.mRotation, 0);
        game.mRunning = true;
        lit.mRotationDirection = 90;
        // At 90 per second, the first second reaches 90, short of level 1's target of 180; the
        // second second reaches 180 and completes the cog.
        lit.Update(1);
        assertFalse(lit.mComplete);
        lit.Update(1);
        assertTrue(lit.mComplete);
        assertTrue(lit.mJustCompleted);
        assertTrue(lit.mCorrectDirection);
        // mJustCompleted is true only on the update that completes; the next update clears it
        // while mComplete stays set.
        lit.Update(0.1f);
        assertTrue(lit.mComplete);
        assertFalse(lit.mJustCompleted);
    }

    @Test
    public void theInventoryShowsTwoDigitsAndTheButtonsReactToADownThenAnUp() {
        final Game game = openUnlocked(1);
        final InventoryObject item = game.mInventory.mInventoryObjects.get(0);
        // A count is shown as two digits split over two texts: 7 shows as 0 and 7, 42 as 4 and 2,
        // and 123 as 1 and 2, so a count over 99 keeps only its first two digits.
        final String[][] shown = {{"0", "7"}, {"4", "2"}, {"1", "2"}};
        final int[] counts = {7, 42, 123};
        for (int i = 0; i < counts.length; i++) {
            item.mNumberOfObject = counts[i];
            item.UpdateText();
            assertEquals(shown[i][0], item.mText.getText().toString());
            assertEquals(shown[i][1], item.mText2.getText().toString());
        }

        // A one-element array lets the anonymous subclass count reactions from inside Reaction().
        final int[] reactions = {0};
        final TurkeyButton button = new TurkeyButton(100, 100, 50, 50, MainActivity.mainAcc.mMENU_OnButton,
                MainActivity.mainAcc.getVertexBufferObjectManager()) {
            @Override
            public void Reaction() {
                reactions[0]++;
            }
        };
        // An up without an earlier down still reports a hit but causes no reaction.
        assertTrue(button.IsHit(new TouchEvent(120, 120, TouchEvent.ACTION_UP)));
        assertEquals(0, reactions[0]);
        button.IsHit(new TouchEvent(120, 120, TouchEvent.ACTION_DOWN));
        button.IsHit(new TouchEvent(120, 120, TouchEvent.ACTION_UP));
        assertEquals(1, reactions[0]);
        button.IsHit(new TouchEvent(120, 120, TouchEvent.ACTION_DOWN));
        // A down followed by an up outside the button reports no hit and drops the press, so the
        // later up inside does not react either.
        assertFalse(button.IsHit(new TouchEvent(300, 300, TouchEvent.ACTION_UP)));
        button.IsHit(new TouchEvent(120, 120, TouchEvent.ACTION_UP));
        assertEquals(1, reactions[0]);
    }
}
