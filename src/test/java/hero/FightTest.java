package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FightTest extends Host
{
  @Test
  public void strikesTheFirstEnemyInLineAndEnemiesStrikeBack() throws Exception
  {
    enterDungeon(0);
    arena(5, 5);
    screen.Dir = 2;
    enemy(0, 1, 6, 5); // 变形史莱姆: HP 20, attack 11, defence 4
    enemy(1, 1, 7, 5); // behind it
    fire();
    waitFloor();
    assertEquals(11, screen.EDHp[0]); // 13 - 4
    assertEquals(20, screen.EDHp[1]);
    assertEquals(11, screen.TEHp);
    assertEquals(20, screen.TEMHp);
    assertEquals(15, screen.Hp); // struck back: 11 - 6
    fire();
    waitFloor();
    fire();
    waitFloor();
    assertEquals(0, screen.EDHp[0]);
    assertEquals(0, screen.EDXpos[0]);
    assertEquals(1, screen.Knum[1]);
    assertEquals(30, screen.Exp); // EExp 6 * 5

    // out of reach of the dagger; the enemy steps toward the hero after his turn
    enemy(1, 1, 8, 5);
    screen.MHp = screen.Hp = 200;
    press(action(javax.microedition.lcdui.Canvas.FIRE));
    waitFloor();
    assertEquals(20, screen.EDHp[1]);
    assertEquals(7, screen.EDXpos[1]);
    assertEquals(200, screen.Hp);

    // a bow reaches it, and a caster strikes from afar
    screen.EInum[0] = 30; // 长弓
    enemy(2, 27, 5, 8); // 魔法师: attack 89, EAway 2
    fire();
    waitFloor();
    assertEquals(20 - (13 - 4), screen.EDHp[1]);
    assertEquals(200 - 89 * 110 / 100, screen.Hp); // its fire strike beats 89 - 6
  }
}
