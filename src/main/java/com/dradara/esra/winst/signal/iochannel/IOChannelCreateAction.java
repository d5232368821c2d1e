package com.dradara.esra.winst.signal.iochannel;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.ChannelAccess;
import com.dradara.data.Permission;
import com.dradara.data.ProjectHwType;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DcuHardwareAware;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.winst.ServiceMode;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Owns the single I/O channel view and its recording time scale; both fields are null while the
 * view is closed.
 */
public class IOChannelCreateAction extends CreateAction implements IPlugInInformation, DcuHardwareAware, ActionHost, DataLogCheckable 
{

	
	protected IOChannelView view = null;
	protected TimeScale recordingView = null;
	
	/**
	 * These are static, so the last constructed instance sets the levels that getLevel returns for
	 * all instances.
	 */
	protected static int esraLevel;
	protected static int dcuLevel;
	
	protected IOChannelCreateAction(String actionCategory, ActionChecker checker){
		super(actionCategory, checker);
	}
	/**
	 * Constructor
	 * 
	 * Sets up name, icon, hot-key and help id, and adds the entry to its menu category.
	 */
	public IOChannelCreateAction(int esraLevel, int dcuLevel, ActionChecker checker)
	{
		// The menu entry path becomes the action category handed to CreateAction.
		this(WinstServices.getInstance().getSignalSource().getPath(), checker);
		IOChannelCreateAction.esraLevel = esraLevel;
		IOChannelCreateAction.dcuLevel = dcuLevel;
		
		putValue(NAME, WinstServices.getInstance().getSignalSource().getName());

		// Get the icon for the menu
		putValue(SMALL_ICON, 	ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource(
										"/com/dradara/brick/graphics/toolbarButtons/IOChannels16_0.gif"))));
										
		// Get the hot-key from the resource bundle
		String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").
											getString("io_channel_hotkey");
		// Set hot-key for the menu (gets the keystroke representation of the string)
		super.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
		
		int mnemonicKeyCode = KeyStroke.getKeyStroke(WinstServices.getResourceBundle().getString("I/O_Channels.Mnemonic")).getKeyCode();		
		super.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
		// Disabled until refresh() finds a readable channel
		setEnabled(false);
		// Register at FrameWork to add the entry to the proper menu category
		menuList.add(WinstServices.getInstance().getSignalSource().getActionCategory());
		
		// Set the help Id in order to get contextsensitive help 
		setHelpIDString("ser_iochannel");
	}

	
	/**
	 * Permission level for read checks: ESRA service mode uses esraLevel, and every other mode
	 * uses dcuLevel.
	 */
	public static int getLevel(){
		return WinstServices.getServiceMode() == ServiceMode.ESRA? IOChannelCreateAction.esraLevel : IOChannelCreateAction.dcuLevel;
	}
	

	/**
	 * Opens the I/O channel view, or brings it to the front if it is already open.
	 */
	public void create() {
		
		boolean access = false;
		if (view != null) {

			// The view is already opened, show in foreground
			view.toFront();
		} else {
			// DCU V3 hardware asks for access through DcuHardwareAware, and other hardware asks
			// for service access. The view opens only if access is granted.
			if (WinstServices.getProject().getHardwareType().equals(ProjectHwType.DCU_V3_HW)) {
				access = FrameWork.getInstance().checkAccess(this, DcuHardwareAware.class);
			} else {
				access = FrameWork.getInstance().checkAccess(this);
			}

			if (access) {
				openView();
			}
		}
	}
	
	protected void openView() {
		// An existing time scale is reused, and closeView is the only place that clears it.
		if (recordingView == null) {
			recordingView = new TimeScale();
		}
		this.view = new IOChannelView(this);
	}

	/**
	 * The recording view is removed from DataRecordingController before its field is cleared,
	 * because the removal needs the reference.
	 */
	protected void closeView() {
		this.view = null;
		DataRecordingController.getInstance().removeRecordingView(this.recordingView);
		this.recordingView = null;		
	}
	
	TimeScale getRecordingView() {
		return recordingView;
	}
	
	/**
	 * Enables the menu item if an application or I/O channel is readable at the current level.
	 */
	public void refresh() {		
		boolean enabled = false;
		// Channels are checked only if the checker passes. Application groups come first, and I/O
		// groups are scanned only if no application channel is readable.
		if (checker.check()) {
			enabled = hasReadableChannel(WinstServices.getProject().getAppChannelGroups());
			if (!enabled) {
				enabled = hasReadableChannel(WinstServices.getProject().getIOChannelGroups());
			}
			if (!enabled) {
				// The cause is set only when the checker passed but no channel is readable.
				checker.setCause(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("NO_AVAILABLE_CHANNEL"));
			}			
		}
		super.setEnabled(enabled);
		// The tooltip is updated after the enabled state is set, so it matches the new state.
		updateTooltip();
	}

   
	/**
	 * This method returns the name of the menu item for the registry
	 */
	public String getName() {
		return WinstServices.getResourceBundle().getString("I/O_Channels"); 
	}

	/**
	 *	This method returns the version of the menu item for the registry.
	 */
	public String getVersion(){
		return "1.0.0";
	} 
	
  	/**
  	 * This method returns the description for the menu item for the registry.
  	 */
	public String getDescription(){
		return WinstServices.getResourceBundle().getString("Reads_and_writes_I/O_channels.");
	}

	/**
  	 * This method returns the creation date which is necessary for the registry.
  	 */
	public java.util.Date getCreationDate(){
		java.util.Date date = null;
		try{
			// The fixed date text matches the pattern; if parsing fails, the method returns null.
			date = (new SimpleDateFormat("MM/dd/yyyy")).parse("11/03/2000");
		} catch (java.text.ParseException ex) {}
		return date;
	} 
	
	
	/**
	 * Forwards connection state changes to the open view.
	 */ 
	public void stateChanged(int connectionState, AbstractConnection conn) {

		// The superclass handles the change first, and the view gets it only while it is open.
		super.stateChanged(connectionState, conn);
		if (view != null) {
			view.stateChanged(connectionState, conn);
		}
	}

	/**
	 * Returns true at the first signal whose channel grants read permission at getLevel(), and
	 * false for an empty list or empty groups. Each signal must implement ChannelAccess, or the
	 * cast throws.
	 */
	private boolean hasReadableChannel (List<BoardSignalGroup>  channelGroupList) {
		boolean result = false;		
		for (BoardSignalGroup bsg: channelGroupList) {
			for (BoardSignal boardSignal: bsg.getMembers()) {
				Permission p = ((ChannelAccess)boardSignal.getSignal()).getChannel().getPermission();
				if (p.isReadPermissionGranted(getLevel())) {
					result = true;
					break;
				}
			}
			if (result) {
				break;
			}
		}
		return result;
	}	
	
}
