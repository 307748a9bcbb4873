/*
 * Holds one scored group of cleared cells. The constructor squares the group size, so the score is
 * multiplier*10*n*n (three cells with multiplier 1 give 90, four give 160), and each two-digit
 * cell key is stored as a "row,col" string such as "3,5".
 */
package com.bravelor.mobile.magicpool.board;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Combo {
    private int score;
    private Vector cells = new Vector();

    public Combo(int multiplier, Hashtable matches) {
        this.score = multiplier * 10 * matches.size() * matches.size();
        Enumeration enumeration = matches.keys();
        String key;

        while (enumeration.hasMoreElements()) {
            key = (String)enumeration.nextElement();
            this.cells.addElement(key.substring(0, 1) + "," + key.substring(1, 2));
        }
    }

    public int getScore() {
        return this.score;
    }

    public Vector getCells() {
        return this.cells;
    }
}
