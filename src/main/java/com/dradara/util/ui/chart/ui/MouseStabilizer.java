/*
 * Watches press, drag and release on one panel. When a press that began inside the panel is
 * dragged but released within 5 px of its start on both axes, it posts a synthetic MOUSE_CLICKED
 * event. activate and deActivate add and remove it both as a mouse listener and as a motion
 * listener, because drag events arrive only through the latter. The two flags carry state from
 * press through drag to release.
 */
package com.dradara.util.ui.chart.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MouseStabilizer extends MouseAdapter {
    // turns a drag that stays within CLICK_TRESHOLD into a click event
    private final JPanel panel;
    private boolean drag_started = false;
    private boolean dragged = false;
    private int drag_start_X;
    private int drag_start_Y;
    private static final int CLICK_TRESHOLD = 5;


    public MouseStabilizer(JPanel panel) {
        this.panel = panel;
    }

    public void activate() {
        panel.addMouseListener(this);
        panel.addMouseMotionListener(this);
    }

    public void deActivate() {
        panel.removeMouseListener(this);
        panel.removeMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Tracking starts only inside the bounds and when none is active; on a 200 px wide panel a
        // press at x 200 is rejected.
        if ((!drag_started) && e.getX() < panel.getWidth() && e.getX() >= 0 && e.getY() < panel.getHeight() && e.getY() >= 0) {
            drag_start_X = drag_start_X = e.getX();
            drag_start_Y = drag_start_Y = e.getY();
            drag_started = true;
            dragged = false;
        }
        super.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (drag_started) {
            drag_started = false;
            // A press and release with no drag events in between posts nothing here.
            if (dragged) {
                // A press at (10,10) released at (14,15) gives width 4 and height 5, both within
                // 5, so a click is posted; a release at (16,10) gives width 6 and posts none.
                int width = Math.abs(e.getX() - drag_start_X);
                int height = Math.abs(e.getY() - drag_start_Y);
                if (width <= CLICK_TRESHOLD && height <= CLICK_TRESHOLD)

                {
                    // Posted with invokeLater so it is dispatched after the current release has
                    // been handled, as a single click at the release point.
                    SwingUtilities.invokeLater(
                            () -> e.getComponent().dispatchEvent(new MouseEvent(
                                    e.getComponent(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                    e.getModifiers(), e.getX(), e.getY(), 1, true)));

                }
            }

        }
        super.mouseReleased(e);

    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (drag_started) {
            dragged = true;
        }
        super.mouseDragged(e);
    }
}
