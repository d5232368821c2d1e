package com.dradara.esra.data;

/**
 * Diese Klasse repräsentiert eine Message, welche am ESRA Interface gesendet / empfangen wird.
 * Sie hat nur eine Methode nämlich die, welche den Bytestrom für eine physikalische Verbindung
 * zurückliefert.
 */
public interface ICommMessage
{
  /**
   * The byte stream is returned as short[], the element type TerminalMessage.getData() also uses.
   */
  public short[] getBytes();
}
