/*
 * Holds an index, an x and y pair and a use flag set true.
 */
package com.brinovia.gearsoftime;

class KeptValues {

    int index;
    float x;
    float y;
    boolean use = true;

    public KeptValues(int pIndex) {
        index = pIndex;
    }
}
