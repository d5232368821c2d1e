package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.FrameWindow;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.esra.winst.view.DataRecordingCreateAction;
import com.dradara.esra.winst.view.DataRecordingFlushCreateAction;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.platforms.windows.shellfunctions.ShellFunctions;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ListDialog;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Converts binary data into text files.<br>
 * Converting classes could be registered using {@link #registerConverters(java.lang.Class[], com.dradara.esra.winst.data.transfer.TextDataConverter)}
 * 
 */
public class TextFileConverter extends FileConverter implements IFinishDR
{	
	/**
	 * Key: Class, Value: TextDataConverter
	 */
	protected Hashtable converters = null;

	/**
	 * Converters in use.
	 */
	protected Vector usedConverters = null;

	private FinishDRPanel finishPanel = null;

	private Settings settings;

	/**
	 * The generated files' names.  
	 */
	protected Vector generatedFiles = new Vector();

	/**
	 * The file save dialog.
	 */
	private JDialog dialog = null;

	private File textDataRecordFolder = null;
	
	private STStandardDialog.Function function;

	/**
	 * Creates {@link com.dradara.esra.winst.data.transfer.TextFileConverter} for the 
	 * specified binary <code>inputStream</code>.
	 * 
	 * @param inputStream the to be converted binary data file source. 
	 */
	public TextFileConverter(DataRecordingInputStream inputStream, STStandardDialog.Function function)
	{
		super( inputStream);
		this.function=function;
		settings = new Settings();
		converters = new Hashtable();
		usedConverters = new Vector();
	}

	/**
	 * Opens up a ListDialog to view the currently generated files.
	 */
	protected void showGeneratedFiles()
	{
		showFileListDialog( KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString( "Generated_file(s)" ), generatedFiles );
	}

	/**
	 * Opens up a ListDialog to view the specified files.
	 */
	protected void showFileListDialog( String header, Vector list )
	{
		ListDialog.showDialog( FrameWork.getInstance().getMainFrame(),
							   KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString( "Data_recording_finished" ),
							   header,
							   list );
	}

	/**
	 * Displays an error dialog showing a file writing error.  
	 */
	private void showErrorDialog(Exception e)
	{
		KBErrorDialog.showMessageDialog( KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString( "Error" ),
										 KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString( "Output_file_wasn't_created." ),
										 FrameWork.getInstance().getMainFrame(),
										 e);
	}

	/**
	 * Displays an error dialog showing a file writing error.  
	 */
	private void showOutputError()
	{
		showErrorDialog( null );
	}

	/**
	 * Returns the generated files' name.
	 * 
	 * @return generated file names list.
	 */
	private String getFileName()
	{
		return joinFileNames( generatedFiles );
	}

	/**
	 * Returns the joined filenames in the specified Vector.
	 * Filenames are delimited by new line symbols.
	 * 
	 * @param files the Vector of filenames.
	 * @return joined filenames by new line symbols.
	 */
	protected String joinFileNames( Vector files )
	{
		if (files == null) {
			return "";
		}
		String r = "";
		for (int i = 0; i < files.size(); i++) {
			if (r.length() != 0) {
				r = r + "\n";
			}
			// Each name gets a leading space, and names are joined by "\n", so ["a.txt", "b.txt"]
			// gives " a.txt\n b.txt". A null or empty vector gives "".
			r = r + " " + (String)files.get( i );
		}
		return r;
	}

	/**
	 * Brings up the dialog for saving the recorded data.
	 */
	@Override
	public void finish()
	{
		// Start a fresh list so that files from an earlier save are not listed again.
		generatedFiles = new Vector();

		dialog = FrameWork.getInstance().createDialog( true );
		finishPanel = new FinishDRPanel( this, dialog, getPanelHelp() , function);
		dialog.setTitle( KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle").getString( "Save_recorded_data" ) );
		dialog.getContentPane().add( finishPanel );
		dialog.pack();
		dialog.setResizable( false );
		dialog.setLocationRelativeTo( FrameWork.getInstance().getMainFrame() );

		DataRecordingDiskManager.getInstance().reset(); 

		// The dialog is modal, so setVisible blocks until it closes. Off the event thread, the
		// call is posted to the event thread. Only the Thread's run() is used there; the thread
		// itself is never started.
		if (SwingUtilities.isEventDispatchThread()) {
			displayDialog();
		} else {
			Thread convertFileThread = new Thread( "Convert file thread in TextFileConverter" ) {
				@Override
				public void run() {
					displayDialog();
				}
			};
			SwingUtilities.invokeLater( convertFileThread );
		}
	}

 	private void displayDialog() {
		dialog.setVisible( true );	
	}

	/**
	 * Register converters.  
	 * 
	 * @param timeStamp the array of IData classes. 
	 * @param currentConverter the {@link com.dradara.esra.winst.data.transfer.TextDataConverter} registered for the specified classes
	 */
	public void registerConverters( Class[] timeStamp, TextDataConverter currentConverter)
	{
		// A class registered again is mapped to the newer converter, replacing the earlier one.
		Iterator classes = Arrays.asList( timeStamp ).iterator();
		while ( classes.hasNext() ) {
			converters.put( (Class)classes.next(), currentConverter );
		}
	}

	/**
	 * Converts the given IData to a String using the registered converter for the specific IData class.
	 * @param item the given IData.
	 */
	private void convertData(IData item) throws IOException {
		Object object;
		Data data;
		TextDataConverter converter = null;
		// For a DataContainer, the converter is chosen by the exact class of the wrapped data, but
		// it is passed the container itself. Subclasses are not matched. A null item, or one with
		// no converter, is skipped without error.
		if(item instanceof DataContainer)
		{
		    DataContainer dataContainer = (DataContainer)item;
		    data = dataContainer.getData();
		    object = dataContainer.getObject();
			if(converters.containsKey(data.getClass()))
			{
				converter = (TextDataConverter)converters.get(data.getClass());
			}
		}
		else if(item != null)
		{
			if(converters.containsKey(item.getClass()))
			{
				converter = (TextDataConverter)converters.get(item.getClass());
			}
		}
		if(converter != null)
		{
			// Each converter is kept once, in first-use order. Only these converters are closed
			// and asked for file names in writeAllData.
			if(!usedConverters.contains(converter))
			{
				usedConverters.addElement(converter);
			}
			converter.convert2(item);
			// Converters report write failures through hasError instead of throwing. The error is
			// cleared before it is rethrown, so the next call does not report it again.
			if(converter.hasError())
			{
				IOException e = converter.getError();
				converter.clearError();
				throw e;
			}
		}
	}

	/**
	 * Closes the <code>dialog</code> and displays the error message.
	 */
	private void reportFailure()
	{
		onConversionFinished( false, null, false );
	}

	/** 
	 * 
	 * @param successful <code>true</code> if the conversion was successful, <code>false</code> if an 
	 * <code>IOException</code> occured.
	 * @param ex In case of an <code>IOException</code> it returns the <code>IOException</code> occured while writing to the 
	 * text file, <code>null</code> otherwise.  
	 * @param diskFull <code>true</code> if the generated files are not listed.
	 */
	private void onConversionFinished( boolean successful, IOException ex, boolean diskFull ) {
		// This is run on the event thread on behalf of the conversion thread started in
		// saveDataRecording.
		if ( dialog != null ) {
			dialog.dispose();
		} 

		if ( successful ) { 
			// The diskFull flag carries isStopped(). In that case writeAllData deletes the files,
			// so listing them is skipped.
			if ( !diskFull ) { 
				showGeneratedFiles();
			}
		} else {			
			showErrorDialog( ex );
		}

		// Both actions are re-enabled after success and after failure alike.
		DataRecordingFlushCreateAction.getInstance().setEnabled( true );
		DataRecordingCreateAction.getInstance().setEnabled( true );
	}
	
	/** 
	 * Enables the <b>Flush</b> and <b>Create</b> actions and disposes the dialog if it is visible.
	 */
	@Override
	public void onCancelled() {
		if ( dialog != null ) {
			dialog.dispose();
		} 

		DataRecordingFlushCreateAction.getInstance().setEnabled( true );
		DataRecordingCreateAction.getInstance().setEnabled( true );
	}

	/**
	 * Saves text files to a new folder inside the directory specified by {@link java.io.File} <code>textDataRecordFolder</code>.
	 * The new folder is named after the current date and time followed by <code>postFix</code>.
	 * 
	 * @param textDataRecordFolder the root directory of output folder. 
	 * @param postFix the text appended to the output folder's name.
	 */
	@Override
    public void saveDataRecording(final File textDataRecordFolder, String postFix){
  	 	// A path that is neither a file nor a directory, such as one that does not exist, also
  	 	// shows the warning in the else branch.
  	 	if ( textDataRecordFolder.isFile() ) {
  	 		showSelectDirectoryWarning();
  	 	} else if ( textDataRecordFolder.isDirectory() ) {
  			// This file object simply denotes the name for an output folder
  			TextDataConverter.setPostFix(postFix);
  			dialog.setVisible( false );
   			if ( postFix != null && postFix.trim().length() > 0 ) {
   				postFix = ' ' + postFix;
   			}
  			// The folder name is the current time in TimeFormatTransmitter.fileNameFormat plus the
  			// postfix, inside the chosen folder.
  			final File destinationFolder = 
  				new File( textDataRecordFolder.getPath()+ File.separator + 
  						new SimpleDateFormat(TimeFormatTransmitter.fileNameFormat).format(Calendar.getInstance().getTime()) + (postFix != null ? postFix : ""));
  			
  			destinationFolder.mkdir();
  			// Destination File name list for show ("*.txt") Generated file list.
  			generatedFiles = new Vector();
  			// These variables are static, therefore they are set before the thread is started.
  			TextDataConverter.setDestFolder( destinationFolder );
  			TextDataConverter.setSeparatorString( finishPanel.getListSeparator() );
  			TextDataConverter.setDecimalSeparator( finishPanel.getDecimalSeparator() );

  			// Conversion runs off the event thread, so the wait cursor and progress bar can be
  			// painted meanwhile.
  			Thread conv = new Thread() {
  				@Override
  				public void run() {
					SwingUtilities.invokeLater( new Runnable() {
						@Override
						public void run() {
							FrameWork.getInstance().getMainFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
						}
					} );
		  			boolean success = true;
					IOException error = null;

					try {
						writeAllData( destinationFolder );
			  		} catch( IOException e ) {
						success = false;
						error = e;
					}
					
					final boolean ok = success;
					final IOException err = error;
					final boolean stopped = DataRecordingDiskManager.getInstance().isStopped();
					
					try {
						SwingUtilities.invokeAndWait( new Runnable() {
							@Override
							public void run() {
								FrameWork.getInstance().getMainFrame().setCursor( Cursor.getDefaultCursor() );
								onConversionFinished( ok, err, stopped );
							}
						} );
					} catch ( InterruptedException e ) {
						Thread.currentThread().interrupt();
					} catch ( java.lang.reflect.InvocationTargetException e ) {
						throw new RuntimeException( e.getCause() );
					}

					// If the recording was aborted, delete the generated files and trigger the flush action again.
					if ( DataRecordingDiskManager.getInstance().getLastState() == DataRecordingDiskManager.ABORT ) {
						// The state is reset to 0 before cleanup, so this branch runs once per
						// abort.
						DataRecordingDiskManager.getInstance().setLastState( 0 );
						deleteFiles( destinationFolder );

						// The flush action is started on its own thread, so this conversion thread
						// can finish.
						new Thread() {
							@Override
							public void run() {
								DataRecordingFlushCreateAction.getInstance().actionPerformed( null );
							}
						}.start();
					}
  				}
  			};
  			conv.start();
   	 	} else {
   	 		showSelectDirectoryWarning();
   	 	}
    }
    
    private void showSelectDirectoryWarning() {
    	KBJOptionPane.showMessageDialog( FrameWork.getInstance().getMainFrame(),
										 KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString( "An_existing_directory_has_to_be_selected." ),
										 KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString( "Warning" ),
										 KBJOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * Reads the binary data objects from {@link com.dradara.esra.winst.data.transfer.FileConverter#input} and 
     * converts them to text files in the specified folder.
     */
    protected void writeAllData(File path) throws IOException {
    	IData da = null;

    	// The progress bar is only used for more than 300 records. A recording of exactly 300
    	// records gets none.
    	boolean progressBar = input.getDataCounter() > 300;
		if ( progressBar ) {
			if( SwingUtilities.isEventDispatchThread() ) {
				FrameWork.getInstance().getMainFrame().showProgressBar(
					  KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle" ).getString( "Recording_data" ), 
					  false );
			
				FrameWork.getInstance().getMainFrame().setProgressBarValue( 0 );
			} else {
				java.lang.Runnable t = new java.lang.Runnable() {
					@Override
					public void run() {
						FrameWork.getInstance().getMainFrame().showProgressBar(
							  KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString( "Recording_data" ), 
							  false );
		    			
						FrameWork.getInstance().getMainFrame().setProgressBarValue( 0 );						
					} 
				};
				SwingUtilities.invokeLater( t );
			}
		}
		    	
    	int vOld = 0;
    	long i = 0;
    	
    	File root;
    	
    	// Find the root of the destination path.
    	for ( root = path; root.getParent() != null; root = root.getParentFile() );

    	ShellFunctions.getSizeOfDisk( root.getPath() );
    	
    	int answer;
    	DataRecordingDiskManager.getInstance().setShowDialog( true );    	
    	da = input.readData();
    	while( da != null ){
			DataRecordingDiskManager.getInstance().setPath( root.getPath() );
			// Disk space is checked before every record. Only answer OK converts it. Any other
			// answer without last state ABORT skips the record, but the record still counts toward
			// progress.
			answer = DataRecordingDiskManager.getInstance().checkDiskSpace( true );
			
    		if( answer == DataRecordingDiskManager.OK ) {
				try {
					convertData(da);
				} catch ( IOException e ) {
					closeConverters();
					input.close();
					throw e;
				}
			} else if ( DataRecordingDiskManager.getInstance().getLastState() == DataRecordingDiskManager.ABORT ) {
				// Do not continue. Delete all generated files!
				closeConverters();
				deleteFiles( path );				
    			input.close();
   				return;
			}			
			i++;

    		if ( progressBar ) {
    			// The percentage is truncated. For example, 150 of 1000 records gives 15. Updates
    			// happen only in steps of at least 5, such as 0→5→10.
    			int v = (int)( ( (double)i / (double)input.getDataCounter() ) * 100 );
    			// Only display a progress bar change, if it's greater than or equal to 5%.
				if ( v - vOld >= 5 ) {
					vOld = v;
					
					if( SwingUtilities.isEventDispatchThread() ) {
						FrameWork.getInstance().getMainFrame().setProgressBarValue( v );
					} else {
						Runnable t = new Runnable() {	
							@Override
							public void run() {
								FrameWork.getInstance().getMainFrame().setProgressBarValue( v );					
							}
						};
						SwingUtilities.invokeLater( t );
					}
				}
    		}	    		
    		da = input.readData();
    	}

    	// Every converter used is closed here. The first converter error is thrown once all are
    	// closed.
    	Enumeration converters = usedConverters.elements();
    	TextDataConverter converter;
    	String[] fileName = null;
    	IOException closeError = null;
    	while(converters.hasMoreElements())
    	{
    		converter = (TextDataConverter)converters.nextElement();
    		converter.closeFile();
    		if(converter.hasError())
    		{
    			if(closeError == null)
    			{
    				closeError = converter.getError();
    			}
    			converter.clearError();
    			continue;
    		}
    		// File names are collected only after the files are closed, so generatedFiles stays
    		// empty while records are converted.
    		fileName = converter.getFileNames();
    		if(fileName != null && fileName.length != 0)
    		{
    			for(int k=0; k< fileName.length; k++)
    			{
    				generatedFiles.add(fileName[k]);
    			}
    		}
    	}
    	if(closeError != null)
    	{
    		input.close();
    		throw closeError;
    	}
    	
		if ( progressBar ) {
			if( SwingUtilities.isEventDispatchThread() ) {
				FrameWork.getInstance().getMainFrame().setProgressBarValue( 100 );
				FrameWork.getInstance().getMainFrame().setStatusText( "" );
				FrameWork.getInstance().getMainFrame().resetProgress();
			} else {
				Runnable t = new Runnable() {
					@Override
					public void run() {
						FrameWork.getInstance().getMainFrame().setProgressBarValue( 100 );
						FrameWork.getInstance().getMainFrame().setStatusText( "" );
						FrameWork.getInstance().getMainFrame().resetProgress();				
						
					} 
				};
				SwingUtilities.invokeLater( t );
			}
		}
		
        // A stopped but not aborted run deletes what it wrote.
        if ( DataRecordingDiskManager.getInstance().isStopped() && 
        	 ( !DataRecordingDiskManager.getInstance().isAborted()) ) {
        	deleteFiles( path );
        }
			   
		input.close();
    }
    
    /**
     * Closes every used converter and collects its file names. Errors are cleared and ignored.
     */
    private void closeConverters() {
    	Enumeration all = usedConverters.elements();
    	while ( all.hasMoreElements() ) {
    		TextDataConverter c = (TextDataConverter)all.nextElement();
    		c.closeFile();
    		c.clearError();
    		String[] names = c.getFileNames();
    		if ( names != null ) {
    			generatedFiles.addAll( Arrays.asList( names ) );
    		}
    	}
    }

    /**
     * Names are resolved relative to path, and the folder is removed last. A File.delete() that
     * fails returns false, which is ignored, and a SecurityException is swallowed. The folder
     * itself is only removed if it is empty by then.
     */
    void deleteFiles( File path ) {
    	try
    	{
    		for ( int k = 0; k < generatedFiles.size(); k++ ) {
				generatedFiles.get( k );
				new File( path + File.separator + generatedFiles.get( k )).delete();
			}
    		path.delete();
    	}
    	catch ( SecurityException e ) {
    		;
    	}    	
    }
    
    /**
     * Returns the appropriate panel help id for the current panel.
     * @return the appropriate panel help id for the current panel.
     */
    protected FinishDRPanel.DRPanelHelp getPanelHelp() {
    	// This is the default help id. Subclasses can return another one.
    	return FinishDRPanel.DRPanelHelp.SNAPSHOT_AND_DATA_REC;
    }
}
