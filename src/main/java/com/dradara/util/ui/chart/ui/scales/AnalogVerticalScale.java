/*
 * Draws a numeric vertical axis. It paints a tick for each grid entry, a value label at each major
 * tick, and the unit as rotated text. A left press arms a one-second timer that starts a drag
 * through the component's transfer handler, as a copy when Ctrl is held and a move otherwise;
 * releasing first cancels it. A right press opens a popup with the spread-curves action. The
 * arrowX toggle enters or leaves arrow-X mode through ScaleHandler, and updateContent keeps the
 * button and the border in step with the VerticalScaleData flags.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.measurement.actions.SpreadCurvesAction;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.dnd.DNDHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class AnalogVerticalScale extends VerticalScale
{
  /**
   * Shared by all instances; every constructor call sets its maximum integer digits to 3 again.
   */
  protected static final DecimalFormat decformat = new DecimalFormat("##0.00E0");
  public static final int smallTickWidth = ResolutionHandler.calcSizeForResolution(4);
  public static final int bigTickWidth = ResolutionHandler.calcSizeForResolution(8);
  protected static final int indicatorHeight = 8;
  protected static final int indicatorOffset = 2;
  /**
   * Static and overwritten by each construction with the width of "_" in the component font;
   * drawValue uses it as the gap between label and tick.
   */
  protected static int spaceWidth = 0;
  public static final double HORIZONTAL_CURVE_AREA_PERCENT = 0.4d;
  
  private String toolTipChannelListWithColor = "";
  
  private JToggleButton arrowX = new JToggleButton("<>");

  private Border emptyBorder = new EmptyBorder(1,1,1,1);
  /**
   * Shown instead of the empty border while the scale data marks this scale as a drop target.
   */
  private Border dropTargetBoard = new LineBorder(Color.RED,1);

  protected ChartGraphic cg;
  private Timer dragStartTimer = null;

  private SpreadCurvesAction spreadCurvesAction;

  protected MouseAdapter ma;

  public AnalogVerticalScale(final ChartGraphic cg,final ChartPlotData cpd,final VerticalScaleData vsd)
  {
    super(vsd);

    // Registering with ToolTipManager makes Swing query the overridden getToolTipText even though
    // no tooltip text is ever set.
    ToolTipManager.sharedInstance().registerComponent(this);

    this.cpd = cpd;
    this.cg = cg;

    decformat.setMaximumIntegerDigits(3);

    spaceWidth = (int) getFontMetrics(getFont()).getStringBounds("_",getGraphics()).getWidth();

    this.analogVerticalScale = true;

    add(arrowX);
    this.spreadCurvesAction = new SpreadCurvesAction(cpd,this,cg);
    
    // The same adapter is added to the arrowX button and to the scale, so presses on the button
    // also arm drags or open the popup.
    ma = new MouseAdapter()
    {
      @Override
      public void mouseEntered(MouseEvent e)
      {
        ScaleHandler.doMouseEnter(cg,AnalogVerticalScale.this);
        repaint();
      }
      @Override
      public void mouseExited(MouseEvent e)
      {
        ScaleHandler.doMouseExit(cg,AnalogVerticalScale.this);
        repaint();
      }
      @Override
      public void mousePressed(MouseEvent e)
      {
        if (SwingUtilities.isLeftMouseButton(e))
        {
          doDragStart(e);
        }
        else if(SwingUtilities.isRightMouseButton(e))
        {
          showPopup(e);  
        }
      }
      @Override
      public void mouseReleased(MouseEvent e)
      {
        // This runs on every release, for any button, before a pending drag is cancelled.
        ScaleHandler.doMouseClick(cg,AnalogVerticalScale.this);
        if (SwingUtilities.isLeftMouseButton(e))
        {
          stopDrag(e);
        }
      }
    };
    arrowX.addMouseListener(ma);
    addMouseListener(ma);

    arrowX.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (! vsd.isArrowXModeActive())
        {
          ScaleHandler.enterArrowXMode(cg,AnalogVerticalScale.this);
        }
        else
        {
          ScaleHandler.leaveArrowXMode(cg,AnalogVerticalScale.this);
        }
      }
    });

    updateContent();
  }

  /**
   * Any earlier timer is stopped first, so repeated presses never leave two drags armed. No timer
   * is armed when dragging is disabled for the plot data.
   */
  protected void doDragStart(final MouseEvent e)
  {
    synchronized(this)
    {
      if (dragStartTimer != null)
      {
        dragStartTimer.stop();
      }
      if (DNDHandler.isDragEnablged(cg.getChartPlotData()))
      {
        // A Swing Timer repeats by default, so the callback stops and clears the timer itself
        // after the one export. The drag is exported with the original press event.
        dragStartTimer = new Timer(1000,ae ->
        {
          TransferHandler handle = getTransferHandler();
          // Tested by bit, so other modifier bits such as the mouse button do not hide Ctrl.
          if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
          {
            handle.exportAsDrag(this,e,TransferHandler.COPY);
          }
          else
          {
            handle.exportAsDrag(this,e,TransferHandler.MOVE);
          }
          synchronized(this)
          {
            if (dragStartTimer != null)
            {
              dragStartTimer.stop();
              dragStartTimer = null;
            }
          }
        });
        dragStartTimer.start();
      }
    }
  }

  /**
   * A release within the second cancels the armed drag; after the timer has fired, the field is
   * already null and nothing happens.
   */
  protected void stopDrag(MouseEvent e)
  {
    synchronized(this)
    {
      if (dragStartTimer != null)
      {
        dragStartTimer.stop();
        dragStartTimer = null;
      }
    }
  }

  protected void showPopup(MouseEvent e)
  {
    JPopupMenu scalePopup = new JPopupMenu();
    JMenuItem spreadCurvesMenuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Spread_curves"));
    // The action's enabled state is refreshed before it is read, so the new menu item reflects the
    // current state. A fresh menu and item are built per press, so listeners do not pile up.
    spreadCurvesAction.refreshEnabled();
    spreadCurvesMenuItem.setEnabled(spreadCurvesAction.isEnabled());
    spreadCurvesMenuItem.addActionListener(spreadCurvesAction);
    scalePopup.add(spreadCurvesMenuItem);
    scalePopup.show(this,e.getX(),e.getY());
  }

  @Override
  public void refresh()
  {
    updateContent();
    repaint();
  }

  private void updateContent()
  {
    arrowX.setSelected(vsd.isArrowXModeActive());
    // The button is shown while the mode is active or available and is selected only while it is
    // active.
    arrowX.setVisible(vsd.isArrowXModeActive() || vsd.isArrowXModeAvailable());
    setBorder(vsd.isDropTarget() ? dropTargetBoard : emptyBorder);
  }

  @Override
  public String getToolTipText()
  {
    return ScaleHandler.getTooltip(cpd,this);
  }

  public MouseAdapter getNormalScaleMouseAdapter()
  {
    return ma;
  }


  @Override
  protected void draw(Graphics2D bufferedImageGraphics2D,int width,int height)
  {
    Color lineColor;
    if (vsd.isSelected())
    {
      lineColor = Color.BLACK;
    }
    else
    {
      lineColor = DARK_GRAY;
    }
    Dimension d = new Dimension(width,height);
    if (lineColor != null)
    {
      bufferedImageGraphics2D.setColor(lineColor);
    }

    for (Grid g: vsd.getGrids().keySet())
    {
      // A true style gives a big tick with a value label; false gives a small tick and no label.
      int tickWidth = ( ! g.getStyle() ? smallTickWidth : bigTickWidth );
      int x1, x2;
      // On a left scale the ticks hug the right edge; on any other position they start at x = 0.
      if (vsd.getPosition() == VerticalScaleData.POSITION.LEFT)
      {
        x1 = d.width-tickWidth; x2 = d.width;
      }
      else
      {
        x1 = 0; x2 = tickWidth;
      }
      int coord = g.getCoord();
      boolean style = g.getStyle();
      if (style)
      {
        drawValue(bufferedImageGraphics2D,coord,vsd.getGrids().get(g));
        bufferedImageGraphics2D.drawLine(x1,coord,x2,coord);
      }
      else
      {
        bufferedImageGraphics2D.drawLine(x1,coord,x2,coord);
      }
    }

    if ((vsd.getUnit() != null) && ( ! vsd.getUnit().isEmpty()))
    {
      // x = -height/2 centres the unit along the rotated axis, and 3 px per character is
      // subtracted as a rough half-width. With height 200 and unit "mV", the text is drawn at
      // -106. After the -90 degree rotation that maps to device y = 106, near the middle.
      int x = -d.height/2;
      int y = 2*smallTickWidth;
      int rotate = 0;
      AffineTransform orig = bufferedImageGraphics2D.getTransform();

      if (vsd.getPosition() == VerticalScaleData.POSITION.LEFT)
      {
        rotate = -90;
        bufferedImageGraphics2D.rotate(Math.toRadians(rotate));
        bufferedImageGraphics2D.drawString(vsd.getUnit(),x-3*vsd.getUnit().length(),y);
      }
      else
      {
        rotate = 90;
        bufferedImageGraphics2D.rotate(Math.toRadians(rotate));
        bufferedImageGraphics2D.drawString(vsd.getUnit(),-x-3*vsd.getUnit().length(),y-d.width);
      }
      bufferedImageGraphics2D.rotate(Math.toRadians(-rotate));
      // Restoring the saved transform undoes the rotation for the rest of the drawing.
      bufferedImageGraphics2D.setTransform(orig);
    }
  }

  protected void drawValue(Graphics2D bufferedImageGraphics2D,int y,double scaleValue)
  {
    Dimension d = getSize();

    String str = format(scaleValue);

    int leftMargin;
    // A left-scale label ends one space before the big tick and is shifted right by 4 scaled
    // pixels. Otherwise the label starts after the tick plus one space, less the same 4 pixels.
    if (vsd.getPosition() == VerticalScaleData.POSITION.LEFT)
    {
      int x1=d.width-bigTickWidth, x2=d.width;
      leftMargin = x1 - ((int)getFontMetrics(getFont()).getStringBounds(str,bufferedImageGraphics2D).getWidth() + spaceWidth) + ResolutionHandler.calcSizeForResolution(4);
    }
    else
    {
      int x1=0, x2=bigTickWidth;
      leftMargin = bigTickWidth + spaceWidth - ResolutionHandler.calcSizeForResolution(4);
    }
    // The baseline is set FONT_HEIGHT/2 - 1 below the tick, so the text sits roughly centred on
    // it.
    bufferedImageGraphics2D.drawString(str,leftMargin,(int)(y+(ScaleHandler.FONT_HEIGHT/2.0f-1.0f)));
  }

  protected String format(double value)
  {
    double visibleRange = vsd.getDisplayedRange().getRangeHeight();
    String result = decformat.format(value);

    // An exponent of zero is dropped, so a result ending in "E0" loses those two characters.
    if ((result.charAt(result.length()-2) == 'E') && (result.charAt(result.length()-1) == '0'))
    {
      result = result.substring(0, result.length()-2);
    }

    // Labels longer than 7 characters keep only three digits at the resolution of the visible
    // range. For range 50, floor(log10 50) = 1 gives factor 10^0 = 1, so 123456.7 becomes 456 and
    // the label "...456". For range 0.05, ceil(log10 0.05) = -1 gives factor 100, so 0.0123
    // becomes 1 and the label "...001".
    if (result.length() > 7)
    {
      boolean isNegative = (value < 0.0);
      value = Math.abs(value);
      if (visibleRange >= 1.0)
      {
        double factor = Math.pow(10, 1 - Math.floor(Math.log(visibleRange) / Math.log(10)));
        // This is a mod by 1000 of the magnitude, giving 0..999: -12345 gives 345.
        value = Math.floor(value * factor) - Math.floor(value * factor / 1000) * 1000;
      }
      else
      {
        double factor = Math.pow(10, 1 - Math.ceil(Math.log(visibleRange) / Math.log(10)));
        value = Math.floor(value * factor) - Math.floor(value * factor / 1000) * 1000;
      }

      // The "000" prefix keeps the three-character substring valid for values below 100; for
      // example, 7 gives "0007" and then "007".
      result = "000" + Integer.toString((int)value);
      if(isNegative)
      {
        result = "-.." + result.substring(result.length() - 3);
      }
      else
      {
        result = "..." + result.substring(result.length() - 3);
      }
    }

    // Left-scale labels are padded on the left to exactly seven characters, so "1.5" becomes four
    // spaces followed by "1.5".
    if ((vsd.getPosition() == VerticalScaleData.POSITION.LEFT) && (result.length() < 7))
    {
      result = "       " + result;
      result = result.substring(result.length()-7);
    }

    return result;
  }

  public SpreadCurvesAction getSpreadCurvesAction()
  {
    return spreadCurvesAction;
  }
}
