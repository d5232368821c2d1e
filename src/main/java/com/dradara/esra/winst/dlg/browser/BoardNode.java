/*
 * Tree node for one board that reads its triggers' information and then its battery status from
 * the device, one step per execute call, so a background runner can poll isDone and execute.
 * readingState is the index of the next TriggerNode child to read; after the last child the
 * battery status is read once. A CommunicationException clears foundOnEsra, which ends all further
 * reading. reset returns the node to its starting state, and serialization writes only
 * batteryInformation and name.
 */
package com.dradara.esra.winst.dlg.browser;

import com.dradara.data.Board;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.standarddlg.BatteryInformation;
import com.dradara.esra.service.standarddlg.DlgService;
import com.dradara.esra.service.standarddlg.DlgTriggerInformation;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.dlg.ApplicationAndProjectFileInconsistencyException;
import com.dradara.util.KBResourceBundle;

import java.io.ObjectStreamField;
import java.io.Serializable;
import java.text.MessageFormat;

public class BoardNode extends AbstractDLGNode implements BackgroundProcess, Serializable
{
	/**
	 * Ranges from 0 up to getChildCount(); each execute step that reads a trigger raises it by
	 * one.
	 */
	private int readingState = 0;
	private boolean batteryLevelIsRead = false;
	private BatteryInformationPanel panel;
	private BatteryInformation batteryInformation = null;

	/**
	 * This may seem redundant since ((Board)getUserObject()).getName()
	 * already exists, but this way we get a nicely formatted name on screen:
	 * "Board-nodeNumber (applicationName)".
	 */
	private String name;
	/**
	 * Set to false on a CommunicationException, which makes isDone true at once.
	 */
	private boolean foundOnEsra = true;

	public BoardNode(Board board)
	{
		super(board);
		// With an application feature the label becomes name-node (application), e.g. board
		// "Ctrl", node 5, application "App" gives "Ctrl-5 (App)"; otherwise it is just the board
		// name.
		if (board.getBSWConfig() != null && board.getBSWConfig().getApplicationFeature() != null) {
			String applicationName = board.getBSWConfig().getApplicationFeature().getApplicationName();
			name = board.getName() + "-" + board.getNodeNumber() + " (" + applicationName + ")";
		}
		else
			name = board.getName();
	}

	private BatteryInformationPanel getBatteryPanel()
	{
		if (panel==null)
			panel = new BatteryInformationPanel();
		return panel;
	}

	public Board getBoard()
	{
		return (Board)getUserObject();
	}

	public String toString() {
		return name;
	}

	public BatteryInformation getBatteryInformation() {
		return batteryInformation;
	}

	/**
	 * Tells the event hub about this board, shows its battery panel, then resets this node and its
	 * children so reading starts again from the first trigger.
	 */
	public void refresh()
	{
		BrowserEventHub.getInstance().visitBoard(this);
		BrowserEventHub.getInstance().acceptPanel(getBatteryPanel());
		restart();
	}

	/**
	 * Example: with 3 trigger children the node is done once readingState reaches 3 and the
	 * battery has been read, or at once if the board was not found.
	 */
	public boolean isDone()
	{
		return
			! foundOnEsra
			||
			readingState >= getChildCount() && batteryLevelIsRead;
	}

	public void execute() throws ApplicationAndProjectFileInconsistencyException
	{
		if (! isDone() )
		{
			try {
				// readingState is raised before the read, so a trigger that fails is not tried
				// again on the next call.
				if (readingState < getChildCount()) {
					int node = getBoard().getNodeNumber();
					// try to read the trigger information from ESRA
					TriggerNode triggerNode = (TriggerNode)children.get(readingState++);
					// Triggers not found on the device are skipped but still count as read.
					if (triggerNode.isFoundOnEsra()) {
						try {
							DlgTriggerInformation ti = DlgService.get(node)
								.getTriggerInformation(WinstConnectionManager.getInstance().getTchConnection(), (short)triggerNode.getTrigger().getIdToRead());
							triggerNode.setTriggerInformation(ti);
						}
						catch (StandardDLGServiceException e) {
							// the trigger failed to read for some reason,
							// mark it as failed
							triggerNode.setFoundOnEsra(false);
							// The trigger is first marked as not found; the exception then goes to
							// the caller, because the outer catch only handles
							// StandardDLGServiceException and CommunicationException.
							throw new ApplicationAndProjectFileInconsistencyException(
								MessageFormat.format(
									KBResourceBundle.getBundle(
									"com/dradara/esra/winst/dlg/DlgResourceBundle").getString("trigger_'_<_getTrigger().getName()_>'_cannot_be_read_from_ESRA")
									, triggerNode.getTrigger().getName()));
						}
						finally {
							// Runs on success and on failure, so the hub and UI always see the
							// trigger's latest state.
							BrowserEventHub.getInstance().handleTrigger(triggerNode);
							BrowserEventHub.getInstance().refreshUI();
						}
					}
				}
				// read the board itself
				else if (
						! batteryLevelIsRead)
				{
					// Reached only after every trigger child has been processed.
					int node = ((Board)getUserObject()).getNodeNumber();

					try {
						batteryInformation = DlgService.get(node).getBatteryStatus(
								WinstConnectionManager.getInstance().getTchConnection());
						getBatteryPanel().setBatteryInformation(batteryInformation);
						BrowserEventHub.getInstance().acceptPanel(getBatteryPanel());
						batteryLevelIsRead = true;
					}
					catch (StandardDLGServiceException ex) {
						// Marked as read even on failure so isDone can become true; the rethrown
						// exception is caught and dropped by the outer catch below.
						batteryLevelIsRead = true;
						throw ex;
					}
				}
			}
			catch (StandardDLGServiceException e) {
			}
			catch (CommunicationException e) {
				// Losing communication ends reading for this node; the 100 ms sleep slows down a
				// caller that loops on execute.
				foundOnEsra = false;
				try {
					Thread.currentThread();
					Thread.sleep(100);
				}
				catch (InterruptedException ie) {}
			}
		}
	}

	public void restart()
	{
		// resetTree resets this node and its direct children only.
		super.resetTree();
	}

	protected void reset()
	{
		// Restores the starting state so the next execute calls read all triggers and the battery
		// again; an existing panel goes back to "Unknown".
		readingState = 0;
		batteryLevelIsRead = false;
		foundOnEsra = true;
		batteryInformation = null;
		if (panel != null) {
			panel.setBatteryInformation(null);
		}
	}

	/*
	 * The batteryInformation and name fields
	 * are written into the file as ObjectStreamFields.
	 */
	private static final ObjectStreamField[] serialPersistentFields = {
		new ObjectStreamField("batteryInformation", BatteryInformation.class),
		new ObjectStreamField("name", String.class)
	};

	public boolean isFoundOnEsra() {
		return foundOnEsra;
	}

}
