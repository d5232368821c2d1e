package com.dradara.esra.winst.datalog.configchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.esra.winst.datalog.logic.EthernetDataLogLogic;
import com.dradara.esra.winst.licensing.CommunicationPlugInDescriptor;
import com.dradara.esra.winst.simulator.EthernetSimulatorOptionDevice;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.Settings;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedList;
import java.util.stream.Stream;

import org.junit.Assume;
import org.junit.Test;

/**
 * The data log manager over Ethernet on a simulated data logger (src/test/resources/simulator/
 * e_datalog.xml; its file system holds the data log folder datalog/offline/DLG): the configurations
 * of the unit are listed with the active one. Needs a display (the CI runs the tests under a
 * virtual one).
 */
public class EthernetDataLogManagerTest {

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (!Files.isDirectory(target)) {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    @Test
    public void configurationsOfTheUnitAreListed() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File unitFolder = new File("target/simulator/DLG");
        Files.createDirectories(unitFolder.toPath().getParent());
        copy(new File("src/test/resources/datalog/offline/DLG").toPath(), unitFolder.toPath());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("eth-dlg").toString(), "EthernetDataLogManagerTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
        // the communication plug-in of a developer's licence starts the communication
        new CommunicationPlugInDescriptor(4, 0).create();
        // as the device options do when the simulator is chosen
        new EthernetSimulatorOptionDevice(new File("src/test/resources/simulator/e_datalog.xml").getPath()).activateDevice();
        long end = System.currentTimeMillis() + 10000;
        while (!WinstConnectionManager.getInstance().isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED,
                WinstConnectionManager.getInstance().getDeviceConnection().getConnectionState());

        // as DlgEthernetLogBrowserCreateAction and its configuration chooser do
        DataLogLogic logic = DataLogLogicFactory.create();
        assertTrue(logic instanceof EthernetDataLogLogic);
        assertEquals("C:\\DLG\\", logic.getDlgLocation());
        LinkedList<ConfigFileInfo> configs = ConfigHandler.loadConfigurations(4, true, logic, new ProgressAdapter(), null);
        assertNotNull(configs);
        assertEquals(1, configs.size());
        assertEquals("C:\\DLG\\CFG001\\CONFIG.KCF", configs.get(0).getFilePath());
        assertEquals("My configuration", configs.get(0).getConfigName());
        assertTrue(configs.get(0).isActive());
        assertEquals(16, logic.getDlgStatus().getStatus());
    }
}
