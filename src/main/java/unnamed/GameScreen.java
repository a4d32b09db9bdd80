/*
 * Runs one level of the game: handleInput reads keys, update advances the simulation and paint
 * draws the frame. All three switch on the shared GameState.state, GameState.phase and
 * GameState.subState fields. loadLevel must run before the first frame, because it creates the
 * player, loads the images listed in assetIds and calls resetLevel, which empties every entity
 * vector and enters phase 0. setPhase then moves the level from the walk-in (0) to play (1), the
 * exit run (2), results (3), and on to the refill screen (4), the final screen (6), the screen set
 * when the player dies (5) or the pause menu (7). Collisions, pickups, freeze, shield, item
 * cooldown and the boss are resolved in update, while background scrolling, HUD slides, tints and
 * letterbox bars advance inside paint on Clock.now timers.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All per-level state lives in fields. The entity vectors are public, and update and useSlot reach
 * this screen's particles through BF_MIDlet.canvas.gameScreen as well as directly.
 */
public final class GameScreen extends BaseScreen {

    /**
     * This class only reads world and level. Level 3 is where boss stages, the exit dialogue and
     * progression to the next world are handled.
     */
    public int world = 0;
    public int level = 0;
    /**
     * Coins earned in the current level: reset to 0 by resetLevel, doubled by quick item 5, and
     * added to the saved money when the results screen is confirmed.
     */
    public int coinValue = 0;
    /**
     * Coin count shown on the HUD. paint raises it by 6 per frame toward coinValue and sets it
     * back to coinValue if it overshoots.
     */
    private int displayCoins = coinValue;
    /**
     * Health shown in the bar. On the way down it lags the player's real health by 2 per frame.
     */
    private int displayHealth = 0;
    /**
     * Cached result of getMaxHealth, set in resetLevel. It divides the health bar width and the
     * refill price, so it must be nonzero before paint draws phase 1 or 4.
     */
    private int maxHealth = 0;
    /**
     * Public counters reset per level and printed on the results screen. This class does not
     * change them after the reset.
     */
    public int cursorX = 0;
    public int cursorY = 0;
    /**
     * Whole seconds of play counted by update and printed on the results screen.
     */
    private int elapsedSeconds = 0;
    private long lastSecondTick;
    /**
     * Set by loadLevel when level is 3 and the world appears in Balance.bossSlots. Clearing the
     * last wave then spawns the boss instead of ending the level.
     */
    private boolean isBossStage = false;
    /**
     * Boss index, taken as the matching Balance.bossSlots row divided by 2. It also selects the
     * boss's entry in Balance.bossHealth.
     */
    private int bossIndex;
    /**
     * Working copy of the sound setting while the pause menu's sound page is open. It is written
     * back to BF_MIDlet.soundOn only when key 32768 is pressed on that page.
     */
    private boolean soundOn;
    /**
     * Entity lists walked every frame. Traps and effects damage enemies; hazards, monsters and the
     * boss damage the player; triggers hold pickups; particles hold Bullet objects, which are
     * drawn in every phase.
     */
    public Vector traps = new Vector();
    public Vector effects = new Vector();
    public Enemy3 player;
    public Vector monsters = new Vector();
    public Vector hazards = new Vector();
    public Vector particles = new Vector();
    public Enemy2 boss;
    public Vector triggers = new Vector();
    /**
     * Image ids handed to Images.loadAssets and Images.releaseAssets. loadLevel rebuilds the list
     * from spriteIds and then appends the world, life and boss ids.
     */
    private Vector assetIds = new Vector();
    /**
     * Image ids that every level loads regardless of world.
     */
    private int[] spriteIds = {
        4, 5, 6, 13, 21, 22, 29, 30, 31, 32, 36,
        50, 51, 52, 53, 79, 85, 98, 99, 100, 101, 102,
        147, 148, 149, 150, 151, 155, 156, 157, 158, 159, 160, 161, 162, 163,
        164, 165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177,
        178, 179, 180, 181, 182, 183, 184, 185, 186, 187, 188, 189, 190, 191,
        192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204, 205,
        206, 207, 208, 209, 210, 216, 217, 218, 219, 220, 221, 222, 223, 224,
        225, 226, 227, 228, 229, 230, 231, 232, 233, 234, 235, 236, 237, 238,
        239, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255, 259, 260
    };
    /**
     * Start time of the current wave entry. setPhase(1) resets it, so time spent in the walk-in or
     * the pause menu doesn't count toward the delay.
     */
    private long lastSpawnTick;
    /**
     * Index into Balance.waveTimings[world][level]. It is clamped at the last entry, which the
     * level-end check compares against.
     */
    private int waveIndex;
    /**
     * Letterbox bars: every letterboxInterval ms, letterboxHeight steps by letterboxStep pixels
     * toward letterboxTarget. setDarkBars sets that target to an eighth of the screen height or to
     * 0.
     */
    private boolean letterboxOn = false;
    private int letterboxTarget = 0;
    private int letterboxHeight = 0;
    private int letterboxInterval = 20;
    private long lastLetterboxTick;
    private int letterboxStep = 5;
    /**
     * Shared cooldown for useItem slots 0 and 1. After either one fires, both are refused for
     * buyCooldown ms, and paint draws a strip over the item bar meanwhile.
     */
    private boolean canBuy = true;
    private int buyCooldown = 8000;
    private long lastBuyTick;
    /**
     * Freeze state: while frozen is set, update puts every monster's health to 0 on each frame for
     * freezeDuration ms.
     */
    private boolean frozen = false;
    private long freezeStart;
    private int freezeDuration = 500;
    /**
     * Shield state: shieldCount holds shieldAmount for shieldDuration ms and drops to 0 when the
     * time ends. This class only writes shieldCount.
     */
    private boolean shielded = false;
    private long shieldStart;
    private int shieldDuration = 12000;
    public int shieldCount = 0;
    private int shieldAmount = 3;
    /**
     * Scroll speed multiplier set by setPhase: 1 for the walk-in and exit, 3 for play, 2 for the
     * results and end screens, and 0 in the pause menu, which stops the background.
     */
    private int mode = 0;
    private int scrollInterval = 20;
    private long lastScrollTick;
    /**
     * One row per background layer, holding {tile count, x offset, tile width}; filled by
     * resetLevel.
     */
    private int[][] scrollLayers = new int[3][3];
    /**
     * Shake offsets, re-rolled by update while shaking and added to the background layer
     * positions.
     */
    private int shakeX = 0;
    private int shakeY = 0;
    private long shakeStart;
    private int shakeDuration;
    private boolean shaking = false;
    private long tintStart;
    private int tintDuration;
    private boolean tinting = false;
    /**
     * RGB fill colours indexed through tintOrder. An entry of -1 in tintOrder means a frame with
     * no fill, so one cycle of a tint flashes red, nothing, white, nothing.
     */
    private int[][] tintColors = {{255, 0, 0}, {255, 255, 255}};
    private int[] tintOrder = {0, -1, 1, -1};
    private int tintIndex;
    /**
     * Foreground band state: {active flag, x, image width, copy count, spacing between copies}.
     */
    private int[] sprayBand = new int[5];
    /**
     * The wait before the next band is re-rolled after each spawn to the base plus Clock.random of
     * the base.
     */
    private int sprayBaseInterval = 5000;
    private int sprayInterval = sprayBaseInterval;
    private long lastSprayTick;
    /**
     * Top HUD slide: barOffsetY moves between barMinY and 0 by barScrollStep every
     * barScrollInterval ms, and everything drawn at the top follows it.
     */
    private int barScrollInterval = 20;
    private long lastBarScroll;
    private int barScrollStep = 5;
    private int barOffsetY = 0;
    private int barMinY = -50;
    private boolean barMovingUp = true;
    /**
     * Bottom HUD slide: barPulseY moves between 0 and barPulseMax, and a larger value pushes the
     * bottom HUD further below the screen edge.
     */
    private int barPulseInterval = 20;
    private long lastBarPulse;
    private int barPulseStep = 5;
    private int barPulseY = 0;
    private int barPulseMax = 50;
    private boolean barPulseUp = true;

    /**
     * Reads this frame's keys. While the quit prompt (GameState.state 0) is open it takes all
     * input and no phase is handled. Most branches return after the first matching key, so one
     * press triggers one action.
     */
    public final void handleInput() {
        switch (GameState.state) {
            case 0:
                // In the prompt, key 32768 clears the prompt state and returns to the menu, while
                // key 65536 only closes the prompt.
                if (BaseScreen.keyPressed(32768)) {
                    GameState.state = -1;
                    BF_MIDlet.canvas.returnToMenu();
                    return;
                }
                if (BaseScreen.keyPressed(65536)) {
                    GameState.state = -1;
                    return;
                }
                break;
            default:
                switch (GameState.phase) {
                    case 0:
                        return;
                    case 1:
                        // During play the player reads its own keys first, then key 65536 opens
                        // the pause menu.
                        player.handleInput();
                        if (BaseScreen.keyPressed(65536)) {
                            setPhase(7);
                            return;
                        }
                        break;
                    case 2:
                        // On the exit screen, key 32768 moves to the results. After level 3 of the
                        // current stage this is the only way forward, because paint doesn't
                        // advance that case by itself.
                        if (BaseScreen.keyPressed(32768)) {
                            setPhase(3);
                            return;
                        }
                        break;
                    case 3:
                        if (BaseScreen.keyPressed(32768)) {
                            int value = 0;
                            // Progress only advances when the world played is the current stage
                            // and the game isn't yet cleared. Replays of earlier worlds, and
                            // anything after the clear, take the else branch.
                            if (!Progress.getInstance().isCleared() && world == Progress.getInstance().getStage()) {
                                // Below level 3 the sub-stage advances and the player's tier and
                                // variant are saved as the bullet totals. After level 3 the next
                                // world starts with both reset to 0, and after world 7 the game is
                                // marked cleared.
                                if (level < 3) {
                                    Progress.getInstance().setSubStage(level + 1);
                                    GameConfig.getInstance().setBulletTotal(player.tier);
                                    GameConfig.getInstance().setBulletLeft(player.variant);
                                } else if (world < 7) {
                                    Progress.getInstance().setStage(world + 1);
                                    Progress.getInstance().setSubStage(0);
                                    GameConfig.getInstance().setBulletTotal(0);
                                    GameConfig.getInstance().setBulletLeft(0);
                                } else {
                                    // A nonzero value routes to the final screen (phase 6) instead
                                    // of the refill screen.
                                    value = 1;
                                    Progress.getInstance().setCleared(true);
                                }
                            } else {
                                // Replays raise this world's slot level by one, wrapping from 3
                                // back to 0, and keep the current weapon tier and variant.
                                int[] slots = GameConfig.getInstance().getSlotLevels();
                                slots[world]++;
                                if (slots[world] > 3) {
                                    slots[world] = 0;
                                }

                                GameConfig.getInstance().setSlotLevels(slots);
                                GameConfig.getInstance().setBulletTotal(player.tier);
                                GameConfig.getInstance().setBulletLeft(player.variant);
                            }
                            // Runs on both branches: the level's coins are banked and the player's
                            // remaining health is stored for the refill screen.
                            Progress.getInstance().setMoney(Progress.getInstance().getMoney() + coinValue);
                            GameConfig.getInstance().setHealth(player.getHealth());
                            if (value != 0) {
                                setPhase(6);
                                return;
                            }
                            setPhase(4);
                            return;
                        }
                        break;
                    case 4:
                        if (BaseScreen.keyPressed(32768)) {
                            // At full health the refill is refused with a message and no money is
                            // taken.
                            if (GameConfig.getInstance().getHealth() == maxHealth) {
                                Overlay.instance.showMessage("\u65e0\u9700\u8865\u7ed9");
                                return;
                            }

                            // the refill gets cheaper the more health is left
                            int price = (10 - GameConfig.getInstance().getHealth() * 10 / maxHealth) * 100 + 300;
                            // The price computed above uses integer tenths of the stored health.
                            // With maxHealth 100 and 40 health, 40*10/100 is 4, giving
                            // (10-4)*100+300 = 900; at 95 health the price is 400, and at 0 it is
                            // 1300. If money is short, a message is shown and nothing changes.
                            if (Progress.getInstance().getMoney() < price) {
                                Overlay.instance.showMessage("\u4f59\u989d\u4e0d\u8db3");
                                return;
                            }

                            Progress.getInstance().setMoney(Progress.getInstance().getMoney() - price);
                            // The refill sets stored health to the maximum and sets bombs and keys
                            // to item-count slots 7 and 8. These are the same caps that pickups 4
                            // and 5 respect.
                            GameConfig.getInstance().setHealth(getMaxHealth());
                            int[] slots = GameConfig.getInstance().getItemCounts();
                            GameConfig.getInstance().setBombs(slots[7]);
                            GameConfig.getInstance().setKeys(slots[8]);
                            return;
                        }

                        // Key 65536 skips the refill and returns to the menu.
                        if (BaseScreen.keyPressed(65536)) {
                            BF_MIDlet.canvas.returnToMenu();
                            return;
                        }
                        break;
                    case 5:
                        if (BaseScreen.keyPressed(32768)) {
                            // After the loss screen, the stored health is set to full before
                            // returning to the menu.
                            GameConfig.getInstance().setHealth(getMaxHealth());
                            BF_MIDlet.canvas.returnToMenu();
                            return;
                        }
                        break;
                    case 6:
                        if (BaseScreen.keyPressed(32768)) {
                            BF_MIDlet.canvas.returnToMenu();
                            return;
                        }
                        break;
                    case 7:
                        // Pause menu sub-states: -1 is the entry list, 1 the sound page and 2 the
                        // scrolling text page. setSubState never stores 0 or 3, so those cases
                        // only return.
                        switch (GameState.subState) {
                            case 0:
                                return;
                            case 1:
                                if (BaseScreen.keyPressed(32768)) {
                                    // Copies the pending setting into BF_MIDlet.soundOn and goes
                                    // back to the entry list.
                                    if (soundOn) {
                                        BF_MIDlet.soundOn = true;
                                    } else {
                                        BF_MIDlet.soundOn = false;
                                    }
                                    setSubState(-1);
                                    return;
                                }

                                // Any of these four key codes flips the pending setting, which
                                // takes effect only on confirm.
                                if (BaseScreen.keyPressed(1024) || BaseScreen.keyPressed(4) || BaseScreen.keyPressed(2048) || BaseScreen.keyPressed(256)) {
                                    soundOn = !soundOn;
                                    return;
                                }

                                break;
                            case 2:
                                if (BaseScreen.keyPressed(1024) || BaseScreen.keyPressed(4)) {
                                    // Scrolls the text shown by Clock.text one unit back (key
                                    // codes 1024 or 4) or forward (2048 or 256).
                                    Clock.text.scroll(0, -1);
                                    return;
                                }

                                if (BaseScreen.keyPressed(2048) || BaseScreen.keyPressed(256)) {
                                    Clock.text.scroll(0, 1);
                                    return;
                                }

                                if (BaseScreen.keyPressed(65536)) {
                                    setSubState(-1);
                                    return;
                                }

                                break;
                            case 3:
                                return;
                            default:
                                // Opens the highlighted entry: selection 0 resumes play, 1 opens
                                // the sound page, 2 the text page and 3 the quit prompt.
                                if (BaseScreen.keyPressed(16384) || BaseScreen.keyPressed(32)) {
                                    setSubState(GameState.selection);
                                    return;
                                }

                                if (BaseScreen.keyPressed(1024) || BaseScreen.keyPressed(4)) {
                                    // Moves the highlight, with wrap-around handled by
                                    // cycleSelection.
                                    cycleSelection(-1);
                                    return;
                                }

                                if (BaseScreen.keyPressed(2048) || BaseScreen.keyPressed(256)) {
                                    cycleSelection(1);
                                    return;
                                }

                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Advances one frame. Outside phase 1, or while the quit prompt is open, only the screen shake
     * runs. In phase 1 the order is: seconds counter, movement, trap and effect damage to enemies,
     * pickups, damage to the player, wave timing, freeze and shield timers, then the level-end and
     * death checks. So kills and pickups from this frame count before the level-end check.
     */
    public final void update() {
        switch (GameState.state) {
            case 0:
                break;
            default:
                switch (GameState.phase) {
                    case 1:
                        // Counts at most one second per frame and restarts the window from now, so
                        // a long gap between frames adds only one second.
                        if (Clock.now - lastSecondTick >= 1000L) {
                            lastSecondTick = Clock.now;
                            elapsedSeconds++;
                        }
                        player.update();
                        for (int idx = 0; idx < monsters.size(); idx++) {
                            ((Enemy) monsters.elementAt(idx)).update();
                        }
                        if (boss != null) {
                            // In even-numbered worlds, a boss below half of its Balance.bossHealth
                            // entry stops updating and slides right 7 pixels per frame. finish()
                            // is called once it is more than 200 pixels past the right edge.
                            if (world % 2 == 0 && boss.getHealth() < Balance.bossHealth[bossIndex] / 2) {
                                boss.setPosition(boss.getPosition()[0] + 7, boss.getPosition()[1]);
                                if (boss.getPosition()[0] > BaseScreen.screenWidth + 200) {
                                    boss.finish();
                                }
                            } else {
                                boss.update();
                            }
                        }
                        // Ends the item cooldown once buyCooldown ms have passed since the last
                        // key or bomb use.
                        if (!canBuy && Clock.now - lastBuyTick >= buyCooldown) {
                            canBuy = true;
                        }
                        barPulseUp = !barPulseUp;
                        // The top HUD is shown only while the player's y is greater than 50 (the
                        // negated barMinY). The bottom HUD is shown only while y is above
                        // screenHeight minus barPulseMax. paint slides the HUDs to match these
                        // flags.
                        if (player.getPosition()[1] > -barMinY) {
                            barMovingUp = true;
                        } else {
                            barMovingUp = false;
                        }
                        if (player.getPosition()[1] < BaseScreen.screenHeight - barPulseMax) {
                            barPulseUp = true;
                        } else {
                            barPulseUp = false;
                        }

                        // Each trap rectangle holds x, y, width, height and a fifth entry, and
                        // only rectangles whose fifth entry is 0 deal damage. A hit calls markHit
                        // and subtracts getDamage from the enemy or boss. Only each enemy's first
                        // hitbox and the boss's first bounds rectangle are tested.
                        for (int i = 0; i < traps.size(); i++) {
                            Trap trap = (Trap) traps.elementAt(i);
                            int[][] rects = trap.getRects();
                            for (int j = 0; j < rects.length; j++) {
                                for (int k = 0; k < monsters.size(); k++) {
                                    Enemy enemy = (Enemy) monsters.elementAt(k);
                                    int[][] hitboxes = enemy.getHitboxes();
                                    if (rects[j][4] == 0 && Collision.intersects(rects[j][0], rects[j][1], rects[j][2], rects[j][3], hitboxes[0][0], hitboxes[0][1], hitboxes[0][2], hitboxes[0][3])) {
                                        trap.markHit(j);
                                        enemy.setHealth(enemy.getHealth() - trap.getDamage());
                                    }
                                }

                                if (boss != null && rects[j][4] == 0 && Collision.intersects(rects[j][0], rects[j][1], rects[j][2], rects[j][3], boss.getBounds()[0][0], boss.getBounds()[0][1], boss.getBounds()[0][2], boss.getBounds()[0][3])) {
                                    trap.markHit(j);
                                    boss.setHealth(boss.getHealth() - trap.getDamage());
                                }
                            }
                        }

                        // This loop never removes an effect from the list.
                        for (int i = 0; i < effects.size(); i++) {
                            Effect effect = (Effect) effects.elementAt(i);
                            switch (effect.type) {
                                case 0:
                                    // When the effect finishes, a nonzero status kills every
                                    // monster and takes 10 from the boss, and any finish clears
                                    // all hazards.
                                    if (effect.finished) {
                                        if (effect.status != 0) {
                                            for (int j = 0; j < monsters.size(); j++) {
                                                ((Enemy) monsters.elementAt(j)).setHealth(0);
                                            }
                                            if (boss != null) {
                                                boss.setHealth(boss.getHealth() - 10);
                                            }
                                        }
                                        hazards.removeAllElements();
                                        break;
                                    }
                                    // Until it finishes, a type 0 effect kills monsters touching
                                    // its first rectangle but leaves the boss alone.
                                    for (int j = 0; j < monsters.size(); j++) {
                                        Enemy monster = (Enemy) monsters.elementAt(j);
                                        int[][] hitboxes = monster.getHitboxes();
                                        int[][] rects = effect.getRects();
                                        if (Collision.intersects(hitboxes[0][0], hitboxes[0][1], hitboxes[0][2], hitboxes[0][3], rects[0][0], rects[0][1], rects[0][2], rects[0][3])) {
                                            monster.setHealth(0);
                                        }
                                    }
                                    break;
                                case 1:
                                    // A type 1 effect acts only when it finishes.
                                    if (effect.finished) {
                                        if (effect.status != 0) {
                                            for (int j = 0; j < monsters.size(); j++) {
                                                ((Enemy) monsters.elementAt(j)).setHealth(0);
                                            }
                                            if (boss != null) {
                                                boss.setHealth(boss.getHealth() - 10);
                                            }
                                        }
                                        hazards.removeAllElements();
                                    }
                                    break;
                                case 2: {
                                    if (effect.finished) {
                                        if (effect.status != 0) {
                                            for (int j = 0; j < monsters.size(); j++) {
                                                ((Enemy) monsters.elementAt(j)).setHealth(0);
                                            }
                                            if (boss != null) {
                                                boss.setHealth(boss.getHealth() - 10);
                                            }
                                        }
                                        hazards.removeAllElements();
                                        break;
                                    }
                                    // A type 2 effect also kills touching monsters, and takes 2
                                    // from the boss on every frame the boss overlaps its first
                                    // rectangle.
                                    int[][] rects = effect.getRects();
                                    for (int j = 0; j < monsters.size(); j++) {
                                        Enemy monster = (Enemy) monsters.elementAt(j);
                                        int[][] hitboxes = monster.getHitboxes();
                                        if (Collision.intersects(hitboxes[0][0], hitboxes[0][1], hitboxes[0][2], hitboxes[0][3], rects[0][0], rects[0][1], rects[0][2], rects[0][3])) {
                                            monster.setHealth(0);
                                        }
                                    }
                                    if (boss != null && Collision.intersects(rects[0][0], rects[0][1], rects[0][2], rects[0][3], boss.getBounds()[0][0], boss.getBounds()[0][1], boss.getBounds()[0][2], boss.getBounds()[0][3])) {
                                        boss.setHealth(boss.getHealth() - 2);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                        // A pickup touching the player's first bounds rectangle applies its kind
                        // and then calls collect(). collect() runs for every kind, including
                        // unknown ones and pickups that changed nothing.
                        for (int i = 0; i < triggers.size(); i++) {
                            Pickup pickup = (Pickup) triggers.elementAt(i);
                            int[][] rects = pickup.getRects();
                            int[][] playerBounds = player.getBounds();
                            if (Collision.intersects(rects[0][0], rects[0][1], rects[0][2], rects[0][3], playerBounds[0][0], playerBounds[0][1], playerBounds[0][2], playerBounds[0][3])) {
                                switch (pickup.kind) {
                                    // Kinds 0 to 2 choose a weapon tier. Picking the current tier
                                    // raises variant by one, up to 2; picking a different tier
                                    // switches to it at variant 0.
                                    case 0:
                                        if (player.tier == 0) {
                                            player.variant++;
                                            if (player.variant > 2) {
                                                player.variant = 2;
                                            }
                                            break;
                                        }
                                        player.tier = 0;
                                        player.variant = 0;
                                        break;
                                    case 1:
                                        if (player.tier == 1) {
                                            player.variant++;
                                            if (player.variant > 2) {
                                                player.variant = 2;
                                            }
                                            break;
                                        }
                                        player.tier = 1;
                                        player.variant = 0;
                                        break;
                                    case 2:
                                        if (player.tier == 2) {
                                            player.variant++;
                                            if (player.variant > 2) {
                                                player.variant = 2;
                                            }
                                            break;
                                        }
                                        player.tier = 2;
                                        player.variant = 0;
                                        break;
                                    case 3:
                                        // Kind 3 adds one branch, up to 4.
                                        if (player.branchCount < 4) {
                                            player.branchCount++;
                                        }
                                        break;
                                    case 4: {
                                        int[] counts = GameConfig.getInstance().getItemCounts();
                                        // Bombs and keys rise by one but never past item-count
                                        // slots 7 and 8.
                                        if (GameConfig.getInstance().getBombs() < counts[7]) {
                                            GameConfig.getInstance().setBombs(GameConfig.getInstance().getBombs() + 1);
                                        }
                                        break;
                                    }
                                    case 5: {
                                        int[] counts = GameConfig.getInstance().getItemCounts();
                                        if (GameConfig.getInstance().getKeys() < counts[8]) {
                                            GameConfig.getInstance().setKeys(GameConfig.getInstance().getKeys() + 1);
                                        }
                                        break;
                                    }
                                    case 6:
                                        // Kind 6 starts a type 1 effect unless one is already
                                        // running; in that case the pickup is collected with no
                                        // effect.
                                        if (!Effect.running) {
                                            effects.addElement(new Effect(1, false, player.getHitPoint()[0], player.getHitPoint()[1]));
                                        }
                                        break;
                                    case 7: {
                                        // Heals 30% of max health, capped at the maximum. With
                                        // maxHealth 100 and health 85, the sum 115 is cut to 100.
                                        int health = player.getHealth() + maxHealth * 3 / 10;
                                        if (maxHealth < health) {
                                            health = maxHealth;
                                        }
                                        player.setHealth(health);
                                        break;
                                    }
                                    case 8:
                                        freezeEnemies();
                                        break;
                                    case 9:
                                        activateShield();
                                        break;
                                    case 10: {
                                        int[] counts = GameConfig.getInstance().getItemCounts();
                                        // The cap is the fourth string of GameStrings.itemInfo[6],
                                        // parsed on every pickup. A non-numeric string throws
                                        // NumberFormatException.
                                        if (counts[6] < Integer.parseInt(GameStrings.itemInfo[6][3])) {
                                            counts[6]++;
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                pickup.collect();
                            }
                        }

                        // While an effect is running the player takes no damage from hazards,
                        // monsters or the boss.
                        if (!Effect.running) {
                            if (player.isAlive()) {
                                for (int i = 0; i < hazards.size(); i++) {
                                    Particle hazard = (Particle) hazards.elementAt(i);
                                    int[][] rects = hazard.getRects();
                                    int[][] playerBounds = player.getBounds();
                                    for (int j = 0; j < rects.length; j++) {
                                        // Hazard rectangles use the trap layout. A stage 3 hazard
                                        // calls advance() and spawns a Bullet at the player before
                                        // its damage is chosen, so that damage depends on the
                                        // stage advance() leaves.
                                        if (rects[j][4] == 0 && Collision.intersects(rects[j][0], rects[j][1], rects[j][2], rects[j][3], playerBounds[0][0], playerBounds[0][1], playerBounds[0][2], playerBounds[0][3])) {
                                            hazard.markHit(j);
                                            if (hazard.stage == 3) {
                                                hazard.advance();
                                                BF_MIDlet.canvas.gameScreen.particles.addElement(new Bullet(0, player.getPosition()[0], player.getPosition()[1]));
                                            }
                                            int health = player.getHealth();
                                            int damage;
                                            // Damage by stage is 5, 10, 15, 20, 25 and 20 for
                                            // stages 0 to 5, and 5 for any other stage.
                                            switch (hazard.stage) {
                                                case 0:
                                                    damage = 5;
                                                    break;
                                                case 1:
                                                    damage = 10;
                                                    break;
                                                case 2:
                                                    damage = 15;
                                                    break;
                                                case 3:
                                                    damage = 20;
                                                    break;
                                                case 4:
                                                    damage = 25;
                                                    break;
                                                case 5:
                                                    damage = 20;
                                                    break;
                                                default:
                                                    damage = 5;
                                                    break;
                                            }
                                            player.setHealth(health - damage);
                                        }
                                    }
                                }
                            }

                            if (player.isAlive()) {
                                // Each monster touching the player takes 1 health per frame of
                                // contact, and the boss check below does the same.
                                for (int i = 0; i < monsters.size(); i++) {
                                    int[][] hitboxes = ((Enemy) monsters.elementAt(i)).getHitboxes();
                                    int[][] playerBounds = player.getBounds();
                                    if (Collision.intersects(hitboxes[0][0], hitboxes[0][1], hitboxes[0][2], hitboxes[0][3], playerBounds[0][0], playerBounds[0][1], playerBounds[0][2], playerBounds[0][3])) {
                                        player.setHealth(player.getHealth() - 1);
                                    }
                                }
                            }

                            if (boss != null) {
                                int[][] playerBounds = player.getBounds();
                                if (Collision.intersects(boss.getBounds()[0][0], boss.getBounds()[0][1], boss.getBounds()[0][2], boss.getBounds()[0][3], playerBounds[0][0], playerBounds[0][1], playerBounds[0][2], playerBounds[0][3])) {
                                    player.setHealth(player.getHealth() - 1);
                                }
                            }
                        }

                        // Each wave entry is {delay in ms, value passed to Enemy.playSound}. When
                        // the current delay passes, the index moves to the next entry and plays
                        // that entry's value. On the last entry the timer keeps restarting but
                        // nothing plays.
                        if (Clock.now - lastSpawnTick >= Balance.waveTimings[world][level][waveIndex][0]) {
                            lastSpawnTick = Clock.now;
                            waveIndex++;
                            if (waveIndex >= Balance.waveTimings[world][level].length) {
                                waveIndex = Balance.waveTimings[world][level].length - 1;
                            } else {
                                Enemy.playSound(Balance.waveTimings[world][level][waveIndex][1]);
                            }
                        }

                        // While frozen, every monster is set to 0 health on each frame until
                        // freezeDuration ms have passed.
                        if (frozen) {
                            for (int i = 0; i < monsters.size(); i++) {
                                ((Enemy) monsters.elementAt(i)).setHealth(0);
                            }

                            if (Clock.now - freezeStart >= freezeDuration) {
                                frozen = false;
                            }
                        }

                        // The shield times out on its own: shieldCount is zeroed whether or not it
                        // was used up.
                        if (shielded && Clock.now - shieldStart >= shieldDuration) {
                            shielded = false;
                            shieldCount = 0;
                        }

                        // The level ends only with no monsters left and the wave index on the last
                        // entry. On a boss stage the first such frame spawns the boss 1000 pixels
                        // right of the screen at mid height; after that, phase 2 starts on a frame
                        // where boss.isFinished() returns false.
                        if (monsters.size() == 0 && waveIndex == Balance.waveTimings[world][level].length - 1) {
                            if (isBossStage) {
                                if (boss == null) {
                                    boss = new Enemy2(bossIndex, BaseScreen.screenWidth + 1000, BaseScreen.screenHeight / 2, bossIndex);
                                } else if (!boss.isFinished()) {
                                    setPhase(2);
                                }
                            } else {
                                setPhase(2);
                            }
                        }

                        // Death is checked last, so it replaces a phase 2 set earlier in the same
                        // frame.
                        if (!player.isAlive()) {
                            setPhase(5);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }

        // The shake runs in every state and phase. It re-rolls both offsets each frame and sets
        // them back to 0 once shakeDuration ms have passed.
        if (shaking) {
            shakeX = Clock.random(3);
            shakeY = Clock.random(3);
            if (Clock.now - shakeStart >= shakeDuration) {
                shaking = false;
                shakeX = 0;
                shakeY = 0;
            }
        }
    }

    /**
     * Draws the frame back to front: background, playfield for the phase, bullets, foreground
     * band, tint flash, letterbox bars, the phase's HUD or screen, the quit prompt, then the
     * shared overlay and message. Several timers advance here rather than in update, and phases 0
     * and 2 change phase from inside paint.
     */
    public final void paint(Graphics graphics) {
        Clock.onPaint(graphics);

        // Each layer draws its tile count of copies side by side from its offset, shifted by the
        // shake. Images.worldSprites[world] entries 0 to 2 are the layers, and entry 3 is the
        // foreground band.
        for (int i = 0; i < scrollLayers[0][0]; i++) {
            Image image = Images.images[Images.worldSprites[world][0]];
            int x = scrollLayers[0][1] + i * scrollLayers[0][2] + shakeX;
            Draw.drawImage(graphics, image, x, BaseScreen.hudY + FrameTable.frameCoords[world][0] + shakeY, 20);
        }

        for (int i = 0; i < scrollLayers[1][0]; i++) {
            Image image = Images.images[Images.worldSprites[world][1]];
            int x = scrollLayers[1][1] + i * scrollLayers[1][2] + shakeX;
            Draw.drawImage(graphics, image, x, BaseScreen.hudY + FrameTable.frameCoords[world][1] + shakeY, 20);
        }

        for (int i = 0; i < scrollLayers[2][0]; i++) {
            Image image = Images.images[Images.worldSprites[world][2]];
            int x = scrollLayers[2][1] + i * scrollLayers[2][2] + shakeX;
            Draw.drawImage(graphics, image, x, BaseScreen.hudY + FrameTable.frameCoords[world][2] + shakeY, 20);
        }

        // Every scrollInterval ms, layer i moves left by mode*(i+1) and wraps by one tile width
        // once a whole tile has passed. For example, with width 100, offset -98 and mode 3 on
        // layer 0, the offset becomes -101, which wraps to -1.
        if (Clock.now - lastScrollTick >= scrollInterval) {
            lastScrollTick = Clock.now;

            // each deeper layer scrolls faster
            for (int i = 0; i < scrollLayers.length; i++) {
                scrollLayers[i][1] -= mode * (i + 1);
                if (scrollLayers[i][1] + scrollLayers[i][2] <= 0) {
                    scrollLayers[i][1] = scrollLayers[i][1] + scrollLayers[i][2];
                }
            }

            // An active band moves left by mode*4. It is switched off once its last copy has left
            // the screen, that is, when x + width + count*spacing is no longer positive.
            if (sprayBand[0] == 1) {
                sprayBand[1] -= mode * (scrollLayers.length + 1);
                if (sprayBand[1] + sprayBand[2] + sprayBand[3] * sprayBand[4] <= 0) {
                    sprayBand[0] = 0;
                }
            }
        }

        // Phases 0 and 2 draw only the player. Phase 1 draws boss, monsters, pickups, player,
        // hazards, traps and effects, each later group over the earlier ones.
        switch (GameState.phase) {
            case 0:
            case 2:
                player.draw(graphics);
                break;
            case 1:
                if (boss != null) {
                    boss.render(graphics);
                }

                for (int idx = 0; idx < monsters.size(); idx++) {
                    ((Enemy) monsters.elementAt(idx)).render(graphics);
                }

                for (int idx = 0; idx < triggers.size(); idx++) {
                    ((Pickup) triggers.elementAt(idx)).render(graphics);
                }

                player.draw(graphics);

                for (int idx = 0; idx < hazards.size(); idx++) {
                    ((Particle) hazards.elementAt(idx)).render(graphics);
                }

                for (int idx = 0; idx < traps.size(); idx++) {
                    ((Trap) traps.elementAt(idx)).render(graphics);
                }

                for (int idx = 0; idx < effects.size(); idx++) {
                    ((Effect) effects.elementAt(idx)).render(graphics);
                }
                break;
            default:
                break;
        }

        for (int idx = 0; idx < particles.size(); idx++) {
            ((Bullet) particles.elementAt(idx)).render(graphics);
        }

        // A new band starts only when none is active and the random wait has passed. It enters at
        // the right edge with a copy count from Clock.random(2)+1 and a spacing from
        // Clock.randomBetween of a third of the image width and twice the width.
        if (Clock.now - lastSprayTick >= sprayInterval && sprayBand[0] == 0) {
            sprayInterval = sprayBaseInterval + Clock.random(sprayBaseInterval);
            lastSprayTick = Clock.now;
            sprayBand[0] = 1;
            sprayBand[1] = BaseScreen.screenWidth;
            sprayBand[2] = Images.images[Images.worldSprites[world][3]].getWidth();
            sprayBand[3] = Clock.random(2) + 1;
            sprayBand[4] = Clock.randomBetween(sprayBand[2] / 3, sprayBand[2] << 1);
        }

        if (sprayBand[0] == 1) {
            for (int idx = 0; idx < sprayBand[3]; idx++) {
                Image image = Images.images[Images.worldSprites[world][3]];
                int x = sprayBand[1] + idx * sprayBand[4];
                Draw.drawImage(graphics, image, x, BaseScreen.hudY + FrameTable.frameCoords[world][3], 20);
            }
        }

        // The tint steps one entry of tintOrder per painted frame, regardless of time, and stops
        // on the first frame after tintDuration. tintIndex isn't reset, so the next tint continues
        // the cycle where this one stopped.
        if (tinting) {
            if (tintOrder[tintIndex] != -1) {
                graphics.setColor(tintColors[tintOrder[tintIndex]][0], tintColors[tintOrder[tintIndex]][1], tintColors[tintOrder[tintIndex]][2]);
                graphics.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            }

            tintIndex++;
            if (tintIndex >= tintOrder.length) {
                tintIndex = 0;
            }

            if (Clock.now - tintStart >= tintDuration) {
                tinting = false;
            }
        }

        // The bars move only while away from their target, one step per letterboxInterval, clamped
        // so they stop exactly on it. On a 320-pixel screen the target is 40, reached in 8 steps
        // of 5.
        if (letterboxHeight != letterboxTarget && Clock.now - lastLetterboxTick >= letterboxInterval) {
            lastLetterboxTick = Clock.now;
            if (letterboxOn) {
                letterboxHeight += letterboxStep;
                if (letterboxHeight > letterboxTarget) {
                    letterboxHeight = letterboxTarget;
                }
            } else {
                letterboxHeight -= letterboxStep;
                if (letterboxHeight < letterboxTarget) {
                    letterboxHeight = letterboxTarget;
                }
            }
        }

        // Both bars are drawn every frame; at height 0 the fills cover nothing.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, BaseScreen.screenWidth, letterboxHeight);
        graphics.fillRect(0, BaseScreen.screenHeight - letterboxHeight, BaseScreen.screenWidth, letterboxHeight);

        switch (GameState.phase) {
            // Walk-in: shows the world and level digits and moves the player right 1 pixel per
            // frame at mid height. Play begins once the player's x reaches 70.
            case 0:
                Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                Clock.draw.drawFrame(graphics, Images.images[216], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 8, 9, 3);
                Clock.draw.drawFrame(graphics, Images.images[216], BaseScreen.screenWidth / 2 - 20, BaseScreen.screenHeight / 2, world, 9, 3);
                Clock.draw.drawFrame(graphics, Images.images[216], BaseScreen.screenWidth / 2 + 20, BaseScreen.screenHeight / 2, level, 9, 3);
                if (player.getPosition()[0] < 70) {
                    player.setPosition(player.getPosition()[0] + 1, BaseScreen.screenHeight / 2);
                    break;
                }
                setPhase(1);
                break;
            case 1: {
                // The top HUD slides toward 0 when shown and toward barMinY when hidden, 5 pixels
                // per interval, clamped at both ends.
                if (barMovingUp) {
                    if (barOffsetY != 0 && Clock.now - lastBarScroll >= barScrollInterval) {
                        lastBarScroll = Clock.now;
                        barOffsetY += barScrollStep;
                        if (barOffsetY > 0) {
                            barOffsetY = 0;
                        }
                    }
                } else if (barOffsetY != barMinY && Clock.now - lastBarScroll >= barScrollInterval) {
                    lastBarScroll = Clock.now;
                    barOffsetY -= barScrollStep;
                    if (barOffsetY < barMinY) {
                        barOffsetY = barMinY;
                    }
                }

                // The bottom HUD slides toward 0 when shown and toward barPulseMax when hidden,
                // clamped the same way.
                if (barPulseUp) {
                    if (barPulseY != 0 && Clock.now - lastBarPulse >= barPulseInterval) {
                        lastBarPulse = Clock.now;
                        barPulseY -= barPulseStep;
                        if (barPulseY < 0) {
                            barPulseY = 0;
                        }
                    }
                } else if (barPulseY != barPulseMax && Clock.now - lastBarPulse >= barPulseInterval) {
                    lastBarPulse = Clock.now;
                    barPulseY += barPulseStep;
                    if (barPulseY > barPulseMax) {
                        barPulseY = barPulseMax;
                    }
                }

                Draw.drawImage(graphics, Images.images[217], 0, 0 + barOffsetY, 20);
                // The health bar clips its image to width*displayHealth/maxHealth. It drops 2 per
                // frame toward real health but jumps up at once on a heal. With a 100-pixel image
                // and maxHealth 100, 64 health shows 64 pixels.
                if (displayHealth > player.getHealth()) {
                    displayHealth -= 2;
                } else if (displayHealth < player.getHealth()) {
                    displayHealth = player.getHealth();
                }

                graphics.setClip(49, 4 + barOffsetY, Images.images[218].getWidth() * displayHealth / maxHealth, Images.images[218].getHeight());
                Draw.drawImage(graphics, Images.images[218], 49, 4 + barOffsetY, 20);
                graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                // The coin counter counts up 6 per frame; if it passes coinValue, the next frame
                // sets it to coinValue.
                if (displayCoins > coinValue) {
                    displayCoins = coinValue;
                } else if (displayCoins < coinValue) {
                    displayCoins += 6;
                }

                Clock.draw.drawBar(graphics, Images.images[151], displayCoins, 73, 14 + barOffsetY, 1, 6, 3);
                Draw.drawImage(graphics, Images.images[219], 44, 18 + barOffsetY, 20);
                Clock.draw.drawNumber(graphics, Images.images[36], GameConfig.getInstance().getItemCounts()[6], 96, 28 + barOffsetY, -3, 3);
                Draw.drawImage(graphics, Images.images[220], 0, BaseScreen.screenHeight + barPulseY, 36);

                // One icon per key and per bomb, each spaced by its own width plus 3 pixels.
                for (int i = 0; i < GameConfig.getInstance().getKeys(); i++) {
                    Draw.drawImage(graphics, Images.images[221], 3 + i * (Images.images[221].getWidth() + 3), BaseScreen.screenHeight - 15 + barPulseY, 36);
                }

                for (int i = 0; i < GameConfig.getInstance().getBombs(); i++) {
                    Draw.drawImage(graphics, Images.images[222], 3 + i * (Images.images[222].getWidth() + 3), BaseScreen.screenHeight - 3 + barPulseY, 36);
                }

                // The cooldown strip's width is the item bar width minus the elapsed share. With
                // an 80-pixel bar and 2000 of 8000 ms gone, 80*2000/8000 = 20, leaving a 60-pixel
                // strip.
                if (!canBuy) {
                    // cooldown overlay shrinks as the cooldown runs out
                    String elapsedWidth = String.valueOf(Images.images[220].getWidth() * (Clock.now - lastBuyTick) / buyCooldown);
                    graphics.setClip(0, BaseScreen.screenHeight - Images.images[220].getHeight() + barPulseY,
                            Images.images[220].getWidth() - Integer.parseInt(elapsedWidth), Images.images[220].getHeight());
                    Overlay.instance.drawRepeated(graphics, 1, 0, BaseScreen.screenHeight - Images.images[220].getHeight(),
                            Images.images[220].getWidth() - Integer.parseInt(elapsedWidth), Images.images[220].getHeight());
                    graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                    Draw.drawImage(graphics, Images.images[260], Images.images[220].getWidth() / 2, BaseScreen.screenHeight - Images.images[220].getHeight() / 2 + barPulseY, 3);
                }

                Draw.drawImage(graphics, Images.images[259], BaseScreen.screenWidth - 5, BaseScreen.screenHeight - 5 + barPulseY, 40);
                // The three quick slots from getBestTimes are drawn leftward from the right edge.
                // A slot of -1 is empty; any other value shows that item's bullet sprite and its
                // count from the item counts.
                int[] quickSlots = GameConfig.getInstance().getBestTimes();
                int[] counts = GameConfig.getInstance().getItemCounts();

                for (int idx = 0; idx < 3; idx++) {
                    Draw.drawImage(graphics, Images.images[147], BaseScreen.screenWidth - idx * Images.images[147].getWidth(), 0 + barOffsetY, 24);
                    if (quickSlots[idx] != -1) {
                        Draw.drawImage(graphics, Images.images[Images.bulletSprites[quickSlots[idx]]], BaseScreen.screenWidth - idx * Images.images[147].getWidth(), 0 + barOffsetY, 24);
                        Clock.draw.drawNumber(graphics, Images.images[155], counts[quickSlots[idx]], BaseScreen.screenWidth - (idx + 1) * Images.images[147].getWidth() + 2, Images.images[147].getHeight() - 2 + barOffsetY, 0, 36);
                    }

                    Draw.drawImage(graphics, Images.images[Images.slotSprites[idx]], BaseScreen.screenWidth - idx * Images.images[147].getWidth(), Images.images[147].getHeight() + barOffsetY, 40);
                }
                break;
            }
            case 2:
                Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                // After level 3 of the current stage, the player runs off and the world's dialogue
                // stays up until key 32768 is pressed. Otherwise phase 3 starts as soon as the
                // player is 70 pixels past the right edge.
                if (world == Progress.getInstance().getStage() && level == 3) {
                    if (player.getPosition()[0] < BaseScreen.screenWidth + 70) {
                        player.setPosition(player.getPosition()[0] + 9, player.getPosition()[1]);
                    }

                    Draw.drawImage(graphics, Images.images[210], BaseScreen.screenWidth / 2, BaseScreen.screenHeight, 36);
                    int boxX = BaseScreen.screenWidth / 2 - Images.images[238].getWidth() / 2;
                    int boxY = BaseScreen.screenHeight - Images.images[210].getHeight() - Images.images[238].getHeight();
                    Draw.drawImage(graphics, Images.images[238], boxX, boxY, 20);
                    graphics.drawRect(boxX + 15, boxY + 10, Images.images[238].getWidth() - 30, Images.images[238].getHeight() - 30);
                    graphics.setColor(0, 255, 0);
                    Clock.text.drawText(graphics, GameStrings.battleDialogue[world], boxX + 15, boxY + 10, Images.images[238].getWidth() - 30, Images.images[238].getHeight() - 30, 0);
                    Draw.drawImage(graphics, Images.images[79], 5, BaseScreen.screenHeight - 5, 36);
                    break;
                }
                if (player.getPosition()[0] < BaseScreen.screenWidth + 70) {
                    player.setPosition(player.getPosition()[0] + 9, player.getPosition()[1]);
                    break;
                }
                setPhase(3);
                break;
            case 3:
                Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                Draw.drawImage(graphics, Images.images[223], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 3);
                Draw.drawImage(graphics, Images.images[232], BaseScreen.screenWidth / 2 + 3, BaseScreen.screenHeight / 2, 3);
                Draw.drawImage(graphics, Images.images[Images.characterSprites[player.kind]], BaseScreen.screenWidth / 2 + 45, BaseScreen.screenHeight / 2 - 46, 3);
                // The results show cursorX, cursorY, elapsedSeconds and coinValue in that order
                // down the panel.
                Clock.draw.drawNumber(graphics, Images.images[237], cursorX, BaseScreen.screenWidth / 2 + 22, BaseScreen.screenHeight / 2 - 22, 0, 3);
                Clock.draw.drawNumber(graphics, Images.images[237], cursorY, BaseScreen.screenWidth / 2 + 22, BaseScreen.screenHeight / 2 + 1, -2, 3);
                Clock.draw.drawNumber(graphics, Images.images[237], elapsedSeconds, BaseScreen.screenWidth / 2 + 23, BaseScreen.screenHeight / 2 + 26, 0, 3);
                Clock.draw.drawNumber(graphics, Images.images[237], coinValue, BaseScreen.screenWidth / 2 + 26, BaseScreen.screenHeight / 2 + 50, -1, 3);
                Draw.drawImage(graphics, Images.images[79], 5, BaseScreen.screenHeight - 5, 36);
                break;
            case 4: {
                Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                Draw.drawImage(graphics, Images.images[239], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 3);
                Draw.drawImage(graphics, Images.images[233], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 45, 3);
                // The stored-health bar uses the same width*health/maxHealth clip as the play HUD.
                graphics.setClip((BaseScreen.screenWidth - Images.images[218].getWidth()) / 2, BaseScreen.screenHeight / 2 - 30, Images.images[218].getWidth() * GameConfig.getInstance().getHealth() / maxHealth, Images.images[218].getHeight());
                Draw.drawImage(graphics, Images.images[218], (BaseScreen.screenWidth - Images.images[218].getWidth()) / 2, BaseScreen.screenHeight / 2 - 30, 20);
                graphics.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                Draw.drawImage(graphics, Images.images[220], (BaseScreen.screenWidth - Images.images[220].getWidth()) / 2, BaseScreen.screenHeight / 2, 36);

                for (int idx = 0; idx < GameConfig.getInstance().getKeys(); idx++) {
                    Draw.drawImage(graphics, Images.images[221], (BaseScreen.screenWidth - Images.images[220].getWidth()) / 2 + 3 + idx * (Images.images[221].getWidth() + 3), BaseScreen.screenHeight / 2 - 15, 36);
                }

                for (int idx = 0; idx < GameConfig.getInstance().getBombs(); idx++) {
                    Draw.drawImage(graphics, Images.images[222], (BaseScreen.screenWidth - Images.images[220].getWidth()) / 2 + 3 + idx * (Images.images[222].getWidth() + 3), BaseScreen.screenHeight / 2 - 3, 36);
                }

                Clock.draw.drawNumber(graphics, Images.images[237], Progress.getInstance().getMoney(), BaseScreen.screenWidth / 2 + 20, BaseScreen.screenHeight / 2 + 30, 0, 3);
                // Same price formula as the refill input, but shown as 0 at full health, where
                // buying is refused.
                int price = (10 - GameConfig.getInstance().getHealth() * 10 / maxHealth) * 100 + 300;
                if (GameConfig.getInstance().getHealth() == maxHealth) {
                    price = 0;
                }
                Clock.draw.drawNumber(graphics, Images.images[237], price, BaseScreen.screenWidth / 2 + 20, BaseScreen.screenHeight / 2 + 12, 0, 3);
                Draw.drawImage(graphics, Images.images[51], BaseScreen.screenWidth / 2 - 35, BaseScreen.screenHeight / 2 + 38, 24);
                Draw.drawImage(graphics, Images.images[50], BaseScreen.screenWidth / 2 + 35, BaseScreen.screenHeight / 2 + 38, 20);
                break;
            }
            case 5:
                Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                // Phases 5 and 6 share this panel and differ only in the image drawn at its
                // centre.
                Draw.drawImage(graphics, Images.images[52], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 10);
                Draw.drawSprite(graphics, Images.images[52], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 6, 2);
                Draw.drawImage(graphics, Images.images[51], BaseScreen.screenWidth / 2 - 50, BaseScreen.screenHeight / 2 + 5, 24);
                Draw.drawImage(graphics, Images.images[234], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 5, 33);
                break;
            case 6:
                Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                Draw.drawImage(graphics, Images.images[52], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 10);
                Draw.drawSprite(graphics, Images.images[52], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 6, 2);
                Draw.drawImage(graphics, Images.images[51], BaseScreen.screenWidth / 2 - 50, BaseScreen.screenHeight / 2 + 5, 24);
                Draw.drawImage(graphics, Images.images[235], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 5, 33);
                break;
            case 7:
                // Pause menu drawing follows the input sub-states: the sound page, the text page,
                // or the four-entry list with GameState.selection highlighted.
                switch (GameState.subState) {
                    case 0:
                    case 3:
                        break;
                    case 1:
                        Draw.drawImage(graphics, Images.images[4], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 10);
                        Draw.drawSprite(graphics, Images.images[4], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 6, 2);
                        Draw.drawImage(graphics, Images.images[22], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 135, 3);
                        Draw.drawImage(graphics, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 25, 3);
                        Draw.drawSprite(graphics, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 25, 3, 3);
                        // The pending soundOn value, not BF_MIDlet.soundOn, picks which frames are
                        // drawn, so toggling shows at once.
                        if (soundOn) {
                            Clock.draw.drawFrame(graphics, Images.images[32], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 0, 4, 33);
                            Clock.draw.drawFrame(graphics, Images.images[32], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 3, 4, 17);
                        } else {
                            Clock.draw.drawFrame(graphics, Images.images[32], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 1, 4, 33);
                            Clock.draw.drawFrame(graphics, Images.images[32], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 2, 4, 17);
                        }

                        drawSlotIcons(graphics, 5, 13);
                        break;
                    case 2:
                        Draw.drawImage(graphics, Images.images[4], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 10);
                        Draw.drawSprite(graphics, Images.images[4], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 6, 2);
                        Draw.drawImage(graphics, Images.images[21], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 135, 3);
                        Clock.text.drawStyledText(graphics, "\u5bfc\u822a\u952e\u4e0a/\u6570\u5b57\u952e2\u4e3a\u4e0a\u65b9\u5411*\u5bfc\u822a\u952e\u5de6/\u6570\u5b57\u952e4\u4e3a\u5de6\u65b9\u5411*\u5bfc\u822a\u952e\u53f3/\u6570\u5b57\u952e6\u4e3a\u53f3\u65b9\u5411*\u5bfc\u822a\u952e\u4e0b/\u6570\u5b57\u952e8\u4e3a\u4e0b\u65b9\u5411*\u6e38\u620f\u4e2d:*\u53f3\u8f6f\u952e\u4e3a\u83dc\u5355*\u6570\u5b57\u952e1\u4e3a\u7279\u6b8a\u6280*\u6570\u5b57\u952e3\u4e3a\u5fc5\u6740\u6280*\u6570\u5b57\u952e7\u53f7,9\u53f7,\u661f\u53f7\u4e3a\u9053\u5177\u5feb\u6377\u952e", BaseScreen.hudX + 25, BaseScreen.hudY + 65, 190, 200, Balance.textColor, Balance.textBackground, 2, 0);
                        if (Clock.text.measure(0)[1] > 1) {
                            Draw.drawImage(graphics, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 105, 3);
                            Draw.drawSprite(graphics, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 115, 3, 3);
                        }

                        drawSlotIcons(graphics, 13, 6);
                        break;
                    default:
                        Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                        Draw.drawImage(graphics, Images.images[223], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 3);
                        Draw.drawImage(graphics, Images.images[226], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 80, 3);

                        for (int i = 0; i < 4; i++) {
                            if (i == GameState.selection) {
                                Clock.draw.drawFrame(graphics, Images.images[225], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 35 + i * 25, i, 4, 3);
                            } else {
                                Clock.draw.drawFrame(graphics, Images.images[224], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 35 + i * 25, i, 4, 3);
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }

        // The quit prompt is drawn over whatever phase is showing.
        switch (GameState.state) {
            case 0:
                Overlay.instance.drawRepeated(graphics, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                Draw.drawImage(graphics, Images.images[52], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 10);
                Draw.drawSprite(graphics, Images.images[52], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 6, 2);
                Draw.drawImage(graphics, Images.images[51], BaseScreen.screenWidth / 2 - 40, BaseScreen.screenHeight / 2 + 5, 24);
                Draw.drawImage(graphics, Images.images[50], BaseScreen.screenWidth / 2 + 40, BaseScreen.screenHeight / 2 + 6, 20);
                break;
            default:
                break;
        }
        switch (GameState.state) {
            case 0:
                Draw.drawImage(graphics, Images.images[53], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33);
                break;
            default:
                break;
        }
        Overlay.instance.drawOverlay(graphics);
        Overlay.instance.drawMessage(graphics);
    }

    /**
     * Handles five item actions. 0 and 1 spend a key or a bomb to start an effect of the current
     * weapon tier at the player's hit point, and 2 to 4 fire quick slots 0 to 2. Only 0 and 1 are
     * gated by the shared cooldown.
     */
    public final void useItem(int slot) {
        switch (slot) {
            case 0:
            case 1:
                if (!canBuy) {
                    return;
                }
                break;
            default:
                break;
        }

        switch (slot) {
            case 0:
                if (GameConfig.getInstance().getKeys() > 0) {
                    GameConfig.getInstance().setKeys(GameConfig.getInstance().getKeys() - 1);
                    // Starting the effect also starts the shared cooldown. The second Effect
                    // argument is false for keys and true for bombs.
                    effects.addElement(new Effect(player.tier, false, player.getHitPoint()[0], player.getHitPoint()[1]));
                    canBuy = false;
                    lastBuyTick = Clock.now;
                    return;
                }

                // With none left, a message is shown and no cooldown starts.
                Overlay.instance.showMessage("\u7269\u54c1\u4e0d\u8db3");
                return;
            case 1:
                if (GameConfig.getInstance().getBombs() > 0) {
                    GameConfig.getInstance().setBombs(GameConfig.getInstance().getBombs() - 1);
                    effects.addElement(new Effect(player.tier, true, player.getHitPoint()[0], player.getHitPoint()[1]));
                    canBuy = false;
                    lastBuyTick = Clock.now;
                    return;
                }

                Overlay.instance.showMessage("\u7269\u54c1\u4e0d\u8db3");
                return;
            case 2: {
                // Each quick key reads its slot from getBestTimes; -1 means unset and shows a
                // message.
                int[] quickSlots = GameConfig.getInstance().getBestTimes();
                if (quickSlots[0] != -1) {
                    useSlot(quickSlots[0]);
                    return;
                }

                Overlay.instance.showMessage("\u5feb\u6377\u952e\u672a\u8bbe\u7f6e");
                return;
            }
            case 3: {
                int[] quickSlots = GameConfig.getInstance().getBestTimes();
                if (quickSlots[1] != -1) {
                    useSlot(quickSlots[1]);
                    return;
                }

                Overlay.instance.showMessage("\u5feb\u6377\u952e\u672a\u8bbe\u7f6e");
                return;
            }
            case 4: {
                int[] quickSlots = GameConfig.getInstance().getBestTimes();
                if (quickSlots[2] != -1) {
                    useSlot(quickSlots[2]);
                    return;
                }

                Overlay.instance.showMessage("\u5feb\u6377\u952e\u672a\u8bbe\u7f6e");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts the freeze and a tint of the same length on the game screen instance.
     */
    private void freezeEnemies() {
        frozen = true;
        freezeStart = Clock.now;
        BF_MIDlet.canvas.gameScreen.startTint(freezeDuration);
    }

    /**
     * Restarts the shield timer and refills shieldCount to shieldAmount, even if a shield is
     * already up.
     */
    private void activateShield() {
        shielded = true;
        shieldStart = Clock.now;
        shieldCount = shieldAmount;
    }

    /**
     * Spends one of the given item and applies it: 1 starts a type 1 effect unless one is running,
     * 2 freezes, 3 shields, 4 heals 30% of max health and 5 doubles coinValue (40 becomes 80). The
     * count is lowered and saved and a type 2 Bullet is spawned before the action, so other slot
     * values are spent with no further effect. With a zero count only a message is shown.
     */
    private void useSlot(int slot) {
        int[] counts;
        if ((counts = GameConfig.getInstance().getItemCounts())[slot] > 0) {
            BF_MIDlet.canvas.gameScreen.particles.addElement(new Bullet(2, player.getHitPoint()[0], player.getHitPoint()[1]));
            counts[slot]--;
            GameConfig.getInstance().setItemCounts(counts);
            switch (slot) {
                case 1:
                    if (!Effect.running) {
                        effects.addElement(new Effect(1, false, player.getHitPoint()[0], player.getHitPoint()[1]));
                        return;
                    }
                    return;
                case 2:
                    freezeEnemies();
                    return;
                case 3:
                    activateShield();
                    return;
                case 4: {
                    int health = player.getHealth() + maxHealth * 3 / 10;
                    if (maxHealth < health) {
                        health = maxHealth;
                    }

                    player.setHealth(health);
                    return;
                }
                case 5:
                    coinValue <<= 1;
                    break;
                default:
                    break;
            }
            return;
        }
        Overlay.instance.showMessage("\u7269\u54c1\u4e0d\u8db3");
    }

    /**
     * Changes the target only when the on/off state actually changes, so repeated calls with the
     * same value leave the running animation alone.
     */
    private void setDarkBars(boolean on) {
        if (on && !letterboxOn) {
            letterboxOn = on;
            letterboxTarget = BaseScreen.screenHeight / 8;
            return;
        }
        if (!on && letterboxOn) {
            letterboxOn = on;
            letterboxTarget = 0;
        }
    }

    /**
     * Scroll multiplier last set by setPhase.
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Starts or restarts a shake lasting duration ms; update moves the offsets.
     */
    public final void startShake(int duration) {
        shakeDuration = duration;
        shaking = true;
        shakeStart = Clock.now;
    }

    public final void startTint(int duration) {
        tintDuration = duration;
        tinting = true;
        tintStart = Clock.now;
    }

    /**
     * Draws two images by index at the soft-key row, the second one slotSpacing to the right of
     * hudX.
     */
    private static void drawSlotIcons(Graphics graphics, int iconA, int iconB) {
        Draw.drawImage(graphics, Images.images[iconA], BaseScreen.hudX, BaseScreen.hudY + BaseScreen.slotOffsetY, 36);
        Draw.drawImage(graphics, Images.images[iconB], BaseScreen.hudX + BaseScreen.slotSpacing, BaseScreen.hudY + BaseScreen.slotOffsetY, 40);
    }

    /**
     * Only interrupts active play, stopping sound and opening the pause menu; other phases are
     * left unchanged.
     */
    public final void pause() {
        switch (GameState.phase) {
            case 1:
                Sound.instance.stop();
                setPhase(7);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the base handling first, then pauses.
     */
    public final void onBack() {
        super.onBack();
        pause();
    }

    /**
     * Builds the level's asset list, loads it and resets the level; world and level must already
     * be set. Only level 3 can make a boss stage.
     */
    public final void loadLevel() {
        player = new Enemy3();
        // The base ids are re-added whenever the size differs from spriteIds.length. After an
        // earlier load this is the case, because that load appended the two life ids and more, so
        // extras from the last level don't pile up.
        if (assetIds.size() != spriteIds.length) {
            assetIds.removeAllElements();

            for (int i = 0; i < spriteIds.length; i++) {
                assetIds.addElement(new Integer(spriteIds[i]));
            }
        }

        int currentWorld = world;
        for (int i = 0; i < Images.worldSprites[currentWorld].length; i++) {
            assetIds.addElement(new Integer(Images.worldSprites[currentWorld][i]));
        }

        // The ship type indexes one entry in each of the two life sprite tables.
        int lives = GameConfig.getInstance().getShipType();
        assetIds.addElement(new Integer(Images.lifeSpriteA[lives]));
        assetIds.addElement(new Integer(Images.lifeSpriteB[lives]));
        isBossStage = false;

        // Every matching row adds its asset id, and the last matching row sets bossIndex as the
        // row divided by 2, so rows 4 and 5 both give index 2.
        for (int i = 0; i < Balance.bossSlots.length; i++) {
            if (level == 3 && world == Balance.bossSlots[i][0]) {
                isBossStage = true;
                bossIndex = i / 2;
                assetIds.addElement(new Integer(Balance.bossSlots[i][1]));
            }
        }

        Images.loadAssets(assetIds);
        resetLevel();
    }

    /**
     * Empties every entity list, rebuilds the scroll layers and counters, loads the player's stats
     * and returns to the walk-in with the pause menu and quit prompt closed.
     */
    private void resetLevel() {
        boss = null;
        traps.removeAllElements();
        effects.removeAllElements();
        monsters.removeAllElements();
        hazards.removeAllElements();
        particles.removeAllElements();
        triggers.removeAllElements();

        for (int i = 0; i < scrollLayers.length; i++) {
            int width = Images.images[Images.worldSprites[world][i]].getWidth();
            // Tiles per layer cover the screen plus two, so the screen stays covered while the
            // offset wraps. A 240-pixel screen with 100-pixel tiles gives 240/100+2 = 4.
            scrollLayers[i][0] = BaseScreen.screenWidth / width + 2;
            scrollLayers[i][1] = 0;
            scrollLayers[i][2] = width;
        }

        waveIndex = 0;
        coinValue = 0;
        displayCoins = coinValue;
        displayHealth = 0;
        // maxHealth is refreshed on every reset, so tier unlocks made between levels take effect.
        maxHealth = getMaxHealth();
        cursorX = 0;
        cursorY = 0;
        elapsedSeconds = 0;
        player.loadStats();
        GameState.state = -1;
        GameState.selection = 0;
        setSubState(-1);
        setPhase(0);
    }

    /**
     * Returns the health of the highest unlocked tier. Scanning from the end, the first entry
     * equal to 1 picks Balance.tierHealth at that index: unlocks {1,1,0} give tierHealth[1]. With
     * no unlocked tier it returns 100.
     */
    public static int getMaxHealth() {
        int[] unlocks = GameConfig.getInstance().getTierUnlocks();

        for (int i = unlocks.length - 1; i >= 0; i--) {
            if (unlocks[i] == 1) {
                return Balance.tierHealth[i];
            }
        }

        return 100;
    }

    /**
     * Hands Images the ids collected by the last loadLevel.
     */
    public final void releaseAssets() {
        Images.releaseAssets(assetIds);
    }

    /**
     * Every phase change also sets the letterbox bars and scroll speed: bars for phases 0 and 2 to
     * 6, none for play and the pause menu. Entering phase 1 restarts the current wave delay from
     * zero, including on resume from the pause menu. Values outside 0 to 7 are stored unchanged.
     */
    private void setPhase(int phase) {
        switch (phase) {
            case 0:
                setDarkBars(true);
                mode = 1;
                break;
            case 1:
                setDarkBars(false);
                mode = 3;
                lastSpawnTick = Clock.now;
                break;
            case 2:
                setDarkBars(true);
                mode = 1;
                break;
            case 3:
                setDarkBars(true);
                mode = 2;
                break;
            case 4:
                setDarkBars(true);
                mode = 2;
                break;
            case 5:
                setDarkBars(true);
                mode = 2;
                break;
            case 6:
                setDarkBars(true);
                mode = 2;
                break;
            case 7:
                setDarkBars(false);
                mode = 0;
                break;
            default:
                break;
        }

        GameState.phase = phase;
    }

    /**
     * Sub-state 0 resumes play and stores -1, and 1 copies the current sound setting for editing.
     * 3 opens the quit prompt without changing the stored sub-state, and any other value is stored
     * as given.
     */
    private void setSubState(int subState) {
        switch (subState) {
            case 0:
                setPhase(1);
                subState = -1;
                break;
            case 1:
                soundOn = BF_MIDlet.soundOn;
                break;
            case 3:
                GameState.state = 0;
                return;
            default:
                break;
        }

        GameState.subState = subState;
    }

    /**
     * Moves the pause menu highlight by step and wraps it within 0 to 3: from 0 with -1 it becomes
     * 3, and from 3 with +1 it becomes 0.
     */
    private static void cycleSelection(int step) {
        if ((GameState.selection += step) < 0) {
            GameState.selection = 3;
        }

        if (GameState.selection > 3) {
            GameState.selection = 0;
        }
    }
}
