/*
 * Wraps a serial port whose work is done by native methods from the SerialPort library, which is
 * loaded once when the class initializes. A caller opens the port, either by name alone or with
 * baud rate, data bits, parity and stop bits. It then writes, reads and adjusts line settings, and
 * finally closes the port. Only open and close are synchronized on the instance, so the other
 * calls are not serialized against them. The main method is a manual test that opens a port, sends
 * one text command, waits two seconds and closes it.
 */
package com.dradara.util.platforms.serialport;

import com.dradara.util.LibraryLoader;

public class SerialPort
{
   /**
    * Starts at -1 and is never read or written by the Java methods of this class.
    */
   private int hComm = -1;

   /**
    * A failed load is only printed, so the class still initializes and the native methods throw
    * UnsatisfiedLinkError when they are called.
    */
   static
   {
      try
      {
         LibraryLoader.load("SerialPort");
      }
      catch (Throwable e)
      {
         e.printStackTrace();
      }
   };

   public static final int EV_TXEMPTY = 0x0004;

   public synchronized native void open(String serialPort) throws SerialException;

   public synchronized native void open(String portName, int baudRate, int dataBits, int parity, int stopBits) throws SerialException;

   public synchronized native void close() throws SerialException;

   public native void write(byte[] data) throws SerialException;

   public native void write(int data) throws SerialException;

   public void writeString(String cmd) throws SerialException
   {
      // Encodes the string with the platform default charset before the byte-array write.
      write(cmd.getBytes());
   }

   public native int read() throws SerialException;

   public native byte[] read(int retLength) throws SerialException;

   public native void purge();

   public native void changeBaudrate(int newBaudrate);

   public native void changeRTS(int flag);

   public native void changeDTR(int flag);

   public native void waitFor(int mask);

   public native int setTimeout(int timeout);

   public static void main(String[] args)
   {
      System.out.println("++++++++ Serial port test has been started +++++++");

      System.setProperty("lib.dir", "K:/DSW/_util_windows/V1/src-c/SerialPort/Debug");

      SerialPort sp = new SerialPort();
      String port = "COM1:";
      if (args.length > 0)
         port = args[0];

      try
      {
         sp.open(port);
      }
      catch (SerialException e)
      {
         System.out.println("Could not open port " + port);
         return;
      }

      try
      {
         sp.writeString("at+cmgf=1\r\n");
      }
      catch (SerialException e)
      {
         System.out.println("Could not write to port " + port);
         return;
      }
      try
      {
         // Keeps the port open for two seconds before closing it; an interrupt only cuts the wait
         // short.
         Thread.sleep(2000);
      }
      catch (InterruptedException e)
      {
      }

      try
      {
         sp.close();
      }
      catch (SerialException e)
      {
         System.out.println("Could not close port " + port);
         return;
      }

      System.out.println("++++++++ Serial port test has been finished +++++++");
   }

}
