package com.bravelor.mobile.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base class for a moving animator.
 *
 */
public abstract class MovableSprite extends FrameSprite {

    protected int stepRight = 0;

    protected int stepLeft = 0;

    protected int stepUp = 0;

    protected int stepDown = 0;

    private int lastX = 0;

    private int lastY = 0;

    private boolean firstMove = true;

    // A frame counter for adding the delay between two movements.
    private int delayCounter = 0;
    
    // The standard delay between moving between two frames.
    // A delay of 1 means moving for every two frames.
    // A delay of 0 means moving every frame.
    private int delay = 0;
    
    private int limitX;

    private int limitY;

    private Rect movementBounds;
    
    /**
     * draw does not check this flag.
     */
    public boolean visible = false;
    
    private final int upperBound = 2000;
    
    private final int lowerBound = -1000;
    
    public int getDelay() {
        return delay;
    }


    public void setDelay(int delay) {
        this.delay = delay;
    }


    /**
     * Constructor: <code>MovableSprite()</code>
     */
    public MovableSprite(Image img, int x, int y, int frameWidth,
            int frameHeight, int seq) {
        super(img, x, y, frameWidth, frameHeight, seq);
        lastX = x;
        lastY = y;
        limitX = 0;
        limitY = 0;
        // Default movement area spans -1000..1000 on both axes. The other constructors call this
        // one, so setBounds and getBoundarySide always have movementBounds.
        movementBounds = new Rect(lowerBound,lowerBound,upperBound,upperBound);
    }

    /**
     * Constructor: <code>MovableSprite()</code>
     */
    public MovableSprite(Image img, int frameWidth, int frameHeight, int seq) {
        this(img, 0, 0, frameWidth, frameHeight, seq);
    }

    /**
     * Constructor: <code>MovableSprite()</code>
     */
    public MovableSprite(Image img, int frameWidth, int frameHeight) {
        this(img, 0, 0, frameWidth, frameHeight, 0);
    }

    public void draw(Graphics g) {
        // Remember the position before drawing so that it can be reverted.
        lastX = getX();
        lastY = getY();
        super.draw(g);
    }

    public int getLimitX() {
        return limitX;
    }

    public int getLimitY() {
        return limitY;
    }

    /**
     * Only stored; nothing here reads the limits except the getters.
     */
    public void setLimit(int x, int y) {
        limitX = x;
        limitY = y;
    }

    private boolean isDelayElapsed() {
        if (delayCounter >= delay) {
            // Resets only on success, so every call, including a rejected move, advances the
            // counter.
            delayCounter = 0;
            return true;
        }
        
        delayCounter++;
        return false;
    }

    /**
     * Move right if the delay has elapsed.
     *
     * @return true if the move is performed, false otherwise.
     */
    public boolean moveRight() {
        // Every move goes through setPosition, so it uses up one tick of the delay counter.
        return setPosition(getX() + stepRight, getY());
    }

    /**
     * Move left if the delay has elapsed.
     *
     * @return true if the move is performed, false otherwise
     */
    public boolean moveLeft() {
        return setPosition(getX() - stepLeft, getY());
    }

    /**
     * Move up if the delay has elapsed.
     *
     * @return true if the move is performed, false otherwise.
     */
    public boolean moveUp() {
        return setPosition(getX(), getY() - stepUp);
    }

    /**
     * Move down if the delay has elapsed.
     *
     * @return true if the move is performed, false otherwise.
     */
    public boolean moveDown() {
        return setPosition(getX(), getY() + stepDown);
    }

    /**
     * Also goes through setPosition, so it can be ignored while the delay has not elapsed. It then
     * returns to the position saved by the last draw or successful move.
     */
    public void revertPosition() {
        setPosition(lastX, lastY);
    }

    /**
     * Set the new x and y position if the delay has elapsed.
     *
     * @return true if the movement is performed, false otherwise
     */
    public boolean setPosition(int x, int y) {
        if (isDelayElapsed()) {
            if (firstMove) {
                lastX = x;
                lastY = y;
                firstMove = false;
            } 
            
            // Saves the pre-move position so revertPosition can undo this move.
            lastX = getX();
            lastY = getY();
            
            super.setPosition(x, y);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parameter order is right, left, up, down.
     */
    public void setSteps(int stepRight, int stepLeft, int stepUp, int stepDown) {
        setStepLeft(stepLeft);
        setStepRight(stepRight);
        setStepDown(stepDown);
        setStepUp(stepUp);
    }

    public abstract boolean isFinished();

    public abstract void onEdgeReached();

    public abstract void onCollision();

    public abstract void onMoved(int x, int y);
    
    public abstract void onTurn(int dir);

    public int getStepRight() {
        return stepRight;
    }

    public void setStepRight(int stepRight) {
        this.stepRight = stepRight;
    }

    public int getStepDown() {
        return stepDown;
    }

    public void setStepDown(int stepDown) {
        this.stepDown = stepDown;
    }

    public int getStepUp() {
        return stepUp;
    }

    public void setStepUp(int stepUp) {
        this.stepUp = stepUp;
    }

    public int getStepLeft() {
        return stepLeft;
    }

    public void setStepLeft(int stepLeft) {
        this.stepLeft = stepLeft;
    }
    
    public void setVisible(boolean v) {
        visible = v;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setBounds(int x, int y, int width, int height) {
        movementBounds.setPosition(x, y);
        movementBounds.setWidth(width);
        movementBounds.setHeight(height);
    }
    
    /**
     * Sides are checked in the order left, right, top, bottom, and only the first match is
     * returned. A sprite past both the left and top edges gives SIDE_LEFT. Comparisons are
     * inclusive and ignore the sprite's offset. Returns 0 while the sprite is strictly inside.
     */
    public int getBoundarySide() {
        int side = 0;
        int sLeft = movementBounds.getLeft();
        int sRight = movementBounds.getRight();
        int sTop = movementBounds.getTop();
        int sBottom = movementBounds.getBottom();
        
        Rect bounds = getBounds();
        int dLeft = bounds.getLeft();
        int dRight = bounds.getRight();
        int dTop = bounds.getTop();
        int dBottom = bounds.getBottom();
        
        if (dLeft <= sLeft) {
            side = Rect.SIDE_LEFT;
        } else if (dRight >= sRight) {
            side = Rect.SIDE_RIGHT;
        } else if (dTop <= sTop) {
            side = Rect.SIDE_TOP;
        } else if (dBottom >= sBottom) {
            side = Rect.SIDE_BOTTOM;
        }
        
        return side;
    }
}
