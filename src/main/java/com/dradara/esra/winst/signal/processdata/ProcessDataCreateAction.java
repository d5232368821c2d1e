/*
 * Supplies the menu and toolbar action that opens the single process data view, and tracks that
 * view and its recording view for as long as the view is open. The constructor reads the action's
 * name, icon, hotkey and mnemonic from resource bundles and leaves the action disabled. refresh()
 * enables it only when the checker passes and at least one process data signal grants read
 * permission at the current level. create() either brings the open view to the front or checks
 * access and then opens a new one. closeView() undoes openView(), and stateChanged() forwards
 * connection state changes to the open view.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.Permission;
import com.dradara.data.ProcessData;
import com.dradara.data.ProjectHwType;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.ServiceAccessible;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ProcessDataCreateAction extends CreateAction implements IPlugInInformation, ServiceAccessible, ActionHost, DataLogCheckable
{
	protected ProcessDataView view = null;
	protected ProcessDataRecording recordingView = null;
	/**
	 * Both levels are static, so each constructor call overwrites them for every instance, and the
	 * static getLevel() sees the values from the most recent construction.
	 */
	private static int esraLevel;
	private static int dcuLevel;

	public ProcessDataCreateAction(int esraLevel, int dcuLevel, ActionChecker checker)
	{
		// The default action group path is the bundle's "Service" string followed by
		// ".DefaultCreateActionGroup".
		this(esraLevel, dcuLevel, WinstServices.getResourceBundle().getString("Service") + ".DefaultCreateActionGroup", checker);
	}

	public ProcessDataCreateAction(int esraLevel, int dcuLevel, String path, ActionChecker checker)
	{
		super(path, checker);
		ProcessDataCreateAction.esraLevel = esraLevel;
		ProcessDataCreateAction.dcuLevel = dcuLevel;
		putValue(Action.NAME, WinstServices.getResourceBundle().getString("Process_Data"));
		putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/ProcessData16_0.gif"))));
		String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("process_data_hotkey");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
		int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("process_data.Mnemonic")).getKeyCode();
		putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		// The action stays disabled until refresh() finds at least one readable channel.
		setEnabled(false);
		menuList.add(WinstServices.getResourceBundle().getString("Process_Data.Category"));
		setHelpIDString("ser_processdata");
	}

	/**
	 * Picks the ESRA level on ESRA hardware and the DCU level otherwise; refresh() uses this level
	 * for its read-permission checks.
	 */
	static public int getLevel()
	{
		return (WinstServices.isEsraHardware()) ? esraLevel : dcuLevel;
	}

	ProcessDataRecording getRecordingView()
	{
		return recordingView;
	}

	@Override
	public void create()
	{
		boolean access = false;
		// An open view is only raised; access stays false, so a second view is never opened.
		if (view != null)
		{
			view.toFront();
		}
		else if (WinstServices.getProject().getHardwareType().equals(ProjectHwType.DCU_V3_HW))
		{
			// DCU V3 projects check access against the ServiceAccessible interface, and all other
			// hardware types use the default access check.
			access = FrameWork.getInstance().checkAccess(this, ServiceAccessible.class);
		}
		else
		{
			access = FrameWork.getInstance().checkAccess(this);
		}
		if (access)
		{
			openView();
		}
	}

	protected ProcessDataView createView()
	{
		return new ProcessDataView(this);
	}

	protected void openView()
	{
		// An existing recording view is kept. Only closeView() clears it, so each open-close cycle
		// gets a fresh one.
		if (recordingView == null)
		{
			recordingView = new ProcessDataRecording();
		}
		// The view is created after the recording view exists, so getRecordingView() is non-null
		// from then on.
		view = createView();
	}

	protected void closeView()
	{
		view = null;
		// The recording view is deregistered from the controller before its reference is dropped.
		DataRecordingController.getInstance().removeRecordingView(recordingView);
		recordingView = null;
	}

	@Override
	public void refresh()
	{
		boolean enabled = false;
		// When the checker fails, enabled stays false and the cause it set is kept for the
		// tooltip.
		if (checker.check())
		{
			Iterator i = WinstServices.getProject().getPDGroups().iterator();
			// Both loops stop at the first signal whose permission allows reading at getLevel().
			// An empty group list leaves the action disabled.
			while (!enabled && i.hasNext())
			{
				Iterator j = ((BoardSignalGroup) i.next()).getMembers().iterator();
				while (!enabled && j.hasNext())
				{
					BoardSignal boardSignal = (BoardSignal) j.next();
					// Every member's signal is cast to ProcessData, because its permission is what
					// decides access.
					Permission permission = ((ProcessData) boardSignal.getSignal()).getPermission();
					if (permission.isReadPermissionGranted(getLevel()))
					{
						enabled = true;
					}
				}
			}
			if (!enabled)
			{
				// This cause is reported only when the checker passed but no channel is readable.
				checker.setCause(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("NO_AVAILABLE_CHANNEL"));
			}
		}
		setEnabled(enabled);
		// The tooltip is updated after the enabled state changes, so it can reflect the current
		// cause.
		updateTooltip();
	}

	@Override
	public String getName()
	{
		return WinstServices.getResourceBundle().getString("Process_Data");
	}

	@Override
	public String getVersion()
	{
		return "1.0.0 Beta";
	}

	@Override
	public String getDescription()
	{
		return WinstServices.getResourceBundle().getString("Process_Data_Plug_In_Description");
	}

	@Override
	public Date getCreationDate()
	{
		Date date = null;
		try
		{
			// If the fixed string fails to parse, the exception is swallowed and null is returned.
			date = new SimpleDateFormat("MM/dd/yyyy").parse("11/03/2000");
		}
		catch (ParseException e)
		{}
		return date;
	}

	@Override
	public void stateChanged(int newState, AbstractConnection connection)
	{
		// The framework is handled first, and the change is then passed to the view only while one
		// is open.
		super.stateChanged(newState, connection);
		if (view != null)
		{
			view.stateChanged(newState, connection);
		}
	}
}
