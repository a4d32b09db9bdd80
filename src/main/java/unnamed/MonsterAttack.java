package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Monster attack: three monsters leave the enemy 1 s apart and fly at the hero (path 6).
 */
final class MonsterAttack implements Runnable {
	private Enemy enemy;

	MonsterAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 召唤怪物
		for (int i = 0; i < 3; ++i) {
			BF_MIDlet.instance.levelScreen.monsters
					.addElement(new Monster(0, this.enemy.getPosition()[0] - 20, this.enemy.getPosition()[1], 6));
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
