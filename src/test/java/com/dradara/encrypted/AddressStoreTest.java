package com.dradara.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dradara.esra.winst.comm.BoardAddress;
import com.dradara.util.InvalidDigestException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The user's own unit address list: stored, exported as CFG and merged or replaced on import. */
public class AddressStoreTest {

    private static BoardAddress address(long id, String name, String ip, int port) {
        BoardAddress address = new BoardAddress();
        address.setId(id);
        address.setBoardName(name);
        address.setIp(ip);
        address.setPort(port);
        address.setDescription("car; \"A\"");
        return address;
    }

    @Test
    public void exportedListIsMergedByAddressAndACorruptedFileIsRefused() throws Exception {
        final File appData = Files.createTempDirectory("appdata").toFile();
        TestContext.install("getAppDataDir", appData.getPath());
        AddressStore store = new AddressStore();
        store.writeAddresses(Arrays.asList(address(1, "BCU", "10.0.0.1", -1), address(4, "GW", "10.0.0.2", 5000)), true);
        File cfg = new File(appData, "export.cfg");
        store.exportAddresses(Arrays.asList(address(1, "BCU 2", "10.0.0.1", -1), address(2, "DCU", "10.0.0.3", -1)), cfg, true);

        store.importMerge(cfg, true);
        List<BoardAddress> merged = AddressStore.getAddresses();
        assertEquals(3, merged.size());
        assertEquals("BCU", merged.get(0).getBoardName());
        assertEquals("DCU", merged.get(2).getBoardName());
        assertEquals(5, merged.get(2).getId());
        assertEquals("car; \"A\"", merged.get(2).getDescription());

        Files.write(cfg.toPath(), new String(Files.readAllBytes(cfg.toPath()), "UTF-8").replace("DCU", "ECU").getBytes("UTF-8"));
        try {
            store.importReplace(cfg, true);
            fail("a changed CFG file was imported");
        } catch (InvalidDigestException expected) {
            assertEquals(3, AddressStore.getAddresses().size());
        }
    }
}
