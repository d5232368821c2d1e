/*
 * Shared state and helpers for readers that work over one connection. It holds the connection, the
 * catalog map and the project, and a volatile runnable flag that stop clears. It also keeps node
 * lists split into project nodes and other nodes, plus a cache of MON services per node. Detection
 * follows a fixed order: initHCMDetection resets two flags, updateHCMDetection sets them from each
 * firmware state, and isCheckNonProjectBoards reads them.
 */
package com.dradara.esra.service.unitinfo.service;

import com.dradara.data.Board;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.service.ServiceResourceBundleHelper;
import com.dradara.esra.service.hcm.HCMTypeInfo;
import com.dradara.esra.service.mon.IMONService;
import com.dradara.esra.service.mon.MONServiceFactory;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.esra.service.par.ParameterFileServiceHandler;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.project.ProjectProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractUnitInformationReader extends AbstractUnitInformationListenerReader {

	private final AbstractTCHConnection connection;
	private final HashMap<String, String> esraCatalogMap;

	private final Project project;

	/**
	 * Volatile, so a stop() from another thread is seen by a read loop in progress.
	 */
	protected volatile boolean runnable = true;

	/**
	 * Holds 31 counters, indexed 0 to 30.
	 */
	protected int[] readerCounter = new int[31];
	protected int processCounter = 0;
	protected ArrayList<Integer> otherNodes = new ArrayList<Integer>();
	protected ArrayList<Integer> projectNodes = new ArrayList<Integer>();
	/**
	 * Keyed by boxed Short; filled lazily by getMONServiceImpl.
	 */
	protected transient Map<Short, IMONService> monServices = new HashMap<Short, IMONService>();
	private boolean isI3huDetected;
	private boolean isHCM2Detected;

	/**
	 * Constructor
	 * 
	 * @param transmitter
	 */
	public AbstractUnitInformationReader(IUnitInformationListener transmitter,
			HashMap<String, String> esraCatalogMap, Project project, AbstractTCHConnection connection) {
		super(transmitter);
		this.connection = connection;
		this.project = project;
		this.esraCatalogMap = esraCatalogMap;
		Arrays.fill(readerCounter, 0);
		processCounter = 0;
		

	}

	/**
	 * Appends without resetting the lists, so call it once per reader. Example: with mmi false and
	 * boards on nodes 3 and 5, projectNodes becomes [3, 5, 30] and otherNodes holds 1, 2, 4 and 6
	 * to 29. Node 30 is added only when at least one project board was found.
	 */
	protected final void initEsraProjectNodes(boolean mmi) {
		if (mmi) {
			otherNodes.add(0);
		}
		for (int i = 1; i <= 30; i++) {
			otherNodes.add(i);
		}

		if (project != null) {
			for (Board board : project.getBoards()) {
				// Boards with node 0 or below are skipped, and the contains check keeps duplicate
				// node numbers from being added twice.
				if (board.getNodeNumber() > 0
						&& !projectNodes.contains(board.getNodeNumber())) {
					projectNodes.add(board.getNodeNumber());
					// Boxing makes this remove(Object), which removes by value; a plain int would
					// call remove(int) and drop an element by index. Nodes above 30 are not in
					// otherNodes, so nothing is removed for them.
					otherNodes.remove(new Integer(board.getNodeNumber()));
				}
			}
			if (projectNodes != null && projectNodes.size() > 0 && !projectNodes.contains(30)) {
				projectNodes.add(30);
				otherNodes.remove(new Integer(30));
			}
		}
	}

	@Override
	public void stop() {
		runnable = false;
	}

	public AbstractTCHConnection getConnection() {
		return connection;
	}

	public HashMap<String, String> getEsraCatalogMap() {
		return esraCatalogMap;
	}

	/**
	 * Creates one service per node through the factory and reuses it afterwards. A null result
	 * from the factory is cached and returned too. The node must be non-null because it is
	 * unboxed.
	 */
	public IMONService getMONServiceImpl(Short node) {

		if (this.monServices.containsKey(node)) {
			return this.monServices.get(node);
		}
		IMONService service = MONServiceFactory
				.get(this.connection, node.shortValue());
		monServices.put(node, service);
		return service;
	}

	protected static boolean isReadingParameterInfoRequired(FirmwareState firmwareState) {

		return HCMTypeInfo.isHCMType(ProjectProperties.getEEC(), firmwareState);
	}

	/**
	 * A null firmware state gives false; otherwise true only when the board is neither HCM2 nor
	 * i3hu for the project's EEC.
	 */
	protected static boolean isReadingSlotInformationRequired(FirmwareState firmwareState) {
		return firmwareState != null && !HCMTypeInfo.isHCM2Type(ProjectProperties.getEEC(), firmwareState)
				&& !HCMTypeInfo.isI3huType(ProjectProperties.getEEC(), firmwareState);
	}

	/**
	 * Builds a new handler on each call and passes the data set to the listener exactly as
	 * returned.
	 */
	protected final void readParameterFile(short nodeNumber) {
		transmitter
				.setStatusText(ServiceResourceBundleHelper.getString("Reading_parameteter_file_on_<_i>_",nodeNumber));
		ParameterFileServiceHandler handler = new ParameterFileServiceHandler(
				getConnection());

		ParameterFileServiceDataSet parServiceDataSet = handler
				.getParServiceDataSet(nodeNumber);
		transmitter.addUnitInformation(nodeNumber, parServiceDataSet);
	}

	/**
	 * HCM2 is checked first. The flags are only ever set here and are cleared only by
	 * initHCMDetection, so one detected board turns off checks of non-project boards.
	 */
	protected void updateHCMDetection(FirmwareState fs) {
		if (HCMTypeInfo.isHCM2Type(ProjectProperties.getEEC(), fs)) {
			isHCM2Detected = true;
		} else if (HCMTypeInfo.isI3huType(ProjectProperties.getEEC(), fs)) {
			isI3huDetected = true;
		}
	}
	
	protected void initHCMDetection() {
		isHCM2Detected = false;
		isI3huDetected = false;
	}
	
	protected boolean isCheckNonProjectBoards() {
		return !isI3huDetected && !isHCM2Detected;
	}
}
