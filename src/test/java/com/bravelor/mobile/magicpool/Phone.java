package com.bravelor.mobile.magicpool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MagicPool in MicroEmulator without a window, as the emulator starts it, and drives it as
 * a user would: commands by the labels that the current screen carries, keys by the emulator's
 * key codes, and frames painted on an Image. Once the game is shown the test takes the place of
 * MagicPool's 100 ms repaint thread, so that each frame is one paint call from here.
 * Under the system class loader the tests reach the game's classes directly; under the emulator's
 * own loader, which finds the sound, they reach them through reflection and the MIDP types alone.
 */
class Phone {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int KEY_5 = 53;

    final MIDlet midlet;
    final Image screen;

    /** Starts the MIDlet under the system class loader, where the tests reach its classes. */
    Phone() {
        this(new String[] {"--appclassloader", "system"});
    }

    Phone(String[] emulatorArgs) {
        this(emulatorArgs, false);
    }

    /** With resume, the phone pauses and resumes the MIDlet while the pictures load, as a call does. */
    Phone(String[] emulatorArgs, boolean resume) {
        String[] args = new String[emulatorArgs.length + 1];
        System.arraycopy(emulatorArgs, 0, args, 0, emulatorArgs.length);
        args[emulatorArgs.length] = MagicPool.class.getName();
        Headless.main(args);
        midlet = MIDletBridge.getCurrentMIDlet();
        if (resume) {
            MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
            access.pauseApp();
            try {
                access.startApp();
            } catch (MIDletStateChangeException e) {
                throw new AssertionError(e);
            }
        }
        screen = Image.createImage(176, 208);
        waitFor("MainMenuCanvas");
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for a screen of this class, or for a Form with this title. */
    Displayable waitFor(String name) {
        for (int tries = 0; tries < 200 && !shows(name); tries++) {
            sleep(25);
        }
        if (!shows(name)) {
            throw new AssertionError("expected " + name + " but the screen is " + current());
        }
        return current();
    }

    private boolean shows(String name) {
        Displayable screen = current();
        return screen != null && (screen.getClass().getSimpleName().equals(name) || name.equals(screen.getTitle()));
    }

    /** Selects the command with this label on the current screen. */
    void command(String label) {
        Displayable screen = current();
        Vector commands = (Vector) call(screen, Displayable.class, "getCommands");
        for (int idx = 0; idx < commands.size(); idx++) {
            Command cmd = (Command) commands.elementAt(idx);
            if (cmd.getLabel().equals(label)) {
                ((CommandListener) midlet).commandAction(cmd, screen);
                return;
            }
        }
        throw new AssertionError(screen + " has no command " + label);
    }

    Canvas startGame() {
        command("Start");
        Canvas game = (Canvas) waitFor("GameBoardCanvas");
        // MagicPool's thread repaints only in STATE_MENU and STATE_GAME; one more turn of its
        // 100 ms loop, and the repaints it queued before, pass before the test paints.
        set(midlet, "state", Integer.valueOf(0));
        sleep(150);
        drain();
        return game;
    }

    /** Waits until the emulator has run the events and repaints that it has queued. */
    void drain() {
        final Object done = new Object();
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            try {
                done.wait(5000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void paint(Canvas canvas, int frames) {
        Graphics g = screen.getGraphics();
        for (int frame = 0; frame < frames; frame++) {
            call(canvas, Canvas.class, "paint", g);
        }
    }

    /** Holds a key down for one frame. */
    void press(Canvas canvas, int key) {
        call(canvas, Canvas.class, "keyPressed", Integer.valueOf(key));
        paint(canvas, 1);
        call(canvas, Canvas.class, "keyReleased", Integer.valueOf(key));
    }

    /** Paints until the swap, its cascade and every animation have ended. */
    void settle(Canvas game) {
        for (int frame = 0; frame < 200; frame++) {
            paint(game, 1);
            if (settled(game)) {
                return;
            }
        }
        throw new AssertionError("the board did not settle");
    }

    static boolean settled(Canvas game) {
        Object board = get(game, "board");
        return !((Boolean) call(board, board.getClass(), "isAnimating")).booleanValue() && !bool(game, "validSwap")
                && !bool(game, "collapsePending") && !bool(game, "cascading");
    }

    /** Puts a board of digits, one string a row, in place of the game's and redraws the flowers. */
    void setBoard(Canvas game, String[] rows) {
        byte[][] grid = (byte[][]) get(game, "grid");
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                grid[row][col] = (byte) (rows[row].charAt(col) - '0');
            }
        }
        Object board = get(game, "board");
        call(board, board.getClass(), "refreshTiles");
        call(board, board.getClass(), "resetTiles");
    }

    /** Moves the cursor to the board's top left corner, then to row, col. */
    void moveCursor(Canvas game, int row, int col) {
        for (int idx = 0; idx < 7; idx++) {
            press(game, UP);
            press(game, LEFT);
        }
        for (int idx = 0; idx < row; idx++) {
            press(game, DOWN);
        }
        for (int idx = 0; idx < col; idx++) {
            press(game, RIGHT);
        }
    }

    /** Grabs the flower at row, col and moves it one cell with the arrow key. */
    void swap(Canvas game, int row, int col, int arrow) {
        moveCursor(game, row, col);
        press(game, FIRE);
        press(game, arrow);
    }

    int pixel(int x, int y) {
        int[] argb = new int[1];
        screen.getRGB(argb, 0, 1, x, y, 1, 1);
        return argb[0] & 0xffffff;
    }

    static boolean bool(Object target, String name) {
        return ((Boolean) get(target, name)).booleanValue();
    }

    static int integer(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class type, String name) {
        for (Class owner = type; owner != null; owner = owner.getSuperclass()) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError(type + " has no field " + name);
    }

    static Object call(Object target, Class owner, String name, Object... args) {
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError(owner + " has no method " + name);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
