/*
 * Lets the user pick a new color for a channel shown in a table through a modal color chooser. The
 * result is written back to the table cell and the channel, and then the panel's transmitter is
 * asked to refresh the display. chooseColor blocks until the dialog closes and stores the panel,
 * table and channel it last worked on in fields.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTable;

public class ColorAction  extends AbstractAction {

    ChannelListPanel myPanel = null;

    JTable myTable;
    
    boolean displayed=true;
    
    DisplayableChannel dCh;
    
    public ColorAction(ChannelListPanel panel){
        this.myPanel = panel;
    }
    
    public void actionPerformed(ActionEvent e){
        
    }
    /**
     * Opens the chooser preset to color; on cancel or close, the original color is written back.
     * The color cell is column 1, and it is replaced only when it already holds a Color.
     */
    public void chooseColor(final JTable table,Color color, final int row, final int column, final ChannelListPanel actuellPanel,final DisplayableChannel dCh){
        this.myPanel = actuellPanel;
        this.myTable=table;
        final JColorChooser colorChooser = new JColorChooser(color);
        // Given to createDialog as the OK handler only, so it records a color only when OK is
        // pressed.
        class ColorPickerListener implements ActionListener {
            private Color selectedColor;
            
            public void actionPerformed(ActionEvent e) {
                this.selectedColor = colorChooser.getColor();
            }
            
            public Color getCurrentColor() {
                return selectedColor;
            }
        }
        final ColorPickerListener okListener = new ColorPickerListener();
        final JDialog dialog = JColorChooser.createDialog(myTable,KBResourceBundle
				.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Color"),
                true, colorChooser, okListener, null);
        // Shifts the dialog 20 pixels right and 50 pixels down from its default position over the
        // table.
        dialog.setLocation((int)(dialog.getLocation().getX()+20.0),(int)(dialog.getLocation().getY()+50.0));
        if(dCh != null)
            dialog.setTitle(dCh.toString());
        
        // The dialog is modal, so this call returns only after it closes, which is what makes
        // reading the listener's color below valid.
        dialog.setVisible(true);
        
                // null when the dialog was cancelled
                Color returnColor = okListener.getCurrentColor();
                if (returnColor == null) returnColor = color;
                if(myTable.getValueAt(row, 1) instanceof Color)
                    myTable.setValueAt(returnColor,row,1 );
                this.dCh=dCh;
                if(dCh != null)
                    dCh.setColor(returnColor);
                if(myPanel != null)
                    myPanel.getTransmitter().refresh();

    }
  
}
