package com.dradara.esra.winst.licensing;

import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ConnectionStateChecker;
import com.dradara.encrypted.DeviceTypeChecker;
import com.dradara.encrypted.LicenseChecker;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.winst.datalog.actions.CreateNewDlgAction;
import com.dradara.esra.winst.datalog.actions.OpenDlgAction;
import com.dradara.esra.winst.datalog.actions.OpenDlgConfigurationAction;
import com.dradara.esra.winst.datalog.configchooser.actions.DlgEthernetLogBrowserCreateAction;
import com.dradara.esra.winst.datalog.configchooser.actions.OfflineDlgBrowserCreateAction;
import com.dradara.esra.winst.dlg.DataLogBrowserCreateAction;
import com.dradara.esra.winst.dlg.DlgCreateAction;
import com.dradara.esra.winst.dlg.OpenLogCreateAction;
import com.dradara.esra.winst.dlg.SaveCreateAction;
import com.dradara.esra.winst.dlg.SaveLogCreateAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementSaveAsAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTextualExportAction;
import com.dradara.esra.winst.measurement.actions.MeasurementLastConfigurationAction;
import com.dradara.esra.winst.measurement.actions.MeasurementNewConfigurationAction;
import com.dradara.esra.winst.measurement.actions.MeasurementOpenAction;
import com.dradara.esra.winst.measurement.handler.RecentMeasurementManager;
import com.dradara.esra.winst.view.DataRecordingCreateAction;
import com.dradara.esra.winst.view.DataRecordingFlushCreateAction;
import com.dradara.licensing.LevelDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The data log and measurement plug-in (descriptor 24): measurement configurations, the data log
 * browsers and configurations over direct CAN and Ethernet, the offline data log manager and the
 * recording of displayed data. Every function also needs a level of this plug-in for the product
 * in use (LicenseChecker); the browsers of a device need it connected over their link. A temporary
 * operator license opens measurements and logs read-only.
 */
public class MeasurementPlugInDescriptor extends WinstLevelDescriptor {

    public MeasurementPlugInDescriptor(int esraLevel, int dcuLevel) {
        super(LEVEL_24, "Data_log_and_measurement", esraLevel, dcuLevel);
    }

    @Override
    protected LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel) {
        return new MeasurementPlugInDescriptor(esraLevel, dcuLevel);
    }

    @Override
    public Object create() {
        final int esra = getEsraLevel();
        final int dcu = getDcuLevel();
        final boolean temporary = isTemporaryOperatorLicense();
        ActionChecker overCan = new LicenseChecker().and(new DeviceTypeChecker(new DEVICE_TYPE[] { DEVICE_TYPE.CAN }),
                new ConnectionStateChecker());
        ActionChecker overEthernet = new LicenseChecker().and(
                new DeviceTypeChecker(new DEVICE_TYPE[] { DEVICE_TYPE.ETHERNET, DEVICE_TYPE.ETHERNET_USB }),
                new ConnectionStateChecker());

        // The data log triggers a user may read are those whose read permission shares a bit with
        // the licensed level, as the event history does with its access right.
        DlgCreateAction.featureId = esra;

        List<Object> actions = new ArrayList<Object>();
        add(actions, "MeasurementNewConfiguration", () -> new MeasurementNewConfigurationAction(esra, dcu, new LicenseChecker()));
        add(actions, "MeasurementOpen", () -> new MeasurementOpenAction(esra, dcu, new LicenseChecker(), temporary));
        add(actions, "MeasurementLastConfiguration", () -> new MeasurementLastConfigurationAction(esra, dcu, new LicenseChecker(), temporary));
        add(actions, "MeasurementSaveAs", () -> new MeasurementSaveAsAction(esra, dcu, new LicenseChecker()));
        add(actions, "MeasurementTextualExport", () -> new MeasurementTextualExportAction(esra, dcu, new LicenseChecker()));
        add(actions, "RecentMeasurements", () -> RecentMeasurementManager.getInstance().reload(esra, dcu, new LicenseChecker(), temporary));
        // The direct CAN browser and a new data log configuration are those of the opened project.
        add(actions, "DataLogBrowser", () -> new DataLogBrowserCreateAction(overCan.and(new ProjectOpenChecker())));
        add(actions, "SaveLog", () -> new SaveLogCreateAction(overCan));
        add(actions, "SaveDataLogConfiguration", () -> new SaveCreateAction(overCan));
        add(actions, "OpenLog", () -> new OpenLogCreateAction(esra, dcu, temporary, new LicenseChecker()));
        add(actions, "OpenDataLog", () -> new OpenDlgAction(esra, new LicenseChecker(), temporary));
        add(actions, "OpenDataLogConfiguration", () -> new OpenDlgConfigurationAction(esra, new LicenseChecker()));
        add(actions, "CreateDataLogConfiguration", () -> new CreateNewDlgAction(esra, new LicenseChecker().and(new ProjectOpenChecker())));
        add(actions, "EthernetDataLogManager", () -> new DlgEthernetLogBrowserCreateAction(esra, overEthernet));
        add(actions, "OfflineDataLogManager", () -> new OfflineDlgBrowserCreateAction(esra, new LicenseChecker()));
        add(actions, "DataRecording", () -> new DataRecordingCreateAction(new WithoutDeviceChecker()));
        add(actions, "DataRecordingFlush", () -> new DataRecordingFlushCreateAction(new WithoutDeviceChecker()));
        return actions;
    }
}
