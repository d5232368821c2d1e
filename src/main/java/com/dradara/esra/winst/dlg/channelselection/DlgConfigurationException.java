/*
 * Checked exception for dialog configuration failures, with or without a message.
 */
package com.dradara.esra.winst.dlg.channelselection;

public class DlgConfigurationException extends Exception{
  
  // Constructor
  public DlgConfigurationException() {
    super();
  }
  
  public DlgConfigurationException(String msg) {
    super(msg);
  }
}
