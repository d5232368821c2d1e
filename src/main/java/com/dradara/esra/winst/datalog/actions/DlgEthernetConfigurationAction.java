/*
 * Menu entry that opens one fixed data-log configuration file. The constructor stores the file,
 * sets the name and an HTML tooltip, takes its enabled state from the checker and registers itself
 * with the framework. When the framework grants access for DataLogExitCheck, performAction
 * registers a DataLogWrapperExitAction for this action and loads the file through the inherited
 * loadFile.
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgMenuItemGroup;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

public class DlgEthernetConfigurationAction extends AbstractDlgLoadAction
        implements ActionHost, DataLogExitCheck, DataLogCheckable {

    /**
     * The file loaded each time the action runs; it is set once, in the constructor.
     */
    private File file = null;

    public DlgEthernetConfigurationAction(String name, File file, String description, int esraLevel, ActionChecker checker) {
        super(0, WinstServices.getDataLogsCategory() + DlgMenuItemGroup.EthernetESRA.getBrowserGroupName(), false, esraLevel, checker);
        this.file = file;
        putValue(NAME, name);
        putValue(SHORT_DESCRIPTION, toHtml(description));
        setEnabled(checker.check());
        FrameWork.getInstance().addAction((KBAbstractAction) this);
    }

    @Override
    public void performAction(ActionEvent actionEvent) {
        try {
            // isRunning is true only while loadFile runs. It is reset after loading and also when
            // any exception is caught.
            if (FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class)) {
                isRunning = true;
                FrameWork.getInstance().addExitAction(new DataLogWrapperExitAction(this));
                loadFile(file, false);

                isRunning = false;
            }
        } catch (Exception e) {
            isRunning = false;
        }
    }

    /**
     * For example, "a\nb" becomes "<html>a<BR>b</html>". Text that already contains "<html>" in
     * any letter case, and null or empty input, come back unchanged.
     */
    public static String toHtml(String description) {
        String htmlDescription = description;
        if (description != null && description.length() > 0) {
            if (description.toLowerCase().indexOf("<html>") < 0) {
                htmlDescription = "<html>" + description.replace("\n", "<BR>") + "</html>";
            }
        }
        return htmlDescription;
    }


    @Override
    public boolean isVisibleOnToolbar() {
        return false;
    }

    @Override
    protected List<MeasurementFileType> getFileTypes(IMeasurementConfigurationFileHandler fileHandler) {
        // Returns the handler's configuration descriptors with XDC appended at the end.
        List<MeasurementFileType> filesTypeList = fileHandler.getConfigurationFileDescriptors();
        filesTypeList.add(ESRAFileTypes.XDC);
        return filesTypeList;
    }

    @Override
    protected String getFileTag() {
        return "dlg";
    }

}
