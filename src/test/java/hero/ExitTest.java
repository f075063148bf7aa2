/*
 * The right soft key on the title menu (退出) must end the MIDlet, which shows as a change of the
 * emulator's current MIDlet.
 */
package hero;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Host
{
  @Test
  public void rightSoftKeyOnTheTitleMenuEndsTheMidlet() throws Exception
  {
    titleMenu();
    rightSoft(); // 退出
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
