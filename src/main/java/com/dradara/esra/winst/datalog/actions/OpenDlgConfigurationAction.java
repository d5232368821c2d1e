/*
 * Opens a data-log configuration file from the standard configuration menu group. It overrides
 * three protected methods of AbstractDlgLoadAction: the file types offered, the properties object
 * for the loaded data, and the tag "dlg". That tag is the same one DlgEthernetConfigurationAction
 * uses, while OpenDlgAction uses "dlg_log".
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.dlg.DlgMenuItemGroup;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Action to load Configuration DLG file.
 */
public class OpenDlgConfigurationAction extends AbstractDlgLoadAction
        implements IPlugInInformation, ActionHost, DataLogExitCheck, DataLogCheckable {

    private boolean isActive = false;
    private String selectedFolderPath = "";

    public OpenDlgConfigurationAction(int esraLevel, ActionChecker checker) {
        // The menu path is the data-logs category followed by the standard group's configuration
        // name.
        super(0, WinstServices.getDataLogsCategory() + DlgMenuItemGroup.Standard.getConfigurationGroupName(), true, esraLevel, checker);
        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Open_Configuration..."));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/esra/winst/datalog/pic/OpenConfig.gif"))));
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
        // This is the same list DlgEthernetConfigurationAction returns: the handler's
        // configuration descriptors with XDC appended at the end.
        List<MeasurementFileType> filesTypeList = fileHandler.getConfigurationFileDescriptors();
        filesTypeList.add(ESRAFileTypes.XDC);
        return filesTypeList;
    }

    /**
     * Properties for the loaded file are built for the current EEC with the second argument fixed
     * to false, whereas CreateNewDlgAction passes EsraDataLogConfig.hasAdvancedLicense() there.
     */
    @Override
    protected EsraDataLogConfig createDataLogProperties() {
        // let's create data log definitions in default way
        EsraDataLogConfig dataLogProperties = new EsraDataLogConfig(
                WinstServices.getEEC(),
                false,
                false);

        return dataLogProperties;
    }

    @Override
    protected String getFileTag() {
        return "dlg";
    }
}
