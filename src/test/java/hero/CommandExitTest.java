package hero;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CommandExitTest extends Host
{
  @Test
  public void exitInTheCommandMenuEndsTheMidlet() throws Exception
  {
    newGame();
    command(4); // 退出
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return MIDletBridge.getCurrentMIDlet() != midlet;
      }
    });
  }
}
