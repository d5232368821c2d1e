package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.ui.SorterTableModel;

import javax.swing.AbstractAction;

/**
 * AbstractDLGTableModel.java
 */
public abstract class AbstractDLGTableModel extends SorterTableModel
								implements DialogCloseable
{
	/**
	 * -1 means no row is selected.
	 */
	protected int selectedRow = -1;

	// constructor
	public AbstractDLGTableModel()
	{
		super();
		// Both abstract calls run inside the superclass constructor, before subclass field
		// initializers. Overrides must not rely on subclass instance fields. The listener is
		// registered before the column names are set.
		registerListener();
		setColumnNames(getColumnNames());
	}

	/**
	 * Returns a string array of all column names
	 * (table header) which are to be shown.
	 * NOTE: This method must be implemented
	 * by all subclasses!
	 *
	 * @return String[]
	 */
	protected abstract String[] getColumnNames();


	/**
	 * Registers the event handler
	 * (where ever necessary).
	 * NOTE: This method must be implemented
	 * by all subclasses!
	 */
	protected abstract void registerListener();

	/**
	 * A model which has been created and completely prepared
	 * (ie. registered listeners etc.) must be "initiated",
	 * otherwise nothing will be displayed in the table.
	 * It also adds all listeners to header for sorting etc.
	 *
	 */
	public void initTable(DLGTable table)
	{
		// The table must be attached before the header listener is added, so that header clicks
		// sort a table this model already handles.
		attachTable(table);
		addHeaderListener(table);
	}

	/**
	 * Attach the table table to this table model.
	 *
	 * @param table the table to be handle by this model
	 */
	public void attachTable(DLGTable table)
	{
		super.setTable(table);
	}

	/**
	 * Adds a mouse listener to the header of the table specified.
	 * Mouse clicks in the header are used to specify the columns
	 * which are used for sorting.
	 *
	 * @param table add a mouse listener this table
	 */
	public void addHeaderListener(DLGTable table)
	{
		super.addMouseListenerToHeaderInTable(table);
	}

	/**
	 * Firing event which refers to
	 * the current selected node/leaf, e.g.
	 * firing BoardSelectionEvent when
	 * current selected node is a board node.
	 */
	public abstract void selectNode();

	/**
	 * Returns all actions of this model
	 */
	public abstract AbstractAction[] getActions();

	/**
	 * Stores the row unchecked. Subclasses validate the range where it matters.
	 */
	public void setSelectedRow(int row)
	{
		selectedRow = row;
	}

	public int getSelectedRow()
	{
		return selectedRow;
	}

	/**
	 * The DialogCloseable interface requires an close() method,
	 * it will be called when the parent dialog is closing to
	 * force an cleanup of the object.
	 * <p>
	 */
	public abstract void close();
}
