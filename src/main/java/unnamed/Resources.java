package unnamed;

/**
 * The audio holder BF_MIDlet creates; the one sound is the music, which MusicManager plays.
 */
public final class Resources {
    /**
     * Runs every frame (BF_MIDlet.updateAudio()). Audio needs nothing per frame: the music is
     * started, stopped and restarted by BF_MIDlet.updateSound().
     */
    public final void update() {
    }

    /**
     * Stops and closes the music player, freeing it.
     */
    public static void release() {
        MusicManager music = MusicManager.instance().player();
        music.stop();
        music.close();
    }

    public final void stopAll() {
        MusicManager.instance().player().stop();
    }
}
