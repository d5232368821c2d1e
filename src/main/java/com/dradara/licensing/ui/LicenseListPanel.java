/*
 * Displays licenses as a check tree under a fixed, non-editable root and writes the check states
 * back to the licenses on request. addLicenseNode derives a state and a count of remaining days
 * from the license expiry and refuses a key that was already added. It then appends a container
 * node from the createLicenseNode factory and expands it. applyActivationStates walks the whole
 * tree and lets each license node write its state back. The custom renderer and editor pick icons
 * by product type and grey out nodes that belong to an expired license.
 */
package com.dradara.licensing.ui;

import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.licensing.LicenseException;
import com.dradara.licensing.LicenseRecord;
import com.dradara.licensing.LicenseRegistry;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.CheckNodeEditor;
import com.dradara.util.ui.CheckNodeRenderer;
import com.dradara.util.ui.CheckTreeNodeComponent;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.DefaultCheckNodeTree;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel which just have a tree containing nodes of the kind LicenseNode for activated
 * Licenses and AddOnNode for available add ons.
 * Nodes can ba identified by the LicenseRecord they bond to.
 *
 */
public class LicenseListPanel extends JPanel
{
	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode addOnsNode;
	/**
	 * Keys of licenses already shown, used to reject duplicates; null and empty keys are never
	 * stored, so such licenses can be added more than once.
	 */
	private Vector addedKeys = new Vector();
	private JScrollPane jScrollPane1;
	private JTree licenseTree;
	/**
	 * One day in milliseconds, 86,400,000, which still fits in int arithmetic before it is widened
	 * to long.
	 */
	public static final long A_DAY_IN_MS = 1000*3600*24;

	public LicenseListPanel()
	{
		super();
		initComponents();
		// The root overrides isEditable to false; because it is neither a LicenseNode nor an
		// AddOnNode, the renderer draws it as a plain label.
		root = new DefaultCheckNode(KBResourceBundle.getBundle("com/dradara/licensing/LicensingResourceBundle")
				.getString("Activated_Licenses"))
		{
			public boolean isEditable()
			{
				return false;
			}
		};
		licenseTree.setModel(new DefaultTreeModel(root));
		licenseTree.setCellRenderer(new NodeRenderer());
		licenseTree.setCellEditor(new NodeEditor());
		licenseTree.updateUI();
	}

	private void initComponents()
	{
		jScrollPane1 = new javax.swing.JScrollPane();
		// createTree is called from the constructor, so an override runs before any field
		// initializers of a subclass.
		licenseTree = createTree();

		setLayout(new java.awt.BorderLayout());

		jScrollPane1.setViewportView(licenseTree);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);

	}


	/**
	 * Creates the tree to be displayed for this panel.
	 *
	 * @return The tree used in this panel.
	 */
	protected JTree createTree()
	{
		JTree tree = new DefaultCheckNodeTree();
		return tree;
	}



	/**
	 * Convenience method.
	 * @param license LicenseRecord to be added and controled for activation state.
	 */
	public void addLicense(LicenseRecord license) throws LicenseException
	{
		addLicenseNode(license, false);
	}

	/**
	 * Adds a node bonded to the specified license.
	 *
	 * @param license Bonded LicenseRecord.
	 * @param highlight True if the created node should be highlighted.
	 */
	public void addLicenseNode(LicenseRecord license, boolean highlight)
	throws LicenseException
	{
		// State stays 0 when the license has no expiry date. With a date it becomes 2, or for an
		// expired license 3, or 1 when LicenseManager reports expiry as ignored. days stays -1
		// unless the license is still running.
		int state = 0;
		long days = -1;

		if(license.getExpiryDate() != null)
		{
			state = 2;
			if(!license.isExpired())
			{	//because if license contains an expiry time we display the delta only
				// Remaining time rounded down to whole days: 36 hours left gives 1.5, stored as 1,
				// and less than a day left gives 0.
				double value = (license.getExpiryDate().getTime() - LicenseRegistry.getInstance().getTimeProvider().getCurrentTime())/(double)(A_DAY_IN_MS);
				days = (long)Math.floor(value);
			}
			else
			{
				if (!LicenseManager.isExpiryIgnored())
				{
					state = 3;
				}
				else
				{
					state = 1;
				}
			}

		}
		// A repeated key throws after the expiry has been read but before anything is added to the
		// tree.
		if(addedKeys.contains(license.getKey()))
		{
			throw new LicenseException(
					KBResourceBundle.getBundle("com.dradara.licensing.LicensingResourceBundle")
					.getString("This_license_has_been_already_added."));
		}

		// Goes through the protected factory so subclasses can supply their own container node
		// type.
		LicenseContainerNode node = createLicenseNode(state, days, license);
		node.setHighlighted(highlight);
		root.add(node);
		licenseTree.expandPath(new TreePath(node.getPath()));
		licenseTree.updateUI();

		/*
		 * Add only non-empty keys to the list of previously added keys.
		 */
		if(license.getKey() != null && license.getKey().length() > 0)
		{
			addedKeys.add(license.getKey());
		}
	}


	/**
	 * Creates the LicenseContainerNode for the specified license with the given state.
	 *
	 * @param state LicenseRecord state constant.
	 * @param days Amount of days when activated for a limited time.
	 * @param license The LicenseRecord to be bonded.
	 * @return A LicenseContainerNode bonding the specified LicenseRecord.
	 */
	protected LicenseContainerNode createLicenseNode(int state, long days, LicenseRecord license)
	{
		return new LicenseContainerNode(state, days, license);
	}


	/**
	 * Returns all top level nodes - the LicenseContainerNode elements - in a vector.
	 *
	 * @return a vector of top level nodes.
	 */

	public Vector getTopLevelNodes()
	{
		// Returns a new Vector holding the root's direct children in tree order; adding to it or
		// removing from it leaves the tree unchanged.
		Vector children = new Vector();

		for (int i = 0 ; i < root.getChildCount() ; i++)
		{
			children.add(root.getChildAt(i));
		}
		return children;
	}

	/**
	 * If available updates activation state od the all bonded LicensesRecord.
	 */
	public void applyActivationStates()
	{

		// Breadth-first order visits the root, then every container, then deeper nodes; any node
		// that is not an AbstractLicenseNode is skipped.
		Enumeration e = root.breadthFirstEnumeration();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof AbstractLicenseNode)
			{
				((AbstractLicenseNode)o).applyActivationState();
			}
		}


	}

	private class NodeEditor extends CheckNodeEditor
	{
		/**
		 * The icons are loaded and resized once per editor instance and reused for every cell.
		 */
		private ImageIcon esra = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Esra.gif")));
		private ImageIcon dcu = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Dcu.gif")));

		NodeEditor()
		{
			super();
		}

		public Component getTreeCellEditorComponent(
				JTree tree,
				Object value,
				boolean isSelected,
				boolean expanded,
				boolean leaf,
				int row)
		{
			CheckTreeNodeComponent comp = (CheckTreeNodeComponent)super.getTreeCellEditorComponent(tree,value,isSelected,expanded,leaf,row);
			// Only editable LicenseNode and AddOnNode cells are adjusted; for every other value
			// the component from CheckNodeEditor is returned unchanged.
			if((value instanceof LicenseNode || value instanceof AddOnNode) && ((AbstractLicenseNode)value).isEditable())
			{
				label = comp.getLabel();
				if(value instanceof LicenseNode)
				{
					ImageIcon icon = null;
					// A product type other than ESRA or DCU leaves icon null, so the label shows
					// no icon.
					switch(((LicenseNode)value).getLicense().getProductType())
					{
					case ESRA:
						icon = esra;
						break;
					case DCU:
						icon = dcu;
						break;

					}
					label.setIcon(icon);
				}
				else
				{
					label.setIcon(null);
				}
			}
			return comp;
		}
	}

	private class NodeRenderer extends CheckNodeRenderer
	{
		private ImageIcon esra = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Esra.gif")));
		private ImageIcon dcu = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Dcu.gif")));

		public NodeRenderer()
		{
			super();
		}

		public Component getTreeCellRendererComponent(
				JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus)
		{
			JLabel label = null;
			Component comp = null;
			// Nodes that are not editable LicenseNode or AddOnNode instances get a plain JLabel
			// instead of the check box component, coloured from the selection, focus and border
			// fields inherited from CheckNodeRenderer.
			if(!((value instanceof LicenseNode || value instanceof AddOnNode) && ((AbstractLicenseNode)value).isEditable()))
			{
				label = new JLabel(value.toString());

				label.setOpaque(true);

				if(sel)
				{
					label.setBackground(selectedBackgroundColor);
					label.setForeground(selectedForegroundColor);
				}
				else
				{
					label.setBackground(backgroundColor);
					label.setForeground(foregroundColor);
				}

				if(hasFocus)
				{
					label.setBorder(focusBorder);
				}
				else
				{
					label.setBorder(emptyBorder);
				}

				if(value instanceof PlugInNode)
				{
					// Plug-in nodes supply their own icon, chosen from the tree model and the
					// expanded flag.
					label.setIcon(((PlugInNode)value).getIcon(tree.getModel(), expanded));
				}

				if(value instanceof LicenseNode)
				{
					ImageIcon icon = null;
					switch(((LicenseNode)value).getLicense().getProductType())
					{
					case ESRA:
						icon = esra;
						break;
					case DCU:
						icon = dcu;
						break;

					}
					label.setIcon(icon);
				}
				comp = label;

			}
			else
			{
				// Editable license and add-on nodes use the inherited check box component; its
				// embedded label gets the product icon, or no icon for add-ons.
				comp = (CheckTreeNodeComponent)super.getTreeCellRendererComponent(tree,value,sel,expanded,leaf,row,hasFocus);
				label = ((CheckTreeNodeComponent)comp).getLabel();
				if(value instanceof LicenseNode)
				{
					ImageIcon icon = null;
					switch(((LicenseNode)value).getLicense().getProductType())
					{
					case ESRA:
						icon = esra;
						break;
					case DCU:
						icon = dcu;
						break;

					}
					label.setIcon(icon);
				}
				else
				{
					label.setIcon(null);
				}
			}
			// Greying runs after either branch, so it applies to plain labels and check box labels
			// alike. A container is greyed when its own license expired, a license or add-on node
			// when its parent container's license expired, and a plug-in node when its parent or
			// grandparent is an expired container.
			if (value instanceof LicenseContainerNode)
			{
				if (((LicenseContainerNode)value).getLicenseRecord().isExpired())
				{
					label.setForeground(Color.lightGray);

				}
			}
			else if (value instanceof LicenseNode || value instanceof AddOnNode)
			{
				// The cast assumes that the parent of a license or add-on node is an
				// AbstractLicenseNode.
				AbstractLicenseNode node = (AbstractLicenseNode)(AbstractLicenseNode)((DefaultMutableTreeNode)value).getParent();
				if (node != null && node instanceof LicenseContainerNode)
				{
					if (((LicenseContainerNode)node).getLicenseRecord().isExpired())
					{
						label.setForeground(Color.lightGray);

					}
				}

			}
			else if (value instanceof PlugInNode)
			{
				AbstractLicenseNode node = (AbstractLicenseNode)((DefaultMutableTreeNode)value).getParent();
				if (node != null)
				{
					if (node instanceof LicenseContainerNode && ((LicenseContainerNode)node).getLicenseRecord().isExpired())
					{
						label.setForeground(Color.lightGray);

					}
					else if ((((AbstractLicenseNode)node)!= null) && (node.getParent()!=null) && (node.getParent() instanceof LicenseContainerNode))
					{
						if(((LicenseContainerNode)node.getParent()).getLicenseRecord().isExpired())
						{
							label.setForeground(Color.lightGray);

						}

					}
				}
			}

			return comp;
		}
	}
}
