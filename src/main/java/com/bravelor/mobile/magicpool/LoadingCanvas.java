/*
 * Shows a splash image and a progress gauge while run, on its own thread, loads every path in
 * Pictures.IMAGE_PATHS into ImageCache under its array index. When loading ends, it tells the
 * listener to switch to STATE_MENU.
 */
package com.bravelor.mobile.magicpool;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.bravelor.mobile.data.ImageCache;
import com.bravelor.mobile.data.Pictures;
import com.bravelor.mobile.sprite.ProgressBar;

public class LoadingCanvas extends FullCanvas implements Runnable {
    private Image splashImage;
    private Image barImage;
    private boolean showSplash;
    private int totalSteps;
    private int count;
    private StateListener listener = null;
    private ProgressBar progressGauge;

    public LoadingCanvas() {
        showSplash = true;

        try {
            splashImage = Image.createImage("/pictures/splash.png");
            barImage = Image.createImage("/pictures/scbar.png");
            // The gauge gains 100 after each tenth of the images; for example, with 40 paths
            // totalSteps is 4.
            this.totalSteps = Pictures.IMAGE_PATHS.length / 10;
            progressGauge = new ProgressBar(barImage, 20, 180, 1000);

            repaint();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void run() {
        Image image;
        int numberImages = Pictures.IMAGE_PATHS.length;

        for (int idx = 0; idx < numberImages; idx++) {
            try {
                image = Image.createImage(Pictures.IMAGE_PATHS[idx]);
                ImageCache.putImage(idx, image);
                // Only images that loaded count toward the next gauge step.
                count++;
                if (count == totalSteps) {
                    progressGauge.addProgress(100);
                    count = 0;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            repaint();
        }

        // A final 200 is added after the loop, whatever count the steps reached.
        progressGauge.addProgress(200);
        repaint();
        // The listener must be set before this thread starts.
        listener.onStateChanged(MagicPool.STATE_MENU, 0);
    }

    protected void paint(Graphics g) {
        if (showSplash) {
            // The splash is drawn only on the first paint; later paints draw just the gauge over
            // it.
            showSplash = false;
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        progressGauge.draw(g);
    }
}
