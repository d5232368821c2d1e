package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.dlg.MeasurementSnapshotState;
import com.dradara.esra.winst.dlg.MeasurementStatusTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * The base of the measurement actions. This class is the superclass for the
 * measurement-related actions. It contains the run-flag to detect re-entry to
 * the action and provides static utility methods.
 */
public class MeasurementAction extends CreateAction implements
		ICreateActionName {

	/**
	 * Only one measurement action is allowed to run at a time. This flag
	 * guarantees it: it is set while the action is performed and cleared
	 * afterwards.
	 */
	public static boolean isRunning = false;

	/**
	 * Reset flag, cleared by {@link #resetRunFlag()}.
	 */
	protected static boolean resetFlag = false;

	/**
	 * Settings storage for the measurement actions
	 */
	static Settings measurementSettings = new Settings();

	/**
	 * shared instance used for data recording, created on first access.
	 */
	protected static MeasurementSnapshotState sharedInstance = null;

	/**
	 * Indicates whether the last measurement was saved to file (or discarded)
	 */
	private static boolean lastMeasurementSaved = true;

	/** esra protocol security level (higher gives access to more commands) */
	protected int esraLevel;
	/** DCU security level (higher gives access to more commands) */
	protected int dcuLevel;

	/** indicates that the action is to be regarded enabled; taken into
	 * account by refresh() ({@link #setManuallyEnabled(boolean)}) **/
	protected boolean manuallyEnabled = false;


	/**
	 * All measurement actions share one toolbar group; the two security levels are only stored
	 * here.
	 */
	public MeasurementAction(int category, String commandName,
			boolean visibleOnToolBar, int esraLevel, int dcuLevel,
			ActionChecker checker) {
		super(category, commandName, visibleOnToolBar, checker);
		setToolbarGroupName("MeasurmentToolbar");

		this.esraLevel = esraLevel;
		this.dcuLevel = dcuLevel;
	}

	@Override
	public String getName() {
		return KBResourceBundle.getBundle(
				"com/dradara/esra/winst/measurement/MeasurementResourceBundle")
				.getString("Measurement");
	}

	@Override
	public void execute(ActionEvent actionEvent) {

		// isRunning is static, so while any measurement action runs, every other one returns here
		// without doing anything.
		if (isRunning) {
			return;
		}
		try {
			// When canStart refuses, nothing runs and the flag stays untouched.
			if (canStart()) {
				isRunning = true;
				performAction(actionEvent);
				// performAction runs synchronously, so the flag covers its whole run; it is
				// cleared both after a normal return and after an Exception.
				isRunning = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isRunning = false;
			JOptionPane.showMessageDialog(findOwnerWindow(actionEvent), String.valueOf(e), getName(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Overwrite this method to prevent action procedure to start under certain
	 * conditions.
	 * 
	 * @return <code>boolean</code> flag telling whether the action may be
	 *         performed. Default implementation returns true.
	 */
	boolean canStart() {
		return true;
	}

	/**
	 * Created lazily on the first call; later calls return the same instance.
	 */
	protected static MeasurementSnapshotState getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new MeasurementSnapshotState();
		}
		return sharedInstance;
	}

	public static synchronized void setLastMeasurementSaved(boolean value) {
		lastMeasurementSaved = value;
	}

	static synchronized boolean isLastMeasurementSaved() {
		return lastMeasurementSaved;
	}

	/**
	 * Clears resetFlag only; isRunning is left as it is.
	 */
	static void resetRunFlag() {
		resetFlag = false;
	}

	/**
	 * Hook called before the action is performed. Empty in the base class;
	 * subclasses may override it.
	 */
	public void beforeRun() {
	}

	/**
	 * This method contains the procedure to perform a measurement function. In
	 * the base class it only calls {@link #beforeRun()}. Subclasses override
	 * it with the specific tasks of the procedure.
	 */
	public void performAction(ActionEvent actionEvent) {
		beforeRun();

	}

	/**
	 * Start and Stop follow the measurement status only if they are registered; missing ones are
	 * skipped.
	 */
	public static void addStartStopListeners() {
		// register Start Action
		AbstractAction action;

		action = ActionRegistry.getAction("Start");
		if (null != action) {
			MeasurementStatusTransmitter.getInstance().addListener(action);
		}

		action = ActionRegistry.getAction("Stop");
		if (null != action) {
			MeasurementStatusTransmitter.getInstance().addListener(action);
		}
	}

	/**
	 * Counterpart of addStartStopListeners for the same two actions.
	 */
	public static void removeStartStopListeners() {
		AbstractAction action;

		action = ActionRegistry.getAction("Start");
		if (null != action) {
			MeasurementStatusTransmitter.getInstance().removeListener(action);
		}

		action = ActionRegistry.getAction("Stop");
		if (null != action) {
			MeasurementStatusTransmitter.getInstance().removeListener(action);
		}
	}

	/**
	 * Searches for the window containing the source of the event, following
	 * popup menus to their invokers.
	 * 
	 * @param e
	 *            ActionEvent
	 * @return the owner window or null if none found
	 */
	protected Window findOwnerWindow(ActionEvent e) {
		Window parent = null;
		if ((e != null) && (e.getSource() != null)
				&& (e.getSource() instanceof Component)) {
			Component comp = (Component) e.getSource();
			// A popup menu is not a child of the component that opened it, so the walk continues
			// at its invoker; a popup without an invoker ends the walk with no window.
			while ((comp != null) && !(comp instanceof Window)) {
				if (comp instanceof JPopupMenu) {
					comp = ((JPopupMenu) comp).getInvoker();
				} else {
					comp = comp.getParent();
				}
			}

			// After the loop a non-null component is always a Window.
			if ((comp != null) && (comp instanceof Window)) {
				parent = (Window) comp;
			}
		}
		return parent;
	}

	@Override
	public void refresh() {
		// additional to inherited behavior, user input has to be taken
		// into account
		setEnabled(null == checker || checker.check() && manuallyEnabled);
		updateTooltip();
	}
	
	@Override
	public void setEnabled(boolean newValue) {
		super.setEnabled(newValue);
	}
	
	/** @return whether the action is to be regarded as enabled and shown as such in GUI */
	public boolean isManuallyEnabled() {
		return manuallyEnabled;
	}

	/** set whether the action is to be regarded as enabled */
	public void setManuallyEnabled(boolean manuallyEnabled) {
		this.manuallyEnabled = manuallyEnabled;
	}
}
