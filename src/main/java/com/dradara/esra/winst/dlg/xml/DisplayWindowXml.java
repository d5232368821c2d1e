/*
 * Flattens a DisplayWindowProperties into attributes of one element and rebuilds it from them. The
 * stored values are the name, the time cursor and the time range as millisecond numbers, the
 * online, auto-scale, iconified and visibility flags, and the window size and position.
 * writeAttributes and readDisplayWindowProperties use the same attribute names, one attribute per
 * value, so a field added to one must be added to the other.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Date;

import org.w3c.dom.Element;

public class DisplayWindowXml {

	public static final String NAME_ATTRIBUTE = "name";
	public static final String TIME_CURSOR_POSITION_ATTRIBUTE = "timeCursorPosition";
	public static final String FROM_TIME_ATTRIBUTE = "fromTime";
	public static final String TO_TIME_ATTRIBUTE = "toTime";
	public static final String ONLINE_MODE_ATTRIBUTE = "onlineMode";
	public static final String VERTICAL_AUTO_SCALE_ATTRIBUTE = "verticalAutoScale";
	public static final String ICONIFIED_ATTRIBUTE = "iconified";
	public static final String WINDOW_WIDTH_ATTRIBUTE = "windowWidth";
	public static final String WINDOW_HEIGHT_ATTRIBUTE = "windowHeight";
	public static final String WINDOW_POSITION_X_ATTRIBUTE = "windowPositionX";
	public static final String WINDOW_POSITION_Y_ATTRIBUTE = "windowPositionY";
	public static final String VISIBILITY_ATTRIBUTE = "visibility";

	public static void writeAttributes(DisplayWindowProperties properties, Element node) {
		node.setAttribute(NAME_ATTRIBUTE, properties.getName());
		// Times are stored as the millisecond counts from getTime(); reading turns them back into
		// Date objects with new Date(long).
		node.setAttribute(TIME_CURSOR_POSITION_ATTRIBUTE, Long.toString(properties.getTimeCursor().getTime()));
		node.setAttribute(FROM_TIME_ATTRIBUTE, Long.toString(properties.getTimeRange().getFromTime().getTime()));
		node.setAttribute(TO_TIME_ATTRIBUTE, Long.toString(properties.getTimeRange().getToTime().getTime()));
		// onlineMode, iconified, size, position and visibility are read straight from public
		// fields, while name, cursor, range and auto-scale come through getters.
		node.setAttribute(ONLINE_MODE_ATTRIBUTE, Boolean.toString(properties.onlineMode));
		node.setAttribute(VERTICAL_AUTO_SCALE_ATTRIBUTE, Boolean.toString(properties.isVerticalAutoScale()));
		node.setAttribute(ICONIFIED_ATTRIBUTE, Boolean.toString(properties.iconified));
		// Size and position are split into separate integers; a 1024x768 window at (10, 20) is
		// written as windowWidth="1024", windowHeight="768", windowPositionX="10" and
		// windowPositionY="20".
		node.setAttribute(WINDOW_WIDTH_ATTRIBUTE, Integer.toString(properties.displayWindowSize.width));
		node.setAttribute(WINDOW_HEIGHT_ATTRIBUTE, Integer.toString(properties.displayWindowSize.height));
		node.setAttribute(WINDOW_POSITION_X_ATTRIBUTE, Integer.toString(properties.displayWindowPosition.x));
		node.setAttribute(WINDOW_POSITION_Y_ATTRIBUTE, Integer.toString(properties.displayWindowPosition.y));
		node.setAttribute(VISIBILITY_ATTRIBUTE, Boolean.toString(properties.displayWindowVisibility));
	}
	
	public static DisplayWindowProperties readDisplayWindowProperties(Element node) {
		// An empty instance is created first and then every stored value is set on it, so
		// attributes not stored here keep whatever createEmpty gives them.
		DisplayWindowProperties dwp = DisplayWindowProperties.createEmpty();
		dwp.setName(node.getAttribute(NAME_ATTRIBUTE));
		dwp.setTimeCursor(new Date(XMLValueParser.getLong(node.getAttribute(TIME_CURSOR_POSITION_ATTRIBUTE)).longValue()));
		// Both range bounds are passed in one call rather than set one at a time.
		dwp.setTimeRangeBounds(new Date(XMLValueParser.getLong(node.getAttribute(FROM_TIME_ATTRIBUTE)).longValue()), 
				new Date(XMLValueParser.getLong(node.getAttribute(TO_TIME_ATTRIBUTE)).longValue()));
		dwp.onlineMode = XMLValueParser.getBoolean(node.getAttribute(ONLINE_MODE_ATTRIBUTE));
		dwp.setVerticalAutoScale(XMLValueParser.getBoolean(node.getAttribute(VERTICAL_AUTO_SCALE_ATTRIBUTE)));
		dwp.iconified = XMLValueParser.getBoolean(node.getAttribute(ICONIFIED_ATTRIBUTE));
		// Size and position are rebuilt as new Dimension and Point objects from the paired integer
		// attributes.
		dwp.displayWindowSize = new Dimension(XMLValueParser.getInteger(node.getAttribute(WINDOW_WIDTH_ATTRIBUTE)).intValue(),
				XMLValueParser.getInteger(node.getAttribute(WINDOW_HEIGHT_ATTRIBUTE)).intValue());
		dwp.displayWindowPosition = new Point(XMLValueParser.getInteger(node.getAttribute(WINDOW_POSITION_X_ATTRIBUTE)).intValue(),
				XMLValueParser.getInteger(node.getAttribute(WINDOW_POSITION_Y_ATTRIBUTE)).intValue());
		dwp.displayWindowVisibility = XMLValueParser.getBoolean(node.getAttribute(VISIBILITY_ATTRIBUTE));
		
		return dwp;
	}

}
