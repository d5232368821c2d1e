/*
 * Stores one application payload as a chunk body laid out as a 4-byte node bit mask, a 2-byte
 * software type id, then the application bytes. writeData builds that layout from the node list,
 * software type and application file given to the full constructor. readData rebuilds all three
 * fields from a stream, so a chunk made with the type-only constructor needs readData before
 * writeData or print can use its state.
 */
package com.dradara.data.kcf.swi;

import com.dradara.data.AbstractApplicationFile;
import com.dradara.data.DefaultApplicationFile;
import com.dradara.data.kcf.Chunk;
import com.dradara.data.kcf.ChunkPrinter;
import com.dradara.data.kcf.ChunkType;
import com.dradara.data.kcf.IChunkTypeChecker;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.TempFile;
import com.dradara.util.io.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class ApplicationChunk extends Chunk {
    /**
     * Bytes before the application data: 4 for the node mask plus 2 for the software type id.
     */
    public static final int HEADER_LENGTH = 6;
    
    private AbstractApplicationFile hexFile;
    /**
     * Node numbers, each used as a bit position in the mask, so only 0 to 31 map to distinct bits
     * of the 4-byte int.
     */
    private short[] nodeList;
    private SoftwareType swType;

    public ApplicationChunk(ChunkType type) {
        super(type);
    }

    public ApplicationChunk(ChunkType type, AbstractApplicationFile hexFile, short[] nodeList, SoftwareType swType) {
        super(type);
        this.hexFile = hexFile;
        this.nodeList = nodeList;
        this.swType = swType;
    }

    public void writeData(OutputStream os) throws IOException {
        //build the 4-byte node mask
        int nodes = 0;
        // Each node adds bit number node, e.g. nodes {0, 3} give 1 + 8 = 9; a node listed twice
        // adds its bit twice, e.g. {3, 3} gives 16.
        for (int node : nodeList) {
            nodes += 1 << node;
        }
        os.write(NumberUtils.getBytes(nodes, 4, true));
        os.write(NumberUtils.getBytes(this.swType.getId(), 2, true));
        
        //write application code
        try {
            switch (hexFile.getApplicationType()) {
                case HexFile:
                    if (hexFile != null && hexFile.getAppLines() != null) {
                        final Vector<String> appLines = hexFile.getAppLines();
                        // Each text line is written with CRLF appended and encoded with the
                        // platform default charset.
                        for (String line : appLines) {
                            line += "\r\n";
                            final byte[] data = line.getBytes();
                            os.write(data);
                        }                        
                    }
                    else {
                        throw new IOException("Missing hex file content");
                    }
                    break;
                // Binary S-record and KCF sources are written as their stored bytes, with no line
                // handling.
                case Binary_S_Record:
                case Kcf:
                    //source is already in the binary internal binary format
                    if (hexFile != null && hexFile.getContent() != null){
                        final byte[] data = hexFile.getContent().getBytes(0, (int)hexFile.getContent().getSize()); 
                        os.write(data);                                   
                    }
                    else {
                        throw new IOException("Missing application file content");
                    }
                    break;
            }
        } catch(IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    protected long getDataLength() {
        // No application file means an empty chunk body, without even the 6 header bytes.
        return hexFile == null ? 0 : HEADER_LENGTH + hexFile.getSize();
    }

    public void readData(InputStream in, int length, IChunkTypeChecker predicate) throws IOException {
        int lengthCounter = 0;        
        int nodesBitMap = this.readInt(in);
        lengthCounter += 4;
        
        // Extract the node list
        final Vector<Integer> nodesV = new Vector<Integer>();

        int counter = 0;
        // The unsigned shift lets the loop end even when bit 31 is set; e.g. mask 9 yields nodes 0
        // and 3, in ascending order.
        while (nodesBitMap != 0) {
            if (((nodesBitMap & 1) == 1)) {
                nodesV.add(Integer.valueOf(counter));
            }
            counter++;
            nodesBitMap >>>= 1;
        }
        
        nodeList = new short[nodesV.size()];
        counter = 0;
        for (Integer i : nodesV) {
            nodeList[counter] = i.shortValue();
            counter++;
        }
        
        final byte[] swTypeIdBuffer = new byte[2];
        in.read(swTypeIdBuffer);
        lengthCounter += 2;
        final int swTypeId = NumberUtils.bytesToInt(swTypeIdBuffer, true);
        // An id matching none of the six types leaves swType unchanged.
        if (swTypeId == SoftwareType.SWTYPE_APP_LIB.getId()) {
            swType = SoftwareType.SWTYPE_APP_LIB;
        }
        else if (swTypeId == SoftwareType.SWTYPE_APPS.getId()) {
            swType = SoftwareType.SWTYPE_APPS;
        }
        else if (swTypeId == SoftwareType.SWTYPE_COTS_SW.getId()) {
            swType = SoftwareType.SWTYPE_COTS_SW;
        }        
        else if (swTypeId == SoftwareType.SWTYPE_ESRA_LIB.getId()) {
            swType = SoftwareType.SWTYPE_ESRA_LIB;
        }
        else if (swTypeId == SoftwareType.SWTYPE_FIRMWARE.getId()) {
            swType = SoftwareType.SWTYPE_FIRMWARE;
        }
        else if (swTypeId == SoftwareType.SWTYPE_IDDS_DATASET.getId()) {
            swType = SoftwareType.SWTYPE_IDDS_DATASET;
        }
        
        final KBByteArrayOutputStream hexFOS = new KBByteArrayOutputStream();

        final byte[] buffer = new byte[4096];
        int readByte = 0;
        hexFile = new DefaultApplicationFile();
        try {
            // Reads only the bytes left in this chunk, at most 4096 at a time; e.g. length 10006
            // leaves 10000 bytes, read as 4096, 4096 and 1808, after which the request size is 0
            // and the loop stops. A read returning -1 earlier also ends it.
            while ((readByte = in.read(buffer, 0, Math.min(buffer.length, length - lengthCounter))) > 0) {
                hexFOS.write(buffer, 0, readByte);
                lengthCounter += readByte;
            }
        } catch (Exception e) {
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            if (hexFOS != null) {
                hexFOS.close();
            }
        }
        
        // The collected bytes are wrapped as a virtual file named appfile.KCF under the temp
        // directory and parsed by the new application file.
        hexFile.readApplicationFile(new VirtualFile(TempFile.getTempDir(),
                "appfile.KCF", hexFOS.getBuffer().getBytes(0,
                        (int)hexFOS.getBuffer().getSize())),
                true);
    }

    public void print(ChunkPrinter cp) {
        try {
            super.print(cp);
            String nodeNumbers = "Node numbers: ";
            // Joins the nodes with commas and no trailing comma, e.g. "Node numbers: 0,3".
            for (int i = 0; i < nodeList.length; i++) {
                nodeNumbers += Short.toString(nodeList[i]) + (i == nodeList.length - 1 ? "" : ",");
            }
            cp.print(nodeNumbers);
            cp.print("SWType: " + swType.getName());
            
            // Only hex-line and binary S-record content are printed; a KCF application prints just
            // the node and type lines.
            switch(hexFile.getApplicationType()){
                case HexFile:
                    final Vector<String> appLines = hexFile.getAppLines();
                    for (String line : appLines) {
                        line += "\r\n";
                        final byte[] data = line.getBytes();
                        cp.print(new String(data));
                    }                        
                    break;
                case Binary_S_Record:
                    final byte[] data = hexFile.getContent().getBytes(0,(int)hexFile.getContent().getSize()); 
                    cp.print(new String(data));
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }    
}
