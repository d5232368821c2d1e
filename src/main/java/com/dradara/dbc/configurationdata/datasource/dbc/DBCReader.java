/*
 * Parses the text of a DBC file into a list of DBCCanMessage objects, each with its Signal list.
 * readDBC walks the lines in order, builds a message from each BO_ line with parseMessage and
 * attaches the SG_ lines that follow it through parseSignal. A bad line is reported to the
 * DBCListener and skipped, while an empty result or a repeated CAN ID marks the listener invalid.
 * Messages left without signals are dropped before the list is returned.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCException.DBCError;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.encode.EncodeHelper;
import com.dradara.util.io.VirtualFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBCReader {

    private static final String RESOURCEBUNDLE = "com/dradara/dbc/handlers/configurationdatahandlers/dbc/DBCDataSourceMLS"; //NOI18N
    /**
     * ASCII letters plus the extra characters given as Unicode escapes; both name patterns are
     * built from this set.
     */
    private static final String LETTERS = "A-Za-z\u00e1\u00c1\u00e9\u00c9\u00ed\u00cd\u00f3\u00d3\u00f6\u00d6\u0151\u0150\u00fa\u00da\u00fc\u00dc\u0171\u0170\u00e4\u00df\u00c4";
    /**
     * A name starts with a letter or underscore and continues with letters, digits or underscores,
     * so Mode_2 matches and 2Mode does not.
     */
    private static final String CHANNEL_NAME_PATTERN = "[" + LETTERS + "_][0-9" + LETTERS + "_]*"; //NOI18N
    private static final String SPACES = "\\s+";

    public static List<DBCCanMessage> readDBC(VirtualFile dbcFile, DBCListener listener) throws IOException {
        return readDBC(dbcFile.getInputStream(), listener);
    }

    public static List<DBCCanMessage> readDBC(InputStream is, DBCListener listener) throws IOException {
        int lineNumber = 0;
        BufferedReader br = EncodeHelper.createBufferedReader(is);
        // The last message parsed without error; it is reset to null on a failed BO_ line, so the
        // SG_ lines after that line are reported as ignored instead of being added to the previous
        // message.
        DBCCanMessage message = null;
        List<DBCCanMessage> dbcChannels = new ArrayList<>();
        try {
            String readLine;
            while ((readLine = br.readLine()) != null) {
                // Counted before any check, so the first line is 1 and every DBCException names
                // the line as an editor numbers it.
                lineNumber++;
                // Reading stops at the first line starting with CM_, so no BO_ or SG_ line after
                // it is parsed.
                if (readLine.startsWith("CM_")) { //NOI18N
                    break;
                } else if (readLine.startsWith("BO_")) { //NOI18N
                    try {
                        message = parseMessage(readLine, lineNumber);
                        dbcChannels.add(message);
                    } catch (DBCException ex) {
                        message = null;
                        listener.addErrorMessage(ex.getMessage());
                    }
                } else if (readLine.trim().startsWith("SG_")) { //NOI18N
                    if (message != null) {
                        try {
                            Signal signal = parseSignal(readLine, lineNumber, message.getLength());
                            boolean signalWithSameNameFound = false;
                            // Signal names must be unique within one message: the first signal
                            // with a name is kept, and each later one with the same name is
                            // reported and dropped.
                            for (Signal s : message.getSignals()) {
                                if (signal.getName().equals(s.getName())) {
                                    listener.addErrorMessage(KBResourceBundle.getBundle(RESOURCEBUNDLE).
                                            getString("Ignoring_signal_as_another_signal_with_this_name_already_exists_for_this_CAN_ID", message.getName() + "/" + signal.getName()));
                                    signalWithSameNameFound = true;
                                    break;
                                }
                            }
                            if (!signalWithSameNameFound) {
                                message.getSignals().add(signal);
                            }
                        } catch (DBCException ex) {
                            listener.addErrorMessage(ex.getMessage());
                        }
                    } else {
                        listener.addErrorMessage(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Ignored_signal", readLine.trim()));
                    }
                }
            }
        } finally {
            // Runs even when reading throws, so messages without signals are removed and the
            // reader is closed either way; an IOException from close is swallowed.
            try {
                //Remove messages without signals if exists
                for (Iterator<DBCCanMessage> it = dbcChannels.iterator(); it.hasNext();) {
                    DBCCanMessage dbcMessage = it.next();
                    if (dbcMessage != null) {
                        if (dbcMessage.getSignals().isEmpty()) {
                            listener.addErrorMessage(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Message_with_no_signals", dbcMessage.getName()));
                            it.remove();
                        }
                    }
                }
                br.close();
            } catch (IOException ex) {
            }
        }
        // An empty list, including one where every message was removed for lacking signals, marks
        // the file invalid.
        if (dbcChannels.isEmpty()) {
            listener.setValid(false);
            listener.setNotValidReason(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("DBC_file_is_empty"));
        }
        // The CAN ID check runs only while the listener is still valid and stops at the first
        // repeat, e.g. IDs 100, 200, 100 report 100 as not unique.
        if (listener.isValid()) {
            List<Integer> canIds = new ArrayList<>();
            for (DBCCanMessage dbcMessage : dbcChannels) {
                if (canIds.contains(dbcMessage.getId())) {
                    listener.setValid(false);
                    listener.setNotValidReason(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString("Can_ID_is_not_unique", dbcMessage.getId()));
                    break;
                } else {
                    canIds.add(dbcMessage.getId());
                }
            }
        }
        return dbcChannels;
    }

    /**
     * Parses a BO_ line of the form BO_ id name: length sender, where the sender token may be
     * absent, into a message with an empty signal list, throwing for the first bad field.
     */
    private static DBCCanMessage parseMessage(String messageLine, int lineNumber) throws DBCException {
        int id = 0;
        String name = null;
        int length = 0;
        // Tabs become spaces, runs of spaces collapse and a space before a colon is removed, so
        // BO_ 100 Speed : 8 Node becomes BO_ 100 Speed: 8 Node and splits into five tokens.
        messageLine = messageLine.replaceAll("\\t", " ");
        messageLine = messageLine.replaceAll(" +", " ");
        messageLine = messageLine.replaceAll(" :", ":");
        String[] messageData = messageLine.trim().split(SPACES);
        if (messageData.length == 4 || messageData.length == 5) {
            try {
                // The ID is read as a decimal int, so a hex value such as 0x64 fails as
                // INVALID_CANID.
                id = Integer.parseInt(messageData[1]);
            } catch (NumberFormatException nfe) {
                throw new DBCException(DBCError.INVALID_CANID, lineNumber);
            }
            // The name token must end with the colon, which is stripped only after the pattern has
            // matched.
            if (messageData[2].matches("^[" + LETTERS + "_][0-9" + LETTERS + "_]*?:$")) { //NOI18N
                name = messageData[2].replace(":", "");
            } else {
                throw new DBCException(DBCError.INVALID_MESSAGE_NAME, lineNumber);
            }
            try {
                length = Integer.parseInt(messageData[3]);
                // Only lengths of 1 to 8 bytes pass; this DBCException is not caught by the
                // NumberFormatException handler below and leaves the method unchanged.
                if (length < 1 || length > 8) {
                    throw new DBCException(DBCError.INVALID_MESSAGE_LENGTH, lineNumber);
                }
            } catch (NumberFormatException nfe) {
                throw new DBCException(DBCError.INVALID_MESSAGE_LENGTH, lineNumber);
            }
            return new DBCCanMessage(id, name, length, new ArrayList<Signal>());
        } else {
            throw new DBCException(DBCError.INVALID_MESSAGE, lineNumber);
        }
    }

    //* Pl: SG_ ActPosOutX : 48|16@0+ (0.02,-25.6) [-25.6|25.6] "mm"  ...
    private static Signal parseSignal(String signalLine, int lineNumber, int nvSize) throws DBCException {
        // The marker M of the multiplexer signal ("SG_ Mode M : 0|4@1+ ...") is dropped, so that
        // signal is read like any other. Multiplexed signals (m0, m1, ...) keep their marker and
        // stay rejected, as a signal here holds no multiplexer value.
        String[] signalData = signalLine.trim().replaceFirst("^(SG_\\s+\\S+)\\s+M(\\s+:)", "$1$2").split(SPACES);
        // Tokens are SG_, name, colon, format, (factor,offset), [min|max], unit and optional
        // receivers, so fewer than seven means a field is missing; the colon token itself is not
        // checked.
        if (signalData.length >= 7) {
            //Signal name (with CAN ID is unique)
            String name = signalData[1]; //NOI18N
            if (!name.matches(CHANNEL_NAME_PATTERN)) {
                throw new DBCException(DBCError.INVALID_SIGNAL_NAME, lineNumber);
            }

            //Signal format ( ActPosOutX : 48|16@0+ )
            String format = signalData[3];
            // Start bit 0 to 63, length 1 to 64, byte order 0 or 1 and sign + or -; 48|16@0+
            // matches, 64|8@1+ does not.
            if (!format.matches("^([0-9]|[1-5][0-9]|6[0-3])\\|([1-9]|[1-5][0-9]|6[0-4])@[0-1][+-]$")) { //NOI18N
                throw new DBCException(DBCError.INVALID_SIGNAL_FORMAT, lineNumber);
            }
            short startBit = Short.parseShort(format.substring(0, format.indexOf('|')));
            short length = Short.parseShort(format.substring(format.indexOf('|') + 1, format.indexOf('@')));
            boolean isIntelFormat = format.charAt(format.indexOf('@') + 1) == '1';

            if (isIntelFormat) {
                // Byte order 1 counts bits upward from the start bit, so both ends must fit the
                // message: in a 2 byte message 8|8 passes and 8|9 fails as INVALID_SIGNAL_SIZE.
                if (startBit > nvSize * 8 - 1) {
                    throw new DBCException(DBCError.INVALID_SIGNAL_START_BIT, lineNumber);
                }
                if (startBit + length > nvSize * 8) {
                    throw new DBCException(DBCError.INVALID_SIGNAL_SIZE, lineNumber);
                }
            } else {
                // The bit is mirrored inside its byte, byte*8 plus 7 minus the bit within the
                // byte: 7 gives 0, 0 gives 7 and 48 gives 55; adding the length to that value,
                // 7|8@0+ fits a 1 byte message.
                int convertedStartBit = (startBit / 8) * 8 - (startBit - (startBit / 8) * 8 - 7);
                if (convertedStartBit > nvSize * 8 - 1) {
                    throw new DBCException(DBCError.INVALID_SIGNAL_START_BIT, lineNumber);
                }
                if (convertedStartBit + length > nvSize * 8) {
                    throw new DBCException(DBCError.INVALID_SIGNAL_SIZE, lineNumber);
                }
            }
            boolean isSigned = format.charAt(format.indexOf('@') + 2) == '-';

            //Signal transformation ( (0.00024414062,0) )
            double factor = 0;
            double offset = 0;
            // The original token must start with ( and end with ) and leave exactly two parts once
            // they are stripped, e.g. (0.02,-25.6) gives factor 0.02 and offset -25.6.
            String[] transformationData = signalData[4].trim().replace("(", "").replace(")", "").split(",");
            if (signalData[4].startsWith("(") && signalData[4].endsWith(")") && transformationData.length == 2) { //NOI18N
                try {
                    factor = Double.parseDouble(transformationData[0]);
                    offset = Double.parseDouble(transformationData[1]);
                } catch (NumberFormatException nfe) {
                    throw new DBCException(DBCError.INVALID_SIGNAL_TRANSFORMATION, lineNumber);
                }
            } else {
                throw new DBCException(DBCError.INVALID_SIGNAL_TRANSFORMATION, lineNumber);
            }

            //Signal value range ( [0|16777216] )
            double min = 0;
            double max = 0;
            // The same shape check for the range, split on the bar: [-25.6|25.6] gives min -25.6
            // and max 25.6; the two values are not compared with each other.
            String[] minMaxData = signalData[5].trim().replace("[", "").replace("]", "").split("\\|");
            if (signalData[5].startsWith("[") && signalData[5].endsWith("]") && minMaxData.length == 2) { //NOI18N
                try {
                    min = Double.parseDouble(minMaxData[0]);
                    max = Double.parseDouble(minMaxData[1]);
                } catch (NumberFormatException nfe) {
                    throw new DBCException(DBCError.INVALID_SIGNAL_RANGE, lineNumber);
                }
            } else {
                throw new DBCException(DBCError.INVALID_SIGNAL_RANGE, lineNumber);
            }

            //Signal unit ( "mm" )
            String unit = signalData[6].replaceAll("\"", ""); //NOI18N

            return new Signal(name, startBit, length, isIntelFormat, isSigned, factor, offset, min, max, unit);
        }
        throw new DBCException(DBCError.INVALID_SIGNAL, lineNumber);
    }

    public static void main(String[] args) throws IOException, DBCException {
        InputStream is = new FileInputStream("d:\\Hotline\\20180508\\xProGps_nano_v4.3.dbc");
        DBCListener listener = new DBCListener();
        System.out.println(readDBC(is, listener));
        System.out.println(listener.isValid());
        System.out.println(!listener.isValid() ? listener.getNotValidReason() : "Valid");
    }

}
