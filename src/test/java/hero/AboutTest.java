package hero;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class AboutTest extends Host
{
  @Test
  public void showsAboutAndItsRightSoftKeyReturnsToTheGame() throws Exception
  {
    titleMenu();
    up(); // from 开始 up to 关于
    fire();
    final Display display = Display.getDisplay(midlet);
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return display.getCurrent() instanceof About;
      }
    });
    About about = (About) display.getCurrent();
    assertTrue(about.quanImage != null && about.wangzhi != null);
    about.keyPressed(-7);
    waitFor(new Callable<Boolean>()
    {
      public Boolean call()
      {
        return display.getCurrent() == screen;
      }
    });
  }
}
