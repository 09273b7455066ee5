/*
 * Base for level completion rules; each instance stores MainActivity.mGame at construction and
 * subclasses implement TestCompletion.
 */
package com.brinovia.gearsoftime;

public abstract class LevelMechanic {

    public String mLevelStart = "";
    public String mLevelProblem = "";
    public Game target;

    protected LevelMechanic() {
        target = MainActivity.mGame;
    }

    public abstract boolean TestCompletion();
}
