/*
 * Creates and drives the ESRA main panel: createPanel builds an ESRAMCPMain with the stored
 * actions, and detectCanBusWarning shows that panel's warning label when any referenced measured
 * channel is an ApplicationChannel. The window helpers read the window that holds the panel and
 * adjust its position and size by an 8-pixel frame border, measured against the bounds of the
 * screen device the window sits on. detectSafeCanWarning does nothing here; DlgMCPMainView
 * overrides it.
 */
package com.dradara.esra.ui.mcp.main;

import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.main.MCPMainView;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ESRAMCPMainView extends MCPMainView {

    private final MediatorAbstractAction addToProject;

    private final SaveConfigurationMeasurement saveConfig;

    /**
     * Pixels a window frame can extend past the screen on each side; the size checks subtract it
     * twice, once per side.
     */
    private static final int FRAME_BORDER = 8;

    public ESRAMCPMainView(MeasurementConfigurationPanelMediator mediator, MediatorAbstractAction addToProject,
                           SaveConfigurationMeasurement saveConfig) {
        super(mediator);
        this.addToProject = addToProject;
        this.saveConfig = saveConfig;
    }

    public JPanel createPanel() {
        // detectCanBusWarning casts this panel field to ESRAMCPMain, so createPanel must run
        // first.
        panel = new ESRAMCPMain(mediator, addToProject, saveConfig);
        panel.handleUI();
        return panel;
    }

    public void detectCanBusWarning() {
        boolean areAnyEsraChannelsSelected = false;
        JLabel canBusLabel = ((ESRAMCPMain) panel).getCanBusLoadWarningLabel();
        // Hidden up front so the label stays hidden unless a matching channel turns up.
        KBSwingExecutor.execute(() -> canBusLabel.setVisible(false));
        for (MeasuredChannelGroup mcg : mediator.getConfiguration().getMeasuredChannelGroups().values()) {
            if (areAnyEsraChannelsSelected) {
                break;
            }

            for (MeasuredChannel measCh : mcg.getMeasuredChannels()) {
                // A channel matches when it is still referenced and is an ApplicationChannel; this
                // break and the group-level check stop both loops after the first match.
                if (measCh.getReferenceCount() > 0 && measCh.getChannel() instanceof ApplicationChannel) {
                    areAnyEsraChannelsSelected = true;
                    KBSwingExecutor.execute(() -> canBusLabel.setVisible(true));
                    break;
                }
            }
        }
    }

    public void detectSafeCanWarning() {

    }

    public Point getWindowLocation() {
        Window mainWindow = GraphicUtils.getWindow(getPanel());
        // Uses the default configuration of the device the window is on, so the bounds give that
        // screen's position within the whole desktop.
        GraphicsConfiguration config = mainWindow.getGraphicsConfiguration();
        GraphicsDevice myDevice = config.getDevice();
        Rectangle maxBounds = myDevice.getDefaultConfiguration().getBounds();
        int locX = mainWindow.getLocation().x;
        int locY = mainWindow.getLocation().y;
        // Snaps to the screen edge only when the window is exactly one border width outside it: a
        // screen at x 1920 with the window at x 1912 gives 1920; any other position is returned
        // unchanged.
        if (locX + FRAME_BORDER == maxBounds.x) {
            locX = maxBounds.x;
        }
        if (locY + FRAME_BORDER == maxBounds.y) {
            locY = maxBounds.y;
        }
        return new Point(locX, locY);
    }

    public Dimension getWindowSize() {
        Window mainWindow = GraphicUtils.getWindow(getPanel());
        GraphicsConfiguration config = mainWindow.getGraphicsConfiguration();
        GraphicsDevice myDevice = config.getDevice();
        Rectangle maxBounds = myDevice.getDefaultConfiguration().getBounds();
        int width = mainWindow.getWidth();
        int height = mainWindow.getHeight();
        // The width shrinks to the screen width only when it exceeds it by exactly both borders: a
        // 1936-wide window on a 1920-wide screen gives 1920.
        if (maxBounds.width == width - FRAME_BORDER * 2) {
            width = maxBounds.width;
        }
        if (maxBounds.height == height - FRAME_BORDER * 2) {
            height = maxBounds.height;
        }
        return new Dimension(width, height);
    }
}
