package com.bravelor.mobile.sprite;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen animator class that provides animation operations.
 *
 */
public class FrameSprite {

    /**
     * Frames sit side by side in one horizontal strip image. Frame n starts at x = n * frameWidth.
     */
    private int frame = 0;

    // The width of a single frame within the animator
    private int frameWidth;

    // The height of a single frame within the animator
    private int frameHeight;

    private Image image;

    /**
     * Highest frame index, equal to frames - 1. nextFrame and previousFrame wrap between 0 and
     * this value.
     */
    private int lastFrame;

    private Rect bounds;
    
    /**
     * When true, draw goes through the Nokia DirectGraphics API instead of Graphics.
     */
    protected boolean useDirectDraw = false;

    /**
     * Construct an animator with a specific animator.
     *
     * @param image
     *            The image of the <code>Animator</code>
     * @param x
     *            The x coordinate of the image
     * @param y
     *            The y coordinate of the image
     * @param frameWidth
     *            Each frame width in the entire image
     * @param frameHeight
     *            Each frame height in the entire image
     * @param frames
     *            The number of frames that make up this sprite's available
     *            actions
     */
    public FrameSprite(Image image, int x, int y, int frameWidth,
            final int frameHeight, int frames) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // A frame count of 0 gives -1 here.
        lastFrame = frames - 1;
        bounds = new Rect(x, y, frameWidth, frameHeight);
    }

    /**
     * Construct an instance of the sprite.
     *
     * @param image
     *            The image of the sprite
     * @param frameWidth
     *            Each frame width in the entire image
     * @param frameHeight
     *            Each frame height in the entire image
     * @param frames
     *            The number of frames that make up this sprite's available
     *            actions
     */
    public FrameSprite(Image image, final int frameWidth,
            final int frameHeight, int frames) {
        this(image, 0, 0, frameWidth, frameHeight, frames);
    }

    /**
     * Construct an instance of the sprite.
     *
     * @param image
     *            The image of the sprite
     * @param frameWidth
     *            Each frame width in the entire image
     * @param frameHeight
     *            Each frame height in the entire image
     */
    public FrameSprite(Image image, final int frameWidth,
            final int frameHeight) {
        this(image, 0, 0, frameWidth, frameHeight, 0);
        // Overwrites the -1 set by the delegated constructor. A trailing partial frame counts when
        // it is at least half a frame wide. Width 100 with frameWidth 30 leaves remainder 10,
        // which is below 15, so lastFrame is 2. Width 110 leaves remainder 20, so lastFrame is 3.
        // frameWidth 0 throws ArithmeticException.
        if (image.getWidth() % frameWidth >= frameWidth / 2)
            lastFrame = (image.getWidth() / frameWidth);
        else
            lastFrame = (image.getWidth() / frameWidth) - 1;
    }

    /**
     * Set the width and height of this sprite
     *
     * @param width
     *            The new width
     * @param height
     *            The new height
     */
    public void setSize(int width, int height) {
        // Changes only the collision bounds. draw still clips to frameWidth by frameHeight.
        bounds.setWidth(width);
        bounds.setHeight(height);
    }

    /**
     * Get the current frame number of this sprite
     *
     * @return The frame number
     */
    public int getFrame() {
        return frame;
    }

    /**
     * Set the current frame number of this sprite
     *
     * @param frame
     *            The frame number
     */
    public void setFrame(int frame) {
        // Not clamped. nextFrame resets any value at or above lastFrame to 0.
        this.frame = frame;
    }

    /**
     * Move the sprite to the next frame in the image on the right of the
     * current frame. If the current frame is the last frame, the sprite will
     * jump to the first frame, which shows the animation in a loop.
     */
    public void nextFrame() {
        if (frame >= lastFrame)
            frame = 0;
        else
            frame++;
    }

    /**
     * Move the sprite to the previous frame in the image on the left of the
     * current frame. If the current frame is the first frame, the sprite will
     * jump to the last frame, which shows the animation in a loop.
     */
    public void previousFrame() {
        if (frame <= 0)
            frame = Math.max(lastFrame, 0);
        else
            frame--;
    }

    /**
     * Change the image used in sprite animation.
     *
     * @param image
     *            the image to be used as the new animator
     */
    public void setImage(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public void draw(Graphics g) {
        // Save the caller's clip, clip to one frame cell, then restore it so later drawing is not
        // confined to this sprite.
        int height = g.getClipHeight();
        int width = g.getClipWidth();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        g.setClip(bounds.getX(), bounds.getY(), frameWidth, frameHeight);
        // Shifting the strip left by frameWidth * frame lines the chosen frame up with the clip.
        // Frame 2 with width 16 at x 40 draws the strip at 8, showing strip columns 32..47. The
        // bounds offset is not applied when drawing. The strip must not be flipped or rotated for
        // this, so the direct draw takes manipulation 0.
        if (!useDirectDraw)
        	g.drawImage(image, bounds.getX() - frameWidth * frame,
                bounds.getY(), Graphics.TOP | Graphics.LEFT);
        else
            DirectUtils.getDirectGraphics(g).drawImage(image, bounds.getX() - frameWidth * frame,
                    bounds.getY(), Graphics.TOP | Graphics.LEFT, 0);
        g.setClip(clipX,clipY,width,height);
    }

    /**
     * Set the left-top vertex position of the sprite's hit box.
     *
     * @param x
     *            new x position of sprite bounds
     * @param y
     *            new y position of sprite bounds
     * @return always return "true"
     */
    public boolean setPosition(int x, int y) {
        // Always true here. MovableSprite overrides this and returns false when its delay has not
        // elapsed.
        bounds.setPosition(x, y);
        return true;
    }

    public void setX(int x) {
        bounds.setX(x);
    }

    public void setY(int y) {
        bounds.setY(y);
    }
    
    public int getX() {
        return bounds.getX();
    }

    public int getY() {
        return bounds.getY();
    }
    
    /**
     * Get the current rectangle bounds of the sprite used for collision
     * detection.
     *
     * @return <code>Rect</code> that represents the sprite's position range
     */
    public Rect getBounds() {
        // Returns the bounds field itself, so changes made through it move or resize this sprite.
        return bounds;
    }

    /**
     * Set the offset of this sprite's bounds.
     *
     * @param offsetX
     *            The x offset
     * @param offsetY
     *            The y offset
     */
    public void setOffset(int offsetX, int offsetY) {
        bounds.setOffset(offsetX, offsetY);
    }

    /**
     * Get the overlap mask of this sprite's bounds with another rectangle.
     *
     * @return The overlap mask
     */
    public int overlapMask(Rect rect) {
        return bounds.overlapMask(rect);
    }

    
}
