package com.dradara.util.ui.chart.ui;

import java.util.Map;

/**
 * Builds the HTML tooltips of chart channels.
 */
public class TooltipHelper {

	/**
	 * Escapes the characters that have a meaning in HTML, so the text shows as it is.
	 */
	public static String forHTML(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * One table row per entry, in the order of the map: the name in bold, then the value. Values
	 * are taken as HTML, names as text.
	 */
	public static String getTooltip(Map<String, String> data) {
		StringBuilder sb = new StringBuilder("<html><table cellspacing=\"0\" cellpadding=\"1\">");
		for (Map.Entry<String, String> entry : data.entrySet()) {
			sb.append("<tr><td><b>").append(forHTML(entry.getKey())).append(":</b></td><td>")
					.append(entry.getValue() == null ? "" : entry.getValue()).append("</td></tr>");
		}
		return sb.append("</table></html>").toString();
	}
}
