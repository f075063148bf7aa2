/*
 * Drops to the last room of dungeon 1 and kills its dragon with one blow. The victory event (state
 * 13) sets ProgFlag to 1, and leaving returns to the field at full HP with the flag written into
 * save record 5.
 */
package hero;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class BossTest extends Host
{
  @Test
  public void beatingTheBossOfTheLastRoomSetsItsFlagAndSaves() throws Exception
  {
    enterDungeon(1);
    lastRoom();
    assertEquals(30, screen.EDnum[0]); // 绿之龙
    screen.Lv = 50; // no level-up in between
    screen.EDHp[0] = 1;
    // On row 3 and facing up (Dir 1), the hero's first strike lands on the boss in slot 0.
    screen.DYpos = 3;
    screen.Dir = 1;
    fire();
    waitState(13);
    assertEquals(2, screen.EventFlag); // 打倒了 绿之龙
    assertEquals(1, screen.ProgFlag);
    rightSoft();
    waitField();
    assertEquals(0, screen.Fl);
    assertEquals(screen.MHp, screen.Hp);
    RecordStore store = RecordStore.openRecordStore("r", false);
    byte[] save = store.getRecord(5);
    store.closeRecordStore();
    assertEquals(1, save[808]); // the low byte of the saved ProgFlag
  }
}
