package com.dradara.esra.winst.datalog.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.ContainerChunk;
import com.dradara.data.kcf.ContainerHeaderChunk;
import com.dradara.data.kcf.StringChunk;
import com.dradara.esra.handlers.kcf.ConfigKCFWriter;
import com.dradara.esra.service.fst.AbstractFileSystem;
import com.dradara.esra.service.fst.IDrive;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.util.InvalidDigestException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The data log configurations of a data log location, as the data logger stores them (paths with
 * backslashes): listing with the active one, resetting the active one, copying one to the PC.
 */
public class ConfigHandlerTest {

    /** Files of the data log location, kept in a folder of the PC. */
    static class Location extends AbstractFileSystem {
        final File root;
        long sizeOffset = 0;

        Location(File root) {
            this.root = root;
        }

        @Override
        public IDrive[] listRoots() {
            return new IDrive[0];
        }

        @Override
        public IFile mkFile(String filePath) {
            return new Entry(this, filePath);
        }

        @Override
        public IFile mkDir(String fileName) throws IOException {
            IFile dir = mkFile(fileName);
            dir.mkDirs();
            return dir;
        }

        @Override
        public String getFileSystemTypeDescription() {
            return "test";
        }
    }

    /** A file of the location, named with backslashes. */
    static class Entry implements IFile {
        private final Location location;
        private final String path;
        private List<String> listing;

        Entry(Location location, String path) {
            this.location = location;
            this.path = path;
        }

        File file() {
            return new File(location.root, path.replace('\\', '/'));
        }

        public String getName() {
            return file().getName();
        }

        public String getPath() {
            return path;
        }

        public long getFileSize() {
            return file().length() + location.sizeOffset;
        }

        public boolean isDirectory() {
            return file().isDirectory();
        }

        public boolean isReadonly() {
            return false;
        }

        public void deleteFile() throws IOException {
            Files.delete(file().toPath());
        }

        public boolean isBusy() {
            return false;
        }

        public void setBusy(boolean b) {
        }

        public InputStream createInputStream() throws IOException {
            return new FileInputStream(file());
        }

        public OutputStream createOutputStream() throws IOException {
            return new FileOutputStream(file());
        }

        public IFile getParentIFile() {
            return new Entry(location, path.substring(0, path.lastIndexOf('\\')));
        }

        public void mkDirs() {
            file().mkdirs();
        }

        public void mkDir() {
            file().mkdir();
        }

        public IFile findFirst(String filter) {
            String[] names = file().list();
            listing = new LinkedList<String>(names == null ? Arrays.<String>asList() : Arrays.asList(names));
            java.util.Collections.sort(listing);
            return findNext();
        }

        public IFile findNext() {
            return listing.isEmpty() ? null : new Entry(location, path + "\\" + listing.remove(0));
        }

        public void refresh() {
        }

        public boolean exists() {
            return file().exists();
        }
    }

    private File root;
    private Location location;
    private DataLogLogic logic;

    @Before
    public void setUp() throws IOException {
        ConfigHandler.reset();
        root = Files.createTempDirectory("dlg").toFile();
        location = new Location(root);
        logic = new DataLogLogic();
        logic.setFileSystem(location);
        logic.setDlgLocation("DLG");
        logic.setInitLocation("DLG\\DLGFILE.INI");
        logic.setBufferSize(16);
        new File(root, "DLG").mkdirs();
    }

    @After
    public void tearDown() throws IOException {
        ConfigHandler.reset();
        Files.walk(root.toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
    }

    private void config(String folder, byte[] content) throws IOException {
        File dir = new File(root, "DLG/" + folder);
        dir.mkdirs();
        Files.write(new File(dir, ConfigFileInfo.CONFIG_FILE_NAME).toPath(), content);
    }

    private void activate(String path) throws IOException {
        Files.write(new File(root, "DLG/DLGFILE.INI").toPath(), (path + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void listsConfigurationFoldersAndMarksTheActiveOne() throws Exception {
        config("CFG001", new byte[] { 1, 2, 3 });
        config("CFG002", new byte[] { 4, 5, 6 });
        new File(root, "DLG/EMPTY").mkdirs();
        activate("dlg\\cfg002\\config.kcf");

        assertTrue(ConfigHandler.isIniFilePresent(logic));
        assertEquals("dlg\\cfg002\\config.kcf", ConfigHandler.getActiveConfigPath(logic));

        LinkedList<ConfigFileInfo> configs = ConfigHandler.loadConfigurations(0, true, logic, new com.dradara.util.ProgressAdapter(), null);
        assertEquals(2, configs.size());
        assertEquals("CFG001", configs.get(0).getFolderName());
        assertEquals("DLG\\CFG001\\CONFIG.KCF", configs.get(0).getFilePath());
        assertFalse(configs.get(0).isActive());
        assertTrue(configs.get(1).isActive());
    }

    @Test
    public void configurationsWithoutReadableHeaderAreOnlyListedOnRequest() throws Exception {
        config("CFG001", new byte[] { 1, 2, 3 });
        assertEquals(0, ConfigHandler.loadConfigurations(0, false, logic, new com.dradara.util.ProgressAdapter(), null).size());
    }

    @Test
    public void emptyCommentOfAConfigurationIsReadBackEmpty() throws Exception {
        // the header as ConfigKCFWriter stores a configuration with a description and no comment
        ContainerHeaderChunk header = new ContainerHeaderChunk();
        header.addStringValue(StringChunk.StringType.COMMENT, ConfigKCFWriter.createHeader("Brakes", ""));
        header.addStringValue(StringChunk.StringType.CFG_NAME, "CFG001");
        ContainerChunk kcf = new ContainerChunk(ChunkType.KCF_CHTYPE_CONT);
        kcf.addChunk(header);
        File file = new File(root, "CONFIG.KCF");
        try (OutputStream out = new FileOutputStream(file)) {
            kcf.write(out);
        }
        ConfigHandler.DataLogHeader read = ConfigHandler.readHeader(file);
        assertEquals("Brakes", read.getDescription());
        assertEquals("", read.getComment());
    }

    @Test
    public void resetRemovesTheActiveConfiguration() throws Exception {
        config("CFG001", new byte[] { 1 });
        activate("DLG\\CFG001\\CONFIG.KCF");
        ConfigHandler.resetActiveConfiguration(logic);
        assertFalse(ConfigHandler.isIniFilePresent(logic));
        assertNull(ConfigHandler.getActiveConfigPath(logic));
        assertFalse(ConfigHandler.loadConfigurations(0, true, logic, new com.dradara.util.ProgressAdapter(), null).get(0).isActive());
    }

    @Test
    public void downloadCopiesTheFileOnceAndReusesTheCopy() throws Exception {
        byte[] content = new byte[100];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        config("CFG001", content);
        ConfigFileInfo info = new ConfigFileInfo("DLG\\CFG001", "CFG001");

        File copy = ConfigHandler.downloadConfiguration(info, 0, logic);
        assertArrayEquals(content, Files.readAllBytes(copy.toPath()));
        assertFalse(ConfigHandler.hasLocalConfig());

        assertSame(copy, ConfigHandler.downloadConfiguration(info, 0, logic));
        assertTrue(ConfigHandler.hasLocalConfig());
    }

    @Test
    public void incompleteCopyIsRejected() throws Exception {
        config("CFG001", new byte[50]);
        location.sizeOffset = 1;
        try {
            ConfigHandler.downloadConfiguration(new ConfigFileInfo("DLG\\CFG001", "CFG001"), 0, logic);
            fail("a copy shorter than the file was accepted");
        } catch (InvalidDigestException ex) {
            assertEquals("DLG\\CFG001\\CONFIG.KCF", ex.getMessage());
        }
    }
}
