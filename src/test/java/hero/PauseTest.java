/*
 * pauseApp, called through the emulator, puts GameState at 100, and a held right arrow then moves
 * nothing. startApp brings back state 2, and the next step moves the hero from column 1 to 2.
 */
package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest extends Host
{
  @Test
  public void pauseStopsTheGameAndResumeBringsItsStateBack() throws Exception
  {
    titleMenu();
    fire();
    waitField();
    MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
    access.pauseApp();
    assertEquals(100, screen.GameState);
    // Pressed directly: press would wait for the game to take the key, which a paused game does
    // not.
    screen.keyPressed(action(javax.microedition.lcdui.Canvas.RIGHT));
    Thread.sleep(300); // some ticks: a running game would walk

    screen.keyReleased(action(javax.microedition.lcdui.Canvas.RIGHT));
    assertEquals(1, screen.FXpos);
    access.startApp();
    assertEquals(2, screen.GameState);
    right();
    assertEquals(2, screen.FXpos);
  }
}
