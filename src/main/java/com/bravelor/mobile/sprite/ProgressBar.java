package com.bravelor.mobile.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A timer that can be painted on the canvas with an image and can be added with
 * an integer per command
 *
 */
public class ProgressBar {

    // Position of the progress bar
    private int x;

    private int y;

    private int total;

    private int progress;

    private int filledWidth;

    private int imageWidth;

    /**
     * Progress units per pixel of fill.
     */
    private int unitSize;

    private Image image;

    /**
     * Create a progress bar with a specific total.
     *
     * @param image
     *            the image used as the progress bar
     * @param x
     *            the x coordinate of the progress bar
     * @param y
     *            the y coordinate of the progress bar
     * @param total
     *            the value at which the progress bar is full
     */
    public ProgressBar(Image image, int x, int y, int total) {
        this.x = x;
        this.y = y;
        imageWidth = image.getWidth();
        // imageWidth must be set before setTotal, which divides by it.
        setTotal(total);
        this.image = image;
        filledWidth = 0;
    }

    /**
     * Add progress given a certain amount.
     *
     * @param progress
     *            the amount of the progress
     */
    public void addProgress(int progress) {
        this.progress += progress;
        // Example: progress 150 with unitSize 3 fills 50 px. The width is not capped; a clip wider
        // than the image just shows the whole image.
        filledWidth = this.progress / unitSize;
    }
    
    /**
     * Set the total value for this progress bar.
     *
     */
    public void setTotal(int total) {
        this.total = total;
        // Integer division: total 300 over a 100 px image gives 3. total must be at least the
        // image width, otherwise unitSize is 0 and addProgress throws ArithmeticException.
        unitSize = total / imageWidth;
    }
    
    /**
     * Check if this progress bar is filled.
     *
     * @return true if the progress bar shows full, false otherwise
     */
    public boolean isComplete() {
        // Compares raw progress, not the filled width, and progress may exceed total.
        if (progress >= total)
            return true;
        else
            return false;
    }

    /**
     * Reset the progress bar to 0 and show no progress (or no bar is shown.)
     */
    public void reset() {
        progress = 0;
        filledWidth = 0;
    }

    /**
     * Draw the progress bar.
     *
     * @param g
     *            the graphics object used to draw the progress bar
     */
    public void draw(Graphics g) {
        int height = g.getClipHeight();
        int width = g.getClipWidth();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        // Only the left filledWidth pixels of the image show; 0 shows nothing. The caller's clip
        // is restored afterwards.
        g.setClip(x, y, filledWidth, image.getHeight());
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, width, height);
    }
}
