/*
 * Toggle action for data recording. The first call to create attaches a temporary output stream to
 * the shared DataRecordingController. The next call detaches that stream, turns any recorded data
 * into a text file or tells the user that nothing was recorded, and then closes the stream.
 * Whether recording is running is held only by outputStream being non-null. While stopping, both
 * this action and DataRecordingFlushCreateAction are disabled and then re-enabled, so a snapshot
 * cannot run in the middle of a stop.
 */
package com.dradara.esra.winst.view;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.data.IDataTransfer;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.data.transfer.DataRecordingInputStream;
import com.dradara.esra.winst.data.transfer.DataRecordingOutputStream;
import com.dradara.esra.winst.data.transfer.DefaultTextFileConverter;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.ILogView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
* CreateAction that starts data recording and, when triggered again, stops it
* and writes the recorded data to an output file.
*/
public class DataRecordingCreateAction extends CreateAction implements IPlugInInformation
{
	private ILogView log = LogViewTransmitter.create();
	
	private Settings settings; 
		
	/**
	 * Stream to remember the
	 * "Data_Recording"-output 
	 */
	private DataRecordingOutputStream outputStream = null;
	
	/**
	 * Every constructor call sets this field, so getInstance returns the most recently built
	 * action and only creates one itself if none exists yet.
	 */
	private static DataRecordingCreateAction instance;		
	
	protected ActionChecker checker;
	
	public DataRecordingCreateAction(ActionChecker checker) 
	{
    	// The group id is the localized "Tools" label followed by ".DefaultCreateActionGroup", the
    	// same id that DataRecordingFlushCreateAction uses.
    	super(1, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Tools") + ".DefaultCreateActionGroup", checker);

		putValue(
			Action.NAME,
			KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_Recording"));
		putValue(
			Action.SMALL_ICON,
			ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Record16.gif"))));
		
		// KeyStroke.getKeyStroke returns null for a string it cannot parse, so a bad hotkey entry
		// leaves the action without an accelerator.
		String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("data_recording_hotkey");
		KeyStroke acceleratorKey = KeyStroke.getKeyStroke(keyStrokeString);

		// assign an accelerator to the action
		this.putValue(Action.ACCELERATOR_KEY, acceleratorKey);

		// mnemonic for accessibility
		KeyStroke mnemonicKey =
        KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("data_recording.Mnemonic"));
        // The bundle's mnemonic entry must be a KeyStroke-parsable string, because its key code is
        // read here without a null check.
        int mnemonic = mnemonicKey.getKeyCode();
        putValue(MNEMONIC_KEY, new Integer(mnemonic));
 		
		setHelpIDString("int_snapshotanddatarecording");
 		
 		this.checker = checker;
 		settings = new Settings();
 		instance = this;
 	}
 	
	/**
	 * Singleton
	 */
	public static DataRecordingCreateAction getInstance()
	{
		// When nothing has been constructed yet, an action is built with a null checker, and
		// getChecker will then return null.
		if(instance == null)
		{
			instance = new DataRecordingCreateAction(null);
		}
		
		return instance;
	}
	
 	
	@Override
	public void create()
	{
		DataRecordingController drc = 
			DataRecordingController.getInstance();
	
		// A non-null stream means recording is running, so this branch stops it; the else branch
		// starts it.
		if(outputStream != null)
		{
			// Disable FlushDataActions
			DataRecordingFlushCreateAction.getInstance().setEnabled(false);
			setEnabled(false);
			
			// Detaching before the data is read back stops the controller from writing into the
			// stream while it is being converted.
			drc.removeOutputStream(outputStream);

			// check if outputstream is empty
			// and create a new output-file if necessary
			if(!outputStream.isEmpty())
			{
				// The recorded bytes are read back through a DataRecordingInputStream, together
				// with the stream's data counter, and finish writes them out as a DATA_RECORDING
				// text file.
				DefaultTextFileConverter tfc = new DefaultTextFileConverter(
					new DataRecordingInputStream(
						outputStream.openInputStream(),
						outputStream.getDataCounter()
					),
					STStandardDialog.Function.DATA_RECORDING
				);
				tfc.finish();
			}
			else
			{
				String dialogMessage = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Output_file_wasn't_created.");				
				// With nothing recorded, the user only gets a message that no output file was
				// created, under the "Data_recording_finished" title.
				KBJOptionPane.showMessageDialog(
					FrameWork.getInstance().getMainFrame(), 
					dialogMessage, 
					KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_recording_finished"), //$NON-NLS-1$
					1
				);
			}
			
			// A close failure is only printed; the stream is still cleared and both actions are
			// re-enabled below, so recording can be started again.
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Reset stream so that a new output-file can be 
			// created by another start.				
			outputStream = null;
			
			// Enable FlushDataActions
			DataRecordingFlushCreateAction.getInstance().setEnabled(true);
			setEnabled(true);
		}
		else
		{
			// Disable this action while recording is being started
			setEnabled(false);
			
			// If the temporary stream cannot be created, the exception is printed and outputStream
			// stays null, so the next create tries to start again instead of stopping.
			try {
				outputStream = 
					DataRecordingOutputStream.createTempOutputStream();
				// The stream is registered with the controller as an IDataTransfer, and from then
				// on the controller can send recorded data into it.
				drc.addOutputStream((IDataTransfer) outputStream);
			}
			catch(IOException ioe) 
			{
				ioe.printStackTrace();
			}
			
			// Enable this action again so recording can be stopped
			setEnabled(true);
		}
	}
	
	
	/** (non-Javadoc)
	 * @see com.dradara.brick.framework.IPlugInInformation#getName()
	 */
	@Override
	public String getName() {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_Recording");
	}

	/** (non-Javadoc)
	 * @see com.dradara.brick.framework.IPlugInInformation#getVersion()
	 */
	@Override
	public String getVersion() {
		return "1.0.0 Beta";
	}

	/** (non-Javadoc)
	 * @see com.dradara.brick.framework.IPlugInInformation#getDescription()
	 */
	@Override
	public String getDescription() {
		return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_recording.");
	}

	/** (non-Javadoc)
	 * @see com.dradara.brick.framework.IPlugInInformation#getCreationDate()
	 */
	@Override
	public Date getCreationDate() {
		// The creation date is the modification time of this class's .class file as found by the
		// system class loader, or null when that resource is not found. If the URL path does not
		// name a plain file, File.lastModified returns 0, which gives the epoch.
		URL url = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/view/DataRecordingCreateAction.class");
		if (url == null) return null;
		File file = new File(url.getFile());
		return new Date(file.lastModified());
	}

	
	@Override
	public ActionChecker getChecker() {
		// This can be null when the action was built through getInstance.
		return checker;
	}

}
