package com.dradara.esra.winst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.netvar.IADINetVarServiceListener;
import com.dradara.esra.service.netvar.NetVarException;
import com.dradara.esra.service.netvar.SignalData;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.service.fst.LocalFile;
import com.dradara.esra.winst.cb12.filemanager.FileManagerPanel;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.eepdescriptor.DataExportService;
import com.dradara.esra.winst.eepdescriptor.EEPDataExportCreateAction;
import com.dradara.esra.winst.eepdescriptor.EEPDataExportPanel;
import com.dradara.esra.winst.eepdescriptor.MemoryReader;
import com.dradara.esra.winst.events.OpenEventsLog;
import com.dradara.esra.winst.events.e_history.EventHistoryView;
import com.dradara.esra.winst.licensing.BoardServicePlugInDescriptor;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.esra.winst.licensing.ServicePlugInDescriptor;
import com.dradara.esra.winst.mdp.BoardDataAccess;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.esra.winst.project.ProjectInit;
import com.dradara.esra.winst.signal.iochannel.SignalMessageDispatcher;
import com.dradara.esra.winst.simulator.EthernetSimulatorCreator;
import com.dradara.licensing.LevelDescriptor;
import com.dradara.util.Settings;
import com.dradara.util.io.VirtualFile;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service windows of a connected unit, run in WinST's frame work against the program's
 * simulator mode: the sample project (project/service.project) is opened and the Ethernet
 * simulator of its brake control unit (simulator/e_service.xml, here with the unit's file system
 * and software installation) is the device. The actions are built as the licence plug-ins of the
 * service functions build them (tests begin behind the licence check); the windows are driven as
 * a user would.
 */
public class ServiceWindowsTest {

    static File folder;

    @BeforeClass
    public static void startWinST() throws Exception {
        // where the start command lets WinST find its shipped files
        for (String dir : new String[] { "xml", "xsd", "systemxsd" }) {
            System.setProperty(dir + ".dir", new File("src/main/resources/" + dir).getAbsolutePath());
        }
        // what WinST.main does: its services, project files, settings, licensing, main window
        new WinST();
        new ProjectInit();
        folder = Files.createTempDirectory("service-windows").toFile();
        Settings.init(folder.getPath(), "ST03A", WinstServices.getVersion());
        DataExportService.init();
        LicenseManager.create();
        onSwing(() -> {
            FrameWork.init("WinST", "ST03A", WinstServices.getVersion());
            KBErrorDialog.setDialogFactory(new WinstDialogFactory());
            FrameWork.getInstance().getMainFrame().display();
            for (LevelDescriptor plugIn : new LevelDescriptor[] { new ServicePlugInDescriptor(4, 4), new BoardServicePlugInDescriptor(4, 4) }) {
                for (Object action : (List<?>) plugIn.create()) {
                    FrameWork.getInstance().addAction((KBAbstractAction) action);
                }
            }
            OpenProjectHandler.getInstance().openProject(resource("/project/service.project"));
        });
        assertEquals("Service", WinstServices.getProject().getCatalogInfo().getName());
        EsraComm.get().initEsraComm(WinstConnectionManager.getInstance(), true);
        EsraComm.get().setDeviceAndWait(new EthernetSimulatorCreator(unitFile().getPath()).create());
        waitFor(() -> WinstConnectionManager.getInstance().isConnected());
    }

    @AfterClass
    public static void disconnect() {
        EsraComm.get().setDeviceAndWait(NullDevice.create());
    }

    static File resource(String path) throws Exception {
        return new File(ServiceWindowsTest.class.getResource(path).toURI());
    }

    /**
     * The response file of the sample unit with its file system (drive A:, the fault log, the
     * file the software installation reads) and its software installation.
     */
    static File unitFile() throws Exception {
        File drive = new File(folder, "unit");
        new File(drive, "LOG").mkdirs();
        Files.write(new File(drive, "README.TXT").toPath(), "brake control".getBytes(StandardCharsets.US_ASCII));
        // three fault log records of 32 bytes, big endian: service, cause, section, error number,
        // text, user data, sequence, user data, caller, seconds since 1998, up time
        ByteBuffer log = ByteBuffer.allocate(96);
        for (int i = 1; i <= 3; i++) {
            log.putShort((short) i).putShort((short) (10 * i)).putShort((short) 1).putShort((short) (100 * i)).putInt(i)
                    .putShort((short) 0).putShort((short) i).putInt(0).putInt(0).putInt(913797000 + i).putInt(60 * i);
        }
        Files.write(new File(folder, "fmnl.log").toPath(), log.array());
        String xml = new String(Files.readAllBytes(resource("/simulator/e_service.xml").toPath()), StandardCharsets.UTF_8);
        xml = xml.replace("<Parameters nodeNumber=\"5\"/>", "<Parameters nodeNumber=\"5\"/><FST>"
                + "<FileMap unitFilePath=\"A:\\\" localFilePath=\"" + drive.getPath() + "\"/>"
                + "<FileMap unitFilePath=\"A:\\CB12A.KCF\" localFilePath=\"" + new File(folder, "CB12A.KCF").getPath() + "\"/>"
                + "<FileMap unitFilePath=\"nb03:\\fmnl.log\" localFilePath=\"" + new File(folder, "fmnl.log").getPath() + "\"/></FST>");
        xml = xml.replace("</Data>", "<STE timeBeforeReset=\"100\" resetTime=\"100\" unitInfoTime=\"100\">"
                + "<SwiBoard nodeNumber=\"5\" downloadTime=\"300\" downloadResult=\"true\" eraseTime=\"100\" eraseResult=\"true\"/></STE></Data>");
        File unit = new File(folder, "e_unit.xml");
        Files.write(unit.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return unit;
    }

    /** Closes the windows a test opened, as the frame work closes views that give way. */
    @After
    public void closeWindows() throws Exception {
        onSwing(() -> {
            for (Object exit : FrameWork.getInstance().getExitActions(ExitAction.class)) {
                ((ExitAction) exit).exit();
                FrameWork.getInstance().removeExitAction((ExitAction) exit);
            }
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window != FrameWork.getInstance().getMainFrame()) {
                    window.dispose();
                }
            }
        });
    }

    static void onSwing(ThrowingRunnable r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    static <T> T action(Class<T> type, String name) {
        for (Object action : FrameWork.getInstance().getActions(type)) {
            if (name == null || name.equals(((KBAbstractAction) action).getValue(KBAbstractAction.NAME))) {
                return (T) action;
            }
        }
        throw new AssertionError("no action " + type.getSimpleName());
    }

    /** Opens the window of the action as its menu item does. */
    static void open(CreateAction action) {
        assertTrue(action.isEnabled());
        action.execute(null);
    }

    /** The components of a type in the showing windows. */
    static <T> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                collect(window, type, found);
            }
        }
        return found;
    }

    private static <T> void collect(Component component, Class<T> type, List<T> found) {
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /** @return whether a shown table holds the text in a cell */
    static boolean tableShows(String text) {
        for (JTable table : shown(JTable.class)) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int column = 0; column < table.getColumnCount(); column++) {
                    if (text.equals(String.valueOf(table.getValueAt(row, column)))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static AbstractButton button(String text) {
        for (AbstractButton button : shown(AbstractButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** @return whether a shown message holds the text */
    static boolean messageShows(String text) {
        for (JOptionPane pane : shown(JOptionPane.class)) {
            if (String.valueOf(pane.getMessage()).contains(text)) {
                return true;
            }
        }
        for (javax.swing.JLabel label : shown(javax.swing.JLabel.class)) {
            if (String.valueOf(label.getText()).contains(text)) {
                return true;
            }
        }
        for (javax.swing.text.JTextComponent area : shown(javax.swing.text.JTextComponent.class)) {
            if (area.getText().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Connecting while no project is open: the service functions of the project's channels and
     * signals stay disabled, and the listeners after them still learn of the connection.
     */
    @Test
    public void withoutProjectTheServiceFunctionsStayDisabledOnConnect() throws Exception {
        com.dradara.data.Project project = WinstServices.getProject();
        WinstServices.setProject(com.dradara.project.ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE);
        try {
            for (Object action : FrameWork.getInstance().getActions(CreateAction.class)) {
                ((CreateAction) action).stateChanged(com.dradara.esra.comm.IConnectionStateListener.CONNECTED,
                        WinstConnectionManager.getInstance().getCurrentConnection());
                assertFalse(action.getClass().getSimpleName(), ((CreateAction) action).isEnabled()
                        && action.getClass().getSimpleName().matches("IOChannel.*|ProcessData.*|GridEventHistory.*"));
            }
        } finally {
            WinstServices.setProject(project);
        }
    }

    @Test
    public void ioChannelsAreReadShownAndForced() throws Exception {
        open(action(com.dradara.esra.winst.signal.iochannel.IOChannelCreateAction.class, null));
        // net variable 40 of node 5: door closed (bit 0 of byte 0), pressure 0x0123 (bytes 1, 2)
        waitFor(() -> tableShows("291.0") && tableShows("1.0"));

        // service mode: the unit takes the values of both channels
        List<BoardSignal> forced = new ArrayList<BoardSignal>();
        IADINetVarServiceListener listener = new IADINetVarServiceListener() {
            public void setData(List<SignalData> signalDataList) {
            }

            public void failure(CommunicationException e, List<BoardSignal> signalList) {
            }

            public void failure(NetVarException e, List<BoardSignal> signalList) {
            }

            public void sendTrigger(int node, long time) {
            }

            public void setForcedSignalList(List<BoardSignal> boardSignalList, List<Long> values, long value) {
                forced.addAll(boardSignalList);
            }
        };
        SignalMessageDispatcher.getInstance().addListener(listener);
        try {
            for (Object action : FrameWork.getInstance().getActions(KBAbstractAction.class)) {
                if (action.getClass().getSimpleName().equals("ServiceModeAction")) {
                    onSwing(() -> {
                        ((KBAbstractAction) action).setChecked(true);
                        ((KBAbstractAction) action).actionPerformed(null);
                    });
                }
            }
            waitFor(() -> forced.size() == 2);
        } finally {
            SignalMessageDispatcher.getInstance().removeListener(listener);
        }
    }

    @Test
    public void processDataAreReadForcedAndReleased() throws Exception {
        open(action(com.dradara.esra.winst.signal.processdata.ProcessDataCreateAction.class, null));
        waitFor(() -> tableShows("80.0"));
        KBAbstractAction release = null;
        for (Object action : FrameWork.getInstance().getActions(KBAbstractAction.class)) {
            if (action.getClass().getSimpleName().equals("ProcessDataReleaseSignalAction")) {
                release = (KBAbstractAction) action;
            }
        }
        KBAbstractAction releaseAction = release;
        assertFalse(releaseAction.isEnabled());
        onSwing(() -> action(com.dradara.esra.winst.signal.processdata.ProcessDataForceSignalAction.class, null).actionPerformed(null));
        // the unit took the forced value
        waitFor(() -> releaseAction.isEnabled() && releaseAction.getChecked());
        onSwing(() -> releaseAction.actionPerformed(null));
        waitFor(() -> !releaseAction.getChecked());
    }

    @Test
    public void eventHistoryIsReadSavedAndOpenedAgain() throws Exception {
        open(action(com.dradara.esra.winst.events.e_history.GridEventHistoryCreateAction.class, null));
        waitFor(() -> tableShows("E001") && tableShows("E002"));
        File saved = new File(folder, "history.ehl");
        EventHistoryView.getInstance(4).saveFile(saved.getPath(), "brake test");
        closeWindows();

        // a saved log opens without a device, checked against the shipped schema
        onSwing(() -> action(OpenEventsLog.class, null).openFile(saved));
        waitFor(() -> tableShows("E002"));
    }

    @Test
    public void faultLogIsDownloadedFromTheUnit() throws Exception {
        open(action(com.dradara.esra.winst.fmnl.controll.FMNLCreateAction.class, "New"));
        onSwing(() -> button("New").doClick());
        // the three records of nb03:\fmnl.log, the last with error number 300
        waitFor(() -> {
            for (JTable table : shown(JTable.class)) {
                if (table.getRowCount() == 3 && table.getValueAt(2, 0) instanceof ILogData) {
                    return ((ILogData) table.getValueAt(2, 0)).getErrorNumber() == 300;
                }
            }
            return false;
        });
    }

    @Test
    public void eventMemoryShowsTheEventsOfTheUnitWithTheirCounters() throws Exception {
        open(action(com.dradara.esra.winst.events.e_memory.EventMemoryCreateAction.class, null));
        waitFor(() -> tableShows("Current") && tableShows("Temporary"));
        // the read counter button switches the counters on: event 0 once, event 1 twice
        onSwing(() -> {
            for (AbstractButton button : shown(AbstractButton.class)) {
                if ("Show read counter".equals(button.getToolTipText())) {
                    button.doClick();
                }
            }
        });
        waitFor(() -> {
            for (JTable table : shown(JTable.class)) {
                if (table.getColumnCount() == 5 && "Counter".equals(table.getColumnName(4)) && table.getRowCount() == 2) {
                    return "1".equals(String.valueOf(table.getValueAt(0, 4))) && "2".equals(String.valueOf(table.getValueAt(1, 4)));
                }
            }
            return false;
        });
    }

    @Test
    public void criticalErrorsOfTheUnitAreRead() throws Exception {
        open(action(com.dradara.esra.winst.criticalerror.CriticalErrorCreateAction.class, null));
        // failures 0x12 and 0x20 of node 5, whose alive answer names the board BRAKE
        waitFor(() -> tableShows("18") && tableShows("32") && tableShows("BRAKE"));
    }

    @Test
    public void fileManagerShowsTheDriveOfTheUnitAndUploadsToIt() throws Exception {
        open(action(com.dradara.esra.winst.cb12.filemanager.FileManagerCreateAction.class, null));
        waitFor(() -> shown(FileManagerPanel.class).size() == 1);
        FileManagerPanel panel = shown(FileManagerPanel.class).get(0);
        JTable unit = panel.getLeftPanel().getTable();
        JTable pc = panel.getRightPanel().getTable();
        // the folder LOG and the file README.TXT of drive A:
        waitFor(() -> tableShows("<Dir>") && "13".equals(size(unit, "README.TXT")));

        // two files of the PC copied to drive A:, listed there under their names with their sizes
        File upload = new File(folder, "pc");
        upload.mkdirs();
        Files.write(new File(upload, "JFUP1.TXT").toPath(), "one".getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(upload, "JFUP2.TXT").toPath(), "second".getBytes(StandardCharsets.US_ASCII));
        onSwing(() -> panel.getRightPanel().changeDirectory(new LocalFile(upload.getPath())));
        waitFor(() -> pc.getRowCount() == 3);
        onSwing(() -> {
            focus(pc);
            pc.setRowSelectionInterval(1, 2);
        });
        SwingUtilities.invokeLater(() -> button("Copy").doClick());
        waitFor(() -> "3".equals(size(unit, "JFUP1.TXT")) && "6".equals(size(unit, "JFUP2.TXT")));
        // and so after Refresh, which reads the list and the sizes from the unit again
        Object listed = unit.getValueAt(1, 0);
        onSwing(() -> {
            focus(unit);
            button("Refresh").doClick();
        });
        waitFor(() -> unit.getRowCount() == 4 && unit.getValueAt(1, 0) != listed
                && "3".equals(size(unit, "JFUP1.TXT")) && "6".equals(size(unit, "JFUP2.TXT")));
    }

    /** @return the size the table shows for the file of that name */
    static String size(JTable table, String name) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (name.equals(String.valueOf(table.getValueAt(row, 0)))) {
                return String.valueOf(table.getValueAt(row, 1));
            }
        }
        return null;
    }

    /** Gives the table the focus, as a click into it does. */
    static void focus(JTable table) {
        for (FocusListener listener : table.getFocusListeners()) {
            listener.focusGained(new FocusEvent(table, FocusEvent.FOCUS_GAINED));
        }
    }

    @Test
    public void applicationIsDownloadedOntoTheNode() throws Exception {
        File application = new File(folder, "brake.hex");
        Files.write(application.toPath(), ":0400000011223344AA\r\n:00000001FF\r\n".getBytes(StandardCharsets.US_ASCII));
        CreateAction download = action(com.dradara.esra.winst.download.ApplicationDownloadCreateAction.class, null);
        assertTrue(download.isEnabled());
        // the dialog is modal
        new Thread(() -> download.execute(null)).start();
        waitFor(() -> {
            try {
                return button("Download") != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        onSwing(() -> {
            List<JComboBox> boxes = new ArrayList<JComboBox>();
            collect(SwingUtilities.getWindowAncestor(button("Download")), JComboBox.class, boxes);
            boxes.get(0).setSelectedItem(5);
            boxes.get(1).setSelectedItem(application.getPath());
            button("Download").doClick();
        });
        waitFor(() -> messageShows("Application has been successfully downloaded."));
        assertTrue(new File(folder, "CB12A.KCF_temp").length() == application.length());
    }

    @Test
    public void manufacturingDataAreReadAndWritten() throws Exception {
        open(action(com.dradara.esra.winst.mdp.ManuFactProgCreateAction.class, null));
        AbstractButton[] check = new AbstractButton[1];
        waitFor(() -> {
            for (AbstractButton button : shown(AbstractButton.class)) {
                if ("Refresh the board list".equals(button.getToolTipText())) {
                    check[0] = button;
                }
            }
            return check[0] != null;
        });
        // node 5 chosen, then checked
        onSwing(() -> {
            List<JComboBox> boxes = new ArrayList<JComboBox>();
            collect(SwingUtilities.getWindowAncestor(check[0]), JComboBox.class, boxes);
            boxes.get(0).setSelectedIndex(5);
            check[0].doClick();
        });
        waitFor(() -> {
            for (JTextField field : shown(JTextField.class)) {
                if ("12345AB".equals(field.getText())) {
                    return true;
                }
            }
            return false;
        });
        BoardDataAccess access = new BoardDataAccess();
        assertTrue(access.writeManuFactData((short) 5, access.readBoardInfo((short) 5).getManuFactBean()));
    }

    @Test
    public void eepDataOfTheUnitAreExported() throws Exception {
        // the project has no EEP descriptor: the item is disabled and tells why
        CreateAction export = action(EEPDataExportCreateAction.class, null);
        onSwing(() -> FrameWork.getInstance().refresh());
        assertFalse(export.isEnabled());
        assertTrue(String.valueOf(export.getValue(KBAbstractAction.SHORT_DESCRIPTION)).endsWith("(no EEP descriptor)"));

        // an action that ends by an exception does not keep the later ones from running
        Thread[] failed = new Thread[1];
        new CreateAction("Service.DefaultCreateActionGroup", null) {
            @Override
            public void create() {
                failed[0] = Thread.currentThread();
                throw new IllegalStateException("an action that fails");
            }
        }.actionPerformed(null);
        waitFor(() -> failed[0] != null);
        failed[0].join();

        // with the descriptor imported (which refreshes the menus) the item opens the export
        File descriptor = resource("/project/service.epd");
        DataExportService.getInstance().open(new VirtualFile(descriptor.getPath(), descriptor.getName(), Files.readAllBytes(descriptor.toPath())));
        onSwing(() -> FrameWork.getInstance().refresh());
        assertTrue(export.isEnabled());
        export.actionPerformed(null);
        waitFor(() -> shown(EEPDataExportPanel.class).size() == 1);
        EEPDataExportPanel panel = shown(EEPDataExportPanel.class).get(0);
        // what Export reads and writes
        MemoryReader reader = new MemoryReader(panel);
        reader.readMemory();
        reader.readPositionInformation();
        reader.readBcuInformation();
        File csv = new File(folder, "eep.csv");
        DataExportService.getInstance().exportToFile(csv, panel);
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Counters,Brakings,42") && text.contains("Counters,OperatingHours,10000"));
        File eef = new File(folder, "eep.eef");
        DataExportService.getInstance().exportToFile(eef, panel);
        assertTrue(eef.length() > 0);
        onSwing(() -> panel.dispose());
    }

    @Test
    public void su06aOutputsWindowTellsThatNoUnitIsConnected() throws Exception {
        open(action(com.dradara.esra.winst.su06aoutputs.SU06AOutputsCreateAction.class, null));
        KBAbstractAction set = null;
        for (Object action : FrameWork.getInstance().getActions(KBAbstractAction.class)) {
            if (action.getClass().getSimpleName().equals("SetAction")) {
                set = (KBAbstractAction) action;
            }
        }
        KBAbstractAction setAction = set;
        SwingUtilities.invokeLater(() -> setAction.actionPerformed(null));
        waitFor(() -> messageShows("SU06A device not found"));
        onSwing(() -> com.dradara.esra.winst.su06aoutputs.SU06AOutputsCreateAction.close());
    }
}
