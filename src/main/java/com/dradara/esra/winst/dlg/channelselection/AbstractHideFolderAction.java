/*
 * Toggles a ChannelSelectionPanelFilter value, stored as a "true"/"false" string under key, for
 * one folder that a subclass locates, and brings the tree in line with it. actionPerformed finds
 * the folder, asks before changing one whose state is not NOT_SELECTED, sets the action's checked
 * state, flips the filter value, reapplies the filter to the tree model, notifies the given
 * listeners, then hides or shows every node under the folder and refreshes the panel. getChecked
 * reads the current filter value, so the action's checked state follows the filter.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionKey;
import com.dradara.esra.winst.dlg.channelselection.filter.ChannelSelectionPanelFilter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

/**
 * Abstract superclass for hide/unhide folder actions.<br><br>
 * Derivates determine the data source folder to hide or unhide. The given key
 * is used for the listeners and the filtering mechanism: the filter holds a
 * value under this key telling whether the folder is currently hidden.
 */
public abstract class AbstractHideFolderAction extends KBAbstractAction
{

    protected Folder dataSourceFolder;
    protected ChannelSelectionKey key;
    protected PropertyChangeListener[] listeners;

    public AbstractHideFolderAction(String nameKey, ChannelSelectionKey key, PropertyChangeListener... listeners)
    {
        // The action's name text is read from the measurement resource bundle under nameKey.
        super(1, null, false,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(nameKey));
        this.listeners = listeners;
        this.key = key;
        this.setEnabled(true);
    }

    protected abstract Folder findDataSourceFolder();

    private boolean isFilterEnabled(ChannelSelectionPanelFilter filter)
    {
        // Boolean.parseBoolean gives false for null or any text other than "true" (ignoring case),
        // so an unset key reads as false.
        return Boolean.parseBoolean(filter.getFilterValue(key));
    }

    private void toggleFilter(ChannelSelectionPanelFilter filter)
    {
        filter.setFilterValue(key, String.valueOf(!isFilterEnabled(filter)));
    }

    /**
     * Toggles the hidden state of the data source folder.
     *
     * @param e dummy
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The folder is looked up again on every action; a null result leaves filter and tree
        // unchanged.
        dataSourceFolder = this.findDataSourceFolder();


        if (dataSourceFolder == null)
        {
            return;
        }

        SorterFilterTreeModel model = MeasurementTransmitter.getInstance().getConfiguration().getTreeModel();
        ChannelSelectionPanelFilter filter = (ChannelSelectionPanelFilter) model.getFilter();


        // For a selected or partly selected folder the user is asked first. A NO_OPTION answer
        // leaves filter, nodes and checked state unchanged.
        if (dataSourceFolder.getState() != DefaultCheckNode.NOT_SELECTED)
        {
            if (KBJOptionPane.showConfirmDialog(ChannelSelectionHelper.getPanel().getDialog(),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.measurement.MeasurementResourceBundle").getString("Hidden_datasources_will_be_deselected"),
                    KBResourceBundle.getBundle("com.dradara.esra.winst.WinstResourceBundle").getString("Warning"),
                    KBJOptionPane.YES_NO_OPTION, KBJOptionPane.WARNING_MESSAGE) == KBJOptionPane.NO_OPTION)
            {
                return;
            }
        }


        // setChecked gets the value the filter will hold after toggleFilter: e.g. stored "false"
        // gives setChecked(true), then the filter becomes "true".
        setChecked(!isFilterEnabled(filter));
        toggleFilter(filter);

        // Ends any tree cell edit before the filter is reapplied to the model.
        ChannelSelectionHelper.getPanel().getTree().stopEditing();

        model.setFilter(filter);

        if (listeners != null)
        {
            // Built after the toggle, so the old value is the negation of the new: e.g. false to
            // true when the filter was just set to "true".
            PropertyChangeEvent pce = new PropertyChangeEvent(this, key.getKey(), !isFilterEnabled(filter), isFilterEnabled(filter));
            for (PropertyChangeListener pcl : listeners)
            {
                pcl.propertyChange(pce);
            }
        }

        // A value of "false" after the toggle hides the folder's nodes and clears their measured
        // state; "true" unhides them.
        if (!isFilterEnabled(filter))
        {
            hideFolder(dataSourceFolder);
        }
        else
        {
            showFolder(dataSourceFolder);
        }

        ChannelSelectionHelper.getPanel().refresh();
    }

    private void showFolder(Folder node)
    {

        if (node != null)
        {
            Enumeration nodes = node.breadthFirstEnumeration();

            while (nodes.hasMoreElements())
            {
                // Every node in the folder's breadth-first enumeration must be a
                // MeasurementTreeNode, or this cast throws ClassCastException.
                MeasurementTreeNode o = (MeasurementTreeNode) nodes.nextElement();

                o.setHidden(false);
            }
        }
    }

    private void hideFolder(Folder node)
    {

        if (node != null)
        {
            Enumeration nodes = node.breadthFirstEnumeration();

            while (nodes.hasMoreElements())
            {
                MeasurementTreeNode o = (MeasurementTreeNode) nodes.nextElement();

                try
                {
                    o.setHidden(true);
                    // The exception is swallowed per node, so a node refusing setMeasured(false)
                    // stays hidden and the remaining nodes are still processed.
                    o.setMeasured(false, (Channel) null);
                }
                catch (ChannelCannotBeMeasuredException ex)
                {
                }
            }
        }
    }

    @Override
    public boolean getChecked()
    {

        // Returns false until a configuration with a tree model and a filter exists, so it can be
        // queried before setup.
        if (MeasurementTransmitter.getInstance().getConfiguration() == null
                || MeasurementTransmitter.getInstance().getConfiguration().getTreeModel() == null
                || MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getFilter() == null)
        {
            return false;
        }


        return isFilterEnabled((ChannelSelectionPanelFilter) MeasurementTransmitter.getInstance().getConfiguration().getTreeModel().getFilter());
    }
    
    
}
