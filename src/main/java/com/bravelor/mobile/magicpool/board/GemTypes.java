/*
 * Defines byte codes for board cells, with 0 as EMPTY, and draws random gem codes from one shared
 * Random.
 */
package com.bravelor.mobile.magicpool.board;

import java.util.Random;

    public class GemTypes {
        public static byte EMPTY = 0;
        public static byte KIND_1 = 1;
        public static byte KIND_2 = 2;
        public static byte KIND_3 = 3;
        public static byte KIND_4 = 4;
        public static byte KIND_5 = 5;
        public static byte KIND_6 = 6;
        public static byte KIND_7 = 7;
        public static byte KIND_8 = 8;
        private static Random random = new Random();

        public GemTypes() {}

        public static byte nextGemType() {
            // VALUE IN 0..6
            int num = (random.nextInt() % 7);

            // nextInt() can be negative, so the remainder lies in -6..6 and is folded into 0..6;
            // adding 1 gives codes 1 to 7, so EMPTY and KIND_8 are never drawn.
            if (num < 0) {
                num = -num;
            }

            // RANDOM GEM VALUE
            return (byte) (num + 1);
        }
    }
