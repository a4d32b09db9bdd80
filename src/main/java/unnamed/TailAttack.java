package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Tail attack: the tail sweeps from above the enemy to below it, throwing a trap up-left, left
 * and down-left 0.4 s apart, while the enemy holds still.
 */
final class TailAttack implements Runnable {
	private Enemy enemy;

	TailAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 尾巴攻击
		int[] variants = { 5, 0, 6 };
		for (int i = 0; i < variants.length; ++i) {
			Enemy.setMoveDelay(this.enemy, 1500);
			// The tail tip starts 40 px above the centre and ends 40 px below it.
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(1, variants[i], this.enemy.getPosition()[0],
					this.enemy.getPosition()[1] - 40 + i * 40));
			try {
				Thread.sleep(400L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
