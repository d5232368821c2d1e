/*
 * Commits the text field's value whenever it loses focus, then runs the signal group's action with
 * a null event.
 */
package com.dradara.util.visualization.chartcontrol;

import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * listener that set force value when TextField losse focus
 */
public class ChartControlSignalFocusListener implements FocusListener {

  ChartControlSignal signal;

  public ChartControlSignalFocusListener(ChartControlSignal signal) {
    this.signal = signal;
  }

  public void focusGained(FocusEvent e) {}

  public void focusLost(FocusEvent e) {
    // Unlike the Enter path, there is no validity check; setValue falls back to the last forced
    // value.
    signal.setValue();
    if (VisualSignalFactory.get().getGroup(signal).getGroupAction()!=null)
      VisualSignalFactory.get().getGroup(signal).getGroupAction().actionPerformed(null);
  }
}
