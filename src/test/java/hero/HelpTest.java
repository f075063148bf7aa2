/*
 * Opens 帮助, two entries down, in state 16 and pages with the right soft key up to page 8. There
 * that key's label is empty and pressing it does nothing. The left soft key returns to the title
 * with the cursor on entry 3 and the page reset to 0.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest extends Host
{
  @Test
  public void pagesThroughTheNineHelpPagesAndReturns() throws Exception
  {
    titleMenu();
    down();
    down();
    fire(); // 帮助
    waitState(16);
    assertEquals(0, screen.Enum);
    for (int page = 1; page <= 8; page++)
    {
      rightSoft();
      assertEquals(page, screen.Enum);
    }
    assertEquals("", screen.ComString2);
    rightSoft();
    assertEquals(8, screen.Enum);
    leftSoft();
    waitState(1);
    assertEquals(3, screen.DispCursor);
    assertEquals(0, screen.Enum);
  }
}
