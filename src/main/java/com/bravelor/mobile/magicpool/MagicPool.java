/*
 * A MIDlet that builds all screens up front and switches between a loading canvas, the main menu,
 * the game canvas, and forms for sound options and high scores. startApp shows the loading canvas
 * and runs it on a loader thread. When loading ends, the canvas calls onStateChanged with
 * STATE_MENU, which shows the menu and starts the refresh thread. commandAction tells menu and
 * form commands apart by their label text. The state field decides what the refresh loop in run
 * does every 100 ms: refresh the menu or ask the game canvas to repaint.
 */
package com.bravelor.mobile.magicpool;

import com.bravelor.mobile.data.OptionStore;
import com.bravelor.mobile.data.ScoreEntry;
import com.bravelor.mobile.data.ScoreStore;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point.
 *
 */
public class MagicPool extends MIDlet implements StateListener, CommandListener, Runnable {

    private Display display;
    private Form optionsForm;
    private MainMenuCanvas menuCanvas;
    private GameBoardCanvas gameCanvas;
    private LoadingCanvas loadingCanvas;
    
    public static final int STATE_MENU = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_GAME= 3;
    public static final int STATE_FORM = 4;
    public static final int STATE_GAME_OVER= 5;
    
    private int state = 1;
    private ChoiceGroup soundChoice;
    private Thread thread;
    private Thread loader;
    private Form scoreForm;
    private Form saveScoreForm;
    private TextField nameField;
    private OptionStore soundSettings = new OptionStore();
    private Vector scores;
	private int lastScore;
	private String playerName;

    public MagicPool() {

        // Names are at most 7 characters, the same width that Save Score pads them to.
        nameField = new TextField("Name", "", 7, 0);
        ScoreStore.open();

        saveScoreForm = new Form("High Score");
        saveScoreForm.addCommand(new Command("Save Score", Command.ITEM, 1));
        saveScoreForm.append(nameField);
        // Item 0 is the name field, and item 1 is a blank item that onStateChanged fills with the
        // score text.
        appendBlankItems(saveScoreForm, 1);
        saveScoreForm.setCommandListener(this);
        
        
        optionsForm = new Form("Sound Option");
        scoreForm = new Form("High Score");
        scoreForm.addCommand(new Command("Menu", Command.ITEM, 1));
        scoreForm.setCommandListener(this);
        // These eight blank items are the slots that showScores fills with the top scores.
        appendBlankItems(scoreForm, 8);

        soundChoice = new ChoiceGroup("Sound Option", ChoiceGroup.EXCLUSIVE);
        soundChoice.append("Sound On", null);
        soundChoice.append("Sound Off", null);
        optionsForm.append(soundChoice);
        optionsForm.addCommand(new Command("Menu", Command.ITEM, 1));
        optionsForm.setCommandListener(this);

        // Choice index 0 means sound on and index 1 means sound off; commandAction writes the
        // choice back by the same rule.
        if (soundSettings.loadOption()) {
            soundChoice.setSelectedIndex(0, true);
        } else {
            soundChoice.setSelectedIndex(1, true);
        }

        display = Display.getDisplay(this);

        loadingCanvas = new LoadingCanvas();
        loadingCanvas.setListener(this);
        menuCanvas = new MainMenuCanvas();
        menuCanvas.setCommandListener(this);


        thread = new Thread(this);

    }

    private void appendBlankItems(Form form, int numberItems) {
        for (int idx = 0; idx < numberItems; idx++) {
            form.append(new StringItem("", ""));
        }
    }

    public void destroyApp(boolean unconditionally) {
    }

    public void commandAction(Command cmd, Displayable displayable) {
        if (cmd.getLabel().equals("Start")) {
            // The menu's images are released and a new game canvas is built for each start, with
            // garbage collection requested before the screen switch.
            menuCanvas.releaseImage();
            gameCanvas = new GameBoardCanvas(this);
            System.gc();
            display.setCurrent(gameCanvas);
            state = STATE_GAME;
        } else if (cmd.getLabel().equals("Option")) {
            display.setCurrent(optionsForm);
            state = STATE_FORM;
        } else if (cmd.getLabel().equals("Menu")) {
            // "Menu" comes from both the options form and the score form; either way the game
            // canvas is dropped and the current sound choice is saved.
            gameCanvas = null;
            System.gc(); //release memory for gc right-a-way
            if (soundChoice.getSelectedIndex() == 0) {
                soundSettings.saveOption(true);
            } else {
                soundSettings.saveOption(false);
            }
            state = STATE_MENU;
            display.setCurrent(menuCanvas);
            state = STATE_FORM;

        } else if (cmd.getLabel().equals("High Score")) {
            scores = ScoreStore.getTopScores();
            showScores(scores);
            display.setCurrent(scoreForm);
            state = STATE_FORM;
        }  else if (cmd.getLabel().equals("Save Score")) {
        	playerName = this.nameField.getString();
        	// Names shorter than 7 characters are padded with spaces; for example, "Ann" gets four
        	// trailing spaces.
        	if(playerName.length() != 7){
				int rem = 7  - playerName.length();
				playerName += spaces((byte) rem);        		
        	}
			ScoreStore.addScore(playerName , lastScore);
            scores = ScoreStore.getTopScores();
            showScores(scores);
            display.setCurrent(scoreForm);
        }
    }

    private String spaces(byte rem) {
    	StringBuffer buffer = new StringBuffer();
    	// A count of zero or less gives an empty string.
    	for (byte index = 0; index < rem; index++) {
			buffer.append(" ");
		}
		return buffer.toString();
	}

    private void showScores(Vector scores) {
        // Reads the first eight entries, so the vector must hold at least eight.
        for (int idx = 0; idx < 8; idx++) {
            ScoreEntry entry = (ScoreEntry) scores.elementAt(idx);
            ((StringItem) scoreForm.get(idx)).setLabel(null);
            ((StringItem) scoreForm.get(idx)).setText((idx + 1) + ") " + entry.name + "  " + Integer.toString(entry.score) + "\n");
        }
    }

  public void onStateChanged(int id, int score) {
        switch (id) {
            case STATE_MENU:
                loadingCanvas = null;
                System.gc();
                display.setCurrent(menuCanvas);
                // A Thread can be started only once, so STATE_MENU must be reported only once.
                thread.start();
                break;
            case STATE_GAME_OVER:
                nameField.setString("");
                ((StringItem) saveScoreForm.get(1)).setText("You got " + Integer.toString(score) + " Points");
                display.setCurrent(saveScoreForm);
                // Kept for the Save Score command, which stores it with the entered name.
                lastScore = score;
                break;
        }
    }

    protected void pauseApp() {
    }

    /**
     * The system calls this again when it resumes the MIDlet; only the first call starts loading.
     */
    public void startApp() {
        if (loader != null) {
            return;
        }
        display.setCurrent(loadingCanvas);
        loader = new Thread(loadingCanvas);
        loader.start();
    }

    public void run() {
        // Sleeps 100 ms per pass; states other than menu and game do nothing here.
        while (true) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
            }

            switch (state) {
                case STATE_MENU:
                    menuCanvas.refresh();
                    break;
                case STATE_GAME:
                    if (gameCanvas != null) {
                        gameCanvas.requestRepaint();
                    }
                    break;
            }
        }
    }

    public void setMuted(boolean muted) {
    }

    public void exit() {
        // The score store is closed before the MIDlet is destroyed.
        ScoreStore.close();
        setMuted(false);
        notifyDestroyed();
        
    }
}
