package com.dradara.esra.winst.licensing;

import com.dradara.encrypted.ConnectionStateChecker;
import com.dradara.esra.winst.cb12.filemanager.FileManagerCreateAction;
import com.dradara.esra.winst.download.ApplicationDownloadCreateAction;
import com.dradara.esra.winst.eepdescriptor.EEPDataExportCreateAction;
import com.dradara.esra.winst.mdp.ManuFactProgCreateAction;
import com.dradara.esra.winst.su06aoutputs.SU06AOutputsCreateAction;
import com.dradara.licensing.LevelDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The functions that change the boards of a device: application download, manufacturing data,
 * the CB12 file manager, the EEP data export and the SU06A outputs. They come only with a license
 * above the operator: ESRA Service Engineer and higher (level 3 and up), or DCU OEM and higher
 * (level 7 and up). Each is enabled while a device is connected, the EEP data export only while the
 * project also holds an EEP descriptor.
 */
public class BoardServicePlugInDescriptor extends WinstLevelDescriptor {

    static final int MIN_ESRA_LEVEL = 3;
    static final int MIN_DCU_LEVEL = 7;

    public BoardServicePlugInDescriptor(int esraLevel, int dcuLevel) {
        super(LEVEL_5, "Board_service_functions", esraLevel, dcuLevel);
    }

    @Override
    protected LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel) {
        return new BoardServicePlugInDescriptor(esraLevel, dcuLevel);
    }

    /**
     * @return true if the levels are above the operator's
     */
    boolean isGranted() {
        return getEsraLevel() >= MIN_ESRA_LEVEL || getDcuLevel() >= MIN_DCU_LEVEL;
    }

    @Override
    public Object create() {
        List<Object> actions = new ArrayList<Object>();
        if (!isGranted()) {
            return actions;
        }
        add(actions, "ApplicationDownload", () -> new ApplicationDownloadCreateAction(new ConnectionStateChecker()));
        add(actions, "ManufacturingData", () -> new ManuFactProgCreateAction(new ConnectionStateChecker()));
        add(actions, "CB12FileManager", () -> new FileManagerCreateAction(getEsraLevel(), getDcuLevel(), new ConnectionStateChecker()));
        add(actions, "EEPDataExport", () -> new EEPDataExportCreateAction(Math.max(getEsraLevel(), getDcuLevel()),
                new ConnectionStateChecker().and(new EepDescriptorChecker())));
        add(actions, "SU06AOutputs", () -> new SU06AOutputsCreateAction(new ConnectionStateChecker()));
        return actions;
    }
}
