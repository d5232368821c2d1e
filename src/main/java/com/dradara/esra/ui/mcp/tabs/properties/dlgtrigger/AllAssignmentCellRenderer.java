/*
 * Draws and edits the column that assigns all trigger channels to a row's channel at once. The
 * cell value is the number of trigger channels assigned to the row. Stopping an edit removes all
 * assignments or adds all, then repaints the row and records the new state per row.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Combined cell renderer and cell editor for the "all-assignment" column.
 * Editing a cell assigns or removes all trigger condition channels to/from the
 * channel of the edited row.
 */
public class AllAssignmentCellRenderer extends DefaultCellEditor implements TableCellRenderer, TableCellEditor {

	private int currentRow;
	private int currentCol;
	private FixedColumnTableModel fctModel;
    /**
     * State assumed when editing began; true makes stopCellEditing remove all assignments, false
     * makes it add all.
     */
    private boolean selectedForEditor = false;
    /**
     * Per row, the state after the last toggle (true means all were assigned); used when the check
     * box shows disabled.
     */
    private HashMap <Integer,Boolean> rowToLastAction = new HashMap <> ();

    public AllAssignmentCellRenderer() {
        super(new JCheckBox());
        ((JCheckBox) editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
    }

    private void preapare(JCheckBox checkbox, JTable table, Object value,
            boolean isSelected, int row, int column) {
		// Value must be an Integer count; e.g. with 3 trigger channels, a count of 2 is checked
		// but disabled, and 0 is unchecked and disabled.
		int counter = ((Integer)value).intValue();		
		fctModel = (FixedColumnTableModel)table.getModel();		
		if (isSelected) {
			checkbox.setBackground(table.getSelectionBackground());
		} else {
			checkbox.setBackground(table.getBackground());
		}
		checkbox.setSelected(counter>0);
		
		// enabled only if every trigger channel is assigned
		checkbox.setEnabled(fctModel.getTriggerChannels().size() == counter);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        preapare((JCheckBox) editorComponent, table, value, isSelected, row, column);
        return editorComponent;
	}

    @Override
	public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
		preapare((JCheckBox) editorComponent, table, value,isSelected, row, column);
    	fctModel =(FixedColumnTableModel) table.getModel();
    	currentRow = row;
    	currentCol = column;    	
		int counter = ((Integer) value).intValue();
		// For a partial or empty row seen before, the recorded last action wins; otherwise any
		// assigned trigger counts as selected and the edit removes all.
		if (editorComponent.isEnabled() || !rowToLastAction.containsKey(Integer.valueOf(currentRow))){
		    selectedForEditor = counter > 0;            		    
		} else {
		    selectedForEditor = rowToLastAction.get(Integer.valueOf(currentRow)).booleanValue();
		}
		// Re-enabled so a click still works on a row the renderer showed as disabled.
		editorComponent.setEnabled(true);
		return editorComponent;
	}

	@Override
	public boolean stopCellEditing() {
		if (selectedForEditor) {
			fctModel.getView().removeAssignmentToAllTrigger(fctModel.getTriggerChannels(), fctModel.getAssignment(currentRow));
		} else {
			fctModel.getView().addAssignmentToAllTrigger(fctModel.getTriggerChannels(), fctModel.getAssignment(currentRow));
		}
		fctModel.fireTableRowsUpdated(currentRow, currentRow);
		// Stores the inverse of the start state, which is the state now in effect.
		rowToLastAction.put(Integer.valueOf(currentRow), Boolean.valueOf(!selectedForEditor));
		return super.stopCellEditing();
	}

}
