package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Ambush: two pairs of monsters come from behind the hero, out of the left edge near the top
 * (path 8) and near the bottom (path 9), 1.5 s apart.
 */
final class AmbushAttack implements Runnable {
	private Enemy enemy;

	AmbushAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 伏击
		for (int i = 0; i < 2; ++i) {
			BF_MIDlet.instance.levelScreen.monsters.addElement(new Monster(4, -Monster.randomOffset(), 20, 8));
			BF_MIDlet.instance.levelScreen.monsters
					.addElement(new Monster(4, -Monster.randomOffset(), BaseScreen.screenHeight - 20, 9));
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
