/*
 * Drives the first three levels through the base class's touch helpers and checks the board state
 * that the Game scene keeps in public fields: placed gears, ropes, chains, inventory counts and
 * rotation speeds. Each test writes the unlocked-level count to the preferences before start, then
 * opens the level and keeps its Game in a field that every helper here reads. Positions are window
 * pixels on the 960x540 view. A tap on a panel point picks a rope, chain or knife, and a drag from
 * the panel places a gear.
 */
package com.brinovia.gearsoftime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;

/** Placing gears, running the machine, ropes and chains, the knife and the game buttons. */
public class GameplayTest extends GameTest {
    /**
     * Set by openUnlocked; stock, bulb and the assertions read it, so they only work after that
     * call.
     */
    private Game game;

    /**
     * The count is committed before start() so the new game already has the level unlocked and
     * openLevel can tap its button on the level select.
     */
    private void openUnlocked(final int level) {
        prefs().edit().putInt("unlockedLevels", level).commit();
        start();
        openLevel(level);
        game = MainActivity.mGame;
    }

    /**
     * Looks the item up by its name string, spelled exactly as the inventory holds it. A name with
     * no item throws AssertionError, so a typo fails the test instead of reading as zero.
     */
    private int stock(final String name) {
        for (final InventoryObject item : game.mInventory.mInventoryObjects) {
            if (item.name.equals(name)) {
                return item.mNumberOfObject;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Returns the first direct child Sprite of the board whose texture region is the very object
     * given (an == check). This is how one bulb of the lit gear is told apart from every other
     * sprite.
     */
    private Sprite bulb(final ITextureRegion texture) {
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildByIndex(i) instanceof Sprite && ((Sprite) game.getChildByIndex(i)).getTextureRegion() == texture) {
                return (Sprite) game.getChildByIndex(i);
            }
        }
        throw new AssertionError("no bulb");
    }

    /**
     * Center-to-center distance, used to check where a dropped gear snapped.
     */
    private static float distance(final Cog a, final Cog b) {
        return Utility.vectorLength(a.mCenterX, a.mCenterY, b.mCenterX, b.mCenterY);
    }

    @Test
    public void aGearSnapsIntoMeshTurnsRedWhereItCannotGoFliesBackAndCanBePickedUp() {
        openUnlocked(1);
        final Cog battery = game.mPlayerCog.get(0);
        final Cog lit = game.mObjectiveCogs.get(0);
        // dropped onto the battery gear: red, then back to the panel
        down(860, 170);
        move(500, 250);
        move(152, 272);
        // A green of 0 is the red tint that the held gear takes while it is over a place it cannot
        // go.
        assertEquals(0, game.mCog.getGreen(), 0);
        up(152, 272);
        assertTrue(game.mPlacedCogs.isEmpty());
        // The refused gear flies back before its count returns, so a second of frames passes
        // before the stock is read.
        frames(1);
        assertEquals(1, stock("Meduim Gear"));

        placeLevel1Gear();
        assertEquals(1, game.mPlacedCogs.size());
        final Cog gear = game.mPlacedCogs.get(0);
        // Snapped into mesh: the centers are 90 from the battery gear and 122 from the lit gear,
        // within half a pixel, whatever the exact drop point.
        assertEquals(29 + 61, distance(gear, battery), 0.5f);
        assertEquals(61 + 61, distance(gear, lit), 0.5f);
        assertEquals(0, stock("Meduim Gear"));

        // picked up again and dropped on the panel
        down(gear.mCenterX, gear.mCenterY);
        // Touching a placed gear makes that same object the held gear again.
        assertSame(gear, game.mCog);
        move(850, 300);
        up(850, 300);
        assertTrue(game.mPlacedCogs.isEmpty());
        frames(1);
        assertEquals(1, stock("Meduim Gear"));

        // with the battery gear the only other gear on the board, it meshes with that one
        game.mAllCogs.retainAll(List.of(battery));
        // With every other gear taken out of mAllCogs, the same drop still lands at the battery
        // gear's mesh distance of 90.
        placeLevel1Gear();
        assertEquals(29 + 61, distance(game.mPlacedCogs.get(0), battery), 0.5f);
    }

    @Test
    public void testSpreadsDirectionsAndRatiosAndStopResets() {
        openUnlocked(1);
        placeLevel1Gear();
        tapTest();
        assertTrue(game.mRunning);
        // Speeds carry their direction as a sign, and the sign flips at each mesh: the battery
        // gear turns at 180, the meshed gear at -90 and the lit gear at 90.
        assertEquals(180, game.mPlayerCog.get(0).mRotationDirection, 0);
        assertEquals(-90, game.mPlacedCogs.get(0).mRotationDirection, 0);
        final ObjectiveCog lit = game.mObjectiveCogs.get(0);
        assertEquals(90, lit.mRotationDirection, 0);
        final float rotation = lit.mRotation;
        frames(0.5f);
        // At 90 per second, frames(0.5f) runs 32 frames of 16 ms (0.5 * 1000 / 16 = 31.25, and the
        // loop runs until the count passes that). That is 0.512 s, or about 46 degrees, inside the
        // tolerance of 2.
        assertEquals(45, lit.mRotation - rotation, 2);
        assertTrue(lit.mCorrectDirection);
        // a quarter of the way round: its first bulb is lit, more green than at the start
        final Sprite bulb = bulb(MainActivity.mainAcc.mObjectiveCompMediumR[1]);
        assertEquals(1, bulb.getAlpha(), 0);
        assertTrue(bulb.getGreen() > 0.5f);
        // A second tap on the test button stops the machine and sets every gear's speed and angle
        // back to zero.
        tapTest();
        assertFalse(game.mRunning);
        for (final Cog cog : game.mAllCogs) {
            assertEquals(0, cog.mRotationDirection, 0);
            assertEquals(0, cog.mRotation, 0);
        }
    }

    @Test
    public void aJammedGearBreaksWithASnapAndComesBackOnStop() {
        openUnlocked(2);
        // Level 2's second player gear. It and the gear dropped at 600, 109 hide while the machine
        // runs and show again after stop.
        final Cog spareBattery = game.mPlayerCog.get(1);
        drag(760, 170, 600, 109);
        final Cog jam = game.mPlacedCogs.get(0);
        tapTest();
        assertFalse(spareBattery.isVisible());
        assertFalse(jam.isVisible());
        assertTrue(played("snap.wav"));
        // The break also stores trophy 24 in the trophy database.
        assertTrue(MainActivity.mTrophyDbHelper.getTrophyAchieved(24));
        tapTest();
        assertTrue(spareBattery.isVisible());
        assertTrue(jam.isVisible());
    }

    @Test
    public void ropesJoinTwoPlacedGearsTurningTheSameWayAndAreRefusedOtherwise() {
        openUnlocked(2);
        // Two small gears from the panel, one near 210, 130 and one near 502, 400.
        drag(760, 170, 210, 130);
        drag(760, 170, 502, 400);
        final Cog first = game.mPlacedCogs.get(0);
        final Cog second = game.mPlacedCogs.get(1);
        // off a gear
        tap(780, 275);
        // The rope was picked at 780, 275, but this touch starts off every gear, so it is not
        // used: nothing is held and the stock stays at 1.
        down(400, 250);
        up(400, 250);
        assertEquals(1, stock("Rope"));
        assertNull(game.mCog);
        // from a gear to itself
        tap(780, 275);
        // A drag that ends 5 pixels from its start stays on the first gear, so the rope is
        // refused.
        drag(210, 130, 215, 135);
        assertEquals(1, stock("Rope"));
        assertTrue(game.mBands.isEmpty());
        // joined
        tap(780, 275);
        // The drag starts and ends a few pixels from each gear's center, and both gears then list
        // the same Band.
        drag(214, 134, 500, 396);
        assertEquals(0, stock("Rope"));
        final Band rope = game.mBands.get(0);
        assertTrue(first.mBands.contains(rope) && second.mBands.contains(rope));
        // a second rope between gears already joined
        game.mInventory.FailedPlacement(SmallBand.class);
        // The call above puts a rope in the panel to try with. Because the two gears are already
        // joined, that rope is refused and goes back, leaving a stock of 1 and one band.
        tap(780, 275);
        drag(498, 396, 212, 132);
        assertEquals(1, stock("Rope"));
        assertEquals(1, game.mBands.size());

        tapTest();
        // A rope keeps the sign, so both gears turn at -360, unlike meshed gears, whose signs
        // flip.
        assertEquals(-360, first.mRotationDirection, 0);
        assertEquals(first.mRotationDirection, second.mRotationDirection, 0);
    }

    /** Level 2: a small gear at each of the two gears, and the rope between them. */
    private void joinLevel2Gears() {
        drag(760, 170, 210, 130);
        drag(760, 170, 502, 400);
        tap(780, 275);
        drag(214, 134, 500, 396);
    }

    /** Level 3: a small gear at the general gear and one at the lit gear, and the chain. */
    private void joinLevel3Gears() {
        // Level 3's two small gears. 780, 232 picks the chain, which is then laid by a drag in
        // three moves from the first gear to the second.
        drag(760, 170, 326, 310);
        drag(760, 170, 436, 140);
        tap(780, 232);
        down(326, 310);
        move(360, 260);
        move(400, 200);
        move(436, 140);
        up(436, 140);
    }

    @Test
    public void aChainJoinsGearsTurningTheSameWayAndTheLineObstacleCutsIt() {
        openUnlocked(3);
        joinLevel3Gears();
        assertEquals(1, game.mChains.size());
        assertEquals(0, stock("Chain"));
        final Cog first = game.mPlacedCogs.get(0);
        final Cog second = game.mPlacedCogs.get(1);
        tapTest();
        // A chain keeps the sign the way a rope does, so both gears turn at 720.
        assertEquals(720, first.mRotationDirection, 0);
        assertEquals(first.mRotationDirection, second.mRotationDirection, 0);
        tapTest();

        // the second gear taken slowly below the line obstacle: the chain crosses it
        down(436, 140);
        // Twenty moves of 8.2 by 19.5 pixels, each followed by frames, take the gear from 436, 140
        // to 600, 530. Because the move is slow, the chain is cut where it crosses the obstacle
        // and does not snap.
        for (int i = 1; i <= 20; i++) {
            move(436 + 164 * i / 20f, 140 + 390 * i / 20f);
        }
        up(600, 530);
        frames(0.2f);
        assertTrue(game.mChains.isEmpty());
        assertEquals(1, stock("Chain"));
        // Trophy 25 stays unset here. That is what sets this cut apart from the snap in the next
        // test.
        assertFalse(MainActivity.mTrophyDbHelper.getTrophyAchieved(25));
    }

    @Test
    public void aChainStretchedAtOnceSnaps() {
        openUnlocked(3);
        joinLevel3Gears();
        final Chains chain = game.mChains.get(0);
        // These raw touches have no frames between them, so the gear jumps to 120, 120 in one step
        // and the chain is stretched at once.
        device.touch(android.view.MotionEvent.ACTION_DOWN, 436, 140);
        device.touch(android.view.MotionEvent.ACTION_MOVE, 120, 120);
        device.touch(android.view.MotionEvent.ACTION_UP, 120, 120);
        frames(0.2f);
        assertTrue(game.mChains.isEmpty());
        // Besides leaving the list, the chain's overlay and nut sprites are detached from the
        // scene.
        assertNull(chain.overlay.getParent());
        assertNull(chain.nut.getParent());
        assertEquals(1, stock("Chain"));
        assertTrue(MainActivity.mTrophyDbHelper.getTrophyAchieved(25));
    }

    @Test
    public void theKnifeCutsARopeAndLeavesAFadingRedTrail() {
        openUnlocked(2);
        joinLevel2Gears();
        final Band rope = game.mBands.get(0);
        // 780, 310 picks the knife. The swipe from 300, 330 to 420, 210 then crosses the rope that
        // runs between the two gears.
        tap(780, 310);
        assertTrue(game.IsKnifeTouch());
        down(300, 330);
        move(340, 290);
        move(380, 250);
        move(420, 210);
        assertFalse(game.mKnifeSwipeTrail.isEmpty());
        // While the finger is down, the trail's first piece is pure red.
        assertEquals(1, game.mKnifeSwipeTrail.get(0).getRed(), 0);
        assertEquals(0, game.mKnifeSwipeTrail.get(0).getGreen(), 0);
        up(420, 210);
        // The cut shows after the finger lifts and a few frames pass. The rope returns to stock
        // and trophy 21 is stored.
        frames(0.2f);
        assertTrue(game.mBands.isEmpty());
        assertNull(rope.overlay.getParent());
        assertEquals(1, stock("Rope"));
        assertTrue(MainActivity.mTrophyDbHelper.getTrophyAchieved(21));
        // After another second the trail has faded, and its pieces are gone from the list.
        frames(1);
        assertTrue(game.mKnifeSwipeTrail.isEmpty());
    }

    @Test
    public void eachLevelIsSolvedWithItsOwnInventory() {
        openUnlocked(1);
        solveLevel1();
        // 686, 344 is Next on the level-end overlay.
        tap(686, 344);
        waitForScreen(() -> MainActivity.mGame);
        joinLevel2Gears();
        // the spare battery jammed, as level 2 asks
        drag(760, 170, 600, 109);
        tapTest();
        waitFor(() -> MainActivity.mIsShowingLevelEnd);
        // Two gears, the rope and the jamming gear make 4 moves.
        assertEquals("Moves: 4", MainActivity.mainAcc.mMoves.getText().toString());
        tap(686, 344);
        waitForScreen(() -> MainActivity.mGame);
        joinLevel3Gears();
        tapTest();
        waitFor(() -> MainActivity.mIsShowingLevelEnd);
        // Two gears and the chain make 3 moves.
        assertEquals("Moves: 3", MainActivity.mainAcc.mMoves.getText().toString());
        // Both the time goal and the moves goal are stored as met for each of the three levels.
        for (int level = 1; level <= 3; level++) {
            assertTrue(MainActivity.mDbHelper.getGoalTimingAchieved(level));
            assertTrue(MainActivity.mDbHelper.getGoalMovesAchieved(level));
        }
    }

    @Test
    public void deleteReturnsPlacedGearsBackGoesToTheLevelSelectExitToTheMenu() {
        openUnlocked(1);
        placeLevel1Gear();
        // 848, 486 is delete: the placed gear flies back to the panel, where it is counted a
        // second later.
        tap(848, 486);
        assertTrue(game.mPlacedCogs.isEmpty());
        frames(1);
        assertEquals(1, stock("Meduim Gear"));
        // 780, 486 returns to the level select. After the level is reopened, 916, 486 exits to the
        // main menu.
        tap(780, 486);
        waitForScreen(() -> MainActivity.mLevelSelect);
        openLevel(1);
        tap(916, 486);
        waitForScreen(() -> MainActivity.mMainMenu);
    }
}
