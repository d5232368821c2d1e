/*
 * Draws and edits one trigger-to-channel assignment cell. Editable cells show a centred check box
 * and others show a fixed condition icon. Starting an edit selects the row and remembers the cell.
 * Stopping it flips the assignment through the model's view and repaints the row.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Combined cell renderer and cell editor for a trigger assignment cell.
 * Editable cells show a check box; editing toggles the assignment of the
 * trigger channel to the managed channel. Non-editable cells show the
 * trigger condition icon.
 */
public class AssignmentCellRenderer extends DefaultCellEditor implements TableCellRenderer, TableCellEditor {
	/**
	 * Shared panel holding the condition icon centred by a GridBagLayout; built once and reused
	 * for every non-editable cell.
	 */
	private JPanel iconPanel;
	
	/**
	 * Loaded once from the classpath for all instances.
	 */
	private static final Icon CONDITION_ICON = new ImageIcon(
	        AssignmentCellRenderer.class
	.getResource("/com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/pic/triggerCond.gif"));

	private int currentRow;
	private int currentCol;
	private AssignmentTableModel atm;

	public AssignmentCellRenderer() {
		super(new JCheckBox());
		((JCheckBox) editorComponent).setHorizontalAlignment(SwingConstants.CENTER);

		iconPanel = new JPanel();
		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(CONDITION_ICON);
		iconPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.NONE;
	    gridBagConstraints.anchor = GridBagConstraints.CENTER;

	    iconPanel.add(iconLabel, gridBagConstraints);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
	        boolean hasFocus,	int row, int column) {
	    // The value must be a Boolean, or the cast fails.
	    boolean bValue = ((Boolean) value).booleanValue();
	    boolean isEditable = table.isCellEditable(row, column);
	    Component result;
	    if ( isEditable ) {
			((JCheckBox) editorComponent).setSelected(bValue);
			// Always true here, since this branch runs only for editable cells.
			editorComponent.setEnabled(isEditable);
	        result = editorComponent;
		} else {
	        result = iconPanel;
		}
		// Both the check box and the icon panel take the table's selection or normal background.
		if (isSelected) {
			result.setBackground(table.getSelectionBackground());
		} else {
	        result.setBackground(table.getBackground());
		}
		return result;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Remembers the model and cell so stopCellEditing knows which assignment to flip.
		atm =(AssignmentTableModel) table.getModel();
		currentRow = row;
		currentCol = column;
		// select the edited row
		table.getSelectionModel().setSelectionInterval(row, row);
		Component result = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Painted as selected, since the edited row was just selected.
		result.setBackground(table.getSelectionBackground());
		return result;
	}

	@Override
	public boolean stopCellEditing() {
		AssignmentTableData atd = atm.getAssignmentValueAt(currentRow, currentCol);
		// The model's current state decides the toggle, not the check box value: assigned becomes
		// removed, unassigned becomes added.
		if (atd.isAssigned()) {
			atm.getView().removeAssignment(atd.getTriggerChannel(), atd.getManagedChannel());
			atm.fireTableRowsUpdated(currentRow, currentRow);
		} else {
			atm.getView().addAssignment(atd.getTriggerChannel(), atd.getManagedChannel());
			atm.fireTableRowsUpdated(currentRow, currentRow);
		}
		// Lets DefaultCellEditor finish the edit and notify its listeners.
		return super.stopCellEditing();
	}
}
