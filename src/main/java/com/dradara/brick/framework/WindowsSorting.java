/*
 * Arranges all internal frames of the main frame inside the visible area of the desktop scroll
 * pane in one of four modes chosen at construction. Each mode reads the viewport extent, derives
 * one common frame size, raises it to the largest minimum width and height among the frames, and
 * places the selected frame first at the origin, except cascade, which places it last and on top.
 * Tile falls back to the horizontal layout for four or fewer frames. Each mode ends by asking the
 * desktop pane to resize.
 */
package com.dradara.brick.framework;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JScrollPane;

/**
 * The WindowsSorting action provides a menu item that arranges the
 * internal frames in the given mode when activated.
 */
public class WindowsSorting extends KBAbstractAction {

    public static final int ARRANGE_TILE = 0;
    public static final int ARRANGE_HORIZONTAL = 1;
    public static final int ARRANGE_VERTICAL = 2;
    public static final int ARRANGE_CASCADE = 3;

    private int arrange = ARRANGE_TILE;

    public WindowsSorting(String title, int arrangeMode) {
        super(0,
                WinstServices.getResourceBundle().getString("Windows_Menu") + "." + WinstServices.getResourceBundle().getString("Windows_Menu_Sorting") + ".DefaultWindowsAction", false, title);
        // A mode outside the four constants matches no case in actionPerformed, so the action then
        // does nothing.
        arrange = arrangeMode;
    }

    public void actionPerformed(ActionEvent e) {
        switch (arrange) {
            case ARRANGE_TILE:
                arrangeTiled();
                break;
            case ARRANGE_HORIZONTAL:
                arrangeHorizontally();
                break;
            case ARRANGE_VERTICAL:
                arrangeVertically();
                break;
            case ARRANGE_CASCADE:
                arrangeCascaded();
                break;
        }
    }

    private void arrangeTiled() {
        ArrayList<PanelContainerInternalFrame> windows = FrameWork.getInstance().getMainFrame().getInternalFrames();
        int windowsCount = windows.size();
        if (windowsCount != 0) {
            // Extent size is the visible part of the viewport, so frames are fitted to what the
            // user sees, not to the full desktop.
            Dimension d = ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getViewport().getExtentSize();

            // up to 4 frames are arranged side by side
            if (windowsCount <= 4) {
                arrangeHorizontally();
            } else {
                // Two rows with half the frames, rounded up, per row; for 5 frames maxInLine is 3,
                // and a 900x600 view gives 300x300 cells.
                int maxInLine = (windowsCount + 1) / 2;

                int widthSize = (int) d.getWidth() / maxInLine;
                int heightSize = (int) d.getHeight() / 2;

                int currentInLine = 1;
                int lineOffset = 0;
                PanelContainerInternalFrame focusFrame = FrameWork.getInstance().getMainFrame().getSelectedInternalFrame();

                // set size
                for (PanelContainerInternalFrame pcif : windows) {
                    int minwidth = pcif.getMinimumSize().width;
                    widthSize = (widthSize < minwidth) ? minwidth : widthSize;

                    int minheight = pcif.getMinimumSize().height;
                    heightSize = (heightSize < minheight) ? minheight : heightSize;
                }

                // focus window
                for (PanelContainerInternalFrame pcif : windows) {
                    if (pcif.equals(focusFrame)) {
                        focusFrame.setLocation(0, 0);
                        if (focusFrame.isResizable()) {
                            // With an odd count the focus frame spans both rows (height factor 2),
                            // filling the cell the grid would otherwise leave empty; with an even
                            // count it takes one cell.
                            focusFrame.setSize(widthSize, (windowsCount % 2 + 1) * heightSize);
                        }
                    }
                }

                for (PanelContainerInternalFrame pcif : windows) {
                    if (!pcif.equals(focusFrame)) {
                        if (currentInLine == maxInLine) {
                            // Wraps to the second row; column 0 of that row is skipped for an odd
                            // count because the tall focus frame occupies it. For 5 frames in
                            // 300x300 cells the others land at (300,0), (600,0), (300,300),
                            // (600,300).
                            currentInLine = windowsCount % 2;
                            lineOffset = heightSize;
                        }
                        pcif.setLocation(currentInLine * widthSize, lineOffset);
                        if (pcif.isResizable()) {
                            pcif.setSize(widthSize, heightSize);
                        }
                        ++currentInLine;
                    }
                }

                FrameWork.getInstance().getMainFrame().desktopPane.resizeDesktop();
            }
        }
    }

    private void arrangeHorizontally() {
        ArrayList<PanelContainerInternalFrame> windows = FrameWork.getInstance().getMainFrame().getInternalFrames();
        int windowsCount = windows.size();
        if (windowsCount != 0) {
            Dimension d = ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getViewport().getExtentSize();

            // One column per frame across the full height; for 3 frames in a 900-wide view each is
            // 300 wide.
            int widthSize = (int) d.getWidth() / windowsCount;
            int heightSize = (int) d.getHeight();

            PanelContainerInternalFrame focusFrame = FrameWork.getInstance().getMainFrame().getSelectedInternalFrame();

            int offsetX = 0;

            // set size
            for (PanelContainerInternalFrame pcif : windows) {
                int minwidth = pcif.getMinimumSize().width;
                widthSize = (widthSize < minwidth) ? minwidth : widthSize;

                int minheight = pcif.getMinimumSize().height;
                heightSize = (heightSize < minheight) ? minheight : heightSize;
            }

            // The focus frame goes to x 0 first; offsetX advances by the width it really has, so a
            // non-resizable frame keeps its size and still pushes the next one right.
            for (PanelContainerInternalFrame pcif : windows) {
                if (pcif.equals(focusFrame)) {
                    focusFrame.setLocation(0, 0);
                    if (focusFrame.isResizable()) {
                        focusFrame.setSize(widthSize, heightSize);
                        offsetX += widthSize;
                    } else {
                        offsetX += focusFrame.getWidth();
                    }
                }
            }

            // Remaining frames follow left to right in list order, e.g. at 300 and 600 for three
            // 300-wide columns.
            for (PanelContainerInternalFrame pcif : windows) {
                if (!pcif.equals(focusFrame)) {
                    pcif.setLocation(offsetX, 0);
                    if (pcif.isResizable()) {
                        pcif.setSize(widthSize, heightSize);
                        offsetX += widthSize;
                    } else {
                        offsetX += pcif.getWidth();
                    }
                }
            }

            focusFrame.toFront();

            FrameWork.getInstance().getMainFrame().desktopPane.resizeDesktop();
        }
    }

    private void arrangeVertically() {
        ArrayList<PanelContainerInternalFrame> windows = FrameWork.getInstance().getMainFrame().getInternalFrames();
        int windowsCount = windows.size();
        if (windowsCount != 0) {
            Dimension d = ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getViewport().getExtentSize();

            int widthSize = (int) d.getWidth();
            // Mirror of the horizontal layout: one full-width row per frame, stacked downward with
            // offsetY.
            int heightSize = (int) d.getHeight() / windowsCount;

            PanelContainerInternalFrame focusFrame = FrameWork.getInstance().getMainFrame().getSelectedInternalFrame();

            int offsetY = 0;

            // set size
            for (PanelContainerInternalFrame pcif : windows) {
                int minwidth = pcif.getMinimumSize().width;
                widthSize = (widthSize < minwidth) ? minwidth : widthSize;

                int minheight = pcif.getMinimumSize().height;
                heightSize = (heightSize < minheight) ? minheight : heightSize;
            }

            for (PanelContainerInternalFrame pcif : windows) {
                if (pcif.equals(focusFrame)) {
                    focusFrame.setLocation(0, 0);
                    if (focusFrame.isResizable()) {
                        focusFrame.setSize(widthSize, heightSize);
                        offsetY += heightSize;
                    } else {
                        offsetY += focusFrame.getHeight();
                    }
                }
            }

            for (PanelContainerInternalFrame pcif : windows) {
                if (!pcif.equals(focusFrame)) {
                    pcif.setLocation(0, offsetY);
                    if (pcif.isResizable()) {
                        pcif.setSize(widthSize, heightSize);
                        offsetY += heightSize;
                    } else {
                        offsetY += pcif.getHeight();
                    }
                }
            }

            focusFrame.toFront();

            FrameWork.getInstance().getMainFrame().desktopPane.resizeDesktop();
        }
    }

    private void arrangeCascaded() {
        ArrayList<PanelContainerInternalFrame> windows = FrameWork.getInstance().getMainFrame().getInternalFrames();
        int windowsCount = windows.size();
        if (windowsCount != 0) {
            Dimension d = ((JScrollPane) FrameWork.getInstance().getMainFrame().splitPane.getTopComponent()).getViewport().getExtentSize();

            // Every cascaded frame gets half the view's width and height, before raising to the
            // frames' minimum sizes.
            int heightSize = (int) d.getHeight() / 2;
            int widthSize = (int) d.getWidth() / 2;
            int OFFSET = 0;
            PanelContainerInternalFrame focusFrame = FrameWork.getInstance().getMainFrame().getSelectedInternalFrame();

            // set size
            for (PanelContainerInternalFrame pcif : windows) {
                int minwidth = pcif.getMinimumSize().width;
                widthSize = (widthSize < minwidth) ? minwidth : widthSize;

                int minheight = pcif.getMinimumSize().height;
                heightSize = (heightSize < minheight) ? minheight : heightSize;
            }

            // The focus frame is skipped here and placed after the loop; calling toFront in list
            // order stacks each later frame above the earlier ones.
            for (PanelContainerInternalFrame pcif : windows) {
                if (pcif.equals(focusFrame)) {
                    continue;
                }
                pcif.setLocation(OFFSET, OFFSET);
                if (pcif.isResizable()) {
                    pcif.setSize(widthSize, heightSize);
                }
                pcif.toFront();
                OFFSET += 25;
            }

            // Placed at the next 25-pixel step and brought to front last, so the focus frame ends
            // on top and furthest down-right; with three frames the others sit at (0,0) and
            // (25,25) and the focus frame at (50,50).
            focusFrame.setLocation(OFFSET, OFFSET);
            if (focusFrame.isResizable()) {
                focusFrame.setSize(widthSize, heightSize);
            }
            focusFrame.toFront();

            FrameWork.getInstance().getMainFrame().desktopPane.resizeDesktop();
        }
    }
}
