package unnamed;

import com.bf.midlet.BF_MIDlet;

/**
 * Meteor strike: four heavy traps (kind 2) fall from the top edge 0.4 s apart, each at a random x
 * up to half the screen's width in front of the enemy.
 */
final class MeteorStrikeAttack implements Runnable {
	private Enemy enemy;

	MeteorStrikeAttack(Enemy enemy) {
		this.enemy = enemy;
	}

	public final void run() {
		// 陨石
		for (int i = 0; i < 4; ++i) {
			// Read at each drop, so the meteors follow the enemy's moves; never left of the edge.
			int x = Math.max(0, this.enemy.getPosition()[0] - 40 - GameUtil.randomInt(BaseScreen.screenWidth / 2));
			BF_MIDlet.instance.levelScreen.traps.addElement(new Trap(2, 2, x, 0));
			try {
				Thread.sleep(400L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
