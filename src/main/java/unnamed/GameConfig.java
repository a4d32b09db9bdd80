/*
 * Keeps the game's saved progress and settings in a single record of a record store, loads it once
 * when the singleton is first built, and rewrites it whole on each save. Values that are arrays
 * are held as comma-separated strings: parseInts turns them into arrays in the getters, and
 * joinInts turns arrays back into strings in the setters. The constructor and saveRecords read and
 * write the same fixed order of ints and UTF strings, so the two must change together. The class
 * also holds static tables of colours, bosses, tiers, movement and enemy waves.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameConfig {
   /**
    * Changing this name makes openRecordStore create a new empty store, so saved progress under
    * the old name would no longer be found.
    */
   private String recordStoreName = "CJBLZJ1GAMEPRECONFIG"; //数据库名 建议不要超过32个字符
   /**
    * Static and opened at most once, by the constructor; saveRecords uses it without checking that
    * it was opened.
    */
   private static RecordStore recordStore = null;
   /**
    * Five entries, one for each tier in tierHealth; by default only the first is 1.
    */
   private String tierUnlocks = "1,0,0,0,0";
   //记录迷宫格
   private String gridCells = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
   //记录最佳时间
   private String bestTimes = "-1,-1,-1";
   /**
    * Ten entries; entries 7 and 8 start at 2 and 3, all others at 0.
    */
   private String itemCounts = "0,0,0,0,0,0,0,2,3,0";
   private static GameConfig instance;
   //行大小
   private int rowSize = 4;
   /**
    * Matches tierHealth[0], the maximum health for tier 0.
    */
   private int health = 200;
   private int bombs = 2;
   private int keys = 3;

   private int shipType = 0;
   private String slotLevels = "0,0,0,0,0,0,0,0";//快捷带规格
   /**
    * Unlike the other setters, the bullet setters do not save, so these two values reach the store
    * only when some other setter or resetToDefaults calls saveRecords.
    */
   private int bulletTotal = 0;
   private int bulletLeft = 0;

   /**
    * Loads record 1 if the store has any records, and otherwise writes the defaults as the first
    * record. In a newly created store that first record gets ID 1. Errors are gathered into one
    * message and logged, not thrown. If a read fails partway, fields read before it keep the
    * stored values and the rest keep their defaults.
    */
   private GameConfig() {
      String errorlist = "";
      try {
         if (recordStore == null) {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
         }
         int recordNum = recordStore.getNumRecords();
         if (recordNum > 0) {
            try {
               //读取全部数据到内存
               ByteArrayInputStream bais = new ByteArrayInputStream(recordStore.getRecord(1));
               DataInputStream dis = new DataInputStream(bais);
               // The read order must match the write order in saveRecords exactly: bulletTotal and
               // bulletLeft come between health and bombs.
               shipType = dis.readInt();

               tierUnlocks = dis.readUTF();
               gridCells = dis.readUTF();
               bestTimes = dis.readUTF();

               itemCounts = dis.readUTF();
               health = dis.readInt();
               bulletTotal = dis.readInt();

               bulletLeft = dis.readInt();
               bombs = dis.readInt();
               keys = dis.readInt();

               slotLevels = dis.readUTF();
               dis.close();
               bais.close();
            } catch (RecordStoreNotOpenException ex1) {
               errorlist += ex1.getMessage() + "\n";
            } catch (InvalidRecordIDException ex1) {
               errorlist += ex1.getMessage() + "\n";
            } catch (RecordStoreException ex1) {
               errorlist += ex1.getMessage() + "\n";
            } catch (IOException ex1) {
               errorlist += ex1.getMessage() + "\n";
            }
         } else {
            // First run: nothing is stored yet, so the defaults are added as a new record instead
            // of overwriting record 1.
            this.saveRecords(true);
         }
      } catch (RecordStoreFullException ex1) {
         errorlist += ex1.getMessage() + "\n";
      } catch (RecordStoreNotFoundException ex1) {
         errorlist += ex1.getMessage() + "\n";
      } catch (RecordStoreException ex1) {
         errorlist += ex1.getMessage() + "\n";
      } finally {
         // Logs only when at least one exception added text to errorlist.
         if (!errorlist.trim().equals("")) GameUtil.log("GAMECONFIG.java RMS : " + errorlist);
      }
   }

   /**
    * Created lazily, so the first call does the record-store I/O of the constructor.
    */
   public static GameConfig getInstance() {
      if (instance == null) instance = new GameConfig();
      return instance;
   }

   /**
    * Writes every field in a fixed order into a byte array. With addRecord true it appends that
    * array as a new record, and with false it overwrites record 1. The finally block logs all
    * values even when the write failed, and logs the error text only if there was one.
    */
   private void saveRecords(boolean addRecord) {
      String errorlist = "";
      try {
         //first write our data into byte array
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeInt(shipType);

         dos.writeUTF(tierUnlocks);
         dos.writeUTF(gridCells);
         dos.writeUTF(bestTimes);

         dos.writeUTF(itemCounts);
         dos.writeInt(health);
         dos.writeInt(bulletTotal);

         dos.writeInt(bulletLeft);
         dos.writeInt(bombs);
         dos.writeInt(keys);

         dos.writeUTF(slotLevels);

         byte[] brec = baos.toByteArray();
         if (addRecord) recordStore.addRecord(brec, 0, brec.length);
         else recordStore.setRecord(1, brec, 0, brec.length);
         dos.close();
         baos.close();
      } catch (IOException ex) {
         errorlist += ex.getMessage() + "\n";
      } catch (RecordStoreNotOpenException ex) {
         errorlist += ex.getMessage() + "\n";
      } catch (RecordStoreFullException ex) {
         errorlist += ex.getMessage() + "\n";
      } catch (RecordStoreException ex) {
         errorlist += ex.getMessage() + "\n";
      } finally {
         GameUtil.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
         GameUtil.log("== : " + shipType);
         GameUtil.log("== : " + tierUnlocks);
         GameUtil.log("== : " + gridCells);


         GameUtil.log("== : " + bestTimes);
         GameUtil.log("== : " + itemCounts);
         GameUtil.log("== : " + health);

         GameUtil.log("== : " + bombs);
         GameUtil.log("== : " + keys);
         GameUtil.log("== : " + slotLevels);

         GameUtil.log("bulletT==" + bulletTotal);
         GameUtil.log("bulletL==" + bulletLeft);
         GameUtil.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
         if (!errorlist.trim().equals("")) GameUtil.log("GAMECONFIG.java save : " + errorlist);
      }
   }

   /**
    * Sets each field back to the same values as its initializer and overwrites record 1. These
    * defaults appear in both places, so a change to one must be made to the other.
    */
   public final void resetToDefaults() {
      try {
         shipType = 0;
         tierUnlocks = "1,0,0,0,0";

         gridCells = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
         bestTimes = "-1,-1,-1";
         itemCounts = "0,0,0,0,0,0,0,2,3,0";
         health = 200;
         bulletTotal = 0;
         bulletLeft = 0;

         bombs = 2;
         keys = 3;
         slotLevels = "0,0,0,0,0,0,0,0"; //快捷带规格
         this.saveRecords(false);
      } catch (Exception ex) {
         GameUtil.log(ex.getMessage());
      }
   }

   public final int getBulletTotal() {
      return bulletTotal;

   }

   /**
    * Changes memory only; see the note on bulletTotal.
    */
   public final void setBulletTotal(int v) {
      this.bulletTotal = v;
   }

   public final int getBulletLeft() {
      return bulletLeft;

   }

   public final void setBulletLeft(int v) {
      this.bulletLeft = v;
   }

   /**
    * Each getter that returns an array parses its string again and returns a new array. Changing
    * that array does not change the saved state until it is passed back to the matching setter.
    */
   public final int[] getSlotLevels() {
      return parseInts(slotLevels);
   }

   public final void setSlotLevels(int[] v) {
      slotLevels = joinInts(v);
      this.saveRecords(false);
   }

   public final int getBombs() {
      return bombs;
   }

   public final void setBombs(int v) {
      bombs = v;
      this.saveRecords(false);
   }

   public final int getKeys() {
      return keys;
   }

   public final void setKeys(int v) {
      keys = v;
      this.saveRecords(false);
   }

   public final int getHealth() {
      return health;
   }

   public final void setHealth(int v) {
      this.health = v;
      this.saveRecords(false);
   }

   public final int getShipType() {
      return shipType;
   }

   public final void setShipType(int type) {
      shipType = type;
      this.saveRecords(false);
   }

   public final int[] getTierUnlocks() {
      return parseInts(tierUnlocks);
   }

   public final void setTierUnlocks(int[] arr) {
      this.tierUnlocks = joinInts(arr);
      this.saveRecords(false);
   }

   /**
    * gridCells holds 20 values in rows of rowSize 4, so up can range from 0 to 4. Row up begins at
    * index up*4: for up = 2 the row is indices 8 to 11. With up = 5 or more the index passes 19
    * and the array access throws.
    */
   public final int[] getGridRow(int up) {
      int[] tempArr = parseInts(gridCells);
      int[] arr = new int[rowSize];
      for (int i = 0; i < arr.length; i++) arr[i] = tempArr[up * rowSize + i];
      return arr;
   }

   /**
    * Copies arr.length values starting at up*rowSize. An array longer than 4 therefore runs into
    * the next row. The whole string is then rebuilt and saved.
    */
   public final void setGridRow(int up, int[] arr) {
      int[] tempArr = parseInts(gridCells);
      for (int i = 0; i < arr.length; i++) tempArr[up * rowSize + i] = arr[i];
      gridCells = joinInts(tempArr);
      this.saveRecords(false);
   }

   public final int[] getBestTimes() {
      return parseInts(bestTimes);
   }

   public final void setBestTimes(int[] arr) {
      bestTimes = joinInts(arr);
      this.saveRecords(false);
   }

   public final int[] getItemCounts() {
      return parseInts(itemCounts);
   }

   public final void setItemCounts(int[] arr) {
      itemCounts = joinInts(arr);
      this.saveRecords(false);
   }

   /**
    * Splits on commas and keeps empty fields. For example, "2,0,5" gives {2, 0, 5}. An empty
    * field, such as in "" or "1,", becomes an empty string, and Integer.parseInt then throws
    * NumberFormatException.
    */
   private static int[] parseInts(String str) {
      String delimiter = ",";
      Vector vector = new Vector();
      int nextIndex = 0;
      int delimiterLength = delimiter.length();

      // When no comma is left, indexOf returns -1, which is less than nextIndex, so the loop ends.
      while (str.indexOf(delimiter, nextIndex) >= nextIndex) {
         int index = str.indexOf(delimiter, nextIndex);
         if (index == nextIndex) vector.addElement("");
         else vector.addElement(str.substring(nextIndex, index));

         nextIndex = index + delimiterLength;
      }

      // Adds the text after the last comma; a trailing comma yields an empty last field.
      if (nextIndex < str.length()) vector.addElement(str.substring(nextIndex));
      else vector.addElement("");

      String[] arr = new String[vector.size()];
      vector.copyInto(arr);
      int[] ints = new int[arr.length];

      for (int i = 0; i < ints.length; i++) ints[i] = Integer.parseInt(arr[i]);

      return ints;
   }

   /**
    * Puts a comma between numbers but not after the last one: {1, 0, 3} gives "1,0,3". An empty
    * array gives "", which parseInts cannot read back.
    */
   private static String joinInts(int[] numberArray) {
      String resultString = "";
      for (int i = 0; i < numberArray.length; i++) {
         if (i < numberArray.length - 1) resultString += numberArray[i] + ",";
         else resultString += numberArray[i];
      }
      return resultString;
   }

   // Colours, each {r, g, b}; themeColors holds the line colours of a bordered box.
   public static int[] creamColor = {255, 236, 150};
   /**
    * Every colour array holds three values from 0 to 255.
    */
   public static int[] darkBrownColor = {89, 46, 2};
   public static int[] orangeColor = {255, 160, 30};
   public static int[] brownColor = {110, 55, 5};
   public static int[] lightGreenColor = {110, 190, 80};
   public static int[] tanColor = {230, 220, 190};
   public static int[] cyanColor = {150, 240, 250};
   public static int[] navyColor = {10, 30, 90};
   public static int[] deepBlueColor = {20, 50, 120};
   public static int[][] themeColors = {{196, 235, 236}, {120, 170, 210}, {60, 100, 160}};
   public static int[] limeColor = {210, 255, 90};
   public static int[] forestColor = {20, 80, 20};
   public static int[] whiteColor = {255, 255, 255};
   public static int[] grayColor = {90, 90, 90};

   // Boss levels, {level, boss}: rows 2k and 2k+1 are boss k, met first on an even level (where it
   // leaves at half health) and again on the odd level after it.
   public static int[][] bossLevels = {{0, 0}, {1, 0}, {2, 1}, {3, 1}, {4, 2}, {5, 2}, {6, 3}, {7, 3}};
   // Starting health of each boss.
   public static int[] bossHealth = {1000, 1500, 2000, 2500};
   // Bonus for destroying each boss.
   public static int[] bossBonus = {500, 800, 1100, 1500};
   // Maximum health for each unlocked tier; tier 0 matches the saved default health.
   public static int[] tierHealth = {200, 250, 300, 350, 400};
   // {speed in px per update, time the ship may first move} for each ship type.
   public static int[][] moveStats = {{4, 0}, {4, 0}, {5, 0}, {5, 0}, {6, 0}};
   // For each level, one list of {delay in ms, spawn id} rows (see Monster.spawn).
   public static int[][][][] levelWaves = {
         {{{3000, 0}, {3000, 0}, {3500, 1}, {4000, 9}, {4000, 2}, {3500, 10}, {4000, 11}, {3000, 3}}},
         {{{3000, 0}, {3000, 1}, {3000, 2}, {4000, 9}, {3500, 3}, {3500, 10}, {4000, 11}, {3000, 4}, {3000, 0}}},
         {{{3000, 0}, {3000, 1}, {3000, 3}, {3500, 9}, {3000, 4}, {3500, 10}, {3000, 5}, {4000, 11}, {3000, 2}, {3000, 6}}},
         {{{2500, 0}, {2500, 2}, {3000, 9}, {2500, 4}, {3000, 10}, {2500, 5}, {3000, 11}, {2500, 6}, {2500, 7}, {3000, 1}, {2500, 3}}},
         {{{2500, 0}, {2500, 1}, {2500, 5}, {3000, 9}, {2500, 6}, {2500, 10}, {2500, 7}, {3000, 11}, {2500, 4}, {2500, 8}, {2500, 9}, {2500, 2}}},
         {{{2000, 0}, {2000, 3}, {2500, 9}, {2000, 5}, {2500, 10}, {2000, 7}, {2500, 11}, {2000, 8}, {2000, 6}, {2500, 9}, {2000, 4}, {2500, 11}, {2000, 8}}},
         {{{2000, 0}, {2000, 4}, {2000, 9}, {2000, 6}, {2000, 10}, {2000, 8}, {2000, 11}, {2000, 7}, {1500, 5}, {2000, 9}, {1500, 8}, {2000, 10}, {2000, 11}, {1500, 6}}},
         {{{1500, 0}, {1500, 8}, {2000, 9}, {1500, 7}, {2000, 10}, {1500, 6}, {2000, 11}, {1500, 5}, {1500, 8}, {2000, 9}, {1500, 4}, {2000, 11}, {1500, 7}, {2000, 10}, {1500, 6}, {1500, 8}}}};
}
