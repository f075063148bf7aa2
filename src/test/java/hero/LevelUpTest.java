/*
 * Kills a slime worth 20 experience (EExp 4 times 5), pushing Exp from 295 to 315. That pays for
 * two levels and leaves 15. Each level grants a skill point chosen in state 12, and the stats are
 * checked after each choice.
 */
package hero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

public class LevelUpTest extends Host
{
  @Test
  public void experienceBuysSkillPointsThatRaiseTheHero() throws Exception
  {
    enterDungeon(0);
    arena(5, 5);
    enemy(0, 0, 5, 6); // 液态史莱姆: 8 HP, EExp 4
    screen.Exp = 295;
    fire();
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return screen.InfoFlag == 121; // 升级
      }
    });
    assertEquals(2, screen.size3); // 315 pays for level 1 (100) and level 2 (200)
    assertEquals(15, screen.Exp);
    fire();
    waitState(12); // 技能级别
    // The first point, to 武士, lifts a new hero from level 1, 20 MHp, 5 MMp and Atk 13 to the
    // values below: one more of each.
    rightSoft(); // 武士
    assertEquals(2, screen.Lv);
    assertEquals(21, screen.MHp);
    assertEquals(6, screen.MMp);
    assertEquals(14, screen.Atk);
    assertEquals(7, screen.Def);
    // The second point goes to 盗贼, one entry down. After it the floor returns and HP is refilled
    // to the new MHp of 23.
    down();
    rightSoft(); // 盗贼
    waitFloor();
    assertArrayEquals(new short[] {2, 2, 1, 1}, screen.Skill);
    assertEquals(3, screen.Lv);
    assertEquals(23, screen.MHp);
    assertEquals(23, screen.Hp);
    assertEquals(7, screen.MMp);
    assertEquals(15, screen.Atk);
    assertEquals(8, screen.Def);
  }
}
