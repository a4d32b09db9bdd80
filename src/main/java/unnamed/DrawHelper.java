package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image drawing. A strip image holds its frames one below the other, all of the image's width;
 * digit strips hold the ten digits 0 to 9 that way.
 */
public final class DrawHelper {
    /**
     * The image table BF_MIDlet hands over: file name, byte size, file name, byte size, ...
     */
    String[] table = new String[0];

    /**
     * Both states the MIDlet passes load the images as separate files, so only the table is kept.
     */
    public final void init(int state, String[] table) {
        this.table = table;
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int anchor, int transform) {
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }

    public static void drawFrame(Graphics g, Image img, int x, int y, int frame, int frames, int anchor) {
        drawFrame(g, img, x, y, frame, frames, anchor, 0);
    }

    public static void drawFrame(Graphics g, Image img, int x, int y, int frame, int frames, int anchor, int transform) {
        int frameHeight = img.getHeight() / frames;
        g.drawRegion(img, 0, frame * frameHeight, img.getWidth(), frameHeight, transform, x, y, anchor);
    }

    /**
     * Draws value with at least digits digits (zero padded), gap pixels between digits; the anchor
     * places the whole number.
     */
    public final void drawStrip(Graphics g, Image digitsImage, int value, int x, int y, int gap, int digits, int anchor) {
        String text = String.valueOf(value);
        while (text.length() < digits) {
            text = "0" + text;
        }
        int digitWidth = digitsImage.getWidth();
        int digitHeight = digitsImage.getHeight() / 10;
        int width = text.length() * (digitWidth + gap) - gap;
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= digitHeight / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= digitHeight;
        }
        for (int i = 0; i < text.length(); i++) {
            drawFrame(g, digitsImage, x + i * (digitWidth + gap), y, text.charAt(i) - '0', 10, 20);
        }
    }

    public final void drawNumber(Graphics g, Image digitsImage, int value, int x, int y, int gap, int anchor) {
        drawStrip(g, digitsImage, value, x, y, gap, 1, anchor);
    }
}
