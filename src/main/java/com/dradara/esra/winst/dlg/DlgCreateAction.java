/*
 * Base class for the data log actions: both constructors pass straight to CreateAction, create and
 * close are defaults for subclasses to override, and static members hold state shared by all of
 * them, namely whether a data log is active and the feature id checked in isDataLogAccessible.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.winst.WinstServices;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;

import javax.swing.Icon;

/**
 * 
 * <p>
 * Template for all Actions, DPL specific
 * </p>
 * 
 */
public abstract class DlgCreateAction extends CreateAction implements ICreateActionName {

    /**
     * Shared by every data log action; set by the browser action's create and cleared by exit.
     */
    protected static boolean dataLogActive = false;

    /**
     * Feature id handed to the project's isDlgFeatureAccessible check.
     */
    public static long featureId = 0l;

    protected boolean isRunning = false;

    public DlgCreateAction(int id, String category, boolean visibleOnToolbar, ActionChecker actionChecker) {
        super(id, category, visibleOnToolbar, actionChecker);
        init();
    }

    public DlgCreateAction(String category, boolean visibleOnToolbar, String name, Icon icon, ActionChecker actionChecker) {
        super(category, visibleOnToolbar, name, icon, actionChecker);
        init();
    }

    private void init() {

    }

    public static void exit() {
        DlgCreateAction.dataLogActive = false;
    }

    @Override
    public void create() {

    }

    /**
     * gives the plugins name of type<code>java.lang.String</code>.
     * 
     * @return the plugins name
     */
    @Override
    public String getName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Data_Log");

    }

    protected static boolean isDataLogAccessible() {
        // Evaluated in order with short-circuit: the project is queried only when one is open, and
        // the device is read only on ESRA hardware; the Ethernet force mode device is excluded.
        return WinstServices.getProject() != ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE
                && WinstServices.getProject().isDlgFeatureAccessible(DlgCreateAction.featureId)
                && WinstServices.isEsraHardware()
                && EsraComm.get().getDevice().getDeviceId() != IDevice.DEVICE_ID.ETHERNET_FORCE_MODE;
    }

    /*
     * Register for Checkables.
     */
    public void registerChecks() {
        // Asks the framework to refresh every ActionHost checkable.
        FrameWork.getInstance().refresh(new Class[] { ActionHost.class });
    }

    protected static String getProjectCategory() {
        return WinstServices.getDataLogsCategory();
    }

    public static long getFeatureId() {
        return DlgCreateAction.featureId;
    }

    /**
     * Default close
     */
    public void close() {
        this.isRunning = false;
    }

}
