package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Special monster wave: six strong monsters enter from the right at mid height 0.6 s apart,
 * curving up and down in turn (paths 10 and 11).
 */
final class SpecialMonsterWaveAttack implements Runnable {
	private Enemy enemy;

	SpecialMonsterWaveAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 特殊怪物波
		for (int i = 0; i < 6; ++i) {
			BF_MIDlet.instance.levelScreen.monsters.addElement(new Monster(8, BaseScreen.screenWidth + Monster.randomOffset(),
					BaseScreen.screenHeight / 2, 10 + i % 2));
			try {
				Thread.sleep(600L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
