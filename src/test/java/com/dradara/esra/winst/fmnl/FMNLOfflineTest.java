package com.dradara.esra.winst.fmnl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradara.data.Board;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.winst.fmnl.controll.FMNLBusinessLogic;
import com.dradara.esra.winst.fmnl.controll.IFMNLBusinessLogic;
import com.dradara.esra.winst.fmnl.controll.ILogDataFilterSupplier;
import com.dradara.esra.winst.fmnl.controll.JaxbXmlHandler;
import com.dradara.esra.winst.fmnl.controll.LogDataPredicate;
import com.dradara.esra.winst.fmnl.controll.Mode;
import com.dradara.esra.winst.fmnl.data.FMNLBoard;
import com.dradara.esra.winst.fmnl.data.FMNLData;
import com.dradara.esra.winst.fmnl.data.PositionInfoAdapter;
import com.dradara.esra.winst.fmnl.data.FMNLDownload;
import com.dradara.esra.winst.fmnl.data.LogData;
import com.dradara.esra.winst.fmnl.data.LogDataFilter;
import com.dradara.esra.winst.fmnl.gui.IFMNLView;
import com.dradara.util.progress.DefaultProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.swing.Action;
import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * Offline fault management: a saved log file is opened, its entries filtered and sorted.
 */
public class FMNLOfflineTest {

    /** Records what the business logic shows. */
    static class View implements IFMNLView {
        List<ILogData> shown = new ArrayList<ILogData>();

        public void showStatus(String statusText) {
        }

        public void showLogData(List<ILogData> logData) {
            shown = logData;
        }

        public void clearLogData() {
        }

        public PositionInfoDataContainer getPositionInfo(Board board) {
            return null;
        }

        public void showError(String msgText, Throwable error) {
            throw new AssertionError(msgText, error);
        }

        public DefaultProgressListener getProgressListener() {
            return null;
        }
    }

    static class Filters implements ILogDataFilterSupplier {
        Queue<LogDataFilter> stored = new LinkedList<LogDataFilter>();

        public Queue<LogDataFilter> getFilterQueue() {
            return stored;
        }

        public void setFilterQueue(Queue<LogDataFilter> filters) {
            stored = new LinkedList<LogDataFilter>(filters);
        }
    }

    static LogData entry(int service, int cause, long timestamp) {
        return new LogData(service, cause, 0, 7, 0, 0, 1, 0, 0, 0, timestamp, 0);
    }

    private static File writeLogFile(JAXBContext context) throws Exception {
        FMNLBoard board = new FMNLBoard();
        board.setNodeId(3);
        board.setLogs(new ArrayList<LogData>(Arrays.asList(entry(1, 10, 100), entry(2, 20, 200), entry(5, 30, 300))));
        FMNLDownload download = new FMNLDownload();
        download.setFile("FMNL.LOG");
        download.setDate(new Date().getTime());
        download.getBoards().add(board);
        FMNLData data = new FMNLData();
        data.getFiles().add(download);
        File file = Files.createTempFile("fmnl", ".fmnl").toFile();
        file.deleteOnExit();
        new JaxbXmlHandler(context).writeData(data, file, new com.dradara.util.IProgressListener() {
            public void startProgress() {
            }

            public void setActityDescriptor(String activityDescriptor) {
            }

            public void setMainActivity(String mainActivity) {
            }

            public void setPercent(int perCent) {
            }

            public void setPercent(int perCent, int jobSize, int numberOfJobsDone) {
            }

            public void fireErrorMessage(String errorMessage, Throwable e) {
            }

            public void fireWarningMessage(String warningMessage) {
            }

            public void fireInformationMessage(String infoMessage) {
            }

            public void setActions(Action[] fileMenu) {
            }

            public void fireInternalLogMessage(String logMessage) {
            }

            public void finishProgress() {
            }
        }, 3);
        return file;
    }

    @Test
    public void savedLogIsOpenedFilteredAndSorted() throws Exception {
        JAXBContext context = JAXBContext.newInstance(FMNLData.class, PositionInfoAdapter.EntryList.class);
        File file = writeLogFile(context);
        Filters filters = new Filters();
        FMNLBusinessLogic logic = new FMNLBusinessLogic(Mode.OFFLINE, null, filters, context);
        View view = new View();
        logic.setView(view);

        try (InputStream in = new FileInputStream(file)) {
            logic.openData(in, file.getName());
        }
        assertEquals(3, view.shown.size());

        LogDataFilter filter = new LogDataFilter();
        filter.setServiceId("1-2");
        logic.addFilter(filter);
        assertEquals(2, view.shown.size());
        assertEquals(1, filters.stored.size());

        logic.sortByColumn(0, IFMNLBusinessLogic.Order.DESC);
        assertEquals(2, view.shown.size());
        assertEquals(2, view.shown.get(0).getServiceId());
    }

    @Test
    public void importedLogCountsAsChangedUntilSaved() throws Exception {
        JAXBContext context = JAXBContext.newInstance(FMNLData.class, PositionInfoAdapter.EntryList.class);
        File file = writeLogFile(context);
        FMNLBusinessLogic logic = new FMNLBusinessLogic(Mode.OFFLINE, null, new Filters(), context);
        logic.setView(new View());
        assertFalse(logic.isDataChanged());

        try (InputStream in = new FileInputStream(file)) {
            logic.importData(in, file.getName());
        }
        assertTrue(logic.isDataChanged());
        logic.saveData(Files.createTempFile("saved", ".fmnl").toFile(), new ArrayList<Board>(), new com.dradara.util.ProgressAdapter());
        assertFalse(logic.isDataChanged());
    }

    @Test
    public void itemListsAndTimeBoundsSelectEntries() {
        LogDataFilter filter = new LogDataFilter();
        filter.setServiceId("1,4-");
        filter.setCause("-20");
        LogDataPredicate predicate = new LogDataPredicate(filter);
        assertTrue(predicate.test(entry(1, 10, 0)));
        assertTrue(predicate.test(entry(9, 20, 0)));
        assertFalse(predicate.test(entry(2, 10, 0)));
        assertFalse(predicate.test(entry(4, 21, 0)));

        // log times count from 1998-01-01; bounds are whole seconds and included
        Date from = new Date((LogDataPredicate.LOG_EPOCH_SECONDS + 100) * 1000);
        LogDataFilter timed = new LogDataFilter();
        timed.setTimeFrom(from);
        timed.setTimeTo(new Date((LogDataPredicate.LOG_EPOCH_SECONDS + 200) * 1000));
        predicate = new LogDataPredicate(timed);
        assertTrue(predicate.test(entry(1, 1, 100)));
        assertTrue(predicate.test(entry(1, 1, 200)));
        assertFalse(predicate.test(entry(1, 1, 99)));
        assertFalse(predicate.test(entry(1, 1, 201)));
        assertEquals(7L, LogDataPredicate.parseLimit(" 7 ", 0));
        assertEquals(-1L, LogDataPredicate.parseLimit("x", -1));
    }
}
