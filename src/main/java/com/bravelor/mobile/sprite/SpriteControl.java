package com.bravelor.mobile.sprite;

import javax.microedition.lcdui.Graphics;

/**
 * An interface to be implemented by subclass in order to get called
 *
 */
public interface SpriteControl {

    /**
     * Move sprite right with its standard step.
     */
    public void moveRight() ;

    /**
     * Move sprite left with its standard step.
     */
    public void moveLeft() ;

    /**
     * Move sprite up with its standard step.
     */
    public void moveUp();

    /**
     * Move sprite down with its standard step.
     */
    public void moveDown();

    /**
     * Stop sprite from moving.
     */
    public void stop();

    /**
     * Start sprite moving.
     */
    public void start();

    /**
     * Move to the sprite's next frame.
     */
    public void nextFrame();

    /**
     * Check if the sprite is moving or not.
     */
    public boolean isMoving();

    /**
     * Get the rectangle that the sprite is on within.
     *
     * @return the <code>Rect</code> object that the sprite is within
     */
    public Rect getBounds();

    /**
     * Check if the sprite is overlapping the rectangle.
     *
     * @param the
     *            rectangle to check intersection with
     */
    public boolean intersects(Rect rect);

    /**
     * Draw the sprite to the screen.
     *
     * @param g
     *            the graphics object used for moving on the screen
     */
    public void draw(Graphics g);

    /**
     * Set the bounds of the sprite.
     *
     * @param x
     *            the starting x coordinate of the rectangle
     * @param y
     *            the starting y coordinate of the rectangle
     * @param width
     *            the width of the rectangle
     * @param height
     *            the height of the rectangle
     */
    public void setBounds(int x, int y, int width, int height);

    /**
     * Set the position of the sprite on the screen.
     *
     * @param x
     *            the x coordinate
     * @param y
     *            the y coordinate
     */
    public void setPosition(int x, int y);

    /**
     * Set the speed of the sprite in x and y coordinate.
     *
     * @param vx
     *            the velocity in x coordinate
     * @param vy
     *            the velocity in y coordinate
     */
    public void setVelocity(int vx, int vy);

    /**
     * Set the speed of the sprite in both x and y coordinate.
     *
     * @param spd
     *            the new speed
     */
    public void setSpeed(int spd);
}
