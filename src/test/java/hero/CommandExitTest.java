/*
 * Picks command-menu entry 4 on the field and waits until the emulator's current MIDlet is no
 * longer the game's.
 */
package hero;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CommandExitTest extends Host
{
  @Test
  public void exitInTheCommandMenuEndsTheMidlet() throws Exception
  {
    newGame();
    command(4); // 退出
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
