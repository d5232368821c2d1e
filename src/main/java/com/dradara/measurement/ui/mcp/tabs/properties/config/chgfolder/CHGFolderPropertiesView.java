/*
 * Supplies the channel-group folder properties panel with data and actions, based on the
 * resource-tree object selected when the view is built. Groups and data sources are filtered from
 * the mediator's configuration by whether the folder is global, and the lists are empty when the
 * selection is not a CHGFolderSelectedObject. createCHGFolderPropertyPanel builds or reuses the
 * panel and remembers it, and pp_setSelectedChgRow relies on that. Rename, create and delete go
 * through the controller's channel-group handler and are mirrored in the resource tree.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.chgfolder;

import com.dradara.measurement.configurationdata.CHGFolderSelectedObject;
import com.dradara.measurement.configurationdata.CHGSelectedObject;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

public class CHGFolderPropertiesView implements ICHGFolderProperties {
    private static final String TABS_RESOURCE_BUNDLE =
            "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private CHGFolderPropertiesPanel propertiesPanel;
    private GlobalsPropertiesPanel globalsPropertiesPanel;
    private MeasurementConfigurationPanelMediator mediator;
    private ISelectedObject selectedObject;
    private List<ISelectedObject> siblingsOfSO;
    /**
     * Tree objects under the folder. Renames are reported for those whose group matches, and
     * createChannelGroup appends to this list, so it must be mutable.
     */
    private List<ISelectedObject> childSelectedISOs;

    public CHGFolderPropertiesView(MeasurementConfigurationPanelMediator mediator,
            ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO,
            List<ISelectedObject> childSelectedISOs) {
        this.mediator = mediator;
        this.selectedObject = selectedObject;
        this.siblingsOfSO = siblingsOfSO;
        this.childSelectedISOs = childSelectedISOs;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<IDataSource> getDataSources() {
        // A set merges duplicates, so a data source held by two global groups is listed once. The
        // returned order follows set iteration, not the configuration.
        HashSet<IDataSource> dsSet = new HashSet<>();
        if (selectedObject instanceof CHGFolderSelectedObject) {
            if (((CHGFolderSelectedObject) selectedObject).isGlobal()) {
                for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
                    if (chg.isGlobal()) {
                        dsSet.addAll(chg.getDataSources());
                    }
                }
            }
            else {
                // A non-global folder lists every non-global data source of the configuration,
                // whether or not a group holds it.
                for (IDataSource ds : mediator.getConfiguration().getDataSources()) {
                    if (!ds.isGlobal()) {
                        dsSet.add(ds);
                    }
                }
            }

        }
        List<IDataSource> ret = new ArrayList<>();
        ret.addAll(dsSet);

        return ret;
    }

    /**
     * Builds a new list on each call, so callers may sort it, as the panel does, without
     * reordering the configuration.
     */
    @Override
    public List<ChannelGroup> getChannelGroups() {
        List<ChannelGroup> chgList = new ArrayList<>();
        if (selectedObject instanceof CHGFolderSelectedObject) {
            if (((CHGFolderSelectedObject) selectedObject).isGlobal()) {
                for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
                    if (chg.isGlobal()) {
                        chgList.add(chg);
                    }
                }
            }
            else {
                for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
                    if (!chg.isGlobal()) {
                        chgList.add(chg);
                    }
                }
            }

        }
        return chgList;
    }

    /**
     * Reuses oldPanel when it already has the needed type, and rebinds a reused folder panel to
     * this view through updatePanel. For any selection other than a folder, oldPanel is returned
     * unchanged and no panel is recorded.
     */
    public AbstractPropertiesPanel createCHGFolderPropertyPanel(AbstractPropertiesPanel oldPanel) {
        AbstractPropertiesPanel ret = oldPanel;
        if (selectedObject instanceof CHGFolderSelectedObject) {
            if (((CHGFolderSelectedObject) selectedObject).isGlobal()) {
                if (oldPanel instanceof GlobalsPropertiesPanel) {
                    ret = (globalsPropertiesPanel = (GlobalsPropertiesPanel) oldPanel);
                }
                else {
                    ret = (globalsPropertiesPanel = new GlobalsPropertiesPanel());
                }
            }
            else {
                if (oldPanel instanceof CHGFolderPropertiesPanel) {
                    ret = (propertiesPanel = (CHGFolderPropertiesPanel) oldPanel);
                    ((CHGFolderPropertiesPanel) oldPanel).updatePanel(this);
                }
                else {
                    ret = (propertiesPanel = new CHGFolderPropertiesPanel(mediator, this,
                            getChannelGroups()));
                }
            }
        }
        return ret;
    }

    /**
     * Decided by the selected object's name matching "Globals" exactly, not by
     * CHGFolderSelectedObject.isGlobal().
     */
    @Override
    public boolean isGlobalCHGFolder() {
        boolean ret = false;
        if (selectedObject.getName().equals("Globals")) {
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean pp_updateChannelGroup(ChannelGroup chg, String name, String description) {
        boolean ret = false;
        if (selectedObject instanceof CHGFolderSelectedObject) {
            // Both comparisons trim the input and ignore case, so renaming "Group1" to " group1 "
            // counts as no change. A null description is compared as empty.
            boolean nameChanged = !chg.getName().equalsIgnoreCase(name.trim());
            boolean descChanged = !(chg.getDescription() == null ? "" : chg.getDescription())
                    .equalsIgnoreCase(description.trim());
            boolean nameOk = true;
            // A new name must pass the channel naming rule and then be unique in the
            // configuration. Either failure shows an error and returns false, and the description
            // is then left as it is.
            if (nameChanged) {
                if (mediator.getController().getChannelHandler().isChannelNameValid(name)) {
                    if (mediator.getController().getChannelGroupHandler().checkUniqueCHGName(mediator
                            .getConfiguration(), name)) {
                        // setName receives the name as typed, without trimming.
                        mediator.getController().getChannelGroupHandler().setName(chg, name);
                        for (ISelectedObject childISO : childSelectedISOs) {
                            // Identity comparison: each child tree object holding this exact group
                            // is told it was renamed.
                            if (childISO.getChannelGroup() == chg) {
                                mediator.getResourcePanelView().renamed(childISO);
                            }
                        }
                    }
                    else {
                        nameOk = false;
                        mediator.getMcpMainView().showError(KBResourceBundle.getBundle(
                                TABS_RESOURCE_BUNDLE).getString(
                                        "Rename_cannot_be_executed."), KBResourceBundle.getBundle(
                                                TABS_RESOURCE_BUNDLE).getString(
                                                        "<chg_name>_already_exists.", name), true);
                    }
                }
                else {
                    nameOk = false;
                    mediator.getMcpMainView()
                    .showError(
                            KBResourceBundle
                            .getBundle(TABS_RESOURCE_BUNDLE)
                            .getString(
                                    "Rename_cannot_be_executed."),
                            KBResourceBundle
                            .getBundle(TABS_RESOURCE_BUNDLE)
                            .getString(
                                    "<chg_name>_does_not_meet_the_naming_conventions.",
                                    name), true);
                }
            }
            if (descChanged && nameOk) {
                mediator.getController().getChannelGroupHandler().setDescription(chg, description);
            }
            // True when the name was unchanged or was renamed successfully; false whenever the
            // selection is not a folder.
            ret = nameOk;
        }
        return ret;
    }

    @Override
    public ChannelGroup createChannelGroup() {
        // Tries DefaultChannelGroup1, 2 and so on until the handler accepts the name as unique;
        // with 1 and 2 taken, the group is named DefaultChannelGroup3.
        int counter = 1;
        String name = "DefaultChannelGroup" + counter;
        while (!mediator.getController().getChannelGroupHandler()
                .checkUniqueCHGName(mediator.getConfiguration(), name)) {
            name = "DefaultChannelGroup" + (++counter);
        }

        // The resource tree view creates the group. Its tree object is kept as a child so that
        // later renames reach it.
        CHGSelectedObject chgSO = mediator.getResourcePanelView().createCHG(name, "", false);
        childSelectedISOs.add(chgSO);
        return chgSO.getChannelGroup();
    }

    @Override
    public void pp_showError(String message) {
        mediator.getMcpMainView().showError(message, false);
    }

    /**
     * Deletes the group in the controller, then removes its tree subtree, then refreshes the
     * visible tab so it no longer lists the group.
     */
    @Override
    public void pp_deleteCHG(ChannelGroup chg) {
        mediator.getController().getChannelGroupHandler().deletChannelGroup(mediator, chg);
        mediator.getResourcePanelView().removeCHGSubTree(chg);
        mediator.getTabsView().refreshCurrentTab();
    }

    /**
     * Window containing the main view's panel, or null when that panel has no window ancestor.
     */
    @Override
    public Window pp_getConfirmWindow() {
        return SwingUtilities.getWindowAncestor(mediator.getMcpMainView().getPanel());
    }

    @Override
    public boolean pp_isNewCHGEnabled() {
        return mediator.getProperties().getKBProperties().getBooleanPropertyValue(
                "mcp.create_new_chg_enabled");
    }

    /**
     * Does nothing until createCHGFolderPropertyPanel has built or reused a non-global folder
     * panel.
     */
    @Override
    public void pp_setSelectedChgRow(ChannelGroup chg) {
        if (propertiesPanel instanceof CHGFolderPropertiesPanel) {
            propertiesPanel.setSelectedChgRow(chg);
        }
    }
}
