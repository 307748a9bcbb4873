package com.bravelor.mobile.sprite;

/**
 * Rectangle-based image intersection calculation.
 *
 * When two sprites hit each other or a sprite hits the intended obstacle, the
 * intersection's corner points value will assist the indication of in which
 * direction the character motion flows as a result of the intersection.
 *
 */
public class Rect {

    private int x;

    private int y;

    private int width;

    private int height;

    /**
     * Offsets are applied only in overlapMask and toString. getX, getLeft, getRight and the other
     * getters ignore them.
     */
    private int offsetX;

    private int offsetY;

    // constants for on-rect collision masks
    public static final int SIDE_TOP = 9;

    /**
     * Corner bits are 1, 2, 4 and 8. Each side value is the sum of two corners: SIDE_TOP 9 = 8 +
     * 1, SIDE_LEFT 10 = 8 + 2, SIDE_BOTTOM 6 = 4 + 2 and SIDE_RIGHT 5 = 4 + 1. ALL_CORNERS 15 sums
     * all four.
     */
    public static final int CORNER_BOTTOM_LEFT = 8;

    public static final int SIDE_LEFT = 10;

    public static final int CORNER_TOP_LEFT = 2;

    public static final int SIDE_BOTTOM = 6;

    public static final int CORNER_TOP_RIGHT = 4;

    public static final int SIDE_RIGHT = 5;

    public static final int CORNER_BOTTOM_RIGHT = 1;

    public static final int ALL_CORNERS = 15;

    public static final int NO_OVERLAP = 0;

    /**
     * Method:
     * <code>Rect(int x, int y, int width, int height)</code>
     *
     * @param x
     *            position of the upper left corner of the collision rectangle.
     * @param y
     *            position of the upper left corner of the collision rectangle.
     * @param width
     *            width of the rectangle.
     * @param height
     *            height of the rectangle.
     */
    public Rect(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(final int x) {
        this.x = x;
    }

    public void setY(final int y) {
        this.y = y;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    /**
     * Return the left bound position without offset.
     *
     * @return left bound position
     */
    public int getLeft() {
        return x;
    }

    public int getRight() {
        // Right edge is x + width, so x 10 and width 20 give 30.
        return x + width;
    }

    public int getTop() {
        return y;
    }

    public int getBottom() {
        return y + height;
    }

    /*
     * ================================ The following is a list of public
     * methods that can be used by other classes as well.
     * ================================
     */

    // Mutator

    /**
     * Set position of the collision itself.
     *
     * @param x
     *            new x position of the Rect
     * @param y
     *            new y position of the Rect
     */
    public void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Set the offset of the hit box.
     *
     * @param offsetX
     *            x offset of the Rect
     * @param offsetY
     *            y offset of the Rect
     */
    public void setOffset(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Check collision between this and another collision-based object (or
     * collision Rect.)
     *
     * @param rect
     *            a rectangle to check collision with
     * @return 0 if no collision occurs. 15 if all four corners collides. Please
     *         see the static tags for return mask details.
     */
    public int overlapMask(final Rect rect) {
        // Each test asks whether one corner of the other rect lies inside this rect. This rect's
        // offset is applied; the other rect's offset is not. Comparisons are inclusive, so
        // touching edges count. Example: this spans 0..10 on both axes and the other spans 5..15.
        // Only the other's top-left corner (5, 5) is inside, giving mask 2. A rect that fully
        // encloses this one gives 0, because none of its corners fall inside.
        int mask = 0;
        int myLeft = this.x + offsetX;
        int myRight = myLeft + this.width;
        int myTop = this.y + offsetY;
        int myBottom = myTop + this.height;
        int otherLeft = rect.getLeft();
        int otherRight = rect.getRight();
        int otherTop = rect.getTop();
        int otherBottom = rect.getBottom();
        if (myLeft <= otherRight && otherRight <= myRight
                && myTop <= otherBottom && otherBottom <= myBottom)
            mask += Rect.CORNER_BOTTOM_RIGHT;
        if (myLeft <= otherRight && otherRight <= myRight
                && myTop <= otherTop && otherTop <= myBottom)
            mask += Rect.CORNER_TOP_RIGHT;
        if (myLeft <= otherLeft && otherLeft <= myRight
                && myTop <= otherBottom && otherBottom <= myBottom)
            mask += Rect.CORNER_BOTTOM_LEFT;
        if (myLeft <= otherLeft && otherLeft <= myRight
                && myTop <= otherTop && otherTop <= myBottom)
            mask += Rect.CORNER_TOP_LEFT;
        // Each bit is added at most once, so the result is in 0..15.
        return mask;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Prints left:top:right:bottom with the offset applied.
        buffer.append(x + offsetX);
        buffer.append(":");
        buffer.append(y + offsetY);
        buffer.append(":");
        buffer.append(x + offsetX + width);
        buffer.append(":");
        buffer.append(y + offsetY + height);
        return buffer.toString();
    }

}
