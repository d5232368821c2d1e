/*
 * A JTable whose cell renderer is chosen by column index: column 0 shows the channel type, column
 * 2 a path, column 3 an all-assignment cell, and column 1 or any column above 3 a visibility
 * renderer. Column 3 alone gets its own editor; all others use JTable's default. Only one row can
 * be selected at a time.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.ui.mcp.tabs.VisibilityRenderer;
import com.dradara.measurement.configurationdata.ManagedChannel;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class FixedColumnTable extends JTable
{    
    private PathCellRenderer pathRenderer;
    private AllAssignmentCellRenderer allAssignemtCellRendeder;
    private AllAssignmentCellRenderer allAssignemtCellEditor;
    private ChannelTypeRenderer channelTypeRenderer;
    private VisibilityRenderer visibilityRenderer;
    
    /**
     * The column 3 renderer and editor are separate AllAssignmentCellRenderer instances, so the
     * component being edited is never the one painting other rows.
     */
    public FixedColumnTable()
    {
        pathRenderer = new PathCellRenderer();
        allAssignemtCellRendeder = new AllAssignmentCellRenderer();
        allAssignemtCellEditor = new AllAssignmentCellRenderer();
        channelTypeRenderer = new ChannelTypeRenderer();
 
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS); 
        // Reordering is disabled because getCellRenderer and getCellEditor switch on the view
        // column index; a dragged column would otherwise get another column's renderer and editor.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(true);        
        
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Cells using this renderer must hold ManagedChannel values, or the cast throws
        // ClassCastException; a project channel reports its own visibility flag and any other
        // channel counts as visible.
        visibilityRenderer = new VisibilityRenderer()
                                {
                                    @Override
                                    protected boolean isVisible(Object value)
                                    {
                                        if (((ManagedChannel)value).getChannel() instanceof ProjectChannel)
                                        {
                                            return ((ProjectChannel)((ManagedChannel)value).getChannel()).isVisible();
                                        }
                                        
                                        return true;
                                    }
                                };
    }
      
    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        switch (column)
        {
            case 0:
                return channelTypeRenderer;

            case 2:
                return pathRenderer;

            case 3:
                return allAssignemtCellRendeder;

            default:
                return visibilityRenderer;
        }
    }
    
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        if (column == 3)
        {
            return allAssignemtCellEditor;
        }
        
        // Every column except 3 falls back to JTable's default editor for its column class.
        return super.getCellEditor(row, column);
    }   
}
