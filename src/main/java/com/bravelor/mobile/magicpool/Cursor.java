package com.bravelor.mobile.magicpool;

import com.bravelor.mobile.data.ImageCache;
import com.bravelor.mobile.data.Pictures;
import com.bravelor.mobile.magicpool.board.SwapMove;
import com.bravelor.mobile.sprite.Actor;

import javax.microedition.lcdui.Graphics;

/**
 * Board cursor over the cell at cursorCol, cursorRow. While grabbing, the sprite stays on that
 * cell and a copy is drawn at grabY, grabX; the target is the cursor cell or one neighbour.
 */
public class Cursor extends Actor {

        private int minY;
        private int minX;
        private int maxY;
        private int maxX;
        private int targetRow;
        private int targetCol;
        private int cursorRow;
        private int cursorCol;
        private int grabY;
        private int grabX;
        private SwapMove cursorMove;
        private boolean grabbing = false;
        private boolean confirmed = false;

        /**
         * minX and maxX bound getY(), minY and maxY bound getX(). With (8, 30, 8, 30, 148, 178)
         * and 20 px cells the cursor covers x 8..148 and y 30..170, 8 cells each way, since 170 +
         * 20 exceeds 178.
         */
        public Cursor(int anchorX, int anchorY, int minY, int minX, int maxY, int maxX) {
                super(ImageCache.getImage(Pictures.CURSOR), anchorX, anchorY, 20, 20, 2);
                this.maxY = maxY;
                this.maxX = maxX;
                this.minY = minY;
                this.minX = minX;
                this.cursorMove = new SwapMove();
                setSteps(20, 20, 20, 20);
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.targetCol = 0;
                this.targetRow = 0;
        }

        /**
         * Fills and returns the same SwapMove on every call, so a held result changes when the
         * cursor does.
         */
        public SwapMove getCursorMove() {
                cursorMove.setAll(cursorCol, cursorRow, targetCol, targetRow);
                return cursorMove;
        }

        public int getCursorRow() {
                return cursorRow;
        }

        public int getCursorCol() {
                return cursorCol;
        }

        public void snapTarget() {
                targetCol = cursorCol;
                targetRow = cursorRow;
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
         * Up and down change cursorCol; left and right change cursorRow. During a grab only the
         * target and the drawn copy move, and true is returned even when the bound check fails.
         */
        public boolean moveUp() {
                if (grabbing == false) {
                        if ((getY() - this.getStepUp()) < minX) {
                                return false;
                        } else {
                                cursorCol -= 1;
                                targetCol = cursorCol;
                                return super.moveUp();
                        }
                } else {
                        if ((getY() - this.getStepUp()) >= minX) {
                                // Checked and computed from the cursor position, not from the old
                                // value, so repeated presses keep the copy one cell away.
                                grabX = getY() - 20;
                                grabY = getX();
                                targetCol = cursorCol - 1;
                                targetRow = cursorRow;
                        }
                        return true;
                }
        }

        public boolean moveDown() {
                if (grabbing == false) {
                        if ((getY() + this.getStepUp()) > maxX) {
                                return false;
                        } else {
                                cursorCol += 1;
                                targetCol = cursorCol;
                                return super.moveDown();
                        }
                } else {
                        if ((getY() + this.getStepUp()) <= maxX) {
                                grabX = getY() + 20;
                                grabY = getX();
                                targetCol = cursorCol + 1;
                                targetRow = cursorRow;
                        }
                        return true;
                }
        }

        public boolean moveLeft2() {
                if (grabbing == false) {
                        if ((getX() - this.getStepLeft()) < minY) {
                                return false;
                        } else {
                                cursorRow -= 1;
                                targetRow = cursorRow;
                                return super.moveLeft();
                        }
                } else {
                        if ((getX() - this.getStepLeft()) >= minY) {
                                grabY = getX() - 20;
                                grabX = getY();
                                targetCol = cursorCol;
                                targetRow = cursorRow - 1;
                        }
                        return true;
                }
        }

        public boolean moveRight2() {
                if (grabbing == false) {
                        if ((getX() + this.getStepRight()) > maxY) {
                                return false;
                        } else {
                                cursorRow += 1;
                                targetRow = cursorRow;
                                return super.moveRight();
                        }
                } else {
                        if ((getX() + this.getStepRight()) <= maxY) {
                                grabY = getX() + 20;
                                grabX = getY();
                                targetCol = cursorCol;
                                targetRow = cursorRow + 1;
                        }
                        return true;
                }
        }

        public int getGrabY() {
                return grabY;
        }

        public int getGrabX() {
                return grabX;
        }

        public boolean isGrabbing() {
                return grabbing;
        }

        public void startGrab() {
                grabbing = true;
                grabY = getX();
                grabX = getY();
                targetRow = cursorRow;
                targetCol = cursorCol;
        }

        public void endGrab() {
                grabbing = false;
        }

        /**
         * Draws the grab copy by moving the sprite there and back; setPosition takes x first,
         * which grabY supplies.
         */
        public void drawCursor(Graphics g) {
                int orix = this.getX();
                int oriy = this.getY();
                this.setPosition(grabY, grabX);
                this.draw(g);
                this.setPosition(orix, oriy);
        }
}
