/*
 * Walks onto stairs (tile 2) twice, from floor 1 to 2 and then to 3, which is dungeon 0's last
 * floor.
 */
package hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StairsTest extends Host
{
  @Test
  public void stairsBuildTheNextFloorAndTheLastIsTheRoom() throws Exception
  {
    enterDungeon(0);
    assertTrue(floorHas(2));
    for (int floor = 2; floor <= 3; floor++)
    {
      arena(5, 5);
      tile(6, 5, 2);
      right();
      assertEquals("移动", screen.ComString2);
      rightSoft();
      waitFloor();
      assertEquals(floor, screen.Fl);
    }
    // The last floor is a fixed room: door at (7, 7), a wall at (4, 8), the hero at (4, 7) and the
    // boss in slot 0 on row 1.
    assertEquals(8, screen.DMapData[7][7] & 0x7F);
    assertEquals(0, screen.DMapData[8][4] & 0x7F);
    assertEquals(4, screen.DXpos);
    assertEquals(7, screen.DYpos);
    assertEquals(13, screen.EDnum[0]); // the boss of 海角城堡, 暗黑武士
    assertEquals(1, screen.EDYpos[0]);
  }
}
