/*
 * Leaf node for one expression channel. Its name, key and icon all come from the channel behind
 * its ManagedChannel. It reports itself as a channel leaf, so filtered folders above it count as
 * non-empty.
 */
package com.dradara.measurement.ui.mcp.resourcepanel.expression;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

	public class ExpressionChannelLeafNode extends ResourcePanelTreeNode {

		private static final ImageIcon expressionIcon = new ImageIcon(ExpressionChannelLeafNode.class.getResource("/com/dradara/brick/graphics/icons/ExpressionChannel.gif"));	
		private static final ImageIcon triggerIcon = new ImageIcon(ExpressionChannelLeafNode.class.getResource("/com/dradara/brick/graphics/icons/TriggerChannel.gif"));

		public ExpressionChannelLeafNode(ISelectedObject userObject, IResourcePanelUsedInterface mediator) {
			super(mediator, userObject, TYPE.LEAF);
		}
		
		public String getName() {
			// This needs a non-null ManagedChannel and channel; the same name is used as the key.
			return ((ISelectedObject)userObject).getManagedChannel().getChannel().getName();
		}
		
		@Override
		public String toString() {
			return getName();
		}

		@Override
		public Icon getIcon() {
			// EXPRESSION-type channels get the expression icon and every other type gets the
			// trigger icon; the cast assumes the channel is an ExpressionChannel.
			return ((ExpressionChannel)getSelectedObject().getManagedChannel().getChannel()).getType() == ExpressionChannel.EXPRESSION_TYPE.EXPRESSION ? 
					expressionIcon : triggerIcon;
		}

		@Override
		public Icon getIcon(TreeModel model, boolean expanded) {
			// Leaves ignore expansion and filtering, unlike folders, which switch between eight
			// icons.
			return getIcon();
		}

		@Override
		public String getKey() {
			return getName();
		}
		
		@Override
		public boolean hasChannelLeafNode(SorterFilterTreeModel sorterModel){
			// Returning true ends hasChannelLeafNode's search in every ancestor folder as soon as
			// this leaf is reached.
			return true;
		}
	}
