/*
 * Menu action that opens a dialog holding an ImportFilterFilesPanel. create checks access, builds
 * the dialog once and restores its last saved position and size; later calls just bring the
 * existing dialog forward. saveAndCloseDialog stores the position and size, disposes the dialog
 * and clears the reference so the next create builds a fresh one. It then asks the framework to
 * refresh DataLogCheckable items.
 */
package com.dradara.esra.winst.importfilterfile;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.esra.winst.WinstServices;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Import filter file create action class
 */
public class ImportFilterFilesCreateAction extends CreateAction
    implements ICreateActionName, DataLogCheckable
{
  /** Import filter file panel holding its components,
   * which is created in {@link #create()}.
   */
  public ImportFilterFilesPanel importFilterFilesPanel;
  /**
   * Null until create builds the dialog, and null again after saveAndCloseDialog; create uses this
   * to decide whether to build a new dialog.
   */
  private JDialog importFilterFilesDialog;
  /**
   * Keeps the dialog's location and size per user and machine under the ImportFilterFilesPanel
   * key.
   */
  private Settings settings = new Settings("ImportFilterFilesPanel");
  /**
   * Level values supplied by the caller; the constructor compares the one for the current hardware
   * family against 4.
   */
  private int esraLevel;
  private int dcuLevel;


  //*************************************************************************
  public ImportFilterFilesCreateAction(int esraLevel, int dcuLevel, ActionChecker checker)
  {
    // The action group key is the localized File and Import strings joined by a dot, followed by
    // ".ProjectActionGroup".
    super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("File") + "." +
          KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import") +
          ".ProjectActionGroup",
          checker);

    this.esraLevel = esraLevel;
    this.dcuLevel = dcuLevel;

    putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Import_Filter_Files"));
    putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Import16.gif"))));

    // Provide accelerator for menu item
    String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("import_filter_file_hotkey");
    putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));

    // Setup the mnemonic key for the menu item.
    String keyLetter = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("import_filter_file.Mnemonic");
    // The mnemonic letter from the bundle is turned into a key code by KeyStroke parsing; a string
    // that KeyStroke cannot parse yields null and throws here.
    int mnemonicKeyCode = KeyStroke.getKeyStroke(keyLetter).getKeyCode();
    putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));

    menuList.add(KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Import_Filter_Files"));
    setHelpIDString("pro_filterfileimport");

    // The action is disabled only when no project is open and the level for the current hardware
    // family (ESRA or DCU) is 4 or more.
    if (WinstServices.getProject() == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE)
      if (WinstServices.isEsraHardware() ? (esraLevel >= 4) : (dcuLevel >= 4))
        setEnabled(false);
  }

  //*************************************************************************
  @Override
  public void create()
  {
    String panelContainerTitle = KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Import_Filter_Files");

    // Nothing happens when the framework denies access for DataLogCheckable.
    if (FrameWork.getInstance().checkAccess(this, DataLogCheckable.class))
    {
      if (importFilterFilesDialog == null)
      {
        importFilterFilesDialog = FrameWork.getInstance().createDialog(true);

        importFilterFilesPanel = new ImportFilterFilesPanel(this, importFilterFilesDialog);
        WinSTHelpService.setHelpIDString(importFilterFilesDialog, "pro_filterfileimport");
        importFilterFilesDialog.getContentPane().add(importFilterFilesPanel);
        importFilterFilesDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        importFilterFilesDialog.setTitle(panelContainerTitle);
        importFilterFilesDialog.pack();
        importFilterFilesDialog.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());

        // Attempt to keep the dialog in the same screen position of the last time it was used
        Point location = importFilterFilesDialog.getLocation();
        Dimension size = importFilterFilesDialog.getSize();
        // The centered position and packed size act as defaults when nothing is stored, so the
        // first use keeps the centered dialog; stored values override them.
        location = (Point) settings.getUserAndMachineSpecificValue("location", location);
        size = (Dimension) settings.getUserAndMachineSpecificValue("size", size);
      importFilterFilesDialog.setLocation(location);
      importFilterFilesDialog.setSize(size);
      // Window enlarges itself to this minimum if the restored size is smaller than the packed
      // preferred size.
      importFilterFilesDialog.setMinimumSize(importFilterFilesDialog.getPreferredSize());
        importFilterFilesDialog.setVisible(true);
      }
      else
      {
        // Reuses the already built dialog and brings it in front of other windows.
        importFilterFilesDialog.setVisible(true);
        importFilterFilesDialog.toFront();
      }

    }

  }

  //*************************************************************************
  @Override
  public String getName()
  {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Import_Filter_Files");
  }

  //*************************************************************************
  public void saveAndCloseDialog()
  {
    // Requires the dialog to exist, meaning create has run and no close has happened since;
    // otherwise getLocation throws.
    settings.setUserAndMachineSpecificValue("location", importFilterFilesDialog.getLocation());
    settings.setUserAndMachineSpecificValue("size", importFilterFilesDialog.getSize());

    importFilterFilesDialog.setVisible(false);
    importFilterFilesDialog.dispose();
    // Clearing the reference makes the next create rebuild both the dialog and its panel.
    importFilterFilesDialog = null;
    FrameWork.getInstance().refresh(new Class[]
                {
                DataLogCheckable.class});
  }



  @Override
  public boolean isVisibleOnToolbar()
  {
    // Kept off the toolbar; the action is reached through its menu entry and accelerator.
    return false;
  }


}
