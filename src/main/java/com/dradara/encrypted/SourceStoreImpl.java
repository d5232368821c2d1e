package com.dradara.encrypted;

import com.dradara.data.PositionInfoDataContainer.POS_INFO_ID_TYPE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps the sources of a download folder in the file "sources.properties" of that folder:
 * for the n-th source "source.n.folder" names its sub folder and "source.n.TYPE" holds each
 * position item.
 */
public class SourceStoreImpl extends SourceStore {

    /**
     * Name of the file that lists the sources of a download folder.
     */
    public static final String SOURCES_FILE = "sources.properties";

    private final Map<PositionInfoSnapshot, String> folders = new LinkedHashMap<PositionInfoSnapshot, String>();
    private File downloadFolder;

    @Override
    public synchronized void load(String downloadFolder) {
        this.downloadFolder = new File(downloadFolder);
        folders.clear();
        File file = new File(this.downloadFolder, SOURCES_FILE);
        if (!file.isFile()) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException ex) {
            return;
        }
        for (int n = 0; properties.getProperty("source." + n + ".folder") != null; n++) {
            String prefix = "source." + n + ".";
            PositionInfoSnapshot source = new PositionInfoSnapshot(
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.TRAIN_NUMBER, ""),
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.TRAIN_TYPE, ""),
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.CONSIST_TYPE, ""),
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.CAR_TYPE, ""),
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT, ""),
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.SUBSYSTEM_TYPE, ""),
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.PROJECT_NAME, ""),
                    properties.getProperty(prefix + POS_INFO_ID_TYPE.PROJECT_ID, ""));
            folders.put(source, properties.getProperty(prefix + "folder"));
        }
    }

    @Override
    public synchronized List<PositionInfoSnapshot> getSources() {
        return new ArrayList<PositionInfoSnapshot>(folders.keySet());
    }

    @Override
    public synchronized String getFolderName(PositionInfoSnapshot source) throws IOException {
        String folder = folders.get(source);
        if (folder == null) {
            if (downloadFolder == null) {
                throw new IOException("No download folder is loaded");
            }
            String base = source.toString().replaceAll("[^A-Za-z0-9._-]+", "_");
            if (base.isEmpty() || base.matches("[._]+")) {
                base = "Source";
            }
            folder = base;
            for (int i = 1; folders.containsValue(folder) || new File(downloadFolder, folder).exists(); i++) {
                folder = base + "_" + i;
            }
            folders.put(source, folder);
            save();
        }
        return folder;
    }

    private void save() throws IOException {
        Properties properties = new Properties();
        int n = 0;
        for (Map.Entry<PositionInfoSnapshot, String> entry : folders.entrySet()) {
            String prefix = "source." + n++ + ".";
            properties.setProperty(prefix + "folder", entry.getValue());
            for (POS_INFO_ID_TYPE type : POS_INFO_ID_TYPE.values()) {
                properties.setProperty(prefix + type, entry.getKey().getData(type));
            }
        }
        try (OutputStream out = new FileOutputStream(new File(downloadFolder, SOURCES_FILE))) {
            properties.store(out, "Sources of the downloaded logs");
        }
    }
}
