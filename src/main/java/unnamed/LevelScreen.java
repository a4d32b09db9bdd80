/*
 * Runs one level of a side-scrolling shooter: handleKeys turns key presses into actions, update
 * advances the play simulation, and paint draws the scene while also stepping several timed
 * animations. The behaviour of all three is chosen by the shared GameState fields mode, screen,
 * subState and selection. In this class, GameState.screen changes only through setPhase, which
 * also sets the letterbox target and the background scroll speed. Health, bombs, keys and item
 * counts live in GameConfig, and gold lives in Wallet, so values written there outlast the level.
 * loadLevel must run first: it builds and loads the image list and then calls resetLevel, which
 * empties the entity lists and enters phase 0.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelScreen extends BaseScreen {
    /**
     * Indexes GameConfig.levelWaves, Images.levelImages and LayoutTable.tileOffsets. Clearing a
     * level below 7 saves levelIndex + 1, and clearing level 7 ends the game.
     */
    public int levelIndex = 0;
    private int savedTicks = 0;
    /**
     * Added to Wallet gold when the clear screen is confirmed, and set back to 0 by resetLevel.
     */
    public int bonus = 0;
    /**
     * Counts up toward bonus in paintStage, so the HUD number rolls instead of jumping.
     */
    private int displayedBonus = bonus;
    /**
     * Health value drawn in the HUD bar. It starts at 0 each level and snaps up to the hero's
     * health on the first paintStage.
     */
    private int displayedHealth = 0;
    /**
     * Cached from getMaxHealth in resetLevel. It divides the shop price and both health bar
     * widths, so it must not be 0; getMaxHealth returns a tierHealth entry or 100.
     */
    private int maxHealth = 0;
    public int pendingCoins = 0;
    public int pendingStars = 0;
    /**
     * Counted once per second of play in update; resetLevel zeroes it.
     */
    private int elapsedSeconds = 0;
    private long lastSecondTime;
    /**
     * Set by loadLevel when levelIndex matches a GameConfig.bossLevels row. When true, clearing
     * the waves spawns the boss instead of ending the level.
     */
    private boolean bossLevel = false;
    /**
     * Index into GameConfig.bossHealth and the first and last arguments of the Enemy constructor,
     * derived as the matching bossLevels row divided by 2.
     */
    private int bossIndex;
    /**
     * Working copy of the sound setting while the sound submenu is open. It is copied from
     * BF_MIDlet.soundEnabled on entry and written back only on confirm.
     */
    private boolean soundOn;
    /**
     * Creep objects whose hitboxes damage monsters and the boss in update.
     */
    public Vector shots = new Vector();
    /**
     * Effect objects created by useItem: type 2 for a spent key, type 0 for a spent bomb.
     */
    public Vector projectiles = new Vector();
    public Player hero;
    public Vector monsters = new Vector();
    public Vector traps = new Vector();
    public Vector effects = new Vector();
    /**
     * Null until the last wave is cleared on a boss level; resetLevel sets it back to null.
     */
    public Enemy boss;
    public Vector pickups = new Vector();
    /**
     * Image ids handed to Images.loadImages and Images.releaseImages. loadLevel rebuilds it from
     * sharedImageIds and then appends the level, ship and boss images.
     */
    private Vector imageIds = new Vector();
    private int[] sharedImageIds = new int[]{29, 30, 31, 36, 85, 98, 99, 100, 151, 155, 156, 157, 158, 159, 160, 161, 163, 164, 165, 166, 167, 169, 170, 171, 172, 173, 176, 177, 178, 179, 185, 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200, 202, 203, 217, 218, 219, 220, 221, 222, 237, 244, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 255};
    /**
     * Time of the last wave step. setPhase(1) also resets it, so each wave delay is measured from
     * the start of play or from the last spawn.
     */
    private long lastSpawnTime;
    /**
     * Current row in GameConfig.levelWaves[levelIndex][0]. It is clamped at the last row, and
     * reaching that row is half of the level-end test.
     */
    private int waveIndex;
    /**
     * True while the bars should grow. setLetterbox sets letterboxTarget to match, and paint moves
     * letterboxHeight toward it by letterboxStep every letterboxInterval ms.
     */
    private boolean letterboxed = false;
    private int letterboxTarget = 0;
    private int letterboxHeight = 0;
    private int letterboxInterval = 20;
    private long letterboxLastTime;
    private int letterboxStep = 5;
    /**
     * Shared cooldown gate for both usable items. It is cleared by useItem and restored in update
     * once itemCooldown ms have passed since itemUsedTime.
     */
    private boolean itemReady = true;
    private int itemCooldown = 8000;
    private long itemUsedTime;
    /**
     * Set by pickup kind 8. While set, update zeroes every monster's health each frame, for
     * freezeDuration ms.
     */
    private boolean freezeActive = false;
    private long freezeStart;
    private int freezeDuration = 500;
    /**
     * Set by pickup kind 9. It gives attackBonus = boostValue until boostDuration ms pass, after
     * which update resets attackBonus to 0.
     */
    private boolean boostActive = false;
    private long boostStart;
    private int boostDuration = 12000;
    public int attackBonus = 0;
    private int boostValue = 3;
    /**
     * Base background speed in px per scrollInterval tick. setPhase sets it per phase, and row i
     * moves scrollSpeed * (i + 1) per tick.
     */
    private int scrollSpeed = 0;
    private int scrollInterval = 20;
    private long lastScrollTime;
    /**
     * One entry per background row: [0] number of tiles to draw, [1] current x of the first tile,
     * which is 0 or below, and [2] tile width. resetLevel fills it from the level images.
     */
    private int[][] backgroundRows = new int[3][3];
    /**
     * Random jitter added to every background tile while a shake runs; update sets it back to 0
     * when the shake ends.
     */
    private int backgroundOffsetX = 0;
    private int backgroundOffsetY = 0;
    private long shakeStart;
    private int shakeDuration;
    private boolean shaking = false;
    private long flashStart;
    private int flashDuration;
    private boolean flashing = false;
    /**
     * Fill colours used by the flash: index 0 red, index 1 white.
     */
    private int[][] flashColors = new int[][]{{255, 0, 0}, {255, 255, 255}};
    /**
     * Flash pattern stepped one entry per paint. A -1 entry skips the fill, so the screen
     * alternates red, none, white, none.
     */
    private int[] flashColorIndexes = new int[]{0, -1, 1, -1};
    private int flashIndex;
    /**
     * Scrolling banner state: [0] 1 while active, [1] x of the first copy, [2] image width, [3]
     * number of copies (1 or 2), [4] gap between copy origins.
     */
    private int[] bannerData = new int[5];
    private int bannerInterval = 5000;
    /**
     * Delay before the next banner may start. It is re-rolled to between bannerInterval and
     * bannerInterval + randomInt(bannerInterval) each time a banner starts.
     */
    private int bannerNextDelay = bannerInterval;
    private long bannerLastTime;
    private int panInterval = 20;
    private long panLastTime;
    private int panStep = 5;
    /**
     * Vertical offset of the top HUD. It stays between panMin (-50) and 0, and -50 slides the HUD
     * up out of view.
     */
    private int panOffsetY = 0;
    private int panMin = -50;
    /**
     * Chosen each play frame from the hero's y. True moves panOffsetY back toward 0.
     */
    private boolean panningDown = true;
    private int swayInterval = 20;
    private long swayLastTime;
    private int swayStep = 5;
    /**
     * Downward offset of the bottom item bar. It stays between 0 and swayMax (50), and 50 pushes
     * the bar below the screen.
     */
    private int swayOffset = 0;
    private int swayMax = 50;
    private boolean swayDirection = true;

    /**
     * Mode 0 is the yes/no dialog and takes every key press before any screen sees it; any other
     * mode dispatches on GameState.screen. Keys are tested as bit masks through
     * BaseScreen.keyPressed.
     */
    public final void handleKeys() {
        switch (GameState.mode) {
            case 0:
                // Accepting the dialog closes it and calls startLoading.
                if (BaseScreen.keyPressed(32768)) {
                    GameState.mode = -1;
                    BF_MIDlet.instance.startLoading();
                    return;
                }
                // This key only closes the dialog, and the pause menu underneath stays up.
                if (BaseScreen.keyPressed(65536)) {
                    GameState.mode = -1;
                    return;
                }
                return;
            default:
                int[] counts;
                int missingTenths;
                int price;
                switch (GameState.screen) {
                    case 1:
                        // During play, the hero reads its own input every frame. This key only
                        // opens the pause menu.
                        this.hero.readInput();
                        if (BaseScreen.keyPressed(65536)) {
                            this.setPhase(7);
                            return;
                        }

                        return;
                    case 2:
                    default:
                        return;
                    case 3:
                        if (BaseScreen.keyPressed(32768)) {
                            boolean gameCompleted = false;
                            // Levels 0 to 6 save the next level. Level 7 marks the game completed,
                            // unlocks all five tiers and saves level 0, so a new run starts from
                            // the first level.
                            if (this.levelIndex < 7) {
                                Wallet.instance().setLevel(this.levelIndex + 1);
                            } else {
                                gameCompleted = true;
                                Wallet.instance().setCompleted(true);
                                // With every unlock set to 1, getMaxHealth returns the last
                                // tierHealth entry.
                                GameConfig.getInstance().setTierUnlocks(new int[]{1, 1, 1, 1, 1});
                                Wallet.instance().setLevel(0);
                            }

                            // The bonus and the hero's remaining health are written back before
                            // leaving, so the shop and the next level start from them.
                            Wallet.instance().setGold(Wallet.instance().getGold() + this.bonus);
                            GameConfig.getInstance().setHealth(this.hero.getHealth());
                            if (gameCompleted) {
                                // Phase 6 is the final screen, and ordinary clears go to the shop
                                // in phase 4.
                                this.setPhase(6);
                            } else {
                                this.setPhase(4);
                            }

                            return;
                        }

                        return;
                    case 4:
                        if (BaseScreen.keyPressed(32768)) {
                            // At full health, the shop shows a message and charges nothing.
                            if (GameConfig.getInstance().getHealth() == this.maxHealth) {
                                UiRenderer.instance.showMessage("\u65e0\u9700\u8865\u7ed9");
                                return;
                            }

                            // refill price grows with the missing share of health
                            missingTenths = 10 - GameConfig.getInstance().getHealth() * 10 / this.maxHealth;
                            // Tenths are rounded down, so the missing share rounds up. With
                            // maxHealth 100 and health 45, 45 * 10 / 100 = 4, missingTenths is 6
                            // and the price is 900. Any health from 90 to 99 costs 400, and health
                            // 0 costs 1300.
                            price = 300 + missingTenths * 100;
                            // When gold is short, a message is shown and nothing is changed.
                            if (Wallet.instance().getGold() < price) {
                                UiRenderer.instance.showMessage("\u4f59\u989d\u4e0d\u8db3");
                            } else {
                                Wallet.instance().setGold(Wallet.instance().getGold() - price);
                                // A refill also restocks bombs and keys to the caps in
                                // getItemCounts()[7] and [8].
                                GameConfig.getInstance().setHealth(getMaxHealth());
                                counts = GameConfig.getInstance().getItemCounts();
                                GameConfig.getInstance().setBombs(counts[7]);
                                GameConfig.getInstance().setKeys(counts[8]);
                            }

                            return;
                        } else {
                            // Leaving the shop starts loading; it does not call setPhase.
                            if (BaseScreen.keyPressed(65536)) {
                                BF_MIDlet.instance.startLoading();
                                return;
                            }

                            return;
                        }
                    case 5:
                        // Confirming defeat refills health before loading, so the retry starts at
                        // full health.
                        if (BaseScreen.keyPressed(32768)) {
                            GameConfig.getInstance().setHealth(getMaxHealth());
                            BF_MIDlet.instance.startLoading();
                            return;
                        }

                        return;
                    case 6:
                        if (BaseScreen.keyPressed(32768)) {
                            BF_MIDlet.instance.startLoading();
                            return;
                        }

                        return;
                    case 7:
                        switch (GameState.subState) {
                            case 0:
                                return;
                            case 1:
                                if (BaseScreen.keyPressed(32768)) {
                                    // The choice made in the submenu takes effect only here;
                                    // setSubState(-1) returns to the pause menu list.
                                    if (soundOn) {
                                        BF_MIDlet.soundEnabled = true;
                                    } else {
                                        BF_MIDlet.soundEnabled = false;
                                    }

                                    this.setSubState(-1);
                                    return;
                                }

                                // Any of these four keys flips the choice, because there are only
                                // two options.
                                if (!BaseScreen.keyPressed(1024) && !BaseScreen.keyPressed(4) && !BaseScreen.keyPressed(2048) && !BaseScreen.keyPressed(256)) {
                                    return;
                                }

                                soundOn = !soundOn;
                                return;
                            case 2:
                                // In help, these two key groups scroll the wrapped help text up or
                                // down by one step, and this key closes help.
                                if (!BaseScreen.keyPressed(1024) && !BaseScreen.keyPressed(4)) {
                                    if (!BaseScreen.keyPressed(2048) && !BaseScreen.keyPressed(256)) {
                                        if (BaseScreen.keyPressed(65536)) {
                                            this.setSubState(-1);
                                            return;
                                        }

                                        return;
                                    } else {
                                        GameUtil.wrapText.scroll(0, 1);
                                        return;
                                    }
                                } else {
                                    GameUtil.wrapText.scroll(0, -1);
                                    return;
                                }
                            case 3:
                                return;
                            default:
                                // The pause menu list: select keys enter the highlighted item
                                // through setSubState, and the direction keys move the highlight
                                // with wraparound.
                                if (!BaseScreen.keyPressed(16384) && !BaseScreen.keyPressed(32)) {
                                    if (!BaseScreen.keyPressed(1024) && !BaseScreen.keyPressed(4)) {
                                        if (!BaseScreen.keyPressed(2048) && !BaseScreen.keyPressed(256)) {
                                            return;
                                        }

                                        moveSelection(1);
                                        return;
                                    }

                                    moveSelection(-1);
                                    return;
                                }

                                this.setSubState(GameState.selection);
                                return;
                        }
                }
        }
    }

    /**
     * Only mode other than 0 on screen 1 runs the simulation. Its order matters: movement first,
     * then shot and item hits, pickups, trap and contact damage, wave spawns, timed effects, the
     * level-end check and last the death check. The background shake block below runs in every
     * mode and screen.
     */
    public final void update() {
        switch (GameState.mode) {
            case 0:
                break;
            default:
                int[] counts;
                switch (GameState.screen) {
                    case 1:
                        // This adds at most one second per call, so a pause longer than 2 s still
                        // counts once.
                        if (GameUtil.time - this.lastSecondTime >= 1000L) {
                            this.lastSecondTime = GameUtil.time;
                            ++this.elapsedSeconds;
                        }

                        this.hero.update();

                        for (int i = 0; i < this.monsters.size(); ++i) {
                            ((Monster) this.monsters.elementAt(i)).update();
                        }

                        if (this.boss != null) {
                            // On even levels, a boss whose health falls below half of
                            // GameConfig.bossHealth[bossIndex] stops updating. It slides right 7
                            // px per frame and is killed once it is 200 px past the right edge.
                            if (this.levelIndex % 2 == 0 && this.boss.getHealth() < GameConfig.bossHealth[this.bossIndex] / 2) {
                                this.boss.moveTo(this.boss.getPosition()[0] + 7, this.boss.getPosition()[1]);
                                if (this.boss.getPosition()[0] > BaseScreen.screenWidth + 200) {
                                    this.boss.kill();
                                }
                            } else {
                                this.boss.update();
                            }
                        }

                        // The item cooldown ends here even if no item is pressed, so the HUD
                        // overlay in paintStage disappears on time.
                        if (!this.itemReady && GameUtil.time - this.itemUsedTime >= this.itemCooldown) {
                            this.itemReady = true;
                        }

                        this.swayDirection = !this.swayDirection;
                        // -panMin is 50. A hero lower than y 50 brings the top HUD into view; a
                        // hero at y 50 or higher slides it up out of the way.
                        if (this.hero.getPos()[1] > -this.panMin) {
                            this.panningDown = true;
                        } else {
                            this.panningDown = false;
                        }

                        // The same rule applies at the bottom. With swayMax 50 and screenHeight
                        // 320, a hero at y 270 or lower keeps the item bar shown, and a hero below
                        // that pushes it off screen.
                        if (this.hero.getPos()[1] < BaseScreen.screenHeight - this.swayMax) {
                            this.swayDirection = true;
                        } else {
                            this.swayDirection = false;
                        }

                        // Each shot box is live only while its column 4 is 0. Only row 0 of a
                        // monster's or boss's hitboxes is tested, and one live shot box can damage
                        // several monsters and the boss in the same frame.
                        for (int i = 0; i < this.shots.size(); ++i) {
                            Creep creep = (Creep) this.shots.elementAt(i);
                            int[][] creepHitBoxes = creep.getHitBoxes();

                            for (int e = 0; e < creepHitBoxes.length; ++e) {
                                for (int m = 0; m < this.monsters.size(); ++m) {
                                    Monster monster = (Monster) this.monsters.elementAt(m);
                                    int[][] monsterHitBox = monster.hitBoxes();
                                    if (creepHitBoxes[e][4] == 0 && Collision.overlaps(creepHitBoxes[e][0], creepHitBoxes[e][1], creepHitBoxes[e][2], creepHitBoxes[e][3], monsterHitBox[0][0], monsterHitBox[0][1], monsterHitBox[0][2], monsterHitBox[0][3])) {
                                        creep.onHit(e);
                                        monster.setHealth(monster.getHealth() - creep.getDamage());
                                    }
                                }

                                if (this.boss != null && creepHitBoxes[e][4] == 0 && Collision.overlaps(creepHitBoxes[e][0], creepHitBoxes[e][1], creepHitBoxes[e][2], creepHitBoxes[e][3], this.boss.getHitBox()[0][0], this.boss.getHitBox()[0][1], this.boss.getHitBox()[0][2], this.boss.getHitBox()[0][3])) {
                                    creep.onHit(e);
                                    this.boss.setHealth(this.boss.getHealth() - creep.getDamage());
                                }
                            }
                        }

                        for (int i = 0; i < this.projectiles.size(); ++i) {
                            Effect effect = (Effect) this.projectiles.elementAt(i);
                            // Type 0 comes from spending a bomb. While status is non-zero, it
                            // kills every monster and takes 10 from the boss each frame, and while
                            // it is in the list, traps are cleared every frame. Type 2 comes from
                            // spending a key and kills the monsters it overlaps.
                            if (effect.type == 0) {
                                if (effect.status != 0) {
                                    for (int e = 0; e < this.monsters.size(); ++e) {
                                        ((Monster) this.monsters.elementAt(e)).setHealth(0);
                                    }

                                    if (this.boss != null) {
                                        this.boss.setHealth(this.boss.getHealth() - 10);
                                    }
                                }

                                this.traps.removeAllElements();
                            } else if (effect.type == 2) {
                                for (int e = 0; e < this.monsters.size(); ++e) {
                                    Monster unit = (Monster) this.monsters.elementAt(e);
                                    int[][] unitHitBoxes = unit.hitBoxes();
                                    int[][] effectHitBox = effect.getBounds();
                                    if (Collision.overlaps(unitHitBoxes[0][0], unitHitBoxes[0][1], unitHitBoxes[0][2], unitHitBoxes[0][3], effectHitBox[0][0], effectHitBox[0][1], effectHitBox[0][2], effectHitBox[0][3])) {
                                        unit.setHealth(0);
                                    }
                                }
                            }
                        }

                        // A pickup is collected by overlap with row 0 of the hero's bounds, and
                        // its effect depends on kind.
                        for (int i = 0; i < this.pickups.size(); ++i) {
                            Pickup item = (Pickup) this.pickups.elementAt(i);
                            int[][] pickupBox = item.getBox();
                            int[][] playerBox = this.hero.getBounds();
                            if (Collision.overlaps(pickupBox[0][0], pickupBox[0][1], pickupBox[0][2], pickupBox[0][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                // Kinds 0 to 2 select a weapon. A matching pickup raises
                                // weaponLevel to at most 2, and a different one switches type and
                                // resets the level to 0. For example, type 1 at level 2 picking up
                                // kind 0 becomes type 0 at level 0.
                                switch (item.kind) {
                                    case 0:
                                        if (this.hero.weaponType == 0) {
                                            ++this.hero.weaponLevel;
                                            if (this.hero.weaponLevel > 2) {
                                                this.hero.weaponLevel = 2;
                                            }
                                        } else {
                                            this.hero.weaponType = 0;
                                            this.hero.weaponLevel = 0;
                                        }
                                        break;
                                    case 1:
                                        if (this.hero.weaponType == 1) {
                                            ++this.hero.weaponLevel;
                                            if (this.hero.weaponLevel > 2) {
                                                this.hero.weaponLevel = 2;
                                            }
                                        } else {
                                            this.hero.weaponType = 1;
                                            this.hero.weaponLevel = 0;
                                        }
                                        break;
                                    case 2:
                                        if (this.hero.weaponType == 2) {
                                            ++this.hero.weaponLevel;
                                            if (this.hero.weaponLevel > 2) {
                                                this.hero.weaponLevel = 2;
                                            }
                                        } else {
                                            this.hero.weaponType = 2;
                                            this.hero.weaponLevel = 0;
                                        }
                                        break;
                                    case 3:
                                        // firePoints stops at 4.
                                        if (this.hero.firePoints < 4) {
                                            ++this.hero.firePoints;
                                        }
                                        break;
                                    case 4:
                                        // Bombs and keys are capped by item counts 7 and 8, the
                                        // same caps the shop refill restores.
                                        counts = GameConfig.getInstance().getItemCounts();
                                        if (GameConfig.getInstance().getBombs() < counts[7]) {
                                            GameConfig.getInstance().setBombs(GameConfig.getInstance().getBombs() + 1);
                                        }
                                        break;
                                    case 5:
                                        counts = GameConfig.getInstance().getItemCounts();
                                        if (GameConfig.getInstance().getKeys() < counts[8]) {
                                            GameConfig.getInstance().setKeys(GameConfig.getInstance().getKeys() + 1);
                                        }
                                        break;
                                    case 7:
                                        // This heals 30% of maxHealth, capped. With maxHealth 100
                                        // and health 85, 85 + 30 = 115 becomes 100.
                                        int heal = this.hero.getHealth() + this.maxHealth * 3 / 10;
                                        if (this.maxHealth < heal) {
                                            heal = this.maxHealth;
                                        }

                                        this.hero.setHealth(heal);
                                        break;
                                    case 8:
                                        // Freeze also starts a screen flash of the same 500 ms
                                        // duration.
                                        this.freezeActive = true;
                                        this.freezeStart = GameUtil.time;
                                        BF_MIDlet.instance.levelScreen.flash(this.freezeDuration);
                                        break;
                                    case 9:
                                        this.boostActive = true;
                                        this.boostStart = GameUtil.time;
                                        // The bonus of 3 lasts boostDuration (12000 ms) and drops
                                        // back to 0 when it ends.
                                        this.attackBonus = this.boostValue;
                                        break;
                                    case 10:
                                        counts = GameConfig.getInstance().getItemCounts();
                                        // Count 6 is capped by the number parsed from
                                        // TextResources.itemDescriptions[1][3], and the raised
                                        // array is saved back. The same count is drawn in the HUD.
                                        if (counts[6] < Integer.parseInt(TextResources.itemDescriptions[1][3])) {
                                            counts[6] += 1;
                                            GameConfig.getInstance().setItemCounts(counts);
                                        }
                                        break;
                                    default:
                                        break;
                                }

                                // Collect runs for every overlapping pickup, even a kind with no
                                // effect here.
                                item.collect();
                            }
                        }

                        if (this.hero.isAlive()) {
                            // Alive is checked once before the loop, so several overlapping boxes
                            // can each deal damage in one frame and take health below zero.
                            for (int i = 0; i < this.traps.size(); ++i) {
                                Trap obstacle = (Trap) this.traps.elementAt(i);
                                int[][] trapHitBoxes = obstacle.getHitBoxes();
                                int[][] playerBox = this.hero.getBounds();

                                for (int box = 0; box < trapHitBoxes.length; ++box) {
                                    if (trapHitBoxes[box][4] == 0 && Collision.overlaps(trapHitBoxes[box][0], trapHitBoxes[box][1], trapHitBoxes[box][2], trapHitBoxes[box][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                        // Trap kind 3 also triggers and leaves an Effect2 at the
                                        // hero's position. Damage is 5, 10, 15 and 20 for kinds 0
                                        // to 3, 20 for kind 5, and 5 for any other kind, including
                                        // 4.
                                        obstacle.hit(box);
                                        if (obstacle.kind == 3) {
                                            obstacle.trigger();
                                            BF_MIDlet.instance.levelScreen.effects.addElement(new Effect2(0, this.hero.getPos()[0], this.hero.getPos()[1]));
                                        }

                                        int damage;
                                        switch (obstacle.kind) {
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
                                            case 5:
                                                damage = 20;
                                                break;
                                            default:
                                                damage = 5;
                                                break;
                                        }

                                        this.hero.setHealth(this.hero.getHealth() - damage);
                                    }
                                }
                            }
                        }

                        // Each overlapping monster costs 1 health per frame, so two monsters
                        // touching the hero take 2 a frame.
                        if (this.hero.isAlive()) {
                            for (int i = 0; i < this.monsters.size(); ++i) {
                                Monster monster = (Monster) this.monsters.elementAt(i);
                                int[][] monsterHitBoxes = monster.hitBoxes();
                                int[][] playerBox = this.hero.getBounds();
                                if (Collision.overlaps(monsterHitBoxes[0][0], monsterHitBoxes[0][1], monsterHitBoxes[0][2], monsterHitBoxes[0][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                    this.hero.setHealth(this.hero.getHealth() - 1);
                                }
                            }
                        }

                        // Boss contact costs 1 per frame and is not gated on the hero being alive.
                        if (this.boss != null) {
                            int[][] playerBox = this.hero.getBounds();
                            if (Collision.overlaps(this.boss.getHitBox()[0][0], this.boss.getHitBox()[0][1], this.boss.getHitBox()[0][2], this.boss.getHitBox()[0][3], playerBox[0][0], playerBox[0][1], playerBox[0][2], playerBox[0][3])) {
                                this.hero.setHealth(this.hero.getHealth() - 1);
                            }
                        }

                        // Each wave row holds {delay ms, spawn argument}. The delay of the current
                        // row gates the step, and only while fewer than 3 monsters exist.
                        // waveIndex is incremented before spawning, so row 0 supplies only the
                        // first delay, and once the end is reached waveIndex stays at the last
                        // row.
                        if (GameUtil.time - this.lastSpawnTime >= GameConfig.levelWaves[this.levelIndex][0][this.waveIndex][0] && this.monsters.size() < 3) {
                            this.lastSpawnTime = GameUtil.time;
                            ++this.waveIndex;
                            if (this.waveIndex >= GameConfig.levelWaves[this.levelIndex][0].length) {
                                this.waveIndex = GameConfig.levelWaves[this.levelIndex][0].length - 1;
                            } else {
                                // For example, with waveIndex 0 and row 0 delay 2000, after 2000
                                // ms waveIndex becomes 1 and row 1's spawn argument is used.
                                Monster.spawn(GameConfig.levelWaves[this.levelIndex][0][this.waveIndex][1]);
                            }
                        }

                        // Freeze zeroes every monster each frame, including monsters spawned while
                        // it lasts.
                        if (this.freezeActive) {
                            for (int i = 0; i < this.monsters.size(); ++i) {
                                ((Monster) this.monsters.elementAt(i)).setHealth(0);
                            }

                            if (GameUtil.time - this.freezeStart >= this.freezeDuration) {
                                this.freezeActive = false;
                            }
                        }

                        if (this.boostActive && GameUtil.time - this.boostStart >= this.boostDuration) {
                            this.boostActive = false;
                            this.attackBonus = 0;
                        }

                        // The level ends when the last wave row is reached and no monsters remain.
                        if (this.monsters.size() == 0 && this.waveIndex == GameConfig.levelWaves[this.levelIndex][0].length - 1) {
                            if (this.bossLevel) {
                                if (this.boss == null) {
                                    // The boss is created once, 1000 px past the right edge and at
                                    // mid height. Phase 3 follows only after the boss reports it
                                    // is no longer in play.
                                    this.boss = new Enemy(this.bossIndex, BaseScreen.screenWidth + 1000, BaseScreen.screenHeight / 2, this.bossIndex);
                                } else if (!this.boss.isInPlay()) {
                                    if (!Wallet.instance().hasPendingReward()) {
                                        this.setPhase(3);
                                    } else {
                                        this.setPhase(3);
                                    }
                                }
                            } else {
                                Wallet.instance().hasPendingReward();
                                this.setPhase(3);
                            }
                        }

                        // This runs after the level-end check, so dying in the same frame as
                        // clearing the level leaves the defeat screen in place.
                        if (!this.hero.isAlive()) {
                            this.setPhase(5);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }

        if (this.shaking) {
            // The offsets come from GameUtil.randomInt(3) each frame and are added to every
            // background tile in paint.
            this.backgroundOffsetX = GameUtil.randomInt(3);
            this.backgroundOffsetY = GameUtil.randomInt(3);
            if (GameUtil.time - this.shakeStart >= this.shakeDuration) {
                this.shaking = false;
                this.backgroundOffsetX = 0;
                this.backgroundOffsetY = 0;
            }
        }

    }

    /**
     * Draws in back-to-front order: background, entities, effects, banner, flash, letterbox bars,
     * the screen's own panel, pause overlays, dialog, then fade and message. paint also steps the
     * background scroll, banner, flash, letterbox and the intro walk, so those depend on paint
     * being called.
     */
    public final void paint(Graphics g) {
        GameUtil.clearScreen(g);

        int i;
        int x;
        // Each row draws [0] tiles starting at x [1], spaced by the tile width [2], at that row's
        // offset for the level.
        for (int row = 0; row < this.backgroundRows.length; ++row) {
            for (i = 0; i < this.backgroundRows[row][0]; ++i) {
                x = this.backgroundRows[row][1] + i * this.backgroundRows[row][2] + this.backgroundOffsetX;
                DrawHelper.drawImage(g, Images.images[Images.levelImages[this.levelIndex][row]], x, panelY + LayoutTable.tileOffsets[this.levelIndex][row] + this.backgroundOffsetY, 20);
            }
        }

        if (GameUtil.time - this.lastScrollTime >= this.scrollInterval) {
            this.lastScrollTime = GameUtil.time;

            for (i = 0; i < this.backgroundRows.length; ++i) {
                // Each row moves scrollSpeed times its depth. During play (scrollSpeed 3), rows
                // 0, 1 and 2 move 3, 6 and 9 px per 20 ms tick; on the pause screen (scrollSpeed 0)
                // they stand still. Steps run inside paint, at most one per call, so a slow paint
                // rate slows scrolling.
                this.backgroundRows[i][1] -= this.scrollSpeed * (i + 1);
                // Once the first tile has fully left the left edge, adding one width keeps the
                // tiles looping. With width 64 and screenWidth 240, resetLevel draws 240 / 64 + 2
                // = 5 tiles, 320 px, which still covers the screen at any offset from -63 to 0.
                if (this.backgroundRows[i][1] + this.backgroundRows[i][2] <= 0) {
                    this.backgroundRows[i][1] += this.backgroundRows[i][2];
                }
            }

            if (this.bannerData[0] == 1) {
                // The banner moves scrollSpeed * 4 px per tick, faster than any background row: 12
                // px during play.
                this.bannerData[1] -= this.scrollSpeed * (this.backgroundRows.length + 1);
                // The banner ends once its last copy has passed the left edge.
                if (this.bannerData[1] + this.bannerData[2] + this.bannerData[3] * this.bannerData[4] <= 0) {
                    this.bannerData[0] = 0;
                }
            }
        }

        // Entities are drawn only on the intro and play screens. The boss is drawn first, so
        // everything else is drawn over it.
        switch (GameState.screen) {
            case 0:
            case 1:
                if (this.boss != null) {
                    this.boss.render(g);
                }

                for (x = 0; x < this.monsters.size(); ++x) {
                    Monster monster = (Monster) this.monsters.elementAt(x);
                    monster.render(g);
                }

                for (x = 0; x < this.pickups.size(); ++x) {
                    Pickup item = (Pickup) this.pickups.elementAt(x);
                    item.render(g);
                }

                this.hero.render(g);

                for (x = 0; x < this.traps.size(); ++x) {
                    Trap obstacle = (Trap) this.traps.elementAt(x);
                    obstacle.render(g);
                }

                for (x = 0; x < this.shots.size(); ++x) {
                    Creep creep = (Creep) this.shots.elementAt(x);
                    creep.render(g);
                }

                for (x = 0; x < this.projectiles.size(); ++x) {
                    Effect effect = (Effect) this.projectiles.elementAt(x);
                    effect.render(g);
                }
                break;
            default:
                break;
        }

        // Effect2 objects are drawn on every screen.
        for (x = 0; x < this.effects.size(); ++x) {
            Effect2 effect = (Effect2) this.effects.elementAt(x);
            effect.render(g);
        }

        // A new banner starts only after the random delay and only when none is active. For image
        // width 60, the gap between copies is a random value from 20 to 120.
        if (GameUtil.time - this.bannerLastTime >= this.bannerNextDelay && this.bannerData[0] == 0) {
            this.bannerNextDelay = this.bannerInterval + GameUtil.randomInt(this.bannerInterval);
            this.bannerLastTime = GameUtil.time;
            this.bannerData[0] = 1;
            this.bannerData[1] = BaseScreen.screenWidth;
            this.bannerData[2] = Images.images[Images.levelImages[this.levelIndex][3]].getWidth();
            this.bannerData[3] = GameUtil.randomInt(2) + 1;
            this.bannerData[4] = GameUtil.randomRange(this.bannerData[2] / 3, this.bannerData[2] << 1);
        }

        if (this.bannerData[0] == 1) {
            for (x = 0; x < this.bannerData[3]; ++x) {
                DrawHelper.drawImage(g, Images.images[Images.levelImages[this.levelIndex][3]], this.bannerData[1] + x * this.bannerData[4], panelY + LayoutTable.tileOffsets[this.levelIndex][3], 20);
            }
        }

        // One pattern entry is used per paint. flashIndex is not reset when a new flash starts, so
        // the next flash continues from where the last one stopped.
        if (this.flashing) {
            if (this.flashColorIndexes[this.flashIndex] != -1) {
                g.setColor(this.flashColors[this.flashColorIndexes[this.flashIndex]][0], this.flashColors[this.flashColorIndexes[this.flashIndex]][1], this.flashColors[this.flashColorIndexes[this.flashIndex]][2]);
                g.fillRect(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
            }

            ++this.flashIndex;
            if (this.flashIndex >= this.flashColorIndexes.length) {
                this.flashIndex = 0;
            }

            if (GameUtil.time - this.flashStart >= this.flashDuration) {
                this.flashing = false;
            }
        }

        // The bars move 5 px per 20 ms and are clamped at the target. With screenHeight 320, the
        // target is 40, reached in 8 steps.
        if (this.letterboxHeight != this.letterboxTarget && GameUtil.time - this.letterboxLastTime >= this.letterboxInterval) {
            this.letterboxLastTime = GameUtil.time;
            if (this.letterboxed) {
                this.letterboxHeight += this.letterboxStep;
                if (this.letterboxHeight > this.letterboxTarget) {
                    this.letterboxHeight = this.letterboxTarget;
                }
            } else {
                this.letterboxHeight -= this.letterboxStep;
                if (this.letterboxHeight < this.letterboxTarget) {
                    this.letterboxHeight = this.letterboxTarget;
                }
            }
        }

        // The bars are drawn every frame; at height 0 they cover nothing.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, BaseScreen.screenWidth, this.letterboxHeight);
        g.fillRect(0, BaseScreen.screenHeight - this.letterboxHeight, BaseScreen.screenWidth, this.letterboxHeight);
        String text;
        switch (GameState.screen) {
            case 0:
                UiRenderer.instance.fillTiled(g, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                // The level number is 1-based and replaces the [A] tag in the title text.
                text = String.valueOf(this.levelIndex + 1);
                text = GameUtil.wrapText.replaceTag("\u7b2c [A] \u5173", "[A]", text);
                GameUtil.font.drawText(g, text, BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33, GameConfig.lightGreenColor, GameConfig.tanColor);
                // The hero moves right 1 px per paint and play begins once its x reaches 70, so
                // the intro length depends on the paint rate and the hero's start x.
                if (this.hero.getPos()[0] < 70) {
                    this.hero.setPos(this.hero.getPos()[0] + 1, BaseScreen.screenHeight / 2);
                } else {
                    this.setPhase(1);
                }
                break;
            case 1:
                this.paintStage(g);
                break;
            default:
                break;
            // Screens 3, 5 and 6 share one layout and differ only in the resultMessages entry.
            case 3:
                UiRenderer.instance.fillTiled(g, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                GameUtil.font.drawText(g, TextResources.resultMessages[0], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33, GameConfig.orangeColor, GameConfig.brownColor);
                UiRenderer.drawButton(g, 0, 5, BaseScreen.screenHeight - 5, 36);
                break;
            case 4:
                UiRenderer.instance.fillTiled(g, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                this.paintShop(g);
                break;
            case 5:
                UiRenderer.instance.fillTiled(g, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                GameUtil.font.drawText(g, TextResources.resultMessages[1], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33, GameConfig.orangeColor, GameConfig.brownColor);
                UiRenderer.drawButton(g, 0, 5, BaseScreen.screenHeight - 5, 36);
                break;
            case 6:
                UiRenderer.instance.fillTiled(g, 1, 0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
                GameUtil.font.drawText(g, TextResources.resultMessages[2], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33, GameConfig.orangeColor, GameConfig.brownColor);
                UiRenderer.drawButton(g, 0, 5, BaseScreen.screenHeight - 5, 36);
        }

        switch (GameState.screen) {
            default:
                break;
            // Pause overlays are drawn over the still background only. Entities and the HUD are
            // not drawn on screen 7.
            case 7:
                switch (GameState.subState) {
                    case 0:
                    case 3:
                        break;
                    case 1:
                        UiRenderer.drawPanel(g);
                        GameUtil.font.drawText(g, TextResources.pauseMenuItems[2], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 128, 33, GameConfig.orangeColor, GameConfig.brownColor);
                        DrawHelper.drawImage(g, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 50, 3);
                        DrawHelper.drawImage(g, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 50, 3, 3);
                        // The option drawn with the arrows and the highlight colours is the one
                        // soundOn currently selects.
                        if (this.soundOn) {
                            GameUtil.font.drawText(g, "> " + TextResources.soundLabels[0] + " <", BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33, GameConfig.creamColor, GameConfig.darkBrownColor);
                            GameUtil.font.drawText(g, TextResources.soundLabels[1], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 17, GameConfig.lightGreenColor, GameConfig.tanColor);
                        } else {
                            GameUtil.font.drawText(g, TextResources.soundLabels[0], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33, GameConfig.lightGreenColor, GameConfig.tanColor);
                            GameUtil.font.drawText(g, "> " + TextResources.soundLabels[1] + " <", BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 17, GameConfig.creamColor, GameConfig.darkBrownColor);
                        }

                        UiRenderer.drawButton(g, 0, panelX + 5, panelY + panelHeight - 5, 36);
                        break;
                    case 2:
                        UiRenderer.drawPanel(g);
                        GameUtil.font.drawText(g, TextResources.pauseMenuItems[0], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 128, 33, GameConfig.orangeColor, GameConfig.brownColor);
                        // The help arrows are drawn only when the wrapped text reports an offset
                        // value above 1.
                        GameUtil.wrapText.drawWrapped(g, TextResources.helpText, panelX + 35, panelY + 65, 190, 200, GameConfig.cyanColor, GameConfig.navyColor, 2, 0);
                        if (GameUtil.wrapText.getOffset(0)[1] > 1) {
                            DrawHelper.drawImage(g, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 105, 3);
                            DrawHelper.drawImage(g, Images.images[29], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 115, 3, 3);
                        }

                        UiRenderer.drawButton(g, 1, panelX + panelWidth - 5, panelY + panelHeight - 5, 40);
                        break;
                    // The menu list: 4 labels 32 px apart, with the GameState.selection entry
                    // drawn in the highlight colours.
                    default:
                        g.setColor(255, 249, 224);
                        g.fillRect(panelX + 50, panelY + 60, panelWidth - 100, panelHeight - 140);
                        g.setColor(196, 235, 236);

                        for (x = 0; x <= 3; ++x) {
                            g.drawRect(panelX + 50 + x, panelY + 60 + x, panelWidth - 100 - (x << 1), panelHeight - 140 - (x << 1));
                        }

                        GameUtil.font.drawText(g, TextResources.pauseMenuItems[4], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 65, 33, GameConfig.orangeColor, GameConfig.brownColor);

                        for (x = 0; x < 4; ++x) {
                            if (x == GameState.selection) {
                                text = TextResources.menuLabels[x];
                                GameUtil.font.drawText(g, text, BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 50 + (x << 5), 17, GameConfig.creamColor, GameConfig.darkBrownColor);
                            } else {
                                text = TextResources.menuLabels[x];
                                GameUtil.font.drawText(g, text, BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 50 + (x << 5), 17, GameConfig.lightGreenColor, GameConfig.tanColor);
                            }
                        }
                }
                break;
        }

        switch (GameState.mode) {
            case 0:
                // The dialog box is 150 px wide and two font lines plus 10 px tall, centred on the
                // screen.
                int boxHeight = (GameUtil.font.getHeight(g) << 1) + 10;
                int boxX = (BaseScreen.screenWidth - 150) / 2;
                int boxY = (BaseScreen.screenHeight - boxHeight) / 2;
                g.setColor(255, 250, 225);
                g.fillRect(boxX, boxY, 150, boxHeight);
                g.setColor(250, 214, 71);
                g.drawRect(boxX, boxY, 150, boxHeight);
                GameUtil.font.drawText(g, TextResources.buttonLabels[0], BaseScreen.screenWidth / 2 - 70, BaseScreen.screenHeight / 2, 20, GameConfig.orangeColor, GameConfig.brownColor);
                GameUtil.font.drawText(g, TextResources.buttonLabels[1], BaseScreen.screenWidth / 2 + 70, BaseScreen.screenHeight / 2, 24, GameConfig.orangeColor, GameConfig.brownColor);
                break;
            default:
                break;
        }

        // Mode 0 falls through after drawing its prompt, so fade and message are drawn last in
        // every mode.
        switch (GameState.mode) {
            case 0:
                GameUtil.font.drawText(g, TextResources.confirmPrompts[1], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2, 33, GameConfig.creamColor, GameConfig.darkBrownColor);
            default:
                UiRenderer.instance.renderFade(g);
                UiRenderer.instance.renderMessage(g);
        }
    }

    /**
     * Ids 0 and 1 share the itemReady cooldown, and any other id does nothing. The cooldown starts
     * only when an item is actually spent; with none in stock, a message is shown and the cooldown
     * is not started.
     */
    public final void useItem(int id) {
        switch (id) {
            case 0:
            case 1:
                if (!this.itemReady) {
                    return;
                }
                break;
            default:
                break;
        }

        switch (id) {
            case 0:
                if (GameConfig.getInstance().getKeys() > 0) {
                    GameConfig.getInstance().setKeys(GameConfig.getInstance().getKeys() - 1);
                    // A key becomes an Effect of type 2 at the hero's muzzle, which update uses to
                    // kill overlapping monsters.
                    this.projectiles.addElement(new Effect(2, false, this.hero.getMuzzlePos()[0], this.hero.getMuzzlePos()[1]));
                    this.itemReady = false;
                    this.itemUsedTime = GameUtil.time;
                } else {
                    UiRenderer.instance.showMessage("\u7269\u54c1\u4e0d\u8db3");
                }
                break;
            case 1:
                if (GameConfig.getInstance().getBombs() > 0) {
                    GameConfig.getInstance().setBombs(GameConfig.getInstance().getBombs() - 1);
                    // A bomb becomes an Effect of type 0, which update uses to clear monsters,
                    // traps and boss health.
                    this.projectiles.addElement(new Effect(0, true, this.hero.getMuzzlePos()[0], this.hero.getMuzzlePos()[1]));
                    this.itemReady = false;
                    this.itemUsedTime = GameUtil.time;
                } else {
                    UiRenderer.instance.showMessage("\u7269\u54c1\u4e0d\u8db3");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when the state changes, so repeated calls with the same flag leave the running
     * animation alone. The bars grow to one eighth of the screen height or shrink to 0.
     */
    private void setLetterbox(boolean flag) {
        if (flag && !this.letterboxed) {
            this.letterboxed = flag;
            this.letterboxTarget = screenHeight / 8;
        } else if (!flag && this.letterboxed) {
            this.letterboxed = flag;
            this.letterboxTarget = 0;
        }
    }

    public final int getScrollSpeed() {
        return this.scrollSpeed;
    }

    /**
     * A new call replaces any running shake and restarts its timer.
     */
    public final void shake(int duration) {
        this.shakeDuration = duration;
        this.shaking = true;
        this.shakeStart = GameUtil.time;
    }

    /**
     * Also called from update through BF_MIDlet.instance.levelScreen when the freeze pickup is
     * taken.
     */
    public final void flash(int duration) {
        this.flashDuration = duration;
        this.flashing = true;
        this.flashStart = GameUtil.time;
    }

    /**
     * The shop panel reads saved health from GameConfig, not from the hero. The bar is clipped to
     * health / maxHealth of the image width, so health 45 of 100 shows 45% of it.
     */
    private void paintShop(Graphics g) {
        int i;
        int y;
        g.setColor(255, 249, 224);
        g.fillRect(panelX + 50, panelY + 90, panelWidth - 100, panelHeight - 170);
        g.setColor(196, 235, 236);

        for (i = 0; i <= 3; ++i) {
            g.drawRect(panelX + 50 + i, panelY + 90 + i, panelWidth - 100 - (i << 1), panelHeight - 170 - (i << 1));
        }

        GameUtil.font.drawText(g, TextResources.confirmPrompts[7], BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 - 35, 33, GameConfig.orangeColor, GameConfig.brownColor);
        int w = Images.images[218].getWidth();
        y = Images.images[218].getHeight();
        int clipWidth = w * GameConfig.getInstance().getHealth() / this.maxHealth;
        g.setClip((BaseScreen.screenWidth - w) / 2, BaseScreen.screenHeight / 2 - 30, clipWidth, y);
        DrawHelper.drawImage(g, Images.images[218], (BaseScreen.screenWidth - w) / 2, BaseScreen.screenHeight / 2 - 30, 20);
        // The clip is reset to the full screen so the following icons and text are not cut off.
        g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        DrawHelper.drawImage(g, Images.images[220], (BaseScreen.screenWidth - Images.images[220].getWidth()) / 2, BaseScreen.screenHeight / 2 + 2, 36);

        for (i = 0; i < GameConfig.getInstance().getKeys(); ++i) {
            DrawHelper.drawImage(g, Images.images[221], (BaseScreen.screenWidth - Images.images[220].getWidth()) / 2 + 3 + i * (Images.images[221].getWidth() + 3), BaseScreen.screenHeight / 2 - 13, 36);
        }

        for (i = 0; i < GameConfig.getInstance().getBombs(); ++i) {
            DrawHelper.drawImage(g, Images.images[222], (BaseScreen.screenWidth - Images.images[220].getWidth()) / 2 + 3 + i * (Images.images[222].getWidth() + 3), BaseScreen.screenHeight / 2 - 1, 36);
        }

        // The price uses the same formula as the purchase in handleKeys, but is shown as 0 at full
        // health, where buying is refused.
        int missingTenths = 10 - GameConfig.getInstance().getHealth() * 10 / this.maxHealth;
        i = 300 + 100 * missingTenths;
        if (GameConfig.getInstance().getHealth() == this.maxHealth) {
            i = 0;
        }

        GameUtil.font.drawText(g, TextResources.costLabels[0] + i, BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 5, 17, GameConfig.creamColor, GameConfig.darkBrownColor);
        GameUtil.font.drawText(g, TextResources.costLabels[1] + Wallet.instance().getGold(), BaseScreen.screenWidth / 2, BaseScreen.screenHeight / 2 + 30, 17, GameConfig.creamColor, GameConfig.darkBrownColor);
        GameUtil.font.drawText(g, TextResources.buttonLabels[0], BaseScreen.screenWidth / 2 - 65, BaseScreen.screenHeight / 2 + 60, 20, GameConfig.orangeColor, GameConfig.brownColor);
        GameUtil.font.drawText(g, TextResources.buttonLabels[1], BaseScreen.screenWidth / 2 + 65, BaseScreen.screenHeight / 2 + 60, 24, GameConfig.orangeColor, GameConfig.brownColor);
    }

    /**
     * Draws the play HUD. The top bar slides with panOffsetY and the bottom item bar with
     * swayOffset; both move 5 px per 20 ms toward the targets chosen in update.
     */
    private void paintStage(Graphics g) {
        if (this.panningDown) {
            if (this.panOffsetY != 0 && GameUtil.time - this.panLastTime >= this.panInterval) {
                this.panLastTime = GameUtil.time;
                this.panOffsetY += this.panStep;
                if (this.panOffsetY > 0) {
                    this.panOffsetY = 0;
                }
            }
        } else if (this.panOffsetY != this.panMin && GameUtil.time - this.panLastTime >= this.panInterval) {
            this.panLastTime = GameUtil.time;
            this.panOffsetY -= this.panStep;
            if (this.panOffsetY < this.panMin) {
                this.panOffsetY = this.panMin;
            }
        }

        if (this.swayDirection) {
            if (this.swayOffset != 0 && GameUtil.time - this.swayLastTime >= this.swayInterval) {
                this.swayLastTime = GameUtil.time;
                this.swayOffset -= this.swayStep;
                if (this.swayOffset < 0) {
                    this.swayOffset = 0;
                }
            }
        } else if (this.swayOffset != this.swayMax && GameUtil.time - this.swayLastTime >= this.swayInterval) {
            this.swayLastTime = GameUtil.time;
            this.swayOffset += this.swayStep;
            if (this.swayOffset > this.swayMax) {
                this.swayOffset = this.swayMax;
            }
        }

        DrawHelper.drawImage(g, Images.images[217], 0, 0 + this.panOffsetY, 20);
        // the shown health bar drains gradually but refills at once
        if (this.displayedHealth > this.hero.getHealth()) {
            // Draining 2 per paint can step 1 below the real value; the next paint then snaps it
            // back. For example, displayed 51 and health 50 gives 49, then 50.
            this.displayedHealth -= 2;
        } else if (this.displayedHealth < this.hero.getHealth()) {
            this.displayedHealth = this.hero.getHealth();
        }

        int w = Images.images[218].getWidth();
        int h = Images.images[218].getHeight();
        // The bar's clip width scales with displayedHealth, so it shrinks smoothly as the value
        // drains.
        g.setClip(50, 4 + this.panOffsetY, w * this.displayedHealth / this.maxHealth, h);
        DrawHelper.drawImage(g, Images.images[218], 50, 4 + this.panOffsetY, 20);
        g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        if (this.displayedBonus > this.bonus) {
            this.displayedBonus = this.bonus;
        } else if (this.displayedBonus < this.bonus) {
            // Counting up by 6 can overshoot, and the next paint snaps it down. With bonus 10, the
            // shown values run 0, 6, 12, then 10.
            this.displayedBonus += 6;
        }

        GameUtil.drawHelper.drawStrip(g, Images.images[151], this.displayedBonus, 75, 14 + this.panOffsetY, 3, 6, 3);
        DrawHelper.drawImage(g, Images.images[219], 50, 20 + this.panOffsetY, 20);
        GameUtil.drawHelper.drawNumber(g, Images.images[36], GameConfig.getInstance().getItemCounts()[6], 101, 29 + this.panOffsetY, -4, 3);
        int iconWidth = Images.images[221].getWidth();
        // The bottom bar is anchored at the screen bottom plus swayOffset, so a positive offset
        // pushes it down out of view.
        DrawHelper.drawImage(g, Images.images[220], 0, BaseScreen.screenHeight + this.swayOffset, 36);

        int i;
        for (i = 0; i < GameConfig.getInstance().getKeys(); ++i) {
            DrawHelper.drawImage(g, Images.images[221], 3 + i * (iconWidth + 3), BaseScreen.screenHeight - 15 + this.swayOffset, 36);
        }

        iconWidth = Images.images[222].getWidth();

        for (i = 0; i < GameConfig.getInstance().getBombs(); ++i) {
            DrawHelper.drawImage(g, Images.images[222], 3 + i * (iconWidth + 3), BaseScreen.screenHeight - 3 + this.swayOffset, 36);
        }

        if (!this.itemReady) {
            // The part of the bar still covered shrinks as the cooldown runs. With bar width 80,
            // after 4000 of 8000 ms the covered width is 80 - 40 = 40.
            String cooldownWidth = String.valueOf(Images.images[220].getWidth() * (GameUtil.time - this.itemUsedTime) / this.itemCooldown);
            UiRenderer.instance.fillTiled(g, 1, 0, BaseScreen.screenHeight - Images.images[220].getHeight() + this.swayOffset, Images.images[220].getWidth() - Integer.parseInt(cooldownWidth), Images.images[220].getHeight());
        }

        UiRenderer.drawButton(g, 5, BaseScreen.screenWidth - 5, BaseScreen.screenHeight - 5 + this.swayOffset, 40);
    }

    /**
     * Only acts during play. Clearing Input.keys stops a key held at the moment of pausing from
     * also acting on the menu.
     */
    public final void pause() {
        switch (GameState.screen) {
            case 1:
                this.setPhase(7);
                Input.keys.clear();
            case 2:
            default:
        }
    }

    /**
     * Creates a new hero for every load. After a load, imageIds holds more entries than
     * sharedImageIds, so the next call clears it and starts again from the shared list.
     */
    public final void loadLevel() {
        this.hero = new Player();
        if (this.imageIds.size() != this.sharedImageIds.length) {
            this.imageIds.removeAllElements();

            for (int i = 0; i < this.sharedImageIds.length; ++i) {
                this.imageIds.addElement(new Integer(this.sharedImageIds[i]));
            }
        }

        int i;
        for (i = 0; i < Images.levelImages[this.levelIndex].length; ++i) {
            this.imageIds.addElement(new Integer(Images.levelImages[this.levelIndex][i]));
        }

        int skin = GameConfig.getInstance().getShipType();
        // The ship image follows the ship type saved in GameConfig.
        this.imageIds.addElement(new Integer(Images.shipImages[skin]));
        this.bossLevel = false;

        for (i = 0; i < GameConfig.bossLevels.length; ++i) {
            if (this.levelIndex == GameConfig.bossLevels[i][0]) {
                this.bossLevel = true;
                // Two bossLevels rows share one boss index: rows 0 and 1 give 0, and rows 2 and 3
                // give 1. If several rows match, the last one sets bossIndex, but every matching
                // boss image is loaded.
                this.bossIndex = i / 2;
                this.imageIds.addElement(new Integer(Images.bossImages[GameConfig.bossLevels[i][1]]));
            }
        }

        // Images must be loaded before resetLevel, which reads level image widths to lay out the
        // background rows.
        Images.loadImages(this.imageIds);
        this.resetLevel();
    }

    /**
     * Returns the level to its intro state: empty entity lists, rebuilt background rows, zeroed
     * counters, dialog and menu closed, then phase 0.
     */
    private void resetLevel() {
        this.boss = null;
        this.shots.removeAllElements();
        this.projectiles.removeAllElements();
        this.monsters.removeAllElements();
        this.traps.removeAllElements();
        this.effects.removeAllElements();
        this.pickups.removeAllElements();

        for (int i = 0; i < this.backgroundRows.length; ++i) {
            int width = Images.images[Images.levelImages[this.levelIndex][i]].getWidth();
            // The tile count covers the screen plus two spare tiles. With width 100 and
            // screenWidth 240, that is 2 + 2 = 4.
            this.backgroundRows[i][0] = BaseScreen.screenWidth / width + 2;
            this.backgroundRows[i][1] = 0;
            this.backgroundRows[i][2] = width;
        }

        this.waveIndex = 0;
        this.bonus = 0;
        this.displayedBonus = this.bonus;
        this.displayedHealth = 0;
        // This must come before any paint, since both health bars divide by maxHealth.
        this.maxHealth = getMaxHealth();
        this.pendingCoins = 0;
        this.pendingStars = 0;
        this.elapsedSeconds = 0;
        this.hero.resetForLevel();
        GameState.mode = -1;
        GameState.selection = 0;
        this.setSubState(-1);
        this.setPhase(0);
    }

    /**
     * Returns the health of the highest unlocked tier by scanning from the end. With unlocks {1,
     * 1, 0, 0, 0}, it returns tierHealth[1]; with no unlocked tier, it returns 100.
     */
    public static int getMaxHealth() {
        int[] unlocks = GameConfig.getInstance().getTierUnlocks();

        for (int i = unlocks.length - 1; i >= 0; --i) {
            if (unlocks[i] == 1) {
                return GameConfig.tierHealth[i];
            }
        }

        return 100;
    }

    /**
     * Releases the same list loadLevel loaded, so it must run before the next loadLevel rebuilds
     * imageIds.
     */
    public final void releaseImages() {
        Images.releaseImages(this.imageIds);
    }

    /**
     * Phases are 0 intro, 1 play, 3 clear, 4 shop, 5 defeat, 6 final and 7 pause. scrollSpeed is
     * 1 intro, 3 play, 2 result screens and 0 pause. Phase 2 and unknown values
     * keep the letterbox and scrollSpeed but still set the screen.
     */
    private void setPhase(int phase) {
        switch (phase) {
            case 0:
                this.setLetterbox(true);
                this.scrollSpeed = 1;
                break;
            case 1:
                this.setLetterbox(false);
                this.scrollSpeed = 3;
                // The spawn timer restarts every time play begins, including on resume from the
                // pause menu, so a pause also delays the next wave.
                this.lastSpawnTime = GameUtil.time;
                break;
            case 2:
            default:
                break;
            case 3:
                this.setLetterbox(true);
                this.scrollSpeed = 2;
                break;
            case 4:
                this.setLetterbox(true);
                this.scrollSpeed = 2;
                break;
            case 5:
                this.setLetterbox(true);
                this.scrollSpeed = 2;
                break;
            case 6:
                this.setLetterbox(true);
                this.scrollSpeed = 2;
                break;
            case 7:
                this.setLetterbox(false);
                this.scrollSpeed = 0;
                break;
        }

        // The screen is set after the letterbox and speed, so every caller switches screens
        // through here.
        GameState.screen = phase;
    }

    /**
     * Entry 0 resumes play and stores -1, so the menu is closed on the next pause. Entry 1 takes a
     * snapshot of the sound setting for the submenu. Entry 3 opens the dialog and returns early,
     * leaving subState at -1 so the menu list shows behind the dialog.
     */
    private void setSubState(int index) {
        switch (index) {
            case 0:
                this.setPhase(1);
                index = -1;
                break;
            case 1:
                this.soundOn = BF_MIDlet.soundEnabled;
                break;
            case 2:
            default:
                break;
            case 3:
                GameState.mode = 0;
                return;
        }

        GameState.subState = index;
    }

    /**
     * Wraps the menu highlight through 0 to 3, one per menu label: -1 becomes 3 and 4 becomes 0.
     */
    private static void moveSelection(int i) {
        GameState.selection += i;
        if (GameState.selection < 0) {
            GameState.selection = 3;
        }

        if (GameState.selection > 3) {
            GameState.selection = 0;
        }

    }
}
