package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Bomb: the enemy stops and lays a bomb (kind 3) in front of it, which drifts slowly left as a
 * mine until the hero touches it.
 */
final class BombAttack implements Runnable {
	private Enemy enemy;

	BombAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 炸弹
		Enemy.setMoveDelay(this.enemy, 1500);
		BF_MIDlet.instance.levelScreen.traps
				.addElement(new Trap(3, 3, this.enemy.getPosition()[0] - 30, this.enemy.getPosition()[1]));
		try {
			// Held as long as the move delay, so one bomb at a time leaves the enemy.
			Thread.sleep(1500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
