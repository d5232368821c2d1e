/*
 * Serves the configuration properties panel. It answers the panel's queries about data sources and
 * property values, and carries out its edit actions: renaming the configuration, creating data
 * sources from a file or a handler action, deleting data sources and channel groups, and assigning
 * sources to groups. Each action is delegated to a handler from the mediator's controller, after
 * which the resource tree and the panel are refreshed. It also keeps a most-recent-first list of
 * up to ten source file paths, held in step across dsPaths, actionMap and the settings keys
 * dsPath0 to dsPath9. setNewFromFileActionButton must run before any call that reaches
 * updateActions, and createConfigurationPropertyPanel must set propertiesPanel before the actions
 * that notify it.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.RootSelectedObject;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.VirtualConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.ChannelGroupHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.config.ErrorListPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ConfigPropertiesView implements IConfigProperties {

    public final static String CONFIG_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle";
    /**
     * Capacity of the recent-file list: the length of dsPaths, the number of dsPathN settings
     * keys, and the size at which updateActions drops the last entry.
     */
    public final static int MAX_COMBOBOX_ITEM = 10;

    /**
     * Set by createConfigurationPropertyPanel; it is told about added and deleted data sources and
     * channel groups, and recent-file actions start its new-from-file flow.
     */
    protected ConfigPropertiesPanel propertiesPanel;
    /**
     * Maps each remembered file path to the combo button action that reloads it; the TreeMap sorts
     * its keys, so the order on screen comes from dsPaths instead.
     */
    private final TreeMap<String, AbstractAction> actionMap = new TreeMap<>();
    /**
     * Recent file paths in display order, with slot 0 the most recent; null slots are empty.
     * Shifts here must stay in step with the keys of actionMap.
     */
    private final String[] dsPaths = new String[MAX_COMBOBOX_ITEM];
    private KBComboButton newButton;

    protected final MeasurementConfigurationPanelMediator mediator;
    private final ISelectedObject selectedObject;

    /**
     * Written by the loader thread in pp_newFromFile and read once the wait dialog's show call
     * returns; it stays null when no handler lists the file's extension.
     */
    private CreateDatasourceResult newDsFromFileResult = null;

    //--------------------------------------------------------------------------
    public ConfigPropertiesView(MeasurementConfigurationPanelMediator mediator,
            ISelectedObject selectedObject) {
        this.mediator = mediator;
        this.selectedObject = selectedObject;
    }

    //--------------------------------------------------------------------------
    @Override
    public List<IDataSource> getDataSources() {
        // Returns a new list, so callers can add to or remove from it without changing the
        // configuration's own list.
        List<IDataSource> dsList = new ArrayList<>();
        dsList.addAll(mediator.getConfiguration().getDataSources());
        return dsList;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean getBooleanPropertyValue(String property) {
        return mediator.getProperties().getKBProperties().getBooleanPropertyValue(property);
    }

    //--------------------------------------------------------------------------
    @Override
    public String getStringPropertyValue(String property) {
        return mediator.getProperties().getKBProperties().getStringPropertyValue(property);
    }

    //--------------------------------------------------------------------------
    public AbstractPropertiesPanel createConfigurationPropertyPanel(AbstractPropertiesPanel oldPanel) {
        // An existing config panel is reused and refreshed only when it reports that an update is
        // needed; any other kind of panel is replaced by a new one.
        if (oldPanel instanceof ConfigPropertiesPanel) {
            propertiesPanel = (ConfigPropertiesPanel) oldPanel;
            if (((ConfigPropertiesPanel) oldPanel).isUpdateNeeded(mediator, null)) {
                ((ConfigPropertiesPanel) oldPanel).updatePanel(mediator, this);
            }
        } else {
            propertiesPanel = new ConfigPropertiesPanel(mediator, this);
        }
        return propertiesPanel;
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean pp_isDataSourceDeleteEnabled(IDataSource ds) {
        // Whether a source can be deleted is decided by the configuration handler registered for
        // its concrete class.
        return mediator.getController().getDataSourceHandlerContainer()
                .getDataSourceHandler(ds.getClass())
                .getDataSourceConfigurationHandler().canBeDeleted(mediator.getProperties(), ds);
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean pp_updateConfiguration(String name, String description) {
        boolean ret = false;
        // Only the root selection edits the configuration's name and description; for any other
        // selection nothing changes and false is returned.
        if (selectedObject instanceof RootSelectedObject) {
            // The comparison ignores case and surrounding spaces, so ' Test ' against a stored
            // 'test' counts as unchanged; when a change is found, the untrimmed input is stored.
            boolean nameChanged = !mediator.getConfiguration().getName().equalsIgnoreCase(name.trim());
            // A null stored description counts as empty, so empty or blank input leaves it
            // unchanged.
            boolean descChanged = !((mediator.getConfiguration().getDescription() == null)
                    ? "" : mediator.getConfiguration().getDescription()).equalsIgnoreCase(description.trim());
            if (descChanged) {
                mediator.getController().getMeasurementConfigurationHandler().
                        setConfigurationDescription(mediator.getConfiguration(), description);
            }
            if (nameChanged) {
                mediator.getController().getMeasurementConfigurationHandler().
                        setConfigurationName(mediator.getConfiguration(), name);

                // A rename also refreshes the resource tree node and the main view's title; a
                // description change needs neither.
                mediator.getResourcePanelView().renamed(selectedObject);
                
                mediator.getMcpMainView().updateConfigurationName(name);
            }
            ret = descChanged || nameChanged;
        }
        return ret;
    }

    //--------------------------------------------------------------------------
    @Override
    public void pp_newFromFile(ChannelGroup chg, File file) {
        //sok lehetseges adatforras kezelo lehet, amelyek tamogatjak a kollentett fajl kiterjesztset
        final HashMap<IDataSourceHandler, List<SupportDataSourceFileContainer>> files = 
                new LinkedHashMap<>();
        // Collects, per handler, the file kinds it can load, skipping handlers that return null;
        // the LinkedHashMap keeps handler order, and that order decides which handler tries a file
        // first.
        for (IDataSourceHandler idsh : mediator.getController().
                getDataSourceHandlerContainer().getDataSourceHandlers()) {

            final List<SupportDataSourceFileContainer> sdsfc = idsh.
                    getDataSourceUIManager().getPropertiesPanelProvider().
                    getSupportedDataSourceFileContainers();
            if (sdsfc != null) {
                files.put(idsh, sdsfc);
            }
        }

        // With no file given, the user picks one in a chooser built from the collected file kinds.
        if (file == null) {
            KBFileChooser std = mediator.getMcpMainView().createOpenFileDialog();
            boolean hasFilter = false;
            Set<String> extensions = new HashSet<>();
            for (List<SupportDataSourceFileContainer> sdsfcList : files.values()) {
                for (SupportDataSourceFileContainer sdsfc : sdsfcList) {
                    hasFilter = true;
                    // Filters are deduplicated by the printed form of the extension array, so
                    // equal arrays add one filter, while {csv, txt} and {txt, csv} add two.
                    if (!extensions.contains(Arrays.toString(sdsfc.getFileExtension()))) {

                        std.addFilter(sdsfc.getFileDescription(),
                                sdsfc.getFileExtension());

                        extensions.add(Arrays.toString(sdsfc.getFileExtension()));
                        for (String fileExtension : sdsfc.getFileExtension()) {

                            // Comment readers are registered per extension, and only for the first
                            // container that brings a given extension array.
                            if (sdsfc.getCommentReader(fileExtension) != null) {
                                std.addCommentReader(sdsfc.getCommentReader(fileExtension), fileExtension);
                            }
                        }
                    }
                }
            }
            if (hasFilter) {
                std.addAllSupportedFilters();
                file = std.showDialogForFile();
            } else {
                //nincs tamogatott kiterjesztes
                mediator.getMcpMainView().showWarning(KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).
                        getString("New_data_source_cannot_be_created"),
                        KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).
                        getString("Warning"));
                // Clears any pending recent-file selection, since no file will be loaded.
                mediator.getProperties().getSettings().put("selectedDSPath", "");

            }
        }

        // If no file was obtained, the method ends without changing anything.
        if (file != null) {
            final String fileExtension = KBFileChooser.getExtension(file);
            // The extension and file are copied into final locals so the loader thread can use
            // them.
            final File actFile = file;
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(JOptionPane.
                    getFrameForComponent(mediator.getMcpMainView().getPanel()), KBResourceBundle.
                    getBundle(CONFIG_RESOURCE_BUNDLE).getString("Loading"),
                    KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).
                    getString("Loading_new_data_source_from_file"));

            pleaseWaitDialog.setImage("/com/dradara/util/graphics/animations/progbar.gif");

            // The file is loaded on a separate thread while the wait dialog is shown; the finally
            // block closes the dialog even when a handler throws.
            pleaseWaitDialog.show(new Thread() {
                @Override
                public void run() {
                    try {
                        // Reset so that a result from an earlier call cannot be mistaken for this
                        // one.
                        newDsFromFileResult = null;
                        // Each handler whose containers list the file's extension, ignoring case,
                        // gets a try in handler order, and the breaks stop at the first success.
                        // Example: if handlers A and B both accept csv and A fails, B's result is
                        // kept; if both fail, B's failure is the one shown.
                        for (IDataSourceHandler isdh : files.keySet()) {
                            for (SupportDataSourceFileContainer sdsfc : files.get(isdh)) {
                                for (String fe : sdsfc.getFileExtension()) {
                                    if (fileExtension.equalsIgnoreCase(fe)) {
                                        newDsFromFileResult = isdh.
                                                getDataSourceConfigurationHandler().
                                                createDataSource(mediator.getProperties(),
                                                        mediator.getController().getMeasurementConfigurationHandler(),
                                                        mediator.getConfiguration(), actFile,
                                                        mediator.getController().getFileManager());
                                        if (newDsFromFileResult != null && newDsFromFileResult.isSucceded()) {
                                            break;
                                        }
                                    }
                                }
                                if (newDsFromFileResult != null && newDsFromFileResult.isSucceded()) {
                                    break;
                                }
                            }
                            if (newDsFromFileResult != null && newDsFromFileResult.isSucceded()) {
                                break;
                            }
                        }
                    } finally {
                        pleaseWaitDialog.setVisible(false);
                        pleaseWaitDialog.dispose();
                    }
                }
            });

            // Three outcomes: a success adds the created sources, a failed result shows its own
            // message, and null, meaning no handler matched, shows a general message.
            if (newDsFromFileResult != null) {
                if (newDsFromFileResult.isSucceded()) {
                    // A file that loaded becomes the most recent entry of the recent-file list.
                    updateActions(file.getPath());
                    // One file can yield several data sources, each paired with the problems found
                    // while loading it.
                    for (Map.Entry<IDataSource, List<AbstractContainer>> entry : newDsFromFileResult.getResultMap().entrySet()) {
                        mediator.getController().getMeasurementConfigurationHandler()
                                .addDataSource(mediator.getConfiguration(), entry.getKey());

                        if (newDsFromFileResult.isAddToChg()) {
                            // When the result asks for a group and none was passed, the
                            // configuration's only channel group is used; with zero or several
                            // groups the source stays unassigned.
                            if (chg == null) {

                                List<ChannelGroup> chgList = mediator.getConfiguration().getChannelGroups();
                                if (chgList != null && chgList.size() == 1) {
                                    chg = chgList.get(0);
                                }
                            }

                            if (chg != null) {
                                // Assignment errors are not shown here, and the source stays in
                                // the configuration even when assignment fails.
                                pp_addDStoCHG(entry.getKey(), chg, false);
                            }
                        }

                        propertiesPanel.addNewDataSource(entry.getKey());

                        // Each source with problems gets its own modal dialog, which blocks until
                        // closed before the next source is handled.
                        if (!entry.getValue().isEmpty()) {

                            JDialog dialog = new JDialog();
                            dialog.setTitle(KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).
                                    getString("Errors"));
                            dialog.setIconImage(new ImageIcon(ConfigPropertiesView.class.
                                    getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());
                            ErrorListPanel panel = new ErrorListPanel(entry.getValue(), dialog);
                            dialog.getContentPane().add(panel);

                            dialog.pack();

                            dialog.setLocationRelativeTo(mediator.getMcpMainView().getPanel());

                            dialog.setModal(true);
                            dialog.setVisible(true);
                        }
                    }
                } else {
                    mediator.getMcpMainView().showError(newDsFromFileResult.getErrorMessage(), true);
                    // The empty path makes updateActions remove the recent entry that started this
                    // failed load, if there was one.
                    updateActions("");

                }
            } else {
                mediator.getMcpMainView().showError(KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).getString("Data_source_cannot_be_assigned"),
                        false);
            }
        }

    }

    //--------------------------------------------------------------------------
    @Override
    public Map<String, IDataSourceHandler> getAvailableNewDSActions() {
        // Each action string maps to the handler that offers it; when two handlers offer the same
        // string, the later one in iteration order wins.
        Map<String, IDataSourceHandler> dsHandlers = new HashMap<>();
        for (IDataSourceHandler idsh : mediator.getController().
                getDataSourceHandlerContainer().getDataSourceHandlers()) {

            List<String> current = idsh.getDataSourcePropertiesHandler().getDSNewAction();
            for (String actionString : current) {
                dsHandlers.put(actionString, idsh);
            }
        }
        return dsHandlers;
    }

    //--------------------------------------------------------------------------
    @Override
    public void pp_newDataSource(String dsActionString, IDataSourceHandler dsHandler) {
        // The handler carries out the creation itself; updateActions then redraws the recent list
        // and clears any pending selection.
        dsHandler.getDataSourcePropertiesHandler().executeDSNewAction(dsActionString,
                mediator, dsHandler.getDataSourceConfigurationHandler());
        updateActions("");
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean pp_isDataSourceRenameEnabled(MeasurementProperties properties, IDataSource ds) {
        // Rename permission also comes from the handler for the source's class, and it is checked
        // against the mediator's properties.
        return mediator.getController().getDataSourceHandlerContainer()
                .getDataSourceHandler(ds.getClass())
                .getDataSourceConfigurationHandler().canBeRenamed(mediator.getProperties(), ds);
    }

    //--------------------------------------------------------------------------
    @Override
    public void pp_deleteDataSource(IDataSource ds) {
        int ret = mediator.getMcpMainView().showConfirmDialog(mediator.getMcpMainView().getPanel(),
                KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).
                getString("Data_source_will_be_removed", new Object[]{ds.getName()}),
                KBResourceBundle.getBundle(CONFIG_RESOURCE_BUNDLE).
                getString("Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        // Nothing changes unless the user answers Yes.
        if (ret == JOptionPane.YES_OPTION) {
            // The configuration handler removes the source and returns the channel groups that
            // held it; their tree nodes are updated before anything else.
            List<ChannelGroup> affectedGroups = mediator.getController()
                    .getMeasurementConfigurationHandler().
                    removeDataSource(mediator, ds);
            for (ChannelGroup chg : affectedGroups) {
                mediator.getResourcePanelView().removeDataSourceSubTree(chg, ds);
            }
            // Only the first global group among those affected is checked: if none of its
            // remaining sources is global, the whole group is deleted, and the loop stops after
            // that group either way.
            for (ChannelGroup chg : affectedGroups) {
                if (chg.isGlobal()) {
                    boolean hasGlobal = false;
                    for (IDataSource chgDS : chg.getDataSources()) {
                        if (chgDS.isGlobal()) {
                            hasGlobal = true;
                        }
                    }
                    if (!hasGlobal) {
                        pp_deleteCHG(chg);
                    }
                    break;
                }
            }
            IDataSourceConfigurationHandler dsConfHandler = mediator.getController().
                    getDataSourceHandlerContainer().
                    getDataSourceHandler(ds.getClass()).getDataSourceConfigurationHandler();

            // Handler-specific cleanup runs after the source has left the configuration, and the
            // panel is told last.
            dsConfHandler.deleteDataSource(ds, mediator);
            propertiesPanel.deletedDataSource(ds);
        }
    }

    //--------------------------------------------------------------------------
    @Override
    public void pp_deleteCHG(ChannelGroup chg) {
        // The group is deleted through the channel group handler first, then its tree node and its
        // panel entry are removed.
        mediator.getController().getChannelGroupHandler()
                .deletChannelGroup(mediator, chg);
        mediator.getResourcePanelView().removeCHGSubTree(chg);
        propertiesPanel.deletedCHG(chg);
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean pp_addDStoCHG(IDataSource ds, ChannelGroup chg) {
        // The public variant shows assignment errors to the user.
        return pp_addDStoCHG(ds, chg, true);
    }

    //--------------------------------------------------------------------------
    private boolean pp_addDStoCHG(IDataSource ds,
            ChannelGroup chg, boolean showErrorMessage) {
        // Returns false when the handler throws MeasurementException; the tree is then left as it
        // was, and the error is shown only if showErrorMessage is set.
        boolean ret = true;
        try {
            mediator.getController().getChannelGroupHandler()
                    .addDataSource(mediator.getConfiguration(), mediator.getController(),
                            ds, chg);
            mediator.getResourcePanelView().addDataSourceSubTree(chg, ds);
        } catch (MeasurementException ex) {
            if (showErrorMessage) {
                mediator.getMcpMainView().showError(KBResourceBundle.
                        getBundle(CONFIG_RESOURCE_BUNDLE).
                        getString("Data_source_cannot_be_assigned"),
                        ex.getMessage(), true);
            }
            ret = false;
        }
        return ret;
    }

    //--------------------------------------------------------------------------
    private void updateActions(String actionDSPath) {
        // selectedDSPath holds the recent entry the user just picked; its combo action stored it
        // before the load began.
        String selectedPath = mediator.getProperties().getSettings().get("selectedDSPath", "");

        // Every recent action is taken off the button here and re-added in dsPaths order at the
        // end, so the button follows dsPaths.
        for (Map.Entry entry : actionMap.entrySet()) {
            newButton.removeAction((AbstractAction) entry.getValue());
        }

        //Nincs szabad kapacitas es uj action jon: az utolso action torlese
        if (actionMap.size() == MAX_COMBOBOX_ITEM && !actionDSPath.isEmpty() && !actionMap.containsKey(actionDSPath)) {
            actionMap.remove(dsPaths[MAX_COMBOBOX_ITEM - 1]);
        }

        // A known path moves to the front; a new path that differs from the pending selection is
        // added at the front; an empty path while a listed selection is pending removes that
        // entry.
        if (actionMap.containsKey(actionDSPath)) {
            //Ha tartalmazza a legutolso hasznalt action-t, indexet az tetejere
            putFirstSelectedPath(actionDSPath);
        } else if (!actionDSPath.isEmpty() && !selectedPath.equalsIgnoreCase(actionDSPath)) {
            //uj action
            addNewComboBox(actionDSPath);
        } else if (actionDSPath.isEmpty() && actionMap.containsKey(selectedPath)) {
            removeUnsupportedAction(selectedPath);
        }

        // The pending selection is used up here.
        mediator.getProperties().getSettings().put("selectedDSPath", "");

        // Settings keys for slots without an action are removed, so dsPath0 to dsPath9 match what
        // the button shows.
        for (int i = 0; i < MAX_COMBOBOX_ITEM; i++) {
            String dsPath = dsPaths[i];
            if (dsPath != null && actionMap.get(dsPath) != null) {
                mediator.getProperties().getSettings().put("dsPath" + i, dsPath);
                newButton.addAction(actionMap.get(dsPath));
            } else {
                mediator.getProperties().getSettings().remove("dsPath" + i);
            }
        }
    }

    //--------------------------------------------------------------------------
    private void removeUnsupportedAction(String selectedPath) {
        //Ha olyan fileval all szemben, amelyet ez a datasource handler nem
        //tamogat, akkor a hozza tartozo action torlese a listabol.
        int index = 0;
        // index ends one past the matching slot, and the loop below shifts every later slot up by
        // one. Example: a match at slot 2 gives index 3, so slots 3 to 9 move to 2 to 8 and slot 9
        // is cleared.
        for (String s : dsPaths) {
            index++;
            if (s.equalsIgnoreCase(selectedPath)) {
                break;
            }
        }
        //A torolt elem utan kovetkezo elemeket visszamozgatom egyel
        for (int i = index; i < MAX_COMBOBOX_ITEM; i++) {
            String dsPath = dsPaths[i];
            dsPaths[i - 1] = dsPath;
        }
        dsPaths[MAX_COMBOBOX_ITEM - 1] = null;
        actionMap.remove(selectedPath);
    }

    //--------------------------------------------------------------------------
    private void initLastSelectedFileActions() {
        // Rebuilds the recent list from the settings keys, keeping each path at its stored slot; a
        // missing key leaves that slot as it was.
        newButton.removeNotDefaultActions();
        for (int i = 0; i < MAX_COMBOBOX_ITEM; i++) {
            final String dsPath = mediator.getProperties().
                    getSettings().get("dsPath" + i, (String) null);
            if (dsPath != null) {
                dsPaths[i] = dsPath;
                // Picking the entry records it as the pending selection and starts the panel's
                // new-from-file flow, which later reaches updateActions.
                AbstractAction action = new AbstractAction(dsPath) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        mediator.getProperties().getSettings().put("selectedDSPath", dsPath);
                        propertiesPanel.newFromFileButtonActionPerformed();
                    }
                };
                newButton.addAction(action);
                if (actionMap.containsKey(dsPath)) {
                    actionMap.remove(dsPath);
                }
                actionMap.put(dsPath, action);
            }
        }
    }

    //--------------------------------------------------------------------------
    private void addNewComboBox(final String dsPath) {
        // With an empty list there is nothing to shift before the new path takes slot 0.
        if (!actionMap.isEmpty()) {
            updateDSPathSettings();
        }
        dsPaths[0] = dsPath;

        // The action holds its own path, so it keeps working as dsPaths shifts.
        AbstractAction action = new AbstractAction(dsPath) {
            @Override
            public void actionPerformed(ActionEvent e) {
                mediator.getProperties().getSettings().put("selectedDSPath", dsPath);
                propertiesPanel.newFromFileButtonActionPerformed();
            }
        };
        actionMap.put(dsPath, action);
    }

    //--------------------------------------------------------------------------
    private void putFirstSelectedPath(String selectedPath) {
        // Finds the slot holding the path, stopping at the first empty slot. Only the entries
        // above it shift down one, and the path takes slot 0. Example: path at slot 3: slots 0 to
        // 2 move to 1 to 3, slots 4 to 9 stay.
        int index = 0;
        for (int i = 0; i < MAX_COMBOBOX_ITEM; i++) {
            String dsP = dsPaths[i];
            if (dsP == null || dsP.equalsIgnoreCase(selectedPath)) {
                break;
            }
            index++;
        }
        updateDSPathSettings(index);
        dsPaths[0] = selectedPath;
    }

    //--------------------------------------------------------------------------
    private void updateDSPathSettings() {
        //eloremozgatom az elemeket
        for (int i = MAX_COMBOBOX_ITEM - 1; i >= 0; i--) {
            // Walks from the end so each entry is copied before its own slot is overwritten; the
            // value in the last slot is lost.
            String dsPath = dsPaths[i];
            if (dsPath != null && i + 1 < MAX_COMBOBOX_ITEM) {
                dsPaths[i + 1] = dsPath;
            }
        }
    }

    //--------------------------------------------------------------------------
    private void updateDSPathSettings(int index) {
        //eloremozgatom az elemeket
        for (int i = index - 1; i >= 0; i--) {
            // The same backward shift, limited to the slots below index, so slot index is
            // overwritten and the later slots are kept.
            String dsPath = dsPaths[i];
            if (dsPath != null && i + 1 < MAX_COMBOBOX_ITEM) {
                dsPaths[i + 1] = dsPath;
            }
        }
    }

    //--------------------------------------------------------------------------
    @Override
    public void setNewFromFileActionButton(KBComboButton newButton) {
        this.newButton = newButton;
        // The button has to be stored first, because the recent actions are added to it.
        initLastSelectedFileActions();
    }

    //--------------------------------------------------------------------------
    private ChannelGroup findChg(MeasurementConfigurationData configuration,
            ChannelGroupHandler chgHandler, IDataSource ds) {
        // Picks the configuration's only group whose global flag matches the source; if two or
        // more match, none is picked. Example: a global source with one global group gets that
        // group, with two it gets null.
        ChannelGroup retChg = null;

        for (ChannelGroup chg : configuration.getChannelGroups()) {
            if (ds.isGlobal() == chg.isGlobal() && retChg != null) {
                retChg = null;
                break;
            } else if (ds.isGlobal() == chg.isGlobal()) {
                retChg = chg;
            }
        }
        // A global source without a single match gets a new group named Globals, marked global and
        // attached to the first connection with a virtual descriptor, or to null if there is none;
        // a non-global source without a match gets null.
        if (retChg == null && ds.isGlobal()) {
            retChg = chgHandler.createChannelGroup(configuration,
                    "Globals", "", null);
            retChg.setGlobal(true);
            Connection virtualConn = null;
            for (Connection con : configuration.getConnections()) {
                if (con.getDescriptor() instanceof VirtualConnectionDescriptor) {
                    virtualConn = con;
                    break;
                }
            }

            chgHandler.addChannelGroupToConnection(configuration,
                    mediator.getController(), virtualConn, retChg);
            return retChg;
        }
        return retChg;
    }
}
