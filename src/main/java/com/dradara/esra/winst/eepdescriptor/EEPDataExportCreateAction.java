/*
 * Provides the action that opens the modal EEP data export dialog, plus the plug-in information
 * getters. The constructor reads the action's label, icon, accelerator and mnemonic from resource
 * bundles. create() uses a flag checked under a lock so a second trigger does nothing while a
 * dialog is pending or open. The dialog is built on the calling thread and shown later on the
 * Swing event thread.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Opens the dialog for exporting EEP data.
 *
 */
public class EEPDataExportCreateAction extends CreateAction implements IPlugInInformation, DataLogCheckable {

    /**
     * Function level passed to the constructor; it is only returned by getLevel.
     */
    private int level;
    EEPDataExportPanel exportPanel;
    /**
     * Guards the check-and-set of isRunning, so two concurrent create() calls cannot both build a
     * dialog.
     */
    private Object lock = new Object();
    private boolean isRunning = false;

    public EEPDataExportCreateAction(int functionLevel, ActionChecker checker) {
        super(WinstServices.getResourceBundle().getString("Service") + ".DefaultCreateActionGroup", checker);
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export_EEP_Data"));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/StatisticalExport.gif"))));
        String hotKeyString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("eep_data_export_hotkey");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(hotKeyString));
        // The bundle entry must be a string that KeyStroke.getKeyStroke can parse, because the
        // result is dereferenced on the next line; only its key code is kept.
        KeyStroke vk = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export_EEP_Data.Mnemonic"));
        int mnemonicKey = vk.getKeyCode();
        putValue(MNEMONIC_KEY, new Integer(mnemonicKey));
        this.setHelpIDString("ser_statisticaldataexport");
        this.level = functionLevel;
    }

    @Override
    public void create() {
        synchronized (lock) {
            // A previous dialog is still queued or open, so this call is ignored.
            if (isRunning) {
                return;
            }
            isRunning = true;
            exportPanel = new EEPDataExportPanel(FrameWork.getInstance().getMainFrame());
            exportPanel.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export_EEP_Data"));
            exportPanel.setModal(true);
            // Because the dialog is modal, setVisible(true) blocks inside this runnable until the
            // dialog closes. isRunning is therefore cleared only after the user closes it.
            SwingUtilities.invokeLater(
                    new Runnable() {

                        @Override
                        public void run() {
                            exportPanel.setVisible(true);
                            isRunning = false;
                        }
                    });
        }
    }

    /**
     * Gets the level of this create action.
     *
     * @return the level.
     */
    public int getLevel() {
        return level;
    }

    public String getName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export_EEP_Data");
    }

    public String getVersion() {
        return "V1.00.00";
    }

    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Export_EEP_Data");
    }

    /**
     * Parses a fixed string in MM/dd/yyyy form; if parsing failed, the empty catch would leave the
     * result null.
     */
    public Date getCreationDate() {
        Date date = null;

        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        try {
            date = df.parse("08/03/2009");
        } catch (ParseException ex) {
        }
        return date;

    }
}
