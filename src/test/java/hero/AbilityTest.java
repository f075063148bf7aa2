/*
 * Opens command entry 1 (state 8) and pages with the right soft key from cursor 0 (下页) to 1 (返回).
 * Two more presses lead back through the command menu (state 6) to the field (state 2).
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbilityTest extends Host
{
  @Test
  public void showsTheTwoAbilityPagesAndReturnsToTheMenu() throws Exception
  {
    newGame();
    command(1);
    waitState(8);
    assertEquals(0, screen.DispCursor);
    assertEquals("下页", screen.ComString2);
    rightSoft();
    assertEquals(1, screen.DispCursor);
    assertEquals("返回", screen.ComString2);
    rightSoft();
    waitState(6);
    rightSoft(); // leaves the command menu
    waitState(2);
    assertEquals("状态", screen.ComString2);
  }
}
