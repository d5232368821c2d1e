package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;

import java.awt.event.ActionEvent;

/**
 * Panel for advanced display options of one measurement plot: drawing mode,
 * drawing option, filling mode, min max mode and filtering mode.
 */
public class PlotAdvancedOptionsPanel extends AbstractAdvancedOptionsPanel {
	/** Reference to mediator between view and controller */
	private IAdvancedUsedInterface displayMediator;

	/**
	 * Creates new panel.
	 * 
	 * @param displayMediator
	 *            Reference to mediator between view and controller
	 * @param type
	 *            Type of the plot
	 */
	public PlotAdvancedOptionsPanel(IAdvancedUsedInterface displayMediator,
			MeasurementPlot.PlotType type) {
		// The mediator is also kept here under its IAdvancedUsedInterface type, because the
		// pp_setPlot... setters are called on it.
		super(displayMediator);
		this.displayMediator = displayMediator;

	}

	/**
	 * Handles the comboBox glDrawingModeComboBox action performed. 
	 * 
	 * @param evt Event causing start of this method
	 */
	@Override
	protected void glDrawingModeComboBoxActionPerformed(ActionEvent evt) {
		// Events are ignored while processValueChanged is set or when there is no mediator, so the
		// plot is not changed then.
		if (!processValueChanged && displayMediator != null) {

			DisplayedChannel.DrawingMode drawingMode = (DisplayedChannel.DrawingMode) glDrawingModeComboBox
					.getSelectedItem();
			// The chosen mode is sent for the whole plot before the combo box list is trimmed.
			displayMediator.pp_setPlotDrawingMode(drawingMode);
			// Once any concrete value is chosen, DIFFERENT is dropped and cannot be chosen again.
			// If it is already gone, removeItem does nothing.
			if (drawingMode != DisplayedChannel.DrawingMode.DIFFERENT) {
				glDrawingModeComboBox.removeItem(DisplayedChannel.DrawingMode.DIFFERENT);
			}
		}
	}

	/**
	 * Handles the comboBox glFillingModeComboBox action performed. 
	 * 
	 * @param evt Event causing start of this method
	 */
	@Override
	protected void glFillingModeComboBoxActionPerformed(ActionEvent evt) {
		if (!processValueChanged && displayMediator != null) {

			DisplayedChannel.FillingMode fillingMode = (DisplayedChannel.FillingMode) glFillingModeComboBox
					.getSelectedItem();
			displayMediator.pp_setPlotFillingMode(fillingMode);
			// DIFFERENT is dropped here by the same rule as the drawing mode box.
			if (fillingMode != DisplayedChannel.FillingMode.DIFFERENT) {
				glFillingModeComboBox.removeItem(DisplayedChannel.FillingMode.DIFFERENT);
			}
		}
	}

	/**
	 * Handles the comboBox glMinMaxModeComboBox action performed. 
	 * 
	 * @param evt Event causing start of this method
	 */
	@Override
	protected void glMinMaxModeComboBoxActionPerformed(ActionEvent evt) {
		if (!processValueChanged && displayMediator != null) {

			DisplayedChannel.MinMaxMode minMaxMode = (DisplayedChannel.MinMaxMode) glMinMaxModeComboBox
					.getSelectedItem();
			displayMediator.pp_setPlotMinMaxMode(minMaxMode);
			// DIFFERENT is dropped here by the same rule as the drawing mode box.
			if (minMaxMode != DisplayedChannel.MinMaxMode.DIFFERENT) {
				glMinMaxModeComboBox.removeItem(DisplayedChannel.MinMaxMode.DIFFERENT);
			}
		}
	}

	/**
	 * Handles the comboBox glFilteringModeComboBox action performed. 
	 * 
	 * @param evt Event causing start of this method
	 */
	@Override
	protected void glFilteringModeComboBoxActionPerformed(ActionEvent evt) {
		if (!processValueChanged && displayMediator != null) {

			DisplayedChannel.FilteringMode filteringMode = (DisplayedChannel.FilteringMode) glFilteringModeComboBox
					.getSelectedItem();
			displayMediator.pp_setPlotFilteringMode(filteringMode);
			// DIFFERENT is dropped here by the same rule as the drawing mode box.
			if (filteringMode != DisplayedChannel.FilteringMode.DIFFERENT) {
				glFilteringModeComboBox.removeItem(DisplayedChannel.FilteringMode.DIFFERENT);
			}
		}
	}

	/**
	 * Handles the comboBox glDrawingOptionComboBox action performed. 
	 * 
	 * @param evt Event causing start of this method
	 */
	@Override
	protected void glDrawingOptionComboBoxActionPerformed(ActionEvent evt) {
		if (!processValueChanged && displayMediator != null) {

			DisplayedChannel.DrawingOption drawingOption = (DisplayedChannel.DrawingOption) glDrawingOptionComboBox
					.getSelectedItem();
			displayMediator.pp_setPlotDrawingOption(drawingOption);
			// DIFFERENT is dropped here by the same rule as the drawing mode box.
			if (drawingOption != DisplayedChannel.DrawingOption.DIFFERENT) {
				glDrawingOptionComboBox.removeItem(DisplayedChannel.DrawingOption.DIFFERENT);
			}
		}
	}

}
