package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Ice rain: eight icicles (kind 1) fall from the top edge 0.25 s apart, one in each eighth of the
 * screen's width from left to right.
 */
final class IceRainAttack implements Runnable {
	private Enemy enemy;

	IceRainAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 冰雨
		int lane = BaseScreen.screenWidth / 8;
		for (int i = 0; i < 8; ++i) {
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(1, 2, i * lane + GameUtil.randomInt(lane), 0));
			try {
				Thread.sleep(250L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
