package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuestTest extends Host
{
  @Test
  public void theQuestMonsterGuardsTheRewardChest() throws Exception
  {
    enterDungeon(1);
    screen.ProgFlag = 1 << 7; // the thief's story, told on the field, sends the hero to 森林之洞
    lastRoom();
    assertEquals(25, screen.EDnum[1]); // 狼人, instead of the dragon
    assertEquals(0, screen.EDHp[0]);
    screen.Lv = 50;
    screen.EDHp[1] = 1;
    screen.DYpos = 3;
    screen.Dir = 1;
    fire();
    waitFloor();
    waitFor(() -> screen.IDnum[0] == 64); // 皇家指环 in its chest
    up();
    rightSoft(); // 打开
    fire();
    waitState(13);
    assertEquals(3, screen.EventFlag); // 打倒了 狼人! 并且得到 皇家指环!!
    assertEquals((1 << 7) | (1 << 11), screen.ProgFlag);
    rightSoft();
    waitField();
  }
}
