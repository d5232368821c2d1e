/*
 * Menu and toolbar action that opens the data log browser. create guards against re-entry with its
 * own running flag, asks to discard unsaved data log changes, closes what is open, checks access,
 * registers an exit action, and opens either the configuration file already chosen in the
 * ConfigurationFileManager or a new configuration for the project's STN number. close and
 * initialize leave the browser event hub and clear the flag, so the next create can run.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.actions.DataLogWrapperExitAction;
import com.dradara.esra.winst.dlg.browser.BrowserEventHub;
import com.dradara.esra.winst.dlg.browser.DialogCloseable;
import com.dradara.esra.winst.dlg.browser.Initializable;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;
import java.net.URL;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Creates Browser
 */
public class DataLogBrowserCreateAction extends DlgCreateAction implements IPlugInInformation, ActionHost, DataLogExitCheck,
        DataLogCheckable, Initializable, DialogCloseable {

    /**
     * Declaring this field hides the isRunning inherited from DlgCreateAction; create, close and
     * initialize here all use this one.
     */
    private boolean isRunning = false;

    public DataLogBrowserCreateAction(ActionChecker actionChecker) {
        // Id 0, placed in the data logs category under the browser group name, shown on the
        // toolbar.
        super(0, DlgCreateAction.getProjectCategory() + DlgMenuItemGroup.DirectESRA.getBrowserGroupName(), true, actionChecker);

        // Name
        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Data_Log_Browser")); //$NON-NLS-1$ //$NON-NLS-2$
        // Icon
        putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/History16.gif"))));
        // HotKey
        String keyHelp = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle")
                .getString("data_log_browser_hotkey");
        // The hot key text from the resource bundle is parsed by KeyStroke.getKeyStroke(String).
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyHelp));

        // Only the key code of the parsed mnemonic stroke is kept, because MNEMONIC_KEY takes an
        // Integer key code.
        int keyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Data_Log_Browser.Mnemonic")).getKeyCode();
        this.putValue(Action.MNEMONIC_KEY, new Integer(keyCode));

        menuList.add(DlgCreateAction.getProjectCategory());
        DlgActionRegistry.register(DlgActionRegistry.dataLogBrowserKey, this);
    }

    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Data_Log_Browser"); //$NON-NLS-1$ //$NON-NLS-2$ 
    }

    @Override
    public String getVersion() {
        return "1.0.0 Beta"; //$NON-NLS-1$
    }

    @Override
    public Date getCreationDate() {
        // get resource
        URL url = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/dlg/DataLogBrowserCreateAction.class"); //$NON-NLS-1$
        if (null == url) {
            return null;
        }
        // get date
        File f = new File(url.getFile());
        return new Date(f.lastModified());
    }

    @Override
    public void create() {
        // A second create while one is running returns at once.
        if (this.isRunning) {
            return;
        }
        this.isRunning = true;
        // While a data log is active the user must confirm discarding its changes; on refusal the
        // flag is cleared so create can run again.
        if (DlgCreateAction.dataLogActive) {
            if (!DlgManager.confirmDiscardChanges()) {
                this.isRunning = false;
                return;
            }
        }
        // Whatever data log is open is closed before the browser opens.
        DlgManager.closeForReason(0);

        if (!FrameWork.getInstance().checkAccess(this, ActionHost.class)) {
            this.isRunning = false;
            return;
        }

        // register an exit action which closes the data log browser
        DataLogWrapperExitAction wrapperExitAction = new DataLogWrapperExitAction(this);
        // Wrapper and DlgExitAction reference each other: the exit action wraps the wrapper and
        // the wrapper is told its exit action, but only the wrapper is added to the framework.
        DlgExitAction exitAction = new DlgExitAction(wrapperExitAction);
        wrapperExitAction.setExitAction(exitAction);
        FrameWork.getInstance().addExitAction(wrapperExitAction);

        DlgInitializer.init();
        // Shared static flag; DlgCreateAction.exit clears it.
        DlgCreateAction.dataLogActive = true;
        DlgConfiguration selectedConfiguration = null;
        if (ConfigurationFileManager.getInstance().getConfigurationFile() != null) {
            // In this branch the action does not join BrowserEventHub, so its flag stays set until
            // close is called.
            new OpenStandardDataLogFileHandler().openFile(ConfigurationFileManager.getInstance().getConfigurationFile());
        }
        else {
            selectedConfiguration = new DlgConfiguration( WinstServices.getProject().getCatalogInfo().getSTNNumber());
            DlgManager.openConfiguration(selectedConfiguration);
            // Joins the hub as a listener; close removes it again.
            BrowserEventHub.getInstance().addListener(this);
            DlgActionRegistry.refreshActions();
        }
    }

    @Override
    public void close() {
        BrowserEventHub.getInstance().removeListener(this);
        this.isRunning = false;
    }

    @Override
    public void initialize() {
        // Initializing is handled like closing: leave the hub and clear the flag.
        close();
    }
}
