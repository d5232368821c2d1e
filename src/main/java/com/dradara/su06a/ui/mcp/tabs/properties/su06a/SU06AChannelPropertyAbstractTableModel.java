/*
 * Base table model that adds a row-removal hook, which the delete-button editor calls.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import javax.swing.table.AbstractTableModel;

public abstract class SU06AChannelPropertyAbstractTableModel extends AbstractTableModel
{
	public abstract void removeManagedChannel(int row);
}
