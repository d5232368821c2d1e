package com.dradara.esra.winst.projectmls;

import com.dradara.data.Project;
import com.dradara.project.IFileManager;
import com.dradara.project.IProjectMlsFileManager;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps the language files (*.properties) of the opened project. The texts of the file that fits
 * the current locale best translate the project's texts: a file named name_de_DE.properties fits
 * better than name_de.properties, and a file without a language suffix fits every locale least.
 */
public class ProjectMlsFileManager implements IFileManager, IProjectMlsFileManager {

    /**
     * Content of the language files by file name, kept to be saved with the project.
     */
    private Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    private Map<String, byte[]> previousFiles = null;

    private Properties properties = null;

    @Override
    public String[] getSupportedFiles() {
        return new String[] { ProjectFileManager.PROJECT_MLS_FILE_EXTENSION };
    }

    @Override
    public void startOpening() {
        previousFiles = files;
        files = new LinkedHashMap<String, byte[]>();
    }

    @Override
    public void open(VirtualFile file) throws IOException {
        byte[] content = file.getBuff();
        if (content == null) {
            // The zipped project opener left the file in the project's temp folder.
            content = new VirtualFile(new File(ProjectFileManager.get().getDir() + File.separator + file.getName())).getBuff();
        }
        files.put(ProjectFileManager.getFileName(file.getName()), content);
    }

    @Override
    public void canceledOpening() {
        files = previousFiles;
        previousFiles = null;
    }

    @Override
    public void opened(Project project) {
        previousFiles = null;
        properties = null;
    }

    @Override
    public void save(String name, Project project, String comment, ProjectFileManager projectFileManager)
            throws IOException {
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            projectFileManager.addFileAs(entry.getKey(), new KBByteArrayInputStream(new KBByteArray(entry.getValue())), true);
        }
    }

    @Override
    public void saved() {
    }

    @Override
    public void clear() {
        files = new LinkedHashMap<String, byte[]>();
        previousFiles = null;
        properties = null;
    }

    /**
     * Returns the texts of the language file that fits the current locale best, or null if the
     * project has no such file.
     */
    @Override
    public synchronized Properties getProperty() {
        if (properties == null) {
            String best = null;
            int bestScore = -1;
            for (String name : files.keySet()) {
                int score = getLocaleScore(ProjectFileManager.getFileNameWithoutExtension(name), Locale.getDefault());
                if (score > bestScore) {
                    best = name;
                    bestScore = score;
                }
            }
            if (best != null) {
                Properties loaded = new Properties();
                try {
                    loaded.load(new KBByteArrayInputStream(new KBByteArray(files.get(best))));
                    properties = loaded;
                } catch (IOException e) {
                    properties = null;
                }
            }
        }
        return properties;
    }

    /**
     * Rates how well a file name fits the locale: 2 for a language and country suffix, 1 for a
     * language suffix, 0 for no language suffix and -1 for the suffix of another language.
     */
    static int getLocaleScore(String baseName, Locale locale) {
        String lower = baseName.toLowerCase(Locale.ENGLISH);
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
        if (country.length() > 0 && lower.endsWith("_" + language + "_" + country)) {
            return 2;
        }
        if (lower.endsWith("_" + language)) {
            return 1;
        }
        return lower.matches(".*_[a-z]{2}(_[a-z]{2})?") ? -1 : 0;
    }
}
