/*
 * Checks the match-three rules of BoardLogicImpl on 8 by 8 byte grids: generating a board, trying
 * a swap, finding and scoring lines, letting gems fall, and scanning for a scoring swap. Most
 * tests start from PLAIN and write 8s over a few cells with board, since no gem from 1 to 7 can
 * join a line of 8s. assertCombo keeps a copy of the board to see which cells findCombos emptied,
 * and lineCells finds lines on its own so the checks don't lean on the logic under test.
 */
package com.bravelor.mobile.magicpool.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class BoardLogicImplTest {

    /** No line and no scoring swap; 8 stands in for the gems that the tests line up. */
    static final String[] PLAIN = {
            "12345671",
            "45671234",
            "71234567",
            "34567123",
            "67123456",
            "23456712",
            "56712345",
            "12345671"};

    /**
     * JUnit makes a new test object for each test method, so state such as the last swap never
     * carries from one test into another.
     */
    private final BoardLogicImpl logic = new BoardLogicImpl();

    @Test
    public void generateBoardHasNoLineAndLeavesAScoringSwapInLastSwap() {
        // Each of the 300 random boards must have no line, hold only gems 1 to 7, and offer a hint
        // swap that scores.
        for (int boards = 0; boards < 300; boards++) {
            byte[][] board = logic.generateBoard();
            assertEquals(0, lineCells(board));
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    assertTrue(board[row][col] >= 1 && board[row][col] <= 7);
                }
            }
            SwapMove hint = logic.getLastSwap();
            assertEquals(1, Math.abs(hint.getRow1() - hint.getRow2()) + Math.abs(hint.getCol1() - hint.getCol2()));
            assertTrue(logic.trySwap(board, hint));
            assertTrue(lineCells(board) > 0);
        }
    }

    @Test
    public void trySwapKeepsAScoringSwapAndUndoesOneThatScoresNothing() {
        // Row 7 starts 8, 8, 3 and the 8 at row 6, column 2 sits above that 3, so swapping the two
        // makes three 8s in row 7 and the swap sticks.
        byte[][] board = board(PLAIN, 7, "88", 0);
        board[6][2] = 8;
        // Swapping the 1 and 2 in row 0 makes no line, so trySwap returns false and puts both gems
        // back.
        assertFalse(logic.trySwap(board, new SwapMove(0, 0, 0, 1)));
        assertEquals(1, board[0][0]);
        assertEquals(2, board[0][1]);
        assertTrue(logic.trySwap(board, new SwapMove(6, 2, 7, 2)));
        assertEquals(8, board[7][2]);
        assertEquals(3, board[6][2]);
    }

    @Test
    public void findCombosCountsEachCellOnceScoresMultiplierTimesTenTimesCellsSquaredAndEmptiesThem() {
        // The score is multiplier times 10 times cells squared: three cells at 1 give 90, four at
        // 2 give 320, five at 3 give 750.
        assertCombo(board(PLAIN, 2, "888", 3), 1, 3);
        assertCombo(transpose(board(PLAIN, 1, "8888", 2)), 2, 4);
        assertCombo(board(PLAIN, 4, "88888", 0), 3, 5);

        // Row 7, columns 0 to 2, and column 0, rows 5 to 7, share cell 7,0, which counts once: 5
        // cells, so 2 times 10 times 25 is 500.
        byte[][] corner = board(PLAIN, 7, "888", 0);
        corner[5][0] = 8;
        corner[6][0] = 8;
        assertCombo(corner, 2, 5);

        // Row 0, columns 3 to 5, and column 4, rows 0 to 2, share cell 0,4, giving 5 cells and a
        // score of 250.
        byte[][] tee = board(PLAIN, 0, "888", 3);
        tee[1][4] = 8;
        tee[2][4] = 8;
        assertCombo(tee, 1, 5);
    }

    @Test
    public void collapseLetsGemsFallInOrderAndRefillsTheTop() {
        byte[][] board = board(PLAIN, 0, "", 0);
        for (int row = 5; row < 8; row++) {
            board[row][0] = GemTypes.EMPTY;
        }
        board[2][1] = GemTypes.EMPTY;
        board[6][1] = GemTypes.EMPTY;
        logic.collapse(board);

        // Column 0 lost rows 5 to 7, so its rows 0 to 4 drop three places and keep their order.
        for (int row = 3; row < 8; row++) {
            assertEquals(PLAIN[row - 3].charAt(0) - '0', board[row][0]);
        }
        // Column 1 lost rows 2 and 6; the six gems left keep their order and land in rows 2 to 7.
        int[] column1 = {0, 1, 3, 4, 5, 7};
        for (int idx = 0; idx < column1.length; idx++) {
            assertEquals(PLAIN[column1[idx]].charAt(1) - '0', board[idx + 2][1]);
        }
        // The cells left open at the top must be refilled with gems 1 to 7.
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                assertTrue(board[row][col] >= 1 && board[row][col] <= 7);
            }
        }
    }

    @Test
    public void scanBoardIsTrueOnlyWhenNoSwapScores() {
        byte[][] board = board(PLAIN, 0, "", 0);
        assertTrue(logic.scanBoard(board, false));
        // Moving the 8 at row 6, column 7 down would end row 7 with three 8s, so a scoring swap
        // now exists.
        board[7][5] = 8;
        board[7][6] = 8;
        board[6][7] = 8;
        assertFalse(logic.scanBoard(board, false));
        assertEquals("the board is left as it was", 8, board[6][7]);
    }

    private void assertCombo(byte[][] board, int multiplier, int cells) {
        byte[][] before = copy(board);
        Vector combos = logic.findCombos(board, multiplier);
        assertEquals(1, combos.size());
        Combo combo = (Combo) combos.elementAt(0);
        assertEquals(cells, combo.getCells().size());
        assertEquals(multiplier * 10 * cells * cells, combo.getScore());
        int emptied = 0;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                if (before[row][col] == 8) {
                    assertEquals(GemTypes.EMPTY, board[row][col]);
                    assertTrue(combo.getCells().contains(row + "," + col));
                    emptied++;
                } else {
                    assertEquals(before[row][col], board[row][col]);
                }
            }
        }
        assertEquals(cells, emptied);
    }

    /** The rows as bytes, with gems written over row from column col. */
    static byte[][] board(String[] rows, int row, String gems, int col) {
        byte[][] board = new byte[8][8];
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                board[r][c] = (byte) (rows[r].charAt(c) - '0');
            }
        }
        for (int idx = 0; idx < gems.length(); idx++) {
            board[row][col + idx] = (byte) (gems.charAt(idx) - '0');
        }
        return board;
    }

    static byte[][] transpose(byte[][] board) {
        byte[][] turned = new byte[8][8];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                turned[col][row] = board[row][col];
            }
        }
        return turned;
    }

    public static byte[][] copy(byte[][] board) {
        byte[][] copy = new byte[8][];
        for (int row = 0; row < 8; row++) {
            copy[row] = (byte[]) board[row].clone();
        }
        return copy;
    }

    /** Counts the cells that stand in a line of three or more. */
    public static int lineCells(byte[][] board) {
        // A grid of flags makes a cell that sits in both a row line and a column line count once.
        boolean[][] inLine = new boolean[8][8];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                // Starting a triple only where col or row is below 6 keeps all three cells on the
                // board; a run of four is marked by two overlapping triples.
                if (col < 6 && board[row][col] == board[row][col + 1] && board[row][col] == board[row][col + 2]) {
                    inLine[row][col] = inLine[row][col + 1] = inLine[row][col + 2] = true;
                }
                if (row < 6 && board[row][col] == board[row + 1][col] && board[row][col] == board[row + 2][col]) {
                    inLine[row][col] = inLine[row + 1][col] = inLine[row + 2][col] = true;
                }
            }
        }
        int count = 0;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                count += inLine[row][col] ? 1 : 0;
            }
        }
        return count;
    }
}
