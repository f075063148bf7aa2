/*
 * Key 4 opens the floor map (state 5, with 返回 on the right soft key) and closes it again back to
 * the floor, and the right soft key also closes it. The hero's starting cell must read negative
 * once the map is shown.
 */
package hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AutoMapTest extends Host
{
  @Test
  public void keyFourShowsTheSeenFloorAndReturns() throws Exception
  {
    enterDungeon(0);
    int x = screen.DXpos;
    int y = screen.DYpos;
    press(Canvas.KEY_NUM4);
    waitState(5);
    assertEquals("返回", screen.ComString2);
    assertTrue(screen.DMapData[y][x] < 0); // drawn cells carry the seen bit
    press(Canvas.KEY_NUM4);
    waitFloor();
    press(Canvas.KEY_NUM4);
    waitState(5);
    rightSoft();
    waitFloor();
  }
}
