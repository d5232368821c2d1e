/*
 * Wraps a screen area, given as a rectangle, and answers whether a point lies inside it, using
 * edge values worked out once in the constructor.
 */
package com.dradara.util;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Diese Klasse ist eine Hilfe um Dekstopsysteme
 * mit mehrern Monitoren zu verwalten.
 */
public class ScreenDevice
{
  private String idString;
  private Rectangle bounds;
  private int minX;
  private int minY;
  private int maxX;
  private int maxY;
  public ScreenDevice(String id, Rectangle rect)
   {
     idString = id;
     bounds = rect;
     minX = bounds.x;
     minY = bounds.y;
     // Both edges count as inside: for bounds at 0,0 with width 1920, any x from 0 to 1920 passes.
     maxX = minX + bounds.width;
     maxY = minY + bounds.height;
   }

   public boolean contains(Point p)
    {
      return contains(p.x,p.y);
    }

   public boolean contains(int x, int y)
    {
      boolean retVal = false;
      if((x >= minX)
	  && (x <= maxX)
	  && (y >= minY)
	  && (y <= maxY))
	  retVal = true;
      return retVal;
    }

   public Rectangle getBounds()
    {
      return bounds;
    }

}
