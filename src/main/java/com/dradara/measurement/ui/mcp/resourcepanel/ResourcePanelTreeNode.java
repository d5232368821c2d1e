/*
 * Base node for the resource panel tree. It is a check tree in which each node wraps an
 * ISelectedObject and, where a ManagedChannel exists, takes its check state from that channel
 * rather than from a stored flag. Checking a node is handed to the mediator. updateState walks the
 * filtered model to rebuild folder states bottom-up from their visible children. Folder icons are
 * chosen from three facts: whether the node is expanded, whether it or a descendant is selected,
 * and whether a filter string has hidden every channel leaf below it.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

public abstract class ResourcePanelTreeNode extends DefaultCheckNode {

	/**
	 * getIcon(TreeModel, boolean) picks among these eight icons, one for each combination of
	 * expanded, selected-below and emptied-by-filter; each node instance loads its own copies.
	 */
	private ImageIcon expandedHasSelectedEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/openCheckedNormdis16.gif"));
	
	private ImageIcon expandedHasSelectedNotEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/openCheckedNorm16.gif"));
	
	private ImageIcon expandedHasNotSelectedEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/openNormdis16.gif"));
	
	private ImageIcon expandedHasNotSelectedNotEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/openNorm16.gif"));
	
	private ImageIcon notExpandedHasSelectedEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/closeCheckedNormDis16.gif"));
	
	private ImageIcon notExpandedHasSelectedNotEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/closeCheckedNorm16.gif"));
	
	private ImageIcon notExpandedHasNotSelectedEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/closeNormDis16.gif"));
	
	private ImageIcon notExpandedHasNotSelectedNotEmpty = 
		new ImageIcon(ResourcePanelTreeNode.class.getResource("/com/dradara/util/graphics/icons/closeNorm16.gif"));
	
	public enum TYPE {
		FOLDER,
		LEAF	
	}

	protected final IResourcePanelUsedInterface mediator;
	
	/**
	 * -2 means no weight, and hasWeight treats any negative value as unset, so only the
	 * four-argument constructor or setWeight gives a node a weight.
	 */
	private int weight = -2;
	
	private ResourcePanelTreeNode.TYPE type;
	
	public ResourcePanelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, ResourcePanelTreeNode.TYPE type){
		super(userObject);
		this.type = type;
		this.mediator = mediator;
	}
	
	public ResourcePanelTreeNode(IResourcePanelUsedInterface mediator, ISelectedObject userObject, int weight, ResourcePanelTreeNode.TYPE type){
		this(mediator, userObject, type);
		this.weight = weight;
	}

	public int getWeight() {
		return weight;
	}
	
	public boolean hasWeight() {
		return weight >= 0;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	@Override
	public void setSelected(boolean selected) {
		// The choice is not stored here; the mediator applies it, and getState later reads the
		// result back from the ManagedChannel.
		mediator.rp_selectChannelsForMeasurement(this, selected);
	}
	
	// 1 = selected by hand, 2 = selected otherwise (grey), 0 = not selected
	@Override
	public int getState() {
		ISelectedObject iso = getSelectedObject();
		ManagedChannel mc = (iso == null) ? null : iso.getManagedChannel();
		// A node whose selected object has no ManagedChannel falls back to the state held by
		// DefaultCheckNode, which updateState sets through setState.
		return (mc == null) ? super.getState() : (mc.isSelected() ? (mc.isSelectedByHand() ? 1 : 2) : 0);		
	}
	
	public ISelectedObject getSelectedObject(){
		return (ISelectedObject) userObject;
	}

	/**
	 * The name shown for the node in the tree.
	 */
	public String getName(){
		return toString();
	}
	
	@Override
	public String toString(){
		return super.toString();
	}
	
	@Override
	public Icon getIcon(){
		return super.getIcon();
	}
	
	@Override
	public Icon getIcon(TreeModel model, boolean expanded) {
		if (expanded) {
			// Example: an expanded folder with a selected descendant, whose channel leaves a
			// filter string has all hidden, gets expandedHasSelectedEmpty.
			return hasSelectedItem() ? ( isEmptyAndFiltered(model) ? expandedHasSelectedEmpty : expandedHasSelectedNotEmpty) : (isEmptyAndFiltered(model)? expandedHasNotSelectedEmpty : expandedHasNotSelectedNotEmpty);
		} else {
			return hasSelectedItem() ? (isEmptyAndFiltered(model) ? notExpandedHasSelectedEmpty : notExpandedHasSelectedNotEmpty) : (isEmptyAndFiltered(model) ? notExpandedHasNotSelectedEmpty : notExpandedHasNotSelectedNotEmpty);
		}

	}
	
	public boolean hasSelectedItem(){
		// This is also true when only this node's own state is non-zero, because the depth-first
		// enumeration includes the starting node.
		return !getSelectedTreeNodes(this).isEmpty();
	}
	
	public List<ResourcePanelTreeNode> getSelectedTreeNodes(ResourcePanelTreeNode nodeParam) {
		List<ResourcePanelTreeNode> selectedNodes = new ArrayList<ResourcePanelTreeNode>();
		ResourcePanelTreeNode node;
		// The walk covers the full unfiltered subtree of nodeParam and keeps nodes in state 1 or
		// 2; elements of other types are skipped.
		Enumeration e = nodeParam.depthFirstEnumeration();
		Object element;
		while ( e.hasMoreElements() ) {
			element = e.nextElement();
			if (element instanceof ResourcePanelTreeNode) {
				node = (ResourcePanelTreeNode) element;
				if (node.getState() != 0) {
					selectedNodes.add(node);
				}
			}
		}
		return selectedNodes;
	} 
	
	// true if a filter string is set and no channel leaf remains visible below this node
	public boolean isEmptyAndFiltered(TreeModel model) {
		int childcount = 0;
		// filtered becomes true only with a ChannelSelectionPanelFilter, so any other model or
		// filter always yields false. Example: filter string "abc" with no channel leaf left gives
		// childcount 0 and true; an empty filter string gives false.
		boolean filtered = false;
		if( model instanceof SorterFilterTreeModel) {
			SorterFilterTreeModel sorterModel = (SorterFilterTreeModel) model;
			if( sorterModel.getFilter() instanceof ChannelSelectionPanelFilter ) {
				ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) sorterModel.getFilter();
				filtered = !filter.getFilterCondition(ChannelSelectionKey.FILTER_STRING_KEY).equals("");
				childcount = (hasChannelLeafNode(sorterModel))? 1 : 0;
			} else {
				childcount = model.getChildCount(this);
			}
		} else {
			childcount = model.getChildCount(this);
		}

	    return childcount == 0 && filtered;
	}
	
	public boolean hasChannelLeafNode(SorterFilterTreeModel sorterModel) {
		boolean ret = false;
		ResourcePanelTreeNode node;
		// Only children visible in the filtered model are searched, and the loop stops at the
		// first hit; a node with no visible children returns false unless a subclass reports
		// itself as a channel leaf.
		for(int i = 0; i < sorterModel.getChildCount(this) && ! ret; i++) {
			node = (ResourcePanelTreeNode) sorterModel.getChild(this, i);
			ret = node.hasChannelLeafNode(sorterModel);
		}
		return ret;
	}
	
	// current recursion depth of updateState
	private static int depth = 0;
	
	public void updateState(SorterFilterTreeModel sorterModel){
		// The static depth counter is shared by every node and rises and falls once per nested
		// call.
		depth++;
		int childCount = sorterModel.getChildCount(this);
		if (childCount > 0) {
			ResourcePanelTreeNode node;
			boolean hasEditableSelected = false;
			boolean hasSelected = false;
			boolean notEditableFolder = true;
			boolean greySelected = false;
			for (int i = 0; i < childCount; i++) {
				node = (ResourcePanelTreeNode) sorterModel.getChild(this, i);
				// Children are updated first so that their getState values are current before this
				// node combines them.
				node.updateState(sorterModel);
				hasEditableSelected = hasEditableSelected || (node.isEditable() && node.getState() != 0);
				notEditableFolder = notEditableFolder && ! node.isEditable();
				hasSelected = hasSelected || (node.getState() != 0);
				// Any child not in state 1, including an unselected one, makes the folder grey.
				greySelected = greySelected || (node.getState() != 1);
			}
			// Example: editable children in states 1 and 0 set hasEditableSelected and
			// greySelected, giving state 2; if all children are in state 1, the result is 1. When
			// every child is non-editable, any selected child counts instead.
			if ( hasEditableSelected || (notEditableFolder && hasSelected) ) {
				if (greySelected) {
					setState(2);
	    		} else {
	    			setState(1);
	    		}
	    	} else {
	    		setState(0);
	    	} 
		} else {
			// A node with no visible children takes its channel's selection; getSelectedObject
			// must not be null here.
			ManagedChannel ch = getSelectedObject().getManagedChannel();
			if (ch == null) {
				setState(0);
	    	} else {
	    		setState(ch.isSelected() ? (ch.isSelectedByHand() ? 1 : 2) : 0);
	    	}
		}
		depth--;
	}
	
	public abstract String getKey();
	
	public boolean hasFilteredMeasuredChannel(TreeModel model){
		boolean ret = false;
		if (model instanceof SorterFilterTreeModel) {
			SorterFilterTreeModel sorterModel = (SorterFilterTreeModel) model;
			ret = hasChannelLeafNode(sorterModel);
		} else {
			// Without a SorterFilterTreeModel no filter can hide leaves, so any child counts.
			ret = model.getChildCount(this) > 0;
		}
		return ret;
	}
	
	public boolean isEditable() {
		boolean ret = false;
		// A node with real children in the unfiltered tree is always editable; a childless FOLDER
		// is not, and a childless LEAF is.
		if (children != null && ! children.isEmpty()) {
			ret = true;
		} else {
			ret = type != TYPE.FOLDER;
		}
		return ret;
	}

}
