package hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DungeonDataTest extends Host
{
  /** Each dungeon of rpg.dat loads and builds every floor down to its last room. */
  @Test(timeout = 240000)
  public void everyDungeonBuildsEveryFloor() throws Exception
  {
    newGame();
    screen.ProgFlag = (short) 0x803F; // 森林迷宫 open, the ending already seen
    for (int d = 0; d < 8; d++)
    {
      enter(d);
      assertEquals(d, screen.DNum);
      Image[] img = get("img");
      for (int n = 0; n < 10; n++)
        if (screen.DEDfloor[n] != 0)
          assertNotNull(img[32 + n]);
      while (screen.Fl < screen.DMaxFloor)
      {
        assertTrue((screen.DMapData[screen.DYpos][screen.DXpos] & 0x7F) != 0);
        int floor = screen.Fl;
        takeStairs();
        waitFor(() -> screen.Fl == floor + 1);
        waitFloor();
      }
      screen.DXpos = 6;
      screen.DYpos = 7;
      screen.Dir = 0;
      right(); // onto the door of the last room
      leftSoft();
      waitField();
      down(); // off the entrance
    }
  }

  /** Puts the hero beside the floor's stairs, steps onto them and takes them. */
  static void takeStairs() throws Exception
  {
    for (int y = 1; y < 26; y++)
      for (int x = 1; x < 26; x++)
        if ((screen.DMapData[y][x] & 0x7F) == 2)
          for (int[] step : new int[][] {{0, 1, Canvas.UP}, {0, -1, Canvas.DOWN}, {1, 0, Canvas.LEFT}, {-1, 0, Canvas.RIGHT}})
            if ((screen.DMapData[y + step[1]][x + step[0]] & 0x7F) == 1)
            {
              for (int n = 0; n < 10; n++)
                screen.EDHp[n] = 0;
              screen.DXpos = (byte) (x + step[0]);
              screen.DYpos = (byte) (y + step[1]);
              screen.Dir = (byte) (step[2] == Canvas.UP ? 0 : 1);
              arrow(step[2]);
              rightSoft(); // 移动
              return;
            }
    throw new AssertionError("no stairs");
  }
}
