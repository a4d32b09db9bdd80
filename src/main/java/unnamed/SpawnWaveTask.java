/*
 * Adds a wave of four kind-6 monsters just past the right edge at mid-height, two seconds apart;
 * Monster's shared flipped flag makes the side value alternate between 16 and 17 from one wave to
 * the next.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnWaveTask implements Runnable {
    public final void run() {
        int side;
        if(Monster.isFlipped()) {
            side = 16;
        } else {
            side = 17;
        }

        // Toggling before the spawn loop lets a wave started while this one is still spawning take
        // the other side value.
        Monster.setFlipped(!Monster.isFlipped());

        for(int i = 0; i < 4; ++i) {
            BF_MIDlet.instance.levelScreen.monsters.addElement(new Monster(6, BaseScreen.screenWidth + Monster.randomOffset(), BaseScreen.screenHeight / 2, side));

            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
