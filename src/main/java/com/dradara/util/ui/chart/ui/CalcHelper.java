/*
 * Converts between screen pixels and chart coordinates for zooming. A dragged rectangle, or a
 * number of mouse-wheel notches, over the graphic area becomes a new horizontal TimeRange and a
 * vertical DoubleRange. The vertical range is given as fractions of the current view, with 0 at
 * the bottom edge and 1 at the top. The two pixel/time mappers convert in each direction and round
 * down, so positions left of the range also map to the correct side. All methods are static and
 * stateless; the only shared value is the per-notch ratio.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

public class CalcHelper
{
   /**
    * Scale applied per wheel notch. n notches multiply the visible span by 1.2^n, so positive
    * notches widen the span and negative ones narrow it.
    */
   private static final double MAGNIFY_RATIO = 1.2;

   // this method calculates from a rectangle (x, y, width, height in screen pixel position), the new values for
   // the horizontal and vertical TimeRange. x and y are from the top left corner
   public static RangeContainer calculateZoom(TimeRange originalTimeRange,
                                              int graphicAreaWidth,
                                              int graphicAreaHeight,
                                              int x,
                                              int y,
                                              int width,
                                              int height)
   {

      // Time units per pixel; for example, a 1000-unit range over 500 pixels gives 2.0.
      double timePerPixel = (double) originalTimeRange.getTimeRange() / graphicAreaWidth;

      // Both ends are measured from the rectangle's left pixel. With 2.0 per pixel, x=100 and
      // width=50 give from+200 to from+300.
      long newRangeStart = (long) (originalTimeRange.getFromTime() + timePerPixel * x);
      long newRangeEnd = (long) (newRangeStart + timePerPixel * width);

      // Screen y grows downward, so the fractions are counted from the bottom. Height 200, y=50
      // and a rectangle height of 100 give upper 0.75 and lower 0.25.
      double newVerticalUpperPercent = (graphicAreaHeight - y) / (double) graphicAreaHeight;
      double newVerticalLowerPercent = (graphicAreaHeight - (y + height)) / (double) graphicAreaHeight;

      return new RangeContainer(
                                new TimeRange(newRangeStart, newRangeEnd),
                                new DoubleRange(newVerticalLowerPercent, newVerticalUpperPercent)
      );

   }

   // calculate next zoom level
   public static RangeContainer calculateMouseWheelZoom(TimeRange fullTimerange,
                                                        TimeRange originalTimeRange,
                                                        int graphicAreaWidth,
                                                        int graphicAreaHeight,
                                                        int x,
                                                        int y,
                                                        int notches,
                                                        boolean isCtrlDown,
                                                        boolean isAltDown)
   {

      // One notch gives 1.2, and minus one notch gives about 0.833.
      double magnifyFactor = Math.pow(MAGNIFY_RATIO, notches);
      double timePerPixel = (double) originalTimeRange.getTimeRange() / graphicAreaWidth;
      // Time under the cursor; the horizontal branch keeps this time at the same pixel.
      double tx = originalTimeRange.getFromTime() + x * timePerPixel;

      // These defaults leave an axis unchanged when its branch below is skipped: the time range is
      // copied and the vertical range stays 0 to 1.
      long newRangeStart = originalTimeRange.getFromTime();
      long newRangeEnd = originalTimeRange.getToTime();
      double newVerticalUpperValuePercent = 1;
      double newVerticalLowerValuePercent = 0;

      // Vertical zoom runs unless Alt alone is held. With both Ctrl and Alt, or with neither, both
      // axes change.
      if (!isAltDown || isCtrlDown)
      {
         // The new span is magnifyFactor wide, and the fraction under the cursor stays where it
         // is. At mid-height (y/H = 0.5) with a factor of 1.2, this yields lower -0.1 and upper
         // 1.1.
         newVerticalUpperValuePercent = 1.0d - y / (double) graphicAreaHeight * (1.0d - magnifyFactor);
         newVerticalLowerValuePercent = (1.0d - y / (double) graphicAreaHeight) * (1.0d - magnifyFactor);
      }
      // Horizontal zoom runs unless Ctrl alone is held.
      if (!isCtrlDown || isAltDown)
      {
         long newHRange = (long) (originalTimeRange.getTimeRange() * magnifyFactor);
         // The distance from tx to the start is scaled so that tx keeps its pixel. For example,
         // from=1000, range 1000, tx=1500 and factor 1.2 give start 900 and end 2100. A start
         // below zero is raised to zero, which shifts the window right but keeps its width.
         newRangeStart = Math.max(
                                  0,
                                  (long) (tx - (tx - originalTimeRange.getFromTime()) * newHRange / originalTimeRange.getTimeRange())
         );
         newRangeEnd = newRangeStart + newHRange;
      }

      return new RangeContainer(
                                new TimeRange(newRangeStart, newRangeEnd),
                                new DoubleRange(newVerticalLowerValuePercent, newVerticalUpperValuePercent)
      );

   }

   /**
    * Maps a pixel index to a time on a linear scale of pixels steps between from and to. For
    * non-negative indexes, integer division already rounds down. For negative indexes and positive
    * pixels, the +1 and -1 turn Java's truncation toward zero into rounding down: from=0, to=10,
    * pixels=4 and index=-1 give (1-10)/4-1 = -3, the floor of -2.5.
    */
   public static long calcTimeAt(int index, long from, long to, int pixels)
   {
      if (index >= 0)
      {
         return from + ((to - from) * index) / pixels;
      }
      else
      {
         return from + ((1 + (to - from) * index) / pixels) - 1;
      }
   }

   /**
    * Inverse of calcTimeAt, with the same rounding-down rule for times before from. For example,
    * from=0, to=10, pixels=4 and ts=-5 give (1-20)/10-1 = -2. The product is computed in long
    * before the cast to int.
    */
   public static int calcIndexAt(long ts, long from, long to, int pixels)
   {
      if (ts >= from)
      {
         return (int) (pixels * (ts - from) / (to - from));
      }
      else
      {
         return (int) ((1 + pixels * (ts - from)) / (to - from)) - 1;
      }
   }

}
