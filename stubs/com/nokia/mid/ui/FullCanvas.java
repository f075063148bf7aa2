/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: only what the game uses.
 * An abstract MIDP canvas that puts itself in full-screen mode, so the whole 128x128 screen is
 * drawn by the game and the soft keys (-6, -7) reach keyPressed.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
  protected FullCanvas()
  {
    setFullScreenMode(true);
  }
}
