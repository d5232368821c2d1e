package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.printpdf.PrintingUserProperties;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

/**
 * This component displays time scale on graph.
 */
public class HorizontalScaleCommon extends Scale {
  
  private static final long WEEK_MILLIS = 7*24*3600*1000;
  protected DisplayWindowTransmitter transmitter;  
  protected TimeRange range = null;
 
  // scale position in draw panel
  protected int bottomMargin = 2;
  protected int textTalleyDistance = 2;
  /**
   * Tick lengths are scaled for the screen resolution.
   */
  protected int longTallySize = ResolutionHandler.calcSizeForResolution(6);
  protected int shortTallySize = ResolutionHandler.calcSizeForResolution(3);

  /**
   * This is the left margin in pixels before the scale starts; grid coordinates and timeToX are
   * measured against it.
   */
  protected double xDifference = 20;
  // size of scale draw area
  protected double scaleWidth = 0;
  
  protected double rangeWidth = 0.0;
  
  // value unit (e.g.: sec.ms , ms, hour)
  private String valueUnit = "";
  
  // x/horizontal coordinate
  private double horizontalCoord = 0;
  // time mode (what values to display)
  private int currentMode = -1;
  /**
   * This holds the mode used for the first label; getCurrentMode combines it with currentMode.
   */
  private int beginScaleMode = -1;
  private int modeOfFirstScaleValue = -1;
  /**
   * Labels after the first are reduced modulo this period, e.g. 60000 shows only the part within a
   * minute; 0 keeps the full value.
   */
  private long baseTime = 0;
  // time formatter
  private TimeFormat timeFormat;
  // mode constants
  static final int LABEL_OFFSET = 8;
  static final int LEFT = 1;
  static final int RIGHT = 2;
  static final int UP = 3;
  
  static final Color BLACK_COLOR = Color.black;
  static final Color RED_COLOR = Color.red;
  
  // if some ticks have to be drawn
  private boolean drawTicks = false;
  // end scope of first string value
  // no second value will papear if it overlaps 1st value
  private int firstEndPos = -100;
  // value of an division in millis
  private final long[] step = {100, 200, 500,                   //0
                            1000, 2000, 5000,                   //3
                           10000, 30000, 60000,                 //6
                          120000, 300000, 600000,               //9
                          1800000, 3600000, 7200000,            //12
                          18000000, 86400000, 172800000,        //15
                          432000000, 604800000, 864000000,      //18
                          1728000000, 31536000000l              //21
      };
  
  
  /**
   * Constructs class, creates gui.
   * 
   * @param tr pointer to transmitter
   */
  public HorizontalScaleCommon(DisplayWindowTransmitter tr) {
    super(new Dimension(ResolutionHandler.calcSizeForResolution(0),
                        ResolutionHandler.calcSizeForResolution(0)));
    // The height fits a long tick, the gap, two text lines (labels and unit) and the bottom
    // margin.
    Dimension dim = new Dimension(125, bottomMargin + 
        (int) (2.0f * fontHeight) + textTalleyDistance + longTallySize);
    setPreferredSize(dim);
    setMinimumSize(dim);
    setSize(dim);
    initTimeFormat();
    transmitter = tr;
    transmitter.addListener(this);
    // This default range is replaced by the transmitter's range in updateRange; if that range is
    // null, nothing is computed.
    range = new TimeRange(new Date(100000), new Date(330000));
    updateRange();
  }

  /**
   * Initializes time format.
   */
  private void initTimeFormat() {
    timeFormat = new TimeFormat(TimeFormat.MILLISECOND, false);
    timeFormat.setLength(TimeFormat.MILLISECOND, 2);
    timeFormat.setBeginningZeros(false);
  }
  
  /**
   * Refresh screen (Refreshable interface).
   */
  @Override
  public void refresh() {
    if (null != transmitter) {
      // The range must be reloaded before repaint so the scale matches the transmitter's current
      // range.
      updateRange();
      repaint();
    }
  }
  
  

  /**
   * Calculates scale value step
   * 
   * @param str string that will be shown in scale 
   * @param minValue smallest step value to consider
   * @return upper border index of the step[] array
   */
  private int calcStepIndex(String str, long minValue) {       
    // 1.3: additional space between letters
    double strWidth = stringWidth(str)*1.3;
    int i;
    for (i=0; i<step.length; i++) {
      if (step[i] >= minValue) {
        long k = (range.getToTime().getTime() - range.getFromTime().getTime()/step[i]*step[i])/step[i]; // number of steps
        // check if all values fits in draw area
        if (k*strWidth < scaleWidth - xDifference) {
          // check if there is less then 3 pixels distance between all values
          if ((scaleWidth - xDifference - k*strWidth)/Math.max(0, (k-1)) < 3)
            i++;
          // The first step not below minValue whose labels fit is taken; if the gaps between
          // labels would be under 3 pixels, the next larger step is used.
          break;
        }
          
      }
       
    }
    // When no step fits, the largest step (365 days in milliseconds) is used.
    return Math.min(i, step.length-1);
  }

  /**
   * Set time format and chooses scale step.
   * 
   * @return step value index
   */
  private int chooseStepAndMode() {                                                                
    long fromTime = range.getFromTime().getTime();
    long toTime = range.getToTime().getTime();  
    // Lengths and leading zeros are reset on every call because the branches below and
    // updateFirstScaleMode change them.
    timeFormat.setLength(TimeFormat.SECOND, 2);
    timeFormat.setLength(TimeFormat.MILLISECOND, 2);
    timeFormat.setBeginningZeros(false);
    
    if (rangeWidth <= 1000) { // <= 1 sec
      int stepIndex = calcStepIndex("000", 0);
      applyPrintingProperties(KBResourceBundle.getBundle(
          "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
          getString("ms"), TimeFormat.MILLISECOND, stepIndex);
      currentMode = TimeFormat.MILLISECOND;
      // Leading zeros are switched on once the range end reaches a full second.
      if (toTime/1000 > 0) 
        timeFormat.setBeginningZeros(true);
      return stepIndex;
    } 
    // Ranges that start before 300000 ms and end before 480000 ms are labelled in seconds whatever
    // their width.
    if (fromTime < 300000 && toTime < 480000) {
      // The smaller of the two fitting steps wins; a step of at least 1000 ms means whole-second
      // labels, otherwise sec.ms.
      int stepIndex = Math.min(calcStepIndex("000", 1000), calcStepIndex("000.00", 0));
      if (step[stepIndex] >= 1000) {
        currentMode = TimeFormat.SECOND;
        applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("sec"), currentMode, stepIndex);
      } else {
        currentMode = TimeFormat.SECOND_MILLISECOND;
        applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("sec.ms"), currentMode, stepIndex);
      }
      return stepIndex;
    }
    if(rangeWidth < 60000) { // < 1 min
      int stepIndex = Math.min(calcStepIndex("00", 1000), calcStepIndex("00:00", 0));
      if (step[stepIndex] < 1000) {
        currentMode = TimeFormat.SECOND_MILLISECOND;
        applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("sec.ms"), currentMode, stepIndex);
        if (toTime/60000 > 0) 
          timeFormat.setBeginningZeros(true);
      } else {
        currentMode = TimeFormat.SECOND;
        applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("sec"), currentMode, stepIndex);
        if (toTime/60000 > 0) 
          timeFormat.setBeginningZeros(true);
      }
      return stepIndex;
    }  // < 1 hour (3600000 msecs)
    if(rangeWidth < 3600000) {
      int stepIndex;
      // This checks whether start and end fall in the same whole minute.
      if (fromTime/60000 == toTime/60000) {
        stepIndex = calcStepIndex("00", 1000);
        if (step[stepIndex] < 60000) {
          currentMode = TimeFormat.SECOND;
          applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("sec"), currentMode, stepIndex);
          if (toTime/60000 > 0) 
            timeFormat.setBeginningZeros(true);
        }
      } else {
        stepIndex = Math.min(calcStepIndex("00", 60000), calcStepIndex("00:00", 1000));
        if (step[stepIndex] < 60000) {
          currentMode = TimeFormat.MINUTE_SECOND;
          applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("min-sec"), currentMode, stepIndex);
          if (toTime/3600000 > 0) 
            timeFormat.setBeginningZeros(true);
        } else {
          currentMode = TimeFormat.MINUTE;
          applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("min"), currentMode, stepIndex);
          if (toTime/3600000 > 0) 
            timeFormat.setBeginningZeros(true);
        }
      }
      return stepIndex;
    } // < 1 day (86400000 msecs)
    if(rangeWidth < 86400000) {  
      int stepIndex = Math.min(calcStepIndex("00", 3600000), calcStepIndex("00:00", 60000));
      if (step[stepIndex] >= 3600000) {
        currentMode = TimeFormat.HOUR;
        applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("hour"), currentMode, stepIndex);
        if (toTime/86400000 > 0) 
          timeFormat.setBeginningZeros(true);
      } else {
        currentMode = TimeFormat.HOUR_MINUTE;
        applyPrintingProperties(KBResourceBundle.getBundle(
            "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
            getString("hour-min"), currentMode, stepIndex);
        if (toTime/86400000 > 0) 
          timeFormat.setBeginningZeros(true);
      }
      return stepIndex;
    }
    // if current range width is at least a day
    int stepIndex = Math.min(calcStepIndex("00", 86400000), calcStepIndex("00-00", 3600000));
    if (step[stepIndex] >= 86400000) {
      currentMode = TimeFormat.DAY;
      applyPrintingProperties(KBResourceBundle.getBundle(
          "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
          getString("day"), currentMode, stepIndex);
    } else {
      currentMode = TimeFormat.DAY_HOUR;
      applyPrintingProperties(KBResourceBundle.getBundle(
          "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
          getString("day-hour"), currentMode, stepIndex);
    }
    return stepIndex;
  }
  
  /**
   * Calculates first scale value mode, it depends on scale step and range size.
   */
  private void updateFirstScaleMode() {
    // The first label uses a longer format that includes the higher units, chosen by how far
    // toTime reaches. For MINUTE_SECOND with baseTime 3600000, a later label at 3725000 ms becomes
    // 125000, i.e. 2 min 5 s within the hour.
    long fromTime = range.getFromTime().getTime();
    long toTime = range.getToTime().getTime();
    switch (currentMode) {
    case TimeFormat.MINUTE_SECOND:
      if (toTime/86400000 > 0) {
        modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND;
      } else if (toTime/3600000 > 0) {
        modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND;
      } else {
        modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND;
      }
      baseTime = 3600000;
      break;
      
    case TimeFormat.HOUR_MINUTE:
      if (toTime/86400000 > 0) {
        modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE;
      } else {
        modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE;
      }
      baseTime = 86400000;
      break;
      
    case TimeFormat.DAY_HOUR:
      modeOfFirstScaleValue = TimeFormat.DAY_HOUR;
      baseTime = 0;
      break;
      
    case TimeFormat.DAY_HOUR_MINUTE:
      modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE;
      baseTime = 0;
      break;
      
    case TimeFormat.SECOND_MILLISECOND:
      // In the short range that starts near zero, values are not reduced, so every label shows the
      // full time.
      if (fromTime < 300000 && toTime < 480000) {
        modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;
        baseTime = 0;
        timeFormat.setLength(TimeFormat.SECOND, 3);
        break;
      }
      if (toTime/86400000 > 0) {
        modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND;
      } else if (toTime/3600000 > 0) {
        modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND;
      } else if (toTime/60000 > 0) {
        modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND_MILLISECOND;
      } else {
        modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;
      }
      baseTime = 60000;
      break;
      
    case TimeFormat.MILLISECOND:
      if (fromTime < 300000 && toTime < 480000) {
        modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;
        baseTime = 1000;
        timeFormat.setLength(TimeFormat.SECOND, 3);
      } else {
        if (toTime/86400000 > 0) {
          modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND;
        } else if (toTime/3600000 > 0) {
          modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND;
        } else if (toTime/60000 > 0) {
          modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND_MILLISECOND;
        } else {
          modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;
        }
        baseTime = 1000;
      }
      timeFormat.setLength(TimeFormat.MILLISECOND, 3);
      break;
      
    case TimeFormat.SECOND:
      if (fromTime < 300000 && toTime < 480000) {
        modeOfFirstScaleValue = TimeFormat.SECOND;
        baseTime = 0;
        break;
      }
      if (toTime/86400000 > 0) {
        modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND;
      } else if (toTime/3600000 > 0) {
        modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND;
      } else if (toTime/60000 > 0) {
        modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND;
      } else {
        modeOfFirstScaleValue = TimeFormat.SECOND;
      }
      baseTime = 60000;
      break;
      
    case TimeFormat.MINUTE:
      if (toTime/86400000 > 0) {
        modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE;
      } else if (toTime/3600000 > 0) {
        modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE;
      } else {
        modeOfFirstScaleValue = TimeFormat.MINUTE;
      }
      baseTime = 3600000;
      break;
      
    case TimeFormat.HOUR:
      if (toTime/86400000 > 0) {
        modeOfFirstScaleValue = TimeFormat.DAY_HOUR;
      } else {
        modeOfFirstScaleValue = TimeFormat.HOUR;
      }
      baseTime = 86400000;
      break;

    case TimeFormat.DAY:
      modeOfFirstScaleValue = TimeFormat.DAY;
      baseTime = 0;
      break;
       
    default:
      break;
    }
  }

  /**
   * Computes best scale step.
   * 
   * @return index of the chosen step value
   */
  private int computeScaleStep() {
    // index of 'step' array
    int stepIndex = chooseStepAndMode();
    updateFirstScaleMode();
    return stepIndex;
  }
  
  /**
   * Loads the time range from the transmitter and recalculates the scale.
   */
  protected void updateRange() {
    range = transmitter.getProperties().getTimeRange();
    if (null != range) {
      if (prepareGraphics())
        computeScale();
    }
  }
  
  /**
   * Compute the scale's coordinates.
   * 
   */
  protected void computeScale() {
    // All state is reset on every call because coords and firstEndPos accumulate while drawing.
    long scaleParam = 1;
    firstEndPos = -100;
    
    horizontalCoord = 0;
    coords.removeAllElements();
    // width of the scale
    scaleWidth = getWidth() - xDifference;
    // milliseconds of range
    rangeWidth = range.getToTime().getTime() - range.getFromTime().getTime();
    // Milliseconds per pixel: 60000 ms over 600 pixels gives 100,
    // so a 5000 ms step is 50 pixels apart.
    valuePerPixel = rangeWidth/scaleWidth;

    int stepIndex = computeScaleStep();
    scaleParam = step[stepIndex];
    
    // pixels per scale step
    distance = (double)scaleParam/valuePerPixel;
    // If one step is wider than the whole scale, it is halved once.
    if (scaleWidth < distance && scaleParam>1) {
      scaleParam = scaleParam/2;
      distance = (double)scaleParam/valuePerPixel;
    }
    // offset from the range start to the first full step
    valueOffset = (range.getFromTime().getTime() % scaleParam) > 0 ? 
                  (double)(scaleParam - range.getFromTime().getTime() % scaleParam):0;
    // draw all tiny ticks only if there is enought space
    drawTicks = false;
    // Fifth-step ticks before the first label are drawn only if that gap holds at least one of
    // them; j counts back from the first label.
    if (valueOffset/valuePerPixel >= distance/5) {
      //paint the tiny ticks contained in the first interval
      for (int j=1; 0 <= valueOffset/valuePerPixel - j*distance/5 ; j++) {
        drawTicks = true;
        horizontalCoord = xDifference + (valueOffset/valuePerPixel - j*(distance/5));
        g2.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, shortTallySize);
        coords.addElement(new StyledCoordinate((int)(horizontalCoord - xDifference)));
      } 
    }
    // true for the first scale value, which is drawn in its own mode
    boolean first = false;
    int cMode = currentMode;
    // distance != 0 stops the loop from running forever when no step distance could be computed.
    for (int i=0;scaleWidth>i*distance && distance!=0;i++) {
      long calculatedTime = (long) (range.getFromTime().getTime() + valueOffset + i*scaleParam);
      long scaleValue1 = calculatedTime;
      first = false;
      cMode = currentMode;
      // Only the first label keeps the full time and, if it differs, its own bold mode; later
      // labels are reduced modulo baseTime.
      if (i != 0) {
        if (baseTime != 0)
          scaleValue1 = scaleValue1 % baseTime;
      } else if (i == 0 && modeOfFirstScaleValue != currentMode && calculatedTime != 0) {
          first = true;
          cMode = modeOfFirstScaleValue;
          beginScaleMode = cMode;
      } else if (calculatedTime == 0) {
        cMode = TimeFormat.SECOND;
        beginScaleMode = cMode;
      }
      // if there are more then 10 scale values write only magor ticks
      if (rangeWidth/scaleParam > 10) {
        if ((scaleValue1 % scaleParam) == 0) {
          drawScaleValue(i, scaleValue1, cMode, first);
        } else {
          horizontalCoord = xDifference + (valueOffset/valuePerPixel + i*distance);
          g2.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, shortTallySize);
          coords.addElement(new StyledCoordinate((int)(horizontalCoord - xDifference)));
        }
      } else {
        drawScaleValue(i, scaleValue1, cMode, first);
      }
    }
    // The unit name is centred on the second text line, below the labels.
    g2.drawString(valueUnit, (getWidth()-stringWidth(valueUnit))/2,
                  longTallySize + textTalleyDistance + (int) (2.0f * fontHeight));
  }

  /**
   * Drawing of one scale value.
   * 
   * @param i step value
   * @param scaleValue time value of scale
   * @param timeMode time format mode
   * @param first if it is "beginning" string value
   */
  private void drawScaleValue(int i, long scaleValue, int timeMode, boolean first) {
    Font oldFont = null;
    // The first label is drawn bold, one point larger and without leading zeros; font and zero
    // setting are restored afterwards.
    boolean oldBZ = timeFormat.beginningZeros();
    if (first) {
      oldFont = g2.getFont();
      g2.setFont(new Font(oldFont.getFontName(), Font.BOLD, oldFont.getSize()+1));
      timeFormat.setBeginningZeros(false);
    } 
    String tempStr = null;
    try {
      tempStr = timeFormat.toString(scaleValue, timeMode, false);
    } catch (InvalidTimeException e) {
      e.printStackTrace();
    }
    horizontalCoord = xDifference + (valueOffset/valuePerPixel + i*distance);
    //paint the scale value for current position
    // if this is the first value break it if string is greater then
    // the scale step
    int w = stringWidth(tempStr);
    int x1;
    // A first label wider than 3/4 of a step ends a quarter step after its tick, clamped to x >=
    // 0; other labels are centred on their tick.
    if (first && stringWidth(tempStr)>=0.75*distance)
      x1 = (int)(Math.max(0, horizontalCoord + 0.25*distance - w));
    else
      x1 = (int)(horizontalCoord - (double)w / 2.0);
    // draw the string if it doesn't overlap with the first label
    if (x1 > firstEndPos)
      g2.drawString(""+tempStr, x1, longTallySize + textTalleyDistance + fontHeight);
    // set end pos and reset the font if this is the first scale value
    if (first) {
      firstEndPos = x1 + w + 2;
      g2.setFont(oldFont);
      timeFormat.setBeginningZeros(oldBZ);
    }
    // Labelled positions are added with the flag true, intermediate ticks without it.
    coords.addElement(new StyledCoordinate((int)(horizontalCoord - xDifference), true));
    g2.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, longTallySize);
    // Four minor ticks split each step into fifths when ticks were drawn before the first label or
    // a step is at least 25 pixels wide.
    if (drawTicks || distance >= 25) {
      //paint the tiny ticks contained in current interval
      for (int j=1; j<5;j++){
        horizontalCoord = xDifference + (valueOffset/valuePerPixel + i*distance + j*(distance/5));
        g2.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, shortTallySize);
        coords.addElement(new StyledCoordinate((int)(horizontalCoord - xDifference)));
      }
    }
  }
  
  /**
   * Writes x-coordinate difference of scale.
   * 
   * @return difference of scale.
   */
  public double getXdiference() {
    return xDifference;
  }

  /**
   * Returns string width.
   * 
   * @param string any string
   * @return string width
   */
  private int stringWidth(String string) {
    return (int) getFontMetrics(g2.getFont()).getStringBounds(string, g2).getWidth();
  }

  private void applyPrintingProperties(String vUnit, int m, int sIndex) {
    valueUnit = vUnit;
    // Printing properties are created on first use and stored, so print output gets the same unit,
    // step and mode as the screen.
    PrintingUserProperties p = transmitter.getProperties().getPrintingUserProperties();
    if (p == null) {
      p = new PrintingUserProperties(transmitter);
      transmitter.getProperties().setPrintingUserProperties(p);
    }
    p.setUnit(vUnit);
    p.setStepValue(step[sIndex]);
    p.setTimeMode(m);
  }
  
  public int getCurrentMode() {
    // The mode reported combines the first label's mode with the current mode through TimeFormat.
    return TimeFormat.getBiggerTimeFormatMode(beginScaleMode, currentMode);
  }
}
