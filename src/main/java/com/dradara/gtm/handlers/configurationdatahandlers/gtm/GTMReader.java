/*
 * Parses a tab-separated textual measurement file into channel definitions, plot colour maps, a
 * comment, a creation date and the first and last sample times. readGtm runs a small state
 * machine: readState maps each section marker line to a state, and each section reader consumes
 * its own body and returns the next state. The readers fill the instance fields, which the getters
 * expose once readGtm has returned, so a reader instance is meant to be used for one file.
 * validate is a separate, stricter pass over the same file that checks empty lines, header order,
 * column counts, timestamps and numeric values, and it changes no field.
 */
package com.dradara.gtm.handlers.configurationdatahandlers.gtm;

import com.dradara.gtm.configurationdata.datasource.GtmAnalogChannel;
import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.configurationdata.datasource.GtmDigitalChannel;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.encode.EncodeHelper;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.dradara.util.ILogView;

public class GTMReader {

  /**
   * State codes returned by readState and the section readers; readGtm switches on them, and
   * STOP_READING ends its loop.
   */
  private static final int READ_COMMENT = 0;
  private static final int READ_DATE = 1;
  private static final int READ_CONFIG = 2;
  private static final int READ_PLOT = 3;
  private static final int READ_HEADER = 7;
  private static final int READ_DATA = 11;

  private static final int STOP_READING = 12;

  private static final String COMMENT = "[comment]";
  private static final String CREATION_DATE = "[creationdate]";
  private static final String MEAS_CONFIG = "[measconfig]";
  private static final String PLOT = "[plot]";
  private static final String HEADER = "[header]";
  private static final String NAME = "[name]";
  private static final String UNIT = "[unit]";
  private static final String TYPE = "[type]";
  private static final String DATA = "[data]";

  /**
   * Filled by readHeader with one channel per column after the time column, in file order;
   * readData compares its size against each data line.
   */
  List<GtmChannel> gtmChannels = new ArrayList<GtmChannel>();

  private String comment;
  /**
   * Stays at this value when the file has no [creationdate] section, so getAbsoluteTime then
   * counts from the start of the epoch.
   */
  private String date = "1970.01.01 00:00";

  /**
   * Both stay 0 until readData runs; getTimeRange builds its range from them.
   */
  private long firstSampleTime;
  private long lastSampleTime;

  private final GtmDataSource gtmDs;
  private final File gtmFile;
  @SuppressWarnings("unused")
  private final StringBuilder data = new StringBuilder();
  /**
   * One colour map per [plot] section, in file order; readPlot refuses a fifth one.
   */
  private final List<Map<String, Color>> plots = new ArrayList<Map<String, Color>>();
  /**
   * Used only to ask the channel handler whether a name is a valid channel name.
   */
  private MeasurementContainer mc;

  public GTMReader(MeasurementContainer mc, GtmDataSource gtmDs, File gtmFile) {
    this.mc = mc;
    this.gtmDs = gtmDs;
    this.gtmFile = gtmFile;
  }

  public void readGtm() throws IOException {

    BufferedReader reader = EncodeHelper.createBufferedReader(this.gtmFile);
    try
    {
      // The first line must already be a section marker, otherwise readState throws; an empty file
      // yields STOP_READING and nothing is read.
      int state = readState(reader);
      boolean isEndOfProcessing = false;

      while (state != STOP_READING)
      {
        switch (state)
        {
          case READ_COMMENT:
            state = readComment(reader);
            break;

          case READ_DATE:
            state = readDate(reader);
            break;

          case READ_CONFIG:
            // A [measconfig] section has no body here: the line after it is read straight away as
            // the next section marker.
            state = readState(reader);
            break;

          case READ_PLOT:
            state = readPlot(reader);
            break;

          case READ_HEADER:
            state = readHeader(reader);
            break;

          case READ_DATA:
            // readData returns STOP_READING, so reaching [data] ends the loop after the data lines
            // are consumed.
            state = readData(reader);
            isEndOfProcessing = true;
            break;

          default:
            if (isEndOfProcessing)
            {
              state = STOP_READING;
            } else
            {
              throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Cannot_read_general_textual_measurement_file"));
            }
        }
      }
    } finally
    {
      if (reader != null)
      {
        reader.close();
      }
    }
  }

  /**
   * Reads one line, trims it and matches it case-insensitively against the section markers. At end
   * of file it returns STOP_READING, so a file that ends after, say, a comment finishes without
   * error and without channels. Any other text throws.
   */
  int readState(BufferedReader reader) throws IOException {

    String line = readLine(reader);
    int state;

    if (line == null)
    {
      return STOP_READING;
    }

    line = line.trim();

    if (line.equalsIgnoreCase(COMMENT))
    {
      state = 0;

    } else if (line.equalsIgnoreCase(CREATION_DATE))
    {
      state = 1;

    } else if (line.equalsIgnoreCase(MEAS_CONFIG))
    {
      state = 2;

    } else if (line.equalsIgnoreCase(PLOT))
    {
      state = 3;

    } else if (line.equalsIgnoreCase(HEADER))
    {
      state = 7;

    } else if (line.equalsIgnoreCase(DATA))
    {
      state = 11;

    } else
    {
      throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Cannot_read_general_textual_measurement_file"));

    }

    return state;
  }

  int readComment(BufferedReader reader) throws IOException {
    try
    {
      // Only the single line after [comment] is kept; a second comment line would be handed to
      // readState and rejected.
      this.comment = readLine(reader);
      return readState(reader);
    } catch (IOException ex)
    {
      throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("read_comment_failed"));
    }
  }

  int readDate(BufferedReader reader) throws IOException {
    try
    {
      // Requires exactly the form yyyy.MM.dd HH:mm with one space, the same layout getAbsoluteTime
      // parses; the digits are not range-checked here.
      Pattern p = Pattern.compile("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}");
      this.date = readLine(reader);

      if (this.date != null)
      {
        this.date = date.trim();
      }

      // A missing date line is matched as an empty string, so it fails the pattern and is reported
      // as a date error.
      Matcher m = p.matcher((date == null) ? "" : date);

      if (!m.matches())
      {
        throw new IOException();
      }

      return readState(reader);
    } catch (IOException ex)
    {
      throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("read_date_failed"));
    }
  }

  int readPlot(BufferedReader reader) throws IOException {
    try
    {
      // LinkedHashMap keeps the channel order of the plot line.
      Map<String, Color> colorsToName = new LinkedHashMap<String, Color>();

      String line = readLine(reader);
      // The first line lists channel names and the second lists colours, both tab-separated and
      // paired by position.
      String[] channels = line.split("\t");
      line = readLine(reader);
      String[] colors = line.split("\t");

      if (channels.length != colors.length)
      {
        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("different_number_of_channels_and_colors"));
      }

      for (int i = 0; i < channels.length; i++)
      {
        if (!mc.getProperties().getMcc().getChannelHandler().isChannelNameValid(channels[i]))
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_channel_name_on_plot", new Object[] { channels[i] }));
        }

        // Each colour is nine digits, three per component: 255000128 gives red 255, green 0, blue
        // 128. A component above 255, such as 300, passes this check but makes the Color
        // constructor throw, which the catch below reports as a colour format error.
        if (!colors[i].matches("\\d{9}"))
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("color_format"));
        }

        try
        {
          if (colorsToName.containsKey(channels[i]))
          {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Duplicate_channel_on_plot", new Object[] { channels[i] }));
          }

          colorsToName.put(channels[i], new Color(Integer.valueOf(colors[i].substring(0, 3)).intValue(), Integer.valueOf(colors[i].substring(3, 6)).intValue(), Integer.valueOf(colors[i].substring(6, 9)).intValue()));
        }
        catch (NumberFormatException e)
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("color_format"));
        }
        catch (IllegalArgumentException e)
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("color_format"));
        }
      }

      // Checked after the line pair is parsed, so a fifth [plot] is rejected only when its lines
      // are otherwise valid.
      if (plots.size() == 4)
      {
        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("more_than_4_plots"));
      }

      plots.add(colorsToName);

      return readState(reader);
    } catch (IOException ex)
    {
      // The text of an inner error is kept, but its type and cause are not.
      throw new IOException(ex.getMessage());
    }
  }

  /**
   * Reads [name], [unit] and [type] lines in any order until a [data] line or the end of the file.
   * That [data] line is consumed here, which is why this method returns READ_DATA directly instead
   * of calling readState.
   */
  int readHeader(BufferedReader reader) throws IOException {
    try
    {
      List<String> channelNames = new ArrayList<String>();
      String line = null;
      String[] name = null;
      String[] unit = null;
      String[] type = null;

      // A repeated [name] line replaces the earlier one; [unit] or [type] lines read before it
      // still hold their old column count.
      while (((line = readLine(reader)) != null) && (!(line.trim().equalsIgnoreCase("[data]"))))
      {
        if (line.startsWith(NAME))
        {
          // Element 0 is the [name] tag itself, so channel i is name[i] and lines up with unit[i]
          // and type[i].
          name = line.split("\t");

        } else if (line.startsWith(UNIT))
        {
          if (name == null)
          {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("channel_names_are_not_defined"));
          }

          unit = parseHeader(line, name.length, true);

        } else if (line.startsWith(TYPE))
        {
          if (name == null)
          {
            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("channel_names_are_not_defined"));
          }

          type = parseHeader(line, name.length, false);

        } else
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("header_format"));
        }
      }

      if (name == null)
      {
        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("different_number_of_channels_and_unit_and_type"));
      }

      // Missing [unit] or [type] lines act as all-null arrays, which the loop reads as an empty
      // unit and type ANALOG.
      if (unit == null)
      {
        unit = new String[name.length];
      }
      if (type == null)
      {
        type = new String[name.length];
      }

      GtmChannel channel;

      // Starts at 1 to skip the tag column. With "[name]\tA\tB" and "[type]\t\tLOGICAL", A becomes
      // an analog channel and B a logical one.
      for (int i = 1; i < name.length; i++)
      {
        String tempUnit = (unit[i] == null) ? "" : unit[i];
        String tempType = (type[i] == null) ? "ANALOG" : type[i];

        if ((!(tempType.equals("ANALOG"))) && (!(tempType.equals("LOGICAL"))))
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("type"));
        }

        // A logical channel's unit is only logged as ignored; the channel is still built with an
        // empty unit.
        if ((tempType.equals("LOGICAL")) && (!(tempUnit.isEmpty())))
        {
          LogViewTransmitter.create().println(ILogView.CUSTOMER, KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Ignoring_unit<tempUnit>for_logical_channel<ch>", new Object[] { tempUnit, name[i] }));
        }

        if (!(mc.getProperties().getMcc().getChannelHandler().isChannelNameValid(name[i])))
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_channel_name<ch>", new Object[] { name[i] }));
        }

        // Names are compared exactly, so case variants such as A and a both pass this check.
        if (channelNames.contains(name[i]))
        {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Duplicate_channel_name<ch>", new Object[] { name[i] }));
        }

        channelNames.add(name[i]);

        if (tempType.equals("ANALOG"))
        {
          channel = new GtmAnalogChannel(this.gtmDs, this.gtmDs.getGtmAnalogFolder(), name[i]);
          channel.setUnit(tempUnit);

        } else
        {
          channel = new GtmDigitalChannel(this.gtmDs, this.gtmDs.getGtmDigitalFolder(), name[i]);
          channel.setUnit("");
        }

        gtmChannels.add(channel);
      }

      // A [name] line with only the tag, or with nothing after it, leads here.
      if (gtmChannels.isEmpty())
      {
        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("There_is_no_valid_channel_defined"));
      }

      return READ_DATA;

    } catch (IOException ex)
    {
      // Every header error, including those thrown above, is rewrapped with the read_header_failed
      // text around the inner message.
      throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("read_header_failed", new Object[] { ex.getLocalizedMessage() }));
    }
  }

  /**
   * Cuts the line into exactly length tab-separated slots, keeping the tag in slot 0. A slot with
   * no characters stays null instead of "", so callers can apply defaults. With length 3,
   * "[unit]\tV" gives [unit], V, null, and "[unit]\t\tV" gives [unit], null, V.
   */
  private String[] parseHeader(String headerItem, int length, boolean isUnit) throws IOException {
    String[] a_unit = new String[length];
    int j = 0;

    for (int i = 0; i < a_unit.length; i++)
    {
      String temp = null;

      while ((j < headerItem.length()) && (headerItem.charAt(j) != '\t'))
      {
        temp = (temp == null) ? "" : temp;
        temp = temp + headerItem.charAt(j++);
      }

      a_unit[i] = temp;
      j++;
    }

    // j passes the end of the line once every character has been used; any text left after filling
    // length slots means more entries than channel names, and the error text names units or types
    // as isUnit says.
    if (headerItem.length() > j)
    {
      if (isUnit)
      {
        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("different_number_of_channels_and_channel_units"));
      }

      throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("different_number_of_channels_and_channel_types"));
    }

    return a_unit;
  }

  int readData(BufferedReader reader) throws IOException {

    String dataLine = "";

    // This uses BufferedReader.readLine, which, unlike readLine of this class, also ends lines at
    // a bare LF. The first line after [data] gives the first sample time; its columns are not
    // counted. With no such line the file counts as having no data.
    if ((dataLine = reader.readLine()) == null)
    {
      throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("No_GTM_data_found"));
    }

    this.firstSampleTime = sampleTime(dataLine);
    this.lastSampleTime = this.firstSampleTime;
    while ((dataLine = reader.readLine()) != null)
    {
      // String.split drops trailing empty fields, so a line whose last value is empty counts one
      // column short. Each line needs one time column plus one per channel: with two channels,
      // "10\t1.5\t2" has 3 fields, and 3 - 1 = 2 matches.
      if (this.gtmChannels.size() != dataLine.split("\t").length - 1)
      {
        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file") + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("different_number_of_channels_and_data_column"));
      }

      // Only the time of the last line is kept; the order of times is not checked here, so
      // lastSampleTime can be smaller than firstSampleTime.
      this.lastSampleTime = sampleTime(dataLine);
    }

    return STOP_READING;
  }

  private long sampleTime(String dataLine) throws IOException {
    try
    {
      // The time is the first tab-separated field, trimmed and parsed as a whole number.
      return Long.parseLong(dataLine.split("\t")[0].trim());
    } catch (NumberFormatException e)
    {
      throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_general_textual_measurement_file"));
    }
  }

  /**
   * Builds a line one character at a time and stops at a carriage return, then reads and discards
   * the next character, taken to be the line feed. A bare line feed therefore stays inside the
   * line. It returns null only at end of file with nothing read, so a last line without a line
   * ending is still returned and an empty line gives "".
   */
  String readLine(BufferedReader reader) throws IOException {

    String buf = "";
    int c = -1;
    while (-1 != (c = reader.read()))
    {
      if (13 == c)
      {
        reader.read();
        break;
      }

      String s = String.valueOf((char) c);
      buf += s;
    }

    if ((-1 == c) && (buf.equals("")))
    {
      return null;
    }

    return buf;
  }

  /**
   * The creation date, read as GMT, plus the sample time in milliseconds. Without a [creationdate]
   * section the default date yields the start of the epoch. If parsing fails, the calendar's own
   * time is taken as the creation date.
   */
  public Date getAbsoluteTime(long time) {
    Date start = null;
    Calendar cal = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
    try
    {
      // setCalendar makes the parse use the calendar's GMT zone, so the date is read as GMT and
      // not in the JVM's default zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
      format.setCalendar(cal);
      start = format.parse(getDate());
    } catch (Exception e)
    {
      start = null;
    }

    if (start == null)
    {
      start = cal.getTime();
    }
    return new Date(start.getTime() + time);
  }

  public String getDate() {
    return date;
  }

  public TimeRange getTimeRange() {
    return new TimeRange(this.firstSampleTime, this.lastSampleTime);
  }

  public List<Map<String, Color>> getPlots() {
    return plots;
  }

  public List<GtmChannel> getGtmChannels() {
    return gtmChannels;
  }

  public String getComment() {
    return comment;
  }

  /**
   * Will validate the given GTM file.
   *
   * @param progressListener
   *          progress listener
   * @throws IOException 
   *           if validation fails
   */
  public void validate(IProgressListener progressListener) throws IOException {

    // Counts every line read in both loops, so the numbers in messages are one-based positions in
    // the file.
    int lineNumber = 0;

    // Opens the file with FileReader and the platform default charset, while readGtm uses
    // EncodeHelper; the two passes may decode non-ASCII text differently.
    try (BufferedReader br = new BufferedReader(new FileReader(gtmFile))) {
      String line = null;
      boolean headerFound = false;
      boolean nameFound = false;
      int numOfChannels = 0;

      /*
       * check header
       */
      while ((line = this.readLine(br)) != null) {
        // Lines before [header] other than [name] and [data], such as section markers and their
        // contents, are accepted without further checks, and so are [unit] and [type] lines inside
        // the header.
        line = line.trim();
        ++lineNumber;

        if (line.isEmpty()) {
          throw new IOException(
              KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
                  .getString("Invalid_empty_line<line>", new Object[] { lineNumber }));
        }

        if (line.equalsIgnoreCase(HEADER)) {
          // start of header
          headerFound = true;
          continue;

        } else if (line.startsWith(NAME)) {
          // channel information
          if (headerFound && !nameFound){
            // channel information found after header 
            nameFound = true;
	          // Counts the [name] tag too, so the count already includes the time column:
	          // "[name]\tA\tB" gives 3, the same as a data line "0\t1\t2".
	          numOfChannels = line.split("\\t").length;
          } else if (!headerFound) {
            // header information missing
            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
                .getString("Missing_header_information"));
          } else {
            // channel information already found
            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
                .getString("Multiple_channel_information_in_line<line>", new Object[] { lineNumber }));
          }
          continue;

        } else if (line.equalsIgnoreCase(DATA)) {
          // start of data section
          if (headerFound && nameFound){
            // everything is ok
          } else if (!headerFound) {
            // header information missing
            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
                .getString("Missing_header_information"));
          } else {
            // channel information missing
            throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
                .getString("Missing_channel_information"));
          }
          // Leaves br positioned just after the [data] line, so the second loop starts at the
          // first data line.
          break;
        }
      }

      // Reaching the end of the file here means [data] never appeared; the message names the first
      // thing found missing, checking the header first, then the names.
      if (line == null) {
        throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString(
            !headerFound ? "Missing_header_information" : !nameFound ? "Missing_channel_information" : "No_GTM_data_found"));
      }

      /*
       * check data
       */
      long lastTs = -1L;
      while ((line = this.readLine(br)) != null) {
        ++lineNumber;
        // Trimming before the split also removes leading and trailing tabs, so a line with an
        // empty first or last column comes out short and fails the count check.
        line = line.trim();

        if (line.isEmpty()) {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
              .getString("Invalid_empty_line<line>", new Object[] { lineNumber }));
        }

        String[] d = line.split("\t");
        // Unlike readData, this also checks the first data line.
        if (d.length != numOfChannels) {
          // incorrect number of columns
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
              .getString("Invalid_general_textual_measurement_file") + KBResourceBundle
                  .getBundle("com/dradara/gtm/GTMMLS").getString("different number of channels and data column in line {0}",
                      new Object[] { lineNumber }));
        }

        // check timestamp
        long actTs;
        try {
          actTs = Long.valueOf(d[0]);
        } catch (NumberFormatException numberFormatException) {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
              .getString("Invalid_time_stamp_in_line", new Object[] { lineNumber, d[0] }));
        }

        // Times must rise strictly: 0, 10, 10 fails on the third line. -1 marks that no earlier
        // line has been checked.
        if ((lastTs != -1L) && (actTs <= lastTs)) {
          throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString(
              "Invalid_time_stamp_in_line<line>timstamps_must_be_monotonically_increasing",
              new Object[] { lineNumber, d[0] }));
        }
        lastTs = actTs;

        // check values
        for (int i = 1; i < d.length; ++i) {
          try {
            @SuppressWarnings("unused")
			Double testValue = Double.valueOf(d[i].replace(",", "."));
          } catch (NumberFormatException nfe) {
            throw new IOException(
                KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
                    .getString("Invalid_general_textual_measurement_file")
                    + KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS")
                        .getString("invalid_data_in_line", new Object[] { lineNumber, d[i] }));
          }
        }
      }
    }
  }
}
