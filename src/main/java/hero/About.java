package hero;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fixed 128 by 128 about screen drawn at hard-coded coordinates.
 */
public class About extends FullCanvas
{
  Image quanImage;
  Image wangzhi;
  Image aboutimg;
  
  /**
   * Static, so each new About replaces the midlet used by every instance.
   */
  static GameMidlet midlet;
  
  public About(GameMidlet paramGameMidlet)
  {
    midlet = paramGameMidlet;
    try
    {
      // If an image fails to load, the trace is printed and that field stays null.
      this.quanImage = Image.createImage("/quanc.png");
      this.wangzhi = Image.createImage("/wangzhi.png");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public void paint(Graphics paramGraphics)
  {
    paramGraphics.setColor(16777215);
    paramGraphics.fillRect(0, 0, 128, 128);
    // Proportional, plain, small font. Text rows step down about 11 to 14 pixels.
    paramGraphics.setFont(Font.getFont(64, 0, 8));
    paramGraphics.setColor(0);
    paramGraphics.drawString("名称：大闹八迷宫", 0, 0, 0);
    paramGraphics.drawString("版本：1.0", 0, 12, 0);
    paramGraphics.drawString("厂商：", 0, 24, 0);
    paramGraphics.drawString("ACME ", 30, 24, 0);
    paramGraphics.drawString("STUDIOS", 30, 35, 0);
    paramGraphics.drawString("版权：", 0, 46, 0);
    paramGraphics.drawImage(this.quanImage, 40, 47, 0);
    paramGraphics.drawString("ACME ", 52, 47, 0);
    paramGraphics.drawString("STUDIOS LICENSED", 2, 60, 0);
    paramGraphics.drawString("BY SAMPLESOFT LTD.", 2, 74, 0);
    paramGraphics.drawString("网址：", 0, 87, 0);
    paramGraphics.drawImage(this.wangzhi, 30, 90, 0);
    paramGraphics.drawString("安装后：54KB", 0, 101, 0);
    paramGraphics.drawString("安装前：54KB", 0, 115, 0);
    // Labels the right soft key handled in keyPressed.
    paramGraphics.drawString("返回", 103, 114, 0);
  }
  
  public final void keyPressed(int paramInt)
  {
    // right soft key returns to the main screen
    if (paramInt == -7) {
      Display.getDisplay(midlet).setCurrent(midlet.screen);
    }
  }
}
