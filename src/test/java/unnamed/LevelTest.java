/*
 * Plays levels through LevelScreen from intro to result, covering movement, firing, waves and the
 * boss, items, pickups, traps, the pause menu, the shop and level results. Most tests begin with
 * Host.play, which resets the profile and lands in play (GameState.screen 1). They then hold the
 * Input.keys lock so no canvas frame runs on its own, and step with Input.keys.tick() or update().
 * Timers are passed by adding to GameUtil.time. Private fields such as waveIndex and the bubble
 * text are reached through Host.get and Host.set. Screens seen here: 0 intro, 1 play, 3 cleared, 4
 * shop, 5 defeat, 6 final, 7 pause.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bf.midlet.BF_MIDlet;

/**
 * A level from intro to result, driven through LevelScreen as BF_MIDlet runs it. Inside
 * synchronized (Input.keys) the canvas loop waits and Input.keys.tick() runs one frame.
 */
public class LevelTest {

    @BeforeClass
    public static void start() {
        Host.start();
    }

    /**
     * Back to the main menu, with no dialog or submenu left open.
     */
    @After
    public void leave() {
        // Runs even after a failed assertion. It waits for idle, closes any dialog by setting
        // GameState.mode to -1, starts loading when still in a level (Timer.mode 3) and waits for
        // idle again. This way every test begins at the main menu.
        Host.leaveLevel();
    }

    /**
     * Read fresh on each call instead of cached, because the MIDlet owns the screen object.
     */
    private static LevelScreen levelScreen() {
        return BF_MIDlet.instance.levelScreen;
    }

    /**
     * One frame with the key pressed in it (inside the lock).
     */
    private static void press(int keyCode) {
        // The key must be held when tick latches it. Releasing it afterwards keeps it out of the
        // following frame.
        Input.keys.keyPressed(keyCode);
        Input.keys.tick();
        Input.keys.keyReleased(keyCode);
    }

    /**
     * Drops a pickup on the ship and runs a frame; the ship collects it.
     */
    private static void pick(int kind) {
        // Placing the pickup at the ship's own position makes it overlap at once, so one frame
        // collects it.
        int[] at = levelScreen().hero.getPos();
        Pickup item = new Pickup(kind, at[0], at[1]);
        levelScreen().pickups.addElement(item);
        Input.keys.tick();
        // Collection shows as removal from the pickups vector.
        assertFalse(levelScreen().pickups.contains(item));
    }

    /**
     * Empties the field on the last wave row: the boss comes, and once it is finished the level
     * is clear.
     */
    private static void clearLevel() {
        LevelScreen m = levelScreen();
        m.monsters.removeAllElements();
        // Jumps to the last row of the level's first wave table. With the field already empty, the
        // next frame brings the boss, as the waves test shows step by step.
        Host.set(m, "waveIndex", GameConfig.levelWaves[m.levelIndex][0].length - 1);
        Input.keys.tick();
        assertNotNull(m.boss);
        // One frame after the boss dies, the level moves to the cleared screen 3.
        m.boss.kill();
        Input.keys.tick();
        assertEquals(3, GameState.screen);
    }

    /**
     * The text of the message bubble, cleared for the next check.
     */
    private static String message() {
        // bubbleText is private to UiRenderer. Blanking it after each read means the next call
        // returns only text shown since then.
        String text = (String) Host.get(UiRenderer.instance, "bubbleText");
        Host.set(UiRenderer.instance, "bubbleText", "");
        return text;
    }


    @Test
    public void theIntroWalksTheShipInThenPlayStarts() {
        // From wherever the highlight is, presses up until row 0 (new game) is selected, at most
        // seven times.
        for (int i = 0; i < 7 && GameState.selection != 0; i++) {
            Host.key(-1);
        }
        // Enter on row 0 starts level 0 in the intro, with the ship still left of its play
        // position x 70.
        Host.key(-5);
        assertEquals(0, levelScreen().levelIndex);
        assertEquals(0, GameState.screen);
        assertTrue(levelScreen().hero.getPos()[0] < 70);
        // Runs in real time without the lock: the intro moves the ship in until play starts with
        // it at (70, mid height).
        assertTrue(Host.waitFor(() -> GameState.screen == 1, 10000));
        assertArrayEquals(new int[]{70, BaseScreen.screenHeight / 2}, levelScreen().hero.getPos());
        synchronized (Input.keys) {
            // On a 240x320 phone (the panel at the top), background layers 1 and 2 show at their
            // heights over layer 0.
            int width = BaseScreen.screenWidth;
            int height = BaseScreen.screenHeight;
            // Monsters are removed so nothing covers the sampled pixels. The size is set to
            // 240x320 only for this paint and then restored, so the running game keeps its real
            // layout.
            Image screen = Image.createImage(240, 320);
            levelScreen().monsters.removeAllElements();
            GameUtil.setSize(240, 320);
            levelScreen().paint(screen.getGraphics());
            GameUtil.setSize(width, height);
            // For layers 1 and 2, the layer's top-left pixel must appear at x 100, two rows below
            // that layer's tileOffsets height on the painted screen.
            for (int row = 1; row < 3; row++) {
                Image layer = Images.images[Images.levelImages[0][row]];
                int[] art = new int[1];
                int[] seen = new int[1];
                layer.getRGB(art, 0, 1, 0, 0, 1, 1);
                screen.getRGB(seen, 0, 1, 100, LayoutTable.tileOffsets[0][row] + 2, 1, 1);
                assertEquals(art[0], seen[0]);
            }
        }
    }

    @Test
    public void theShipMovesWithArrowsAndDigitsAndGlidesAfterRelease() {
        Host.play(0);
        synchronized (Input.keys) {
            Player hero = levelScreen().hero;
            hero.setPos(80, 100);
            // One frame of a held direction moves the ship by the base move stat plus attackBonus.
            int step = GameConfig.moveStats[0][0] + levelScreen().attackBonus;
            Input.keys.keyPressed(-4);
            Input.keys.tick();
            assertArrayEquals(new int[]{80 + step, 100}, hero.getPos());
            Input.keys.keyReleased(-4);
            // After key -4 is released, the ship keeps gliding right: over the next two frames it
            // goes 6 pixels further.
            Input.keys.tick();
            Input.keys.tick();
            assertArrayEquals(new int[]{80 + step + 6, 100}, hero.getPos());
            hero.setPos(80, 100);
            // Digit '8' moves down by the same step as an arrow.
            Input.keys.keyPressed('8');
            Input.keys.tick();
            Input.keys.keyReleased('8');
            assertArrayEquals(new int[]{80, 100 + step}, hero.getPos());
        }
    }

    @Test
    public void theShipAndItsDronesFireOnlyWhileMonstersAreOut() {
        Host.play(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            m.monsters.removeAllElements();
            m.shots.removeAllElements();
            // firePoints is 2 and the ship sits mid-height at x 40. No shots appear while the
            // field is empty.
            m.hero.firePoints = 2;
            m.hero.setPos(40, BaseScreen.screenHeight / 2);
            Input.keys.tick();
            assertEquals(0, m.shots.size());
            m.monsters.addElement(new Monster(0, BaseScreen.screenWidth - 10, 15, 0));
            Input.keys.tick();
            // With one monster out, a single frame adds 3 shots.
            assertEquals(3, m.shots.size());
        }
    }

    @Test
    public void theFirstWaveSpawnsAMonsterThatTheShotsKill() {
        Host.play(0);
        // Runs in real time: first waits for the opening wave to place a monster, then for bonus
        // to rise as the shots kill it.
        assertTrue(Host.waitFor(() -> levelScreen().monsters.size() > 0, 6000));
        assertTrue(Host.waitFor(() -> levelScreen().bonus > 0, 8000));
    }

    @Test
    public void itemsShareACooldownAndRunOut() {
        Host.play(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            GameConfig c = GameConfig.getInstance();
            // One key and one bomb, with projectiles emptied so the first effect can be found at
            // index 0.
            c.setKeys(1);
            c.setBombs(1);
            m.projectiles.removeAllElements();
            // Using a key ('1') spends it and adds an Effect of type 2.
            press('1');
            assertEquals(0, c.getKeys());
            Effect key = (Effect) m.projectiles.elementAt(0);
            assertEquals(2, key.type);
            // A frame drawn before the key's next 20 ms step keeps it on the field.
            m.paint(Host.graphics());
            assertTrue(m.projectiles.contains(key));
            // A bomb ('3') right after the key falls within the shared cooldown and is refused, so
            // bombs stay at 1.
            press('3');
            assertEquals(1, c.getBombs());
            // Adding 8000 ms and running update() passes the cooldown, so the next bomb goes off
            // as a type 0 effect.
            GameUtil.time += 8000;
            m.update();
            press('3');
            assertEquals(0, c.getBombs());
            assertEquals(0, ((Effect) m.projectiles.lastElement()).type);
            GameUtil.time += 8000;
            m.update();
            // Clears any earlier message. Using a key with none left must then show the shortage
            // text.
            message();
            press('1');
            assertEquals("\u7269\u54c1\u4e0d\u8db3", message());
        }
    }

    @Test
    public void eachPickupKindTakesEffect() {
        Host.play(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            Player hero = m.hero;
            GameConfig c = GameConfig.getInstance();
            c.setBombs(0);
            c.setKeys(0);
            hero.setHealth(100);
            // Each row is {pickup kind, expected weaponType, expected weaponLevel}. Kind 1
            // switches to type 1 at level 0, a second kind 1 raises it to level 1, kind 0 switches
            // to type 0 at level 0, and kind 2 gives type 2 at level 0.
            int[][] weapons = {{1, 1, 0}, {1, 1, 1}, {0, 0, 0}, {2, 2, 0}};
            for (int i = 0; i < weapons.length; i++) {
                pick(weapons[i][0]);
                assertEquals(weapons[i][1], hero.weaponType);
                assertEquals(weapons[i][2], hero.weaponLevel);
            }
            // Kind 3 adds a fire point, 4 a bomb and 5 a key, each counted from the zeros set
            // above.
            pick(3);
            assertEquals(1, hero.firePoints);
            pick(4);
            assertEquals(1, c.getBombs());
            pick(5);
            assertEquals(1, c.getKeys());
            // Kinds 6 and 7 together take health from 100 to 160.
            pick(6);
            pick(7);
            assertEquals(160, hero.getHealth());
            m.monsters.addElement(new Monster(0, BaseScreen.screenWidth - 20, 20, 0));
            // Kind 8 wipes out the monster placed just before it.
            pick(8);
            assertEquals(0, m.monsters.size());
            // Kind 9 gives attackBonus 3, and it is gone once 12000 ms have passed and update()
            // has run.
            pick(9);
            assertEquals(3, m.attackBonus);
            GameUtil.time += 12000;
            m.update();
            assertEquals(0, m.attackBonus);
            int shards = c.getItemCounts()[6];
            // Kind 10 adds one to item count 6.
            pick(10);
            assertEquals(shards + 1, c.getItemCounts()[6]);
        }
    }

    @Test
    public void thePauseMenuResumesSetsSoundShowsHelpAndQuits() throws Exception {
        Host.play(0);
        // Saved here, because the sound toggle below changes a static flag that other tests share.
        boolean sound = BF_MIDlet.soundEnabled;
        // F2 (-7) pauses into screen 7, and Enter resumes play.
        Host.key(-7);
        assertEquals(7, GameState.screen);
        Host.key(-5);
        assertEquals(1, GameState.screen);
        // pauseApp is protected, so it is called by reflection, as the platform would. It must
        // also open the pause screen.
        Method pause = BF_MIDlet.class.getDeclaredMethod("pauseApp");
        pause.setAccessible(true);
        pause.invoke(BF_MIDlet.instance);
        assertEquals(7, GameState.screen);
        // One row down and Enter opens subState 1. There, down and F1 flip the sound flag, which
        // is then restored.
        Host.key(-2);
        Host.key(-5);
        assertEquals(1, GameState.subState);
        Host.key(-2);
        Host.key(-6);
        assertEquals(!sound, BF_MIDlet.soundEnabled);
        BF_MIDlet.soundEnabled = sound;
        Host.key(-2);
        Host.key(-5);
        assertEquals(2, GameState.subState);
        // getOffset(0)[0] is the first help line shown and [1] is the line count. One step down
        // moves the first line by one but never past the last line.
        int first = GameUtil.wrapText.getOffset(0)[0];
        Host.key(-2);
        int[] scroll = GameUtil.wrapText.getOffset(0);
        assertEquals(Math.min(first + 1, scroll[1] - 1), scroll[0]);
        Host.key(-7);
        assertEquals(-1, GameState.subState);
        // The next row asks to quit (mode 0). F2 cancels but stays paused; Enter and F1 then
        // confirm, and Timer.mode 2 is the main menu.
        Host.key(-2);
        Host.key(-5);
        assertEquals(0, GameState.mode);
        Host.key(-7);
        assertEquals(-1, GameState.mode);
        assertEquals(7, GameState.screen);
        Host.key(-5);
        Host.key(-6);
        assertEquals(2, Timer.mode);
    }

    @Test
    public void aClearedLevelSavesThenTheShopRefillsAndReturnsToTheMenu() {
        Host.play(0);
        // Gold starts at 0, so the saved total equals the bonus exactly.
        Wallet.instance().setGold(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            GameConfig c = GameConfig.getInstance();
            // After the clear, bonus 1000 and health 90 are set. Confirm saves them and opens shop
            // screen 4 with the saved level advanced to 1.
            clearLevel();
            m.bonus = 1000;
            m.hero.setHealth(90);
            press(-6);
            assertEquals(4, GameState.screen);
            assertEquals(1, Wallet.instance().getLevel());
            assertEquals(1000, Wallet.instance().getGold());
            assertEquals(90, c.getHealth());
            // With bombs and keys emptied, confirm buys the refill: 1000 gold drops to 100, health
            // goes to 200, and bombs and keys reach their caps in itemCounts[7] and [8].
            c.setBombs(0);
            c.setKeys(0);
            press(-6);
            assertEquals(100, Wallet.instance().getGold());
            assertEquals(200, c.getHealth());
            assertEquals(c.getItemCounts()[7], c.getBombs());
            assertEquals(c.getItemCounts()[8], c.getKeys());
            // With nothing missing, the refill is refused with a message and no gold is taken.
            press(-6);
            assertEquals("\u65e0\u9700\u8865\u7ed9", message());
            assertEquals(100, Wallet.instance().getGold());
        }
        // F2 from the shop goes back to the main menu.
        Host.key(-7);
        assertEquals(2, Timer.mode);
    }

    @Test
    public void aDefeatRestoresFullHealthAndReturnsToTheMenu() {
        Host.play(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            // Saved and live health are both 5, and a kind 0 trap (5 damage in
            // trapsHurtByTheirKind) sits under the ship. One frame brings defeat screen 5.
            GameConfig.getInstance().setHealth(5);
            m.hero.setHealth(5);
            int[] at = m.hero.getPos();
            m.traps.addElement(new Trap(0, 3, at[0], at[1]));
            Input.keys.tick();
            assertEquals(5, GameState.screen);
            press(-6);
        }
        // The confirm from defeat loads the menu in real time. Saved health is then back at 200.
        assertTrue(Host.waitFor(() -> !BF_MIDlet.instance.busy, 20000));
        assertEquals(2, Timer.mode);
        assertEquals(200, GameConfig.getInstance().getHealth());
    }

    @Test
    public void clearingTheLastLevelShowsTheFinalScreen() {
        // Level 7 is the last of the eight levels, so clearing it and confirming shows final
        // screen 6 rather than the shop.
        Host.play(7);
        synchronized (Input.keys) {
            clearLevel();
            press(-6);
            assertEquals(6, GameState.screen);
            press(-6);
        }
        assertTrue(Host.waitFor(() -> !BF_MIDlet.instance.busy, 20000));
        assertEquals(2, Timer.mode);
    }

    @Test
    public void wavesAdvanceOnTheirDelayWithFewerThanThreeOutAndTheEmptyFieldBringsTheBoss() {
        Host.play(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            // Rows of level 0's first wave table. Each row's first value is its delay in ms.
            int[][] rows = GameConfig.levelWaves[0][0];
            m.monsters.removeAllElements();
            // After row 0's delay, one monster is out.
            GameUtil.time += rows[0][0];
            m.update();
            assertEquals(1, m.monsters.size());
            // One ms short of row 1's delay nothing spawns. The last ms brings two more, for 3.
            GameUtil.time += rows[1][0] - 1;
            m.update();
            assertEquals(1, m.monsters.size());
            GameUtil.time += 1;
            m.update();
            assertEquals(3, m.monsters.size());
            // With three out, row 2's delay passes without a spawn, so waveIndex stays at 2.
            GameUtil.time += rows[2][0];
            m.update();
            assertEquals(2, Host.get(m, "waveIndex"));
            // Jumping to the second-to-last row on an empty field spawns its 2 monsters, but no
            // boss yet.
            Host.set(m, "waveIndex", rows.length - 2);
            m.monsters.removeAllElements();
            GameUtil.time += rows[rows.length - 2][0];
            m.update();
            assertEquals(2, m.monsters.size());
            assertNull(m.boss);
            m.monsters.removeAllElements();
            // On the last row with the field empty, no monster spawns and the boss appears while
            // play continues.
            GameUtil.time += rows[rows.length - 1][0];
            m.update();
            assertEquals(rows.length - 1, Host.get(m, "waveIndex"));
            assertEquals(0, m.monsters.size());
            assertNotNull(m.boss);
            assertEquals(1, GameState.screen);
            // The boss's death alone moves the level to cleared screen 3.
            m.boss.kill();
            m.update();
            assertEquals(3, GameState.screen);
        }
    }

    @Test
    public void trapsHurtByTheirKind() {
        Host.play(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            // Damage by trap kind 0 to 5. Kind 3 also adds one effect.
            int[] damage = {5, 10, 15, 20, 5, 20};
            for (int kind = 0; kind < damage.length; kind++) {
                m.monsters.removeAllElements();
                m.hero.setHealth(100);
                int effects = m.effects.size();
                int[] at = m.hero.getPos();
                m.traps.addElement(new Trap(kind, 3, at[0], at[1]));
                // Two updates run before the trap's damage is checked. Monsters are cleared first
                // so only the trap hurts the ship.
                m.update();
                m.update();
                assertEquals(100 - damage[kind], m.hero.getHealth());
                assertEquals(effects + (kind == 3 ? 1 : 0), m.effects.size());
            }
        }
    }

    @Test
    public void pickupsStopAtTheirCaps() {
        Host.play(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            GameConfig c = GameConfig.getInstance();
            // Three pickups of kind 0 leave weaponLevel at its cap of 2.
            for (int i = 0; i < 3; i++) {
                pick(0);
            }
            assertEquals(2, m.hero.weaponLevel);
            // At 4 fire points, kind 3 adds no more.
            m.hero.firePoints = 4;
            pick(3);
            assertEquals(4, m.hero.firePoints);
            // Bombs and keys start at their caps in itemCounts[7] and [8], so kinds 4 and 5 change
            // nothing.
            c.setBombs(c.getItemCounts()[7]);
            c.setKeys(c.getItemCounts()[8]);
            pick(4);
            pick(5);
            assertEquals(c.getItemCounts()[7], c.getBombs());
            assertEquals(c.getItemCounts()[8], c.getKeys());
            // At 190 health, kind 7 stops at 200.
            m.hero.setHealth(190);
            pick(7);
            assertEquals(200, m.hero.getHealth());
            int[] flags = c.getItemCounts();
            // Item count 6 is set to the number in TextResources.itemDescriptions[1][3], and kind
            // 10 does not go past it.
            flags[6] = Integer.parseInt(TextResources.itemDescriptions[1][3]);
            c.setItemCounts(flags);
            pick(10);
            assertEquals(flags[6], c.getItemCounts()[6]);
        }
    }

    @Test
    public void theRefillCostsByTheMissingTenthsOfHealth() {
        Host.play(0);
        synchronized (Input.keys) {
            GameConfig c = GameConfig.getInstance();
            // Set directly to shop screen 4, so confirm runs the refill without clearing a level.
            GameState.screen = 4;
            // Each row pairs saved health with its exact price. One gold short is refused with no
            // change. The exact price takes gold to 0 and health to 200.
            int[][] prices = {{0, 1300}, {100, 800}, {199, 400}};
            for (int i = 0; i < prices.length; i++) {
                c.setHealth(prices[i][0]);
                Wallet.instance().setGold(prices[i][1] - 1);
                press(-6);
                assertEquals("\u4f59\u989d\u4e0d\u8db3", message());
                assertEquals(prices[i][1] - 1, Wallet.instance().getGold());
                assertEquals(prices[i][0], c.getHealth());
                Wallet.instance().setGold(prices[i][1]);
                press(-6);
                assertEquals(0, Wallet.instance().getGold());
                assertEquals(200, c.getHealth());
            }
        }
    }

    @Test
    public void levelsBeforeTheLastAdvanceAndTheLastCompletesTheGame() {
        Host.play(0);
        Wallet.instance().setCompleted(false);
        Wallet.instance().setGold(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            // For every level, a result with bonus 10 and health 120 is confirmed. The saved level
            // advances, wrapping to 0 after level 7. Gold grows by 10 per level and health 120 is
            // stored. Levels before 7 go to the shop and level 7 to the final screen, which is
            // also the only level that sets completed and tier unlock 4.
            for (int level = 0; level < 8; level++) {
                m.levelIndex = level;
                GameState.screen = 3;
                m.bonus = 10;
                m.hero.setHealth(120);
                // The confirm key without a frame: a frame would paint another level's unloaded
                // background.
                Input.keys.pressed = 32768;
                m.handleKeys();
                Input.keys.pressed = 0;
                assertEquals(level < 7 ? level + 1 : 0, Wallet.instance().getLevel());
                assertEquals(10 * (level + 1), Wallet.instance().getGold());
                assertEquals(120, GameConfig.getInstance().getHealth());
                assertEquals(level < 7 ? 4 : 6, GameState.screen);
                assertEquals(level == 7, Host.get(Wallet.instance(), "completed"));
                assertEquals(level < 7 ? 0 : 1, GameConfig.getInstance().getTierUnlocks()[4]);
            }
            // Puts back level 0, the level whose background is loaded.
            m.levelIndex = 0;
        }
    }
}
