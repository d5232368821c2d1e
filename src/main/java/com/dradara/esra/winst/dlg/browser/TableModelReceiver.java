package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for objects that are able to receive a new DLG table model.
 */
public interface TableModelReceiver
{

    /**
     * Sets the TableModel to be referenced by this object.
     * @param tableModel AbstractDLGTableModel
     */
    public void setTableModel(AbstractDLGTableModel tableModel);
}
