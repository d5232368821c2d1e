/*
 * Converts a channel's ChannelInfo (minimum, maximum and last value) to and from child elements of
 * a channel node. writeChannelInfo sets the alias attribute, then appends min, max and
 * lastMeasuredData children only for values that are non-null. Each child is filled by writeData,
 * which stores a type tag, a value and a timestamp as strings. readChannelInfo finds those
 * children by name and rebuilds each Data through readData, which maps the tag back to a concrete
 * class.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.visualization.ChannelInfo;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.measurement.data.TimeData;

import org.w3c.dom.Element;

public class ChannelInfoXml {
	public static final String MIN_ATTRIBUTE = "min";
	public static final String MAX_ATTRIBUTE = "max";
	public static final String LAST_MEASURED_DATA_ATTRIBUTE = "lastMeasuredData";
	public static final String CHANNEL_ALIAS_NAME_ATTRIBUTE = "channelAliasName";

	public static final String TYPE_ATTRIBUTE = "type";
	public static final String VALUE_ATTRIBUTE = "value";
	public static final String TIME_STAMP_ATTRIBUTE = "timeStamp";
	
	private static final String DOUBLE_TYPE = "DOUBLE"; 
	private static final String LONG_TYPE = "LONG";
	private static final String BOOLEAN_TYPE = "BOOLEAN";
	private static final String TIME_TYPE = "TIME";
	private static final String NO_DATA_TYPE = "NODATA";
	
	public static void writeChannelInfo(Element node, ChannelInfo info, Channel ch) {
		node.setAttribute(CHANNEL_ALIAS_NAME_ATTRIBUTE, MeasurementConfigurationXmlHandler.getInstance().getAliasName(ch));
		
		if (info.getMin() != null) {
			Element min = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(MIN_ATTRIBUTE);
			writeData(min, info.getMin());
			node.appendChild(min);
		}

		if (info.getMax() != null) {
			Element max = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(MAX_ATTRIBUTE);
			writeData(max, info.getMax());
			node.appendChild(max);
		}

		// One element holds the last value: the last measured value is preferred, and the last
		// processed data is used only when the measured value is null.
		if (info.getLastMeasuredValue() != null || info.getLastProcessedData() != null) {
			Data data = info.getLastMeasuredValue();
			if (data == null) {
				data = info.getLastProcessedData();
			}
			Element lastData = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(LAST_MEASURED_DATA_ATTRIBUTE);
			writeData(lastData, data);
			node.appendChild(lastData);
		}
	}
	
	private static void writeData(Element node, Data data) {
		// A Data subclass not matched below keeps an empty type and value, which readData later
		// turns into null.
		String type = ""; 
		String value = ""; 
		// The timestamp is the millisecond count from getTime(), written for every type.
		String ts = Long.toString(data.getTimeStamp().getTime());
		
		if (data instanceof DoubleData) {
			type = DOUBLE_TYPE;
			value = Double.toString(((DoubleData) data).getDoubleValue());
		}
		else if (data instanceof LongData) {
			type = LONG_TYPE;
			value = Long.toString(((LongData) data).getLongValue());
		}
		else if (data instanceof BooleanData) {
			type = BOOLEAN_TYPE;
			value = Boolean.toString(((BooleanData) data).getBooleanValue());
		}
		else if (data instanceof TimeData) {
			type = TIME_TYPE;
			value = ts; // the timestamp doubles as the value
		}
		else if (data instanceof NoData) {
			type = NO_DATA_TYPE;
			// The "0" value is a placeholder that readData never reads, because NoData is rebuilt
			// from the timestamp alone.
			value = "0";
		}
		node.setAttribute(TYPE_ATTRIBUTE, type);
		node.setAttribute(VALUE_ATTRIBUTE, value);
		node.setAttribute(TIME_STAMP_ATTRIBUTE, ts);
	}

	public static ChannelInfo readChannelInfo(Element node) {
		ChannelInfo info = new ChannelInfo();

		Element e = XMLValueParser.findChildElement(node, LAST_MEASURED_DATA_ATTRIBUTE); 
		if (e != null) {
			// The same element feeds both the recorded value and the last processed data, each
			// through its own readData call, so they get two separate Data objects.
			info.recordValue(readData(e));
			info.setLastProcessedData(readData(e));
		}

		e = XMLValueParser.findChildElement(node, MIN_ATTRIBUTE);
		if (e != null) {
			info.setMin(readData(e));
		}
		
		e = XMLValueParser.findChildElement(node, MAX_ATTRIBUTE);
		if (e != null) {
			info.setMax(readData(e));
		}
		
		return info;
	}
	
	private static Data readData(Element node) {
		String type = node.getAttribute(TYPE_ATTRIBUTE); 
		String value = node.getAttribute(VALUE_ATTRIBUTE); 
		// The timestamp attribute is parsed before the type is known, since every branch below
		// needs it.
		long ts = XMLValueParser.getLong(node.getAttribute(TIME_STAMP_ATTRIBUTE));
		Data data = null;
		
		// The type comparison ignores case, so "long" and "LONG" both give LongData.
		if (LONG_TYPE.equalsIgnoreCase(type)) {
			data = new LongData(XMLValueParser.getLong(value).longValue(), ts);
		} else if (DOUBLE_TYPE.equalsIgnoreCase(type)) {
			data = new DoubleData(XMLValueParser.getDouble(value).doubleValue(), ts);
		} else if (BOOLEAN_TYPE.equalsIgnoreCase(type)) {
			data = new BooleanData(XMLValueParser.getBoolean(value), ts);
		} else if (TIME_TYPE.equalsIgnoreCase(type)) {
			// For TIME the value attribute is ignored; the Data is rebuilt from the timestamp
			// alone.
			data = new TimeData(ts);
		} else if (NO_DATA_TYPE.equalsIgnoreCase(type)) {
			data = new NoData(ts);
		}
		
		// The result is null when the type attribute is empty or matches none of the five tags.
		return data;
	}
}
