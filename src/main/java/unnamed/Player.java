/*
 * Runs the player ship on a level: readInput turns held keys into four direction flags, and update
 * moves the ship within the screen by those flags. After the keys are released, update lets the
 * ship drift, samples a two-point trail, and fires while monsters or an active boss exist. render
 * draws the ship and the drones that follow the trail. The two share state: render copies the
 * oldest trail point into trailHead, and update fires drone bursts from trailHead only after
 * render has set it. resetForLevel loads ship type, item counts, health and movement values from
 * the game config.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Player {

   // input & control
   private boolean up           = false;
   private boolean down         = false;
   private boolean left         = false;
   private boolean right        = false;
   
   private int     typeIndex    = 0;
   /**
    * Frame passed to Creep for drone bursts; before each burst, update resets it to 3 and then
    * picks 3, 4 or 5 from weaponType.
    */
   private int     bulletFrame  = 3;
   /**
    * Number of drones drawn and fired from; drone i uses row i of firePointOffsets.
    */
   public  int     firePoints   = 0;
   public  int     weaponType   = 0;
   public  int     weaponLevel     = 0;
   
   // body
   private int[] pos                   = new int[2];
   private int[] muzzlePos             = new int[2];
   /**
    * Muzzle offset from the ship centre for each typeIndex; getMuzzlePos adds the row to pos.
    */
   private int[][]  frameOffsets       = {
         { 33,  1 }, 
         { 33,  1 }, 
         { 33,  1 }, 
         { 33,  1 }, 
         { 33,  1 } };
   /**
    * Offsets of each drone from the trail head, applied the same way when drawing in render and
    * when firing bursts in update.
    */
   private int[][] firePointOffsets = {
         { 10,  -50 }, // forwards
         { 10,   50 },
         { -30, -35 },  // backwards
         { -30,  35 } };
   private int      halfWidth         = 20;
   private int      halfHeight        = 15;   
   /**
    * Holds x, y, width, height; width and height stay fixed while getBounds refreshes x and y from
    * pos.
    */
   private int[][]  bounds            = {{ 0, 0, halfWidth, halfHeight }};   // collision box
   
   // non persistent params
   private int      health      = 0;     // hit points, set from the profile
   private int      speed       = 0;     // read from the level table
   private int      gap;                 // distance in pixels moved per step
   private int      readyAt;             // movement happens once the time reaches this
   /**
    * Once assigned, this refers to the pos array itself, so edits to target move the ship before
    * clampAndSetPos clamps it.
    */
   private int[]    target;
   
   // play animation
   private long     lastAnimTime;        //
   private int      animInterval= 50;    //
   private int[]    animFrames  = { 0, 0, 0, 0 };   // animation loop
   private int      frameIndex;          //
   private int[]    trailFrames    = { 0, 1, 0, 1 };
   private int      trailFrameIndex;
   private long     lastTrailFrameTime;
   private int      trailFrameInterval   = 50;
   
   // fire control
   private Vector   trail               = new Vector();  // clone of player's trail
   /**
    * Oldest trail point, set in render and read by update for bursts; null until render first
    * draws drones.
    */
   private int[]    trailHead;
   private long     lastTrailPointTime;
   private int      trailPointInterval   = 10;
   private long     lastShotTime;                  // last fire-time, basic shot
   private int      shotInterval         = 250;
   private long     lastBurstTime;                 // last fire-time, burst shot
   private int      burstInterval        = 500;   // interval btw 2 bursts
   /**
    * One flag per direction in the order up, down, left, right, latched from the keys while
    * moving.
    */
   private int[]    drift                = new int[4];
   private int[]    driftSteps           = { 3, 3, 3, 3, 2, 2, 2, 1, 1, 1 };
   private int      driftIndex;                    // index into driftSteps
   private long     lastDriftStep;
   private int      driftStepMs          = 20;
   
   private boolean  teleported          = false;
   
   private int      lastHealth; // last seen health value
   
   public Player() {
      bounds   = new int[1][4];
      bounds[0][2] = halfWidth;
      bounds[0][3] = halfHeight;
      trailFrames = new int[] { 0, 1, 0, 1 };
   }

   /**
    * reads the direction keys into the movement flags and handles the
    * item keys.
    */
   public final void readInput() {
      up = false;
      down = false;
      left = false;
      right = false;
      
      // Each direction is set if either of its two key bits is held, so opposite directions can
      // both be set.
      if (Input.keys.isHeld(4) || Input.keys.isHeld(1024)) {
         up = true;
      } 
      if (Input.keys.isHeld(256) || Input.keys.isHeld(2048)) {
         down = true;
      }
      if (Input.keys.isHeld(16) || Input.keys.isHeld(4096)) {
         left = true;
      } 
      if (Input.keys.isHeld(64) || Input.keys.isHeld(8192)) {
         right = true;
      }
      
      // item keys
      if (BaseScreen.keyPressed(2)) {
         BF_MIDlet.instance.levelScreen.useItem(0);
         // Returning here means item 1 is not checked in the same call when both item keys are
         // pressed.
         return;
      } 
      if (BaseScreen.keyPressed(8)) {
         BF_MIDlet.instance.levelScreen.useItem(1);
         return;
      }
   }
   
   /**
    * moves the player, records the trail and fires while there are
    * targets.
    */
   public final void update() {
      teleported = false;
      if (isAlive()) {
         // Movement waits until GameUtil.time reaches readyAt, which resetForLevel reads from the
         // level table.
         if (GameUtil.time >= readyAt) {
            target = pos;
            // Example: speed 4 with attackBonus 0 gives gap 4, so a straight move shifts 4 pixels
            // and a diagonal one shifts 3 on each axis.
            gap = BF_MIDlet.instance.levelScreen.attackBonus + speed;
            
            /* when moving diagonally, each axis moves one pixel less
             * than {gap}.
             */
            if (up && left) {
               target[0] -= gap - 1;            // up-left
               target[1] -= gap - 1;
            } else if (up && right) {     
               target[0] += gap - 1;            // up-right
               target[1] -= gap - 1;
            } else if (down && left) {    
               target[0] -= gap - 1;            // down-left
               target[1] += gap - 1;
            } else if (down && right) {   
               target[0] += gap - 1;            // down-right
               target[1] += gap - 1;
            } else {                      
               if (up)     target[1] -= gap;    // up
               if (down)   target[1] += gap;    // down
               if (left)   target[0] -= gap;    // left
               if (right)  target[0] += gap;    // right
            }
            
            if (isMoving()) {
               // Because target aliases pos, the position has already shifted here; the clamp
               // pulls it back inside the screen margins.
               clampAndSetPos(target[0], target[1]);
            }
         }
         
         if (isMoving()) {
            // While keys are held, the drift flags are reset to exactly the held directions, and
            // the step sequence restarts from its first entry.
            driftIndex = 0;
            for (int i=0; i<drift.length; i++) {
               drift[i] = 0;
            }
            if (up) drift[0] = 1;
            if (down) drift[1] = 1;
            if (left) drift[2] = 1;
            if (right) drift[3] = 1;
         }
         else {
           // After release, only the first latched direction drifts, in steps 3,3,3,3,2,2,2,1,1,1.
           // Each step repeats every update until driftStepMs passes. When it finishes, the next
           // latched direction starts on a later update.
           int dir = 0;
           for (dir=0; dir<drift.length; dir++) {
              if (drift[dir] == 1) {
                 target = pos;
                 switch (dir) {
                    case 0:    target[1] -= driftSteps[driftIndex];  break;
                    case 1:    target[1] += driftSteps[driftIndex];  break;
                    case 2:    target[0] -= driftSteps[driftIndex];  break;
                    case 3:    target[0] += driftSteps[driftIndex];  break;
                 }
                 clampAndSetPos(target[0], target[1]);
                 // Example: with driftStepMs 20, a 3-pixel step applied on updates 0, 8 and 16 ms
                 // after lastDriftStep moves 9 pixels before the index advances at 20 ms.
                 if (GameUtil.time - lastDriftStep >= driftStepMs) {
                    lastDriftStep = GameUtil.time;
                    if (++driftIndex >= driftSteps.length) {
                       driftIndex = 0;
                       drift[dir] = 0;
                    }
                 }
                 break;
              }
           }
         }
         
         // A point is added every trailPointInterval ms and only the two newest are kept, so
         // element 0 is the older one that render uses as trail head.
         if (GameUtil.time - lastTrailPointTime >= trailPointInterval) {
            lastTrailPointTime   = GameUtil.time;
            trail.addElement(new Point(pos[0], pos[1]));
            if (trail.size() > 2) {
               trail.removeElementAt(0);
            }
         }
         
         // start: basic bullet fire'n
                                        // no need to fire if no enemy
         if (BF_MIDlet.instance.levelScreen.monsters.size() != 0 ||
               (BF_MIDlet.instance.levelScreen.boss != null &&
                     BF_MIDlet.instance.levelScreen.boss.isActive())) {
            // Example: with shotInterval 250 and lastShotTime 1000, there is no shot at 1240 and a
            // shot at 1250.
            if (GameUtil.time - lastShotTime >= shotInterval) {
               lastShotTime = GameUtil.time;
               // getMuzzlePos rewrites and returns the same array on each call, so both indexes
               // read values for the current pos.
               BF_MIDlet.instance.levelScreen.shots.addElement(new Creep(weaponType, weaponLevel, getMuzzlePos()[0], getMuzzlePos()[1]));
            }
            
            if (GameUtil.time - lastBurstTime >= burstInterval &&
                  trailHead != null) {
               lastBurstTime = GameUtil.time;
               
               // Set to 3 first, so any weaponType other than 0, 1 or 2 also bursts with frame 3.
               bulletFrame = 3;
               switch (weaponType) {
               case 0:  bulletFrame = 3;  break;
               case 1:  bulletFrame = 4;  break;
               case 2:  bulletFrame = 5;  break;
               }
               
               for (int i=0; i<firePoints; i++) {
                  int x = trailHead[0] + firePointOffsets[i][0];
                  int y = trailHead[1] + firePointOffsets[i][1];
                  // Burst points are clamped to the whole screen, not to the ship's half-size
                  // margins.
                  if (x < 0) x = 0;
                  if (x > BaseScreen.screenWidth) x = BaseScreen.screenWidth;
                  if (y < 0) y = 0;
                  if (y > BaseScreen.screenHeight) y = BaseScreen.screenHeight;
                  BF_MIDlet.instance.levelScreen.shots.addElement(new Creep(bulletFrame, 0, x, y));
               }
            }
         }
         // end: basic bullet fire'n
      }
   }
   
   public final void render(Graphics g) {
      if (isAlive()) {
         DrawHelper.drawFrame(g, Images.images[Images.shipImages[typeIndex]],
               pos[0], pos[1], animFrames[frameIndex], 1, 3);
         // lastHealth only records the health seen at the latest draw.
         if (lastHealth != health) {
            lastHealth = health;
         }
         // advance the ship animation
         if (GameUtil.time - lastAnimTime >= animInterval) {
            lastAnimTime = GameUtil.time;
            if (++frameIndex >= animFrames.length) frameIndex = 0;
         }
         
         // start: trail behind
         if (!teleported &&    // no render right after setPos
               firePoints > 0 &&
               trail.size() > 0) {
            
            // Refreshed on every frame that draws drones; this is the point update's next burst
            // fires from.
            trailHead = ((Point)trail.elementAt(0)).getCoords();
            for (int i=0; i<firePoints; i++) {
               int x = trailHead[0] + firePointOffsets[i][0];
               int y = trailHead[1] + firePointOffsets[i][1];
               if (x < 0) x = 0;
               if (x > BaseScreen.screenWidth) x = BaseScreen.screenWidth;
               if (y < 0) y = 0;
               if (y > BaseScreen.screenHeight) y = BaseScreen.screenHeight;
               DrawHelper.drawFrame(g, Images.images[Images.droneImages[weaponType]],
                     x, y,
                     trailFrames[trailFrameIndex],
                     2, 3);
            }
            // Drone frames cycle through trailFrames on their own timer, separate from the ship
            // animation.
            if (GameUtil.time - lastTrailFrameTime >= trailFrameInterval) {
               lastTrailFrameTime = GameUtil.time;
               if (++trailFrameIndex >= trailFrames.length) trailFrameIndex = 0;
            }
         }
         // end: trail behind
      }
   } 
   
   public final int[] getPos() {
      return pos;
   }
   
   public final int[] getMuzzlePos() {
      muzzlePos[0] = pos[0] + frameOffsets[typeIndex][0];
      muzzlePos[1] = pos[1] + frameOffsets[typeIndex][1];
      return muzzlePos;
   }
   
   /**
    * Keeps the centre at least halfWidth and halfHeight from each edge; for example, with
    * screenWidth 240, x 230 becomes 220.
    */
   private void clampAndSetPos(int x, int y) {
      if (x < halfWidth)                      x = halfWidth;
      if (y < halfHeight)                     y = halfHeight;
      if (x > BaseScreen.screenWidth - halfWidth)   x = BaseScreen.screenWidth - halfWidth;
      if (y > BaseScreen.screenHeight - halfHeight) y = BaseScreen.screenHeight - halfHeight;
      
      pos[0] = x;
      pos[1] = y;
   }
   
   public final void setPos(int x, int y) {
      // Unlike movement, no clamping happens here; the flag hides the drones on renders until the
      // next update clears it.
      teleported = true;
      pos[0] = x;
      pos[1] = y;
   }
   
   public final int getHealth() {
      return health;
   }
   
   public final void setHealth(int n) {
      // Stars and the death effect fire only on the alive-to-dead step, because isAlive is checked
      // before health changes.
      if (n <= 0) {
         n = 0;      // safe fix against a negative hp
         if (isAlive()) {
            BF_MIDlet.instance.levelScreen.pendingStars++;
            BF_MIDlet.instance.levelScreen.effects.addElement(new Effect2(0, pos[0], pos[1]));
         }
      }
      health = n;
   }
   
   public final boolean isAlive() {
      return (health > 0) ? true : false;
   }
   
   public final int[][] getBounds() {
      // Converts the centre to a top-left corner using half the stored size: pos (100, 50) with
      // width 20 and height 15 gives (90, 43).
      bounds[0][0] = pos[0] - (bounds[0][2] / 2);
      bounds[0][1] = pos[1] - (bounds[0][3] / 2);
      return bounds;
   }
   
   private boolean isMoving() {
      return (up || down || left || right) ? true : false;
   }
   
   public final void resetForLevel() {
      // typeIndex is set first because the speed and readyAt lookups below index by it.
      typeIndex   = GameConfig.getInstance().getShipType();
      bulletFrame = BF_MIDlet.instance.levelScreen.levelIndex / 3;
      firePoints  = GameConfig.getInstance().getItemCounts()[0];
      weaponType  = 0;
      weaponLevel = 0;
      // Goes through setHealth, so a config health of zero while still alive triggers the stars
      // and death effect.
      setHealth(GameConfig.getInstance().getHealth());
      
      // read level table
      speed       = GameConfig.moveStats[typeIndex][0];
      readyAt     = GameConfig.moveStats[typeIndex][1];
   }
   
}
