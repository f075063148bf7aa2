package hero;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ItemUseTest extends Host
{
  /** Uses the item in this bag slot through key 3 and waits for its message. */
  static void use(int slot) throws Exception
  {
    int index = 0;
    for (int n = 0; n < slot; n++)
      if (screen.Inum[n] != -1 && (screen.IKind[screen.Inum[n]] & 64) != 0)
        index++;
    press(Canvas.KEY_NUM3);
    choose(index);
    waitFor(() -> screen.GameState == 3 && screen.InfoFlag != 3 && screen.SelectItem != -1);
  }

  @Test
  public void keyThreeUsesPotionsCuresAndBooks() throws Exception
  {
    enterDungeon(0);
    arena(5, 5);
    screen.Hp = 5;
    screen.Mp = 0;
    screen.State = 3;
    screen.Inum[6] = 67; // 法力药剂
    screen.Inum[7] = 78; // a second 复原之书

    use(0); // 恢复药剂
    assertEquals(4, screen.InfoFlag); // HP值恢复了
    assertEquals(15, screen.Hp);
    assertEquals(-1, screen.Inum[0]);
    fire();
    use(6);
    assertEquals(5, screen.InfoFlag); // MP值恢复了
    assertEquals(2, screen.Mp);
    fire();
    use(3); // 解毒剂
    assertEquals(6, screen.InfoFlag);
    assertEquals(2, screen.State);
    fire();
    use(4); // 解咒卷轴
    assertEquals(7, screen.InfoFlag);
    assertEquals(0, screen.State);
    fire();
    use(5); // 复原之书 teaches 治疗 up to the nun's skill
    assertEquals(8, screen.InfoFlag); // 习得新的魔法
    assertEquals(1, screen.MLv[6]);
    assertEquals(-1, screen.Inum[5]);
    fire();
    use(7);
    assertEquals(9, screen.InfoFlag); // 技术级别不够
    assertEquals(1, screen.MLv[6]);
    assertEquals(78, screen.Inum[7]);
  }
}
