/*
 * Copies files between the PC and the device's file system over the Ethernet connection, running
 * each transfer on its own background thread with a progress dialog. One thread downloads a single
 * file, one downloads a directory tree (it lists everything first, then copies), and one uploads a
 * file and then has the device apply it as its configuration and waits for the device to
 * reconnect. The threads share the outer instance's dialog, size and counter fields and the
 * isRunning flag, so these fields describe one transfer at a time. CancelAction clears isRunning,
 * and the download loops check the flag between chunks and between entries.
 */
package com.dradara.esra.winst.cb12.configuration;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.DownloadableConfigFile;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.FstOutputStream;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.ProgressBarDialog;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class HSTFileDownloadBusinessLogic 
{
	/**
	 * Supplies the parent frame for every download dialog; the upload thread uses the framework's
	 * main frame instead.
	 */
	private ConfigPanel configPanel;	
	/**
	 * Each thread assigns a new dialog when a phase starts, and applyConfiguration keeps driving
	 * the upload's dialog after the copy ends.
	 */
	private ProgressBarDialog progressDialog;
	/**
	 * Divisor for the single-file percentage, e.g. 512 of 2048 bytes gives 25; the directory
	 * thread also sets it so skipped files can be added to the total.
	 */
	private long currentFileSize = 0;
	/**
	 * Bytes copied so far in a single-file transfer, reset to zero before each copy starts.
	 */
	private int bytesTransferred = 0;
	/**
	 * Volatile because CancelAction writes it on the Swing event thread while the worker threads
	 * read it; the download threads reset it to true when they are constructed.
	 */
	private volatile boolean isRunning = true;
	
	private HSTFileDownloadBusinessLogic(ConfigPanel downloadPanel)
	{
		configPanel = downloadPanel;
	}
	
	/**
	 * Factory for the private constructor; the panel is kept for the life of the instance.
	 */
	public static HSTFileDownloadBusinessLogic create(ConfigPanel downloadPanel)
	{
		return new HSTFileDownloadBusinessLogic(downloadPanel);
	}

	/**
	 * @param localFilePath Absolute path to local file (on PC)
	 * @param hstFilePath Absolute path to file (on HST)
	 */
	public void downloadFile(String localFilePath, String hstFilePath)
	{
		// Returns at once; the read from the device runs on the new thread, so the caller is not
		// blocked.
		FileDownloadThread downloadThread = new FileDownloadThread(localFilePath, hstFilePath);
		downloadThread.start();
	}
	
	public void downloadDirectory(String localDirPath, String hstDirPath)
	{
		// hstDirPath must end with a separator, because the thread strips its last character to
		// get the start directory and uses its length to cut entry paths. localDirPath should have
		// no trailing separator.
		DirectoryDownloadThread downloadDirThread = new DirectoryDownloadThread(localDirPath, hstDirPath);
		downloadDirThread.start();
	}

	/**
	 * 
	 * @param localFilePath Absolute path to local file (on PC)
	 * @param hstFilePath Absolute path to file (on HST, including name of new file)
	 */
	public void uploadFile(String localFilePath, String hstFilePath, Integer maxSize)
	{
		// maxSize is counted in DownloadableConfigFile.MAX_SIZE_UNIT, and the file is rejected
		// before any transfer if it is larger.
		FileUploadThread uploadThread = new FileUploadThread(localFilePath, hstFilePath, maxSize);
		uploadThread.start();
	}

	/**
	 * Copies one device file to a local file in 1024-byte chunks, updating the percentage after
	 * each chunk.
	 */
	private class FileDownloadThread extends Thread
	{
		String localFilePath;
		String hstFilePath;
		
		private FileDownloadThread(String localFilePath, String hstFilePath)
		{
			this.localFilePath = localFilePath;
			this.hstFilePath = hstFilePath;
			// Clears any cancel left over from an earlier transfer on this instance, so the new
			// copy is not stopped before it begins.
			isRunning = true;
		}
		
		public void run()
		{
			// Becomes false only when the copy loop finishes without an exception; while it is
			// true the success message is suppressed.
			boolean hasError = true;
			InputStream inStr = null;
			OutputStream outStr = null;
			FstHandler fstHandler = null;
			
			try
			{
				// Fails when no Ethernet connection exists. The method then returns before any
				// dialog is created, so the finally block below never sees a missing dialog.
				fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
			}
			catch(CommunicationException e)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("There_is_no_connection_established"), configPanel.getParentFrame());
				return;
			}
			
			try
			{
				progressDialog = new ProgressBarDialog(configPanel.getParentFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("HST_downloading"), new Action[]{new CancelAction()});
				// The window close button does nothing, so only the Cancel action ends a transfer.
				progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				progressDialog.startProgress(true);
				progressDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_transmission"));
				
				Cb12File hstFile = new Cb12File(fstHandler, hstFilePath);
				hstFile.findFirst(hstFilePath);
				if(hstFile.exists())
				{
					bytesTransferred = 0;
					currentFileSize = hstFile.getFileSize();
					inStr = hstFile.createInputStream();
					// Creates or truncates the local file; if it cannot be opened, the
					// FileNotFoundException handler reports the local path.
					outStr = new FileOutputStream(localFilePath);
										
					int len = 0;
					byte[] buff = new byte[1024];
					// read runs before isRunning is tested, so after a cancel one more chunk may
					// be read but is not written. The bytes written before the cancel stay in the
					// local file.
					while (  (len = inStr.read(buff)) > -1 && isRunning )
					{
						outStr.write(buff, 0, len);
						bytesTransferred += len;
						progressDialog.setPercent((int)(bytesTransferred*100.0 /currentFileSize));
					}						
					// Also reached after a cancel, which is why the success message tests
					// isRunning separately.
					hasError = false;											
				}
				else
				{
					KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_not_found")+hstFilePath, configPanel.getParentFrame());
				}
			}
			catch(FileNotFoundException e)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_not_found")+localFilePath, configPanel.getParentFrame(),e);
			}
			catch(IOException io)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Error_during_file_transmission."), configPanel.getParentFrame(),io);
			}
			finally
			{
				// The dialog is closed before any message is shown, and the output stream is
				// closed before the input. Failures while closing are ignored.
				progressDialog.finishProgress();
				try { if(outStr != null) outStr.close();
				} catch (IOException ioe1) {}
				try { if(inStr != null) inStr.close();
				} catch (IOException ioe2) {}
				
				// The success message needs both a finished loop and no cancel.
				if(isRunning && !hasError)
				{
					KBJOptionPane.showMessageDialog(configPanel.getParentFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Download_from_board_completed"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Information"), KBJOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Downloads a device directory tree. A first dialog covers listing every entry and summing the
	 * file sizes; a second covers copying, where the percentage is measured against that sum.
	 */
	private class DirectoryDownloadThread extends Thread
	{
		String localDirectoryPath;
		String hstDirectoryPath;
		/**
		 * Sum of the file sizes found by collectFiles; it is the divisor for the copy percentage.
		 */
		long totalSize;
		/**
		 * Each directory's entries are listed before its subdirectories are scanned, so a
		 * directory entry always comes before its contents. The copy loop depends on this when it
		 * creates folders.
		 */
		Vector<IFile> files;
		
		private DirectoryDownloadThread(String localDirPath, String hstDirPath)
		{
			localDirectoryPath = localDirPath;
			hstDirectoryPath = hstDirPath;
			isRunning = true;
		}

		public void run()
		{
			FstHandler fstHandler = null;

			try
			{
				fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
			}
			catch(CommunicationException e)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("There_is_no_connection_established"), configPanel.getParentFrame());
				return;
			}
			
			// The path with the trailing separator is used only for the existence check. The
			// stripped form, e.g. "\cfg\" becoming "\cfg", is where the listing starts.
			Cb12File dir = new Cb12File(fstHandler, hstDirectoryPath);							
			Cb12File file = new Cb12File(fstHandler, hstDirectoryPath.substring(0, hstDirectoryPath.length()-1));
			totalSize = 0;
			files = new Vector<IFile>();
			
			try
			{
				// A missing directory and an IOException during the check lead to the same message
				// and an early return.
				if(!dir.exists())
				{
					KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Directory_does_not_exist",new Object[]{hstDirectoryPath}), configPanel.getParentFrame());
					return;
				}
			}
			catch (IOException e)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Directory_does_not_exist",new Object[]{hstDirectoryPath}), configPanel.getParentFrame());
				return;
			}

			try 
			{
				progressDialog = new ProgressBarDialog(configPanel.getParentFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("HST_downloading"), new Action[]{new CancelAction()});
				progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				progressDialog.startProgress(true);
				SwingUtilities.invokeLater
				(
					new Runnable()
					{
						public void run() 
						{
							progressDialog.setPercent(0, 100, 10000L);
						}
					}
				);							
				progressDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Gathering_file_information"));
				// Fills files and totalSize; a cancel during listing stops the recursion early.
				collectFiles(file);
			}
			catch(IOException ioe)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Error_while_gathering_file_information"), configPanel.getParentFrame(),ioe);
			}
			finally
			{
				progressDialog.finishProgress();
			  	// A cancel during listing ends the thread here. After an IOException without a
			  	// cancel, the entries collected so far are still copied.
			  	if(!isRunning)return;
			}

			if(files.isEmpty())
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Directory_is_empty",new Object[]{hstDirectoryPath}), configPanel.getParentFrame());
			}
			else
			{
				// A fresh dialog with its own Cancel action for the copy phase, because the
				// listing dialog was closed in the finally block above.
				progressDialog = new ProgressBarDialog(configPanel.getParentFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("HST_downloading"), new Action[]{new CancelAction()});
				progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				progressDialog.startProgress(true);
				progressDialog.setPercent(0);
				progressDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_transmission"));
				
				InputStream inStr = null;
				OutputStream outStr = null;
				// Skipped files also add their size, so the percentage still reaches 100 when some
				// files are not overwritten.
				long sumBytesWritten = 0;
				boolean hasError = true;
				try
				{
					// 3 = overwrite all, 4 = skip all, 1 = skip this file
					int answer = 0;
					// answer is kept across entries, so a yes-to-all or no-to-all choice applies
					// to every later file that already exists.
					File localBaseDir = new File(localDirectoryPath);
					for(IFile entry : files)
					{
						// Returning here still runs the finally block, which closes the dialog and
						// the streams; hasError stays true, so no success message appears.
						if(!isRunning)return;
						
						if(!entry.exists())continue;
						
						// Maps the device path to a local one, e.g. hst "\cfg\" (length 5) and
						// entry "\cfg\a.txt" give substring(4) = "\a.txt", which is appended to
						// "C:\out" to make "C:\out\a.txt".
						String pcFilePath = localDirectoryPath + entry.getPath().substring(hstDirectoryPath.length()-1);
						File currFile = new File(pcFilePath);
						
						// Entries whose local path would resolve outside the chosen local
						// directory are skipped without writing anything.
						if(!isInsideDirectory(localBaseDir, currFile))continue;
						
						if(entry.isDirectory())
						{
							currFile = new File(pcFilePath);
							
							// mkdir creates only one level. This works because a parent directory
							// entry is always listed before its children.
							if(!currFile.exists())currFile.mkdir();
							
							continue;
						}
						
						// Read before the overwrite prompt, so a skipped file's size can still be
						// counted.
						currentFileSize = entry.getFileSize();
						
						// Prompts only when the local file exists and overwrite-all has not been
						// chosen; after no-to-all, answer stays NO_ALL and every later existing
						// file is skipped without asking.
						if( currFile.exists() && answer!=KBJOptionPane.YES_ALL_OPTION)
						{
							if(answer != KBJOptionPane.NO_ALL_OPTION)
							{
								answer = KBJOptionPane.showConfirmDialog(configPanel.getParentFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("File_already_exists",new Object[]{entry.getName()}), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Information"), KBJOptionPane.YES_YESALL_NO_NOALL_OPTION, KBJOptionPane.WARNING_MESSAGE);
							}
							if(answer == KBJOptionPane.NO_OPTION || answer == KBJOptionPane.NO_ALL_OPTION) 
							{
								// Counts a skipped file as done, e.g. skipping 1000 of a 4000-byte
								// total moves the bar to 25.
								sumBytesWritten += currentFileSize;
								progressDialog.setPercent((int)(100.0 *sumBytesWritten / totalSize) );
								continue;
							}
						}
						// Streams are opened and closed for each file; the finally block below
						// closes the last pair again if an exception interrupts a copy.
						inStr = entry.createInputStream();
						outStr = new FileOutputStream(pcFilePath);

						int len = 0;
						byte[] buff = new byte[1024];
						// After a cancel this inner loop stops at the next chunk, and the outer
						// loop returns when it reaches the next entry.
						while((len = inStr.read(buff)) > -1 && isRunning)
						{
							outStr.write(buff, 0, len);
							sumBytesWritten += len;
							progressDialog.setPercent((int)(100.0 *sumBytesWritten / totalSize) );
						}
						if(outStr != null)
						{
							outStr.close();
						}
						if(inStr != null)
						{
							inStr.close();
						}
					}
					hasError = false;
				}	
				catch(FileNotFoundException e)
				{
					KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_file_transmission."), configPanel.getParentFrame(),e);
				}
				catch(IOException io)
				{
					KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Error_during_file_transmission."), configPanel.getParentFrame(),io);
				}
				finally
				{
					progressDialog.finishProgress();
					try { if(outStr != null) outStr.close();
					} catch (IOException ioe1) {}
					try { if(inStr != null) inStr.close();
					} catch (IOException ioe2) {}
				}
				// If the last file was cancelled, the loop ends normally with hasError false, so
				// isRunning suppresses the message.
				if(isRunning && !hasError)
					KBJOptionPane.showMessageDialog(configPanel.getParentFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Download_from_board_completed"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Information"), KBJOptionPane.INFORMATION_MESSAGE);
			}
		}
		
		/**
		 * Canonical paths resolve "." and ".." segments. The separator is appended so that base
		 * "C:\out" does not accept "C:\out2\x"; the base directory itself does not count as
		 * inside.
		 */
		private boolean isInsideDirectory(File baseDir, File target) throws IOException
		{
			String basePath = baseDir.getCanonicalPath();
			if(!basePath.endsWith(File.separator))
			{
				basePath += File.separator;
			}
			return target.getCanonicalPath().startsWith(basePath);
		}
		
		/**
		 * Lists startDir with findFirst and findNext, adds every entry to files and every file
		 * size to totalSize, then recurses into the subdirectories once the listing of this level
		 * is finished.
		 */
		private void collectFiles(Cb12File startDir) throws IOException
		{
			IFile currFile;
			// Holds this level's subdirectories until its listing is finished.
			Vector<IFile> tmpFileVector = new Vector<IFile>();
			
			// Checking here stops the remaining recursive calls after a cancel.
			if(!isRunning)return;
			
			// A null result means the directory has no entries, so nothing is added and there is
			// nothing to recurse into.
			if(null != (currFile = startDir.findFirst("*.*")) )
			{
				if(currFile.isDirectory())
				{
					files.add(currFile);
					tmpFileVector.add(currFile);
				}
				else
				{
					files.add(currFile);
					totalSize += currFile.getFileSize();
				}
				
				while(isRunning && null != (currFile = startDir.findNext()) )
				{
					if(currFile.isDirectory())
					{
						files.add(currFile);
						tmpFileVector.add(currFile);
					}
					else
					{
						files.add(currFile);
						totalSize += currFile.getFileSize();
					}
				}
			}

			for(IFile dir : tmpFileVector)
			{
				// Directory entries from this listing are cast to Cb12File so they can be listed
				// in turn.
				collectFiles((Cb12File)dir);
			}
		}
	}
	
	/**
	 * Uploads one local file to the device and then applies it as the configuration. Its dialog
	 * gets no actions, and its copy loop never reads isRunning.
	 */
	private class FileUploadThread extends Thread
	{
		String localFilePath;
		String hstFilePath;
		Integer maxSize;
		
		private FileUploadThread(String localFilePath, String hstFilePath, Integer maxSize)
		{
			this.localFilePath = localFilePath;
			this.hstFilePath = hstFilePath;
			this.maxSize = maxSize;
		}
		
		public void run()
		{
			FstHandler fstHandler = null;

			try
			{
				fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
			}
			catch(CommunicationException e)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("There_is_no_connection_established"), configPanel.getParentFrame());
				return;
			}
			
			Cb12File cbHst = new Cb12File(fstHandler, hstFilePath);
			// The parent is created only when the path holds more than one backslash. For example,
			// "\cfg\a.ini" makes sure "\cfg" exists, while "\a.ini" sits at the root and needs
			// nothing; mkDir creates one level.
			if( cbHst.getPath().indexOf("\\")!=cbHst.getPath().lastIndexOf("\\"))
			{
				Cb12File cbHstParent = new Cb12File(fstHandler, cbHst.getParentIFile().getPath());
				try
				{
					if( !cbHstParent.exists())
					{
						cbHstParent.mkDir();
					}					
				}
				catch(IOException ioe)
				{
					KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Error_during_file_transmission."), FrameWork.getInstance().getMainFrame(),ioe);
					return;
				}
			}
			File localFile = new File(localFilePath);
			// The limit is computed as a long, e.g. maxSize 4 allows 4 * MAX_SIZE_UNIT bytes.
			long maxLength = maxSize.longValue()*DownloadableConfigFile.MAX_SIZE_UNIT;
			// A missing local file has length 0 and passes this check; the exists test inside the
			// try reports it instead.
			if(localFile.length()>maxLength)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), 
						KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("The_size_of_the_selected_config_file_is_larger",new Object[]{localFile.length(),maxLength}), 
						FrameWork.getInstance().getMainFrame());
				return;
			}
			
			bytesTransferred = 0;
			progressDialog = new ProgressBarDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("HST_uploading"), null);
			progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			progressDialog.startProgress(true);
			progressDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File_transmission"));
			
			FileInputStream inStr = null;
			FstOutputStream outStr = null;
			boolean hasError = true;

			try 
			{
				if(localFile.exists())
				{				
					inStr = new FileInputStream(localFilePath);
					outStr = new FstOutputStream(fstHandler, hstFilePath);
					byte[] buff = new byte[1024];
					// Divisor for the upload percentage.
					currentFileSize = localFile.length();
										
					int len = 0;
					while ( (len = inStr.read(buff)) > -1)
					{
						outStr.write(buff, 0, len);
						bytesTransferred += len;
						progressDialog.setPercent((int)(bytesTransferred*100.0 /currentFileSize));
					}
					hasError = false;
				}
				else
				{
					KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_not_found")+localFilePath, FrameWork.getInstance().getMainFrame());
				}
			}
			catch(FileNotFoundException e)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("File_not_found")+hstFilePath, FrameWork.getInstance().getMainFrame(),e);
			}
			catch(IOException io)
			{
				KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Error_during_file_transmission."), FrameWork.getInstance().getMainFrame(),io);
			}
			finally
			{
				// Both streams are closed before the configuration is applied, so all writing to
				// the device has ended before message 31 is sent.
				try { if(outStr != null) outStr.close();
				} catch (IOException ioe1) {}
				try { if(inStr != null) inStr.close();
				} catch (IOException ioe2) {}
				
				// The configuration is applied only after a copy with no error. A failed reconnect
				// sets hasError again, which suppresses the completion message; the dialog stays
				// open with a new description while applyConfiguration waits.
				if( !hasError )
				{
					progressDialog.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Apply_the_configuration"));
					try 
					{
						applyConfiguration();						
					}
					catch(CommunicationException e)
					{
						KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("After_applying_the_configuration_file_the_connection_could_not_be_established_within_the_specified_time"), FrameWork.getInstance().getMainFrame(), e);
						hasError = true;
					}
				}
				progressDialog.finishProgress();
				if(!hasError)
				{
					KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Upload_to_board_completed"), KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Information"), KBJOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		
		/**
		 * Sends terminal message 31 and then waits for the device connection to be re-established.
		 * Reaching the timeout without a connection throws a CommunicationException.
		 */
		private void applyConfiguration() throws CommunicationException
		{
			AbstractConnection connection = WinstConnectionManager.getInstance().getDeviceConnection();
			
			// The wait limit is 30000 ms, or 95000 ms for an ETHERNET_USB device.
			long timeout = 30000;
			if(
					(connection instanceof EthernetConnection) && 
					( ((EthernetConnection) connection).getDeviceId() == IDevice.DEVICE_ID.ETHERNET_USB )
			  )
			{	
				timeout += 65000;
			}

			// Taken before the message is sent, so the fixed 15-second pause counts toward the
			// timeout.
			long startTime = System.currentTimeMillis();
			
			progressDialog.setPercent(0);
			progressDialog.resetTimeCalc();
			progressDialog.setPercent(0, 100, timeout);
			
			try
			{
				// A failure to send is ignored, and the method goes on to wait for the reconnect
				// either way.
				TerminalMessage terminalMessage = new TerminalMessage((short)31,(short)0,(short)0);							
				WinstConnectionManager.getInstance().getEthernetConnection().sendTCHMessage(terminalMessage, true);
			}
			catch (CommunicationException e) 
			{
			}
			((EthernetConnection)connection).disconnected(15000);
			try 
			{
				// Waits 15 seconds before polling; an interrupt only shortens this pause.
				Thread.sleep(15000);
			} 
			catch (InterruptedException e) 
			{
			}
			// wait until reconnected
			connection = WinstConnectionManager.getInstance().getDeviceConnection();
			// Polls every 200 ms, fetching the connection from the manager again each time rather
			// than keeping the old object. The loop ends when a connection is established or the
			// timeout since startTime has passed.
			while( 
					(
					connection == null || 
					connection.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED 
					) && 
					System.currentTimeMillis() - startTime < timeout 
				 ) 
			{
				try 
				{
					Thread.sleep(200);
				} 
				catch (InterruptedException e) 
				{
				}
				connection = WinstConnectionManager.getInstance().getDeviceConnection();
			}
			// Checked once more after the loop, because the loop also ends on timeout.
			if(connection == null || connection.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED)
			{
				throw (new CommunicationException("Apply configuration: no connection within " + timeout + " ms"));
			}
		}
	}

	/**
	 * Only clears the shared flag. The running download notices it at its next chunk or entry, and
	 * its own finally block closes the dialog.
	 */
	private class CancelAction extends AbstractAction
	{
		CancelAction()
		{
			super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"));
		}

		public void actionPerformed(ActionEvent e)
		{
			isRunning = false;
		}
	}
}
