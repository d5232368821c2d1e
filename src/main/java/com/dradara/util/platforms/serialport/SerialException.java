/*
 * Checked exception with a message, declared by SerialPort's native open, close, write and read
 * methods.
 */
package com.dradara.util.platforms.serialport;

public class SerialException extends Exception
{
   public SerialException(String msg)
   {
      super(msg);
   }
}
