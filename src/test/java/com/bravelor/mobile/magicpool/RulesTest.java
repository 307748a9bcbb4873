/*
 * Tests the game's smaller parts on their own, outside the running game: Tally's counts per
 * column, Cursor's edges and grabbing, a Flower's move and undo, and GameHud's bar and levels. One
 * Phone is started for the whole class, so the pictures are loaded before a Flower draws.
 */
package com.bravelor.mobile.magicpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravelor.mobile.magicpool.board.SwapMove;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules under the game screen, with the pictures that the MIDlet's start loads. */
public class RulesTest {

    private static Phone phone;

    @BeforeClass
    public static void startPhone() {
        phone = new Phone();
    }

    @Test
    public void tallyKeepsOneEntryPerColumnWithItsCountAndLowestRow() {
        // Each cell goes in as x then y; the tally groups cells by y.
        Tally tally = new Tally();
        Coordinate cell = new Coordinate();
        int[][] cells = {{2, 5}, {4, 5}, {3, 5}, {1, 2}};
        for (int idx = 0; idx < cells.length; idx++) {
            cell.x = (byte) cells[idx][0];
            cell.y = (byte) cells[idx][1];
            tally.increment(cell);
        }
        // Three cells share y 5 and one has y 2, so there are two entries, in the order each y was
        // first seen.
        assertEquals(2, tally.getEntries().size());
        Coordinate column5 = (Coordinate) tally.getEntries().elementAt(0);
        assertEquals(5, column5.y);
        // Column 5's entry keeps the largest x of its cells, 4, and in z the number of cells, 3.
        // getCount answers 0 for a column that was never counted.
        assertEquals(4, column5.x);
        assertEquals(3, column5.z);
        assertEquals(1, tally.getCount(2));
        assertEquals(0, tally.getCount(7));
        tally.clear();
        assertEquals(0, tally.getEntries().size());
    }

    @Test
    public void cursorStopsAtTheEdgesAndMovesOnlyTheTargetWhileGrabbing() {
        // A new cursor starts at 0,0. A move past an edge returns false and leaves the position as
        // it was.
        Cursor cursor = new Cursor(8, 30, 8, 30, 148, 178);
        assertFalse(cursor.moveUp());
        assertFalse(cursor.moveLeft());
        for (int idx = 0; idx < 7; idx++) {
            assertTrue(cursor.moveDown());
            assertTrue(cursor.moveRight());
        }
        assertFalse(cursor.moveDown());
        assertFalse(cursor.moveRight());
        assertMove(cursor.getCursorMove(), 7, 7, 7, 7);

        // While grabbing, the grabbed cell stays at 7,7, and each arrow sets the target to that
        // cell's neighbour in that direction. Right leads off the board, so the target stays; up
        // gives 6,7; left gives 7,6.
        cursor.startGrab();
        cursor.moveRight();
        assertMove(cursor.getCursorMove(), 7, 7, 7, 7);
        cursor.moveUp();
        assertMove(cursor.getCursorMove(), 7, 7, 6, 7);
        cursor.moveLeft();
        assertMove(cursor.getCursorMove(), 7, 7, 7, 6);
        // The cursor itself stays on column 7: 8 + 7 × 20 = 148.
        assertEquals(8 + 7 * 20, cursor.getX());
        cursor.moveRight();
        assertMove(cursor.getCursorMove(), 7, 7, 7, 6);
        cursor.moveUp();
        cursor.moveDown();
        // Right and down from 7,7 lead off the board, so each leaves the previous target in place.
        assertMove(cursor.getCursorMove(), 7, 7, 6, 7);

        cursor = new Cursor(8, 30, 8, 30, 148, 178);
        cursor.startGrab();
        cursor.moveRight();
        cursor.moveLeft();
        // From a grab at 0,0, left and up lead off the board, so the targets set by right and by
        // down remain.
        assertMove(cursor.getCursorMove(), 0, 0, 0, 1);
        cursor.moveDown();
        cursor.moveUp();
        assertMove(cursor.getCursorMove(), 0, 0, 1, 0);
    }

    @Test
    public void flowerEndsOneCellAwayAfterAScoringSwapAndBackAfterOneThatScoresNothing() {
        // Both flowers start at 48,90. The one moved with false ends one 20-pixel cell to the
        // right, at 68. The one moved with true returns to where it started.
        Flower kept = new Flower((byte) 1, 48, 90);
        kept.startMove(Flower.DIR_RIGHT, false);
        Flower undone = new Flower((byte) 2, 48, 90);
        undone.startMove(Flower.DIR_DOWN, true);
        Graphics g = phone.screen.getGraphics();
        // Ten draws are enough for both moves to finish.
        for (int frame = 0; frame < 10; frame++) {
            kept.draw(g);
            undone.draw(g);
        }
        assertFalse(kept.isBusy());
        assertFalse(undone.isBusy());
        assertEquals(68, kept.getX());
        assertEquals(90, kept.getY());
        assertEquals(48, undone.getX());
        assertEquals(90, undone.getY());
    }

    @Test
    public void hudBarFillsWithPointsAndEachLevelNeedsMore() {
        GameHud hud = new GameHud();
        // Level 1's bar fills at 1000 points: 990 is short, and 10 more fill it.
        hud.addScore(990);
        assertFalse(hud.isTimeUp());
        hud.addScore(10);
        assertTrue(hud.isTimeUp());
        // nextLevel empties the bar, and level 2 needs 2000 points.
        hud.nextLevel();
        assertEquals(2, hud.getLevel());
        assertFalse(hud.isTimeUp());
        hud.addScore(1990);
        assertFalse(hud.isTimeUp());
        hud.addScore(10);
        assertTrue(hud.isTimeUp());
        // reset returns to level 1 with an empty bar.
        hud.reset();
        assertEquals(1, hud.getLevel());
        assertFalse(hud.isTimeUp());
    }

    private static void assertMove(SwapMove move, int row1, int col1, int row2, int col2) {
        assertEquals(row1, move.getRow1());
        assertEquals(col1, move.getCol1());
        assertEquals(row2, move.getRow2());
        assertEquals(col2, move.getCol2());
    }
}
