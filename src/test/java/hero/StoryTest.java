/*
 * Drives story events: a skill of fifteen starts the nun's story, whose choice cursor follows up
 * and down. Six more progress bits start the ending, which sets the top bit.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StoryTest extends Host
{
  @Test
  public void aSkillOfFifteenTellsItsStoryAndSixDragonsTheEnding() throws Exception
  {
    newGame();
    screen.Skill[2] = 15;
    waitState(13);
    assertEquals(12, screen.EventFlag); // the nun's story
    assertEquals(1 << 8, screen.ProgFlag);
    assertEquals(0, screen.j);
    down();
    assertEquals(1, screen.j);
    up();
    assertEquals(0, screen.j);
    rightSoft();
    waitField();
    assertEquals(0, screen.EventFlag);
    assertEquals("状态", screen.ComString2);

    // Sets the low six progress bits, one per dragon, beside the story bit.
    screen.ProgFlag |= 63;
    waitState(13);
    assertEquals(20, screen.EventFlag); // the ending
    rightSoft();
    waitField();
    assertEquals((short) (0x8000 | 1 << 8 | 63), screen.ProgFlag);
  }
}
