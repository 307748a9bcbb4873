/*
 * Draws the game screen around the board: a tiled background, header, footer, side borders, score
 * and level digits, a progress gauge, and a flashing cell with a message banner. renderFrame draws
 * all of this on each call and also advances the flash, which showMessage starts and which stops
 * by itself after three frames. addScore adds to the score and pushes the gauge by the same
 * amount. nextLevel raises the gauge total to the level times 1000, and isTimeUp reports when the
 * gauge is complete. reset goes back to level 1, score 0 and a total of 1000.
 */
package com.bravelor.mobile.magicpool;

import com.bravelor.mobile.data.ImageCache;
import com.bravelor.mobile.data.Pictures;
import com.bravelor.mobile.sprite.FrameSprite;
import com.bravelor.mobile.sprite.ProgressBar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameHud {

    private Image backgroundImage;
    private Image footerImage;
    private Image digitImage;
    private Image bannerImage;
    private Image borderImage;
    private Image headerImage;
    private Image cellImage;
    private Image gaugeImage;
    private Position footerPosition;
    private Position headerPosition;
    private Position cellPosition;
    private boolean animating = false;
    private FrameSprite cellAnimation;
    private FrameSprite digitSprite;
    private int anchor;
    private int level = 1;
    private int score = 0;
    private byte flashFrame = 3;
    private byte flashDelay= 2;
    private ProgressBar timer;
    private String message;


    public GameHud() {
      cellImage = ImageCache.getImage(Pictures.KEJI);
      backgroundImage = ImageCache.getImage(Pictures.BACKGROUND);
      footerImage = ImageCache.getImage(Pictures.BOTTOM_FRAME);
      digitImage = ImageCache.getImage(Pictures.DIGIT_2);
      bannerImage = ImageCache.getImage(Pictures.MESSAGE);
      borderImage = ImageCache.getImage(Pictures.SIDE_FRAME);
      headerImage = ImageCache.getImage(Pictures.TOP_FRAME);
      gaugeImage = ImageCache.getImage(Pictures.SCROLLBAR);

      this.timer = new ProgressBar(gaugeImage, 32,194,1000);
      anchor = Graphics.TOP | Graphics.LEFT;

      cellAnimation = new FrameSprite(cellImage, 30,30, 3);
      digitSprite = new FrameSprite(digitImage, 7,8, 10);
      createPositions();
    }

  
  public void reset(){
    timer.reset();
    timer.setTotal(1000);
    score = 0;
    level = 1;
  }

    public int getLevel() {
        return level;
    }

  public void nextLevel(){
    level++;
    // The gauge total grows with the level; for example, level 3 sets a total of 3000.
    timer.setTotal(level * 1000);
    timer.reset();
  }

  public boolean isTimeUp(){
    return timer.isComplete();
  }

  private void createPositions() {
      headerPosition = new Position(0,0);
      footerPosition = new Position(0,190); 
      cellPosition = new Position(3,-1);
      cellAnimation.setX(cellPosition.x);
      cellAnimation.setY(cellPosition.y);
   }

  private void drawScore(Graphics g) {
    String scoreTxt = Integer.toString(score);

    // Digits are read from the last one back, and numberIndex - idx counts how many are already
    // drawn, so each digit sits 7 pixels left of the one before. A score of 125 puts 5 at x 110, 2
    // at 103 and 1 at 96.
    int idx = scoreTxt.length()-1;
    int numberIndex = idx;

    while(idx >=0){
      // Prefixing "0" leaves the parsed value equal to the single digit, which is also the frame
      // index in the 10-frame digit strip.
      String num = "0" + scoreTxt.charAt(idx);
      digitSprite.setFrame(Integer.parseInt(num));
      digitSprite.setPosition(110 - ((numberIndex-idx) *7), 13);
      digitSprite.draw(g);
      idx--;
    }
  }

  private void drawLevel(Graphics g) {
    String levelTxt = Integer.toString(level);

    
    int idx = levelTxt.length()-1;
    int numberIndex = idx;

    while(idx >=0){
      String num = "0" + levelTxt.charAt(idx);
      digitSprite.setFrame(Integer.parseInt(num));
      // Uses the same right-to-left layout as the score, ending at x 158 on the footer row at y
      // 191.
      digitSprite.setPosition(158 - ((numberIndex-idx) *7), 191);
      digitSprite.draw(g);
      idx--;
    }
  }

 

  public void renderFrame(Graphics g) {
      drawBackground(g);
      g.drawImage(headerImage, headerPosition.x, headerPosition.y, anchor);
      g.drawImage(footerImage, footerPosition.x, footerPosition.y, anchor);

      for (int idx = 0; idx < 8; idx++) {
          // Borders sit at x -2 and x 164 beside each of the 8 board rows, matching the board's
          // 20-pixel row pitch from y 30.
          g.drawImage(borderImage, -2, 30 + (20 * idx), anchor);
          g.drawImage(borderImage, 164, 30 + (20 * idx), anchor);
      }
      cellAnimation.draw(g);
      drawScore(g);
      drawLevel(g);
      timer.draw(g);

      if(animating ){
        this.cellAnimation.setFrame(flashFrame);
        cellAnimation.draw(g);

        g.drawImage(bannerImage, 28, 4, anchor);
        g.setColor(0x77);
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(message, 44, 8, anchor);

        // flashDelay counts 2, 1, 0 before each frame step, so frames 0, 1 and 2 each stay for
        // three renders.
        if(flashDelay == 0){
          flashFrame++;
          flashDelay = 2;
        }else{
          flashDelay--;
        }

        // When frame 3 is reached, the cell is set back to frame 0 and the flash ends, so later
        // renders draw it at rest.
        if(flashFrame >= 3){
          flashFrame = 0;
          cellAnimation.setFrame(flashFrame);
          animating = false;
        }
      }
      
  }

  public void addScore(int points){
    score += points;
    timer.addProgress(points);
  }

  public void showMessage(String message){
    // A message sent while a flash is running is dropped, not queued.
    if(!animating){
      animating = true;
      this.message = message;
      flashFrame = 0;
    }
  }

  private void drawBackground(Graphics g) {
      // Covers a 176 by 208 area with 20-pixel background blocks.
      for (int y = 0; y < 208; y += 20) {
            for (int x = 0; x < 176; x += 20) {
                g.drawImage(backgroundImage, x, y, anchor);
            }
        }
    }

 class Position{

    public int x;
    public int y;
    
    public Position(int x , int y){
        this.x=x;
        this.y=y;
    }
  }

}
