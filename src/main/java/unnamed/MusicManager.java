package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

/**
 * The music: one track, /music.mid, played through the host's MMAPI player. The manager is its
 * own player (player() returns it). With no sound device the host's player may fail to realize
 * or start; the failure is logged once and that player closed, so the game goes on silent.
 */
public final class MusicManager {
    private static MusicManager instance = new MusicManager();
    /**
     * The host's player, created by play() when there is none or the host closed it (MicroEmulator
     * closes its MIDI player at the end of the track); null after close() or a failure.
     */
    private javax.microedition.media.Player player;
    private boolean failed = false;

    public static MusicManager instance() {
        return instance;
    }

    public final MusicManager player() {
        return this;
    }

    /**
     * Starts the track from its beginning at volume 0..100; there is one track, so track is not
     * read. A missing music file is silent.
     */
    public final synchronized void play(int track, int volume) {
        try {
            if (this.status() == javax.microedition.media.Player.CLOSED) {
                InputStream in = MusicManager.class.getResourceAsStream("/music.mid");
                if (in == null) {
                    return;
                }
                this.player = Manager.createPlayer(in, "audio/midi");
                this.player.realize();
                this.player.prefetch();
            }
            VolumeControl volumeControl = (VolumeControl) this.player.getControl("VolumeControl");
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }
            // A finished player keeps its media time at the end: rewind before starting again.
            this.player.setMediaTime(0);
            this.player.start();
        } catch (Exception e) {
            if (!this.failed) {
                this.failed = true;
                GameUtil.log("MusicManager: no music, " + e);
            }
            // A player that failed to start may still report PREFETCHED, and updateSound()
            // would then restart it every frame: close it, so status() reports CLOSED.
            this.close();
        }
    }

    public final synchronized void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Exception e) {
                // A player that cannot stop is closed, which stops it.
                this.close();
            }
        }
    }

    /**
     * The host player's state (PREFETCHED is where a finished player returns), or CLOSED when
     * there is no player.
     */
    public final synchronized int status() {
        return this.player == null ? javax.microedition.media.Player.CLOSED : this.player.getState();
    }

    /**
     * Closes the host's player and drops it; the next play() creates a new one.
     */
    public final synchronized void close() {
        javax.microedition.media.Player closing = this.player;
        this.player = null;
        if (closing != null) {
            try {
                closing.close();
            } catch (Exception e) {
                GameUtil.log("MusicManager: close " + e);
            }
        }
    }
}
