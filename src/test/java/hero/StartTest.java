package hero;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends Host
{
  @Test
  public void splashAndLoadingLeadToTheTitleMenu() throws Exception
  {
    start();
    waitState(1);
    Thread.sleep(3000);
    System.out.println("logo=" + screen.logo + " q=" + screen.q + " about=" + screen.about);
    assertEquals("跳跃", screen.ComString2);
    rightSoft();
    assertEquals(941, screen.q);
    System.out.println("msg=" + screen.msg);
  }
}
