/*
 * Fills the archive started by AbstractZipCollector with one logger configuration. addEntries adds
 * DLGFILE.INI, then CONFIG.KCF, and loads the measurement container. It scans trigger channels
 * into a LogInfoDatabase, asks the user for a date range, and reads the matching log files.
 * addLogFiles and addDlgHead write through zipStream and collectorProgress, which addEntries sets,
 * so they depend on addEntries having started. The outcome is kept in result for getResult after
 * writeArchive returns; errors are recorded there instead of thrown.
 */
package com.dradara.esra.winst.datalog.configchooser;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.LogFileInfo;
import com.dradara.encrypted.LogInfoDatabase;
import com.dradara.encrypted.TimeRange2;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.service.dlg.DlgHandler;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.DateRangeSelectorDialog;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logbrowser.LogFileScanner;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.esra.winst.datalog.logic.EthernetDataLogLogic;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.chunkedzip.ChunkedZipOutputStream;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.zip.ZipEntry;

import javax.swing.SwingUtilities;
import com.dradara.util.ILogView;

public class DLGCollector extends AbstractZipCollector {
    /**
     * Created anew in each addEntries call, wrapping the main listener; the scanner reports
     * through it, and its cancel state is checked after the analysis.
     */
    private LogCollectionTask collectorProgress;
    private final ConfigFileInfo configInfo;
    /**
     * Stored so the callbacks, which get no stream argument, can add entries.
     */
    private ChunkedZipOutputStream zipStream;
    /**
     * At level 4 or higher, addLogFiles shows each file path as it is added.
     */
    private final int level;

    /**
     * A later step can overwrite an earlier value; for example, ERROR set while adding a file
     * becomes ZIPPING_CANCELLED if readLogFiles then returns false.
     */
    public static enum RESULT {
        SUCCESS,
        ANALYZE_CANCELLED,
        RANGE_SELECTION_CANCELLED,
        ZIPPING_CANCELLED,
        ERROR
    }

    ;

    /**
     * Ids 2 to 5 follow the base class's phase 1. LOGS carries weight 300 against 10 or less for
     * the others, and only ANALYZING and LOGS can be cancelled.
     */
    enum PHASES {
        CONFIG("Add_config_to_zip", 3, 10, false),
        INI("Add_ini_to_zip", 2, 1, false),
        ANALYZING("Analyzing_folders", 4, 10, true),
        LOGS("Add_logs_to_zip", 5, 300, true);

        private PHASES(final String key, final int id, final int weight, final boolean cancellable) {
            this.key = key;
            this.id = id;
            this.weight = weight;
            this.cancellable = cancellable;
        }

        private String key;
        private int id;
        private int weight;
        private boolean cancellable;

        public boolean isCancellable() {
            return cancellable;
        }

        public void setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the localized text for the key, not the key itself, and this is what
         * declarePhases passes as the phase label.
         */
        public String getKey() {
            return KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(key);
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    ;

    /**
     * Starts as SUCCESS and is never reset, so reusing an instance keeps the previous run's
     * outcome unless a step changes it.
     */
    private RESULT result = RESULT.SUCCESS;

    public RESULT getResult() {
        return result;
    }

    private void setResult(RESULT result) {
        this.result = result;
    }

    public DLGCollector(final ConfigFileInfo configInfo, final int level) {
        this.configInfo = configInfo;
        this.level = level;
    }

    @Override
    protected void addEntries(final ChunkedZipOutputStream cz, final IProgressListener mainListener) throws CommunicationException, IOException {
        try {
            zipStream = cz;
            collectorProgress = new LogCollectionTask(this, mainListener);
            mainListener.setPercent(PHASES.INI.getId(), 0, 100, 2000L);
            addIniFile();
            mainListener.setPercent(PHASES.INI.getId(), 100);
            mainListener.setPercent(PHASES.CONFIG.getId(), 0, 100, 2000L);
            addConfigFile();
            mainListener.setPercent(PHASES.CONFIG.getId(), 100);

            final LogInfoDatabase db = new LogInfoDatabase();

            final LogFileScanner logCollector = new LogFileScanner(DataLogLogicFactory.create());

            final MeasurementContainer mc = ConfigHandler.loadMeasurementContainer(configInfo, new ProgressAdapter());
            // Without a measurement container no trigger channels are known, so the run stops with
            // ERROR; the finally block still finishes progress.
            if (mc == null) {
                result = RESULT.ERROR;
                return;
            }
            mainListener.setPercent(PHASES.ANALYZING.getId(), 0);
            // Uses the first ProjectDataSource only; with none, get(0) throws
            // IndexOutOfBoundsException, which this catch does not handle.
            if (!logCollector.scanTriggers(
                    mc,
                    db,
                    mc.getMcd().getDataSources(ProjectDataSource.class).get(0).getDlgTriggerChannels(),
                    configInfo,
                    collectorProgress,
                    PHASES.ANALYZING.getId())) {
                setResult(RESULT.ANALYZE_CANCELLED);
                return;
            }
            mainListener.setPercent(PHASES.ANALYZING.getId(), 100);

            // Checks for a cancel made during the analysis before opening the date dialog.
            if (!collectorProgress.isCanceled()) {
                // Blocks until the user closes the modal date dialog; null means the dialog was
                // cancelled.
                final TimeRange2 timeRange = selectTimeRange(db, mc.getMcd().getDataSources(ProjectDataSource.class).get(0).getDlgTriggerChannels());
                if (timeRange != null) {
                    //Add log files
                    if (!logCollector.readLogFiles(
                            db,
                            mc.getMcd().getDataSources(ProjectDataSource.class).get(0).getDlgTriggerChannels(),
                            this.configInfo,
                            collectorProgress,
                            timeRange.from,
                            timeRange.to,
                            PHASES.LOGS.getId())) {
                        setResult(RESULT.ZIPPING_CANCELLED);
                    }
                } else {
                    setResult(RESULT.RANGE_SELECTION_CANCELLED);
                }
            } else {
                setResult(RESULT.ZIPPING_CANCELLED);
            }
        } catch (final CommunicationException | IOException ex) {
            result = RESULT.ERROR;
            return;
        } finally {
            // Runs on every path, so the LOGS phase shows 100 even when logs were skipped or
            // cancelled.
            collectorProgress.finishProgress();
            mainListener.setPercent(PHASES.LOGS.getId(), 100);
        }
    }

    @Override
    public void addLogFiles(final List<LogFileInfo> files) {
        // A failing file is logged and marks ERROR, but the loop goes on with the remaining files.
        for (final LogFileInfo fileInfo : files) {
            final String logPath = fileInfo.getFilePath();
            if (level >= 4) {
                collectorProgress.setDescription(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Add_log_file_to_zip", new Object[]{logPath}));
            }
            // Same naming as the base class: the path from its first backslash, so "X:\a\b.log"
            // becomes "\a\b.log".
            final String filePath = logPath.substring(logPath.indexOf("\\"));
            try {
                final FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
                final Cb12File logFile = new Cb12File(fstHandler, logPath);
                zipStream.addEntry(new ZipEntry(filePath), logFile.createInputStream());
            } catch (final CommunicationException | IOException ex) {
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Error while adding " + filePath + " to the archive");
                result = RESULT.ERROR;
            }
        }
    }

    @Override
    public void addDlgHead(final IFile file) {
        // Only a file named exactly "DLG_HEAD.KCF" (case-sensitive) is copied; others are ignored.
        // It must be a Cb12File for the cast below.
        if (file.getName().equals("DLG_HEAD.KCF")) {
            try {
                // A zero-size header is left out of the archive.
                if (file.getFileSize() != 0) {
                    addFile(zipStream, (Cb12File) file, file.getPath().substring(file.getPath().indexOf("\\")));
                }
            } catch (final IOException ex) {
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Error while copying DLG_HEAD.KCF");
                result = RESULT.ERROR;
            }
        }
    }

    private void addIniFile() throws CommunicationException, IOException {
        final FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
        final IFile defaultRoot = new Cb12File(fstHandler, DlgHandler.get(WinstConnectionManager.getInstance().getEthernetConnection()).getDlgLocation());
        final boolean iniFound = ConfigHandler.isIniFilePresent(new EthernetDataLogLogic());
        if (iniFound) {
            final IFile iniFile = new Cb12File(fstHandler, defaultRoot + "DLGFILE.INI");
            // The INI is stored as a root entry named "DLGFILE.INI", unlike the other files, which
            // keep their folder path.
            addFile(zipStream, (Cb12File) iniFile, "DLGFILE.INI");
        } else {
            LogViewTransmitter.create().println(ILogView.CUSTOMER, "DLGFILE.INI not found.");
        }
    }


    private void addConfigFile() throws IOException, CommunicationException {
        final FstHandler fstHandler = FstHandler.get(WinstConnectionManager.getInstance().getEthernetConnection());
        final Cb12File config = new Cb12File(fstHandler, configInfo.getConfigPath() + "\\" + "CONFIG.KCF");
        // A missing or empty CONFIG.KCF, reported as size 0, is left out; its entry keeps the
        // config folder path from its first backslash.
        if (config.getFileSize() != 0) {
            addFile(zipStream, config, configInfo.getConfigPath().substring(configInfo.getConfigPath().indexOf("\\")) + "\\" + "CONFIG.KCF");
        }
    }


    /**
     * Presets the dialog with the widest span over all triggers. For example, ranges [100,200] and
     * [50,150] give from 50 and to 200. With no triggers, the sentinels stay at Long.MAX_VALUE and
     * 0, and the dialog keeps its own defaults.
     */
    private TimeRange2 selectTimeRange(final LogInfoDatabase db, final List<DlgTriggerChannel> triggers) {
        TimeRange2 timeRange = new TimeRange2();
        final DateRangeSelectorDialog sr = new DateRangeSelectorDialog(FrameWork.getInstance().getMainFrame(), true);
        sr.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());

        long minDate = Long.MAX_VALUE;
        long maxDate = 0;

        //find min and max for selected triggers:
        for (final DlgTriggerChannel triggerChannel : triggers) {
            final TimeRange2 actTimeRange = db.getTimeRange(configInfo.getFolderName(), triggerChannel.getTriggerId());
            if (actTimeRange.from < minDate) {
                minDate = actTimeRange.from;
            }
            if (actTimeRange.to > maxDate) {
                maxDate = actTimeRange.to;
            }
        }
        if (minDate != Long.MAX_VALUE) {
            sr.setFromDate(minDate);
        }
        if (maxDate != 0) {
            sr.setToDate(maxDate);
        }

        try {
            // The dialog is shown on the event thread, and this thread waits until it closes.
            // invokeAndWait throws an Error if called from the event thread, so addEntries must
            // run off it.
            SwingUtilities.invokeAndWait(new Thread() {
                @Override
                public void run() {
                    sr.setVisible(true);
                }
            });
        } catch (final InterruptedException e1) {
        } catch (final InvocationTargetException e1) {
        }
        // After an interrupt or a failure in the Runnable, the dialog's own cancel state still
        // decides the result.
        if (!sr.isCancelled()) {
            timeRange.from = sr.getFromDate();
            timeRange.to = sr.getToDate();
        } else {
            timeRange = null;
        }
        // Disposed only after its dates have been read.
        sr.dispose();
        return timeRange;
    }

    @Override
    protected void declarePhases(final List<ProgressPhase> phases) {
        phases.add(new ProgressPhase(PHASES.INI.getId(), PHASES.INI.getKey(), PHASES.INI.getWeight(), PHASES.INI.isCancellable()));
        phases.add(new ProgressPhase(PHASES.CONFIG.getId(), PHASES.CONFIG.getKey(), PHASES.CONFIG.getWeight(), PHASES.CONFIG.isCancellable()));
        phases.add(new ProgressPhase(PHASES.ANALYZING.getId(), PHASES.ANALYZING.getKey(), PHASES.ANALYZING.getWeight(), PHASES.ANALYZING.isCancellable()));
        phases.add(new ProgressPhase(PHASES.LOGS.getId(), PHASES.LOGS.getKey(), PHASES.LOGS.getWeight(), PHASES.LOGS.isCancellable()));
    }
}
