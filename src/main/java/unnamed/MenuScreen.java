package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The main menu: the list of TextResources.mainMenuItems and its sound, help and about screens
 * and exit confirm. As in LevelScreen's pause menu, GameState.subState is the open screen (-1 the
 * list, else the item's index), GameState.selection the highlighted row and GameState.mode 0 the
 * confirm dialog.
 */
public final class MenuScreen extends BaseScreen {
    public static MenuScreen instance;
    private static final int SOUND = 3;
    private static final int HELP = 4;
    private static final int ABOUT = 5;
    /**
     * Background (10), arrow (29), UiRenderer.fillTiled's tile (31) and the box corner (85).
     */
    private Vector imageIds = new Vector();
    /**
     * Working copy of BF_MIDlet.soundEnabled while the sound screen is open; stored on confirm.
     */
    private boolean soundOn;

    public MenuScreen() {
        instance = this;
        int[] ids = {10, 29, 31, 85};
        for (int i = 0; i < ids.length; ++i) {
            this.imageIds.addElement(new Integer(ids[i]));
        }
    }

    public final void update() {
        // The start task releases the images before the menu first shows.
        if (Images.images[10] == null) {
            this.refreshMenu();
        }
        boolean up = keyPressed(1024) || keyPressed(4);
        boolean down = keyPressed(2048) || keyPressed(256);
        // The confirm dialog takes every key while it is open.
        if (GameState.mode == 0) {
            if (keyPressed(32768)) {
                GameState.mode = -1;
                BF_MIDlet.exitGame();
            } else if (keyPressed(65536)) {
                GameState.mode = -1;
            }
            return;
        }
        switch (GameState.subState) {
            case SOUND:
                // The direction keys toggle the copy; only confirm changes the global flag.
                if (keyPressed(32768)) {
                    BF_MIDlet.soundEnabled = this.soundOn;
                    GameState.subState = -1;
                } else if (keyPressed(65536)) {
                    GameState.subState = -1;
                } else if (up || down) {
                    this.soundOn = !this.soundOn;
                }
                return;
            case HELP:
                if (up || down) {
                    GameUtil.wrapText.scroll(0, up ? -1 : 1);
                } else if (keyPressed(65536)) {
                    GameState.subState = -1;
                }
                return;
            case ABOUT:
                if (keyPressed(65536)) {
                    GameState.subState = -1;
                }
                return;
            default:
                int count = TextResources.mainMenuItems.length;
                if (up || down) {
                    // Wraps from the first row to the last and back.
                    GameState.selection = (GameState.selection + (up ? count - 1 : 1)) % count;
                } else if (keyPressed(16384) || keyPressed(32) || keyPressed(32768)) {
                    this.select(GameState.selection);
                }
        }
    }

    /**
     * Rows: 0 new game, 1 continue, 2 more games, 3 sound, 4 help, 5 about, 6 exit.
     */
    private void select(int item) {
        switch (item) {
            case 0:
                // A new game wipes the saved profile and progress, then plays level 1.
                GameConfig.getInstance().resetToDefaults();
                Wallet.instance().setLevel(0);
                Wallet.instance().setGold(0);
                Wallet.instance().setCompleted(false);
                BF_MIDlet.instance.levelScreen.levelIndex = 0;
                BF_MIDlet.instance.startExit();
                break;
            case 1:
                BF_MIDlet.instance.levelScreen.levelIndex = Wallet.instance().getLevel();
                BF_MIDlet.instance.startExit();
                break;
            case 2:
                // The request runs on its own thread and exits the game after it.
                BF_MIDlet.instance.openWebsite(true);
                break;
            case 6:
                GameState.mode = 0;
                break;
            case SOUND:
                this.soundOn = BF_MIDlet.soundEnabled;
                // falls through: the sound, help and about rows open their screen
            default:
                GameState.subState = item;
        }
    }

    public final void paint(Graphics g) {
        int cx = screenWidth / 2;
        int cy = screenHeight / 2;
        int line = GameUtil.font.getHeight(g);
        UiRenderer.instance.fillTiled(g, 1, 0, 0, screenWidth, screenHeight);
        DrawHelper.drawImage(g, Images.images[10], cx, cy, 3);
        switch (GameState.subState) {
            case SOUND:
                // Laid out as LevelScreen's sound screen.
                UiRenderer.drawPanel(g);
                GameUtil.font.drawText(g, TextResources.pauseMenuItems[2], cx, cy - 128, 33, GameConfig.orangeColor, GameConfig.brownColor);
                DrawHelper.drawImage(g, Images.images[29], cx, cy - 50, 3);
                DrawHelper.drawImage(g, Images.images[29], cx, cy + 50, 3, 3);
                for (int i = 0; i < 2; ++i) {
                    boolean chosen = this.soundOn == (i == 0);
                    String label = TextResources.soundLabels[i];
                    GameUtil.font.drawText(g, chosen ? "> " + label + " <" : label, cx, cy, i == 0 ? 33 : 17, chosen ? GameConfig.creamColor : GameConfig.lightGreenColor, chosen ? GameConfig.darkBrownColor : GameConfig.tanColor);
                }
                UiRenderer.drawButton(g, 0, panelX + 5, panelY + panelHeight - 5, 36);
                UiRenderer.drawButton(g, 1, panelX + panelWidth - 5, panelY + panelHeight - 5, 40);
                break;
            case HELP:
                // Laid out as LevelScreen's help screen, on the same scroll slot 0.
                UiRenderer.drawPanel(g);
                GameUtil.font.drawText(g, TextResources.pauseMenuItems[0], cx, cy - 128, 33, GameConfig.orangeColor, GameConfig.brownColor);
                GameUtil.wrapText.drawWrapped(g, TextResources.helpText, panelX + 35, panelY + 65, 190, 200, GameConfig.cyanColor, GameConfig.navyColor, 2, 0);
                if (GameUtil.wrapText.getOffset(0)[1] > 1) {
                    DrawHelper.drawImage(g, Images.images[29], cx, cy - 105, 3);
                    DrawHelper.drawImage(g, Images.images[29], cx, cy + 115, 3, 3);
                }
                UiRenderer.drawButton(g, 1, panelX + panelWidth - 5, panelY + panelHeight - 5, 40);
                break;
            case ABOUT:
                // Name and version exactly as the host reports them ("null" when it has none).
                UiRenderer.drawPanel(g);
                GameUtil.font.drawText(g, TextResources.pauseMenuItems[1], cx, cy - 128, 33, GameConfig.orangeColor, GameConfig.brownColor);
                GameUtil.font.drawText(g, String.valueOf(BF_MIDlet.instance.getAppProperty("MIDlet-Name")), cx, cy - 4, 33, GameConfig.cyanColor, GameConfig.navyColor);
                GameUtil.font.drawText(g, String.valueOf(BF_MIDlet.instance.getAppProperty("MIDlet-Version")), cx, cy + 4, 17, GameConfig.cyanColor, GameConfig.navyColor);
                UiRenderer.drawButton(g, 1, panelX + panelWidth - 5, panelY + panelHeight - 5, 40);
                break;
            default:
                // The list in a bordered box, the highlighted row in the pause menu's colours,
                // with the arrow turned to point at it.
                int count = TextResources.mainMenuItems.length;
                int top = cy - count * 12;
                GameUtil.renderer.drawBorder(g, Images.images[85], GameConfig.deepBlueColor, GameConfig.themeColors, cx - 70, top - 10, 140, count * 24 + 20, 0);
                for (int i = 0; i < count; ++i) {
                    boolean chosen = i == GameState.selection;
                    GameUtil.font.drawText(g, TextResources.mainMenuItems[i], cx, top + i * 24 + 4, 17, chosen ? GameConfig.creamColor : GameConfig.lightGreenColor, chosen ? GameConfig.darkBrownColor : GameConfig.tanColor);
                    if (chosen) {
                        DrawHelper.drawImage(g, Images.images[29], cx - 50, top + i * 24 + 4 + line / 2, 3, 5);
                    }
                }
                UiRenderer.drawButton(g, 0, 5, screenHeight - 5, 36);
        }
        if (GameState.mode == 0) {
            // The confirm dialog, drawn as LevelScreen's.
            int boxHeight = (line << 1) + 10;
            int boxX = (screenWidth - 150) / 2;
            int boxY = (screenHeight - boxHeight) / 2;
            g.setColor(255, 250, 225);
            g.fillRect(boxX, boxY, 150, boxHeight);
            g.setColor(250, 214, 71);
            g.drawRect(boxX, boxY, 150, boxHeight);
            GameUtil.font.drawText(g, TextResources.buttonLabels[0], cx - 70, cy, 20, GameConfig.orangeColor, GameConfig.brownColor);
            GameUtil.font.drawText(g, TextResources.buttonLabels[1], cx + 70, cy, 24, GameConfig.orangeColor, GameConfig.brownColor);
            GameUtil.font.drawText(g, TextResources.confirmPrompts[2], cx, cy, 33, GameConfig.creamColor, GameConfig.darkBrownColor);
        }
    }

    public final void releaseImages() {
        Images.releaseImages(this.imageIds);
    }

    /**
     * Loads the images and opens the list with the first row highlighted and no dialog.
     */
    public final void refreshMenu() {
        Images.loadImages(this.imageIds);
        GameState.mode = -1;
        GameState.subState = -1;
        GameState.selection = 0;
    }
}
