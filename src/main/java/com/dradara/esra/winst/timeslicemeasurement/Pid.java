package com.dradara.esra.winst.timeslicemeasurement;

import com.dradara.esra.service.os.TimeSliceInterval;

/**
 * The processes whose run times the time slice measurement records: the service layer (SVL) and
 * the application (APP0) task of every time slice.
 */
public enum Pid {
    SVL_P_SVL_1MS(ProcessType.SVL, TimeSliceInterval._1MS),
    SVL_P_SVL_5MS(ProcessType.SVL, TimeSliceInterval._5MS),
    SVL_P_SVL_10MS(ProcessType.SVL, TimeSliceInterval._10MS),
    SVL_P_SVL_20MS(ProcessType.SVL, TimeSliceInterval._20MS),
    SVL_P_SVL_50MS(ProcessType.SVL, TimeSliceInterval._50MS),
    SVL_P_SVL_100MS(ProcessType.SVL, TimeSliceInterval._100MS),
    SVL_P_SVL_200MS(ProcessType.SVL, TimeSliceInterval._200MS),
    SVL_P_SVL_500MS(ProcessType.SVL, TimeSliceInterval._500MS),
    SVL_P_SVL_1000MS(ProcessType.SVL, TimeSliceInterval._1000MS),
    APP0_P_APP0_1MS(ProcessType.APP, TimeSliceInterval._1MS),
    APP0_P_APP0_5MS(ProcessType.APP, TimeSliceInterval._5MS),
    APP0_P_APP0_10MS(ProcessType.APP, TimeSliceInterval._10MS),
    APP0_P_APP0_20MS(ProcessType.APP, TimeSliceInterval._20MS),
    APP0_P_APP0_50MS(ProcessType.APP, TimeSliceInterval._50MS),
    APP0_P_APP0_100MS(ProcessType.APP, TimeSliceInterval._100MS),
    APP0_P_APP0_200MS(ProcessType.APP, TimeSliceInterval._200MS),
    APP0_P_APP0_500MS(ProcessType.APP, TimeSliceInterval._500MS),
    APP0_P_APP0_1000MS(ProcessType.APP, TimeSliceInterval._1000MS);

    /**
     * The kind of process.
     */
    public enum ProcessType {
        SVL, APP
    }

    private final ProcessType processType;
    private final TimeSliceInterval interval;

    private Pid(ProcessType processType, TimeSliceInterval interval) {
        this.processType = processType;
        this.interval = interval;
    }

    public ProcessType getProcessType() {
        return processType;
    }

    public TimeSliceInterval getInterval() {
        return interval;
    }
}
