package com.dradara.esra.winst.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.dradara.util.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The board configuration database: newer versions replace the one in use, boards are looked up
 * with their application file first, and an entry already on the board is no retrofit.
 */
public class RetrofitManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void initSettings() {
        // the time of the last update is kept in the user's settings
        Settings.init(folder.getRoot().getPath(), "RetrofitManagerTest", "1");
    }

    private File database(String name, String content) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    @Test
    public void newerDatabaseReplacesTheOneInUse() throws Exception {
        RetrofitManager manager = new RetrofitManager(new File(folder.getRoot(), "inuse/retrofit.db"));
        assertEquals(RetrofitManager.NO_VERSION, manager.getVersion());

        assertTrue(manager.update(database("v2.db", "version=2\n").getPath(), false));
        manager.open();
        assertEquals("2", manager.getVersion());

        File older = database("v1.db", "version=1\n");
        assertFalse(manager.update(older.getPath(), false));
        assertTrue(manager.update(older.getPath(), true));
        manager.open();
        assertEquals("1", manager.getVersion());

        // a file without version is no database and changes nothing
        assertFalse(manager.update(database("bad.db", "A1=x\n").getPath(), true));
        assertEquals("1", manager.getVersion());
    }

    @Test
    public void boardIsLookedUpWithItsApplicationFileFirst() throws Exception {
        RetrofitManager manager = new RetrofitManager(new File(folder.getRoot(), "retrofit.db"));
        assertFalse(manager.check("4711", "app.bin", null, false).isRetrofit());

        manager.update(database("db", "version=3\n4711=Replace relay K2\n4711/app.bin=Load app V5\n").getPath(), true);
        manager.open();

        assertEquals("Load app V5", manager.check("4711", "app.bin", null, false).getText());
        assertEquals("Replace relay K2", manager.check("4711", "other.bin", null, false).getText());
        assertEquals("Replace relay K2", manager.check("4711", null, null, false).getText());
        // the entry already stored on the board
        assertFalse(manager.check("4711", "app.bin", "Load app V5", false).isRetrofit());
        assertFalse(manager.check("9999", "app.bin", null, false).isRetrofit());
    }
}
