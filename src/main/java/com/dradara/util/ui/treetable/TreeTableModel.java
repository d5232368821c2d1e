package com.dradara.util.ui.treetable;

import javax.swing.tree.TreeModel;

/**
 * TreeTableModels are used as a model for TreeTables. They
 * extend the swing tree model by capabilities for several columns
 * at the right side of the tree.
 */
public interface TreeTableModel
        extends TreeModel {

    /**
     * Returns the number of available columns.
     *
     * @return the number of available columns.
     */
    int getColumnCount();

    /**
     * Returns the name for column number <code>column</code>.
     *
     * @param column the column being queried
     *
     * @return a string containing the name of <code>column</code>
     */
    String getColumnName(int column);

    /**
     * Returns the type for column number <code>column</code>.
     *
     * @param column the column being queried
     *
     * @return the object type for <code>column</code>
     */
    Class getColumnClass(int column);

    /**
     * Returns the value to be displayed for node <code>node</code>,
     * at column number <code>column</code>.
     *
     * @param node   the TreeNode whose value is to be queried
     * @param column the column number whose value is requested
     *
     * @return the value Object at the specified node and column
     */
    Object getValueAt(Object node, int column);

    /**
     * Indicates whether the the value for node <code>node</code>,
     * at column number <code>column</code> is editable.
     *
     * @param node   the TreeNode whose value is to be looked up
     * @param column the column number getting looked up
     *
     * @return true if the node is editable at column
     */
    boolean isCellEditable(Object node, int column);

    /**
     * Sets the value for node <code>node</code>,
     * at column number <code>column</code>.
     *
     * @param aValue       the new value
     * @param node         node the node whose value is to be set
     * @param columnNumber column the column of <code>node</code> to set
     */
    void setValueAt(Object aValue, Object node, int columnNumber);

}
