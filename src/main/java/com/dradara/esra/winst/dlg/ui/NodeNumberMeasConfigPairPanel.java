/*
 * Shows one project board, read-only, beside a dropdown of candidate configuration boards. The
 * chosen pairing is recorded in a static map from project node number to configuration node
 * number, shared by every instance. Each panel fills its dropdown, builds the board label and
 * writes its current selection into the map, and does so again whenever a new item is selected.
 * Choosing the no-change entry removes the panel's pairing. getNodePairs exposes the live map, and
 * close clears it along with the static selection state.
 */
package com.dradara.esra.winst.dlg.ui;

import com.dradara.data.Board;
import com.dradara.data.InvalidProjectException;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.BoardInfo;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel pairing the node number of a project board with a node number
 * selected from a dropdown. The selected pairs are collected in a static map.
 */
public class NodeNumberMeasConfigPairPanel extends JPanel
{

    /**
     * Scratch value shared by all instances. updateNodePairMap overwrites it from the current
     * panel before use, so it only holds the last panel's reading.
     */
    private static int selectedProjectNode = -1;

    private static int selectedConfigNode = -1;

    /**
     * Static, so pairs from all panels collect here until close. Two panels with the same project
     * node overwrite each other, and the last selection wins.
     */
    private static Map<Integer, Integer> nodePairMap = new HashMap<Integer, Integer>();    

    private JPanel buttonPanel;

    private JComboBox jComboBoxConfig;

    private JTextField jTextFieldProject;

    /**
     * Project node number shown in the label, or -1 if the board lookup failed.
     */
    private int labelProjectNode = -1;
    


    /**
     * Creates new form NodeNumberMeasConfigPairPanel
     */
    public NodeNumberMeasConfigPairPanel( final int projectNodeNumber, final Map<Integer, LinkedList<Integer>> nodeNumberPairs )
    {
        // The item listener is added only after filling, so the initial selection made while
        // filling never reaches it; populateConfigChoices records that selection directly instead.
        initComponents();         
        populateConfigChoices( projectNodeNumber, nodeNumberPairs);   
        
        jComboBoxConfig.addItemListener(new ItemListener(){
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events update the map; the DESELECTED event of the previous item
                // is ignored, so each change is handled once.
                if(e.getStateChange() == ItemEvent.SELECTED){
                    updateNodePairMap();                    
                }
            }
            
        });
    }
    
    private void populateConfigChoices( final int projectNodeNumber, final Map<Integer, LinkedList<Integer>> nodeNumberPairs ){        
        // The no-change entry depends on the number of project nodes in the whole map, not on this
        // node's own list. When added it comes first and becomes the initial selection, so the
        // project node starts unpaired.
        if( nodeNumberPairs.size() > 1 )
        {
            //with more than one entry, an option to leave the node unchanged is offered
            jComboBoxConfig.addItem( KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("no_change") );
        }
        // projectNodeNumber must be a key of nodeNumberPairs; a missing key makes this loop throw
        // NullPointerException.
        for( final Integer node : nodeNumberPairs.get(projectNodeNumber))
        {
            // Each entry is a BoardInfo from the transmitter's configuration, and
            // readSelectedConfigNode takes its node number.
            jComboBoxConfig.addItem( MeasurementTransmitter.getInstance().getConfiguration().getBoardInfo(node) );
        }
        // The label must be built before updateNodePairMap, because building it sets
        // labelProjectNode, which the update uses as the map key.
        jTextFieldProject.setText(buildProjectLabel(projectNodeNumber));
        updateNodePairMap();
    }
    
    private String buildProjectLabel(int projectNodeNumber){
        //Label contains board name, node number and application name
        String boardText = "";
        try
        {
            // If this lookup throws InvalidProjectException, labelProjectNode stays -1 and the
            // label is empty, so this panel never adds a pair.
            final Board board = WinstServices.getProject().getBoardByNodeNumber(projectNodeNumber);
            selectedProjectNode = projectNodeNumber;
            labelProjectNode = projectNodeNumber;
            // Example: a board named B at node 5 with application A gives "B-5 (A)".
            boardText = board.getName() + "-" + projectNodeNumber + " (" + board.getBSWConfig().getApplicationFeature().getApplicationName() + ")";
        }
        catch( final InvalidProjectException ex )
        {
            Logger.getLogger(NodeNumberMeasConfigPairPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return boardText;
    }
    
    public static Map<Integer, Integer> getNodePairs(){
        // Returns the live static map, not a copy, so callers see later selections and the
        // clearing done by close.
        return nodePairMap;
    }
    
    /**
     * Any item that isn't a BoardInfo, such as the no-change text, yields -1, meaning no
     * configuration node.
     */
    private void readSelectedConfigNode(){
        final Object selected = jComboBoxConfig.getSelectedItem();
        if(selected instanceof BoardInfo){
            final BoardInfo boardInfo = (BoardInfo) selected;
            selectedConfigNode = boardInfo.getNode();
        }
        else{
            //probably entered "no change option"
            selectedConfigNode = -1;
            
        }
    }
    
    private void readProjectNodeFromLabel(){
        //Project node number is the one shown in the label, or -1 if the label is empty
        selectedProjectNode = labelProjectNode;
    }
    
    /**
     * Resets everything the panels share; without it, pairs from an earlier use stay in the map.
     */
    public static void close(){
        selectedProjectNode = -1;
        selectedConfigNode = -1;
        nodePairMap.clear();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        buttonPanel = new JPanel();
        jComboBoxConfig = new JComboBox();
        jTextFieldProject = new JTextField();
        GridBagConstraints gridBagConstraints;

        setMinimumSize( new Dimension( 190, 28 ) );
        setPreferredSize( new Dimension( 190, 28 ) );
        setLayout( new GridBagLayout() );

        jComboBoxConfig.setModel( new DefaultComboBoxModel() );
        jComboBoxConfig.setMaximumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 80 ), ResolutionHandler.calcSizeForResolution( 20 ) ) );
        jComboBoxConfig.setMinimumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 80 ), ResolutionHandler.calcSizeForResolution( 20 ) ) );
        jComboBoxConfig.setPreferredSize( new Dimension( ResolutionHandler.calcSizeForResolution( 80 ), ResolutionHandler.calcSizeForResolution( 20 ) ) );
        jComboBoxConfig.addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
                onConfigSelected( evt );
            }
        } );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets( 4, 4, 4, 4 );
        add( jComboBoxConfig, gridBagConstraints );

        // The project board is shown as a read-only, unfocusable field with a white background.
        jTextFieldProject.setEditable( false );
        jTextFieldProject.setBackground( new Color( 255, 255, 255 ) );
        jTextFieldProject.setEnabled( false );
        jTextFieldProject.setFocusable( false );
        jTextFieldProject.setMaximumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 80 ), ResolutionHandler.calcSizeForResolution( 20 ) ) );
        jTextFieldProject.setMinimumSize( new Dimension( ResolutionHandler.calcSizeForResolution( 80 ), ResolutionHandler.calcSizeForResolution( 20 ) ) );
        jTextFieldProject.setPreferredSize( new Dimension( 80, 20 ) );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.7;
        gridBagConstraints.insets = new Insets( 4, 4, 4, 4 );
        add( jTextFieldProject, gridBagConstraints );

        getAccessibleContext().setAccessibleName( "buttonPanel" );
    }// </editor-fold>
    
    private void onConfigSelected( final ActionEvent evt )
    {
    }
    
    private void updateNodePairMap(){
        readProjectNodeFromLabel();
        readSelectedConfigNode();
        // Example: project node 5 with configuration node 9 selected removes any earlier pair for
        // 5 and stores 5→9. Choosing no-change later removes 5 and stores nothing, which is why
        // the removal comes before the -1 check.
        if(selectedProjectNode != -1){//making sure we read project node
            if(nodePairMap.containsKey(selectedProjectNode)){//removing any previous assignment
                nodePairMap.remove(selectedProjectNode);
            }
            if(selectedConfigNode != -1){//making sure we read node pair for project node
                nodePairMap.put(selectedProjectNode, selectedConfigNode);
            }
        }
    }
    
   
}
