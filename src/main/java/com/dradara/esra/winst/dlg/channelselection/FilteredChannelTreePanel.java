/*
 * Shows a channel tree beside a one-column table whose rows mirror the tree's visible rows: a
 * channel leaf appears by its channel name and any other node as a blank row. The table rows are
 * built from the tree model when the panel is constructed, then patched whenever a node expands
 * (rows are inserted) or is about to collapse (rows are removed), so tree row N and table row N
 * stay on the same line. Selection is kept in step both ways, and the table's vertical scroll bar
 * is slaved to the tree's. A filter combo box, a select-only-selected check box, a name and
 * description panel and a warning label complete the layout, and the split pane divider position
 * is persisted in settings.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.ThreeStateCheckBox;
import com.dradara.util.ui.UITransmitter;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Subclasses can swap the tree, table and table model through the protected create methods, which
 * initComponents calls during construction.
 */
public class FilteredChannelTreePanel extends javax.swing.JPanel
{

	/**
	 * Source of the tree rows; addChildRows reads it to decide which table rows to insert.
	 */
	protected SorterFilterTreeModel treeModel;
	/**
	 * Assigned inside createAliasTable, so it exists only after initComponents has run.
	 */
	protected ChannelSelectionTableModel tableModel;

	

    private NameAndDescriptionPanel nameAndDescriptionPanel;
	/**
	 * True only while a table selection is being copied into the tree.
	 */
	protected boolean valueChangeIsRunning = false;
	
	/**
	 * Persists the split pane divider location per user and machine under the key
	 * "channelTreeDevider".
	 */
	private Settings settings = new Settings();
	/**
	 * Last path reported by a tree selection event, kept so restoreTreeSelection can put it back.
	 */
	private TreePath treePath = null;
	/**
	 * Holds the tree selection across an expansion: saved in onTreeWillExpand and cleared again at
	 * the end of onTreeExpanded.
	 */
	private TreePath extendedTreePath = null;
	/**
	 * Set and cleared by key listeners on the name and description fields; read when the check box
	 * loses focus.
	 */
	public boolean shiftPressed = false;
	
	/**
	 * The tree model must be stored before initComponents, because createChannelsTree builds the
	 * tree from it.
	 */
	public FilteredChannelTreePanel(SorterFilterTreeModel mytreemodel, String channelText)
	{	
		this.treeModel = mytreemodel;
		// Passes the model's current filter back to setFilter before the tree is created from the
		// model.
		treeModel.setFilter(treeModel.getFilter());
		initComponents();
		channelLabel.setText(channelText);
		init();
		// Row 0 is the root, which gets a blank table row; addChildRows then adds one row for each
		// visible descendant of the root.
		insertBlankRow(0);
		addChildRows(0);		
	}
	
	/**
	 * filterWord must not be null, since it is lowercased before use.
	 */
	public FilteredChannelTreePanel(SorterFilterTreeModel mytreemodel, String filterWord , String channelText)
	{		
		this(mytreemodel,channelText);
		// The English locale keeps lowercasing independent of the default locale, matching
		// addFilterEntry, which stores entries the same way.
		filterWord = filterWord.toLowerCase(Locale.ENGLISH);
		setFilterSelection(filterWord);

		// Restores the vertical scroll position saved in the measurement configuration; the alias
		// table follows through the adjustment listener added in init.
		channelsScrollPane.getVerticalScrollBar().setValue(MeasurementTransmitter.getInstance().getConfiguration().channelSelectionInfo.scrollPanePosition);

	}
	//controls row height
	protected int getRowHeight()
	{
		// Tree and table use the same height so that tree row N sits level with table row N.
		return ResolutionHandler.calcSizeForResolution(UITransmitter.get().getRowHeight()); 
	}
	
	public NameAndDescriptionPanel getNameAndDescriptionPanel()
	{
		return nameAndDescriptionPanel;
	}

    public JPanel getMiddleButtonPanel()
    {
        return middleButtonPanel;
    }

    /**
     * Detaches the tree from its listeners, the tooltip manager and its model so the panel can be
     * discarded.
     */
    public void close()
	{
		ToolTipManager.sharedInstance().unregisterComponent(channelsTree);
		TreeExpansionListener[] tel = channelsTree.getTreeExpansionListeners();
		if(tel != null)
		{
			List<TreeExpansionListener> telList = Arrays.asList(tel);
			telList.stream().forEach((l) -> channelsTree.removeTreeExpansionListener(l));
		}	
		
		TreeWillExpandListener[] twel = channelsTree.getTreeWillExpandListeners();
		if(twel != null)
		{
			List<TreeWillExpandListener> twelList = Arrays.asList(twel);
			twelList.stream().forEach((l) -> channelsTree.removeTreeWillExpandListener(l));
		}	
		
		TreeSelectionListener[] tsl = channelsTree.getTreeSelectionListeners();
		if(tsl != null)
		{
			List<TreeSelectionListener> tslList = Arrays.asList(tsl);
			tslList.stream().forEach((l) -> channelsTree.removeTreeSelectionListener(l));
		}	
		
		FocusListener[] fl = channelsTree.getFocusListeners();
		if(tsl != null)
		{
			List<FocusListener> flList = Arrays.asList(fl);
			flList.stream().forEach((l) -> channelsTree.removeFocusListener(l));
		}	
		
		MouseListener[] ml = channelsTree.getMouseListeners();
		if(tsl != null)
		{
			List<MouseListener> mlList = Arrays.asList(ml);
			mlList.stream().forEach((l) -> channelsTree.removeMouseListener(l));
		}	
		
		PropertyChangeListener[] pcl = channelsTree.getPropertyChangeListeners();
		if(pcl != null)
		{
			List<PropertyChangeListener> plcList = Arrays.asList(pcl);
			plcList.stream().forEach((l) -> channelsTree.removePropertyChangeListener(l));
		}	
		
		// Model listeners are removed from the model itself before the model is detached from the
		// tree.
		TreeModelListener[] tlList = ((SorterFilterTreeModel)channelsTree.getModel()).getTreeModelListeners();
		if(tlList != null)
		{
			for(TreeModelListener tl: tlList)
			{
				((SorterFilterTreeModel)channelsTree.getModel()).removeTreeModelListener(tl);
			}
		}
		
		// Any exception thrown while detaching the model is printed and swallowed, so close still
		// returns normally.
		try
		{
			channelsTree.setModel(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs after initComponents, so the values set here replace those set there, such as the
	 * divider size and resize weight.
	 */
	protected void init()
	{
		nameAndDescriptionPanel = new NameAndDescriptionPanel();
		GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;

		// No grid position is set, so GridBagLayout places the panel at its default relative
		// position.
		this.add(nameAndDescriptionPanel,c);

		channelLabel.setPreferredSize(null); 				//set preferred size of label to the very minimum value
		// A resize weight of 0 gives all extra width to the alias side and replaces the 0.5 set in
		// initComponents.
		channelTreeSplitPane.setResizeWeight(0); 			//control how divider between list and tree acts when resizing
		aliasTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS); //controls column resize behavior 
		aliasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
		// Overrides the scaled height of 16 set in createAliasTable, so both components use the
		// shared row height.
		aliasTable.setRowHeight(getRowHeight());							
		aliasScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);  
		
		channelsTree.setRowHeight(getRowHeight());							//0 = automatic row height calculation which leads to autoexpanding tree
		
		allSelectedCheckBox.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Show_only_selected_channels"));
													
		// The alias pane's vertical scroll bar is never shown; it is driven only through these two
		// listeners.
		verticalAliasScrollBar = aliasScrollPane.getVerticalScrollBar();
		verticalScrollBar = channelsScrollPane.getVerticalScrollBar();
		// Each scroll of the tree copies the same value onto the alias scroll bar, so both lists
		// show the same rows.
		verticalScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
											{
												public void adjustmentValueChanged(AdjustmentEvent evt)
												{
													onVerticalScroll(evt);
												}
											});
		// Any change made directly on the alias scroll bar is reset to the tree's value, so the
		// tree stays the only source of vertical position.
		verticalAliasScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener()
											{
												public void adjustmentValueChanged(AdjustmentEvent evt)
												{
													syncAliasScrollBar();
												}
											});
		
		
		// Falls back to 240 pixels when nothing has been saved yet.
		int dividerLocation = settings.getUserAndMachineSpecificValue("channelTreeDevider", 240);
		channelTreeSplitPane.setDividerLocation(dividerLocation);
		channelTreeSplitPane.setOneTouchExpandable(true);
		// Replaces the divider size of 5 set in initComponents with a scaled size of 8.
		channelTreeSplitPane.setDividerSize(ResolutionHandler.calcSizeForResolution(8));		
		
		// Saves the divider location every time it moves, so the next panel opens with the same
		// split.
		channelTreeSplitPane.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if(evt.getPropertyName().equals(javax.swing.JSplitPane.DIVIDER_LOCATION_PROPERTY))
				{
					settings.setUserAndMachineSpecificValue("channelTreeDevider", channelTreeSplitPane.getDividerLocation());
				}
			}
		});

		channelsScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		//due to visual look channel label and list title should have a similar height; therefore they have the same border
		channelLabel.setBorder(aliasScrollPane.getBorder()); 
		// Gives the table header the label's height, so the first table row lines up with the
		// first tree row below the label.
		aliasTable.getTableHeader().setPreferredSize(new Dimension(aliasTable.getPreferredSize().width, channelLabel.getPreferredSize().height));
		ToolTipManager.sharedInstance().registerComponent(channelsTree);
		// Fills the name and description fields from the current measurement configuration.
		nameAndDescriptionPanel.setNameValue(MeasurementTransmitter.getInstance().getConfiguration().getName());
		nameAndDescriptionPanel.setDescriptionValue(MeasurementTransmitter.getInstance().getConfiguration().getDescription());

		// track the shift key so that shift-tab out of the check box returns focus to the name field
		nameAndDescriptionPanel.getNameField().addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent evt) {
                if ( evt.getKeyCode() == KeyEvent.VK_SHIFT )
                    shiftPressed = true;
            }
            @Override public void keyReleased(KeyEvent evt) {
                if ( evt.getKeyCode() == KeyEvent.VK_SHIFT )
                    shiftPressed = false;
            }
		});
        
		nameAndDescriptionPanel.getDescriptionField().addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent evt) {
                if ( evt.getKeyCode() == KeyEvent.VK_SHIFT )
                    shiftPressed = true;
            }
            @Override public void keyReleased(KeyEvent evt) {
                if ( evt.getKeyCode() == KeyEvent.VK_SHIFT )
                    shiftPressed = false;
            }
		});
		
		// If shift is still held when the check box loses focus, focus is sent to the name field
		// instead of where traversal would take it.
		allSelectedCheckBox.addFocusListener(new FocusAdapter() {
            @Override public void focusLost(FocusEvent evt) {
                if ( shiftPressed )
                    nameAndDescriptionPanel.getNameField().requestFocusInWindow();
            }
        });
	}

	/**
	 * Inserts the localized all-channels entry at index 0, then selects the combo entry that
	 * matches filterWord, ignoring case.
	 */
	public void setFilterSelection(String filterWord)
	{
		filterComboBox.insertItemAt( KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels"), 0);

		// An empty word or the all-channels text itself selects index 0; any other word is
		// searched for among the entries.
		if(filterWord.compareTo("") != 0 && 0 != filterWord.compareToIgnoreCase(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels")))
		{
			for(int i=0; i<filterComboBox.getItemCount(); i++)
			{	
				if(filterWord.equalsIgnoreCase((String)filterComboBox.getItemAt(i)))
				{	
					filterComboBox.setSelectedIndex(i);
					return;
				}
			}
			// No entry matched, so the all-channels entry at index 0 is selected.
			filterComboBox.setSelectedIndex(0);
		}
		else
		{
			filterComboBox.setSelectedIndex(0);
		}
	}

	public void handleAction(AbstractAction action)
	{
		
	}
	
	protected JTree getChannelsTree()
	{
		return channelsTree;
	}
	
	protected ThreeStateCheckBox getAllSelectedCheckBox()
	{
		return allSelectedCheckBox;
	}
	
	protected JTable getAliasTable()
	{
		return aliasTable;
	}
	
	public int getVerticalScrollValue()
	{
		return channelsScrollPane.getVerticalScrollBar().getValue();
	}
	
	public void setVerticalScrollValue(int pos)
	{
		channelsScrollPane.getVerticalScrollBar().setValue(pos);
	}
	
	protected JComboBox getFilterComboBox()
	{
		return filterComboBox;
	}
	
	protected JLabel getFilterLabel()
	{
		return filterLabel;
	}
	
	private ThreeStateCheckBox createAllSelectedCheckBox()
	{
		return new ThreeStateCheckBox()
		{
			// A click moves state 0 to 1 and states 1 and 2 to 0, so clicking only ever toggles
			// between 0 and 1; any other state also gives 0.
			protected int getNextState(int previousState)
			{
				int value = 0;
				switch(previousState)
				{
				case 0: value = 1; break;
				case 1: value = 0; break;
				case 2: value = 0; break;
				default: break;
				}
				return value;
			}
		};
	}
	
	protected ChannelSelectionTableModel createTableModel()
	{
		return new ChannelSelectionTableModel();
	}
	
	/**
	 * aliasScrollPane must exist before this runs, because the viewport background is copied from
	 * the new table.
	 */
	protected JTable createAliasTable()
	{
		JTable t = createTable();
		// Stores the model in tableModel as a side effect, which the row insert and remove helpers
		// rely on.
		t.setModel(tableModel = createTableModel());
		t.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		
		// Replaced later by getRowHeight in init.
		t.setRowHeight(ResolutionHandler.calcSizeForResolution(16));
		t.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		t.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(20), ResolutionHandler.calcSizeForResolution(0)));
		t.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent evt)
			{	
				onAliasSelectionChanged(evt);
			}
		});
		
		t.setShowGrid(false);
		
		// Paints the empty area below the last row in the table's background color.
		aliasScrollPane.getViewport().setBackground(t.getBackground());
		
		return t;
	}
	
	protected JTable createTable() 
	{
		return new JTable();
	}
	
	/**
	 * Uses treeModel, so the constructor must set it before initComponents runs.
	 */
	protected JTree createChannelsTree()
	{		
		return new ChannelSelectionTree(treeModel);
	}
    
	/**
	 * Example: with a middle panel 600 high, a channel pane 400 high and a panel 500 high, the
	 * preferred height becomes 500 + 600 - 400 = 700; if the middle panel is not taller, nothing
	 * changes.
	 */
	public void adjustPreferredHeight()
	{
		// if the middle button panel is taller than the channel table, grow the panel so that the channel table remains large enough
		if ( middleButtonPanel.getPreferredSize().height > channelsScrollPane.getPreferredSize().height )
			setPreferredSize(new Dimension(
			        this.getPreferredSize().width,
			        this.getPreferredSize().height+middleButtonPanel.getPreferredSize().height-channelsScrollPane.getPreferredSize().height));
	}
	
	/**
	 * Builds the layout: the split pane (tree left, table right) at grid row 2, the middle button
	 * panel beside it in column 1, and the filter panel in row 3 spanning two columns.
	 */
	private void initComponents()
	{
		channelTreeSplitPane = new JSplitPane();
		channelPanel = new JPanel();
		channelLabel = new JLabel();
		// The tree is put into this pane later with setViewportView, once it has been created and
		// configured.
		channelsScrollPane = new JScrollPane(channelsTree);
		// Created after the scroll pane but before the listeners below are attached to it.
		channelsTree = createChannelsTree();
		aliasListPanel = new JPanel();
		// The table is placed into this pane later with setViewportView, after createAliasTable
		// has configured it.
		aliasScrollPane = new JScrollPane(aliasTable);
		aliasTable = createAliasTable();
		filterPanel = new JPanel();
		filterLabel = new JLabel();
		filterComboBox = new JComboBox<>();
		allSelectedCheckBox = createAllSelectedCheckBox();
		canBusLoadWarningLabel = new JLabel();
		middleButtonPanel = new JPanel();

		setLayout(new GridBagLayout());

		setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(130), ResolutionHandler.calcSizeForResolution(200)));
		setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(350), ResolutionHandler.calcSizeForResolution(500)));
		channelTreeSplitPane.setBorder(null);
		channelTreeSplitPane.setDividerSize(ResolutionHandler.calcSizeForResolution(5));
		channelTreeSplitPane.setResizeWeight(0.5);
		channelTreeSplitPane.setAutoscrolls(true);
		channelTreeSplitPane.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(320), ResolutionHandler.calcSizeForResolution(300)));
		channelPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		channelPanel.add(channelLabel, gridBagConstraints);

		channelsScrollPane.setAutoscrolls(true);
		channelsScrollPane.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(40), ResolutionHandler.calcSizeForResolution(50)));
		channelsScrollPane.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(220), ResolutionHandler.calcSizeForResolution(400)));
		channelsTree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		channelsTree.setToolTipText(getToolTipText());
		channelsTree.setAutoscrolls(true);
		channelsTree.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(120), ResolutionHandler.calcSizeForResolution(100)));
		channelsTree.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(30), ResolutionHandler.calcSizeForResolution(20)));
		channelsTree.setScrollsOnExpand(false);
		// Collapse removes table rows while the children are still in the tree; expansion only
		// parks the selection, because rows are added after the expansion is done.
		channelsTree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
				onTreeWillCollapse(evt);
			}
			public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
				onTreeWillExpand(evt);
			}
		});
		channelsTree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent evt) {
			}
			public void treeExpanded(TreeExpansionEvent evt) {
				onTreeExpanded(evt);
			}
		});
		channelsTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				onChannelTreeSelection(evt);
			}
		});
		// Places the configured tree into the scroll pane's viewport.
		channelsScrollPane.setViewportView(channelsTree);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		channelPanel.add(channelsScrollPane, gridBagConstraints);
		channelTreeSplitPane.setLeftComponent(channelPanel);

		aliasListPanel.setLayout(new GridBagLayout());
		// The alias pane never shows its own vertical bar; its position comes from the tree's
		// scroll bar.
		aliasScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		aliasScrollPane.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(25), ResolutionHandler.calcSizeForResolution(50)));
		aliasScrollPane.setAutoscrolls(true);
		aliasTable.setPreferredSize(null);
		aliasTable.setShowHorizontalLines(false);
		aliasTable.setShowVerticalLines(false);
		aliasScrollPane.setViewportView(aliasTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		aliasListPanel.add(aliasScrollPane, gridBagConstraints);

		channelTreeSplitPane.setRightComponent(aliasListPanel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		add(channelTreeSplitPane, gridBagConstraints);

		filterPanel.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(60), ResolutionHandler.calcSizeForResolution(70)));
		filterPanel.setLayout(new GridBagLayout());

		filterLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Filter"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		filterPanel.add(filterLabel, gridBagConstraints);

		filterComboBox.setEditable(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		filterPanel.add(filterComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		filterPanel.add(allSelectedCheckBox, gridBagConstraints);

		canBusLoadWarningLabel.setBackground(new Color(255, 0, 0));
		canBusLoadWarningLabel.setFont(new Font("Dialog", Font.BOLD, ResolutionHandler.calcSizeForResolution(12))); // NOI18N
		canBusLoadWarningLabel.setForeground(new Color(240, 240, 240));
		canBusLoadWarningLabel.setHorizontalAlignment(SwingConstants.CENTER);
		ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle");
		canBusLoadWarningLabel.setText(bundle.getString("Additional_CAN_Bus_Load"));
		canBusLoadWarningLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		canBusLoadWarningLabel.setDoubleBuffered(true);
		canBusLoadWarningLabel.setFocusTraversalPolicyProvider(true);
		canBusLoadWarningLabel.setMaximumSize(new Dimension(32767, 32767));
		canBusLoadWarningLabel.setMinimumSize(new Dimension(170, 20));
		canBusLoadWarningLabel.setOpaque(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(canBusLoadWarningLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		add(filterPanel, gridBagConstraints);

		middleButtonPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		add(middleButtonPanel, gridBagConstraints);
	}

	/**
	 * Stores the new path for restoreTreeSelection, then moves the table selection to the matching
	 * row.
	 */
	private void onChannelTreeSelection(TreeSelectionEvent evt)
	{	
		treePath = evt.getPath();
		updateAliasSelection();
	}
	
	/**
	 * Copies the tree's scroll value onto the alias bar; subclasses can override this protected
	 * method to change the syncing.
	 */
	protected void onVerticalScroll(AdjustmentEvent evt)
    {
		verticalAliasScrollBar.setValue(evt.getValue());
    }
	
	/**
	 * Reads the tree's scroll value rather than the event value, so the alias bar is pulled back
	 * to the tree's position.
	 */
	private void syncAliasScrollBar()
	{
	    verticalAliasScrollBar.setValue(verticalScrollBar.getValue());
	}

	private boolean treeSelectionRun = false;
	protected JPanel aliasListPanel;
	private JScrollPane aliasScrollPane;
	protected JTable aliasTable;
	private ThreeStateCheckBox allSelectedCheckBox;
	private JLabel canBusLoadWarningLabel;
	protected JLabel channelLabel;
	private JPanel channelPanel;
	protected JSplitPane channelTreeSplitPane;
	private JScrollPane channelsScrollPane;
	protected JTree channelsTree;
	JComboBox filterComboBox;
	private JLabel filterLabel;
	private JPanel filterPanel;
	private JPanel middleButtonPanel;
	
	//needed to synchronize scrolling of the right column and channel scroll pane
	private JScrollBar verticalAliasScrollBar;
	private JScrollBar verticalScrollBar;
	
	//selects the alias table row that matches the current tree selection, or clears the table selection
	public void updateAliasSelection()
	{
		// getSelectionRows is null when nothing is selected in the tree.
		int[] index = channelsTree.getSelectionRows();
		channelsTree.getRowForPath(channelsTree.getSelectionPath());
		
		if(index != null)
		{
			// Only the row of the lead selection path is used; the table allows a single selection
			// only.
			selectRows(new int[]{channelsTree.getRowForPath(channelsTree.getSelectionPath())});
		}
		else
		{
			// Clears every table row's selection, from 0 to the last row.
			aliasTable.getSelectionModel().removeSelectionInterval(0, aliasTable.getRowCount()-1);
		}
	}
	
	//restores tree selection (path) of channel tree
	public void restoreTreeSelection()
	{
		if(treePath != null)
			channelsTree.setSelectionPath(treePath);
		// Cleared after setting the path, because setSelectionPath fires onChannelTreeSelection,
		// which stores the path again.
		treePath = null;
	}
	
	private void onAliasSelectionChanged(ListSelectionEvent evt)
	{	
		if(treeSelectionRun)
			return;
	
		// A table row index equals the tree row index because the table mirrors the tree's visible
		// rows.
		int index = aliasTable.getSelectedRow();

		if(index != -1)
		{
			// Raised around the tree update so that code reacting to the tree change can tell it
			// came from the table.
			valueChangeIsRunning = true;
			channelsTree.setSelectionRow(index);
			channelsTree.scrollRowToVisible(index);
			valueChangeIsRunning = false;
		}
	}	
	
	/**
	 * Adds a filter word to the combo box as a lowercased, trimmed entry, unless it is empty, the
	 * all-channels text, or already present in any case.
	 */
	void addFilterEntry(String selectedFilter)
	{
		selectedFilter = selectedFilter.toLowerCase(Locale.ENGLISH).trim();

		// The comparison is exact, so the lowercased word matches the all-channels text only if
		// that text is itself lowercase.
		if( selectedFilter.compareTo(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("all_channels")) == 0 || selectedFilter.compareTo("") == 0)
			return;
		else
		{
			for(int i=0; i<filterComboBox.getItemCount(); i++)
			{
				if(selectedFilter.equalsIgnoreCase((String)filterComboBox.getItemAt(i)))
				{
					return;
				}
			}

			// Caps the list at 10 entries: with 10 entries at indexes 0 to 9, index 8 is removed
			// and the new word is appended at index 9, so index 0 is never removed.
			if(filterComboBox.getItemCount() >= 10)
			{
				filterComboBox.removeItemAt(8);
			}
			filterComboBox.addItem(selectedFilter);
			filterComboBox.setSelectedIndex(filterComboBox.getItemCount()-1);
		}
	}
	
	
	/**
	 * Deletes the table rows of the visible descendants of the node at tree row position and
	 * returns how many rows they span; it is called before a collapse takes effect, so the tree
	 * still shows those rows.
	 */
	public int removeChildRows(int position, int firstRow)
	{
		int childPositionInTree = 0;
		if(position != -1)
		{
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)channelsTree.getPathForRow(position).getLastPathComponent();
		
			if(node == null || node.isLeaf())
			{
				return 0;
			}
	
			// Children are counted from the measurement configuration's tree model, not from
			// treeModel.
			SorterFilterTreeModel tm = MeasurementTransmitter.getInstance().getConfiguration().getTreeModel();
			childPositionInTree =  position + 1;
			
			int tmChildCount = tm.getChildCount(node);
			for(int i=0; i<tmChildCount; i++)
			{			
				TreeNode nodesChild = tm.getChild(node, i);
	
				// A leaf or a collapsed child covers one table row; an expanded child first has
				// its own descendants removed.
				if(nodesChild instanceof ChannelLeafNode || !channelsTree.isExpanded(childPositionInTree))
				{
					// The row just below firstRow is removed each time, because each removal
					// shifts the following rows up.
					removeElement(firstRow+1);
				}
				else
				{
					childPositionInTree += removeChildRows(childPositionInTree, firstRow);
					removeElement(firstRow+1);
	
				}
				childPositionInTree++;
			}
			// Example: a node at row 2 with a leaf, an expanded child holding two leaves, and
			// another leaf ends at position 8, giving 8 - 2 - 1 = 5 rows.
			return childPositionInTree - position - 1;
		}
		else
		{
			return 0;
		}
	}


	public int getHorizontalScrollValue()
	{
		return channelsScrollPane.getHorizontalScrollBar().getValue();
	}

	public void setHorizontalScrollValue(int pos)
	{
		channelsScrollPane.getHorizontalScrollBar().setValue(pos);

	}

	public JLabel getCanBusLoadWarningLabel()
	{
		return canBusLoadWarningLabel;
	}


	/**
	 * fireTableDataChanged clears the table selection, so the selected row is saved first and
	 * selected again afterwards.
	 */
	public void refreshAliasTable()
	{
		int i = aliasTable.getSelectedRow();
		((ChannelSelectionTableModel)aliasTable.getModel()).fireTableDataChanged();
		if (i != -1)
		    aliasTable.getSelectionModel().setSelectionInterval( i, i );
	}
	
	/**
	 * Inserts table rows for the visible descendants of the node at tree row position, starting
	 * right below it, and returns how many rows were inserted; a leaf or a null node adds nothing.
	 */
	public int addChildRows(int position)
	{
		if(position != -1)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)channelsTree.getPathForRow(position).getLastPathComponent();
			
			if(node == null || node.isLeaf())
			{
				return 0;
			}
			int childPositionInTree =  position + 1;
			int childCount = treeModel.getChildCount(node);
			for(int i=0; i<childCount; i++)
			{
	
				TreeNode nodesChild = treeModel.getChild(node, i);
	
				// Channel leaves get a row with the channel name; every other node gets a blank
				// row.
				if(nodesChild instanceof ChannelLeafNode)
				{
					insertChannelRow(childPositionInTree, (Channel)((ChannelLeafNode)nodesChild).getUserObject());
				}
				else if(channelsTree.isExpanded(childPositionInTree))
				{
					// The expanded check uses the tree row number, which equals the table row
					// number because the table mirrors the tree.
					insertBlankRow(childPositionInTree);
					// Skips past the rows the recursive call inserted, so the next sibling lands
					// below them.
					childPositionInTree += addChildRows(childPositionInTree);
				}
				else
				{
					insertBlankRow(childPositionInTree);
				}
	
				childPositionInTree++;
			}
			// Example: a node at row 2 with a leaf A, an expanded child F holding leaves x and y,
			// and a leaf B inserts A at 3, F at 4, x at 5, y at 6 and B at 7, ending at 8 and
			// returning 8 - 2 - 1 = 5.
			return childPositionInTree - position - 1;
		}
		else
		{
			return 0;
		}
	}
	
	protected void deselectRange(int from, int to)
	{
		aliasTable.getSelectionModel().removeSelectionInterval(from,to);
	}
	
	/**
	 * Selects only the first index; a null or empty array leaves the selection unchanged.
	 */
	protected void selectRows(int[] index)
	{
		if(index != null && index.length > 0)
		{
			aliasTable.getSelectionModel().setSelectionInterval(index[0],index[0]);
		}
	}
	
	/**
	 * The model stores the channel's name, not the channel object.
	 */
	protected void insertChannelRow(int position, Channel channel)
	{
		tableModel.insertRow(position, channel);
	}
	
	protected void addChannelRow(Channel channel)
	{
		tableModel.appendRow(channel);
	}
	
	protected void addBlankRow()
	{
		tableModel.appendRow(" ");
	}
	/**
	 * A single space marks rows for nodes that are not channels.
	 */
	protected void insertBlankRow(int position)
	{
		tableModel.insertRow(position, " ");
	}
	
	/**
	 * Removes the table row at position; later rows move up by one.
	 */
	protected void removeElement(int position)
	{
		tableModel.removeRow(position);
	}
	
	protected void removeAllElements()
	{
		tableModel.clearRows();
	}
	
	/**
	 * Runs before the tree collapses, while isExpanded still reports the children's current state,
	 * which removeChildRows relies on.
	 */
	private void onTreeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException
	{
		int rowIndex = channelsTree.getRowForPath(evt.getPath());
		channelsTree.setSelectionPath(evt.getPath());
	
		// Passing rowIndex as firstRow makes every removal happen just below the collapsing node's
		// own row.
		removeChildRows(rowIndex, rowIndex);
		updateAliasSelection();
	}
	
	/**
	 * Saves the current selection and moves it to row 0, so a selection held during expansion
	 * cannot point past the table rows that have not been inserted yet.
	 */
	private void onTreeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException
	{
		extendedTreePath = channelsTree.getSelectionPath();
		// Row 0 is the root, whose table row always exists.
		channelsTree.setSelectionRow(0);
	}
	
	/**
	 * Runs after expansion, when the tree rows exist; table rows are inserted first, then the
	 * saved selection is restored and copied to the table.
	 */
	private void onTreeExpanded(TreeExpansionEvent evt)
	{
		TreePath selectedPaths = evt.getPath();
		int rowIndex = channelsTree.getRowForPath(selectedPaths);
		addChildRows(rowIndex);
	
		// The saved path is null if nothing was selected before the expansion.
		if(extendedTreePath != null)
			channelsTree.setSelectionPath(extendedTreePath);
	
		updateAliasSelection();
		extendedTreePath = null;
	}	
	
	/**
	 * Single-column model of row values: channel names for channel leaves and single spaces for
	 * other nodes.
	 */
	protected class ChannelSelectionTableModel extends AbstractTableModel
	{	
		/**
		 * Raw list, so any object can be stored; get and set by index walk the list.
		 */
		private LinkedList rows = new LinkedList();

		public int getRowCount()
		{
			return rows.size();
		}

		public int getColumnCount()
		{
			return 1;
		}
		
		public String getColumnName(int columnIndex)
		{
			return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Name_Column");
		}
		
		public Class<?> getColumnClass(int columnIndex)
		{
			return String.class;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// The column index is ignored, since there is only one column.
			return rows.get(rowIndex);
		}
		
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			rows.set(rowIndex, aValue);
			super.fireTableRowsUpdated(rowIndex, rowIndex);
		}

		/**
		 * Inserts at index, shifting later rows down, and notifies listeners for that single row.
		 */
		public void insertRow(int index, Object data)
		{
			if(data instanceof Channel)
			{
				// Converts a Channel to its name so the table shows plain text.
				data = ((Channel)data).getName();
			}
			rows.add(index, data);
			super.fireTableRowsInserted(index, index);
		}
		public void appendRow(Object data)
		{	
			if(data instanceof Channel)
			{
				data = ((Channel)data).getName();
			}
			rows.add(data);
			int currRow = rows.size()-1;
			super.fireTableRowsInserted( currRow, currRow);
		}
		public void removeRow(int index)
		{

			rows.remove(index);
			super.fireTableRowsDeleted(index, index);
		}

		/**
		 * Replaces the list and fires a structure change rather than row deletions.
		 */
		public void clearRows()
		{
			rows = new LinkedList();
			super.fireTableStructureChanged();
		}
		
		/**
		 * Returns the outer panel's check box, so code holding only the model can reach it.
		 */
		public ThreeStateCheckBox getOwnerCheckBox()
		{
			return allSelectedCheckBox;
		}
		
	}
}
