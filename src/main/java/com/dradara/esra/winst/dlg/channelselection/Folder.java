package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionKey;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.tree.KBDefaultMutableTreeNode;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.Container;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;

/**
 * The Class Folder.
 */
public class Folder extends MeasurementTreeNode implements Comparable {
	
	/**
	 * The Constant serialVersionUID.
	 */
	static final long serialVersionUID = 110L;

	/**
	 * The Constant MODE_1.
	 */
	public final static int MODE_1 = 1;
	
	/**
	 * The Constant MODE_2.
	 */
	public final static int MODE_2 = 2;
	
	/**
	 * The Constant MODE_3.
	 */
	public final static int MODE_3 = 3;
	
	/**
	 * The Constant MODE_4.
	 */
	public final static int MODE_4 = 4;
	
	/**
	 * The Constant MODE_5.
	 */
	public final static int MODE_5 = 5;
	
	/**
	 * The Constant MODE_6.
	 */
	public final static int MODE_6 = 6;
	
	/**
	 * The Constant MODE_7.
	 */
	public final static int MODE_7 = 7;
	
	/**
	 * The Constant MODE_8.
	 */
	public final static int MODE_8 = 8;
	
	/**
	 * The Constant MODE_9.
	 */
	public final static int MODE_9 = 9;
	
	/**
	 * The Constant MODE_10.
	 */
	public final static int MODE_10 = 10;
	
	/**
	 * The Constant MODE_11.
	 */
	public final static int MODE_11 = 11;
	
	/**
	 * The Constant MODE_12.
	 */
	public final static int MODE_12 = 12;
	
	/**
	 * The id.
	 */
	protected int id;

	/**
	 * The name.
	 */
	protected String name;

	/**
	 * The path.
	 */
	protected String path;

	/**
	 * The key.
	 */
	protected String key;

	/**
	 * The Constant openCheckedDisabledIcon.
	 */
	private final static ImageIcon openCheckedDisabledIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/openCheckedNormdis16.gif")));

	/**
	 * The Constant openCheckedIcon.
	 */
	private final static ImageIcon openCheckedIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/openCheckedNorm16.gif")));

	/**
	 * The Constant openDisabledIcon.
	 */
	private final static ImageIcon openDisabledIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/openNormdis16.gif")));

	/**
	 * The Constant openIcon.
	 */
	private final static ImageIcon openIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/openNorm16.gif")));

	/**
	 * The Constant closeCheckedDisabledIcon.
	 */
	private final static ImageIcon closeCheckedDisabledIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/closeCheckedNormDis16.gif")));

	/**
	 * The Constant closeCheckedIcon.
	 */
	private final static ImageIcon closeCheckedIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/closeCheckedNorm16.gif")));

	/**
	 * The Constant closeDisabledIcon.
	 */
	private final static ImageIcon closeDisabledIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/closeNormDis16.gif")));

	/**
	 * The Constant closeIcon.
	 */
	private final static ImageIcon closeIcon = 
		ResolutionHandler.resizeIcon(new ImageIcon(Folder.class.getResource("/com/dradara/brick/graphics/toolbarButtons/closeNorm16.gif")));

	/**
	 * The is checked.
	 */
	private boolean isChecked = true;

	/**
	 * The filtered state.
	 */
	private int filteredState = -1;

	/**
	 * The weight.
	 */
	private int weight;

	/**
	 * Instantiates a new folder.
	 *
	 * @param name
	 *            the name
	 */
	public Folder(String name) {
		this.name = name.trim();
		// The id is the identity hash taken once at creation. equals and hashCode use only this
		// id, so two folders with the same name are still different folders.
		this.id = super.hashCode();
		this.weight = MODE_12;
		path = null;
		key = null;
	}

	/**
	 * Instantiates a new folder.
	 *
	 * @param name
	 *            the name
	 * @param weight
	 *            the weight
	 */
	public Folder(String name, int weight) {
		this.name = name.trim();
		this.id = super.hashCode();
		this.weight = weight;
		path = null;
		key = null;
	}

	/**
	 * Instantiates a new folder.
	 *
	 * @param path
	 *            the path
	 * @param key
	 *            the key
	 */
	public Folder(String path, String key) {
		// The display name is read from the bundle here. Because path and key are kept, getName
		// re-reads the bundle on every call.
		this(KBResourceBundle.getBundle(path).getString(key));
		this.path = path;
		this.key = key;
	}

	/**
	 * Instantiates a new folder.
	 *
	 * @param path
	 *            the path
	 * @param key
	 *            the key
	 * @param weight
	 *            the weight
	 */
	public Folder(String path, String key, int weight) {
		// The one-argument chain sets weight to MODE_12, so this assignment must come after it to
		// take effect.
		this(path, key);
		this.weight = weight;
	}

	/**
	 * Duplicate.
	 *
	 * @return the folder
	 */
	public Folder duplicate() {

		Folder f = new Folder(this.name);
		// The copy takes the original id, so it is equal to the original and has the same hash
		// code, even though it is a separate node with no children.
		f.id = this.id;
		f.setWeight(getWeight());
		f.setPath(path);
		f.setKey(key);
		return f;

	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return id;
	}

	/**
	 * Checks for channel leaf node.
	 *
	 * @param sorterModel
	 *            the sorter model
	 * @return true, if successful
	 */
	private boolean hasChannelLeafNode(SorterFilterTreeModel sorterModel) {
		boolean ret = false;
		// Only children visible through the sorted/filtered model are checked. The loop stops at
		// the first channel leaf, at any depth.
		for (int i = 0; i < sorterModel.getChildCount(this) && !ret; i++) {
			Object node = sorterModel.getChild(this, i);
			if (node instanceof ChannelLeafNode)
				ret = true;
			else if (node instanceof Folder)
				ret = ((Folder) node).hasChannelLeafNode(sorterModel);
		}
		return ret;
	}

	/**
	 * Checks if is empty and filtered.
	 *
	 * @param model
	 *            the model
	 * @return true, if is empty and filtered
	 */
	public boolean isEmptyAndFiltered(TreeModel model) {
		boolean filtered = false;
		int childcount = 0;
		if (model instanceof SorterFilterTreeModel) {
			SorterFilterTreeModel sorterModel = (SorterFilterTreeModel) model;
			if (sorterModel.getFilter() instanceof ChannelSelectionPanelFilter) {
				ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) sorterModel.getFilter();
				filtered = !filter.getFilterValue(ChannelSelectionKey.FILTER_STRING_KEY)
						.equals("");
				// Only channel leaves count here. A folder that holds only empty subfolders is
				// treated as having no children.
				childcount = hasChannelLeafNode(sorterModel) ? 1
						: 0;
			} else {
				childcount = model.getChildCount(this);
			}
		} else {
			childcount = model.getChildCount(this);
		}

		// Without a ChannelSelectionPanelFilter, filtered stays false, so the result is always
		// false.
		return childcount == 0 && filtered;
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#setHidden(boolean)
	 */
	@Override
	public void setHidden(final boolean isHidden) {
		super.setHidden(isHidden);
		Enumeration chidrenEnum = children();
		while (chidrenEnum.hasMoreElements()) {
			((KBDefaultMutableTreeNode) chidrenEnum.nextElement()).setHidden(isHidden);
		}
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#getFilteredState(javax.swing.tree.TreeModel)
	 */
	@Override
	public int getFilteredState(TreeModel tm) {
		// -1 means not yet computed. The cached value is not tied to tm, so it stays until
		// updateOwnSelection or setFilteredState resets it.
		if (filteredState == -1) {
			filteredState = countSelectionState(new ChildEnumeration(tm), tm);
		}
		return filteredState;
	}

	/**
	 * Enumerates the children of this folder as seen by the given tree model.
	 */
	class ChildEnumeration implements Enumeration {
		
		/** The tree model. */
		TreeModel treeModel;
		
		/** The index. */
		int index;
		
		/** The count. */
		int count;

		/**
		 * Instantiates a new child enumeration.
		 *
		 * @param tm
		 *            the tm
		 */
		ChildEnumeration(TreeModel tm) {
			treeModel = tm;
			// The count is fixed when the enumeration is created. Children added to or removed
			// from the model afterwards are not reflected.
			count = tm.getChildCount(Folder.this);
		}

		/* (non-Javadoc)
		 * @see java.util.Enumeration#hasMoreElements()
		 */
		public boolean hasMoreElements() {
			return (count - index) > 0;
		}

		/* (non-Javadoc)
		 * @see java.util.Enumeration#nextElement()
		 */
		public Object nextElement() {
			return treeModel.getChild(Folder.this,
					index++);
		}
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the name.
	 *
	 * @param newName
	 *            the new name
	 */
	public void setName(String newName) {
		// Clearing path and key keeps getName from overwriting the new name with the bundle text.
		this.path = null;
		this.key = null;
		this.name = newName;
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#updateSelection()
	 */
	public void updateSelection() {
		refreshState();
		super.updateParentSelection();
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#updateParentSelection()
	 */
	protected void updateParentSelection() {
		if (getParent() != null && getParent() instanceof DefaultCheckNode) {
			((DefaultCheckNode) getParent()).updateSelection();
		}
	}

	/**
	 * Sets the filtered state.
	 *
	 * @param state
	 *            the new filtered state
	 */
	public void setFilteredState(int state) {
		filteredState = state;
	}

	/**
	 * Mark unchecked.
	 */
	void markUnchecked() {
		isChecked = false;
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#getState()
	 */
	public int getState() {

		if (isChecked) {
			return super.getState();
		}

		// markUnchecked defers work. The first getState after it recomputes the state once, then
		// returns the stored value until marked again.
		isChecked = true;
		refreshState();
		return super.getState();
	}

	/**
	 * Recomputes the own selection state; an empty folder is deselected.
	 */
	public void refreshState() {
		updateOwnSelection();
		if (getChildCount() == 0) {
			setState(NOT_SELECTED);
		}
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#setMeasured(boolean, com.dradara.esra.winst.dlg.channelselection.Channel)
	 */
	@Override
	public void setMeasured(boolean measure, Channel user)
			throws ChannelCannotBeMeasuredException {
		MeasurementTreeNode node = null;
		// Children come from the shared channel-selection model, so only currently visible
		// children are measured or unmeasured.
		SorterFilterTreeModel tm = MeasurementTransmitter.getInstance()
				.getConfiguration().getTreeModel();
		int childCount = tm.getChildCount(this);
		if (measure) {
			LinkedList<MeasurementTreeNode> selectingItems = new LinkedList<MeasurementTreeNode>();
			LinkedList<MeasurementTreeNode> selectedItems = new LinkedList<MeasurementTreeNode>();
			for (int i = 0; i < childCount; i++) {
				node = (MeasurementTreeNode) tm.getChild(
						this, i);
				// Unselected leaves and subfolders are handled first, and already-selected leaves
				// last. Disabled, unselected leaves are skipped.
				if (node instanceof ChannelLeafNode) {
					if (((Channel) node.getUserObject()).isMeasured()) {
						selectedItems.add(node);
					} else if (((Channel) node.getUserObject())
							.isEnabled()) {
						selectingItems.add(node);
					}
				} else {
					selectingItems.add(node);
				}
			}

			// i is declared outside the try so the catch knows how many selectingItems finished.
			// If the failure is in the second loop, i equals selectingItems.size().
			int i = 0;
			try {
				for (i = 0; i < selectingItems.size(); i++) {
					node = selectingItems.get(i);
					node.setMeasured(measure, user);
				}
				for (int j = 0; j < selectedItems.size(); j++) {
					node = selectedItems.get(j);
					node.setMeasured(measure, user);
				}

			} catch (ChannelCannotBeMeasuredException chnE) {
				try {
					// revert

					for (int j = 0; j < i; j++) {
						node = selectingItems.get(j);
						if (node instanceof ChannelLeafNode) {
							node.setMeasured(false, (Channel) null);
						}
					}
				} catch (ChannelCannotBeMeasuredException e) {
				}
				// Errors raised while reverting are dropped, so the caller receives the original
				// failure.
				throw chnE;
			}
		} else {
			LinkedList<MeasurementTreeNode> deselectedNodes = new LinkedList<MeasurementTreeNode>();
			for (int i = 0; i < childCount; i++) {
				deselectedNodes.add((MeasurementTreeNode) tm.getChild(
						this, i));
			}

			for (int i = 0; i < deselectedNodes.size(); i++) {
				node = deselectedNodes
						.get(i);
				// When unmeasuring, every child is attempted. A failure on one child does not stop
				// the rest.
				try {
					node.setMeasured(measure, (Channel) null);
				} catch (ChannelCannotBeMeasuredException e) {
					// ignored
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		if (path != null && key != null) {
			// While path and key are set, the bundle text replaces the stored name on every call.
			name = KBResourceBundle.getBundle(path).getString(key);
		}
		return name;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object folder) {
		if (!(folder instanceof Folder)) {
			return false;
		}
		if (id == ((Folder) folder).id) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#getActionClasses()
	 */
	@Override
	public Class[] getActionClasses() {
		// An empty folder offers only deselection.
		if (getChildCount() == 0) {
			return new Class[] { DeselectAction.class };
		} else {
			return new Class[] { SelectAction.class, DeselectAction.class };
		}
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#remove()
	 */
	public void remove() {
		MeasurementTreeNode node = null;
		// The index moves past folders only. Removing a leaf is expected to take it out of
		// children, so the same index then holds the next child.
		for (int i = 0; children != null
				&& i < children.size();) {
			node = (MeasurementTreeNode) children.get(i);
			node.remove();
			if (node instanceof Folder) {
				i++;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#bindContainer(java.awt.Container)
	 */
	@Override
	public void bindContainer(Container parent) {
	}

	/**
	 * Checks for selected item.
	 *
	 * @return true, if successful
	 */
	@SuppressWarnings("rawtypes")
	public boolean hasSelectedItem() {
		if (MeasurementTransmitter.getInstance().getConfiguration() != null) {
			// Returns false while no channel selection exists.
			return MeasurementTransmitter.getInstance().getConfiguration().getSelectedNodes(this)
					.size() > 0;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode#
	 * getIcon(javax.swing.tree.TreeModel, boolean)
	 */
	public Icon getIcon(TreeModel model, boolean expanded) {
		if (expanded)
			return (hasSelectedItem() ? (isEmptyAndFiltered(model) ? openCheckedDisabledIcon
					: openCheckedIcon) : (isEmptyAndFiltered(model) ? openDisabledIcon
					: openIcon));
		else
			return (hasSelectedItem() ? (isEmptyAndFiltered(model) ? closeCheckedDisabledIcon
					: closeCheckedIcon)
					: (isEmptyAndFiltered(model) ? closeDisabledIcon
							: closeIcon));
	}

	/**
	 * Checks if is editable.
	 *
	 * @return true, if is editable
	 */
	public boolean isEditable() {
		Enumeration e = children();
		boolean isEditable = false;
		// Stops at the first editable child. An empty folder is not editable.
		while (e.hasMoreElements() && !isEditable) {
			isEditable = ((MeasurementTreeNode) e.nextElement())
					.isEditable();
		}
		return isEditable;
	}

	/**
	 * Update own selection.
	 */
	protected void updateOwnSelection() {

		// Resets the filtered cache so the next getFilteredState recomputes it.
		filteredState = -1;
		setState(countSelectionState(children(), null));
	}

	/**
	 * Count selection state.
	 *
	 * @param children
	 *            the children
	 * @param tm
	 *            the tm
	 * @return the int
	 */
	protected int countSelectionState(Enumeration children, TreeModel tm) {
		// Result: NOT_SELECTED = none selected, SELECTED = all selected, GREY_SELECTED = mixed. An
		// empty enumeration gives NOT_SELECTED.
		int ret = NOT_SELECTED;
		if (children.hasMoreElements()) {
			DefaultCheckNode node = null;
			Object o = null;
			boolean allSelected = true;
			boolean allNotSelected = true;
			boolean containsOnlyEmptyFolders = true;
			boolean hasOnlyFolders = true;
			while (children.hasMoreElements()) {
				o = children.nextElement();
				if (o instanceof Folder) {
					node = (DefaultCheckNode) o;
					int state = NOT_SELECTED;
					int childCounter = 0;
					if (tm == null) {
						state = node.getState();
						childCounter = node.getChildCount();
					} else {
						state = node.getFilteredState(tm);
						childCounter = tm.getChildCount(node);
					}
					// Empty subfolders count as selected so they do not turn the parent mixed.
					// Example: a selected folder with 3 children plus an empty folder gives
					// SELECTED.
					allSelected = allSelected && (state == SELECTED || childCounter == 0);
					containsOnlyEmptyFolders = containsOnlyEmptyFolders
							&& (childCounter == 0);
					allNotSelected = allNotSelected && (state == NOT_SELECTED);
				} else if (o instanceof DefaultCheckNode) {
					// Any non-folder check node means the children are no longer only folders.
					containsOnlyEmptyFolders = hasOnlyFolders = false;
					node = (DefaultCheckNode) o;
					allSelected = allSelected && (node.getState() == SELECTED);
					allNotSelected = allNotSelected && (node.getState() == NOT_SELECTED);
				}
			}

			if (allSelected) {
				if (hasOnlyFolders) {
					// Children that are all empty folders give NOT_SELECTED, not SELECTED. Example:
					// two empty subfolders leave the parent unselected.
					if (containsOnlyEmptyFolders) {
						ret = NOT_SELECTED;
					} else {
						ret = SELECTED;
					}
				} else {

					ret = SELECTED;
				}
			} else if (allNotSelected) {
				ret = NOT_SELECTED;
			} else {
				// Any mix of selected and unselected children, or a GREY_SELECTED child, gives
				// GREY_SELECTED.
				ret = GREY_SELECTED;
			}
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.dradara.util.ui.DefaultCheckNode#setState(int)
	 */
	public void setState(int state) {
		super.setState(state);
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o) {
		// Folders compare case-insensitively by display name. null and non-folders always get -1.
		if (o != null && o instanceof Folder) {
			return toString().compareToIgnoreCase(o.toString());
		}
		return -1;
	}

	/**
	 * Find child.
	 *
	 * @param <E> the element type
	 * @param t the t
	 * @return the e
	 */
	public <E extends MeasurementTreeNode> E findChild(
			Class<E> t) {
		for (int i = 0; i < getChildCount(); i++) {
			// Returns the first match in child order, or null if there is none.
			if (t.isInstance(getChildAt(i)))
				return (E) getChildAt(i);
		}
		return null;
	}

	/**
	 * Find children.
	 *
	 * @param <E> the element type
	 * @param t the t
	 * @return the vector
	 */
	public <E extends MeasurementTreeNode> Vector<E> findChildren(
			Class<E> t) {
		Vector<E> result = new Vector<E>();
		for (int i = 0; i < getChildCount(); i++) {
			if (t.isInstance(getChildAt(i)))
				result.add((E) getChildAt(i));
		}
		return result;
	}

	public String getToolTipText() {
		LinkedList<String> values = getTooltipRows();
		// Values are read in pairs: an even index opens a row and an odd index adds a second cell.
		// Row colours alternate. Example: [label, value] gives one row.
		StringBuffer text = new StringBuffer("<HTML><TABLE border=0 cellpadding=1 cellspacing=1>");
		int j = 0;
		for (int i = 0; i < values.size(); i++) {
			if (i % 2 == 0) {
				if (j % 2 == 0)
					text.append("<TR bgcolor=#FFFFE1><TD>");
				else
					text.append("<TR bgcolor=#EFEFD1><TD>");
				j++;
			} else
				text.append("<TD>");

			text.append(values.get(i));

		}
		text.append("</TABLE></HTML>");
		return text.toString();
	}

	protected LinkedList<String> getTooltipRows() {
		LinkedList<String> list = new LinkedList<String>();
		list.add(KBResourceBundle.getBundle(
				"com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Name"));
		// Uses the name field as last set or resolved by getName, not a fresh bundle lookup.
		list.add(name);
		return list;
	}

	/**
	 * Sets the path.
	 *
	 * @param path
	 *            the new path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Sets the key.
	 *
	 * @param key
	 *            the new key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Gets the weight.
	 *
	 * @return the weight
	 */
	public int getWeight() {
		return weight;
	}

	/**
	 * Sets the weight.
	 *
	 * @param weight
	 *            the new weight
	 */
	public void setWeight(int weight) {
		this.weight = weight;
	}

}
