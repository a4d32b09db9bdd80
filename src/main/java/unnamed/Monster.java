package unnamed;

import com.bf.midlet.BF_MIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * A level monster. Its type (0..11) sets health, speed, bonus and image (189 + type, a strip of 2
 * frames); its path (0..17) sets the motion rule that update() applies one step per frame.
 */
public final class Monster {
    private static final int[] HEALTH = {20, 30, 40, 30, 50, 60, 40, 70, 80, 90, 100, 120};
    private static final int[] SPEED = {3, 4, 3, 3, 3, 3, 4, 4, 3, 4, 3, 2};
    private static final int[] BONUS = {10, 15, 20, 15, 25, 30, 20, 35, 40, 45, 50, 60};
    /**
     * Sine in hundredths at 16 steps around the circle.
     */
    private static final int[] SINE = {0, 38, 71, 92, 100, 92, 71, 38, 0, -38, -71, -92, -100, -92, -71, -38};
    /**
     * Spawn ids 0..8 add these groups of {type, path, position in eighths}: the position is the y
     * for monsters entering from the right, the x for paths 7 (from the top) and 12 (from the
     * bottom). Ids 9, 10 and 11 start SpawnRowTask, SpawnSidesTask and SpawnWaveTask.
     */
    private static final int[][][] GROUPS = {
            {{0, 0, 4}},
            {{3, 3, 2}, {3, 3, 6}},
            {{4, 4, 4}},
            {{5, 5, 3}, {5, 5, 5}},
            {{7, 6, 2}, {7, 1, 3}, {7, 2, 5}},
            {{0, 7, 5}, {0, 7, 7}, {8, 12, 6}},
            {{9, 13, 4}},
            {{10, 14, 6}, {10, 15, 2}},
            {{11, 0, 4}, {4, 3, 2}, {4, 3, 6}}};
    private static final int WIDTH = 28;
    private static final int HEIGHT = 24;
    private static boolean flipped = false;

    private int type;
    private int path;
    private int x;
    private int y;
    private int startY;
    private int step;
    private int health;
    /**
     * Path 5's end of waiting (-1 until it reaches 2/3 of the width).
     */
    private long waitEnd = -1;
    /**
     * Path 13's steps of circling.
     */
    private int turn;
    /**
     * Path 6 walks this line toward the hero's position at spawn time and beyond.
     */
    private short[][] line;
    private boolean entered = false;
    private int[][] box = new int[1][4];

    public Monster(int type, int x, int y, int path) {
        this.type = type;
        this.path = path;
        this.x = x;
        this.y = y;
        this.startY = y;
        this.health = HEALTH[type];
        if (path == 6) {
            this.line = lineToHero(x, y);
        }
    }

    /**
     * The line from (x, y) through the hero's position, 600 px long: long enough to leave the
     * screen. Aimed traps walk it too.
     */
    static short[][] lineToHero(int x, int y) {
        int[] hero = BF_MIDlet.instance.levelScreen.hero.getPos();
        int dx = hero[0] - x;
        int dy = hero[1] - y;
        int d = Math.max(Math.abs(dx), Math.abs(dy));
        if (d == 0) {
            dx = -1;
            d = 1;
        }
        return Collision.linePoints(x, y, x + dx * 600 / d, y + dy * 600 / d);
    }

    static void spawn(int id) {
        switch (id) {
            case 9:
                new Thread(new SpawnRowTask()).start();
                return;
            case 10:
                new Thread(new SpawnSidesTask()).start();
                return;
            case 11:
                new Thread(new SpawnWaveTask()).start();
                return;
            default:
                break;
        }
        int[][] group = GROUPS[id];
        for (int i = 0; i < group.length; ++i) {
            int path = group[i][1];
            int x = BaseScreen.screenWidth + randomOffset();
            int y = BaseScreen.screenHeight * group[i][2] / 8;
            if (path == 7 || path == 12) {
                x = BaseScreen.screenWidth * group[i][2] / 8;
                y = path == 7 ? -HEIGHT : BaseScreen.screenHeight + HEIGHT;
            }
            BF_MIDlet.instance.levelScreen.monsters.addElement(new Monster(group[i][0], x, y, path));
        }
    }

    /**
     * A random spawn distance off the edge, 20..60 px.
     */
    static int randomOffset() {
        return GameUtil.randomRange(20, 61);
    }

    static boolean isFlipped() {
        return flipped;
    }

    static void setFlipped(boolean flag) {
        flipped = flag;
    }

    public final void update() {
        int s = SPEED[this.type];
        int w = BaseScreen.screenWidth;
        int dx = -s;
        int dy = 0;
        switch (this.path) {
            case 1:
            case 2:
                // left, then from mid width down (1) or up (2)
                if (this.x < w / 2) {
                    dy = this.path == 1 ? s : -s;
                }
                break;
            case 3:
            case 4:
                int amplitude = this.path == 3 ? 20 : 60;
                dy = this.startY + amplitude * SINE[this.step / 3 % 16] / 100 - this.y;
                break;
            case 5:
                if (this.waitEnd < 0 && this.x <= w * 2 / 3) {
                    this.waitEnd = GameUtil.time + 2000L;
                }
                if (this.waitEnd >= 0 && GameUtil.time < this.waitEnd) {
                    dx = 0;
                }
                break;
            case 6:
                int i = Math.min(this.step * s, this.line.length - 1);
                dx = this.line[i][0] - this.x;
                dy = this.line[i][1] - this.y;
                break;
            case 7:
            case 12:
                dx = 0;
                dy = this.path == 7 ? s : -s;
                break;
            case 8:
            case 9:
                dx = s;
                dy = this.path == 8 ? 1 : -1;
                break;
            case 10:
            case 11:
                dy = Math.min(this.step / 20, 2) * (this.path == 10 ? -1 : 1);
                break;
            case 13:
                // From mid width the heading turns through a full circle in 48 steps.
                if (this.turn < 48 && (this.turn > 0 || this.x <= w / 2)) {
                    int k = this.turn / 3;
                    dx = -s * SINE[(k + 4) % 16] / 100;
                    dy = -s * SINE[k] / 100;
                    ++this.turn;
                }
                break;
            case 14:
            case 15:
                dy = this.path == 14 ? -s : s;
                break;
            case 16:
            case 17:
                // Legs of 30 steps, the first one half long, so the zigzag centres on the start.
                dy = (this.step + 15) / 30 % 2 == 0 ? -2 : 2;
                if (this.path == 17) {
                    dy = -dy;
                }
                break;
            default:
                break;
        }
        this.x += dx;
        this.y += dy;
        ++this.step;
        // It leaves once off screen after having been on it, or when it is far off.
        int[] b = this.hitBoxes()[0];
        boolean on = Collision.overlaps(0, 0, w, BaseScreen.screenHeight, b[0], b[1], b[2], b[3]);
        if (on) {
            this.entered = true;
        } else if (this.entered || Collision.isFarOff(this.x, this.y)) {
            BF_MIDlet.instance.levelScreen.monsters.removeElement(this);
        }
    }

    public final void render(Graphics g) {
        DrawHelper.drawFrame(g, Images.images[189 + this.type], this.x, this.y, (int) (GameUtil.time / 150L % 2L), 2, 3);
    }

    public final int[][] hitBoxes() {
        this.box[0][0] = this.x - WIDTH / 2;
        this.box[0][1] = this.y - HEIGHT / 2;
        this.box[0][2] = WIDTH;
        this.box[0][3] = HEIGHT;
        return this.box;
    }

    public final int getHealth() {
        return this.health;
    }

    /**
     * The first fall to 0 or below kills it: a burst, its bonus, 1 in 4 a random pickup, and it
     * leaves the field.
     */
    public final void setHealth(int h) {
        if (h <= 0 && this.health > 0) {
            LevelScreen levelScreen = BF_MIDlet.instance.levelScreen;
            levelScreen.effects.addElement(new Effect2(0, this.x, this.y));
            levelScreen.bonus += BONUS[this.type];
            if (GameUtil.randomInt(4) == 0) {
                levelScreen.pickups.addElement(new Pickup(GameUtil.randomInt(11), this.x, this.y));
            }
            levelScreen.monsters.removeElement(this);
        }
        this.health = Math.max(h, 0);
    }
}
