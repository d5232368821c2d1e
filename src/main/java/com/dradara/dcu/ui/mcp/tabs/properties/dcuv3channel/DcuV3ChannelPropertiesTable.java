/*
 * Table for DCUv3 channel properties that puts a delete button into the model's DELETE_COLUMN by
 * returning one shared object as both its renderer and its editor. The transform column is drawn
 * disabled on rows where the model reports that cell as not editable. Every other column falls
 * back to AutoResizeTable's default renderers and editors.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.dcuv3channel;

import com.dradara.measurement.ui.mcp.tabs.properties.channel.IChannelProperties;
import com.dradara.util.ui.table.AutoResizeTable;

import java.awt.Component;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * DCUv3 CHannels properties table.
 */
public class DcuV3ChannelPropertiesTable extends AutoResizeTable {

    /**
     * One instance serves as both renderer and editor for the delete column, so DeleteRenderer
     * must implement TableCellEditor as well as TableCellRenderer.
     */
    private DeleteRenderer deleteButtonRenderer = new DeleteRenderer();
    private TableCellEditor deleteButtonEditor = deleteButtonRenderer;

    private IChannelProperties mediator;

    /**
     * Constructor.
     *
     * @param parent component
     * @param mediatorObj mediator mediator
     * @param inMap max width data of columns
     */
    public DcuV3ChannelPropertiesTable(Component parent, IChannelProperties mediatorObj, Map<Integer, Boolean> inMap) {
        super(parent, inMap);
        this.mediator = mediatorObj;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Every delete cell uses the shared button renderer.
        if (column == DcuV3ChannelPropertiesTableModel.DELETE_COLUMN) {
            // If the name cell is being edited while a delete cell is rendered, the button
            // component's own edit is cancelled first.
            if (isEditing() && getEditingColumn() == DcuV3ChannelPropertiesTableModel.NAME_COLUMN) {
                deleteButtonRenderer.cancelCellEditing();
            }
            return deleteButtonRenderer;
        }
        return super.getCellRenderer(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        // The model makes the transform cell non-editable for logical channels (type 2), so those
        // checkboxes appear greyed out; all other cells are explicitly re-enabled because renderer
        // components are reused across cells.
        if (column == DcuV3ChannelPropertiesTableModel.TRANSFORM_COLUMN && !isCellEditable(row, column)) {
            c.setEnabled(false);
        }else {
            c.setEnabled(true);
        }
        return c;
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Clicks in the delete column are handled by the shared button object.
        if (column == DcuV3ChannelPropertiesTableModel.DELETE_COLUMN) {
            return deleteButtonEditor;
        }
        return super.getCellEditor(row, column);
    }

}
