package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Wrapped, scrollable text. '*' starts a new line, and a line wider than the box breaks. Each of
 * the five slots keeps {scroll offset, scroll positions, visible lines, line count} for one text.
 */
public final class WrapText {
    private int[][] slots = new int[5][4];

    public final void drawWrapped(Graphics g, String text, int x, int y, int width, int height, int[] color, int[] shadow, int gap, int slot) {
        Vector lines = new Vector();
        String line = "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '*' && GameUtil.font.getWidth(g, line + c) <= width) {
                line += c;
                continue;
            }
            lines.addElement(line);
            line = c == '*' ? "" : String.valueOf(c);
        }
        lines.addElement(line);
        int lineHeight = GameUtil.font.getHeight(g) + gap;
        int[] state = this.slots[slot];
        state[2] = Math.max(1, height / lineHeight);
        state[3] = lines.size();
        state[1] = Math.max(1, state[3] - state[2] + 1);
        state[0] = Math.min(state[0], state[1] - 1);
        for (int i = 0; i < state[2] && state[0] + i < state[3]; i++) {
            GameUtil.font.drawText(g, (String) lines.elementAt(state[0] + i), x, y + i * lineHeight, 20, color, shadow);
        }
    }

    /**
     * Moves the slot's first shown line by dir, within its scroll positions.
     */
    public final void scroll(int slot, int dir) {
        int[] state = this.slots[slot];
        state[0] = Math.max(0, Math.min(state[1] - 1, state[0] + dir));
    }

    public final int[] getOffset(int slot) {
        return this.slots[slot];
    }

    /**
     * Puts value in place of every tag in text.
     */
    public final String replaceTag(String text, String tag, String value) {
        int i;
        while ((i = text.indexOf(tag)) >= 0) {
            text = text.substring(0, i) + value + text.substring(i + tag.length());
        }
        return text;
    }
}
