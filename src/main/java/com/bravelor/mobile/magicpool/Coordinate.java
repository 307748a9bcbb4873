package com.bravelor.mobile.magicpool;

/**
 * Represents a point on a matrix; z holds a counter kept by Tally.
 */
public class Coordinate {

    /**
     * Byte fields hold -128..127, so a count past 127 wraps.
     */
    public byte x;
    public byte y;
    public byte z;

    public String toString() {
        return "X:" + x + "Y:" + y + "Z:" + z;
    }
}
