/*
 * A menu-only action that runs a given page setup task. Each use starts the task on a new thread,
 * so the Swing event thread is not blocked.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class MeasurementPageSetupAction extends MeasurementAction
{

    /**
     * Supplied by the caller and run anew on each click.
     */
    private final Runnable pageSetupAction;

    /**
     * Page setup action
     * 
     * @param pageSetupAction
     *            page setup action
     */
    public MeasurementPageSetupAction(final Checker checker, final Runnable pageSetupAction)
    {
        super(checker, /* normal action */0, "MeasurementAction.PageSetup", 
            /* visible on toolbar */false, 
            /* visible on menu */true, KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Page_setup"), 
            /* icon */null);

        this.pageSetupAction = pageSetupAction;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.util.ui.KBAbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // Each click starts its own thread, so two quick clicks can run the task twice at the same
        // time.
        new Thread(pageSetupAction).start();
    }
}
