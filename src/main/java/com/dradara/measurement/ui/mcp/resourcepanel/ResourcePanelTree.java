/*
 * Check-box tree for the resource panel, wired to two mediators. On each selection change it
 * collects the selected object with its siblings and children from the sorted, filtered model and
 * reports them through rp_selectObject. A right click selects the row and shows a popup of the
 * view's actions for its object, and a left double click opens the properties tab. The Delete key
 * runs the view's localized Delete action; all three input paths do nothing while the view has
 * selection blocked.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.IPropertiesTabView;
import com.dradara.util.ui.DefaultCheckNodeTree;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ResourcePanelTree
 *
 */
public class ResourcePanelTree extends DefaultCheckNodeTree
{
	final IResourcePanelUsedInterface rpMediator;
	final MeasurementConfigurationPanelMediator mcpMediator;

	public ResourcePanelTree(final IResourcePanelUsedInterface rpMediator,
			final MeasurementConfigurationPanelMediator mcpMediator)
	{
		// Built with no root node.
		super((TreeNode) null, true);

		this.rpMediator = rpMediator;
		this.mcpMediator = mcpMediator;

		addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				populateSiblingAndChildren();
			}
		});

		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (mcpMediator.getResourcePanelView().getSelectionBlocked())
				{
					return;
				}
				if (SwingUtilities.isRightMouseButton(e))
				{
					// Row and path come from the click point; selRow is -1 when the click misses
					// every row, and then nothing happens.
					final int selRow = getRowForLocation(e.getX(), e.getY());
					final TreePath selPath = getPathForLocation(e.getX(), e.getY());
					if (selRow > -1)
					{
						// The clicked row is selected first, which fires the selection listener
						// and reports the object before the menu appears.
						setSelectionPath(selPath);
						setSelectionRow(selRow);
						final ResourcePanelTreeNode treeNode = (ResourcePanelTreeNode) selPath
								.getLastPathComponent();
						final ISelectedObject iso = (ISelectedObject) treeNode.getUserObject();
						List<String> actions = mcpMediator.getResourcePanelView()
								.getActions(iso);
						if (actions.size() > 0)
						{
							JPopupMenu popup = new JPopupMenu();
							for (final String s : actions)
							{
								// Each menu item's label is the action name, and that same string
								// is handed back to applyAction.
								popup.add(new AbstractAction(s)
								{
									@Override
									public void actionPerformed(ActionEvent e)
									{
										mcpMediator.getResourcePanelView().applyAction(s, iso, treeNode,
												mcpMediator, true);
									}
								});
							}
							popup.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				} else if (SwingUtilities.isLeftMouseButton(e)
						&& e.getClickCount() == 2)
				{
					mcpMediator.getTabsView().selectTab(IPropertiesTabView.class);
				}
			}

		});
		
		InputMap inputMap = getInputMap();

		ActionMap actionMap = getActionMap();
		// The localized Delete text is both the action-map key and the name matched against the
		// view's actions, so the key only works when the view offers an action with that text,
		// ignoring case.
		String DELETE = ResourceBundle.getBundle(
				"com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle")
				.getString("Delete");

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), DELETE);

		actionMap.put(DELETE, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				if (mcpMediator.getResourcePanelView().getSelectionBlocked()) {
					// do nothing
				} else {
					// getMaxSelectionRow is -1 when nothing is selected; with several rows
					// selected, the action applies only to the first selected path.
					final int selRow = getMaxSelectionRow();
					final TreePath selPath = getSelectionPath();
					if (selRow > -1) {
						final ResourcePanelTreeNode treeNode = (ResourcePanelTreeNode) selPath.getLastPathComponent();
						final ISelectedObject iso = (ISelectedObject) treeNode.getUserObject();
						// Each matching action is applied, so if the list held the Delete name
						// twice it would run twice.
						for(String action: mcpMediator.getResourcePanelView().getActions(iso)) {
							if(action.equalsIgnoreCase(DELETE))
								mcpMediator.getResourcePanelView().applyAction(action, iso, treeNode,
										mcpMediator, true);
						}
					}
				}

			}
		});
	}

	protected TreeCellRenderer createRenderer()
	{
		return new NodeRenderer();
	}

	/**
	 * Ignores its argument and always builds an editor that requires selection.
	 */
	protected TreeCellEditor createEditor(boolean isSelectionNeeded)
	{
		return new NodeEditor(true);
	}

	/**
	 * Children are read through the model, which must be a SorterFilterTreeModel, so siblings and
	 * children follow the current sorting and filtering; getParent still comes from the node
	 * itself.
	 */
	void populateSiblingAndChildren()
	{
		ResourcePanelTreeNode node = (ResourcePanelTreeNode) getLastSelectedPathComponent();

		SorterFilterTreeModel model = (SorterFilterTreeModel) getModel();

		if (null == node)
		{
			return;
		}

		List<ISelectedObject> siblingsWithNode = new ArrayList<ISelectedObject>();

		// A node with no parent forms its own sibling list of one.
		if (node.getParent() == null)
		{
			siblingsWithNode.add((ISelectedObject) node.getUserObject());
		} else
		{
			for (int i = 0; i < model.getChildCount(node.getParent()); i++)
			{
				ResourcePanelTreeNode n = (ResourcePanelTreeNode) model
						.getChild(node.getParent(), i);

				if (n != null)
				{
					siblingsWithNode.add((ISelectedObject) n.getUserObject());
				}
			}
		}

		List<ISelectedObject> children = new ArrayList<ISelectedObject>();
		for (int i = 0; i < model.getChildCount(node); i++)
		{
			ResourcePanelTreeNode n = (ResourcePanelTreeNode) model.getChild(node, i);

			if (n != null)
				children.add((ISelectedObject) n.getUserObject());
		}

		// The sibling list includes the selected object itself.
		rpMediator.rp_selectObject((ISelectedObject) node.getUserObject(), siblingsWithNode,
				children);
	}

}
