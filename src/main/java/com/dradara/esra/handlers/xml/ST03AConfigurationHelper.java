/*
 * Static helpers for an XML configuration handler: they find channel groups and their first data
 * source, map value-type codes to XML data types, keep channel aliases unique, rewrite channel
 * references in expressions to those aliases, and format CAN identifiers and row colours. The
 * caller owns the id-to-alias map: checkName fills it, while getChannelName and
 * getMinimumPathExpression only read it. Aliases must therefore be registered before expressions
 * are rewritten.
 */
package com.dradara.esra.handlers.xml;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.jaxb.gen.oldemc.XMLDataType;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilder;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionTextUpdater;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;

import java.awt.Color;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ST03AConfigurationHelper {


	private static final String _CANID_ = " (CANid: ";
	private static final String NETVARID_ = "NetVarID ";
	
	//replace every character that is not a letter, digit or underscore with an underscore
	public static String convertValidName(String name) {
		// Every disallowed character becomes one underscore; for example "Ch 1.a" gives "Ch_1_a".
		Pattern pattern = Pattern.compile("[^a-zA-Z0-9_]");
		return name.replaceAll(pattern.pattern(), "_");
	}

   	public static <T extends IDataSource> T getDs(ChannelGroup chg, Class<T> dsClass) {
		if (chg == null)
    		  return null;
    	  
		// Returns the first source of the requested class in the group's order, or null when the
		// group has none.
		return chg.getDataSources(dsClass).isEmpty() ? null : chg.getDataSources(dsClass).get(0);
	}

	public static ChannelGroup getGlobalChg(MeasurementConfigurationData mcd, Class<? extends IDataSource> dsClass) {
		ChannelGroup chg = null;
		for (ChannelGroup cg : mcd.getChannelGroups()) {
			// Only global groups that hold at least one source of dsClass qualify; the first such
			// group in list order wins, and null means none matched.
			if (cg.isGlobal() && cg.getDataSources(dsClass).isEmpty()== false) {
				chg = cg;
				break;
			}
		}
		return chg;
	}
	
	public static ChannelGroup getChannelGroup(MeasurementConfigurationData mcd) {
		ChannelGroup chg = null;
		for (ChannelGroup cg : mcd.getChannelGroups()) {
			// Takes the first non-global group without looking at its data sources.
			if (cg.isGlobal() == false) {
				chg = cg;
				break;
			}
		}
		return chg;
	}
	
	public static ChannelGroup getChannelGroup(MeasurementConfigurationData mcd, IDataSource ds) {
		ChannelGroup chg = null;
		for (ChannelGroup cg : mcd.getChannelGroups()) {
			// Membership is decided by the list's contains, so the data source's equality rule
			// applies; the first containing group wins.
			if (cg.getDataSources().contains(ds)) {
				chg = cg;
				break;
			}
		}
		return chg;
	}

	public static XMLDataType getOriginalDataType(int valueType) {
		// Code 2 maps to BOOLEAN and 1 to DOUBLE; every other code, including 0 and negatives,
		// falls back to LONG.
		switch (valueType) {
			case 2:
				return XMLDataType.BOOLEAN;
			case 1:
				return XMLDataType.DOUBLE;
			default:
				return XMLDataType.LONG;
		}
	}

	public static boolean isOpened(MeasurementConfigurationData mcd, String nodeName) {
		boolean ret = false;
		if (mcd.getOpenedFolders() == null)
			return ret;

		for (String folderPath : mcd.getOpenedFolders()) {
			// This is a substring test, so node "#Temp" matches "root.Temp" through the
			// '#'-stripped form, and also matches "root.Temperature".
			if (folderPath.contains("."+nodeName) || folderPath.contains("."+nodeName.replace("#", ""))) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	public static String checkName(HashMap<Integer, String> aliasNameMap, int id, String name) {
		// Appends underscores until no other alias matches, so "Speed" becomes "Speed_", or
		// "Speed__" if that is also taken; the result then replaces any alias already stored for
		// this id.
		while (aliasNameMap.containsValue(name))
			name += "_";

		aliasNameMap.put(Integer.valueOf(id), name);
		return name;
	}
	
	public static String checkName(HashMap<Integer, String> aliasNameMap, int id, String name, String nodeNumber) {
		// Each collision appends "_" plus the node number again, so with node "3" the name goes
		// "Speed", then "Speed_3", then "Speed_3_3".
		while (aliasNameMap.containsValue(name))
			name += "_" + nodeNumber;
		
		aliasNameMap.put(Integer.valueOf(id), name);
		return name;
	}
	

	public static String getChannelName(HashMap<Integer, String> aliasNameMap, int channelId) {
		// An unregistered id yields an empty string, which getMinimumPathExpression treats as
		// having no alias.
		if (aliasNameMap.containsKey(Integer.valueOf(channelId))) {
			return aliasNameMap.get(Integer.valueOf(channelId));
		}
		else
			return "";
	}


	public static ExpressionBuilder createBuilder(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, ChannelGroup chg, MLSHandler mlsHandler) {
		return	ExpressionBuilderFactory.createExpressionBuilder(mcd, mcc, chg, mlsHandler);
	}


	public static String getMinimumPathExpression(ChannelGroup chg, IMLSHandler mlsHandler, ExpressionBuilder builder, HashMap<Integer, String> aliasNameMap, String originExpression) {
	  // Managed and measured channels take their alias from the underlying channel's id; other
	  // channel types keep their own name.
	  ExpressionTextUpdater updater = new ExpressionTextUpdater(builder.createExpressionParser(null, builder), (channel, expression) -> {
	        String [] retPath;
	        String name = channel.getName();
	        if (channel instanceof ManagedChannel)
	          name = getChannelName(aliasNameMap, ((ManagedChannel)channel).getChannel().getId());
	        else if (channel instanceof MeasuredChannel)
	          name = getChannelName(aliasNameMap, ((MeasuredChannel)channel).getChannel().getId());
	        
        	// An empty alias falls back to the channel's own name, so the expression never gets an
        	// empty path.
        	retPath = new String[] {name.isEmpty()? channel.getName() : name};
	        return ChannelHandler.getPathAsStringInExpression(retPath);
	  });

	  return updater.update(originExpression, true);
	}
	
	
	public static String getCanId(NetVar netVar) {
	    CanID canID = null;
	    // A NetVarID below zero builds no CAN id; otherwise the CAN id combines the node number,
	    // the scope id and the NetVarID.
	    canID = netVar.getNetVarID() > -1 ? CanID.create(netVar.getNodeNumber(), netVar.getScope().getId(), netVar.getNetVarID()): null;
	    // The result is either "NetVarID 5 (CANid: " plus the hex id and ")", or just "NetVarID
	    // -1" when no CAN id was built.
	    return canID != null ? NETVARID_+netVar.getNetVarID() + _CANID_+canID.toHexString()+')' : NETVARID_+netVar.getNetVarID();
	  }

	public static int getColor(int nRow) {
		// The clock in milliseconds modulo 64 gives 0 to 63, so the shade changes from call to
		// call.
		int color64 = Integer.parseInt(System.currentTimeMillis() % 64 + "");
		Color bitColor = null;
		// Odd rows range from green 204 and blue 102 up to 254 and 152; even rows, and negative
		// odd rows whose remainder is -1, range from 230 and 179 up to 254 and 203.
		if (nRow % 2 > 0) {
			bitColor = new Color(255, (204 + (color64 * 51 / 64)), (102 + (color64 * 51 / 64)));
		}
		else {
			bitColor = new Color(255, (230 + (color64 * 25 / 64)), (179 + (color64 * 25 / 64)));
		}

		return bitColor.getRGB();
	}
}
