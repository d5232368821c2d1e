package com.dradara.encrypted;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logbrowser.DownloadLogThread;
import com.dradara.esra.winst.datalog.logbrowser.LogFileScanner;
import com.dradara.esra.winst.datalog.logbrowser.LogTransferListener;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.LogFileListener;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ProgressAdapter;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Downloads all logs of the selected configurations from the unit into a bulk download folder,
 * filed as source / configuration / trigger, and deletes them on the unit afterwards if asked.
 * The source (the position of the unit) is added to the source store of the folder.
 */
public class BulkDownloadTask extends LogCollectionTask {

    private final IProgressListener listener;
    private final PositionInfoSnapshot source;
    private final String targetPath;
    private final SourceStore sourceStore;
    private final List<ConfigFileInfo> configs;
    private final boolean delete;
    private final DataLogLogic logic;
    private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle");

    /**
     * @param listener receives the progress; null shows a progress dialog on the main window
     * @param source position of the unit
     * @param targetPath the bulk download folder
     * @param sourceStore the sources of the bulk download folder
     * @param configs the configurations whose logs are downloaded
     * @param delete true to delete the logs on the unit after their download
     * @param logic access to the data logger of the unit
     */
    public BulkDownloadTask(IProgressListener listener, PositionInfoSnapshot source, String targetPath, SourceStore sourceStore,
            List<ConfigFileInfo> configs, boolean delete, DataLogLogic logic) {
        super("BulkDownloadTask");
        this.listener = listener != null ? listener
                : new DefaultProgressListener(FrameWork.getInstance().getMainFrame(), bundle.getString("Downloading..."));
        this.source = source;
        this.targetPath = targetPath;
        this.sourceStore = sourceStore;
        this.configs = configs;
        this.delete = delete;
        this.logic = logic;
    }

    @Override
    public void run() {
        listener.setActions(new Action[]{new AbstractAction(bundle.getString("Cancel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        }});
        listener.setMainActivity(bundle.getString("Downloading..."));
        listener.setPercent(0);
        listener.startProgress();
        try {
            sourceStore.load(targetPath);
            File sourceFolder = new File(targetPath, sourceStore.getFolderName(source));
            for (int i = 0; i < configs.size() && !isCancelled(); i++) {
                download(configs.get(i), sourceFolder, new ConfigProgress(i * 100 / configs.size(), (i + 1) * 100 / configs.size()));
            }
        } catch (IOException | CommunicationException ex) {
            listener.fireErrorMessage(ex.getMessage(), ex);
        } finally {
            listener.setPercent(100);
            listener.finishProgress();
        }
    }

    /**
     * Finds the logs of all triggers of the configuration and downloads them into one folder per
     * trigger.
     */
    private void download(ConfigFileInfo config, File sourceFolder, ConfigProgress progress) throws IOException, CommunicationException {
        MeasurementContainer mc = ConfigHandler.loadMeasurementContainer(config, new ProgressAdapter());
        if (mc == null) {
            listener.fireErrorMessage(bundle.getString("Cannot_download_the_configuration") + ": " + config.getConfigName(), null);
            return;
        }
        List<DlgTriggerChannel> triggers = mc.getMcd().getDataSources(ProjectDataSource.class).get(0).getDlgTriggerChannels();
        LogInfoDatabase logInfoDB = new LogInfoDatabase();
        LogFileScanner scanner = new LogFileScanner(logic);
        if (!scanner.scanTriggers(mc, logInfoDB, triggers, config, progress, 0)
                || !scanner.readLogFiles(logInfoDB, triggers, config, progress, 0, Long.MAX_VALUE, 0)) {
            return;
        }
        File configFolder = new File(sourceFolder, config.getFolderName());
        for (DlgTriggerChannel trigger : triggers) {
            LinkedList<LogFileInfo> files = new LinkedList<LogFileInfo>();
            for (LogFileInfo file : progress.found) {
                if (file.getTriggerChannel() == trigger) {
                    files.add(file);
                }
            }
            if (files.isEmpty() || isCancelled()) {
                continue;
            }
            File triggerFolder = new File(configFolder, trigger.getName().replaceAll("[\\\\/:*?\"<>|]", "_"));
            if (!triggerFolder.isDirectory() && !triggerFolder.mkdirs()) {
                throw new IOException("Cannot create the folder " + triggerFolder);
            }
            // runs in this thread; it names the files <time>_<trigger>
            new DownloadLogThread(mc, progress, triggerFolder.getPath(), files, logInfoDB, delete, false, logic).run();
        }
    }

    /**
     * Collects the logs found for one configuration and passes the progress of the scan and of
     * the downloads on to the listener of the task, within the share of that configuration.
     */
    private class ConfigProgress implements LogTransferListener, LogFileListener {
        private final int from;
        private final int to;
        private final List<LogFileInfo> found = new LinkedList<LogFileInfo>();

        ConfigProgress(int from, int to) {
            this.from = from;
            this.to = to;
        }

        private int scale(int percent) {
            return from + (to - from) * Math.max(0, Math.min(100, percent)) / 100;
        }

        @Override
        public void onFilesChanged(List<LogFileInfo> logFiles) {
            found.addAll(logFiles);
        }

        @Override
        public void onFileChanged(IFile file) {
            // plain files beside the date folders hold no logs
        }

        @Override
        public boolean isCanceled() {
            return isCancelled();
        }

        @Override
        public void setAction(final Action action) {
            listener.setActions(new Action[]{new AbstractAction(bundle.getString("Cancel")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancel();
                    action.actionPerformed(e);
                }
            }});
        }

        @Override
        public void setFiles(LinkedList<LogFileInfo> files) {
            // the downloaded files are in the trigger folder, the index reads them from there
        }

        @Override
        public void setDescription(String description) {
            listener.setActityDescriptor(description);
        }

        @Override
        public void setActityDescriptor(String description) {
            listener.setActityDescriptor(description);
        }

        @Override
        public void setMainActivity(String activity) {
            listener.setMainActivity(activity);
        }

        @Override
        public void setPercent(int percent) {
            listener.setPercent(scale(percent));
        }

        @Override
        public void setPercent(int percentFrom, int percentTo, int duration) {
            listener.setPercent(scale(percentFrom), scale(percentTo), duration);
        }

        @Override
        public void setPercent(int phase, int percent) {
            listener.setPercent(scale(percent / 10));
        }

        @Override
        public void setPercent(int phase, int percentFrom, int percentTo, long duration) {
            listener.setPercent(scale(percentFrom / 10), scale(percentTo / 10), (int) duration);
        }

        @Override
        public void fireErrorMessage(String message, Throwable e) {
            listener.fireErrorMessage(message, e);
        }

        @Override
        public void fireWarningMessage(String message) {
            listener.fireInternalLogMessage(message);
        }

        @Override
        public void fireInformationMessage(String message) {
            listener.fireInternalLogMessage(message);
        }

        @Override
        public void fireInternalLogMessage(String message) {
            listener.fireInternalLogMessage(message);
        }

        @Override
        public void setActions(Action[] actions) {
            listener.setActions(actions);
        }

        @Override
        public void setProgressPhases(List<ProgressPhase> phases) {
            // the scan reports its phases within the share of the configuration
        }

        @Override
        public void startProgress() {
            // the task's progress is already running
        }

        @Override
        public void startProgress(Thread thread, boolean autoResetPercent) {
            thread.start();
        }

        @Override
        public void finishProgress() {
            // ends with the whole task, not with one configuration
        }
    }
}
