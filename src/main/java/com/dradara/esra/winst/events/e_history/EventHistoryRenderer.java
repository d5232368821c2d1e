package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.service.eventhistory.HSPEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Extends DefaultTableCellRenderer to provide an alternative renderer for
 * the rows of the event history table.
 * <br>
 * The text of a row is gray if the event state of its event has the bit
 * <code>4</code> set, otherwise it is black and bold. Selected rows use
 * white text.
 */
public class EventHistoryRenderer extends DefaultTableCellRenderer 
{
	/**
	 *  sets the foreground and the font for a cell.
	 *  Selected cells get white text, cells of events whose event state has
	 *  the bit <code>4</code> set get gray text, all others get black text.
	 *  Cells of events without that bit are shown in bold.
	 */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) 
    {
         // The superclass resets text, colors and the table font on every call, so the bold font
         // below is rebuilt each time and never accumulates.
         JLabel renderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                 column);

        EventHistoryTableModel ehtm = (EventHistoryTableModel) table.getModel();

        // The view row may be sorted or filtered, and getEvent expects a model index.
        HSPEvent event = ehtm.getEvent(table.convertRowIndexToModel(row));
        
        if (isSelected)
        {
            renderer.setForeground(Color.white);
        }
        else
        {
        	// Bit 4 of the event state selects gray. For example, state 6 gives 6 & 4 = 4, so
        	// gray; state 3 gives 0, so black. A null event is black and not bold.
        	if ((event != null) && ((event.getEventState() & 4)==4))
            {
                 renderer.setForeground(Color.gray);          
                
            }
            else
            {
                 renderer.setForeground(Color.black);          
            }
        }
        if ((event != null) && !((event.getEventState() & 4)==4) )
        {         	
        	Font temp = renderer.getFont();
        	renderer.setFont(new Font(temp.getName(), Font.BOLD, temp.getSize()));
        }
        return renderer;
    }
}
