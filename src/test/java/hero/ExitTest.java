package hero;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Host
{
  @Test
  public void rightSoftKeyOnTheTitleMenuEndsTheMidlet() throws Exception
  {
    titleMenu();
    rightSoft(); // 退出
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return MIDletBridge.getCurrentMIDlet() != midlet;
      }
    });
  }
}
