package com.dradara.project.epz.trainconfig;

/**
 * Position and size of a CAN segment in the train view.
 */
public class CANSegmentView
{
   private int x;
   private int y;
   private int width;
   private int height;

   public CANSegmentView(int x, int y, int width, int height)
   {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public int getX()
   {
      return x;
   }

   public int getY()
   {
      return y;
   }

   public int getWidth()
   {
      return width;
   }

   public int getHeight()
   {
      return height;
   }
}
