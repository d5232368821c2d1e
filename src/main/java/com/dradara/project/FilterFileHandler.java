/*
 * Reads filter files into lists of FilterFileChannel and writes them back out as XML. There are
 * three input formats: fixed-column text (FLT), schema-validated XML (XFLT) and encrypted XML
 * (EFLT). readFilterFile picks a reader by file type and collects channels and messages in a
 * ContainerDataHolder. It stores the channels and an address-size mismatch flag back on the
 * FilterFile. A static flag, addressSizeGood, is set to true before each read and cleared by the
 * first address that does not fit the board's address width, and readFilterFile checks it once the
 * reader returns. createFile and writeXML go the other way: channels become an XML document, which
 * createFile then encrypts into a temporary file.
 */
package com.dradara.project;

import com.dradara.crypto.Encryption;
import com.dradara.data.Board;
import com.dradara.data.FilterFile;
import com.dradara.data.FilterFileChannel;
import com.dradara.data.MESSAGE_TYPE;
import com.dradara.data.Permission;
import com.dradara.data.Project;
import com.dradara.data.XMLHandler.KBDOMParser;
import com.dradara.util.DataType;
import com.dradara.util.HexStringBuilder;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.encode.EncodeHelper;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/**
 * Haendler Klasse fuer die Filterdatei. Soll de Zugriff auf den Inhalt der Filterdatei beinhalten. Soll die
 * Filterdatei auch zu modifizieren helfen, wird eine Datenklasse braucht, die die Liste mit den Variablendefinitions
 * verwaltet.
 */
public class FilterFileHandler
{

   /**
    * Output encoding that writeXML declares on the XML transformer.
    */
   private static final String ENCODING = "UTF-8"; //$NON-NLS-1$

   /**
    * Shared by readFilterFile, readChannels, readFromFlt and readNode during one read. Every range
    * check is guarded by this flag, so once an address is out of range the flag stays false for
    * the rest of that read.
    */
   private static boolean addressSizeGood = true;

   /**
    * Board address widths in bits. NON_DEFINED, with 0 bits, turns off the range check when
    * reading, and writeXML treats it as 32 bits.
    */
   public enum ADDRESS_MODE
   {
      BIT_16(16), BIT_24(24), BIT_32(32), NON_DEFINED(0);

      private ADDRESS_MODE(int sizeInBits)
      {
         this.sizeInBits = sizeInBits;
      }

      public int getSizeInBits()
      {
         return this.sizeInBits;
      }

      int sizeInBits;
   }

   /**
    * Interne Hilfsfunktion,welche die zur gegebenen Groesse passende Enumeration-Instanz zurueckliefert
    * 
    * Gibt es keine passende Enumeration-Instanz, wird "NON_DEFINED" verwendet
    * 
    * @param _sizeInBits
    *           Adressgr&ouml;&szlig;e in Bit
    * @return den Typ der zur Gr&ouml;&szlig;e passt
    */
   public static ADDRESS_MODE getAddressMode(int _sizeInBits)
   {
      // Any size other than 16, 24 or 32, such as 8 or 0, falls through to NON_DEFINED, so no
      // address range check happens.
      ADDRESS_MODE addressMode = ADDRESS_MODE.NON_DEFINED;
      switch (_sizeInBits) {
         case 16:
            addressMode = ADDRESS_MODE.BIT_16;
            break;
         case 24:
            addressMode = ADDRESS_MODE.BIT_24;
            break;
         case 32:
            addressMode = ADDRESS_MODE.BIT_32;
            break;
      }
      return addressMode;
   }

   /**
    * Fifteen zero characters that writeXML puts in front of the hex read permission. For a
    * permission of 0x1F it writes "000000000000000" followed by "1F". readNode parses this back
    * with radix 16, where the leading zeros do no harm.
    */
   public static final String NULL_CHARS = "000000000000000";

   /**
    * The three extensions are compared against upper-cased file names in getType and createFile,
    * so the check ignores case.
    */
   public static final String XML_FILTER_FILE_EXTENSION = ".XFLT";

   public static final String FILTER_FILE_EXTENSION = ".FLT";

   public static final String ENCRYPTED_FILTER_FILE_EXTENSION = ".EFLT";

   public static ContainerDataHolder readFilterFile(FilterFile _file, int _addressSizeInBits) throws IOException
   {
      // Turns the bit count into a mode; unsupported counts become NON_DEFINED, which skips the
      // range check.
      return readFilterFile(_file, getAddressMode(_addressSizeInBits));
   }

   public static ContainerDataHolder readFilterFile(FilterFile _file, ADDRESS_MODE addressMode) throws IOException
   {
      ContainerDataHolder dh = null;

      // Die Variablen schon gelesen und nur festgestellt ob die Address-Groesse passt
      if (_file.getChannels() != null && _file.isAddressSizeMismatch()) {
         // Shortcut: if channels are already loaded and an earlier read found a mismatch, the
         // cached channels are returned with a warning and the mismatch flag set, and the file is
         // not read again. Loaded channels without a mismatch do not take this path, so the file
         // is read again.
         return new ContainerDataHolder(_file.getChannels(), projectBundle.getString(
            "The_size_of_board_address_and_the_size_of_address_in_the_file_< file>_do_not_match", new Object[] { //$NON-NLS-1$
               _file.getFilterName() }), MESSAGE_TYPE.WARNING, true);
      }

      // Reset before the reader runs so that a mismatch from an earlier file cannot carry over.
      addressSizeGood = true;
      // Die Variablen bisher noch nicht gelesen
      switch (_file.getType()) {
         case FLT: {
            dh = readFromFlt(addressMode, _file);
            break;
         }
         case XFLT: {
            dh = readFromXflt(addressMode, _file);
            break;
         }
         case EFLT: {
            dh = readFromEflt(addressMode, _file);
            break;
         }
      }

      // Speichere AddressSize mismatch (file und boardCDF)
      _file.setAddressSizeMismatch(!addressSizeGood);
      // The reader has finished, so the flag now reflects every address in this file; a mismatch
      // adds a WARNING next to any ERROR messages from parsing.
      if (!addressSizeGood) {
         dh.addMessage(projectBundle.getString(
            "The_size_of_board_address_and_the_size_of_address_in_the_file_< file>_do_not_match", new Object[] { //$NON-NLS-1$
               _file.getFilePath() }), MESSAGE_TYPE.WARNING);
         dh.setSizeMismatch(true);
      }

      // Speichere die gelesenen Kanaele
      if (null != dh.getChannels()) {
         // The channels are stored on the FilterFile so that later calls and cloneFilterFile can
         // use them; a null list leaves the earlier value in place.
         _file.setChannels(dh.getChannels());
      }
      return dh;
   }

   /**
    * Liest eine FLT Datei
    * 
    * @param variableFile
    *           Die zu bearbeitende Datei
    * @throws IOException
    *            Wenn ein ein Fehler angetroffen wird
    */
   private static ContainerDataHolder readFromFlt(ADDRESS_MODE addressMode, FilterFile variableFile) throws IOException
   {
      ContainerDataHolder dh = new ContainerDataHolder();

      // TODO: Hardcoded, vielleicht konfigurierbar?
      final int firstValidRow = 2;
      // Row layout rules: the first two lines are a header, rows shorter than 59 characters are
      // rejected, the channel name starts at column 24 and the address is written in hex.
      final int minimumLengthOfRow = 59;
      final int addressRadix = 16;
      final int channelNameStartPos = 24;

      // TODO: Hardcoded, vielleicht konfigurierbar?
      final String separatorBetweenNameAndAddress = " ";

      // Counts header lines plus processed non-blank rows and is used only in messages; blank
      // lines do not advance it.
      int linecount = 0;

      File f = new File(variableFile.getFilePath());

      // The File object is recorded on the FilterFile before the existence check, so it is set
      // even when the read then fails.
      variableFile.setFile(f);

      if (!f.exists()) {
         throw new IOException(projectBundle.getString("The_file_doesn't_exist:") + variableFile.getFilePath()); //$NON-NLS-1$	
      }
      if (!f.isFile()) {
         throw new IOException(projectBundle.getString("You_have_to_select_a_file")); //$NON-NLS-1$
      }

      // Lese uebers EncodeHelper. Das uebernimmt die Code-Page Konvertierung
      BufferedReader file = EncodeHelper.createBufferedReader(f);

      String s;
      // Becomes true once any line, header lines included, contains "PROGRAM" or the mapflt67
      // marker, and stays true for the rest of the file.
      boolean checkLongName = false;
      try {
      while ((s = file.readLine()) != null) {
         checkLongName = checkLongName
            || s.indexOf("PROGRAM") >= 0 || s.indexOf("Generated by mapflt67 V2.") >= 0; //$NON-NLS-1$ //$NON-NLS-2$
         if (linecount < firstValidRow) {
            linecount++;
            continue;
         }
         // Lines made only of whitespace are skipped without advancing linecount.
         if (s.replaceAll("\\s+", "").equals("")) //$NON-NLS-1$ //$NON-NLS-2$
         {
            continue;
         }
         // A row too short to reach the name column is reported as an ERROR and skipped, but it
         // still advances linecount.
         if (s.length() < minimumLengthOfRow) {
            dh.addMessage(projectBundle.getString("Invalid_line_<_row_>_(_Name_name)", new Object[] { linecount++ })); //$NON-NLS-1$
            continue;
         }

         // The part from column 24 on has its whitespace runs collapsed to single spaces and is
         // trimmed, so the single-space split yields name, address and any further tokens.
         s = s.substring(channelNameStartPos).replaceAll("\\s+", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

         String[] channelData = s.split(separatorBetweenNameAndAddress);

         if (channelData.length < 2) {
            dh.addMessage(projectBundle.getString("Invalid_line_<_row_>_(_Name_name)", new Object[] { linecount++ })); //$NON-NLS-1$
            continue;
         }

         String channelName = channelData[0];

         // In long-name mode, a row with exactly three tokens has the third appended to the name
         // with no separator. For example, the tokens "abc", "1F" and "def" give the name "abcdef"
         // at address 0x1F.
         if (checkLongName && channelData.length == 3) {
            channelName += channelData[2];
         }

         try {
            FilterFileChannel ch = new FilterFileChannel();
            ch.name = channelName;
            // An address that is not valid hex throws NumberFormatException, which the catch below
            // turns into a message; no channel is added for that row.
            ch.address = Long.valueOf(channelData[1], addressRadix);

            if (addressSizeGood && ADDRESS_MODE.NON_DEFINED != addressMode) {
               // The maximum address is 2^bits - 1, worked out as a double. For BIT_16 the maximum
               // is 65535, so address 0x10000 (65536) clears the flag.
               addressSizeGood = ch.address <= Math.pow(2, addressMode.getSizeInBits()) - 1;
            }

            // The data type comes only from the name prefix. "wCount" gives 2 bytes, unsigned, so
            // UINT16. "lwTime" gives 4 bytes, unsigned, so UINT32. "fGain" gives 4 bytes, signed,
            // so SINT32.
            int length = parseLength(ch.name);
            switch (length) {
               case 1: {
                  if (parseIsSignedVariable(ch.name)) {
                     ch.type = DataType.SINT8;
                  } else {
                     ch.type = DataType.UINT8;
                  }
                  break;
               }
               case 2: {
                  if (parseIsSignedVariable(ch.name)) {
                     ch.type = DataType.SINT16;
                  } else {
                     ch.type = DataType.UINT16;
                  }
                  break;
               }
               case 4: {
                  if (parseIsSignedVariable(ch.name)) {
                     ch.type = DataType.SINT32;
                  } else {
                     ch.type = DataType.UINT32;
                  }
                  break;
               }
               case 8: {
                  // For 8-byte names the type is left as the new FilterFileChannel holds it.
                  break;
               }
            }
            // FLT rows have no permission column, so every channel gets the default read and write
            // permissions.
            ch.permission = new Permission(Permission.DEFAULT_READ_PERMISSION_FOR_CHANNEL, Permission.DEFAULT_WRITE_PERMISSION_FOR_CHANNEL);

            dh.addChannel(ch);
         } catch (NumberFormatException e) {
            // Reports the row number before it is incremented, along with the name and the raw
            // address token.
            dh.addMessage(projectBundle.getString("Invalid_line_<_row_>_(_Name_<_name_>_Address_<_address_>)",
               new Object[] { linecount, channelName, channelData[1] }));
         }
         // Reached both after a channel is added and after an address parse error, so each
         // processed row advances the count once.
         linecount++;
      }
      } finally {
         // The reader is closed even when reading or parsing throws.
         file.close();
      }
      return dh;
   }

   /**
    * Maps a name prefix to a size in bytes. The first matching group wins, so the order matters.
    * The multi-character prefixes "s64", "s32", "s16" and "bf32" must be tested before the single
    * letters "s" and "b" catch them. A name with no known prefix gets 4.
    */
   private static int parseLength(String name)
   {
      if (name.startsWith("d") || name.startsWith("u64") || name.startsWith("s64")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      {
         return 8;
      }
      if (name.startsWith("lw") || name.startsWith("f") || name.startsWith("bf32")
         || name.startsWith("u32") || name.startsWith("s32")) {
         return 4;
      }
      if (name.startsWith("s16") || name.startsWith("u16") || name.startsWith("w") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
         || name.startsWith("bf16") || name.startsWith("i")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	
         return 2;
      }
      if (name.startsWith("b") || name.startsWith("s") || name.startsWith("u")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
      {
         return 1;
      }
      return 4;
   }

   private static boolean parseIsSignedVariable(String name)
   {
      // A name counts as signed when it starts with s, i, d or f; this covers s16, s32 and s64 as
      // well.
      return (name.startsWith("s") || name.startsWith("i") || name.startsWith("d") || name.startsWith("f")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
   }

   /**
    * Liest eine XFLT Datei
    * 
    * @param _file
    *           Die zu bearbeitende Datei
    * @throws IOException
    *            Wenn ein ein Fehler angetroffen wird
    */
   private static ContainerDataHolder readFromXflt(ADDRESS_MODE addressMode, FilterFile _file) throws IOException
   {
      // Checks that the path exists and is a regular file, then passes the stream to readChannels,
      // which closes it.
      File f = new File(_file.getFilePath());
      if (!f.exists()) {
         throw new IOException(projectBundle.getString("The_file_doesn't_exist:") + _file.getFilePath()); //$NON-NLS-1$

      }
      if (!f.isFile()) {
         throw new IOException(projectBundle.getString("You_have_to_select_a_file")); //$NON-NLS-1$
      }
      return readChannels(new FileInputStream(f), addressMode);
   }

   /**
    * Liest eine EFLT Datei
    * 
    * @param _file
    *           Die zu bearbeitende Datei
    * @throws IOException
    *            Wenn ein ein Fehler angetroffen wird
    */
   private static ContainerDataHolder readFromEflt(ADDRESS_MODE addressMode, FilterFile _file) throws IOException
   {
      ContainerDataHolder dh = null;
      // The EFLT reader prefers the File object and falls back to the path. With neither present
      // it throws an IOException that has no message.
      if (_file.getFile() == null && (_file.getFilePath() == null || _file.getFilePath().equals(""))) { //$NON-NLS-1$
         throw new IOException();
      }

      FileInputStream is = null;
      if (_file.getFile() != null) {
         is = new FileInputStream(_file.getFile());
      } else {
         is = new FileInputStream(_file.getFilePath());
      }
      // The whole file is decrypted into memory, and the XML parser then reads that buffer.
      KBByteArrayOutputStream out = new KBByteArrayOutputStream();
      try {
         Encryption.decrypt(is, out);
      } finally {
         // The encrypted input is closed even if decryption fails.
         is.close();
      }

      dh = readChannels(new KBByteArrayInputStream(out.getBuffer()), addressMode);
      return dh;
   }

   /**
    * Parses the XML with schema validation turned on and lets readNode turn each child element of
    * the root into one channel. All messages are gathered into a single result. Every failure,
    * parse errors included, is rethrown as an IOException with the cause attached, and the stream
    * is always closed.
    */
   private static ContainerDataHolder readChannels(InputStream is, ADDRESS_MODE addressMode) throws IOException
   {
      ContainerDataHolder result = new ContainerDataHolder();
      // Reset here as well, so the range check starts fresh for both the XFLT and the EFLT paths.
      addressSizeGood = true;
      try {
         KBDOMParser parser = new KBDOMParser();
         // in diese DOM Struktur wird das Model deserialisiert
         parser.setSchemaLocation(getSchemaLocation());
         parser.setFeature("http://apache.org/xml/features/validation/schema", true); //$NON-NLS-1$
         parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true); //$NON-NLS-1$
         parser.setFeature("http://xml.org/sax/features/validation", true); //$NON-NLS-1$
         parser.setFeature("http://xml.org/sax/features/namespaces", true); //$NON-NLS-1$
         parser.parse(new InputSource(is));
         Element node = parser.getDocument().getDocumentElement();

         if (node != null) {
            NodeList list = node.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
               // Text nodes such as indentation whitespace, and comments, are skipped; only
               // elements become channels.
               if (list.item(i) instanceof Element) {
                  ContainerDataHolder pdh = readNode((Element) list.item(i), addressMode);
                  if (pdh.getChannels() != null) {
                     result.addChannels(pdh.getChannels());
                  }
                  // Collects per-element messages, such as bad addresses or bad permissions, even
                  // for elements that gave no channel.
                  result.addMessages(pdh.getMsgPairs());
               }
            }
         }
      } catch (SAXNotRecognizedException e) {
         throw new IOException(e);
      } catch (SAXException e) {
         throw new IOException(e);
      } catch (Exception e) {
         throw new IOException(e);
      } finally {
         try {
            if (null != is) {
               is.close();
            }
         } catch (IOException ign) {
         }
      }
      return result;
   }

   /**
    * Builds at most one channel from an element. DOM getAttribute returns "" for a missing
    * attribute. So an element with no address fails the hex parse, is reported and gives no
    * channel.
    */
   private static ContainerDataHolder readNode(Element node, ADDRESS_MODE addressMode)
   {
      ContainerDataHolder result = new ContainerDataHolder();
      FilterFileChannel ch = new FilterFileChannel();

      ch.name = node.getAttribute("name"); //$NON-NLS-1$
      // An element without an alias yields an empty alias, which writeXML then leaves out.
      ch.alias = node.getAttribute("alias"); //$NON-NLS-1$

      String tmp = node.getAttribute("address"); //$NON-NLS-1$
      if (tmp != null) {
         try {
            ch.address = Long.parseLong(tmp, 16);
            if (addressSizeGood && ADDRESS_MODE.NON_DEFINED != addressMode) {
               addressSizeGood = ch.address <= Math.pow(2, addressMode.getSizeInBits()) - 1;
            }
         } catch (NumberFormatException e) {
            result.addMessage(projectBundle.getString("Bad_address_at_channel_<name>_<address>", new Object[] { //$NON-NLS-1$
               ch.name, tmp }));
            return result;
         }
      }

      tmp = node.getAttribute("type"); //$NON-NLS-1$
      // The type string goes to DataType.getDataType; writeXML writes "unknown" when the type is
      // null.
      ch.type = DataType.getDataType(tmp);

      tmp = node.getAttribute("factor"); //$NON-NLS-1$
      // An empty or unparsable factor gives no message; the hasFactorSet flag just stays false.
      // The offset below is handled the same way.
      if (tmp != null && !tmp.equals("")) //$NON-NLS-1$
      {
         try {
            ch.factor = Double.parseDouble(tmp);
            ch.hasFactorSet = true;
         } catch (NumberFormatException e) {
            ch.hasFactorSet = false;
         }
      }

      tmp = node.getAttribute("offset"); //$NON-NLS-1$
      if (tmp != null && !tmp.equals("")) //$NON-NLS-1$
      {
         try {
            ch.offset = Double.parseDouble(tmp);
            ch.hasOffsetSet = true;
         } catch (NumberFormatException e) {
            ch.hasOffsetSet = false;
         }
      }

      // unit stays null when the attribute is missing, unlike name or alias, so writeXML can leave
      // it out rather than write an empty value.
      ch.unit = node.hasAttribute("unit") ? node.getAttribute("unit") : null; //$NON-NLS-1$ //$NON-NLS-2$

      String permission = node.getAttribute("permission"); //$NON-NLS-1$
      if (permission != null && !permission.equals("")) //$NON-NLS-1$
      {
         try {
            // The hex value becomes the read permission and the write permission is set to 0. A
            // written value of "000000000000000" followed by "1F" reads back as 0x1F.
            ch.permission = new Permission(Long.parseLong(permission, 16), 0L);
            ch.hasPermissionFromFile = true;
         } catch (NumberFormatException nfe) {
            result.addMessage(projectBundle.getString("Bad_permission_at_channel_<name>_<permission>",
               new Object[] { ch.name, permission }));
            // A bad permission is reported, and the channel is still added with default
            // permissions.
            ch.permission = new Permission(Permission.DEFAULT_READ_PERMISSION_FOR_CHANNEL, Permission.DEFAULT_WRITE_PERMISSION_FOR_CHANNEL);
         }
      } else {
         ch.permission = new Permission(Permission.DEFAULT_READ_PERMISSION_FOR_CHANNEL, Permission.DEFAULT_WRITE_PERMISSION_FOR_CHANNEL);
      }

      result.addChannel(ch);
      return result;
   }

   /**
    * Result of one read: the channels, a list of messages each with its severity, and whether the
    * file's addresses overflowed the board address width.
    */
   public static class ContainerDataHolder
   {
      public static class StringMsgTypePair
      {
         private String message;

         private MESSAGE_TYPE messageType;

         public StringMsgTypePair(String message, MESSAGE_TYPE messageType)
         {
            this.message = message;
            this.messageType = messageType;
         }

         public String getMessage()
         {
            return message;
         }

         public MESSAGE_TYPE getMessageType()
         {
            return messageType;
         }
      }

      /**
       * Starts as an empty list. The four-argument constructor replaces it with the caller's list
       * itself, so addChannel then adds to the list the FilterFile holds.
       */
      private List<FilterFileChannel> channels = new ArrayList<FilterFileChannel>();

      private List<StringMsgTypePair> messages = new ArrayList<StringMsgTypePair>();

      private boolean sizeMismatch;

      /**
       * Used for a cached result that already has channels and one message.
       */
      public ContainerDataHolder(List<FilterFileChannel> _channels, String message, MESSAGE_TYPE _messageType,
         boolean _isDifferent)
      {
         super();
         this.channels = _channels;
         this.messages.add(new StringMsgTypePair(message, _messageType));
         this.sizeMismatch = _isDifferent;
      }

      public ContainerDataHolder()
      {
         super();
      }

      public List<FilterFileChannel> getChannels()
      {
         return channels;
      }

      /**
       * Returns the first message only; an empty message list makes ArrayList.get(0) throw
       * IndexOutOfBoundsException.
       */
      public String getMessage()
      {
         return messages.get(0).getMessage();
      }

      public MESSAGE_TYPE getMessageType()
      {
         return messages.get(0).getMessageType();
      }

      public List<StringMsgTypePair> getMsgPairs()
      {
         return messages;
      }

      public boolean isSizeMismatch()
      {
         return sizeMismatch;
      }

      public void setSizeMismatch(boolean isDifferent)
      {
         this.sizeMismatch = isDifferent;

      }

      public void addChannel(FilterFileChannel channel)
      {
         this.channels.add(channel);
      }

      public void addChannels(List<FilterFileChannel> _channels)
      {
         this.channels.addAll(_channels);
      }

      public void addMessage(String _message, MESSAGE_TYPE _messageType)
      {
         messages.add(new StringMsgTypePair(_message, _messageType));
      }

      /**
       * Messages added without a severity count as ERROR; this covers every FLT row error.
       */
      public void addMessage(String _message)
      {
         messages.add(new StringMsgTypePair(_message, MESSAGE_TYPE.ERROR));
      }

      public void addMessages(List<StringMsgTypePair> _messages)
      {
         messages.addAll(_messages);
      }
   }

   /**
    * True as soon as any board has a filter file at the end of the BSW config chain; each link in
    * the chain is checked for null.
    */
   public boolean projectHasFilterFile(Project _project)
   {
      List<Board> boards = _project.getBoards();
      boolean hasFilterFile = false;
      for (Board iBoard : boards) {
         if (iBoard.getBSWConfig() != null && iBoard.getBSWConfig().getApplicationFeature() != null
            && iBoard.getBSWConfig().getApplicationFeature().getFilterFile() != null) {
            hasFilterFile = true;
            break;
         }
      }
      return hasFilterFile;
   }

   /**
    * Filter names are listed in board order, one per board that has a filter file.
    */
   public List<String> getFilterNamesFromPrz(Project _project)
   {
      List<String> filterNameList = new Vector<String>();
      List<Board> boards = _project.getBoards();
      for (Board iBoard : boards) {
         if (iBoard.getBSWConfig() != null && iBoard.getBSWConfig().getApplicationFeature() != null
            && iBoard.getBSWConfig().getApplicationFeature().getFilterFile() != null) {
            filterNameList.add(iBoard.getBSWConfig().getApplicationFeature().getFilterFile().getFilterName());
         }
      }
      return filterNameList;
   }

   /**
    * Keyed by node number; if two boards share a node number, the later board replaces the earlier
    * one. A null project gives an empty map.
    */
   public static HashMap<Integer, FilterFile> getFilterFilesFromPrz(Project _project)
   {
      HashMap<Integer, FilterFile> map = new HashMap<Integer, FilterFile>();
      if (_project != null) {
         List<Board> boards = _project.getBoards();
         for (Board iBoard : boards) {
            if (iBoard.getBSWConfig() != null && iBoard.getBSWConfig().getApplicationFeature() != null
               && iBoard.getBSWConfig().getApplicationFeature().getFilterFile() != null) {
               map.put(Integer.valueOf(iBoard.getNodeNumber()), iBoard.getBSWConfig().getApplicationFeature()
                  .getFilterFile());
            }
         }
      }
      return map;
   }

   /**
    * Returns the existing file when it already has the encrypted extension. Otherwise, if channels
    * are loaded, it writes them as XML and encrypts them into a new temporary file. With neither,
    * it returns null.
    */
   public static File createFile(FilterFile _filterFile, ADDRESS_MODE _addressMode) throws IOException
   {
      File file = null;
      if (_filterFile.getFile() != null
         && _filterFile.getFile().getAbsolutePath().toUpperCase(Locale.ENGLISH)
            .endsWith(ENCRYPTED_FILTER_FILE_EXTENSION)) {
         file = _filterFile.getFile();
      } else if (_filterFile.getChannels() != null) {
         KBByteArrayOutputStream out = new KBByteArrayOutputStream();

         writeXML(_filterFile, _addressMode, out);
         // A unique temporary name is made from a fixed base name through ProjectFileManager.
         String uniqueName = ProjectFileManager.get().createUniqueFileName("ST03A.EFLT"); //$NON-NLS-1$
         file = ProjectFileManager.get().createTempFile(uniqueName);

         FileOutputStream fos = new FileOutputStream(file);
         try {
            // The output stream is closed even if encryption throws.
            Encryption.encrypt(new KBByteArrayInputStream(out.getBuffer()), fos, "Filterfile"); //$NON-NLS-1$
         } finally {
            fos.close();
         }
      }
      return file;
   }

   /**
    * Writes nothing when the FilterFile has no channels loaded.
    */
   public static void writeXML(FilterFile _filterFile, ADDRESS_MODE _addressMode, OutputStream out) throws IOException
   {
      // Erzeugen des Dokuments
      if (_filterFile.getChannels() != null) {
         try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            DOMImplementation impl = builder.getDOMImplementation();
            // Creates an empty document with no document element; the root element is added by
            // hand.
            Document document = impl.createDocument(null, null, null);

            Node root = document.createElement("filterFile"); //$NON-NLS-1$
            document.appendChild(root);

            // Is passieren dass man nichts ausgewaehlt hat, das muss dann standartmassig 32 sein
            _addressMode = ADDRESS_MODE.NON_DEFINED != _addressMode ? _addressMode : ADDRESS_MODE.BIT_32;

            // Bytes per address passed to HexStringBuilder.buildLong: BIT_16 gives 2, BIT_24 gives
            // 3, BIT_32 gives 4.
            int addressSize = _addressMode.getSizeInBits() / 8;
            List<FilterFileChannel> channels = _filterFile.getChannels();

            for (FilterFileChannel ch : channels) {
               Element channelNode = document.createElement("variable"); //$NON-NLS-1$
               channelNode.setAttribute("name", ch.name); //$NON-NLS-1$
               if (ch.alias != null && !ch.alias.equals("")) //$NON-NLS-1$
               {
                  channelNode.setAttribute("alias", ch.alias); //$NON-NLS-1$
               }
               channelNode.setAttribute("address", HexStringBuilder.buildLong(ch.address, addressSize, true)); //$NON-NLS-1$
               channelNode.setAttribute("type", getTypeString(ch.type)); //$NON-NLS-1$
               // Factor and offset are written together when either is set, so on reading the file
               // back both count as set.
               if (ch.hasFactorSet || ch.hasOffsetSet) {
                  channelNode.setAttribute("factor", Double.toString(ch.factor)); //$NON-NLS-1$
                  channelNode.setAttribute("offset", Double.toString(ch.offset)); //$NON-NLS-1$
               }

               if (ch.unit != null) {
                  channelNode.setAttribute("unit", ch.unit); //$NON-NLS-1$
               }

               // Permission wird vorne mit 0 gefuellt
               channelNode.setAttribute("permission", NULL_CHARS //$NON-NLS-1$
                  + Long.toHexString(ch.permission.getReadPermission()).toUpperCase(Locale.ENGLISH));
               root.appendChild(channelNode);

            }
            DOMSource domSource = new DOMSource(document);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();

            transformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$

            transformer.setOutputProperty(OutputKeys.ENCODING, ENCODING); //$NON-NLS-1$

            // Asks for four-space indentation, where the transformer supports this Apache
            // property.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4"); //$NON-NLS-1$ //$NON-NLS-2$
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");//$NON-NLS-1$

            StreamResult sr = new StreamResult(out);

            transformer.transform(domSource, sr);

         } catch (TransformerException ex) {
            // Both transformer and parser configuration errors become an IOException without their
            // cause.
            throw new IOException();

         } catch (ParserConfigurationException ex) {
            throw new IOException();
         }

      }
   }

   /**
    * Copies the file metadata, and gives the copy a new list with channel.clone() of each source
    * channel. If the source has no channels yet, they are read first and also kept on the source.
    * A read failure is only printed, and the copy then has no channels.
    */
   public static FilterFile cloneFilterFile(FilterFile _filterFile, int _addressSize)
   {
      FilterFile f = new FilterFile(_filterFile.getType());
      f.setFilePath(_filterFile.getFilePath());
      f.setFilterFileDate(_filterFile.getFilterFileDate());
      f.setFilterName(_filterFile.getFilterName());
      f.setIsInPRZ(_filterFile.isInPRZ());
      List<FilterFileChannel> l = new LinkedList<FilterFileChannel>();
      if (_filterFile.getChannels() == null) {
         try {
            _filterFile.setChannels(readFilterFile(_filterFile, _addressSize).getChannels());
         } catch (IOException ex) {
            ex.printStackTrace();
         }
      }
      if (_filterFile.getChannels() != null) {
         for (FilterFileChannel channel : _filterFile.getChannels()) {
            l.add(channel.clone());
         }
         f.setChannels(l);
      }
      return f;
   }

   /**
    * Get the file type of _fileName
    * 
    * @param _fileName
    *           The file name
    * @return FLT, XFLT, EFLT
    */
   public static FilterFile.TYPE getType(String _fileName)
   {
      // Any name not ending in .FLT or .XFLT, ignoring case, counts as EFLT, even with an
      // unrelated extension. "a.xflt" upper-cases to "A.XFLT", which does not end in ".FLT", so it
      // is XFLT.
      if (_fileName.toUpperCase(Locale.ENGLISH).endsWith(FILTER_FILE_EXTENSION)) {
         return FilterFile.TYPE.FLT;
      }

      if (_fileName.toUpperCase(Locale.ENGLISH).endsWith(XML_FILTER_FILE_EXTENSION)) {
         return FilterFile.TYPE.XFLT;
      }
      return FilterFile.TYPE.EFLT;
   }

   private static String getSchemaLocation()
   {
      // When xsd.dir is not set, string concatenation gives "null/FilterFile.xsd".
      return System.getProperty("xsd.dir") + "/" + "FilterFile.xsd"; //$NON-NLS-1$ //$NON-NLS-2$
   }

   private static String getTypeString(DataType type)
   {
      // A missing type is written as "unknown".
      String channelType = type == null ? "unknown" : type.getTypeString(); //$NON-NLS-1$
      return channelType;
   }
   /**
    * Supplies every message text used by the readers.
    */
   private final static KBResourceBundle projectBundle = KBResourceBundle
      .getBundle("com/dradara/project/ProjectResourceBundle"); //$NON-NLS-1$

}
