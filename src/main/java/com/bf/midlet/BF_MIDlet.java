/*
 * Runs the game as a MIDlet: the constructor sets up input, the draw helper, the timer, the audio
 * holder and both screens, then publishes itself in the static instance that the task classes and
 * other game code read. Starting, loading and exiting all work the same way: each marks the midlet
 * busy, stores a mode in Timer.mode, updates the timer and runs runTask on a new thread, whose
 * task clears busy when it finishes. runTask frees images and resources according to the mode,
 * then either refreshes the menu or loads a level. updateSound turns the music on or off from the
 * static soundEnabled flag.
 */
package com.bf.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameUtil;
import unnamed.GameState;
import unnamed.Input;
import unnamed.LevelScreen;
import unnamed.MenuScreen;
import unnamed.MusicManager;
import unnamed.Resources;
import unnamed.Timer;

public class BF_MIDlet extends MIDlet {

    public static boolean soundEnabled = false;
    private boolean loaded = false;
    private boolean started = false;
    /**
     * Stays at 2, so the constructor's switch always takes the shared case and initialises the
     * draw helper.
     */
    private int state = 2;
    /**
     * Alternating image names and numeric strings, handed as one array to
     * GameUtil.drawHelper.init.
     */
    private String[] resources = new String[]{"10.png", "29855", "100.png", "595", "107.png", "14764", "110.png", "1355", "111.png", "12186", "114.png", "3910", "115.png", "16674", "118.png", "2510", "119.png", "16351", "122.png", "3119", "123.png", "15473", "126.png", "5833", "127.png", "33627", "130.png", "4563", "131.png", "17040", "134.png", "18238", "135.png", "16429", "138.png", "3330", "139.png", "714", "140.png", "804", "141.png", "869", "142.png", "994", "143.png", "800", "151.png", "197", "155.png", "372", "156.png", "519", "157.png", "159", "158.png", "234", "159.png", "251", "16.png", "580", "160.png", "280", "164.png", "940", "166.png", "1171", "167.png", "292", "170.png", "1010", "172.png", "393", "173.png", "518", "176.png", "301", "177.png", "398", "178.png", "378", "179.png", "384", "185.png", "719", "189.png", "1093", "190.png", "523", "191.png", "857", "192.png", "824", "193.png", "697", "194.png", "690", "195.png", "725", "196.png", "3404", "197.png", "514", "198.png", "959", "199.png", "680", "2.png", "240", "200.png", "763", "202.png", "427", "203.png", "611", "217.png", "1069", "218.png", "581", "219.png", "788", "220.png", "364", "221.png", "142", "222.png", "142", "237.png", "324", "240.png", "2306", "241.png", "1951", "242.png", "2959", "243.png", "2582", "244.png", "420", "245.png", "261", "246.png", "272", "247.png", "276", "248.png", "274", "249.png", "264", "250.png", "255", "251.png", "269", "252.png", "268", "253.png", "275", "254.png", "312", "255.png", "275", "29.png", "174", "3.png", "173", "30.png", "152", "31.png", "152", "36.png", "529", "80.png", "2620", "81.png", "2321", "82.png", "2527", "83.png", "2419", "84.png", "2453", "85.png", "181", "87.png", "5321", "97.png", "503", "98.png", "907", "99.png", "610"};
    public static BF_MIDlet instance;
    public LevelScreen levelScreen;
    private MenuScreen menuScreen;
    private Resources audio;
    private Timer timer;
    /**
     * Set to true just before each task thread starts, and set back to false by StartTask,
     * LoadTask or ExitTask once runTask returns.
     */
    public boolean busy = false;
    private Runnable startTask = new StartTask(this);
    private Runnable loadTask = new LoadTask(this);
    private Runnable exitTask = new ExitTask(this);
    private Runnable cacheTask = new CacheTask(this);
    private boolean paused = false;
    /**
     * Last sound state applied to the music player; comparing it with soundEnabled means play or
     * stop is issued only on a change.
     */
    private boolean soundOn = false;
    /**
     * One shared thread for the web request; openWebsite interrupts any earlier thread before
     * replacing it.
     */
    private static Thread platformThread;

    public BF_MIDlet() {
        GameUtil.debug = false;
        switch (state) {
            case 1:
            case 2:
                GameUtil.drawHelper.init(state, resources);
                break;
        }
        Input.keys.init(this);
        Input.keys.setDelay(20);
        // The static helpers below dereference instance, so calling any of them before this
        // constructor runs throws a NullPointerException.
        instance = this;
        if (timer == null) {
            timer = new Timer();
        }
        if (audio == null) {
            audio = new Resources();
        }
        if (menuScreen == null) {
            menuScreen = new MenuScreen();
        }
        if (levelScreen == null) {
            levelScreen = new LevelScreen();
        }
    }

    public static void updateAudio() {
        instance.audio.update();
    }

    /**
     * Mode 2 makes runTask release only the level screen's images, stop all audio and refresh the
     * menu; Resources and menu images are kept.
     */
    public final void startLoading() {
        busy = true;
        Timer.mode = 2;
        updateTimer();
        new Thread(loadTask).start();
    }

    public static void updateMenuScreen() {
        instance.menuScreen.update();
    }

    /**
     * Mode 3 selects the exit branch of runTask, which keeps the level screen open and shows it.
     */
    public final void startExit() {
        busy = true;
        Timer.mode = 3;
        updateTimer();
        new Thread(exitTask).start();
    }

    public static void updateLevelScreen() {
        instance.levelScreen.update();
    }

    public static void exitGame() {
        try {
            instance.destroyApp(true);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // Detaches the current screen from the display, then tells the platform the midlet is
        // finished; the unconditional flag is not consulted.
        Display.getDisplay(instance).setCurrent(null);
        notifyDestroyed();
    }

    protected void pauseApp() {
        // Once this is set, startApp skips the start task, so a resume does not release resources
        // a second time.
        paused = true;
        instance.levelScreen.pause();
    }

    protected void startApp() {
        // Only a start that comes before any pause runs mode 1, which releases Resources and the
        // images of both screens and loads nothing.
        if (!paused) {
            busy = true;
            Timer.mode = 1;
            updateTimer();
            new Thread(startTask).start();
        }
    }

    public final void updateSound() {
        // Music runs only while GameState.screen is 1. On any other screen it is stopped once and
        // soundOn is reset, so coming back to screen 1 with sound enabled starts it again.
        if (GameState.screen == 1) {
            if (soundOn != soundEnabled) {
                soundOn = soundEnabled;
                if (soundOn) {
                    MusicManager.instance().player().play(0, 40);
                } else {
                    MusicManager.instance().player().stop();
                }
            }

            // Restart the music once the player is back at PREFETCHED (a finished track)
            if (soundOn) {
                if (MusicManager.instance().player().status() == Player.PREFETCHED) {
                    MusicManager.instance().player().play(0, 40);
                }
            }
        } else {

            if (soundOn) {
                soundOn = false;

                MusicManager.instance().player().stop();
            }

        }
    }

    public final void openWebsite(boolean exitAfter) {
        // Interrupting the old thread before starting the new one leaves at most one request
        // thread referenced at a time.
        if (platformThread != null) {
            platformThread.interrupt();
            platformThread = null;
        }

        platformThread = new Thread(new PlatformRequestTask(this, true));
        platformThread.start();
    }

    private static void updateTimer() {
        instance.timer.update();
    }

    /**
     * The branch is chosen from Timer.mode when the thread runs, not when it was started, so the
     * caller's mode must stay set until then. Example: startLoading sets 2, so the loader is
     * reset, Resources and menu images stay, level images are released, all audio stops and the
     * menu is refreshed.
     */
    static void runTask(BF_MIDlet midlet) {
        int mode = Timer.mode;

        // The loader is reset in every mode before anything is released.
        GameUtil.loader.reset();
        if (mode != 2) {
            Resources.release();
            instance.menuScreen.releaseImages();
        }
        // Exit (mode 3) keeps the level screen so case 3 can show it; start returns right after
        // closing it.
        if (mode != 3) {
            instance.levelScreen.releaseImages();
        }
        switch (mode) {
            case 1:
                return;

            case 2:
                instance.audio.stopAll();
                instance.menuScreen.refreshMenu();
                break;

            case 3:
                instance.levelScreen.loadLevel();
                break;
        }
        return;
    }

}
