package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import com.bf.midlet.BF_MIDlet;

/**
 * Starts the game once per test JVM in MicroEmulator's headless host and drives its canvas.
 * Inside synchronized (Input.keys) the canvas loop waits, so a test owns the game state there.
 */
final class Host {
    interface Check {
        boolean ok();
    }

    private static boolean started;

    static synchronized void start() {
        if (!started) {
            started = true;
            Thread host = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "com.bf.midlet.BF_MIDlet"});
                }
            });
            host.setDaemon(true);
            host.start();
        }
        if (!waitFor(new Check() {
            public boolean ok() {
                return BF_MIDlet.instance != null && Timer.mode != 0 && !BF_MIDlet.instance.busy;
            }
        }, 30000)) {
            throw new AssertionError("the game did not reach its main menu");
        }
    }

    /**
     * Presses and releases a key with frames in between, then waits for any task it started.
     */
    static void key(int keyCode) {
        Input.keys.keyPressed(keyCode);
        sleep(80);
        Input.keys.keyReleased(keyCode);
        sleep(80);
        waitFor(new Check() {
            public boolean ok() {
                return !BF_MIDlet.instance.busy;
            }
        }, 20000);
    }

    static boolean waitFor(Check check, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(10);
        }
        return true;
    }

    /**
     * Starts level n on a fresh profile, as continue does, and skips the intro walk.
     */
    static void play(int level) {
        GameConfig.getInstance().resetToDefaults();
        synchronized (Input.keys) {
            BF_MIDlet.instance.levelScreen.levelIndex = level;
            BF_MIDlet.instance.startExit();
        }
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                return !BF_MIDlet.instance.busy && GameState.screen == 0;
            }
        }, 20000));
        synchronized (Input.keys) {
            BF_MIDlet.instance.levelScreen.hero.setPos(70, BaseScreen.screenHeight / 2);
            Input.keys.tick();
            assertEquals(1, GameState.screen);
        }
    }

    /**
     * Back to the main menu from a level, with no dialog left open.
     */
    static void leaveLevel() {
        Check idle = new Check() {
            public boolean ok() {
                return !BF_MIDlet.instance.busy;
            }
        };
        waitFor(idle, 20000);
        synchronized (Input.keys) {
            GameState.mode = -1;
            if (Timer.mode == 3) {
                BF_MIDlet.instance.startLoading();
            }
        }
        assertTrue(waitFor(idle, 20000));
    }

    /**
     * Reads or writes a private field, for state the game keeps to itself.
     */
    static Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Graphics graphics() {
        return Image.createImage(240, 320).getGraphics();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
