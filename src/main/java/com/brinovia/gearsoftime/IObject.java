/*
 * Joins the per-frame Update and touch IsHit contracts into one type.
 */
package com.brinovia.gearsoftime;

public interface IObject extends IUpdatable, IInteractive{
}
