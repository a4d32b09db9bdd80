/*
 * Holds a public static table of eight rows of four ints, built once when the class loads; row 3
 * is left all zeros.
 */
package unnamed;

/**
 * 瓦片偏移表
 */
public final class LayoutTable {
    public static int[][] tileOffsets;

    static {
        LayoutTable.tileOffsets = new int[][]{
            new int[]{0, 136, 253, 283},
            new int[]{0, 114, 255, 215},
            new int[]{0, 170, 212, 246},
            new int[4],
            new int[]{0, 194, 256, 224},
            new int[]{0, 0, 282, 266},
            new int[]{0, 138, 224, 0},
            new int[]{0, 180, 240, 249}
        };
    }
}
