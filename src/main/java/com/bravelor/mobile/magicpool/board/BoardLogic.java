/*
 * Declares the operations on a byte grid of gem codes: building a board, testing and applying
 * swaps, finding and scoring lines, and refilling emptied cells.
 */
package com.bravelor.mobile.magicpool.board;

import java.util.Vector;

public interface BoardLogic {
    public abstract byte[][] generateBoard();
    public abstract boolean trySwap(byte[][] board, SwapMove sm);
    public abstract Vector findCombos(byte[][] board, int mult);
    public abstract void collapse(byte[][] board);
    public abstract SwapMove getLastSwap();
    public abstract boolean scanBoard(byte[][] board, boolean fromInit);
}
