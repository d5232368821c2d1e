/*
 * Builds and filters the check-box tree for picking process-data signals. buildTree groups every
 * group's board signals by board, sorts boards by node number and signals by name, and adds those
 * passing the selection and filter tests. It also measures each shown signal's name, unit and
 * description text to widen three shared width fields. createTree calls buildTree before reading
 * those fields and hands them to a ProcessDataTree, whose renderer and editor lay out the columns
 * with them.
 */
package com.dradara.esra.winst.signal.processdata;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.DisplayFormat;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.ProcessData;
import com.dradara.esra.winst.signal.SignalSelectorPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.DefaultCheckNodeTree;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ProcessDataSelectorPanel extends SignalSelectorPanel
{
    /**
     * Widest preferred pixel widths measured so far for the name, unit and description labels;
     * buildTree only raises them, and nothing in this class lowers them, so they are the maximum
     * over every build.
     */
    protected int preferredWidthLabel;
    protected int preferredWidthLabelUnit;
    protected int preferredWidthLabelDescription;
    protected static String filterComboBoxName = "PDFilterComboBox";
    
    public ProcessDataSelectorPanel(List signalGroupList, Frame parent)
    {
        super( signalGroupList, parent );
    }
    
    @Override
    protected DefaultCheckNodeTree createTree()
    {
        // The tree must be built first: buildTree fills the three width fields that the map below
        // copies.
        TreeNode node = buildTree( false, false );
        
        HashMap labelWidthMap = new HashMap();
        labelWidthMap.put( "preferredWidthLabel", new Integer( preferredWidthLabel ) );
        labelWidthMap.put( "preferredWidthLabelUnit", new Integer( preferredWidthLabelUnit ) );
        labelWidthMap.put(
                          "preferredWidthLabelDescription",
                          new Integer( preferredWidthLabelDescription ) );
        
        return new ProcessDataTree( node, labelWidthMap );
    }
    
    @Override
    protected DefaultMutableTreeNode buildTree(boolean showOnlySelected, boolean useFilter)
    {
        DefaultCheckNode root = null;
        DefaultCheckNode node = null;
        DefaultCheckNode childNode = null;
        BoardSignalGroup signalGroup;
        List signalArray;
        Board board;
        
        // Board to its distinct signals, merged across all groups; a signal listed in two groups
        // is added once, as the contains check below uses equals.
        HashMap<Board, Vector<BoardSignal> > boardMap = new HashMap<Board, Vector<BoardSignal> >();
        Vector<BoardSignal> temp=null;
        for (int i=0;i<signalGroupList.size();i++)
        {
            signalGroup = (BoardSignalGroup )signalGroupList.get(i);
            signalArray = signalGroup.getMembers();
            for (int j=0;j<signalArray.size();j++) {
                board=((BoardSignal)signalArray.get(j)).getBoard();
                temp=boardMap.get(board);
                if (temp==null) {
                    temp=new Vector<BoardSignal>();
                    boardMap.put(board, temp);
                }
                
                if (!temp.contains(signalArray.get(j)))
                {
                    temp.add((BoardSignal)signalArray.get(j));
                }
            }
        }
        
        Object[] boards=boardMap.keySet().toArray();
        // Ascending node number; boards with equal numbers compare as 0, and since Arrays.sort on
        // objects is stable they keep the HashMap's iteration order.
        Arrays.sort(boards, new Comparator() {
            
            
            public int compare(Object o1, Object o2) {
                if (((Board)o1).getNodeNumber()<((Board)o2).getNodeNumber()){ 
                    return -1;
                }else if (((Board)o1).getNodeNumber()==((Board)o2).getNodeNumber()){
                    return 0;
                }else return 1;
            }});
            
        // True unless only selected signals were asked for and some are selected; for example,
        // showOnlySelected with an empty selection still shows every signal under the "Signals"
        // root.
        boolean notOnlySelected = ! showOnlySelected || selectedSignals.size() <= 0;
        
        if (! notOnlySelected)
        {
            root = createNode(
                    KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/signal/SignalProperties" ).getString(
                                    "Selected_Signals" ) );
        }
        else
        {
            root = createNode(
                    KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/signal/SignalProperties" ).getString(
                                    "Signals" ) );
        }
        
        for (Object elem : boards) {
            board=(Board)elem;
            node = createNode( board );
            
            Object[] boardSignals=boardMap.get(board).toArray();
            // Orders a board's signals by name with String.compareTo, so it is case-sensitive
            // ("Zeta" before "alpha"); each signal must be a ProcessData for the casts to succeed.
            Arrays.sort(boardSignals, new Comparator() {
                ProcessData firstSignal;
                ProcessData secondSignal;
                
                public int compare(Object o1, Object o2) {
                    int retVal = 0;
                    
                    firstSignal = (ProcessData)((BoardSignal)o1).getSignal();
                    secondSignal = (ProcessData)((BoardSignal)o2).getSignal();
                    
                    retVal = firstSignal.getName().compareTo( secondSignal.getName() );
                            
                            return retVal;
                }} );
            
            for (Object boardSignal : boardSignals) {
                // A signal is shown only if it passes both tests: it is selected (or all are
                // shown), and the filter is off or isFilterPassed accepts it.
                if ((notOnlySelected || selectedSignals.contains( boardSignal )) && 
                        (!useFilter || isFilterPassed( boardSignal ) ) )
                {
                    childNode = createNode( boardSignal );
                    node.insert( childNode, node.getChildCount() );
                    
                    // The label is never displayed; it measures each text's preferred width in the
                    // default label font so that the columns can fit the widest entry.
                    JLabel dummyLabel = new JLabel();
                    dummyLabel.setText(
                                       ((BoardSignal )boardSignal).getSignal(
                                    		   ).getName() );
                    if (dummyLabel.getPreferredSize().width > preferredWidthLabel)
                        preferredWidthLabel = dummyLabel.getPreferredSize().width;
                    
                    // The measured unit is the signal's own unit, or the default unit text when it
                    // is null.
                    if ( ((BoardSignal)boardSignal).getSignal(
                                            ).getUnit() != null )
                        
                        dummyLabel.setText(
                                           ((BoardSignal )boardSignal).getSignal(
                                        		   ).getUnit() );
                    
                    else
                        dummyLabel.setText(
                                ProcessDataTreeNodeComponent.getDefaultUnitText() );
                    
                    if (dummyLabel.getPreferredSize().width > preferredWidthLabelUnit)
                    {
                        preferredWidthLabelUnit = dummyLabel.getPreferredSize().width;
                    }
                    
                    // Only a null description falls back to the default text here; an empty string
                    // is measured as it is.
                    if ( ((ProcessData)((BoardSignal )boardSignal).getSignal() 
                            ).getDescription() == null )
                        
                        dummyLabel.setText(
                                ProcessDataTreeNodeComponent.getDefaultDescriptionText() );
                    
                    else
                        dummyLabel.setText( 
                                ((ProcessData)((BoardSignal )boardSignal).getSignal(
                                		)).getDescription() );
                    
                    if (dummyLabel.getPreferredSize().width > preferredWidthLabelDescription)
                    {
                        preferredWidthLabelDescription = dummyLabel.getPreferredSize().width;
                    }
                }
            }
            // Boards left with no matching signals are dropped, so a filter that matches nothing
            // yields a root with no children.
            if (node.getChildCount() > 0 )
                root.insert( node, root.getChildCount() );
            
        }
        
        // The check marks are restored after the tree is built, so every visible node whose
        // BoardSignal is in selectedSignals appears checked, whichever root was chosen.
        if (selectedSignals.size() > 0)
        {
            Enumeration e = root.breadthFirstEnumeration();
            while (e.hasMoreElements())
            {
                Object o = e.nextElement();
                if (o instanceof DefaultCheckNode)
                {
                    DefaultCheckNode cnode = (DefaultCheckNode )o;
                    if (cnode.getUserObject() instanceof BoardSignal &&
                            selectedSignals.contains( cnode.getUserObject() ) )
                        cnode.setSelected(true);
                }
            }
        }
        
        return root;
    }
    
    
    
    @Override
    protected boolean isFilterPassed( Object userObject )
    {
        boolean retVal = false;
        
        // better to use contains() for strings instead of .* ?
        if( userObject instanceof BoardSignal )
        {
            String filterString = filterComboBox.getEditor().getItem().toString();
            // The filter text is used as a regular expression, not literally, and wrapped in a
            // case-insensitive match-anywhere group. For example, "temp" becomes "(?i:.*temp.*)",
            // which matches "MotorTemp", while "a[" fails to compile and is rejected.
            String regExp = "(?i:.*" + filterString + ".*)" ;
            try { Pattern.compile( regExp ); } catch( PatternSyntaxException e ) { return false; }
            // The text tested first is the resource string for "All_channels", which accepts every
            // signal; after that comes the signal name.
            if( KBResourceBundle.getBundle(
                                           "com/dradara/esra/winst/signal/SignalProperties" ).getString(
                                        		   "All_channels" ).compareTo( filterString ) == 0 || 
                                        				   ((BoardSignal )userObject).getSignal(
                                        						   ).getName().matches( regExp ) )
                retVal = true;
            else
            {
                String tmp;
                DisplayFormat displayFormat = ( ((BoardSignal )userObject).getSignal(
                		).getVariable() ).getDisplayFormat();
                
                // The unit tested here comes from the ExpressionFormat's physical view, not from
                // the signal's getUnit as in buildTree. A missing format, a non-expression format,
                // no physical view or an empty unit are all matched as the default unit text.
                if( displayFormat == null || !(displayFormat instanceof ExpressionFormat ) || 
                    ( ( ExpressionFormat)displayFormat ).getPhysicalView() == null || 
                    ( ( ExpressionFormat)displayFormat ).getPhysicalView(
                    		).getUnit().equals( "" ) )
                    
                    tmp = ProcessDataTreeNodeComponent.getDefaultUnitText();
                else
                    tmp = ( ( ExpressionFormat)displayFormat ).getPhysicalView(
                    				).getUnit();
                
                if( tmp.matches( regExp ) )
                    retVal = true;
                else
                {
                    // An empty or missing description is matched as the default description text.
                    if( ((ProcessData )((BoardSignal )userObject).getSignal(
                    		)).getDescription() == null ||
                        ((ProcessData )((BoardSignal )userObject).getSignal(
                    		)).getDescription().equals( "" ) )
                        tmp = ProcessDataTreeNodeComponent.getDefaultDescriptionText();
                    else
                        tmp = ((ProcessData )((BoardSignal )userObject).getSignal(
                        		)).getDescription();
                    
                    if( tmp.matches( regExp ) )
                        retVal = true;
                }
            }
        }
        
        return retVal;
    }
    
    
    /**
     * JTree variant with one selectable row at a time and rows sized by their cells.
     */
    protected class ProcessDataTree extends DefaultCheckNodeTree
    {
        
        public ProcessDataTree()
        {
            super( true );
            
            init();
        }
        
        /**
         * The casts below hold only while the installed renderer and editor are the ones
         * createRenderer and createEditor return; both receive the same width map so drawn and
         * edited rows line up.
         */
        public ProcessDataTree( TreeNode node, HashMap widthMap )
        {
            super( node, true );
            
            init();
            
            ( ( ProcessDataSelectorRenderer )getCellRenderer(
            		) ).setLabelWidths( widthMap );
            ( ( ProcessDataSelectorEditor )getCellEditor(
            		) ).setLabelWidths( widthMap );
        }
        
        private void init()
        {
            // In JTree a non-positive row height makes each row take its renderer's preferred
            // height.
            setRowHeight( -1 );
            getSelectionModel().setSelectionMode(
                                                 TreeSelectionModel.SINGLE_TREE_SELECTION );
        }
        
        protected TreeCellRenderer createRenderer()
        {
            return new ProcessDataSelectorRenderer();
        }
        
        protected TreeCellEditor createEditor( boolean isSelectionNeeded )
        {
            return new ProcessDataSelectorEditor( isSelectionNeeded );
        }
        
    }
}
