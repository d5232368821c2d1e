/*
 * Mediates between the FMNL view, the device service and XML storage for a set of log downloads,
 * where each download holds boards and each board holds log records. Changes to the data or the
 * active filter end by recomputing the visible records through currentFilter and pushing them to
 * the view, so setView must be called before any method that reports to the view. The saved flag
 * records whether the data has changed since it was last saved or closed. Recent filters are kept
 * in a queue that is handed back to the filter supplier whenever it grows. As an
 * IFMNLResultListener it receives the records that a download command fetches.
 */
package com.dradara.esra.winst.fmnl.controll;

import com.dradara.data.Board;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.fmnl.AbstractRestartableFMNLCommand;
import com.dradara.esra.service.fmnl.DeleteFMNLCommand;
import com.dradara.esra.service.fmnl.DowloadFMNLCommand;
import com.dradara.esra.service.fmnl.FMNLException;
import com.dradara.esra.service.fmnl.FMNLLogFileInfo;
import com.dradara.esra.service.fmnl.IFMNLResultListener;
import com.dradara.esra.service.fmnl.IFMNLService;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;
import com.dradara.esra.winst.fmnl.controll.exceptions.InvalidElementInListException;
import com.dradara.esra.winst.fmnl.controll.exceptions.XMLReadException;
import com.dradara.esra.winst.fmnl.controll.exceptions.XMLWriteException;
import com.dradara.esra.winst.fmnl.data.FMNLBoard;
import com.dradara.esra.winst.fmnl.data.FMNLData;
import com.dradara.esra.winst.fmnl.data.FMNLDownload;
import com.dradara.esra.winst.fmnl.data.LogData;
import com.dradara.esra.winst.fmnl.data.LogDataFactory;
import com.dradara.esra.winst.fmnl.data.LogDataFilter;
import com.dradara.esra.winst.fmnl.data.LogDataListFactory;
import com.dradara.esra.winst.fmnl.gui.IFMNLView;
import com.dradara.esra.winst.fmnl.gui.LogDataColumn;
import com.dradara.esra.winst.fmnl.posinfo.PositionInfoCollector;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.sendreport.CircularList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;

public final class FMNLBusinessLogic implements IFMNLResultListener, IFMNLBusinessLogic
{
	/**
	 * Sequence numbers run from MIN_SEQUENCE to MAX_SEQUENCE and then wrap around. getLogData uses
	 * these bounds to predict the next sequence.
	 */
	private static final int MAX_SEQUENCE = 65535;
	private static final int MIN_SEQUENCE = 0;
	private final Mode mode;
	private final IFMNLService service;
	private IFMNLView view;
	private final IXmlHandler xmlHandler;
	private FMNLData data;
	/**
	 * Seeded from the filter supplier in the constructor; addFilter adds non-empty filters that
	 * are not yet present.
	 */
	private final Queue<LogDataFilter> lastFilters = new CircularList(10);
	private boolean saved = true;
	private static final String DEFAULT_FILE_NAME = "FMNL.LOG";
	public static final LogDataFilter DEFAULT_FILTER = new LogDataFilter();
	private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/fmnl/FMNLResourceBundle");
	private final ILogDataFilterSupplier filterSupplier;
	private LogDataFilter currentFilter = DEFAULT_FILTER;
	private final ILogDataFactory logDataFactory;
	/**
	 * getLogData checks for sequence gaps only on boards whose service ifid is above this value;
	 * boards at or below it pass through unchecked.
	 */
	static final int LEGACY_IFID_LIMIT = 13;

	/**
	 * Creates a business logic functioning system independent.
	 *
	 * @param mode the mode this business logic should work in.
	 * @param fmnlService the service to use for communication. May be null if mode==Mode.OFFLINE.
	 * @param filterSupplier the supplier that gets filters from somewhere.
	 */
	public FMNLBusinessLogic(Mode mode, IFMNLService fmnlService, ILogDataFilterSupplier filterSupplier,
		JAXBContext jaxbContext)
	{
		this.mode = mode;
		this.xmlHandler = new JaxbXmlHandler(jaxbContext);
		this.data = new FMNLData();
		this.service = fmnlService;
		this.filterSupplier = filterSupplier;
		this.logDataFactory = new LogDataFactory();
		initFilters();
	}

	private void initFilters()
	{
		for (LogDataFilter filter : filterSupplier.getFilterQueue())
		{
			lastFilters.add(filter);
		}
	}

	@Override
	public Mode getMode()
	{
		return mode;
	}

	@Override
	public void saveData(File file, List<Board> positionInfoBoards, IProgressListener listener)
		throws IOException, XMLWriteException
	{
		// countLogs counts every board of every download, hidden ones included. The CSV path
		// writes only getLogData, which skips hidden downloads.
		long allLogCount = countLogs();

		if (file != null)
		{
			// The extension check is case-sensitive and uses the canonical path; any other name is
			// written as FMNL XML. A null file writes nothing and leaves the saved flag unchanged.
			if (file.getCanonicalPath().endsWith(".csv"))
			{
				CsvHandler.writeCsv(file, getLogData(), listener, allLogCount);
			}
			else
			{
				writeFmnlFile(positionInfoBoards, file, listener, allLogCount);
			}

			view.showStatus(bundle.getString("Save_finished", new Object[]
			{
				file.getAbsolutePath()
			}));
			saved = true;
		}
	}

	private void writeFmnlFile(List<Board> positionInfoBoards, File file, IProgressListener listener, long allLogCount)
		throws XMLWriteException
	{
		for (FMNLDownload download : data.getFiles())
		{
			for (FMNLBoard fmnlBoard : download.getBoards())
			{
				// Downloads that already carry position infos are left as they are. Otherwise the
				// view is asked for the infos of the board whose node number matches this FMNL
				// board. Once a non-empty collection is set, the remaining boards of the same
				// download skip this step.
				if (download.getPositionInfos().isEmpty())
				{
					for (Board board : positionInfoBoards)
					{
						if (fmnlBoard.getNodeId() == board.getNodeNumber())
						{
							PositionInfoDataContainer pidc = view.getPositionInfo(board);
							download.setPositionInfos(PositionInfoCollector.collect(pidc));
						}
					}
				}
			}
		}
		xmlHandler.writeData(data, file, listener, allLogCount);
	}

	@Override
	public void importData(InputStream is, String fileName) throws IOException, XMLReadException
	{
		FMNLData importedData = xmlHandler.readData(is);
		List<FMNLDownload> files = data.getFiles();
		// Imported downloads are appended to the current list instead of replacing it, so the data
		// counts as unsaved afterwards.
		files.addAll(importedData.getFiles());
		data.setFiles(files);

		view.showLogData(filterLogData(currentFilter));
		view.showStatus(bundle.getString("Import_finished", new Object[]
		{
			fileName
		}));
		saved = false;
	}

	@Override
	public void waitUntil(IProgressListener progressListener, Predicate<Void> runnablePredicate)
	{
		view.showStatus(bundle.getString("Download_started"));

		// The command gets this object as its result listener, so records arrive through
		// addDownloadResult while execute runs.
		AbstractRestartableFMNLCommand command = new DowloadFMNLCommand(service, this,
			new LogDataFactory(), progressListener, runnablePredicate);
		try
		{
			command.execute();
			view.showStatus(bundle.getString("Download_finished"));
		}
		catch (CommunicationException ex)
		{
			// Only a communication failure ends the progress here; an FMNLException is just
			// reported.
			progressListener.finishProgress();
			reportError(ex.getMessage(), ex);
		}
		catch (FMNLException ex)
		{
			reportError(ex.getMessage(), ex);
		}
	}

	public void setView(IFMNLView view)
	{
		this.view = view;
	}

	@Override
	public void addFilter(LogDataFilter filter)
	{
		view.showStatus(bundle.getString("Filtering_started"));
		currentFilter = filter;
		view.showLogData(filterLogData(filter));
		// Empty filters, and filters the queue already contains, are not stored. The queue and its
		// persisted copy change only when a new non-empty filter is applied.
		if (!filter.isEmpty() && !lastFilters.contains(filter))
		{
			lastFilters.add(filter);
			filterSupplier.setFilterQueue(lastFilters);
		}
		view.clearLogData();
		view.showStatus(bundle.getString("Filtering_finished"));
	}

	private static Predicate<ILogData> toPredicate(LogDataFilter filter)
	{
		return new LogDataPredicate(filter);
	}

	private List<ILogData> filterLogData(LogDataFilter filter)
	{
		// Builds a new list of the visible records that pass the filter, so callers can sort or
		// change it without touching the stored data.
		return getLogData().stream().filter(toPredicate(filter)).collect(Collectors.toList());
	}

	@Override
	public void sortByColumn(int column, IFMNLBusinessLogic.Order order)
	{
		String text;
		Comparator comparator;
		// filterLogData builds a new list, so sorting leaves the stored data order unchanged. It
		// sorts only the visible entries that pass currentFilter.
		List<ILogData> list = filterLogData(currentFilter);
		if (order == IFMNLBusinessLogic.Order.ASC)
		{
			text = bundle.getString("ascendent");
			comparator = new TableComparator(column);
		}
		else
		{
			text = bundle.getString("descendent");
			comparator = Collections.reverseOrder(new TableComparator(column));
		}
		Collections.sort(list, comparator);
		view.showLogData(list);
		view.showStatus(bundle.getString("Order_finished_") + text);
	}

	@Override
	public List<LogDataFilter> getFilters()
	{
		// Works on a copy. After DEFAULT_FILTER is appended and the list is reversed, the default
		// filter comes first, followed by the stored filters in the reverse of the queue's
		// iteration order.
		List<LogDataFilter> lastFilterList = new ArrayList<>(lastFilters);
		lastFilterList.add(DEFAULT_FILTER);
		Collections.reverse(lastFilterList);
		return lastFilterList;
	}

	@Override
	public List<FMNLDownload> getFiles()
	{
		return data.getFiles();
	}

	@Override
	public void deleteFiles(int[] selectedRows)
	{
		for (int selectedRow = 0; selectedRow < selectedRows.length; selectedRow++)
		{
			// Rows are removed from the last selected index to the first, so earlier removals do
			// not shift the indexes still to be removed. This relies on selectedRows being in
			// ascending order: with rows {1, 3}, index 3 goes first, then index 1.
			data.getFiles().remove(selectedRows[selectedRows.length - selectedRow - 1]);
		}

		view.showLogData(filterLogData(currentFilter));
		view.showStatus(bundle.getString("File_remove_finished"));
		saved = false;
	}

	@Override
	public void setFilterEnabled(int rowIndex, Boolean visible)
	{
		// getLogData skips hidden downloads, so the refreshed table drops or restores their
		// records. The saved flag is not changed.
		data.getFiles().get(rowIndex).setVisible(visible);
		view.showLogData(filterLogData(currentFilter));

		if (visible)
		{
			view.showStatus(bundle.getString("File_visibility_deactivated"));
		}
		else
		{
			view.showStatus(bundle.getString("File_visibility_activated"));
		}
	}

	@Override
	public void clearData() throws FMNLException
	{
		view.showStatus(bundle.getString("Download_started"));
		try
		{
			// Logs are deleted on the device only in online mode; offline, the local data is
			// simply discarded. An FMNLException from the command propagates to the caller.
			if (mode.equals(Mode.ONLINE))
			{
				AbstractRestartableFMNLCommand command = new DeleteFMNLCommand(service);
				command.execute();
			}
			data = new FMNLData();
			view.showLogData(filterLogData(currentFilter));
			view.showStatus(bundle.getString("Delete_finished"));
		}
		catch (CommunicationException ex)
		{
			reportError(ex.getMessage(), ex);
		}
	}

	@Override
	public boolean isDataChanged()
	{
		return !saved;
	}

	@Override
	public void addDownloadResult(short nodeNumber, List<ILogData> logData, FMNLLogFileInfo logFileInfo)
	{
		// Each download result replaces all current data with a single download holding one board,
		// so earlier downloads and imports are discarded.
		data = new FMNLData();

		FMNLBoard board = new FMNLBoard();
		board.setNodeId(nodeNumber);
		board.setFmnlServiceIfid(logFileInfo.getFmnlServiceIfid());
		board.setError(logFileInfo.getError());
		try
		{
			board.setLogs(LogDataListFactory.toLogDataList(logData));
		}
		catch (InvalidElementInListException ex)
		{
			// On an invalid element the error is shown, and the board is still added without the
			// logs from this result.
			reportError(null, ex);
		}

		FMNLDownload download = new FMNLDownload();
		download.setFile(DEFAULT_FILE_NAME);
		download.setDate(new Date().getTime());
		download.getBoards().add(board);

		data.getFiles().add(download);

		view.showLogData(filterLogData(currentFilter));
		view.showStatus(bundle.getString("Download_finished"));

		saved = false;
	}

	@Override
	public void renameFile(int rowIndex, String name)
	{
		data.getFiles().get(rowIndex).setFile(name);
		view.showStatus(bundle.getString("Download_file_name_updated_"));
		saved = false;
	}

	@Override
	public LogDataColumn[] getColumns()
	{
		return LogDataColumn.values();
	}

	@Override
	public void openData(InputStream is, String fileName)
	{
		try
		{
			data = xmlHandler.readData(is);
			view.showLogData(filterLogData(currentFilter));
			view.showStatus(bundle.getString("Open_finished", new Object[]
			{
				fileName
			}));
		}
		catch (XMLReadException ex)
		{
			view.showStatus(bundle.getString("Error"));
			// A read failure is shown in the status bar and rethrown unchecked with a bundle
			// message. The previous data stays in place because data is assigned only after a
			// successful read.
			throw new RuntimeException(bundle.getString("OpenError"), ex);
		}
	}

	@Override
	public void reportError(String message, Throwable ex)
	{
		view.showError(message, ex);
	}

	public static boolean isValidDateRange(Date fromDate, Date toDate)
	{
		// The check is strict, so equal dates are rejected. A range missing either end is always
		// accepted.
		if (fromDate != null && toDate != null)
		{
			return toDate.after(fromDate);
		}
		else
		{
			return true;
		}
	}

	@Override
	public void closeData()
	{
		// Only marks the data as saved, so isDataChanged reports no pending changes; the data
		// itself stays loaded.
		saved = true;
	}

	public List<ILogData> getLogData()
	{
		List<ILogData> list = new ArrayList();
		for (FMNLDownload download : data.getFiles())
		{
			if (download.getVisible())
			{
				for (FMNLBoard board : download.getBoards())
				{
					// lastSeq holds the expected sequence for this board. It starts at the first
					// record's own value, so the first record never counts as a gap.
					int lastSeq = 0;
					List<LogData> logs = board.getLogs();
					if (logs != null)
					{
						if (!logs.isEmpty())
						{
							lastSeq = board.getLogs().get(0).getSequence();
						}
						for (ILogData logData : logs)
						{
							if (board.getFmnlServiceIfid() > LEGACY_IFID_LIMIT)
							{
								// A record whose sequence differs from the expected one is flagged
								// as having missing predecessors and becomes the new reference.
								// The expectation then moves on by one, wrapping from 65535 to 0.
								// For sequences 5, 6, 8, the third record is flagged because 7 was
								// expected; 65535 followed by 0 is not flagged. The flag is set on
								// the stored record itself.
								if (lastSeq != logData.getSequence())
								{
									if (logData instanceof LogData)
									{
										((LogData)logData).setPreviousMissing(true);
									}
									lastSeq = logData.getSequence();
								}
								if (lastSeq != MAX_SEQUENCE)
								{
									lastSeq++;
								}
								else
								{
									lastSeq = MIN_SEQUENCE;
								}
							}
							list.add(logData);
						}
					}
				}
			}
		}
		return list;
	}

	public long countLogs()
	{
		long count = 0;
		for (FMNLDownload downl : data.getFiles())
		{
			for (FMNLBoard board : downl.getBoards())
			{
				count += (long)board.getLogs().size();
			}
		}
		return count;
	}

}
