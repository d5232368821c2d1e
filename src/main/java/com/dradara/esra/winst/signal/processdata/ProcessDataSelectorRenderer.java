/*
 * Renders one row of the process-data tree. It reuses this single component for every cell,
 * filling its labels from the node's user object and setting the check box from the node's state.
 * The colours follow the row's selection, and non-leaf rows get the node's icon.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.data.BoardSignal;
import com.dradara.util.ui.DefaultCheckNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class ProcessDataSelectorRenderer extends ProcessDataTreeNodeComponent
		implements TreeCellRenderer
{
	/** One of the <code>DefaultCheckNode</code> states. */
	protected int representedNodeState = 0;

	public ProcessDataSelectorRenderer()
	{
        checkbox.setFocusable( false );
	}

	//----------------------------------------------------------------------
	// TreeCellRenderer implementation
	//----------------------------------------------------------------------

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus )
	{
		Object o = null;
		// The reset matters because the component is shared by all cells; a value that is not a
		// DefaultCheckNode leaves state 0 and keeps whatever labels the previous call set.
		representedNodeState = 0;

		if( value instanceof DefaultCheckNode )
		{
			DefaultCheckNode node = ( DefaultCheckNode )value;
			representedNodeState = node.getState();

			o = node.getUserObject();

			// A signal leaf whose preceding node in preorder is not a leaf is the first signal
			// under its board. For that row only, updateLabels gets true as its third argument.
			if( (o instanceof BoardSignal) && leaf && 
					!( ( DefaultCheckNode )node.getPreviousNode(
							) ).isLeaf() )

				updateLabels( o, leaf, true );
			
			else
                
                updateLabels( o, leaf, false );
			
			// State 1 or 2 draws the box checked; state 2 also disables it, so it shows checked
			// but greyed.
			checkbox.setSelected(
				( node.getState() == 1 )
					|| ( node.getState() == 2 ) );
			
			checkbox.setEnabled( node
					.getState() != 2 );

			if( selected )
			{
				label.setBackground( selectedBackgroundColor );
				label.setForeground( selectedForegroundColor );
				labelUnit.setBackground( selectedBackgroundColor );
				labelUnit.setForeground( selectedForegroundColor );
				labelDescription.setBackground( selectedBackgroundColor );
				labelDescription.setForeground( selectedForegroundColor );
			}
			else
			{
				label.setBackground( backgroundColor );
				label.setForeground( foregroundColor );
				labelUnit.setBackground( backgroundColor );
				labelUnit.setForeground( foregroundColor );
				labelDescription.setBackground( backgroundColor );
				labelDescription.setForeground( foregroundColor );
			}

			// Leaf rows keep no icon set here; branch icons depend on the expanded flag.
			if( !leaf )
			{
				label.setIcon( node.getIcon( tree.getModel(), expanded ) );
			}
		}

		return this;
	}

}
