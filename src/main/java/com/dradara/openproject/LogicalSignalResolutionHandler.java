/*
 * Resolves the scaling (factor, offset, unit) of a logical signal from lookup maps inherited from
 * EEC, keyed by STN, net-variable ID and bit offset. getSignalResolution is the core: it turns STN
 * plus net-variable ID into an XML net-variable ID, appends "_" and the offset to find a logical
 * signal ID, and takes the entry stored under that ID plus "CONSTANT". When a board feature config
 * is passed, the signal name's prefix and the feature type pick a config name whose entry, if
 * present, replaces the default one. The public getters give neutral values when nothing resolves.
 */
package com.dradara.openproject;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.IOSAD01AFeature;
import com.dradara.data.IOSEB03Feature;
import com.dradara.data.IOSMB03AFeature;
import com.dradara.data.IOSMB03BFeature;
import com.dradara.eec.EEC;

import java.util.HashSet;

/**
 * Handle resolution of logical signal from EEC with Board config.
 * 
 */
public class LogicalSignalResolutionHandler extends EEC {
    /**
     * Suffix for the default resolution entry of a logical signal; the config-specific entries use
     * a config name as suffix instead.
     */
    private final String DEFAULT_CONFIG = "CONSTANT";

    /**
     * return true true if the stn number is in right format else false.
     * 
     * @param stn
     *            of logical signal
     * @return boolean value true of false
     */
    public boolean isRightStn(final String stn) {

        // Exact match against the values of the inherited defaultStn map, so a value differing
        // only in case or spacing is rejected.
        if (defaultStn.containsValue(stn)) {
            return true;
        }
        return false;
    }

    /**
     * getter for size of data.
     * 
     * @param stn
     *            of logical signal
     * @param netVarId
     *            of logical signal
     * @param netVarOffset
     *            of logical signal
     * @return size of netVar
     */
    public int getSize(final String stn, final int netVarId, final int netVarOffset) {

        // Stays -1 when any lookup step misses or the stored size is not an integer.
        int ret = -1;
        String boardID = null;
        // Unlike getSignalResolution, this always goes through board ID and default STN; example
        // key: default STN "STN 5" and netVarId 12 give "STN 512", then offset 40 gives the size
        // key "<id>_40".
        boardID = boardStn.get(stn);
        if (boardID != null) {
            String stnNumber = null;
            stnNumber = defaultStn.get(boardID);
            if (stnNumber != null) {
                try {
                    String netTextVarID = null;
                    netTextVarID = netVarIds.get(stnNumber + Integer.toString(netVarId));
                    if (netTextVarID != null) {
                        Object sizeValue = null;
                        sizeValue = (netVarToSize.get(netTextVarID + "_" + Integer.toString(netVarOffset)));
                        if (sizeValue != null) {
                            ret = Integer.parseInt(sizeValue.toString());
                        }
                    }
                } catch (NumberFormatException e) {

                }
            }
        }
        return ret;
    }

    /**
     * get Factor.
     * 
     * @param stn
     * @param netVarId
     * @param netVarOffset
     * @param config
     * @return double factor
     */
    public double getFactor(final String stn, final int netVarId, final int netVarOffset, final BSWConfigFeature config) {

        EEC.ResolutionInfo ret = getSignalResolution(stn, netVarId, netVarOffset, config);

        // Factor 1 when nothing resolves, so a scaled value stays equal to the raw value.
        return ret != null ? ret.getfactor() : 1;
    }

    /**
     * get offset.
     * @param stn
     * @param netVarId
     * @param netVarOffset
     * @param config
     * @return offset 
     */
    public double getOffset(final String stn, final int netVarId, final int netVarOffset, final BSWConfigFeature config) {

        EEC.ResolutionInfo ret = getSignalResolution(stn, netVarId, netVarOffset, config);

        return ret != null ? ret.getOffset() : 0;
    }

    /**
     * get unit of signal.
     * @param stn
     * @param netVarId
     * @param netVarOffset
     * @param config
     * @return unit
     */
    public String getUnit(final String stn, final int netVarId, final int netVarOffset, final BSWConfigFeature config) {

        EEC.ResolutionInfo ret = getSignalResolution(stn, netVarId, netVarOffset, config);

        return ret != null ? ret.getUnit() : "";
    }

    /**
     * Calculate signal value.
     * @param stn
     * @param netVarId
     * @param netVarOffset
     * @param config
     * @param value
     *            raw value of signal
     * @return double of signal value
     */
    public double calculateSignalValue(final String stn,
            final int netVarId,
            final int netVarOffset,
            final BSWConfigFeature config,
            final long value) {

        EEC.ResolutionInfo ret = getSignalResolution(stn, netVarId, netVarOffset, config);

        // Example: factor 0.5, offset 10 and raw value 40 give 30; without a resolution the raw
        // value is returned as a double.
        return ret != null ? ((ret.getfactor() * value) + ret.getOffset()) : value;
    }

    private EEC.ResolutionInfo getSignalResolution(final String stn,
            final int netVarId,
            final int netVarOffset,
            final BSWConfigFeature config) {

        String netVarIdXml = null;
        String logicalSignalId = null;
        EEC.ResolutionInfo ret = null;
        // First tries the given STN directly; STN and ID are joined with no separator.
        netVarIdXml = netVarIds.get(stn + Integer.toString(netVarId));

        if (netVarIdXml == null) {
            String stnNumber = null;
            String boardID = boardStn.get(stn);
            stnNumber = boardID != null ? defaultStn.get(boardID) : null;
            // If the STN maps to no board, or the board has no default STN, no resolution exists.
            if (stnNumber == null) {
                return null;
            }
            netVarIdXml = netVarIds.get(stnNumber + Integer.toString(netVarId));
        }
        netVarIdXml =
                netVarIdXml + "_" + Integer.toString(netVarOffset);
        // Example: offset 19 looks up "<netVarIdXml>_19" in the segment map.
        logicalSignalId = netVarSegmentIds.get(netVarIdXml);

        if (logicalSignalId == null) {
            return null;
        }
        // If there is no default entry, null is returned even when config-specific entries exist,
        // because the override below only runs on a non-null default.
        ret = logicalSignals.get(logicalSignalId + DEFAULT_CONFIG);
        if ((config != null) && (ret != null)) {
            EEC.ResolutionInfo temp = null;
            String name = ret.getName();
            // Any name starting with "A" (AI, AO, ASI) goes to the analog branch; "PR" names are
            // only handled for IOSMB03AFeature.
            if (name.startsWith("A")) {
                temp = getAnalogInputResolution(name, logicalSignalId, config);
            } else if (name.startsWith("FSI")) {
                temp = getFSInputResolution(name, logicalSignalId, config);
            } else if (name.startsWith("PR") && config instanceof IOSMB03AFeature) {
                temp = getIOSMB03AFeaturePR(name, logicalSignalId, config);
            }

            // A config-specific entry replaces the default only when one was found.
            if (temp != null) {
                ret = temp;
            }
        }
        return ret;
    }

    private EEC.ResolutionInfo getFSInputResolution(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        EEC.ResolutionInfo ret = null;
        // Only IOSMB03B and IOSMB03A features have FSI handling; any other feature yields null and
        // the default stays.
        if (config instanceof IOSMB03BFeature) {
            ret = getIOSMB03BFeatureFSI_DC(name, logicalSignalId, config);
        } else if (config instanceof IOSMB03AFeature) {
            ret = getIOSMB03AFeatureFSI_DC(name, logicalSignalId, config);
        }
        return ret;
    }

    private EEC.ResolutionInfo getAnalogInputResolution(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        EEC.ResolutionInfo ret = null;
        // Four feature types are handled; any other yields null, keeping the default entry.
        if (config instanceof IOSMB03BFeature) {
            ret = getIOSMB03BFeatureAI(name, logicalSignalId, config);
        } else if (config instanceof IOSEB03Feature) {
            ret = getIOSEB03FeatureAO(name, logicalSignalId, config);
        } else if (config instanceof IOSMB03AFeature) {
            ret = getIOSMB03AFeatureAI(name, logicalSignalId, config);
        } else if (config instanceof IOSAD01AFeature) {
            ret = getAD01AFeatureAI(name, logicalSignalId, config);
        }
        return ret;
    }

    private EEC.ResolutionInfo getIOSMB03BFeatureAI(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        String configName;
        EEC.ResolutionInfo ret = null;
        // Matches AI1 to AI4 and uses the feature's ASI config string for that index as the key
        // suffix.
        for (int i = 1; i < 5; i++) {
            if (name.equals("AI" + Integer.toString(i))) {
                configName = ((IOSMB03BFeature) config).getASIConfigStr(i);
                ret = logicalSignals.get(logicalSignalId + configName);
                break;
            }
        }

        return ret;
    }

    private EEC.ResolutionInfo getIOSEB03FeatureAO(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        String configName;
        EEC.ResolutionInfo ret = null;
        // AO1 or AI1 use getAI1 and AO2 or AI2 use getAI2; the number is turned into a config name
        // by IOSEB03Feature.getAIStr.
        for (int i = 1; i < 3; i++) {
            if (name.equals("AO" + Integer.toString(i)) || name.equals("AI" + Integer.toString(i))) {
                int configNumber;
                configNumber = i == 1 ? ((IOSEB03Feature) config).getAI1() : ((IOSEB03Feature) config).getAI2();
                configName = IOSEB03Feature.getAIStr(configNumber);
                ret = logicalSignals.get(logicalSignalId + configName);
                break;
            }
        }

        return ret;
    }

    private EEC.ResolutionInfo getIOSMB03AFeatureAI(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        String configName;
        EEC.ResolutionInfo ret = null;

        for (int i = 1; i < 5; i++) {
            if (name.equals("AI" + Integer.toString(i))) {
                int speedSensor = ((IOSMB03AFeature) config).getSpeedSensor();
                // Example: AI1 gives mask 2^4 = 16 and AI4 gives 2^7 = 128; if that bit is set in
                // the speed-sensor value, the current-sensor entry is used.
                int mask = (int) Math.pow(2, i + 3);
                configName = "ASI_12V_SENSOR";
                if ((speedSensor & mask) == mask) {
                    configName = "ASI_CURRENT_SENSOR";
                }

                ret = logicalSignals.get(logicalSignalId + configName);
                break;
            }
        }

        return ret;
    }

    private EEC.ResolutionInfo getAD01AFeatureAI(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        String configName;
        EEC.ResolutionInfo ret = null;

        // Accepts ASI1 or AI1 and ASI2 or AI2; the index picks the feature's ASI setting, whose
        // string form is the key suffix.
        for (int i = 1; i < 3; i++) {

            if (name.equals("ASI" + Integer.toString(i)) || name.equals("AI" + Integer.toString(i))) {

                configName = IOSAD01AFeature.getASIStr(((IOSAD01AFeature) config).getASI(i));
                ret = logicalSignals.get(logicalSignalId + configName);
                break;
            }
        }

        return ret;
    }

    private EEC.ResolutionInfo getIOSMB03BFeatureFSI_DC(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        String configName;
        EEC.ResolutionInfo ret = null;

        for (int i = 1; i < 5; i++) {

            // FSI1_DC to FSI4_DC all get the same choice, which depends only on whether the FSI
            // config set contains 4, not on the index.
            if (name.equals("FSI" + Integer.toString(i) + "_DC")) {
                HashSet set = ((IOSMB03BFeature) config).getFSIConfig();
                configName = "FSI_VOLTAGE_SENSOR";
                if (set.contains(new Integer(4))) {
                    configName = "FSI_CURRENT_SENSOR";
                }
                ret = logicalSignals.get(logicalSignalId + configName);
                break;
            }
        }

        return ret;
    }

    private EEC.ResolutionInfo getIOSMB03AFeatureFSI_DC(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        String configName;
        EEC.ResolutionInfo ret = null;

        // Any name ending in "_DC" qualifies; bit 0x4 of the speed-sensor value selects the
        // current-sensor entry.
        if (name.endsWith("_DC")) {
            configName = "FSI_VOLTAGE_SENSOR";
            if ((((IOSMB03AFeature) config).getSpeedSensor() & 0x4) == 0x4) {
                configName = "FSI_CURRENT_SENSOR";
            }

            ret = logicalSignals.get(logicalSignalId + configName);
        }

        return ret;
    }

    private EEC.ResolutionInfo getIOSMB03AFeaturePR(final String name,
            final String logicalSignalId,
            final BSWConfigFeature config) {

        // Names starting with "PR2" test mask 128; every other PR name tests mask 64.
        int mask = (int) Math.pow(2, 6);
        if (name.startsWith("PR2")) {
            mask = (int) Math.pow(2, 7);
        }
        String configName = "ASI_12V_SENSOR";
        int speedSensor = ((IOSMB03AFeature) config).getSpeedSensor();
        if ((speedSensor & mask) == mask) {
            configName = "ASI_CURRENT_SENSOR";
        }

        return logicalSignals.get(logicalSignalId + configName);
    }
}
