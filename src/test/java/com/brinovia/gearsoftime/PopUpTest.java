package com.brinovia.gearsoftime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;

/** The level file's popups and the mechanic popups. */
public class PopUpTest extends GameTest {

    private static void assertArrowAt(final PopUp popup, final float x, final float y) {
        assertTrue(popup.mLine.isVisible());
        assertEquals(x, popup.pArrowBuffer[15], 0.5f);
        assertEquals(y, popup.pArrowBuffer[16], 0.5f);
    }

    @Test
    public void levelPopupsShowInTurnAdvanceOnATapAndPointAtTheirTargets() {
        start();
        openLevel(1);
        frames(1.5f);
        final Game game = MainActivity.mGame;
        assertEquals(1, game.mPopUps.size());
        final PopUp popup = game.mPopUps.get(0);
        assertEquals("Drag the gear from the panel\nto join the battery gear...", popup.mMessages.get(0).getText());
        assertTrue(popup.mMessages.get(0).getAlpha() > 0);
        assertEquals(0, popup.mMessages.get(1).getAlpha(), 0);
        assertArrowAt(popup, 150, 300);

        tap(popup.mX + 2, popup.mY + 2);
        frames(1.5f);
        assertEquals(0, popup.mMessages.get(0).getAlpha(), 0);
        assertTrue(popup.mMessages.get(1).getAlpha() > 0);
        assertArrowAt(popup, 350, 334);
        tap(popup.mX + 2, popup.mY + 2);
        frames(1);
        assertFalse(popup.mLine.isVisible());
        // one more pop-up, due at the same time as the level's next one
        final ArrayList<Text> more = new ArrayList<Text>();
        more.add(new Text(0, 0, MainActivity.mainAcc.mEngravedSmall, "More", MainActivity.mainAcc.getVertexBufferObjectManager()));
        PopUpManager.POPUP_MANAGER.AddParam(20, 300, more, 1);
        tap(popup.mX + 2, popup.mY + 2);
        frames(1.5f);
        // closed; the two due at one second follow together
        assertEquals(2, game.mPopUps.size());
        assertEquals("Tap a panel to read on.", game.mPopUps.get(0).mMessages.get(0).getText());
        // leaving the level takes both away, and the level opened next shows its own
        key(KeyEvent.KEYCODE_BACK);
        pickLevel(1);
        frames(1);
        assertEquals(1, game.mPopUps.size());
        assertEquals(popup.mMessages.get(0).getText(), game.mPopUps.get(0).mMessages.get(0).getText());
    }

    @Test
    public void withTutorialOffNoLevelPopupShows() {
        prefs().edit().putBoolean("popups", false).commit();
        start();
        openLevel(1);
        frames(2);
        assertTrue(MainActivity.mGame.mPopUps.isEmpty());
    }

    private static List<String> mechanicTexts() {
        final List<String> texts = new ArrayList<String>();
        for (final Text text : MainActivity.mGame.mMPU.mMessages) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void mechanicPopupsListTheRulesAtTheStartAndTheFailedOnesAfterARun() {
        prefs().edit().putInt("unlockedLevels", 2).commit();
        start();
        // level 1 is left while its rules show; level 2 still shows its own
        openLevel(1);
        frames(0.5f);
        assertEquals("Do not break a gear.", mechanicTexts().get(0));
        key(KeyEvent.KEYCODE_BACK);
        pickLevel(2);
        frames(0.5f);
        assertEquals(List.of("Use all inventory items.", "Break a gear.", "Do not use all powered gears."), mechanicTexts());
        // the lit gear turned, but no gear broke, a gear is left in the panel and the spare
        // battery drives its neighbour
        drag(760, 170, 210, 130);
        drag(760, 170, 502, 400);
        tap(780, 275);
        drag(214, 134, 500, 396);
        tapTest();
        frames(12);
        assertTrue(MainActivity.mGame.mObjectiveCogs.get(0).mComplete);
        assertFalse(MainActivity.mIsShowingLevelEnd);
        assertEquals(List.of("You must use all inventory items.", "You must break at least\none gear",
                "You must not use at least\none powered gear."), mechanicTexts());
    }
}
