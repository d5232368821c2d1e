package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Right table of the assignment panel: one column per trigger channel, one row per managed
 * channel. Every cell is drawn and edited by an AssignmentCellRenderer.
 */
public class AssignmentTable extends JTable
{
    private final AssignmentPanel panel;
    private final AssignmentCellRenderer assignmentRenderer = new AssignmentCellRenderer();
    private final AssignmentCellRenderer assignmentEditor = new AssignmentCellRenderer();

    public AssignmentTable(AssignmentPanel panel)
    {
        this.panel = panel;
        // The columns keep their widths and the pane scrolls horizontally.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public AssignmentPanel getPanel()
    {
        return panel;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        return assignmentRenderer;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        return assignmentEditor;
    }
}
