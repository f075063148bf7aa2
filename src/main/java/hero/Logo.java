/*
 * Shows a timed splash sequence and then passes control to the main screen. The constructor loads
 * three images and starts a thread that, every 50 ms, bumps gametime and repaints synchronously.
 * paint reads stage and gametime, draws that stage's image and, once 15 ticks have passed, moves
 * stage along 1, 2, 7, 8 and resets gametime. Any other stage releases the images, ends the
 * thread's loop and switches the display to the midlet's screen. Stage changes happen only inside
 * paint, so the sequence advances only while paints are being serviced.
 */
package hero;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Logo extends FullCanvas
        implements Runnable
{
  public volatile Thread thread;
  public Image splashA;
  public Image splashB;
  public Image splashC;
  public Image bboxImage;
  public Image splashE;
  public Image monternetImage;
  public Image tianben;
  public Image taito;
  /**
   * Fixed at 128 in the constructor; every fill and the centring below use these values.
   */
  private int height;
  private int width;
  GameMidlet midlet;
  
  public int frame;
  
  public int offsetX;
  public int offsetY;
  public int stage;
  public int nextStage;
  /**
   * Counts 50 ms ticks; 15 ticks give each image about 750 ms plus painting time.
   */
  int gametime;
  
  /**
   * Loop condition for run; cleared only in paint's final branch.
   */
  boolean flag;

  public Logo(GameMidlet midlet)
  {
    try
    {
      this.midlet = midlet;
      this.height = 128;
      this.width = 128;
      this.frame = 0;
      this.nextStage = 1;
      this.stage = 1;
      this.gametime = 0;
      this.flag = true;

      this.monternetImage = Image.createImage("/monternet.png");
      this.bboxImage = Image.createImage("/bbox.png");
      this.taito = Image.createImage("/taito.png");

      startThread();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void startThread()
  {
    this.thread = new Thread(this);
    this.thread.start();
  }

  public void run()
  {
    while (this.flag)
      try
      {
        this.gametime += 1;
        repaint();
        // Blocks until paint has run, so each tick's paint sees the newly incremented gametime.
        serviceRepaints();
        Thread.sleep(50L);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  public void paint(Graphics g)
  {
    switch (this.stage)
    {
      case 1:
        g.setColor(16777215);
        g.fillRect(0, 0, this.width, this.height);
        g.drawImage(this.monternetImage, 6, 22, 0);
        if (this.gametime >= 15)
        {
          this.stage += 1;

          this.gametime = 0;
        }
        break;
      case 2:
        g.setColor(16777215);
        g.fillRect(0, 0, this.width, this.height);
        g.drawImage(this.bboxImage, 8, 10, 0);
        if (this.gametime >= 15)
        {
          this.gametime = 0;

          // Skips straight from 2 to 7; stages 3 to 6 are never entered.
          this.stage = 7;
        }
        break;
      case 7:
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);
        // The image is centred horizontally on width/2. The y term centres it vertically.
        g.drawImage(this.taito, this.width / 2, (this.height - this.taito.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);

        // For a 40-pixel-high image on the 128-pixel height, the image above would sit at y = (128
        // - 40) / 2 = 44.
        if (this.gametime >= 15)
        {
          this.stage = 8;
          this.gametime = 0;
        }
        break;
      // Reached at stage 8.
      default:
        // splash sequence finished: release images and hand over to the main screen
        this.taito = null;
        this.tianben = null;
        this.monternetImage = null;
        this.splashE = null;
        this.bboxImage = null;
        this.splashC = null;
        this.splashB = null;
        this.splashA = null;
        
        
        // The run loop exits after the current sleep, since this paint is called from inside that
        // loop.
        this.flag = false;
        System.gc();
        Display.getDisplay(this.midlet).setCurrent(this.midlet.screen);
        
        this.midlet.screen.showAbout();
        this.thread = null;
    }
  }
}
