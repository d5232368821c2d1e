/*
 * Builds the filter-file import panel around a FilterTable and installs it in the given dialog.
 * Below the table sit a warning label and a row with set-all buttons, an editable channel-filter
 * combo box, and OK and Cancel buttons. The combo box starts with the localized "all channels"
 * entry, followed by any of up to ten strings stored under the settings keys filterStrings0 to
 * filterStrings9. Choosing an entry passes it to table.applyFilter. OK, Cancel, Enter and Escape
 * all delegate to the caller's actions, and getComboBox exposes the box to the owner.
 */
package com.dradara.esra.winst.importfilterfile;

import com.dradara.brick.WinSTHelpService;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Panel for editing the filter file import properties. */
@SuppressWarnings("serial")
public class FilterFileEditPanel extends JPanel {

	/** Creates the panel around <code>table</code> and adds it to <code>parent</code>. */
	public FilterFileEditPanel(final FilterTable table, ActionListener okAction,
			final ActionListener cancelAction, JDialog parent, final Settings settings) {
		// Registers the "pro_filterfileimport" help topic for this panel.
		WinSTHelpService.setHelpIDString(this, "pro_filterfileimport");

		// The dialog gets a GridBagLayout so that this panel can be placed at row 1 with the
		// constraints near the end of the constructor.
		parent.setLayout(new GridBagLayout());

		setLayout(new GridBagLayout());

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.WHITE);

		GridBagConstraints scrollPaneConstraints = new GridBagConstraints();
		scrollPaneConstraints.gridx = 0;
		scrollPaneConstraints.gridy = 0;
		scrollPaneConstraints.weightx = 1.0;
		scrollPaneConstraints.weighty = 1.0;
		scrollPaneConstraints.fill = GridBagConstraints.BOTH;
		add(scrollPane, scrollPaneConstraints);

		JPanel permButtonPanel = new JPanel();
		JButton permOkButton = new JButton();
		JButton permCancelButton = new JButton();
		JButton setAllVisibleButton = new JButton();
		JButton setAllNonVisibleButton = new JButton();
		JLabel comboBoxLabel = new JLabel();
		JLabel warningLabel = new JLabel(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
						"WARNING_Changes_will_only_be_used_after_the_project_is_saved"));

		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				try {
					// While a cell editor is active, keys are left to the editor, so Enter or
					// Escape ends the edit rather than closing the dialog.
					if (table.getCellEditor() != null) {
						return;
					}
					if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
						cancelAction.actionPerformed(null);
					}
					else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
						// Exceptions thrown by either action are swallowed by the empty catch.
						okAction.actionPerformed(null);
					}
				} catch (Exception e) {
				}
			}
		});

		// The comboBox field and ALL_CHANNELS are initialised before this constructor body runs,
		// so both are usable here.
		comboBox.removeAllItems();
		comboBox.addItem(ALL_CHANNELS);
		for(int i=0; i<10;i++){
			// Keys with no stored value return null and are skipped, so the list has no gaps.
			String filterStrings = settings.getUserAndMachineSpecificValue("filterStrings"+i, (String) null);
			if( filterStrings != null )
				comboBox.addItem(filterStrings);
		}
		
		GridBagConstraints permGridBagConstraints;
		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.anchor = GridBagConstraints.LINE_END;
		permGridBagConstraints.weightx = 1.0;
		permGridBagConstraints.weighty = 0.0;
		permGridBagConstraints.gridx = 0;
		permGridBagConstraints.gridy = 1;
		permGridBagConstraints.fill = GridBagConstraints.NONE;
		permGridBagConstraints.insets = new Insets(5, 0, 0, 8);
		// The warning sits at row 1, right-aligned between the table and the button row.
		add(warningLabel, permGridBagConstraints);

		permButtonPanel.setLayout(new GridBagLayout());

		setAllVisibleButton.setText(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString(
				"Set_all_visible"));
		setAllVisibleButton.addActionListener(evt -> {
				// The set-all-visible button does nothing for DCU_V3_HW projects; the
				// set-all-not-visible button has no such check.
				if (!WinstServices.getProject().getHardwareType().equals(ProjectHwType.DCU_V3_HW)){
					int rowCount = table.getRowCount();
					for (int row = 0; row < rowCount; row++) {
						// Column 0 of each row is set to true, and the model refires once after
						// the loop so the table repaints.
						table.setValueAt(true, row, 0);
					}
					((FilterTable.FilterTableModel)table.getModel()).fireTableDataChanged();
					
				}
		});
		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.anchor = GridBagConstraints.LINE_START;
		permGridBagConstraints.weightx = 0.0;
		permButtonPanel.add(setAllVisibleButton, permGridBagConstraints);

		setAllNonVisibleButton.setText(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString(
				"Set_all_not_visible"));
		setAllNonVisibleButton.addActionListener(evt -> {
			int rowCount = table.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				 table.setValueAt(false, row, 0);
			}
			((FilterTable.FilterTableModel)table.getModel()).fireTableDataChanged();
		});

		comboBoxLabel.setText(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString(
				"Channel_Filter"));

		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.anchor = GridBagConstraints.LINE_START;
		permGridBagConstraints.insets = new Insets(0, 5, 0, 0);
		permGridBagConstraints.weightx = 1.0;
		permButtonPanel.add(setAllNonVisibleButton, permGridBagConstraints);

		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.anchor = GridBagConstraints.CENTER;

		permGridBagConstraints.insets = new Insets(0, 0, 0, 0);

		permButtonPanel.add(comboBoxLabel, permGridBagConstraints);

		comboBox.setEditable(true);
		comboBox.setMinimumSize(new Dimension(ResolutionHandler
				.calcSizeForResolution(200), ResolutionHandler
				.calcSizeForResolution(30)));

		comboBox.addActionListener(e -> {
				String searchString = comboBox.getSelectedItem().toString();
				// Events with the command "comboBoxEdited" are ignored, so filtering runs only on
				// the other action events from the box.
				if (e.getActionCommand().equals("comboBoxEdited")) 
					return;
								
				boolean found = false;
				for (int i = 0, size = comboBox.getModel().getSize(); i < size && !found; i++) {
					if (comboBox.getItemAt(i).toString().equals(searchString)) {
						found = true;
						break;
					}
				}
				// Text not yet in the list is inserted at index 1, just below "all channels". For
				// example, typing "ADC" adds it there and then filters by "ADC".
				if (!found) 
					if (!searchString.equals(ALL_CHANNELS))
						comboBox.insertItemAt(comboBox.getSelectedItem(), 1);
				// The "all channels" entry is matched by its localized text and passed to
				// applyFilter as an empty string.
				if (searchString.equals(ALL_CHANNELS))
					searchString = "";
				                               
				table.applyFilter(searchString);
			
		});

		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.anchor = GridBagConstraints.CENTER;
		permGridBagConstraints.insets = new Insets(0, 5, 0, 0);
		permButtonPanel.add(comboBox, permGridBagConstraints);

		permOkButton.setText(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString(
				"OK"));
		// The OK button passes its real event to okAction, while the Cancel button and the key
		// handler pass null.
		permOkButton.addActionListener(okAction);

		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.insets = new Insets(0, 30, 0, 0);
		permGridBagConstraints.anchor = GridBagConstraints.LAST_LINE_END;
		permButtonPanel.add(permOkButton, permGridBagConstraints);

		permCancelButton.setText(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/WinstResourceBundle").getString(
				"Cancel"));
		permCancelButton.addActionListener(evt -> cancelAction.actionPerformed(null));

		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.insets = new Insets(0, 5, 0, 0);
		permButtonPanel.add(permCancelButton, permGridBagConstraints);

		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.gridx = 0;
		permGridBagConstraints.gridy = 2;
		permGridBagConstraints.fill = GridBagConstraints.BOTH;
		permGridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(permButtonPanel, permGridBagConstraints);

		// Add the panel to the dialog
		permGridBagConstraints = new GridBagConstraints();
		permGridBagConstraints.fill = GridBagConstraints.BOTH;
		permGridBagConstraints.gridx = 0;
		permGridBagConstraints.gridy = 1;
		permGridBagConstraints.weightx = 1.0;
		permGridBagConstraints.weighty = 1.0;
		// The panel fills row 1 of the dialog and grows in both directions, and pack then sizes
		// the dialog to fit it.
		parent.getContentPane().add(this, permGridBagConstraints);
		parent.pack();

		Dimension dialogSize = getSize();
		// The packed size becomes the panel's minimum size.
		setMinimumSize(dialogSize);

		setLocation(getLocation().x - (dialogSize.width / 2), getLocation().y
				- (dialogSize.height / 2));

		// When the panel is resized to or below its minimum in either dimension, that dimension is
		// set back to the minimum.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (this != null) {
					if (getSize().getWidth() <= getMinimumSize().getSize().getWidth()) {
						setSize((int) getMinimumSize().getWidth(), getHeight());
					}
					if (getSize().getHeight() <= getMinimumSize().getSize().getHeight()) {
						setSize(getWidth(), (int) getMinimumSize().getHeight());
					}
				}
			}
		});

	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	/**
	 * Package-private and final, so classes in this package can read the box but cannot replace
	 * it.
	 */
	final JComboBox  comboBox = new JComboBox();
	/**
	 * A stored filter string equal to this label would also be treated as "all channels".
	 */
	private String ALL_CHANNELS = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels");
}
