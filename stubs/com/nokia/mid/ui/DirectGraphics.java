/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves: draws through
 * the MIDP Graphics it wraps and leaves the manipulation out.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics {

    private Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        graphics.drawImage(image, x, y, anchor);
    }
}
