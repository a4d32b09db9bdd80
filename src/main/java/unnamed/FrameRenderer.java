/*
 * Draws a rounded frame from one corner image: a filled rounded rectangle inset by half the corner
 * size, the corner image at each of the four corners, then, for each entry in lineColors, one line
 * along every edge, each entry one pixel further in than the last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 帧渲染器
 * 说明：绘制圆角外框与颜色渐变框。
 */

public final class FrameRenderer {
   public final void drawBorder(Graphics graphics, Image corner, int[] fillColor, int[][] lineColors, int x, int y, int width, int height, int inset) {
      int cornerWidth = corner.getWidth();
      int cornerHeight = corner.getHeight();
      graphics.setColor(fillColor[0], fillColor[1], fillColor[2]);
      graphics.fillRoundRect(x + cornerWidth / 2, y + cornerHeight / 2, width - cornerWidth, height - cornerHeight, cornerWidth, cornerHeight);
      // 边线偏移固定为 0，参数 inset 不参与绘制
      int offset = 0;
      // Anchors 20, 24, 36 and 40 are the MIDP TOP|LEFT, TOP|RIGHT, BOTTOM|LEFT and BOTTOM|RIGHT
      // combinations, so each copy sits inside its own frame corner.
      DrawHelper.drawImage(graphics, corner, x, y, 20);
      DrawHelper.drawImage(graphics, corner, x + width, y, 24, 2);
      DrawHelper.drawImage(graphics, corner, x, y + height, 36, 1);
      DrawHelper.drawImage(graphics, corner, x + width, y + height, 40, 3);

      for(int line = 0; line < lineColors.length; ++line) {
         graphics.setColor(lineColors[line][0], lineColors[line][1], lineColors[line][2]);
         graphics.drawLine(x + line + offset, y + cornerHeight, x + line + offset, y + height - cornerHeight);
         graphics.drawLine(x + cornerWidth, y + line + offset, x + width - cornerWidth, y + line + offset);
         // The right and bottom lines subtract 1 so that entry 0 sits on the last pixel inside the
         // frame; with width 100 it is drawn at x + 99.
         graphics.drawLine(x + width - line - 1 - offset, y + cornerHeight, x + width - line - 1 - offset, y + height - cornerHeight);
         graphics.drawLine(x + cornerWidth, y + height - line - 1 - offset, x + width - cornerWidth, y + height - line - 1 - offset);
      }

   }
}
