/*
 * Lets the user choose an EEP descriptor file to import and confirm before it replaces one already
 * in the project. The single shared instance opens a file dialog filtered to "epd" files. A nested
 * reader previews each file's summary in the dialog. If the project already holds a descriptor, a
 * warning asks whether to overwrite, and the chosen file is returned only when that answer is 0 or
 * no question was asked.
 */
package com.dradara.esra.winst.eepdescriptor;

import com.dradara.brick.WarningMessageDialogS;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.ICommentReader;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class EepDescriptorImporter {
    
    /**
     * Created lazily on the first getInstance call and reused by every call after that.
     */
    private static EepDescriptorImporter instance = null;
    
    private EepDescriptorImporter() {
    }
    
    public static EepDescriptorImporter getInstance() {
        if(instance == null) {
            instance = new EepDescriptorImporter();
        }
             
        return instance;
    }
    
    public File showImportDialog() {
        
        Component parent = null;
        try {
            // The dialog falls back to no parent when the framework or its main frame is
            // unavailable.
            parent = FrameWork.getInstance().getMainFrame();
        } catch (NullPointerException | NoClassDefFoundError e1) {
            //nothing to be done, parent is already null
        }
        StandardDialog dlg = new STStandardDialog(parent, true, STStandardDialog.Function.EEP);        
        // Files with the "epd" extension get their descriptor summary shown as a comment while
        // browsing.
        dlg.addCommentReader(new DescriptorCommentReader(),"epd");       
        dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import_EEP_Descriptor");
        dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("EEP_Descriptor_files"), new String[] { "epd" });
        File descriptorFile = dlg.showDialogForFile(); 

        // Stays 0 when no file was chosen, no descriptor exists yet, or reading the file info
        // fails, so each of those paths returns the dialog's result unchanged.
        int result = 0;
        if (descriptorFile != null) {
            if (DataExportService.getInstance().hasDescriptor()) {
                try {
                    Vector fileInfoStrings = DataExportService.getInstance().getDescriptorFileInfo();
                    if (fileInfoStrings != null) {
                        // Entries 0 and 1 always fill the message; the third entry is used as the
                        // comment if present, and an empty string otherwise.
                        String comment = (fileInfoStrings.size() > 2 ? (String) fileInfoStrings.elementAt(2) : new String(""));
                        result = WarningMessageDialogS.showWarning(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("EEP_Descriptor_already_exists"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                                "The_EEP_Descriptor_< file>_already_exists_in_the_current_project_imported_on_<date>_with_comment_<comment>!Would_you_like_to_overwrite?",
                                new Object[] { fileInfoStrings.elementAt(0), fileInfoStrings.elementAt(1), comment }), FrameWork.getInstance().getMainFrame());
                    } else {
                        // Null file info leads to the unsaved-project wording, which names only
                        // the existing descriptor file.
                        result = WarningMessageDialogS.showWarning(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("EEP_Descriptor_already_exists"),
                                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("The_EEP_Descriptor_< file>_already_exists_in_the_current_unsaved_project!Would_you_like_to_overwrite?",
                                new Object[] { DataExportService.getInstance().getDescriptorFileName() }), FrameWork.getInstance().getMainFrame());
                    }
                } catch (IOException e) {
                    // After an error is shown, result is still 0, so the selected file is returned
                    // anyway.
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                            e.getMessage(), FrameWork.getInstance().getMainFrame(), e);
                }
            }
        }
        // Any nonzero answer from the warning cancels the import by returning null.
        if (result == 0) {
            return descriptorFile;
        } else {
            return null;
        }
  
    }
    
    private class DescriptorCommentReader implements ICommentReader {
        /**
         * Constructor.
         */
        public DescriptorCommentReader() {
        }
        
        /**
         * Builds the preview text by parsing the descriptor file at the given path.
         */
        public String readComment(String path) {
            File eepDescriptorFile = new File(path);
            String comment;
            try {
                EepDescriptorParser xmlHandler = new EepDescriptorParser(eepDescriptorFile);
                comment = xmlHandler.getDescriptorSummary();               
            } catch (Throwable e1) {
                comment =  new String("");
            }
            return comment;
        }    
    }
}
