/*
 * Holds only one boolean, trashValue, which starts as true.
 */
package com.brinovia.gearsoftime;

class Knife {
    boolean trashValue = true;
}
