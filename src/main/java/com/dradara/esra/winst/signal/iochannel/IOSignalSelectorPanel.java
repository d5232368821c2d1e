/*
 * Builds and drives a check-box tree for choosing IO channel signals. buildTree groups the board
 * signals of every BoardSignalGroup by board, sorts boards by node number and each board's signals
 * by net variable and then name, and nests them as root, board, net-variable and signal nodes,
 * dropping empty branches. While it builds, it records the widest text of each column in the
 * preferredWidth fields, which createTree hands to the tree's renderer and editor. Optional
 * filtering uses the combo box text through isFilterPassed. On DCU V3 hardware, createNode returns
 * nodes whose checking is limited to one NetVarAccess, tracked in selectedNVA and
 * selectedTreeNodes, which all nodes of the panel share.
 */
package com.dradara.esra.winst.signal.iochannel;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVarAccess;
import com.dradara.data.ProjectHwType;
import com.dradara.data.Signal;
import com.dradara.data.SignalVisualization;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.signal.SignalSelectorPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultCheckNode;
import com.dradara.util.ui.DefaultCheckNodeTree;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

/**
 * This is a panel for IOSignal selection.
 * Tree groups the channels by board and NetVar.
 * User can select IO channel(s) from this tree.
 * On DCU V3 hardware the only limitation is selecting IO signals from same NetVar.
 */

class IOSignalSelectorPanel extends SignalSelectorPanel {
	/**
	 * Widest preferred pixel width found so far for the signal-name label; buildTree only ever
	 * raises it and never resets it, so a later filtered rebuild keeps the maxima of earlier
	 * builds.
	 */
	protected int preferredWidthLabel;
	/**
	 * The same running maxima for the channel-name, unit and description columns, passed on to the
	 * renderer and editor by createTree.
	 */
	protected int preferredWidthLabelChannel;
	protected int preferredWidthLabelUnit;
	protected int preferredWidthLabelDescription;
	protected static String filterComboBoxName = "IOFilterComboBox";
	/**
	 * Reference to NetVarAccess, which was selected as first time. Other NetVARs are not selectable.
	 */
	private NetVarAccess selectedNVA = null;
	/**
	 * List of tree nodes which were checked by user.
	 */
	private List<SignalTreeNode> selectedTreeNodes = new ArrayList<>();
	
	/**
	 * Both arguments go straight to the superclass; buildTree casts every element of
	 * signalGroupList to BoardSignalGroup, so the list must hold only those.
	 */
	public IOSignalSelectorPanel(List signalGroupList, Frame parent) {
		super(signalGroupList, parent);
	}

    @Override
    protected DefaultCheckNodeTree createTree() {
    	// buildTree has to run before the map is filled, because it is what sets the four width
    	// fields that are read next.
    	TreeNode node = buildTree(false, false);
    	// The widths are boxed into a raw map under string keys and passed to IOSignalsTree, which
    	// forwards the same map to both renderer and editor.
    	HashMap labelWidthMap = new HashMap();
    	labelWidthMap.put("preferredWidthLabel", preferredWidthLabel);
    	labelWidthMap.put("preferredWidthLabelChannel", preferredWidthLabelChannel);
    	labelWidthMap.put("preferredWidthLabelUnit", preferredWidthLabelUnit);
    	labelWidthMap.put("preferredWidthLabelDescription", preferredWidthLabelDescription);
    	return (new IOSignalsTree(node, labelWidthMap));
    }

	/**
	 * With showOnlySelected set and at least one selected signal, only selected signals are added;
	 * useFilter additionally drops signals that fail isFilterPassed; the returned root is labelled
	 * from the signal resource bundle.
	 */
	@Override
	protected DefaultMutableTreeNode buildTree(boolean showOnlySelected, boolean useFilter) {
        // root
        DefaultCheckNode root = null;
        Vector signalVisualizationVector = null;
        // board
        DefaultCheckNode node = null;
        DefaultCheckNode netVarNode = null;
        // signal
        DefaultCheckNode childNode = null;
        // Label that is never shown; it only measures the preferred pixel width of each text.
        JLabel dummyLabel = new JLabel();
        // arrange signals among boards
        // keys are boards, values are vectors of signals
        HashMap<Board, Vector<BoardSignal>> boardMap = new HashMap<Board, Vector<BoardSignal>>();
        Vector<BoardSignal> temp = null;
        // Groups signals by Board across all groups; a BoardSignal found in several groups is kept
        // once per board, since contains compares with equals.
        for (int i = 0; i < signalGroupList.size(); i++) {
            BoardSignalGroup signalGroup = (BoardSignalGroup) signalGroupList.get(i);
            List signalArray = signalGroup.getMembers();
            signalVisualizationVector = signalGroup.getSignalsVisualization();
            temp = null;
            for (int j = 0; j < signalArray.size(); j++) {
                Board b = ((BoardSignal) signalArray.get(j)).getBoard();
                temp = boardMap.get(b);
                if (temp == null) {
                    temp = new Vector<BoardSignal>();
                    boardMap.put(b, temp);
                }
                // avoiding repeating members
                if (!temp.contains((BoardSignal) signalArray.get(j))) {
					// Forcibility comes from the group's own visualization list, matched by
					// variable name; a signal with no match is marked not forcible, and the
					// BoardSignal object itself is changed.
					SignalVisualization signalVisualization = findVisualization(signalVisualizationVector, ((BoardSignal) signalArray.get(j)).getSignal());
					BoardSignal boardSignal = (BoardSignal) signalArray.get(j);
					if (signalVisualization != null) {
						boardSignal.setForcable(signalVisualization.isForcible());
					} else boardSignal.setForcable(false);
                    temp.add(boardSignal);
                }
            }
        }
        // sorting keys (boards)
        Object[] boards = boardMap.keySet().toArray();
        // Boards ascend by node number; boards with equal numbers compare as 0 and keep the order
        // the key set produced.
        Arrays.sort(boards, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (((Board) o1).getNodeNumber() < ((Board) o2).getNodeNumber()) return (-1);
                else if (((Board) o1).getNodeNumber() == ((Board) o2).getNodeNumber()) return (0);
                else return 1;
            }
        });
        // Example: showOnlySelected true with an empty selectedSignals still gives the full tree
        // under the plain Signals root label, because notOnlySelected becomes true.
        boolean notOnlySelected = ((!showOnlySelected) || (selectedSignals.size() <= 0));
        if (!notOnlySelected) root = createNode(KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties").getString("Selected_Signals"));
        else root = createNode(KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties").getString("Signals"));
        //create nodes
        for (Object elem : boards) {
            Board actBoard = (Board) elem;
            node = createNode(actBoard);
            Object[] signalsOfActBoard = ((Vector) boardMap.get(actBoard)).toArray();
            // sorting signals of actual board
            Arrays.sort(signalsOfActBoard, new Comparator() {
                ChannelAccess firstChannelAccess;
                ChannelAccess secondChannelAccess;

                public int compare(Object o1, Object o2) {
                    int retVal = 0;
                    firstChannelAccess = (ChannelAccess) (Object) ((BoardSignal) o1).getSignal();
                    secondChannelAccess = (ChannelAccess) (Object) ((BoardSignal) o2).getSignal();
                    if (firstChannelAccess.getNetVarAccess().getNetVar().getNetVarID() < secondChannelAccess.getNetVarAccess().getNetVarID())
                        retVal = -1;
                    else if (firstChannelAccess.getNetVarAccess().getNetVar().getNetVarID() == secondChannelAccess.getNetVarAccess().getNetVar().getNetVarID())
                        retVal = 0;
                    else retVal = 1;
                    if (retVal == 0) retVal = firstChannelAccess.getName().compareTo(secondChannelAccess.getName());
                    return (retVal);
                }
            });
            NetVarAccess actNetVar = null;
            // vector containing nodes of type NetVar (parents of signal nodes)
            Vector<DefaultMutableTreeNode> netVarVector = new Vector<DefaultMutableTreeNode>();
            for (Object bs : signalsOfActBoard) {
                BoardSignal boardSignal = (BoardSignal) bs;
                // A new net-variable node is started each time the NetVarAccess differs, by
                // compareTo, from that of the previous signal, so one node per net variable
                // depends on the sorted order above.
                if ((actNetVar == null) || (((ChannelAccess) (Object) boardSignal.getSignal()).getNetVarAccess().compareTo(actNetVar) != 0)) {
                    actNetVar = ((ChannelAccess) (Object) boardSignal.getSignal()).getNetVarAccess();
                    netVarNode = createNode(actNetVar);
                    netVarVector.add(netVarNode);
                }
                // if signals should not be only selected signals or if this actual signal is listed in selectedSignals list
                if (notOnlySelected || selectedSignals.contains(boardSignal)) {
                    // lets filter signals
                    if (!useFilter || isFilterPassed(boardSignal)) {
                        // Appending at the end keeps the sorted order inside each net-variable
                        // node.
                        childNode = createNode(boardSignal);
                        netVarNode.insert(childNode, netVarNode.getChildCount());
                        // evaluate label width
                        dummyLabel.setText(boardSignal.getSignal().getName());
                        if (dummyLabel.getPreferredSize().width > preferredWidthLabel) preferredWidthLabel = dummyLabel.getPreferredSize().width;
                        // channel name
                        if (((ChannelAccess) (Object) boardSignal.getSignal()).getChannel().getName() != null)
                            dummyLabel.setText(((ChannelAccess) (Object) boardSignal.getSignal()).getChannel().getName());
                        else
                            dummyLabel.setText(IOSignalTreeNodeComponent.getDefaultChannelName());
                        if (dummyLabel.getPreferredSize().width > preferredWidthLabelChannel) preferredWidthLabelChannel = dummyLabel.getPreferredSize().width;
                        // unit
                        if (boardSignal.getSignal().getUnit() != null) dummyLabel.setText(boardSignal.getSignal().getUnit());
                        else
                            dummyLabel.setText(IOSignalTreeNodeComponent.getDefaultUnit());
                        if (dummyLabel.getPreferredSize().width > preferredWidthLabelUnit) preferredWidthLabelUnit = dummyLabel.getPreferredSize().width;
                        // channel description
                        if (((ChannelAccess) (Object) boardSignal.getSignal()).getChannel().getDescription().equals("")) dummyLabel.setText(IOSignalTreeNodeComponent.getDefaultDescription());
                        else dummyLabel.setText(((ChannelAccess) (Object) boardSignal.getSignal()).getChannel().getDescription());
                        if (dummyLabel.getPreferredSize().width > preferredWidthLabelDescription) preferredWidthLabelDescription = dummyLabel.getPreferredSize().width;
                    }
                }
            }
            // insert NetVars into board nodes
            for (DefaultMutableTreeNode netVar : netVarVector) {
                if (netVar.getChildCount() > 0) node.insert(netVar, node.getChildCount());
            }
            // if this board contain any signal then insert in tree
            if (node.getChildCount() > 0) {
                root.insert(node, root.getChildCount());
            }
        }
        // check the nodes of selected signals
        if (selectedSignals.size() > 0) {
            Enumeration e = root.breadthFirstEnumeration();
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                if (o instanceof DefaultCheckNode) {
                    DefaultCheckNode cnode = (DefaultCheckNode) o;
                    if (cnode.getUserObject() instanceof BoardSignal) {
                        if (selectedSignals.contains((BoardSignal) cnode.getUserObject())) {
                            cnode.setSelected(true);
                        }
                    }
                }
            }
        }
        return (root);
    }

    /**
     * Case-insensitive substring test of the combo box editor text against the signal name, then
     * the unit, then the channel description; objects other than BoardSignal never pass, and text
     * equal to the All_channels resource string lets every signal pass.
     */
    @Override
    protected boolean isFilterPassed(Object userObject) {
    	boolean retVal = false;
    	if (userObject instanceof BoardSignal) {
    		String filterString = filterComboBox.getEditor().getItem().toString();
    		// Example: filter text temp gives (?i:.*temp.*), which matches OilTemp; text that is a
    		// valid pattern, such as a.b, keeps its regex meaning, so the dot matches any
    		// character.
    		String regExp = "(?i:.*" + filterString + ".*)";
    		try {
    			Pattern.compile(regExp);
    		} catch (PatternSyntaxException e) {
    			// text that is not a valid pattern is matched literally
    			regExp = "(?i:.*" + Pattern.quote(filterString) + ".*)";
    		}
    		// example of regExp: (?i:.*filter.*)
    		String tmp;
    		// Unit and description are tried only when the name does not match; a null unit and an
    		// empty description are tested through their default texts, so a filter that matches a
    		// default text lets such signals pass.
    		if (KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties").getString("All_channels").compareTo(filterString) != 0
             && !((BoardSignal) userObject).getSignal().getName().matches(regExp)) {
             // first assignment to variable unit
             if (((BoardSignal) userObject).getSignal().getUnit() != null)
                 tmp = ((BoardSignal) userObject).getSignal().getUnit();
             else
                 tmp = IOSignalTreeNodeComponent.getDefaultUnit();
             if (tmp.matches(regExp)) retVal = true;
             else {
                 // second assignment to variable description
                 if (((ChannelAccess) (Object) ((BoardSignal) userObject).getSignal()).getChannel().getDescription().equals("")) tmp = IOSignalTreeNodeComponent.getDefaultDescription();
                 else
                     tmp = ((ChannelAccess) (Object) ((BoardSignal) userObject).getSignal()).getChannel().getDescription();
                 if (tmp.matches(regExp)) retVal = true;
             }
							
    		} else {
				// all channels are shown or the name matches
    			retVal = true;
    		}
    	}
    	return retVal;
    }

	/**
	 * Only on DCU V3 hardware does the node get the net-variable-restricted setSelected below; on
	 * other hardware the superclass node is returned unchanged.
	 */
	@Override
	protected SignalTreeNode createNode(Object userObject) {
		if (WinstServices.getProject().getHardwareType().equals(ProjectHwType.DCU_V3_HW)) {
			return new SignalTreeNode(userObject) {
				@Override
				public void setSelected(boolean selected) {
					// Collects the signal nodes to change and their NetVarAccess by node level: a
					// net-variable node takes its children; a signal node takes itself with its
					// parent's NetVarAccess; a board node, when checking, takes only its first net
					// variable's signals, and when unchecking takes all its signals; the root does
					// the same through its first board.
					List list = new ArrayList();
					NetVarAccess nvaToBeSelected = null;
					if (getUserObject() instanceof NetVarAccess) {
						list = Collections.list(children());
						nvaToBeSelected = ((NetVarAccess) getUserObject());
					} else if (getUserObject() instanceof BoardSignal) {
						// A signal node's parent always holds a NetVarAccess in trees from
						// buildTree, which the cast relies on.
						nvaToBeSelected = (NetVarAccess) ((SignalTreeNode) getParent()).getUserObject();
						list.add(this);
					} else if (getUserObject() instanceof Board) {
						nvaToBeSelected = (NetVarAccess) ((SignalTreeNode) getFirstChild()).getUserObject();
						if (selected) list = Collections.list(getFirstChild().children());
						else collectDescendants(list, this);
					} else { // root node
						nvaToBeSelected = (NetVarAccess) ((SignalTreeNode) ((SignalTreeNode) getFirstChild()).getFirstChild()).getUserObject();
						if (selected) list = Collections.list(((SignalTreeNode) getFirstChild()).getFirstChild().children());
						else collectDescendants(list, (SignalTreeNode) getFirstChild());
					}
					if (selected) {
						// Checking is refused with a warning when another NetVarAccess already
						// holds checked nodes, and nothing changes; the test uses identity, so an
						// equal but separate NetVarAccess instance also counts as different.
						if ((selectedNVA != null) && (selectedNVA != nvaToBeSelected)) showDifferentNetVarWarning();
			            else {
							list.stream().forEach(p -> ((SignalTreeNode) p).applySelected(selected));
							// selectedTreeNodes is a list, so a node checked twice is recorded
							// twice; removeAll on uncheck removes every copy.
							selectedTreeNodes.addAll(list);
							selectedNVA = nvaToBeSelected;
						}
					} else {
						list.stream().forEach(p -> ((SignalTreeNode) p).applySelected(selected));
						selectedTreeNodes.removeAll(list);
						// Example: check two signals of net variable A, uncheck one, and the panel
						// stays locked to A; uncheck the second and any net variable can be chosen
						// again.
						if (selectedTreeNodes.isEmpty()) selectedNVA = null;
					}
				}

				// Warning dialog with a single OK button over the application's main frame, with
				// its check box hidden.
				private void showDifferentNetVarWarning() {
					KBJOptionPane.showDialog(FrameWork.getInstance().getMainFrame(),
				               //message
				               KBResourceBundle.getBundle("com/dradara/esra/winst/signal/SignalProperties").getString("Cannot_query_signals_from_different_netvars."),
				               //title
				               KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
				               // options
				               new KBJOptionPane.OptionButton[]{new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("OK"), 0)},
				               //message type
				               KBJOptionPane.WARNING_MESSAGE,
				               //check box visibility
				               KBJOptionPane.CHECK_INVISIBLE,
				               //default check option
				               KBJOptionPane.CHECK_DISABLED, null, null);
				}
			};
		} else return super.createNode(userObject);
	}

	/**
	 * Appends the grandchildren of node to list; for a board node these are the signal nodes under
	 * each of its net-variable nodes.
	 */
	private void collectDescendants(List list, SignalTreeNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			List l = new ArrayList(list);
			l = Collections.list(node.getChildAt(i).children());
			list.addAll(l);
		}
	}

	/**
	 * Returns the first visualization whose signal has the same variable name as the given signal,
	 * or null when none matches or the list is empty.
	 */
	private SignalVisualization findVisualization(Vector signalVisualizations, Signal signal) {
		SignalVisualization currSigVis = null;
    	for (Object sigVis : signalVisualizations) {
			// match by variable name
			if (((SignalVisualization) sigVis).getSig().getVariable().getName().equals(signal.getVariable().getName())) {
				currSigVis = (SignalVisualization) sigVis;
				break;
			}
		}
    	return currSigVis;
	}

	/**
	 * Check-box tree, built with true as its flag, whose createRenderer and createEditor supply
	 * the IO column components; the width-map constructor casts getCellRenderer and getCellEditor
	 * to those classes, so it depends on the base tree using these factories.
	 */
	protected class IOSignalsTree extends DefaultCheckNodeTree {

		public IOSignalsTree() {
			super(true);
			init();
		}

		public IOSignalsTree(TreeNode node, HashMap widthMap) {
			super(node, true);
			init();
			// setting widths of labels by actual greater values found while building tree
			((IOSignalSelectorRenderer) getCellRenderer()).setLabelWidths(widthMap);
			((IOSignalSelectorEditor) getCellEditor()).setLabelWidths(widthMap);
		}

		private void init() {
			// A non-positive row height makes JTree ask the renderer for each row's height; single
			// selection allows only one highlighted row, apart from the check marks.
			setRowHeight(-1);
			this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		}

		protected TreeCellRenderer createRenderer() {
			return (new IOSignalSelectorRenderer());
		}

		protected TreeCellEditor createEditor(boolean isSelectionNeeded) {
			return (new IOSignalSelectorEditor(isSelectionNeeded));
		}
	}
}
