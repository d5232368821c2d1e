/*
 * Works out the basic software generation of the board at a node. It first asks the opened project
 * or the measurement configuration, and if neither knows, it queries the connected terminal. A
 * result of 0 from the first step means "unknown" and leads to the terminal query, whose reply is
 * mapped to generation 1 or 2. A separate probe reports whether a service id gets a well-formed
 * reply. All terminal traffic goes through the shared connection manager singleton and throws
 * CommunicationException when no connection is open.
 */
package com.dradara.esra.service;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.InvalidProjectException;
import com.dradara.data.Project;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.project.ProjectProperties;

public class BswGenerationResolver {

	/**
	 * Always consults the project first, so a project value wins over anything the terminal would
	 * report.
	 */
	public static int getGeneration(int node) throws CommunicationException {
		return resolveGeneration(node, true);
	}

	/**
	 * With checkProject false, the project is skipped and the generation carried in the
	 * measurement configuration's board info is used instead. Every link in that chain is
	 * null-checked, so a missing piece leaves gen at 0.
	 */
	public static int resolveGeneration(int node, boolean checkProject) throws CommunicationException {
		int gen = 0;
		if (checkProject) {
			gen = getGenerationFromProject(node);
		}
		else {
			// Fall back to the generation known from the measurement data
			if (MeasurementTransmitter.getInstance().getConfiguration() != null
					&& MeasurementTransmitter.getInstance().getConfiguration().getBoardInfo(node) != null
					&& MeasurementTransmitter.getInstance().getConfiguration().getBoardInfo(node).getBswGeneration() != null) {

				gen = MeasurementTransmitter.getInstance().getConfiguration().getBoardInfo(node).getBswGeneration().getAsInt();
			}
		}

		// Zero means neither source had a value, so control falls through to asking the terminal.
		if (gen != 0) {
			return gen;
		}

		if (WinstConnectionManager.getInstance().isConnected()) {
			try {
				// The second constructor argument is 0 here, where isServiceAvailable passes its
				// serviceID in the same place.
				TerminalMessage terminalMessage = new TerminalMessage((short) node, (short) 0,
						(short) 255);
				terminalMessage = WinstConnectionManager.getInstance().getTchConnection()
						.sendTCHMessage(terminalMessage, true);
				// Only a reply of exactly seven data values with status 0 can yield 2, and then
				// only if value 5 is nonzero. For example, data {0,x,x,x,x,3,x} gives 2,
				// {0,x,x,x,x,0,x} gives 1, and a six-value reply gives 1.
				if (terminalMessage.getData().length != 7) {
					return 1;
				}
				else if (terminalMessage.getData()[0] != 0) {
					return 1;
				}
				else {
					if (terminalMessage.getData()[5] == 0) {
						return 1;
					}
					else {
						return 2;
					}
				}

			}
			catch (CommunicationException tE) {
				// A communication failure while connected is not propagated and counts as
				// generation 1.
				return 1;
			}
		}
		else {
			// No open connection is the only case where the method throws.
			throw new CommunicationException();
		}
	}

	/**
	 * Returns 0 whenever the project is absent, is the not-available marker, has no board for this
	 * node, or the board has no BSW configuration, and also on InvalidProjectException.
	 */
	private static int getGenerationFromProject(int node) {
		try {
			Project p = WinstServices.getProject();
			if (p == null || p == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE) {
				return 0;
			}

			Board b = p.getBoardByNodeNumber(node);
			if (b == null) {
				return 0;
			}
			BSWConfig cfg = b.getBSWConfig();
			if (cfg == null) {
				return 0;
			}

			return cfg.getGeneration().getAsInt();
		}
		catch (InvalidProjectException e) {
			return 0;
		}
	}

	/**
	 * Uses the same reply check as resolveGeneration: true needs seven data values with status 0,
	 * and a failed send gives false. Only a closed connection throws.
	 */
	public static boolean isServiceAvailable(int node, int serviceID) throws CommunicationException {
		if (WinstConnectionManager.getInstance().isConnected()) {
			try {
				TerminalMessage terminalMessage = new TerminalMessage((short) node, (short) serviceID,
						(short) 255);
				terminalMessage = WinstConnectionManager.getInstance().getTchConnection()
						.sendTCHMessage(terminalMessage, true);
				if (terminalMessage.getData().length != 7) {
					return false;
				}
				else if (terminalMessage.getData()[0] != 0) {
					return false;
				}
				else {
					return true;
				}

			}
			catch (CommunicationException tE) {
				return false;
			}
		}
		else {
			throw new CommunicationException();
		}
	}

	/**
	 * Results keep the order of the input nodes. The first CommunicationException aborts the loop,
	 * and no partial array is returned.
	 */
	public static int[] getGenerations(int[] nodes) throws CommunicationException {
		int[] result = new int[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			result[i] = getGeneration(nodes[i]);
		}

		return result;

	}

}
