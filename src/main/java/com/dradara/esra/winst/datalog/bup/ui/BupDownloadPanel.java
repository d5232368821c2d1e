/*
 * Builds the bulk download panel, which has a target-folder chooser, eight position-info text
 * fields with a combo of saved sources, a table of data-log configurations, and a download button
 * that offers plain download or download-and-delete. The static create factory wraps the panel in
 * a framework container, and showWindow sizes and shows that container. Callers then fill the
 * panel through loadConfigFiles and loadPositionInfo. Table rows and the cfgFiles list are kept in
 * the same order, so a selected row index is also an index into cfgFiles. Starting a download
 * checks the folder, then hands the selected configurations, the edited source fields and the
 * source store loaded from that folder to a BulkDownloadTask.
 */
package com.dradara.esra.winst.datalog.bup.ui;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.data.PositionInfoDataContainer;
import com.dradara.encrypted.BulkDownloadTask;
import com.dradara.encrypted.PositionInfoSnapshot;
import com.dradara.encrypted.ProgressOptions;
import com.dradara.encrypted.SourceStore;
import com.dradara.encrypted.SourceStoreImpl;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.bcl.BclService;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.actions.AbstractCreateAction;
import com.dradara.esra.winst.datalog.configchooser.actions.GroupAction;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class BupDownloadPanel extends JPanel
{    
    /**
     * Passed on to the configuration loader and to every download task started here.
     */
    private DataLogLogic logContext;
    /**
     * Single renderer instance that createTable returns for column 0 of every row.
     */
    private BooleanTableCellRenderer booleanRenderer = new BooleanTableCellRenderer();
    /**
     * Parallel to the table rows: row i always shows cfgFiles.get(i), which is why selection
     * indexes are used directly as list indexes.
     */
    private LinkedList<ConfigFileInfo> cfgFiles = new LinkedList<ConfigFileInfo>();
    private IPanelContainer window;
    private boolean isStatusUpdate = true;
    /**
     * Stores the last download folder under DOWNLOADED_PATH_KEY and is read for the window
     * location and size in showWindow.
     */
    private Settings settings = new Settings(false);
    /**
     * Compared against two thresholds: 4 selects a loader flag, and 8 adds the folder-name column.
     */
    private int level;
    /**
     * Static, so the bounds are shared by every instance; showWindow overwrites minPanelHeight
     * with the packed window height.
     */
    private static int minPanelWidth = 600;
    private static int minPanelHeight = 516;
    /**
     * Key into statusIconMap; the renderer reads it each time an active row is painted.
     */
    private short actDlgStatus;
    private HashMap<Short, ImageIcon> statusIconMap;
    private BupCloseAction closeAction;
    private AbstractCreateAction createAction; 
    /**
     * Settings key whose value is the download folder, restored in the constructor and saved
     * whenever a new folder is chosen.
     */
    public static final String DOWNLOADED_PATH_KEY = "bup.dlg.downloaded_path";
    private KBComboButton downloadButton;
    /**
     * Filled by loadSources from the chosen folder; it supplies the combo entries and is passed to
     * each download task.
     */
    private SourceStore sourceStore = new SourceStoreImpl();

    /**
     * The order matters here: initComponents must run before the table model is built, because
     * jTable1 and jScrollPane1 are created there. window must be assigned before addExitAction and
     * the resize listener use it, and createActionButtons must run after buttonPanel exists.
     */
    private BupDownloadPanel(AbstractCreateAction createAction, IPanelContainer wind, int level, DataLogLogic logContext)
    {
        setMinimumSize(new Dimension(minPanelWidth, minPanelHeight));

        this.logContext = logContext;
        this.createAction = createAction;
        this.closeAction = new BupCloseAction(createAction, this);
        this.statusIconMap = createStatusIcons();

        FrameWork.getInstance().addExitAction(closeAction);
        this.level = level;
        initComponents();
        window = wind;
        // Replaces the four-column placeholder model set in initComponents; every cell is
        // read-only, so the table serves only for selection.
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        
        
        // Column 0 holds the ConfigFileInfo object itself, which the column-0 renderer turns into
        // a status icon.
        model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Active"));
        model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Name"));
        model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Description"));

        // Levels 8 and up get a fourth column; loadConfigFiles and addConfig add a matching fourth
        // cell under the same test, so row arrays and columns stay aligned.
        if (getLevel() >= 8) {
            model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("File_name"));
        }
        
        // Gives the empty area below the last row the same colour as the table.
        jScrollPane1.getViewport().setBackground(jTable1.getBackground());
        jTable1.setModel(model);
        jTable1.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTable1.setDefaultRenderer(boolean.class, new BooleanTableCellRenderer());

        // Row height is the measured height of one glyph plus 4 pixels of padding. For example, a
        // 16-pixel font height gives 20-pixel rows.
        final int fontHeight = (int) jTable1.getFontMetrics(jTable1.getFont()).getStringBounds("A", jTable1.getGraphics()).getHeight() + 4;
        jTable1.setRowHeight(fontHeight);
        
        jScrollPane1.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(300), ResolutionHandler.calcSizeForResolution(180)));

        // The close action is registered with both the framework and this container, so it runs on
        // either exit path.
        window.addExitAction(closeAction);

        // If either dimension shrinks to the minimum or below, the whole container is set back to
        // the minimum width and height, not just the dimension that shrank.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e)
            {
                if (getSize().getWidth() <= BupDownloadPanel.this.getMinimumSize().getSize().getWidth()) {
                    window.setSize(minPanelWidth, minPanelHeight);
                }
                if (getSize().getHeight() <= BupDownloadPanel.this.getMinimumSize().getSize().getHeight()) {
                    window.setSize(minPanelWidth, minPanelHeight);
                }
            }
        });
        
        // An empty default yields an empty text field. The saved source list is loaded only when
        // the remembered path still exists on disk.
        String targetPath = settings.getUserSpecificValue(DOWNLOADED_PATH_KEY, "");
        txtTargetPath.setText(targetPath);
        if (new File(targetPath).exists()) {
            loadSources(targetPath);
        }
        
        // Runs last because it fills buttonPanel, which initComponents created.
        createActionButtons();
    }

    /**
     * Reloads the store from the given folder and rebuilds the combo. The first entry is always
     * the localized new-source string, followed by one entry per stored snapshot in store order.
     */
    private void loadSources(String path) {
        sourceStore.load(path);
        cmbSources.removeAllItems();
        cmbSources.addItem(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("New_source"));
        for (PositionInfoSnapshot s : sourceStore.getSources()) {
            cmbSources.addItem(s);
        }
    }
    
    /**
     * Stops with an error dialog if the trimmed path is empty or is not a directory. Otherwise it
     * turns every selected row into its ConfigFileInfo and starts a task. An empty selection
     * passes on an empty list.
     */
    private void startDownload(boolean isDelete)
    {
        if (txtTargetPath.getText().trim().isEmpty() || !new File(txtTargetPath.getText().trim()).isDirectory()) {
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"),
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download_folder_does_not_exist"), BupDownloadPanel.this);
            return;
        }
        List<ConfigFileInfo> selectedConfigs = new ArrayList<ConfigFileInfo>();
        // Row indexes map straight onto cfgFiles, because the table has no sorter and rows are
        // added in list order.
        for (int i = 0; i < jTable1.getSelectedRows().length; i++) {
            selectedConfigs.add(cfgFiles.get(jTable1.getSelectedRows()[i]));
        }

        // The source snapshot comes from the current text fields, so manual edits are included;
        // isDelete is false for plain download and true for download-and-delete.
        BulkDownloadTask downloadTask = new BulkDownloadTask(null, currentPositionInfo(), txtTargetPath.getText(), sourceStore, selectedConfigs, isDelete, logContext);
        downloadTask.start();
    }

    public DataLogLogic getLogContext()
    {
        return logContext;
    }
    
    /**
     * Factory entry point: creates the container, builds the panel into it, sets help and icon,
     * and adds the panel as content. The caller must still call showWindow to display it.
     */
    public static BupDownloadPanel create(AbstractCreateAction createAction, int level, DataLogLogic logContext) throws CommunicationException
    {
        IPanelContainer window = FrameWork.getInstance().createPanelContainer();
        BupDownloadPanel panel = new BupDownloadPanel(createAction, window, level, logContext);
        // The container returned by the framework must be a JInternalFrame, or this cast throws
        // ClassCastException.
        WinSTHelpService.setHelpIDString((JInternalFrame) window, createAction.getHelpIDString());
        window.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(window.getClass().getResource("/com/dradara/esra/winst/datalog/pic/BulkDownload.gif"))));
        window.getContentPane().add(panel);        
                
        return panel;
    }
    

    /**
     * Packs the container, then takes the packed height as the new shared minimum height, widening
     * the minimum to minPanelWidth when the packed width is smaller. For example, a packed size of
     * 550x480 gives a minimum of 600x480, while 650x480 keeps 650x480.
     */
    public void showWindow(String title)
    {
        window.setTitle(title);

        window.pack();
        Dimension dim = new Dimension(window.getSize());
        minPanelHeight = (int) dim.getHeight();

        if (minPanelWidth > (int) dim.getWidth()) {
            dim.setSize(minPanelWidth, minPanelHeight);
        }
        window.setMinimumSize(dim);
        window.setMaximizable(false);

        // Location and size are looked up under the create action's name plus ".Location" and
        // ".Size", with the packed values as defaults. createAction must implement
        // ICreateActionName.
        Point location = (Point) settings.getUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Location", window.getLocation());
        Dimension size = (Dimension) settings.getUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Size", window.getSize());
        
        window.setLocation(location);
        window.setSize(size);
        
        // Status 16 maps to the valid icon in createStatusIcons, so an active row shows that icon
        // once the window is visible.
        setActDlgStatus((short) 16);
        window.setVisible(true);
    }
    
    /**
     * Clears the table rows first, then asks ConfigHandler for the configurations of this level;
     * levels 4 and up pass true as the second argument.
     */
    public void loadConfigFiles(IProgressListener progressListener, ProgressOptions stateHolder)
    {        
        ((DefaultTableModel) jTable1.getModel()).setRowCount(0);
        cfgFiles = ConfigHandler.loadConfigurations(getLevel(), (getLevel() >= 4), logContext, progressListener, stateHolder);
        // After a cancel, cfgFiles becomes an empty list rather than the partial result, so later
        // index lookups find nothing.
        if (ConfigHandler.isCancelled()) {
            cfgFiles = new LinkedList<ConfigFileInfo>();
            return;
        }
        if (cfgFiles != null) {
            // Row filling is handed to KBSwingExecutor, and the table rows are built from cfgFiles
            // in list order.
            KBSwingExecutor.execute(() -> {
                int counter = 0;
                int i = 0;
                for (ConfigFileInfo config : cfgFiles) {
                    if (config.isActive()) {
                        // Remembers the index of the last active configuration. For example, if
                        // entries 1 and 3 of five are active, row 3 is selected; with none active,
                        // row 0 is selected.
                        counter = i;
                    }
                    i++;
                    if (getLevel() >= 8) {
                        ((DefaultTableModel) jTable1.getModel()).addRow(new Object[]{config, config.getConfigName(), config.getDescription(), config.getFolderName()});
                    } else {
                        ((DefaultTableModel) jTable1.getModel()).addRow(new Object[]{config, config.getConfigName(), config.getDescription()});
                    }                         
                }
                jTable1.getSelectionModel().setSelectionInterval(counter, counter);
            });            
        }
    }
    
    /**
     * Reads the position info over the current Ethernet connection: the node number, then the BCL
     * version for that node, then the position data for that version. A CommunicationException or
     * BclException from any step leaves the text fields as they were.
     */
    public void loadPositionInfo(IProgressListener progressListener, ProgressOptions stateHolder) {
    	try {
            EthernetConnection conn = WinstConnectionManager.getInstance().getEthernetConnection();
            short node = conn.getNodeNumber();
            int version = BclService.getBCLVersion(conn, node);

            PositionInfoDataContainer pi = BclService.getPositionInfo(conn, node, version);
            showPositionInfo(new PositionInfoSnapshot(pi));
        } catch (CommunicationException | BclException e1) {}
    }
    
    /**
     * Copies eight position-info entries into the matching text fields; onSourceChanged reuses it
     * to show a saved source.
     */
    private void showPositionInfo(PositionInfoSnapshot src) {
    	txtTrainNo.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.TRAIN_NUMBER));
    	txtTrainType.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.TRAIN_TYPE));
    	
    	txtConsistType.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.CONSIST_TYPE));
    	txtCarType.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.CAR_TYPE));
    	txtCanSegment.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.COMMUNICATION_SEGMENT));
    	txtSubsystemType.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.SUBSYSTEM_TYPE));
    	txtProjectName.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.PROJECT_NAME));
    	txtProjectId.setText(src.getData(PositionInfoDataContainer.POS_INFO_ID_TYPE.PROJECT_ID));
    }
    
    /**
     * Constructor argument order must match the field order: train number, train type, consist
     * type, car type, segment, subsystem, project name, project id.
     */
    private PositionInfoSnapshot currentPositionInfo() {
    	return new PositionInfoSnapshot(txtTrainNo.getText(), txtTrainType.getText(), txtConsistType.getText(), txtCarType.getText(), txtCanSegment.getText(), txtSubsystemType.getText(), txtProjectName.getText(), txtProjectId.getText());
    }

    /**
     * Builds the status-to-icon table: 16 and 32 map to the valid image, 1, 2, 4 and 8 map to the
     * stopped image, and 0, 64 to 67, 128 and 255 map to the not-defined image.
     */
    private HashMap<Short, ImageIcon> createStatusIcons()
    {
        HashMap<Short, ImageIcon> retVal = new HashMap<Short, ImageIcon>();
        ImageIcon validImage = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/valid.gif")));
        ImageIcon validStoppedImage = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/validStopped.gif")));
        ImageIcon notDefinedImage = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/notDefinied.gif")));
        retVal.put((short) 16, validImage);
        retVal.put((short) 32, validImage);

        retVal.put((short) 4, validStoppedImage);
        retVal.put((short) 8, validStoppedImage);
        retVal.put((short) 2, validStoppedImage);
        retVal.put((short) 1, validStoppedImage);

        retVal.put((short) 65, notDefinedImage);
        retVal.put((short) 66, notDefinedImage);
        retVal.put((short) 67, notDefinedImage);
        retVal.put((short) 128, notDefinedImage);
        retVal.put((short) 255, notDefinedImage);
        retVal.put((short) 64, notDefinedImage);
        retVal.put((short) 0, notDefinedImage);
        return retVal;
    }

    public LinkedList<ConfigFileInfo> getCfgFiles()
    {
        return cfgFiles;
    }

    public JTable getTable()
    {
        return jTable1;
    }

    public Settings getSettings()
    {
        return settings;
    }

    public BupCloseAction getCloseAction()
    {
        return closeAction;
    }

    /**
     * Any status missing from the table, for example 3, falls back to a freshly loaded help icon.
     */
    private ImageIcon getStatusIcon(short currentStatus)
    {
        ImageIcon icon = statusIconMap.get(currentStatus);
        if (icon == null) {
            icon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/help16.gif")));
        }
        return icon;
    }

    public final int getLevel()
    {
        return level;
    }

    public void disableStatusUpdate()
    {
        isStatusUpdate = false;
    }

    /**
     * Uses only the first selected row; with no selection it returns null, and otherwise it
     * returns the list entry at the same index.
     */
    public ConfigFileInfo getSelectedConfig()
    {
        final int selected = jTable1.getSelectedRow();
        if (selected == -1) {
            return null;
        }
        return cfgFiles.get(selected);
    }

    /**
     * Returns the first active entry in list order, or null when none is active.
     */
    public ConfigFileInfo getActiveConfig()
    {
        for (ConfigFileInfo configurationFileInfo : cfgFiles) {
            if (configurationFileInfo.isActive()) {
                return configurationFileInfo;
            }
        }
        return null;
    }

    public IPanelContainer getWindow()
    {
        return window;
    }

    /**
     * Builds all child components and lays the panel out in four grid rows: target folder, source
     * fields, the configuration table, and the button bar.
     */
    private void initComponents()
    {

        jPanel1 = new JPanel();
        lblTarget = new JLabel();
        txtTargetPath = new JTextField();
        btnFolder = new JButton();
        sourcePanel = new JPanel();
        lblTrainNo = new JLabel();
        txtTrainNo = new JTextField();
        lblTrainType = new JLabel();
        txtTrainType = new JTextField();
        lblConsistType = new JLabel();
        txtConsistType = new JTextField();
        lblCarType = new JLabel();
        txtCarType = new JTextField();
        lblCanSegment = new JLabel();
        txtCanSegment = new JTextField();
        lblSubsystemType = new JLabel();
        txtSubsystemType = new JTextField();
        lblProjectName = new JLabel();
        txtProjectName = new JTextField();
        lblProjectId = new JLabel();
        txtProjectId = new JTextField();
        lblSources = new JLabel();
        cmbSources = new JComboBox<Object>();
        dlgConfigs = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = createTable();
        buttonPanel = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();

        setMinimumSize(new Dimension(400, 300));
        setOpaque(false);
        setLayout(new GridBagLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle"); // NOI18N
        jPanel1.setBorder(BorderFactory.createTitledBorder(bundle.getString("Download_target"))); // NOI18N
        jPanel1.setLayout(new GridBagLayout());

        lblTarget.setText(bundle.getString("Data_log_folder")); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        jPanel1.add(lblTarget, gridBagConstraints);

        // The path can only be changed through the browse button, which also saves it and reloads
        // the sources.
        txtTargetPath.setEditable(false);
        // This text never survives construction, because the constructor always overwrites it with
        // the saved path or an empty string.
        txtTargetPath.setText("C:\\");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(txtTargetPath, gridBagConstraints);

        btnFolder.setText("..."); // NOI18N
        btnFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBrowseFolder(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        jPanel1.add(btnFolder, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(jPanel1, gridBagConstraints);
        jPanel1.getAccessibleContext().setAccessibleName(bundle.getString("Download_target")); // NOI18N

        sourcePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Source"))); // NOI18N
        sourcePanel.setLayout(new GridBagLayout());

        lblTrainNo.setText(bundle.getString("Train_number")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblTrainNo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtTrainNo, gridBagConstraints);

        lblTrainType.setText(bundle.getString("Train_type")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblTrainType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtTrainType, gridBagConstraints);

        lblConsistType.setText(bundle.getString("Consist_type")); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblConsistType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtConsistType, gridBagConstraints);

        lblCarType.setText(bundle.getString("Car_Type")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblCarType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtCarType, gridBagConstraints);

        lblCanSegment.setText(bundle.getString("CAN_segment")); // NOI18N

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblCanSegment, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtCanSegment, gridBagConstraints);

        lblSubsystemType.setText(bundle.getString("Subsystem_type")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblSubsystemType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtSubsystemType, gridBagConstraints);

        lblProjectName.setText(bundle.getString("Project_name")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblProjectName, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtProjectName, gridBagConstraints);

        lblProjectId.setText(bundle.getString("Project_Id")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblProjectId, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(txtProjectId, gridBagConstraints);

        lblSources.setText(bundle.getString("Select_")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(lblSources, gridBagConstraints);

        // Placeholder entry that loadSources replaces with the localized string and the stored
        // snapshots.
        cmbSources.setModel(new DefaultComboBoxModel<Object>(new String[] { "<New source>" }));
        cmbSources.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSourceChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        sourcePanel.add(cmbSources, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(sourcePanel, gridBagConstraints);
        sourcePanel.getAccessibleContext().setAccessibleName(bundle.getString("Source")); // NOI18N

        dlgConfigs.setBorder(BorderFactory.createTitledBorder(bundle.getString("DLG_Configurations"))); // NOI18N
        dlgConfigs.setLayout(new GridBagLayout());

        jScrollPane1.setMaximumSize(null);
        jScrollPane1.setMinimumSize(null);

        // Four-column placeholder model that the constructor replaces before the panel is shown.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                { null,  null,  null,  null},
                { null,  null,  null,  null},
                { null,  null,  null,  null},
                { null,  null,  null,  null}
            },
            new String [] {
                "1", "2", "3", "4"
            }
        ));
        jTable1.setMaximumSize(null);
        jTable1.setMinimumSize(null);
        jTable1.setPreferredSize(null);
        jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jScrollPane1.setViewportView(jTable1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        dlgConfigs.add(jScrollPane1, gridBagConstraints);

        // The configuration table is the only top-level row with vertical weight, so it takes all
        // the extra height when the window grows.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(dlgConfigs, gridBagConstraints);
        dlgConfigs.getAccessibleContext().setAccessibleName(bundle.getString("DLG_Configurations")); // NOI18N

        // jPanel2 at column 0 and jPanel3 at column 2 have horizontal weight and act as spacers
        // around the download button (column 1) and the close button (column 3) added later.
        buttonPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        buttonPanel.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 1);
        buttonPanel.add(jPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(buttonPanel, gridBagConstraints);
    }

    /**
     * Opens the chooser at the current path. A null or empty result does nothing; an existing path
     * is shown, saved in settings and used to reload sources; a path that does not exist produces
     * an error dialog. Only existence is checked here, and startDownload later also requires a
     * directory.
     */
    private void onBrowseFolder(ActionEvent evt) {
    	KBFileChooser folderChooser = new KBFileChooser(this, "", txtTargetPath.getText().trim());    	
        String newPath = folderChooser.showDialogForPath();
        
        if (newPath != null && !newPath.isEmpty()) {
        	newPath = newPath.trim();
        	if (new File(newPath).exists()) {
        		txtTargetPath.setText(newPath);
        		settings.setUserSpecificValue(DOWNLOADED_PATH_KEY, txtTargetPath.getText());
        		loadSources(newPath);
        	} else {
        		KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"),
        				KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download_folder_does_not_exist"), BupDownloadPanel.this);
        	}
        }
    }

    /**
     * Only snapshot entries fill the fields; choosing the leading new-source string leaves
     * whatever is typed in place.
     */
    private void onSourceChanged(ActionEvent evt) {
    	Object item = cmbSources.getSelectedItem();
    	if (item instanceof PositionInfoSnapshot) {
    		showPositionInfo((PositionInfoSnapshot)item);
    	}
    }
    
    /**
     * Group actions become a combo button holding each member action, and any other action becomes
     * a plain JButton. Text, icon, mnemonic and tooltip are then taken from the action's standard
     * keys.
     */
    private JButton createButton(AbstractAction abstractAction, boolean withText)
    {
        JButton button = null;
        if (abstractAction instanceof GroupAction) {
            button = new KBComboButton("") {
				@Override
				public void addAction(Action action) {
					// Ignores null and already-added actions, and the first action added becomes
					// the default.
					if (action != null && !actions.contains(action)) {
		                actions.add(action);
		                if (defaultAction == null) {
		                    defaultAction = action;
		                }
		                menu = null;
		                // The button is enabled if any member action is enabled. The loop starts
		                // at false and stops at the first action whose state differs. For example,
		                // states disabled then enabled stop at the second action, giving true; all
		                // disabled give false.
		                action.addPropertyChangeListener(evt -> { if ("enabled".equals(evt.getPropertyName())) {
		                    boolean isEnabled = false;
		                    for (Action a1 : actions) {
		                        if (a1.isEnabled() != isEnabled) {
		                            isEnabled = a1.isEnabled();
		                            break;
		                        }
		                    }
		                    setEnabled(isEnabled);
		                    return;
		                }});
		            }
				}            	
            };
            for (final AbstractAction ab : ((GroupAction) abstractAction).getActions()) {
                ((KBComboButton) button).addAction(ab);
            }
        } else {
            button = new JButton(abstractAction);
        }

        // With an icon, the name is shown only when withText is true; without an icon, the name is
        // always shown.
        if (abstractAction.getValue("SmallIcon") != null) {
            button.setIcon((Icon) abstractAction.getValue("SmallIcon"));
            if (withText) {
                button.setText((String) abstractAction.getValue("Name"));
            } else {
                button.setText("");
            }
        } else {
            button.setText((String) abstractAction.getValue("Name"));
        }

        // Mnemonics stored as Integer or Character are both accepted; any other type leaves the
        // button without a mnemonic.
        if (abstractAction.getValue("MnemonicKey") instanceof Integer) {
            button.setMnemonic(((Integer) abstractAction.getValue("MnemonicKey")).intValue());
        } else if (abstractAction.getValue("MnemonicKey") instanceof Character) {
        	button.setMnemonic(((Character) abstractAction.getValue("MnemonicKey")).charValue());
        }

        button.setToolTipText((String) abstractAction.getValue("ShortDescription"));

        return button;
    }
    
    /**
     * Adds a two-choice download button and the close button to the button bar. Both download
     * choices call startDownload and differ only in the delete flag.
     */
    private void createActionButtons()
    {
        downloadButton = new KBComboButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download"));
        AbstractAction downloadAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download")) {
            public void actionPerformed(ActionEvent e)
            {
                startDownload(false);
            }
        };

        AbstractAction downloadAndDeleteAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Download_and_delete_file")) {
            public void actionPerformed(ActionEvent e)
            {
                startDownload(true);
            }
        };

        downloadButton.addAction(downloadAction);
        downloadButton.addAction(downloadAndDeleteAction);
        // A plain click runs the download without deleting; download-and-delete must be picked
        // explicitly.
        downloadButton.setDefaultAction(downloadAction);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(downloadButton, gridBagConstraints);        

        JButton closeButton = createButton(closeAction, true);
        // Pins each button's minimum size to its preferred size, so the grid does not squeeze the
        // labels when the window narrows.
        closeButton.setMinimumSize(closeButton.getPreferredSize());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        closeButton.setHorizontalAlignment(JButton.LEFT);
        closeButton.setMargin(new Insets(5, 5, 5, 5));
        buttonPanel.add(closeButton, gridBagConstraints);
        downloadButton.setMinimumSize(downloadButton.getPreferredSize());
    }

    /**
     * Column 0 always uses the shared status renderer, whatever the column class; other columns
     * use the normal lookup.
     */
    private JTable createTable()
    {
        return new JTable() {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column)
            {
                if (column == 0) {
                    return booleanRenderer;
                }
                return super.getCellRenderer(row, column);
            }
        };
    }

    /**
     * Adds or replaces one configuration and selects it. A list entry with the same config id is
     * dropped first, together with the table row at the current selection, and the new entry is
     * then appended at the end of both list and table.
     */
    public void addConfig(ConfigFileInfo info)
    {
        ConfigFileInfo original = null;
        for (ConfigFileInfo cfg : cfgFiles) {
            if (info.getConfigId().equals(cfg.getConfigId())) {
                original = cfg;
                break;
            }
        }
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
        if (original != null && info.getConfigId().equals(original.getConfigId())) {
            final int index = jTable1.getSelectedRow();
            cfgFiles.remove(original);
            model.removeRow(index);
        }
        boolean firstItem = false;
        cfgFiles.add(info);
        // Tracks whether the list held nothing else; a first entry keeps its own active flag
        // untouched.
        if (cfgFiles.size() == 1) {
            firstItem = true;
        }
        if (getLevel() >= 8) {
            model.addRow(new Object[]{info, info.getConfigName(), info.getDescription(), info.getFolderName()});
        } else {
            model.addRow(new Object[]{info, info.getConfigName(), info.getDescription()});
        }
        int counter = model.getRowCount() - 1;
        int i = 0;
        // When a later entry arrives active, it becomes the only active one. For example, with A
        // and B (B active) plus an active C, the loop leaves A and B inactive, C active, and
        // counter at 2.
        if (!firstItem && info.isActive()) {
            for (ConfigFileInfo cfgFile : cfgFiles) {
                boolean active = false;
                if (cfgFile.equals(info)) {
                    active = true;
                    counter = i;
                }
                i++;
                cfgFile.setActive(active);
            }
        }
        ((DefaultTableModel) jTable1.getModel()).fireTableDataChanged();
        // Selection is set after the data-changed event, because a full data change makes JTable
        // clear its selection. The new row is then scrolled into view.
        jTable1.getSelectionModel().setSelectionInterval(counter, counter);
        jTable1.scrollRectToVisible(jTable1.getCellRect(counter, 0, true));
    }

    /**
     * Hides and disposes the container, then drops the reference. Any later call that uses window,
     * such as showWindow or a resize event, would find null, so this must be the last call on the
     * panel.
     */
    public void closeWindow()
    {
        window.setVisible(false);
        window.dispose();
        window = null;
    }

    /**
     * Resets the shared loader state in ConfigHandler and empties the table model.
     */
    void clearConfigs()
    {
        ConfigHandler.reset();
        ((DefaultTableModel) jTable1.getModel()).setRowCount(0);
    }
    // Variables declaration - do not modify

    private JButton btnFolder;
    private JPanel buttonPanel;
    private JComboBox cmbSources;    
    private JPanel dlgConfigs;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JLabel lblCanSegment;
    private JLabel lblCarType;
    private JLabel lblConsistType;
    private JLabel lblProjectId;
    private JLabel lblProjectName;    
    private JLabel lblSources;
    private JLabel lblSubsystemType;
    private JLabel lblTarget;
    private JLabel lblTrainNo;
    private JLabel lblTrainType;    
    private JPanel sourcePanel;
    private JTextField txtCanSegment;
    private JTextField txtCarType;
    private JTextField txtConsistType;
    private JTextField txtProjectId;
    private JTextField txtProjectName;
    private JTextField txtSubsystemType;
    private JTextField txtTargetPath;
    private JTextField txtTrainNo;
    private JTextField txtTrainType;
    // End of variables declaration

    private class BooleanTableCellRenderer extends DefaultTableCellRenderer
    {

        /**
         * Shows the status as a centred icon with no text.
         */
        public BooleanTableCellRenderer()
        {
            setHorizontalAlignment(JLabel.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            label.setText("");
            // The cell value must be a ConfigFileInfo. Active rows show the icon for the current
            // actDlgStatus, and inactive rows show nothing.
            if (((ConfigFileInfo) value).isActive()) {
                label.setIcon(getStatusIcon(getActDlgStatus()));
            } else {
                label.setIcon(null);
            }
            return label;
        }
    }

    /**
     * The dialog is parented to the framework's main frame rather than this panel, and the
     * exception is passed along for display.
     */
    public void showError(String message, Exception e)
    {
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), message, FrameWork.getInstance().getMainFrame(), e);
    }

    /**
     * Informational dialog, also parented to the main frame, with the localized log-browser title.
     */
    public void showLogBrowserMessage(String message)
    {
        KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), message, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_browser"), KBJOptionPane.INFORMATION_MESSAGE);
    }

    public short getActDlgStatus()
    {
        return actDlgStatus;
    }

    /**
     * Does not repaint the table; active rows pick up the new icon the next time they are
     * rendered.
     */
    public void setActDlgStatus(short actDlgStatus)
    {
        this.actDlgStatus = actDlgStatus;
    }
}
