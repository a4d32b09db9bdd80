package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * A visual burst that plays its frames once, two paint calls each: type 0 explosion, 2 muzzle
 * flash, 1 and 3 small bursts (other types play as 1).
 */
public final class Effect2 {
    private static final int[] IMAGES = {185, 202, 203, 237};
    private static final int[] FRAMES = {4, 3, 2, 3};

    private int type;
    private int x;
    private int y;
    private int count;

    public Effect2(int type, int x, int y) {
        this.type = type >= 0 && type < IMAGES.length ? type : 1;
        this.x = x;
        this.y = y;
    }

    public final void render(Graphics g) {
        int frame = this.count / 2;
        if (frame >= FRAMES[this.type]) {
            BF_MIDlet.instance.levelScreen.effects.removeElement(this);
            return;
        }
        DrawHelper.drawFrame(g, Images.images[IMAGES[this.type]], this.x, this.y, frame, FRAMES[this.type], 3);
        ++this.count;
    }
}
