/*
 * Draws one board piece and runs its animations one step per draw call, driven by flags that the
 * caller sets. draw checks the states in a fixed priority: hint, selection blink, swap slide,
 * score popup, vanish, fall, blinking and then the plain piece, so only the first state that is
 * set advances on a given frame. Spinning only picks the frame ahead of that choice. A vanish
 * leads into the score popup by itself; the popup uses a 40 px overlay sprite held 20 px above the
 * piece and a strip of digits. psteps, nsteps and slideY are shared between the slide and the
 * fall, and each is put back to its starting value when the animation using it ends.
 */
package com.bravelor.mobile.magicpool;

import com.bravelor.mobile.data.ImageCache;
import com.bravelor.mobile.data.Pictures;
import com.bravelor.mobile.sprite.Actor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Flower extends Actor {

        /**
         * Used only by nextFrame.
         */
        private int animFrame = 0;
        private byte frameDelay = 0;
        /**
         * 40 by 40 overlay for the score popup; setPosition keeps it 20 px above the piece.
         */
        private Actor flowerSprite;
        private Actor scoreDigits;
        /**
         * Set when a vanish finishes and cleared after three popup frames.
         */
        private boolean showingScore;
        private boolean spinning;
        private boolean vanishing = false;
        private boolean falling = false;
        private boolean hinted = false;
        private boolean blinking = false;
        /**
         * blinkOn and selectBlinkOn flip on each draw of their branch, so the piece shows on every
         * second frame.
         */
        private boolean blinkOn = false;
        private boolean selectBlinkOn = false;
        private int spinFrame = 1;
        /**
         * Draws left in the hint branch; it is only ever decremented, so a hinted piece is drawn
         * twice and then not at all.
         */
        private int fadeFrames = 2;
        /**
         * Popup frame counter running 1 to 3; the overlay shows frame scoreFrame - 1.
         */
        private byte scoreFrame;
        /**
         * Steps left in the forward slide, also reused as the frame count of a fall; both paths
         * put it back to 2 when they end.
         */
        private byte psteps = 2;
        /**
         * Steps left in the slide back, restored to 2 when a slide ends.
         */
        private byte nsteps = 2;
        /**
         * Pixels per fall frame before the multiplier: 10, or 5 after startFall until that fall
         * ends.
         */
        private byte slideY = 10;
        private byte slideDirection;
        private byte fallMultiplier;
        private Image flowerImage;
        /**
         * Frames a vanish waits before the popup starts.
         */
        private byte waitFrames = 1;
        private int scoreValue = 0;
        private boolean moving = false;
        /**
         * True for a swap that slides out and back, false for one that slides a single cell.
         */
        private boolean continueMove = false;
        public static final byte DIR_UP = 1;
        public static final byte DIR_DOWN = 2;
        public static final byte DIR_LEFT = 3;
        public static final byte DIR_RIGHT = 4;
        /* indicate selected */
        private boolean selected = false;
        /**
         * Cleared by startVanishSilently to skip the digits, and set again by the next fall.
         */
        private boolean showScore = true;

        public Flower(byte type, int anchorX, int anchorY) {
                // The piece is 20 by 20, the size of one board cell; its image is set just below
                // from getFlowerImage rather than passed here.
                super(null, anchorX, anchorY, 20, 20, 4);
                flowerSprite = new Actor(getSpriteImage(type), anchorX, anchorY - 20, 40, 40, 3);
                scoreDigits = new Actor(ImageCache.getImage(Pictures.DIGIT_2), 7, 8, 10);
                flowerImage = getFlowerImage(type);
                this.setImage(flowerImage);
                scoreFrame = 1;
        }

        /* start a swap move */
        public void startMove(byte direction, boolean continueMove) {
                // The slide itself runs in draw, one 10 px step per frame; this only records the
                // direction and the flags.
                slideDirection = direction;
                moving = true;
                this.continueMove = continueMove;
        }

        /**
         * Moves 10 px per call while psteps is not below 0. From psteps 2 it moves on three calls,
         * 30 px in all, returning true, true and then false after the third move.
         */
        public boolean stepMove() {
                if (this.psteps < 0) {
                        return false;
                }
                switch (slideDirection) {
                        case Flower.DIR_UP:
                                setPosition(getX(), (getY() - 10));
                                this.psteps--;
                                break;
                        case Flower.DIR_DOWN:
                                setPosition(getX(), (getY() + 10));
                                this.psteps--;
                                break;
                        case Flower.DIR_LEFT:
                                setPosition(getX() - 10, getY());
                                this.psteps--;
                                break;
                        case Flower.DIR_RIGHT:
                                setPosition(getX() + 10, getY());
                                this.psteps--;
                                break;
                        default:
                }

                if (this.psteps < 0) {
                        return false;
                }
                return true;
        }

        /**
         * Undoes one 10 px step per call and returns true while nsteps was not below 0 on entry,
         * so from 2 it succeeds three times.
         */
        public boolean stepBack() {
                if (nsteps < 0) {
                        return false;
                }
                switch (slideDirection) {
                        case Flower.DIR_UP:
                                setPosition(getX(), (getY() + 10));
                                this.nsteps--;
                                break;
                        case Flower.DIR_DOWN:
                                setPosition(getX(), (getY() - 10));
                                this.nsteps--;
                                break;
                        case Flower.DIR_LEFT:
                                setPosition(getX() + 10, getY());
                                this.nsteps--;
                                break;
                        case Flower.DIR_RIGHT:
                                setPosition(getX() - 10, getY());
                                this.nsteps--;
                                break;
                        default:
                }
                return true;
        }

        /**
         * Changes only the piece image; setSpriteType changes the overlay separately.
         */
        public void setFlowerType(byte type) {
                flowerImage = getFlowerImage(type);
                this.setImage(flowerImage);
        }

        public void setSpriteType(byte type) {
                flowerSprite.setImage(getSpriteImage(type));
        }

        public void startSpin() {
                spinning = true;
        }

        /**
         * Frame 0 is the resting frame that the slide and the fall also set.
         */
        public void stopSpin() {
                spinning = false;
                setFrame(0);
        }

        public void nextFrame() {
                animFrame += 1;
                if (this.getFrame() >= 2) {
                        animFrame = 0;
                }
                setFrame(animFrame);
        }

        /**
         * Frame 3 is the same frame the hint and vanish branches set.
         */
        public void showFlashFrame() {
                setFrame(3);
        }

        public void setSelected(boolean selected){
            this.selected = selected;
        }

        public void setBlinking(boolean blinking) {
                this.blinking = blinking;
        }

        /* usually for falling */
        public void startSlide(byte multiplier) {
                // Each falling frame moves slideY times the multiplier, for psteps frames.
                fallMultiplier = multiplier;
                // psteps is left as it is, 2 after construction or after any finished slide or
                // fall, so startSlide(d) falls 2 frames of 10 × d px.
                falling = true;
        }

        /* fall down short distance to fill the space */
        public void startFall(byte multiplier, byte frames) {
                // slideY drops to 5 here: startFall(8, 4) moves 5 x 8 = 40 px a frame for 4
                // frames, 160 px.
                fallMultiplier = multiplier;
                psteps = frames;
                slideY = 5;
                falling = true;
        }

        public void startVanish() {
                vanishing = true;
        }

        /**
         * Skips only the digits; the overlay frames of the popup still play.
         */
        public void startVanishSilently() {
                vanishing = true;
                showScore = false;
        }

        /**
         * Hinted takes priority over every other state in draw and is not cleared anywhere in this
         * class.
         */
        public void startHint() {
                hinted = true;
        }

        /**
         * Moves the piece but not the overlay, unlike setPosition below.
         */
        public boolean placeWithoutShift(int anchorX, int anchorY) {
                return super.setPosition(anchorX, anchorY);
        }

        /**
         * The slide and fall steps in draw also go through this override, so the overlay follows
         * the piece while it moves.
         */
        public boolean setPosition(int anchorX, int anchorY) {
                flowerSprite.setPosition(anchorX, anchorY - 20);
                return super.setPosition(anchorX, anchorY);
        }

        /**
         * Types 1 to 7 map to FRAME_1 to FRAME_7; any other type, including 0, gets null.
         */
        private Image getSpriteImage(byte flowerType) {
                Image image = null;
                switch (flowerType) {
                        case 1:
                                image = ImageCache.getImage(Pictures.FRAME_1);
                                break;
                        case 2:
                                image = ImageCache.getImage(Pictures.FRAME_2);
                                break;
                        case 3:
                                image = ImageCache.getImage(Pictures.FRAME_3);
                                break;
                        case 4:
                                image = ImageCache.getImage(Pictures.FRAME_4);
                                break;
                        case 5:
                                image = ImageCache.getImage(Pictures.FRAME_5);
                                break;
                        case 6:
                                image = ImageCache.getImage(Pictures.FRAME_6);
                                break;
                        case 7:
                                image = ImageCache.getImage(Pictures.FRAME_7);
                                break;

                }
                return image;
        }

        /**
         * Types 0 to 7 map to KEJI and PIECE_1 to PIECE_7; other types get null, which the plain
         * draw branch skips.
         */
        private Image getFlowerImage(byte flowerType) {
                Image image = null;
                switch (flowerType) {
                        case 0:
                                image = ImageCache.getImage(Pictures.KEJI);
                                break;
                        case 1:
                                image = ImageCache.getImage(Pictures.PIECE_1);
                                break;
                        case 2:
                                image = ImageCache.getImage(Pictures.PIECE_2);
                                break;
                        case 3:
                                image = ImageCache.getImage(Pictures.PIECE_3);
                                break;
                        case 4:
                                image = ImageCache.getImage(Pictures.PIECE_4);
                                break;
                        case 5:
                                image = ImageCache.getImage(Pictures.PIECE_5);
                                break;
                        case 6:
                                image = ImageCache.getImage(Pictures.PIECE_6);
                                break;
                        case 7:
                                image = ImageCache.getImage(Pictures.PIECE_7);
                                break;
                }
                return image;
        }

        /**
         * hinted, blinking and selected are left out, so a blinking or selected piece does not
         * count as busy.
         */
        public boolean isBusy() {
                return ((moving == true) || (vanishing == true) || (showingScore == true) || (falling == true));
        }

        /**
         * Shown by the popup as decimal digits.
         */
        public void setScoreValue(int score) {
                scoreValue = score;
        }

        public void draw(Graphics g) {
                // With frameDelay at 0, each draw sets the frame from spinFrame and advances it,
                // cycling 1, 2, 1, 2 ahead of the state branches, which may set another frame.
                if (spinning == true) {
                        if (frameDelay > 0) {
                                frameDelay--;
                        } else {
                                setFrame(spinFrame);
                                spinFrame++;
                                frameDelay = 0;
                        }
                        if (spinFrame > 2) {
                                spinFrame = 1;
                        }
                }
                if (hinted == true) {
                        setFrame(3);
                        if (fadeFrames > 0) {
                                fadeFrames--;
                                super.draw(g);
                        }
                } /* selected flower blinks, drawn every other frame */ else if (selected == true) {

                        if (selectBlinkOn == true) {
                                super.draw(g);
                                selectBlinkOn = false;
                        } else {
                                selectBlinkOn = true;
                        }
                } /* moving! must after selection blinking effect to produce smooth result */ else if (moving == true) {
                        // Trace of a slide: stepMove succeeds on the first two frames, and on the
                        // third it moves and returns false, so stepBack runs in that same call
                        // even when continueMove is false. A valid swap therefore nets 30 - 10 =
                        // 20 px, one cell, and ends undrawn on that frame. An invalid one draws
                        // two more back steps and nets 30 - 30 = 0 px.
                        setFrame(0);
                        // Zeroing waitFrames lets a piece that vanishes right after a slide skip
                        // the one-frame wait; the vanish puts it back to 1.
                        waitFrames = 0;
                        if (stepMove()) // shift once as long as positive 
                        {
                                super.draw(g);
                        } else if (stepBack() && continueMove == true) // pull back once until positive
                        {
                                super.draw(g);
                        } else {
                                moving = false;
                                continueMove = false;
                                psteps = 2;
                                nsteps = 2;
                        }
                } else if (showingScore == true) {
                        // Runs until scoreFrame reaches 4; it starts and restarts at 1, so each
                        // run shows sprite frames 0 to 2.
                        flowerSprite.setFrame(scoreFrame - 1);
                        flowerSprite.draw(g);
                        scoreFrame++;
                        if (scoreFrame == 4) {
                                showingScore = false;
                                scoreFrame = 1;
                        }
                        // Digits are drawn right to left: for 125 the 5 sits at x + 20, the 2 at x
                        // + 13 and the 1 at x + 6.
                        String score = Integer.toString(scoreValue);
                        int last = score.length() - 1;
                        int index = last;
                        /* paint score once */
                        if (showScore == true) {
                                for (; index >= 0; index--) {
                                        // Prefixing 0 makes a one-digit number string, so the
                                        // character 7 becomes "07" and selects frame 7 of the
                                        // digit strip.
                                        String digit = "0" + score.charAt(index);
                                        scoreDigits.setFrame(Integer.parseInt(digit));
                                        scoreDigits.setPosition(getX() + 20 - (last - index) * 7, getY());
                                        scoreDigits.draw(g);
                                }
                        }
                } /* set vanishing */ else if (vanishing == true) {
                        // With waitFrames 1 the piece draws one frame unchanged, then on the next
                        // it switches to frame 3 and hands over to the score popup.
                        if (waitFrames > 0) {
                                waitFrames--;
                        } else {
                                this.setFrame(3);
                                vanishing = false;
                                showingScore = true;
                                waitFrames = 1;
                        }
                        super.draw(g);
                } /* drop down animation! flowers dropping! */ else if (falling == true) {
                        setPosition(getX(), (getY() + (slideY * fallMultiplier)));
                        setFrame(0); // makes it back to previous status
                        psteps--;    // use psteps to control down distance
                        showScore = true;
                        // Only the end of a fall restores slideY, which startFall lowered to 5.
                        if (psteps == 0) {
                                psteps = 2;
                                slideY = 10;
                                falling = false;
                        }
                        super.draw(g);

                } /* blink to show the hint */ else if (blinking == true) {

                        if (blinkOn == true) {
                                super.draw(g);
                                blinkOn = false;
                        } else {
                                blinkOn = true;
                        }
                } else if (super.getImage() != null) // draw only if image available
                {

                        super.draw(g);
                }
        }
}
