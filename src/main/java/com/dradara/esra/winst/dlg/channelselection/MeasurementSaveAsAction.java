/*
 * Saves the measurement configuration held by the MeasurementTransmitter singleton under a new
 * file name, offering the EXML measured-data file types and starting from the base file name that
 * MeasurementFileState remembers. The constructor registers the action under "Measurement Save
 * As", takes its label, mnemonic and icon from the measurement resource bundle, and leaves it
 * disabled until something else enables it. After the save call returns, the title of each open
 * display panel is refreshed.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandlerFactory;
import com.dradara.esra.winst.dlg.xml.MeasurementConfigurationXml;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.SimpleProgressAdaptor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * save as action
 */
public class MeasurementSaveAsAction extends MeasurementAction implements ActionHost, DataLogCheckable
{

    public MeasurementSaveAsAction(int esraLevel, int dcuLevel, ActionChecker ac)
    {
        super(0, WinstServices.getMeasurementCategory() + ".Configuration", false, esraLevel, dcuLevel, ac);
        ActionRegistry.register("Measurement Save As", this);

        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("SaveAs"));
        // The bundle's "Save_As.Mnemonic" text must parse as a KeyStroke description, because
        // getKeyCode is called on the result of getKeyStroke.
        putValue(Action.MNEMONIC_KEY, new Integer(KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Save_As.Mnemonic")).getKeyCode()));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                .getResource("/com/dradara/brick/graphics/toolbarButtons/SaveAs.gif"))));
        menuList.add(WinstServices.getMeasurementCategory() + ".Configuration");
        setEnabled(false);
        setHelpIDString("measurement_config");
    }

    /**
     * perform the action - save the measurement configuration to a file
     */
    @Override
    public void performAction(ActionEvent e)
    {
        // The remembered base file name is read before saving and passed as the dialog's starting
        // path.
        String savedFile = MeasurementFileState.getInstance().getBaseFileName();

        MeasurementConfiguration config = MeasurementTransmitter.getInstance().getConfiguration();
        // The configuration comment from updateComment is computed as an argument, so it is built
        // before the save starts; the progress adaptor here is a SimpleProgressAdaptor, not a
        // dialog.
        MeasurementFileState.getInstance().saveMeasurementWithInitPath(config,
                MeasurementFileHandlerFactory.getInstance().getExmlMeasuredDataFileTypes(), findParentWindow(e),
                savedFile, null, true, MeasurementConfigurationXml.updateComment(config, true), new SimpleProgressAdaptor());
        // The null checks guard the loop, since config comes straight from the transmitter and its
        // window property list may be absent.
        if (config != null && config.getDisplayWindowProperties() != null)
        {
            for (int i = 0; i < config.getDisplayWindowProperties().size(); i++)
            {
                DisplayWindowProperties p = config.getDisplayWindowProperties().get(i);
                // Window entries without a panel are skipped, so only panels that exist get
                // updateTitle.
                if (p.getPanel() != null)
                {
                    p.getPanel().updateTitle();
                }
            }
        }
        System.gc();

    }
}
