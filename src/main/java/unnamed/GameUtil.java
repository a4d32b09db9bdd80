/*
 * Holds game-wide static state: the screen size, shared helper objects such as the cache, loader
 * and draw helper, a debug switch and one Random. setSize centres a panel on the screen.
 * randomRange and randomInt draw from the shared generator, log prints only in debug mode, and
 * clearScreen fills the full screen.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class GameUtil {

    public static boolean enabled = true;
    /**
     * canvas显示宽度，高度
     */
    public static int width;
    public static int height;
    public static long time;
    public static Cache cache = new Cache();
    public static Collision collision = new Collision();
    public static DrawHelper drawHelper = new DrawHelper();
    public static Pool pool = new Pool();
    public static FrameRenderer renderer = new FrameRenderer();
    public static Loader loader = new Loader();
    public static FontUtil font = new FontUtil();
    public static WrapText wrapText = new WrapText();
    public static boolean debug = false;
    private static Random random = new Random();

    public static void setSize(int w, int h) {
        BaseScreen.screenWidth = w;
        BaseScreen.screenHeight = h;
        // Example: w=240 with a panel width of 176 gives panelX=32; a panel wider than the screen
        // gives a negative offset.
        BaseScreen.panelX = (w - BaseScreen.panelWidth) / 2;
        BaseScreen.panelY = (h - BaseScreen.panelHeight) / 2;
    }

    public static void log(String m) {
        if (debug) {
            System.out.println(m);
        }
    }

    /**
     * For i=3 and k=7 the result lies in 3..6, so the upper bound is excluded; equal bounds return
     * 0 rather than i.
     */
    public static int randomRange(int i, int k) {
        if (Math.abs(i - k) == 0) {
            return 0;
        } else {
            return Math.abs(random.nextInt()) % Math.abs(k - i) + i;
        }
    }

    public static int randomInt(int i) {
        // The result lies in 0..i-1; an i of 0 throws ArithmeticException from the modulo.
        return Math.abs(random.nextInt()) % i;
    }

    public static void clearScreen(Graphics g) {
        // Fills the whole screen with black
        int[] color = new int[3];
        g.setColor(color[0], color[1], color[2]);
        g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
    }
    
}
