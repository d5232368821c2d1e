/*
 * Handles mouse buttons on a ChartControl. A left press selects the forcible, enabled signal whose
 * force arrow is under the cursor, and the motion listener then drags its value. Releasing the
 * button or leaving the panel ends the selection.
 */
package com.dradara.util.visualization.chartcontrol;

import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * listener that catch signalCurve that you want to move by MouseMotionListener
 */
class ChartControlMouseListener implements MouseListener {
  private ChartControl m_control;
  public ChartControlMouseListener(ChartControl m_control) {
    super();
    this.m_control = m_control;
  }
  public void mouseClicked(MouseEvent evt) {
    // The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or Ctrl held
    // shows no popup.
    if (evt.getModifiers() == InputEvent.BUTTON3_MASK &&
        m_control.getComponentPopupMenu() != null) {
      m_control.getComponentPopupMenu().show(m_control, evt.getX(), evt.getY());
    }
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
    if (m_control.selectedSignal != null)
      m_control.selectedSignal = null;
  }
  public void mousePressed(MouseEvent e) {
    if (e.getButton()==MouseEvent.BUTTON1) {
      for (int i=0; i<m_control.getChartSignalList().size(); i++) {
          ChartControlSignal vSig = (ChartControlSignal) m_control.getChartSignalList().get(i);
          if (vSig.isForcible() && vSig.isEnabled()) {
            // The loop has no break, so if arrows overlap, the last matching signal in list order
            // is selected.
            if (vSig.containPoint(e.getX(),e.getY())) m_control.selectedSignal = vSig;
          }
        }
      }
  }

  public void mouseReleased(MouseEvent e) {
    if (e.getButton()==MouseEvent.BUTTON1 && m_control.selectedSignal != null) {
        // The group action runs once per drag, on release, not on each dragged value.
        if (VisualSignalFactory.get().getGroup(m_control.selectedSignal).getGroupAction()!=null)
          VisualSignalFactory.get().getGroup(m_control.selectedSignal).getGroupAction().actionPerformed(null);
        m_control.selectedSignal=null;
   }
  }



}
