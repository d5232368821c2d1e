package com.dradara.encrypted;

import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.encrypted.LogFileIndex.ConfigFolder;
import com.dradara.encrypted.LogFileIndex.LogFileDescriptor;
import com.dradara.encrypted.LogFileIndex.TriggerFolder;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads the index of a bulk download folder: its sources from the source store, and below each
 * source folder the configuration folders, their trigger folders and the log files in them.
 * The time a log was finished is read from the start of its file name.
 */
public class BupDatabaseHandler {

    private final SourceStore sourceStore = new SourceStoreImpl();
    private final List<BupSource> sources = new ArrayList<BupSource>();

    /**
     * Reads the sources of a download folder; sources read before are dropped.
     *
     * @param downloadFolder the download folder
     */
    public void load(String downloadFolder) {
        sources.clear();
        sourceStore.load(downloadFolder);
        for (PositionInfoSnapshot position : sourceStore.getSources()) {
            try {
                File folder = new File(downloadFolder, sourceStore.getFolderName(position));
                if (folder.isDirectory()) {
                    sources.add(new BupSource(position, folder));
                }
            } catch (java.io.IOException ex) {
                // a loaded source always has its folder name
            }
        }
    }

    public List<BupSource> getSources() {
        return new ArrayList<BupSource>(sources);
    }

    /**
     * @return the configuration folders of the source, sorted by name
     */
    public List<String> getConfigNames(BupSource source) {
        return subFolders(source.getFolder());
    }

    /**
     * @return the trigger folders of the configuration of the source, sorted by name
     */
    public List<String> getTriggerNames(BupSource source, String configName) {
        return subFolders(new File(source.getFolder(), configName));
    }

    /**
     * @return the log files of the trigger of the configuration of the source
     */
    public List<LogFileDescriptor> getFiles(BupSource source, String configName, String triggerName) {
        return getFilesInRange(source, configName, triggerName, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * @return the log files of the trigger that were finished in the range; both bounds are
     *         inclusive
     */
    public List<LogFileDescriptor> getFilesInRange(BupSource source, String configName, String triggerName, long from, long to) {
        List<LogFileDescriptor> result = new LinkedList<LogFileDescriptor>();
        TriggerFolder trigger = new TriggerFolder(triggerName, new ConfigFolder(configName, source));
        File[] files = new File(new File(source.getFolder(), configName), triggerName).listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        SimpleDateFormat nameFormat = new SimpleDateFormat(TimeFormatTransmitter.logFileNameFormat);
        nameFormat.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        String extension = "." + ESRAFileTypes.EDLG.getExtension().toLowerCase();
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(extension)) {
                Date date = nameFormat.parse(file.getName(), new ParsePosition(0));
                long finished = date != null ? date.getTime() : file.lastModified();
                if (finished >= from && finished <= to) {
                    result.add(new LogFileDescriptor(file.getPath(), file.length(), finished, trigger));
                }
            }
        }
        return result;
    }

    private static List<String> subFolders(File folder) {
        List<String> names = new ArrayList<String>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        names.sort(null);
        return names;
    }
}
