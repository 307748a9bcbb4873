/*
 * Draws a four-entry pause menu and tracks which entry is selected. The caller moves the selection
 * with selectPrevious and selectNext and reads getSelectedIndex to act on it. Indices 0 to 3 map
 * to Resume Game, Main Menu, the sound entry and Exit, and both moves wrap around at the ends. The
 * sound entry's text is read from the OptionStore on each draw, so it follows whatever was last
 * saved.
 */
package com.bravelor.mobile.magicpool;

import com.bravelor.mobile.data.OptionStore;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PauseMenu {

    private String soundLabel;
    private int selectedIndex;
    private int normalColor;
    private int selectedColor;
    private OptionStore soundSettings;

    public PauseMenu(OptionStore soundSettings) {
        this.selectedIndex = 0;
        this.normalColor = 0xFF;
        this.selectedColor = 0xFF00;
        this.soundSettings = soundSettings;
    }

    
    public void selectPrevious(){
        selectedIndex--;
        if(selectedIndex < 0){
            // Moving up from 0 wraps to the last entry, 3.
            selectedIndex = 3;
        }
    }

    public void selectNext(){
        selectedIndex++;
        if(selectedIndex > 3){
            // Moving down from 3 wraps back to 0.
            selectedIndex = 0;
        }
    }


    /**
     * Entries are 13 pixels apart from y 60. The selected entry is drawn in green bold, the others
     * in blue plain.
     */
    public void drawMenu(Graphics g) {
        g.setColor(normalColor);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        if (selectedIndex == 0) {
            g.setColor(selectedColor);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("  Resume Game", 43, 60, Graphics.TOP | Graphics.LEFT);
            g.setColor(normalColor);
        } else {
            g.drawString("  Resume Game", 43, 60, Graphics.TOP | Graphics.LEFT);
        }

        // The font is reset before each entry because a selected entry leaves the bold
        // proportional font set.
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        if (selectedIndex == 1) {
            g.setColor(selectedColor);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("  Main Menu", 43, 73, Graphics.TOP | Graphics.LEFT);
            g.setColor(normalColor);
        } else {
            g.drawString("  Main Menu", 43, 73, Graphics.TOP | Graphics.LEFT);
        }

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        
        // The store is read on every draw rather than cached, so a change saved elsewhere shows on
        // the next frame.
        soundLabel = soundSettings.loadOption() ? " Sound On" : " Sound Off" ;
        
        
        if (selectedIndex == 2) {
            g.setColor(selectedColor);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // The extra space gives two leading spaces, which lines this entry up with the others.
            g.drawString(" " + soundLabel, 43, 86, Graphics.TOP | Graphics.LEFT);
            g.setColor(normalColor);
        } else {
            g.drawString(" " + soundLabel, 43, 86, Graphics.TOP | Graphics.LEFT);
        }

        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (selectedIndex == 3) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(selectedColor);
            g.drawString("  Exit", 43, 99, Graphics.TOP | Graphics.LEFT);
            g.setColor(normalColor);
        } else {
            g.drawString("  Exit", 43, 99, Graphics.TOP | Graphics.LEFT);
        }
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }


    
}
