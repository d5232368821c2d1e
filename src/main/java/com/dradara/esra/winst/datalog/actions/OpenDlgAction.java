/*
 * Opens data-log log files rather than configurations. It places itself in the standard browser
 * menu group, keeps the tempOperatorLic flag from the constructor and narrows the handler's
 * supported file types in getFileTypes. getFileTag returns "dlg_log", while both
 * configuration-opening actions use "dlg".
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgMenuItemGroup;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Action to load DLG file/folder containing log files. <br/>
 */
public class OpenDlgAction extends AbstractDlgLoadAction
        implements IPlugInInformation, ActionHost, DataLogExitCheck, DataLogCheckable {

    /**
     * Chooses which file types getFileTypes keeps; it is set only by the constructor.
     */
    private boolean tempOperatorLic = false;

    public OpenDlgAction(int esraLevel, ActionChecker checker, boolean tempOperatorLic) {
        super(0, WinstServices.getDataLogsCategory() + DlgMenuItemGroup.Standard.getBrowserGroupName(), true, esraLevel, checker);
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Open_Log..."));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/esra/winst/datalog/pic/OpenLog.gif"))));
        this.tempOperatorLic = tempOperatorLic;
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

    @Override
    protected List<MeasurementFileType> getFileTypes(IMeasurementConfigurationFileHandler fileHandler) {
        // A copy is taken, so removeAll and add change only the copy, not the list the handler
        // returned. With tempOperatorLic true, every supported type is removed and the result is
        // just [XDL]. With it false, only configuration types are removed, so supported {A, B, C}
        // with configuration {B} gives [A, C, XDL].
        List<MeasurementFileType> fileDescriptors = new ArrayList<>(fileHandler.getSupportedFileDescriptors());
        fileDescriptors.removeAll(tempOperatorLic ? fileHandler.getSupportedFileDescriptors() : fileHandler.getConfigurationFileDescriptors());
        fileDescriptors.add(ESRAFileTypes.XDL);
        return fileDescriptors;
    }

    @Override
    protected String getFileTag() {
        return "dlg_log";
    }

}
