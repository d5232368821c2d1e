package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * Combo box of the node numbers the view offers, shown by board name; the edited value is the
 * Integer node number.
 */
public class NodeEditor extends DefaultCellEditor {

    private final NvFolderPropertiesView view;

    public NodeEditor(NvFolderPropertiesView view) {
        super(new JComboBox<Integer>());
        this.view = view;
        ((JComboBox<?>) getComponent()).setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object text = value instanceof Integer ? NodeEditor.this.view.getNodeFullName((Integer) value) : value;
                return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
            }
        });
    }

    /**
     * The node list is read from the view each time editing starts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox<Integer> comboBox = (JComboBox<Integer>) getComponent();
        comboBox.removeAllItems();
        for (Integer node : view.getNodes()) {
            comboBox.addItem(node);
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
