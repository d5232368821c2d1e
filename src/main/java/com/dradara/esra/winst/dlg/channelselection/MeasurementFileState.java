/*
 * Keeps one shared record of the last measurement or configuration file that was saved or
 * selected, and saves measurements through a file dialog. Every public save method ends in
 * saveMeasurementWithDialog, which lets writeMeasurementFile pick the file and handler, write the
 * file and report errors, and then, on request, passes the saved path to updateFromPath.
 * updateFromPath keeps baseFileName and two enable flags in step with that path, and
 * isEnabledForExtension reads those flags back by extension. All callers share the single eagerly
 * created instance and its fields.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandlerFactory;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileType;
import com.dradara.esra.winst.dlg.xml.MeasurementConfigurationXml;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.licensing.LicenseManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.ISimpleProgressListener;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.SimpleProgressAdaptor;

import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

public class MeasurementFileState
{
    /**
     * Last handled path without its extension; updateFromPath compares it case-insensitively to
     * tell a new name from a re-save, and clear leaves it in place.
     */
    private String baseFileName;

    /**
     * Read for xmd and emd; turned off when an emd path goes through updateFromPath.
     */
    private boolean measurementDataEnabled = true;

    /**
     * Read for every other extension; turned off when an emc path goes through updateFromPath.
     */
    private boolean configurationEnabled = true;

    private static final MeasurementFileState instance = new MeasurementFileState();

    /**
     * Full path of the last saved emd file or of the last recognised selection; empty after clear.
     */
    private String savedFileName = "";

    /**
     * Only baseFileName survives from the stored last path, because clear then turns both flags on
     * and empties savedFileName.
     */
    private MeasurementFileState()
    {
        String filePath = StandardDialog.getLastPathStorage().getPath(
                                                                      STStandardDialog.Function.MEASUREMENT.getName());
        updateFromPath(filePath);
        clear();
    }

    public static MeasurementFileState getInstance()
    {
        return instance;
    }

    /**
     * Cuts at the last dot, e.g. "C:/data/run1.emd" gives "C:/data/run1"; with no dot, or a dot
     * only at index 0, the whole path is kept, and null gives "" rather than null.
     */
    private String getFileName(String filePath)
    {
        String name = "";
        if (filePath != null)
        {
            int index = filePath.lastIndexOf('.');
            if (index > 0)
            {
                name = filePath.substring(0, index);
            }
            else
            {
                name = filePath;
            }
        }
        return name;
    }

    /**
     * "run1.emd" gives "emd"; null, no dot, a dot only at index 0, or a trailing dot as in "run1."
     * give "".
     */
    private String getFileExtension(String filePath)
    {
        String ext = "";
        if (filePath != null)
        {
            int index = filePath.lastIndexOf('.');
            if (index > 0 && index + 1 < filePath.length())
            {
                ext = filePath.substring(index + 1);
            }
        }
        return ext;
    }

    public String getBaseFileName()
    {
        return baseFileName;
    }

    public void setSavedFileName(String currentSavedFileName)
    {
        savedFileName = currentSavedFileName;
    }

    public String getSavedFileName()
    {
        return savedFileName;
    }

    /**
     * Null, "" and every extension except xmd or emd use the configuration flag.
     */
    public boolean isEnabledForExtension(String extension)
    {
        boolean ret;
        if ("xmd".equalsIgnoreCase(extension) || "emd".equalsIgnoreCase(extension))
        {
            ret = measurementDataEnabled;
        }
        else
        {
            ret = configurationEnabled;
        }
        return ret;
    }

    private void updateFromPath(String filePath)
    {
        String fileExtension = getFileExtension(filePath);
        String filePathWithoutFileExtension = getFileName(filePath);
        // An emd or emc extension needs a dot after index 0, so in those branches the name part is
        // never empty and changed is always false; changed is true only for null or "".
        boolean changed = true;
        if (filePathWithoutFileExtension != null && filePathWithoutFileExtension.length() > 0)
        {
            changed = false;
        }
        // With baseFileName "C:/a/run1", saving "C:/a/run2.emd" turns the measurement flag off
        // and, because the name differs, the configuration flag on; saving "C:/a/run2.emc" next
        // turns the configuration flag off and leaves the measurement flag off, since the name now
        // matches.
        if ("emd".equalsIgnoreCase(fileExtension))
        {
            measurementDataEnabled = changed;
            if (filePathWithoutFileExtension != null && filePathWithoutFileExtension.length() > 0
                    && !filePathWithoutFileExtension.equalsIgnoreCase(baseFileName))
            {
                configurationEnabled = true;
            }
        }
        else if ("emc".equalsIgnoreCase(fileExtension))
        {
            configurationEnabled = changed;
            if (filePathWithoutFileExtension != null && filePathWithoutFileExtension.length() > 0
                    && !filePathWithoutFileExtension.equalsIgnoreCase(baseFileName))
            {
                measurementDataEnabled = true;
            }
        }
        else
        {
            configurationEnabled = true;
            measurementDataEnabled = true;
        }
        // A null path keeps the previous base name; any other path replaces it, even without an
        // extension.
        if (filePath != null)
        {
            baseFileName = filePathWithoutFileExtension;
        }
    }

    /**
     * Saves the measurement, using the comment of the current measurement as quick view text.
     * NOTE: This method will show the file save dialog if no file is provided.
     */
    public File saveMeasurementWithDefaultComment(MeasurementConfiguration measurementConfiguration,
            MeasurementFileType[] types, Container parent, String initPath, File file,
            boolean savedInformation, ISimpleProgressListener progressListener)
    {
        // The comment is taken from the configuration held by MeasurementTransmitter, not from the
        // measurementConfiguration argument.
        return saveMeasurementWithInitPath(measurementConfiguration,
                                             types,
                                             parent,
                                             initPath,
                                             file,
                                             savedInformation,
                                             MeasurementConfigurationXml
                                                     .getCommentOrDefault(MeasurementTransmitter.getInstance()
                                                             .getConfiguration()),
                                             progressListener);
    }

    /**
     * Saves the measurement to the specified path with possible quick view text.
     * NOTE: This method will show the file save dialog if no file is provided.
     */
    public File saveMeasurementWithInitPath(MeasurementConfiguration measurementConfiguration,
            MeasurementFileType[] types, Container parent, String initPath, File file,
            boolean savedInformation, String comment, ISimpleProgressListener defaultProgressListener)
    {
        MDFFileDialog dlg = new MDFFileDialog(parent, false, STStandardDialog.Function.MEASUREMENT);
        return saveMeasurementWithDialog(measurementConfiguration, types, parent, dlg, new DialogInitPathProvider(
                dlg, initPath), file, savedInformation, comment, defaultProgressListener);
    }

    /**
     * Saves the measurement to the specified path with possible quick view text
     */
    public File saveMeasurementWithProvider(MeasurementConfiguration measurementConfiguration,
            MeasurementFileType[] types, Container parent, NameSupplier initFileProvider, File file,
            boolean savedInformation, String comment, ISimpleProgressListener defaultProgressListener)
    {
        MDFFileDialog dlg = new MDFFileDialog(parent, false, STStandardDialog.Function.MEASUREMENT);
        return saveMeasurementWithDialog(measurementConfiguration, types, parent, dlg, initFileProvider, file,
                                           savedInformation, comment, defaultProgressListener);
    }

    /**
     * Bookkeeping runs only for a written file with savedInformation true: every such path updates
     * the flags and base name, but only an emd file becomes savedFileName.
     */
    private File saveMeasurementWithDialog(MeasurementConfiguration measurementConfiguration,
            MeasurementFileType[] types, Container parent, MDFFileDialog dlg, NameSupplier initFileProvider,
            File file, boolean savedInformation, String comment,
            ISimpleProgressListener defaultProgressListener)
    {
        File savedFile = writeMeasurementFile(dlg,
                                              measurementConfiguration,
                                              types,
                                              parent,
                                              initFileProvider,
                                              file,
                                              comment,
                                              defaultProgressListener);
        if (savedFile != null && savedInformation)
        {
            String extension = getFileExtension(savedFile.getName());
            if ("emd".equalsIgnoreCase(extension))
            {
                savedFileName = savedFile.getPath();
            }
            updateFromPath(savedFile.getPath());
        }
        return savedFile;
    }

    private class DialogInitPathProvider extends NameSupplier
    {
        private MDFFileDialog dialog;

        private String initPath;

        DialogInitPathProvider(MDFFileDialog dlg, String initPath)
        {
            dialog = dlg;
            this.initPath = initPath;
        }

        @Override
        public String getDefaultName()
        {
            return initPath;
        }
    }

    /**
     * Returns the written file. It returns null when the dialog is cancelled or the save throws
     * IOException or AbstractConfigurationException. A null comment keeps the dialog's current
     * quick view text.
     */
    private File writeMeasurementFile(MDFFileDialog dlg, MeasurementConfiguration measurementConfiguration,
            MeasurementFileType[] types, Container parent, NameSupplier initFileProvider, File file,
            String comment, ISimpleProgressListener defaultProgressListener)
    {
        if (comment != null)
        {
            dlg.changeQuickViewText(comment);
        }
        // Each handler appends the types it offers at this license level, in the order of the
        // types array; selectedType indexes this list, so its order has to match the filter order
        // the dialog reports.
        LinkedList<MeasurementFileType> fileTypes = new LinkedList<MeasurementFileType>();
        int level = LicenseManager.getInstance().getLicenseLevel(24, WinstServices.getLicenseType());
        for (MeasurementFileType type : types)
        {
            (MeasurementFileHandlerFactory.getInstance().createHandler(type)).addFileTypes(
                    level,
                     false,
                     false,
                     dlg,
                     fileTypes);
        }
        dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("Save");
        dlg.setInitialPath(initFileProvider.getDefaultName());
        // Index 0, the first collected type, is used when a file is passed in, so no dialog
        // appears, or when the dialog reports a negative filter index; fileTypes must then hold at
        // least one type.
        int selectedType = 0;
        if (file == null)
        {
            file = dlg.showDialogForFile(0);
            if (dlg.getFilterIndex() >= 0)
            {
                selectedType = dlg.getFilterIndex();
            }
        }
        if (file != null)
        {
            final IOException ioException;
            // Read before the save because the handler may create the file; a failure deletes the
            // file only when it did not exist before.
            boolean overWriteMode = file.exists();
            try
            {
                MeasurementFileType fileType = fileTypes.get(selectedType);
                // Only the two XML configuration types report to the caller's listener; every
                // other type gets a fresh SimpleProgressAdaptor.
                switch (fileType)
                {
                    case EXML_CONFIGURATION:
                    case XML_CONFIGURATION:
                        break;
                    default:
                        defaultProgressListener = new SimpleProgressAdaptor();
                        break;
                }
                MeasurementFileHandlerFactory.getInstance()
                        .createHandler(fileType)
                        .saveConfiguration(measurementConfiguration,
                           file,
                           dlg.quickViewText,
                           parent, defaultProgressListener);
            }
            catch (IOException e)
            {
                ioException = e;
                // A file that existed before is kept, and its message depends on canWrite:
                // writable means it could not be overwritten, otherwise the read-only message is
                // shown.
                if (overWriteMode)
                {
                    showSaveError(KBResourceBundle
                            .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                            .getString(file.canWrite() ? "File_cannot_be_overwritten."
                                    : "File_cannot_be_overwritten_because_of_it_is_read_only."),
                                    ioException,
                                    parent);
                }
                else
                {
                    // A newly created file is deleted and its message is deferred to the event
                    // queue; ioException is final so the anonymous Runnable can capture it.
                    file.delete();
                    EventQueue.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showSaveError(KBResourceBundle
                                    .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                                    .getString("File_cannot_be_saved."), ioException, parent);
                        }
                    });
                }
                return null;
            }
            catch (AbstractConfigurationException e)
            {
                e.printStackTrace();
                showSaveError(KBResourceBundle
                        .getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                        .getString("File_cannot_be_saved."), e, parent);
                return null;
            }
        }
        return file;
    }

    /**
     * Every save error uses the same title from the measurement resource bundle, with the given
     * message and the exception as detail.
     */
    private void showSaveError(String message, Exception e, Container parent)
    {
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle(
                                                                   "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("Error_during_file_save."), message, parent, e);
    }

    /**
     * configFromProject is false here, so the flags and base name always follow the selected path.
     */
    public void selectFile(String fileName)
    {
        updateFileSelection(fileName, false);
    }

    /**
     * Measurement, configuration, DLG and XDL extensions become savedFileName, and others leave it
     * unchanged; with configFromProject true the flags and base name stay as they are.
     */
    public void updateFileSelection(String fileName, boolean configFromProject)
    {
        String extension = getFileExtension(fileName);
        if ("xmd".equalsIgnoreCase(extension) || "emd".equalsIgnoreCase(extension)
                || ESRAFileTypes.DLG.getExtension().equalsIgnoreCase(extension)
                || ESRAFileTypes.XDL.getExtension().equalsIgnoreCase(extension)
                || "xmc".equalsIgnoreCase(extension) || "emc".equalsIgnoreCase(extension))
        {
            savedFileName = fileName;
        }
        if (!configFromProject)
        {
            updateFromPath(fileName);
        }
    }

    /**
     * Turns on only the measurement flag; the configuration flag and both names stay unchanged.
     */
    public void resetMeasurementEnabled()
    {
        measurementDataEnabled = true;
    }

    /**
     * baseFileName is kept, so the next updateFromPath still compares against the last name.
     */
    public void clear()
    {
        this.measurementDataEnabled = true;
        this.configurationEnabled = true;
        this.savedFileName = "";
    }
}
