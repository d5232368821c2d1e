/*
 * Menu and toolbar action that opens a dialog for downloading an application onto a device node
 * and reports plug-in information about itself. The constructor fills in the action's name, icon,
 * accelerator and mnemonic from resource bundles. create shows the dialog and picks the panel's
 * logic by the type of the current device connection. The group, title, name and description
 * strings all come from the same Winst resource bundle.
 */
package com.dradara.esra.winst.download;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;
import java.net.URL;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class ApplicationDownloadCreateAction extends CreateAction implements IPlugInInformation,ActionHost 
{

public ApplicationDownloadCreateAction(ActionChecker actionChecker)
{
    // The action group name joins the localized Service and Software_Installation strings and
    // DefaultCreateActionGroup, separated by dots.
    super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Service") + "."+
          KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Software_Installation") + ".DefaultCreateActionGroup",
           actionChecker);
    this.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download"));

          
    this.putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(
            new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Download16.gif"))));
            
    String hotKeyString=KBResourceBundle.getBundle(
            "com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("application_download_hotkey");
            
    this.putValue(Action.ACCELERATOR_KEY, 
            KeyStroke.getKeyStroke(hotKeyString));
            
    // The mnemonic text must be in a form KeyStroke.getKeyStroke can parse, because its result is
    // used on the next line without a null check. Only the key code is kept, under the MnemonicKey
    // property name that Action.MNEMONIC_KEY also uses.
    KeyStroke sKey = javax.swing.KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download" + ".Mnemonic"));
    int i = sKey.getKeyCode();
    this.putValue("MnemonicKey",new Integer(i));
    setHelpIDString("ser_download");  
}

public void create() {
    // only one ActionHost may show its dialog at a time
    if (FrameWork.getInstance().checkAccess(this, ActionHost.class)) {
        JDialog dialog = FrameWork.getInstance().createDialog(true);
        dialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Download"));
        ApplicationDownloadPanel panel = new ApplicationDownloadPanel(dialog);
        WinSTHelpService.setHelpIDString(panel, "ser_download");
        // An Ethernet device connection gets EthApplicationDownloadBusinessLogic. Any other
        // connection, including none, gets ApplicationDownloadController.
        if (WinstConnectionManager.getInstance().getDeviceConnection() instanceof EthernetConnection) {
            panel.setLogic(EthApplicationDownloadBusinessLogic.create(panel));
        }
        else {
            panel.setLogic(ApplicationDownloadController.create(panel));
        }
        dialog.setResizable(true);
        dialog.getContentPane().add(panel);
        // The dialog is packed before it is positioned, so it is placed relative to its parent at
        // its final size.
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
        // The ActionHost actions are re-evaluated only after setVisible returns.
        FrameWork.getInstance().refresh(new Class[] { ActionHost.class });
    }
}

/**
 * Uses the modification time of this class's own file as found through the system class loader,
 * and returns null when that loader cannot find it. When the class lies inside an archive, the URL
 * path names no plain file, so lastModified returns 0 and the date is the start of the epoch.
 */
public Date getCreationDate() {
    URL url = ClassLoader.getSystemClassLoader().getResource(
        "com/dradara/esra/winst/download/ApplicationDownloadCreateAction.class");
    if (url == null) return null;
    return new Date(new File(url.getFile()).lastModified());
}

public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Downloads_an_application_onto_a_selected_node.");
}

public String getName() {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Application_Downloader");
}

/**
 * The version is fixed text rather than a value read from anywhere.
 */
public String getVersion() {
    return "1.0.0 Beta";
}

public void refresh() {
    super.refresh();
}
}
