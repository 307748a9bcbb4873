/*
 * Holds an 8 by 8 grid of Flower tiles built from a byte layout, one tile per cell, and lets the
 * caller swap, redraw and animate them. The layout array is kept by reference, so refreshTiles and
 * resetTiles copy later changes in it into the existing tiles, while swapTiles moves only the
 * Flower objects and leaves the layout as it is. tick advances every tile one frame, at most once
 * per 400 ms, and isAnimating reports whether any tile is still busy.
 */
package com.bravelor.mobile.magicpool;

import javax.microedition.lcdui.Graphics;

public class Board {

    /**
     * 2D byte array for show what type of item is.
     */
    private byte[][] layout;
    /**
     * The Flower Array.
     */
    private Flower[][] tiles;
    private long lastTickTime = 0;

    public Board(byte[][] layout) {
        this.layout = layout;
        tiles = new Flower[8][8];
        createTiles();
    }

    public Flower[][] getTiles() {
        return tiles;
    }

    public byte[][] getLayout() {
        return layout;
    }

    private void createTiles() {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                byte type = layout[y][x];
                // Cells are 20 pixels apart starting at (8, 30); for example x 2, y 1 places the
                // tile at (48, 50).
                tiles[y][x] = new Flower(type, ((x * 20) + 8), (y * 20) + 30);
            }
            
        }
    }

    public void swapTiles(int currx, int curry, int nextx, int nexty) {
        Flower temp = tiles[curry][currx];
        tiles[curry][currx] = tiles[nexty][nextx];
        tiles[nexty][nextx] = temp;
    }

    public void refreshTiles() {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                byte type = layout[y][x];
                tiles[y][x].setFlowerType(type);
            }
        }
    }

    public void resetTiles() {
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                byte type = layout[y][x];
                tiles[y][x].setSpriteType(type);
            }
        }
    }

    public void drawTiles(Graphics g) {
        for (int y = 0; y < 8; y++) {
           // Each row is drawn from x 7 down to 0, so where tiles overlap, a tile is drawn over
           // its right-hand neighbour.
           for (int x = 7; x >= 0; x--) {
                tiles[y][x].draw(g);
            }
        }
    }

    public void tick(){
        // advance the tile animations at most once per interval (ms)
        long interval = 400;

        if(System.currentTimeMillis() - lastTickTime >= interval){
        for (int y = 0; y < 8; y++) {
           for (int x = 0; x < 8; x++) {
                tiles[y][x].nextFrame();
            }
          }
          lastTickTime = System.currentTimeMillis();
        }
    }

    public boolean isAnimating(){
        for (int y = 0; y < 8; y++) {
           for (int x = 0; x < 8; x++) {
                if(tiles[y][x].isBusy()) return true;
           }
        }
        return false;
    }

}
