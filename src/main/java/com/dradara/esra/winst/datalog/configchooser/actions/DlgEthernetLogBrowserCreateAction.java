/*
 * Menu action that opens a single data-log manager window and fills its toolbar with actions
 * chosen by device type, access level and online mode. create() asks the framework for access,
 * builds a fresh properties, container and controller set, then opens the configuration chooser
 * panel. For devices other than CAN it loads the configurations at once and adds file actions; for
 * CAN it adds device actions, which include a list action that loads on demand. The isRunning flag
 * and the configurationChooserPanel field are shared by create, close and refresh. A second create
 * while running only brings the window to front, close clears both, and refresh ends the panel
 * when the device setup changes.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.ProgressOptions;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.NullConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.DlgMenuItemGroup;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.handler.DataLogChartHandler;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.esra.winst.importconfiguration.ConfigurationFileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Container;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class DlgEthernetLogBrowserCreateAction extends AbstractCreateAction implements IPlugInInformation, ActionHost, DataLogExitCheck, DataLogCheckable {

   /**
    * Set to true once the access check in create passes, and back to false by close or by a
    * CommunicationException; while true, create only brings the open window to front.
    */
   private boolean isRunning = false;
   /**
    * Access level handed to every created action; builders add extra actions at thresholds 2 and
    * 4.
    */
   private int level;
   /**
    * Device type that was active when the panel was opened; refresh compares it with the current
    * one.
    */
   private DEVICE_TYPE openedPanelDevice;
   private ConfigurationChooserPanel configurationChooserPanel;
   private static final String logManagerIconPath = "/com/dradara/esra/winst/datalog/pic/LogManager.gif";

   /**
    * The accelerator and mnemonic bundle entries must be strings KeyStroke.getKeyStroke can parse,
    * because that method returns null otherwise and getKeyCode would then throw.
    */
   public DlgEthernetLogBrowserCreateAction(String actionCategory, int level, ActionChecker checker) {
      super(0, actionCategory, true, checker);
      this.level = level;
      putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager"));
      putValue(Action.SMALL_ICON, getIcon());

      String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("dlg_ethernet_log_browser_hotkey");
      putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));

      //Mnemonic
      int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager.Mnemonic")).getKeyCode();
      putValue(Action.MNEMONIC_KEY, mnemonicKeyCode);
      // Registers this action's category in the menu list it inherits, so it appears under that
      // menu group.
      menuList.add(getActionCategory());
      setHelpIDString("dlg_ethernetdatalogbrowser");
   }

   /**
    * The category is the group prefix from getGroup() joined directly with the EthernetESRA
    * configuration group name.
    */
   public DlgEthernetLogBrowserCreateAction(int level, ActionChecker checker) {
      this(getGroup() + DlgMenuItemGroup.EthernetESRA.getConfigurationGroupName(), level, checker);
   }

   public int getLevel() {
      return level;
   }

   public void setLevel(int level) {
      this.level = level;
   }

   /**
    * Loads the log manager icon from the classpath and scales it for the screen resolution; the
    * same icon is used on the menu entry and on the panel.
    */
   private ImageIcon getIcon() {
      return ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(logManagerIconPath)));
   }

   @Override
   public void create() {
      // Only one manager window at a time: a repeated call brings the existing window forward
      // instead of building another.
      if (isRunning) {
         configurationChooserPanel.getWindow().toFront();
         return;
      }
      // The framework decides whether this data-log action may start; if it refuses, nothing is
      // built and isRunning stays false.
      if (FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class)) {
         isRunning = true;
         // Wires the measurement objects both ways: the properties hold the container, the
         // container points back to the properties, and the controller gets a data-log chart
         // handler.
         MeasurementProperties mp = new EsraDataLogConfig(WinstServices.getEEC(), EsraDataLogConfig.hasAdvancedLicense(), false);
         MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
         mp.addMeasurementContainer(mc);
         MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
         mcc.setMcChartHandler(new DataLogChartHandler());
         mp.setMcc(mcc);
         mc.setProperties(mp);

         // Progress listener for the initial load, given no actions, unlike ListConfigsAction,
         // which adds a Cancel action.
         final DefaultProgressListener dpl = new DefaultProgressListener(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager"));
         dpl.setActions(null);

         try {
            DataLogLogic hc = DataLogLogicFactory.create();
            DEVICE_TYPE devType = WinstConnectionManager.getInstance().getActiveDeviceType();
            // Remembered so refresh can tell when the user has switched to another device type.
            openedPanelDevice = devType;
            configurationChooserPanel = ConfigurationChooserPanel.createPanel(this, this.level, hc, getIcon());
            configurationChooserPanel.addServicePanel();

            // CAN devices skip the initial load; their toolbar starts with ListConfigsAction so
            // the user loads the list on demand. Other devices load here on the calling thread
            // before the window is shown.
            if (devType != DEVICE_TYPE.CAN) {
                configurationChooserPanel.loadConfigurations(dpl, new ProgressOptions());
                // Only a non-null, empty list triggers the information dialog; a null list shows
                // nothing. In both cases the window still opens.
                if (configurationChooserPanel.getConfigFiles() != null &&
                        configurationChooserPanel.getConfigFiles().size() == 0) {
                    KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_information_is_not_available"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager"), JOptionPane.INFORMATION_MESSAGE);
                }
                buildFileActions(configurationChooserPanel, mc);
             } else {
                buildDeviceActions(configurationChooserPanel, mc);
             }
            configurationChooserPanel.showWindow(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager"));
         } catch (CommunicationException ex) {
            dpl.fireErrorMessage(ex.getMessage(), ex);
            dpl.finishProgress();
            isRunning = false;
            configurationChooserPanel = null;
         }
      }
   }

   /**
    * Builds the toolbar for file-based devices; the order of adds is the order passed to
    * setConfigSpecificButtons. For example, level 3 offline gets the six base actions, project
    * info and, if any DCC or EDC files exist, the upload-from-project group, but no update or zip
    * actions.
    */
   private void buildFileActions(ConfigurationChooserPanel configurationChooserPanel, MeasurementContainer mc) {
      ArrayList<javax.swing.AbstractAction> actions = new ArrayList<>();
      Container contentPane = configurationChooserPanel.getParent();

      actions.add(new ActivateAction(configurationChooserPanel));
      actions.add(new LogBrowserAction(configurationChooserPanel, mc, this.getLevel()));
      actions.add(new OpenAction(configurationChooserPanel));
      actions.add(new SaveAction(configurationChooserPanel, mc, this.getLevel()));
      actions.add(new DeleteAction(configurationChooserPanel));
      actions.add(new UploadFromFileAction(configurationChooserPanel, mc, this.getLevel()));
      if (WinstServices.getInstance().isOnlineMode()) {
         actions.add(new SetRTCAction(configurationChooserPanel));
      }
      if (this.getLevel() >= 4) {
         // The update-all action is passed to UpdateConfigurationAction as its only secondary
         // action.
         final javax.swing.AbstractAction[] configActionArray = new javax.swing.AbstractAction[]{new UpdateAllConfigurationsAction(mc.getProperties(), configurationChooserPanel)};
         actions.add(new UpdateConfigurationAction(configActionArray, mc.getProperties(), configurationChooserPanel));
         actions.add(new ZipLogFilesAction(configurationChooserPanel));
      }

      if (this.getLevel() >= 2) {
         actions.add(new ShowProjectInfoFromConfigAction(new CompareAction[]{new CompareConfigWithProjectAction(contentPane, configurationChooserPanel), new CompareConfigWithSystemAction(contentPane, configurationChooserPanel)}, contentPane, configurationChooserPanel));

         //------------------MULTIPLE DLG CONFIGS------------------
         List<ConfigurationFileManager.ConfigurationFile> dlgConfigFiles = new ArrayList<>();
         // Keeps only project configuration files whose name maps to the DCC or EDC type.
         ConfigurationFileManager.getInstance().getFiles().stream().filter((cf) -> (ConfigurationFileManager.getConfigType(cf.getFile().getName()) == ConfigurationFileManager.CONFIG_TYPE.DCC || ConfigurationFileManager.getConfigType(cf.getFile().getName()) == ConfigurationFileManager.CONFIG_TYPE.EDC)).forEach((cf) -> {
            dlgConfigFiles.add(cf);
         });
         // The group is added only when at least one such file exists; each file gets its own
         // upload action, in list order, under one main action.
         if (!dlgConfigFiles.isEmpty()) {
            javax.swing.AbstractAction[] actionsArray = new javax.swing.AbstractAction[dlgConfigFiles.size()];
            int i = 0;
            for (ConfigurationFileManager.ConfigurationFile actFile : dlgConfigFiles) {
               actionsArray[i++] = new UploadConfigurationFromProjectAction(actFile, configurationChooserPanel);
            }
            actions.add(new UploadConfigurationFromProjectMainAction(actionsArray));
         }
      }
      configurationChooserPanel.setConfigSpecificButtons(actions);
   }

    /**
     * Toolbar for CAN devices: starts with the list action and has no log browser, delete, zip or
     * upload-from-project actions. Project info is added at every level here, while the file
     * variant requires level 2.
     */
    private void buildDeviceActions(ConfigurationChooserPanel configurationChooserPanel, MeasurementContainer mc) {
        ArrayList<javax.swing.AbstractAction> actions = new ArrayList<>();
        Container contentPane = configurationChooserPanel.getParent();

        actions.add(new ListConfigsAction(configurationChooserPanel, this.getLevel()));
        actions.add(new ActivateAction(configurationChooserPanel));
        actions.add(new OpenAction(configurationChooserPanel));
        actions.add(new SaveAction(configurationChooserPanel, mc, this.getLevel()));
        actions.add(new UploadFromFileAction(configurationChooserPanel, mc, this.getLevel()));
        if (WinstServices.getInstance().isOnlineMode()) {
            actions.add(new SetRTCAction(configurationChooserPanel));
        }
        if (this.getLevel() >= 4) {
            final javax.swing.AbstractAction[] configActionArray = new javax.swing.AbstractAction[]{new UpdateAllConfigurationsAction(mc.getProperties(), configurationChooserPanel)};
            actions.add(new UpdateConfigurationAction(configActionArray, mc.getProperties(), configurationChooserPanel));
        }
        actions.add(new ShowProjectInfoFromConfigAction(new CompareAction[]{new CompareConfigWithProjectAction(contentPane, configurationChooserPanel), new CompareConfigWithSystemAction(contentPane, configurationChooserPanel)}, contentPane, configurationChooserPanel));
        configurationChooserPanel.setConfigSpecificButtons(actions);
    }

   @Override
   public void stateChanged(int newState, AbstractConnection connection) {
      super.stateChanged(newState, connection);
   }

   /**
    * Ends the panel when the active device type differs from the one it was opened for, or when
    * the connection is a NullConnection, and drops the reference.
    */
   @Override
   public void refresh() {
      super.refresh();
       if (configurationChooserPanel != null) {
           DEVICE_TYPE currentDevType = WinstConnectionManager.getInstance().getActiveDeviceType();
           if (openedPanelDevice != currentDevType ||
               WinstConnectionManager.getInstance().getDeviceConnection() instanceof NullConnection) {
                 configurationChooserPanel.getCloseAction().terminate();
               configurationChooserPanel = null;
           }
       }
   }

   @Override
   public String getVersion() {
      return "1.0.0 Beta";
   }

   @Override
   public String getDescription() {
      return KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager");
   }

   @Override
   public String getName() {
      return KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_log_manager");
   }

   /**
    * Needs an open panel: after the field is cleared, a second call would throw a
    * NullPointerException.
    */
   @Override
   public void close() {
      isRunning = false;
      configurationChooserPanel.closeWindow();
      configurationChooserPanel = null;
   }

   /**
    * Uses the last-modified time of this class file as found by the system class loader, or null
    * if it is not found. File.lastModified returns 0 for a path that is not a plain file, such as
    * an entry in a jar, which gives the epoch date.
    */
   @Override
   public Date getCreationDate() {
      URL url = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/datalog/configchooser/actions/DlgEthernetLogBrowserCreateAction.class");
      if (url == null) {
         return null;
      }
      return new Date(new File(url.getFile()).lastModified());

   }
}
