package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * An enemy shot or mine. Kind 0..5 sets the image and, in LevelScreen, the damage; kind 3 is the
 * bomb. Variant 0..6 is the motion: 0 fast left, 1 aimed at the hero, 2 down, 3 a mine drifting
 * left, 4 up, 5 left-up, 6 left-down.
 */
public final class Trap {
    private static final int[] IMAGES = {172, 173, 176, 177, 178, 179};
    private static final int[] SIZE = {10, 12, 14, 16, 10, 16};
    private static final int[][] STEPS = {{-6, 0}, {0, 0}, {0, 4}, {-1, 0}, {0, -4}, {-3, -3}, {-3, 3}};
    private static final int AIMED_STEP = 5;

    public int kind;
    private int x;
    private int y;
    private int dx;
    private int dy;
    /**
     * Variant 1 walks this line toward the hero's position at creation and beyond.
     */
    private short[][] line;
    private int lineIndex;
    private boolean entered = false;
    private int[][] box = new int[1][5];

    public Trap(int kind, int variant, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.dx = STEPS[variant][0];
        this.dy = STEPS[variant][1];
        if (variant == 1) {
            this.line = Monster.lineToHero(x, y);
        }
        this.box[0][2] = SIZE[kind];
        this.box[0][3] = SIZE[kind];
        this.placeBox();
    }

    public final int[][] getHitBoxes() {
        return this.box;
    }

    public final void hit(int i) {
        this.box[i][4] = 1;
    }

    /**
     * The bomb goes off: a short shake, and it is spent.
     */
    public final void trigger() {
        BF_MIDlet.instance.levelScreen.shake(300);
        this.box[0][4] = 1;
    }

    public final void render(Graphics g) {
        if (this.line != null) {
            this.lineIndex = Math.min(this.lineIndex + AIMED_STEP, this.line.length - 1);
            this.x = this.line[this.lineIndex][0];
            this.y = this.line[this.lineIndex][1];
        } else {
            this.x += this.dx;
            this.y += this.dy;
        }
        this.placeBox();
        // It leaves when spent, or once off screen after having been on it, or when far off.
        int[] b = this.box[0];
        boolean on = Collision.overlaps(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight, b[0], b[1], b[2], b[3]);
        if (on) {
            this.entered = true;
        }
        if (b[4] != 0 || !on && (this.entered || Collision.isFarOff(this.x, this.y))) {
            BF_MIDlet.instance.levelScreen.traps.removeElement(this);
            return;
        }
        DrawHelper.drawImage(g, Images.images[IMAGES[this.kind]], this.x, this.y, 3);
    }

    private void placeBox() {
        this.box[0][0] = this.x - this.box[0][2] / 2;
        this.box[0][1] = this.y - this.box[0][3] / 2;
    }
}
