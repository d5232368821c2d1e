/*
 * Builds an XHTML string for printing a chart from a template that readTemplate splits into
 * sections. generate first fills the header, footer and chart page of the ChartPageContainer: it
 * inlines the chart as Base64 PNG, lets the print handler fill the template, then substitutes user
 * print properties and finally the measurement date and duration. It then joins template head,
 * header, footer, chart page, one channel legend table per plot, an optional notes table and the
 * template tail. Row templates are cut out of the table markup and repeated per entry, with '#'
 * placeholders replaced by escaped text.
 */
package com.dradara.measurement.handlers.chart.pdf;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.handlers.IDateFormatter;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.dradara.util.datetime.DateTimeFormats;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.ui.chart.data.BooleanValue;
import com.dradara.util.ui.chart.data.ChannelDisplayData;
import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DoubleValue;
import com.dradara.util.ui.chart.data.LongValue;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.ChartUtil;
import com.dradara.util.ui.chart.ui.TextualNoteData;
import com.lowagie.text.pdf.codec.Base64;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class XHTMLHelper
{

	/**
	 * Mutates cpc in place (header, footer, chart page), so a second call on the same container
	 * finds its placeholders already replaced; any failure, runtime errors included, is rethrown
	 * as an IOException.
	 */
	public static String generate(ChartPageContainer cpc, MeasurementFrameWindow window, BufferedImage image, MeasurementContainer mc) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			PrintingUserProperties pup = mc.getMcd().getPrintingUserProperties();
			IPrintHandler printHandler = mc.getProperties().getMcc().getPrintHandler();

			sb.append(cpc.getTemplateHead());
			// The '#logo' placeholder in the header is replaced by the fixed encoded string that
			// follows.
			cpc.setHeader(cpc.getHeader().replace("#logo", "R0lGODlhcgBOAOeIAABFfQ1HfhNIfxhKgB9NgSFOgSRPgiZQgylRgytThC5UhTJXhjRYhzZZiDdZ\n" + //
					"iDdaiDhaiTpbiT1dij9ei0JgjERijUVjjUpmkEtnkEtokE1okU9qklBqklBrklRtlFVulVpyl1xz\n" + //
					"mF10mF92mWB3mmN4m2R5m2R5nGV6nG2AoW+CoXKFo3OFpHWGpHWGpXSHpHWHpXaIpXuMqH2Oqn6O\n" + //
					"qYKRrIWUroaVroyaso2aso2bso6bs5OgtpOgt5aiuJejuZmlup2pvJ+qvqKtv6SvwaWvwaexwqiy\n" + //
					"w6y1xq+4x7S8y7a+zLjAzrnAzrzE0L3F0cDG08LJ1MPJ1cXL1sjN2MnP2crP2srQ2s/U3dHW39LW\n" + //
					"39PX4NTZ4dXZ4dba4tnd5Nrd5Nre5dvf5tzg5t/i6ODj6eLl6+Pl6uPm6+Tm6+Tn7Ofp7ufq7unq\n" + //
					"7+jr7+vt8Ovt8e3u8u3v8u3v8+7v8u7w8+/x9PLz9fLz9vT09/T19/T1+PX2+Pb3+ff3+ff4+fj5\n" + //
					"+vn5+vr6+/v7/Pz8/Pz8/f39/v7+/v//////////////////////////////////////////////\n" + //
					"////////////////////////////////////////////////////////////////////////////\n" + //
					"////////////////////////////////////////////////////////////////////////////\n" + //
					"////////////////////////////////////////////////////////////////////////////\n" + //
					"////////////////////////////////////////////////////////////////////////////\n" + //
					"////////////////////////////////////////////////////////////////////////////\n" + //
					"/////////////////////////////////////////////////////yH5BAEKAP8ALAAAAAByAE4A\n" + //
					"AAj+AAEIHEiwoMGDCBMqXMiwocOHECNKnEixosWLGDNq3Mixo8ePIEOKHEmypMmTKFOqXMmypcuX\n" + //
					"MGPKnEmzps2XKJxwAeNGjk84ZcBcAeLgpkogXOQgWsq0KVM+aaR0MDrSgZM6TrNqRdQHTA2qH5Ho\n" + //
					"2Uo2q6A0U8FmLLGmrNusfZyovTiEz9u7TtMUnStxyqCyc5rAcLGhMAkYP664fcOCL8QxZPv8ALGw\n" + //
					"QYotZAM1dszQy9Y+NApArGBla6ASnBUi+ZuViQKKKPpofbM3dUEWgLTSuBgBc9YyNS1wGE6cAAAM\n" + //
					"IkPcDDWaR8NAMgaJNOnuvU+Zgok0boEwIPkwyH+BKAAfsPIQ07jICCSNQgAxVkrCJROcMVWHQAI\n" + //
					"MMnKx0EF2U3dAUALWXURkhJZ2QAAVk31cUEHgmSVwkD0DZSGVmkMtIAYWXkBgA1ZAdEAgEwVEpJd\n" + //
					"ToHQASFOuQdZiwRVCIB9WuE3kAQkLtVHBxf8BkARWSnxEYJOifFeVh50kFtTajQQ41YEXZhVhgWB\n" + //
					"6JSH2zXlBwAoZLXHR0o5lcOCTkFxpFMTPqnVQDrcZ5ABajiFhwMihPhfkB0RiaYDSzLVAgDNMaXG\n" + //
					"AQVV+AaGCKWQFRIHxHElAFRkhUdHYTpVARBZgdClUzIYRF+bNSLUgKNNkQFAlkzVAUAOWgmpkZ7+\n" + //
					"TX1xJlNoAOBEfJ5CCcChWb2hkA9OyQEADE7xMaxWk2pUaVNJALAsIs26UeZB0oGalY0I1ekUCiBk\n" + //
					"FUO3rWZ0q1Y8AACHUzsAgIdTCua6Jq9O+apQBYs2kNUQG2w150UO2LGVgjkiAgMAKDI1sLvXurnQ\n" + //
					"F05dAQDDTU0BQMBMSWzRFGQN7G9TKXSQ1QfUbgVvU/IuZIRTWACghVMSQ5yVHrVJ1G/G0Tl1QgxZ\n" + //
					"mYfwXdgqxINTYADQBNAPk2XxRONuNXCmODulc6F4IZIsQz83FfTQVhe9lR4VsUcz0zmHjBcgDlXN\n" + //
					"1NVEu9yrRSM7NTBrTI3QdFNPqwmXVlE0ZPb+Umg3xYXWWhFhkddaDbxuUzA4kBUJYmdFhlbGMrRf\n" + //
					"UymrjUjLImPUNlPpBjwDoG437lQJcDflqkJosAxA6hEjQJbgFxHuVLlsiElmU2Pu3BQAj0u6UI9O\n" + //
					"AUGvUzrkO5tGmyNiprRNmVlGkaLvTnq4CSnalCAdmJAVCtoHrpHstAKAcVNxHIBEprozJVDvciqE\n" + //
					"6lJtDOgU18SuvVHyH9SQlQkrspv+UgKZHp4OMiKnhAEAk2MKHACwN6bA7ntaQQHBOAWAO6THSXZz\n" + //
					"ykDY15SpFUQGIVpAwBxmOUSU7H7tMVeREACrpbSLQroCgACdcrqBjMop8dtUU2pgPKc8cCP+4EME\n" + //
					"GhCwhKyIwAF+cI58YLimDSLLIA1EhMOgMD/5OYUOILGgU0SgJKd0BwutIdR8YijD0jGlhhrIyh8c\n" + //
					"kEanjAEARfQhSILoAwBIqSkVYE5WOjXGJg6kdllRlUAYMIesSOxkTRkEC+50PZEY4oLWYoqZktYU\n" + //
					"PspoRlsR3AQ4JCf/BBIAIHTKE0QSAhiY8pQRAIAKTnnKBKhwjzXz40C64JNa+sQLEeBkIvEjAlaa\n" + //
					"MgMCSIEvX1CTDgRCKz4wgEU0EKesZME2B9FBIbSyhSVGxAA02MoCoXmQ1WxFCKl0iAFE0MxexYyb\n" + //
					"BPHmVppgggXM6waFFNk50ZnOPm1lC0d7gMEMeoADGNygCRRzChzmSU+CsCBQUXPLIFJW0IU4oAxm\n" + //
					"TOj8gNBQh9SAQRJt0BUIWtGEEOENEZJoHrCQlo5GBAVZSENEJRUGInDUpA/pABCm0AUwkEENZwAD\n" + //
					"GKrgBAnC9KdADapQh0rUohr1qEhNqlKXytSmOvWpHQkIADs="));

			// The '#chart' placeholder receives the chart image as single-line Base64 PNG text.
			cpc.setChartPage(cpc.getChartPage().replace("#chart", generateChartB64(image)));

			// The print handler gets the container after logo and chart are set and before user
			// properties and measurement values are substituted.
			printHandler.fillTemplate(cpc, mc);

			// Each user property key is itself the placeholder text replaced in header and footer.
			for (String key : pup.getProperties().keySet()) {
				// An empty user value for '#measDate' or '#measDuration' leaves the placeholder in
				// place so the measurement values below fill it; a non-empty value wins because
				// the placeholder is gone before that step.
				if (key.equals("#measDate") || key.equals("#measDuration")) {
					if (!pup.findByKey(key).getValue().isEmpty()) {
						cpc.setHeader(cpc.getHeader().replace(key, pup.findByKey(key).getValue()));
						cpc.setFooter(cpc.getFooter().replace(key, pup.findByKey(key).getValue()));
					}
				} else {
					cpc.setHeader(cpc.getHeader().replace(key, pup.findByKey(key).getValue()));
					cpc.setFooter(cpc.getFooter().replace(key, pup.findByKey(key).getValue()));
				}
			}

			// Absolute mode formats times with a SimpleDateFormat in the measurement time zone;
			// otherwise the configured date formatter is used.
			boolean absoluteMode = mc.getProperties().getSettings().get("use.absolute.time", true);
			int absoluteTimeFormat = mc.getProperties().getSettings().get("absolute.time.format", DateTimeFormats.DATE_TIME_FORMAT_1);

			SimpleDateFormat absoluteDateFormat = null;
			if (absoluteMode) {
				absoluteDateFormat = new SimpleDateFormat(DateTimeFormats.getFormatterString(absoluteTimeFormat, TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND));
				absoluteDateFormat.setTimeZone(mc.getProperties().getTimeZone());
			}
			// A start time of -1 marks a measurement without a start; both placeholders then
			// become '-'.
			if (mc.getMeasurements().getStartTime() != -1) {
				cpc.setHeader(cpc.getHeader().replace("#measDate", absoluteMode ? absoluteDateFormat.format(new Date(mc.getMeasurements().getStartTime())) : mc.getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, mc.getProperties().getTimeZone(), mc.getMeasurements().getStartTime())));
				cpc.setFooter(cpc.getFooter().replace("#measDate", absoluteMode ? absoluteDateFormat.format(new Date(mc.getMeasurements().getStartTime())) : mc.getProperties().getMcc().getDateFormatter().formatAbsoluteTime(IDateFormatter.ABSOLUTE_FORMAT_DETAILES.YEAR_MONTH_DAY_HOUR_MIN_SECONDS, mc.getProperties().getTimeZone(), mc.getMeasurements().getStartTime())));
				// The absolute difference keeps the span positive, e.g. start 1000 ms and stop
				// 61000 ms give 60000 ms.
				long timeRange = Math.abs(mc.getMeasurements().getStopTime() - mc.getMeasurements().getStartTime());
				cpc.setHeader(cpc.getHeader().replace("#measDuration", mc.getProperties().getMcc().getDateFormatter().formatRelativeTime(timeRange)));
				cpc.setFooter(cpc.getFooter().replace("#measDuration", mc.getProperties().getMcc().getDateFormatter().formatRelativeTime(timeRange)));
			} else {
				cpc.setHeader(cpc.getHeader().replace("#measDate", "-"));
				cpc.setHeader(cpc.getHeader().replace("#measDuration", "-"));
				cpc.setFooter(cpc.getFooter().replace("#measDate", "-"));
				cpc.setFooter(cpc.getFooter().replace("#measDuration", "-"));
			}

			// With maxWidth 800 and maxHeight 600 this writes 'width:800px;height:600px', the size
			// read from '#maxChartSize'.
			cpc.setChartPage(cpc.getChartPage().replace("#imageSize", "width:" + cpc.getMaxWidth() + "px;height:" + cpc.getMaxHeight() + "px"));

			// Sections are concatenated in template order, with header and footer both emitted
			// before the chart body.
			sb.append(cpc.getHeader());
			sb.append(cpc.getFooter());
			sb.append(cpc.getChartPage());
			sb.append(generateChannelTable(cpc.getChannelTable(), window.getChartGroup().getChartPlots()));
			sb.append(generateNotesTable(cpc.getNotesTable(), window.getChartGroup().getChartGroupData(), absoluteMode, absoluteDateFormat, mc.getProperties().getMcc().getDateFormatter(),
					mc.getMeasurements().getStartTime()));
			sb.append(cpc.getTemplateTail());

		} catch (Throwable ex) {
			throw new IOException(ex);
		}
		return sb.toString();
	}

	private static String generateChartB64(BufferedImage image) throws IOException
	{
		// Encodes the image as PNG into an in-memory buffer.
		KBByteArrayOutputStream os = new KBByteArrayOutputStream();
		ImageIO.write(image, "png", os);

		// one line: the renderer reads the image data of an attribute only without line breaks
		return Base64.encodeBytes(os.getBuffer().getBytes(), Base64.DONT_BREAK_LINES);
	}

	/**
	 * Splits the section into head (from '<table' up to the last '<tr>'), one row template (first
	 * '<tr>' through last '</tr>') and tail (after the first '</tr>'), so the section is expected
	 * to hold a single row with placeholders '#channelColor1..3' and '#channelName1..3'. One table
	 * is emitted per plot, three channels per row.
	 */
	private static String generateChannelTable(String channelTable, List<ChartPlot> plots)
	{
		StringBuilder sb = new StringBuilder();

		String tableHead = channelTable.substring(channelTable.indexOf("<table"), channelTable.lastIndexOf("<tr>"));
		String tableTail = channelTable.substring(channelTable.indexOf("</tr>") + 5);

		String tr = channelTable.substring(channelTable.indexOf("<tr>"), channelTable.lastIndexOf("</tr>") + 5);
		for (ChartPlot plot : plots) {
			sb.append(tableHead.replace("#plotName", escapeXml(plot.getPlotData().getName())));

			List<ChartChannelData> channels = new ArrayList<>(plot.getPlotData().getChannels());

			// Only channels drawn as curves count; e.g. 7 channels of which 5 are curves give
			// ceil(5 / 3.0) = 2 rows.
			int numOfRows = (int) Math
					.ceil(channels.stream().filter(ccd -> ccd.getDisplayMode() == DisplayedChannel.DisplayMode.CURVE || ccd.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE).count() / 3.0);

			for (int j = 0; j < numOfRows; j++) {
				String actTr = tr;
				int c = 0;
				// Channels are consumed from the copy, so non-curve entries are dropped and the
				// next row continues where this one stopped; c counts only filled slots.
				while (!channels.isEmpty() && c < 3) {
					ChartChannelData channel = channels.remove(0);
					if (channel.getDisplayMode() != DisplayedChannel.DisplayMode.CURVE && channel.getDisplayMode() != DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) {
						continue;
					}
					// Colour as uppercase hex, e.g. RGB 255, 128, 0 gives '#FF8000'.
					actTr = actTr.replace("#channelColor" + (c + 1),
							"#" + String.format("%02X%02X%02X", channel.getColor().getRed(), channel.getColor().getGreen(), channel.getColor().getBlue()));
					actTr = actTr.replace("#channelName" + (c + 1), escapeXml(channel.getName()));
					c++;

				}
				// Once all channels are used, the unused slots c+1..3 are blanked with white and
				// non-breaking spaces; with 5 curve channels the second row fills slots 1 and 2
				// and pads slot 3.
				if (channels.isEmpty()) {
					for (int d = 0; d < 3 - c; d++) {
						actTr = actTr.replace("#channelColor" + (c + d + 1), "#FFFFFF");
						actTr = actTr.replace("#channelName" + (c + d + 1), "&nbsp;&nbsp;");
					}
				}
				sb.append(actTr);

			}
			sb.append(tableTail);
		}

		return sb.toString();

	}

	/**
	 * Uses the same head, row and tail split as the channel table. Returns an empty string when
	 * notes are hidden or none is visible, because the head is written lazily with the first
	 * visible note and the tail only if a head was written.
	 */
	private static String generateNotesTable(String notesTable, ChartGroupData cgd, boolean absoluteMode, SimpleDateFormat absoluteDateFormat, IDateFormatter dateFormatter, long startMeasTime)
	{
		StringBuilder sb = new StringBuilder();

		String tableHead = notesTable.substring(notesTable.indexOf("<table"), notesTable.lastIndexOf("<tr>"));
		String tableTail = notesTable.substring(notesTable.indexOf("</tr>") + 5);
		String tr = notesTable.substring(notesTable.indexOf("<tr>"), notesTable.lastIndexOf("</tr>") + 5);
		KBResourceBundle kbBundle = KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle");
		boolean noteTable = false;
		if (!cgd.isHideNotes()) {
			for (ChartPlotData plot : cgd.getPlots()) {
				for (TextualNoteData note : plot.getNotes()) {
					if (note.isVisible()) {
						if (!noteTable) {
							noteTable = true;
							// '#noteName' is replaced before '#note', since replacing '#note'
							// first would also hit the start of '#noteName'.
							sb.append(tableHead
									.replace("#noteName", kbBundle.getString("Notes")).replace("#plot", kbBundle.getString("Plot")).replace("#channel", kbBundle.getString("Channel"))
									.replace("#timeStamp", kbBundle.getString("Time")).replace("#value", kbBundle.getString("Value")).replace("#note", kbBundle.getString("Note"))
									.replace("#description", kbBundle.getString("Description")));
						}
						String noteTr = tr;
						ChartChannelData channel = getChannel(plot, note.getChannelID());
						// Note text and description are escaped before line breaks become '<br/>',
						// so the inserted tags are not escaped themselves.
						noteTr = noteTr.replace("#plot", escapeXml(plot.getName())).replace("#channel", escapeXml(channel.getName()))
								.replace("#timeStamp", getFormattedTimeStamp(note, absoluteMode, absoluteDateFormat, dateFormatter, startMeasTime))
								.replace("#value", getValue(cgd.getDisplayData().getData(note.getChannelID()), channel, note))
								.replace("#note", convertNoteTextToMultiline(escapeXml(note.getText())))
								.replace("#description", convertNoteTextToMultiline(escapeXml(note.getDescription())));
						sb.append(noteTr);
					}
				}
			}
			if (noteTable) {
				sb.append(tableTail);
			}
		}

		return sb.toString();
	}

	/**
	 * '&' is replaced first so the '&' of the later entities is not escaped again; null stays
	 * null.
	 */
	private static String escapeXml(String s)
	{
		return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Note timestamps are offsets from the measurement start: absolute mode adds the start time,
	 * e.g. start 1000000 ms and offset 2500 give 1002500 ms, while relative mode formats the
	 * offset itself.
	 */
	private static CharSequence getFormattedTimeStamp(TextualNoteData note, boolean absoluteMode, SimpleDateFormat absoluteDateFormat, IDateFormatter dateFormatter, long startMeasTime)
	{
		return absoluteMode ? absoluteDateFormat.format(new Date(note.getTs() + startMeasTime)) : dateFormatter.formatRelativeTime(note.getTs());
	}

	/**
	 * Computes the channel value at the note time from the samples before and after it, then picks
	 * the value type from the first range entry that has a value.
	 */
	static String getValue(ChannelDisplayData chartDisplayData, ChartChannelData channel, TextualNoteData tnd)
	{

		double v;
		// Linear channels interpolate between the neighbours: pre (ts 0, value 10), post (ts 10,
		// value 20) and note ts 4 give (4*20 + 6*10) / 10 = 14. Equal neighbour timestamps skip
		// this branch, which would otherwise divide by zero.
		if (channel.getDrawingMode() == DisplayedChannel.DrawingMode.LINEAR && tnd.getPostTs() != tnd.getPreTs()) {
			v = ((tnd.getTs() - tnd.getPreTs()) * tnd.getPostValue() + (tnd.getPostTs() - tnd.getTs()) * tnd.getPreValue()) / (tnd.getPostTs() - tnd.getPreTs());
		} else {
			// Otherwise the value steps: the post value only when the note sits exactly on the
			// post sample, else the pre value.
			if (tnd.getTs() == tnd.getPostTs()) {
				v = tnd.getPostValue();
			} else {
				v = tnd.getPreValue();
			}
		}

		ChannelRangeData firstValidCrd = null;
		for (ChannelRangeData crd : chartDisplayData.getValues()) {
			if (crd.getValue() != null) {
				firstValidCrd = crd;
				break;
			}

		}

		Value value;
		if (firstValidCrd != null && firstValidCrd.getValue() != null) {

			// BOOLEAN is true only for exactly 1, LONG truncates toward zero (2.9 becomes 2), and
			// any other type or a missing typed entry falls back to a double.
			switch (firstValidCrd.getValue().getType()) {
			case BOOLEAN:
				value = new BooleanValue(v == 1, tnd.getTs());
				break;
			case DOUBLE:
				value = new DoubleValue(v, tnd.getTs());
				break;
			case LONG:
				value = new LongValue((long) v, tnd.getTs());
				break;
			default:
				value = new DoubleValue(v, tnd.getTs());
				break;

			}
		} else {
			value = new DoubleValue(v, tnd.getTs());
		}

		return ChartUtil.getValueAsString(value, channel.getTextMode());
	}

	/**
	 * Returns the first channel whose source id matches, or null when none does.
	 */
	static ChartChannelData getChannel(ChartPlotData cpd, int channelID)
	{
		ChartChannelData ccd = null;

		for (ChartChannelData ch : cpd.getChannels()) {
			if (ch.getSourceId() == channelID) {
				ccd = ch;
				break;
			}
		}

		return ccd;
	}

	/**
	 * Turns both the two-character sequence backslash-n and real line feeds into '<br/>'; null
	 * gives an empty string.
	 */
	static String convertNoteTextToMultiline(String defString)
	{
		String s;

		if (defString == null) {
			s = "";
		} else {
			s = defString;
			s = s.replace("\\n", "<br/>").replace("\n", "<br/>");
		}
		return s;
	}

	/**
	 * Reads the template file line by line with the platform default charset. Sections follow in
	 * fixed order: template head, header, footer, chart, plot table, note table, and everything
	 * after as tail. Each ends at a line containing its end marker, which is consumed and dropped.
	 * If a marker is missing, that section runs to the end of the file and the later sections stay
	 * empty.
	 */
	public static ChartPageContainer readTemplate(String templateFileName, PrintingUserProperties pup) throws IOException
	{

		String templateHead = null;
		String templateTail = null;
		String header = null;
		String footer = null;
		String chartPage = null;
		String channelTable = null;
		String notesTable = null;

		// Defaults used when the head has no valid '#maxChartSize' line.
		int maxHeight = 400;
		int maxWidth = 400;

		// split the template into its sections at the end markers
		String line;
		try (InputStream defaultTemplate = new FileInputStream(templateFileName); BufferedReader br = new BufferedReader(new InputStreamReader(defaultTemplate))) {

			StringBuilder templateHeadSb = new StringBuilder();
			StringBuilder templateTailSb = new StringBuilder();
			StringBuilder headerSb = new StringBuilder();
			StringBuilder footerSb = new StringBuilder();
			StringBuilder chartSb = new StringBuilder();
			StringBuilder channelsSb = new StringBuilder();
			StringBuilder notesSb = new StringBuilder();

			while ((line = br.readLine()) != null && !line.contains("<!-->Head end<-->")) {
				templateHeadSb.append(line);
				templateHeadSb.append("\n");
				// A line like '#maxChartSize(800:600)' sets width 800 and height 600 and stays in
				// the head text. The trimmed line must hold only that token; otherwise parsing
				// fails and the defaults are kept.
				if (line.contains("#maxChartSize")) {
					String sizeData = line.trim().replace("#maxChartSize(", "").replace(")", "");
					String[] sizes = sizeData.split(":");
					try {
						if (sizes != null && sizes.length == 2) {
							maxWidth = Integer.parseInt(sizes[0]);
							maxHeight = Integer.parseInt(sizes[1]);
						}
					} catch (NumberFormatException ex) {
						// keep the default chart size
					}
				}
			}
			while ((line = br.readLine()) != null && !line.contains("<!-->Header end<-->")) {
				headerSb.append(line);
				headerSb.append("\n");
			}
			while ((line = br.readLine()) != null && !line.contains("<!-->Footer end<-->")) {
				footerSb.append(line);
				footerSb.append("\n");
			}
			while ((line = br.readLine()) != null && !line.contains("<!-->Chart end<-->")) {
				chartSb.append(line);
				chartSb.append("\n");
			}
			while ((line = br.readLine()) != null && !line.contains("<!-->Plot end<-->")) {
				channelsSb.append(line);
				channelsSb.append("\n");
			}
			while ((line = br.readLine()) != null && !line.contains("<!-->Note end<-->")) {
				notesSb.append(line);
				notesSb.append("\n");
			}
			while ((line = br.readLine()) != null) {
				templateTailSb.append(line);
				templateTailSb.append("\n");
			}

			templateHead = templateHeadSb.toString();
			templateTail = templateTailSb.toString();
			header = headerSb.toString();
			footer = footerSb.toString();
			chartPage = chartSb.toString();
			channelTable = channelsSb.toString();
			notesTable = notesSb.toString();

		} catch (Throwable ex) {
			// Only the message of the cause is kept, not the cause itself.
			throw new IOException(ex.getMessage());
		}
		// The constructor takes height before width.
		return new ChartPageContainer(templateHead, templateTail, header, footer, chartPage, channelTable, notesTable, maxHeight, maxWidth);
	}

	public static void main(String[] pa) throws URISyntaxException, IOException
	{
	}
}
