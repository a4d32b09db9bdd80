package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bf.midlet.BF_MIDlet;

/**
 * What BF_MIDlet.updateSound() asks of the music player, seen through the host player's state
 * (MusicManager.status(): CLOSED when there is no player). This machine has no sound device: the
 * host's MIDI player opens no sequencer but still starts (STARTED, silent).
 */
public class MusicTest {

    @BeforeClass
    public static void start() {
        Host.start();
    }

    /**
     * Runs body inside the canvas lock with the sound setting and the level screen's phase of the
     * caller's choosing, then puts both back and frees the player as runTask does.
     */
    private static void withGame(Runnable body) {
        synchronized (Input.keys) {
            int screen = GameState.screen;
            boolean sound = BF_MIDlet.soundEnabled;
            try {
                GameState.screen = 0;
                BF_MIDlet.instance.updateSound();
                Resources.release();
                body.run();
            } finally {
                GameState.screen = screen;
                BF_MIDlet.soundEnabled = sound;
                BF_MIDlet.instance.updateSound();
                Resources.release();
            }
        }
    }

    private static int frame(int screen, boolean sound) {
        GameState.screen = screen;
        BF_MIDlet.soundEnabled = sound;
        BF_MIDlet.instance.updateSound();
        return MusicManager.instance().player().status();
    }

    @Test
    public void musicPlaysOnlyDuringPlayWithSoundOn() {
        withGame(new Runnable() {
            public void run() {
                // Sound on outside play (phase 0: the level's intro): no player is asked for.
                assertEquals(Player.CLOSED, frame(0, true));
                // Play (phase 1) with sound off: still none.
                assertEquals(Player.CLOSED, frame(1, false));
                // Sound turned on during play: a host player is created and started.
                assertEquals(Player.STARTED, frame(1, true));
                // Sound turned off: stopped (PREFETCHED), and not restarted by later frames.
                assertEquals(Player.PREFETCHED, frame(1, false));
                assertEquals(Player.PREFETCHED, frame(1, false));
                // On again, then the pause menu (phase 7): stopped.
                assertEquals(Player.STARTED, frame(1, true));
                assertEquals(Player.PREFETCHED, frame(7, true));
                // Back to play: started again.
                assertEquals(Player.STARTED, frame(1, true));
            }
        });
    }

    @Test
    public void finishedMusicStartsAgain() {
        withGame(new Runnable() {
            public void run() {
                assertEquals(Player.STARTED, frame(1, true));
                // A finished player returns to PREFETCHED (300); the next frame starts it again.
                MusicManager.instance().player().stop();
                assertEquals(Player.PREFETCHED, MusicManager.instance().player().status());
                assertEquals(Player.STARTED, frame(1, true));
            }
        });
    }
}
