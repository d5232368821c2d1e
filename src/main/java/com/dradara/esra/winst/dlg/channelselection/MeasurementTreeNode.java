package com.dradara.esra.winst.dlg.channelselection;

import java.awt.Container;

import javax.swing.Icon;

/**
 * tree node for the channel tree
 * 
 */
public abstract class MeasurementTreeNode extends TransferableDataItem
{
    /**
     * get the actions associated with this node
     */
    public abstract Class[] getActionClasses();

    /**
     * set this tree node to measured
     * 
     * @param measured
     */
    public abstract void setMeasured(boolean measured, Channel ch) throws ChannelCannotBeMeasuredException;

    /**
     * bind a component that should be updated for a change of measured state
     * 
     * @param comp
     */
    public abstract void bindContainer(Container comp);

    /**
     * disconnect bound Swing component
     */
    public void unbindContainer()
    {
        // Unbinding passes null, so every bindContainer implementation must accept a null
        // container.
        bindContainer(null);
    }

    /**
     * use if this is a selected node; binds no container
     * 
     * @param measured
     */
    public void setMeasuredSelection(boolean measured)
    {
        // Same as setSelectionContainer with no container: any previously bound container is
        // replaced by null.
        setSelectionContainer(measured, null);
    }

    /**
     * use if this is a selected node; binds the given container
     * 
     * @param measured
     */
    public void setSelectionContainer(boolean measured, Container comp)
    {
        // Only the container is bound here. The measured state itself is not changed.
        bindContainer(comp);
    }   

    /**
     * remove this tree node from the tree
     */
    public abstract void remove();

    /**
     * No checks by default. Subclasses override this to validate their child nodes.
     */
    public void validateConfiguration() throws AbstractConfigurationException
    {
        // validate the nodes belonging to this node for validity
    }

    /**
     * get the icon to be displayed for the tree node
     * 
     * @return the appropriate icon
     */
    public Icon getIcon()
    {
        // No icon by default. Subclasses that need one override this.
        return null;
    }

    /**
     * get the icon to be displayed for the tree node
     * 
     * @return the appropriate icon
     */
    public Icon getIconFor(boolean expanded)
    {
        // By default the same icon is used whether the node is expanded or collapsed.
        return getIcon();
    }

    /**
     * set whether the node is selected or not
     * 
     * @param selected
     *            true=node selected
     */
    @Override
    public void setSelected(boolean selected)
    {
        try
        {
            // Called without a channel. If setMeasured throws, collapsing and refreshing are
            // skipped and only the error dialog appears.
            setMeasured(selected, null);
            ChannelSelectionHelper.collapseTree();
            if (ChannelSelectionHelper.getPanel() != null)
                ChannelSelectionHelper.getPanel().refresh();
        }
        catch (ChannelCannotBeMeasuredException cme)
        {
            cme.showErrorDialog(ChannelSelectionHelper.getPanel() != null ? ChannelSelectionHelper.getPanel().getDialog() : null);
        }
    }

    /**
     * A fixed serial version keeps serialized nodes compatible as long as it is unchanged.
     */
    static final long serialVersionUID = 110;
}
