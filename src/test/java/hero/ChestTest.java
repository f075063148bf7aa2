/*
 * Places a chest beside the hero, steps onto it and opens it with the right soft key, in six
 * cases: plain, locked with a key, locked without luck, poisoned, cursed and with the bag full.
 * Each open sets chest 0 again one column to the right of the hero. Starting at column 3 leaves
 * room for every step inside the walled arena.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChestTest extends Host
{
  /** Puts chest 0 to the right of the hero, steps onto it and opens it. */
  static void open(int item, int lock, int trap) throws Exception
  {
    screen.IDXpos[0] = (byte) (screen.DXpos + 1);
    screen.IDYpos[0] = screen.DYpos;
    screen.IDnum[0] = (byte) item;
    screen.IDlock[0] = (byte) lock;
    screen.IDtrap[0] = (byte) trap;
    // Cleared so that an amend left over from an earlier chest can't carry into this one.
    screen.IDAmend[0] = 0;
    right();
    assertEquals("打开", screen.ComString2);
    rightSoft();
  }

  @Test
  public void chestsGiveTheirItemUnlessLockedTrappedOrTheBagIsFull() throws Exception
  {
    enterDungeon(0);
    arena(3, 5);
    screen.Dir = 2;
    open(66, 0, 0);
    assertEquals(100, screen.InfoFlag); // shows the item's name
    assertEquals(66, screen.Inum[6]);
    assertEquals(-1, screen.IDnum[0]);
    fire();
    waitFloor();

    // The key is spent: the chest's item takes its slot.
    screen.Inum[7] = 71; // 钥匙
    open(67, 1, 0);
    assertEquals(67, screen.Inum[7]);
    fire();
    waitFloor();

    rolls(99, 3); // the lock and the two traps fail
    open(68, 1, 0);
    assertEquals(13, screen.InfoFlag); // 打不开
    assertEquals(68, screen.IDnum[0]);
    fire();
    waitFloor();

    // A poison trap shows two messages, sets State 1, and still hands over the item, which goes to
    // the next free slot, 8.
    open(68, 0, 1);
    assertEquals(14, screen.InfoFlag); // 毒液喷射出来
    fire();
    assertEquals(15, screen.InfoFlag); // 中毒
    assertEquals(1, screen.State);
    fire();
    assertEquals(100, screen.InfoFlag);
    fire();
    waitFloor();
    assertEquals(68, screen.Inum[8]);

    // A curse trap sets State 3, and its item lands in slot 9.
    open(69, 0, 2);
    assertEquals(16, screen.InfoFlag); // 诅咒之宝箱
    fire();
    assertEquals(17, screen.InfoFlag); // 受到诅咒
    assertEquals(3, screen.State);
    fire();
    fire();
    waitFloor();
    assertEquals(69, screen.Inum[9]);

    // Fills every empty slot with item 65, so the next chest has nowhere to put its item and stays
    // shut.
    for (int slot = 0; slot < 20; slot++)
      if (screen.Inum[slot] == -1)
        screen.Inum[slot] = 65;
    open(70, 0, 0);
    assertEquals(12, screen.InfoFlag); // 物品全满
    assertEquals(70, screen.IDnum[0]);
  }
}
