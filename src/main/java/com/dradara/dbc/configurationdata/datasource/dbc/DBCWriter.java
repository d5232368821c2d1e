package com.dradara.dbc.configurationdata.datasource.dbc;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Used to write a given list of {@link DBCCanMessage DBCCanMessages} into a dbc file format.
 */
public class DBCWriter {

    /**
     * Write a list of {@link DBCCanMessage DBCCanMessages} into the desired dbc file format. 
     * @param messages the given DBC CAN messages.
     * @param os the destination output stream where the {@link DBCCanMessage DBCCanMessages} are written to.
     * @throws IOException if writing to the output stream fails.
     */
    public static void writeDBCFile(List<DBCCanMessage> messages, OutputStream os) throws IOException{
        // Text is encoded with the platform default charset. The writer is flushed but never
        // closed, so the caller still owns the stream and must close it.
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
        for (DBCCanMessage message: messages){
            // Header line per message, e.g. id 100, name EBS, length 8 gives "BO_ 100 EBS: 8".
            String messageLine = new StringBuilder()
            .append("BO_ ").append(message.getId())
            .append(" ").append(message.getName())
            .append(": ").append(message.getLength())
            .toString();
            bw.write(messageLine);
            bw.newLine();
            
            for (Signal signal: message.getSignals()){
                // Signal lines start with a space. E.g. name S, start bit 0, length 16, Intel,
                // unsigned begins " SG_ S : 0|16@1+ (", then factor, offset, [min|max] and the
                // quoted unit. "@1" is written for Intel format, "@0" otherwise; "-" marks signed,
                // "+" unsigned.
                String signalLine = new StringBuilder()
                .append(" SG_ ").append(signal.getName())
                .append(" : ").append(signal.getStartBit())
                .append("|").append(signal.getLength())
                .append("@").append(signal.isIntelFormat() ? "1" : "0").append(signal.isSigned() ? "- " : "+ ")
                .append("(").append(signal.getFactor())
                .append(",").append(signal.getOffset())
                .append(") ")
                .append("[").append(signal.getMin())
                .append("|").append(signal.getMax())
                .append("] ")
                .append("\"").append(signal.getUnit())
                .append("\"")
                .toString();

                bw.write(signalLine);
                bw.newLine();
            }
        }
        
        // Without this flush, buffered lines could stay unwritten, because the writer is never
        // closed.
        bw.flush();
    }

}
