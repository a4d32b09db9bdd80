package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saved progress: the level to continue at, the gold and the completed flag, kept as record 1 of
 * its own record store (the same pattern as GameConfig). Every setter writes the whole record.
 */
public final class Wallet {
   private static final String STORE_NAME = "CJBLZJ1GAMEWALLET";
   private static RecordStore recordStore = null;
   private static Wallet instance;
   private int level = 0;
   private int gold = 0;
   private boolean completed = false;

   private Wallet() {
      try {
         if (recordStore == null) {
            recordStore = RecordStore.openRecordStore(STORE_NAME, true);
         }
         if (recordStore.getNumRecords() > 0) {
            // Read in the order save() writes.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
            this.level = dis.readInt();
            this.gold = dis.readInt();
            this.completed = dis.readBoolean();
            dis.close();
         } else {
            // An empty store gets its first record, which RMS numbers 1, so later saves overwrite it.
            this.save(true);
         }
      } catch (RecordStoreException ex) {
         GameUtil.log("Wallet RMS : " + ex.getMessage());
      } catch (IOException ex) {
         GameUtil.log("Wallet RMS : " + ex.getMessage());
      }
   }

   public static Wallet instance() {
      if (instance == null) instance = new Wallet();
      return instance;
   }

   private void save(boolean addRecord) {
      try {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeInt(this.level);
         dos.writeInt(this.gold);
         dos.writeBoolean(this.completed);
         byte[] record = baos.toByteArray();
         if (addRecord) recordStore.addRecord(record, 0, record.length);
         else recordStore.setRecord(1, record, 0, record.length);
         dos.close();
      } catch (RecordStoreException ex) {
         GameUtil.log("Wallet save : " + ex.getMessage());
      } catch (IOException ex) {
         GameUtil.log("Wallet save : " + ex.getMessage());
      }
   }

   public final int getLevel() {
      return this.level;
   }

   public final void setLevel(int level) {
      this.level = level;
      this.save(false);
   }

   public final void setCompleted(boolean completed) {
      this.completed = completed;
      this.save(false);
   }

   public final int getGold() {
      return this.gold;
   }

   public final void setGold(int gold) {
      this.gold = gold;
      this.save(false);
   }

   /**
    * LevelScreen asks this before the clear screen and goes on to it either way: there is no
    * reward to grant, so nothing is ever pending.
    */
   public final boolean hasPendingReward() {
      return false;
   }
}
