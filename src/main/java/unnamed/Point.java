/*
 * Holds one x, y pair; getCoords returns the internal array itself.
 */
package unnamed;

public final class Point
{
	private int[] coords = new int[2]; //座標 (x, y)

	public Point(int x, int y)
	{
		coords[0] = x;
		coords[1] = y;
	}



	public final int[] getCoords()
	{
		return coords;
	}
}
