package com.dradara.project;

import com.dradara.util.CharConvert;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Diese Klasse dient als Filter um eine Konvertierung zwischen unterschiedlichen Zeichensaetzen durchzufuehren. Er
 * besitzt Reader-Methoden (<BR>
 * read() <BR>
 * readLine() <BR>
 * mark() <BR>
 * reset() ) zum Lesen aus diesem Stream, die den fuer ihn passenden Filter verwenden. Fuer diese Klasse benoetigt man
 * einen InputStream und optional einen Filter.
 */
public class FilteredInputStreamReader
{
   private BufferedInputStream streamWrapper;

   private CharConvert filter = null;

   private BufferedReader bfReader = null;

   /**
    * Diese Methode erzeugt eine Instanz der Klasse. Fuer sie werden ein InputStream und ein Filter benoetigt.
    * 
    * @param in
    *           Das InputStream
    * @param f
    *           Der passende Filter
    */
   public FilteredInputStreamReader(InputStream in, CharConvert f)
   {
      streamWrapper = new BufferedInputStream(in);
      try {
         // ISO-8859-1 maps each byte to the char of the same value.
         bfReader = new BufferedReader(new InputStreamReader(streamWrapper, "ISO-8859-1"));//$NON-NLS-1$
      } catch (UnsupportedEncodingException uE) {
         // this should never happen as ISO-8859-1 will always be present
         return;
      }
      filter = f;
   }

   /**
    * Reads the bytes directly from the stream, so no filter is applied.
    */
   public String readLineWithoutConversion() throws IOException
   {
      StringBuilder sb = new StringBuilder();
      int c;
      while (-1 != (c = streamWrapper.read())) {
         if ('\n' == c) {
            return sb.toString();
         }
         if ('\r' == c) {
            streamWrapper.mark(1);
            if ('\n' != streamWrapper.read()) {
               streamWrapper.reset();
            }
            return sb.toString();
         }
         // ISO-8859-1 maps each byte to the char of the same value.
         sb.append((char) c);
      }
      return sb.length() == 0 ? null : sb.toString();
   }

   /**
    * Diese Methode fuehrt den Lesezugriff auf einen Strem durch. Wurde beim Konstruieren keine Filter uebergeben, so
    * wird kein Filter verwendet, andernfalls schon.
    * 
    * @return Ein Zeichen
    * @throws IOException
    */
   public int read() throws IOException
   {
      // With a filter set, every byte goes through convertChar, including -1 at the end of the
      // stream.
      return null == filter ? streamWrapper.read() : filter.convertChar(streamWrapper.read());
   }

   /**
    * Bildet 'readLine()' aus java.io.BufferedReader nach. Diese Methode muss fuer diese Klasse aus den bekannten Gruenden
    * selbst implementiert werden. Erwaehnenswert ist hier noch der Fall, dass die Methode Zeilenumbrueche am Ende
    * ignoriert.
    * 
    * @return Eine String
    * @throws IOException
    */
   public String readLine() throws IOException
   {
      // Only '\r' ends a line. The next char is read and dropped as the '\n', and a lone '\n'
      // stays in the text. Returns null only at the end of the stream with nothing read; a last
      // line without '\r' is still returned.
      String buf = new String("");//$NON-NLS-1$

      int c;
      while (-1 != (c = read())) {
         switch (c) {
            case '\r':
               read(); // Man uebergeht das anschliessende \n
            default:
               break;
         }
         if ('\r' == c) {
            break;
         }
         buf += String.valueOf((char) c);
      }
      return (-1 == c && buf.equals("")) ? null : buf;//$NON-NLS-1$
   }

   public void mark(int n)
   {
      // mark and reset act on the byte stream only, not on bfReader.
      streamWrapper.mark(n);
   }

   public void close() throws IOException
   {
      streamWrapper.close();
      bfReader.close();
   }

   public void reset() throws IOException
   {
      streamWrapper.reset();
   }
}
