package com.dradara.esra.winst.licensing;

import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ConnectionStateChecker;
import com.dradara.encrypted.DeviceTypeChecker;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.winst.criticalerror.CriticalErrorCreateAction;
import com.dradara.esra.winst.events.OpenEventsLog;
import com.dradara.esra.winst.events.e_history.GridEventHistoryCreateAction;
import com.dradara.esra.winst.events.e_memory.EventMemoryCreateAction;
import com.dradara.esra.winst.fmnl.controll.FMNLCreateAction;
import com.dradara.esra.winst.fmnl.controll.Mode;
import com.dradara.esra.winst.signal.iochannel.IOChannelCreateAction;
import com.dradara.esra.winst.signal.processdata.ProcessDataCreateAction;
import com.dradara.licensing.LevelDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The service functions of WinST: I/O channels and process data, event history, event memory,
 * critical errors and fault management. The live functions are enabled while a device is
 * connected; the channels and signals they show follow the read and write permissions of the
 * granted levels.
 */
public class ServicePlugInDescriptor extends WinstLevelDescriptor {

    public ServicePlugInDescriptor(int esraLevel, int dcuLevel) {
        super(LEVEL_2, "Service_functions", esraLevel, dcuLevel);
    }

    @Override
    protected LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel) {
        return new ServicePlugInDescriptor(esraLevel, dcuLevel);
    }

    @Override
    public Object create() {
        List<Object> actions = new ArrayList<Object>();
        // The channels, signals and event history nodes are those of the opened project.
        add(actions, "IOChannels", () -> new IOChannelCreateAction(getEsraLevel(), getDcuLevel(),
                new ConnectionStateChecker().and(new ProjectOpenChecker())));
        add(actions, "ProcessData", () -> new ProcessDataCreateAction(getEsraLevel(), getDcuLevel(),
                new ConnectionStateChecker().and(new ProjectOpenChecker())));
        add(actions, "EventHistory", () -> new GridEventHistoryCreateAction(getEsraLevel(), getDcuLevel(),
                new ConnectionStateChecker().and(new ProjectOpenChecker())));
        add(actions, "OpenEventsLog", () -> new OpenEventsLog(new WithoutDeviceChecker()));
        add(actions, "EventMemory", () -> new EventMemoryCreateAction(getEsraLevel(), getDcuLevel(), new ConnectionStateChecker()));
        add(actions, "CriticalErrors", () -> new CriticalErrorCreateAction(new ConnectionStateChecker()));
        // The fault management of a device is read over Ethernet; saved logs need no device.
        ActionChecker overEthernet = new DeviceTypeChecker(new DEVICE_TYPE[] { DEVICE_TYPE.ETHERNET, DEVICE_TYPE.ETHERNET_USB })
                .and(new ConnectionStateChecker());
        add(actions, "FaultManagementOnline", () -> new FMNLCreateAction(getEsraLevel(), overEthernet, Mode.ONLINE, null));
        add(actions, "FaultManagementOffline", () -> new FMNLCreateAction(getEsraLevel(), new WithoutDeviceChecker(), Mode.OFFLINE, null));
        return actions;
    }
}
