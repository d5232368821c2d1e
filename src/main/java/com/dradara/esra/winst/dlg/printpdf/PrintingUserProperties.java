/*
 * Serializable holder of the settings used when printing a display window. It covers page size and
 * orientation indices, header and footer texts, and per-plot settings for up to four plots:
 * enabled flag, scale unit, drawing mode and linear interpolation. The no-argument constructor
 * fills defaults from the resource bundle and registers the instance with PrintCommentHolder. The
 * DisplayWindowTransmitter constructor also appends the user name and copies plot settings from
 * the window, and update() re-syncs those plot settings later. Footer slots 3 and 4 are recomputed
 * on every read, slot 2 lives in the transient fileName, and slots 5 to 9 form a second footer
 * row.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.dradara.util.KBResourceBundle;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrintingUserProperties implements Serializable{
	/**
	 * The drawing mode values are copied one-to-one from DisplayProperties.getOfflineDrawingMode
	 * for modes 0 to 4.
	 */
	public static final int DRAWING_MODE_0 = 0;
	public static final int DRAWING_MODE_1 = 1;
	public static final int DRAWING_MODE_2 = 2;
	public static final int DRAWING_MODE_3 = 3;
	public static final int DRAWING_MODE_4 = 4;
  private int pageSizeIndex = 0;
  private int pageOrientationIndex = 0;
 
  private String[] headerRightText = new String[2];
  /**
   * Slots 0 and 1 hold label texts. Slot 2 of the array is never read or written, because index 2
   * is routed to fileName. Slots 3 and 4 cache the last computed texts, and slots 5 to 9 are the
   * secondary row, starting as "-".
   */
  private String[] footerText = new String[10];
  
  /**
   * Index i matches display i of the window. After update(), null means the window has no display
   * at that index.
   */
  private Boolean[] isPlotEnabled = new Boolean[4];
  private String[] unitOfScale = new String[4];
  private int[] drawingMode = new int[4];
  
  private boolean isZeroBased = true;
  
  private String unit = "";
  private long stepValue = 0; 
  private int cTimeMode = 0;
  
  /**
   * This field is transient and readObject resets it to "", so the file-name footer slot never
   * survives serialization.
   */
  private transient String fileName = "";
  private boolean[] useLinearInterpolation = new boolean[4];
  
  /**
   * This field is transient and readObject does not rebuild it, so a deserialized instance holds
   * null here. The header-center accessors handle that case.
   */
  private transient String[] headerCenterText = new String[3];
  
  public PrintingUserProperties() {
	  headerCenterText[0] = this.getResourceString("Main_title_of_measurement");
	  headerCenterText[1] = this.getResourceString("Description_of_environment");
	  headerCenterText[2] = this.getResourceString("Description_of_environment");

	  // Each new instance, including one built through the transmitter constructor, is registered
	  // as a listener with PrintCommentHolder.
	  PrintCommentHolder.getInstance().addListener(this);

    pageSizeIndex   = 0;
    pageOrientationIndex = 1;

    isZeroBased     = true;

    headerRightText[0]  = getResourceString("Short_name_of_project");
    headerRightText[1]  = getResourceString("Stn_number_of_project");

    footerText[0]   = getResourceString("Engineer:");
    footerText[1]   = getResourceString("Project:");

    if(fileName == null || fileName.trim().length()==0 ) {
      fileName = "";
    }
    // Slots 3 and 4 are filled through the getter, which computes the printed time and the
    // measurement start as of construction.
    footerText[3] = getFooterText(3);
    footerText[4] = getFooterText(4);

    isPlotEnabled[0] = null;
    isPlotEnabled[1] = null;
    isPlotEnabled[2] = null;
    isPlotEnabled[3] = null;

    unitOfScale[0]   = null;
    unitOfScale[1]   = null;
    unitOfScale[2]   = null;
    unitOfScale[3]   = null;

    for(int i=5; i<10; i++) {
      footerText[i] = "-";
    }
    useLinearInterpolation[0] = false;
    useLinearInterpolation[1] = false;
    useLinearInterpolation[2] = false;
    useLinearInterpolation[3] = false;
    
  }

  /**
   * Default deserialization restores the non-transient fields. fileName is set to "" explicitly,
   * while headerCenterText stays null.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    fileName = "";
  }

  public PrintingUserProperties(DisplayWindowTransmitter dwt) {
	  this();
	  DisplayWindowProperties dwp = dwt.getProperties();

    MeasurementTransmitter.getInstance().getConfiguration();
    // The user name from the system property is appended directly to the stored label text, with
    // no separator added here.
    footerText[0] += System.getProperty("user.name");
    footerText[3] = getFooterText(3);
	  footerText[4] = getFooterText(4);

    List<DisplayProperties> dpVector = dwp.getDisplayProperties();
    // Only the first min(4, number of displays) plots are set. The remaining plots keep the
    // no-argument defaults: null flag, null unit and drawing mode 0.
    for(int i=0; i<isPlotEnabled.length && i<dpVector.size(); i++) {
      DisplayProperties dp = dpVector.get(i);

      // Analog displays start enabled and other displays start disabled; both get an empty unit.
      if(dp.isAnalog()) {
        isPlotEnabled[i] = new Boolean(true);
        unitOfScale[i] = "";
      }
      else {
        isPlotEnabled[i] = new Boolean(false);
        unitOfScale[i] = "";
      }

      // A drawing mode outside 0 to 4 matches no case and leaves drawingMode[i] at its previous
      // value, here 0.
      switch(dp.getOfflineDrawingMode()) {
        case 0:
          drawingMode[i] = DRAWING_MODE_0;
          break;
        case 1:
          drawingMode[i] = DRAWING_MODE_1;
          break;
        case 2:
          drawingMode[i] = DRAWING_MODE_2;
          break;
        case 3:
          drawingMode[i] = DRAWING_MODE_3;
          break;
        case 4:
          drawingMode[i] = DRAWING_MODE_4;
          break;
      }
    }
  }

  /**
   * Re-syncs the per-plot flags and drawing modes with the window's current displays and keeps
   * texts and page settings. Plots past the end of the display list are reset; with two displays,
   * for example, plots 2 and 3 get a null flag and "" as unit.
   */
  public void update(DisplayWindowProperties dwp) {
    List<DisplayProperties> dpVector = dwp.getDisplayProperties();
    for(int i=0; i<isPlotEnabled.length; i++) {
      DisplayProperties dp = null;
      if(i<dpVector.size()) {
        dp = dpVector.get(i);
      }

      if(dp != null) {
        if(dp.isAnalog()) {
          isPlotEnabled[i] = new Boolean(true);
        }
        else {
          isPlotEnabled[i] = new Boolean(false);
          // Only non-analog plots have their unit cleared, so an analog plot keeps any unit set
          // before.
          unitOfScale[i] = "";
        }

        switch(dp.getOfflineDrawingMode()) {
        case 0:
          drawingMode[i] = DRAWING_MODE_0;
          break;
        case 1:
          drawingMode[i] = DRAWING_MODE_1;
          break;
        case 2:
          drawingMode[i] = DRAWING_MODE_2;
          break;
        case 3:
          drawingMode[i] = DRAWING_MODE_3;
          break;
        case 4:
          drawingMode[i] = DRAWING_MODE_4;
          break;
        }
      }
      else {
        isPlotEnabled[i] = null;
        unitOfScale[i] = "";
      }
    }
  }

  /**
   * Returns "" instead of throwing when the array is null after deserialization. An index outside
   * 0 to 2 still throws.
   */
  public String getHeaderCenterText(int index) throws IndexOutOfBoundsException {
    return headerCenterText == null ? "" : headerCenterText[index];
  }
  /**
   * The array is created on demand because a deserialized instance holds null here.
   */
  public void setHeaderCenterText(int index, String headerCenterText) throws IndexOutOfBoundsException {
    if(this.headerCenterText == null) {
      this.headerCenterText = new String[3];
    }
    this.headerCenterText[index] = headerCenterText;
  }

  public String getHeaderRightText(int index) throws IndexOutOfBoundsException {
    return headerRightText[index];
  }
  public void setHeaderRightText(int index, String headerRightText) throws IndexOutOfBoundsException {
    this.headerRightText[index] = headerRightText;
  }

  /**
   * Index 2 returns the transient fileName, and other indices outside 3 and 4 return the stored
   * text. Indices 3 and 4 are rebuilt on each call and written back into footerText, so a value
   * set for those slots through setFooterText is replaced on the next read.
   */
  public String getFooterText(int index) throws IndexOutOfBoundsException {
    if(index == 2)
      return fileName;
    String ret = footerText[index];
    switch(index) {
    case 3:
      ret = getResourceString("Printed:") + " " + TimeFormatTransmitter.getInstance().format(WinstServices.getInstance().getHardwareConfig().getDataPath(), new Date(System.currentTimeMillis()));
      footerText[3] = ret;
      break;
    case 4:
      ret = "";
      // Slot 4 stays "" unless a configuration with a measured-data stream exists, the stream's
      // first time is non-negative and the configuration has at least one display window.
      if(MeasurementTransmitter.getInstance().getConfiguration() != null
          && MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null
          && MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getFirstTime() >= 0) {
	    DisplayWindowProperties dwp = null;
	    java.util.List<DisplayWindowProperties> v = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();
	    if(v!=null&&!v.isEmpty()) {
    	  dwp = v.get(0);
    	  // The start is the stream's first time plus the from-time of the first display window's
    	  // range, both in milliseconds. For example, a first time of 1000 and a from-time of 500
    	  // give Date(1500).
    	  Date startDate = new Date(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getFirstTime() + dwp.getTimeRange().getFromTime().getTime());
        
    	  ret = getResourceString("Measured:");
    	  // In measurement mode the date goes through TimeFormatTransmitter. In any other mode, a
    	  // SimpleDateFormat is built with the pattern from getBackupPath() and the hardware time
    	  // zone, and a space is inserted after the label.
    	  if(MeasurementTransmitter.getInstance().getMode() == MeasurementTransmitter.MeasurementTransmitterMode.MODE_MEASUREMENT) { 
            ret += TimeFormatTransmitter.getInstance().format(WinstServices.getInstance().getHardwareConfig().getDataPath(), startDate);
    	  } else {
            SimpleDateFormat stz = new SimpleDateFormat(WinstServices.getInstance().getHardwareConfig().getBackupPath());
            stz.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
            ret += " " + stz.format(startDate);
    	  }
      }
      }
      footerText[4] = ret;
      break;
    }
    return ret;
  }
  /**
   * Index 2 writes the transient fileName instead of the array.
   */
  public void setFooterText(int index, String footerText) throws IndexOutOfBoundsException {
	  if(index == 2)
	    fileName = footerText;
	  else
	    this.footerText[index] = footerText;
  }

  public void setZeroBased(boolean isZeroBased) {
    this.isZeroBased = isZeroBased;
  }
  public boolean isZeroBased() {
    return isZeroBased;
  }

  public Boolean getPlotEnabled(int index) throws IndexOutOfBoundsException {
    return isPlotEnabled[index];
  }
  public void setPlotEnabled(int index, Boolean isPlotEnabled) throws IndexOutOfBoundsException {
    this.isPlotEnabled[index] = isPlotEnabled;
  }

  public String getUnitOfScale(int index) throws IndexOutOfBoundsException {
    return unitOfScale[index];
  }
  public void setUnitOfScale(int index, String unitOfScale) throws IndexOutOfBoundsException {
    this.unitOfScale[index] = unitOfScale;
  }

  public int getPageSizeIndex() {
    return pageSizeIndex;
  }
  public void setPageSizeIndex(int pageSizeIndex) {
    this.pageSizeIndex = pageSizeIndex;
  }
  public int getPageOrientationIndex() {
    return pageOrientationIndex;
  }
  public void setPageOrientationIndex(int pageOrientationIndex) {
    this.pageOrientationIndex = pageOrientationIndex;
  }
  public void setUseLinearInterpolation(int i, boolean used){
    // Tolerates a null array: a write creates it, and a read reports false.
    if (useLinearInterpolation==null) useLinearInterpolation = new boolean[4];
    useLinearInterpolation[i]=used;
  }
  public boolean isUseLinearInterpolation(int index){
    if (useLinearInterpolation==null) return false;
    return useLinearInterpolation[index];
  }
  public void setDrawingMode(int plot,int mode) {
    drawingMode[plot] = mode;
  }
  public int getDrawingMode(int plot) {
    return drawingMode[plot];
  }
  /**
   * Builds a new array of slots 0 to 4. Slots 3 and 4 are recomputed through getFooterText, so
   * this call also refreshes their cached values.
   */
  public String[] getFooterTexts() {
    String[] ret = new String[5];
    ret[0] = footerText[0];
    ret[1] = footerText[1];
    ret[2] = fileName;
    ret[3] = getFooterText(3);
    ret[4] = getFooterText(4);
    return ret;
  }
  /**
   * Copies slots 5 to 9 into positions 0 to 4 of a new array.
   */
  public String[] getSecondaryFooterTexts() {
    String[] ret = new String[5];
    for(int i=5; i<10; i++) {
      ret[i-5] = footerText[i];
    }
    return ret;
  }
  public void setStepValue(long l)
  {  
    stepValue=l;
  }
  public long getStepValue()
  {
    return stepValue;
  }

  public void setUnit(String string){
    unit=string; 
  }
  public void setTimeMode(int mode){
    cTimeMode = mode;
  }
  public int getTimeMode(){
    return cTimeMode;
  }
  
  private String getResourceString(String key) {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(key);
  }
}
