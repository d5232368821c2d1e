package com.dradara.esra.winst.licensing;

import com.dradara.brick.framework.options.CommunicationLogOptionHandler;
import com.dradara.esra.winst.comm.CommunicationPlugIn;
import com.dradara.licensing.LevelDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The communication with ESRA and DCU devices: the device options and the communication start,
 * and the communication log options. ESRA or DCU devices are registered for real only with a
 * level of that product.
 */
public class CommunicationPlugInDescriptor extends WinstLevelDescriptor {

    public CommunicationPlugInDescriptor(int esraLevel, int dcuLevel) {
        super(LEVEL_39, "Communication", esraLevel, dcuLevel);
    }

    @Override
    protected LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel) {
        return new CommunicationPlugInDescriptor(esraLevel, dcuLevel);
    }

    @Override
    public Object create() {
        List<Object> plugIns = new ArrayList<Object>();
        add(plugIns, "Communication", () -> new CommunicationPlugIn(getEsraLevel(), getDcuLevel(), getEsraLevel() > 0, getDcuLevel() > 0));
        add(plugIns, "CommunicationLogOptions", () -> new CommunicationLogOptionHandler(getEsraLevel(), getDcuLevel()));
        return plugIns;
    }
}
