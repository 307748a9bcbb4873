/*
 * Abstract base that holds a screen's size, background image, owning MIDlet, index, mode and title
 * behind plain accessors, while each subclass supplies loadImage. The getters for the image,
 * MIDlet and index are protected, but their setters are public.
 */
package com.bravelor.mobile.data;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Base class for a screen with a size, a background image and the MIDlet it
 * belongs to.
 *
 */
public abstract class Screen {
    private int index;
    
    private int width;
    
    private int height;
    
    private Image backgroundImage;
    
    private MIDlet midlet;
    
    // Mode for this screen
    public int mode;
    
    public String title;
    
    /**
     * Nothing here calls this method or stores its result; setImage is the only way
     * backgroundImage is set.
     */
    public abstract Image loadImage();
    
    /**
     * Width and height stay 0 until the setters run.
     */
    public Screen() {}
    
    public Screen(int width,int height) {
        setWidth(width);
        setHeight(height);
    }
    
    public void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }

    protected MIDlet getMidlet() {
        return midlet;
    }

    public void setImage(Image img) {
        backgroundImage = img;
    }
    
    protected Image getImage() {
        return backgroundImage;
    }
    
    public void setWidth(int max) {
        width = max;
    }

    public void setHeight(int max) {
        height = max;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setIndex(int idx) {
        index = idx;
    }
    
    protected int getIndex() {
        return index;
    }
}
