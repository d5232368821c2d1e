package com.dradara.esra.winst.data.transfer;

import static org.junit.Assert.assertEquals;

import com.dradara.data.IData;
import com.dradara.esra.data.IDataTransfer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Data written during a recording reaches every registered output stream. */
public class DataRecordingControllerTest {

    private static class Sink implements IDataTransfer {
        final List<IData> written = new ArrayList<>();

        @Override
        public void writeData(IData data) {
            written.add(data);
        }

        @Override
        public void stop() {
        }
    }

    @Test
    public void remainingStreamKeepsRecordingAfterAnotherIsRemoved() {
        DataRecordingController controller = new DataRecordingController();
        Sink first = new Sink();
        Sink second = new Sink();
        controller.addOutputStream(first);
        controller.addOutputStream(second);

        controller.removeOutputStream(first);
        controller.writeData(new IData() {
        });

        assertEquals(1, second.written.size());
    }
}
