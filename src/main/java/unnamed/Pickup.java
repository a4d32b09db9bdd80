package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * An item a dead monster may drop; LevelScreen applies its kind (0..10) when the hero touches it.
 * It drifts left half a pixel per paint call.
 */
public final class Pickup {
    private static final int SIZE = 16;

    public int kind;
    private int x;
    private int y;
    private int count;
    private int[][] box = new int[][]{{0, 0, SIZE, SIZE}};

    public Pickup(int kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    public final int[][] getBox() {
        this.box[0][0] = this.x - SIZE / 2;
        this.box[0][1] = this.y - SIZE / 2;
        return this.box;
    }

    public final void collect() {
        BF_MIDlet.instance.levelScreen.pickups.removeElement(this);
    }

    public final void render(Graphics g) {
        if (++this.count % 2 == 0) {
            --this.x;
        }
        if (this.x < -SIZE) {
            this.collect();
            return;
        }
        DrawHelper.drawImage(g, Images.images[244 + this.kind], this.x, this.y, 3);
    }
}
