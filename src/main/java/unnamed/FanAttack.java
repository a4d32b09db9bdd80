package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Fan: the enemy stops and fires three fans of traps, each up-left, left and down-left, 0.7 s
 * apart.
 */
final class FanAttack implements Runnable {
	private Enemy enemy;

	FanAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 扇形
		int[] variants = { 5, 0, 6 };
		for (int i = 0; i < 3; ++i) {
			Enemy.setMoveDelay(this.enemy, 1500);
			for (int v = 0; v < variants.length; ++v) {
				BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(1, variants[v], this.enemy.getPosition()[0] - 40,
						this.enemy.getPosition()[1]));
			}
			try {
				Thread.sleep(700L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
