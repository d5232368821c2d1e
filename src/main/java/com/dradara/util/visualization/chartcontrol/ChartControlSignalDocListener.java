package com.dradara.util.visualization.chartcontrol;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * listener that checks the force value while it is typed, so that invalid text shows red at once
 */
public class ChartControlSignalDocListener implements DocumentListener {
  ChartControlSignal signal;

  public ChartControlSignalDocListener(ChartControlSignal signal) {
    this.signal = signal;
  }

  public void insertUpdate(DocumentEvent e) {
    signal.checkInputValue();
  }

  public void removeUpdate(DocumentEvent e) {
    signal.checkInputValue();
  }

  public void changedUpdate(DocumentEvent e) {
    signal.checkInputValue();
  }
}
