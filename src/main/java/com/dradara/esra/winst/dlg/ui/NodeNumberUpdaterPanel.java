package com.dradara.esra.winst.dlg.ui;

import com.dradara.brick.WinSTHelpService;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Content of the node number update dialog: a message, a header row, one row per node number and
 * the Update and Cancel buttons. The chosen mapping is left in a static map, read through
 * getUpdatedNodeNumbers.
 */
public class NodeNumberUpdaterPanel extends JPanel {
	
	/** Attribute for storing the dialog containing this component. */
    private JDialog parent = null;
    
    /** Height added to the dialog for every node number row. */
    private static int extraHeight = 0;

    /**
     * Row panels in display order. Null until initComponents runs, so clear() must not be called
     * before that.
     */
    private List<NodeNumberMeasConfigPairPanel> nodeNumberMeasConfigs = null;
    
    /**
     * Static, so only the latest dialog's result is kept. Each construction resets it to an empty
     * map, and it stays empty unless Update succeeds without duplicates.
     */
    private static Map<Integer, Integer> updatedNodeNumbers = null;
   
    
    /** Creates new form NodeNumberUpdaterPanel. */
    public NodeNumberUpdaterPanel(JDialog parent, boolean isSimple, String title, Map<Integer, LinkedList<Integer>> nodeNumberPairList) {
        this.parent = parent;
        // Reset before the dialog is shown. Cancel, Escape or closing the window therefore leaves
        // an empty result, not the previous dialog's mapping.
        updatedNodeNumbers = new HashMap<Integer, Integer>();
        //	 Add a listener to handle window closing.
        parent.setTitle(title);
        // With DO_NOTHING_ON_CLOSE the window listener's close() is the only way the window
        // closes. That keeps the static extraHeight reset on that path too.
        parent.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        parent.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // Only close() runs here; the row panels are not cleared, unlike on Cancel.
                close();
            }
        });

        // Initialize the dialog components.
        initComponents(nodeNumberPairList);

        // Setup the dialog, e.g. add listeners.
        init();

        // Add action listener for the update button.
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onUpdate(e);
            }
        });

        // Add action listener for the cancel button.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });
        
        // Add key listeners to invoke the cancel button on Escape and the
        // update button on Enter.
        registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The event is null here; onCancel does not read it.
                    onCancel(null);
                }
            },
            "command",
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            WHEN_IN_FOCUSED_WINDOW);
        
        registerKeyboardAction(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Enter runs the same duplicate check as the Update button.
                    onUpdate(null);
                }
            },
            "command",
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            WHEN_IN_FOCUSED_WINDOW);
        
        WinSTHelpService.setHelpIDString(this, null);
    }
    
    /**
     * Initializes the panel by adding a focus listener to the buttons which
     * will select all text of a focused text field.
     */
    private void init() 
    {
        SelectAllFocusListener focusListener = new SelectAllFocusListener();
        
        updateButton.addFocusListener(focusListener);
        cancelButton.addFocusListener(focusListener);
    }

    /** 
     * Hides and disposes the dialog and sets its reference to null.
     */
    private void close()
	{
		// The null check makes close() idempotent. onUpdate and the window listener can both reach
		// it, and only the first call disposes.
		if(parent != null)
		{
			parent.setVisible(false);
			parent.dispose();
			parent = null;
			
			// extraHeight is static and grows by 32 per row. Without this reset the next dialog
			// would inherit the previous rows' height.
			extraHeight = 0;
		}
	}
    
    /**
     * Closes all node number pair panels of this panel.
     */
    public void clear()
    {
    	for (NodeNumberMeasConfigPairPanel mcpp : nodeNumberMeasConfigs) {
    		mcpp.close();
    	}
    }
    
    /**
     * The height accumulated for the rows, e.g. three node numbers give 3 * 32 = 96.
     */
    public int getExtraHeight() {
		return extraHeight;
	}

	/**
	 * Rows 0 and 1 hold the message and the headers, one row per map key follows from row 2, and
	 * the button panel takes the next free row.
	 */
	private void initComponents(Map<Integer, LinkedList<Integer>> nodeNumberPairs) {
			nnChangedPanel = new JPanel();
			nodeLabel = new JLabel();
			projectLabel = new JLabel();
			please = new JLabel();
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new GridBagLayout());
			updateButton = new JButton();
			cancelButton = new JButton();
			setLayout(new GridBagLayout());

			nodeLabel.setText(KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
					"Project_board"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.weightx = 1.3;
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
			add(nodeLabel, gridBagConstraints);

			projectLabel.setText(KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
					"Configuration_board"));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.NORTH;
			gridBagConstraints.weightx = 2;
			gridBagConstraints.insets = new Insets(5, 25, 0, 5);
			add(projectLabel, gridBagConstraints);

			please.setHorizontalAlignment(SwingConstants.CENTER);
			please.setText(KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
					"Config_does_not_belong_to_the_open_project."));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 3;
			gridBagConstraints.insets = new Insets(10, 5, 5, 5);
			add(please, gridBagConstraints);
			
			// One row per node number
			nodeNumberMeasConfigs = new LinkedList<NodeNumberMeasConfigPairPanel>();
			// Starts at 2 because rows 0 and 1 are taken. After the loop i = 2 + number of keys,
			// e.g. three keys use rows 2 to 4 and the buttons go to row 5.
			int i=2;
			for (Integer nodeNumber : nodeNumberPairs.keySet()) {
				// Each row receives the whole map, not just its own entry.
				NodeNumberMeasConfigPairPanel np = new NodeNumberMeasConfigPairPanel(nodeNumber, nodeNumberPairs);
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = i++;
				gridBagConstraints.gridwidth = 3;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
					
				add(np, gridBagConstraints);
				nodeNumberMeasConfigs.add(np);
				
				// The 32 pixels per row are not passed through ResolutionHandler, unlike the base
				// size the caller adds them to.
				extraHeight += 32;
				
				np.getAccessibleContext().setAccessibleParent(nnChangedPanel);
			}

			updateButton.setText(KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
					"Update"));
			updateButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			// Row i only matters inside buttonPanel's own layout; the two buttons sit in the same
			// row, at columns 1 and 2.
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;

			gridBagConstraints.weightx = 2;
			gridBagConstraints.insets = new java.awt.Insets(4, 4, 10, 4);

			buttonPanel.add(updateButton, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = i;
			gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;

			cancelButton.setText(KBResourceBundle.getBundle(
					"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
					"Cancel"));
			gridBagConstraints.insets = new java.awt.Insets(4, 4, 10, 4);

			buttonPanel.add(cancelButton, gridBagConstraints);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			// These weights let the button panel take the spare space, keeping the buttons at the
			// bottom right.
			gridBagConstraints.weightx = 200;
			gridBagConstraints.weighty = 50;
			add(buttonPanel, gridBagConstraints);
		}

    /**
     * Action handler for the cancel button. Closes the dialog and 
     * closes all node number pair panels.
     *
     * @param evt The ActionEvent of the button.
     */
    private void onCancel(ActionEvent evt) 
    {
    	close();
        clear();
    }
    
    
    /**
     * Empty after Cancel, window close or a confirmed discard. Null if no panel has been
     * constructed yet.
     */
    public static Map<Integer, Integer> getUpdatedNodeNumbers() {
		return updatedNodeNumbers;
	}
    
	/**
     * Action handler for the update button. If two project nodes are mapped to
     * the same value, the user is asked whether to discard the changes.
     * Otherwise the mapping is stored and the dialog is closed.
     *
     * @param evt The ActionEvent of the button.
     */
    private void onUpdate(ActionEvent evt) 
    {
    	
    	// Stays true unless the user answers No to a duplicate warning; the dialog then stays open
    	// for correction.
    	Boolean close = true;
    	Boolean clear = false;
    	Map<Integer, Integer> nodePairs = NodeNumberMeasConfigPairPanel.getNodePairs();
    	LinkedList<Integer> values = new LinkedList<Integer>();
    	for ( int projectNode : nodePairs.keySet() ) {
    		// Two project nodes mapped to the same value. The question is asked once for every
    		// repeat, e.g. three keys mapped to 5 ask twice, and a single No keeps the dialog
    		// open.
    		if (values.contains(nodePairs.get(projectNode))) {
    			if(KBJOptionPane.showConfirmDialog(parent,
        				KBResourceBundle.getBundle(
        				"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_set_changes_will_not_be_executed"),
                        WinstServices.getResourceBundle().getString("Warning"),
                        KBJOptionPane.YES_NO_OPTION, 
                        KBJOptionPane.QUESTION_MESSAGE) == KBJOptionPane.YES_OPTION) {
    				clear = true;
    				// Yes discards the whole mapping; the stored result becomes an empty map.
    				updatedNodeNumbers = new HashMap<Integer, Integer>();
    			}
    			else {
    				close = false;
    			}
    		}
    		else {
    			values.add(nodePairs.get(projectNode));
    		}
    	}
    	    	
        // Closes only if there was no duplicate or every warning was answered Yes.
        if (close) {
        	if(! clear)
        		updatedNodeNumbers = nodePairs;
        	// Unlike onCancel, the row panels are not cleared here.
        	close();
        }
        
    }

    private JButton cancelButton;
    
    private JButton updateButton;
    private JPanel nnChangedPanel;
    private JPanel buttonPanel;
    private JLabel projectLabel;
    private JLabel nodeLabel;
    private JLabel please;
	
	/**
	 * Focus listener that marks the contents of the focused text field in
	 * order to allow simple exchange.
	 */
	private class SelectAllFocusListener extends FocusAdapter {

		/**
		 * Marks all text in case of a focused text field.
		 * 
		 * @param focusEvent
		 *            The FocusEvent, which has a text field as source.
		 */
		public void focusGained(FocusEvent focusEvent) {
			// Other sources are ignored, so the listener can be added to any component.
			if (focusEvent.getSource() instanceof JTextField) {
				// Select the whole text of the text field.
				((JTextField)focusEvent.getSource()).selectAll();
			}
		}
		
	}
}
