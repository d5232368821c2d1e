/*
 * Snapshot action. Each create copies the controller's current data into a new temporary stream,
 * turns it into a SNAPSHOT text file or tells the user that nothing was recorded, and then closes
 * the stream. For the whole run both this action and DataRecordingCreateAction are disabled, and
 * they are re-enabled afterwards, also when the temporary stream cannot be created.
 * DataRecordingCreateAction in turn disables this action while it stops a recording. A static
 * instance field is set by every constructor, and getInstance returns it or builds an action with
 * a null checker.
 */
package com.dradara.esra.winst.view;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.data.transfer.DataRecordingInputStream;
import com.dradara.esra.winst.data.transfer.DataRecordingOutputStream;
import com.dradara.esra.winst.data.transfer.DefaultTextFileConverter;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class DataRecordingFlushCreateAction 
	extends CreateAction implements IPlugInInformation
{
  /**
   * This field is reassigned on every create and only holds the current snapshot's stream. After
   * create it refers to a closed stream, and no later call reads it.
   */
  private DataRecordingOutputStream outputStream = null;		
		
  private static DataRecordingFlushCreateAction instance;
  
  /**
   * Constructor
   * @param checker the ActionChecker for this action
   */
  public DataRecordingFlushCreateAction(ActionChecker checker) 
  {
    // This constructor passes only the group id and checker. The group id is the localized "Tools"
    // label followed by ".DefaultCreateActionGroup", matching the recording action.
    super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Tools") + ".DefaultCreateActionGroup", checker);

    putValue(
      Action.NAME,
      KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_Recording_flush"));
    putValue(
      Action.SMALL_ICON,
      ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Flush16.gif"))));
		
    String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("data_recording_flush_hotkey");
    KeyStroke acceleratorKey = KeyStroke.getKeyStroke(keyStrokeString);
      
    // assign an accelerator to the action
    this.putValue(Action.ACCELERATOR_KEY, acceleratorKey);
	
    // mnemonic for accessibility
    KeyStroke mnemonicKey =
      KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("data_recording_flush.Mnemonic"));
    // The mnemonic entry must parse as a KeyStroke, because getKeyCode is called on the result
    // without a null check.
    int mnemonic = mnemonicKey.getKeyCode();
    putValue(MNEMONIC_KEY, new Integer(mnemonic));
			
    setHelpIDString("int_snapshotanddatarecording"); 

    // Setting instance here means that DataRecordingCreateAction.getInstance().create() and this
    // class toggle the same objects the framework built.
    instance = this;
  }
		
  /**
   * Singleton
   */
  public static DataRecordingFlushCreateAction getInstance()
  {
    if(instance == null)
    {
      // A lazily built action has a null checker.
      instance = new DataRecordingFlushCreateAction(null);
    }
    return instance;
  }

  /**
   * @see com.dradara.brick.framework.IPlugInInformation#getName()
   */
  @Override
  public String getName() 
  {
	return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_Recording_flush");
  }

  /**
   * @see com.dradara.brick.framework.IPlugInInformation#getVersion()
   */
  @Override
  public String getVersion() 
  {
    return "1.0.0 Beta";
  }

  /**
   * @see com.dradara.brick.framework.IPlugInInformation#getDescription()
   */
  @Override
  public String getDescription() 
  {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_recording_flush.");
  }

	/** (non-Javadoc)
	 * @see com.dradara.brick.framework.IPlugInInformation#getCreationDate()
	 */
	@Override
	public Date getCreationDate() {
		try {
			// The creation date is a fixed constant parsed with a fixed pattern. Null is returned
			// only if parsing fails.
			return new SimpleDateFormat("MM/dd/yyyy").parse("04/03/2001");
		} catch (ParseException e) {
			return null;
		} 
	}

	@Override
	public void create()
	{
		DataRecordingController drc = 
			DataRecordingController.getInstance();

		// Disable StartDataAction
		DataRecordingCreateAction.getInstance().setEnabled(false);
			
		// Disable FlushDataActions
		setEnabled(false);
			
		// On failure both actions are re-enabled before returning, because the return skips the
		// re-enable steps at the end of the method.
		try {
			outputStream = DataRecordingOutputStream.createTempOutputStream();
		}
		catch(IOException ioe) 
		{
			ioe.printStackTrace();
			outputStream = null;
			DataRecordingCreateAction.getInstance().setEnabled(true);
			setEnabled(true);
			return;
		}
			
		// write the current data into the stream
		drc.forwardStream(outputStream);	
		
		// check if outputstream is empty
		// and create a new output-file if necessary
		if(!outputStream.isEmpty())
		{
			// The conversion uses the SNAPSHOT function, whereas the stop path of
			// DataRecordingCreateAction uses DATA_RECORDING.
			DefaultTextFileConverter tfc = new DefaultTextFileConverter(
				new DataRecordingInputStream(
					outputStream.openInputStream(),
					outputStream.getDataCounter()
				),
				STStandardDialog.Function.SNAPSHOT
			);
			tfc.finish();
		}
		else
		{
			// An empty snapshot produces no file; the user gets the same message and title that
			// the recording action shows.
			String dialogMessage = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Output_file_wasn't_created.");
			KBJOptionPane.showMessageDialog(
				FrameWork.getInstance().getMainFrame(), 
				dialogMessage, 
				KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Data_recording_finished"),
				KBJOptionPane.INFORMATION_MESSAGE
			);
		}

		// A close failure is only printed; the enable steps below still run, so both actions
		// become usable again.
		try {
			if(outputStream != null)
			{
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Enable StartDataAction
		DataRecordingCreateAction.getInstance().setEnabled(true);
			
		// Enable FlushDataActions
		setEnabled(true);
	}
}
