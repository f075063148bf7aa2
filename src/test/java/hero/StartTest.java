/*
 * Boots the game, waits until the splash logo is gone and loading reaches the title, then checks
 * that the right soft key puts the title on its menu.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends Host
{
  @Test
  public void splashAndLoadingLeadToTheTitleMenu() throws Exception
  {
    start();
    waitFor(() -> screen.logo == null && screen.InfoFlag == 4 && screen.TitleCount > 10);
    assertEquals(1, screen.GameState);
    assertEquals("跳跃", screen.ComString2);
    rightSoft();
    assertEquals(941, screen.TitleCount);
    assertEquals(0, screen.InfoFlag);
    assertEquals("确定", screen.ComString1);
    assertEquals(1, screen.DispCursor);
  }
}
