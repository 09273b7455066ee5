package com.brinovia.gearsoftime;

import org.andengine.input.touch.TouchEvent;

/**
 * Touch hit-test contract. Each implementer decides its own hit area.
 */
interface IInteractive {
    /**
     * Checks to see if the touchEvent is hitting the sprite.
     * @param pSceneTouchEvent
     * @return True when object is hit.
     */
    public boolean IsHit(TouchEvent pSceneTouchEvent);
}
