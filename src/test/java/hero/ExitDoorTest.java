/*
 * Puts an exit door (tile 8) beside the hero and leaves through it with the left soft key (退出).
 * Back on the field, HP and MP are refilled to 20 and 5, and the hero stands on dungeon 0's
 * entrance (3, 26). Save record 5 holds the refilled HP.
 */
package hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ExitDoorTest extends Host
{
  @Test
  public void theDoorLeadsBackToTheFieldRestoredAndSaved() throws Exception
  {
    enterDungeon(0);
    assertTrue(floorHas(8));
    arena(5, 5);
    tile(6, 5, 8);
    // Low HP and MP make the refill on leaving visible.
    screen.Hp = 3;
    screen.Mp = 1;
    right();
    assertEquals("退出", screen.ComString1);
    leftSoft();
    waitField();
    assertEquals(0, screen.Fl);
    assertEquals(20, screen.Hp);
    assertEquals(5, screen.Mp);
    assertEquals(3, screen.FXpos);
    assertEquals(26, screen.FYpos);
    assertEquals("进入", screen.ComString2);
    RecordStore store = RecordStore.openRecordStore("r", false);
    assertEquals(5, store.getNumRecords());
    assertEquals(20, store.getRecord(5)[738]); // the low byte of the saved Hp
    store.closeRecordStore();
  }
}
