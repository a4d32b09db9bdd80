package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Rain: twelve drops (kind 0) fall from the top edge 0.15 s apart, the line of drops moving
 * across the screen from the right edge to the left.
 */
final class RainAttack implements Runnable {
	private Enemy enemy;

	RainAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 雨
		for (int i = 0; i < 12; ++i) {
			// With screenWidth 240 the drops fall at x 220, 200, ... 0.
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(0, 2, BaseScreen.screenWidth * (11 - i) / 12, 0));
			try {
				Thread.sleep(150L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
