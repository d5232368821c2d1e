/*
 * Converts the measurement configuration into an XMLEsraDataSource tree. A project data source
 * yields one application group per board, and a DCU TCH data source yields one group for its dcu.
 * Each group is filled from the managed channels that every channel group keys by that data
 * source. Channels whose data-store type is 2 become boolean entries, and all others become
 * variable entries. If both sources are given, the dcu branch runs second and overwrites the
 * project type, name, STN and version, while the groups from both branches collect under one
 * shared root.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.HashMap;
import java.util.List;

public class XMLEsraDataSourceBuilder {

    /**
     * Written as the project type by the project branch; the dcu branch overwrites it with DCU_TCH
     * when both sources are present.
     */
    private static final String ESRA = "ESRA";

    private static final String DCU_TCH = "DCU_TCH";

    /**
     * Kept as a string because the isEnabled attribute of the variable channel classes is a
     * String, not a boolean.
     */
    private static final String TRUE = "true";

    /**
     * Builds a XML representation of esra or dcu tch data sources
     *
     * @param mcd          the appcontext measurement data object
     * @param chg          the channel group (not used)
     * @param pds          the esra data source for esra channels
     * @param dds          the esra data source for dcu tch channels
     * @param aliasNameMap the alias names by channel id
     * @param objectFactory the factory creating the xml objects
     * @return the created xml data source object
     */
    public XMLEsraDataSource build(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds,
                                   DcuTchDataSource dds, HashMap<Integer, String> aliasNameMap, ObjectFactory objectFactory) {
        // Both objects are created before either branch, so a root is attached and returned even
        // when pds and dds are both null; in that case the root has no groups.
        XMLEsraDataSource esraDataSource = objectFactory.createXMLEsraDataSource();
        XMLProjectRoot projRoot = objectFactory.createXMLProjectRoot();

        if (pds != null) {
            esraDataSource.setProjectType(ESRA);
            esraDataSource.setProjectName(pds.getProject().getName());
            esraDataSource.setProjectStnNumber(pds.getProject().getStn());
            esraDataSource.setProjectVersion(pds.getProject().getVersion());
            // Every board produces a group, even one with no matching channels, and groups are
            // added in the order getAppBoards returns them.
            for (Board board : pds.getAppBoards()) {
                XMLApplicationGroup appGroup = objectFactory.createXMLApplicationGroup();
                appGroup.setName(board.getFullName());
                appGroup.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, board.getFullName()));
                appGroup.setNodeNumber(board.getNodeNumber());
                // Each link of the swConfig chain is null-checked, so a board without software
                // config or application name gets an empty string instead of an exception.
                appGroup.setApplicationName(board.getSwConfig() != null && board.getSwConfig().getApplicationName() != null ? board.getSwConfig().getApplicationName() : "");
                appGroup.setBoardName(board.getName());
                appGroup.setAddressMode(board.getAddressSize());
                // True whenever a filter file object exists, even if its name is null; the next
                // line then still falls back to an empty file name.
                appGroup.setFilterFileFromPrz(board.getSwConfig() != null && board.getSwConfig().getFilterFile() != null);
                appGroup.setFilterFileName(board.getSwConfig() != null && board.getSwConfig().getFilterFile() != null && board.getSwConfig().getFilterFile().getName() != null ? board.getSwConfig().getFilterFile().getName() : "");
                // The filter file date is fixed at 0 and the alias generation mode at 2 for every
                // group, regardless of the board.
                appGroup.setFilterFileDate(0L);
                appGroup.setAliasGenerationMode(2);
                // IPS is enabled only when swConfig and its IPS data both exist and the IPS data
                // reports measurement on; any missing link gives false.
                appGroup.setIpsEnabled(board.getSwConfig() != null && board.getSwConfig().getIpsData() != null ? board.getSwConfig().getIpsData().isIpsMeasurement()
                        : false);
                // The full channel scan repeats for each board, so cost grows with boards times
                // channels. A channel that appears in several channel groups is added once per
                // group.
                for (ChannelGroup cg : mcd.getChannelGroups()) {
                    List<ManagedChannel> channelList = cg.getManagedChannels().get(pds);
                    if (channelList != null) {
                        for (ManagedChannel managedChannel : channelList) {
                            // Only project channels of type APPLICATION are taken; the cast on the
                            // next lines assumes that this type always means an ApplicationChannel
                            // instance.
                            if ((managedChannel.getChannel() instanceof ProjectChannel)) {
                                ProjectChannel pChannel = (ProjectChannel) managedChannel.getChannel();
                                if (pChannel.getProjectChannelType() == ProjectChannelType.APPLICATION) {
                                    ApplicationChannel ac = (ApplicationChannel) pChannel;
                                    // Reference equality, so a channel joins this group only if it
                                    // points to this exact Board object, not merely an equal one.
                                    if (ac.getBoard() == board) {
                                        // Data-store type 2 selects the boolean branch. Any other
                                        // value takes this branch and is mapped further below.
                                        if (ac.getChannelTypeForDataStore() != 2) {
                                            XMLEsraVariableChannel esraVariableChannel = objectFactory.createXMLEsraVariableChannel();
                                            esraVariableChannel.setName(ac.getOriginalName());
                                            // The alias comes from
                                            // ST03AConfigurationHelper.checkName, given the alias
                                            // map, the channel id and its current name; varName
                                            // and name both keep the original name.
                                            esraVariableChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ac.getId(), ac.getName()));
                                            esraVariableChannel.setIsMeasured(managedChannel.isSelected());
                                            esraVariableChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                            esraVariableChannel.setUnit(ac.getUnit());
                                            esraVariableChannel.setNode(ac.getBoard().getNodeNumber());
                                            esraVariableChannel.setVarName(ac.getOriginalName());
                                            esraVariableChannel.setAddress(ac.getAddress());
                                            esraVariableChannel.setIsTransformed(ac.isTransform());
                                            esraVariableChannel.setFactor(ac.getFactor());
                                            esraVariableChannel.setOffset(ac.getOffset());
                                            // Only 0 maps to LONG; every other non-boolean type
                                            // maps to DOUBLE. For example, type 0 gives LONG and
                                            // type 1 gives DOUBLE.
                                            esraVariableChannel.setOriginalDataType(ac.getChannelTypeForDataStore() == 0 ? XMLDataType.LONG : XMLDataType.DOUBLE);
                                            esraVariableChannel.setType(ac.getType().getTypeString());
                                            esraVariableChannel.setIsEnabled(TRUE);// Can be change for each signal ?
                                            appGroup.getEsraVariableChannelOrBooleanEsraVariableChannel().add(esraVariableChannel);
                                        } else {//Boolean Channel
                                            // The project boolean entry sets no address, factor,
                                            // offset, data type or type string, so these
                                            // attributes stay at their defaults.
                                            XMLBooleanEsraVariableChannel booleanEsraVariableChannel = objectFactory
                                                    .createXMLBooleanEsraVariableChannel();
                                            booleanEsraVariableChannel.setName(ac.getOriginalName());
                                            booleanEsraVariableChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, ac.getId(), ac.getName()));
                                            booleanEsraVariableChannel.setIsMeasured(managedChannel.isSelected());
                                            booleanEsraVariableChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                            booleanEsraVariableChannel.setUnit(ac.getUnit());
                                            booleanEsraVariableChannel.setIsEnabled(TRUE);// Can be change for each signal ?
                                            booleanEsraVariableChannel.setNode(ac.getBoard().getNodeNumber());
                                            booleanEsraVariableChannel.setVarName(ac.getOriginalName());
                                            appGroup.getEsraVariableChannelOrBooleanEsraVariableChannel().add(booleanEsraVariableChannel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The group is attached only after all its channels are collected, so a group
                // under the root is never half filled.
                projRoot.getApplicationGroup().add(appGroup);
            }
        }

        // When pds was also given, these setters replace the ESRA project fields, so the result
        // carries the dcu project's identity.
        if (dds != null) {
            esraDataSource.setProjectType(DCU_TCH);
            esraDataSource.setProjectName(dds.getProject().getName());
            esraDataSource.setProjectStnNumber(dds.getProject().getStn());
            esraDataSource.setProjectVersion(dds.getProject().getVersion());
            // Unlike the board branch, neither the dcu nor its swConfig is null-checked, so a
            // missing one throws a NullPointerException here.
            Dcu dcu = dds.getDcu();
            XMLApplicationGroup appGroup = objectFactory.createXMLApplicationGroup();
            appGroup.setName(dcu.getFullName());
            appGroup.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, dcu.getFullName()));
            appGroup.setNodeNumber(dcu.getNodeNumber());
            appGroup.setApplicationName(dcu.getSwConfig().getApplicationName());
            appGroup.setBoardName(dcu.getName());
            appGroup.setAddressMode(dcu.getAddressSize());
            appGroup.setFilterFileFromPrz(dcu.getSwConfig().getFilterFile() != null);
            // Only the filter file object is checked; a file with a null name passes null through,
            // where the board branch would write an empty string.
            appGroup.setFilterFileName(dcu.getSwConfig().getFilterFile() != null ? dcu.getSwConfig().getFilterFile().getName() : "");
            appGroup.setFilterFileDate(0L);
            appGroup.setAliasGenerationMode(2);
            // IPS is always disabled for the dcu group.
            appGroup.setIpsEnabled(Boolean.FALSE);
            for (ChannelGroup cg : mcd.getChannelGroups()) {
                List<ManagedChannel> channelList = cg.getManagedChannels().get(dds);
                if (channelList != null) {
                    for (ManagedChannel managedChannel : channelList) {
                        // Every channel that is not an ErrorChannel is cast to DcuTchChannel, so
                        // any other channel type in this list would throw a ClassCastException.
                        if (!(managedChannel.getChannel() instanceof ErrorChannel)) {
                            DcuTchChannel channel = (DcuTchChannel) managedChannel.getChannel();
                            if (channel.getChannelTypeForDataStore() != 2) {
                                XMLEsraVariableChannel esraVariableChannel = objectFactory.createXMLEsraVariableChannel();
                                esraVariableChannel.setName(channel.getOriginalName());
                                esraVariableChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, channel.getId(), channel.getName()));
                                esraVariableChannel.setIsMeasured(managedChannel.isSelected());
                                esraVariableChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                esraVariableChannel.setUnit(channel.getUnit());
                                // The node number comes from the channel's own dcu, not from the
                                // dcu of dds read above.
                                esraVariableChannel.setNode(channel.getDcu().getNodeNumber());
                                esraVariableChannel.setVarName(channel.getOriginalName());
                                esraVariableChannel.setAddress(channel.getAddress());
                                esraVariableChannel.setIsTransformed(channel.isTransform());
                                esraVariableChannel.setFactor(channel.getFactor());
                                esraVariableChannel.setOffset(channel.getOffset());
                                // Same mapping as the board branch: type 0 gives LONG, any other
                                // non-boolean type gives DOUBLE.
                                esraVariableChannel.setOriginalDataType(channel.getChannelTypeForDataStore() == 0 ? XMLDataType.LONG : XMLDataType.DOUBLE);
                                esraVariableChannel.setType(channel.getType().getTypeString());
                                esraVariableChannel.setIsEnabled(TRUE);// Can be change for each signal ?
                                appGroup.getEsraVariableChannelOrBooleanEsraVariableChannel().add(esraVariableChannel);
                            } else {//Boolean Channel
                                // Unlike the project boolean entry, the dcu boolean entry also
                                // gets the channel address.
                                XMLBooleanEsraVariableChannel esraVariableChannel = objectFactory.createXMLBooleanEsraVariableChannel();
                                esraVariableChannel.setName(channel.getOriginalName());
                                esraVariableChannel.setAliasName(ST03AConfigurationHelper.checkName(aliasNameMap, channel.getId(), channel.getName()));
                                esraVariableChannel.setIsMeasured(managedChannel.isSelected());
                                esraVariableChannel.setIsSelectedByHand(managedChannel.isSelectedByHand());
                                esraVariableChannel.setUnit(channel.getUnit());
                                esraVariableChannel.setNode(channel.getDcu().getNodeNumber());
                                esraVariableChannel.setVarName(channel.getOriginalName());
                                esraVariableChannel.setAddress(channel.getAddress());
                                esraVariableChannel.setIsEnabled(TRUE);// Can be change for each signal ?
                                appGroup.getEsraVariableChannelOrBooleanEsraVariableChannel().add(esraVariableChannel);
                            }
                        }
                    }
                }
            }
            // A dcu source always adds exactly one group, after any board groups.
            projRoot.getApplicationGroup().add(appGroup);
        }
        // The root takes whichever project name was set last, so the dcu name wins when both
        // sources are given, and the name is null when neither is.
        projRoot.setName(esraDataSource.getProjectName());
        projRoot.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, esraDataSource.getProjectName()));
        esraDataSource.setProjectRoot(projRoot);
        return esraDataSource;
    }
}
