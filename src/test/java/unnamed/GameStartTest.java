/*
 * Checks that the MIDlet, started once per JVM by Host.start, settles on its main menu with the
 * Input.keys canvas current and the 240-wide panel centred. It also checks how key presses become
 * per-frame bit masks, and tests the static Collision helpers directly. Tests that touch game
 * state hold the Input.keys lock, so the canvas loop waits, and run single frames with
 * Input.keys.tick().
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bf.midlet.BF_MIDlet;

public class GameStartTest {

    @BeforeClass
    public static void start() {
        // Host.start launches the emulator only once per JVM, and every test class calls it. Each
        // call waits up to 30 s for the instance, a non-zero Timer.mode and an idle MIDlet.
        Host.start();
    }

    @Test
    public void theMidletReachesTheMainMenuThroughItsStartTask() {
        // Start (1) or, after another test's level, load (2): the main menu either way.
        assertTrue(Timer.mode == 1 || Timer.mode == 2);
        assertFalse(BF_MIDlet.instance.busy);
        assertSame(Input.keys, Display.getDisplay(BF_MIDlet.instance).getCurrent());
        assertEquals(Input.keys.getWidth(), BaseScreen.screenWidth);
        // The panel is centred, so a 240-wide screen gives panelX 0 and a 320-wide one gives 40.
        assertEquals((Input.keys.getWidth() - 240) / 2, BaseScreen.panelX);
        synchronized (Input.keys) {
            // A menu frame brings back the menu images the start task released.
            Input.keys.tick();
            assertNotNull(Images.images[10]);
        }
    }

    @Test
    public void aPressedKeyCountsInItsFrameOnlyAndAHeldKeyUntilReleased() {
        synchronized (Input.keys) {
            Input.keys.keyPressed('#');
            // The press reaches BaseScreen only when the next frame latches it, so before the tick
            // the '#' bit 131072 still reads false.
            assertFalse(BaseScreen.keyPressed(131072));
            Input.keys.tick();
            assertTrue(BaseScreen.keyPressed(131072));
            // 262144 is the '*' mask in keyCodesMapToTheirMasks, so only the pressed key's bit is
            // set.
            assertFalse(BaseScreen.keyPressed(262144));
            Input.keys.tick();
            // After one more frame the pressed bit is gone, but isHeld keeps the bit until
            // keyReleased.
            assertFalse(BaseScreen.keyPressed(131072));
            assertTrue(Input.keys.isHeld(131072));
            Input.keys.keyReleased('#');
            assertFalse(Input.keys.isHeld(131072));
        }
    }

    @Test
    public void keyCodesMapToTheirMasks() {
        int[] codes = {'1', '5', '8', -1, -2, -3, -4, -5, -6, -7, '*'};
        int[] masks = {2, 32, 256, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 262144};
        synchronized (Input.keys) {
            for (int i = 0; i < codes.length; i++) {
                Input.keys.keyPressed(codes[i]);
                assertTrue(String.valueOf(codes[i]), Input.keys.isHeld(masks[i]));
                Input.keys.keyReleased(codes[i]);
            }
            // Leaves no pressed or held bit behind for the next test.
            Input.keys.clear();
        }
    }

    @Test
    public void overlapsNeedSharedArea() {
        assertTrue(Collision.overlaps(0, 0, 10, 10, 9, 9, 5, 5));
        // Boxes behave as half-open, so a box starting at x 10 only touches one ending at 10. The
        // same holds for the y edge below.
        assertFalse(Collision.overlaps(0, 0, 10, 10, 10, 0, 5, 5));
        assertFalse(Collision.overlaps(0, 0, 10, 10, 0, -5, 5, 5));
        // A zero-size box has no area, so it overlaps nothing, even at the same corner.
        assertFalse(Collision.overlaps(0, 0, 0, 0, 0, 0, 5, 5));
    }

    @Test
    public void insideNeedsTheWholeBoxWithin() {
        // A 1x1 box at (239, 319) ends exactly on the 240x320 boundary and still counts as inside.
        // Moving it to x 240, or to x -1, fails.
        assertTrue(Collision.isInside(0, 0, 240, 320, 239, 319, 1, 1));
        assertFalse(Collision.isInside(0, 0, 240, 320, 240, 100, 1, 1));
        assertFalse(Collision.isInside(0, 0, 240, 320, -1, 100, 2, 2));
    }

    @Test
    public void linePointsRunFromStartToEndOneStepApart() {
        // From (10,5) to (4,8), x changes by 6, the larger span, so there are 7 points with both
        // ends included. Each point moves x by exactly one and y by at most one.
        short[][] points = Collision.linePoints(10, 5, 4, 8);
        assertEquals(7, points.length);
        assertArrayEquals(new short[]{10, 5}, points[0]);
        assertArrayEquals(new short[]{4, 8}, points[6]);
        for (int i = 1; i < points.length; i++) {
            assertEquals(1, Math.abs(points[i][0] - points[i - 1][0]));
            assertTrue(Math.abs(points[i][1] - points[i - 1][1]) <= 1);
        }
        // Equal start and end give a single point.
        assertEquals(1, Collision.linePoints(3, 3, 3, 3).length);
    }
}
