/*
 * Draws a fixed information screen of text rows and two images, loaded once in the constructor,
 * over a 128 by 128 white area, and returns the display to the midlet's main screen when the right
 * soft key is pressed.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class About extends FullCanvas
{
  Image quanImage;
  Image wangzhi;
  Image aboutimg;
  
  /**
   * Static, so each new About overwrites it, and keyPressed on any instance uses the midlet passed
   * most recently.
   */
  static GameMidlet midlet;
  
  public About(GameMidlet midlet)
  {
    About.midlet = midlet;
    try
    {
      this.quanImage = Image.createImage("/quanc.png");
      this.wangzhi = Image.createImage("/wangzhi.png");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void paint(Graphics g)
  {
    g.setColor(16777215);
    // The fill covers a fixed 128 by 128 area, not the canvas's reported size.
    g.fillRect(0, 0, 128, 128);
    // Text rows step down about 11 to 14 pixels.
    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.setColor(0);
    // An anchor of 0 is taken as top-left, so each y value is the top edge of its text.
    g.drawString("名称：大闹八迷宫", 0, 0, 0);
    g.drawString("版本：1.0", 0, 12, 0);
    g.drawString("厂商：", 0, 24, 0);
    g.drawString("ACME ", 30, 24, 0);
    g.drawString("STUDIOS", 30, 35, 0);
    g.drawString("版权：", 0, 46, 0);
    g.drawImage(this.quanImage, 40, 47, 0);
    g.drawString("ACME ", 52, 47, 0);
    g.drawString("STUDIOS LICENSED", 2, 60, 0);
    g.drawString("BY SAMPLESOFT LTD.", 2, 74, 0);
    g.drawString("网址：", 0, 87, 0);
    g.drawImage(this.wangzhi, 30, 90, 0);
    g.drawString("安装后：54KB", 0, 101, 0);
    g.drawString("安装前：54KB", 0, 115, 0);
    g.drawString("返回", 103, 114, 0);
  }
  
  public final void keyPressed(int keyCode)
  {
    // right soft key returns to the main screen
    if (keyCode == -7) {
      // Any other key code is ignored and the screen stays up.
      Display.getDisplay(midlet).setCurrent(midlet.screen);
    }
  }
}
