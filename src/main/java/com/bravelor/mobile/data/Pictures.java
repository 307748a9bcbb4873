/*
 * Gives each game picture a byte index from 0 to 29 and lists the matching resource paths in
 * IMAGE_PATHS, so a constant picks its path by array position.
 */
package com.bravelor.mobile.data;

/**
 * Declare enumerations of pictures and their file paths.
 */
public class Pictures {

    /**
     * Each constant must equal the position of its path in IMAGE_PATHS; for example, EFFECT_1 = 0
     * selects "/pictures/bf1.png".
     */
    public static final byte EFFECT_1 = 0;

    public static final byte EFFECT_2 = 1;

    public static final byte EFFECT_3 = 2;

    public static final byte FRAME_1 = 3;

    public static final byte FRAME_2 = 4;

    public static final byte FRAME_3 = 5;

    public static final byte FRAME_4 = 6;

    public static final byte FRAME_5 = 7;

    public static final byte FRAME_6 = 8;

    public static final byte FRAME_7 = 9;

    public static final byte KEJI = 10;

    /**
     * The seven piece constants run from 11 to 17 in order, so piece k is PIECE_1 + k - 1; for
     * example, PIECE_4 = 14 selects "/pictures/p4.png".
     */
    public static final byte PIECE_1 = 11;

    public static final byte PIECE_2 = 12;

    public static final byte PIECE_3 = 13;

    public static final byte PIECE_4 = 14;

    public static final byte PIECE_5 = 15;

    public static final byte PIECE_6 = 16;

    public static final byte PIECE_7 = 17;

    public static final byte BACKGROUND = 18;

    public static final byte BOTTOM_FRAME = 19;

    public static final byte CURSOR = 20;

    public static final byte DIGIT_1 = 21;

    public static final byte DIGIT_2 = 22;

    public static final byte MESSAGE = 23;

    public static final byte SIDE_FRAME = 24;

    public static final byte TOP_FRAME = 25;

    public static final byte SCROLLBAR = 26;
    
    /**
     * GAME_OVER, LEVEL and NO_MOVE are the last three indices, so a new picture would take index
     * 30 with its path appended at the end.
     */
    public static final byte GAME_OVER = 27;
    
    public static final byte LEVEL = 28;
    
    public static final byte NO_MOVE = 29;
    
    /**
     * Holds thirty paths, one per constant in the same order. Inserting a path anywhere but the
     * end shifts the image of every later constant.
     */
    public static final String[] IMAGE_PATHS = new String[] {
            "/pictures/bf1.png", "/pictures/bf2.png", "/pictures/bf3.png",
            "/pictures/f1.png", "/pictures/f2.png", "/pictures/f3.png",
            "/pictures/f4.png", "/pictures/f5.png", "/pictures/f6.png",
            "/pictures/f7.png", "/pictures/keji.png", "/pictures/p1.png",
            "/pictures/p2.png", "/pictures/p3.png", "/pictures/p4.png",
            "/pictures/p5.png", "/pictures/p6.png", "/pictures/p7.png",
            "/pictures/bg.png", "/pictures/botf.png", "/pictures/cursor.png",
            "/pictures/digit1.png", "/pictures/digit2.png", "/pictures/msg.png",
            "/pictures/sidef.png", "/pictures/topf.png", "/pictures/scbar.png",
            "/pictures/gameover.png", "/pictures/level.png",
            "/pictures/nomove.png" };

}
