/*
 * Builds and maintains the resource-panel tree for project data sources: it creates a channel
 * group's whole project subtree, and it also inserts, removes, renames and drags single managed
 * channels inside it. Tree positions are addressed by string paths from createChannelPath: channel
 * group parent, channel group, data source name, folder label, board or group label, an optional
 * net variable, then the channel name. The add and rename methods find ancestors by cutting
 * prefixes off that path and create any missing project, folder, board or net-variable node from
 * the top down. The allowDlgTrigger flag, fixed at construction, decides whether non-project
 * channels are treated as error channels under the application folder or as dialog trigger
 * channels in their own folder.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannels;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannelsSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVarFolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Project;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSourceSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.BoardTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.DlgTriggerChannelTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.ErrorChannelTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.ErrorChannelsTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.FolderTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.NvFolderTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.ProjectChannelTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.ProjectTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.ShowNonVisibleChannelFilterElement;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.AbstractResourcePanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ResourcePanelTransferable;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.CHGTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionPanelFilter;
import com.dradara.measurement.ui.mcp.resourcepanel.sorter.ResourcePanelSorter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class ProjectDataSourceRPProvider extends AbstractResourcePanelProvider {

    /**
     * Chooses between two modes. When false, addManagedChannel accepts error channels and
     * createDataSourceSubTree files every non-project channel under an error channels node. When
     * true, addManagedChannel returns null for error channels, createDataSourceSubTree always adds
     * a trigger folder, and only DlgTriggerChannel instances among non-project channels get nodes.
     */
    private final boolean allowDlgTrigger;

    public ProjectDataSourceRPProvider(boolean allowDlgTrigger) {
        this.allowDlgTrigger = allowDlgTrigger;
    }

    /**
     * Returns null unless the node's selected object is a DataSourceSelectedObject that has both a
     * managed channel and a channel group. IOChannel instances get the IOChannelTransferable
     * subtype so their default view type function travels with the drag data; every other channel
     * gets a plain ResourcePanelTransferable keyed by the channel group id.
     */
    @Override
    public ResourcePanelTransferable createTransferable(MeasurementConfigurationPanelMediator mediator, ResourcePanelTreeNode node) {
        ResourcePanelTransferable ret = null;
        if (node.getSelectedObject() != null && node.getSelectedObject() instanceof DataSourceSelectedObject) {
            DataSourceSelectedObject dsso = (DataSourceSelectedObject) node.getSelectedObject();
            if (dsso.getManagedChannel() != null && dsso.getChannelGroup() != null) {
                if (dsso.getManagedChannel().getChannel() instanceof IOChannel) {
                    ret = new IOChannelTransferable(createManagedChannelTransferable(mediator, dsso.getManagedChannel()),
                            createMeasuredChannelTransferable(mediator, dsso.getManagedChannel()),
                            dsso.getChannelGroup().getId(),
                            ((IOChannel) dsso.getManagedChannel().getChannel()).getDefaultViewTypeFunction());
                } else {
                    ret = new ResourcePanelTransferable(
                            createManagedChannelTransferable(mediator, dsso.getManagedChannel()),
                            createMeasuredChannelTransferable(mediator, dsso.getManagedChannel()),
                            dsso.getChannelGroup().getId());
                }
            }
        }
        return ret;
    }

    /**
     * Delegates unchanged to the base class and keeps the protected hook visible at this level.
     */
    @Override
    protected List<String> createMeasuredChannelTransferable(MeasurementConfigurationPanelMediator mediator, ManagedChannel managedChannel) {
        return super.createMeasuredChannelTransferable(mediator, managedChannel);
    }

    @Override
    public void selectChannelForMeasurement(ISelectedObject channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Dispatches on the channel's runtime type in a fixed order: project channels first, then
     * error channels (only while allowDlgTrigger is false), then trigger channels whatever the
     * flag. Any other channel type, including an error channel in trigger mode, adds nothing and
     * returns null.
     */
    @Override
    public ResourcePanelTreeNode addManagedChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch,
            IResourcePanelUsedInterface resourcePanelUsedInterface) {
        if (ch.getChannel() instanceof ProjectChannel) {
            return addManagedProjectChannel(treeModel, chg, ch, resourcePanelUsedInterface);
        } else if (ch.getChannel() instanceof ErrorChannel && !allowDlgTrigger) {
            return addManagedErrorChannel(treeModel, chg, ch, resourcePanelUsedInterface);
        } else if (ch.getChannel() instanceof DlgTriggerChannel) {
            return addManagedTriggerChannel(treeModel, chg, ch, resourcePanelUsedInterface);
        } else {
            return null;
        }
    }

    /**
     * Inserts one project channel into an existing channel-group tree, creating only the ancestor
     * nodes that are missing. The channel's data source must be a ProjectDataSource and the
     * channel group must already have a node, because the path starts from that node's parent and
     * name.
     */
    private ResourcePanelTreeNode addManagedProjectChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel mc,
            IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ResourcePanelTreeNode ret = null;
        ProjectChannel channel = (ProjectChannel) mc.getChannel();
        ProjectDataSource pds = (ProjectDataSource) channel.getDataSource();
        Project project = pds.getProject();

        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
        // The board's full name is the intermediary path element. A non-SV path therefore has six
        // elements (group parent, group, data source, folder label, board, channel), and an SV
        // path has seven, with the net variable inserted before the channel.
        List<String> path = createChannelPath(chgNode, mc, channel.getBoard().getFullName());

        // The type decides every prefix length below. For a six-element non-SV path, size-1 = 5
        // elements reach the board, size-2 = 4 the folder and size-3 = 3 the project. For a
        // seven-element SV path each cut is one larger (size-2, size-3, size-4), so the same nodes
        // are reached.
        ProjectChannelType channelType = ((ProjectChannel) mc.getChannel()).getProjectChannelType();

        //search board node
        BoardTreeNode btn = (BoardTreeNode) treeModel.findTreeNodeInTree(listToStringArray(
                path.subList(0, channelType == ProjectChannelType.SV ? path.size() - 2 : path.size() - 1)));
        
        // The project, folder and board are checked and created in that order, so each new node
        // can be inserted under the parent found or created just before it.
        if (btn == null) { // If no board node is found, create all needed parent nodes

            ProjectTreeNode ptn = (ProjectTreeNode) treeModel.findTreeNodeInTree(listToStringArray(
                    path.subList(0, channelType == ProjectChannelType.SV ? path.size() - 4 : path.size() - 3)));
            if (ptn == null) {
                ProjectDataSourceSO projectSO = new ProjectSO(project, pds, chg);
                ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, pds.getName());
                treeModel.insertNodeInto(ptn, chgNode);
            }

            FolderTreeNode ftn = (FolderTreeNode) treeModel.findTreeNodeInTree(listToStringArray(
                    path.subList(0, channelType == ProjectChannelType.SV ? path.size() - 3 : path.size() - 2)));
            if (ftn == null) {
                // Picks the data source folder that matches the channel type: IO, EVENT and SV map
                // to their own folders, and every other type, such as APPLICATION, falls back to
                // the application folder.
                FolderSO folderSO = new FolderSO(channelType == ProjectChannelType.IO ? pds.getIoFolder()
                        : channelType == ProjectChannelType.EVENT ? pds.getEventFolder()
                        : channelType == ProjectChannelType.SV ? pds.getNvFolder() : pds.getAppFolder(), pds, chg);
                ftn = new FolderTreeNode(resourcePanelUsedInterface, folderSO);
                treeModel.insertNodeInto(ftn, ptn);
            }

            // The board node records the folder taken from the folder node that was found or
            // created. A board under the IO folder therefore points at the IO folder even though
            // the board object is shared.
            BoardSO boardSO = new BoardSO(channel.getBoard(), pds, chg, ((FolderSO) ftn.getSelectedObject()).getFolder());
            btn = new BoardTreeNode(resourcePanelUsedInterface, boardSO);
            treeModel.insertNodeInto(btn, ftn);
        }

        ResourcePanelTreeNode parentTreeNode = btn; // Parent node which will be used to add new child node
        // Sniffed SV channels hang one level deeper, under a folder for their net variable. The
        // cast to SniffedChannel assumes every SV-type project channel is sniffed.
        if (channelType == ProjectChannelType.SV) {
            NvFolderTreeNode sftn = (NvFolderTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 1)));
            if (sftn == null) {
                NetVarFolderSO nvFolderSO = new NetVarFolderSO(((SniffedChannel) mc.getChannel()).getNetVar(), channel.getBoard(), pds, chg);
                sftn = new NvFolderTreeNode(resourcePanelUsedInterface, nvFolderSO);
                treeModel.insertNodeInto(sftn, btn);
            }
            parentTreeNode = sftn;
        }
        // The channel group is read from the located group node's user object rather than taken
        // from the chg argument, so the new node refers to the group object that the tree itself
        // holds.
        ProjectChannelSO channelSO = new ProjectChannelSO(mc, ((ISelectedObject) chgNode.getUserObject()).getChannelGroup());
        ret = new ProjectChannelTreeNode(resourcePanelUsedInterface, channelSO);
        treeModel.insertNodeInto(ret, parentTreeNode);
        // Adding a project channel can change bus traffic, so the main view re-checks its CAN bus
        // load warning. Error and trigger additions skip this.
        checkCanBusLoad(resourcePanelUsedInterface);
        return ret;
    }

    /**
     * Error channels use the application folder with a localized error channels label as their
     * intermediary. createChannelPath gives their path the form group parent, group, data source,
     * application label, error label, channel, so size-1 reaches the error channels node, size-2
     * the application folder and size-3 the project.
     */
    private ResourcePanelTreeNode addManagedErrorChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch,
            IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ErrorChannel channel = (ErrorChannel) ch.getChannel();
        ProjectDataSource pds = (ProjectDataSource) channel.getDataSource();
        Project project = pds.getProject();

        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
        List<String> path = createChannelPath(chgNode, ch, KBResourceBundle.getBundle(
                "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                .getString("Error_channels"));

        // When the error channels node already exists, nothing above it is touched and the channel
        // is added directly beneath it.
        ResourcePanelTreeNode parentNode = (ResourcePanelTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 1)));
        if (parentNode == null){
            ProjectTreeNode ptn = (ProjectTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 3)));
            if (ptn == null){
                ProjectDataSourceSO projectSO = new ProjectSO(project, pds, chg);  
                ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, pds.getName());
                treeModel.insertNodeInto(ptn, chgNode);
            }

            FolderTreeNode ftn = (FolderTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 2)));
            if (ftn == null){
                FolderSO folderSO = new FolderSO(pds.getAppFolder(), pds, chg);
                ftn = new FolderTreeNode(resourcePanelUsedInterface, folderSO);
                treeModel.insertNodeInto(ftn, ptn);
            }
            // A new error channels node is always built on the application folder, matching the
            // folder the path is resolved against.
            ErrorChannelsSO errorChannelsSO = new ErrorChannelsSO(chg, pds, new ErrorChannels(pds.getAppFolder()));
            parentNode = new ErrorChannelsTreeNode(resourcePanelUsedInterface, errorChannelsSO);
            treeModel.insertNodeInto(parentNode, ftn);
        }
        // The channel group again comes from the tree's group node. Unlike project channels, error
        // channel additions do not trigger a CAN bus load check.
        ErrorChannelSO channelSO = new ErrorChannelSO(ch, ((ISelectedObject) chgNode.getUserObject()).getChannelGroup(), pds);
        ErrorChannelTreeNode pctn = new ErrorChannelTreeNode(resourcePanelUsedInterface, channelSO);
        treeModel.insertNodeInto(pctn, parentNode);
        return pctn;

    }

    /**
     * Trigger channels have no board level. Their path is group parent, group, data source,
     * trigger label, channel (five elements), so size-1 = 4 elements addresses the trigger folder
     * and size-2 = 3 the project node.
     */
    private ResourcePanelTreeNode addManagedTriggerChannel(SorterFilterTreeModel treeModel, ChannelGroup chg, ManagedChannel ch,
            IResourcePanelUsedInterface resourcePanelUsedInterface) {
        DlgTriggerChannel channel = (DlgTriggerChannel) ch.getChannel();
        ProjectDataSource pds = (ProjectDataSource) channel.getDataSource();
        Project project = pds.getProject();

        CHGTreeNode chgNode = searchChannelGroup(treeModel, chg);
        List<String> path = createChannelPath(chgNode, ch, KBResourceBundle.getBundle(
                "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                .getString("Dlg_Trigger_channels"));

        ResourcePanelTreeNode parentNode = (ResourcePanelTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 1)));
        if (parentNode == null){
            // Reached only when no trigger folder was found, so the project node is looked up, or
            // created, one level higher.
            ProjectTreeNode ptn = (ProjectTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 2)));
            if (ptn == null){
                ProjectDataSourceSO projectSO = new ProjectSO(project, pds, chg);  
                ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, pds.getName());
                treeModel.insertNodeInto(ptn, chgNode);
            }

            // This lookup uses the same four-element prefix that just returned null, so in this
            // branch a new trigger folder is created and inserted under the project node.
            FolderTreeNode ftn = (FolderTreeNode) treeModel.findTreeNodeInTree(listToStringArray(path.subList(0, path.size() - 1)));
            if (ftn == null){
                FolderSO folderSO = new FolderSO(pds.getDlgTriggerFolder(), pds, chg);
                ftn = new FolderTreeNode(resourcePanelUsedInterface, folderSO);
                treeModel.insertNodeInto(ftn, ptn);
            }
            // Root node of trigger channels
            parentNode = ftn;
        }
        // Unlike the error and project cases, the chg argument is passed directly instead of being
        // read from the group node.
        DlgTriggerChannelSO channelSO = new DlgTriggerChannelSO(ch, chg);
        DlgTriggerChannelTreeNode pctn = new DlgTriggerChannelTreeNode(resourcePanelUsedInterface, channelSO);
        treeModel.insertNodeInto(pctn, parentNode);
        return pctn;
    }

    /**
     * Removal itself is done by the base class; this override only adds the CAN bus load re-check
     * after any channel is removed through a selected object.
     */
    @Override
    public ResourcePanelTreeNode removeManagedChannel(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel,
            ISelectedObject iso, boolean updateNeeded, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ResourcePanelTreeNode node = super.removeManagedChannel(mlsHandler, treeModel, iso, updateNeeded, resourcePanelUsedInterface);
        checkCanBusLoad(resourcePanelUsedInterface);
        return node;
    }

    /**
     * Same as the other overload, but the node to remove is addressed by a string path within a
     * given data source; the bus load check follows removal.
     */
    @Override
    public ResourcePanelTreeNode removeManagedChannel(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, String[] path, IDataSource ds,
            IResourcePanelUsedInterface resourcePanelUsedInterface){
        ResourcePanelTreeNode node = super.removeManagedChannel(mlsHandler, treeModel, path, ds, resourcePanelUsedInterface);
        checkCanBusLoad(resourcePanelUsedInterface);
        return node;
    }  

    /**
     * Registers the filter that decides whether non-visible project channels appear, under the
     * SHOW_NON_VISIBLE_CHANNELS key with the value "true".
     */
    @Override
    public void addChannelFilters(ChannelSelectionPanelFilter filter) {
        filter.addFilter(ChannelSelectionKey.SHOW_NON_VISIBLE_CHANNELS, "true", new ShowNonVisibleChannelFilterElement());
    }

    /**
     * Builds a detached subtree rooted at a new ProjectTreeNode in a temporary model that has its
     * own filter and sorter, and returns only the root for the caller to attach. It works in two
     * passes: first every board listed by the data source gets a node, so boards show even with no
     * managed channels; then each channel the group manages for this data source is filed under
     * its folder, board and, for SV, its net variable.
     */
    @Override
    public ResourcePanelTreeNode createDataSourceSubTree(ChannelGroup chg, IDataSource ds, IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ProjectDataSource pds = (ProjectDataSource) ds;
        Project project = pds.getProject();
        ProjectDataSourceSO projectSO = new ProjectSO(project, pds, chg);
        ProjectTreeNode ptn = new ProjectTreeNode(resourcePanelUsedInterface, projectSO, pds.getName());
        SorterFilterTreeModel tempModel;
        tempModel = new SorterFilterTreeModel(ptn);
        ChannelSelectionPanelFilter filter = new ChannelSelectionPanelFilter();
        filter.createFilterElementMap();
        tempModel.setFilter(filter);
        ResourcePanelSorter sorter = new ResourcePanelSorter();
        tempModel.setSorter(sorter);

        FolderTreeNode appNode = null;
        FolderTreeNode ioNode = null;
        FolderTreeNode eventNode = null;
        FolderTreeNode svNode = null;
        FolderTreeNode dlgTriggerNode = null;
        ErrorChannelsTreeNode errorNode = null;

        // One map per folder, because the same board can appear under several folders and each
        // appearance needs its own node. The maps let the second pass reuse board nodes made in
        // the first.
        Map<Board, BoardTreeNode> appBoards = new HashMap<>();
        Map<Board, BoardTreeNode> ioBoards = new HashMap<>();
        Map<Board, BoardTreeNode> eventBoards = new HashMap<>();
        Map<Board, BoardTreeNode> svBoards = new HashMap<>();

        // Keys are all SV net variables, each starting with a null value. A null value means no
        // folder node exists yet; once a board claims a net variable, the value holds its folder
        // node.
        Map<NetVar, NvFolderTreeNode> netvars = new HashMap<>();

        BoardTreeNode btn;

        appNode = null;
        btn = null;
        NvFolderTreeNode sftn = null;

        for (NetVar netvar : pds.getSvNetVars()) {
            netvars.put(netvar, null);
        }

        // Each folder node is created lazily on its first board, so a data source with no
        // application boards gets no application folder in this pass.
        for (Board board : pds.getAppBoards()) {
            if (appNode == null) {
                appNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getAppFolder(), pds, chg));
                tempModel.insertNodeInto(appNode, ptn);
            }
            btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getAppFolder()));
            appBoards.put(board, btn);
            tempModel.insertNodeInto(btn, appNode);
        }

        for (Board board : pds.getSvBoards()) {
            if (svNode == null) {
                svNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getNvFolder(), pds, chg));
                tempModel.insertNodeInto(svNode, ptn);
            }
            btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getNvFolder()));
            svBoards.put(board, btn);
            tempModel.insertNodeInto(btn, svNode);

            // Gives the current SV board a folder for each still unclaimed net variable whose node
            // number equals the board's. Because a claimed net variable is skipped, it appears
            // under the first matching board only. Example: boards with node numbers 3 and 5 and
            // net variables numbered 3, 3 and 7 give two folders under board 3, none under board
            // 5, and net variable 7 stays unclaimed.
            for (NetVar netvar : pds.getSvNetVars()) {
                if (netvars.containsKey(netvar) && netvars.get(netvar) == null) {
                    if (netvar.getNodeNumber() == board.getNodeNumber()) {
                        NetVarFolderSO nvFolderSO = new NetVarFolderSO(netvar, board, pds, chg);
                        sftn = new NvFolderTreeNode(resourcePanelUsedInterface, nvFolderSO);
                        netvars.put(netvar, sftn);
                        tempModel.insertNodeInto(sftn, btn);
                    }
                }
            }
        }

        for (Board board : pds.getEventBoards()) {
            if (eventNode == null) {
                eventNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getEventFolder(), pds, chg));
                tempModel.insertNodeInto(eventNode, ptn);
            }
            btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getEventFolder()));
            eventBoards.put(board, btn);
            tempModel.insertNodeInto(btn, eventNode);
        }

        for (Board board : pds.getIoBoards()) {
            if (ioNode == null) {
                ioNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getIoFolder(), pds, chg));
                tempModel.insertNodeInto(ioNode, ptn);
            }
            btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getIoFolder()));
            ioBoards.put(board, btn);
            tempModel.insertNodeInto(btn, ioNode);
        }

        // In trigger mode the trigger folder is created unconditionally, so it exists even when
        // the group manages no trigger channel, and later trigger channels can be inserted into it
        // without a null check.
        if (this.allowDlgTrigger) {
            dlgTriggerNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getDlgTriggerFolder(), pds, chg));
            tempModel.insertNodeInto(dlgTriggerNode, ptn);
        }

        List<ManagedChannel> list;
        // With a null channel group, or no managed channels for this data source, only the
        // first-pass structure is returned, and no error channels node is added.
        if (chg != null && (list = chg.getManagedChannels(pds)) != null) {
            for (ManagedChannel mc : list) {
                if (mc.getChannel() instanceof ProjectChannel) {
                    Board board = ((ProjectChannel) mc.getChannel()).getBoard();
                    ProjectChannelType channelType = ((ProjectChannel) mc.getChannel()).getProjectChannelType();
                    // Every case reuses or lazily creates its folder and board the same way as the
                    // first pass, so a managed channel whose board the data source does not list
                    // still gets a board node.
                    switch (channelType) {
                        case APPLICATION:
                            if (appNode == null) {
                                appNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getAppFolder(), pds, chg));
                                tempModel.insertNodeInto(appNode, ptn);
                            }
                            if (!appBoards.containsKey(board)) {
                                btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getAppFolder()));
                                appBoards.put(board, btn);
                                tempModel.insertNodeInto(btn, appNode);
                            } else {
                                btn = appBoards.get(board);
                            }
                            ProjectChannelTreeNode pctn = new ProjectChannelTreeNode(resourcePanelUsedInterface, new ProjectChannelSO(mc, chg));
                            tempModel.insertNodeInto(pctn, btn);
                            break;
                        case IO:
                            if (ioNode == null) {
                                ioNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getIoFolder(), pds, chg));
                                tempModel.insertNodeInto(ioNode, ptn);
                            }
                            if (!ioBoards.containsKey(board)) {
                                btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getIoFolder()));
                                ioBoards.put(board, btn);
                                tempModel.insertNodeInto(btn, ioNode);
                            } else {
                                btn = ioBoards.get(board);
                            }
                            ProjectChannelTreeNode pctn2 = new ProjectChannelTreeNode(resourcePanelUsedInterface, new ProjectChannelSO(mc, chg));
                            tempModel.insertNodeInto(pctn2, btn);
                            break;
                        case EVENT:
                            if (eventNode == null) {
                                eventNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getEventFolder(), pds, chg));
                                tempModel.insertNodeInto(eventNode, ptn);
                            }
                            if (!eventBoards.containsKey(board)) {
                                btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getEventFolder()));
                                eventBoards.put(board, btn);
                                tempModel.insertNodeInto(btn, eventNode);
                            } else {
                                btn = eventBoards.get(board);
                            }
                            ProjectChannelTreeNode pctn3 = new ProjectChannelTreeNode(resourcePanelUsedInterface, new ProjectChannelSO(mc, chg));
                            tempModel.insertNodeInto(pctn3, btn);
                            break;
                        case SV:
                            if (svNode == null) {
                                svNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getNvFolder(), pds, chg));
                                tempModel.insertNodeInto(svNode, ptn);
                            }
                            if (!svBoards.containsKey(board)) {
                                btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getNvFolder()));
                                svBoards.put(board, btn);
                                tempModel.insertNodeInto(btn, svNode);
                            } else {
                                btn = svBoards.get(board);
                            }
                            // The lookup returns null both for unclaimed net variables and for net
                            // variables outside the seeded set; either way a folder is created
                            // under the channel's current board and stored so later channels of
                            // the same net variable share it.
                            sftn = netvars.get(((SniffedChannel) mc.getChannel()).getNetVar());
                            if (sftn == null) {
                                NetVarFolderSO nvFolderSO = new NetVarFolderSO(((SniffedChannel) mc.getChannel()).getNetVar(),
                                        ((SniffedChannel) mc.getChannel()).getBoard(), pds, chg);
                                sftn = new NvFolderTreeNode(resourcePanelUsedInterface, nvFolderSO);
                                netvars.put(((SniffedChannel) mc.getChannel()).getNetVar(), sftn);
                                tempModel.insertNodeInto(sftn, btn);
                            }
                            ProjectChannelSO channelSO = new ProjectChannelSO(mc, chg);
                            ProjectChannelTreeNode sctn = new ProjectChannelTreeNode(resourcePanelUsedInterface, channelSO);
                            tempModel.insertNodeInto(sctn, sftn);
                            break;
                    }
                } else {
                    // In error mode every non-project channel, whatever its concrete type, is
                    // filed as an error channel. The single error channels node hangs under the
                    // application folder, which is created first if the first pass made none.
                    if (!allowDlgTrigger) {
                        if (errorNode == null) {
                            if (appNode == null) {
                                appNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getAppFolder(), pds, chg));
                                tempModel.insertNodeInto(appNode, ptn);
                            }
                            ErrorChannelsSO errorChannelsSO = new ErrorChannelsSO(chg, pds, new ErrorChannels(pds.getAppFolder()));
                            errorNode = new ErrorChannelsTreeNode(resourcePanelUsedInterface, errorChannelsSO);
                            tempModel.insertNodeInto(errorNode, appNode);
                        }
                        ErrorChannelTreeNode ectn = new ErrorChannelTreeNode(resourcePanelUsedInterface, new ErrorChannelSO(mc, chg, ds));
                        tempModel.insertNodeInto(ectn, errorNode);

                    } else {
                        // In trigger mode only trigger channels are added; any other non-project
                        // channel is left out of the subtree.
                        if (mc.getChannel() instanceof DlgTriggerChannel) {
                            DlgTriggerChannelTreeNode dctn = new DlgTriggerChannelTreeNode(resourcePanelUsedInterface,
                                    new DlgTriggerChannelSO(mc, chg));
                            tempModel.insertNodeInto(dctn, dlgTriggerNode);
                        }
                    }
                }
            }
            // Gives an existing application folder an error channels node even when no error
            // channel is managed, so it is ready as a drop target. The node is built on the folder
            // stored in the application folder node.
            if (appNode != null && errorNode == null && !allowDlgTrigger){
                // Create the error channels node even if no error channel is managed
                ErrorChannelsSO errorChannelsSO = new ErrorChannelsSO(chg, pds, new ErrorChannels(
                        ((FolderSO) appNode.getSelectedObject()).getFolder()));
                errorNode = new ErrorChannelsTreeNode(resourcePanelUsedInterface, errorChannelsSO);
                tempModel.insertNodeInto(errorNode, appNode);
            }
        }
        return ptn;
    }

    @Override
    public void deselectChannelForMeasurement() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<ISelectedObject> getSelectedObjectsForMeasurement(ISelectedObject selectedObject) {
        return null;
    }

    @Override
    public DataSourceSelectedObject findSelectedObject(IChannel channel) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Set<DataSourceSelectedObject> getSelectedObjectsForMeasurement(DataSourceSelectedObject dsso) {
        return null;
    }

    /**
     * Creates a new channel path.
     *
     * @param chgNode CHGTreeNode
     * @param ch managed channel the path is created for
     * @param parentName name for the intermediary node (board name for
     * project channels or folder name for error and trigger channels)
     * @return new channel path
     */
    private List<String> createChannelPath(CHGTreeNode chgNode, ManagedChannel ch, String parentName) {
        // The first three elements come from the channel group node's parent, the group node
        // itself and the data source name. The type checks run in order, and anything that is not
        // an IO, sniffed, event or trigger channel, such as an error channel, falls into the
        // application branch.
        IDSChannel channel = ch.getChannel();
        ProjectDataSource pds = (ProjectDataSource) channel.getDataSource();
        List<String> path = new ArrayList<>();
        path.add(chgNode.getParent().toString());
        path.add(chgNode.toString());
        path.add(pds.getName());
        if (ch.getChannel() instanceof IOChannel) {
            path.add(KBResourceBundle.getBundle(
                    "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                    .getString("IO_channels"));
            path.add(parentName);
        } else if (ch.getChannel() instanceof SniffedChannel) {
            path.add(KBResourceBundle.getBundle(
                    "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                    .getString("SV_channels"));
            path.add(parentName);
            path.add(((SniffedChannel) ch.getChannel()).getNetVar().toString());
        } else if (ch.getChannel() instanceof EventChannel) {
            path.add(KBResourceBundle.getBundle(
                    "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                    .getString("Event_channels"));
            path.add(parentName); // Board name for event channel
        } else if (ch.getChannel() instanceof DlgTriggerChannel) {
            // no intermediary node needed
            path.add(parentName);
        } else {
            path.add(KBResourceBundle.getBundle(
                    "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                    .getString("Application_channels"));
            path.add(parentName);
        }
        // The channel name always ends the path, so cutting off the last element gives the path of
        // the channel's parent node.
        path.add(channel.getName());
        return path;
    }

    /**
     * Rebuilds the path for each channel group and locates the channel's node among its parent's
     * children by comparing channel objects with equals rather than names, since the displayed
     * name has already changed. Only project and trigger channels are handled; for other types
     * subPath stays empty and the group is skipped.
     */
    @Override
    public void renameChannel(SorterFilterTreeModel model, ISelectedObject selectedObject, List<ChannelGroup> chgs) {
        IDSChannel ch = selectedObject.getManagedChannel().getChannel();
        for (ChannelGroup chg : chgs) {
            CHGTreeNode chgNode = searchChannelGroup(model, chg);
            List<String> subPath = new ArrayList<>();
            ResourcePanelTreeNode node = null;
            if (ch instanceof ProjectChannel) {
                subPath = createChannelPath(chgNode, selectedObject.getManagedChannel(), ((ProjectChannel) ch).getBoard().getFullName());
            } else if (ch instanceof DlgTriggerChannel) {
                subPath = createChannelPath(chgNode, selectedObject.getManagedChannel(), KBResourceBundle.getBundle(
                        "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                        .getString("Dlg_Trigger_channels"));
            }

            // The parent prefix reaches the board node for project channels, the net-variable node
            // for SV channels and the trigger folder for trigger channels.
            if (!subPath.isEmpty()) {
                ResourcePanelTreeNode ftn = (ResourcePanelTreeNode) model.findTreeNodeInTree(listToStringArray(subPath.subList(0, subPath.size() - 1)));
                if (ftn != null) {
                    for (int i = 0; i < ftn.getChildCount(); i++) {
                        if (((ResourcePanelTreeNode) ftn.getChildAt(i)).getSelectedObject().getManagedChannel().getChannel().equals(ch)) {
                            node = ((ResourcePanelTreeNode) ftn.getChildAt(i));
                            break;
                        }
                    }
                }
            }

            // The node is detached and then inserted again under the same parent through the
            // model, so the model places it anew now that its name has changed; the channel's
            // children and selected object are kept.
            if (node != null) {
                ResourcePanelTreeNode parent = ((ResourcePanelTreeNode) node.getParent());
                node.removeFromParent();
                ResourcePanelTreeNode node1 = (ResourcePanelTreeNode) model.insertNodeInto(node, parent);
            }
        }
    }

    /**
     * The data source root is found by its old name. Only a ProjectTreeNode has its name updated;
     * whatever the lookup returned, which may be null or another node type, is passed back
     * unchanged.
     */
    @Override
    public ResourcePanelTreeNode renameDataSource(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds,
            String oldName, String newName) {
        ResourcePanelTreeNode dsRoot = findInTree(mlsHandler, treeModel, chg, ds, new String[]{oldName});
        if (dsRoot instanceof ProjectTreeNode) {
            ((ProjectTreeNode) dsRoot).setName(newName);
        }
        return dsRoot;
    }

    /**
     * Starts from the base class actions and drops the localized Delete entry when the
     * projectds.allowChannelDeletion property is false. The entry is removed by string equality,
     * so nothing changes if the base list lacks it.
     */
    @Override
    public List<String> getActions(ISelectedObject iso, MeasurementConfigurationPanelMediator mediator) {
        List<String> ret = super.getActions(iso, mediator);
        if (!mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.allowChannelDeletion")) {
            ret.remove(ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/resourcepanel/ResourcePanelResourceBundle").getString("Delete"));
        }
        return ret;
    }

    /**
     * With each (in)visibility changed channel (added/removed), this method
     * lets the main view check whether a CAN bus load warning is needed
     */
    private void checkCanBusLoad(IResourcePanelUsedInterface resourcePanelUsedInterface) {
        ((ESRAMCPMainView) resourcePanelUsedInterface.getMediator().getMcpMainView()).detectCanBusWarning();
    }
}
