/*
 * Runs on its own thread, started by Enemy, and drops three traps 15 px left of the enemy's
 * current position, one every 1.5 seconds.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class EffectSpawner implements Runnable {
	private Enemy enemy;

	EffectSpawner(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 生成3个陷阱
		for (int i = 0; i < 3; ++i) {
			BF_MIDlet.instance.levelScreen.traps
					.addElement(new Trap(0, 3, this.enemy.getPosition()[0] - 15, this.enemy.getPosition()[1]));
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
