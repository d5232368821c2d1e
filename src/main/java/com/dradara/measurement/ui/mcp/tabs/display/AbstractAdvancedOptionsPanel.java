package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.KBResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Combo boxes for the drawing mode, drawing option, filling mode, min max mode and filtering mode
 * of several displayed channels. DIFFERENT is offered only while the channels disagree. Subclasses
 * apply a chosen value to a plot or to a window.
 */
public abstract class AbstractAdvancedOptionsPanel extends JPanel {

	private static final String DISPLAY_TAB_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";

	/**
	 * Set while setOptions fills the combo boxes, so the action handlers ignore those changes.
	 */
	protected boolean processValueChanged = false;

	protected JComboBox<DisplayedChannel.DrawingMode> glDrawingModeComboBox = new JComboBox<>();
	protected JComboBox<DisplayedChannel.DrawingOption> glDrawingOptionComboBox = new JComboBox<>();
	protected JComboBox<DisplayedChannel.FillingMode> glFillingModeComboBox = new JComboBox<>();
	protected JComboBox<DisplayedChannel.MinMaxMode> glMinMaxModeComboBox = new JComboBox<>();
	protected JComboBox<DisplayedChannel.FilteringMode> glFilteringModeComboBox = new JComboBox<>();
	protected JLabel glFillingModeLabel;

	public AbstractAdvancedOptionsPanel(IAdvancedUsedInterface displayMediator) {
		setLayout(new GridBagLayout());
		addRow(0, "Drawing_mode", glDrawingModeComboBox);
		addRow(1, "Drawing_option", glDrawingOptionComboBox);
		glFillingModeLabel = addRow(2, "Filling", glFillingModeComboBox);
		addRow(3, "MinMax_mode", glMinMaxModeComboBox);
		addRow(4, "Filtering", glFilteringModeComboBox);

		glDrawingModeComboBox.addActionListener(this::glDrawingModeComboBoxActionPerformed);
		glDrawingOptionComboBox.addActionListener(this::glDrawingOptionComboBoxActionPerformed);
		glFillingModeComboBox.addActionListener(this::glFillingModeComboBoxActionPerformed);
		glMinMaxModeComboBox.addActionListener(this::glMinMaxModeComboBoxActionPerformed);
		glFilteringModeComboBox.addActionListener(this::glFilteringModeComboBoxActionPerformed);
	}

	private JLabel addRow(int row, String key, JComboBox<?> comboBox) {
		JLabel label = new JLabel(KBResourceBundle.getBundle(DISPLAY_TAB_RESOURCE_BUNDLE).getString(key) + ":");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 2, 5);
		add(label, gbc);

		// the combo boxes show the localized text of the modes
		comboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, getMlsText(value), index, isSelected, cellHasFocus);
			}
		});
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 5, 2, 5);
		add(comboBox, gbc);
		return label;
	}

	private static String getMlsText(Object value) {
		if (value instanceof DisplayedChannel.DrawingMode) {
			return ((DisplayedChannel.DrawingMode) value).getMlsAttribute();
		} else if (value instanceof DisplayedChannel.DrawingOption) {
			return ((DisplayedChannel.DrawingOption) value).getMlsAttribute();
		} else if (value instanceof DisplayedChannel.FillingMode) {
			return ((DisplayedChannel.FillingMode) value).getMlsAttribute();
		} else if (value instanceof DisplayedChannel.MinMaxMode) {
			return ((DisplayedChannel.MinMaxMode) value).getMlsAttribute();
		} else if (value instanceof DisplayedChannel.FilteringMode) {
			return ((DisplayedChannel.FilteringMode) value).getMlsAttribute();
		}
		return value == null ? "" : value.toString();
	}

	/**
	 * Shows the given values. A DIFFERENT value is added to its combo box; otherwise DIFFERENT is
	 * not offered.
	 */
	public void setOptions(DisplayedChannel.DrawingMode drawingMode, DisplayedChannel.FillingMode fillingMode,
			DisplayedChannel.MinMaxMode minMaxMode, DisplayedChannel.FilteringMode filteringMode,
			DisplayedChannel.DrawingOption drawingOption) {
		processValueChanged = true;
		try {
			fill(glDrawingModeComboBox, DisplayedChannel.DrawingMode.values(), DisplayedChannel.DrawingMode.DIFFERENT, drawingMode);
			fill(glDrawingOptionComboBox, DisplayedChannel.DrawingOption.values(), DisplayedChannel.DrawingOption.DIFFERENT, drawingOption);
			fill(glFillingModeComboBox, DisplayedChannel.FillingMode.values(), DisplayedChannel.FillingMode.DIFFERENT, fillingMode);
			fill(glMinMaxModeComboBox, DisplayedChannel.MinMaxMode.values(), DisplayedChannel.MinMaxMode.DIFFERENT, minMaxMode);
			fill(glFilteringModeComboBox, DisplayedChannel.FilteringMode.values(), DisplayedChannel.FilteringMode.DIFFERENT, filteringMode);
		} finally {
			processValueChanged = false;
		}
	}

	private static <T> void fill(JComboBox<T> comboBox, T[] values, T different, T selected) {
		comboBox.removeAllItems();
		for (T value : values) {
			if (value != different || selected == different) {
				comboBox.addItem(value);
			}
		}
		comboBox.setSelectedItem(selected);
	}

	public void setFillingComponentsEnabled(boolean enabled) {
		glFillingModeLabel.setEnabled(enabled);
		glFillingModeComboBox.setEnabled(enabled);
	}

	protected abstract void glDrawingModeComboBoxActionPerformed(ActionEvent evt);

	protected abstract void glDrawingOptionComboBoxActionPerformed(ActionEvent evt);

	protected abstract void glFillingModeComboBoxActionPerformed(ActionEvent evt);

	protected abstract void glMinMaxModeComboBoxActionPerformed(ActionEvent evt);

	protected abstract void glFilteringModeComboBoxActionPerformed(ActionEvent evt);
}
