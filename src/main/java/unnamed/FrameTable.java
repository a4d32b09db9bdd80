/*
 * Static table of four-value integer rows, plus separate rowCount and colCount values.
 */
package unnamed;

public final class FrameTable
{
	public static int rowCount= 7, colCount = 4;
	public static int[][] frameCoords =
	{
		{0, 0, 247, 284},
		{0, 101, 206, 222},
		{0, 230, 233, 247},
		{84, 0, 182, 0},
		{0, 133, 110, 225},
		{0, 167, 44, 268},
		{0, 108, 0, 0},
		{0, 0, 255, 250}
	};
}
