/*
 * Shows the main menu picture at the top-left corner and adds Start, High Score and Option
 * commands. The picture loads in the constructor, and again on the next paint after a failed load
 * or releaseImage.
 */
package com.bravelor.mobile.magicpool;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuCanvas extends Canvas {

        private Image menuImage = null;

        public MainMenuCanvas() {
                addCommand(new Command("Start", Command.ITEM, 1));
                addCommand(new Command("High Score", Command.ITEM, 2));
                addCommand(new Command("Option", Command.ITEM, 3));
                try {
                        menuImage = Image.createImage("/pictures/main.png");
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        protected void paint(Graphics g) {
                drawMenu(g);
        }

        private void drawMenu(Graphics g) {
                try {
                        // A failed load throws into the empty catch below, so that paint draws
                        // nothing and the next one tries again.
                        if (menuImage == null) {
                                menuImage = Image.createImage("/pictures/main.png");
                        }
                        g.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                } catch (Exception e) {
                }
        }

        public void refresh() {
                this.repaint();
        }

        public void releaseImage() {
                this.menuImage = null;
        }
}
