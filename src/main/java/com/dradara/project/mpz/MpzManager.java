package com.dradara.project.mpz;

import com.dradara.data.Board;
import com.dradara.data.Project;
import com.dradara.project.InvalidEncryptionVersionException;
import com.dradara.project.OpenZippedProject;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.commentreaders.EncryptedZippedProjectDescriptionReader;
import com.dradara.project.commentreaders.ZippedProjectDescriptionReader;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Opens a multiple project file (MPZ, or the encrypted EMPZ): a zip archive holding one PRZ or
 * EPRZ file per project. Each project is written to an intermediate file and read, so that its
 * name, description and node numbers are known.
 */
public class MpzManager
{
	private final MpzInfo mpzInfo = new MpzInfo();

	private MpzManager()
	{
	}

	/**
	 * Reads the projects of a multiple project file.
	 *
	 * @param file the MPZ or EMPZ file
	 * @param listener told of the progress
	 * @return the manager holding the information of the file
	 */
	public static MpzManager open(File file, IMpzProcessListener listener)
			throws IOException, ProjectException, IllegalBlockSizeException, BadPaddingException, InvalidEncryptionVersionException
	{
		MpzManager manager = new MpzManager();
		manager.mpzInfo.setProjectFilePath(file.getAbsolutePath());
		listener.begin(file.getName());
		try
		{
			OpenZippedProject.DecryptedProjectFileContainer content = OpenZippedProject.getDecryptedProjectFile(new VirtualFile(file));
			try (ZipInputStream zin = new ZipInputStream(content.is))
			{
				for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry())
				{
					String name = new File(entry.getName()).getName();
					String lowerName = name.toLowerCase(Locale.ENGLISH);
					if (!entry.isDirectory() && (lowerName.endsWith(".prz") || lowerName.endsWith(".eprz")))
					{
						listener.setDescription(name);
						manager.mpzInfo.addProjectInfo(readProject(zin, name, lowerName.endsWith(".eprz")));
					}
					zin.closeEntry();
				}
			}
			listener.setPercent(100);
		}
		finally
		{
			listener.end();
		}
		return manager;
	}

	/**
	 * Writes the current entry to an intermediate file and reads its project.
	 */
	private static ProjectInfo readProject(InputStream in, String name, boolean encrypted) throws IOException, ProjectException
	{
		int dot = name.lastIndexOf('.');
		File projectFile = File.createTempFile("mpz", name.substring(dot));
		projectFile.deleteOnExit();
		try (OutputStream out = new FileOutputStream(projectFile))
		{
			byte[] buffer = new byte[10240];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer))
			{
				out.write(buffer, 0, n);
			}
		}

		ProjectInfo info = new ProjectInfo(projectFile.getPath());
		info.setName(name.substring(0, dot));
		info.setOriginalDescription(encrypted
				? new EncryptedZippedProjectDescriptionReader().readComment(projectFile.getPath())
				: new ZippedProjectDescriptionReader().readComment(projectFile.getPath()));

		Project project = new ProjectFileManager().open(projectFile);
		if (project == null)
		{
			throw new ProjectException("Invalid project in the multiple project file: " + name);
		}
		for (Board board : project.getBoards())
		{
			info.addNodeNumber(board.getNodeNumber());
		}
		info.set3GENBoard(project.hasBSW3GEN());
		return info;
	}

	/**
	 * @return the information of the projects in the file
	 */
	public MpzInfo getMpzInfo()
	{
		return mpzInfo;
	}
}
