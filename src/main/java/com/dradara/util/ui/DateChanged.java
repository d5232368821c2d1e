/*
 * Callback with a single argument-free notification method, dateChanged.
 */
package com.dradara.util.ui;

public interface DateChanged{

  public void dateChanged();
}
