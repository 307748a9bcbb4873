package com.bravelor.mobile.magicpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The sound of a scoring swap. The MIDlet runs under the emulator's own class loader, which finds
 * /sound/getflower.wav, and plays on the null sound device that src/test/resources/asound.conf
 * sets up; the emulator lists each player that it opens.
 */
public class SoundTest {

    @Test
    public void aScoringSwapPlaysTheSoundOnlyWhileSoundIsOn() throws Exception {
        Phone phone = new Phone(new String[] {"--appclasspath", "target/classes"});
        assertNotSame(MagicPool.class, phone.midlet.getClass());
        Canvas game = phone.startGame();
        assertTrue(Phone.bool(game, "soundOn"));
        Field playersField = MIDletBridge.class.getDeclaredField("players");
        playersField.setAccessible(true);
        List players = (List) playersField.get(null);
        assertEquals(0, players.size());

        phone.setBoard(game, JobsTest.CASCADE);
        phone.swap(game, 6, 0, Phone.DOWN);
        phone.settle(game);
        assertEquals("one player, closed and opened again for each clear", 1, players.size());
        Object played = players.get(0);

        phone.press(game, Phone.RIGHT_SOFT);
        phone.press(game, Phone.DOWN);
        phone.press(game, Phone.DOWN);
        phone.press(game, Phone.FIRE);
        phone.press(game, Phone.RIGHT_SOFT);
        assertFalse(Phone.bool(game, "soundOn"));
        phone.setBoard(game, JobsTest.CASCADE);
        phone.swap(game, 6, 0, Phone.DOWN);
        phone.settle(game);
        assertTrue(Phone.integer(game, "score") >= 2 * (90 + 320));
        assertSame(played, players.get(0));
    }
}
