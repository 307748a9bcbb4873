package com.bravelor.mobile.magicpool;

import java.util.Vector;

/**
 * Keeps one entry per column (y); z counts the hits in that column and x keeps the largest x seen.
 */
public class Tally {

    private Vector entries;

    public Tally() {
        entries = new Vector();
    }

    public Vector getEntries() {
        return entries;
    }

    public void clear() {
        entries.removeAllElements();
    }

   
    /**
     * A new column gets its own copy with count 1, so the caller may reuse coord; for example
     * (2,5) then (4,5) give column 5 with x 4 and count 2.
     */
    public void increment(Coordinate coord) {
        if (contains(coord)) {
            bumpEntry(coord);
        } else {
            Coordinate clone = new Coordinate();
            clone.y = coord.y;
            clone.x = coord.x;
            clone.z = 1;
            entries.addElement(clone);
        }
    }

    /**
     * Returns 0 for a column that has no entry.
     */
    public int getCount(int column) {

        int len = entries.size();
        for (int i = 0; i < len; i++) {
            Coordinate bc = (Coordinate) entries.elementAt(i);
            if (bc.y == column) {
                return bc.z;
            }
        }
        return 0;
    }

    private void bumpEntry(Coordinate coord) {
        int len = entries.size();
        for (int i = 0; i < len; i++) {
            Coordinate bc = (Coordinate) entries.elementAt(i);
            if (bc.y == coord.y) {
                bc.z++;

                if (bc.x < coord.x) {
                    bc.x = coord.x;
                }

                return;
            }
        }
    }

    private boolean contains(Coordinate coord) {
        int len = entries.size();
        for (int i = 0; i < len; i++) {
            Coordinate bc = (Coordinate) entries.elementAt(i);
            if (bc.y == coord.y) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        return entries.toString();
    }

    /**
     * Returns 0 when the column has no entry or only non-positive x values.
     */
    public byte getMaxScore(byte column) {
        byte score = 0;
        int len = entries.size();
        for (int i = 0; i < len; i++) {
            Coordinate bc = (Coordinate) entries.elementAt(i);

            if (bc.y == column && bc.x > score) {
                score = bc.x;
            }
        }
        return score;
    }
}
