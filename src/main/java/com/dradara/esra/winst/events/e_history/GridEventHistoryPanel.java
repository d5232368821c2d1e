/*
 * Shows event history as three linked tables. Selecting a group row fills the parameter table from
 * parameterMap, and selecting a parameter row fills the property table from propertyMap. The
 * fields groupList, parameterMap, propertyMap and currentParameterTable carry the selection from
 * one level to the next. setEventRows and scheduleRefreshParameters move work onto the event
 * thread with invokeLater when called from another thread. One popup menu is created lazily and
 * shared, and the progress and status methods forward to the framework status bar.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.ui.SorterTableModel;
import com.dradara.util.type.ItemField;
import com.dradara.util.ui.ItemFieldCellEditor;
import com.dradara.util.ui.ItemFieldCellRenderer;
import com.dradara.util.ui.ItemFieldJPanel;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBJPopupMenu;
import com.dradara.util.ui.KBJScrollPane;
import com.dradara.util.ui.KBJTableS;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GridEventHistoryPanel extends javax.swing.JPanel implements EventHistoryPanel
{
	/**
	 * Call init() from within AWT Event Thread
	 */
	public GridEventHistoryPanel()
	{
		// initComponents must run first, because init puts the tables into the scroll panes it
		// creates; in the other order the scroll panes would still be null.
		initComponents();
		init();
	}
    
    @SuppressWarnings("all")
	private void initComponents() {
        groupJScrollPane = new KBJScrollPane();
        propertyJScrollPane = new KBJScrollPane();
        parameterJScrollPane = new KBJScrollPane();

        setLayout(new java.awt.GridBagLayout());

        groupJScrollPane.setBackground(java.awt.Color.white);
        groupJScrollPane.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(50), ResolutionHandler.calcSizeForResolution(50)));
        groupJScrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onGroupPaneClicked(evt);
            }
        });

        // The group pane spans both columns of the lower row. Its weighty of 3 against 2 gives it
        // the larger share of extra height, and below it the parameter pane gets weightx 3 against
        // the property pane's 2.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 3.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        add(groupJScrollPane, gridBagConstraints1);

        propertyJScrollPane.setBackground(java.awt.Color.white);
        propertyJScrollPane.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(50), ResolutionHandler.calcSizeForResolution(50)));
        propertyJScrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onPropertyPaneClicked(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        gridBagConstraints1.weightx = 2.0;
        gridBagConstraints1.weighty = 2.0;
        add(propertyJScrollPane, gridBagConstraints1);

        parameterJScrollPane.setBackground(java.awt.Color.white);
        parameterJScrollPane.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(50), ResolutionHandler.calcSizeForResolution(50)));
        parameterJScrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onParameterPaneClicked(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        gridBagConstraints1.weightx = 3.0;
        gridBagConstraints1.weighty = 2.0;
        add(parameterJScrollPane, gridBagConstraints1);

    }

	private void onParameterPaneClicked(java.awt.event.MouseEvent evt) {
	}

	private void onPropertyPaneClicked(java.awt.event.MouseEvent evt) {
	}

	private void onGroupPaneClicked(java.awt.event.MouseEvent evt) {
	}

	/**
	 * The tables and models are field initializers, so they already exist when the constructor
	 * body calls init.
	 */
	protected KBJTableS groupKBJTable = new KBJTableS();

	protected KBJTableS parameterKBJTable = new KBJTableS();

	protected KBJTableS propertyKBJTable = new KBJTableS();
	
	/**
	 * Every cell of each model is editable, so the ItemField editors installed in init can open on
	 * any cell.
	 */
	protected SorterTableModel groupTableModel = new SorterTableModel()
	{
		public boolean isCellEditable(int row, int col)
		{
			return (true);
		}
	};
	
	protected SorterTableModel parameterTableModel = new SorterTableModel()
	{
		public boolean isCellEditable(int row, int col)
		{
			return (true);
		}
	};
	
	protected SorterTableModel propertyTableModel = new SorterTableModel()
	{
		public boolean isCellEditable(int row, int col)
		{
			return (true);
		}
	};
	
	// Table Data
	protected List groupList;
	/**
	 * parameterMap maps a group row object to the Object[][] of its parameter rows; propertyMap
	 * maps a parameter row to the Object[][] of its properties.
	 */
	protected Map parameterMap;
	protected Map propertyMap;

	/**
	 * Holds the parameter rows now shown, in model order, so refreshProperties can index it with
	 * the converted selection.
	 */
	protected Object[][] currentParameterTable;

	// Popup for Table
	protected KBJPopupMenu panelPopupMenu;
	
	/**
	 * Must call from within AWT event thread
	 */
	private void init()
	{
		// Init groupKBJTable
		groupTableModel.addMouseListenerToHeaderInTable(groupKBJTable);
		groupTableModel.setTable(groupKBJTable);
		groupKBJTable.setDefaultRenderer(ItemField.class,new ItemFieldCellRenderer(groupKBJTable));
		groupKBJTable.setDefaultEditor(ItemField.class,new ItemFieldCellEditor(new ItemFieldJPanel(groupKBJTable)));
		
		groupKBJTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		groupKBJTable.setModel(groupTableModel);
		// A change of group selection refreshes the parameters. That refresh selects parameter row
		// 0, which fires the parameter listener and refreshes the properties, so one click updates
		// all three tables.
		groupKBJTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				scheduleRefreshParameters();
			}
		});
		groupKBJTable.setBackground(Color.white);
		// The viewport area not covered by rows takes the system window color.
		groupJScrollPane.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(new Color(SystemColor.window.getRGB()));
		
		// init parameter-table
		groupJScrollPane.setViewportView(groupKBJTable);
		parameterTableModel.addMouseListenerToHeaderInTable(parameterKBJTable);
		parameterTableModel.setTable(parameterKBJTable);
		parameterKBJTable.setDefaultRenderer(ItemField.class,new ItemFieldCellRenderer(parameterKBJTable));
		parameterKBJTable.setDefaultEditor(ItemField.class,new ItemFieldCellEditor(new ItemFieldJPanel(parameterKBJTable)));
		
		parameterKBJTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		parameterKBJTable.setModel(parameterTableModel);
		parameterKBJTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				refreshProperties();
			}
		});
		
		parameterKBJTable.setBackground(Color.white);
		parameterJScrollPane.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(new Color(SystemColor.window.getRGB()));
		
		// init popup menu
		parameterJScrollPane.setViewportView(parameterKBJTable);
		// The modifiers must equal BUTTON3_MASK exactly, so a right-click with a modifier key held
		// down does not open the popup here.
		parameterKBJTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// a popup action can be set to each interface element in the
				// view
				if ( (evt.getModifiers() == evt.BUTTON3_MASK) && (panelPopupMenu != null) )
				{
					panelPopupMenu.show(parameterKBJTable, evt.getX(), evt.getY());
				}
			}
		});
		
		// init propertyKBJTable
		propertyTableModel.addMouseListenerToHeaderInTable(propertyKBJTable);
		propertyTableModel.setTable(propertyKBJTable);
		propertyKBJTable.setDefaultRenderer(ItemField.class,new ItemFieldCellRenderer(propertyKBJTable));
		propertyKBJTable.setDefaultEditor(ItemField.class,new ItemFieldCellEditor(new ItemFieldJPanel(propertyKBJTable)));

		propertyKBJTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		propertyKBJTable.setModel(propertyTableModel);
		propertyKBJTable.setBackground(Color.white);
		propertyJScrollPane.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(new Color(SystemColor.window.getRGB()));

		// init popup menu
		propertyJScrollPane.setViewportView(propertyKBJTable);
		propertyKBJTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				if ( (evt.getModifiers() == evt.BUTTON3_MASK) && (panelPopupMenu != null) )
				{
					panelPopupMenu.show(propertyKBJTable, evt.getX(), evt.getY());
				}
			}
		});		
		// Each scroll pane reacts to the mouse wheel only while its table has focus, and the same
		// pattern repeats for the other two tables.
		groupKBJTable.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if(groupJScrollPane!=null) {
					groupJScrollPane.enableMouseWheel();
				}
			}

			public void focusLost(FocusEvent e) {
				if(groupJScrollPane!=null) {
					groupJScrollPane.disableMouseWheel();
				}
			}
		});
		
		parameterKBJTable.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if(parameterJScrollPane!=null) {
					parameterJScrollPane.enableMouseWheel();
				}
			}

			public void focusLost(FocusEvent e) {
				if(parameterJScrollPane!=null) {
					parameterJScrollPane.disableMouseWheel();
				}
			}
		});
		
		propertyKBJTable.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if(propertyJScrollPane!=null) {
					propertyJScrollPane.enableMouseWheel();
				}
			}

			public void focusLost(FocusEvent e) {
				if(propertyJScrollPane!=null) {
					propertyJScrollPane.disableMouseWheel();
				}
			}
		});
	}
	
	/**
	 * Must be called from within AWT event thread
	 */
	protected void refreshProperties()
	{
		// getMinSelectionIndex gives -1 when nothing is selected.
		int selectedIndex = parameterKBJTable.getSelectionModel().getMinSelectionIndex();
		// get correct row-index according to filter in table-model
		selectedIndex = parameterTableModel.getIndex(selectedIndex);

		Object[][] tempProperty;

		if ( (parameterMap != null) && (propertyMap != null) && (selectedIndex >= 0) )
		{
			// if selected entry could not be sent yet, clear the properties
			if (Array.getLength(currentParameterTable) <= selectedIndex)
			{
				propertyTableModel.removeAll();
				return;
			}

			// Java arrays use identity for equals and hashCode, so propertyMap must be keyed by
			// the same row array instances that parameterMap supplied. A key that is not found
			// passes null to setRows.
			tempProperty = (Object[][]) propertyMap.get(currentParameterTable[selectedIndex]);
			
			propertyTableModel.setRows(tempProperty);
		}
		else
		{
			propertyTableModel.removeAll();
		}		
	}
	
	/**
	 * Must be called from within AWT event thread
	 */
	private synchronized void refreshParameters()
	{
		Object tempEvent;
		
		Object[][] tempEventData;
		
		int selectedIndex = groupKBJTable.getSelectionModel().getMinSelectionIndex();
		
		// get correct row-index according to filter in table-model
		selectedIndex = groupTableModel.getIndex(selectedIndex);
		
		if ( (groupList != null) && (parameterMap != null) && (selectedIndex >= 0) )
		{
			// if selected entry could not be sent yet, use 0 as entry
			if (selectedIndex >= groupList.size())
			{
				if (groupList.size() > 0)
				{
					selectedIndex = 0;
				}
				else
				{
					return;
				}
			}

			tempEvent = groupList.get(selectedIndex);
			
			// Keys are the groupList elements themselves, the same ItemField[] arrays added as
			// table rows, and arrays match only by identity.
			tempEventData = (Object[][]) parameterMap.get(tempEvent);
			
			currentParameterTable = tempEventData;
			
			parameterTableModel.setRows(currentParameterTable);

			if ((currentParameterTable != null) && (Array.getLength(currentParameterTable) > 0))
			{
				// Selecting row 0 fires the parameter selection listener, which refreshes the
				// properties.
				parameterKBJTable.setRowSelectionInterval(0,0);
			}
		}
		else
		{
			parameterTableModel.removeAll();
			
			currentParameterTable = null;
		}
	}
	
	/**
	 * On the event thread the refresh runs at once; otherwise it is queued, so the caller returns
	 * before it happens.
	 */
	protected void scheduleRefreshParameters()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			// This component is already on the AWT EventThread. Call internal refresh method directly
			refreshParameters();
		}
		else
		{
			Runnable runMe = new Runnable()
			{
				public void run()
				{
					refreshParameters();
				};
			};

			SwingUtilities.invokeLater(runMe);
		}
	}

	@Override
	public void setEventRows(List groupList)
	{
		final List gList;
		
		// The field changes at once on the calling thread, while the table rebuild may be queued.
		// Until it runs, the list and the table rows can differ in size, which the index clamp in
		// refreshParameters covers.
		this.groupList = groupList;
		
		gList = groupList;

		if (SwingUtilities.isEventDispatchThread())
		{
			groupTableModel.removeAll();

			if (groupList == null)
			{
				return;
			}

			for (int i=0 ; i<groupList.size() ; i++)
			{
				// Each list element must be an ItemField[]; any other type throws
				// ClassCastException.
				groupTableModel.addRow((ItemField[]) groupList.get(i));
			}
			
			groupTableModel.fireTableDataChanged();

			if(groupTableModel.getRowCount() > 0) {
				// Selecting the first row fires the group selection listener, which loads that
				// event's parameters.
				groupKBJTable.setRowSelectionInterval(0, 0);
			}
			
		}
		else
		{
			// gList is a final copy so the queued task can read it; the steps match the
			// event-thread branch above.
			Runnable runMe = new Runnable()
			{
				public void run()
				{
					groupTableModel.removeAll();
		
					if (gList == null)
					{
						return;
					}
		
					for (int i=0 ; i<gList.size() ; i++)
					{
						groupTableModel.addRow((ItemField[]) gList.get(i));
					}
					groupTableModel.fireTableDataChanged();
					
					if(groupTableModel.getRowCount() > 0) {
						groupKBJTable.setRowSelectionInterval(0, 0);
					}
					
				};
			};

			SwingUtilities.invokeLater(runMe);
		}		
	}
	
	@Override
	public void setEnvDataRows(Map parameterMap)
	{
		this.parameterMap = parameterMap;
		
		// Re-reads parameters for the group row already selected, so a new map shows without any
		// click.
		scheduleRefreshParameters();
	}
	
	@Override
	public void setEventColumnNames(String[] groupHeader)
	{
		groupTableModel.setColumnNames(groupHeader);
	}
	
	@Override
	public void setEnvDataColumnNames(String[] parameterHeader)
	{
		parameterTableModel.setColumnNames(parameterHeader);
	}
	
	@Override
	public void setPropertyRows(Map propertyMap)
	{
		this.propertyMap = propertyMap;
		
		// refreshProperties runs directly here with no hand-off, so this setter must be called on
		// the event thread.
		refreshProperties();
	}
	
	@Override
	public void setPropertyColumnNames(String[] propertyHeader)
	{
		propertyTableModel.setColumnNames(propertyHeader);
	}
	
	@Override
	public void addPopupAction(com.dradara.util.ui.KBAbstractAction action) throws IllegalArgumentException
	{
		// The menu is created on first use. Both add methods attach it to the group table, the
		// group scroll pane and this panel, while the parameter and property tables open it
		// through their own mouse listeners.
		if (panelPopupMenu == null)
		{
			panelPopupMenu = new KBJPopupMenu();
		}

		panelPopupMenu.addActionWithSeparator(action);

		//set main popup menu to group table and panel
		groupKBJTable.setComponentPopupMenu(panelPopupMenu);
		groupJScrollPane.setComponentPopupMenu(panelPopupMenu);

		this.setComponentPopupMenu(panelPopupMenu);
	}
	
	@Override
	public void addPopupActions(com.dradara.util.ui.KBAbstractAction[] actionArray) throws IllegalArgumentException
	{
		if (panelPopupMenu == null)
		{
			panelPopupMenu = new KBJPopupMenu();
		}

		panelPopupMenu.addActions(actionArray);

		groupKBJTable.setComponentPopupMenu(panelPopupMenu);
		groupJScrollPane.setComponentPopupMenu(panelPopupMenu);

		this.setComponentPopupMenu(panelPopupMenu);
	}
	
	@Override
	public void addPopupActionGroups(KBAbstractAction[][] actionGroupArray) throws IllegalArgumentException
	{
	}
	
	@Override
	public Vector findPopupItems(com.dradara.util.ui.KBAbstractAction action) throws IllegalArgumentException
	{
		return (panelPopupMenu.removeAction(action));
	}
	
	@Override
	public KBAbstractAction[] removePopupActions(com.dradara.util.ui.KBAbstractAction[] actions) throws IllegalArgumentException
	{
		return (panelPopupMenu.removeActions(actions));
	}
	
	@Override
	public void setProgressPercent(int percent)
	{
		FrameWork.getInstance().getStatusBar().setProgressBarValue(percent);
	}
	
	@Override
	public void setStatusMessage(String myLabel)
	{
		FrameWork.getInstance().getStatusBar().setStatusText(myLabel);
	}
	
	@Override
	public void setProgressBarVisible(boolean isVisible)
	{
		// Only hiding has an effect, which resets the status-bar progress; passing true changes
		// nothing.
		if (!isVisible)
		{
			FrameWork.getInstance().getStatusBar().resetProgressBar();
		}
	}
	
	@Override
	public void exit()
	{
		// Hides the shared popup if it is open.
		if ( panelPopupMenu != null && panelPopupMenu.isVisible() ) {
			panelPopupMenu.setVisible( false );
		}
	}
    
    
    /**
     * These are assigned in initComponents and have no field initializers.
     */
    private KBJScrollPane parameterJScrollPane;
    private KBJScrollPane groupJScrollPane;
    private KBJScrollPane propertyJScrollPane;
    
}
