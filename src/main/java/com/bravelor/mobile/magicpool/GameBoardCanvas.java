/*
 * Runs the whole game from paint: key events only record the current key, and each repaint
 * advances one step of a state machine and then draws. A paint first handles the game-over screen
 * or the pause menu and returns. Otherwise it spins the pieces at the cursor and its target, then
 * picks one stage: wait while the board animates, collapse the model after a removal, remove
 * matches after a valid swap, or idle work. Idle work scans for a move every 2 s, shows the hint
 * once and plays the level bonus. After that come the drop of collapsed columns, any confirmed
 * swap, the key action, and the drawing of the HUD, tiles, cursor and effects.
 */
package com.bravelor.mobile.magicpool;

import com.bravelor.mobile.data.ImageCache;
import com.bravelor.mobile.data.Pictures;
import com.bravelor.mobile.data.OptionStore;
import com.bravelor.mobile.magicpool.board.BoardLogic;
import com.bravelor.mobile.magicpool.board.BoardLogicImpl;
import com.bravelor.mobile.magicpool.board.Combo;
import com.bravelor.mobile.magicpool.board.SwapMove;
import com.bravelor.mobile.sprite.Actor;
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameBoardCanvas extends FullCanvas {

        /* Misc variables */
        private int noKey = -100;
        /**
         * Three 80 px burst animations, chosen in paint by how many pieces the current cascade has
         * cleared.
         */
        private Actor effectOne;
        private Actor effectTwo;
        private Actor effectThree;
        /* game data model */
        private BoardLogic boardModel;
        /**
         * restart and the bonus refill copy new values into this array instead of replacing it, so
         * any holder of the array sees the new board.
         */
        private byte grid[][];
        private Flower flowers[][];
        /**
         * Pieces spun on the last paint, remembered so that paint can stop them before spinning
         * the current pair.
         */
        private Flower firstFlower = null;
        private Flower secondFlower = null;
        private SwapMove cursorPos = null;
        /**
         * Swap returned by getLastSwap when the canvas is built; its two pieces blink until a
         * valid swap starts its removal pass.
         */
        private SwapMove hintPos;
        /* classes */
        private GameHud hud;
        private Board board;
        private Cursor cursor;
        /* timers */
        private long lastIdleTick = 0;
        /**
         * Time of the last scanBoard call; it starts at 0, so the first idle paint scans at once.
         */
        private long lastCheckTime = 0;
        /* Key board support */
        private int keyCode;
        /* variables */
        private int turn = 1;
        /**
         * Pieces cleared over all passes of one cascade; only a pass that finds no combo resets it
         * to 0.
         */
        private int clearedCount = 0;
        private int score;
        /**
         * Recomputed on each paint before the key switch: true while the board animates, during a
         * drop, or after a swap that moves pieces. A grab starts only when it is false.
         */
        private boolean busy = false;
        /**
         * Set by applySwap from trySwap and cleared when a pass finds no combos; while it stays
         * true, each settled board gets another removal pass, which is how cascades chain.
         */
        private boolean validSwap = false;
        /**
         * collapsePending follows a removal and cascading follows a collapse; each is consumed by
         * the next stage of paint.
         */
        private boolean collapsePending = false;
        private boolean cascading = false;
        /**
         * Set from scanBoard or by showGameOver; once true, paint only draws the game-over
         * screens.
         */
        private boolean gameOver = false;
        /**
         * Whether the hint pair still has to be set blinking.
         */
        private boolean startHighlight = true;
        private boolean soundOn = false;
        /**
         * Set when the HUD time is up after a combo; it starts the level bonus that vanishes and
         * refills the board.
         */
        private boolean specialPending = false;
        private int firstCol;
        private int secondCol;
        private int firstRow;
        private int secondRow;
        /**
         * Coordinates cleared by the latest removal pass, read by tallyClearedCells.
         */
        private Vector pendingCells;
        private Tally columnTally;
        private MagicPool midlet;
        private PauseMenu optionMenu;
        private Image effectImageOne;
        private Image effectImageTwo;
        private Image effectImageThree;
        private boolean effectOneActive = false;
        private boolean effectTwoActive = false;
        private boolean effectThreeActive = false;
        private boolean menuOpen = false;
        /**
         * Next frame of each effect, 0 to 2; reaching 3 ends the effect and resets the counter.
         */
        private byte effectOneFrame = 0;
        private byte effectTwoFrame = 0;
        private byte effectThreeFrame = 0;
        private OptionStore soundSetting = new OptionStore();
        private Sound sound;
        private static Random random = new Random();
        /**
         * Piece marked at the start of a grab; paint deselects it when the cursor is confirmed,
         * and confirm only runs during a grab, after startGrab has set it.
         */
        private Flower selectedFlower;
        /**
         * Number of repaints the NO_MOVE image is shown before the GAME_OVER image and the key
         * prompt take over.
         */
        private int introFrames = 8;
        /**
         * Counts idle paints while specialPending is set; step 5 vanishes every piece and step 6
         * refills the board.
         */
        private int bonusStep = 0;
        private String[] praises = {"Wow!!", "Woo! Not bad", "Great!", "Go on!Go on!", "How Great!", "Yep", "Wonderful", "It\u2019s your time", "My Champion"};

        public GameBoardCanvas(MagicPool midlet) {
                /* load pause menu */
                optionMenu = new PauseMenu(soundSetting);
                /* load effects */
                effectImageOne = ImageCache.getImage(Pictures.EFFECT_1);
                effectImageTwo = ImageCache.getImage(Pictures.EFFECT_2);
                effectImageThree = ImageCache.getImage(Pictures.EFFECT_3);
                // All three effects share one position and an 80 by 80 frame size.
                effectOne = new Actor(effectImageOne, 50, 50, 80, 80, 3);
                effectTwo = new Actor(effectImageTwo, 50, 50, 80, 80, 3);
                effectThree = new Actor(effectImageThree, 50, 50, 80, 80, 3);
                /* normal members */
                columnTally = new Tally();
                this.midlet = midlet;
                pendingCells = new Vector();
                boardModel = new BoardLogicImpl();
                // The model grid, the Board and the flowers array all come from this one
                // generateBoard call.
                grid = boardModel.generateBoard();
                hintPos = boardModel.getLastSwap();
                board = new Board(grid);
                flowers = board.getTiles();
                cursor = new Cursor(8, 30, 8, 30, 148, 178);
                cursorPos = cursor.getCursorMove();
                hud = new GameHud();
                /* setup sound */
                soundOn = soundSetting.loadOption();
                // Any failure here turns sound off and saves that setting. The pause menu can turn
                // it on again, so removeMatches plays only a loaded sound. A missing resource makes
                // getResourceAsStream return null, and the read then throws.
                try {
                        InputStream getflowerStream = Class.forName("java.lang.Object").getResourceAsStream(
                                "/sound/getflower.wav");
                        byte[] data = new byte[4000];
                        getflowerStream.read(data);
                        getflowerStream.close();

                        sound = new Sound(data, Sound.FORMAT_WAV);
                } catch (Exception e) {
                        e.printStackTrace();
                        soundSetting.saveOption(false);
                        soundOn = false;
                }
        }

        /**
         * Refills the board in place, clears the selection, makes a fresh cursor on the top-left
         * cell and sets the hint to blink again; the next paint picks up the new cursor.
         */
        public void restart() {
                startHighlight = true;
                score = 0;
                byte newGrid[][] = boardModel.generateBoard();
                // 8 by 8 is the board size that every loop in this class assumes.
                for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                                grid[i][j] = newGrid[i][j];
                        }
                }
                // No flower is selected before the first grab.
                if (selectedFlower != null) {
                        selectedFlower.setSelected(false);
                }
                board.refreshTiles();
                board.resetTiles();
                hud.reset();
                cursor = new Cursor(8, 30, 8, 30, 148, 178);
        }

        /**
         * nextInt can be negative, so % 9 gives -8 to 8, and negating yields 0 to 8, one index per
         * praise.
         */
        private String randomPraise() {
                int index = random.nextInt() % 9;
                if (index < 0) {
                        index = -index;
                }
                return praises[index];
        }

        /* prepare gridflower to be removed */
        private void removeMatches() {

                // findCombos gets the pass number; an empty result ends the cascade by clearing
                // validSwap and the cleared count.
                Vector combos = boardModel.findCombos(grid, turn);

                if (combos.size() <= 0) {
                        validSwap = false;
                        clearedCount = 0;
                } else {
                        /* praise */
                        hud.showMessage(randomPraise());

                        if (soundOn == true && sound != null) {
                                sound.play(1);
                        }
                }
                // turn rises on every pass, with or without combos, after applySwap set it to 1.
                turn++;
                // pendingCells holds only this pass's cells; tallyClearedCells reads them after
                // the collapse.
                pendingCells.removeAllElements();
                for (int i = 0; i < combos.size(); ++i) {
                        Combo combo = (Combo) combos.elementAt(i);
                        int count = combo.getCells().size();
                        for (int j = 0; j < count; j++) {
                                // Each cell string holds a one-digit row at index 0 and a
                                // one-digit column at index 2, so only single-digit rows and
                                // columns fit; the row indexes flowers first.
                                Coordinate coord = new Coordinate();
                                coord.x = Byte.parseByte(((String) combo.getCells().elementAt(j)).substring(0, 1));
                                coord.y = Byte.parseByte(((String) combo.getCells().elementAt(j)).substring(2, 3));
                                flowers[coord.x][coord.y].startVanish();
                                // Each piece shows an equal share of the combo score, rounded
                                // down: a score of 50 over 3 pieces shows 16 on each, while the
                                // full 50 goes to the score.
                                flowers[coord.x][coord.y].setScoreValue(combo.getScore() / count);
                                pendingCells.addElement(coord);
                                clearedCount++;
                        }
                        score += combo.getScore();
                        hud.addScore(combo.getScore());
                        /* check time */
                        if (hud.isTimeUp() == true) {
                                // Checked after every combo, so time running out during any pass
                                // starts the bonus.
                                specialPending = true;
                        }
                }
        }

        /**
         * Copies the cleared cells into columnTally; dropFlowers then reads its entries, whose z
         * gives how many cells each column segment falls.
         */
        private void tallyClearedCells() {
                int size = pendingCells.size();
                columnTally.clear();
                for (int i = 0; i < size; i++) {
                        Coordinate cell = ((Coordinate) pendingCells.elementAt(i));
                        columnTally.increment(cell);
                }
        }

        /**
         * For each tally entry, lifts the pieces from row x up to row 0 in column y by z cells,
         * then starts them falling z cells. With z 2 a piece moves up 40 px, and startSlide(2)
         * brings it down 20 px on each of 2 frames, so it ends where it started.
         */
        private void dropFlowers() {
                Vector v = columnTally.getEntries();
                int size = v.size();
                for (int step = 0; step < size; step++) {
                        Coordinate cell = (Coordinate) v.elementAt(step);
                        byte distance = cell.z;
                        byte column = cell.y;
                        for (int index = cell.x; index >= 0; index--) {
                                Flower ft = flowers[index][column];
                                ft.setPosition(ft.getX(), ft.getY() - distance * 20);
                                flowers[index][column].startSlide(distance);
                        }
                }
        }

        protected void paint(Graphics g) {
                // NO_MOVE shows over the tiles for introFrames paints; after that, each paint
                // hints all pieces and shows GAME_OVER.
                if (gameOver == true) {
                        g.setColor(0xff0000);
                        hud.renderFrame(g);
                        if (introFrames > 0) {
                                board.drawTiles(g);
                                g.drawImage(ImageCache.getImage(Pictures.NO_MOVE), 88, 102, Graphics.HCENTER | Graphics.TOP);
                                introFrames--;
                        } else {
                                /* say we are game over! no more chance. */
                                this.showGameOver();
                                g.drawImage(ImageCache.getImage(Pictures.GAME_OVER), 88, 102, Graphics.HCENTER | Graphics.TOP);
                                // Only -6 or -5 leaves the game-over screen, reporting the final
                                // score to the midlet.
                                switch (keyCode) {
                                        case -6:
                                        case -5:
                                                midlet.onStateChanged(MagicPool.STATE_GAME_OVER, score);
                                                break;
                                        default:
                                                break;
                                }
                        }
                        return;
                }
                /* show option menu */
                if (menuOpen == true) {
                        // While the menu is open, paint only draws it and acts on the held key: -7
                        // closes it, -2 and -1 change the selection, and -6 or -5 act on the
                        // selected index.
                        optionMenu.drawMenu(g);
                        g.setColor(0xffffff);
                        g.fillRect(40, 41, 106, 107);
                        switch (keyCode) {
                                case -7:
                                        menuOpen = false;
                                        break;
                                case -6:
                                case -5:
                                        menuOpen = false;
                                        switch (optionMenu.getSelectedIndex()) {
                                                // Index 1 ends the game with the current score, 2
                                                // flips the stored sound setting and keeps the menu
                                                // open, and 3 exits.
                                                case 1:
                                                        midlet.onStateChanged(MagicPool.STATE_GAME_OVER, score);
                                                        optionMenu.drawMenu(g);
                                                        return;
                                                case 2:
                                                        /* setting sound */
                                                        if (soundSetting.loadOption() == true) {
                                                                // The toggle reads the stored option rather than
                                                                // soundOn, so the saved value decides the new state.
                                                                soundSetting.saveOption(false);
                                                                soundOn = false;
                                                        } else {
                                                                soundSetting.saveOption(true);
                                                                soundOn = true;
                                                        }
                                                        // Reopens the menu that the select key closed above.
                                                        menuOpen = true;
                                                        optionMenu.drawMenu(g);
                                                        return;
                                                case 3:
                                                        /* quit */
                                                        midlet.exit();
                                                        optionMenu.drawMenu(g);
                                                        return;
                                                default:
                                        }
                                        break;
                                case -2:
                                        optionMenu.selectNext();
                                        break;
                                case -1:
                                        optionMenu.selectPrevious();
                                        break;
                                default:
                        }
                        optionMenu.drawMenu(g);
                        return;

                }
                // busy starts each paint false; only the stages below and applySwap set it.
                busy = false;
                /* repaint flowers */
                if (firstFlower != null) {
                        // Stopping the old pair here keeps spin only on the pieces at the current
                        // cursor and target.
                        firstFlower.stopSpin();
                }
                cursorPos = cursor.getCursorMove();
                firstFlower = board.getTiles()[cursorPos.getRow1()][cursorPos.getCol1()];
                firstFlower.startSpin();
                if (secondFlower != null) {
                        secondFlower.stopSpin();
                }
                cursorPos = cursor.getCursorMove();
                secondFlower = board.getTiles()[cursorPos.getRow2()][cursorPos.getCol2()];
                secondFlower.startSpin();
                // The stages are exclusive: while the board animates nothing else advances, and
                // the target is pulled back to the cursor cell.
                if (board.isAnimating() == true) {
                        busy = true;
                        cascading = false;
                        cursor.snapTarget();
                } else if (collapsePending == true) {
                        boardModel.collapse(board.getLayout());
                        board.refreshTiles();
                        tallyClearedCells();
                        collapsePending = false;
                        cascading = true;
                } /* animation and timer */ else if (validSwap == true && cascading == false) {
                        flowers[hintPos.getRow1()][hintPos.getCol1()].setBlinking(false);
                        flowers[hintPos.getRow2()][hintPos.getCol2()].setBlinking(false);
                        removeMatches();
                        collapsePending = true;
                } else {
                        /* check validchange every 2 seconds */
                        if (System.currentTimeMillis() - lastCheckTime > 2000) {
                                // On a paint where this 2 s scan runs, the hint and bonus steps
                                // wait; gameOver takes the scan's result directly.
                                gameOver = boardModel.scanBoard(grid, false);
                                lastCheckTime = System.currentTimeMillis();
                        } /* show the obvious solution */ else if (startHighlight == true) {
                                flowers[hintPos.getRow1()][hintPos.getCol1()].setBlinking(true);
                                flowers[hintPos.getRow2()][hintPos.getCol2()].setBlinking(true);
                                startHighlight = false;
                        } // clear and refill the whole board
                        else if (specialPending == true) {
                                // At step 5 every piece vanishes without digits; at step 6 the
                                // grid is regenerated and each piece, lifted 160 px, falls 40 px
                                // on each of 4 frames.
                                bonusStep++;
                                if (bonusStep == 5) {
                                        for (int i = 0; i < 8; i++) {
                                                for (int j = 0; j < 8; j++) {
                                                        flowers[i][j].startVanishSilently();
                                                }
                                        }
                                } else if (bonusStep == 6) {

                                        byte newgrid[][] = boardModel.generateBoard();
                                        for (int i = 0; i < 8; i++) {
                                                for (int j = 0; j < 8; j++) {
                                                        grid[i][j] = newgrid[i][j];
                                                        Flower thisflower = flowers[j][i];
                                                        thisflower.setPosition(thisflower.getX(), thisflower.getY() - 160);
                                                        flowers[i][j].startFall((byte) 8, (byte) 4);
                                                }
                                        }
                                        board.refreshTiles();
                                        board.resetTiles();
                                        bonusStep = 0;
                                        specialPending = false;
                                        hud.nextLevel();
                                }
                        }
                }
                /* continous solving matches */
                if (cascading == true) {
                        // Runs on the same paint as the collapse, after tallyClearedCells, so the
                        // drop starts without waiting for another paint.
                        busy = true;
                        cascading = false;
                        dropFlowers();
                        board.resetTiles();
                }
                /* perform the swap once the grabbed flower has been moved */
                if (cursor.isConfirmed() == true) {
                        // Handled before the key switch: a direction key confirms and sets the
                        // target in one paint, and the swap of that target runs at the start of
                        // the next.
                        cursor.clearConfirm();
                        selectedFlower.setSelected(false);
                        applySwap();
                        cursor.endGrab();
                }
                // keyCode stays set until a key is released, so a held key repeats its action on
                // every paint.
                switch (keyCode) {
                        case -7:
                                menuOpen = true;
                                break;
                        case KEY_NUM5:
                        case -6:
                        case -5:
                                if (busy == false) {
                                        // A grab starts only when no stage set busy on this paint;
                                        // the piece at the cursor blinks as selected until the
                                        // swap.
                                        cursor.startGrab();
                                        selectedFlower = flowers[cursor.getCursorRow()][cursor.getCursorCol()];
                                        selectedFlower.setSelected(true);
                                }
                                break;
                        case -4:
                                /* right arrow mapped to make smooth move */
                                if (cursor.isGrabbing() == true) {
                                        // During a grab, the direction key confirms first and the
                                        // move then sets the target; outside a grab it only moves
                                        // the cursor.
                                        cursor.confirm();
                                }
                                cursor.moveRight();
                                break;
                        case -3:
                                /* left arrow mapped to make smooth move */
                                if (cursor.isGrabbing() == true) {
                                        cursor.confirm();
                                }
                                cursor.moveLeft();
                                break;
                        case -2:
                                if (cursor.isGrabbing() == true) {
                                        cursor.confirm();
                                }
                                cursor.moveDown();
                                break;
                        case -1:
                                if (cursor.isGrabbing() == true) {
                                        cursor.confirm();
                                }
                                cursor.moveUp();
                                break;
                        default:
                }
                /* paint */
                hud.renderFrame(g);
                board.drawTiles(g);
                /* update cursor */
                if (System.currentTimeMillis() - lastIdleTick > 1000) {
                        // The cursor animation advances at most once a second, while draw runs on
                        // every paint.
                        lastIdleTick = System.currentTimeMillis();
                        cursor.nextFrame();
                }
                cursor.draw(g);
                /* paint the grabbed cursor */
                if (cursor.isGrabbing() == true) {
                        cursor.drawCursor(g);
                }
                /* add effects */
                if (clearedCount >= 7 && clearedCount <= 9) {
                        // Ranges of pieces cleared in the cascade: 7 to 9 plays the first effect,
                        // 10 to 12 the second, 13 or more the third. The check runs every paint,
                        // so an effect starts again while the count stays in range.
                        effectOneActive = true;
                } else if (clearedCount >= 10 && clearedCount <= 12) {
                        effectTwoActive = true;
                } else if (clearedCount >= 13) {
                        effectThreeActive = true;
                }
                // The level image stays up for as long as the bonus is pending.
                if (specialPending == true) {
                        g.drawImage(ImageCache.getImage(Pictures.LEVEL), 88, 102, Graphics.HCENTER | Graphics.TOP);
                }
                if (effectOneActive == true) {
                        // Each effect draws frames 0 to 2 on three paints and uses a fourth to
                        // reset.
                        if (effectOneFrame > 2) {
                                effectOneFrame = 0;
                                effectOneActive = false;
                        } else {
                                effectOne.setFrame(effectOneFrame);
                                effectOne.draw(g);
                                effectOneFrame++;
                        }
                }
                if (effectTwoActive == true) {
                        if (effectTwoFrame > 2) {
                                effectTwoFrame = 0;
                                effectTwoActive = false;
                        } else {
                                effectTwo.setFrame(effectTwoFrame);
                                effectTwo.draw(g);
                                effectTwoFrame++;
                        }
                }
                if (effectThreeActive == true) {
                        if (effectThreeFrame > 2) {
                                effectThreeFrame = 0;
                                effectThreeActive = false;
                        } else {
                                effectThree.setFrame(effectThreeFrame);
                                effectThree.draw(g);
                                effectThreeFrame++;
                        }
                }

        }

        /**
         * Paint calls this on every game-over paint after the intro frames, hinting all pieces
         * each time.
         */
        private void showGameOver() {
                for (int i = 0; i < 8; i++) {
                        for (int j = 0; j < 8; j++) {
                                flowers[i][j].startHint();
                        }
                }
                gameOver = true;
        }

        /**
         * Asks the model whether the cursor-to-target swap is valid and starts both pieces sliding
         * toward each other. continueMove is !validSwap, so a rejected swap slides out and back,
         * while a valid one slides one cell and the tiles are swapped on the board.
         */
        private void applySwap() {
                SwapMove swapMove = cursor.getCursorMove();
                turn = 1; // set turn for first combo
                /* indicate two swapping elements */
                firstRow = swapMove.getRow1();
                firstCol = swapMove.getCol1();
                secondRow = swapMove.getRow2();
                secondCol = swapMove.getCol2();
                // This local grid shadows the field and takes the Board's layout.
                byte grid[][] = board.getLayout();
                validSwap = boardModel.trySwap(grid, cursor.getCursorMove());
                // busy blocks a new grab for the rest of this paint, except for a swap of a cell
                // with itself, which has nothing to animate.
                busy = true;
                /* over the same flower!! it's legal but no animation */
                if (firstCol == secondCol && firstRow == secondRow) {
                        busy = false;
                } /* over-up or down situation */ else if (firstCol == secondCol) {
                        // Example: cursor at row 3 and target at row 2 in the same column gives
                        // firstRow > secondRow, so the cursor piece slides up and the target piece
                        // slides down.
                        if (firstRow > secondRow) {
                                flowers[firstRow][firstCol].startMove(Flower.DIR_UP, !validSwap);
                                flowers[secondRow][secondCol].startMove(Flower.DIR_DOWN, !validSwap);
                        } else {
                                flowers[firstRow][firstCol].startMove(Flower.DIR_DOWN, !validSwap);
                                flowers[secondRow][secondCol].startMove(Flower.DIR_UP, !validSwap);
                        }
                } /* over left-right situation */ else if (firstRow == secondRow) {
                        if (firstCol > secondCol) {
                                flowers[firstRow][firstCol].startMove(Flower.DIR_LEFT, !validSwap);
                                flowers[secondRow][secondCol].startMove(Flower.DIR_RIGHT, !validSwap);
                        } else {
                                flowers[firstRow][firstCol].startMove(Flower.DIR_RIGHT, !validSwap);
                                flowers[secondRow][secondCol].startMove(Flower.DIR_LEFT, !validSwap);
                        }
                }
                /* apply a valid swap to the board */
                if (validSwap == true) {
                        // The arguments go column then row for each cell, the reverse of the
                        // flowers[row][col] order.
                        board.swapTiles(firstCol, firstRow, secondCol, secondRow);
                }
        }

        /**
         * Only records the key; paint acts on it.
         */
        public void keyPressed(int keyCode) {
                this.keyCode = keyCode;
        }

        public void keyReleased(int keyCode) {
                // noKey matches no case in paint, so after any release no key action runs, even if
                // another key is still down.
                this.keyCode = noKey;
        }

        /**
         * Each repaint runs one full game step in paint.
         */
        public void requestRepaint() {
                this.repaint();
        }
}
