/*
 * Saves twice, once on the field and once inside dungeon 0, and resumes each save through 继续.
 * Position, points and starting gear must come back each time.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest extends Host
{
  @Test
  public void resumesTheSavedGameOnTheFieldAndInADungeon() throws Exception
  {
    titleMenu();
    fire();
    waitField();
    right();
    right();
    screen.Pnt = 77;
    command(3); // 保存
    waitState(1);
    // Points are cleared so that only loading can bring back the saved 77.
    screen.Pnt = 0;
    fire(); // 继续
    waitField();
    assertEquals(3, screen.FXpos);
    assertEquals(28, screen.FYpos);
    assertEquals(77, screen.Pnt);

    up();
    // Two steps up from (3, 28) reach the entrance at (3, 26).
    up(); // the entrance of 海角城堡
    assertEquals("进入", screen.ComString2);
    rightSoft();
    waitState(3);
    assertEquals(1, screen.Fl);
    byte x = screen.DXpos;
    byte y = screen.DYpos;
    command(3);
    waitState(1);
    fire();
    waitState(3);
    assertEquals(1, screen.Fl);
    assertEquals(0, screen.DNum);
    assertEquals(x, screen.DXpos);
    assertEquals(y, screen.DYpos);
    assertEquals(77, screen.Pnt);
    // The starting gear in EInum slot 2 survives the round trip.
    assertEquals(44, screen.EInum[2]);
  }
}
