/*
 * Start and finish notifications for a task, as implemented by DefaultSimpleProgressListener.
 */
package com.dradara.util.ui;

public interface ISimpleProgressListener {

  public void startProgress();

  public void finishProgress();

}
