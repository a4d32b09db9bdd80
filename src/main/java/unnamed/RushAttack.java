package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Rush: the enemy stops and sends three fast monsters out of its body 0.7 s apart, each charging
 * at where the hero stands when it leaves (path 6).
 */
final class RushAttack implements Runnable {
	private Enemy enemy;

	RushAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 奔杀
		for (int i = 0; i < 3; ++i) {
			Enemy.setMoveDelay(this.enemy, 1500);
			BF_MIDlet.instance.levelScreen.monsters
					.addElement(new Monster(9, this.enemy.getPosition()[0] - 20, this.enemy.getPosition()[1], 6));
			try {
				Thread.sleep(700L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
