package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bf.midlet.BF_MIDlet;

/**
 * Boss levels. Every level is a boss level (GameConfig.bossLevels): levels 0 and 1 meet
 * boss 0, which leaves at half health on the even level and fights to the end on the odd one.
 */
public class BossTest {

    @BeforeClass
    public static void start() {
        Host.start();
    }

    @After
    public void leave() {
        Host.leaveLevel();
    }

    private static LevelScreen levelScreen() {
        return BF_MIDlet.instance.levelScreen;
    }

    /**
     * Plays level n with its waves cleared: the boss comes from beyond the right edge with the
     * warning and the shake, and the running game brings it on screen, active.
     */
    private static Enemy meetBoss(int level) {
        Host.play(level);
        LevelScreen m = levelScreen();
        synchronized (Input.keys) {
            m.monsters.removeAllElements();
            Host.set(m, "waveIndex", GameConfig.levelWaves[level][0].length - 1);
            assertNull(m.boss);
            Input.keys.tick();
            assertNotNull(m.boss);
            assertTrue(m.boss.getPosition()[0] > BaseScreen.screenWidth);
            assertTrue((Boolean) Host.get(m, "shaking"));
        }
        assertTrue(Host.waitFor(() -> m.boss.getPosition()[0] < BaseScreen.screenWidth, 10000));
        assertTrue(m.boss.isActive());
        return m.boss;
    }

    /**
     * One frame with a fresh shot of the hero's on the boss (inside the lock).
     */
    private static void shoot(Enemy boss) {
        levelScreen().shots.addElement(new Creep(0, 0, boss.getPosition()[0], boss.getPosition()[1]));
        levelScreen().update();
    }


    @Test
    public void anOddLevelsBossFallsToTheShotsWithTheBonusAndTheLevelClears() {
        Enemy boss = meetBoss(1);
        assertTrue(Host.waitFor(() -> boss.getHealth() < GameConfig.bossHealth[0], 10000));
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            m.monsters.removeAllElements();
            int bonus = m.bonus;
            while (boss.getHealth() > 0) {
                shoot(boss);
            }
            assertEquals(bonus + GameConfig.bossBonus[0], m.bonus);
            assertTrue((Boolean) Host.get(m, "flashing"));
            assertEquals(1, GameState.screen);
        }
        // The explosion runs 5 s, then the empty field clears the level.
        assertTrue(Host.waitFor(() -> GameState.screen == 3, 10000));
    }

    @Test
    public void anEvenLevelsBossSlidesAwayBelowHalfHealthAndTheLevelClears() {
        Enemy boss = meetBoss(0);
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            m.monsters.removeAllElements();
            while (boss.getHealth() >= GameConfig.bossHealth[0] / 2) {
                shoot(boss);
            }
            int bonus = m.bonus;
            for (int x = boss.getPosition()[0]; x <= BaseScreen.screenWidth + 200; x += 7) {
                assertEquals(1, GameState.screen);
                m.update();
                assertEquals(x + 7, boss.getPosition()[0]);
            }
            assertEquals(0, boss.getHealth());
            assertEquals(bonus, m.bonus);
            assertEquals(3, GameState.screen);
        }
    }

    @Test
    public void eachBossesAttacksPutTheirTrapsOrMonstersOnTheField() throws InterruptedException {
        Host.play(1);
        Enemy[] b = new Enemy[4];
        for (int phase = 0; phase < b.length; phase++) {
            b[phase] = new Enemy(phase, BaseScreen.screenWidth - 30, BaseScreen.screenHeight / 2, phase);
        }
        // The attacks of each phase as Enemy.update() starts them, and what each sends: t traps, m
        // monsters.
        Runnable[][] attacks = {
                {new EffectSpawner(b[0]), new TailAttack(b[0]), new MonsterAttack(b[0]), new BombAttack(b[0])},
                {new HammerAttack(b[1]), new MonsterWaveAttack(b[1]), new StaffSwingAttack(b[1]), new AmbushAttack(b[1])},
                {new SpecialMonsterWaveAttack(b[2]), new SweepAttack(b[2]), new FanAttack(b[2]), new MeteorStrikeAttack(b[2]), new BlizzardAttack(b[2])},
                {new FlameAttack(b[3]), new IceRainAttack(b[3]), new RushAttack(b[3]), new RainAttack(b[3])}};
        String[] sends = {"ttmt", "tmtm", "mtttt", "ttmt"};
        synchronized (Input.keys) {
            LevelScreen m = levelScreen();
            for (int phase = 0; phase < attacks.length; phase++) {
                for (int i = 0; i < attacks[phase].length; i++) {
                    m.traps.removeAllElements();
                    m.monsters.removeAllElements();
                    Thread attack = new Thread(attacks[phase][i]);
                    attack.start();
                    attack.join();
                    Vector field = sends[phase].charAt(i) == 'm' ? m.monsters : m.traps;
                    assertTrue(attacks[phase][i].getClass().getName(), field.size() > 0);
                }
            }
        }
    }
}
