package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the print preview column with an eye icon. The cell is enabled only when a preview is
 * possible.
 */
class ViewRenderer extends DefaultTableCellRenderer {

    /** If is true then we have the same possibility as there is a
     * connection between winst and ECU
     */
    private final boolean isOffline;

    public ViewRenderer(boolean isOffline) {
        this.isOffline = isOffline;
        setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/eye.gif"))));
        setToolTipText(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Print_Preview"));
        setHorizontalAlignment(CENTER);
        setEnabled(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value is passed so no text appears beside the icon. Only the colours, font and
        // border are applied.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        // In offline mode every row is enabled without checking the entry.
        setEnabled(isOffline ? true : canPreview((LogBrowserPanel.LogEntry) value));
        return this;
    }

    /**
     * Returns whether the log entry can be previewed.
     * @param to the log entry
     * @return <b>true</b> if the log entry is previewable and, where it needs a local
     * file, the local file path is known
     */
    public boolean canPreview(LogBrowserPanel.LogEntry to) {
        // A file that needs a local copy can be previewed only once a local path has been set on
        // it.
        return to.fileInfo.isPreviewable() && (!to.fileInfo.needsLocalFile() || (to.fileInfo.getLocalPath() != null));
    }
}
