package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the level screen and the main menu: the screen size and the 240x320 panel centred on
 * it, which GameUtil.setSize keeps, and the keys pressed this frame.
 */
public abstract class BaseScreen {
    public static int screenWidth;
    public static int screenHeight;
    public static int panelX;
    public static int panelY;
    public static int panelWidth = 240;
    public static int panelHeight = 320;

    /**
     * True only in the frame the key of this mask was pressed in.
     */
    public static boolean keyPressed(int mask) {
        return (Input.keys.pressed & mask) != 0;
    }

    public abstract void paint(Graphics g);
}
