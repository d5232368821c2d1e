/*
 * Writes and reads the root measurementConfiguration element, holding schema and program versions,
 * name, description and comment, through the shared MeasurementConfigurationXmlHandler singleton.
 * Static helpers alongside build the free-text comment: a default text with the save time, and a
 * rewrite that keeps existing lines while refreshing or appending recording start, duration,
 * configuration name and description. updateComment gathers those values from a configuration and
 * writes the result back into it, while buildCommentFromElement only appends missing name and
 * description text without rewriting existing lines.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.filehandler.FileHandlerBase;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.dradara.util.xml.SchemaHandler;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class contains the methods to save the root of the configuration
 * tag (measurementConfiguration), versionInfo, comment.
 */
public class MeasurementConfigurationXml implements XmlSerializable
{
  /** XML tag measurementConfiguration */
  public static final String measurementConfigurationTag  = "measurementConfiguration";

  /** XML attribute comment */
  public static final String commentAttr = "comment";

  /** XML attribute versionInfo */
  public static final String versionInfoAttr = "versionInfo";

  /** XML attribute name */
  public static final String nameAttr = "name";

  /** XML attribute description */
  public static final String descriptionAttr = "description";

  /** XML attribute st03aVersionInfo */
  public static final String st03aVersionInfoAttr = "st03aVersionInfo";

  /**
   * Label texts used both to rewrite and to append the name and description parts of the comment.
   */
  private static final String configurationNameLabel = "Configuration name";
  private static final String DESCRIPTION = "Description";

  /**
   * Creates a comment on the fly.
   *
   * @return the text for the comment (never null)
   */
  public static String getCommentOrDefault(MeasurementConfiguration config)
  {
    //Default comment if none is set
    String comment = config.getComment();
    // An empty comment counts as missing; the default is the localized Saved_at text, a space, the
    // current date and time, a period and a newline.
    if(comment == null || comment.length() == 0)
    {
      comment =  KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Saved_at") + " " +
          TimeFormatTransmitter.getInstance().formatDateTime(new Date()) + ".\n";
    }
    return comment;
  }

  /**
   * Checks whether at least one channel is selected. If yes the method returns <code>true</code>.
   *
   * @param channelNodes - the Enumeration of the channel nodes.
   * @return <code>true</code> if at least one channel is selected otherwise it returns <code>false</code>.
   */
  static boolean hasSelectedChannel(Enumeration channelNodes)
  {
    // Stops at the first leaf whose channel is measured, so the enumeration is consumed only up to
    // that node; nodes that are not leaves are skipped.
    boolean foundASelected = false;
    while (!foundASelected && channelNodes.hasMoreElements())
    {
      Object next = channelNodes.nextElement();

      if (next instanceof ChannelLeafNode)
      {
        foundASelected = ((Channel) ((ChannelLeafNode) next).getUserObject()).isMeasured();
      }
    }

    return foundASelected;
  }

  @Override
  public Node save()
  {
    final Element meas = MeasurementConfigurationXmlHandler.getInstance().getDocument().createElement(measurementConfigurationTag);

    // Stays 1.0 when reading the schema's version fails with an IOException.
    String version = "1.0";
    try
    {
      version = new SchemaHandler(MeasurementConfigurationXmlHandler.getInstance().getSchemaLocation()).getVersion();
    }
    catch (IOException e)
    {
    }

    meas.setAttribute(versionInfoAttr, version);

    final String comment = MeasurementConfigurationXmlHandler.getInstance().getSourceFileName();
    if (comment != null)
      meas.setAttribute(commentAttr, comment);

    // Program version and build number joined by a hyphen.
    meas.setAttribute(st03aVersionInfoAttr, WinstServices.getVersion() + "-" + WinstServices.getBuildNumber());
    meas.setAttribute(nameAttr, MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getName());
    meas.setAttribute(descriptionAttr, MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getDescription());
    meas.setAttribute(commentAttr, MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().getComment());

    return meas;
  }

    @Override
    public void load(Element element) throws AbstractConfigurationException
    {
     // An absent name reads as an empty string and is replaced by the config file name up to its
     // last dot, e.g. run.xml gives run; a file name with no dot, or only a leading one, leaves
     // the name empty.
     String name = element.getAttribute(nameAttr);
     if (!element.hasAttribute(nameAttr))
     {
          int index = MeasurementConfigurationXmlHandler.getInstance().getConfigFileName().lastIndexOf('.');
          if (index > 0)
            name = MeasurementConfigurationXmlHandler.getInstance().getConfigFileName().substring(0,
              index);
        }
        String description = element.getAttribute(descriptionAttr);
        // A missing description takes the name found above, including its file-name fallback.
        if (!element.hasAttribute(descriptionAttr))
          description = name;
        MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().setName(name);
        MeasurementConfigurationXmlHandler.getInstance().getMeasurementConfiguration().setDescription(description);
    }

  /**
   * Updates the comment lines.
   *
   * @param comment the comment
   * @param start the recording start
   * @param range the recording duration
   * @param name the configuration name
   * @param description the description
   * @return the new comment.
   */
  private static String updateCommentLines(MeasurementConfiguration config, String comment, String start, String range, String name, String description, boolean updateNeeded)
  {
    if (comment == null)
      comment = "";
    //Ensure there are no empty lines
    String[] commentLines = comment.split("\n");
    // Blank and whitespace-only lines are dropped, the array growing by one slot for each kept
    // line.
    String[] temp = new String[0];
    for (String line : commentLines)
    {
      if (line.trim().length() > 0)
      {
        temp = Arrays.copyOf(temp, temp.length + 1);
        temp[temp.length - 1] = line;
      }
    }
    commentLines = temp;

    // Each flag records whether some line already carries that part, so the end of the method
    // appends only the missing parts; with updateNeeded false lines are matched but left
    // unchanged.
    boolean commentContainsStart = false;
    boolean commentContainsRange = false;
    boolean commentContainsProjName = false;
    boolean commentContainsName = false;
    boolean commentContainsDescription = false;
    String projectName = null;
    for (int i = 0; i < commentLines.length; i++)
    {
      // Each line is tested against every pattern, not only the first that matches; a pattern is
      // tested only when its value is non-null, and the file-name pattern's text serves as the
      // regular expression whose matches are replaced by the start time.
      if (start != null && WinstServices.getInstance().getDialogFactory().getFileNamePattern().matches(commentLines[i]))
      {
        if (updateNeeded)
          commentLines[i] = commentLines[i].replaceAll(WinstServices.getInstance().getDialogFactory().getFileNamePattern().getText(), start);

        commentContainsStart = true;
      }
      if (range != null && FileHandlerBase.durationPattern.matches(commentLines[i]))
      {
        if (updateNeeded)
          commentLines[i] = commentLines[i].replaceAll(FileHandlerBase.durationPattern.getText() + "(.)*", FileHandlerBase.durationPattern.getText() +
              range);
        commentContainsRange = true;
      }
      if (projectName != null && FileHandlerBase.projectNamePattern.matches(commentLines[i]))
      {
        if (updateNeeded)
          commentLines[i] = commentLines[i].replaceAll("^Project name: (.)*", "Project name: " + projectName);
        commentContainsProjName = true;
      }
      if (name != null && FileHandlerBase.configurationNamePattern.matches(commentLines[i]))
      {
        // Replaces the name only up to the first comma, so a description following on the same
        // line survives; quoteReplacement keeps dollar signs and backslashes in the name literal.
        if (updateNeeded)
          commentLines[i] = commentLines[i].replaceAll("^" + configurationNameLabel + ": [^,]*", configurationNameLabel + ": " + Matcher.quoteReplacement(name) + "");
        commentContainsName = true;
      }
      if (description != null && FileHandlerBase.descriptionPattern.matches(commentLines[i]))
      {
        // Same up-to-comma replacement for the description, but not anchored to the start of the
        // line.
        if (updateNeeded)
          commentLines[i] = commentLines[i].replaceAll(DESCRIPTION + ": [^,]*", DESCRIPTION + ": " + Matcher.quoteReplacement(description));
        commentContainsDescription = true;
      }
    }

    // Lines are rejoined with single newlines and no trailing newline.
    StringBuilder sb = new StringBuilder();
    for (String commentLine : commentLines)
    {
      if (sb.length() > 0)
      {
        sb.append("\n");
      }
      sb.append(commentLine);
    }
    comment = sb.toString();

    // Missing parts are appended in a fixed order: start on a new line, duration after a comma on
    // that same line, then name and description together on a new line. For example an empty
    // comment with name A and description B becomes Configuration name: A, Description: B.
    if (start != null && !commentContainsStart)
    {
      if (comment.length() > 0)
        comment += "\n";

      comment += MessageFormat.format("Data recording started: {0}", start);
    }

    if (range != null && !commentContainsRange)
    {
      comment += ", " + FileHandlerBase.durationPattern.getText() + range;
    }

    if (projectName != null && !commentContainsProjName)
    {
      if (comment.length() > 0)
        comment += "\n";

      comment += MessageFormat.format("Project name: {0}", projectName);
    }

    // An empty name or description, as absent XML attributes give, adds nothing.
    if (name != null && name.length() > 0 && !commentContainsName)
    {
      if (comment.length() > 0)
        comment += "\n";

      comment += configurationNameLabel + ": " + name + ", ";
    }

    if (description != null && description.length() > 0 && !commentContainsDescription)
    {
      comment += DESCRIPTION + ": " + description;
    }

    return comment;
  }

  /**
   * Builds a comment.
   *
   * @param e the Element
   * @return the comment
   */
  public static String buildCommentFromElement(Element e)
  {
    // Retrieve existing values (if any), but don't set anything, just build the comment
    return updateCommentLines(null, e.getAttribute(commentAttr), null, null, e.getAttribute(nameAttr), e.getAttribute(descriptionAttr), false);
  }

  /**
   * Updates the comment of a {@link MeasurementConfiguration} when required.
   *
   * @param config the MeasurementConfiguration or null.
   * @param shouldContainMeasurementData whether recording start and duration are added
   * @return the Comment
   */
  public static String updateComment(MeasurementConfiguration config, boolean shouldContainMeasurementData)
  {
    // A null configuration yields an empty string and changes nothing.
    if (config == null)
      return "";

    String start = null;
    String range = null;
    if (shouldContainMeasurementData)
    {
      // The start time is formatted in the hardware configuration's time zone, not the JVM
      // default.
      SimpleDateFormat sdf = new SimpleDateFormat(TimeFormatTransmitter.dateTimeSecondFormat);
      sdf.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());

      final long firstTime = config.getMeasuredDataOutputStream().getFirstTime();
      // Start and duration are computed only for a positive first time; otherwise neither is
      // added.
      if (firstTime > 0)
      {
        start = sdf.format(new Date(firstTime));
        try
        {
          // Duration is total time minus first time, in the format TimeFormat prefers for that
          // length; if formatting throws, range stays null and only the start is added.
          final long _range = config.getMeasuredDataOutputStream().getTotalTime() - config.getMeasuredDataOutputStream().getFirstTime();
          range = new TimeFormat(TimeFormat.getPreferredFormat(_range)).toString(_range);
        }
        catch (InvalidTimeException e)
        {
          // Leave the range empty
        }
      }
    }

    // Retrieve existing values (if any)
    String comment = updateCommentLines(config, config.getComment(), start, range, config.getName(), config.getDescription(), true);
    // The rewritten comment is stored back into the configuration as well as returned.
    config.setComment(comment);
    return comment;
  }
}
