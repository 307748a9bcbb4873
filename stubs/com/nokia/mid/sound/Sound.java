/*
 * Stand-in for the Nokia sound API's Sound, which no package registry serves: plays its WAV bytes
 * through the MIDP media API. A failure is printed, never thrown, since the game plays from paint.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Sound {

    public static final int FORMAT_WAV = 5;

    private byte[] data;
    private Player player;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
        try {
            if (player != null) {
                player.close();
            }
            player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            player.setLoopCount(loop);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
