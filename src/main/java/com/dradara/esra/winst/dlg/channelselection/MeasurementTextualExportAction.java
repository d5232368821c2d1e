/*
 * Exports the transmitter's current measurement configuration to a file of one of the
 * measured-data types that getMeasuredDataFileTypes(false) returns, while a "please wait" progress
 * dialog is shown. performAction only delegates to the static exportMeasurement, so other code can
 * start the same export without an action instance. The progress dialog is parented to the Frame
 * or Dialog that contains the event source, or to the framework's main frame otherwise. refresh
 * derives enablement from the action checker and the manuallyEnabled flag, then updates the
 * tooltip.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandlerFactory;
import com.dradara.esra.winst.dlg.xml.MeasurementConfigurationXml;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultSimpleProgressListener;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * textual export action
 */
public class MeasurementTextualExportAction extends MeasurementAction
{

    public MeasurementTextualExportAction(int esraLevel, int dcuLevel, ActionChecker ac)
    {
        super(0, WinstServices.getMeasurementCategory() + ".Configuration", false, esraLevel, dcuLevel, ac);
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                "/toolbarButtonGraphics/general/Export16.gif"))));
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Export..."));
        // The menu path uses the localized ".Configuration" string, while the category passed to
        // super uses the literal ".Configuration" suffix.
        menuList.add(WinstServices.getMeasurementCategory()
                + KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(".Configuration"));
        // Registered under the key "Export" so it can be found through ActionRegistry.
        ActionRegistry.register("Export", this);
        setEnabled(false);
    }

    /**
     * perform the action - export the measurement to a file
     */
    @Override
    public void performAction(ActionEvent e)
    {
        exportMeasurement(e);
    }

    /**
     * a helper that exports the current measurement configuration to a file while showing a progress dialog
     * 
     * @param e
     */
    public static void exportMeasurement(ActionEvent e)
    {
        MeasurementConfiguration config = MeasurementTransmitter.getInstance().getConfiguration();
        // The parent window decides which listener constructor runs: Frame and Dialog get their
        // own overloads, and any other container (including null) falls back to the no-argument
        // one.
        Container root = findParentWindow(e);
        ExportSimpleProgressListerner listener = null;
        if (root instanceof Frame)
        {
            listener = new ExportSimpleProgressListerner((Frame) root);
        }
        else if (root instanceof Dialog)
        {
            listener = new ExportSimpleProgressListerner((Dialog) root);
        }
        else
        {
            listener = new ExportSimpleProgressListerner();
        }

        System.gc();
        // save the file
        MeasurementFileState.getInstance().saveMeasurementWithInitPath(config,
                MeasurementFileHandlerFactory.getInstance().getMeasuredDataFileTypes(false), root,
                MeasurementFileState.getInstance().getSavedFileName(), null, false,
                MeasurementConfigurationXml.updateComment(config, true), listener);

        System.gc();
    }

    /**
     * update for enablement state
     */
    @Override
    public void refresh()
    {
        // Without a checker the action is always enabled. With one, a passing check enables it
        // only if manuallyEnabled is set; for example check() true with manuallyEnabled false
        // still disables it, and a failing check always disables it.
        if (checker == null)
        {
            setEnabled(true);
        }

        else
        {
            if (checker.check())
            {
                if (manuallyEnabled)
                    setEnabled(true);
                else
                    setEnabled(false);
            }

            else
                setEnabled(false);
        }
        // The tooltip is updated on every refresh, whichever branch set the enabled state.
        updateTooltip();
    }


    /**
     * simple progress dialog reference
     */
    private static class ExportSimpleProgressListerner extends DefaultSimpleProgressListener
    {

        /**
         * constructor
         */
        public ExportSimpleProgressListerner(Frame parent)
        {
            // Every constructor uses the same "Please_wait" title and "Saving_in_progress" message
            // keys; they differ only in the parent window.
            super(parent, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Please_wait"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Saving_in_progress"));

        }

        /**
         * constructor
         */
        public ExportSimpleProgressListerner(Dialog parent)
        {
            super(parent, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Please_wait"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Saving_in_progress"));
        }

        /**
         * constructor
         */
        public ExportSimpleProgressListerner()
        {
            // The no-argument form parents the progress dialog to the framework's main frame.
            super(FrameWork.getInstance().getMainFrame(),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Please_wait"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Saving_in_progress"));
        }
    }
}
