package hero;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FieldTest extends Host
{
  @Test
  public void walksTheFieldFindsOpenEntrancesAndGoesBack() throws Exception
  {
    newGame();
    // left is water (0): with left and right held, the blocked left gives way to right
    screen.keyPressed(action(Canvas.LEFT));
    right();
    screen.keyReleased(action(Canvas.LEFT));
    assertEquals(2, screen.FXpos);
    right();
    up();
    up();
    assertEquals(26, screen.FYpos);
    assertEquals(0, screen.DNum); // 海角城堡, level 1: its name alone
    assertEquals("进入", screen.ComString2);
    down();
    assertEquals(-1, screen.DNum);
    assertEquals("返回", screen.ComString1);
    assertEquals("状态", screen.ComString2);

    screen.FXpos = 4;
    screen.FYpos = 13;
    right(); // 水脉之洞, level 4
    assertEquals(3, screen.DNum);
    assertEquals(4, screen.DLv[3]);

    screen.FXpos = 3;
    screen.FYpos = 3;
    right(); // 森林迷宫 stays closed until all six dragons are beaten
    assertEquals(-1, screen.DNum);
    assertEquals("状态", screen.ComString2);

    leftSoft(); // 返回
    waitState(1);
    assertEquals(941, screen.TitleCount);
    assertEquals(1, screen.DispCursor);
  }
}
