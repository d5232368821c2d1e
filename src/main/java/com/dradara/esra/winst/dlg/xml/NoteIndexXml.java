/*
 * Copies a DisplayableChannel's three note index fields to and from integer attributes of a DOM
 * element, using the same attribute names in both directions.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;

import org.w3c.dom.Element;

public class NoteIndexXml
{
  public static final String upperNoteIndexAttr = "upperNoteIndex";
  public static final String lowerNoteIndexAttr = "lowerNoteIndex";
  public static final String notesMaxXIndexAttr = "notesMaxXIndex";

  public static void writeNoteIndices(DisplayableChannel channel, Element node)
  {
    node.setAttribute(upperNoteIndexAttr, Integer.toString(channel.upperNoteIndex));
    node.setAttribute(lowerNoteIndexAttr, Integer.toString(channel.lowerNoteIndex));
    node.setAttribute(notesMaxXIndexAttr, Integer.toString(channel.notesMaxXIndex));
  }

  public static void readNoteIndices(DisplayableChannel channel, Element node)
  {
    // Fields are assigned directly; absent attributes reach XMLValueParser as empty strings.
    channel.upperNoteIndex = XMLValueParser.getInteger(node.getAttribute(upperNoteIndexAttr));
    channel.lowerNoteIndex = XMLValueParser.getInteger(node.getAttribute(lowerNoteIndexAttr));
    channel.notesMaxXIndex = XMLValueParser.getInteger(node.getAttribute(notesMaxXIndexAttr));
  }

}
