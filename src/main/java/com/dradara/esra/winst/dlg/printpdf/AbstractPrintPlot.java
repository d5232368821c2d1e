package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

/**
 * A printed plot composed of a drawing part, a vertical scale and a channel list,
 * each of them implementing ScaledSizable like the plot itself.
 */

abstract class AbstractPrintPlot implements ScaledSizable {

  /**
   * the drawing components
   */
  protected PrintComponent drawingPart;
  protected AbstractVerticalScale verticalScale;
  protected PdfPrintSection channelList;

  protected DisplayWindowProperties dwp;
  protected DisplayProperties dp;
  protected double[] plotValues;
  
  protected final float defaultMinSize = 20;
  /**
   * Shared by all plots and changed only through the static field, so a new value affects every
   * instance until resetDefaults restores 7.
   */
  protected static float defaultFontSize = 7;
  
   /**
   * the layout of the page, the current plot is part of
   */
  protected MultiPlotLayout template;
  
  public static void resetDefaults() {
    defaultFontSize = 7;
  }
  
  public AbstractPrintPlot(MultiPlotLayout template,
      DisplayWindowProperties dwp,
      DisplayProperties dp) {
  
    // The parts stay null until a subclass assigns them. The setters skip null parts, but
    // getScaleX, getScaleY and drawPlot use all three, so they must be set before those calls.
    drawingPart = null;
    verticalScale = null;
    channelList = null;

    this.template = template;
    this.dwp = dwp;
    this.dp = dp;
    
  }

  abstract double[]computeValues();

  /*
   * implementation of ScaledSizable
   */
  // x minimum size is at least 20, otherwise everything starts to 
  // look too small
  @Override
  public float getScaleX() {
    float listOfChannelsMinimumSize = channelList.getScaleX();
    float verticalScaleMinimumSize = verticalScale.getScaleX();
    float drawingMinimumSize = drawingPart.getScaleX();
    // The result is the largest of the four values. For example, list 12, scale 18 and drawing 15
    // give 20, the floor.
    return Math.max(defaultMinSize, Math.max(listOfChannelsMinimumSize, Math.max(verticalScaleMinimumSize, drawingMinimumSize)));
  }
  
  /*
   * the largest weight of the three components
   */
  @Override
  public float getScaleY() {
    float listOfChannelsWeight = channelList.getScaleY();
    float verticalScaleWeight = verticalScale.getScaleY();
    float drawingWeight = drawingPart.getScaleY();
    return Math.max(listOfChannelsWeight, Math.max(verticalScaleWeight, drawingWeight));
  }

  
  protected float height;
  protected float width;

  /*
   * width of the plot
   */
  @Override
  public void setWidth(float size) {
    // Only the plot keeps the given size. The parts take fixed widths from the layout, not from
    // size.
    width = size;
    if (drawingPart != null) {
      drawingPart.setWidth(template.getAvailableWidth());
    }
    if (verticalScale != null) {
      verticalScale.setWidth(template.getPlotWidth());
    }
    if (channelList != null) {
      channelList.setWidth(template.getLabelWidth());
    }
}

  /*
   * height of the plot
   */
  @Override
  public void setHeight(float size) {
    height = size;
    if (drawingPart != null) {
      // The drawing loses one margin at the bottom and one at the top, so height 100 with margin 5
      // gives 90. This matches the margin offset used in drawPlot.
      drawingPart.setHeight(height-2*template.getMargin());
    }
    if (verticalScale != null) {
      verticalScale.setHeight(height);
    }
    if (channelList != null) {
      channelList.setHeight(height);
    }
    // This runs last so computeValues sees the new sizes of all parts. Every height change
    // recomputes the values.
    plotValues = computeValues();
  }

  /**
   * access function
   */
  public double[] getPlotValues() {
    return plotValues;
  }

  PdfTemplate drawPlot(PdfContentByte cb, BaseFont bf) {
    // Uses the stored width and height, so setWidth and setHeight must have been called first.
    PdfTemplate plot = cb.createTemplate(width,height);
    //
    // the drawing part is placed right of the scale, above the margin
    //
    PdfTemplate draw = drawingPart.createPlot(cb, bf);
    plot.addTemplate(draw, 1,0,0,1,
        template.getPlotRight(),
        template.getMargin());

    //
    // the vertical scale
    //
    PdfTemplate scale = verticalScale.drawScale(cb, bf);
    plot.addTemplate(scale, 1,0,0,1,
        template.getPlotLeft(),
        0 );
    //
    // the channel list
    //
    PdfTemplate list = channelList.render(cb, bf);
    plot.addTemplate(list, 1,0,0,1,
        template.getLeftOffset(),
        0);
    
    return plot;
  }

}
