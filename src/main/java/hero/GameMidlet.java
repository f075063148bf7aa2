/*
 * Builds the single Screen with a Logo splash that is shown first, and implements pause and resume
 * by shifting state codes through Screen's two backup fields and restoring them in startApp.
 */
package hero;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
  Screen screen;

  public GameMidlet()
  {

    this.screen = new Screen(this);
    this.screen.logo = new Logo(this);
    Display.getDisplay(this).setCurrent(this.screen.logo);
  }

  public void startApp()
  {
    // 100 marks the paused state; restore the saved states on resume
    if (this.screen.GameState == 100)
    {
      this.screen.GameState = this.screen.GameStateBack;

      this.screen.GameStateBack = this.screen.GameStateBack2;

      this.screen.rtest = 2;
    }
  }

  public void pauseApp()
  {
    // The older backup moves down before being overwritten, keeping two saved levels.
    this.screen.GameStateBack2 = this.screen.GameStateBack;

    this.screen.GameStateBack = this.screen.GameState;
    this.screen.GameState = 100;
  }

  public void destroyApp(boolean unconditional)
  {
  }
}
