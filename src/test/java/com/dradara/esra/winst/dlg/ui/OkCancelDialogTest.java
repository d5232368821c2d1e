package com.dradara.esra.winst.dlg.ui;

import static org.junit.Assert.assertTrue;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstContextImpl;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.Settings;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** The modal OK/Cancel dialog. Needs a display (the CI runs the tests under a virtual one). */
public class OkCancelDialogTest {

    @BeforeClass
    public static void start() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        WinstServices.setInstance(new WinstContextImpl());
        Settings.init(Files.createTempDirectory("ok-cancel").toString(), "OkCancelDialogTest", "1");
        FrameWork.init("ST03A", "ST03A", "V0.0.0");
    }

    @Test
    public void okClosesTheDialogOfAPlainPanelConfirmed() throws Exception {
        boolean[] closedByOk = new boolean[1];
        boolean[] confirmed = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            OkCancelDialog dialog = new OkCancelDialog();
            Timer ok = new Timer(100, e -> {
                dialog.getOkButton().doClick();
                closedByOk[0] = dialog.getDialog() == null;
                dialog.setVisible(false);
            });
            ok.setRepeats(false);
            ok.start();
            // returns once the shown dialog is closed
            dialog.addPanel(new JPanel());
            confirmed[0] = dialog.isConfirmed();
        });
        assertTrue(closedByOk[0]);
        assertTrue(confirmed[0]);
    }
}
