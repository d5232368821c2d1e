package com.dradara.esra.winst.signal.processdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Permission;
import com.dradara.data.ProcessData;
import com.dradara.data.Project;
import com.dradara.data.StateFormat;
import com.dradara.data.Variable;
import com.dradara.data.Version;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.licensing.WithoutDeviceChecker;
import com.dradara.util.MlsString;
import com.dradara.util.Settings;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The process data window of a project: a selected group shows only the process data readable at
 * the level of the window, and without a connection nothing is read or forced. Needs a display
 * (the CI runs the tests under a virtual one).
 */
public class ProcessDataViewTest {

    private static BoardSignal processData(Board board, String name, long permission) {
        return new BoardSignal(board, new ProcessData(new Variable(new MlsString(null, name), new StateFormat(), 16),
                new Permission(permission, permission)));
    }

    @Test
    public void groupShowsTheProcessDataReadableAtTheLevelOfTheWindow() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("pd-view").toString(), "ProcessDataViewTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");

        CatalogInfo info = new CatalogInfo(new MlsString(null, "Train"), new MlsString(null, "STN1"));
        Project project = new Project(info, new Version("1.0", new Date(0)));
        Board board = new Board(1, info);
        board.setNodeNumber(5);
        BoardSignal readable = processData(board, "Speed", 4);
        BoardSignal hidden = processData(board, "Calibration", 8);
        BoardSignalGroup group = new BoardSignalGroup(new MlsString(null, "Brake"), false, 1, true);
        group.setMembers(new java.util.Vector<BoardSignal>(Arrays.asList(readable, hidden)));
        project.addPDGroup(group);
        WinstServices.setProject(project);

        // levels 4: the developer's rights
        ProcessDataCreateAction action = new ProcessDataCreateAction(4, 4, new WithoutDeviceChecker());
        SwingUtilities.invokeAndWait(action::openView);
        ProcessDataView view = action.view;
        assertNotNull(view);

        SwingUtilities.invokeAndWait(() -> view.onGroupSelected(group));
        assertEquals(Arrays.asList(readable), view.getSignalSelectorPanel().getSelectedSignals());

        // offline, forcing writes nothing, so nothing is left to release (tests run before may
        // have left a device connected in the shared connection manager)
        if (!WinstConnectionManager.getInstance().isConnected()) {
            SwingUtilities.invokeAndWait(view::forceSignals);
            assertFalse(view.getReleaseAction().getChecked());
        }

        SwingUtilities.invokeAndWait(() -> {
            view.terminate();
            view.getFrame().dispose();
            action.closeView();
        });
        assertNull(action.view);
    }
}
