package com.brinovia.gearsoftime;

/**
 * Per-frame hook. The argument is elapsed time in seconds.
 */
interface IUpdatable {
    /**
     * Updates the physics. Call anything that requires physics in this function.
     */
    public void Update(float SecondsElapsed);
}
