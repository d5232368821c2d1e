/*
 * A configuration exception for a file not in the expected format. The no-argument constructor
 * takes its message from the measurement resource bundle. showMessage displays that message in an
 * error dialog over the main frame, with a title from the same bundle.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

/**
 * Thrown when a file does not have the expected format.
 */
public class WrongFileFormatException extends AbstractConfigurationException {
  public WrongFileFormatException() {
    super(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
              "Wrong_file_format."));
  }

  public WrongFileFormatException(String msg) {
    super(msg);
  }
  
  @Override
  public void showMessage() {
    KBErrorDialog.showMessageDialog(
              KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("Error_during_file_open"), getMessage(), FrameWork.getInstance().getMainFrame());
  }
}
