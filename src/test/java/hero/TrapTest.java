/*
 * Walks the hero east over special tiles: a spring whose parameter heals or poisons, a hidden trap
 * a high skill disarms, and one that fixed rolls drop him through.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrapTest extends Host
{
  @Test
  public void theSpringHealsOrPoisonsAndAHiddenTrapDropsTheHero() throws Exception
  {
    enterDungeon(0);
    arena(5, 5);
    screen.Dir = 2;
    // Tile 6 with trap slot 0 on the same square makes a spring; parameter 1 heals.
    tile(6, 5, 6);
    screen.TDnum[0] = 1;
    screen.TDXpos[0] = 6;
    screen.TDYpos[0] = 5;
    screen.TDparam[0] = 1;
    screen.Hp = 4;
    screen.Mp = 0;
    right();
    assertEquals("饮用", screen.ComString2);
    rightSoft();
    assertEquals(20, screen.InfoFlag); // 喝了池塘中的水
    fire();
    assertEquals(21, screen.InfoFlag); // 恢复了
    assertEquals(20, screen.Hp);
    assertEquals(5, screen.Mp);
    fire();
    waitFloor();
    // Parameter 2 poisons instead.
    screen.TDparam[0] = 2;
    rightSoft();
    fire();
    assertEquals(22, screen.InfoFlag); // 有毒的池塘
    assertEquals(1, screen.State);
    fire();
    waitFloor();

    screen.TDnum[1] = 4;
    screen.TDXpos[1] = 7;
    screen.TDYpos[1] = 5;
    screen.Skill[1] = 20; // a sure disarm
    right();
    assertEquals(23, screen.InfoFlag); // 陷阱
    fire();
    assertEquals(25, screen.InfoFlag); // 躲避开了
    assertEquals(0, screen.TDnum[1]);
    fire();
    waitFloor();

    screen.TDnum[1] = 4;
    screen.TDXpos[1] = 8;
    screen.Skill[1] = 1;
    right();
    // Fixed rolls make the low-skill disarm fail.
    rolls(99, 1);
    fire();
    waitFor(() -> screen.GameState == 3 && screen.Fl == 2);
    assertEquals(24, screen.InfoFlag); // 掉入陷阱中
  }
}
