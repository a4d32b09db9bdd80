package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * One of the hero's shots. Kinds 0..2 are the weapon types: weapon level n fires n + 1 boxes
 * spread vertically. Kinds 3..5 are the drones' shots, one box. It flies right.
 */
public final class Creep {
    private static final int[] WIDTH = {12, 16, 20, 8, 8, 8};
    private static final int[] HEIGHT = {6, 8, 10, 4, 4, 4};
    private static final int[] DAMAGE = {10, 12, 15, 5, 6, 7};
    private static final int STEP = 12;
    private static final int SPREAD = 6;

    private int kind;
    private int level;
    /**
     * Rows {x, y, w, h, spent}.
     */
    private int[][] boxes;

    public Creep(int kind, int level, int x, int y) {
        this.kind = kind;
        this.level = level;
        int n = kind < 3 ? level + 1 : 1;
        this.boxes = new int[n][];
        for (int i = 0; i < n; ++i) {
            int offset = (2 * i - (n - 1)) * SPREAD;
            this.boxes[i] = new int[]{x, y + offset - HEIGHT[kind] / 2, WIDTH[kind], HEIGHT[kind], 0};
        }
    }

    public final int[][] getHitBoxes() {
        return this.boxes;
    }

    public final void onHit(int i) {
        this.boxes[i][4] = 1;
    }

    public final int getDamage() {
        return DAMAGE[this.kind] + 2 * this.level + BF_MIDlet.instance.levelScreen.attackBonus;
    }

    /**
     * Moves every box right, draws the live ones and leaves once none is live on screen.
     */
    public final void render(Graphics g) {
        boolean live = false;
        for (int i = 0; i < this.boxes.length; ++i) {
            int[] b = this.boxes[i];
            b[0] += STEP;
            if (b[4] == 0 && b[0] < BaseScreen.screenWidth) {
                live = true;
                DrawHelper.drawImage(g, Images.images[155 + this.kind % 5], b[0] + b[2] / 2, b[1] + b[3] / 2, 3);
            }
        }
        if (!live) {
            BF_MIDlet.instance.levelScreen.shots.removeElement(this);
        }
    }
}
