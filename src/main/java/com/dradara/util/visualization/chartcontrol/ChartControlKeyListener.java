/*
 * Commits a forcible signal's typed target value when Enter is pressed and the text passes
 * checkInputValue. It then runs the signal group's action with a null event.
 */
package com.dradara.util.visualization.chartcontrol;

import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * listener that set force value when ENTER is pushed
 */

public class ChartControlKeyListener
    implements KeyListener {

  ChartControlSignal signal;
  public ChartControlKeyListener(ChartControlSignal signal) {
    this.signal = signal;
  }

  public void keyTyped(KeyEvent e) {}

  /**
   * Invalid text is only colored red by checkInputValue, and nothing is sent.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER &&
        signal.checkInputValue()) {
      signal.setValue();
      if (VisualSignalFactory.get().getGroup(signal).getGroupAction()!=null)
        VisualSignalFactory.get().getGroup(signal).getGroupAction().actionPerformed(null);
    }
  }

  public void keyReleased(KeyEvent e) {}
}
