/*
 * Checks, inside a headless MicroEmulator, how ScoreStore ranks and pads the scores it saves and
 * how OptionStore keeps its on/off choice. Both tests run against the one emulator that the class
 * setup starts.
 */
package com.bravelor.mobile.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class StoresTest {

    /** The record stores live in the emulator, which MagicPool's start brings up; its constructor opens the score store. */
    @BeforeClass
    public static void startEmulator() {
        // The system class loader lets the test call the store classes directly. MagicPool, as the
        // last argument, is the MIDlet that the emulator runs.
        Headless.main(new String[] {"--appclassloader", "system", "com.bravelor.mobile.magicpool.MagicPool"});
    }

    @Test
    public void topScoresComeHighestFirstWithTiesInOrderPaddedToTenWithAaa() throws Exception {
        ScoreStore.addScore("Ann    ", 50);
        ScoreStore.addScore("Bob    ", 300);
        ScoreStore.addScore("Cid    ", 50);
        // A record holds the name as given, a bar, then the score zero-padded to six digits: 50
        // becomes 000050. The check on record 1 expects Ann's score to be the first one in the
        // store.
        assertEquals("Ann    |000050", new String(RecordStore.openRecordStore("mgpScore", false).getRecord(1)));
        Vector top = ScoreStore.getTopScores();
        assertEquals(10, top.size());
        assertEntry("Bob", 300, top, 0);
        assertEntry("Ann", 50, top, 1);
        // Ann and Cid tie at 50, and Ann was added first, so equal scores keep the order in which
        // they were added.
        assertEntry("Cid", 50, top, 2);
        // Only three scores exist, so places 3 to 9 are filled with AAA and 0 to make up ten.
        for (int idx = 3; idx < 10; idx++) {
            assertEntry("AAA", 0, top, idx);
        }

        // Nine more scores, 100 to 900, bring the total to twelve. Ranked, they run P900 to P400,
        // then Bob 300 ahead of the later P300, then P200 and P100. The two 50s fall below tenth
        // place and are dropped.
        for (int score = 100; score <= 900; score += 100) {
            ScoreStore.addScore("P" + score + "   ", score);
        }
        top = ScoreStore.getTopScores();
        assertEquals(10, top.size());
        assertEntry("P900", 900, top, 0);
        assertEntry("Bob", 300, top, 6);
        assertEntry("P300", 300, top, 7);
        assertEntry("P200", 200, top, 8);
        assertEntry("P100", 100, top, 9);
    }

    @Test
    public void optionIsOnByDefaultAndSavesOverwriteItsOneRecord() throws Exception {
        // A store with no saved choice loads as on.
        OptionStore option = new OptionStore();
        assertTrue(option.loadOption());
        option.saveOption(false);
        assertFalse(option.loadOption());
        option.saveOption(true);
        assertTrue(option.loadOption());
        RecordStore store = RecordStore.openRecordStore("mgOption", false);
        // After two saves there is still one record, so each save overwrites record 1 and does not
        // add a record; on is stored as Y.
        assertEquals(1, store.getNumRecords());
        assertEquals("Y", new String(store.getRecord(1)));
    }

    /**
     * Stored names carry trailing blanks, so the name is trimmed before it is compared.
     */
    private static void assertEntry(String name, int score, Vector entries, int index) {
        ScoreEntry entry = (ScoreEntry) entries.elementAt(index);
        assertEquals(name, entry.name.trim());
        assertEquals(score, entry.score);
    }
}
