package unnamed;

/**
 * Rectangle and line tests on {x, y, width, height} boxes.
 */
public final class Collision {

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * True when the point lies more than 150 px beyond an edge of the screen.
     */
    public static boolean isFarOff(int x, int y) {
        return x < -150 || x > BaseScreen.screenWidth + 150 || y < -150 || y > BaseScreen.screenHeight + 150;
    }

    /**
     * True when the second box lies wholly inside the first.
     */
    public static boolean isInside(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x2 >= x1 && y2 >= y1 && x2 + w2 <= x1 + w1 && y2 + h2 <= y1 + h1;
    }

    /**
     * The points of a Bresenham line from (x0, y0) to (x1, y1), both ends included.
     */
    public static short[][] linePoints(int x0, int y0, int x1, int y1) {
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        int err = dx - dy;
        short[][] points = new short[Math.max(dx, dy) + 1][];
        for (int i = 0; i < points.length; i++) {
            points[i] = new short[]{(short) x0, (short) y0};
            int e2 = err << 1;
            if (e2 > -dy) {
                err -= dy;
                x0 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y0 += sy;
            }
        }
        return points;
    }
}
