/*
 * Adds four kind-2 monsters just past the right edge at mid-height, three seconds apart, all
 * sharing one side value chosen at random as 10 or 11.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnRowTask implements Runnable {
    public final void run() {
        int side = GameUtil.randomInt(2) + 10;

        for(int i = 0; i < 4; ++i) {
            BF_MIDlet.instance.levelScreen.monsters.addElement(new Monster(2, BaseScreen.screenWidth + Monster.randomOffset(), BaseScreen.screenHeight / 2, side));

            try {
                // The pause also follows the last monster, so run blocks its thread for about
                // twelve seconds.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
