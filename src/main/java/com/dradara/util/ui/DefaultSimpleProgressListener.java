/*
 * Progress listener backed by a please-wait dialog. startProgress shows the dialog, and
 * finishProgress disposes of it while ignoring any exception from that call, so finishing never
 * throws.
 */
package com.dradara.util.ui;

import java.awt.Dialog;
import java.awt.Frame;

public class DefaultSimpleProgressListener
    extends PleaseWaitDialog
    implements ISimpleProgressListener {
  public DefaultSimpleProgressListener(Frame parent, String title, String message) {
    super(parent, title, message);
  }

  public DefaultSimpleProgressListener(Dialog parent, String title, String message) {
    // The Dialog constructor of the superclass takes no message, so it is set separately.
    super(parent, title);
    setMessage(message);
  }

  public void startProgress() {
    show();
  }

  public void finishProgress() {
    try {
      dispose();
    }
    catch (Exception ex) {
    }
  }

}
