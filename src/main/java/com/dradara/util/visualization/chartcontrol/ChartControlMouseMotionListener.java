/*
 * Turns drags of the selected signal's force arrow into new forced values, sent through
 * VisualSignalFactory at most once every 100 ms.
 */
package com.dradara.util.visualization.chartcontrol;

import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

class ChartControlMouseMotionListener
        implements MouseMotionListener {
    private ChartControl m_control=null;
    private long time=0;

    public ChartControlMouseMotionListener(ChartControl m_control) {
        super();
        this.m_control = m_control;
    }

    public void mouseDragged(MouseEvent e) {
        // time holds the earliest moment the next drag event is handled; events before it are
        // dropped.
        if (m_control.selectedSignal != null && time < System.currentTimeMillis()) {
            double x = e.getX();
            double y = e.getY();
            // Only the y coordinate matters: it is mapped to a value on the axis and clamped to
            // the axis range.
            double forcibleValue = m_control.calcSignalValue(e.getX(), e.getY());
            if (m_control.selectedSignal.getPrecision() != -1) {
                forcibleValue = VisualSignal.getData(forcibleValue, m_control.selectedSignal.getPrecision());
            }
            // Out-of-range values are not sent, but the throttle and the UI update still happen.
            if (m_control.selectedSignal.checkValue(forcibleValue)) {
                VisualSignalFactory.get().
                        setForceValue(m_control.selectedSignal.getChannel(),
                        m_control.selectedSignal.converter().
                        convertToBack(forcibleValue));
            }
            time = System.currentTimeMillis() + ( (long) (100));
            m_control.indicateGUIupdate();
        }
    }

    public void mouseMoved(MouseEvent e) {
        // Moving without a button pressed clears any leftover selection.
        m_control.selectedSignal = null;
    }
}
