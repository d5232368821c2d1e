/*
 * Base class for the vertical scale drawn beside a printed plot. It stores the display settings
 * passed in and the size set through setWidth and setHeight, and subclasses render the scale into
 * a PDF template of that size from drawScale.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

/**
 * this is the abstract superclass for the vertical scales of a printed plot,
 * implementing the ScaledSizable interface.
 */

abstract class AbstractVerticalScale implements ScaledSizable {

  private final float defaultMinSize = 20;
  
  protected DisplayWindowProperties dwp;

  protected DisplayProperties dp;

  protected float width;

  protected float height;

  public AbstractVerticalScale(DisplayWindowProperties dwp, DisplayProperties dp) {
    this.dwp = dwp;
    this.dp = dp;
  }
  
  /*
   * implementation of ScaledSizable
   */
  @Override
  public float getScaleX() {
    return defaultMinSize;
  }

  @Override
  public float getScaleY() {
    // A zero weight, so a scale never raises the vertical weight of the plot that holds it.
    return 0;
  }



  @Override
  public void setWidth(float size) {
    width = size;
  }
  
  @Override
  public void setHeight(float size) {
    height = size;
  }


  abstract PdfTemplate drawScale(PdfContentByte cb, BaseFont bf);

}
