/*
 * Builds a fresh, empty data-log configuration and opens it in a configuration panel, or shuts the
 * data-log session down when that is not possible. createNewConfiguration creates the mp
 * properties, a measurement container and its controller, links them to each other and closes
 * whatever measurement was open. It then asks the controller's handler for new configuration data
 * and shows it through a panel mediator. Whenever a DataLogWrapperExitAction is available it
 * receives a DataLogExitAction, whose terminate closes MeasurementActionHolder: both failure paths
 * call terminate at once, while the success path hands the container and mediator to that holder.
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.data.Project;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.ui.DataLogSafeWarningHandler;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.dlg.DlgMenuItemGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ConfigurationException;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.filter.ChannelSelectionKey;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Window;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Action to create and open new "empty" DLG configuration. Empty means - default
 * configuration without any Resources, Conditions, etc.<br/>
 */
public class CreateNewDlgAction extends AbstractDlgAction
        implements IPlugInInformation, ActionHost, DataLogExitCheck, DataLogCheckable {

    /**
     * Mediator of the most recently shown configuration; it is assigned only on the success path
     * of createNewConfiguration and is null before that.
     */
    private MeasurementConfigurationPanelMediator mediator;

    /**
     * The menu path passed to the superclass (data-logs category plus the Ethernet configuration
     * group name) is also added to menuList, so both hold the same string.
     */
    public CreateNewDlgAction(int esraLevel, ActionChecker checker) {
        super(0, WinstServices.getDataLogsCategory() + DlgMenuItemGroup.EthernetESRA.getConfigurationGroupName(), true, esraLevel, checker);
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("New_DLG_Configuration"));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/esra/winst/datalog/pic/NewConfig.gif"))));
        menuList.add(WinstServices.getDataLogsCategory() + DlgMenuItemGroup.EthernetESRA.getConfigurationGroupName());
    }

    /**
     * creates new DLG configuration
     */
    @Override
    public void createNewConfiguration() {
        // DOS and XML projects are not supported
        if (WinstServices.getProject() != null
                && (WinstServices.getProject().getProjectType() == Project.ProjectType.DOS_PROJECT
                || WinstServices.getProject().getProjectType() == Project.ProjectType.XML_PROJECT)) {
            // DOS and XML projects end here. The error text puts the generic failure message and a
            // project-data-source message on two lines, and the dialog is parented to the main
            // frame.
            KBErrorDialog.showMessageDialog(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cannot_create_new_configuration")
                    + "\n" + KBResourceBundle.getBundle(
                            "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                            .getString("project_and_prj_files_are_not_supported"),
                    FrameWork.getInstance().getMainFrame(),
                    false);

            // With no wrapper exit action, nothing is terminated and the method simply returns
            // after the dialog.
            DataLogWrapperExitAction dwea = getWrapperExitAction();
            if (dwea != null) {
                DataLogExitAction dea = new DataLogExitAction();
                dwea.setExitAction(dea);
                dwea.terminate();
            }
            return;
        }

        // The safe-CAN warning appears only when a project is open, it has safe CAN, and the
        // warning handler reports the warning as necessary; it does not stop creation.
        if (WinstServices.getProject() != null && WinstServices.getProject().hasSafeCAN() && DataLogSafeWarningHandler.isSafeCANWarningNecessary()) {
            DataLogSafeWarningHandler.showSafeCANWarning(FrameWork.getInstance().getMainFrame());
        }

        // The second argument follows whether the advanced license is present, unlike
        // OpenDlgConfigurationAction, which always passes false there.
        mp = new EsraDataLogConfig(
                WinstServices.getEEC(),
                EsraDataLogConfig.hasAdvancedLicense(),
                false);

        // create new measurement container
        MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
        // The container is registered with mp and the controller is stored on mp before the close
        // below runs, so both are already in place at that point.
        this.mp.addMeasurementContainer(mc);
        MeasurementConfigurationController mcc = createMeasurementController(
                mc,
                mp.getMeasPath(),
                true,
                null);
        this.mp.setMcc(mcc);
        // close current measurement configuration
        KBSwingExecutor.executeWithWait(() -> mcc.getCloseMeasurement().close_SwingThreadRequired(mc, true));
        // create new configuration data
        try {
            // A ConfigurationException from this call skips everything after it and goes to the
            // catch, which reports the message and terminates the session.
            MeasurementConfigurationData mcd = mcc.getMeasurementConfigurationHandler().createNewMeasurementConfigurationData(mp, mcc);

            // The data and mp are set on the container, and mcc is stored on mp a second time, so
            // container, properties and controller all refer to each other before initContainer
            // runs.
            mc.setMcd(mcd);
            mc.setProperties(mp);
            mp.setMcc(mcc);

            AbstractDlgAction.initContainer(mc);

            // show configuration
            mediator = new MeasurementConfigurationPanelMediator(mc);
            mediator.createViews();
            DataLogWrapperExitAction dwea = getWrapperExitAction();
            // Only when a wrapper exit action exists does MeasurementActionHolder receive the
            // container and mediator and the panel's close listener get registered. Without one
            // the panel is still shown, but nothing links its closing to an exit action.
            if (dwea != null) {
                DataLogExitAction dea = new DataLogExitAction();
                dwea.setExitAction(dea);
                MeasurementActionHolder.getInstance().setMeasurementContainer(mc);
                MeasurementActionHolder.getInstance().setConfigurationPanelMediator(mediator);
                mediator.getMcpMainView().registerCloseListener(getCloseListener());
            }
            // When the project property projectds.showNonVisibleChannels is false, the resource
            // panel filter hides non-visible channels; when it is true, the filter stays as the
            // views created it.
            if (!mc.getProperties().getKBProperties().getBooleanPropertyValue("projectds.showNonVisibleChannels")) {
                mediator.getResourcePanelView().setFilter(ChannelSelectionKey.SHOW_NON_VISIBLE_CHANNELS, false);
            }
            mediator.getMcpMainView().show(mp, true);
            // The panel's top-level window is looked up only after show and is then registered
            // with the main frame.
            final Window window = SwingUtilities.getWindowAncestor(mediator.getMcpMainView().getPanel());
            FrameWork.getInstance().getMainFrame().registerWindow(window);
        } catch (ConfigurationException ex) {
            // show error dialog
            KBErrorDialog.showMessageDialog(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cannot_create_new_configuration") + "\n" + ex.getLocalizedMessage(),
                    FrameWork.getInstance().getMainFrame(),
                    false);
            // This is the same shutdown as the unsupported-project path: a new DataLogExitAction
            // is set on the wrapper and terminate closes the holder.
            DataLogWrapperExitAction dwea = getWrapperExitAction();
            if (dwea != null) {
                DataLogExitAction dea = new DataLogExitAction();
                dwea.setExitAction(dea);
                dwea.terminate();
            }
        }
    }

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Date getCreationDate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
