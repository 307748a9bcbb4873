/*
 * Tracks a board cursor twice over: in pixels through the inherited sprite position, and as a row
 * and column, plus a target cell for a swap. Outside a grab, each move shifts the sprite one 20 px
 * cell within the pixel bounds and drags the target along with it. During a grab the sprite stays
 * put, and each move only points the target and a drawn copy at one neighbour. startGrab must come
 * before the grab moves so that the copy and the target begin on the cursor cell, and
 * getCursorMove packs both cells into one reused SwapMove.
 */
package com.bravelor.mobile.magicpool;

import com.bravelor.mobile.data.ImageCache;
import com.bravelor.mobile.data.Pictures;
import com.bravelor.mobile.magicpool.board.SwapMove;
import com.bravelor.mobile.sprite.Actor;

import javax.microedition.lcdui.Graphics;

/**
 * Board cursor over the cell at cursorRow, cursorCol. While grabbing, the sprite stays on that
 * cell and a copy is drawn at grabX, grabY; the target is the cursor cell or one neighbour.
 */
public class Cursor extends Actor {

        /**
         * These bounds apply to the sprite position, not to the row or column; each move tests the
         * position one step ahead against them.
         */
        private int minX;
        private int minY;
        private int maxX;
        private int maxY;
        /**
         * Equal to the cursor cell except after a move made during a grab.
         */
        private int targetCol;
        private int targetRow;
        private int cursorCol;
        private int cursorRow;
        private int grabX;
        private int grabY;
        /**
         * The one SwapMove that every getCursorMove call refills and returns.
         */
        private SwapMove cursorMove;
        private boolean grabbing = false;
        private boolean confirmed = false;

        /**
         * With (8, 30, 8, 30, 148, 178) and 20 px cells the cursor covers x 8..148 and y 30..170, 8
         * cells each way, since 170 + 20 exceeds 178.
         */
        public Cursor(int anchorX, int anchorY, int minX, int minY, int maxX, int maxY) {
                super(ImageCache.getImage(Pictures.CURSOR), anchorX, anchorY, 20, 20, 2);
                this.maxX = maxX;
                this.maxY = maxY;
                this.minX = minX;
                this.minY = minY;
                this.cursorMove = new SwapMove();
                setSteps(20, 20, 20, 20);
                // Row and column start at 0 whatever anchor is passed, so they match the position
                // only when the anchor is the top-left cell.
                this.cursorCol = 0;
                this.cursorRow = 0;
                this.targetRow = 0;
                this.targetCol = 0;
        }

        public SwapMove getCursorMove() {
                cursorMove.setAll(cursorRow, cursorCol, targetRow, targetCol);
                return cursorMove;
        }

        public int getCursorCol() {
                return cursorCol;
        }

        public int getCursorRow() {
                return cursorRow;
        }

        /**
         * Points the target back at the cursor cell, dropping any neighbour chosen during a grab.
         */
        public void snapTarget() {
                targetRow = cursorRow;
                targetCol = cursorCol;
        }

        public boolean isConfirmed() {
                return confirmed;
        }

        public void confirm() {
                confirmed = true;
        }

        public void clearConfirm() {
                confirmed = false;
        }

        /**
         * During a grab only the target and the drawn copy move, and true is returned even when the
         * bound check fails.
         */
        public boolean moveUp() {
                if (grabbing == false) {
                        // From the top row, 30 - 20 = 10 is below minY 30, so false is returned
                        // and neither the row nor the position changes.
                        if ((getY() - this.getStepUp()) < minY) {
                                return false;
                        } else {
                                cursorRow -= 1;
                                targetRow = cursorRow;
                                return super.moveUp();
                        }
                } else {
                        if ((getY() - this.getStepUp()) >= minY) {
                                // Checked and computed from the cursor position, not from the old
                                // value, so repeated presses keep the copy one cell away.
                                grabY = getY() - 20;
                                grabX = getX();
                                targetRow = cursorRow - 1;
                                targetCol = cursorCol;
                        }
                        // If the step would leave the board, the copy and the target keep their
                        // last values, which right after startGrab are the cursor cell.
                        return true;
                }
        }

        public boolean moveDown() {
                if (grabbing == false) {
                        if ((getY() + this.getStepUp()) > maxY) {
                                return false;
                        } else {
                                cursorRow += 1;
                                targetRow = cursorRow;
                                return super.moveDown();
                        }
                } else {
                        // At the last row, y 170, 170 + 20 exceeds maxY 178, so the copy and the
                        // target stay where they were.
                        if ((getY() + this.getStepUp()) <= maxY) {
                                grabY = getY() + 20;
                                grabX = getX();
                                targetRow = cursorRow + 1;
                                targetCol = cursorCol;
                        }
                        return true;
                }
        }

        public boolean moveLeft() {
                if (grabbing == false) {
                        if ((getX() - this.getStepLeft()) < minX) {
                                return false;
                        } else {
                                cursorCol -= 1;
                                targetCol = cursorCol;
                                return super.moveLeft();
                        }
                } else {
                        if ((getX() - this.getStepLeft()) >= minX) {
                                grabX = getX() - 20;
                                grabY = getY();
                                targetRow = cursorRow;
                                targetCol = cursorCol - 1;
                        }
                        return true;
                }
        }

        public boolean moveRight() {
                if (grabbing == false) {
                        if ((getX() + this.getStepRight()) > maxX) {
                                return false;
                        } else {
                                cursorCol += 1;
                                targetCol = cursorCol;
                                return super.moveRight();
                        }
                } else {
                        if ((getX() + this.getStepRight()) <= maxX) {
                                grabX = getX() + 20;
                                grabY = getY();
                                targetRow = cursorRow;
                                targetCol = cursorCol + 1;
                        }
                        return true;
                }
        }

        public int getGrabX() {
                return grabX;
        }

        public int getGrabY() {
                return grabY;
        }

        public boolean isGrabbing() {
                return grabbing;
        }

        /**
         * A grab confirmed with no move in range therefore swaps the cursor cell with itself.
         */
        public void startGrab() {
                grabbing = true;
                grabX = getX();
                grabY = getY();
                targetCol = cursorCol;
                targetRow = cursorRow;
        }

        /**
         * The copy position and the target are left as they are; startGrab resets them before the
         * next grab.
         */
        public void endGrab() {
                grabbing = false;
        }

        /**
         * Draws the grab copy by moving the sprite there and back.
         */
        public void drawCursor(Graphics g) {
                // Restoring the position keeps the sprite in step with cursorRow and cursorCol,
                // since getX and getY feed every bound check and every grab offset.
                int orix = this.getX();
                int oriy = this.getY();
                this.setPosition(grabX, grabY);
                this.draw(g);
                this.setPosition(orix, oriy);
        }
}
