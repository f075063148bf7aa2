package hero;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AttackChoiceTest extends Host
{
  @Test
  public void keyOneChoosesTheWeaponOrAnAttackSpellThatSpendsMp() throws Exception
  {
    enterDungeon(0);
    arena(5, 5);
    screen.Dir = 2;
    screen.MLv[0] = 3;  // 火球
    screen.MLv[6] = 1;  // 治疗, a support spell, is not listed
    press(Canvas.KEY_NUM1);
    waitState(11);
    assertEquals(2, screen.SInum); // 武器, 火球
    choose(1);
    waitFloor();
    assertEquals(0, screen.Away);

    enemy(0, 1, 8, 5); // three tiles away, HP 16
    fire();
    waitFloor();
    assertEquals(16 - 15, screen.EDHp[0]); // level 3 * 5; no fire defence
    assertEquals(4, screen.Mp);

    screen.Mp = 1;
    fire();
    assertEquals(26, screen.InfoFlag); // MP值不足
    assertEquals(1, screen.EDHp[0]);
    fire();
    waitFloor();

    press(Canvas.KEY_NUM1);
    choose(0); // 武器
    waitFloor();
    assertEquals(100, screen.Away);
  }
}
