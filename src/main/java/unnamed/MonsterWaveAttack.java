package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Monster wave: five monsters enter from the right edge as a column spread over the screen's
 * height, top to bottom, and fly straight left (path 0).
 */
final class MonsterWaveAttack implements Runnable {
	private Enemy enemy;

	MonsterWaveAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 怪物波
		for (int i = 0; i < 5; ++i) {
			// With screenHeight 320 the rows sit at y 53, 106, 160, 213 and 266.
			BF_MIDlet.instance.levelScreen.monsters
					.addElement(new Monster(3, BaseScreen.screenWidth, BaseScreen.screenHeight * (i + 1) / 6, 0));
			try {
				// Short gaps keep the column nearly straight.
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
