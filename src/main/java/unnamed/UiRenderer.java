/*
 * Shared screen-effect helper reached through the static instance. It provides a timed transition
 * stepping through frameSequence, tiled image fills, and a message bubble whose frame grows
 * outward before its text appears, plus static drawing of panels, buttons and a treasure card.
 * startTransition and showMessage only set state; renderFade and renderMessage must be called each
 * frame to draw and advance it. Both time themselves against GameUtil.time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * UI渲染
 * 说明：负责过场、边框、消息与常用UI绘制。
 */

public final class UiRenderer {
   public static UiRenderer instance = new UiRenderer();
   private int borderHMargin = 50;
   private int borderVMargin = 30;
   private boolean frameActive = false;
   private int frameInterval = 20;
   private long frameStartTime;
   private int frameIndex;
   /**
    * Transition steps: a positive entry is the pass count for fillTiled, and -1 means a solid
    * black screen.
    */
   private int[] frameSequence = new int[]{1, -1, 1};
   private int tileColumns;
   private int tileRows;
   private int[] clipRect = new int[4];
   private int tileWidth;
   private int tileHeight;
   private int bubbleDuration = 1500;
   private long bubbleStartTime;
   private boolean bubbleActive;
   private String bubbleText = "";
   private int reserved = 0;
   private long bubbleLastUpdate;
   /**
    * Bubble frame insets per step as {horizontal, vertical}; the final all-zero entry is the
    * full-size frame where growth stops.
    */
   private int[][] bubblePositions = new int[][]{{50, 10}, {30, 6}, {10, 2}, new int[2]};
   private int bubbleIndex = 0;

   public UiRenderer() {
      instance = this;
   }


   /**
    * A point counts as inside while it lies within 50 pixels beyond either screen edge, for
    * example from -50 to screenWidth + 50.
    */
   public final boolean isOutsideX(int x) {
      return BaseScreen.screenWidth + this.borderHMargin < x || x < -this.borderHMargin;
   }

   /**
    * Same test as isOutsideX with a 30-pixel margin, so y from -30 to screenHeight + 30 counts as
    * inside.
    */
   public final boolean isOutsideY(int y) {
      return BaseScreen.screenHeight + this.borderVMargin < y || y < -this.borderVMargin;
   }

   public final void renderFade(Graphics graphics) {
      if (this.frameActive) {
         graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
         if (this.frameSequence[this.frameIndex] == -1) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
         } else {
            fillTiled(graphics, this.frameSequence[this.frameIndex], 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
         }

         // Each step stays up for at least frameInterval units of GameUtil.time; after the third
         // step of {1, -1, 1} the index wraps to 0 and the effect switches itself off.
         if (GameUtil.time - this.frameStartTime >= this.frameInterval) {
            this.frameStartTime = GameUtil.time;
            ++this.frameIndex;
            if (this.frameIndex >= this.frameSequence.length) {
               this.frameIndex = 0;
               this.frameActive = false;
            }
         }

      }
   }

   public final void startTransition() {
      this.frameActive = true;
      this.frameIndex = 0;
   }

   public final void fillTiled(Graphics graphics, int count, int x, int y, int width, int height) {
      for(int pass = 0; pass < count; ++pass) {
         Image tile = Images.images[31];
         // 横向起点固定为 0，参数 x 不参与绘制
         int areaX = 0;
         // The caller's clip is saved into the shared clipRect and restored after drawing, so the
         // clip set for the area does not leak out.
         this.clipRect[0] = graphics.getClipX();
         this.clipRect[1] = graphics.getClipY();
         this.clipRect[2] = graphics.getClipWidth();
         this.clipRect[3] = graphics.getClipHeight();
         graphics.setClip(areaX, y, width, height);
         this.tileWidth = tile.getWidth();
         this.tileHeight = tile.getHeight();
         // Columns and rows round up so partial tiles reach the edges: width 240 with 32-pixel
         // tiles gives 7 columns plus 1 for the 16-pixel remainder, and the clip trims the
         // overflow.
         this.tileColumns = width / this.tileWidth;
         this.tileRows = height / this.tileHeight;
         if (width % this.tileWidth != 0) {
            ++this.tileColumns;
         }

         if (height % this.tileHeight != 0) {
            ++this.tileRows;
         }

         for(int row = 0; row < this.tileRows; ++row) {
            for(int column = 0; column < this.tileColumns; ++column) {
               DrawHelper.drawImage(graphics, tile, areaX + column * this.tileWidth, y + row * this.tileHeight, 20);
            }
         }

         graphics.setClip(this.clipRect[0], this.clipRect[1], this.clipRect[2], this.clipRect[3]);
      }

   }

   public final void renderMessage(Graphics graphics) {
      if (this.bubbleActive) {
         int textOffset = 0;
         // Until the last inset is reached, each call advances one step and pushes the text a
         // screen height down, so the text only shows once the frame is full size.
         if (this.bubbleIndex < this.bubblePositions.length - 1) {
            if (GameUtil.time - this.bubbleLastUpdate >= 0L) {
               this.bubbleLastUpdate = GameUtil.time;
               ++this.bubbleIndex;
            }

            textOffset = BaseScreen.screenHeight;
         }

         // The frame moves in by the inset and shrinks by twice it: at step 0 it starts at panelX
         // + 60 and is 120 wide, while at the last step it starts at panelX + 10 and is 220 wide,
         // matching the text area.
         GameUtil.renderer.drawBorder(graphics, Images.images[85], GameConfig.deepBlueColor, GameConfig.themeColors, BaseScreen.panelX + 10 + this.bubblePositions[this.bubbleIndex][0], BaseScreen.panelY + 120 + this.bubblePositions[this.bubbleIndex][1], 220 - (this.bubblePositions[this.bubbleIndex][0] << 1), GameUtil.font.getHeight(graphics) * (GameUtil.wrapText.getOffset(4)[3] + 1) - (this.bubblePositions[this.bubbleIndex][1] << 1), 0);
         GameUtil.wrapText.drawWrapped(graphics, this.bubbleText, BaseScreen.panelX + 10, BaseScreen.panelY + 120 + textOffset + GameUtil.font.getHeight(graphics) / 2, 220, GameUtil.font.getHeight(graphics) * 5, GameConfig.limeColor, GameConfig.forestColor, 1, 4);
         // Expires bubbleDuration after showMessage and clears the text.
         if (GameUtil.time - this.bubbleStartTime >= this.bubbleDuration) {
            this.bubbleActive = false;
            this.bubbleText = "";
         }

      }
   }

   public final void showMessage(String text) {
      // An empty string is ignored and leaves any current bubble running.
      if (!text.equals("")) {
         this.bubbleActive = true;
         this.bubbleText = text;
         this.bubbleStartTime = GameUtil.time;
         // Short messages last 1500; each character past ten adds 50, so a 30-character message
         // lasts 1500 + 20 × 50 = 2500.
         if (this.bubbleText.length() < 10) {
            this.bubbleDuration = 1500;
         } else {
            this.bubbleDuration = 1500 + (this.bubbleText.length() - 10) * 50;
         }

         // Resetting the index replays the growing-frame animation for the new text.
         this.bubbleIndex = 0;
      }

   }

   public static void drawPanel(Graphics graphics) {
      graphics.setColor(255, 249, 224);
      graphics.fillRect(BaseScreen.panelX, BaseScreen.panelY, BaseScreen.panelWidth, BaseScreen.panelHeight);
      graphics.setColor(196, 235, 236);

      // Six outlines, each one pixel further in, form a solid 6-pixel border in the second color.
      for(int inset = 0; inset <= 5; ++inset) {
         graphics.drawRect(BaseScreen.panelX + inset, BaseScreen.panelY + inset, BaseScreen.panelWidth - (inset << 1), BaseScreen.panelHeight - (inset << 1));
      }

   }

   /**
    * 绘制卡片/按钮样式文字块
    * @param graphics Graphics
    * @param index 文字索引（对应 TextResources.buttonLabels）
    * @param x x
    * @param y y
    * @param anchor 锚点（3,6,10,17,24,33,36,40，其余按左上角）
    */
   public static void drawButton(Graphics graphics, int index, int x, int y, int anchor) {
      String label = TextResources.buttonLabels[index];
      int textWidth = GameUtil.font.getWidth(graphics, label);
      int textHeight = GameUtil.font.getHeight(graphics);
      // Anchor values are MIDP Graphics combinations (3 is HCENTER|VCENTER, 40 is BOTTOM|RIGHT);
      // each case moves x, y to the text's top-left corner.
      switch(anchor) {
      case 3:
         x -= textWidth / 2;
         y -= textHeight / 2;
         break;
      case 6:
         y -= textHeight / 2;
         break;
      case 10:
         x -= textWidth;
         y -= textHeight / 2;
         break;
      case 17:
         x -= textWidth / 2;
         break;
      case 24:
         x -= textWidth;
         break;
      case 33:
         x -= textWidth / 2;
         y -= textHeight;
         break;
      case 36:
         y -= textHeight;
         break;
      case 40:
         x -= textWidth;
         y -= textHeight;
      }

      graphics.setColor(250, 214, 71);
      // The box reaches 4 pixels left of the text and 3 above it, but only 2 past its right edge
      // and 1 below.
      graphics.fillRect(x - 4, y - 3, textWidth + 6, textHeight + 4);
      graphics.setColor(89, 46, 2);
      graphics.drawRect(x - 4, y - 3, textWidth + 6, textHeight + 4);
      GameUtil.font.drawText(graphics, TextResources.buttonLabels[index], x, y, 20, GameConfig.whiteColor, GameConfig.grayColor);
   }

   public static void drawInfoCard(Graphics graphics, int x, int y) {
      // x, y name the card's center; subtracting half of 160 × 120 gives its top-left corner.
      x -= 80;
      y -= 60;
      graphics.setColor(255, 249, 224);
      graphics.fillRect(x, y, 160, 120);
      graphics.setColor(196, 235, 236);

      for(int inset = 0; inset <= 3; ++inset) {
         graphics.drawRect(x + inset, y + inset, 160 - (inset << 1), 120 - (inset << 1));
      }

      GameUtil.font.drawText(graphics, TextResources.treasureLabels[0], x + 80, y + 30, 33, GameConfig.whiteColor, GameConfig.grayColor);
      // The [A] tag is replaced by entry 6 of the item counts.
      GameUtil.font.drawText(graphics, GameUtil.wrapText.replaceTag(TextResources.treasureLabels[1], "[A]", String.valueOf(GameConfig.getInstance().getItemCounts()[6])), x + 80, y + 90, 33, GameConfig.whiteColor, GameConfig.grayColor);
      GameUtil.font.drawText(graphics, TextResources.treasureLabels[2], x + 10, y + 115, 36, GameConfig.whiteColor, GameConfig.grayColor);
      GameUtil.font.drawText(graphics, TextResources.treasureLabels[3], x + 150, y + 115, 40, GameConfig.whiteColor, GameConfig.grayColor);
   }
}
