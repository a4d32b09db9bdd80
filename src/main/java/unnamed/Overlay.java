/*
 * Full-screen fade effects and an on-screen message box, reached through a static instance.
 * startFade snapshots the current screen and turns on drawOverlay. drawOverlay then steps through
 * frameSequence, showing the snapshot, a black fill or a tiled image, and switches itself off
 * after the last step. showMessage stores text with a duration based on its length, and
 * drawMessage grows the panel over its first draws and hides the text when time runs out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Overlay
{
	public static Overlay instance = new Overlay(); //シングルトンインスタンス
	private static Image backdrop; //背景画像
	private int marginX = 50, marginY = 30; //画面からの余白 (x, y)
	private boolean active = false; //オーバーレイが有効か
	private int frameDelay = 20; //フレーム変更の間隔
	private long lastFrameTime; //最後に処理した時間
	private int frameIndex; //フレームインデックス
	private int[] frameSequence = { 1, - 1, 1 }; //フレームシーケンス
	private int tilesX, tilesY; //x方向とy方向のタイルの数
	private int[] savedClip = new int[4]; //現在のクリップ領域を保存
	private int tileWidth, tileHeight; //タイルの幅と高さ
	private int displayDuration = 1500; //メッセージの表示時間
	private long shownAt; //表示を開始した時間
	private boolean showing; //表示フラグ
	private String message = ""; //表示するメッセージ
	private int messageIndex = 0;
	private long lastScrollTime; //最後に処理した時間
	private int[][] scrollOffsets = { { 50, 10 }, { 30, 6 }, { 10, 2 }, new int[2] }; //スクロールオフセット {xオフセット, yオフセット}
	private int scrollIndex; //スクロールインデックス

	/**
	 * Each new instance replaces the static one.
	 */
	public Overlay()
	{
		instance = this;
	}



	/**
	 * True when x is more than marginX beyond either screen edge; with width 240, x is outside
	 * above 290 or below -50.
	 */
	public final boolean isOutsideX(int x)
	{
		if (BaseScreen.width + marginX < x || x < - marginX)
		{
			return true;
		}

		return false;
	}



	public final boolean isOutsideY(int y)
	{
		if (BaseScreen.height + marginY < y || y < - marginY)
		{
			return true;
		}

		return false;
	}



	public final void drawOverlay(Graphics graphics)
	{
		if (active)
		{
			// 背景を描画
			if (frameIndex <= frameSequence.length >> 1)
			{
				// frameSequence.length >> 1 is 1, so the snapshot shows only for the first two
				// steps.
				Draw.drawImage(graphics, backdrop, BaseScreen.width >> 1, BaseScreen.height >> 1, 3);
			}

			graphics.setClip(0, 0, BaseScreen.width, BaseScreen.height);

			// A value of -1 fills the screen black; any other value tiles image 31 that many times
			// over.
			if (frameSequence[frameIndex] == - 1)
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, BaseScreen.width, BaseScreen.height); //単色を描画
			}
			else
			{
				drawRepeated(graphics, frameSequence[frameIndex], 0, 0, BaseScreen.width, BaseScreen.height); //タイルを描画
			}

			// Each step lasts frameDelay ms; passing the third step resets the index and ends the
			// fade.
			if (Clock.now - lastFrameTime >= frameDelay)
			{
				lastFrameTime = Clock.now;
				frameIndex++;

				if (frameIndex >= frameSequence.length)
				{
					frameIndex = 0;
					active = false;
				}
			}
		}
	}



	public final void startFade()
	{
		active = true;

		// The buffer is reused unless it is missing or the screen size changed.
		if (backdrop == null || Sound.getScreen().getWidth() != backdrop.getWidth() || Sound.getScreen().getHeight() != backdrop.getHeight())
		{
			backdrop = Image.createImage(Sound.getScreen().getWidth(), Sound.getScreen().getHeight());
		}

		// 背景を取得
		backdrop.getGraphics().drawImage(Sound.getScreen(), 0, 0, 20);
		frameIndex = 0;
	}



	public final void tileImage(Graphics graphics, Image image, int x, int y, int width, int height)
	{
		// 現在のクリップ領域を保存
		savedClip[0] = graphics.getClipX();
		savedClip[1] = graphics.getClipY();
		savedClip[2] = graphics.getClipWidth();
		savedClip[3] = graphics.getClipHeight();

		graphics.setClip(x, y, width, height); //クリップ領域を設定
		tileWidth = image.getWidth(); //幅
		tileHeight = image.getHeight(); //高さ
		// Ceiling division: width 240 with 32-pixel tiles gives 7 columns, plus 1 for the
		// remainder, making 8.
		tilesX = width / tileWidth; //x方向の数
		tilesY = height / tileHeight; //y方向の数

		if (width % tileWidth != 0)
		{
			tilesX++;
		}

		if (height % tileHeight != 0)
		{
			tilesY++;
		}

		for (int row = 0; row < tilesY; row++)
		{
			for (int col = 0; col < tilesX; col++)
			{
				Draw.drawImage(graphics, image, x + col * tileWidth, y + row * tileHeight, 20);
			}
		}

		// クリップ領域を復元
		graphics.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
	}



	public final void drawRepeated(Graphics graphics, int count, int x, int y, int width, int height)
	{
		for (int pass = 0; pass < count; pass++)
		{
			tileImage(graphics, Images.list[31], 0, y, width, height);
		}
	}



	public final void drawMessage(Graphics graphics)
	{
		if (showing)
		{
			int offsetY = 0; //オフセットy

			// scrollIndex rises once per draw until it reaches the last, all-zero row. Until then
			// the text is pushed one screen height down, out of view, while the panel grows; at
			// index 0 it is 120 wide and starts 50 pixels right.
			if (scrollIndex < scrollOffsets.length - 1)
			{
				if (Clock.now - lastScrollTime >= 0)
				{
					lastScrollTime = Clock.now;
					scrollIndex++;
				}

				offsetY = BaseScreen.height;
			}

			//背景を描画
			Clock.panel.draw(graphics, Images.list[85], Balance.panelFill, Balance.panelEdge, BaseScreen.originX + 10 + scrollOffsets[scrollIndex][0], BaseScreen.originY + 120 + scrollOffsets[scrollIndex][1], 220 - (scrollOffsets[scrollIndex][0] << 1), Clock.font.getHeight(graphics) * (Clock.text.getLayout(4)[3] + 1) - (scrollOffsets[scrollIndex][1] << 1), 0);

			//テキストを描画
			Clock.text.drawText(graphics,
					message, BaseScreen.originX + 10,
					BaseScreen.originY + 120 + offsetY + Clock.font.getHeight(graphics) / 2,
					220,
					Clock.font.getHeight(graphics) * 5,
					Balance.textColor,
					Balance.textShadow,
					1,
					4);

			// Hides and clears the message once displayDuration has passed since showMessage.
			if (Clock.now - shownAt >= displayDuration)
			{
				showing = false;
				message = "";
			}
		}
	}



	public final void showMessage(String message)
	{
		// An empty string is ignored and leaves any current message showing.
		if (! message.equals(""))
		{
			showing = true;
			this.message = message;
			shownAt = Clock.now;

			if (this.message.length() < 10)
			{
				displayDuration = 1500;
			}
			else
			{
				// Example: 30 characters give 1500 + 20 * 50 = 2500 ms.
				displayDuration = 1500 + (this.message.length() - 10) * 50;
			}

			scrollIndex = 0;
		}
	}
}
