package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Sweep: the enemy stops and fires eight traps straight left from the top of the screen to the
 * bottom, 0.1 s apart, a wall with one gap a quick hero can find.
 */
final class SweepAttack implements Runnable {
	private Enemy enemy;

	SweepAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 横扫
		int gap = GameUtil.randomInt(8);
		for (int i = 0; i < 8; ++i) {
			Enemy.setMoveDelay(this.enemy, 1500);
			if (i != gap) {
				BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(0, 0, this.enemy.getPosition()[0] - 40,
						BaseScreen.screenHeight * i / 8 + BaseScreen.screenHeight / 16));
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
