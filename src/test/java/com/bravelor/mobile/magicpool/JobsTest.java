/*
 * Drives the game through each user-facing job, as a user would: commands by label, key presses,
 * and frames painted one call at a time through Phone. The tests then read the game's private
 * fields by reflection. Each test gets a fresh MIDlet from its own Phone. The fixed boards CASCADE
 * and NO_MOVE are planted with setBoard, so the outcome of a swap is known in advance: the score,
 * the falling columns and the end of the game.
 */
package com.bravelor.mobile.magicpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravelor.mobile.data.ImageCache;
import com.bravelor.mobile.data.OptionStore;
import com.bravelor.mobile.data.ScoreStore;
import com.bravelor.mobile.magicpool.board.BoardLogicImplTest;
import com.bravelor.mobile.magicpool.board.SwapMove;
import com.bravelor.mobile.sprite.FrameSprite;
import com.bravelor.mobile.sprite.ProgressBar;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each job of shared/JOBS.md, through the MIDlet as MicroEmulator runs it.
 */
public class JobsTest {

    /**
     * A board with no line: the swap of 6,0 with 7,0 lines up three 1s in row 7, and once they
     * clear, the 2 that falls from 6,1 lines up four 2s in row 7: a cascade of 7 cells. The 2s at
     * 3,5, 3,6 and 4,7 keep a move on the board, so that the game does not end after it.
     */
    static final String[] CASCADE = {
            "12345671",
            "45671234",
            "71234567",
            "34567223",
            "67123452",
            "23456712",
            "12212345",
            "31122671"};

    /** A board on which no swap scores. */
    static final String[] NO_MOVE = {
            "12312312",
            "23123123",
            "31231231",
            "12312312",
            "23123123",
            "31231231",
            "12312312",
            "23123123"};

    /**
     * Replaced before every test by startPhone, so each test starts from a new MIDlet that is
     * already on its main menu.
     */
    private Phone phone;

    @Before
    public void startPhone() {
        phone = new Phone();
    }

    @Test
    public void startLoadsThePicturesThenShowsTheMainMenu() {
        // The Phone constructor has already waited for the main menu, so by this point the loader
        // has finished and every picture should be cached.
        assertTrue(phone.current() instanceof MainMenuCanvas);
        for (int idx = 0; idx < 30; idx++) {
            // The check expects pictures at indices 0 to 29 of the cache.
            assertNotNull("picture " + idx, ImageCache.getImage(idx));
        }
        // The main menu offers its commands in this order.
        assertEquals(Arrays.asList("Start", "High Score", "Option"), labels(phone.current()));

        // A separate LoadingCanvas, driven by hand, shows the loading screen before and after its
        // run. The one-element array lets the anonymous listener record the last state it is
        // given.
        LoadingCanvas loading = new LoadingCanvas();
        final int[] states = new int[1];
        loading.setListener(new StateListener() {
            public void onStateChanged(int newState, int data) {
                states[0] = newState;
            }
        });
        // Before run, the canvas shows the splash and an empty bar.
        phone.paint(loading, 1);
        assertEquals("splash", 0x14285a, phone.pixel(100, 100));
        assertEquals("empty bar", 0x14285a, phone.pixel(25, 183));
        // run is called on this thread, so the bar is full and the listener has been told
        // STATE_MENU once it returns.
        loading.run();
        phone.paint(loading, 1);
        assertEquals("full bar", 0x78e678, phone.pixel(115, 183));
        assertEquals(MagicPool.STATE_MENU, states[0]);

        final Vector errors = new Vector();
        // Any exception thrown on any thread, including the emulator's, is collected rather than
        // lost, so the resume check below can see it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable error) {
                errors.addElement(error);
            }
        });
        // A second phone pauses and resumes its MIDlet while the pictures load. After a second,
        // the handler is removed, and no errors may have been collected.
        new Phone(new String[] {"--appclassloader", "system"}, true);
        Phone.sleep(1000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("a resume while loading starts no second loader", "[]", errors.toString());
    }

    @Test
    public void soundOptionIsOnByDefaultAndMenuSavesTheChoice() throws Exception {
        phone.command("Option");
        // The option form is titled Sound Option, and its first item is the choice between on and
        // off.
        Form form = (Form) phone.waitFor("Sound Option");
        ChoiceGroup choice = (ChoiceGroup) form.get(0);
        assertEquals("Sound On", choice.getString(choice.getSelectedIndex()));

        // Choosing index 1 and going back to the menu saves the choice, which record 1 of mgOption
        // then holds as N.
        choice.setSelectedIndex(1, true);
        phone.command("Menu");
        phone.waitFor("MainMenuCanvas");
        assertEquals("N", record("mgOption", 1));
    }

    @Test
    public void highScoresShowTheEightBestPaddedWithAaa() {
        // The scores are added lowest first; the table must still list the higher one first.
        ScoreStore.addScore("Bob    ", 120);
        ScoreStore.addScore("Ann    ", 450);
        phone.command("High Score");
        Form form = (Form) phone.waitFor("High Score");
        // The form holds eight rows, however few scores are stored; the rows after the stored ones
        // read AAA with 0.
        assertEquals(8, form.size());
        assertEquals("1) Ann      450\n", text(form, 0));
        assertEquals("2) Bob      120\n", text(form, 1));
        for (int idx = 2; idx < 8; idx++) {
            // Ranks count from 1, so item idx reads idx + 1.
            assertEquals((idx + 1) + ") AAA  0\n", text(form, idx));
        }
        // Returns to the main menu and waits for it, so the test ends on a known screen.
        phone.command("Menu");
        phone.waitFor("MainMenuCanvas");
    }

    @Test
    public void startShowsANewBoardAndTheKeysMoveAndGrab() {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        game.restart(); // before any grab: the board below is the one that restart deals
        // lineCells counts the cells that stand in a line; the board that restart deals has none.
        byte[][] grid = (byte[][]) Phone.get(game, "grid");
        assertEquals(0, BoardLogicImplTest.lineCells(grid));
        // hintPos names two cells. Swapping them in a copy of the grid must make a line, so the
        // hint is a real scoring move.
        SwapMove hint = (SwapMove) Phone.get(game, "hintPos");
        byte[][] swapped = BoardLogicImplTest.copy(grid);
        swapped[hint.getRow1()][hint.getCol1()] = grid[hint.getRow2()][hint.getCol2()];
        swapped[hint.getRow2()][hint.getCol2()] = grid[hint.getRow1()][hint.getCol1()];
        assertTrue("the hint scores", BoardLogicImplTest.lineCells(swapped) > 0);
        // Three frames give the hinted flowers time to start blinking.
        phone.paint(game, 3);
        Flower[][] flowers = (Flower[][]) Phone.get(game, "flowers");
        assertTrue(Phone.bool(flowers[hint.getRow1()][hint.getCol1()], "blinking"));
        assertTrue(Phone.bool(flowers[hint.getRow2()][hint.getCol2()], "blinking"));

        Cursor cursor = (Cursor) Phone.get(game, "cursor");
        // The cursor starts at 0,0: two DOWNs, a RIGHT and an UP move it to 2,0, then 2,1, then
        // 1,1.
        phone.press(game, Phone.DOWN);
        phone.press(game, Phone.DOWN);
        phone.press(game, Phone.RIGHT);
        phone.press(game, Phone.UP);
        SwapMove at = cursor.getCursorMove();
        assertEquals(1, at.getRow1());
        assertEquals(1, at.getCol1());

        // Each of the three keys must grab. A RIGHT then swaps 1,1 with 1,2, so after one frame
        // the grab has ended and both flowers are moving. settle lets the swap finish before the
        // next key is tried.
        int[] grabKeys = {Phone.FIRE, Phone.KEY_5, Phone.LEFT_SOFT};
        for (int idx = 0; idx < grabKeys.length; idx++) {
            phone.press(game, grabKeys[idx]);
            assertTrue(cursor.isGrabbing());
            // The two flowers are read before the swap, since afterwards the array may hold
            // different flowers at these cells.
            Flower grabbed = flowers[1][1];
            Flower neighbour = flowers[1][2];
            phone.press(game, Phone.RIGHT);
            phone.paint(game, 1);
            assertFalse(cursor.isGrabbing());
            assertTrue(Phone.bool(grabbed, "moving"));
            assertTrue(Phone.bool(neighbour, "moving"));
            phone.settle(game);
        }
    }

    @Test
    public void aScoringSwapClearsCascadesRefillsAndScores() {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        phone.setBoard(game, CASCADE);
        GameHud hud = (GameHud) Phone.get(game, "hud");
        // Swapping 6,0 with 7,0 turns row 7 into 1,1,1,2,2,6,7,1, a line of three 1s.
        phone.swap(game, 6, 0, Phone.DOWN);
        Flower[][] flowers = (Flower[][]) Phone.get(game, "flowers");
        // Paints at most 20 frames, stopping at the first frame on which the HUD shows a score.
        for (int frame = 0; frame < 20 && Phone.integer(hud, "score") == 0; frame++) {
            phone.paint(game, 1);
        }
        // Each of the three cleared flowers shows 30, so 3 × 30 = 90 at multiplier 1. The HUD
        // message must be one of the game's praises.
        assertEquals("three cells, multiplier 1", 90, Phone.integer(hud, "score"));
        assertTrue(Arrays.asList((String[]) Phone.get(game, "praises")).contains(Phone.get(hud, "message")));
        assertTrue(Phone.bool(hud, "animating"));
        for (int col = 0; col < 3; col++) {
            assertEquals(30, Phone.integer(flowers[7][col], "scoreValue"));
            assertTrue(flowers[7][col].isBusy());
        }

        boolean effect = false;
        boolean fell = false;
        // The burst sprite of the middle cleared flower must show a valid frame on every frame
        // until the board settles.
        FrameSprite burst = (FrameSprite) Phone.get(flowers[7][1], "flowerSprite");
        // Paints at most 200 frames until settled. Along the way it notes whether the flower at
        // 0,1 ever fell and whether any of the three effects was shown for the cascade.
        for (int frame = 0; frame < 200 && !Phone.settled(game); frame++) {
            phone.paint(game, 1);
            assertTrue("the first burst's frame", burst.getFrame() >= 0);
            fell |= Phone.bool(flowers[0][1], "falling");
            effect |= Phone.bool(game, "effectOneActive") || Phone.bool(game, "effectTwoActive")
                    || Phone.bool(game, "effectThreeActive");
        }
        assertTrue(Phone.settled(game));
        assertTrue("the column falls", fell);
        assertTrue("a cascade of 7 cells shows an effect", effect);
        int score = Phone.integer(game, "score");
        // This is a lower bound: the two known clears give 90 + 320 = 410, and anything scored
        // after them still passes.
        assertTrue("then four cells, multiplier 2: " + score, score >= 90 + 320);
        assertEquals(score, Phone.integer(hud, "score"));
        // The game's score, the HUD's score and the time bar's progress all hold the same number,
        // so every point also fills the bar.
        assertEquals(score, Phone.integer(Phone.get(hud, "timer"), "progress"));
        byte[][] grid = (byte[][]) Phone.get(game, "grid");
        assertEquals(0, BoardLogicImplTest.lineCells(grid));
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                // After the refill, every cell holds a flower kind from 1 to 7.
                assertTrue(grid[row][col] >= 1 && grid[row][col] <= 7);
            }
        }
        // Once row 7's three cells clear, column 0 drops the 3 from 6,0 into 7,0. Columns 1 and 2
        // drop the 2s that make the second line.
        assertEquals("the 3 above fell into row 7", 3, grid[7][0]);
    }

    @Test
    public void aSwapThatScoresNothingSlidesBackAndLeavesTheBoard() {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        phone.setBoard(game, CASCADE);
        byte[][] grid = (byte[][]) Phone.get(game, "grid");
        byte[][] before = BoardLogicImplTest.copy(grid);
        Flower[][] flowers = (Flower[][]) Phone.get(game, "flowers");
        // Swapping 0,0 with 0,1 gives row 0 as 2,1,3,… and columns reading 2,4,7 and 1,5,1, so no
        // line forms.
        Flower left = flowers[0][0];
        Flower right = flowers[0][1];
        int leftX = left.getX();
        int rightX = right.getX();

        phone.swap(game, 0, 0, Phone.RIGHT);
        // After two frames the two flowers have moved toward each other. Once settled, they are
        // back at their old x, the same Flower objects sit in the same cells, the grid is
        // unchanged, and no points are scored.
        phone.paint(game, 2);
        assertTrue(left.getX() > leftX);
        assertTrue(right.getX() < rightX);
        phone.settle(game);
        assertEquals(leftX, left.getX());
        assertEquals(rightX, right.getX());
        assertSame(left, flowers[0][0]);
        assertTrue(Arrays.deepEquals(before, grid));
        assertEquals(0, Phone.integer(game, "score"));
    }

    @Test
    public void aFullTimeBarShowsTheLevelAndDealsANewBoard() {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        phone.setBoard(game, CASCADE);
        GameHud hud = (GameHud) Phone.get(game, "hud");
        ProgressBar timer = (ProgressBar) Phone.get(hud, "timer");
        // RulesTest shows that level 1's bar fills at 1000. 950 plus the 90 from the three-cell
        // clear gives 1040, so the swap fills the bar.
        timer.addProgress(950);
        phone.swap(game, 6, 0, Phone.DOWN);

        boolean levelShown = false;
        // Paints at most 300 frames until the level changes, sampling one pixel on each frame to
        // see whether the level picture appeared.
        for (int frame = 0; frame < 300 && hud.getLevel() == 1; frame++) {
            phone.paint(game, 1);
            levelShown |= phone.pixel(88, 120) == 0xc8aa00;
        }
        assertTrue("the level picture", levelShown);
        assertEquals(2, hud.getLevel());
        // Level 2's bar holds 2000 and starts empty.
        assertEquals(2000, Phone.integer(timer, "total"));
        assertEquals(0, Phone.integer(timer, "progress"));
        phone.settle(game);
        byte[][] grid = (byte[][]) Phone.get(game, "grid");
        assertEquals(0, BoardLogicImplTest.lineCells(grid));
        Flower[][] flowers = (Flower[][]) Phone.get(game, "flowers");
        // The board's top is at y 30 and each cell is 20 high, so row 7 sits at 30 + 7 × 20 = 170.
        assertEquals("fallen back into place", 30 + 7 * 20, flowers[7][0].getY());
    }

    @Test
    public void noMoveShowsTheNoMoveThenGameOverPicturesThenTheScoreForm() {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        phone.setBoard(game, CASCADE);
        // A scoring swap first, so the final score is not zero and the form's text can be checked
        // against it.
        phone.swap(game, 6, 0, Phone.DOWN);
        phone.settle(game);
        int score = Phone.integer(game, "score");

        phone.setBoard(game, NO_MOVE);
        // lastCheckTime is reset to 0 before painting. The no-move picture then shows within two
        // frames, and game over within eight more.
        Phone.set(game, "lastCheckTime", Long.valueOf(0));
        phone.paint(game, 2);
        assertEquals("no move", 0x6e288c, phone.pixel(88, 120));
        phone.paint(game, 8);
        assertEquals("game over", 0xa00000, phone.pixel(88, 120));
        // The left soft key leaves the game-over picture for the save form, titled High Score; its
        // item 1 states the score.
        phone.press(game, Phone.LEFT_SOFT);
        Form form = (Form) phone.waitFor("High Score");
        assertEquals("You got " + score + " Points", text(form, 1));
    }

    @Test
    public void pauseMenuResumesTogglesSoundAndEndsTheGame() throws Exception {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        PauseMenu menu = (PauseMenu) Phone.get(game, "optionMenu");
        // The right soft key opens the pause menu at index 0. UP wraps to 3, Exit; DOWN wraps back
        // to 0, Resume Game.
        phone.press(game, Phone.RIGHT_SOFT);
        assertTrue(Phone.bool(game, "menuOpen"));
        phone.press(game, Phone.UP);
        assertEquals("Exit", 3, menu.getSelectedIndex());
        phone.press(game, Phone.DOWN);
        assertEquals("Resume Game", 0, menu.getSelectedIndex());
        phone.press(game, Phone.FIRE);
        assertFalse(Phone.bool(game, "menuOpen"));
        // With the menu closed, the keys move the cursor again: RIGHT takes it to column 1.
        phone.press(game, Phone.RIGHT);
        assertEquals(1, ((Cursor) Phone.get(game, "cursor")).getCursorCol());

        boolean soundBefore = new OptionStore().loadOption();
        // Opening the menu and pressing DOWN twice selects index 2. The left soft key flips the
        // sound, saves the new choice and leaves the menu open.
        phone.press(game, Phone.RIGHT_SOFT);
        phone.press(game, Phone.DOWN);
        phone.press(game, Phone.DOWN);
        phone.press(game, Phone.LEFT_SOFT);
        assertEquals(!soundBefore, Phone.bool(game, "soundOn"));
        assertEquals(soundBefore ? "N" : "Y", record("mgOption", 1));
        assertTrue(Phone.bool(game, "menuOpen"));
        phone.press(game, Phone.RIGHT_SOFT);
        assertFalse(Phone.bool(game, "menuOpen"));
        // Under the system class loader the sound is not found, and the menu turned it on.
        phone.setBoard(game, CASCADE);
        phone.swap(game, 6, 0, Phone.DOWN);
        phone.settle(game);
        int score = Phone.integer(game, "score");
        // A score above zero shows the game still plays after the sound was switched.
        assertTrue(score > 0);

        phone.press(game, Phone.RIGHT_SOFT);
        // The menu reopens on index 2, where it was left, so UP selects index 1, Main Menu, and
        // the game ends on the save form.
        phone.press(game, Phone.UP);
        phone.press(game, Phone.LEFT_SOFT);
        Form form = (Form) phone.waitFor("High Score");
        assertEquals("You got " + score + " Points", text(form, 1));
    }

    @Test
    public void pauseMenuExitClosesTheScoreStoreAndEndsTheMidlet() {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        phone.press(game, Phone.RIGHT_SOFT);
        // From index 0, UP selects 3, Exit.
        phone.press(game, Phone.UP);
        phone.press(game, Phone.FIRE);
        // Waits up to about five seconds for the emulator to drop this MIDlet.
        for (int tries = 0; tries < 200 && MIDletBridge.getCurrentMIDlet() == phone.midlet; tries++) {
            Phone.sleep(25);
        }
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
        // Exit closed the score store, and reading a closed store yields an empty list.
        assertEquals("a closed store gives nothing", 0, ScoreStore.getTopScores().size());
    }

    @Test
    public void saveScoreStoresThePaddedNameAndScoreAndShowsTheTable() throws Exception {
        GameBoardCanvas game = (GameBoardCanvas) phone.startGame();
        phone.setBoard(game, CASCADE);
        phone.swap(game, 6, 0, Phone.DOWN);
        phone.settle(game);
        int score = Phone.integer(game, "score");
        endGame(game);
        Form form = (Form) phone.waitFor("High Score");
        assertEquals("You got " + score + " Points", text(form, 1));
        ((TextField) form.get(0)).setString("Ann");
        phone.command("Save Score");
        Form table = waitForTable(form);
        // The score is zero-padded to six digits: for 410, "000000410".substring(3) gives
        // "000410".
        String padded = ("000000" + score).substring(Integer.toString(score).length());
        // The name is stored padded with blanks to seven characters.
        assertEquals("Ann    |" + padded, record("mgpScore", 1));
        assertEquals("1) Ann      " + score + "\n", text(table, 0));

        phone.command("Menu");
        phone.waitFor("MainMenuCanvas");
        // The second game ends at once with 0 points and no name typed. It becomes record 2 and
        // ranks second, below Ann.
        endGame((GameBoardCanvas) phone.startGame());
        form = (Form) phone.waitFor("High Score");
        assertEquals("", ((TextField) form.get(0)).getString());
        phone.command("Save Score");
        table = waitForTable(form);
        // The empty name is stored as seven blanks, followed by 000000.
        assertEquals("an empty name is saved as blanks", "       |000000", record("mgpScore", 2));
        assertEquals("1) Ann      " + score + "\n", text(table, 0));
        assertEquals("2)   0\n", text(table, 1));
        // Places after the two stored scores are filled with AAA and 0.
        assertEquals("3) AAA  0\n", text(table, 2));
    }

    /** Main Menu in the pause menu. */
    private void endGame(GameBoardCanvas game) {
        phone.press(game, Phone.RIGHT_SOFT);
        // The menu opens at index 0 on a game's first pause, so one DOWN selects index 1.
        phone.press(game, Phone.DOWN);
        phone.press(game, Phone.FIRE);
    }

    /**
     * The save form and the score table share the title High Score. The wait lasts until the save
     * form is gone, up to about five seconds; otherwise waitFor would return the save form at
     * once.
     */
    private Form waitForTable(Form saveForm) {
        for (int tries = 0; tries < 200 && phone.current() == saveForm; tries++) {
            Phone.sleep(25);
        }
        return (Form) phone.waitFor("High Score");
    }

    static Vector labels(Displayable screen) {
        // Like Phone.command, this reaches the screen's getCommands through reflection on
        // Displayable.
        Vector commands = (Vector) Phone.call(screen, Displayable.class, "getCommands");
        Vector labels = new Vector();
        for (int idx = 0; idx < commands.size(); idx++) {
            labels.addElement(((Command) commands.elementAt(idx)).getLabel());
        }
        return labels;
    }

    static String text(Form form, int index) {
        // Casts to StringItem, so an index that holds any other kind of item fails with
        // ClassCastException.
        return ((StringItem) form.get(index)).getText();
    }

    /** Reads a record; the store is left open, since the emulator shares one open store with the game. */
    static String record(String storeName, int id) throws Exception {
        return new String(RecordStore.openRecordStore(storeName, false).getRecord(id));
    }
}
