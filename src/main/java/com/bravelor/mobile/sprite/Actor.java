package com.bravelor.mobile.sprite;

import javax.microedition.lcdui.Image;

/**
 * A character (or sprite) that is used in an animated game. This character can
 * move in four directions on the screen: up, down left and right.
 *
 */
public class Actor extends MovableSprite {

    /**
     * Construct an animator with a specific animator.
     *
     * @param image
     *            The image needed to animate
     * @param x
     *            The x coordinate of the actor on the screen
     * @param y
     *            The y coordinate of the actor on the screen
     * @param frameWidth
     *            Each frame width in the sprite
     * @param frameHeight
     *            Each frame height in the sprite
     * @param frameCount
     *            The number of frames that make up this animator's available
     *            actions
     */
    public Actor(Image image, int x, int y, int frameWidth, int frameHeight,
            int frameCount) {
        // Places the actor at (x, y); the six-argument parent constructor also records this as the
        // last position and creates the default movement bounds.
        super(image, x, y, frameWidth, frameHeight, frameCount);
    }

    /**
     * Construct an animator with a specific animator.
     *
     * @param image
     *            The image needed to animate
     * @param frameWidth
     *            Each frame width in the sprite
     * @param frameHeight
     *            Each frame height in the sprite
     * @param frameCount
     *            The number of frames that make up this animator's available
     *            actions
     */
    public Actor(Image image, int frameWidth, int frameHeight, int frameCount) {
        // Starts at (0, 0) through the same six-argument parent constructor, so the movement
        // bounds exist.
        super(image, 0, 0, frameWidth, frameHeight, frameCount);
    }

    /**
     * Construct an animator with a specific animator.
     *
     * @param image
     *            The image needed to animate
     * @param frameWidth
     *            Each frame width in the entire image
     * @param frameHeight
     *            Each frame height in the entire image
     */
    public Actor(Image image, int frameWidth, int frameHeight) {
        // A frame count of 0 makes the last frame index -1, so nextFrame keeps the actor on frame
        // 0. The count is not derived from the image width here.
        super(image, 0, 0, frameWidth, frameHeight, 0);
    }

    /**
     * When the animation is finished.
     */
    public boolean isFinished() {
        // Always false, so an Actor never reports itself finished unless a subclass overrides
        // this.
        return false;
    }

    /**
     * Turn the actor to a different direction when the actor hits one of the
     * four edges: left, right, top or bottom. Override this method in instances
     * in order to customize edge hitting response.
     */
    public void onEdgeReached() {
        // override in instances
    }

    /**
     * Run when a sprite hits another arbitrary sprite. Override this method in
     * instances in order to customize collision response.
     */
    public void onCollision() {
        // override in instances
    }

    /**
     * Empty on purpose, so a subclass only overrides the hooks it uses.
     */
    public void onMoved(int x, int y) {
        // override in instances
    }

    public void onTurn(int dir) {
        // override in instances
    }

    /**
     * Get the overlap mask of this actor's bounds with another
     * <code>Rect</code> object, reduced to a single value: 9 when the mask
     * computed by the base class is 9 or 15, and 0 otherwise.
     *
     * @param rect
     *            The <code>Rect</code> object to check for intersection with
     *            this actor's bounds
     * @return 9 or 0
     */
    public int overlapMask(Rect rect) {
        // Only SIDE_TOP (9) and ALL_CORNERS (15) count as a hit. Any other partial overlap, such
        // as SIDE_BOTTOM (6) or a single corner (1), reduces to 0.
        int mask = super.overlapMask(rect);
        return (mask == 9 || mask == 15 ? 9 : 0);
    }

}
