package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Flame: the enemy stops and breathes a burst of six fire traps (kind 5) straight left from its
 * mouth, 0.12 s apart, each a few px above or below the last.
 */
final class FlameAttack implements Runnable {
	private Enemy enemy;

	FlameAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 火焰
		for (int i = 0; i < 6; ++i) {
			Enemy.setMoveDelay(this.enemy, 1500);
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(5, 0, this.enemy.getPosition()[0] - 40,
					this.enemy.getPosition()[1] + GameUtil.randomRange(-8, 9)));
			try {
				Thread.sleep(120L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
