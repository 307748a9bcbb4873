/*
 * Builds, checks and clears an 8 by 8 match-three grid of byte gem codes, where 0 is an empty cell
 * and drawn gems are 1 to 7. generateBoard fills the grid at random, breaks up lines of three, and
 * repeats until scanBoard finds at least one adjacent swap that would score. During play, trySwap
 * keeps a move only if it forms a line, findCombos scores and empties every line, and collapse
 * drops gems down and refills the top. One Hashtable field is scratch space for generateBoard,
 * findCombos and scanBoard, and each clears it before use, so these methods cannot run at the same
 * time on one instance without disturbing each other.
 */
package com.bravelor.mobile.magicpool.board;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

    public class BoardLogicImpl implements BoardLogic {
        /**
         * Scratch set whose keys mean different things in each method: gem codes in generateBoard,
         * two-digit row-column cell keys such as "35" in findCombos, and four-digit swap keys such
         * as "3525" in scanBoard; only the keys are ever read.
         */
        private Hashtable matchedKeys = new Hashtable();
        /**
         * Cursor over cell keys, used only inside clearCells.
         */
        private Enumeration keyEnumeration;
        /**
         * Result list shared by all findCombos calls: each call empties it and returns this same
         * Vector, so the next call wipes a caller's earlier result.
         */
        private Vector combos = new Vector();
        /**
         * Scoring move found by the latest scanBoard call made with fromInit true; after
         * generateBoard returns, it names a valid move on the returned board.
         */
        private SwapMove lastSwap = new SwapMove();

        public BoardLogicImpl() {}

        /**
         * Returns a new 8 by 8 board. Each pass fills every cell at random, then visits the cells
         * row by row and redraws any cell that is the middle of three equal cells in its column or
         * row, using a type not banned for that spot. The whole pass repeats while scanBoard
         * reports that no swap would score.
         */
        public byte[][] generateBoard() {
            // Start with no banned types; the clear at the end of each cell's visit keeps the set
            // empty between cells.
            matchedKeys.clear();
            byte[][] board = new byte[8][8];

            do {
                // LOAD BOARD WITH RANDOM GEMS
                for (int i = 0; i < 8; i++) {
                    for (int j = 0; j < 8; j++) {
                        board[i][j] = GemTypes.nextGemType();
                    }
                }

                // CHECK FOR 3 IN A ROW OR COLUMN

                // HASH TABLE HOLDS GEM TYPES THE REPLACEMENT MUST AVOID
                boolean hasMatches = false;

                for (int ilc = 0; ilc < 8; ilc++) {
                    for (int jlc = 0; jlc < 8; jlc++) {

                        hasMatches = false;

                        byte curr = board[ilc][jlc];
                        // Neighbour values are read and compared only inside the bounds checks
                        // below, so edge cells skip the tests that need both sides and the 0
                        // defaults are never compared.
                        byte top = 0;
                        byte bot = 0;
                        byte left = 0;
                        byte right = 0;

                        // CHECK 3 IN A COLUMN
                        if ((ilc - 1 >= 0) && (ilc + 1 <= 7)) {
                            top = board[ilc - 1][jlc];
                            bot = board[ilc + 1][jlc];

                            // If the cell is the middle of a vertical three, its own type is
                            // banned; otherwise, if the cells above and below match each other,
                            // their type is banned so the redraw cannot become the middle of their
                            // line. Example: above 4, below 4, cell 2 bans 4.
                            if (top == curr && bot == curr) {
                                hasMatches = true;
                                matchedKeys.put(String.valueOf(curr), String.valueOf(curr));
                            } else if (top == bot && top != curr) {
                                matchedKeys.put(String.valueOf(top), String.valueOf(top));
                            }
                        }

                        // CHECK 3 IN A ROW
                        if ((jlc - 1 >= 0) && (jlc + 1 <= 7)) {
                            left = board[ilc][jlc - 1];
                            right = board[ilc][jlc + 1];

                            // Same rule along the row, using the cells to the left and right.
                            if (left == curr && right == curr) {
                                hasMatches = true;
                                matchedKeys.put(String.valueOf(curr), String.valueOf(curr));
                            } else if (left == right && left != curr) {
                                matchedKeys.put(String.valueOf(left), String.valueOf(left));
                            }
                        }

                        // A PAIR JUST ABOVE OR JUST LEFT IS BANNED TOO: ITS MIDDLE CELL WAS CHECKED
                        // ALREADY, SO A REPLACEMENT OF ITS TYPE WOULD END A LINE THAT STAYS.
                        if ((ilc - 2 >= 0) && (board[ilc - 1][jlc] == board[ilc - 2][jlc])) {
                            matchedKeys.put(String.valueOf(board[ilc - 1][jlc]), String.valueOf(board[ilc - 1][jlc]));
                        }
                        if ((jlc - 2 >= 0) && (board[ilc][jlc - 1] == board[ilc][jlc - 2])) {
                            matchedKeys.put(String.valueOf(board[ilc][jlc - 1]), String.valueOf(board[ilc][jlc - 1]));
                        }

                        // Only the middle cells of lines are redrawn. Each line of three covers
                        // positions p to p+2, so its middle is never on the edge, which is why the
                        // edge rows and columns can skip these tests. Example: column rows 2, 3
                        // and 4 are all type 5, and the cells left and right of (3,j) are both 2;
                        // the bans are {5, 2}, so the new gem is one of 1, 3, 4, 6 or 7.
                        if (hasMatches) {
                            byte newGem;

                            // AT MOST FIVE OF THE SEVEN TYPES ARE BANNED (CURR AND FOUR PAIRS), SO
                            // THE DRAW ENDS WITH PROBABILITY ONE.
                            do {
                                newGem = GemTypes.nextGemType();
                            } while (matchedKeys.containsKey(String.valueOf(newGem)));

                            // The new gem is written at once, so later cells in this pass see it
                            // when they test their own neighbours.
                            board[ilc][jlc] = newGem;
                        }

                        // Bans apply only to the cell just visited.
                        matchedKeys.clear();
                    }
                }

            } while (scanBoard(board, true));

            // The loop ends only when scanBoard(board, true) returns false, which means it found a
            // scoring swap and stored it in lastSwap.
            return board;
        }

        /**
         * Applies the move and keeps it only if it forms a line of three or more through either
         * swapped cell; otherwise the cells are swapped back, the board is left as given, and
         * false is returned. Adjacency is not tested here, and indices outside 0..7 throw
         * ArrayIndexOutOfBoundsException.
         */
        public boolean trySwap(byte[][] board, SwapMove sm) {
            boolean hasScore = false;

            // PERFORM ACTUAL SWAP
            byte temp = board[sm.getRow1()][sm.getCol1()];

            board[sm.getRow1()][sm.getCol1()] = board[sm.getRow2()][sm.getCol2()];
            board[sm.getRow2()][sm.getCol2()] = temp;

            // CHECK FOR NEW MATCHES
            hasScore = hasVerticalMatch(board, sm.getRow1(), sm.getCol1());

            // Only the two swapped cells changed, so any line the move makes passes through one of
            // them; each later check runs only while no line has been found.
            if (! hasScore) {
                hasScore = hasVerticalMatch(board, sm.getRow2(), sm.getCol2());
            }

            if (! hasScore) {
                hasScore = hasHorizontalMatch(board, sm.getRow1(), sm.getCol1());
            }

            if (! hasScore) {
                hasScore = hasHorizontalMatch(board, sm.getRow2(), sm.getCol2());
            }

            if (! hasScore) {
                // SWAP FAILED, RESET BOARD
                temp = board[sm.getRow1()][sm.getCol1()];

                board[sm.getRow1()][sm.getCol1()] = board[sm.getRow2()][sm.getCol2()];
                board[sm.getRow2()][sm.getCol2()] = temp;
            }

            return hasScore;
        }

        /**
         * Visits the cells row by row. At each non-empty cell that starts a line of three going
         * down or right, it gathers that line (up to five cells) plus any lines crossing its later
         * cells into one set, records the set as a Combo scored with mult, and empties those cells
         * before moving on. Because the cells are emptied at once, later cells of the same line
         * are skipped as EMPTY, so each line is counted once; they stay EMPTY until collapse.
         */
        public Vector findCombos(byte[][] board, int mult) {
            boolean hasScore = false;
            matchedKeys.clear();
            combos.removeAllElements();

            // LOOK FOR THREE COMBOS ON BOARD
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    hasScore = false;

                    if (board[i][j] != GemTypes.EMPTY) {
                        // IF MORE THAN 3 OF ONE KIND EXISTS IN A LINE
                        // THEN NEED THE HASHTABLE ENUMERATION LOGIC
                        // TO CLEAR THE CORRECT CELLS

                        // CHECK 3 (+) IN A COLUMN
                        if ((i + 1 <= 7) && (i + 2 <= 7) && (board[i + 1][j] == board[i + 2][j]) && (board[i + 2][j] == board[i][j])) {
                            // A cell key is the row digit followed by the column digit, so cell
                            // (3,5) is "35"; clearCells and Combo read this two-character form
                            // back.
                            hasScore = true;

                            // FIRST MATCH FOUND
                            matchedKeys.put(String.valueOf(i + 1) + String.valueOf(j), "");
                            matchedKeys.put(String.valueOf(i + 2) + String.valueOf(j), "");
                            matchedKeys.put(String.valueOf(i) + String.valueOf(j), "");

                            // CHECK AROUND
                            collectMatchesAt(board, i + 1, j, matchedKeys);
                            // A line crossing the second or third cell, such as the bar of an L or
                            // T shape, joins the same combo. Hashtable keys merge repeats, so a
                            // cell shared by two lines counts once in the score.
                            collectMatchesAt(board, i + 2, j, matchedKeys);

                            // CHECK FOURTH IN A ROW -- CHECK BOUNDS
                            if ((i + 3 <= 7) && (board[i + 3][j] == board[i][j])) {
                                collectMatchesAt(board, i + 3, j, matchedKeys);
                                matchedKeys.put(String.valueOf(i + 3) + String.valueOf(j), "");

                                // CHECK FIFTH AND
                                // TOP OFF WITH ONE MORE
                                if ((i + 4 <= 7) && (board[i + 4][j] == board[i][j])) {
                                    collectMatchesAt(board, i + 4, j, matchedKeys);
                                    matchedKeys.put(String.valueOf(i + 4) + String.valueOf(j), "");
                                }
                            }
                        }

                        // CHECK 3 (+) IN A ROW
                        if ((j + 1 <= 7) && (j + 2 <= 7) && (board[i][j + 1] == board[i][j + 2]) && (board[i][j + 2] == board[i][j])) {
                            // A cell can start both a vertical and a horizontal line; both go into
                            // the same set and become a single combo, because the set is cleared
                            // only after both checks.
                            hasScore = true;

                            // FIRST MATCH FOUND
                            matchedKeys.put(String.valueOf(i) + String.valueOf(j + 1), "");
                            matchedKeys.put(String.valueOf(i) + String.valueOf(j + 2), "");
                            matchedKeys.put(String.valueOf(i) + String.valueOf(j), "");

                            // CHECK AROUND
                            collectMatchesAt(board, i, j + 1, matchedKeys);
                            collectMatchesAt(board, i, j + 2, matchedKeys);

                            // CHECK FOURTH IN A ROW -- CHECK BOUNDS
                            if ((j + 3 <= 7) && (board[i][j + 3] == board[i][j])) {
                                collectMatchesAt(board, i, j + 3, matchedKeys);
                                matchedKeys.put(String.valueOf(i) + String.valueOf(j + 3), "");

                                // CHECK FIFTH AND
                                // TOP OFF WITH ONE MORE
                                if ((j + 4 <= 7) && (board[i][j + 4] == board[i][j])) {
                                    collectMatchesAt(board, i, j + 4, matchedKeys);
                                    matchedKeys.put(String.valueOf(i) + String.valueOf(j + 4), "");
                                }
                            }
                        }

                        // CALCULATE SCORE BASED ON MATCHES
                        // STORE IN VECTOR AS COMBO
                        if (hasScore) {
                            // Combo reads the keys while it is built, so clearing matchedKeys
                            // afterwards does not change it. Example: a line of four with mult 2
                            // scores 2*10*4*4 = 320.
                            combos.addElement(new Combo(mult, matchedKeys));
                        }

                        // REMOVE `EM
                        clearCells(board, matchedKeys);
                        // The set is cleared after every cell so each combo holds only its own
                        // cells; when no line was found the set is empty and clearCells changed
                        // nothing.
                        matchedKeys.clear();
                    }
                }
            }

            return combos;
        }

        /**
         * Adds to mk every cell of any line of three or more that passes through (i,j), whether
         * (i,j) is the middle or an end of it, extending each line to at most five cells; returns
         * true if any such line exists.
         */
        private boolean collectMatchesAt(byte[][] board, int i, int j, Hashtable mk) {
            boolean retBool = false;

            // CHECK VERTICALLY FOR TRIPLES
            if ((i - 1 >= 0) && (i + 1 <= 7) && (board[i - 1][j] == board[i + 1][j]) && (board[i - 1][j] == board[i][j])) {
                // Example: rows 2 to 6 of column j share one type and i is 4; this block adds rows
                // 3, 4 and 5, its two extensions add rows 2 and 6, and the two-up and two-down
                // blocks below add some of the same rows again, which the Hashtable merges.
                mk.put(String.valueOf(i - 1) + String.valueOf(j), "");
                mk.put(String.valueOf(i + 1) + String.valueOf(j), "");
                mk.put(String.valueOf(i) + String.valueOf(j), "");
                retBool = true;

                // CHECK TOP OFF
                if ((i - 2 >= 0) && (board[i - 2][j] == board[i][j])) {
                    mk.put(String.valueOf(i - 2) + String.valueOf(j), "");
                }

                // CHECK TOP OFF
                if ((i + 2 <= 7) && (board[i + 2][j] == board[i][j])) {
                    mk.put(String.valueOf(i + 2) + String.valueOf(j), "");
                }
            }

            // CHECK TWO UP
            if ((i - 1 >= 0) && (i - 2 >= 0) && (board[i - 1][j] == board[i - 2][j]) && (board[i - 2][j] == board[i][j])) {
                mk.put(String.valueOf(i - 1) + String.valueOf(j), "");
                mk.put(String.valueOf(i - 2) + String.valueOf(j), "");
                mk.put(String.valueOf(i) + String.valueOf(j), "");
                retBool = true;

                // CHECK TOP OFF
                if ((i - 3 >= 0) && (board[i - 3][j] == board[i][j])) {
                    // (i,j) is the lower end here. The fourth cell up is added only if it matches,
                    // and the fifth is tested only after the fourth, so a gap ends the line.
                    mk.put(String.valueOf(i - 3) + String.valueOf(j), "");

                    if ((i - 4 >= 0) && (board[i - 4][j] == board[i][j])) {
                        mk.put(String.valueOf(i - 4) + String.valueOf(j), "");
                    }
                }
            }

            // CHECK TWO DOWN
            if ((i + 1 <= 7) && (i + 2 <= 7) && (board[i + 1][j] == board[i + 2][j]) && (board[i + 2][j] == board[i][j])) {
                mk.put(String.valueOf(i + 1) + String.valueOf(j), "");
                mk.put(String.valueOf(i + 2) + String.valueOf(j), "");
                mk.put(String.valueOf(i) + String.valueOf(j), "");
                retBool = true;

                // CHECK TOP OFF
                if ((i + 3 <= 7) && (board[i + 3][j] == board[i][j])) {
                    // Mirror of the upward case: (i,j) is the upper end, and the extension runs
                    // down to five cells at most.
                    mk.put(String.valueOf(i + 3) + String.valueOf(j), "");

                    if ((i + 4 <= 7) && (board[i + 4][j] == board[i][j])) {
                        mk.put(String.valueOf(i + 4) + String.valueOf(j), "");
                    }
                }
            }

            // CHECK HORIZONTALLY FOR TRIPLES
            if ((j - 1 >= 0) && (j + 1 <= 7) && (board[i][j - 1] == board[i][j + 1]) && (board[i][j - 1] == board[i][j])) {
                mk.put(String.valueOf(i) + String.valueOf(j - 1), "");
                mk.put(String.valueOf(i) + String.valueOf(j + 1), "");
                mk.put(String.valueOf(i) + String.valueOf(j), "");
                retBool = true;

                // CHECK TOP OFF
                if ((j - 2 >= 0) && (board[i][j - 2] == board[i][j])) {
                    mk.put(String.valueOf(i) + String.valueOf(j - 2), "");
                }

                // CHECK TOP OFF
                if ((j + 2 <= 7) && (board[i][j + 2] == board[i][j])) {
                    mk.put(String.valueOf(i) + String.valueOf(j + 2), "");
                }
            }

            // CHECK TWO LEFT
            if ((j - 1 >= 0) && (j - 2 >= 0) && (board[i][j - 1] == board[i][j - 2]) && (board[i][j - 2] == board[i][j])) {
                // Row counterparts of the vertical blocks: (i,j) is the right end here and the
                // left end in the next block.
                mk.put(String.valueOf(i) + String.valueOf(j - 1), "");
                mk.put(String.valueOf(i) + String.valueOf(j - 2), "");
                mk.put(String.valueOf(i) + String.valueOf(j), "");
                retBool = true;

                // CHECK TOP OFF
                if ((j - 3 >= 0) && (board[i][j - 3] == board[i][j])) {
                    mk.put(String.valueOf(i) + String.valueOf(j - 3), "");

                    if ((j - 4 >= 0) && (board[i][j - 4] == board[i][j])) {
                        mk.put(String.valueOf(i) + String.valueOf(j - 4), "");
                    }
                }
            }

            // CHECK TWO RIGHT
            if ((j + 1 <= 7) && (j + 2 <= 7) && (board[i][j + 1] == board[i][j + 2]) && (board[i][j + 2] == board[i][j])) {
                mk.put(String.valueOf(i) + String.valueOf(j + 1), "");
                mk.put(String.valueOf(i) + String.valueOf(j + 2), "");
                mk.put(String.valueOf(i) + String.valueOf(j), "");
                retBool = true;

                // CHECK TOP OFF
                if ((j + 3 <= 7) && (board[i][j + 3] == board[i][j])) {
                    mk.put(String.valueOf(i) + String.valueOf(j + 3), "");

                    if ((j + 4 <= 7) && (board[i][j + 4] == board[i][j])) {
                        mk.put(String.valueOf(i) + String.valueOf(j + 4), "");
                    }
                }
            }

            return retBool;
        }

        /**
         * Sets each cell named in mk to EMPTY, reading the row from the key's first character and
         * the column from its second; this parsing depends on rows and columns being single digits
         * 0 to 7.
         */
        private void clearCells(byte[][] board, Hashtable mk) {
            int i = -1;
            int j = -1;
            String iStr;
            String jStr;

            keyEnumeration = mk.keys();

            // CLEAR CELLS BASED ON HASH TABLE ENUM
            while (keyEnumeration.hasMoreElements()) {
                iStr = (String)keyEnumeration.nextElement();
                i = Integer.parseInt(iStr.substring(0, 1));
                j = Integer.parseInt(iStr.substring(1, 2));
                board[i][j] = GemTypes.EMPTY;
            }
        }

        /**
         * Applies gravity to each column. Scanning from the bottom row up, each EMPTY cell takes
         * the nearest gem above it: the two cells swap, which moves the empty slot upward and
         * keeps the gems in their order. Once no gem remains above, that cell and every cell above
         * it get new random gems.
         */
        public void collapse(byte[][] board) {
            byte temp;
            int low = 0;

            // COLLAPSE THE BOARD OF EMPTY SPACES, COLUMN BY COLUMN
            for (int j = 0; j < 8; j++) {
                low = 0;

                for (int i = 7; i >= 0; i--) {
                    // FIND AN EMPTY CELL
                    if (board[i][j] == GemTypes.EMPTY) {
                        boolean gemFound = false;
                        low = i - 1;

                        // WORK UP TO FIND A GEM
                        while ((!gemFound) && (low >= 0)) {
                            if (board[low][j] != GemTypes.EMPTY) {
                                gemFound = true;
                            } else {
                                --low;
                            }
                        }

                        // REPLACE EMPTY CELL WITH FOUND GEM
                        if (gemFound) {
                            // Example: rows 0 to 7 holding A, B, 0, 0, C, D, G, H end as n, n, A,
                            // B, C, D, G, H. Row 3 takes B, row 2 takes A, and rows 1 and 0
                            // receive new gems n.
                            temp = board[i][j];
                            board[i][j] = board[low][j];
                            board[low][j] = temp;
                        } else {
                            // The search loop stops only on a found gem or when low drops below 0,
                            // so this branch always refills; the cells still to be visited in this
                            // column are then all non-empty.
                            if (low < 0) {
                                for (int k = i; k >= 0; k--) {
                                    // The fresh gems are random and can form new lines; a further
                                    // findCombos call would find them.
                                    board[k][j] = GemTypes.nextGemType();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Tests every pair of neighbouring cells with trySwapAndCheck, which leaves the board as
         * it was. It returns false on the first swap that would form a line and true if none does,
         * so true means the board has no scoring move. When fromInit is true, the scoring swap is
         * copied into lastSwap.
         */
        public boolean scanBoard(byte[][] board, boolean fromInit) {
            // Here hasScore means that no scoring swap has been found yet; it controls both loops
            // and is the return value.
            boolean hasScore = true;
            // One SwapMove is reused for every trial; lastSwap receives a copy of its fields, not
            // the object itself.
            SwapMove sm = new SwapMove();

            // TRIED-SWAP KEY IS ROW, COL, ROW2, COL2
            matchedKeys.clear();

            for (int i = 0; (i < 8) && hasScore; i++) {
                for (int j = 0; (j < 8) && hasScore; j++) {
                    // CHECK TOP
                    if (((i - 1) >= 0) && (matchedKeys.containsKey(String.valueOf(i) + String.valueOf(j) + String.valueOf(i - 1) + String.valueOf(j)) ==
                            false) && (matchedKeys.containsKey(String.valueOf(i - 1) + String.valueOf(j) + String.valueOf(i) + String.valueOf(j)) ==
                            false)) {
                        // MARK CELLS
                        matchedKeys.put(String.valueOf(i) + String.valueOf(j) + String.valueOf(i - 1) + String.valueOf(j), "");
                        // Both orders of the pair are marked, so the pair is skipped when it is
                        // reached later from the other cell. Example: after (0,0) tries the swap
                        // with (1,0) below it, cell (1,0) skips its top test.
                        matchedKeys.put(String.valueOf(i - 1) + String.valueOf(j) + String.valueOf(i)+ String.valueOf(j), "");

                        sm.setRow1(i);
                        sm.setCol1(j);
                        sm.setRow2(i - 1);
                        sm.setCol2(j);

                        // A scoring swap sets hasScore to false; the hasScore guards then skip the
                        // remaining tests for this cell and both loops end.
                        hasScore = !trySwapAndCheck(board, sm);

                        // SAVE FOR LATER SHENANIGANS
                        if (fromInit) {
                            if (hasScore == false) {
                                lastSwap.setAll(sm.getRow1(), sm.getCol1(), sm.getRow2(), sm.getCol2());
                            }
                        }
                    }

                    // CHECK BELOW
                    if (hasScore && ((i + 1) <= 7) && (matchedKeys.containsKey(String.valueOf(i) + String.valueOf(j) + String.valueOf(i + 1) + String.valueOf(j)) ==
                            false) && (matchedKeys.containsKey(String.valueOf(i + 1) + String.valueOf(j) + String.valueOf(i)+ String.valueOf(j)) ==
                            false)) {
                        // MARK CELLS
                        matchedKeys.put(String.valueOf(i) + String.valueOf(j) + String.valueOf(i + 1) + String.valueOf(j), "");
                        matchedKeys.put(String.valueOf(i + 1) + String.valueOf(j) + String.valueOf(i)+ String.valueOf(j), "");

                        sm.setRow1(i);
                        sm.setCol1(j);
                        sm.setRow2(i + 1);
                        sm.setCol2(j);

                        hasScore = !trySwapAndCheck(board, sm);

                        // SAVE FOR LATER SHENANIGANS
                        if (fromInit) {
                            if (hasScore == false) {
                                lastSwap.setAll(sm.getRow1(), sm.getCol1(), sm.getRow2(), sm.getCol2());
                            }
                        }
                    }

                    // CHECK LEFT
                    if (hasScore && ((j - 1) >= 0) && (matchedKeys.containsKey(String.valueOf(i) + String.valueOf(j) + String.valueOf(i) + String.valueOf(j - 1)) ==
                            false) && (matchedKeys.containsKey(String.valueOf(i) + String.valueOf(j - 1) + String.valueOf(i) + String.valueOf(j)) ==
                            false)) {
                        // MARK CELLS
                        matchedKeys.put(String.valueOf(i) + String.valueOf(j) + String.valueOf(i) + String.valueOf(j - 1), "");
                        matchedKeys.put(String.valueOf(i) + String.valueOf(j - 1) + String.valueOf(i) + String.valueOf(j), "");

                        sm.setRow1(i);
                        sm.setCol1(j);
                        sm.setRow2(i);
                        sm.setCol2(j - 1);

                        hasScore = !trySwapAndCheck(board, sm);

                        // SAVE FOR LATER SHENANIGANS
                        if (fromInit) {
                            if (hasScore == false) {
                                lastSwap.setAll(sm.getRow1(), sm.getCol1(), sm.getRow2(), sm.getCol2());
                            }
                        }
                    }

                    // CHECK RIGHT
                    if (hasScore && ((j + 1) <= 7) && (matchedKeys.containsKey(String.valueOf(i) + String.valueOf(j) + String.valueOf(i) + String.valueOf(j + 1)) ==
                            false) && (matchedKeys.containsKey(String.valueOf(i) + String.valueOf(j + 1) + String.valueOf(i)+ String.valueOf(j)) ==
                            false)) {
                        // MARK CELLS
                        matchedKeys.put(String.valueOf(i) + String.valueOf(j) + String.valueOf(i) + String.valueOf(j + 1), "");
                        matchedKeys.put(String.valueOf(i) + String.valueOf(j + 1) + String.valueOf(i)+ String.valueOf(j), "");

                        sm.setRow1(i);
                        sm.setCol1(j);
                        sm.setRow2(i);
                        sm.setCol2(j + 1);

                        hasScore = !trySwapAndCheck(board, sm);

                        // SAVE FOR LATER SHENANIGANS
                        if (fromInit) {
                            if (hasScore == false) {
                                lastSwap.setAll(sm.getRow1(), sm.getCol1(), sm.getRow2(), sm.getCol2());
                            }
                        }
                    }
                }
            }

            return hasScore;
        }

        /**
         * Returns the stored object itself, which the next scanBoard call with fromInit true
         * overwrites in place.
         */
        public SwapMove getLastSwap() {
            return lastSwap;
        }

        /**
         * Uses the same match test as trySwap but always swaps the two cells back before
         * returning, so the board is unchanged and only the answer remains; scanBoard relies on
         * this to probe moves.
         */
        public boolean trySwapAndCheck(byte[][] b, SwapMove sm) {
            boolean hasScore = false;

            // PERFORM SWAP
            byte temp = b[sm.getRow1()][sm.getCol1()];

            b[sm.getRow1()][sm.getCol1()] = b[sm.getRow2()][sm.getCol2()];
            b[sm.getRow2()][sm.getCol2()] = temp;

            // CHECK FOR NEW MATCHES
            hasScore = hasVerticalMatch(b, sm.getRow1(), sm.getCol1());

            if (! hasScore) {
                hasScore = hasVerticalMatch(b, sm.getRow2(), sm.getCol2());
            }

            if (! hasScore) {
                hasScore = hasHorizontalMatch(b, sm.getRow1(), sm.getCol1());
            }

            if (! hasScore) {
                hasScore = hasHorizontalMatch(b, sm.getRow2(), sm.getCol2());
            }

            // RESET BOARD
            temp = b[sm.getRow1()][sm.getCol1()];
            b[sm.getRow1()][sm.getCol1()] = b[sm.getRow2()][sm.getCol2()];
            b[sm.getRow2()][sm.getCol2()] = temp;

            return hasScore;
        }

        /**
         * True if (i,j) is the middle, lower end or upper end of three equal cells in column j;
         * only lines through (i,j) count. Example: column j rows 5, 6 and 7 are all type 3, row 4
         * differs and i is 5; the middle and two-above tests fail, and the two-below test
         * succeeds.
         */
        private boolean hasVerticalMatch(byte[][] board, int i, int j) {
            boolean hasScore = false;

            // CHECK ABOVE AND BELOW, SIDES NOT NECESSARY
            if (((i - 1) >= 0) && ((i + 1) <= 7) && (board[i - 1][j] == board[i + 1][j]) && (board[i - 1][j] == board[i][j])) {
                hasScore = true;
            } else {
                // CHECK TWO ABOVE
                if ((hasScore == false) && ((i - 2) >= 0) && (board[i - 2][j] == board[i - 1][j]) && (board[i - 2][j] == board[i][j])) {
                    hasScore = true;
                } else {
                    // CHECK TWO BELOW
                    if ((hasScore == false) && ((i + 2) <= 7) && (board[i + 2][j] == board[i + 1][j]) && (board[i + 2][j] == board[i][j])) {
                        hasScore = true;
                    }
                }
            }

            return hasScore;
        }

        /**
         * Row counterpart of hasVerticalMatch: true if (i,j) is the middle, right end or left end
         * of three equal cells in row i.
         */
        private boolean hasHorizontalMatch(byte[][] board, int i, int j) {
            boolean hasScore = false;

            // CHECK LEFT AND RIGHT, TOP/BOT NOT NECESSARY
            if (((j - 1) >= 0) && ((j + 1) <= 7) && (board[i][j - 1] == board[i][j + 1]) && (board[i][j - 1] == board[i][j])) {
                hasScore = true;
            } else {
                // CHECK TWO LEFT
                if ((hasScore == false) && ((j - 2) >= 0) && (board[i][j - 2] == board[i][j - 1]) && (board[i][j - 2] == board[i][j])) {
                    hasScore = true;
                } else {
                    // CHECK TWO RIGHT
                    if ((hasScore == false) && ((j + 2) <= 7) && (board[i][j + 2] == board[i][j + 1]) && (board[i][j + 2] == board[i][j])) {
                        hasScore = true;
                    }
                }
            }

            return hasScore;
        }
    }
