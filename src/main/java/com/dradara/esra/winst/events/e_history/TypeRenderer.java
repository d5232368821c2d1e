/*
 * Draws the event-state column as an icon with no text. A value of -1 shows the marker; otherwise
 * a clear low bit shows the down icon and a set bit the up icon, the same bit the row filter's
 * type match tests. Each renderer loads and scales its three icons once.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TypeRenderer extends DefaultTableCellRenderer
{
    private final ImageIcon imageIconUp = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource( "/com/dradara/brick/graphics/toolbarButtons/Up.gif")));
    private final ImageIcon imageIconDown = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource( "/com/dradara/brick/graphics/toolbarButtons/Down.gif")));
    private final ImageIcon imageIconMarker = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource( "/com/dradara/brick/graphics/toolbarButtons/Marker16.gif")));

    public TypeRenderer()
    {
        super();
        setHorizontalAlignment(CENTER);
        setText("");
    }

    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        JLabel renderer = (JLabel) super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        // The superclass writes the value as text; it is cleared so only the icon shows.
        renderer.setText("");

        // The value must be an Integer. -1 is tested first because its low bit is set and it would
        // otherwise show as up. So 5 shows up, 4 shows down and -1 shows the marker.
        int intval = ((Integer)value).intValue();
        if(intval == -1)
            setIcon(imageIconMarker);
        else if((intval & 0x0001) == 0)
            setIcon(imageIconDown);
        else
            setIcon(imageIconUp);
        
        return renderer;
    }
}
