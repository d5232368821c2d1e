package com.dradara.esra.winst.criticalerror;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.esra.service.criticalerrors.CriticalErrorTransmitter;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JToolBar;

/**
 * Opens the view of the critical errors of the boards. The errors are read when the view opens and
 * on request; they can be cleared on all boards.
 */
public class CriticalErrorCreateAction extends CreateAction implements ActionHost {

    static final String BUNDLE = "com/dradara/esra/winst/criticalerror/CriticalErrorResourceBundle";

    /**
     * Reads the critical errors of all boards again.
     */
    final KBAbstractAction refreshAction;

    /**
     * Clears the critical errors of all boards.
     */
    final KBAbstractAction clearAction;

    /**
     * The open view, null while none is open.
     */
    CriticalErrorView criticalErrorDialog = null;

    private CriticalErrorController controller = null;

    public CriticalErrorCreateAction(ActionChecker checker) {
        super(WinstServices.getInstance().getInternalErrorHandler().getActionCategory(), checker);
        putValue(NAME, text("Critical_Errors"));
        refreshAction = new KBAbstractAction(0, getActionCategory(), true, text("Read_All_Board_Critical_Errors")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (controller != null) {
                    controller.startRead();
                }
            }
        };
        clearAction = new KBAbstractAction(0, getActionCategory(), true, text("Clear_All_Board_Critical_Errors")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (controller != null) {
                    controller.clear();
                }
            }
        };
        setHelpIDString("ser_criticalerrors");
    }

    private static String text(String key) {
        return KBResourceBundle.getBundle(BUNDLE).getString(key);
    }

    /**
     * Opens the view, or brings the open one to the front, and reads the errors.
     */
    @Override
    public void create() {
        if (criticalErrorDialog != null) {
            criticalErrorDialog.container.toFront();
            return;
        }
        if (!FrameWork.getInstance().checkAccess(this, ActionHost.class)) {
            return;
        }
        controller = new CriticalErrorController();
        CriticalErrorPanel panel = new CriticalErrorPanel(this);
        CriticalErrorTransmitter.create().addListener(panel);
        criticalErrorDialog = new CriticalErrorView(panel);
        controller.startRead();
    }

    /**
     * Closes the view and stops reading and clearing.
     */
    void closeView() {
        if (controller != null) {
            controller.terminate();
            controller = null;
        }
        if (criticalErrorDialog != null) {
            CriticalErrorTransmitter.create().removeListener(criticalErrorDialog.panel);
            FrameWork.getInstance().removeExitAction(criticalErrorDialog.exitAction);
            criticalErrorDialog.container.dispose();
            criticalErrorDialog = null;
        }
    }

    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }

    /**
     * The window of the critical errors, with the read and clear buttons above the table.
     */
    class CriticalErrorView {

        final IPanelContainer container;
        final CriticalErrorPanel panel;
        final ExitAction exitAction;

        CriticalErrorView(CriticalErrorPanel panel) {
            this.panel = panel;
            container = FrameWork.getInstance().createPanelContainer();
            container.setTitle(text("Critical_Errors"));
            JToolBar toolBar = new JToolBar();
            toolBar.setFloatable(false);
            toolBar.add(refreshAction);
            toolBar.add(clearAction);
            container.getContentPane().setLayout(new BorderLayout());
            container.getContentPane().add(toolBar, BorderLayout.NORTH);
            container.getContentPane().add(panel, BorderLayout.CENTER);
            exitAction = new ExitAction(CriticalErrorCreateAction.this, getActionCategory(), text("Critical_Errors")) {
                @Override
                protected void terminate() {
                    closeView();
                }
            };
            container.addExitAction(exitAction);
            FrameWork.getInstance().addExitAction(exitAction);
            container.pack();
            container.setVisible(true);
        }

        /**
         * Shows the table rows added meanwhile.
         */
        void refreshView() {
            panel.revalidate();
            panel.repaint();
        }
    }
}
