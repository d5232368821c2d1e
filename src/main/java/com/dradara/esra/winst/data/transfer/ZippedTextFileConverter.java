package com.dradara.esra.winst.data.transfer;

import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.project.CompactDigestHandler;
import com.dradara.util.KBResourceBundle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A subclass of a text file converter that support compressing of
 * the resulting files (including the digest file) into a .zip file
 */
public class ZippedTextFileConverter extends DefaultTextFileConverter
{	
	private String zipName;
	private Vector zippedFiles;
	
	private boolean digest = false;
	
	private Vector addedFiles = null;
	
	public ZippedTextFileConverter(DataRecordingInputStream reader, boolean digest, STStandardDialog.Function confirm)
	{
		super(reader, confirm);
		this.digest = digest;
		if (digest)
		{
			// Only a converter created with digest on resets the shared digest handler, so its
			// content is what gets written as the digest entry; with digest off the handler's
			// state is not touched.
			CompactDigestHandler.get().clear();
		}
	}
	
	/**
	 * Implementation that refers to the general System Info Help ID
	 */
	@Override
	protected FinishDRPanel.DRPanelHelp getPanelHelp()
	{
		return FinishDRPanel.DRPanelHelp.SYSTEM_INFO;
	}
	
	/**
	 * Implementation that shows a file list with the zipped files
	 */
	@Override
	protected void showGeneratedFiles()
	{
		showFileListDialog(MessageFormat.format(
				KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("In_<zipName>.zip_the_generated_file(s)\n"), zipName),
				zippedFiles);
	}
	
	/**
	 * Allows to add additional files to the .zip file and then calls
	 * finish() so that the files (and the digest) are written
	 */
	public void setAddedFiles(Vector v)
	{
		if (v != null)
		{
			// The copy keeps later changes to the caller's Vector out of the zip; a null argument
			// keeps any previously set list.
			addedFiles = new Vector(v);
		}
		// finish() runs on every call, including with null, and this is what leads to the files
		// and digest being written.
		super.finish();
	}
		
	/**
	 * First writes the files and then compresses them into a .zip file
	 */
	@Override
	protected void writeAllData(File path) throws IOException
	{
		super.writeAllData(path);
		// The zip is built only after the base class has written the generated files, since
		// writeZipFile reads them back from the same directory.
		zipName = findFreeZipName(path.getPath());
		zippedFiles = writeZipFile(path.getPath(), generatedFiles, zipName);
	}
	
	/**
	 * Returns a non-existing name in form "sys_info<n>.zip" in the backup dir
	 */
	private String findFreeZipName(String backupDir)
	{
		int counter = 0;
		String outputFileName = "sys_info";
		// Tries "sys_info", then "sys_info0", "sys_info1", and so on. If sys_info.zip and
		// sys_info0.zip exist, the result is "sys_info1". The name is returned without ".zip".
		while (new File(backupDir + "\\" + outputFileName + ".zip").exists())
		{
			outputFileName = "sys_info" + counter;
			counter ++;
		}
		return outputFileName;
	}
	
	/**
	 * Zips a list of files (and optionally a folder) into the 
	 * specifies output file with the assumption: all files to be zipped belong
	 * to the same directory (given by path)
	 */
	private Vector writeZipFile(String backupDir, Vector files, String outputFileName)
	throws IOException
	{
		// With no generated-file list, no zip is created, added files and digest are skipped, and
		// zippedFiles becomes null.
		if (files == null)
		{
			return null;
		}
		Vector zip = new Vector();
		FileOutputStream fileStream = new FileOutputStream(backupDir + "\\" + outputFileName + ".zip");		
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(fileStream));
		// add the files
		for (int  i = 0; i < files.size(); i++)
		{
			String entryName = (String) files.get(i);
			try
			{
				// Generated files are deleted from the directory once added, because deleted is
				// true. An entry that throws is left out of the returned list, and the loop goes
				// on.
				addEntry(out, new File(backupDir + "\\" + entryName), entryName, true);
				zip.add(entryName);
			} 
			catch(IOException e) 
			{
				// don't do anything, just continue in the loop
			}
		}
		// add additional files if any
		if (addedFiles != null)
		{
			for  (int i = 0; i < addedFiles.size(); i++)
			{
				String fullName = (String) addedFiles.get(i);
				
				int beginIndex = fullName.lastIndexOf("\\");
				// The full name needs a backslash and at least one character after it. "C:\" is
				// skipped (3 >= 3), while "C:\a" is kept (3 < 4).
				if (beginIndex == -1 || beginIndex + 1 >= fullName.length())
				{
					// something wrong with the filename -> don't archive it
					continue;
				}
				String entryName = fullName.substring(beginIndex + 1, fullName.length());
				try
				{
					// Added files are archived under their bare name and are never deleted.
					addEntry(out, new File(fullName), entryName, false);
					zip.add(entryName);
				} 
				catch(IOException e) 
				{
					// don't do anything, just continue in the loop
				}
			}
		}
		if (digest)
		{
			// add the digest
			File temp = File.createTempFile("85462", "78926");
			// The temporary file holding the digest is removed when the JVM exits, not here. It is
			// always stored under the fixed entry name "digest.digest", after all other entries.
			temp.deleteOnExit();
			FileWriter writer = new FileWriter(temp);
			writer.write(CompactDigestHandler.get().getDigest());
			writer.close();
			addEntry(out, temp, "digest.digest", false);
		}
		// close the zip
		out.close();
		return zip;
	}
	
	/**
	 * Adds a file to the zip output stream with the given relative name in the zip
	 */
	private void addEntry(ZipOutputStream out, File filename, String entryName, boolean deleted)
	throws IOException
	{
		FileInputStream in = null;
		try
		{
			if (filename.isDirectory())
			{
				// the filename represents a directory
				// -> zip only an empty folder
				entryName += "/"; 
				out.putNextEntry(new ZipEntry(entryName));
			}
			else
			{
				// the fileName represents a file
				try
				{
					in = new FileInputStream(filename);
					// write the entry
					out.putNextEntry(new ZipEntry(entryName));
					// Copies in 10 KB blocks until read() reports end of stream (-1).
					byte buffer[] = new byte[10*1024];
					int blockSize = in.read(buffer);
					while(blockSize > 0)
			        { out.write(buffer, 0, blockSize);
					  blockSize = in.read(buffer);
					}		
				}
				finally
				{
					if (in != null)
					{
						in.close();
					}
				}	
			}
		}
		finally
		{
			// Runs even when opening or reading failed.
			out.closeEntry();
		}
		// Reached only when the content reached the zip, so with deleted set the source is removed.
		if (deleted)
		{
			filename.delete();
		}
	}
}
