package hero;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SupportMagicTest extends Host
{
  /** Casts the support spell at this index of the key 2 list and waits for its message. */
  static void cast(int index) throws Exception
  {
    press(Canvas.KEY_NUM2);
    choose(index);
    waitFor(() -> screen.GameState == 3 && screen.InfoFlag != 2 && screen.SelectItem != -1);
  }

  @Test
  public void keyTwoCastsHealingCuresAndProtection() throws Exception
  {
    enterDungeon(0);
    arena(5, 5);
    screen.MLv[6] = 2;  // 治疗
    screen.MLv[7] = 20; // 解毒剂, a sure cure
    screen.MLv[8] = 20; // 解除魔法
    screen.MLv[9] = 2;  // 抵御
    screen.MLv[10] = 4; // 盾牌
    screen.MHp = 100;
    screen.Hp = 5;
    screen.Mp = screen.MMp = 50;
    screen.State = 3;
    screen.DEAmend[0] = 30;

    cast(0);
    assertEquals(4, screen.InfoFlag); // HP值恢复了
    assertEquals(25, screen.Hp);
    assertEquals(49, screen.Mp);
    fire();
    cast(1);
    assertEquals(6, screen.InfoFlag); // 解毒了
    assertEquals(2, screen.State);
    assertEquals(39, screen.Mp);
    fire();
    cast(2);
    assertEquals(7, screen.InfoFlag); // 诅咒解除了
    assertEquals(0, screen.State);
    fire();
    cast(3);
    assertEquals(10, screen.InfoFlag); // 属性防御
    assertEquals(3, screen.ADEAmend); // 30 * 10%
    fire();
    cast(4);
    assertEquals(11, screen.InfoFlag); // 防御力等级
    assertEquals(1, screen.ADef); // (6 - 1) * 20%
    assertEquals(26, screen.Mp);
  }
}
