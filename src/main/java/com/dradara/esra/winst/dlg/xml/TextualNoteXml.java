/*
 * Stores a TextualNote as attributes of one DOM element and rebuilds it: text, description, and
 * two points, the note location and the source location, each saved as a millisecond timestamp and
 * a double value. Reading needs the display properties to create the note and the channel to
 * attach it to.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.visualization.TextualNote;
import com.dradara.measurement.data.DoubleData;

import org.w3c.dom.Element;

public class TextualNoteXml
{
  public static final String textAttr = "text";
  public static final String descriptionAttr = "description";
  public static final String noteLocationTimeStampAttr = "noteLocationTimeStamp";
  public static final String noteLocationValueAttr = "noteLocationValue";
  public static final String sourceLocationTimeStampAttr = "sourceLocationTimeStamp";
  public static final String sourceLocationValueAttr = "sourceLocationValue";

  public static void writeNote(TextualNote note, Element node)
  {
    node.setAttribute(textAttr, note.getText());
    node.setAttribute( descriptionAttr, note.getDescription());
    // Written positions come from the displayed locations, each split into its timestamp in
    // milliseconds and its double value.
    node.setAttribute(noteLocationTimeStampAttr, Long.toString(note.getDisplayedNoteLocation().getTimeStamp().getTime()));
    node.setAttribute(noteLocationValueAttr, Double.toString(note.getDisplayedNoteLocation().getDoubleValue()));
    node.setAttribute(sourceLocationTimeStampAttr, Long.toString(note.getDisplayedSourceLocation().getTimeStamp().getTime()));
    node.setAttribute(sourceLocationValueAttr, Double.toString(note.getDisplayedSourceLocation().getDoubleValue()));
  }

  public static TextualNote readNote(Element node, DisplayProperties properties, DisplayableChannel channel)
  {
    TextualNote note = TextualNote.create(properties);
    note.setNoteText(node.getAttribute(textAttr));
    note.setDescription( node.getAttribute(descriptionAttr));
    // DoubleData is built with the value first and the timestamp second.
    note.setNoteLocation( new DoubleData(XMLValueParser.getDouble(node.getAttribute(noteLocationValueAttr)),
                                         XMLValueParser.getLong(node.getAttribute(noteLocationTimeStampAttr))));
    note.setSourceLocation( new DoubleData(XMLValueParser.getDouble(node.getAttribute(sourceLocationValueAttr)),
                                           XMLValueParser.getLong(node.getAttribute(sourceLocationTimeStampAttr))));
    note.setDisplayableChannel(channel);
    return note;
  }

}
