/*
 * Mutable pair of board cells, (row1,col1) and (row2,col2), that names a swap between them; no
 * range or adjacency check is made here, and BoardLogicImpl reuses one instance for many trial
 * swaps.
 */
package com.bravelor.mobile.magicpool.board;

public class SwapMove {
    private int row1;
    private int col1;
    private int row2;
    private int col2;

    public SwapMove() {}

    public SwapMove(int r1, int c1, int r2, int c2) {
        this.row1 = r1;
        this.col1 = c1;
        this.row2 = r2;
        this.col2 = c2;
    }

    public void setRow1(int r1) {
        this.row1 = r1;
    }

    public int getRow1() {
        return this.row1;
    }

    public void setCol1(int c1) {
        this.col1 = c1;
    }

    public int getCol1() {
        return this.col1;
    }

    public void setRow2(int r2) {
        this.row2 = r2;
    }

    public int getRow2() {
        return this.row2;
    }

    public void setCol2(int c2) {
        this.col2 = c2;
    }

    public int getCol2() {
        return this.col2;
    }

    /**
     * Overwrites all four fields at once; scanBoard copies a found move into lastSwap this way, so
     * later trials on its own SwapMove leave the stored move unchanged.
     */
    public void setAll(int r1, int c1, int r2, int c2) {
        this.row1 = r1;
        this.col1 = c1;
        this.row2 = r2;
        this.col2 = c2;
    }
}
