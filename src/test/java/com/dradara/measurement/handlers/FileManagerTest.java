package com.dradara.measurement.handlers;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Folder removal inside a transaction is undone by a roll back. */
public class FileManagerTest {

    @Test
    public void rollBackRestoresRemovedFolderAfterNewSubfolderOfItsType() throws Exception {
        FileManager fm = new FileManager(Files.createTempDirectory("filemanager").toString());
        int id = fm.createSubFolder(FileManager.FOLDER_TYPE.DATA);
        File data = new File(fm.getFileName(FileManager.FOLDER_TYPE.DATA, id, "data.bin"));
        Files.write(data.toPath(), new byte[] {1, 2, 3});

        fm.beginTransaction();
        fm.removeFolder(FileManager.FOLDER_TYPE.DATA);
        fm.createSubFolder(FileManager.FOLDER_TYPE.DATA);
        fm.rollBack();

        assertTrue(data.exists());
    }
}
