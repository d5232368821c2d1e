/*
 * Simulates an interface-14 board without file access. The log info answer is built locally for
 * write position 300 in a full 140,000-record file. read generates COUNT synthetic records whose
 * sequence counter wraps and contains injected gaps and one repeat, then passes them through the
 * inherited normalizeRing. getIFID returns 14, so the rotation is applied.
 */
package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.util.IProgressListener;
import com.dradara.util.NumberUtils;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class FMNLService14Mock extends FMNLService14 {

    private static final int COUNT = 140_000;
    
    FMNLService14Mock(short nodeNumber, EthernetConnection connection) {
        super(nodeNumber, connection);
    }

    @Override
    FMNLLogFileInfo getLogFileInfo(short nodeNumber) throws CommunicationException {
        final short[] ans = mockTCHCommand(nodeNumber, 300,
                COUNT, COUNT);
        return getLogFileInfo(nodeNumber, ans, getIFID(nodeNumber));
    }

    protected static short[] mockTCHCommand(short nodeNumber, int actPoz, 
            int fileSize, int invalidPoz) {
        // Puts status 0 first, then the three byte values in the order getLogFileInfo reads them
        // at offsets 1, 5 and 9; positions are multiplied by 32 so that the parser's division
        // returns the record numbers.
        ShortBuffer buffer = ShortBuffer.allocate(18);
        buffer.put((short) 0x00);
        buffer.put(NumberUtils.getShorts(actPoz * 32, false));
        buffer.put(NumberUtils.getShorts(fileSize * 32, false));
        buffer.put(NumberUtils.getShorts(invalidPoz * 32, false));
        return buffer.array();
    }
    
    
    @Override
    protected void read(Cb12File file, IProgressListener progressListener,
            ILogDataFactory logDataFactory, IFMNLResultListener resultListener,
            short nodeNumber, Predicate<Void> runningPredicate,
            FMNLLogFileInfo logFileInfo) throws CommunicationException {
        // no file access, just mock data
        progressListener.startProgress();
        progressListener.setPercent(0);
        List<ILogData> logData = new ArrayList<>();
        
        // mock COUNT records 
        int seq = 65_236; // starts close to the counter wrap-around
        int errors = 0;
        // seq starts at 65236, reaches 65535 at index 299 and wraps to 0 at index 300, matching
        // the mocked write position, so after rotation the list starts at seq 0.
        for (int i = 0; i < COUNT; i++) {
            logData.add(logDataFactory.create(1, 2, 3, 4, 5, 6, seq, i, 7, 8, 9, 10));
            // simulate a possibility of a seq counter error
            if (seq == 11_111 && errors == 0) {
                // Decrementing here and incrementing in the switch below repeats 11111 once;
                // errors keeps the repeat from happening after a later wrap.
                --seq;
                ++errors;
            }
            
            switch(seq) {
                case 65_535:
                    seq = 0; break;
                case 55_555:
                case 44_444:
                    seq += 2; break; // simulate a lost record
                case 22_222:
                    seq += 10; break;
                default:
                    ++seq; break;
            } 
            progressListener.setPercent(calculatePercent(i, COUNT));
        }
        // The file and runningPredicate are not consulted, so the result goes to resultListener
        // without a cancel check.
        resultListener.addDownloadResult(nodeNumber, normalizeRing(logData, logFileInfo), logFileInfo);
        progressListener.finishProgress();
    }
    
    @Override
    public short getIFID(short nodeNumber) throws DisconnectedException {
        return 14;
    }
    
}
