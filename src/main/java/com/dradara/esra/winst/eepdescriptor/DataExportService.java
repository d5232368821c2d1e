package com.dradara.esra.winst.eepdescriptor;

import com.dradara.data.Project;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.openproject.OpenProjectManager;
import com.dradara.project.IFileManager;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps the EEP descriptor (*.epd) of the opened project. The descriptor is read when a project is
 * opened or when one is imported, and is saved with the project. The EEP data export uses it.
 */
public class DataExportService implements IFileManager {

    public static final String EEP_DESCRIPTOR_FILE_EXTENSION = "epd";

    private static DataExportService instance = null;

    /**
     * The descriptor file held, with its content, or null if the project has none.
     */
    private VirtualFile descriptorFile = null;

    private EepDescriptorParser parser = null;

    /**
     * When the descriptor came into the project opened last; null after an import that has not
     * been saved with the project yet.
     */
    private Date loadedDate = null;

    private VirtualFile previousDescriptorFile = null;
    private EepDescriptorParser previousParser = null;
    private Date previousLoadedDate = null;

    /**
     * Set while a project is being opened, so open() can tell a project's descriptor from an
     * imported one.
     */
    private boolean opening = false;

    private Project currentProject = null;

    private DataExportService() {
    }

    /**
     * Creates the service and registers it for project opening and saving.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new DataExportService();
            ProjectFileManager.get().addFileManager(instance);
            OpenProjectManager.getInstance().addFileManagerListener(instance);
        }
    }

    public static synchronized DataExportService getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * @return the parser of the descriptor held, or null if the project has none
     */
    public EepDescriptorParser getEepDescriptorParser() {
        return parser;
    }

    public boolean hasDescriptor() {
        return descriptorFile != null;
    }

    public String getDescriptorFileName() {
        return descriptorFile == null ? null : descriptorFile.getName();
    }

    /**
     * Returns the file name, the date the descriptor came with the project and its comment, or
     * null if the descriptor was imported into the project and not saved yet.
     *
     * @return the three strings, or null
     * @throws IOException if no descriptor is held
     */
    public Vector<String> getDescriptorFileInfo() throws IOException {
        if (descriptorFile == null) {
            throw new IOException("No EEP descriptor in the project");
        }
        if (loadedDate == null) {
            return null;
        }
        Vector<String> info = new Vector<String>();
        info.add(descriptorFile.getName());
        info.add(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(loadedDate));
        Vector nameAndComment = parser.getDescriptorNameAndComment();
        info.add(nameAndComment.size() > 1 ? (String) nameAndComment.get(1) : "");
        return info;
    }

    /**
     * @return the project the descriptor belongs to
     */
    public Project getCurrentProject() {
        return currentProject;
    }

    /**
     * Exports the EEP data shown in the panel: as a comma separated list for a *.csv file,
     * otherwise as an encrypted EEP data file.
     *
     * @param file the target file
     * @param panel the panel holding the data to export
     */
    public void exportToFile(File file, EEPDataExportPanel panel) throws Exception {
        EepExporter exporter;
        if (ProjectFileManager.getFileExtension(file.getName()).toLowerCase(Locale.ENGLISH).equals("csv")) {
            exporter = new EEPDataCsvExporter(panel);
        } else {
            exporter = new EepDescriptorExporter(panel);
        }
        exporter.exportToFile(file);
    }

    // IFileManager methods ///////////////////////////////////////////////////

    @Override
    public String[] getSupportedFiles() {
        return new String[] { EEP_DESCRIPTOR_FILE_EXTENSION };
    }

    @Override
    public void startOpening() {
        previousDescriptorFile = descriptorFile;
        previousParser = parser;
        previousLoadedDate = loadedDate;
        descriptorFile = null;
        parser = null;
        loadedDate = null;
        opening = true;
    }

    /**
     * Reads the descriptor, from the project being opened or from an imported file, which then
     * replaces the descriptor held.
     *
     * @throws IOException if the descriptor cannot be parsed
     */
    @Override
    public void open(VirtualFile file) throws IOException {
        if (file == null) {
            return;
        }
        if (file.getBuff() == null) {
            file = new VirtualFile(new File(ProjectFileManager.get().getDir() + File.separator + file.getName()));
        }
        EepDescriptorParser newParser;
        try {
            newParser = new EepDescriptorParser(new ByteArrayInputStream(file.getBuff()));
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
        // An imported descriptor must be valid and belong to the opened project; the parser tells
        // the user why it does not.
        if (!opening && (!newParser.validateAgainstSchema() || WinstServices.getProject() == null
                || !newParser.matchesProject())) {
            throw new IOException("EEP descriptor refused: " + file.getName());
        }
        descriptorFile = file;
        parser = newParser;
        loadedDate = opening ? new Date() : null;
    }

    @Override
    public void canceledOpening() {
        descriptorFile = previousDescriptorFile;
        parser = previousParser;
        loadedDate = previousLoadedDate;
        opening = false;
    }

    @Override
    public void opened(Project project) {
        currentProject = project;
        previousDescriptorFile = null;
        previousParser = null;
        previousLoadedDate = null;
        opening = false;
    }

    @Override
    public void save(String name, Project project, String comment, ProjectFileManager projectFileManager)
            throws IOException {
        if (descriptorFile != null) {
            projectFileManager.addFileAs(descriptorFile.getName(),
                    new KBByteArrayInputStream(new KBByteArray(descriptorFile.getBuff())), true);
        }
    }

    @Override
    public void saved() {
        if (descriptorFile != null && loadedDate == null) {
            loadedDate = new Date();
        }
    }

    @Override
    public void clear() {
        descriptorFile = null;
        parser = null;
        loadedDate = null;
        currentProject = null;
    }
}
