package com.brinovia.gearsoftime;

/**
 * Single-method hook for object-specific reactions.
 */
interface IReact {
    /**
     * Enacts a reaction. Override this with special functionality.
     */
    public void Reaction();
}
