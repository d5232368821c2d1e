package com.dradara.esra.winst.cb12.filemanager;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.brick.framework.PanelContainerInternalFrame;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IConnectionStateListener;
import com.dradara.esra.comm.dcu.DcuConnection;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fst.AbstractFileSystem;
import com.dradara.esra.service.fst.Cb12Drive;
import com.dradara.esra.service.fst.Cb12FileSystem;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.LocalFileSystem;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import com.dradara.util.ILogView;

/**
 * Action which shows the File Manager Window 
 */
public class FileManagerCreateAction extends CreateAction implements IConnectionStateListener
{
    /**
     * Exit action for the File Manager
     */
	private    ExitFileManagerAction exitAction;

	/**
	 * The File Manager window if it is already open
	 */
    private IPanelContainer window;
    
    /**
     * The File Manager panel if it is already open
     */
    private     FileManagerPanel panel;
    
    /**
     * Stores the settings for the file manager (most recent used directories)
     */
    private     Settings  settings    =    new Settings();
    
    /**
     * Required ESRA level
     */
    private     int       esraLevel;

    /**
     * Required DCU level
     */
    private     int       dcuLevel;
    
    
    /**
     * True when the create action is currently working so that we don't
     * open a new one before we are ready with initializing and are
     * waiting for the 'please wait dialog'
     */
    private boolean       isRunning     =    false;

    /**
     * Constructor
     * @param esraLevel Required ESRA level
     * @param dcuLevel  Required DCU level
     * @param actionChecker Checker passed on to the create action
     */
    public FileManagerCreateAction(int esraLevel, int dcuLevel, ActionChecker actionChecker)
    {
        // The action group key is the bundle's "Service" value followed by
        // ".DefaultCreateActionGroup".
        super(WinstServices.getResourceBundle().getString("Service")+".DefaultCreateActionGroup", actionChecker );
        
        // Name
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_manager" ) );
                                         
        // Icon
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/FileBrowser.gif"))) );

        String hotKeyString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("file_manager_hotkey");

        // AcceleratorKey
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(hotKeyString));

        // MnemonicKey
        KeyStroke mnemonicStroke = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB_12_Filemanager.Mnemonic"));
        // KeyStroke.getKeyStroke(String) returns null for a malformed string, so a bad mnemonic
        // entry in the bundle makes this line throw when the action is built.
        int       mnemonic       = mnemonicStroke.getKeyCode();
        putValue(MNEMONIC_KEY, new Integer(mnemonic));
        
        // Register as connection state listener
        AbstractConnection.addConnectionStateListener(this);
        
        // Store required ESRA and DCU level
        this.esraLevel = esraLevel;
        this.dcuLevel  = dcuLevel;
    }

    /**
     * Shows the file manager
     */
    public void create()
    {
    	// Only start if not already running
    	synchronized (FileManagerCreateAction.this)
		{
    		// The check and the set share one lock, so of two concurrent calls only one gets past.
    		// Repeat calls return at once until the flag is cleared in the finally of whichever
    		// branch below ran.
    		if (isRunning)
    		{
    			return;
    		}
    		
    		// From here on every path has to reset isRunning, or the File Manager can never be
    		// opened again.
    		isRunning = true;
		}

        // Create exit action if not yet existing (only done on first start)
        if (exitAction == null)
        {
            // terminate() sets exitAction to null, so a new one is built each time the window is
            // reopened after closing.
            exitAction = new ExitFileManagerAction();
        }
        
        // If not yet open we have to do a little bit more initialization
        if (window == null)
        {
            final PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"), 
                                                                           KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Initializing_File_Manager") );
            pleaseWaitDialog.setImage("/com/dradara/util/graphics/animations/progbar.gif" );
            // The body runs on a separate thread while the wait dialog shows. Only the block
            // passed to KBSwingExecutor touches Swing components.
            pleaseWaitDialog.show(new Thread() { 
                public void run() 
                {
                	try
					{
	                	// Try to open remote file system if connected
	                	AbstractFileSystem fsLeft     = null;
	                	Cb12Drive[]        drives     = null;
	                	
	                	// Only an Ethernet or DCU connection in state CONNECTION_ESTABLISHED
	                	// offers a remote file system. For any other connection, or none,
	                	// instanceof is false and the left side stays local.
	                	if ((   ( WinstConnectionManager.getInstance().getDeviceConnection() instanceof EthernetConnection ) ||
	                		    ( WinstConnectionManager.getInstance().getDeviceConnection() instanceof DcuConnection      )) &&
	                		WinstConnectionManager.getInstance().getDeviceConnection().getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED )
	                	{
	                		try
							{
	                	        FstHandler fstHandler = null;
	                	        // In case of DCUConnection (communicating with a DCU) the connection and its node number are passed
	                	        if (( WinstConnectionManager.getInstance().getDeviceConnection() instanceof DcuConnection ))
	                	        {
	                	        	DcuConnection dcuConnection = (DcuConnection) WinstConnectionManager.getInstance().getDeviceConnection();
		                	        // A DCU connection also needs the node number of the device it
		                	        // talks to.
		                	        fstHandler = FstHandler.get( dcuConnection, dcuConnection.getNodeNumber());
	                	        }
	                	        // In case of EthernetConnection (communicating directly with a CB12A) just passing the Ethernet connection
	                	        else
	                	        {
	                	        	fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
	                	        }
	                	        
	                	        Cb12FileSystem fs = new Cb12FileSystem(fstHandler);
	                	    	
	                	    	// Query available drives/roots
	                	    	drives = fs.getRoots();
	                	    	// A null or empty root list leaves fsLeft null, so the local
	                	    	// fallback below is used.
	                	    	if ((drives != null) && (drives.length > 0))
	                	    	{
	                	    		// Create left file system with the last used directory for Cb12 file system
	                	    		// (or with the first available drive if not yet available)
	                	    		fsLeft = new Cb12FileSystem( fstHandler, settings.getUserAndMachineSpecificValue("left1", drives[0].toString()) );
	                	    	}
	                	        else
	                	        {
	                	        	LogViewTransmitter.create().println( ILogView.WARNING, "No mounted drive found on CB12A" );
	                	        }
							} 
							catch (CommunicationException e)
							{
								// Put error into the log view
								LogViewTransmitter.create().println( ILogView.WARNING, e.getLocalizedMessage() );
							}
	                	}
	                	else
	                	{
	                	    LogViewTransmitter.create().println( ILogView.WARNING, "No remote file system available" );
	                	}
	                	
	                	// Reached when there is no established connection, no drive was found, or
	                	// a CommunicationException occurred.
	                	if (fsLeft == null)
	                	{
	                		// Create left file system with the last used directory (if available, or at least C:\ if not yet available)
		                	fsLeft = new LocalFileSystem( settings.getUserAndMachineSpecificValue("left2", "C:\\") );
	                	}

	                	// Create right file system with the last used directory (if available, or at least C:\ if not yet available)
	                	AbstractFileSystem fsRight = new LocalFileSystem( settings.getUserAndMachineSpecificValue("right", "C:\\") );
	                	
	                	// Create panel
	                	panel = new FileManagerPanel( new FileListPanel(fsLeft), new FileListPanel(fsRight) );
                        // Set Help ID
                        WinSTHelpService.setHelpIDString (panel, "ser_cb12filemanager");
	                	
	                    // Create and show window with the file manager panel
	                    KBSwingExecutor.execute(() -> 
	                    {
	                        // Create window and add panel to it
	                        window = FrameWork.getInstance().createPanelContainer();
	                        window.setTitle((String) getValue(NAME));
	                        window.getContentPane().add(panel);
	                        
	                        // Register exit action
	                        window.addExitAction(exitAction);
	                        
	                        // Set icon
	                        window.setIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/FileBrowser.gif")) );
	                        
	                        // Set location and size from settings
	                        Point p    =    null;
	                        // The default passed is null, so the cast gives null until a location
	                        // has been stored. The window then keeps its default position.
	                        p = (Point)settings.getUserAndMachineSpecificValue("location",p);
	                        if (p != null)
                            {
	                            window.setLocation(p);
                            }
	                        // pack() sets the preferred size first, and a stored size then
	                        // overrides it. Swapping the two calls would discard the saved size.
	                        window.pack();
	                        
	                        Dimension d    =    null;
	                        d = (Dimension)settings.getUserAndMachineSpecificValue("size",d);
	                        if (d != null)
                            {
	                            window.setSize(d);
                            }
	                        
	                        window.toFront();
	                        
	                        // Finally, show window
	                        window.setVisible(true);
	                    });
					} 
					finally
					{  
						// Cleared in finally so an exception during setup cannot leave the action
						// blocked for good.
						isRunning = false;
						
                        // Regardless what happens always close the please wait dialog
                        // to make sure we have no endless waiting dialog when an exception was thrown
                        pleaseWaitDialog.setVisible(false);
                        // The dialog is closed whether setup succeeded or threw, so it never stays
                        // open waiting.
                        pleaseWaitDialog.dispose();
					}
                }
            } );
        }
        else
        {
            KBSwingExecutor.execute(() -> 
            {
            	try
				{
	                // Just bring the window to front and display it if necessary
	                if (window != null)
	                {
	                    if (! window.isVisible())
	                    {
	                        // The window still exists but is hidden, so its exit action is
	                        // registered again before it is shown.
	                        FrameWork.getInstance().addExitAction(exitAction);
	                        window.setVisible(true);
	                    }
	                    else
	                    {
	                        window.toFront();
	                    }
	                }
				} 
				finally
				{
					// Cleared on the Swing thread after the window is handled, so clicks made
					// before then are ignored.
					isRunning = false;
				}
            } );
        }
    }


    /**
     * Refreshes/enables/disables the action depending on
     * the connection state
     * 
     * @param actualState
     * @param device
     */
    public void stateChanged( int actualState, AbstractConnection device )
    {
        // Just update the enable/disabled state
        refresh();
    }
    
    /**
     * Exit action for the File Manager
     */
    private class ExitFileManagerAction extends ExitAction
    {
        public ExitFileManagerAction()
        {
            super( FileManagerCreateAction.this, KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_Manager.Category") + ".ExitAction", KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close") );
        	KeyStroke mnemonicStroke = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close.Mnemonic"));
            // MnemonicKey
            int mnemonic = mnemonicStroke.getKeyCode();
            putValue(MNEMONIC_KEY, new Integer(mnemonic));
        
        }
        
        /**
         * Settings are read from the live window and panel here. The queued block below nulls
         * both, so saving must come first.
         */
        protected void terminate()
        {
        	// Remove window from the framework
        	FrameWork.getInstance().getMainFrame().closeInternalFrame((PanelContainerInternalFrame) window);
        	
            // Deregister exit action
            FrameWork.getInstance().removeExitAction(exitAction);
            
            // Store last used location and size in settings
            settings.setUserAndMachineSpecificValue("location", window.getLocation()     );
            settings.setUserAndMachineSpecificValue("size"    , window.getSize()         );
            
            // Store last used directories in settings
            settings.setUserAndMachineSpecificValue("right"   , panel.getRightPanel().getFileSystem().getCurrentDir().getPath() );
            // The key depends on the left file system type, matching the "left1"/"left2" keys read
            // in create().
            settings.setUserAndMachineSpecificValue(panel.getLeftPanel().getFileSystem() instanceof Cb12FileSystem ? "left1" :"left2", panel.getLeftPanel().getFileSystem ().getCurrentDir().getPath() );
            
            // Hide and finally delete window
            KBSwingExecutor.execute(() ->
            {
                // Delete exit action
                exitAction = null;
                
                // Hide window
                window.setVisible(false);
                
                // Set it to null so that the object can be garbage collected
                panel  = null;
                // With window null, the next create() rebuilds the file systems and panel from the
                // stored settings.
                window = null;
            } );
            
            // Call garbage collector to free built up memory
            System.gc();
        }
    }
}
