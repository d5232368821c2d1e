package com.dradara.esra.winst.fmnl.controll;

import com.dradara.data.Board;
import com.dradara.esra.service.fmnl.FMNLException;
import com.dradara.esra.winst.fmnl.controll.exceptions.XMLReadException;
import com.dradara.esra.winst.fmnl.controll.exceptions.XMLWriteException;
import com.dradara.esra.winst.fmnl.data.FMNLDownload;
import com.dradara.esra.winst.fmnl.data.LogDataFilter;
import com.dradara.esra.winst.fmnl.gui.LogDataColumn;
import com.dradara.util.IProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the fault management view asks of its business logic.
 */
public interface IFMNLBusinessLogic {

    /**
     * Sort order of a column.
     */
    enum Order {
        ASC, DESC
    }

    Mode getMode();

    void saveData(File file, List<Board> positionInfoBoards, IProgressListener listener) throws IOException, XMLWriteException;

    void importData(InputStream is, String fileName) throws IOException, XMLReadException;

    void openData(InputStream is, String fileName);

    /**
     * Downloads the log of the connected board while the predicate holds.
     */
    void waitUntil(IProgressListener progressListener, Predicate<Void> runnablePredicate);

    void addFilter(LogDataFilter filter);

    List<LogDataFilter> getFilters();

    void sortByColumn(int column, Order order);

    List<FMNLDownload> getFiles();

    void deleteFiles(int[] selectedRows);

    void renameFile(int rowIndex, String name);

    void setFilterEnabled(int rowIndex, Boolean visible);

    void clearData() throws FMNLException;

    void closeData();

    boolean isDataChanged();

    LogDataColumn[] getColumns();

    void reportError(String message, Throwable ex);
}
