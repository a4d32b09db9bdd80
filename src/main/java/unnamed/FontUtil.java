package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in the game's one font, with a one-pixel shadow below right.
 */
public final class FontUtil {
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    /**
     * Colours are {r, g, b}.
     */
    public final void drawText(Graphics g, String s, int x, int y, int anchor, int[] color, int[] shadow) {
        g.setFont(font);
        g.setColor(shadow[0], shadow[1], shadow[2]);
        g.drawString(s, x + 1, y + 1, anchor);
        g.setColor(color[0], color[1], color[2]);
        g.drawString(s, x, y, anchor);
    }

    public final int getHeight(Graphics g) {
        return font.getHeight();
    }

    public final int getWidth(Graphics g, String s) {
        return font.stringWidth(s);
    }
}
