/*
 * A two-state menu action that toggles whether a chart group's notes are hidden. It stores the
 * flag in the group's data and redraws every plot so the change shows at once.
 * MeasurementFrameWindow.setChartGroup builds it for each new chart group and wraps it in a check
 * box menu item.
 */
package com.dradara.measurement.ui.display;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.checker.Checker;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class MeasurementHideNotesAction extends MeasurementAction
{
    private ChartGroup cg;
    /**
     * @param checker
     *            the action checker
     * @param cg
     *            the chart group whose notes are shown or hidden
     */
    public MeasurementHideNotesAction(final Checker checker, final ChartGroup cg)
    {
        // Type 1 marks a two-state action, and visibility is menu only, so it never reaches the
        // toolbar.
        super(checker, /* two state action */1, "MeasurementAction.HideNotes", 
            /* visible on toolbar */false, /* visible on menu */true,  KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle")
            .getString("Hide_notes"), 
            /* icon */null);
        putValue(Action.MNEMONIC_KEY, KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle")
            .getString("hideNotes.Mnemonic")).getKeyCode());
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KBResourceBundle
            .getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("measurement_hidenotes_hotkey")));

        this.cg = cg;
        // Starts from the flag already stored in the chart group data, so the check box matches
        // the current note state when the menu is built.
        setChecked(cg.getChartGroupData().isHideNotes());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // Flips the checked state first and then copies it into the group data, so the flag and
        // the check box stay in step; each branch redraws every plot's graphic.
        setChecked(!getChecked());
        if (getChecked())
        {
            cg.getChartGroupData().setHideNotes(true);
            cg.getChartPlots().stream().forEach(cp -> cg.getChartHandler().redraw(cp.getChartGraphic()));
        }
        else
        {
            cg.getChartGroupData().setHideNotes(false);
            cg.getChartPlots().stream().forEach(cp -> cg.getChartHandler().redraw(cp.getChartGraphic()));
        }
    }

}
