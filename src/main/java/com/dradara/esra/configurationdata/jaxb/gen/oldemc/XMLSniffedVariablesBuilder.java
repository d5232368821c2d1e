/*
 * Builds the sniffed-variables folder tree. For every channel group, the builder takes the
 * channels managed under the given project data source and keeps sniffed (SV) channels with a
 * non-negative net variable ID. It files each one under a board element keyed by node number and a
 * netvar element keyed by ID and scope, and creates either element on first use. Because lookups
 * search the folder's existing lists, channels from different groups share the same board and
 * netvar elements. Open states come from ST03AConfigurationHelper.isOpened, keyed by display name.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.HashMap;
import java.util.List;

public class XMLSniffedVariablesBuilder {
	/**
	 * Used both as the folder's display name and as the key for its opened state.
	 */
	private final static String SNIFFED_VARIABLES = "Sniffed variables";

	public XMLSniffedVariables build(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds,
			HashMap<Integer, String> aliasNameMap, ObjectFactory factory) {
		XMLSniffedVariables sniffedVariables = factory.createXMLSniffedVariables();
		sniffedVariables.setName(SNIFFED_VARIABLES);
		sniffedVariables.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, SNIFFED_VARIABLES));
		for (ChannelGroup cg : mcd.getChannelGroups()) {
			// Groups without channels for this data source return null and are skipped.
			List<ManagedChannel> channelList = cg.getManagedChannels().get(pds);
			if (channelList != null)
				for (ManagedChannel managedChannel : channelList) {
					// Error channels are skipped before the cast to ProjectChannel.
					if (managedChannel.getChannel() instanceof ErrorChannel)
						continue;
					ProjectChannel pChannel = (ProjectChannel) managedChannel.getChannel();
					if (pChannel.getProjectChannelType() == ProjectChannelType.SV) {
						SniffedChannel sv = (SniffedChannel) pChannel;
						// Net variables with a negative ID are left out entirely.
						if (sv.getNetVar().getNetVarID() > -1) {
							// Boards are matched by boardRef, the node number written as a decimal
							// string; node 12 matches "12".
							XMLBoard3 board = sniffedVariables.getBoard().stream()
									.filter(xmlBoard -> xmlBoard.getBoardRef()
											.equals(Integer.toString(sv.getNetVar().getNodeNumber())))
									.findFirst().orElse(null);
							if (board == null) {
								// An SV board with the same node number must exist; otherwise
								// nodeBoard is null and the next calls throw a
								// NullPointerException.
								Board nodeBoard = pds.getSvBoards().stream()
										.filter(svBoard -> svBoard.getNodeNumber() == sv.getNetVar().getNodeNumber())
										.findFirst().orElse(null);
								board = factory.createXMLBoard3();
								board.setName(nodeBoard.getFullName());
								board.setBoardRef(Integer.toString(nodeBoard.getNodeNumber()));
								board.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, nodeBoard.getFullName()));
								sniffedVariables.getBoard().add(board);
							}
							// Stored scopes are upper-cased when written, so they are lower-cased
							// here before being compared with the scope attribute.
							XMLNetvar netvar = board.getNetvar().stream()
									.filter(xmlNetvar -> (xmlNetvar.getNetVarID() == sv.getNetVar().getNetVarID()
											&& xmlNetvar.getNetVarScope().toLowerCase()
													.equals(sv.getNetVar().getScope().getAttribute())))
									.findFirst().orElse(null);
							if (netvar == null) {
								netvar = factory.createXMLNetvar();
								netvar.setIsOpened(ST03AConfigurationHelper.isOpened(mcd, sv.getNetVar().toString()));
								netvar.setName(ST03AConfigurationHelper.getCanId(sv.getNetVar()));
								// The ID and size are narrowed to byte, so values above 127 wrap.
								netvar.setNetVarID((byte) sv.getNetVar().getNetVarID());
								netvar.setNetVarSizeInBit((byte) sv.getNetVar().getNetVarSize());
								netvar.setNetVarScope(sv.getNetVar().getScope().getAttribute().toUpperCase());
								board.getNetvar().add(netvar);
							}
							XMLSniffedVariable sniffedVariable = factory.createXMLSniffedVariable();
							// The resolved name serves as both the name and the alias name.
							String name = ST03AConfigurationHelper.checkName(aliasNameMap, sv.getId(),
									sv.getOriginalName());
							sniffedVariable.setName(name);
							sniffedVariable.setAliasName(name);
							sniffedVariable.setIsMeasured(managedChannel.isSelected());
							sniffedVariable.setIsSelectedByHand(managedChannel.isSelectedByHand());
							sniffedVariable.setUnit(sv.getUnit());
							sniffedVariable.setStartBitPos((byte) sv.getStartBit());
							sniffedVariable.setVariableSizeInBit((byte) sv.getSizeBit());
							sniffedVariable.setSigned(sv.isSigned());
							// The color index is the count of variables already in this netvar
							// before this one is added: the first gets getColor(0), the second
							// getColor(1), and so on.
							sniffedVariable.setColor(ST03AConfigurationHelper.getColor(netvar.getSniffedVariable().size()));
							sniffedVariable.setIsTransformed(sv.isTransform());
							sniffedVariable.setFactor(sv.getFactor());
							sniffedVariable.setOffset(sv.getOffset());
							// A data-store type of 0 maps to LONG and any other value maps to
							// DOUBLE.
							sniffedVariable.setOriginalDataType((sv.getChannelTypeForDataStore() == 0)
									? XMLDataType.LONG
									: XMLDataType.DOUBLE);
							netvar.getSniffedVariable().add(sniffedVariable);
						}
					}
				}
		}
		return sniffedVariables;
	}
}
