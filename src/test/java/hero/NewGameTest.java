/*
 * Starts a new game and checks where the hero stands, his stats, gear and first bag slots. After a
 * save, the title entry one above the cursor asks for confirmation (TitleCount 942). 返回 goes back
 * to the menu, and 确定 starts afresh.
 */
package hero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest extends Host
{
  @Test
  public void startsOnTheFieldAndAsksBeforeOverwritingASave() throws Exception
  {
    titleMenu();
    fire();
    waitField();
    assertEquals(1, screen.FXpos);
    assertEquals(28, screen.FYpos);
    assertEquals(1, screen.Lv);
    assertEquals(20, screen.Hp);
    assertEquals(20, screen.MHp);
    assertEquals(5, screen.Mp);
    assertEquals(5, screen.MMp);
    assertArrayEquals(new byte[] {0, -1, 44, -1}, screen.EInum);
    assertArrayEquals(new byte[] {65, 65, 65, 69, 70, 78, -1}, java.util.Arrays.copyOf(screen.Inum, 7));

    command(3); // 保存
    waitState(1);
    assertEquals(2, screen.DispCursor);
    up();
    fire();
    assertEquals(942, screen.TitleCount);
    assertEquals("确定", screen.ComString1);
    assertEquals("返回", screen.ComString2);
    rightSoft();
    assertEquals(941, screen.TitleCount);
    assertEquals(2, screen.DispCursor);
    up();
    fire();
    // Level 9 is planted so that the confirmed new game has to reset it to 1.
    screen.Lv = 9;
    leftSoft();
    waitField();
    assertEquals(1, screen.Lv);
  }
}
