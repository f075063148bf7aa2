/*
 * Picks 关于, one step up from 开始 on the title menu, and checks that the About canvas becomes
 * current with both of its images loaded. It then sends About key -7, the code Host uses for the
 * right soft key, and waits for the game screen to return.
 */
package hero;

import static org.junit.Assert.assertTrue;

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
    waitFor(() -> display.getCurrent() instanceof About);
    About about = (About) display.getCurrent();
    assertTrue(about.quanImage != null && about.wangzhi != null);
    about.keyPressed(-7);
    waitFor(() -> display.getCurrent() == screen);
  }
}
