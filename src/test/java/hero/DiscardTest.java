/*
 * Discards a 长剑 with amend 2 from the item list (state 9). The right soft key confirms on the item
 * screen (state 10), and the list is left one entry shorter.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DiscardTest extends Host
{
  @Test
  public void discardingGivesTheItemsPointsAndEmptiesItsSlot() throws Exception
  {
    newGame();
    screen.Inum[6] = 5;   // 长剑, IValue 6
    screen.IAmend[6] = 2;
    command(2);
    waitState(9);
    assertEquals(7, screen.SInum); // the six starting items and 长剑
    choose(6);
    waitState(10);
    assertEquals(6, screen.SelectItem);
    rightSoft();
    waitState(9);
    // The expected 8 is the item's value 6 plus its amend 2.
    assertEquals(8, screen.Pnt);
    assertEquals(-1, screen.Inum[6]);
    assertEquals(0, screen.IAmend[6]);
    assertEquals(6, screen.SInum);
    rightSoft(); // closes the list
    waitState(6);
  }
}
