package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.ui.DefaultCheckNodeTree;

import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** The channel selection tree. */
public class ChannelSelectionTree extends DefaultCheckNodeTree {

	/** the tree node editor */
	private final NodeEditor nodeEditor;

	/** Constructor for the tree. */
	public ChannelSelectionTree() {
		super(true);
		this.nodeEditor = new NodeEditor();
		init();
	}
	
	/**
	 * Constructor for the tree.
	 * @param node the root node
	 */
	public ChannelSelectionTree(TreeNode node) {
		super(node, true);
		init();
		this.setCellRenderer(new NodeRenderer());
		this.nodeEditor = new NodeEditor();
		this.setCellEditor(this.nodeEditor);
	}

	/**
	 * Constructor for the tree.
	 * @param tm the tree model
	 */
	public ChannelSelectionTree(TreeModel tm) {
		super(tm, true);
		init();
		this.setCellRenderer(new NodeRenderer());

		this.nodeEditor = new NodeEditor();
		this.setCellEditor(this.nodeEditor);
	}
	
	/**
	 * Scrolls the vertical scroll bar to the Y position of the expanded row.
	 * @param path the path to get the row from
	 */
	@Override
	public void fireTreeExpanded(TreePath path) {
		super.fireTreeExpanded(path);
		JViewport viewport = (JViewport) getParent();
		if (viewport != null) {
			JScrollPane scrollPane = (JScrollPane) viewport.getParent();
			JScrollBar vertical = scrollPane.getVerticalScrollBar();
			// Scrolls to the row's top pixel, e.g. row 4 with a row height of 20 scrolls to 80.
			vertical.setValue(getRowForPath(path) * getRowHeight());
		}
	}

	/**
	 * Entry is collapsed.
	 */
	@Override
	public void fireTreeCollapsed(TreePath path) {
		super.fireTreeCollapsed(path);
	}

	/**
	 * Internal inititalization.
	 */
	private void init() {
		getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		addTreeExpansionListener(new FolderExpansionListener());
	}

	/**
	 * (Re-)Sets the model used to display the data and restores the state of each folder as it was before.
	 * @param newModel to set
	 */
	@Override
	public void setModel(TreeModel newModel) {
		if (newModel == null) {
			super.setModel(newModel);
		} else {

			// set the state of all folders
			LinkedList<Folder> folders = new LinkedList<Folder>();
			// collectFolders lists each folder after all its subfolders, so refreshState runs
			// bottom-up.
			collectFolders((DefaultMutableTreeNode) newModel.getRoot(), folders);
			for (Folder f : folders) {
				f.refreshState();
			}
			super.setModel(newModel);
			ChannelSelectionInfo channelInfo = MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo;
			for (Folder f : folders) {
				Integer l = new Integer(f.getId());
				if (channelInfo.activeOpenedFolders.contains(l)) {
					// Expanding fires FolderExpansionListener.treeExpanded, which adds an id only
					// if absent, so restoring creates no duplicates.
					expandPath(new TreePath(f.getPath()));
				}
				f.markUnchecked();
			}
			// States are refreshed again after markUnchecked, again bottom-up.
			for (Folder f : folders) {
				f.refreshState();
			}
		}
	}

	/**
	 * Collects all folders in a tree.
	 * @param node the root node to start from
	 * @param list list to collect all folders in
	 */
	private void collectFolders(DefaultMutableTreeNode node, LinkedList<Folder> list) {
		if (node instanceof Folder) {
			// Inserting at the front reverses preorder, so descendants end up ahead of their
			// ancestors.
			list.add(0, (Folder) node);
		}

		for (int i = 0; i < node.getChildCount(); i++) {
			if (node.getChildAt(i) instanceof Folder) {
				collectFolders((DefaultMutableTreeNode) node.getChildAt(i), list);
			} else {
				// Stops at the first non-folder child; folders after it under the same parent are
				// not collected.
				return;
			}
		}
	}

	/**
	 * This is the tree expansion listener for the folders. 
	 * It records which folders are open so the state can be restored after the setModel 
	 * method was called.
	 */
	private class FolderExpansionListener implements TreeExpansionListener {
		/**
		 * Remembers the expanded folders of the path.
		 * @param event The tree expansion event that was processed
		 * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
		 */
		@Override
		public void treeExpanded(TreeExpansionEvent event) {
			Object[] o = event.getPath().getPath();
			// Records every folder on the expanded path from the root, up to the first non-folder
			// component.
			for (int i = 0; i < o.length; i++) {
				if (o[i] instanceof Folder) {
					Integer l = new Integer(((Folder) o[i]).getId());
					if (!MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo.activeOpenedFolders
						.contains(l)) {
						MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo.activeOpenedFolders.add(l);
					}
				} else {
					return;
				}
			}
		}

		/**
		 * Removes the node from the active nodes list.
		 * @param event the collapse event
		 * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
		 */
		@Override
		public void treeCollapsed(TreeExpansionEvent event) {
			DefaultMutableTreeNode lastC = ((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
			if (lastC instanceof Folder) {
				// Only the collapsed folder is removed (by Integer equality); ids of its
				// subfolders stay in the list.
				MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo
					.activeOpenedFolders.remove(
					new Integer(((Folder) lastC).getId()));
			}
		}
	}
	
	/**
	 * This method return the tool tip text of node where is 
	 * the mouse pointer.
	 * @param  event {@link MouseEvent} the mouse event when 
	 * the tool tip is raising.
	 * @return The tool tip text for this node.
	 */
	@Override
	public String getToolTipText(MouseEvent event) { 
		if(event != null)  {
			TreePath path = getPathForLocation(event.getX(), event.getY());
			if(path != null && path.getLastPathComponent() instanceof ChannelLeafNode) {
				// The tool tip comes from the channel or folder under the mouse; anywhere else the
				// default tree tool tip is used.
				return ((Channel)((ChannelLeafNode)path.getLastPathComponent()).getUserObject()).getToolTipText();
			} else if(path != null && path.getLastPathComponent() instanceof Folder) {
				return ((Folder) path.getLastPathComponent()).getToolTipText();
			}
		}
		return super.getToolTipText(event);
	}
}
