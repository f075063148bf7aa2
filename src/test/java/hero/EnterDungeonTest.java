/*
 * Enters dungeon 0 and checks floor 1 of 3. Pressing down into a wall or into an enemy only turns
 * the hero to Dir 0, without moving him.
 */
package hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnterDungeonTest extends Host
{
  @Test
  public void entersTheFirstFloorWhereWallsAndEnemiesBlock() throws Exception
  {
    enterDungeon(0);
    assertEquals(1, screen.Fl);
    assertEquals(0, screen.DNum);
    assertEquals(3, screen.DMaxFloor);
    // The low seven bits hold the tile, and 0 is a wall, so the hero starts on an open tile.
    assertTrue((screen.DMapData[screen.DYpos][screen.DXpos] & 0x7F) != 0);

    arena(5, 5);
    screen.DMapData[6][5] = 0; // a wall below
    screen.Dir = 1;
    down();
    assertEquals(0, screen.Dir);
    assertEquals(5, screen.DYpos);

    right();
    assertEquals(6, screen.DXpos);
    enemy(0, 1, 6, 6);
    down(); // into the enemy
    assertEquals(0, screen.Dir);
    assertEquals(5, screen.DYpos);
  }
}
