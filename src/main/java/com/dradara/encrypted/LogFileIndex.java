package com.dradara.encrypted;

import java.io.File;

/**
 * The entries of the index of a bulk download folder, which is laid out as
 * source / configuration / trigger / log file.
 */
public interface LogFileIndex {

    /**
     * The logs of a configuration downloaded from one source.
     */
    class ConfigFolder {
        private final String folderName;
        private final BupSource source;

        public ConfigFolder(String folderName, BupSource source) {
            this.folderName = folderName;
            this.source = source;
        }

        public String getFolderName() {
            return folderName;
        }

        public BupSource getSource() {
            return source;
        }
    }

    /**
     * The logs of one trigger of a configuration.
     */
    class TriggerFolder {
        private final String name;
        private final ConfigFolder config;

        public TriggerFolder(String name, ConfigFolder config) {
            this.name = name;
            this.config = config;
        }

        public String getName() {
            return name;
        }

        public ConfigFolder getConfig() {
            return config;
        }
    }

    /**
     * A downloaded log file; two descriptors with the same path stand for the same file.
     */
    class LogFileDescriptor {
        private final String path;
        private final long fileSize;
        private final long finished;
        private final TriggerFolder trigger;

        /**
         * @param path path of the file
         * @param fileSize size of the file in bytes
         * @param finished time the log was finished, in milliseconds since 1970
         * @param trigger the trigger folder of the file
         */
        public LogFileDescriptor(String path, long fileSize, long finished, TriggerFolder trigger) {
            this.path = path;
            this.fileSize = fileSize;
            this.finished = finished;
            this.trigger = trigger;
        }

        public String getPath() {
            return path;
        }

        public long getFileSize() {
            return fileSize;
        }

        public long getFinished() {
            return finished;
        }

        public TriggerFolder getTrigger() {
            return trigger;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof LogFileDescriptor && new File(path).equals(new File(((LogFileDescriptor) obj).path));
        }

        @Override
        public int hashCode() {
            return new File(path).hashCode();
        }

        @Override
        public String toString() {
            return path;
        }
    }
}
