/*
 * Holds the edit logic behind the properties table for net-variable folders of a project data
 * source. It lists net variables, checks and applies edits to name, CAN id, node number, scope,
 * id, size, size type and safe CAN flag, and deletes them. A nodeNumber of -1 makes the view span
 * every board; any other value limits it to one node. After a change the resource tree is kept in
 * step, either by moving an existing folder node between board nodes or by rebuilding the SV
 * subtree, and the cached folder objects are then reloaded. Sniffed channel paths are captured
 * before a path-changing edit and handed to every data source's channel handler afterwards.
 */
package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVarFolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceChannelHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceConfigurationHandler;
import com.dradara.esra.ui.DataLogSafeWarningHandler;
import com.dradara.esra.ui.mcp.main.ESRAMCPMainView;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.BoardTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.FolderTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.NvFolderTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.ProjectChannelTreeNode;
import com.dradara.esra.ui.mcp.resourcepanel.projectdatasource.ProjectTreeNode;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.IResourcePanelUsedInterface;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

public class NvFolderPropertiesView {

	/**
	 * Bundle for every message and for the localized "safe" label; each use looks its key up
	 * again.
	 */
	private static final String RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle";
	private final MeasurementConfigurationPanelMediator mediator;
	/**
	 * Selected tree object; its channel group scopes channel lookups, and its path is the panel
	 * title.
	 */
	private final ISelectedObject iso;
	/**
	 * Consulted only when nodeNumber is -1, to reach the folder objects one level below each
	 * child.
	 */
	private final List<ISelectedObject> childISOs;
	/**
	 * Cached folder objects used to find the tree entry of a NetVar; a subtree rebuild replaces
	 * the tree nodes, so updatePDSSubTree reloads this list.
	 */
	private List<ISelectedObject> nvFolderSO;
	private final ProjectDataSource pds;
	/**
	 * -1 lets the view cover all boards of pds; any other value restricts listed net variables and
	 * selectable nodes to that node.
	 */
	private final int nodeNumber;

	public NvFolderPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject iso, List<ISelectedObject> childISOs, int nodeNumber) {
		this.mediator = mediator;
		this.iso = iso;
		this.childISOs = childISOs;
		this.nodeNumber = nodeNumber;
		// The selected object must come from a ProjectDataSource; any other source fails here with
		// ClassCastException.
		pds = (ProjectDataSource) iso.getDataSource();
		nvFolderSO = getNvFolderSO();
	}

	// only one of them is applicable
	private List<ISelectedObject> getNvFolderSO() {
		List<ISelectedObject> ret = new ArrayList<>();
		// With -1 the folder objects sit under each child object, so the children of every child
		// are gathered; a node-specific view takes the direct children of iso.
		if (nodeNumber == -1) {
			for (ISelectedObject child : childISOs) {
				if (!mediator.getResourcePanelView().getChildren(child).isEmpty()) {
					ret.addAll(mediator.getResourcePanelView().getChildren(child));
				}
			}
		} else {
			ret = mediator.getResourcePanelView().getChildren(iso);
		}
		return ret;
	}

	public JPanel getMCPPanel() {
		return mediator.getMcpMainView().getPanel();
	}

	/**
	 * oldPanel is not used; each call builds a new panel bound to this view.
	 */
	public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
		return new NvFolderPropertiesPanel(this);
	}

	/**
	 * Builds a fresh list on each call, sorted by node number, e.g. nodes 3, 1, 3 become 1, 3, 3.
	 * Collections.sort is stable, so net variables on one node keep their pds order; row indices
	 * in pp_deleteNetVar, hasChannels and getNetVarName refer to this order.
	 */
	public List<NetVar> getNetVars() {
		List<NetVar> netvar = new ArrayList<>();
		if (nodeNumber == -1) {
			netvar.addAll(pds.getSvNetVars());
		} else {
			for (NetVar nv : pds.getSvNetVars()) {
				if (nv.getNodeNumber() == nodeNumber) {
					netvar.add(nv);
				}
			}
		}
		Collections.sort(netvar, new Comparator<NetVar>() {
			@Override
			public int compare(NetVar o1, NetVar o2) {
				return Integer.compare(o1.getNodeNumber(), o2.getNodeNumber());
			}
		});
		return netvar;
	}

	/**
	 * Deletes the net variable at the given row: the tree entry and cached folder object first,
	 * then the model entry, then each managed channel of iso's group bound to it, then its sniffed
	 * channels on every board. Last, the panel is refreshed and the safe CAN warning re-evaluated.
	 */
	void pp_deleteNetVar(int row) {
		ISelectedObject deletingISO = null;
		NetVar netvar = getNetVars().get(row);
		// Matches by equals on the NetVar held by each folder object.
		for (ISelectedObject iso : nvFolderSO) {
			if (((NetVarFolderSO) iso).getNetVar().equals(netvar)) {
				deletingISO = iso;
				break;
			}
		}
		mediator.getResourcePanelView().removeManagedChannel(deletingISO, true);
		nvFolderSO.remove(deletingISO);
		pds.getSvNetVars().remove(netvar);
		ChannelHandler channelHandler = mediator.getController().getChannelHandler();
		Set<ManagedChannel> delManagedChannels = ((ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer()
				.getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler()).getNetVarManagedChannels(iso.getChannelGroup(), netvar);
		for (ManagedChannel manCh : delManagedChannels) {
			channelHandler.removeChannelFromManagedChannels(mediator.getConfiguration(), iso.getChannelGroup(), manCh, mediator.getController());
		}
		for (Board board : pds.getSvBoards()) {
			// Matches are collected first and removed afterwards, since removing while iterating
			// the board's list would throw ConcurrentModificationException.
			List<SniffedChannel> toRemove = new ArrayList<>();
			for (SniffedChannel sniffedChannel : board.getSniffedChannels()) {
				if (sniffedChannel.getNetVar().equals(netvar)) {
					toRemove.add(sniffedChannel);
				}
			}
			board.getSniffedChannels().removeAll(toRemove);
		}
		mediator.getResourcePanelView().refreshPropertiesPanel();
		((ESRAMCPMainView) mediator.getMcpMainView()).detectSafeCanWarning();
	}

	/**
	 * Falls back to the plain number, e.g. 7 gives "7", when no board has that node number.
	 */
	String getNodeFullName(Integer nodeNumber) {
		String ret = Integer.toString(nodeNumber);
		Board board = ((ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class)
				.getDataSourceConfigurationHandler()).getBoardByNodeNumber(pds.getSvBoards(), nodeNumber);
		if (board != null) {
			ret = board.getFullName();
		}
		return ret;
	}

	/**
	 * Ascending node numbers; createNvFolder takes the first, so it uses the lowest node.
	 */
	List<Integer> getNodes() {
		List<Integer> nodes = new ArrayList<>();
		if (nodeNumber == -1) {
			for (Board board : pds.getSvBoards()) {
				nodes.add(board.getNodeNumber());
			}
		} else {
			nodes.add(nodeNumber);
		}
		Collections.sort(nodes);
		return nodes;
	}

	/**
	 * Asks pds for a local net variable with id -1, size 8, not extended and without safe CAN, on
	 * the lowest node. Needs at least one node, since get(0) on an empty list throws
	 * IndexOutOfBoundsException. The subtree is rebuilt before expanding so the new folder node
	 * exists.
	 */
	NetVar createNvFolder() {
		NetVar netvar = pds.getSvNetVar(generateSvName(pds), getNodes().get(0), -1, NetVar.NetVarScope.LOCAL.getId(), 8, false, false);
		updatePDSSubTree();
		expandCurrentIso(netvar);
		return netvar;
	}

	/**
	 * Copies node, scope, size, size type and safe CAN flag of nv into a new net variable with a
	 * freshly generated name and id -1.
	 */
	NetVar createNvFolder(NetVar nv) {
		NetVar netvar = pds.getSvNetVar(generateSvName(pds), nv.getNodeNumber(), -1, nv.getScope().getId(), nv.getNetVarSize(), nv.getNetVarSizeType() == NetVarSizeType.EXTENDED_NETVAR,
				nv.isSafeCan());
		updatePDSSubTree();
		nvFolderSO = getNvFolderSO();
		expandCurrentIso(netvar);
		return netvar;
	}

	/**
	 * A data source can belong to several channel groups, each with its own subtree, so every
	 * group containing pds is rebuilt before the folder object cache is reloaded.
	 */
	private void updatePDSSubTree() {
		for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
			if (chg.containsDataSource(pds)) {
				updateNVSubTree(chg, pds);
			}
		}
		nvFolderSO = getNvFolderSO();
	}

	/**
	 * Tries NetVarID1, NetVarID2 and so on until a name passes the naming convention and is unused
	 * on any node, ignoring case; e.g. with NetVarID1 and netvarid2 present it returns NetVarID3.
	 */
	private String generateSvName(ProjectDataSource pds) {
		int counter = 1;
		String name = "NetVarID" + counter;
		while (!checkUniqueSvFolderName(pds, name, -1)) {
			name = "NetVarID" + (++counter);
		}
		return name;
	}

	/**
	 * A non-negative nodeNumber checks only net variables on that node; a negative one checks all
	 * of them. Names compare ignoring case, and a name failing the naming convention counts as not
	 * unique.
	 */
	private boolean checkUniqueSvFolderName(ProjectDataSource pds, String name, int nodeNumber) {
		boolean ret = true;
		if (mediator.getResourcePanelView().checkNameConvention(name)) {
			for (NetVar netvar : pds.getSvNetVars()) {
				if ((nodeNumber > -1 && netvar.getNodeNumber() == nodeNumber && name.equalsIgnoreCase(netvar.getNvFolderName()))
						|| (nodeNumber < 0 && name.equalsIgnoreCase(netvar.getNvFolderName()))) {
					ret = false;
				}
			}
		} else {
			ret = false;
		}
		return ret;
	}

	String getTitle() {
		return mediator.getMLSHandler().getPath(iso);
	}

	void pp_setCanID(NetVar netvar, String canIdText) throws NumberFormatException, CanIdExistsException {
		// Text such as "123 hex" becomes "0x123", which Integer.decode reads as hexadecimal 291;
		// other text is read as decimal, or octal with a leading 0, and unparsable text throws
		// NumberFormatException.
		if (canIdText.endsWith(" hex")) {
			canIdText = "0x" + canIdText.substring(0, canIdText.indexOf(" hex"));
		}
		CanID id = CanID.create(Integer.decode(canIdText));
		// The node packed in the CAN id must be one the view offers; moving to another node also
		// needs the folder name to be free there.
		if (getNodes().contains(id.getNode())) {
			if (id.getNode() != netvar.getNodeNumber() && !checkUniqueSvFolderName(pds, netvar.getNvFolderName(), id.getNode())) {
				throw new CanIdExistsException(
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("<netvar>_NetVar_name_is_already_used_on_that_node_number.", netvar.getNvFolderName()));
			}
			if (!alreadyUsedCanId(netvar, id)) {
				// Paths are captured while the net variable still has its old node, because
				// getSniffedChannelsMap picks boards by the current node number; moveNetvarNode
				// also finds the folder under the old board, so both run before setNodeNumber.
				Map<IDSChannel, String[]> svMap = getSniffedChannelsMap(netvar);
				moveNetvarNode(netvar, id.getNode());
				netvar.setNodeNumber(id.getNode());
				netvar.setScope(NetVar.NetVarScope.getById(id.getScope()));
				netvar.setNetVarID(id.getNetvar());
				// Only after node, scope and id are written can the channel handlers map the old
				// paths to the new ones.
				applyNetvarChangeToSniffedChannels(svMap);
				updatePDSSubTree();
				expandCurrentIso(netvar);
			} else {
				throw new CanIdExistsException(
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Because_this_CAN_Id_is_already_used."));
			}
		} else {
			throw new CanIdExistsException(
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("CAN_Id_not_belong_to_the_current_node"));
		}
	}

	/**
	 * Maps each sniffed channel of the net variable, compared by identity, to its current path,
	 * searching only boards whose node equals the net variable's node.
	 */
	private Map<IDSChannel, String[]> getSniffedChannelsMap(NetVar netvar) {
		Map<IDSChannel, String[]> chToapply = new HashMap<>();
		for (Board svBoard : pds.getSvBoards()) {
			if (svBoard.getNodeNumber() == netvar.getNodeNumber()) {
				for (SniffedChannel ch : svBoard.getSniffedChannels()) {
					if (ch.getNetVar() == netvar) {
						chToapply.put(ch, ch.getPath());
					}
				}
			}
		}
		return chToapply;
	}

	/**
	 * Every data source in the configuration gets the map, not only pds, so each source's own
	 * channel handler can update channels referring to the old paths.
	 */
	private void applyNetvarChangeToSniffedChannels(Map<IDSChannel, String[]> svMap) {
		for (IDataSource ds : mediator.getConfiguration().getDataSources()) {
			mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass()).getChannelHandler().applyChannelsRename(mediator.getConfiguration(),
					mediator.getController(), svMap, ds);
		}
	}

	/**
	 * In each channel group containing pds, moves the net variable's folder node with its channel
	 * children from the board node of its current node to the board node of targetNodeNumber, then
	 * points the folder object and every child channel at the target board. Groups without an SV
	 * folder or without a folder node for this net variable are skipped.
	 */
	private void moveNetvarNode(NetVar netvar, int targetNodeNumber) {
		for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
			if (chg.containsDataSource(pds)) {
				ProjectTreeNode ptn = (ProjectTreeNode) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(pds.getClass()).getDataSourceUIManager()
						.getResourcePanelProvider().getDataSourceSubTree(mediator.getMLSHandler(),
								((ResourcePanel) mediator.getResourcePanelView().getPanel()).getModel(), chg, pds);
				NvFolderTreeNode nvftn = null;
				NvFolderTreeNode nvftnToMove = null;
				BoardTreeNode targetBoardNode = null;
				FolderTreeNode svNode = null;
				ResourcePanelTreeNode node = null;
				for (int i = 0; i < ptn.getChildCount(); i++) { // look for the SV node
					node = (ResourcePanelTreeNode) ptn.getChildAt(i);
					if (node instanceof FolderTreeNode && ((FolderSO) ((FolderTreeNode) node).getUserObject()).getFolder().getFolderType() == ProjectChannelType.SV) {
						svNode = (FolderTreeNode) node;
						break;
					}
				}
				if (svNode != null) {
					// Scanning stops once both the folder node to move and the target board node
					// are found.
					for (int i = 0; i < svNode.getChildCount() && ((nvftnToMove == null) || (targetBoardNode == null)); i++) {
						ResourcePanelTreeNode boardNode = (ResourcePanelTreeNode) svNode.getChildAt(i);
						if (boardNode instanceof BoardTreeNode) {
							BoardTreeNode btn = (BoardTreeNode) boardNode;
							Board board = ((BoardSO) btn.getUserObject()).getBoard();
							if (board.getNodeNumber() == targetNodeNumber) {
								targetBoardNode = btn;
							}
							if (board.getNodeNumber() == netvar.getNodeNumber()) {
								for (int k = 0; k < btn.getChildCount(); k++) {
									ResourcePanelTreeNode nvNode = (ResourcePanelTreeNode) btn.getChildAt(k);
									if (nvNode instanceof NvFolderTreeNode) {
										nvftn = (NvFolderTreeNode) nvNode;
										NetVar actNetVar = ((NetVarFolderSO) nvftn.getUserObject()).getNetVar();
										// Identity picks the node of this exact NetVar object.
										if (actNetVar == netvar) {
											nvftnToMove = nvftn;
											break;
										}
									}
								}
							}
						}
					}
					nvftn = nvftnToMove;
					if (nvftn == null) {
						continue;
					}
					((ResourcePanel) mediator.getResourcePanelView().getPanel()).getModel().removeNodeFromParent(nvftn);
					((ResourcePanel) mediator.getResourcePanelView().getPanel()).getModel().insertNodeInto(nvftn, targetBoardNode);
					((NetVarFolderSO) nvftn.getUserObject()).setBoard(((BoardSO) targetBoardNode.getUserObject()).getBoard());
					for (int i = 0; i < nvftn.getChildCount(); i++) { // set the new Board object for Managed channels
						TreeNode channelNode = nvftn.getChildAt(i);
						((ProjectChannel) (((ProjectChannelSO) ((ProjectChannelTreeNode) channelNode).getSelectedObject()).getManagedChannel().getChannel()))
								.setBoard(((BoardSO) targetBoardNode.getUserObject()).getBoard());
					}
				}
			}
		}
	}

	/**
	 * Compares the packed value of can, or of an id built from the net variable's own fields when
	 * can is null, against every other net variable; ids that createCanId rejects never count as a
	 * clash.
	 */
	private boolean alreadyUsedCanId(NetVar netvar, CanID can) {
		boolean ret = false;
		CanID id = can == null ? createCanId(netvar.getNodeNumber(), netvar.getScope().getId(), netvar.getNetVarID()) : can;
		for (NetVar nv : pds.getSvNetVars()) {
			if (netvar.equals(nv)) {
				continue;
			}
			CanID canId = createCanId(nv.getNodeNumber(), nv.getScope().getId(), nv.getNetVarID());
			if ((id != null && canId != null) && (id.intValue() == canId.intValue())) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * No-op when the node is unchanged. Otherwise the name must be free on the target node and no
	 * other net variable there may share scope and id; then paths are captured, the tree node
	 * moved and the board change handed to the project channel handler before renames spread and
	 * the subtree is rebuilt.
	 */
	void pp_setNodeNumber(NetVar netvar, int nodeNumber) throws CanIdExistsException {
		if (netvar.getNodeNumber() != nodeNumber) {
			if (checkUniqueSvFolderName(pds, netvar.getNvFolderName(), nodeNumber)) {
				for (NetVar nv : pds.getSvNetVars()) {
					if (!netvar.equals(nv) && nv.getNodeNumber() == nodeNumber && nv.getScope() == netvar.getScope() && nv.getNetVarID() == netvar.getNetVarID()) {
						throw new CanIdExistsException(
								KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Because_this_CAN_Id_is_already_used."));
					}
				}
				Map<IDSChannel, String[]> svMap = getSniffedChannelsMap(netvar);
				moveNetvarNode(netvar, nodeNumber);
				((ProjectDataSourceChannelHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getChannelHandler())
						.changeNetvarBoard(pds, netvar, nodeNumber);
				applyNetvarChangeToSniffedChannels(svMap);
				updatePDSSubTree();
				expandCurrentIso(netvar);
			} else {
				throw new CanIdExistsException(
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("<netvar>_NetVar_name_is_already_used_on_that_node_number.", netvar.getNvFolderName()));
			}
		}
	}

	/**
	 * Rejects the scope when another net variable on the same node already has it with this id.
	 * The net variable stays on its board, so a queued tree refresh replaces a subtree rebuild.
	 */
	void pp_setScope(NetVar netvar, NetVar.NetVarScope netVarScope) throws CanIdExistsException {
		if (!netvar.getScope().equals(netVarScope)) {
			for (NetVar nv : pds.getSvNetVars()) {
				if (!netvar.equals(nv) && nv.getNodeNumber() == netvar.getNodeNumber() && nv.getScope() == netVarScope && nv.getNetVarID() == netvar.getNetVarID()) {
					throw new CanIdExistsException(
							KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Because_this_CAN_Id_is_already_used."));
				}
			}
			netvar.setScope(netVarScope);
			expandCurrentIso(netvar);
			SwingUtilities.invokeLater(() -> {
				mediator.getResourcePanelView().refreshTree();
			});
		}
	}

	/**
	 * Same clash rule as pp_setScope, checked with the new id and the current node and scope.
	 */
	void pp_setNetVarID(NetVar netvar, Integer nvId) throws CanIdExistsException {
		if (netvar.getNetVarID() != nvId) {
			for (NetVar nv : pds.getSvNetVars()) {
				if (!netvar.equals(nv) && nv.getNodeNumber() == netvar.getNodeNumber() && nv.getScope() == netvar.getScope() && nv.getNetVarID() == nvId) {
					throw new CanIdExistsException(
							KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Because_this_CAN_Id_is_already_used."));
				}
			}
			netvar.setNetVarID(nvId);
			expandCurrentIso(netvar);
			SwingUtilities.invokeLater(() -> {
				mediator.getResourcePanelView().refreshTree();
			});
		}
	}

	/**
	 * True only when node and id are set and form a valid CAN id, e.g. node 5 with id 3; node 40,
	 * or id -1 as createNvFolder assigns, gives false.
	 */
	boolean pp_isUpdateNeeded(NetVar netvar) {
		return createCanId(netvar.getNodeNumber(), netvar.getScope().getId(), netvar.getNetVarID()) != null
				&& netvar.getNodeNumber() > -1 && netvar.getNetVarID() > -1;
	}

	/**
	 * Returns null instead of an id when nvId is negative or nodeNumber is outside 0 to 31; e.g.
	 * node 31 with id 0 is built, node 32 is not.
	 */
	CanID createCanId(int nodeNumber, int scope, int nvId) {
		if (nvId < 0 || nodeNumber < 0 || nodeNumber > 31) {
			return null;
		}
		return CanID.create(nodeNumber, scope, nvId);
	}

	/**
	 * Reports failures through showError, with the report button off, instead of throwing.
	 */
	void pp_setSvFolderName(NetVar netvar, String folderName) {
		if (mediator.getResourcePanelView().checkNameConvention(folderName)) {
			if (notExistingNvName(folderName, netvar.getNodeNumber())) {
				// Old paths are taken before the rename so the channel handlers can map them to
				// the new folder name.
				Map<IDSChannel, String[]> svMap = getSniffedChannelsMap(netvar);
				netvar.setSvFolderName(folderName);
				applyNetvarChangeToSniffedChannels(svMap);
				mediator.getResourcePanelView().refreshTree();
			} else {
				showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Rename_cannot_be_executed."),
						KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("<name>_already_exists.", folderName,
								getNodeFullName(netvar.getNodeNumber())),
						false);
			}
		} else {
			showError(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Rename_cannot_be_executed."), // NO_UCD
					KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("<name>_does_not_meet_the_naming_conventions.", folderName), false);
		}
	}

	public void showError(String message, String cause, boolean showReportButton) {
		mediator.getMcpMainView().showError(message, cause, showReportButton);
	}

	/**
	 * Case-sensitive, and limited to the net variables this view lists on the given node.
	 */
	private boolean notExistingNvName(String folderName, int nodeNumber) {
		boolean ret = true;
		for (NetVar nv : getNetVars()) {
			if ((nv.getNodeNumber() == nodeNumber) && nv.getNvFolderName().equals(folderName)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Expands the first cached folder object whose NetVar equals netvar; after a rebuild it relies
	 * on the cache having been reloaded by updatePDSSubTree.
	 */
	private void expandCurrentIso(NetVar netvar) {
		for (ISelectedObject iso : nvFolderSO) {
			if (!(iso instanceof NetVarFolderSO)) {
				continue;
			}
			NetVarFolderSO nvIso = (NetVarFolderSO) iso;
			if (nvIso.getNetVar().equals(netvar) && (nvIso.getChannelGroup() == iso.getChannelGroup())) {
				mediator.getResourcePanelView().expandNode(nvIso);
				break;
			}
		}
	}

	public int showWarningDialog(Component parentComponent, Object message, String title, KBJOptionPane.OptionButton[] optionButtons,
			boolean showCheck, boolean enableCheck, String checkMessage, KBJOptionPane.SelectionObserver checkObserver) {
		return mediator.getMcpMainView().showWarningDialog(parentComponent, message, title, optionButtons, showCheck, enableCheck, checkMessage, checkObserver);
	}

	/**
	 * Returns whether the list of managed channels bound to the row's net variable in iso's
	 * channel group is empty.
	 */
	boolean hasChannels(int row) {
		NetVar netvar = getNetVars().get(row);
		return ((ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class)
				.getDataSourceConfigurationHandler()).getNetVarManagedChannels(iso.getChannelGroup(), netvar).isEmpty();
	}

	String getNetVarName(int row) {
		return getNetVars().get(row).getNvFolderName();
	}

	/**
	 * Check that it was sent nvSize from table model that can handled on the current CAN settings and modify it if yes.
	 */
	boolean pp_setNetVarSize(NetVar netvar, int value) {
		boolean ret = true;
		// Values below the minimum byte size the configuration handler reports for this net
		// variable in iso's group return false and leave the size unchanged.
		if (value < ((ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class)
				.getDataSourceConfigurationHandler()).getMinSizeInByte(iso.getChannelGroup(), netvar)) {
			ret = false;
		} else {
			netvar.setNetVarSize(value);
		}
		return ret;
	}

	/**
	 * Rebuilds the SV subtree, reinserts the data source node keeping its expanded state, notifies
	 * the model, refreshes the panel, and queues a tree refresh on the Swing event thread to run
	 * after the current event.
	 */
	private void updateNVSubTree(ChannelGroup chg, IDataSource ds) {
		SorterFilterTreeModel treeModel = ((ResourcePanel) mediator.getResourcePanelView().getPanel()).getModel();
		ResourcePanelTreeNode dsNode = updateProjectTreeNode(mediator.getMLSHandler(), treeModel, chg, ds,
				(IResourcePanelUsedInterface) mediator.getResourcePanelView());
		if (dsNode != null) {
			treeModel.reinsertNodePreservExpandedState(dsNode);
			treeModel.nodeChanged(dsNode);
		}
		mediator.getResourcePanelView().refresh();
		SwingUtilities.invokeLater(() -> {
			mediator.getResourcePanelView().refreshTree();
		});
	}

	/* rebuilds the SV subtree of the project node for the current net variables */
	private ResourcePanelTreeNode updateProjectTreeNode(IMLSHandler mlsHandler, SorterFilterTreeModel treeModel, ChannelGroup chg, IDataSource ds,
			IResourcePanelUsedInterface resourcePanelUsedInterface) {
		ProjectDataSource pds = (ProjectDataSource) ds;
		ProjectTreeNode ptn = (ProjectTreeNode) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(ds.getClass()).getDataSourceUIManager()
				.getResourcePanelProvider().getDataSourceSubTree(mlsHandler, treeModel, chg, ds);
		NvFolderTreeNode nvftn = null;
		FolderTreeNode svNode = null;
		Map<Board, BoardTreeNode> svBoards = new HashMap<>();
		Map<NetVar, NvFolderTreeNode> netvars = new HashMap<>();
		ResourcePanelTreeNode node = null;
		for (int i = 0; i < ptn.getChildCount(); i++) { // look for the SV node
			node = (ResourcePanelTreeNode) ptn.getChildAt(i);
			if (node instanceof FolderTreeNode && ((FolderSO) ((FolderTreeNode) node).getUserObject()).getFolder().getFolderType() == ProjectChannelType.SV) {
				svNode = (FolderTreeNode) node;
				break;
			}
		}
		if (svNode == null) { // the local subtree doesn't exist yet, create SV
			svNode = new FolderTreeNode(resourcePanelUsedInterface, new FolderSO(pds.getNvFolder(), pds, chg));
			treeModel.insertNodeInto(svNode, ptn);
		}
		// Every net variable starts without a node; existing folder nodes fill in their entry
		// below, and entries still null afterwards get new nodes.
		for (NetVar netvar : pds.getSvNetVars()) {
			netvars.put(netvar, null);
		}
		List<ResourcePanelTreeNode> deletedNode = new ArrayList<>();
		for (int i = 0; i < svNode.getChildCount(); i++) {
			ResourcePanelTreeNode boardNode = (ResourcePanelTreeNode) svNode.getChildAt(i);
			if (boardNode instanceof BoardTreeNode) {
				BoardTreeNode btn = (BoardTreeNode) boardNode;
				Board board = ((BoardSO) btn.getUserObject()).getBoard();
				svBoards.put(board, btn);
				for (int k = 0; k < btn.getChildCount(); k++) {
					ResourcePanelTreeNode nvNode = (ResourcePanelTreeNode) btn.getChildAt(k);
					if (nvNode instanceof NvFolderTreeNode) {
						nvftn = (NvFolderTreeNode) nvNode;
						NetVar netvar = ((NetVarFolderSO) nvftn.getUserObject()).getNetVar();
						// A folder node whose net variable now carries another node number is
						// dropped here and recreated under the matching board below.
						if (netvar.getNodeNumber() == board.getNodeNumber()) {
							netvars.put(((NetVarFolderSO) nvftn.getUserObject()).getNetVar(), nvftn);
						} else if (netvar.getNodeNumber() != board.getNodeNumber()) {// elimination of NetVar with new NodeNumber after NODE_NUMBER is modified
							deletedNode.add(nvftn);
						}
					}
				}
			}
		}
		// Removal waits until the scan ends, since removing children while iterating by index
		// would shift the indices and skip nodes.
		deletedNode.stream().forEach(dNode -> {
			treeModel.removeNodeFromParent(dNode);
		});
		// From the group's channels for pds, SV sniffed channels on the same node whose NetVar
		// equals the entry become children of each new folder node.
		List<ManagedChannel> list = chg.getManagedChannels(pds);
		for (Map.Entry<NetVar, NvFolderTreeNode> entry : netvars.entrySet()) {
			if (entry.getValue() == null) { // there is no node for NetVar
				BoardTreeNode btn = null;
				for (Map.Entry<Board, BoardTreeNode> boardEntry : svBoards.entrySet()) {
					if (entry.getKey().getNodeNumber() == boardEntry.getKey().getNodeNumber()) {
						btn = boardEntry.getValue();
						break;
					}
				}
				if (btn == null) { // no board node for the NetVar yet, create it as the first build of the subtree does
					Board board = pds.getBoardByNodeNumber(entry.getKey().getNodeNumber());
					if (board == null) { // the first build shows no folder for a NetVar without a board either
						continue;
					}
					btn = new BoardTreeNode(resourcePanelUsedInterface, new BoardSO(board, pds, chg, pds.getNvFolder()));
					svBoards.put(board, btn);
					treeModel.insertNodeInto(btn, svNode);
				}
				nvftn = new NvFolderTreeNode(resourcePanelUsedInterface, new NetVarFolderSO(entry.getKey(), ((BoardSO) btn.getUserObject()).getBoard(), pds, chg));
				entry.setValue(nvftn);
				treeModel.insertNodeInto(nvftn, btn);
				for (ManagedChannel mc : list) {
					if (mc.getChannel() instanceof ProjectChannel) {
						Board board = ((ProjectChannel) mc.getChannel()).getBoard();
						ProjectChannelType channelType = ((ProjectChannel) mc.getChannel()).getProjectChannelType();
						if (channelType == ProjectChannelType.SV && board.getNodeNumber() == entry.getKey().getNodeNumber()) {
							SniffedChannel sCh = (SniffedChannel) mc.getChannel();
							if (entry.getKey().equals(sCh.getNetVar())) {
								ProjectChannelSO channelSO = new ProjectChannelSO(mc, chg);
								ProjectChannelTreeNode sctn = new ProjectChannelTreeNode(resourcePanelUsedInterface, channelSO);
								treeModel.insertNodeInto(sctn, nvftn);
							}
						}
					}
				}
			}
		}
		return ptn;
	}

	MeasurementProperties getProperties() {
		return mediator.getProperties();
	}

	/**
	 * Switching to EXTENDED_NETVAR also clears safe CAN, in line with pp_editableSafeCan allowing
	 * it only for SIMPLE_NETVAR; the warning state and the tree are then refreshed.
	 */
	void pp_setNvType(NetVar netvar, NetVarSizeType netVarSizeType) {
		if (!netvar.getNetVarSizeType().equals(netVarSizeType)) {
			netvar.setNetVarSizeType(netVarSizeType);
			if (netVarSizeType == NetVarSizeType.EXTENDED_NETVAR && netvar.isSafeCan()) {
				netvar.setSafeCan(Boolean.FALSE);
				((ESRAMCPMainView) mediator.getMcpMainView()).detectSafeCanWarning();
				SwingUtilities.invokeLater(() -> {
					mediator.getResourcePanelView().refreshTree();
				});
			}
		}
	}

	void pp_setSafeCan(NetVar nv, String value) {
		boolean currentValue = nv.isSafeCan();
		// Any value other than the localized "safe" label turns safe CAN off.
		boolean newValue = value.equals(KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("safe")); // NO_UCD
		if (newValue != currentValue) {
			// check if SafeCan warning is necessary
			if (DataLogSafeWarningHandler.isSafeCANWarningNecessary()) {
				// Evaluated before the new flag is written, so it reflects pds as it was; the
				// warning is queued only when no net variable there had safe CAN.
				boolean hasNvWithSafeCAN = ((ProjectDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer()//
						.getDataSourceHandler(ProjectDataSource.class)//
						.getDataSourceConfigurationHandler())//
								.hasSafeCan(Arrays.asList(pds));
				if (!hasNvWithSafeCAN) {
					SwingUtilities.invokeLater(() -> {
						DataLogSafeWarningHandler.showSafeCANWarning(mediator.getMcpMainView().getPanel());
					});
				}
			}
		}
		nv.setSafeCan(newValue);
		if (newValue != currentValue) {
			((ESRAMCPMainView) mediator.getMcpMainView()).detectSafeCanWarning();
		}
	}

	/**
	 * Editable only for SIMPLE_NETVAR, and then only if pds lacks safe CAN support or some IO net
	 * variable already uses safe CAN; e.g. a simple net variable on a source with support but no
	 * safe IO net variable is not editable.
	 */
	boolean pp_editableSafeCan(NetVar netvar) {
		return (!pds.isSafeCanSupported() // if IO safe CAN is not supported at all. Only SIMPLE_NETVAR may have datagram
				|| pds.getIoNetVars().stream().filter(pNv -> pNv.isSafeCan()).findFirst().orElse(null) != null)
				&& netvar.getNetVarSizeType() == NetVarSizeType.SIMPLE_NETVAR;
	}

}
