package com.dradara.util.ui;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.winst.ui.SorterTableModel;
import com.dradara.util.type.ItemField;

import javax.swing.JTable;

import org.junit.Test;

/** Editing an ItemField cell, as the event history tables do. */
public class ItemFieldCellEditorTest {

    @Test
    public void typedValueIsInTheModelWhenItIsToldOfTheEdit() {
        SorterTableModel model = new SorterTableModel(new String[] { "Value" }) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return true;
            }
        };
        model.addRow(new Object[] { new ItemField(5L, false) });
        JTable table = new JTable(model);
        table.setDefaultEditor(ItemField.class, new ItemFieldCellEditor(new ItemFieldJPanel(table)));
        String[] stored = new String[1];
        model.addTableModelListener(e -> stored[0] = model.getValueAt(0, 0).toString());

        table.editCellAt(0, 0);
        ((ItemFieldJPanel) table.getEditorComponent()).valueJTextField.setText("7");
        table.getCellEditor().stopCellEditing();

        assertEquals("7", stored[0]);
    }
}
