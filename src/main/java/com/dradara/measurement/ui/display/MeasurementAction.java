/*
 * Base for measurement actions whose enabled state and tooltip follow a Checker. Work passed to
 * execute runs on one static single-thread executor shared by every instance. Actions from all
 * subclasses therefore run one at a time in submission order, each followed by its end task.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.checker.Checker;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

public abstract class MeasurementAction extends KBAbstractAction {
    private static ExecutorService executor;
    protected Checker checker;

    static{
        executor = Executors.newSingleThreadExecutor();
    }
    public MeasurementAction(Checker checker, int ActionType, String ActionCategory, boolean visibleOnToolbar,
                             boolean visibleOnMenu, String name,Icon icon) {
        super(ActionType, ActionCategory, visibleOnToolbar, visibleOnMenu, name,icon);
        this.checker = checker;
    }

    public Checker getChecker() {
        return checker;
    }

    public void refresh(){
        // With no checker the action is always enabled.
        boolean ret = getChecker() == null || getChecker().check();
        setEnabled(ret);
    }
    public void actionPerformed(ActionEvent e,final Runnable action) {
        execute(action,new Runnable(){
			@Override
			public void run() {
				KBSwingExecutor.execute(new Runnable(){
                    @Override
                    public void run() {
                        // After the action ends, focus is requested for the window that holds the
                        // component which fired the event; sources that are not components are
                        // skipped.
                        if (e.getSource() instanceof Component) {
                            Window w = SwingUtilities.getWindowAncestor((Component)e.getSource());
                            if (w != null)
                                w.requestFocus();
                        }
                    }
                });
			}
        });
    }
    protected void execute(final Runnable runable, final Runnable endTask) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from the action is printed instead of propagated, and endTask runs
                // in finally. A failing action therefore still gets its end task, and the shared
                // executor thread keeps running.
                try {
                    runable.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    try {
                        endTask.run();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        });
    }
    public void updateTooltip() {
        // Falls back to the action name when no description is set.
        if (getValue(AbstractAction.SHORT_DESCRIPTION) == null)
            putValue(AbstractAction.SHORT_DESCRIPTION, getValue(AbstractAction.NAME));

        String tooltip =  (String) getValue(AbstractAction.SHORT_DESCRIPTION);
        if (tooltip != null) {
            // Removes a cause appended earlier, from the first " (" onward. For example, "Start
            // (not connected)" becomes "Start" and regains a suffix only while the action is
            // disabled and the checker reports a cause.
            int i = tooltip.indexOf(" (");
            if (i >= 0)
                tooltip = tooltip.substring(0, i);
            if (!isEnabled())
                if (checker != null)
                    if (checker.getCause() != null)
                        tooltip += " (" + checker.getCause() + ")";

            putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
        }
    }
}
