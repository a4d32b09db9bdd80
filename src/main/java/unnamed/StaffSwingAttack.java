package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Staff swing: the staff tip passes in an arc in front of the enemy from top to bottom, leaving
 * six traps that fly straight left as a bent wall, 0.15 s apart.
 */
final class StaffSwingAttack implements Runnable {
	private Enemy enemy;

	StaffSwingAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 挥杖
		int[] reach = { 30, 45, 55, 55, 45, 30 };
		for (int i = 0; i < reach.length; ++i) {
			Enemy.setMoveDelay(this.enemy, 1500);
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(1, 0, this.enemy.getPosition()[0] - reach[i],
					this.enemy.getPosition()[1] - 50 + i * 20));
			try {
				Thread.sleep(150L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
