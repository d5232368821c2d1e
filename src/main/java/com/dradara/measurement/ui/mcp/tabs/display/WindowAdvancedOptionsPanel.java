/*
 * Applies advanced display options to a whole window: each combo handler passes the selected mode
 * to the matching pp_setWindow… method of the mediator. While the inherited processValueChanged
 * flag is set, every handler does nothing, so selections made then are not forwarded. Once a mode
 * other than DIFFERENT is chosen, the DIFFERENT entry is removed from that combo and cannot be
 * picked again. Filling mode has no window-wide setting here: its combo and label are hidden and
 * its handler is empty.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.event.ActionEvent;

public class WindowAdvancedOptionsPanel extends AbstractAdvancedOptionsPanel {

    /**
     * Same mediator as the one passed to the superclass, kept here under the subtype the handlers
     * call.
     */
    private IAdvancedUsedInterface displayMediator;

    public WindowAdvancedOptionsPanel(IAdvancedUsedInterface displayMediator) {
        super(displayMediator);
        glFillingModeComboBox.setVisible(false);
        glFillingModeLabel.setVisible(false);
        // Assigned only after the superclass constructor returns, so any handler call made during
        // that constructor sees null and is skipped by the null checks below.
        this.displayMediator = displayMediator;

    }

    @Override
    protected void glDrawingModeComboBoxActionPerformed(ActionEvent evt) {
        if (!processValueChanged) {
            if (displayMediator != null) {
                com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode drawingMode = (com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode) glDrawingModeComboBox.getSelectedItem();
                displayMediator.pp_setWindowDrawingMode(drawingMode);
                // Removing DIFFERENT once a concrete drawing mode is set means the combo no longer
                // offers the mixed state.
                if (drawingMode != com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode.DIFFERENT) {
                    glDrawingModeComboBox.removeItem(com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode.DIFFERENT);
                }
            }
        }
    }

    @Override
    protected void glFillingModeComboBoxActionPerformed(ActionEvent evt) {
    }

    @Override
    protected void glMinMaxModeComboBoxActionPerformed(ActionEvent evt) {
        if (!processValueChanged) {
            if (displayMediator != null) {
                com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode minMaxMode = (com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode) glMinMaxModeComboBox.getSelectedItem();
                displayMediator.pp_setWindowMinMaxMode(minMaxMode);
                // Same rule as for the drawing mode: after a concrete min/max mode is applied,
                // DIFFERENT is no longer offered.
                if (minMaxMode != com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode.DIFFERENT) {
                    glMinMaxModeComboBox.removeItem(com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode.DIFFERENT);
                }
            }
        }
    }

    @Override
    protected void glFilteringModeComboBoxActionPerformed(ActionEvent evt) {
        if (!processValueChanged) {
            if (displayMediator != null) {
                com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode filteringMode = (com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode) glFilteringModeComboBox.getSelectedItem();
                displayMediator.pp_setWindowFilteringMode(filteringMode);
                // After a concrete filtering mode is applied, DIFFERENT is dropped from the
                // choices.
                if (filteringMode != com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode.DIFFERENT) {
                    glFilteringModeComboBox.removeItem(com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode.DIFFERENT);
                }
            }
        }
    }

    @Override
    protected void glDrawingOptionComboBoxActionPerformed(ActionEvent evt) {
        if (!processValueChanged) {
            if (displayMediator != null) {
                com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption drawingOption = (com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption) glDrawingOptionComboBox.getSelectedItem();
                displayMediator.pp_setWindowDrawingOption(drawingOption);
                // After a concrete drawing option is applied, DIFFERENT is dropped from the
                // choices.
                if (drawingOption != com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption.DIFFERENT) {
                    glDrawingOptionComboBox.removeItem(com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption.DIFFERENT);
                }
            }
        }
    }

}
