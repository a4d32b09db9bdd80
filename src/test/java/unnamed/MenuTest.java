/*
 * Drives the main menu through Host.key with real key presses and checks each row's effect on
 * Timer.mode, GameState and the saved profile. moveTo walks the highlight to a row and choose adds
 * Enter. assertOnList checks that the plain list is back with its menu images loaded. The two rows
 * that end the MIDlet run through runChild in a separate JVM executing main, and the parent only
 * reads that JVM's output. The record-store test drops the Wallet and GameConfig singletons so
 * that new ones are read back from the in-memory stores.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bf.midlet.BF_MIDlet;

/**
 * The main menu's jobs, driven through the canvas with key codes (-1 up, -2 down, -5 Enter, -6 F1,
 * -7 F2). "More games" and a confirmed exit end the MIDlet, which the other test classes share, so
 * those two run in a child JVM (main below) whose output this test reads.
 */
public class MenuTest {

    @BeforeClass
    public static void start() {
        Host.start();
    }

    /**
     * Moves the highlight to a row of the list (down or up, without wrapping).
     */
    private static void moveTo(int row) {
        // Seven presses are enough to reach any row. If the row is still not reached, the
        // assertion fails instead of looping.
        for (int i = 0; i < 7 && GameState.selection != row; i++) {
            Host.key(GameState.selection < row ? -2 : -1);
        }
        assertEquals(row, GameState.selection);
    }

    private static void choose(int row) {
        moveTo(row);
        Host.key(-5);
    }

    private static void assertOnList() {
        // Timer.mode 3 means a level is running.
        assertFalse(Timer.mode == 3);
        assertEquals(-1, GameState.mode);
        assertEquals(-1, GameState.subState);
        // Images.images[10] is reloaded once the menu is shown again.
        assertTrue(Images.images[10] != null);
    }

    @Test
    public void newGamePlaysLevelOneAndThePauseMenuQuitsBackToTheMenu() {
        // Nonzero saved level, gold and reduced health, so that new game visibly resets them to 0,
        // 0 and 200 and starts level 0.
        Wallet.instance().setLevel(3);
        Wallet.instance().setGold(500);
        GameConfig.getInstance().setHealth(50);
        choose(0);
        assertEquals(3, Timer.mode);
        assertEquals(0, BF_MIDlet.instance.levelScreen.levelIndex);
        assertTrue(GameState.screen == 0 || GameState.screen == 1);
        assertEquals(0, Wallet.instance().getLevel());
        assertEquals(0, Wallet.instance().getGold());
        assertEquals(200, GameConfig.getInstance().getHealth());
        assertTrue(Host.waitFor(new Host.Check() {
            public boolean ok() {
                return GameState.screen == 1;
            }
        }, 20000));
        Host.key(-7);
        assertEquals(7, GameState.screen);
        // Three rows down in the pause menu is quit. Enter asks to confirm, F1 confirms, and the
        // menu returns with row 0 selected.
        for (int i = 0; i < 3; i++) {
            Host.key(-2);
        }
        Host.key(-5);
        assertEquals(0, GameState.mode);
        Host.key(-6);
        assertEquals(2, Timer.mode);
        assertOnList();
        assertEquals(0, GameState.selection);
    }

    @Test
    public void continuePlaysTheSavedLevel() {
        // Continue must start the saved level 2, not level 0.
        Wallet.instance().setLevel(2);
        choose(1);
        assertEquals(3, Timer.mode);
        assertEquals(2, BF_MIDlet.instance.levelScreen.levelIndex);
        synchronized (Input.keys) {
            // Loads the menu straight from the level while the lock holds the canvas, without
            // playing it.
            BF_MIDlet.instance.startLoading();
        }
        Host.waitFor(new Host.Check() {
            public boolean ok() {
                return !BF_MIDlet.instance.busy;
            }
        }, 20000);
        assertOnList();
    }

    @Test
    public void soundScreenTogglesACopyThatOnlyConfirmStores() {
        // The sound screen edits a copy. Down then F2 discards the change, so the stored flag
        // stays off.
        BF_MIDlet.soundEnabled = false;
        choose(3);
        assertEquals(3, GameState.subState);
        Host.key(-2);
        Host.key(-7);
        assertFalse(BF_MIDlet.soundEnabled);
        assertOnList();
        // The highlight is still on the sound row, so Enter reopens it. Up then F1 stores on. The
        // flag is reset afterwards for the other tests.
        Host.key(-5);
        Host.key(-1);
        Host.key(-6);
        assertTrue(BF_MIDlet.soundEnabled);
        assertOnList();
        BF_MIDlet.soundEnabled = false;
    }

    @Test
    public void helpShowsThePauseMenusTextScrollsAndLeaves() {
        choose(4);
        assertEquals(4, GameState.subState);
        // slot is the live offset array, so later reads see the scrolling without another call.
        int[] slot = GameUtil.wrapText.getOffset(0);
        assertTrue(slot[3] >= 8);
        Host.key(-2);
        // One down moves the first shown line to 1 unless there is only one line, and one up
        // returns it to 0. Neither leaves help or moves the list highlight.
        assertEquals(Math.min(1, slot[1] - 1), slot[0]);
        Host.key(-1);
        assertEquals(0, slot[0]);
        assertEquals(4, GameState.subState);
        assertEquals(4, GameState.selection);
        Host.key(-7);
        assertOnList();
    }

    @Test
    public void aboutShowsAndLeaves() {
        choose(5);
        assertEquals(5, GameState.subState);
        Host.key(-7);
        assertOnList();
    }

    @Test
    public void exitAsksAndBackReturnsToTheList() {
        moveTo(0);
        // Up from row 0 wraps to exit, row 6.
        Host.key(-1);
        assertEquals(6, GameState.selection);
        // Enter asks to confirm (mode 0). F2 backs out, leaving the same canvas current.
        Host.key(-5);
        assertEquals(0, GameState.mode);
        Host.key(-7);
        assertOnList();
        assertSame(Input.keys, Display.getDisplay(BF_MIDlet.instance).getCurrent());
    }

    @Test
    public void moreGamesRequestsThePortalAndExits() throws Exception {
        // In the child, row 2 must print the emulator's URL request line and end with
        // destroyed=true.
        String out = runChild(2);
        assertTrue(out, out.indexOf("MIDlet requests that the device handle the following URL: http://") >= 0);
        assertTrue(out, out.indexOf("destroyed=true") >= 0);
    }

    @Test
    public void confirmedExitEndsTheMidlet() throws Exception {
        // A confirmed exit must destroy the MIDlet without any URL request.
        String out = runChild(6);
        assertTrue(out, out.indexOf("destroyed=true") >= 0);
        assertTrue(out, out.indexOf("following URL") < 0);
    }

    @Test
    public void levelGoldAndProfileAreReadBackFromTheRecordStores() throws Exception {
        // Every saved value is changed first, so the read-back can only match if the stores were
        // written.
        Wallet.instance().setLevel(5);
        Wallet.instance().setGold(1234);
        GameConfig.getInstance().setHealth(150);
        GameConfig.getInstance().setTierUnlocks(new int[]{1, 1, 0, 0, 0});
        GameConfig.getInstance().setItemCounts(new int[]{2, 0, 0, 0, 0, 0, 9, 4, 5, 0});
        Wallet oldWallet = Wallet.instance();
        GameConfig oldConfig = GameConfig.getInstance();
        forget(Wallet.class);
        forget(GameConfig.class);
        assertNotSame(oldWallet, Wallet.instance());
        assertNotSame(oldConfig, GameConfig.getInstance());
        assertEquals(5, Wallet.instance().getLevel());
        assertEquals(1234, Wallet.instance().getGold());
        assertEquals(150, GameConfig.getInstance().getHealth());
        assertEquals(1, GameConfig.getInstance().getTierUnlocks()[1]);
        assertEquals(9, GameConfig.getInstance().getItemCounts()[6]);
        // Puts the profile back to defaults for the tests that follow.
        GameConfig.getInstance().resetToDefaults();
    }

    /**
     * Drops a singleton, so its next instance is read from its record store.
     */
    private static void forget(Class c) throws Exception {
        // Clears the static instance field, so the next instance() call builds a new object.
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static String runChild(int row) throws Exception {
        // The child uses the same java binary and classpath as this JVM, with AWT headless, and
        // gets the row as its only argument.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        File log = File.createTempFile("menu", ".log");
        // Output and errors go together into a temporary log that is read after the child ends.
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), MenuTest.class.getName(), String.valueOf(row)).redirectErrorStream(true).redirectOutput(log).start();
        // Waits at most 60 s, then kills the child. Whatever it logged is still returned for the
        // assertions.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        String out = new String(Files.readAllBytes(log.toPath()));
        log.delete();
        return out;
    }

    /**
     * Child JVM: selects the given row (2 more games; 6 exit, then confirm) and reports whether
     * the MIDlet was destroyed. The last key is only pressed: once the MIDlet is gone the canvas
     * loop hangs in flushGraphics holding its lock, so a release would wait forever.
     */
    public static void main(String[] args) throws Exception {
        // The child JVM starts its own game, separate from the one the other tests share.
        Host.start();
        int row = Integer.parseInt(args[0]);
        moveTo(row);
        // Exit needs Enter to open its confirm, then F1. More games needs only Enter.
        if (row == 6) {
            Host.key(-5);
        }
        Input.keys.keyPressed(row == 6 ? -6 : -5);
        // destroyed is a private field of MIDlet, read by reflection to see whether the MIDlet
        // ended.
        final Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        boolean ended = Host.waitFor(new Host.Check() {
            public boolean ok() {
                try {
                    return destroyed.getBoolean(BF_MIDlet.instance);
                } catch (IllegalAccessException e) {
                    return false;
                }
            }
        }, 10000);
        Host.sleep(500);
        System.out.println("destroyed=" + ended);
        // Ends the child at once rather than waiting for the game's other threads.
        System.exit(0);
    }
}
