/*
 * Shows a modal open, save or folder dialog built on a JFileChooser subclass, and remembers the
 * last path for each function name through a shared ILastPathStorage. It also remembers the last
 * filter index and the dialog size through Settings. Callers register filters with addFilter, then
 * call showDialogForPath or showDialogForFile, which run the chooser on the event thread and
 * record the outcome. The outer instance listens to the chooser's property changes to track the
 * active filter and the last non-null selected file; the approval checks and the returned path
 * both read that state. FChooser rewrites selected names to fit the active filter's extension. In
 * open mode, FChooser also loads a comment for the chosen file, using a reader registered for its
 * extension, into the header text pane. Subclasses supply the known extensions and may override
 * the checkFunctionFileType and initUniqueLastValidPath hooks.
 */
package com.dradara.util.standarddialog;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import sun.swing.WindowsPlacesBar;

public abstract class StandardDialog implements java.io.Serializable, java.beans.PropertyChangeListener
{
    /**
     * Static, so every dialog shares it; it only holds the chooser's width and height under
     * machine-specific keys.
     */
    private static Settings settings = new Settings("StandardDialog");
    /**
     * Position in the depth-first panel list from findComponents(chooser, JPanel.class), used in
     * folder mode; it depends on how the installed UI nests its panels.
     */
    private static final int BUTTON_PANEL_NUMBER = 7;
    private static final int BOTTOM_PANEL_NUMBER = 4;
    /**
     * Preferred chooser size, compared with the saved size before showing.
     */
    private int width = 0;
    private int height = 0;
    private FChooser fileChooser = null;
    /**
     * Runs parallel to extensionList: addFilter appends to both, so lastValidFilterIndex indexes
     * either one.
     */
    private java.util.Vector<SeveralFilesFilter> fileFilters = new java.util.Vector<SeveralFilesFilter>();
    /**
     * Maps an extension, with the case given to addCommentReader, to the ICommentReader used by
     * onFileNameChange.
     */
    private java.util.HashMap commentReaders = new java.util.HashMap();
    /**
     * Last path handled by onFileNameChange, used to skip repeated notifications for the same path
     * regardless of case.
     */
    private String lastPath = null;
    /**
     * Shown in HeaderPanel; in save mode the user's text here becomes quickViewText after a
     * successful showDialogForFile.
     */
    private javax.swing.JTextPane commentText = new javax.swing.JTextPane();
    /**
     * Key for lastPathStorage; init sets it only when Settings is initialised, otherwise it stays
     * null.
     */
    protected String function;
    /**
     * Static and shared by all instances; created lazily as DefaultLastPathStorage if none was
     * set.
     */
    protected static ILastPathStorage lastPathStorage;
    /**
     * Each entry is the raw extension array of one filter, in the order addFilter was called.
     */
    protected java.util.ArrayList<String[]> extensionList = new java.util.ArrayList<String[]>();
    protected boolean openFile = true;
    protected boolean quickView = false;
    protected boolean directoryChooser = false;
    /**
     * Applied to the chooser when non-empty; approveSelection also uses it as the title of its
     * message boxes.
     */
    public String title = null;
    /**
     * Comment text for the current file: filled by comment readers in open mode, and read back
     * from the text pane after a save.
     */
    public String quickViewText = "";
    private java.awt.Component parent = null;
    /**
     * Start location for the next dialog; it may be a directory or a file path.
     */
    private String lastValidPath = null;
    /**
     * -1 means no filter chosen yet; otherwise an index into fileFilters and extensionList,
     * persisted under "lastValidFilterIndex".
     */
    private int lastValidFilterIndex = -1;
    protected transient Settings config = new Settings();
    /**
     * Updated only by propertyChange when a SeveralFilesFilter becomes active; it stays null until
     * the first filter is applied during a show.
     */
    private SeveralFilesFilter currentlyFilteredExtensions = null;
    /**
     * Only non-null selection events update this; a directory change moves it into the new folder.
     * doShowModalFileDialog returns its absolute path on approval.
     */
    private File lastNotNullSelectedFile = null;

    /**
     * Hook consulted before a remembered file path is preselected; the caller passes the first
     * filter's sample extension with a leading dot. The default accepts everything, so the file is
     * always preselected.
     */
    protected boolean checkFunctionFileType(String functionName, String lastValidPath, String sampleExtension) {
        return true;
    }

    /**
     * Constructs a StandardDialog with dirChooser as default.
     */
    public StandardDialog(java.awt.Component parent, String function)
    {
        // Folder mode is set before init so the chooser is configured for directories; this
        // constructor does not restore a stored filter index.
        directoryChooser = true;
        init(parent, function);
    }

    public StandardDialog(java.awt.Component parent, boolean openFile, String function)
    {
        this.openFile = openFile;
        if (Settings.initialised)
        {
            // The current value (-1) is the default when nothing is stored.
            lastValidFilterIndex = config.getUserAndMachineSpecificValue("lastValidFilterIndex", lastValidFilterIndex);
        }
        init(parent, function);
    }

    /**
     * Replaces the storage for all instances; set it before constructing dialogs, or init installs
     * the default storage first.
     */
    public static void setLastPathStorage(ILastPathStorage lastPathStorage)
    {
        StandardDialog.lastPathStorage = lastPathStorage;
    }

    public static ILastPathStorage getLastPathStorage()
    {
        if (lastPathStorage == null)
        {
            lastPathStorage = new DefaultLastPathStorage();
        }
        return lastPathStorage;
    }

    /**
     * Instance field because the anonymous Runnable cannot assign a local; it carries the dialog
     * result back to the calling thread.
     */
    String retVal = null;
    /**
     * Blocks the calling thread until the dialog closes. If invokeAndWait throws, the trace is
     * printed and whatever retVal already holds is returned.
     */
    private String showModalFileDialog()
    {
        if (!javax.swing.SwingUtilities.isEventDispatchThread())
        {
            try
            {
                javax.swing.SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        retVal = doShowModalFileDialog();
                    }
                });

            } catch (InterruptedException ex)
            {
                ex.printStackTrace();
            } catch (InvocationTargetException ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            retVal = doShowModalFileDialog();
        }
        return retVal;
    }

    private String doShowModalFileDialog()
    {
        int ret = 0;
        String s = null;

        // JFileChooser ignores a filter it already holds, so showing the same instance again does
        // not duplicate entries.
        for (SeveralFilesFilter sff : fileFilters)
        {
            fileChooser.addChoosableFileFilter(sff);
        }
        // A stored or forced index is applied only when in range. The hook runs after the filter
        // is set so it sees the final filter.
        if (lastValidFilterIndex >= 0 && lastValidFilterIndex < fileFilters.size())
        {
            fileChooser.setFileFilter(fileFilters.get(lastValidFilterIndex));
            initUniqueLastValidPath();
        }
        // With no usable index (-1), or index 0, the index is read back from the chooser; indexOf
        // yields -1 if the active filter is not one of ours.
        if (lastValidFilterIndex <= 0)
        {
            lastValidFilterIndex = fileFilters.indexOf(fileChooser.getFileFilter());
        }
        if (lastValidPath != null && lastValidPath.length() > 0)
        {
            // A directory becomes the start folder. A file path, in folder mode, starts in its
            // parent; in file mode it is preselected if the hook agrees.
            File f = new File(lastValidPath);
            if (f.isDirectory())
            {
                fileChooser.setCurrentDirectory(f);
            }
            else // last path is a file name not a directory
            {
                if (directoryChooser)
                {
                    f = new File(f.getParent());
                    fileChooser.setCurrentDirectory(f);
                }
                else
                {
                    // In file mode with a remembered file, this reads fileFilters.get(0), so at
                    // least one filter must have been added.
                    if (checkFunctionFileType(function, lastValidPath, "." + fileFilters.get(0).getSampleExtension()))
                    {
                        lastValidPath = f.getPath();                    
                        // This goes through FChooser.setSelectedFile, which may change the
                        // extension and load a comment.
                        fileChooser.setSelectedFile(f);
                    }
                    else
                    {
                        fileChooser.setCurrentDirectory(new File(f.getParent()));
                        fileChooser.setSelectedFile(null);
                    }
                }
            }
        }
        if (title != null && title.length() > 0)
        {
            fileChooser.setDialogTitle(title);
        }
        // Folder mode uses the localized OK text and title, replacing any title set just above.
        if (directoryChooser)
        {
            fileChooser.setApproveButtonText(
                KBResourceBundle.getBundle("com.dradara.util.standarddialog.StandardDialogResourceBundle").getString("Ok"));
            fileChooser.setDialogTitle(
                KBResourceBundle.getBundle("com.dradara.util.standarddialog.StandardDialogResourceBundle").
                getString("Browse_for_folder"));
            fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else
        {
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
        // Each dimension uses the larger of the preferred and saved values. For example, preferred
        // 500x350 and saved 700x300 give 700x350, so the dialog never opens smaller than
        // preferred.
        width = fileChooser.getPreferredSize().width;
        height = fileChooser.getPreferredSize().height;
        int savedWidth = 0;
        int savedHeight = 0;

        try
        {
            // Any failure is ignored and leaves 0, so the preferred size wins.
            savedWidth = settings.getMachineSpecificValue("StandardDialog.width", width);
            savedHeight = settings.getMachineSpecificValue("StandardDialog.height", height);
        } catch (Exception e)
        {
        }
        fileChooser.setPreferredSize(new Dimension((width > savedWidth) ? width : savedWidth,(height > savedHeight) ? height : savedHeight));

        if (openFile)
        {
            ret = fileChooser.showOpenDialog(parent);
        }
        else
        {
            ret = fileChooser.showSaveDialog(parent);
        }
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            // The result comes from the property-change tracking, not getSelectedFile, so a file
            // moved by a directory change is returned with its new folder.
            s = lastNotNullSelectedFile.getAbsolutePath();
        }
        try
        {
            // The size is saved on cancel as well; the path is stored only when a file was
            // approved.
            settings.setMachineSpecificValue("StandardDialog.width", fileChooser.getSize().width);
            settings.setMachineSpecificValue("StandardDialog.height", fileChooser.getSize().height);
            if (s != null)
            {
                lastPathStorage.setPath(function, s);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns "" on cancel, never null. On success, the path from getSelectedFile is stored as the
     * last path. In file mode the active filter's index is also persisted, when it is known and
     * Settings is initialised.
     */
    public String showDialogForPath()
    {
        String result = showModalFileDialog();
        if (result != null && result.length() > 0)
        {
            lastValidPath = fileChooser.getSelectedFile().toString();
            lastPathStorage.setPath(function, lastValidPath);
            if (!directoryChooser)
            {
                lastValidFilterIndex = fileFilters.indexOf(fileChooser.getFileFilter());
                if (lastValidFilterIndex >= 0 && Settings.initialised)
                {
                    config.setUserAndMachineSpecificValue("lastValidFilterIndex", lastValidFilterIndex);
                }
            }
            return result;
        }
        return "";
    }

    public File showDialogForFile(int defaultFilterIndex)
    {
        // A valid index forces the filter for this show, overriding the stored one; an
        // out-of-range index is ignored.
        if (extensionList.size() > 0 && defaultFilterIndex >= 0 && defaultFilterIndex < extensionList.size())
        {
            lastValidFilterIndex = defaultFilterIndex;
        }
        return showDialogForFile();
    }

    /**
     * With useOnlyIfNoValidFilterIndex true, the default applies only when no index exists. For
     * example, stored 2 and default 0 keep 2; with the flag false the result is 0.
     */
    public String showDialogForPath(int defaultFilterIndex, boolean useOnlyIfNoValidFilterIndex)
    {
        if ((lastValidFilterIndex == -1 || !useOnlyIfNoValidFilterIndex) &&
            extensionList.size() > 0 && defaultFilterIndex >= 0 && defaultFilterIndex < extensionList.size())
        {
            lastValidFilterIndex = defaultFilterIndex;
        }
        return showDialogForPath();
    }

    /**
     * In open mode the chosen path is returned as a File. In save mode an extension from the
     * active filter may be appended first. Cancel yields null.
     */
    public File showDialogForFile()
    {
        String result = showDialogForPath();
        File file = null;
        if (result.length() > 0)
        {
            if (!openFile)
            {
                // lastValidFilterIndex was just refreshed from the chooser's filter in
                // showDialogForPath.
                String[] extensions = extensionList.get(lastValidFilterIndex);
                String extension = "";
                // Text after the last dot of the whole path, or the whole path when it has no dot.
                String resultExtension = result.lastIndexOf('.') + 1 < result.length() ? result.substring(result.lastIndexOf('.') + 1) : "";
                // The path is stored before any extension is appended.
                lastPathStorage.setPath(function, result);
                // Walks the extensions from last to first. It stops with no suffix on a match or
                // on "*", and otherwise keeps the latest non-matching entry, so a full pass ends
                // with the first. Example: {"txt","log"} with "C:\a\notes" tries "log", then
                // "txt", and gives "notes.txt"; "notes.LOG" matches "log" and gets no suffix.
                for (int i = extensions.length - 1; i >= 0; i--)
                {
                    // if the newest filter, 'all files' is accepted
                    // and the user added extension to the file name
                    // or current extension is in the list of the forced extensions
                    if ((extensions[i].equals("*") && resultExtension.length() > 0) ||
                         extensions[i].equalsIgnoreCase(resultExtension))
                    {
                        extension = "";
                        break;  //add no extension
                    }
                    else
                    {
                        extension = "." + extensions[i];
                    }
                }
                file = new File(result + extension);
                // The chooser's own overwrite check saw the name without the suffix, so the file
                // is checked again once the suffix is added. The message box's owner is picked by
                // the parent's type.
                if (!extension.equals("") && file.exists())
                {
                    int option = JOptionPane.YES_OPTION;
                    if (parent instanceof java.awt.Frame)
                    {
                        option = KBJOptionPane.showDialog((java.awt.Frame) parent, MessageFormat.format(
                              KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                              getString("The_file_was_given_an_extension_automatically,_but_the_file_<file.getName()>_exists." +
                              "Overwrite_it?"), file.getName()),
                                KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                              getString("File_exists"), new KBJOptionPane.OptionButton[]{new KBJOptionPane.OptionButton(
                              KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                              getString("Yes"), JOptionPane.YES_OPTION), new KBJOptionPane.OptionButton(
                              KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                              getString("No"), JOptionPane.NO_OPTION)}, JOptionPane.WARNING_MESSAGE,
                                KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DESELECTED, null, null);
                    }
                    else if (parent instanceof java.awt.Dialog)
                    {
                        option = KBJOptionPane.showDialog(
                              (java.awt.Dialog) parent,
                               MessageFormat.format(
                               KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("The_file_was_given_an_extension_automatically,_but_the_file_<file.getName()>_exists." +
                               "Overwrite_it?"), file.getName()),
                                KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("File_exists"), new KBJOptionPane.OptionButton[]{new KBJOptionPane.OptionButton(
                               KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("Yes"), JOptionPane.YES_OPTION), new KBJOptionPane.OptionButton(
                               KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("No"), JOptionPane.NO_OPTION)}, JOptionPane.WARNING_MESSAGE,
                                KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DESELECTED, null, null);
                    }
                    // parent is a Component, but not a Frame or Dialog
                    else
                    {
                        option = KBJOptionPane.showDialog(
                              (java.awt.Dialog) null,
                               MessageFormat.format(
                               KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("The_file_was_given_an_extension_automatically,_but_the_file_<file.getName()>_exists." +
                               "Overwrite_it?"), file.getName()),
                                KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("File_exists"), new KBJOptionPane.OptionButton[]{new KBJOptionPane.OptionButton(
                               KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("Yes"), JOptionPane.YES_OPTION), new KBJOptionPane.OptionButton(
                               KBResourceBundle.getBundle("com/dradara/util/standarddialog/StandardDialogResourceBundle").
                               getString("No"), JOptionPane.NO_OPTION)}, JOptionPane.WARNING_MESSAGE,
                                KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DESELECTED, null, null);
                    }

                    // Only Yes keeps the file; No, or closing the box, makes the method return
                    // null.
                    switch (option)
                    {
                        case JOptionPane.YES_OPTION:
                            break;
                        case JOptionPane.NO_OPTION:
                            file = null;
                            break;
                        default:
                            file = null;
                            break;
                    }
                }
            }
            else
            {
                file = new File(result);
            }
        }
        // Captures text the user typed in the header pane, only when a file resulted and the pane
        // is non-empty.
        if (file != null && commentText.getText().length() > 0)
        {
            quickViewText = commentText.getText();
        }
        return file;
    }

    public void setAcceptAllFileFilterUsed(boolean b)
    {
        // init turns this off, so the accept-all filter appears only if a caller enables it here.
        fileChooser.setAcceptAllFileFilterUsed(b);
    }

    public void addCommentReader(ICommentReader reader, String fileExtension)
    {
        // Null or empty keys and null readers are ignored; registering the same key again replaces
        // the earlier reader.
        if (fileExtension != null && fileExtension.length() > 0 && reader != null)
        {
            commentReaders.put(fileExtension, reader);
        }
    }

    /**
     * Keeps the field and the visible pane in step.
     */
    public void changeQuickViewText(String quickViewText)
    {
        this.quickViewText = quickViewText;
        commentText.setText(quickViewText);
    }

    public void setInitialPath(String initialPath)
    {
        if (initialPath != null)
        {
            lastValidPath = initialPath;
        }

    }

    /**
     * Keeps the name only if its extension belongs to the active filter; otherwise it cuts back to
     * the text up to the last backslash. Example: "C:\docs\a.xyz" with filter {txt} becomes
     * "C:\docs\". Before the first show no filter is tracked, so the name is always cut.
     */
    public void setInitialPathFilter(String fileName)
    {
        if (fileName != null)
        {
            File param = new File(fileName);
            String ext = getExtension(param);
            boolean extensionValid = checkExtension(ext);
            if (!extensionValid)
            {
                int p = fileName.lastIndexOf("\\");
                fileName = fileName.substring(0, p + 1);
            }
            lastValidPath = fileName;
        }
    }

    public String getLastValidPath()
    {
        return lastValidPath;
    }

    public void setLastValidPath(String newLastValidPath)
    {
        lastValidPath = newLastValidPath;
    }

    /**
     * The filter label lists the extensions. For example, "Text" with {"txt","log"} gives "Text
     * (*.txt; *.log)". The call order fixes each filter's index; the filter stores lowercase
     * copies while extensionList keeps the array as given.
     */
    public void addFilter(String description, String[] extensions)
    {
        String extension = "";
        for (int i = 0; i < extensions.length;i++)
        {
            extension = extension + "*." + extensions[i];
            if (i + 1 < extensions.length)
            {
                extension = extension + "; ";
            }
        }
        extensionList.add(extensions);
        SeveralFilesFilter sff = new SeveralFilesFilter(description +" (" + extension + ")");
        for (String ext : extensions)
        {
            sff.addExtension(ext);
        }
        fileFilters.add(sff);
    }

    public int getFilterIndex()
    {
        return lastValidFilterIndex;
    }

    public void setFilterIndex(int idx)
    {
        // Out-of-range values, or any value before a filter exists, are ignored.
        if (extensionList.size() > 0 && idx >= 0 && idx < extensionList.size())
        {
            lastValidFilterIndex = idx;
        }
    }

    /**
     * Walks the whole subtree and removes every matching child from its own container.
     * getComponents returns an array, so removing during the loop does not disturb it.
     */
    public static void removeComponent(JComponent source, Class typeToRemove)
    {
        for (Component c : source.getComponents())
        {
            if (typeToRemove.isInstance(c))
            {
                source.remove(c);
            }
            if (c instanceof JComponent)
            {
                removeComponent((JComponent)c, typeToRemove);
            }
        }
    }

    /**
     * Depth-first pre-order: a matching container comes before the matches inside it. The panel
     * index constants rely on that order.
     */
    public static LinkedList<JComponent> findComponents(JComponent source, Class typeTofind)
    {
        LinkedList<JComponent> list = new LinkedList<JComponent>();
        for (Component c : source.getComponents())
        {
            if (typeTofind.isInstance(c))
            {
                list.add((JComponent) c);
            }
            if (c instanceof JComponent)
            {
                list.addAll(findComponents((JComponent)c, typeTofind));
            }
        }
        return list;
    }

    /**
     * Ensures storage exists before reading the last path, then creates and configures the
     * chooser. The listener is registered last, so events from the setup above are not tracked.
     */
    private void init(java.awt.Component parent, String function)
    {
        if (lastPathStorage == null)
        {
            lastPathStorage = new DefaultLastPathStorage();
        }
        fileChooser = new FChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setMultiSelectionEnabled(false);
        this.parent = parent;
        if (Settings.initialised)
        {
            this.function = function;
            lastValidPath = lastPathStorage.getPath(function);
        }
        fileChooser.addPropertyChangeListener(this);
    }

    /**
     * With no remembered path, takes newFilePath and swaps its final extension. Example:
     * "C:\dir\report.doc" with "txt" gives "C:\dir\report.txt". A remembered path keeps its folder
     * and extension and takes only the base name from newFilePath.
     */
    public void setFileName(String newFilePath, String defaultExtension)
    {
        if (lastValidPath == null)
        {
            lastValidPath = newFilePath;
            lastValidPath = lastValidPath.replaceAll("(\\\\[^\\\\]*?\\.)(\\w*)$", "$1" + defaultExtension);
        }
        else
        {
            String fileNameWithoutExtension = "";
            if (newFilePath != null && newFilePath.length() > 0)
            {
                Pattern p = Pattern.compile("(\\\\)([^\\\\]*?)(\\.\\w*)$");
                Matcher m = p.matcher(newFilePath);
                if (m.find())
                {
                    fileNameWithoutExtension = m.group(2);
                }
            }
            // Example: remembered "D:\out\old.pdf" and newFilePath "C:\in\report.doc" give
            // "D:\out\report.pdf". If newFilePath has no backslash-name-dot ending, the base name
            // becomes empty.
            lastValidPath = lastValidPath.replaceAll("(\\\\)([^\\\\]*?)(\\.\\w*)$", "$1" + fileNameWithoutExtension + "$3");
        }
    }

    /**
     * In open mode, for an existing file, this looks up a comment reader for the file's extension
     * and shows its text in the header pane. A null path resets lastPath, so the next real path is
     * processed.
     */
    protected void onFileNameChange(String path)
    {
        if (lastPath != null && lastPath.equalsIgnoreCase(path))
        {
            return;
        }
        lastPath = path;
        if (path == null)
        {
            return;
        }
        if (openFile)
        {
            File f = new File(path);
            if (f.exists() && path != null && path.length() > 0)
            {
                // From here on, the path (also the one passed to readComment) is lowercase.
                path = path.toLowerCase(Locale.ENGLISH);
                Iterator i = commentReaders.keySet().iterator();
                String extension = "";
                int index = path.lastIndexOf('.');
                if (index >= 0 && index + 1 < path.length())
                {
                    extension = path.substring(index + 1, path.length());
                    while (i.hasNext())
                    {
                        String o = ((String) i.next()).toLowerCase(Locale.ENGLISH);
                        if (extension.equalsIgnoreCase(o))
                        {
                            // A null comment clears the text; otherwise it is unescaped and shown.
                            // The line endings are then made uniform.
                            String comment = ((ICommentReader) commentReaders.get(o)).readComment(path);
                            if (comment == null)
                            {
                                quickViewText = "";
                            }
                            else
                            {
                                if (comment.indexOf("&amp;") > -1)
                                {
                                    // Only the first "&amp;" is turned back. For example, "A &amp;
                                    // B" becomes "A & B".
                                    comment = comment.substring(0, comment.indexOf("&amp;")) + "&" + comment.substring(comment.indexOf("&amp;") + 5, comment.length());
                                }
                                quickViewText = comment;
                            }
                            // saved text is written in multi-line:
                            quickViewText = quickViewText.replace("\r\n", "\n");   // avoiding [ENTER][ENTER]... strings after multiple uses
                            // After collapsing to LF, each LF becomes CRLF, so the text ends up
                            // with CRLF only.
                            quickViewText = quickViewText.replace("\n", "\r\n");
                            changeQuickViewText(quickViewText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the lowercase text after the last dot of the name. There is none (null) when the
     * name has no dot, starts with it (".profile") or ends with it ("a."). Example: "Report.TXT"
     * gives "txt".
     */
    public static String getExtension(File f)
    {
        if (f == null)
        {
            return null;
        }

        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1)
        {
            ext = s.substring(i + 1).toLowerCase(Locale.ENGLISH);
        }
        return ext;
    }

    /**
     * Extensions that are stripped from a name when the filter changes or a selection is
     * rewritten.
     */
    protected abstract String[] getKnownExtensions();

    /**
     * Removes a known extension from the full path, unless the accept-all filter is active.
     * Example: "C:\a\notes.txt" with known {"txt"} gives "C:\a\notes"; unknown extensions stay.
     */
    private File getFileNameCutKnownExtension(File f)
    {
        if (f == null)
        {
            return null;
        }

        javax.swing.filechooser.FileFilter selectedFilter = fileChooser.getFileFilter();
        javax.swing.filechooser.FileFilter acceptAllFilter = fileChooser.getAcceptAllFileFilter();

        if (fileChooser.isAcceptAllFileFilterUsed() && selectedFilter == acceptAllFilter)
        {
            return f;
        }

        String fileName = f.getPath();
        String fileNameNoExt = fileName;
        boolean isInList = false;
        String ext = getExtension(f);

        if (ext != null && !ext.equals(""))
        {
            for (String s : getKnownExtensions())
            {
                if (s.equalsIgnoreCase(ext))
                {
                    isInList = true;
                    break;
                }
            }

            if (isInList)
            {
                int i = fileName.lastIndexOf(ext) - 1;
                if (i > 0 && i < fileName.length())
                {
                    fileNameNoExt = fileName.substring(0, i);
                }
            }

        }
        return new File(fileNameNoExt);
    }

    /**
     * Filter changes record only SeveralFilesFilter values, so switching to another filter keeps
     * the previous one. Null selections are ignored. A directory change moves the remembered file
     * into the new folder, keeping its name.
     */
    public void propertyChange(java.beans.PropertyChangeEvent evt)
    {
        if (evt != null && evt.getPropertyName() != null)
        {
            if (evt.getPropertyName().equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY) && evt.getNewValue() != null)
            {
                javax.swing.filechooser.FileFilter ff = (javax.swing.filechooser.FileFilter) evt.getNewValue();
                if (ff instanceof SeveralFilesFilter)
                {
                    SeveralFilesFilter sff = (SeveralFilesFilter) ff;
                    currentlyFilteredExtensions = sff;
                }
            }

            if (evt.getPropertyName().equalsIgnoreCase(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) && evt.getNewValue() != null)
            {
                lastNotNullSelectedFile = (File) evt.getNewValue();
            }
            if (evt.getPropertyName().equalsIgnoreCase(JFileChooser.DIRECTORY_CHANGED_PROPERTY))
            {
                File dir = fileChooser.getCurrentDirectory();
                lastNotNullSelectedFile = changeDirectoryButNotFileName(lastNotNullSelectedFile, dir);
            }
        }
    }

    /**
     * Case-insensitive; false when no filter is tracked or the extension is null.
     */
    public boolean checkExtension(String extension)
    {
        boolean extensionFound = false;
        if (currentlyFilteredExtensions != null)
        {
            for (String s : currentlyFilteredExtensions.extensions)
            {
                if (s.equalsIgnoreCase(extension))
                {
                    extensionFound = true;
                }
            }
        }
        return extensionFound;
    }

    /**
     * Strips a known extension, then appends the given one. In open mode, if the result does not
     * exist, the stripped name is returned instead. Example: "C:\a\x.log" with "txt" gives
     * "C:\a\x.txt" if that file exists, else "C:\a\x".
     */
    public File changeExtension(File oldFile, String extension)
    {
        if (oldFile == null)
        {
            return null;
        }

        if (extension == null || extension.length() == 0)
        {
            return getFileNameCutKnownExtension(oldFile);
        }

        File temp = getFileNameCutKnownExtension(oldFile);
        File ret = new File(temp.getPath() + "." + extension);
        if (openFile && !ret.exists())
        {
            return temp;
        }
        return ret;
    }

    /**
     * Null with no tracked filter, the extension when the filter has exactly one, and "" when it
     * has several. Callers treat "" as strip only.
     */
    public String getTheValidExtension()
    {
        if (currentlyFilteredExtensions == null)
        {
            return null;
        }
        if (currentlyFilteredExtensions.extensions.size() == 1)
        {
            return currentlyFilteredExtensions.extensions.get(0);
        }
        else
        {
            return "";
        }
    }

    /**
     * When opening a file and the extension is not a part of extension set,
     * the extension should be changed to a valid or nulled.
     * @param fileName fileName
     * @return string representation of the file
     */
    public String getValidFileName(String fileName)
    {
        String ret = "";
        if (fileName == null || fileName.length() == 0)
        {
            return "";
        }

        // Accepted names have no colon, have the last colon at index 1 (a drive letter such as
        // "C:\x"), or have it before the last separator. Example: "ab:c.txt" gives "", which
        // approveSelection treats as an illegal character.
        Pattern p = Pattern.compile("^[^\\:]*$");
        Matcher m = p.matcher(fileName);
        if (m.matches() || fileName.lastIndexOf(":") == 1 || fileName.lastIndexOf(":") < fileName.lastIndexOf(File.separator))
        {
            File param = new File(fileName);
            String ext = getExtension(param);
            boolean extensionValid = checkExtension(ext);
            if (extensionValid)
            {
                return fileName;
            }
            String validExt = getTheValidExtension();
            File newFile = changeExtension(param, validExt);
            if (newFile != null)
            {
                ret = newFile.getPath();
            }
            else
            {
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Keeps the file's name but puts it in the given folder, using the parent when the folder is
     * not a directory. Example: "C:\old\a.txt" with "D:\new" gives "D:\new\a.txt". If either
     * argument is null, the file is returned unchanged.
     */
    public File changeDirectoryButNotFileName(File file, File directory)
    {
        if (directory == null || file == null)
        {
            return file;
        }
        File retFile = null;
        if (!directory.isDirectory())
        {
            directory = directory.getParentFile();
        }
        String fileName = file.getName();
        retFile = new File(directory.getAbsolutePath() + "\\" + fileName);
        return retFile;
    }

    /**
     * Hook run after a stored filter index is applied; it does nothing by default.
     */
    protected void initUniqueLastValidPath()
    {
    }

    /**
     * The chooser used by every dialog of the outer instance. It reads and updates the outer state
     * directly (filters, the remembered file, comments) while it lays out, selects and approves.
     */
    public class FChooser extends JFileChooser
    {
        private JDialog dialog = null;
        /**
         * Built with the chooser in init, after the constructor set openFile, so the pane's
         * editability matches the mode.
         */
        private HeaderPanel panel = new HeaderPanel();

        /**
         * Creates and returns a new <code>JDialog</code> wrapping
         * <code>this</code>.
         *
         * @param parent the parent component of the dialog; can be
         *   <code>null</code>
         * @return a new <code>JDialog</code> containing this instance
         * @exception HeadlessException if
         * <code>GraphicsEnvironment.isHeadless()</code> returns <code>true</code>
         *
         * @see java.awt.GraphicsEnvironment#isHeadless
         */
        @Override
        protected JDialog createDialog(final Component parent) throws HeadlessException
        {

            dialog = super.createDialog(parent);
            // File modes put the comment header above the chooser. Folder mode rebuilds the bottom
            // area by panel index: sub-panels are cleared and the buttons are re-added in one row,
            // with 10 pixels after the first.
            if (getFileSelectionMode() != JFileChooser.DIRECTORIES_ONLY)
            {
                dialog.add(panel, BorderLayout.NORTH);
            }
            else
            {
                LinkedList<JComponent> list = findComponents(this, JPanel.class);
                JPanel p = (JPanel) list.get(BOTTOM_PANEL_NUMBER);
                removeComponent(p, JPanel.class);
                p.setLayout(new GridBagLayout());
                JPanel pButton = (JPanel) list.get(BUTTON_PANEL_NUMBER);
                pButton.setLayout(new GridBagLayout());
                list = findComponents(pButton, JButton.class);
                removeComponent(pButton, JButton.class);
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                for (JComponent c : list)
                {
                    int i = list.indexOf(c);
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = i;
                    if (i == 0)
                    {
                        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
                    }
                    pButton.add(c, gridBagConstraints);
                }
                // Reuses the constraints left from the loop, with gridx changed to 1. The weighted
                // filler in column 0 takes the spare width and pushes the buttons right.
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.gridx = 1;
                gridBagConstraints.insets = new Insets(10, 0, 0, 0);
                p.add(pButton, gridBagConstraints);
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                gridBagConstraints.gridx = 0;
                p.add(new JPanel(), gridBagConstraints);
            }

            // Any WindowsPlacesBar is removed before pack so the size ignores it.
            removeComponent(this, WindowsPlacesBar.class);
            dialog.pack();
            return dialog;
        }

        @Override
        public void setCurrentDirectory(File f)
        {
            // Null goes straight to JFileChooser, which then uses the user's default directory.
            if (f == null)
            {
                super.setCurrentDirectory(null);
                return;
            }
            String sPath = f.getPath();
            if (!f.isDirectory())
            {
                if (f.getParentFile() != null)
                {
                    f = f.getParentFile();
                }
            }
            // Climbs to existing ancestors while the path still has at least two backslashes.
            // Example: "C:\a\b\c\f.txt" tries "C:\a\b\c", then "C:\a\b", then stops at "C:\a". If
            // nothing exists the default directory is used.
            while ((sPath.indexOf("\\") < sPath.lastIndexOf("\\")) && !f.exists())
            {
                f = f.getParentFile();
                sPath = f.getPath();
            }
            if (f.exists())
            {
                super.setCurrentDirectory(f);
            }
            else
            {
                super.setCurrentDirectory(null);
            }
        }

        /**
         * Sets the selected file, adjusting its extension to the current filter.
         * Directories are only accepted when choosing directories.
         *
         * @param file the selected file
         */
        @Override
        public void setSelectedFile(File file)
        {
            // Files whose extension fits the filter are selected as they are. Others are rewritten
            // through changeExtension. A comment is loaded for the final name before it is
            // selected, and index errors from the UI are swallowed.
            if (file == null || (file.isDirectory() && !directoryChooser))
            {
                try
                {
                    super.setSelectedFile(null);
                } catch (ArrayIndexOutOfBoundsException e)
                {
                }
                return;
            }

            String ext = getExtension(file);
            boolean extensionValid = checkExtension(ext);
            if (extensionValid)
            {
                if (file != null)
                {
                    onFileNameChange(file.toString());
                }

                try
                {
                    super.setSelectedFile(file);
                } catch (ArrayIndexOutOfBoundsException e)
                {
                }

            }
            else
            {
                String validExt = getTheValidExtension();
                File newFile = changeExtension(file, validExt);
                if (newFile != null)
                {
                    onFileNameChange(newFile.toString());
                }

                try
                {
                    super.setSelectedFile(newFile);
                } catch (ArrayIndexOutOfBoundsException e)
                {
                }

            }
        }

        @Override
        public void setFileFilter(FileFilter filter)
        {
            // After a switch, the name in the UI's text field gets its first matching known
            // extension stripped and the new filter's single extension appended. Example:
            // "report.txt", with known {txt,csv} and new filter {csv}, gives "report.csv".
            super.setFileFilter(filter);
            if (!(getUI() instanceof BasicFileChooserUI))
            {
                return;
            }

            Runnable r = new Runnable()
            {
                public void run()
                {
                    BasicFileChooserUI uiL = (BasicFileChooserUI) getUI();

                    String uiFileName = uiL.getFileName();

                    String[] knownExtensions = getKnownExtensions();

                    for (int i = 0; knownExtensions != null && i < knownExtensions.length; i++)
                    {
                        String knownExt = knownExtensions[i];
                        if (uiFileName.toLowerCase().endsWith("." + knownExt.toLowerCase()))
                        {
                            uiFileName = uiFileName.substring(0, uiFileName.lastIndexOf('.'));
                            break;
                        }
                    }

                    // super.setFileFilter already fired the filter-change event, so this reads the
                    // new filter. Filters with several extensions, and empty names, leave the
                    // field alone.
                    String newExtension = getTheValidExtension();
                    if (newExtension == null || newExtension.length() == 0 || uiFileName == null || uiFileName.length() == 0)
                    {
                        return;
                    }
                    uiFileName += "." + newExtension;
                    uiL.setFileName(uiFileName);
                }
            };

            // Runs at once on the event thread, otherwise queues it there.
            if (SwingUtilities.isEventDispatchThread())
            {
                r.run();
            }
            else
            {
                SwingUtilities.invokeLater(r);
            }
        }

        @Override
        public void approveSelection()
        {
            String utilResourceBundle = "com.dradara.util.standarddialog.StandardDialogResourceBundle";
            String key = "";
            String message = "";
            JOptionPane optionPane = new JOptionPane();
            String yesButtonText = KBResourceBundle.getBundle(utilResourceBundle).getString("Yes");
            String noButtonText = KBResourceBundle.getBundle(utilResourceBundle).getString("No");
            String cancelButtonText = KBResourceBundle.getBundle(utilResourceBundle).getString("Cancel");

            // UIManager defaults are application-wide, so these localized texts remain for later
            // option panes as well.
            UIManager.put("OptionPane.yesButtonText", yesButtonText);
            UIManager.put("OptionPane.noButtonText", noButtonText);
            UIManager.put("OptionPane.cancelButtonText", cancelButtonText);

            if (!directoryChooser)
            {
                boolean isOK = false;
                if (openFile)
                {
                    // Open mode accepts only a file that exists and, because File.length is its
                    // byte size, is not empty. Otherwise it shows the does-not-exist message,
                    // which stays blank when no file was remembered.
                    if (lastNotNullSelectedFile != null && lastNotNullSelectedFile.length() > 0 && lastNotNullSelectedFile.exists())
                    {
                        isOK = true;
                    }
                    else
                    {
                        key = "The_file_<file.getName()>_does_not_exist._Please_select_a_valid_file.";
                        if (lastNotNullSelectedFile != null)
                        {
                            message = MessageFormat.format(KBResourceBundle.getBundle(utilResourceBundle).getString(key),
                                                              lastNotNullSelectedFile.getName());
                        }
                        JOptionPane.showMessageDialog(fileChooser, message, title, JOptionPane.OK_CANCEL_OPTION);
                        isOK = false;
                    }
                }
                else  //save file
                {
                    // Save mode asks before overwriting an existing file; only Yes approves.
                    if (lastNotNullSelectedFile != null && lastNotNullSelectedFile.exists())
                    {
                        key = "The_file_<file.getName()>_already_exists._Would_you_like_to_overwrite_it?";
                        message = MessageFormat.format(KBResourceBundle.getBundle(utilResourceBundle).getString(key), lastNotNullSelectedFile.getName());
                        int ret = JOptionPane.showConfirmDialog(fileChooser, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.OK_CANCEL_OPTION);
                        isOK = ret == JOptionPane.YES_OPTION;
                    }
                    else
                    {
                        BasicFileChooserUI uiL = (BasicFileChooserUI) getUI();
                        if (uiL == null)
                        {
                            return;
                        }
                        // A new name must pass getValidFileName. If it does not, a warning is
                        // shown, and since isOK stays false the dialog stays open whichever button
                        // is pressed.
                        if (getValidFileName(uiL.getFileName()).length() > 0)
                        {
                            isOK = true;
                        }
                        else
                        {
                            message = KBResourceBundle.getBundle(utilResourceBundle).getString("Illegal_character");
                            int ret = JOptionPane.showConfirmDialog(fileChooser, message, KBResourceBundle.getBundle(utilResourceBundle).
                                                                       getString("Warning"), JOptionPane.DEFAULT_OPTION, JOptionPane.OK_CANCEL_OPTION);
                            if (ret == JOptionPane.YES_OPTION)
                            {
                                return;
                            }
                        }
                    }
                }
                if (!isOK)
                {
                    return;
                }
                super.approveSelection();
            }
            else
            {
                // Folder mode approves only an existing directory.
                File selDir = getSelectedFile();
                if (!(selDir.isDirectory() && selDir.exists()))
                {
                    key = "The_file_<file.getName()>_does_not_exist._Please_select_a_valid_file.";
                    message = MessageFormat.format(KBResourceBundle.getBundle(utilResourceBundle).getString(key), selDir.getName());
                    JOptionPane.showMessageDialog(fileChooser, message, title, JOptionPane.OK_CANCEL_OPTION);
                    return;
                }
                super.approveSelection();
            }
        }
    }

    public class HeaderPanel extends JPanel
    {
        /**
         * Holds the comment text pane in a bevelled scroll pane that fills the panel. It is
         * read-only in open mode; in save mode it starts with quickViewText and can be edited.
         */
        public HeaderPanel()
        {
            setLayout(new GridBagLayout());
            commentText.setBackground(this.getBackground());
            commentText.setEditable(!openFile);
            if (!openFile)
            {
                commentText.setText(quickViewText);
            }
            JScrollPane scroll = new JScrollPane();
            scroll.setBorder(new BevelBorder(BevelBorder.LOWERED));
            scroll.setViewportView(commentText);
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

            add(scroll, gridBagConstraints);
            setPreferredSize(new Dimension(100, 70));
        }

        @Override
        public synchronized void addKeyListener(KeyListener l)
        {
            super.addKeyListener(l);
        }
    }


    /**
     * Needed for setting list of acceptable file extensions, for example
     * *.c, *.cxx; *.h, *.hpp
     */
    private class SeveralFilesFilter extends javax.swing.filechooser.FileFilter
    {
        private Vector<String> extensions = new Vector<String>();
        private String description;

        public SeveralFilesFilter(String description)
        {
            this.description = description;
        }

        public void addExtension(String extension)
        {
            extensions.add(extension.toLowerCase(Locale.ENGLISH));
        }

        /**
         * Directories always pass so the user can navigate. Files pass only when their lowercase
         * extension is listed; files with no extension fail.
         */
        public boolean accept(File f)
        {
            if (f.isDirectory())
            {
                return true;
            }

            String ext = StandardDialog.getExtension(f);

            if (ext != null)
            {
                if (extensions.contains(ext))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            return false;
        }

        public String getDescription()
        {
            return description;
        }

        /**
         * The first extension added, or null when there is none.
         */
        String getSampleExtension()
        {
            if (!extensions.isEmpty())
            {
                return extensions.get(0);
            }
            return null;
        }
    }
}
