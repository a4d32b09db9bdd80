/*
 * Adds two kind-1 monsters to the left of the screen, one 150 above the vertical centre with 8 and
 * one 150 below with 9, pausing three seconds after each.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

final class SpawnSidesTask implements Runnable {

   public final void run() {
      for(int i = 0; i < 2; ++i) {
         // The loop index selects which monster is added, so each pass adds exactly one.
         if(i == 0) {
            BF_MIDlet.instance.levelScreen.monsters.addElement(new Monster(1, -Monster.randomOffset(), BaseScreen.screenHeight / 2 - 150, 8));
         }

         if(i == 1) {
            BF_MIDlet.instance.levelScreen.monsters.addElement(new Monster(1, -Monster.randomOffset(), BaseScreen.screenHeight / 2 + 150, 9));
         }

         try {
            Thread.sleep(3000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }
}
