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
    enemy(0, 1, 6, 5); // 变形史莱姆: HP 16, attack 8, defence 2
    enemy(1, 1, 7, 5); // behind it
    fire();
    waitFloor();
    assertEquals(5, screen.EDHp[0]); // 13 - 2
    assertEquals(16, screen.EDHp[1]);
    assertEquals(5, screen.TEHp);
    assertEquals(16, screen.TEMHp);
    assertEquals(18, screen.Hp); // struck back: 8 - 6
    fire();
    waitFloor();
    assertEquals(0, screen.EDHp[0]);
    assertEquals(0, screen.EDXpos[0]);
    assertEquals(1, screen.Knum[1]);
    assertEquals(40, screen.Exp); // EExp 8 * 5

    // out of reach of the dagger; the enemy steps toward the hero after his turn
    enemy(1, 1, 8, 5);
    screen.MHp = screen.Hp = 200;
    press(action(javax.microedition.lcdui.Canvas.FIRE));
    waitFloor();
    assertEquals(16, screen.EDHp[1]);
    assertEquals(7, screen.EDXpos[1]);
    assertEquals(200, screen.Hp);

    // a bow reaches it, and a caster strikes from afar
    screen.EInum[0] = 30; // 长弓
    enemy(2, 27, 5, 8); // 魔法师: attack 60, EAway 2
    fire();
    waitFloor();
    assertEquals(16 - (13 - 2), screen.EDHp[1]);
    assertEquals(200 - 60 * 110 / 100, screen.Hp); // its fire strike beats 60 - 6

    // a 2×2 enemy strikes the hero beside its lower row, off its top-left tile
    screen.EDHp[1] = screen.EDHp[2] = 0;
    enemy(3, 23, 6, 4); // attack 52, ESize 1
    fire();
    waitFloor();
    assertEquals(200 - 66 - (52 - 6), screen.Hp);
  }
}
