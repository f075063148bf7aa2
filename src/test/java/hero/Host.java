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
    waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
    screen = midlet.screen;
    return screen;
  }

  /** Starts the game and skips the title story to the menu. */
  static Screen titleMenu() throws Exception
  {
    start();
    waitState(1);
    // past the story's first frames, whose paint (loading the font) is slow enough to overlap the
    // game loop in the emulator
    waitFor(() -> screen.InfoFlag == 4 && screen.TitleCount > 10);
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

  /** The entrances (column, row) of the eight dungeons in rpg.dat. */
  static final int[][] ENTRANCE = {{3, 26}, {8, 22}, {22, 25}, {5, 13}, {24, 15}, {26, 4}, {15, 5}, {4, 3}};

  /** Starts a new game and enters the first floor of dungeon d. */
  static Screen enterDungeon(int d) throws Exception
  {
    newGame();
    return enter(d);
  }

  /** Steps onto the entrance of dungeon d from the field and enters its first floor. */
  static Screen enter(int d) throws Exception
  {
    screen.FXpos = (byte) (ENTRANCE[d][0] - 1);
    screen.FYpos = (byte) ENTRANCE[d][1];
    right();
    rightSoft(); // 进入
    waitFloor();
    return screen;
  }

  /** Waits until a floor is built and the hero can act on it. */
  static void waitFloor() throws Exception
  {
    waitFor(() -> screen.GameState == 3 && screen.InfoFlag == 0 && screen.SelectItem == -1);
  }

  /**
   * Turns the floor into one open room walled at its border, with no enemy, chest or trap, and
   * puts the hero at (x, y) facing down.
   */
  static void arena(int x, int y) throws Exception
  {
    for (int row = 0; row < 27; row++)
      for (int col = 0; col < 27; col++)
        screen.DMapData[row][col] = screen.EAMapData[row][col] =
            (byte) (row == 0 || row == 26 || col == 0 || col == 26 ? 0 : 1);
    for (int n = 0; n < 10; n++)
    {
      screen.EDHp[n] = 0;
      screen.EDXpos[n] = 0;
      screen.EDYpos[n] = 0;
    }
    for (int n = 0; n < 3; n++)
    {
      screen.IDnum[n] = -1;
      screen.IDXpos[n] = 0;
    }
    screen.TDnum[0] = screen.TDnum[1] = 0;
    screen.DXpos = (byte) x;
    screen.DYpos = (byte) y;
    screen.Dir = 0;
  }

  /** Takes stairs from the floor above the dungeon's last room down into it. */
  static Screen lastRoom() throws Exception
  {
    screen.Fl = (byte) (screen.DMaxFloor - 1);
    arena(5, 5);
    tile(6, 5, 2);
    right();
    rightSoft(); // 移动
    waitFor(() -> screen.Fl == screen.DMaxFloor);
    waitFloor();
    return screen;
  }

  /** Whether the floor holds a tile of this value. */
  static boolean floorHas(int value)
  {
    for (int row = 0; row < 27; row++)
      for (int col = 0; col < 27; col++)
        if ((screen.DMapData[row][col] & 0x7F) == value)
          return true;
    return false;
  }

  /** Sets one tile of the floor. */
  static void tile(int x, int y, int value)
  {
    screen.DMapData[y][x] = screen.EAMapData[y][x] = (byte) value;
  }

  /** Puts a live enemy of this kind, from the dungeon's entry slot, at (x, y). */
  static void enemy(int n, int kind, int x, int y)
  {
    screen.EDnum[n] = (byte) kind;
    screen.EDHp[n] = screen.EHp[kind];
    screen.EDXpos[n] = (byte) x;
    screen.EDYpos[n] = (byte) y;
  }

  /** Makes the next rolls of the game's random source come out as this value (0..99). */
  static void rolls(final int value, final int times) throws Exception
  {
    Field f = Screen.class.getDeclaredField("rnd");
    f.setAccessible(true);
    f.set(screen, new java.util.Random()
    {
      int left = times;

      public int nextInt()
      {
        return left-- > 0 ? value : super.nextInt();
      }
    });
  }

  /** Waits, with a time limit, until the condition holds. */
  static void waitFor(Callable<Boolean> condition) throws Exception
  {
    long end = System.currentTimeMillis() + 20000;
    while (!Boolean.TRUE.equals(condition.call()))
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out in GameState " + screen.GameState + ", InfoFlag "
            + screen.InfoFlag + ", SelectItem " + screen.SelectItem + ", ECount " + screen.ECount);
      Thread.sleep(1);
    }
  }

  static void waitState(final int gameState) throws Exception
  {
    waitFor(() -> screen.GameState == gameState);
  }

  /** Waits until the field has loaded and takes keys. */
  static void waitField() throws Exception
  {
    waitFor(() -> screen.GameState == 2 && screen.InfoFlag == 0);
  }

  /** Presses and releases a key, once the game has taken the press (KeyState cleared or changed). */
  static void press(int keyCode) throws Exception
  {
    screen.keyPressed(keyCode);
    final int pressed = screen.KeyState;
    waitFor(() -> screen.KeyState != pressed);
    screen.keyReleased(keyCode);
  }

  static int action(int gameAction)
  {
    return screen.getKeyCode(gameAction);
  }

  /**
   * Holds an arrow until the hero steps or turns (a held arrow keeps walking) and releases it at
   * once. In menus the press is taken like any other key.
   */
  static void arrow(int gameAction) throws Exception
  {
    final int code = action(gameAction);
    final int before = position();
    final byte dir = screen.Dir;
    screen.keyPressed(code);
    waitFor(() -> position() != before || screen.Dir != dir || (screen.KeyState & 0xF000) == 0);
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
