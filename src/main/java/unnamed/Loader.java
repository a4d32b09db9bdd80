package unnamed;

import java.util.Vector;

/**
 * Preloads the whole image table (CacheTask's work); reset drops what it preloaded, before a
 * screen loads its own images.
 */
public final class Loader {
    private Vector ids = new Vector();

    public final void reset() {
        Images.releaseImages(this.ids);
        this.ids.removeAllElements();
    }

    public final void load() {
        String[] table = GameUtil.drawHelper.table;
        for (int i = 0; i < table.length; i += 2) {
            this.ids.addElement(new Integer(Integer.parseInt(table[i].substring(0, table[i].indexOf('.')))));
        }
        Images.loadImages(this.ids);
    }
}
