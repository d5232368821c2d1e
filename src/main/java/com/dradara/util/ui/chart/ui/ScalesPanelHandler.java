/*
 * Opens a modal, non-resizable dialog holding a ScalesPanel over the plot's drawn channels, owned
 * by the window that contains the given panel, and returns the channels selected in it. Because
 * the dialog is modal, setVisible(true) blocks until it closes, so the selection is read only
 * after the user is done.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.scales.ScalesPanel;

import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ScalesPanelHandler {

    private JPanel parent;
    private ChartPlotData plotData;
    private ChartHandler ch;

    public ScalesPanelHandler(JPanel parent, ChartPlotData plotData, ChartHandler ch) {
        this.parent = parent;
        this.plotData = plotData;
        this.ch = ch;
    }

    public List<ChartChannelData> createNewScaleDialog(int x, int y) {
        JDialog newScaleDialog = createDialog(true);
        newScaleDialog.setTitle(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("New_scale"));
        ScalesPanel scalesPanel = new ScalesPanel(newScaleDialog, plotData.getDrawnChannels(), ch);
        newScaleDialog.getContentPane().add(scalesPanel);
        newScaleDialog.toFront();
        newScaleDialog.pack();
        // Placed again after pack, when the size is known; the earlier placement in createDialog
        // ran on an empty dialog.
        newScaleDialog.setLocationRelativeTo(newScaleDialog.getParent());
        newScaleDialog.setResizable(false);
        newScaleDialog.setVisible(true);

        return scalesPanel.getSelectedChannels();
    }

    private JDialog createDialog(boolean isModal) {
        // Yields null when the panel is not inside a window, and the dialog is then created with
        // no owner.
        Window parent = SwingUtilities.windowForComponent(this.parent);
        JDialog dialog = new JDialog(parent);
        dialog.setModal(isModal);
        dialog.setLocationRelativeTo(parent);
        // Left hidden so the caller can fill and size it first; showing a modal dialog here would
        // block before any content was added.
        dialog.setVisible(false);
        return dialog;

    }

}
