/*
 * Adds one extra file to a saved project, reacting only to save, clear and getSupportedFiles and
 * ignoring the other IFileManager callbacks. save stores the file under its own name, either as is
 * or, when the encrypted flag is set, as an encrypted copy held in memory. After clear drops the
 * file, save adds nothing.
 */
package com.dradara.project.importproject.data;

import com.dradara.crypto.Encryption;
import com.dradara.project.IFileManager;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AdditionalFileManager implements IFileManager {

	private File file;
	private final boolean encrypted;

	public AdditionalFileManager(File file, boolean encrypted) {
		this.file = file;
		this.encrypted = encrypted;
	}

	@Override
	public String[] getSupportedFiles() {
		// Returns the text after the last dot, so "conf/extra.cfg" gives "cfg"; with no dot,
		// lastIndexOf gives -1 and the whole path is returned.
		return new String[] { file.getPath().substring(file.getPath().lastIndexOf(".") + 1) };
	}

	@Override
	public void startOpening() {
	}

	@Override
	public void open(VirtualFile file) throws IOException {
	}

	@Override
	public void canceledOpening() {
	}

	@Override
	public void saved() {
	}

	@Override
	public void clear() {
		file = null;
	}

	@Override
	public void opened(com.dradara.data.Project p) {
	}

	@Override
	public void save(String name, com.dradara.data.Project project, String comment,
			ProjectFileManager projectFileManager) throws IOException {
		if (file != null) {
			if (!encrypted) {
				projectFileManager.addFileAs(file.getName(), file);
			} else {
				KBByteArrayOutputStream kbaos;
				KBByteArrayInputStream kbais;
				// The whole file is encrypted into a memory buffer that starts at 4096 bytes. That
				// buffer is wrapped as an input stream before the output stream is closed.
				try (FileInputStream fis = new FileInputStream(file.getPath());) {
					kbaos = new KBByteArrayOutputStream(4096);
					Encryption.encrypt(fis, kbaos, "<ENCRYPTION_KEY>");
					kbais = new KBByteArrayInputStream(kbaos.getBuffer());
				}
				kbaos.close();

				projectFileManager.addFileAs(file.getName(), kbais, true);
			}
		}

	}

}
