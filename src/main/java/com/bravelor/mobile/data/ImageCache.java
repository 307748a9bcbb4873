/*
 * Keeps images in one static table shared by all callers, keyed by a boxed int index, with both
 * access methods synchronized on the class.
 */
package com.bravelor.mobile.data;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageCache {

    private static Hashtable cache = new Hashtable();
    
    public static synchronized Image getImage(int index) {
        return ((Image) cache.get(new Integer(index)));
    }
    
    public static synchronized void putImage(int index,Image image) {
        cache.put(new Integer(index), image);
    }
}
