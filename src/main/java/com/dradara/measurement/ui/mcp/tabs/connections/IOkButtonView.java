package com.dradara.measurement.ui.mcp.tabs.connections;

/**
 * this interface is used in the class DeviceSelectionPanel as a means to enable respectively disable its OK button
 */
public interface IOkButtonView {
  /**
   * DeviceSelectionPanel implements this to switch its OK button.
   */
  void setOKButtonEnabled(final boolean b);
}
