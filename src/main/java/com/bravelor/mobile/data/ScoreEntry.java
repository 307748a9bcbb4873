/*
 * Holds one high-score row: a player name and its score.
 */
package com.bravelor.mobile.data;

/**
 * Class:
 * <code>ScoreEntry</code>
 *
 */
public class ScoreEntry {

    public String name;

    public int score;
            
}
