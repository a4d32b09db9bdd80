package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Blizzard: sixteen small traps (kind 4) fall from the top edge at random x across the screen,
 * 0.12 s apart.
 */
final class BlizzardAttack implements Runnable {
	private Enemy enemy;

	BlizzardAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 暴风雪
		for (int i = 0; i < 16; ++i) {
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(4, 2, GameUtil.randomInt(BaseScreen.screenWidth), 0));
			try {
				Thread.sleep(120L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
