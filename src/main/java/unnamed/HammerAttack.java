package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Hammer: the enemy stops and slams three heavy traps (kind 2) down in front of it, each 20 px
 * further left, 0.2 s apart; they fall straight to the bottom.
 */
final class HammerAttack implements Runnable {
	private Enemy enemy;

	HammerAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 锤击
		Enemy.setMoveDelay(this.enemy, 1500);
		for (int i = 0; i < 3; ++i) {
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(2, 2, this.enemy.getPosition()[0] - 40 - i * 20,
					this.enemy.getPosition()[1]));
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
