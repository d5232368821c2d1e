/*
 * Renders memory read and write records as a hex-dump style text block, laid out to match the
 * ReadWriteMemoryPanel that is active at conversion time. A record writes its service name only
 * when it differs from the previous record's. It then writes header lines for timestamp, area and
 * direction, node, start address and length, followed by address rows of formatted values with a
 * character column.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.service.rwmemory.data.Memory;
import com.dradara.esra.service.rwmemory.data.MemoryData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.rwmemory.RWBinaryPanel;
import com.dradara.esra.winst.rwmemory.RWDecimalBytePanel;
import com.dradara.esra.winst.rwmemory.RWDecimalLongPanel;
import com.dradara.esra.winst.rwmemory.RWDecimalWordPanel;
import com.dradara.esra.winst.rwmemory.RWHexPanel;
import com.dradara.esra.winst.rwmemory.ReadWriteMemoryPanel;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Vector;

public class RWDataConverter extends TextDataConverter {
    
    
    protected Vector lines = new Vector();
    
    /**
     * Last service name written; because it starts empty, the first record with a non-empty name
     * prints that name.
     */
    protected String serviceName = "";

    public RWDataConverter() {
        fileName = WinstServices.getInstance().getDataTransferProperties().getTimeFormat();
    }
   
   

    
    

    @Override
    public void convert2(IData idata) throws IllegalArgumentException {
        if (idata instanceof MemoryData) {
            MemoryData memoryData = (MemoryData) idata;
            Memory memory = memoryData.getMemory();
            String line = "";
            int startAddress = 0;
            int size = 0;
            
          
            relativeTime(memoryData.getTimeStamp().getTime()); 

            // The comparison ignores case, so a name that differs only in case neither repeats the
            // line nor replaces the stored name.
            if (! serviceName.equalsIgnoreCase(memoryData.getServiceName()) ){
                serviceName = memoryData.getServiceName();
                line =  serviceName;
                writeLine(line);
                }
            
                startAddress = memory.getStartAddress();
                size = memory.getSize();
        
                short[] values = memory.getAllValues();
                
                // The block is written only when the value count matches the reported size;
                // otherwise the record yields at most the service name line.
                if (Array.getLength(values) == size) {
                    writeLine(padField("time stamp " + separator + relativeTime(memoryData.getTimeStamp().getTime()), 15));
                    // The area is shown only for the EEpromMemory service.
                    writeLine( (serviceName.equalsIgnoreCase("EEpromMemory") ? padField("Area: " + memory.getArea() , 4) : padField("", 0)) + 
                               padField((memoryData.isWrite() ? "write" : "read"), 8) );
            writeLine(padField("Node" + separator + memory.getNode(), 10));
            writeLine(padField("Start address" + separator + "0x" + Integer.toHexString(startAddress), 10));
            writeLine(padField("Length" + separator + size, 10));
            line = "Address" + separator + "Data " + "\n";

            String chars = "";
            int cols = getColumnCount(ReadWriteMemoryPanel.getActivePanel());
            // address
            line += "0x" + padField(Integer.toHexString(0), 7);
            // 16 / cols is the number of bytes per printed value, so the loop runs size / (16 /
            // cols) times; for example, the word panel has 8 columns of 2 bytes each, so 32 bytes
            // give 16 values in two rows.
            for (int i = 0; i < (size / (16 / cols)); i++) {
                    // data
                    line += formatValue(ReadWriteMemoryPanel.getActivePanel(), values, i);

                    // characters
                    int width = (ReadWriteMemoryPanel.getActivePanel() instanceof RWDecimalWordPanel) ? 2
                            : (ReadWriteMemoryPanel.getActivePanel() instanceof RWDecimalLongPanel) ? 4 : 1;
                    // Each value adds width bytes to the character column, read from values[i *
                    // width + j].
                    for (int j = 0; j < width; j++) {
                        char ch = (char)values[i * width + j];
                        chars += printableChar(ch);
                    }
                    // After every cols values the row ends with its characters; the next row's
                    // address is the hex of the value index i + 1, so on the hex panel the second
                    // row is labelled from 10.
                    if ((i+1) % cols == 0) {
                        line += separator + chars + "\n";
                        if (i < ((size / (16 / cols)) - 1)) {
                            // address
                            line += "0x" + padField(Integer.toHexString(i + 1), 7);
                        }
                        chars = "";
                    }

            }
            // Appends any leftover characters; when the last row was already full, this adds a
            // line that holds only the separator.
            line += separator + chars + "\n";
			writeLine(line);
                    }
        }
    }
   

    private String formatValue(ReadWriteMemoryPanel panel, short[] values, int i) {
        if (panel instanceof RWHexPanel) 
            return padField(separator +  "0x" + Integer.toHexString(values[i]),5 );
        else if (panel instanceof RWBinaryPanel) 
            return padField(separator + Integer.toBinaryString(values[i]),5 );
        else if (panel instanceof RWDecimalBytePanel) 
            return padField(separator + Integer.toString(values[i]),5 );
        else if (panel instanceof RWDecimalWordPanel) {
            // The higher-address byte becomes the more significant one, so values 0x34 and 0x12
            // read as 0x1234 = 4660. Signum 1 keeps the result unsigned, and the long panel does
            // the same over four bytes.
            byte[] ba = {(byte) values[i * 2 + 1], (byte) values[i * 2]};
            BigInteger v = new BigInteger(1, ba);
            return padField(separator + v.toString(),10 );
        }
        else if (panel instanceof RWDecimalLongPanel) {
            byte[] ba = {(byte) values[i * 4 + 3], (byte) values[i * 4 + 2], (byte) values[i * 4 + 1],
                         (byte) values[i * 4]};
            BigInteger v = new BigInteger(1, ba);
            return padField(separator + v.toString(),20 );
        }
        else return null;
       
    }
    
    /**
     * Values per row for each panel type; any other panel gets 0.
     */
    private int getColumnCount(ReadWriteMemoryPanel panel) {
        if (panel instanceof RWHexPanel) 
              return 16;
        else if (panel instanceof RWBinaryPanel) 
               return 4;
        else if (panel instanceof RWDecimalBytePanel) 
              return 16;
        else if (panel instanceof RWDecimalWordPanel) 
             	return 8;
        else if (panel instanceof RWDecimalLongPanel) 
             	return 4;
        else return 0;
    }

    
    private char printableChar(char c){
        // Control characters and the separator's first character become '.', so the character
        // column cannot add extra fields.
        if ((c >= ' ') && (c != separator.charAt(0))) return c;
        else return '.';
    }

}
