package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The loading screen shown while BF_MIDlet.busy; update() starts its animation. mode tells the
 * running task: 1 start, 2 load (back to the main menu), 3 exit (into the level).
 */
public final class Timer {
    public static int mode;
    public static Timer instance;
    private long startTime;

    public Timer() {
        instance = this;
    }

    public final void update() {
        this.startTime = GameUtil.time;
    }

    /**
     * Five blocks under the screen centre; one more lights every 200 ms, and the row starts over.
     */
    public final void paint(Graphics g) {
        GameUtil.clearScreen(g);
        int lit = (int) ((GameUtil.time - this.startTime) / 200 % 6);
        for (int i = 0; i < 5; i++) {
            g.setColor(i < lit ? 0xFFA01E : 0x6E3705);
            g.fillRect(BaseScreen.screenWidth / 2 - 48 + i * 20, BaseScreen.screenHeight / 2 - 4, 16, 8);
        }
    }
}
