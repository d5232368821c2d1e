/*
 * Sets a scaling factor, offset and unit on every channel access to an IOChannel under each
 * application feature's net-variable accesses, using a LogicalSignalResolutionHandler for the
 * values. Before the lookup, the STN string of the owning board is normalised to an "STN
 * "-prefixed form or replaced by the board name. The byte and bit positions are folded into one
 * absolute bit offset. The board configuration is the first of four named features that the board
 * has. After that, the application and IO channel groups each go through
 * addChannelGroupInformation.
 */
package com.dradara.openproject;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.BSWConfigFeature;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.ChannelAccess;
import com.dradara.data.IOChannel;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Project;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * 
 *  converting signals through looping elements of Project
 */
public class LogicalSignalConverter {
    /**
     * One handler instance serves every lookup; it supplies both the STN format check and the
     * resolution values.
     */
    private LogicalSignalResolutionHandler hand = new LogicalSignalResolutionHandler();

    /**
     * set LogicalSignalInfo from EEC to logical signal
     * 
     * @param project
     *            from EEC
     */
    public void setLogicalSignalInformationFromEEC(Project project) {

        // A null project is ignored and nothing is changed.
        if (project != null) {
            NetVarAccess nvAccess = null;
            ChannelAccess chAccess = null;
            ApplicationFeature appFeature = null;

            for (BSWConfig bSWConfig : project.getBSWConfigs()) {
                appFeature = bSWConfig.getFeature(ApplicationFeature.class);
                if (appFeature != null) {
                    for (Iterator iterator = appFeature.getNetVarAccesses().iterator(); iterator.hasNext();) {
                        nvAccess = (NetVarAccess) iterator.next();
                        for (Iterator iterator2 = nvAccess.getChannelAccesses().iterator(); iterator2.hasNext();) {
                            chAccess = (ChannelAccess) iterator2.next();
                            // Only channels that are IOChannel instances get a transformation;
                            // other channel accesses keep whatever they had.
                            if (chAccess.getChannel() instanceof IOChannel) {
                                fillLogicalSignalResolutionValue(chAccess);
                            }
                        }
                    }
                }
            }

            // Both group vectors go through the same pass, and only after all channel
            // transformations have been set.
            Vector channelGroup = project.getAppChannelGroups();
            addChannelGroupInformation(channelGroup);
            channelGroup = project.getIOChannelGroups();
            addChannelGroupInformation(channelGroup);

        }

    }

    /**
     * Reads each BoardSignalGroup's member vector and sets it back on the same group, then returns
     * the vector it was given; a null input is returned as null, and every element must be a
     * BoardSignalGroup or the cast fails.
     */
    private Vector addChannelGroupInformation(final Vector channelGroup) {

        if (channelGroup != null) {
            BoardSignalGroup signalGroup;
            Vector signalsTemp;

            Vector signals = new Vector();
            for (int i = 0; i < channelGroup.size(); i++) {
                signalGroup = (BoardSignalGroup) channelGroup.get(i);
                signalsTemp = signalGroup.getMembers();

                signalGroup.setMembers(signalsTemp);
            }
        }
        return channelGroup;
    }

    private void fillLogicalSignalResolutionValue(final ChannelAccess singnal) {

        HashMap stnMap = new HashMap();

        String stn;
        String originStn;
        stn = singnal.getChannel().getNetVar().getBoard().getBSWConfig().getCatalogInfo().getSTNNumber();
        if (stnMap.containsKey(stn)) {
            stn = (String) stnMap.get(stn);
        } else {
            originStn = stn;
            // Null, empty or already "STN "-prefixed values stay as they are; for example "stn12"
            // matches the second branch case-insensitively and becomes "STN 12", a value found by
            // isRightStn such as "12" becomes "STN 12", and any other value is replaced by the
            // board name.
            if ((stn == null) || (stn.length() == 0) || stn.toUpperCase(Locale.ENGLISH).startsWith("STN ")) {
                // do nothing
            } else if (stn.toUpperCase(Locale.ENGLISH).startsWith("STN")) {
                stn = "STN " + stn.substring(3);
            } else if (!hand.isRightStn(stn)) {
                stn = singnal.getChannel().getNetVar().getBoard().getName();
            } else {
                stn = "STN " + stn.trim();
            }
            // The mapping is keyed by the raw STN read from the catalog info, not by the
            // normalised form.
            stnMap.put(originStn, stn);
        }

        int bitPosition = singnal.getChannel().getBitPosition();
        int bytePos = singnal.getChannel().getBytePosition();
        int netVarID = singnal.getNetVarAccess().getNetVar().getNetVarID();
        // Example: byte position 2 and bit position 3 give 2 * 8 + 3 = 19, which the handler uses
        // as the net-variable offset.
        bitPosition = bytePos * 8 + bitPosition;
        BSWConfigFeature config = getBoardConfig(singnal);

        // Each of these three calls repeats the same resolution lookup; when nothing is found they
        // fall back to factor 1, offset 0 and unit "".
        double factor = hand.getFactor(stn, netVarID, bitPosition, config);
        double offset = hand.getOffset(stn, netVarID, bitPosition, config);
        String unit = hand.getUnit(stn, netVarID, bitPosition, config);
        singnal.setTransformationToOriginValue(factor, offset, unit);
    }

    /**
     * Tries the feature names in order and keeps the first non-null result, so order decides when
     * a board has more than one; null means the handler uses only the default entry.
     */
    private BSWConfigFeature getBoardConfig(ChannelAccess current) {

        BSWConfigFeature config = null;
        String[] featureNames =
                {
                        "IOSEB03Feature",
                        "IOSMB03BFeature",
                        "IOSMB03AFeature",
                        "IOSAD01AFeature" };
        int i = 0;
        while ((i < featureNames.length) && (config == null)) {
            config =
                    current.getChannel().getNetVar().getBoard().getBSWConfig()
                            .getFeature(featureNames[i]);
            i++;
        }
        return config;
    }

}
