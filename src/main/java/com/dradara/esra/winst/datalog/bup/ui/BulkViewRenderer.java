package com.dradara.esra.winst.datalog.bup.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the view column of the downloaded logs with an eye icon; a click on it
 * opens the downloaded file.
 */
class BulkViewRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    BulkViewRenderer() {
        setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/eye.gif"))));
        setToolTipText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Print_Preview"));
        setHorizontalAlignment(CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The value is the whole row; only the icon is shown.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        return this;
    }
}
