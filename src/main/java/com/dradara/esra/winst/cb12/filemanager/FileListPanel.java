/*
 * Shows one directory of an AbstractFileSystem in a two-column table, with a drive combo box, a
 * file-system type label and a path label above it. changeDirectory sets the file system's current
 * directory and calls refresh, which stops any running FileLoaderThread and starts a new one. The
 * loader clears the FileTableModel and posts each entry it finds to the Swing event thread, where
 * insertSorted keeps rows in FileComparator order, and it ends by selecting the row named by
 * pathToSelect. Enter or a double-click opens a selected directory, and Tab moves focus to the
 * panel given to setNext. F5, F7, F8 and Delete are passed on to the panel's own key handling.
 */
package com.dradara.esra.winst.cb12.filemanager;

import com.dradara.esra.service.fst.AbstractFileSystem;
import com.dradara.esra.service.fst.IDrive;
import com.dradara.esra.service.fst.IFile;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Presents a a consistent user interface for a filesystem, a combo box containing the filesources available. This table
 * presents the list of files in the directory (usually the currently selected file source). The table uses a
 * specialized tablemodel with table cell renderes as well as a directorie and file icon renderer
 *
 */
public class FileListPanel extends JPanel {

    /**
     * The background thread that fills the table; refresh replaces it with a new one for each
     * load.
     */
    private FileLoaderThread loader;
    protected JTable table;
    private FileTableModel tableModel;
    protected JComboBox combo;
    protected JLabel jLabelFSType;
    protected JLabel label;
    /**
     * Panel whose table takes focus when Tab is pressed; it must be set with setNext before Tab is
     * used, because it is dereferenced without a check.
     */
    private FileListPanel next;
    private JScrollPane sp;
    private AbstractFileSystem fileSystem;
    /**
     * Stays false while the constructor builds the panel, so the combo box listener ignores
     * selection events until then.
     */
    private boolean isInitialized = false;

    /**
     * Column headers; their count is also the model's column count.
     */
    private String[] columnArray = {
        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Name"),
        KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Size")
    };

    /**
     * File to select once the next load finishes; null selects the first row, and sortAndSelect
     * clears it after each use.
     */
    private IFile pathToSelect;
    /**
     * Entry under the most recent table selection, kept up to date by changeSelection and
     * selectRow.
     */
    private IFile currentItem;

    /**
     * Fills the combo box with the file system's roots, preselecting the root of the current
     * directory, then builds the UI and loads the current directory. An IOException while finding
     * the current root only leaves that root unselected.
     */
    public FileListPanel(AbstractFileSystem fileSystem) {
        // numberFormat is static, so this applies to every panel's size column.
        numberFormat.setGroupingUsed(true);
        this.fileSystem = fileSystem;
        combo = new JComboBox();
        combo.removeAllItems();
        for (IDrive s : fileSystem.listRoots()) {
            combo.addItem(s);
            try {
                if (fileSystem.getRoot(fileSystem.getCurrentDir().getPath()).equals(s)) {
                    combo.setSelectedItem(s);
                }
            } catch (IOException ioex) {
            }

        }

        // initComponents must run before changeDirectory, since changeDirectory writes to the
        // labels and table it creates.
        initComponents();
        isInitialized = true;
        try {
            changeDirectory(fileSystem.getCurrentDir());
        } catch (IOException ex) {
            Logger.getLogger(FileListPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sets the Filelistpanel befor or behind the current in relation to the tab functionality
     *
     * @param next
     */
    public void setNext(FileListPanel next) {
        this.next = next;
    }

    public IFile getCurrentItem() {
        return currentItem;
    }
    private final Object refreshLock = new Object();

    /**
     * Stops the previous loader, if it is still running, before a new one starts, so two threads
     * never fill the model at once.
     */
    public void refresh() {
        synchronized (refreshLock) {
            if (loader != null && loader.isAlive()) {
                try {
                    // While the loader is inside findFirst it never reads the stop flag, so it is
                    // asked to finish and left to end on its own; otherwise it is asked to finish
                    // and this thread waits on refreshLock until the loader's finally block marks
                    // it finished. wait() releases the lock so the loader can take it.
                    if (loader.searching) {
                        loader.kill();
                    } else {
                        loader.kill();
                        while (!loader.finished) {
                            refreshLock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        }
        // The new loader reads fileSystem.getCurrentDir() itself, so callers set the directory
        // first.
        loader = new FileLoaderThread("Loading " + fileSystem.getCurrentDir().getPath());
        loader.start();
    }

    /**
     * insertSorted drops a file that compares equal to an existing row, so the old entry is
     * removed first to let the new object take its place.
     */
    public void updateFile(IFile f) {
        removeFile(f);
        addFile(f);
    }

    private void initComponents() {
        tableModel = new FileTableModel();
        table = new JTable(tableModel) {

            @Override
            public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                try {
                    // Records the row's file before the normal selection change; a failed lookup,
                    // such as a row outside the model, is ignored and leaves currentItem
                    // unchanged.
                    currentItem = (IFile) table.getValueAt(rowIndex, 0);
                } catch (Exception e) {
                }
                super.changeSelection(rowIndex, columnIndex, toggle, extend);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            protected void processKeyEvent(KeyEvent e) {
                // Enter and Tab are acted on only when pressed and are then consumed, so the
                // table's default handling never sees them.
                if (KeyEvent.VK_ENTER == e.getKeyCode() && !e.isConsumed()) {
                    if (KeyEvent.KEY_PRESSED == e.getID()) {
                        e.consume();
                        openSelected();
                    }
                } else if (KeyEvent.VK_TAB == e.getKeyCode() && !e.isConsumed()) {
                    if (KeyEvent.KEY_PRESSED == e.getID()) {
                        e.consume();
                        next.getTable().requestFocus();
                    }
                } else if (KeyEvent.VK_F5 == e.getKeyCode() && !e.isConsumed()) {
                    if (KeyEvent.KEY_PRESSED == e.getID()) {
                        // Passes these function keys to the enclosing panel's key handling without
                        // consuming them, so the table's default handling still runs afterwards
                        // unless a panel listener consumes the event.
                        FileListPanel.this.processKeyEvent(e);
                    }
                } else if (KeyEvent.VK_F7 == e.getKeyCode() && !e.isConsumed()) {
                    if (KeyEvent.KEY_PRESSED == e.getID()) {
                        FileListPanel.this.processKeyEvent(e);
                    }
                } else if (KeyEvent.VK_F8 == e.getKeyCode() && !e.isConsumed()) {
                    if (KeyEvent.KEY_PRESSED == e.getID()) {
                        FileListPanel.this.processKeyEvent(e);
                    }
                } else if (KeyEvent.VK_DELETE == e.getKeyCode() && !e.isConsumed()) {
                    if (KeyEvent.KEY_PRESSED == e.getID()) {
                        FileListPanel.this.processKeyEvent(e);
                    }
                }

                if (!e.isConsumed()) {
                    super.processKeyEvent(e);
                }
            }
        };

        table.setRowSelectionAllowed(true);
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    openSelected();
                }
            }
        });
        table.getColumnModel().getColumn(0).setCellRenderer(new FileTableCellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new FileSizeTableCellRenderer());
        table.setSelectionBackground(Color.LIGHT_GRAY);
        table.setSelectionForeground(Color.WHITE);
        // Size column width and row height are scaled for the screen resolution from base values
        // of 150 and 16 pixels.
        table.getColumnModel().getColumn(1).setMaxWidth(ResolutionHandler.calcSizeForResolution(150));
        table.setShowHorizontalLines(false);
        table.setSurrendersFocusOnKeystroke(true);


        table.setRowHeight(ResolutionHandler.calcSizeForResolution(16));

        sp = new JScrollPane();
        sp.setViewportView(table);
        sp.getViewport().setBackground(Color.white);
        sp.updateUI();

        setLayout(new GridBagLayout());
        combo.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                IDrive drive = (IDrive) value;
                // A drive with a non-empty type description shows it in parentheses after its
                // path; an empty description shows the path alone.
                String description = !drive.getDriveTypeDescription().equals("") ? "  ( " + drive.getDriveTypeDescription() + ")" : "";
                l.setText(drive.getPath() + description);
                return l;
            }
        });
        combo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    if (isInitialized) {
                        // Acts only when the chosen root differs from the root of the current
                        // directory, so reselecting the current drive, or the reset done below,
                        // does not reload.
                        if (!combo.getSelectedItem().equals(fileSystem.getRoot(getPath()))) {
                            try {
                                changeDirectory((IFile) combo.getSelectedItem());
                            } catch (IOException ex) {
                                try {
                                    // Could not access the selected directory
                                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_Manager_Error"), KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("is_not_available", new Object[]{combo.getSelectedItem()}), getParent(), ex);
                                    // On failure, returns to the directory still set in the file
                                    // system and reselects its root in the combo box.
                                    changeDirectory(fileSystem.getCurrentDir());
                                    combo.setSelectedItem(fileSystem.getRoot(getPath()));
                                } catch (IOException ex1) {
                                    Logger.getLogger(FileListPanel.class.getName()).log(Level.SEVERE, null, ex1);
                                }
                            }
                        }
                    }
                } catch (IOException ex) {
                    Logger.getLogger(FileListPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        // Row 0 holds the combo box and the file-system type label; row 1 the path label across
        // both columns; row 2 the scroll pane, which fills both columns and takes all extra space
        // through its weights.
        GridBagConstraints c = new GridBagConstraints();
        final Dimension size = combo.getPreferredSize();
        c.insets = new Insets(2, 2, 2, 2);
        // Keeps the combo box from shrinking below its preferred size when the panel is narrow.
        combo.setMinimumSize(size);


        add(combo, c);
        jLabelFSType = new JLabel();
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 10, 2, 2);

        add(jLabelFSType, c);


        label = new JLabel();
        label.setOpaque(true);
        label.setBorder(new BevelBorder(BevelBorder.RAISED));
        c = new GridBagConstraints();
        c.gridy = 1;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);

        add(label, c);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        c.ipadx = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(2, 0, 2, 0);


        add(sp, c);

    }

    /**
     * Opens only a single selected directory; files and multiple selections are ignored.
     */
    private void openSelected() {
        if (table.getSelectedRowCount() == 1) {
            IFile f = (IFile) table.getValueAt(table.getSelectedRow(), 0);
            if (f.isDirectory()) {
                // Stores the directory being left, so after the new load the row for it is
                // selected, for example the child folder after moving to its parent.
                pathToSelect = fileSystem.getCurrentDir();
                try {
                    changeDirectory(f);
                } catch (IOException ex) {
                    Logger.getLogger(FileListPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }
    }

    /**
     * Returns the bounding box of rows first through last, widened to the table's full inside
     * width so scrolling does not move sideways.
     */
    public java.awt.Rectangle getRowsRect(JTable table, int first, int last) {
        java.awt.Rectangle result = table.getCellRect(first, -1, true);
        result = result.union(table.getCellRect(last, -1, true));
        java.awt.Insets i = table.getInsets();
        result.x = i.left;
        result.width = table.getWidth() - i.left - i.right;
        return result;
    }

    /**
     * Selects f, or the row where f would sit in sort order if it is missing. The rows are sorted,
     * so the first row that does not compare below f is used. For rows dirA, dirB and file1, f =
     * dirB compares above dirA and equal to dirB, so row 1 is chosen. A file that sorts after
     * every row selects the last row.
     */
    public void selectFile(IFile f) {

        if (f == null) {
            selectRow(0);
        } else {
            table.getSelectionModel().setSelectionInterval(0, 0);
            for (int i = 0; i < table.getRowCount(); i++) {
                IFile g = (IFile) table.getValueAt(i, 0);
                int r = fileComparator.compare(f, g);
                if (r <= 0) {
                    selectRow(i);
                    return;
                }
            }
            selectRow(table.getRowCount() - 1);
        }
    }

    /**
     * Clamps an index past the end to the last row; an empty table gives -1 and nothing is
     * selected.
     */
    public void selectRow(int i) {
        int j = i;
        if (j >= table.getRowCount()) {
            j = table.getRowCount() - 1;
        }
        if (j >= 0) {
            table.getSelectionModel().setSelectionInterval(j, j);
            currentItem = (IFile) table.getValueAt(j, 0);
            final int ii = j;
            // Scrolling is deferred to a later event so it runs after pending model changes have
            // been laid out.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    table.scrollRectToVisible(getRowsRect(table, ii, ii));
                }
            });

        }
    }

    /**
     * Runs on the event thread after a load; sort does nothing because insertSorted already keeps
     * the order.
     */
    private void sortAndSelect() {
        tableModel.sort();
        selectFile(pathToSelect);
        // Cleared so a later plain refresh selects the first row rather than a stale file.
        pathToSelect = null;
    }

    public String getPath() {
        return fileSystem.getCurrentDir().getPath();
    }

    /**
     * A null path is ignored.
     */
    public void changeDirectory(final IFile path) throws IOException {
        if (path == null) {
            return;
        }

        jLabelFSType.setText(fileSystem.getFileSystemTypeDescription());

        // The file system holds the current directory, so getPath, the loader and the combo box
        // listener all read the value set here.
        fileSystem.setCurrentDir(path);
        String p = path.getPath();

        // A bare drive path such as "C:" gets the separator appended for display only; the file
        // system keeps the path unchanged.
        if (p.endsWith(":")) {
            p += AbstractFileSystem.getSeparator();
        }
        label.setText(p);


        refresh();
    }

    public JTable getTable() {
        return table;
    }

    /**
     * The active panel shows its path label in the active caption colours and a darker selection
     * background.
     */
    public void setActive(boolean active) {
        if (active) {
            label.setBackground(UIManager.getColor("activeCaption"));
            label.setForeground(UIManager.getColor("activeCaptionText"));
            table.setSelectionBackground(Color.DARK_GRAY);
        } else {
            label.setBackground(UIManager.getColor("inactiveCaption"));
            label.setForeground(UIManager.getColor("inactiveCaptionText"));
            table.setSelectionBackground(Color.LIGHT_GRAY);
        }
    }

    public JComboBox getComboBox() {
        return combo;
    }

    /**
     * Called directly on the caller's thread; these methods synchronize on the panel, while the
     * loader's inserts run on the event thread.
     */
    public synchronized void addFile(IFile f) {
        tableModel.insertSorted(f);
    }

    public synchronized void removeFile(IFile f) {
        tableModel.removeEntry(f);
    }

    /**
     * For each row, chooses the file's size, "-" if reading it fails, or "<Dir>" for directories
     * and null rows, and passes the value to the model's setValueAt for column 1.
     */
    protected synchronized void updateSizes() {
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            IFile fi = (IFile) table.getValueAt(i, 0);
            if (fi != null && !fi.isDirectory()) {
                try {
                    tableModel.setValueAt(fi.getFileSize(), i, 1);
                } catch (IOException ex) {
                    tableModel.setValueAt("-", i, 1);
                }
            } else {
                tableModel.setValueAt("<Dir>", i, 1);
            }
        }

    }

    /**
     * Returns the selected files in ascending row order; an empty selection gives an empty array.
     */
    public IFile[] getSelectedFiles() {
        int[] selecedRows = table.getSelectedRows();
        IFile[] ret = new IFile[selecedRows.length];
        int i = 0;
        for (int j : selecedRows) {
            ret[i++] = (IFile) table.getValueAt(j, 0);
        }
        return ret;
    }

    public AbstractFileSystem getFileSystem() {
        return fileSystem;
    }

    public void setFileSystem(AbstractFileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    /**
     * Loads one directory listing off the event thread. All model changes are posted to the event
     * thread through onEventThread, and actions still queued when kill is called are dropped, so a
     * stopped loader leaves the model to its successor.
     */
    class FileLoaderThread extends Thread {

        /**
         * Set by kill; checked between findNext calls and before each posted action runs.
         */
        private volatile boolean stopped = false;
        /**
         * True while findFirst is running, when the stop flag is not checked, so refresh does not
         * wait for this thread.
         */
        private volatile boolean searching = false;
        /**
         * Written and read only while holding refreshLock; refresh waits until the finally block
         * sets it.
         */
        private boolean finished = false;

        private FileLoaderThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                onEventThread(new Runnable() {

                    @Override
                    public void run() {
                        tableModel.clear();
                    }
                });
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The parent directory, when there is one, is added as an ordinary row and sorts
                // among the other directories by path.
                IFile f = fileSystem.getCurrentDir().getParentIFile();
                if (f != null) {
                    insertLater(f);
                }
                searching = true;
                // findFirst and findNext iterate through state held by the current directory
                // object, so the loop reads getCurrentDir() on every step.
                f = fileSystem.getCurrentDir().findFirst("*.*");
                searching = false;
                while (!stopped && f != null) {
                    insertLater(f);
                    f = fileSystem.getCurrentDir().findNext();
                }
                onEventThread(new Runnable() {

                    @Override
                    public void run() {
                        sortAndSelect();
                    }
                });
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            } catch (FileNotFoundException e) {
                searching = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // The specified directory could not be found.
                showLoadError(e);
            } catch (IOException e) {
                searching = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                showLoadError(e);
            } catch (Exception e) {
                searching = false;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                showLoadError(e);
            } finally {
                // Runs on every exit path, so a refresh waiting on refreshLock is always woken.
                synchronized (refreshLock) {
                    finished = true;
                    refreshLock.notify();
                }
            }
        }

        public synchronized void kill() {
            stopped = true;
        }

        private void onEventThread(final Runnable action) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // Skips the action if the loader was stopped after posting it, for example a
                    // late insert into a table a newer loader has cleared.
                    if (!stopped) {
                        action.run();
                    }
                }
            });
        }

        private void insertLater(final IFile f) {
            onEventThread(new Runnable() {

                @Override
                public void run() {
                    tableModel.insertSorted(f);
                }
            });
        }

        private void showLoadError(final Exception e) {
            // The message text is built on the loader thread; only the dialog is shown on the
            // event thread.
            final String message = KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Error_Loading", new Object[]{fileSystem.getCurrentDir().getPath(), e.getLocalizedMessage()});
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("CB12_File_Manager_Error"), message, getParent(), e);
                }
            });
        }
    }

    class FileTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Directories get a folder icon and every other value, including null, a file icon;
            // the icon is loaded and resized on each render.
            if (value != null && ((IFile) value).isDirectory()) {
                setIcon(ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/closeNorm16.gif"))));
            } else {
                setIcon(ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/file1.gif"))));
            }

            return ret;
        }
    }
    /**
     * Shared by every panel; formats sizes with grouping separators.
     */
    static NumberFormat numberFormat = new DecimalFormat();

    class FileSizeTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel ret = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Numbers are right-aligned with a trailing space; text such as "<Dir>" or "???" is
            // centred unchanged.
            if (value != null && value instanceof Number) {
                ret.setHorizontalAlignment(SwingConstants.RIGHT);
                ret.setText(numberFormat.format(value) + " ");
            } else {
                ret.setHorizontalAlignment(SwingConstants.CENTER);
            }
            return ret;
        }
    }

    /**
     * Orders directories before files, then by path ignoring case. A directory "B" comes before a
     * file "a", and "a.txt" before "B.txt". Paths equal apart from case compare as 0, which
     * insertSorted treats as a duplicate.
     */
    static class FileComparator
            implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            IFile f1 = (IFile) o1;
            IFile f2 = (IFile) o2;
            boolean f1Dir = f1.isDirectory();
            boolean f2Dir = f2.isDirectory();
            if (f1Dir && !f2Dir) {
                return -1;
            }
            if (!f1Dir && f2Dir) {
                return +1;
            }
            return f1.getPath().compareToIgnoreCase(f2.getPath());
        }
    }
    static FileComparator fileComparator = new FileComparator();

    class FileTableModel extends AbstractTableModel {

        /**
         * Rows in FileComparator order; clear replaces the vector rather than emptying it.
         */
        private Vector<IFile> files;

        FileTableModel() {
            clear();
        }

        /**
         * Scans from the last row backwards and inserts after the first row that sorts below f, so
         * listings that arrive in order take one comparison each. For rows A and C, inserting B
         * compares below C, then above A, and goes to index 1. A row comparing equal stops the
         * scan with no insertion, and reaching the front inserts at index 0.
         */
        public void insertSorted(IFile f) {
            for (int i = files.size() - 1; i >= 0; i--) {
                int comp = fileComparator.compare(f, files.get(i));
                if (comp > 0) {
                    files.add(i + 1, f);
                    fireTableDataChanged();
                    return;
                } else if (comp == 0) {
                    /*Already in list*/
                    return;
                }
            }
            files.add(0, f);
            fireTableDataChanged();
        }

        public void sort() {
            // entries are already kept in order by insertSorted
        }

        @Override
        public int getRowCount() {
            return files.size();
        }

        @Override
        public int getColumnCount() {
            return FileListPanel.this.columnArray.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            if (rowIndex < files.size()) {
                switch (columnIndex) {
                    case 0: {
                        return files.get(rowIndex);
                    }
                    case 1: {
                        if (files.get(rowIndex).isDirectory()) {
                            return KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("<Dir>");
                        }
                        try {

                            return files.get(rowIndex).getFileSize();
                        } catch (IOException ex) {
                            return "???";
                        }
                    }
                    default:
                        break;
                }
            }
            return null;
        }

        @Override
        public String getColumnName(int column) {
            return columnArray[column];
        }

        public void clear() {
            // Starts with room for 10100 entries and grows by 200 at a time.
            files = new Vector<IFile>(10100, 200);
            fireTableDataChanged();
        }

        private void removeEntry(IFile f) {
            // Removes the first entry equal to f by equals, not by the comparator, and signals a
            // change even if nothing was removed.
            files.remove(f);
            fireTableDataChanged();
        }
    }
}
