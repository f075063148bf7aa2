package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EquipmentTest extends Host
{
  /** Waits until the equipment screen has applied the choice. */
  static void settle() throws Exception
  {
    waitFor(() -> screen.GameState == 7 && screen.SelectItem == -1);
  }

  @Test
  public void swapsGearChecksTheSkillAndMakesRoomForTwoHands() throws Exception
  {
    newGame();
    screen.Inum[6] = 1;  // 短剑, skill 1
    screen.Inum[7] = 5;  // 长剑, skill 2
    screen.Inum[8] = 34; // 小圆盾
    screen.Inum[9] = 10; // 双刃大砍刀, two-handed, skill 4
    command(0);
    waitState(7);
    fire(); // 右手: lists 短剑, 长剑, 双刃大砍刀
    choose(1);
    settle();
    assertEquals(2, screen.InfoFlag); // 装备此物品所必须的技能值不够
    assertEquals(0, screen.EInum[0]);
    assertEquals(13, screen.Atk);
    rightSoft();
    assertEquals(0, screen.InfoFlag);

    fire();
    choose(0);
    settle();
    assertEquals(1, screen.EInum[0]);
    assertEquals(0, screen.Inum[6]);
    assertEquals(15, screen.Atk);

    down();
    fire(); // 左手
    choose(0);
    settle();
    assertEquals(34, screen.EInum[1]);
    assertEquals(-1, screen.Inum[8]);
    assertEquals(7, screen.Def);

    screen.Skill[0] = 4; // the cursor is back on 右手 after each pick
    fire();
    choose(2);
    settle();
    assertEquals(10, screen.EInum[0]);
    assertEquals(33, screen.Atk);
    assertEquals(-1, screen.EInum[1]);
    assertEquals(6, screen.Def);
    assertEquals(34, screen.Inum[8]);

    down();
    fire();
    choose(0); // the shield again: the two-handed weapon goes to the bag
    settle();
    assertEquals(-1, screen.EInum[0]);
    assertEquals(11, screen.Atk);
    assertEquals(10, screen.Inum[8]);

    fire();
    choose(0); // 匕首, one-handed
    settle();
    assertEquals(0, screen.EInum[0]);
    for (int slot = 0; slot < 20; slot++)
      if (screen.Inum[slot] == -1)
        screen.Inum[slot] = 65;
    fire();
    choose(1); // 双刃大砍刀 would empty the left hand into a full bag
    settle();
    assertEquals(1, screen.InfoFlag); // 物品过多,无法装备
    assertEquals(0, screen.EInum[0]);
    assertEquals(34, screen.EInum[1]);
  }
}
