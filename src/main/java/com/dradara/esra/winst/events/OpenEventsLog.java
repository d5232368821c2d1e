/*
 * Action that asks the user for an event history file and opens it in an EventHistoryEHLView.
 * create shows an EventsFileDialog, which restores and stores the last path used for event history
 * and previews the comment of each selected file. The chosen path then goes through openPath,
 * which openFile also uses for a given File. openPath resets the HSPEvent counter, adds the ehl
 * extension when it is missing, records the path in fileName and loads the view, and it reports
 * read errors in an error dialog.
 */
package com.dradara.esra.winst.events;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.winst.events.e_history.EventHistoryEHLView;
import com.dradara.esra.winst.events.e_history.EventHistoryXmlFile;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

/**
 * Opens an event history file.
 */
public class OpenEventsLog extends CreateAction implements ICreateActionName
{
    /**
     * The extension is stored without a dot; openPath adds the dot when it appends the extension.
     */
    public static final String FILE_EXTENSION = "ehl";

    /**
     * Path of the log being opened; it is empty before any load and reset to empty when loading
     * fails.
     */
    protected String fileName = "";


    @SuppressWarnings("LeakingThisInConstructor")
    public OpenEventsLog(ActionChecker actChecker)
    {
        // The action group key is built from the localized Service and Events strings plus
        // .DefaultCreateActionGroup.
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Service")
                + "." + KBResourceBundle.getBundle("com/dradara/esra/winst/criticalerror/CriticalErrorResourceBundle").getString("Events")
                + ".DefaultCreateActionGroup", actChecker);
        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open_event_log"));
        putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Open16.gif"))));
    }


    @Override
    public boolean isVisibleOnToolbar()
    {
        return false;
    }


    @Override
    public void create()
    {
        EventsFileDialog dlg = new EventsFileDialog(FrameWork.getInstance().getMainFrame());
        String filePath = dlg.showDialogForPath();
        openPath(filePath);
    }


    public void openFile(File file)
    {
        openPath(file.getPath());
    }


    protected void openPath(String filePath)
    {
        // An empty path opens nothing and leaves fileName unchanged.
        if(filePath.length() > 0)
        {
            // Reset the event counter before loading an event log
            HSPEvent.resetEventCounter();

            try
            {
                // The path is lower-cased with Locale.ENGLISH so the check does not depend on the
                // default locale; for example, "events" becomes "events.ehl", while "EVENTS.EHL"
                // stays as it is.
                if(!filePath.toLowerCase(Locale.ENGLISH).endsWith(FILE_EXTENSION))
                {
                    filePath += "." + FILE_EXTENSION;
                }

                // fileName is set before loading and cleared in the catch, so no stale path
                // remains after a failed read.
                fileName = filePath;

                Object frame = new EventHistoryEHLView(this, 0);
                ((EventHistoryEHLView) frame).loadFile(filePath);
            } catch(IOException ioe)
            {
                fileName = "";
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_history_database_reading_error"),
                        FrameWork.getInstance().getMainFrame(), ioe);
            }
        }
    }


    @Override
    public String getName()
    {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Open_event_log");
    }


    protected class EventsFileDialog extends STStandardDialog
    {
        @SuppressWarnings("LeakingThisInConstructor")
        public EventsFileDialog(java.awt.Component parent)
        {
            super(parent, true, Function.EVENT_HISTORY);
            // Enables the quick view text that onFileNameChange fills.
            this.quickView = true;

            title = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Select_file");

            addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History_Data_Files"), new String[] { FILE_EXTENSION });
        }


        @Override
        public String showDialogForPath()
        {
            // The last path stored for this function is offered as the starting point, and a
            // non-empty choice is saved for next time; null or empty results leave the stored path
            // unchanged.
            String path = lastPathStorage.getPath(function);
            if(path != null && path.length() > 0)
            {
                setInitialPath(path);
            }

            String ret = super.showDialogForPath();

            if(ret != null && ret.length() > 0)
            {
                lastPathStorage.setPath(function, ret);
            }

            return ret;
        }


        /**
         * Reads the file's comment for the quick view; any parse or I/O failure is ignored, so the
         * previous quickViewText is shown again, as it also is for an empty path.
         */
        protected void onFileNameChange(String path)
        {
            if(path.length() != 0)
            {
                try
                {
                    EventHistoryXmlFile readerWriter = new EventHistoryXmlFile();
                    quickViewText = readerWriter.readComment(path);
                } catch(ParserConfigurationException | TransformerException | SAXException | IOException ignored)
                {
                }
            }

            changeQuickViewText(quickViewText);
        }
    }
}
