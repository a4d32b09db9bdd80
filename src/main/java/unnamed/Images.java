package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The image table, indexed by image id; image id n loads from /n.png.
 */
public final class Images {
    public static Image[] images = new Image[256];
    /**
     * For each level: three background layers, then the banner.
     */
    public static int[][] levelImages = {{107, 110, 139, 140}, {111, 114, 140, 141}, {115, 118, 141, 142}, {119, 122, 142, 143}, {123, 126, 143, 139}, {127, 130, 139, 141}, {131, 134, 140, 142}, {135, 138, 141, 143}};
    /**
     * The ship image of each ship type.
     */
    public static int[] shipImages = {80, 81, 82, 83, 84};
    /**
     * The drone image of each weapon type.
     */
    public static int[] droneImages = {98, 99, 100};
    public static int[] bossImages = {240, 241, 242, 243};

    /**
     * Loads each id not loaded yet; a missing file is logged and its entry stays empty.
     */
    public static void loadImages(Vector ids) {
        for (int i = 0; i < ids.size(); i++) {
            int id = ((Integer) ids.elementAt(i)).intValue();
            if (images[id] == null) {
                try {
                    images[id] = Image.createImage("/" + id + ".png");
                } catch (IOException e) {
                    GameUtil.log("Images: /" + id + ".png " + e.getMessage());
                }
            }
        }
    }

    public static void releaseImages(Vector ids) {
        for (int i = 0; i < ids.size(); i++) {
            images[((Integer) ids.elementAt(i)).intValue()] = null;
        }
    }
}
