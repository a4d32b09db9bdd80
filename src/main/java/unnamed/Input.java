package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import com.bf.midlet.BF_MIDlet;

/**
 * The game's canvas: runs the game loop every delay ms on its own thread and keeps the key state
 * as bit masks (bit n is digit key n; then up 1024, down 2048, left 4096, right 8192, fire 16384,
 * left soft key 32768, right soft key 65536, '#' 131072, '*' 262144). Each frame runs under this
 * object's lock.
 */
public final class Input extends GameCanvas implements Runnable {
    public static Input keys = new Input();
    private int held;
    private int pending;
    /**
     * The keys pressed since the last frame began, as BaseScreen.keyPressed reads them.
     */
    int pressed;
    private int delay;

    private Input() {
        super(false);
        setFullScreenMode(true);
    }

    public final void init(MIDlet midlet) {
        Display.getDisplay(midlet).setCurrent(this);
        GameUtil.setSize(getWidth(), getHeight());
        new Thread(this).start();
    }

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    public final boolean isHeld(int mask) {
        return (this.held & mask) != 0;
    }

    public final synchronized void clear() {
        this.held = 0;
        this.pending = 0;
        this.pressed = 0;
    }

    protected final synchronized void keyPressed(int keyCode) {
        this.held |= mask(keyCode);
        this.pending |= mask(keyCode);
    }

    protected final synchronized void keyReleased(int keyCode) {
        this.held &= ~mask(keyCode);
    }

    protected final void sizeChanged(int w, int h) {
        GameUtil.setSize(w, h);
    }

    private static int mask(int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            return 1 << (keyCode - '0');
        }
        switch (keyCode) {
            case -1:
                return 1024;
            case -2:
                return 2048;
            case -3:
                return 4096;
            case -4:
                return 8192;
            case -5:
                return 16384;
            case -6:
                return 32768;
            case -7:
                return 65536;
            case '#':
                return 131072;
            case '*':
                return 262144;
            default:
                return 0;
        }
    }

    public final void run() {
        while (true) {
            synchronized (this) {
                tick();
            }
            // Outside the lock: the host's event thread, which shows the frame, may be waiting
            // for it in keyPressed.
            flushGraphics();
            try {
                Thread.sleep(this.delay);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One frame: the loading screen while a task runs, the level in mode 3, else the main menu.
     * Nothing runs before startApp has set a mode.
     */
    final void tick() {
        GameUtil.time = System.currentTimeMillis();
        this.pressed = this.pending;
        this.pending = 0;
        if (Timer.mode == 0) {
            return;
        }
        Graphics g = getGraphics();
        if (BF_MIDlet.instance.busy) {
            Timer.instance.paint(g);
        } else if (Timer.mode == 3) {
            BF_MIDlet.instance.levelScreen.handleKeys();
            // Leaving the level starts the load task, which releases the level's images.
            if (Timer.mode == 3) {
                BF_MIDlet.updateLevelScreen();
                BF_MIDlet.instance.levelScreen.paint(g);
            }
        } else {
            BF_MIDlet.updateMenuScreen();
            // Entering a level starts the exit task, which releases the menu's images.
            if (Timer.mode != 3) {
                MenuScreen.instance.paint(g);
            }
        }
        BF_MIDlet.updateAudio();
        BF_MIDlet.instance.updateSound();
    }
}
