/*
 * Leaves the hero 1 HP beside a slime so that its counterstrike kills him. The death event (state
 * 13) then returns to the title menu with TitleCount 941 and no message.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeathTest extends Host
{
  @Test
  public void noHpLeftEndsTheGameOnTheTitleMenu() throws Exception
  {
    enterDungeon(0);
    arena(5, 5);
    enemy(0, 1, 5, 6);
    screen.Hp = 1;
    fire(); // the enemy survives and strikes back
    waitState(13);
    assertEquals(1, screen.EventFlag); // 精疲力尽了
    assertEquals(0, screen.Hp);
    rightSoft();
    waitState(1);
    assertEquals(941, screen.TitleCount);
    assertEquals(0, screen.InfoFlag);
  }
}
