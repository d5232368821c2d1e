/*
 * Keeps the error state decoded from an OS status reply: a set of OS error codes, and a nested map
 * of which SVL/APP error types occurred in which time slice interval for each task type. Decoders
 * fill it through the add methods, and readers then query single flags or take a per-interval view
 * from getStats.
 */
package com.dradara.esra.service.os;

import com.dradara.esra.ESRA;

import java.util.EnumMap;
import java.util.EnumSet;

public class OSErrors {

    /**
     * Task type to error type to interval; only TRUE is ever stored, and inner maps exist only for
     * pairs that have had an error.
     */
    private final EnumMap<ESRA.SRV_OS.TaskType, EnumMap<ESRA.SRV_OS.SvlAppErrorTypes, EnumMap<TimeSliceInterval, Boolean>>> svlAppErrorMap
        = new EnumMap<> (ESRA.SRV_OS.TaskType.class);
    private final EnumSet<ESRA.SRV_OS.OSErrorCodes> osErrors
            =  EnumSet.noneOf(ESRA.SRV_OS.OSErrorCodes.class);
    
    /**
     * Returns the live set, so any change the caller makes alters this object.
     */
    public EnumSet<ESRA.SRV_OS.OSErrorCodes> getOsErrors() {
        return osErrors;
    }

    public void addOSError(ESRA.SRV_OS.OSErrorCodes error) {
        this.osErrors.add(error);
    }
    
    /**
     * Creates the inner maps on first use, and repeating a call leaves the same TRUE entry.
     * EnumMap rejects null keys, so a null argument throws NullPointerException.
     */
    public void addSvlAppError(ESRA.SRV_OS.TaskType taskType, ESRA.SRV_OS.SvlAppErrorTypes errorType, TimeSliceInterval interval) {
        EnumMap<ESRA.SRV_OS.SvlAppErrorTypes, EnumMap<TimeSliceInterval, Boolean>>  tempMap1 = this.svlAppErrorMap.get(taskType);
        if (tempMap1 == null) {
            tempMap1 = new EnumMap<> (ESRA.SRV_OS.SvlAppErrorTypes.class); 
            this.svlAppErrorMap.put(taskType, tempMap1);
        }
        EnumMap<TimeSliceInterval, Boolean> tempMap2 = tempMap1.get(errorType);
        if (tempMap2 == null) {
            tempMap2 = new EnumMap<> (TimeSliceInterval.class);
            tempMap1.put(errorType, tempMap2);
        }
        tempMap2.put(interval, Boolean.TRUE);
    }

    public boolean hasOSError(ESRA.SRV_OS.OSErrorCodes errCode) {
        return this.osErrors.contains(errCode);
    }

    public boolean hasSvlAppError(ESRA.SRV_OS.TaskType taskType, ESRA.SRV_OS.SvlAppErrorTypes errorType, TimeSliceInterval interval) {
        EnumMap<ESRA.SRV_OS.SvlAppErrorTypes, EnumMap<TimeSliceInterval, Boolean>>  tempMap1 = this.svlAppErrorMap.get(taskType);
        if (tempMap1 != null) {
            EnumMap<TimeSliceInterval, Boolean> tempMap2 = tempMap1.get(errorType);
            if (tempMap2 != null) {
                Boolean errValue = tempMap2.get(interval);
                if (errValue != null && errValue) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns a new map covering every interval, each FALSE unless recorded. For example, if only
     * 5 ms was recorded, the result has one TRUE entry and eight FALSE entries.
     */
    public EnumMap<TimeSliceInterval, Boolean>  getStats(ESRA.SRV_OS.TaskType taskType, ESRA.SRV_OS.SvlAppErrorTypes errorType) {
        EnumMap<TimeSliceInterval, Boolean> result = new EnumMap<> (TimeSliceInterval.class);
        for (TimeSliceInterval interval: TimeSliceInterval.values()) {
            result.put(interval, Boolean.FALSE);
        }
        
        EnumMap<ESRA.SRV_OS.SvlAppErrorTypes, EnumMap<TimeSliceInterval, Boolean>>  tempMap1 = this.svlAppErrorMap.get(taskType);
        if (tempMap1 != null) {
            EnumMap<TimeSliceInterval, Boolean> tempMap2 = tempMap1.get(errorType);
            if (tempMap2 != null) {
                result.putAll(tempMap2);
            }
        }
        return result;
    } 
    
}
