/*
 * Open and save dialog for event history files with the ehl extension, showing a quick-view text
 * beside the file choice. When saving, that text starts as a localized "saved at" line with the
 * current date and time. Whenever the selected file name changes, the text is replaced by the
 * comment stored in that file. The last chosen path is kept per dialog function and offered as the
 * starting path next time.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;

import java.awt.Component;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class EHFileDialog extends STStandardDialog {
    
    public EHFileDialog( Component parent, boolean openFile ) {
        super ( parent, openFile, STStandardDialog.Function.EVENT_HISTORY );
        quickView     = true;
        title         = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Save");
        addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History_Data_Files"), new String[] {"ehl"});
        if (!openFile) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            quickViewText = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Record_saved_at_") + " " + df.format(new Date());
        }
    }
    
    
    
    @Override
    public String  showDialogForPath () {
        // A null or empty stored path leaves the dialog's default start location.
        String path = lastPathStorage.getPath(function);
        if (path != null && path.length() > 0)
            setInitialPath(path);
         
        String ret = super.showDialogForPath();
        // Only a non-empty result is stored, so a null or empty result does not overwrite the
        // remembered path.
        if ( ret != null && ret.length() > 0 ) 
            lastPathStorage.setPath( function, ret);
        return ret;
    }
    
    @Override
    protected void onFileNameChange (String path) {

      if ( path.length() != 0 )  {
          try {
            EventHistoryXmlFile xmlFile = new EventHistoryXmlFile();
            // If reading fails, the exception is dropped and the previous quick-view text is shown
            // again below.
            quickViewText = xmlFile.readComment(path);
          } catch (ParserConfigurationException | TransformerException | SAXException | IOException ex) {
          }
      }
      changeQuickViewText(quickViewText);
    }
    
}
