package com.dradara.esra.winst.comm;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWindow;
import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Address;
import com.dradara.encrypted.AddressStore;
import com.dradara.esra.comm.ethernet.AddressValidator;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.comm.ui.AbstractPropertiesPanel;
import com.dradara.esra.comm.ui.IEthernetOptionDeviceView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import com.dradara.util.ILogView;

/**
 * Serves as its own KeyListener for the custom entry field, recoloring the text on each key event,
 * and as a ReloadListener whose onReload reloads the list from AddressStore.
 */
public class ST03AEthernetOptionDevicePanel extends AbstractPropertiesPanel implements IEthernetOptionDeviceView, ReloadListener, KeyListener {
	
	/**
	 * Foreground of customTargetTF, captured in the constructor after initComponents created the
	 * field, and restored by updateTextColor once the text is valid again.
	 */
	private final Color defaultForeGroundColor;

    /**
     * the addresses of the Deiceteditor
     */
    private final List<BoardAddress> ipsAddresses;
    /**
     * the addresses of the Deiceteditor or from the addressstore
     */
    private List<BoardAddress> addresses;
    /**
     * all boardaddresses or maybe fewer, if some are filted out.
     */
    private List<Integer> listedIndexes;
    /**
     * the old chosen address of the Device
     */
    private String oldAddress = "";
    /**
     * the old chosen port of the Device
     */
    private int oldPort = 51002;
    /**
     * Id of the selected row, or NO_ADDRESS_ID when nothing is chosen; set by
     * onTableSelectionChanged, reset by clearSelection, persisted by storeOptions, and used by
     * restoreSelection and onReload to find the row again after the list is filtered or reloaded.
     */
    private long selectedAddressId = NO_ADDRESS_ID;
    /**
     * Zero means no selection; restoreSelection skips this value, so a stored id of 0 leaves no
     * row selected.
     */
    private static final long NO_ADDRESS_ID = 0;

    /**
     * the newly chosen address of the Device
     */
    private String address = "";
    /**
     * the newly chosen port of the Device
     */
    private int port;
    /**
     * the  newly chosen unitname
     */
    private String unitName = "";
    /**
     * the  old unitname
     */
    private String oldUnitName = "";
    /**
     * Index of the first item in the combobox which represents the item to
     * choose a custom address.
     */
    public static final int INDEX_CUSTOM_ENTRY = 0;

    /**
     * Index of the first item in the combobox which represents the item to
     * choose a address out of the project specific address map.
     */
    public static final int INDEX_FROM_PROJECT = 1;
    /**
     * the column in the table, which shows the description
     */
    public static final int DESCRIPTION_COLUMN = 2;
    
    /**
     * Source indices in the same order as the items built by createSourceModel, so they double as
     * combo box indices and as the values kept in Settings; SOURCE_CUSTOM_ENTRY equals
     * INDEX_CUSTOM_ENTRY.
     */
    public static final int SOURCE_CUSTOM_ENTRY = 0;
	public static final int SOURCE_FROM_PROJECT = 1;
    public static final int SOURCE_CUSTOM_LIST = 2;

    
	
	/**
	 * Settings keys for the persisted source index and selected address id, written by
	 * storeOptions and read during construction.
	 */
	public static final String LAST_SELECTED_SOURCE_KEY = "lastSelectedSource";
	public static final String LAST_SELECTED_ADDRESS_ID_KEY = "lastSelectedAddressId";

    

    /**
     * Built before initComponents so the combo starts on the restored source; the item listener is
     * attached only afterwards, so this initial selection does not run applySourceSelection with
     * clearing.
     */
    private final ComboBoxModel targetSourceCBM;
    private final KBResourceBundle bundle;
    /**
     * Writes the custom list to a file in exportToFile.
     */
    private final ConfigFileTransfer importExportView;
    /**
     * Static, so every panel and the static getLastSelectedSource and setLastSelectedSource share
     * the same stored values.
     */
    private static final Settings settings = new Settings("ST03AEthernetOptionDevicePanel");

    /**
     * Create a new Panel.
     *
     * @param address the old Address
     * @param port the old Port
     * @param ipsAddresses the addresses of the project
     * @param projectAbsent true if no project is present
     */
    public ST03AEthernetOptionDevicePanel(Address address, int port, List<BoardAddress> ipsAddresses, boolean projectAbsent)
	{
		super();
        addresses = new ArrayList<BoardAddress>();
        this.ipsAddresses = ipsAddresses;
        listedIndexes = new ArrayList<Integer>();
        bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");
        // A null address gives an empty baseline, so isChanged then reports a change for any
        // non-empty target.
        oldAddress = address == null ? "" : address.getAddressText();
        oldPort = port;
        importExportView = new ConfigFileTransfer();
        WinSTHelpService.setHelpIDString(this, "int_ipmap");
        // Must run before createSourceModel and applySourceSelection: for the custom entry source
        // it seeds address and port from the old values, which the text field then shows.
        int lastSelectedTagetSourceIndex = restoreLastSourceIndex(projectAbsent);
        targetSourceCBM = createSourceModel(lastSelectedTagetSourceIndex);
        initComponents();
        configureToolbar();
        // Only SELECTED events act; a switch by the user passes clearValues true, so the previous
        // row's address, port and id are dropped before the new source is shown.
        targetSourceComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				applySourceSelection(targetSourceComboBox.getSelectedIndex(), true);
			}
		});
		// The renderer is told whether the project list has any entries; what it does with that
		// flag is up to TargetSourceComboBoxRenderer.
		boolean fromProjectEnabled = ipsAddresses != null && ipsAddresses.isEmpty() == false;
		targetSourceComboBox.setRenderer(new TargetSourceComboBoxRenderer(fromProjectEnabled));
		
		defaultForeGroundColor = customTargetTF.getForeground();
		
        // Filtering on keyReleased sees the text after the key was applied; the Enter binding
        // below refilters the same way while the window has focus.
        searchTF.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                JTextField field = (JTextField) e.getSource();
                filterList(field.getText());
            }
        });
        searchTF.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JTextField field = (JTextField) e.getSource();
                filterList(field.getText());
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        tableScrollPane.getViewport().setBackground(Color.WHITE);
		customTargetTF.addKeyListener(this);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Every selection change, including those made by restoreSelection, goes through
        // onTableSelectionChanged.
        table.getSelectionModel()
				.addListSelectionListener(e -> onTableSelectionChanged());
		table.setRowHeight(ResolutionHandler.calcSizeForResolution(20));
        // clearValues false keeps the seeded old address and port, so the custom entry field shows
        // them; for list sources this call fills addresses, listedIndexes and the table.
        applySourceSelection(lastSelectedTagetSourceIndex, false);
		// The default handed in is NO_ADDRESS_ID, so with nothing stored no row matches.
		selectedAddressId = loadSelectedAddressId(selectedAddressId);
        // The first call also records oldUnitName, and when no row matches it switches the combo
        // to custom entry; coming from a list source that fires the item listener, which clears
        // address and port, so the field then starts empty instead of showing the old address.
        restoreSelection(true);
    }

	/**
	 * Reads the stored source, defaulting to the custom list. Example: stored 1 with projectAbsent
	 * true becomes 0, and because 0 is the custom entry, oldAddress and oldPort are copied into
	 * address and port.
	 */
	private int restoreLastSourceIndex(boolean projectAbsent)
	{
		int lastSelectedIndex = SOURCE_CUSTOM_LIST;
		lastSelectedIndex
			 = settings.getUserAndMachineSpecificValue(LAST_SELECTED_SOURCE_KEY, lastSelectedIndex);

		if (projectAbsent && lastSelectedIndex == SOURCE_FROM_PROJECT)
			lastSelectedIndex = SOURCE_CUSTOM_ENTRY;

		if (lastSelectedIndex == SOURCE_CUSTOM_ENTRY)
		{
			this.address = oldAddress;
			this.port = oldPort;
		}
		return lastSelectedIndex;
	}

	/**
	 * Static reader for callers outside a panel; its default is SOURCE_CUSTOM_ENTRY, whereas
	 * restoreLastSourceIndex defaults to SOURCE_CUSTOM_LIST.
	 */
	public static int getLastSelectedSource()
	{
		return settings.getUserAndMachineSpecificValue(LAST_SELECTED_SOURCE_KEY, SOURCE_CUSTOM_ENTRY);
	}

	/**
	 * Stores the source index; when that index is 0, the custom entry source, the stored address
	 * id is also overwritten with 0.0.
	 */
	public static void setLastSelectedSource(int index)
	{
		settings.setUserAndMachineSpecificValue(LAST_SELECTED_SOURCE_KEY, index);
		if (NO_ADDRESS_ID == index)
			settings.setUserAndMachineSpecificValue(LAST_SELECTED_ADDRESS_ID_KEY, 0.0);
	}

    /**
     * The order of items here defines the SOURCE_* indices; lastSelectedIndex must lie in 0 to 2,
     * or items[lastSelectedIndex] throws ArrayIndexOutOfBoundsException.
     */
    private ComboBoxModel createSourceModel(int lastSelectedIndex)
	{
		final String[] items = new String[] {
			bundle.getString("Custom_entry"),
			bundle.getString("From_project"),
			bundle.getString("Custom_list")
		};
		ComboBoxModel model = new DefaultComboBoxModel<>(items);
		model.setSelectedItem(items[lastSelectedIndex]);
		return model;
	}

	/**
     * Extract the ip address from an address string that contains a ip address
     * and port.
     *
     * @param text address string that contains a ip address and port
     * @return ip address as string. If the passed text is no valid IP-address,
     * it will return the old address
     */
    protected String extractAddress(String text)
	{
        if(isValidAddressText(text))
            return text.split(":")[0];
        else if ( text==null || text.isEmpty() ) //text empty or null, was already cleared
            return "";
        else //no valid address, return the old one
            return oldAddress;
    }

	/**
     * Extract the port from an address string that contains a ip address and
     * port.
     *
     * @param text address string that contains a ip address and port
     * @return the port. If the passed text is no valid IP-address, it will
     * return the project port
     */
    protected int extractPort(String text)
	{
        int port;
        if(isValidAddressText(text))
		{
            String[] tmp = text.split(":");
            port = (tmp.length == 2) ? Integer.valueOf(tmp[1]) : EthernetDevice.get().getProjectPort();
        }
		else
			port = EthernetDevice.get().getProjectPort();

        return port;
    }

    /**
     * Single validation point shared by extractAddress, extractPort and the red/default coloring
     * of the custom entry field.
     */
    private boolean isValidAddressText(String text)
	{
		return AddressValidator.isValidAddress(text);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		java.awt.GridBagConstraints gridBagConstraints;
		
		targetSourcePanel = new JPanel();
		targetSourceLabel = new JLabel();
		targetSourceComboBox = new JComboBox<>();
		customListPanel = new JPanel();
		tableLabel = new JLabel();
		projectListPanel = new JPanel();
		tableLabel1 = new JLabel();
		placeholder2 = new JPanel();
		targetPanel = new JPanel();
		targetLabel = new JLabel();
		targetTF = new JTextField();
		customEntryPanel = new JPanel();
		customTargetLabel = new JLabel();
		customTargetTF = new JTextField();
		tablePanel = new JPanel();
		tableScrollPane = new JScrollPane();
		// Goes through the overridable createTable, so a subclass can supply its own JTable.
		table = createTable();
		filterPanel = new JPanel();
		searchLabel = new JLabel();
		searchTF = new JTextField();
		buttonsPanel = new JPanel();
		editBtn = new JButton();
		exportBtn = new JButton();
		// A KBComboButton, so configureToolbar can attach the import actions the role permits.
		importBtn = new KBComboButton("Imp");
		placeholder1 = new JPanel();
		emptyPanel = new JPanel();
		emptyLabel = new JLabel();

		// Rows of this panel by gridy: source 0, custom entry 1, target 2, empty notice 3,
		// placeholder1 4, project label 5, custom list label 6, table 7, buttons 9, filter 10;
		// applySourceSelection shows only the rows that belong to the current source.
		setMinimumSize(new java.awt.Dimension(280, 220));
		setPreferredSize(new java.awt.Dimension(400, 320));
		setLayout(new java.awt.GridBagLayout());

		targetSourcePanel.setLayout(new java.awt.GridBagLayout());

		targetSourceLabel.setText(bundle.getString("Target_source_")); // NOI18N
		targetSourceLabel.setPreferredSize(new java.awt.Dimension(90, 14));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		targetSourcePanel.add(targetSourceLabel, gridBagConstraints);

		// The restored model is installed here, before the constructor adds the item listener.
		targetSourceComboBox.setModel(targetSourceCBM);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		targetSourcePanel.add(targetSourceComboBox, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(targetSourcePanel, gridBagConstraints);

		customListPanel.setLayout(new java.awt.GridBagLayout());

		tableLabel.setText(bundle.getString("Custom_list")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		customListPanel.add(tableLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(customListPanel, gridBagConstraints);

		projectListPanel.setLayout(new java.awt.GridBagLayout());

		tableLabel1.setText(bundle.getString("Project_list")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		projectListPanel.add(tableLabel1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		projectListPanel.add(placeholder2, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		add(projectListPanel, gridBagConstraints);

		targetPanel.setLayout(new java.awt.GridBagLayout());

		targetLabel.setText(bundle.getString("Target_")); // NOI18N
		targetLabel.setMaximumSize(null);
		targetLabel.setMinimumSize(null);
		targetLabel.setPreferredSize(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		targetPanel.add(targetLabel, gridBagConstraints);

		targetTF.setEditable(false);
		targetTF.setMaximumSize(null);
		targetTF.setMinimumSize(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		targetPanel.add(targetTF, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(targetPanel, gridBagConstraints);

		customEntryPanel.setLayout(new java.awt.GridBagLayout());

		customTargetLabel.setText(bundle.getString("Target_")); // NOI18N
		customTargetLabel.setMaximumSize(null);
		customTargetLabel.setMinimumSize(null);
		customTargetLabel.setPreferredSize(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		customEntryPanel.add(customTargetLabel, gridBagConstraints);

		customTargetTF.setMaximumSize(null);
		customTargetTF.setMinimumSize(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		customEntryPanel.add(customTargetTF, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(customEntryPanel, gridBagConstraints);

		tablePanel.setPreferredSize(new java.awt.Dimension(480, 400));
		tablePanel.setLayout(new java.awt.GridBagLayout());

		tableScrollPane.setMaximumSize(null);
		tableScrollPane.setMinimumSize(null);

		// First model, over the still empty listedIndexes; applySourceSelection installs a new one
		// whenever a list source is shown.
		table.setModel(createTableModel());
		tableScrollPane.setViewportView(table);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(1, 5, 5, 5);
		tablePanel.add(tableScrollPane, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(tablePanel, gridBagConstraints);

		filterPanel.setLayout(new java.awt.GridBagLayout());

		searchLabel.setText(bundle.getString("Filter_")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		filterPanel.add(searchLabel, gridBagConstraints);

		searchTF.setToolTipText(bundle.getString("Type_first_character")); // NOI18N
		searchTF.setMaximumSize(null);
		searchTF.setMinimumSize(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 5, 5, 5);
		filterPanel.add(searchTF, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(filterPanel, gridBagConstraints);

		buttonsPanel.setMinimumSize(new java.awt.Dimension(310, 33));
		buttonsPanel.setPreferredSize(new java.awt.Dimension(310, 33));
		buttonsPanel.setLayout(new java.awt.GridBagLayout());

		editBtn.setText(bundle.getString("Edit_custom_list")); // NOI18N
		editBtn.setMaximumSize(null);
		editBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				showEditDialog(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonsPanel.add(editBtn, gridBagConstraints);

		exportBtn.setText(bundle.getString("Export_")); // NOI18N
		exportBtn.setToolTipText(bundle.getString("Export_into_file")); // NOI18N
		exportBtn.setMaximumSize(null);
		exportBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				exportToFile(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonsPanel.add(exportBtn, gridBagConstraints);

		importBtn.setText(bundle.getString("Import_")); // NOI18N
		importBtn.setToolTipText(bundle.getString("Import_from_file")); // NOI18N
		importBtn.setMaximumSize(null);
		importBtn.setMinimumSize(new java.awt.Dimension(130, 23));
		importBtn.setPreferredSize(new java.awt.Dimension(130, 23));

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonsPanel.add(importBtn, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		add(buttonsPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(placeholder1, gridBagConstraints);

		emptyPanel.setLayout(new java.awt.GridBagLayout());

		// Shown instead of the table when the project source has no addresses.
		emptyLabel.setText(bundle.getString("There_is_no_ip_address_in_the_project"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(15, 5, 5, 5);
		emptyPanel.add(emptyLabel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(emptyPanel, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a modal dialog owned by the main frame that holds a CustomAddressEditList given this
     * panel; setVisible blocks until the dialog is closed.
     */
    private void showEditDialog(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showEditDialog
        //open the dialog to edit the custom list
        FrameWindow frameWindow =  FrameWork.getInstance().getMainFrame();
        JDialog dialog = new JDialog(frameWindow, bundle.getString("Edit"), true);
        CustomAddressEditList editCustomAddressList = new CustomAddressEditList(dialog, this);
        dialog.add(editCustomAddressList);
        dialog.pack();
        dialog.setMinimumSize(dialog.getMinimumSize());
        //center the dialog over this panel
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }//GEN-LAST:event_showEditDialog

    /**
     * function to export the custom list into a csv file
     *
     * @param evt
     */
    private void exportToFile(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportToFile
        try {
            // Exports the whole AddressStore list, not the filtered rows, whatever source is
            // currently shown.
            importExportView.exportConfig(AddressStore.getAddresses());
		} catch (IOException ex) {
            // On a write failure the user gets a warning dialog and the same message plus the
            // exception text goes to the customer log.
            FrameWindow frameWindow =  FrameWork.getInstance().getMainFrame();
			KBJOptionPane.showMessageDialog(frameWindow, bundle.getString("Error_occured_during_writing_CSV"), "Error", JOptionPane.WARNING_MESSAGE);
			LogViewTransmitter.create().println(ILogView.CUSTOMER, bundle.getString("Error_occured_during_writing_CSV") + ex.getMessage());
        }
    }//GEN-LAST:event_exportToFile

    /**
     * The cast holds because createTableModel returns a DefaultTableModel subclass. A full
     * data-changed event makes JTable repaint every row and drop its row selection, which is why
     * callers follow it with restoreSelection.
     */
    private void fireTableDataChanged() {
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
        tableModel.fireTableDataChanged();
    }

    /**
     * Switches addresses to the AddressStore list even when the project source is shown, then
     * refilters with the current search text. If the selected id is gone, the target field and the
     * chosen values are cleared; otherwise the field shows the row's current text.
     */
    @Override
    public void onReload() {
        addresses = AddressStore.getAddresses();
        filterList(searchTF.getText());
        fireTableDataChanged();
		//check old selected address:
		boolean deleted = true;
		for (BoardAddress addr : addresses)
			if(addr.getId() == selectedAddressId)
			{
				targetTF.setText(addr.toString());
				deleted = false;
				break;
			}
		if(deleted)
		{
			targetTF.setText("");
			clearSelection();
		}
        // Reselects the row at its new position, since the data-changed event above cleared the
        // table selection.
        restoreSelection(false);
    }

    /**
     * Case-insensitive substring match on board name, IP and description; IP and description may
     * be null, board name must not be. Example: text "rack" over [name "Lab", description "Rack
     * 2"] and [name "Office"] gives listedIndexes [0].
     */
    private void filterList(String text) {
        // Empty text lists every address; text must not be null.
        if (text.isEmpty()) {
            listedIndexes = allListIndexes();
        } else {
            listedIndexes = new ArrayList<>();
            for (int i = 0; i < addresses.size(); i++) {
                BoardAddress address = addresses.get(i);
                if (address.getBoardName().toLowerCase().contains(text.toLowerCase())
						 || address.getIp() != null && address.getIp().toLowerCase().contains(text.toLowerCase())
						 || address.getDescription() != null && address.getDescription().toLowerCase().contains(text.toLowerCase()))
                    listedIndexes.add(i);
            }
        }
        // Property change event needed to reload all cells
        // Otherwise only rows shown before will be filtered
        fireTableDataChanged();
        // Rows have moved, so the stored id is searched again among the visible rows. If the
        // chosen row is filtered out, no row is selected, yet address, port and id keep their
        // values because onTableSelectionChanged ignores row -1.
        restoreSelection(false);
    }
    
    /**
     * Factory hook called once from initComponents; the panel then sets its own model, selection
     * mode, listener and row height on whatever is returned.
     */
    protected JTable createTable()
    {
    	return new JTable();
    }

    /**
     * Maps the visible row back through listedIndexes. Example: listedIndexes [2, 5] with row 1
     * selected reads addresses.get(5). A cleared selection reports -1 and is ignored, so the last
     * chosen values remain.
     */
    private void onTableSelectionChanged()
	{
		int index = table.getSelectedRow();
		if (index > -1)
		{
			final BoardAddress boardAddress = addresses.get(listedIndexes.get(index));
			selectedAddressId = boardAddress.getId();
			address = boardAddress.getIp();
			port = boardAddress.getPort();
			unitName = boardAddress.getBoardName();
			targetTF.setText(boardAddress.toString());
		}
    }

    /**
     * @return context if address, port or unitname have changed:
     */
    public boolean isChanged() {
        // getUnitName is empty in custom entry mode, so there a unit name change is reported only
        // if restoreSelection recorded a non-empty oldUnitName at construction.
        return !getAddress().equals(oldAddress)
				|| getPort() != oldPort
				|| !getUnitName().equals(oldUnitName);
    }

    /**
     * The custom entry source reads the address live from the text field; the other sources
     * return the value taken from the selected row, or "" when it is null.
     */
    public String getAddress() {
        if (targetSourceComboBox.getSelectedIndex() == INDEX_CUSTOM_ENTRY) {
            return this.extractAddress(customTargetTF.getText());
        } else {
        	return address != null ? address : "";
        }
    }

    public int getPort() {
		if (targetSourceComboBox.getSelectedIndex() == INDEX_CUSTOM_ENTRY)
		{
			return extractPort(customTargetTF.getText());
		}
		else
		{
			if (port > 0)
				return port;
			return EthernetDevice.get().getProjectPort();
		}
    }

    /**
     * return The new unit name
     * @return
     */
    public String getUnitName()
	{
		if (targetSourceComboBox.getSelectedIndex() == INDEX_CUSTOM_ENTRY)
			return "";
		return unitName;
	}

    /**
     * Create the table model showing the listed addresses
     */
    private AbstractTableModel createTableModel() {
        // Backed by listedIndexes and addresses rather than by DefaultTableModel's own data
        // vector, so after replacing either list a data-changed event must be fired for the table
        // to notice.
        return new DefaultTableModel() {
            @Override
            public int getRowCount() {
                return listedIndexes.size();
            }

            @Override
            public int getColumnCount() {
                // Column 0 is the unit name, 1 the IP text, DESCRIPTION_COLUMN (2) the
                // description.
                return 3;
            }

            @Override
            public boolean isCellEditable(int i, int j) {
                return false;
            }

            @Override
            public String getValueAt(int rowIndex, int columnIndex) {
                // Returns an empty cell for a row index past the current listedIndexes, such as
                // one asked for before the table learns the list got shorter.
                if (rowIndex < listedIndexes.size()) {
                    BoardAddress boardAddress = addresses.get(listedIndexes.get(rowIndex));
                    switch (columnIndex) {
                        case 0:
                            return boardAddress.getBoardName();
                        case 1:
                            // Shows the port only when it is not the default, through
                            // describeBoardAddress.
                            return describeBoardAddress(boardAddress);
                        case DESCRIPTION_COLUMN:
                            return boardAddress.getDescription();
                        default:
                            return "";
                    }
                } else {
                    return "";
                }
            }

            @Override
            public String getColumnName(int column) {
                switch (column) {
                    case 0:
                        return bundle.getString("Unit_name");
                    case 1:
                        return bundle.getString("IP_address");
                    case DESCRIPTION_COLUMN:
                        return bundle.getString("Description");
                    default:
                        return "";
                }
            }
        };
    }

    /**
     * Linear search of the visible rows for selectedAddressId; selecting the row fires
     * onTableSelectionChanged, which reloads address, port and unit name from that row.
     */
    private void restoreSelection(boolean firstCall) {
        boolean selected = false;
        for (int i = 0; i < listedIndexes.size(); i++) {
		BoardAddress ba = addresses.get(listedIndexes.get(i));
		if (selectedAddressId != NO_ADDRESS_ID && ba.getId() == selectedAddressId)
		{
		    table.setRowSelectionInterval(i, i);
		    selected = true;
		    if(firstCall)
			oldUnitName = ba.getBoardName();
		    break;
		}
        }
        // Only on the first call does a missing row switch to custom entry; if custom entry is
        // already selected, JComboBox fires no event and nothing is cleared.
        if(firstCall && !selected)
            targetSourceComboBox.setSelectedIndex(INDEX_CUSTOM_ENTRY);
    }

    /**
     * Identity mapping 0 to size-1; a null addresses, as when no project list was given, yields an
     * empty list and so zero table rows.
     */
    private List<Integer> allListIndexes() {
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            indexes.add(i);
        }
        return indexes;
    }

    /**
     * The source is stored as a number and the id as a decimal string, the form
     * loadSelectedAddressId parses back.
     */
    @Override
    public void storeOptions()
	{
		settings.setUserAndMachineSpecificValue(LAST_SELECTED_SOURCE_KEY, targetSourceComboBox.getSelectedIndex());
		settings.setUserAndMachineSpecificValue(LAST_SELECTED_ADDRESS_ID_KEY, Long.toString(selectedAddressId));
    }

    /**
     * Apply a source item selection and update dependent values.
     *
     * @param itemIndex Index of the selected source item.
     * @param clearValues Clear values so that no @oldAddress ,@oldPort values used
	 * for default values.
     */
    private void applySourceSelection(int itemIndex, boolean clearValues)
	{
		// Clearing sets port to 51002, which formatTargetText renders with no suffix, so a switch
		// to custom entry shows an empty field.
		if (clearValues)
			clearSelection();
		switch (itemIndex)
		{
			case SOURCE_CUSTOM_ENTRY:
				customEntryPanel.setVisible(true);
				customListPanel.setVisible(false);
				buttonsPanel.setVisible(false);
				emptyPanel.setVisible(false);
				projectListPanel.setVisible(false);
				tablePanel.setVisible(false);
				filterPanel.setVisible(false);
				placeholder1.setVisible(true);
				targetPanel.setVisible(false);
				customTargetTF.setText(formatTargetText(address, port));
				break;
			case SOURCE_FROM_PROJECT:
				// The project list is used by reference; filterList only reads it, while the table
				// still needs a new model below.
				addresses = ipsAddresses;
				listedIndexes = allListIndexes();
		        targetTF.setText("");
				// A null or empty project list shows only the notice row and leaves listedIndexes
				// empty.
				if (addresses == null || addresses.isEmpty())
				{
					customEntryPanel.setVisible(false);
					customListPanel.setVisible(false);
					buttonsPanel.setVisible(false);
					emptyPanel.setVisible(true);
					projectListPanel.setVisible(false);
					tablePanel.setVisible(false);
					filterPanel.setVisible(false);
					placeholder1.setVisible(true);
					targetPanel.setVisible(false);
					break;
				}
				customEntryPanel.setVisible(false);
				customListPanel.setVisible(false);
				buttonsPanel.setVisible(false);
				emptyPanel.setVisible(false);
				projectListPanel.setVisible(true);
				tablePanel.setVisible(true);
				filterPanel.setVisible(true);
				placeholder1.setVisible(false);
				targetPanel.setVisible(true);
				// A new model, then filterList with the current search text, so a filter typed
				// under one list source still applies after switching to the other.
				table.setModel(createTableModel());
				filterList(searchTF.getText());
				break;
			case SOURCE_CUSTOM_LIST:
				// Rereads the custom list from AddressStore each time this source is chosen, so
				// edits made elsewhere are picked up.
				addresses = AddressStore.getAddresses();
                targetTF.setText("");
				listedIndexes = allListIndexes();
				customEntryPanel.setVisible(false);
				customListPanel.setVisible(true);
				buttonsPanel.setVisible(true);
				emptyPanel.setVisible(false);
				projectListPanel.setVisible(false);
				tablePanel.setVisible(true);
				filterPanel.setVisible(true);
				placeholder1.setVisible(false);
				targetPanel.setVisible(true);
				table.setModel(createTableModel());
				filterList(searchTF.getText());
				break;
			// Any other index only prints to standard error and leaves panel visibility unchanged.
			default:
				System.err.println("Invalid item selected: " + itemIndex);
		}
    }

	/**
	 * Resets the chosen values, not the table selection; 51002 is the port value that
	 * describeBoardAddress and formatTargetText leave out of the text.
	 */
	private void clearSelection()
	{
		address = "";
		unitName = "";
		port = 51002;
		selectedAddressId = NO_ADDRESS_ID;
	}

    public static String describeBoardAddress(BoardAddress address)
	{
		if (address.getIp() == null)
			return "";
		return (51002 != address.getPort() && address.hasCustomPort())
			? (address.getIp() + ":" + address.getPort())
			: address.getIp();
    }

	private static String formatTargetText(String address, int port)
	{
		final String portTag = port > 0 && port != 51002
			? ":" + port
			: "";
		return address + portTag;
	}

	/**
	 * Adds only the import actions the role permits and hides buttons by permission, then sizes
	 * the four row labels to the widest of their texts in the default label font so the fields
	 * beside them line up.
	 */
	private void configureToolbar()
	{
        final KBComboButton cb = (KBComboButton) importBtn;
        cb.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/import.gif"))));
        if(RolePermissions.canImportReplace())
            cb.addAction(new ImportReplaceAction(this));
        if(RolePermissions.canImportMerge())
            cb.addAction(new ImportAddAction(this));

        exportBtn.setVisible(RolePermissions.canExport());
        importBtn.setVisible(RolePermissions.canImport());
		editBtn.setVisible(RolePermissions.hasPermission("IPMap_edit", "ON"));
        Font defaultFont = UIManager.getDefaults().getFont("Label.font");
        int max = SwingUtilities.computeStringWidth(new JLabel().getFontMetrics(defaultFont), targetSourceLabel.getText());
        max = Math.max(max, SwingUtilities.computeStringWidth(new JLabel().getFontMetrics(defaultFont), searchLabel.getText()));
        max = Math.max(max, SwingUtilities.computeStringWidth(new JLabel().getFontMetrics(defaultFont), customTargetLabel.getText()));
        max = Math.max(max, SwingUtilities.computeStringWidth(new JLabel().getFontMetrics(defaultFont), targetLabel.getText()));
        // Height comes from targetSourceLabel's preferred height as set in initComponents, 14,
        // read before its width is replaced below.
        Dimension dimension = new Dimension(max, targetSourceLabel.getPreferredSize().height);
        cb.setMinimumSize(importBtn.getMinimumSize());
        targetSourceLabel.setPreferredSize(dimension);
        searchLabel.setPreferredSize(dimension);
        customTargetLabel.setPreferredSize(dimension);
        targetLabel.setPreferredSize(dimension);
	}
	/**
	 * Load the current saved address id from the user settings
	 * @param boldAddressId
	 * @return 
	 */
	private long loadSelectedAddressId(long boldAddressId)
	{
		String str = settings.getUserAndMachineSpecificValue(LAST_SELECTED_ADDRESS_ID_KEY, Long.toString(boldAddressId));
		return Long.parseLong(str);
	}
	
	/**
	 * All three key events recolor; on keyTyped and keyPressed the field may not yet hold the
	 * typed character, and keyReleased then gives the final state.
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
		updateTextColor(isValidAddressText(customTargetTF.getText()));
	}
	
	@Override
	public void keyPressed(KeyEvent e)
	{
		updateTextColor(isValidAddressText(customTargetTF.getText()));
	}
	
	@Override
	public void keyReleased(KeyEvent e)
	{
		updateTextColor(isValidAddressText(customTargetTF.getText()));
	}
	
	/**
	 * Red marks text the validator rejects; valid text returns to the foreground captured in the
	 * constructor.
	 */
	private void updateTextColor(boolean validText)
	{
		if (validText)
			customTargetTF.setForeground(defaultForeGroundColor);
		else
			customTargetTF.setForeground(Color.RED);
	}
	
	
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonsPanel;
	private JPanel customEntryPanel;
	private JPanel customListPanel;
	private JLabel customTargetLabel;
	/**
	 * Read live by getAddress and getPort whenever the custom entry source is selected.
	 */
	private JTextField customTargetTF;
	private JButton editBtn;
    private JLabel emptyLabel;
    private JPanel emptyPanel;
    private JButton exportBtn;
    private JPanel filterPanel;
    private JButton importBtn;
    private JPanel placeholder1;
    private JPanel placeholder2;
    private JPanel projectListPanel;
    private JLabel searchLabel;
    private JTextField searchTF;
    /**
     * Row numbers are visible positions, mapped to addresses through listedIndexes.
     */
    private JTable table;
    private JLabel tableLabel;
    private JLabel tableLabel1;
    private JPanel tablePanel;
    private JScrollPane tableScrollPane;
    private JLabel targetLabel;
    private JPanel targetPanel;
    /**
     * Raw JComboBox; its selected index is the source that the getters and storeOptions read.
     */
    private JComboBox targetSourceComboBox;
    private JLabel targetSourceLabel;
    private JPanel targetSourcePanel;
    /**
     * Read-only display of the chosen row's text, emptied when a list source is applied or the
     * chosen address disappears on reload.
     */
    private JTextField targetTF;
    // End of variables declaration//GEN-END:variables
}
