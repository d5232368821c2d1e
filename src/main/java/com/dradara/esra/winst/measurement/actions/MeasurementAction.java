/*
 * Base for measurement actions. execute blocks re-entry with a static isRunning flag shared by
 * every subclass instance. It then checks access and hardware prerequisites through the framework,
 * registers a MeasurementExitAction and calls the runMeasurement hook. createMeasurementController
 * wires a MeasurementConfigurationController whose data-source handlers depend on whether the ESRA
 * service is active. Two static helpers copy panel size, position and divider settings between a
 * container's display settings and its properties.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.data.ProjectHwType;
import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceHandler;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuTchDataSourceHandler;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuV3DataSourceHandler;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceHandler;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.EncryptedConfigurationHandler;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.encrypted.ProjectHardwareCheckable;
import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.EsraChannelGroupHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceHandler;
import com.dradara.esra.handlers.mpc.ESRAMcpMainViewFactory;
import com.dradara.esra.handlers.mpc.ESRAResourcePanelViewFactory;
import com.dradara.esra.handlers.mpc.ESRATabViewFactory;
import com.dradara.esra.service.framemeasurement.MeasurementServiceFactory;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.measurement.connection.ConnectionHandler;
import com.dradara.esra.winst.measurement.handler.MeasurementFileTypeFactory;
import com.dradara.esra.winst.measurement.handler.MeasurementFrameWindowBuilder2;
import com.dradara.esra.winst.measurement.handler.MeasurementWindowChartHandler;
import com.dradara.esra.winst.measurement.handler.ProcessLogCollector;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.handlers.configurationdatahandlers.gtm.GtmDataSourceHandler;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.configurationdata.MeasurementConfigurationPanelSettings;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.TransactionHandler;
import com.dradara.measurement.handlers.actions.StartMeasurement;
import com.dradara.measurement.handlers.chart.pdf.EsraPrintHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceHandler;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.handlers.filehandlers.ILastConfigRefresher;
import com.dradara.measurement.handlers.mpc.MPCHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.ExtendedMeasurementServiceFactory;
import com.dradara.measurement.service.ServiceHandler;
import com.dradara.measurement.ui.mcp.main.MCPMain;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Base class containing common aspects of all measurement actions
 * 
 * 
 */
public class MeasurementAction extends CreateAction implements ICreateActionName {

      /**
       * True if the measurement is already running
       */
      public static boolean isRunning = false;
      protected static boolean busy = false;
      

      /**
       * Authorization levels; in this class they are only stored and returned.
       */
      protected int esraLevel;
      protected int dcuLevel;

      /**
       * Combined with the checker result in refresh(); while false, refresh disables the action
       * unless there is no checker.
       */
      protected boolean manuallyEnabled = false; // not enable automatically

      /**
       * Same path that createMeasurementController gives to the last-configuration storage.
       */
      public static final String LAST_CONFIGURATION_FILE = WinstServices.getUserAppDataFolder() + "\\LastMeasurementConfiguration.mmc";

      /**
       * These three keys link saveSettingsToProperties and loadSettingsFromProperties; both must
       * use the same key strings.
       */
      private static final String CSP_SIZE_SETTING_KEY = "meas.cspSize";
      private static final String CSP_POSITION_SETTING_KEY = "meas.cspPosition";
      private static final String DIVIDER_POS_SETTING_KEY = "meas.dividerPos";

      /**
       * Filled by subclasses when they run a measurement and read by MeasurementExitAction when
       * closing; null until then.
       */
      protected EncryptedProperties measurementGroup;
      
	/**
	 * Negated when building the ConnectionHandler in createMeasurementController.
	 */
	private boolean tempOperatorLic = true;

      /**
       * @param actionType Action type
       * @param actionCategory Action category
       * @param visibleOnToolbar Set whether the action is visible on toolbar
       * @param esraLevel The authorization level of ESRA
       * @param dcuLevel The authorization level of DCU
       * @param checker A checker that determines whether this action is enabled
       * @param tempOperatorLic 
       */
      public MeasurementAction(final int actionType, final String actionCategory, final boolean visibleOnToolbar, final int esraLevel, final int dcuLevel, final ActionChecker checker, boolean tempOperatorLic) {
            super(actionType, actionCategory, visibleOnToolbar, checker);
            this.setToolbarGroupName("MeasurmentToolbar");
            this.esraLevel = esraLevel;
            this.dcuLevel = dcuLevel;
            this.tempOperatorLic = tempOperatorLic;
      }

      /**
       * @return the esraLevel
       */
      public int getEsraLevel() {
            return esraLevel;
      }

      /**
       * @return the dcuLevel
       */
      public int getDcuLevel() {
            return dcuLevel;
      }
      
      /**
       * @return the tempOperatorLic
       */
      public boolean isTempOperatorLic() {
			return tempOperatorLic;
		}

      /**
       * Return the name of the action. Meant to be used in message dialogs.
       * @return the name of the action
       */
      @Override
      public String getName() {
            // Localized text that execute also uses as the error dialog title.
            return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Measurement"); //$NON-NLS-1$ $NON-NLS-2$
      }



      public EncryptedProperties getMeasurementGroup() {
			return measurementGroup;
		}



      @Override
      public void execute(final ActionEvent e) {

            // isRunning is static, so a run from any measurement action blocks all the others
            // until runMeasurement returns.
            if (isRunning) {
                  return; // do nothing
            }

            try {
                  // Short-circuit: the hardware prerequisite check runs only after the
                  // DataLogExitCheck access check has passed.
                  if (FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class) && checkPrerequisites()) {
                        // start measurement
                        isRunning = true;

                        // register the exit action
                        FrameWork.getInstance().addExitAction(new MeasurementExitAction(this));

                        // Runs after a new exit action holding this action has been added, so that
                        // exit action can later reach measurementGroup.
                        runMeasurement();

                        isRunning = false;
                  }
            } catch (Exception e1) {
                  // The flag is cleared on failure too, otherwise every later execute would return
                  // at once.
                  e1.printStackTrace();
                  isRunning = false;
                  // The dialog is placed over the window found from the event source, or gets a
                  // null parent if none is found.
                  JOptionPane.showMessageDialog(findParentWindow2(e), String.valueOf(e1), getName(), JOptionPane.ERROR_MESSAGE);
            }

      }

    

      /**
       * Check prerequisites for starting the measurement.
       * @return whether the measurement may be started
       */
      private boolean checkPrerequisites() {
            // Only DCU3 HW need check
            boolean retVal = true;
            // Projects on DCU_V3 hardware must also pass the ProjectHardwareCheckable access
            // check; with no project or other hardware, the check is skipped and the result is
            // true.
            if(WinstServices.getProject()!= null && WinstServices.getProject().getHardwareType().equals(ProjectHwType.DCU_V3_HW)) {
                  // Check the prerequisites for measurement of DCU3 HW.
                  retVal = FrameWork.getInstance().checkAccess(this, ProjectHardwareCheckable.class);
            }
            
            return retVal;
      }

      /**
       * Starts the measurement (from within execute).
       */
      public void runMeasurement() {
      };



      /**
       * Find the parent window the action belongs to.
       * 
       * @param e
       * @return
       */
      @SuppressWarnings("nls")
      protected Window findParentWindow2(ActionEvent e) {

            Component comp = null;
            Window parent = null;

            // Returns null when there is no event, or its source is not an AWT component.
            if (e != null && e.getSource() != null && e.getSource() instanceof Component) {

                  comp = (Component) e.getSource();

                  while (comp != null && !(comp instanceof Window)) {
                        if (comp instanceof JPopupMenu) {
                              // Popup menus are not children of the window they open from, so the
                              // walk continues from the component that invoked them.
                              comp = ((JPopupMenu) comp).getInvoker();
                        } else {
                              comp = comp.getParent();
                        }
                  }

                  if (comp != null && comp instanceof Window) {
                        parent = (Window) comp;
                  }
            }

            return parent;
      }

      @Override
      public void refresh() {
            // && binds tighter than ||: a null checker always enables; otherwise both the checker
            // and manuallyEnabled must be true.
            setEnabled(checker == null || checker.check() && manuallyEnabled);

            updateTooltip();
      }

      @Override
      public void setEnabled(boolean newValue) {
            super.setEnabled(newValue);
      }

      public boolean isManuallyEnabled() {
            return manuallyEnabled;
      }

      /**
       * Sets the flag that refresh() combines with the checker result.
       * 
       * @param manuallyEnabled
       */
      public void setManuallyEnabled(boolean manuallyEnabled) {
            this.manuallyEnabled = manuallyEnabled;
      }

      /**
       * Looks for the exit action.
       * 
       * @return the exit action
       */
      protected MeasurementExitAction findExitAction() {
            // Returns the element at index 0 of what the framework lists for
            // MeasurementExitAction, or null when it lists none.
            Vector exitActions = FrameWork.getInstance().getActions(MeasurementExitAction.class);
            if (exitActions != null && !exitActions.isEmpty()) {
                  return (MeasurementExitAction) exitActions.get(0);
            }
            return null;
      }

      /**
       * Creates the necessary objects for the communication between the view and the data objects.
       * 
       * @param mc The measurement container
       * @param measPath The measurement path passed to the file manager
       * @return The measurement controller
       */
      protected MeasurementConfigurationController createMeasurementController(MeasurementContainer mc, String measPath) {
            DataSourceHandlerContainer dshc = new DataSourceHandlerContainer();
            ChannelHandler ch1 = new ChannelHandler();
            // The MLS handler shares this handler container and channel handler with the
            // controller, and the expression and SU06A handlers below receive it.
            MLSHandler mlsHandler = new MLSHandler(dshc, ch1);
            // The ESRA service registers six data-source types; otherwise four are registered: DCU
            // TCH, DCU V3, expression and SU06A.
            if (WinstServices.isEsraService()) {
                  dshc.addDataSourceHandler(ProjectDataSource.class, new ProjectDataSourceHandler(false));
                  dshc.addDataSourceHandler(GtmDataSource.class, new GtmDataSourceHandler());
                  dshc.addDataSourceHandler(ExpressionDataSource.class, new ExpressionDataSourceHandler(mlsHandler, true));
                  dshc.addDataSourceHandler(DBCDataSource.class, new DBCDataSourceHandler());
                  dshc.addDataSourceHandler(SU06ADataSource.class, new SU06ADataSourceHandler(mlsHandler));
                  dshc.addDataSourceHandler(DGH03DataSource.class, new DGH03DataSourceHandler());
            } else { // DCU service (WINST)
                  dshc.addDataSourceHandler(DcuTchDataSource.class, new DcuTchDataSourceHandler());
                  dshc.addDataSourceHandler(DcuV3DataSource.class, new DcuV3DataSourceHandler());
                  dshc.addDataSourceHandler(ExpressionDataSource.class, new ExpressionDataSourceHandler(mlsHandler, true));
                  dshc.addDataSourceHandler(SU06ADataSource.class, new SU06ADataSourceHandler(mlsHandler));
            }

            DisplayConfigurationHandler dh = new DisplayConfigurationHandler();
            // Obtained through an overridable method so subclasses can supply a different factory.
            ExtendedMeasurementServiceFactory factory = createExtendedMeasurementServiceFactory();
            MeasurementFileTypeFactory fileHandler = new MeasurementFileTypeFactory();
            MeasurementConfigurationController mcc = new MeasurementConfigurationController();
            mcc.getLastMeasurementConfigurationStorage().setFileName(WinstServices.getUserAppDataFolder() + "\\LastMeasurementConfiguration.mmc");
            // The refresher is found under the registry key "Last Configuration"; the cast fails
            // if that entry does not implement ILastConfigRefresher.
            mcc.getLastMeasurementConfigurationStorage().setRefresher((ILastConfigRefresher) ActionRegistry.lookup("Last Configuration"));
            MediatorAbstractAction addToProject = new AddToProjectAction(mc);
            List<IDataBaseHandler> dbHandlers = new ArrayList<IDataBaseHandler>();
            dbHandlers.add(new MeasurementFrameDBHandler());
            // The compound handler wraps a list holding only the frame database handler.
            CompoundDBHandler compoundDBHandler = new CompoundDBHandler(dbHandlers);
            FileManager fileManager= new FileManager(measPath);
            fileManager.setLogCollector(new ProcessLogCollector());

            // The same MeasurementFileTypeFactory serves as both file handler and CSV handler; the
            // connection handler gets the inverse of tempOperatorLic.
            return mcc.setFileHandler(fileHandler).setFileManager(fileManager).setCsvFileHandler(fileHandler)
                        .setMeasurementConfigurationHandler(new EncryptedConfigurationHandler()).setChannelGroupHandler(new EsraChannelGroupHandler())
                        .setChannelHandler(ch1).setDisplayConfigurationHandler(dh).setDataSourceHandlerContainer(dshc)
                        .setConnectionHandler(new ConnectionHandler(!this.isTempOperatorLic())).setDataBaseHandler(compoundDBHandler)
                        .setFrameWindowBuilder(new MeasurementFrameWindowBuilder2()).setMcChartHandler(new MeasurementWindowChartHandler())
                        .setMeasurementServiceFactory(factory).setTransactionHandler(new TransactionHandler())
                        .setMpcHandler(new MPCHandler(new ESRAResourcePanelViewFactory(), new ESRATabViewFactory(), new ESRAMcpMainViewFactory(addToProject, new SaveConfigurationMeasurement())))
                        .setServiceHandler(new ServiceHandler()).setPrintHandler(new EsraPrintHandler()).setStartMeasurement(new StartMeasurement());
      }

	protected ExtendedMeasurementServiceFactory createExtendedMeasurementServiceFactory() {
			// Default factory that wraps the ESRA MeasurementServiceFactory.
			return new ExtendedMeasurementServiceFactory(new MeasurementServiceFactory());
	}

      public static void saveSettingsToProperties(MeasurementContainer mc) {
            // Does nothing unless the container, its display object, that object's settings, its
            // properties and their settings are all non-null.
            if (mc != null && mc.getMcd() != null && mc.getMcd().getSettings() != null) {        	
                  if(mc.getProperties() != null && mc.getProperties().getSettings() != null) {
                        MeasurementConfigurationPanelSettings panelSettings = mc.getMcd().getSettings();    
                        ISettings settings = mc.getProperties().getSettings();  
                        settings.put(CSP_SIZE_SETTING_KEY, panelSettings.getCspSize());
                        settings.put(CSP_POSITION_SETTING_KEY, panelSettings.getCspPosition());
                        settings.put(DIVIDER_POS_SETTING_KEY, panelSettings.getDividerLocation());
                  }
            }          
      }

      public static void loadSettingsFromProperties(MeasurementContainer mc) {
            // Runs only when the display object has no settings yet, so existing panel settings
            // are never overwritten.
            if (mc != null && mc.getMcd() != null && mc.getMcd().getSettings() == null) { 
                  if(mc.getProperties() != null && mc.getProperties().getSettings() != null) {
                        MeasurementConfigurationPanelSettings panelSettings = new MeasurementConfigurationPanelSettings();
                        ISettings settings = mc.getProperties().getSettings();
                        // Missing keys fall back to divider -1, size MCPMain.WINDOW_MINIMUM_SIZE
                        // and position (0,0); stored values are cast to Dimension and Point.
                        panelSettings.setDividerLocation(settings.get(DIVIDER_POS_SETTING_KEY, -1));
                        panelSettings.setCspSize((Dimension) settings.get(CSP_SIZE_SETTING_KEY, MCPMain.WINDOW_MINIMUM_SIZE));
                        panelSettings.setCspPosition((Point) settings.get(CSP_POSITION_SETTING_KEY, new Point(0, 0)));   
                        mc.getMcd().setSettings(panelSettings);   
                  }                            
            }        
      }
}
