/*
 * Singleton table model for the boards tab. The base constructor registers it with
 * BrowserEventHub, and the hub calls visitProject, which fills the rows once from the project's
 * board nodes and resets the selection. Each row keeps its BoardNode in a fourth column, which
 * getBoardNodeAt reads to map a selected row back to its node. The selected row controls whether
 * the shared clear action is enabled, and close drops the singleton so the next getInstance builds
 * a new model.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Board;
import com.dradara.util.KBResourceBundle;

import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Table model of "Boards" tab panel.
 */
public class BoardTableModel extends AbstractDLGTableModel
	implements ProjectNodeVisitor
{
	// table column indizes
	private static final int COLUMN_BOARD_NAME = 0;
	private static final int COLUMN_NODE_NUMBER = 1;
	private static final int COLUMN_APPLICATION_NAME = 2;

	private static final int COLUMN_NODE_OBJECT = 3;
	private static final int COLUMN_COUNT = 4;
	/**
	 * The node object column doubles as the index column used by getBoardNodeAt.
	 */
	private static final int COLUMN_NODE_INDEX = COLUMN_NODE_OBJECT;

	/**
	 * This field saves information whether
	 * the table has beeen refreshed at
	 * least once. This is necessary to
	 * prevent adding the board rows
	 * multiple times.
	 */
	private boolean refreshed = false;

	/**
	 * Instance
	 */
	private static BoardTableModel instance = null;

	/**
	 * One instance is shared by getActions and by the selection handling, so enabling it here
	 * changes the action that the UI shows.
	 */
	private ClearBoardLogsAction clearAction = new ClearBoardLogsAction();

	/**
	 * Instance accessor
	 */
	public static BoardTableModel getInstance()
	{
		// Built on the first call and reused until close clears it.
		if (null == instance) {
			instance = new BoardTableModel();
		}
		return instance;
	}

	/**
	 * private constructor
	 *
	 * Use getInstance() to get the singleton
	 * instance of this model.
	 */
	private BoardTableModel()
	{
	}

	protected String[] getColumnNames()
	{
		// Only 3 header names are built (COLUMN_COUNT-1), so the node object column gets no title.
		String[] header = new String[COLUMN_COUNT-1];
		header[COLUMN_BOARD_NAME] =
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Board_name");
		header[COLUMN_NODE_NUMBER] =
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Node_number");
		header[COLUMN_APPLICATION_NAME] =
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Application_name");
		return header;
	}

	protected void registerListener()
	{
		// Called from the AbstractDLGTableModel constructor.
		BrowserEventHub.getInstance().addListener(this);

	}

	public void visitProject(ProjectNode p)
	{
		// The refreshed flag stops later visits from adding every board a second time.
		if (!refreshed)
		{
			Object[] rowData;
			for (Enumeration boardEnum = p.children();boardEnum.hasMoreElements();)
			{
				BoardNode boardNode = (BoardNode) boardEnum.nextElement();
				Board board = boardNode.getBoard();

				// Only boards whose BSW configuration has a "DlgFeature" get a row.
				if (board.getBSWConfig() != null && board.getBSWConfig().getFeature("DlgFeature")!=null) {
					// fill all data into the table row
					rowData = new Object[4];
					rowData[COLUMN_BOARD_NAME] = board.getName();
					// Node numbers 0 to 29 are shown as text; anything else, e.g. -1 or 30, shows
					// " - ".
					if (board.getNodeNumber() >= 0
						&&
						board.getNodeNumber() < 30)
					{
						rowData[COLUMN_NODE_NUMBER] =
						Integer.toString(board.getNodeNumber());
					} else {
						rowData[COLUMN_NODE_NUMBER] = " - ";
					}

					if (board.hasBSWConfig()
						&&
						null != board.getBSWConfig().getFeature("ApplicationFeature"))
					{
						rowData[COLUMN_APPLICATION_NAME] =
						board.getBSWConfig().getApplicationFeature().getApplicationName();
					} else {
						rowData[COLUMN_APPLICATION_NAME] = " - ";
					}

					// Stores the tree node itself so a row can be mapped back to its BoardNode.
					rowData[COLUMN_NODE_INDEX] = boardNode;

					addRow(rowData);
				}
			}
			refreshed = true;
		}
		// Every visit clears the selection, so the clear action starts disabled.
		clearAction.setEnabled(false);
		selectedRow = -1; /* No row is selected by default */
		BrowserEventHub.getInstance().setTableModel(this);
	}

	private BoardNode getBoardNodeAt(int row)
	{
		// Returns null for -1 or any row at or beyond getRowCount(), e.g. row 5 in a 5-row table.
		return (-1 < row && getRowCount() > row)
			? ((BoardNode) getValueAt(row, COLUMN_NODE_INDEX))
			: null;
	}

	/**
	 * The node may be null when no row is selected, and it is passed to the hub as is.
	 */
	public void selectNode()
	{
		BrowserEventHub.getInstance().visitTreeNode(
			(DefaultMutableTreeNode)
				getBoardNodeAt(selectedRow));
	}

	public AbstractAction[] getActions()
	{
		// A new ReadBranchAction is built on each call, while clearAction is the shared instance.
		return new AbstractAction[]{
			new ReadBranchAction(),
			clearAction,
		};
	}

	public BoardNode getSelectedBoardNode()
	{
		return getBoardNodeAt(selectedRow);
	}

	/**
	 * @see AbstractDLGTableModel#close()
	 */
	public void close()
	{
		instance = null;
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.browser.AbstractDLGTableModel#setSelectedRow(int)
	 */
	public void setSelectedRow(int row)
	{
		// The clear action is then enabled only for a row inside 0 to getRowCount()-1.
		super.setSelectedRow(row);
		/*
		 * Enebale clear action only when a row
		 * is selected.
		 */
		clearAction.setEnabled(row>=0 && row<getRowCount());
	}
}
