package com.dradara.data;

import com.dradara.util.LogViewTransmitter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import com.dradara.util.ILogView;

/**
 * The {@linkplain CreateApplicationsToDownload} class creates applications to
 * download. The creation is based on the states of the found nodes and the
 * given ProjectApplications object.
 */
public class CreateApplicationsToDownload {

	/**
	 * Builds the download list in passes. Because a later pass cannot re-add or move an entry, the
	 * order of the passes is the download priority: MMI applications, then pending downloads, then
	 * the remaining application states, then data sets, then states 5 and 14.
	 */
	public static Vector<ProjectApplication> selectApplicationsToDownload(NodeState[] appNodes,
	    ProjectApplications projectApps) {

		Vector<ProjectApplication> applicationForDowload = new Vector<>();

		/* Applications with an MMI and a hex file, checked against the first node state found for their node. */
		for (ProjectApplication projectApplication : projectApps.getProjectApplications()) {
			if (projectApplication.getHexFile() == null) {
				continue;
			}

			if (projectApplication.getMMIType() == 0) {
				continue;
			}

			// Only the first state found for the node is checked, even if several states share
			// that node number.
			List<NodeState> states = findNodeStates(appNodes, projectApplication.getNodeNumber());

			Iterator<NodeState> it = states.iterator();
			if (it.hasNext()) {
				NodeState state = it.next();
				switch (state.getApplicationState()) {
				case 0:
				case 2:
				case 3:
				case 4:
				case 6:
				case 7:
				case 11:
					addApplicationForDownload(state, applicationForDowload, projectApplication);
					break;
				case 5:
				case 10:
				case 12:
				case 13:
				case 14:
					break;
				case 9:
					LogViewTransmitter.create().println(ILogView.COMMISSIONER, "The type of the board found at node "
					    + projectApplication.getNodeNumber()
					    + " does not match with the board (" + projectApplication.getBoardName()
					    + ") specified in the project.");
					break;
				default:
					LogViewTransmitter.create().println(ILogView.PROGRAMMER,
					    "Undesirable state detected when the board " + projectApplication.getBoardName()
					        + " with an MMI at node " + projectApplication.getNodeNumber()
					        + " has been checked. This state was: " + Integer.toHexString(state.getApplicationState())
					        + ". Check the NodeState.STATE_... constants for the right interpretation.");
					break;
				}
				if (states.isEmpty()) {
					LogViewTransmitter.create().println(ILogView.PROGRAMMER, "State is unavailable");
				}
			}
		}

		/* The remaining passes add applications in order of priority, based on each node's state. */
		for (NodeState nodeState : appNodes) {
			// Nodes with a download pending come before all other non-MMI nodes.
			if ((nodeState.getApplicationState() == 5
			    || nodeState.getApplicationState() == 6) && (nodeState.isDownloadPending())) {
				addApplicationForDownload(nodeState, applicationForDowload,
				    projectApps.getProjectApplication(nodeState.getNodeNumber()));
			}
		}

		for (NodeState nodeState : appNodes) {
			switch (nodeState.getApplicationState()) {
			case 6:
			case 7:
				addApplicationForDownload(nodeState, applicationForDowload,
				    projectApps.getProjectApplication(nodeState.getNodeNumber()));
				break;
			default:
				break;
			}
		}

		// A board state of 2 adds the node unless its application state is 12.
		for (NodeState nodeState : appNodes) {
			if (nodeState.getBoardState() == 2
			    && nodeState.getApplicationState() != 12) {
				addApplicationForDownload(nodeState, applicationForDowload,
				    projectApps.getProjectApplication(nodeState.getNodeNumber()));
			}
		}
		for (NodeState nodeState : appNodes) {
			if (nodeState.getApplicationState() == 15) {
				addApplicationForDownload(nodeState, applicationForDowload,
				    projectApps.getProjectApplication(nodeState.getNodeNumber()));
			}
		}

		for (NodeState nodeState : appNodes) {
			switch (nodeState.getApplicationState()) {
			case 0:
			case 2:
			case 3:
			case 4:
				addApplicationForDownload(nodeState, applicationForDowload,
				    projectApps.getProjectApplication(nodeState.getNodeNumber()));
				break;
			default:
				break;
			}
		}

		/* Data set applications, selected by the node's data set state. */
		for (NodeState nodeState : appNodes) {
			// This pass looks up the DATA_SET content type. A node can therefore have both an
			// application entry and a data set entry.
			switch (nodeState.getDataSetState()) {
			case 0:
			case 2:
			case 3:
			case 4:
				addApplicationForDownload(nodeState, applicationForDowload,
				    projectApps.getProjectApplication(nodeState.getNodeNumber(), ApplicationFileContentType.DATA_SET));
				break;
			default:
				break;
			}
		}

		for (NodeState nodeState : appNodes) {
			switch (nodeState.getApplicationState()) {
			case 5:
			case 14:
				addApplicationForDownload(nodeState, applicationForDowload,
				    projectApps.getProjectApplication(nodeState.getNodeNumber()));
				break;
			case 9:
				LogViewTransmitter.create().println(ILogView.COMMISSIONER, "The type of the board found at node "
				    + nodeState.getNodeNumber() + " does not match with the board (" + nodeState.getBoardName()
				    + ") specified in the project.");
				break;
			default:
				break;
			}
		}

		return applicationForDowload;
	}

	/**
	 * Marks the node as scheduled even when the application is already listed, so a node reached
	 * by several passes keeps the flag. Entries are unique per node number and content type, and
	 * the first pass to add one decides its position.
	 */
	private static void addApplicationForDownload(NodeState state, Vector<ProjectApplication> applicationsToDownload,
	    ProjectApplication app) {

		state.setScheduledForDownload(true);

		for (ProjectApplication projectApplication : applicationsToDownload) {
			if (projectApplication.getNodeNumber() == app.getNodeNumber()
			    && projectApplication.getContentType() == app.getContentType()) {
				return;
			}
		}

		applicationsToDownload.add(app);
	}

	/**
	 * Finds the node states belonging to the given node and logs when none is
	 * found.
	 * 
	 * @param appNodes
	 *            list of nodes on the network
	 * @param nodeNumber
	 *            node address of the device
	 * @return the node states with the given node number, possibly empty
	 */
	private static List<NodeState> findNodeStates(NodeState[] appNodes, int nodeNumber) {

		// An empty result is logged here, so callers only have to skip the node.
		List<NodeState> list = Arrays.stream(appNodes).filter((obj) -> obj.getNodeNumber() == nodeNumber)
		    .collect(Collectors.toList());
		if (list.isEmpty()) {
			LogViewTransmitter.create().println(ILogView.PROGRAMMER,
			    "Failed to find the NodeState object for node " + nodeNumber + "."
			        + " The length of appNodes was " + appNodes.length);
		}
		return list;
	}
}
