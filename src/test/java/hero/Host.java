package hero;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator's Headless launcher, as the tests' host, and drives it through
 * its keys. One MIDlet per JVM: each test class runs in a fork of its own.
 */
class Host
{
  static GameMidlet midlet;
  static Screen screen;

  static Screen start() throws Exception
  {
    Thread host = new Thread(new Runnable()
    {
      public void run()
      {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "hero.GameMidlet"});
      }
    });
    host.setDaemon(true);
    host.start();
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return MIDletBridge.getCurrentMIDlet() instanceof GameMidlet;
      }
    });
    midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
    screen = midlet.screen;
    return screen;
  }

  /** Starts the game and skips the title story to the menu. */
  static Screen titleMenu() throws Exception
  {
    start();
    waitState(1);
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        // past the story's first frames, whose paint (loading the font) is slow enough to overlap
        // the game loop in the emulator
        return screen.InfoFlag == 4 && screen.q > 10;
      }
    });
    rightSoft();
    return screen;
  }

  /** Opens the command menu from the field or a dungeon floor and confirms its entry. */
  static void command(int entry) throws Exception
  {
    rightSoft();
    waitState(6);
    for (int n = 0; n < entry; n++)
      down();
    fire();
  }

  /** Confirms the entry at this index of the open item or magic list. */
  static void choose(int index) throws Exception
  {
    waitState(screen.GameState == 9 ? 9 : 11);
    for (int n = 0; n < index; n++)
      down();
    fire();
  }

  /** Starts a new game and waits on the field. */
  static Screen newGame() throws Exception
  {
    titleMenu();
    fire();
    waitField();
    return screen;
  }

  /** Waits, with a time limit, until the condition holds. */
  static void waitFor(Callable<Boolean> condition) throws Exception
  {
    long end = System.currentTimeMillis() + 20000;
    while (!Boolean.TRUE.equals(condition.call()))
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      Thread.sleep(1);
    }
  }

  static void waitState(final int gameState) throws Exception
  {
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return screen.GameState == gameState;
      }
    });
  }

  /** Waits until the field has loaded and takes keys. */
  static void waitField() throws Exception
  {
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return screen.GameState == 2 && screen.InfoFlag == 0;
      }
    });
  }

  /** Presses and releases a key, once the game has taken the press (KeyState cleared or changed). */
  static void press(int keyCode) throws Exception
  {
    screen.keyPressed(keyCode);
    final int pressed = screen.KeyState;
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return screen.KeyState != pressed;
      }
    });
    screen.keyReleased(keyCode);
  }

  static int action(int gameAction)
  {
    return screen.getKeyCode(gameAction);
  }

  /**
   * Holds an arrow until the hero steps (a held arrow keeps walking) and releases it at once. In
   * menus the press is taken like any other key.
   */
  static void arrow(int gameAction) throws Exception
  {
    final int code = action(gameAction);
    final int before = position();
    screen.keyPressed(code);
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return position() != before || (screen.KeyState & 0xF000) == 0;
      }
    });
    screen.keyReleased(code);
  }

  static int position()
  {
    return ((screen.FXpos * 32 + screen.FYpos) * 32 + screen.DXpos) * 32 + screen.DYpos;
  }

  static void up() throws Exception { arrow(Canvas.UP); }
  static void down() throws Exception { arrow(Canvas.DOWN); }
  static void left() throws Exception { arrow(Canvas.LEFT); }
  static void right() throws Exception { arrow(Canvas.RIGHT); }
  static void fire() throws Exception { press(action(Canvas.FIRE)); }
  static void leftSoft() throws Exception { press(-6); }
  static void rightSoft() throws Exception { press(-7); }

  @SuppressWarnings("unchecked")
  static <T> T get(String name) throws Exception
  {
    Field f = Screen.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(screen);
  }
}
