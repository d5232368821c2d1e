package com.dradara.comm.su05a;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;

/**
 * Configuration exception.
 *
 */
public class Su05aConfigurationException extends CommunicationException
{
  /**
   * Zero means getMessage returns the plain detail message; only the int constructor sets other
   * values.
   */
  private int code = 0;

  /**
   * Constructs a Su05aConfigurationException with no detail message.
   */
  public Su05aConfigurationException() {
  }

  /**
   * Constructs a Su05aConfigurationException with the specified detail message.
   * @param msg the detail message
   */
  public Su05aConfigurationException(String msg) {
    super(msg);
  }

  /**
   * Codes 1 and 2 map to localized texts in getMessage; this constructor stores no detail message.
   */
  public Su05aConfigurationException(int errorCode) {
    this.code = errorCode;
  }

  /**
   * Returns the detail message string of the exception.
   */
  public String getMessage() {
    String msg;
    switch (code) {
      case 0:
        msg = super.getMessage();
        break;
      case 1:
        msg = KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("Invalid_cycle_time.");
        break;
      case 2:
        msg = KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("Configuration_cannot_be_changed_if_measurement_is_running.");
        break;

      // Any other code appends its number to the detail message.
      default:
        msg = super.getMessage() +
          MessageFormat.format(KBResourceBundle.getBundle("com/dradara/comm/CommDeviceResourceBundle").getString("_(unknown_error_code_<code>)"), new Integer(code));
        break;
    }
    return msg;
  }
}
