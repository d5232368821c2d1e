package com.dradara.util.ui.tree;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * class SorterFilterTreeModel
 * dieses Model benutzt Sorter und Filter indem es Knoten nur noch fuer die rele vanten Programmteile sichtbar abbildet
 * sollen z.B. nicht sichtbare Knoten eingefuegt oder Aenderungen vorgenommen werden, so erfolgt diese erst beim folgenden
 * Sort- bzw. Filterdurchlauf und wird solange auf logischer Ebene ignoriert, d.h. z.B. dass beim eingefuegen eines Knotens
 * kein 'nodeInserted' Event stattfindet da nicht sichtbar
 *
 * jeder Knoten muss vom typ KBDefaultMutableTreeNode sein
 */
public class SorterFilterTreeModel
        extends DefaultTreeModel implements Serializable {
    static final long serialVersionUID = 110L;

    /**
     * der Filter der verwendet werden soll prueft einen Knoten (KBDefaultMutableTreeNode)
     * und entscheidet ob dieser durch den Filter wandert
     */
    private IModelFilter filter;
    /**
     * der Sorter entscheidet mit welcher Prioritaet ein Knoten (KBDefaultMutableTreeNode)
     * angeordnet wird, Groesse > 0; Groesse < 0; Groesse = 0;
     * zeigt der Sorter nichts an so wird kein Sorting durchgefuehrt einfaches einfuegen mit
     * DefaultModelSorter im Einsatz
     */
    private Comparator sorter;

    /**
     * Cache fuer getChild: der zuletzt abgefragte Elternknoten, der abgefragte Index
     * sowie die Position, an der die Iteration zuletzt stand
     */
    private Object chacheParent;
    private int chacheIndex;
    private int chacheChildCount;

    /**
     * Konstruktor der das DefaultModelFilter und DefaultModelSorter benutzt
     *
     * @param root muss eine Instanz des Typs KBDefaultMutableTreeNode besitzen
     */
    public SorterFilterTreeModel(TreeNode root) {
        // With these defaults insertNodeInto always appends.
        this(root, new DefaultModelFilter(), new DefaultModelSorter());
    }

    /**
     * Konstruktor
     *
     * @param root   muss eine Instanz des Typs KBDefaultMutableTreeNode besitzen
     * @param filter entscheidet ob ein Knoten, dargestellt wird
     * @param sorter entscheidet die anordnung der einzelen Knoten im Baum
     */
    public SorterFilterTreeModel(TreeNode root,
                                 IModelFilter filter,
                                 Comparator sorter) {
        super(root);
        this.filter = filter;
        this.sorter = sorter;
    }

    /**
     * Sucht ein TreeNode in der Baumstruktur
     *
     * @param pathToElement Textstringpfad zum Element
     *
     * @return Referenz auf den Treenode der gesucht wird
     */
    public MutableTreeNode findTreeNodeInTree(String[] pathToElement) {
        MutableTreeNode actTreeNode = (MutableTreeNode) getRoot();
        MutableTreeNode foundTreeNode = null;
        if (pathToElement != null) {
            // Names are matched against toString of all raw children, filtered-out ones included.
            // The first match wins.
            for (String actChildNodeName : pathToElement) {
                foundTreeNode = null;
                for (int iChilds = 0; iChilds < actTreeNode.getChildCount(); iChilds++) {
                    if (actChildNodeName.equals(actTreeNode.getChildAt(iChilds).
                            toString())) {
                        foundTreeNode = (MutableTreeNode) actTreeNode.
                                getChildAt(iChilds);
                        actTreeNode = (MutableTreeNode) actTreeNode.
                                getChildAt(iChilds);
                        break;
                    }
                }
                if (foundTreeNode == null) {
                    break;
                }
            }
        }
        // Returns null for a null or empty path and for any segment without a match. It never
        // returns the root itself.
        return foundTreeNode;
    }

    /**
     * sucht binaer nach dem Knoten nach dem der newChild einsortiert werden soll und liefert
     * den Index zurueck unter dem der Knoten in den physikalischten Knoten eingefuegt werden soll
     *
     * @param childNode  der Knoten der eingefuegt werden soll
     * @param parentNode in welchen reinserted werden soll
     *
     * @return int unter der der newChild eingefuegt werden soll
     */
    private int getChildIndex(MutableTreeNode childNode,
                              MutableTreeNode parentNode) {
        int insertIndex = -1;
        if (childNode != null && parentNode != null) {
            int iLower = 0;
            int iCompare = 0;
            insertIndex = parentNode.getChildCount();
            int iUpper = insertIndex;
            while (iLower < iUpper) {
                iCompare = (iLower + iUpper) / 2;
                // This is an upper-bound search, so a node comparing equal goes after existing
                // equals. With sorter keys [1,2,2,3], inserting 2 gives index 3. The children must
                // already be in sorter order.
                if (sorter.compare(childNode, parentNode.getChildAt(iCompare)) >=
                    0) {
                    iLower = iCompare + 1;
                }
                else {
                    iUpper = iCompare;
                }
            }
            // This is a raw index among all children, hidden ones included, not a visible index.
            insertIndex = iUpper;
        }
        return insertIndex;
    }

    /**
     * sortiert die Kinder des uebergebenen Knotens
     * Rekursiv!
     *
     * @param node der Knoten der sortiert werden soll
     */
    private void sortTree(KBDefaultMutableTreeNode node) {
        LinkedList<KBDefaultMutableTreeNode> list = new LinkedList<>();
        int childCount = node.getChildCount();

        for (int iChild = 0; iChild < childCount; iChild++) {
            list.add((KBDefaultMutableTreeNode) node.getChildAt(iChild));
        }

        // The children are detached and re-added in sorted order without model events, so callers
        // must reload afterwards.
        node.removeAllChildren();

        // Collections.sort is stable, so children the sorter treats as equal keep their previous
        // relative order.
        Collections.sort(list, sorter);

        for (KBDefaultMutableTreeNode child : list) {
            node.insert(child, node.getChildCount());
        }
        for (KBDefaultMutableTreeNode child : list) {
            // Recursion goes one level per tree depth and uses raw leaf status, so filtered-out
            // subtrees are sorted too.
            if (!child.isLeaf()) {
                sortTree(child);
            }
        }

    }

    /**
     * prueft nach ob die uebergebene Node durch den Filter wandern kann.
     *
     * @param childNode zu prufender Knoten
     *
     * @return boolean OK!
     */
    protected boolean isFilterPassed(Object childNode) {
        boolean retVal = false;
        KBDefaultMutableTreeNode actNode = (KBDefaultMutableTreeNode) childNode;
        // Hidden nodes never pass, whatever the filter says.
        if (!actNode.isHidden()) {
            // The filter runs once per node. Its result is kept in checkPassed until the checked
            // flag is cleared, as setFilter(filter, true) does.
            if (!actNode.isChecked()) {
                actNode.setChecked(true);
                actNode.setCheckPassed(getFilter().isFilterPassed(childNode));
            }
            retVal = actNode.isCheckPassed();
        }
        return retVal;
    }

    /**
     * inseriert den angegeben Knoten in den uebergebenen Knoten ein.
     * Ist der sorter KEIN DefaultModelSorter wird sortiert, sonst wird immer unter dem
     * letzten Kind eingefuegt
     *
     * @param newChild der Knoten der eingefuegt werden soll
     * @param parent   in welchen reinserted werden soll
     * @param inform   true~ es werden Events erzeugt
     */
    public KBDefaultMutableTreeNode insertNodeInto(MutableTreeNode newChild,
                                                   MutableTreeNode parent,
                                                   boolean inform) {

        // DefaultModelSorter means "no sorting": nodes are appended after the last child.
        int insertAtIndex = sorter instanceof DefaultModelSorter ? parent.
                getChildCount() : getChildIndex(
                newChild,
                parent);
        KBDefaultMutableTreeNode ret = insertNodeIntoAtLoad(newChild,
                parent,
                insertAtIndex);
        if (inform) {
            // The insert position, sorted or appended, is a raw index, so the visible index for
            // the event is recomputed. It differs whenever filtered-out siblings come before the
            // node.
            int newIndex = getIndexOfChild(parent, newChild);
            nodesWereInserted(parent, new int[]{newIndex});
        }
        return ret;
    }

    /**
     * inseriert den angegeben Knoten in den uebergebenen Knoten ein.
     * Ist der sorter KEIN DefaultModelSorter wird sortiert, sonst wird immer unter dem
     * letzten Kind eingefuegt
     *
     * @param newChild der Knoten der eingefuegt werden soll
     * @param parent   in welchen reinserted werden soll
     */
    public KBDefaultMutableTreeNode insertNodeInto(MutableTreeNode newChild,
                                                   MutableTreeNode parent) {
        return insertNodeInto(newChild, parent, true);
    }

    /**
     * insertet nur einen Knoten.
     * Ungeachtet der restliche Logik wird der Knoten eingefuegt
     * irgendwo
     *
     * @param node   der Knoten der eingefuegt werden soll
     * @param parent in welchen reinserted werden soll
     * @param index  Position, negative Werte fuegen am Anfang ein
     *
     * @return der eingefuegte Knoten
     */
    public KBDefaultMutableTreeNode insertNodeIntoAtLoad(
            MutableTreeNode node,
            MutableTreeNode parent,
            int index) {
        TreeNode[] path = ((KBDefaultMutableTreeNode) parent).getPath();
        if (path != null) {
            // Ancestors that are not hidden but failed the filter are forced to pass, so the new
            // node becomes reachable in the view.
            boolean needReload = false;
            for (TreeNode defNode1 : path) {
                KBDefaultMutableTreeNode defNode = (KBDefaultMutableTreeNode) defNode1;
                if (!defNode.isHidden() && !defNode.isCheckPassed()) {
                    defNode.setChecked(true);
                    defNode.setCheckPassed(true);
                    // Showing a formerly filtered branch is not covered by a single insert event,
                    // so a full reload follows. The root alone never triggers one.
                    if (!defNode.isRoot()) {
                        needReload = true;
                    }
                }
            }
            if (needReload) {
                reload();
            }
        }

        ((KBDefaultMutableTreeNode) node).setChecked(true);
        ((KBDefaultMutableTreeNode) node).setCheckPassed(true);
        if (index < 0) {
            parent.insert(node, 0);
        }
        else {
            parent.insert(node, index);
        }

        return (KBDefaultMutableTreeNode) node;
    }

    /**
     * insertet alle Knoten aus der uebergebenen Liste.
     * Ungeachtet der restlichen Logik werden die Knoten eingefuegt
     * irgendwo
     *
     * @param nodeList Liste von Knoten
     * @param parent   in welchen reinserted werden soll
     */
    public void insertNodes(List<MutableTreeNode> nodeList,
                            MutableTreeNode parent) {
        for (MutableTreeNode aNodeList : nodeList) {
            ((KBDefaultMutableTreeNode) aNodeList).setChecked(true);
            ((KBDefaultMutableTreeNode) aNodeList).setCheckPassed(true);
            // Each node goes in at index 0, so the list ends up reversed ahead of existing
            // children: [a,b,c] gives c,b,a. No model events are fired here.
            parent.insert(aNodeList, 0);
        }
        TreeNode path[] = ((KBDefaultMutableTreeNode) parent).getPath();
        if (path != null) {
            for (TreeNode path1 : path) {
                KBDefaultMutableTreeNode defNode = (KBDefaultMutableTreeNode) path1;
                if (!defNode.isHidden() && !defNode.isCheckPassed()) {
                    defNode.setCheckPassed(true);
                }
            }
        }
    }

    /**
     * loescht den uebergeben Knoten vom Baum
     *
     * @param node welcher entfernt werden soll
     */
    public void deleteLeafNode(MutableTreeNode node) {
        // isLeaf counts only visible children, so a node whose children are all filtered out is
        // removed together with them.
        if (isLeaf(node)) {
            KBDefaultMutableTreeNode parent = (KBDefaultMutableTreeNode) node.
                    getParent();
            parent.getPath();
            List<TreeNode> order = Collections.list(parent.breadthFirstEnumeration());
            sortTree(parent);
            // A re-sort that moved nodes is announced, so the view takes the new order first.
            if (!order.equals(Collections.list(parent.breadthFirstEnumeration()))) {
                nodeStructureChanged(parent);
            }
            int[] removed = new int[1];
            // The index is taken after re-sorting and before removal, because getIndexOfChild only
            // finds the node while it is still a child. The event follows the removal.
            removed[0] = getIndexOfChild(parent, node);
            Object[] removedArray = new Object[1];
            removedArray[0] = node;
            node.removeFromParent();
            nodesWereRemoved(parent, removed, removedArray);
        }
    }


    /**
     * bei umbenennung muss ggf. ein Knoten neu im Baum positioniert werden
     * (neuer Name evtl. anderer) nach erneutem Sorten des Baumes muss eine structureChanged-
     * Nachricht an das Modell gesendet werden um die veraenderte Position aufzuzeigen
     *
     * @param node - der Knoten der reinserted werden muss
     */
    public void reinsertNode(KBDefaultMutableTreeNode node) {
        KBDefaultMutableTreeNode parent = (KBDefaultMutableTreeNode) node.
                getParent();
        TreeNode[] path = node.getPath();
        sortTree(parent);
        // Nodes on the path are marked unchecked so the filter is evaluated again on next access,
        // since the new name may change the result.
        for (TreeNode path1 : path) {
            ((KBDefaultMutableTreeNode) path1).setChecked(false);
            ((KBDefaultMutableTreeNode) path1).setCheckPassed(true);
        }
        // A full reload collapses expanded nodes. reinsertNodePreservExpandedState skips it and
        // fires no events at all.
        reload();
    }

    /**
     * wie reinsertNode(), jedoch ohne reload, damit der Aufklappzustand erhalten bleibt
     *
     * @param node der Knoten
     */
    public void reinsertNodePreservExpandedState(KBDefaultMutableTreeNode node) {
        KBDefaultMutableTreeNode parent = (KBDefaultMutableTreeNode) node.
                getParent();
        TreeNode[] path = node.getPath();
        // Sorts the whole subtree below the parent, not only the moved node's siblings.
        sortTree(parent);
        for (TreeNode path1 : path) {
            ((KBDefaultMutableTreeNode) path1).setChecked(false);
            ((KBDefaultMutableTreeNode) path1).setCheckPassed(true);
        }
    }

    /**
     * gibt das an pos[i] sichtbare Kind aus dem Parent Knoten zurueck
     *
     * @param parent der Elternknoten
     * @param i      die Position
     *
     * @return Object der gesuchte Knoten
     */
    public TreeNode getChild(Object parent, int i) {
        TreeNode retVal = null;
        KBDefaultMutableTreeNode node = (KBDefaultMutableTreeNode) parent;
        KBDefaultMutableTreeNode actChild = null;
        int childCount = node.getChildCount();
        // The visible counter starts at -1 so that the first passing child brings it to 0. The
        // loop stops as soon as it equals i.
        int actNodeCount = -1;
        int start = 0;

        // The cache lets sequential calls with rising i on one parent resume after the last raw
        // position instead of rescanning. It is used only when i is past the cached index and
        // unscanned raw children remain. For example, with children A (passes), B (filtered out)
        // and C (passes), getChild(p,1) stops with the raw position at 3 and index 1, so
        // getChild(p,2) starts at raw 3.
        if (parent == chacheParent && chacheIndex < i) {
            if (chacheChildCount < childCount) {
                actNodeCount = chacheIndex;
                start = chacheChildCount;
            }
        }

        int xChild = start;
        for (; xChild < childCount && actNodeCount != i;
             xChild++) {
            actChild = (KBDefaultMutableTreeNode) node.getChildAt(xChild);
            if (isFilterPassed(actChild)) {
                chacheChildCount = actNodeCount;
                retVal = actChild;
                actNodeCount++;
            }
        }
        // This stores the raw position just after the child that was returned, which is where the
        // next cached call resumes.
        chacheChildCount = xChild;
        chacheParent = parent;
        chacheIndex = i;

        return retVal;
    }

    /**
     * prueft nach ob der uebergebene Knoten ein Blatt ist
     *
     * @param arg0 zu prufender Knoten
     *
     * @return boolean true~ es ist ein Blatt
     */
    public boolean isLeaf(Object arg0) {
        return getChildCount(arg0) == 0;
    }


    /**
     * liefert die Anzahl der sichtbaren Kinder eines Knotens zurueck
     *
     * @param parent der Elternknoten
     *
     * @return int Anzahl der sichtbaren Kinder
     */
    public int getChildCount(Object parent) {
        int retVal = 0;
        KBDefaultMutableTreeNode node = (KBDefaultMutableTreeNode) parent;
        int childCount = node.getChildCount();
        KBDefaultMutableTreeNode actChild;
        for (int xChild = 0; xChild < childCount; xChild++) {
            actChild = (KBDefaultMutableTreeNode) node.getChildAt(xChild);
            if (isFilterPassed(actChild)) {
                retVal++;
            }
        }
        return retVal;
    }

    /**
     * liefert die Position des Knotens unter den sichtbaren Kindern
     *
     * @param parent der Elternknoten
     * @param child  der Knoten von dem die Position gesucht wird
     */
    public int getIndexOfChild(Object parent, Object child) {
        int retVal = -1;
        KBDefaultMutableTreeNode childNode = (KBDefaultMutableTreeNode) child;
        // Returns -1 when the child does not currently pass the filter.
        if (childNode.isCheckPassed()) {
            KBDefaultMutableTreeNode node = (KBDefaultMutableTreeNode) parent;
            int childCount = node.getChildCount();
            KBDefaultMutableTreeNode actChildNode;
            for (int xChild = 0; xChild < childCount; xChild++) {
                actChildNode = (KBDefaultMutableTreeNode) node.getChildAt(
                        xChild);
                // The result is the number of visible siblings before the child. With A (passes),
                // B (filtered out) and then the child, it is -1+1+1 = 1.
                if (childNode.equals(actChildNode)) {
                    retVal++;
                    break;
                }
                else {
                    if (isFilterPassed(actChildNode)) {
                        retVal++;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * sucht im Baum ab der Wurzel nach Kanaelen
     *
     * @param type spezifische Channel Klasse oder sonstige Objekte
     *             von denen stets eine Instanz gesucht wird
     *
     * @return Iterator mit allen gefundenen Kanaelen
     */
    public Iterator searchForChannels(Class type) {
        return searchForChannels(type, false);
    }

    public Iterator searchForChannels(TreeNode root, Class type) {
        return searchForChannels(root, type, false);
    }

    private Iterator searchForChannels(Class type, boolean filtered) {
        return searchForChannels((TreeNode) getRoot(), type, filtered);
    }

    public Iterator searchForFilteredChannels(Class type) {
        return searchForChannels(root, type, true);
    }

    public Iterator searchForFilteredChannels(TreeNode root, Class type) {
        return searchForChannels(root, type, true);
    }


    private Iterator searchForChannels(TreeNode root,
                                       Class type,
                                       boolean filtered) {
        // Results collect in a HashSet, so equal user objects appear once and iteration order is
        // not defined.
        HashSet channels = new HashSet();
        return searchForChannels(root, channels, type, filtered);
    }

    /**
     * sucht im angegebenen Baum ab root nach Kanaelen
     *
     * @param root     Wieder Einsprungknoten von dem gesucht wird
     * @param channels set in dem die Daten gesammelt werden
     * @param type     spezifische Channel Klasse oder sonstige Objekte
     *                 von denen stets eine Instanz gesucht wird
     *
     * @return Iterator mit allen gefundenen Kanaelen
     */
    private Iterator searchForChannels(TreeNode root,
                                       HashSet channels,
                                       Class type,
                                       boolean filtered) {
        if (root instanceof KBDefaultMutableTreeNode) { // wenn Element ein KBDefaultMutableTreeNode ist
            KBDefaultMutableTreeNode node = (KBDefaultMutableTreeNode) root;
            // ist es eine Instanz des gesuchten Objekts
            if (type.isInstance(node.getUserObject())) {
                channels.add(node.getUserObject()); // dann schreibe UserObjekt in den Iterator
            }
        }
        // The filtered variant walks only visible children, so filtered-out subtrees are skipped.
        // The start node itself is tested regardless of the filter.
        int n = filtered ? getChildCount(root) : root.getChildCount(); // Anzahl der Kinder
        TreeNode tn;
        for (int i = 0; i < n; i++) {
            tn = filtered ? getChild(root, i) : root.getChildAt(i);
            searchForChannels(tn, channels, type, filtered); // haengt sich rekursiv an die Kinder dran
        }
        return channels.iterator();
    }

    /**
     * liefert den aktuelle Filter in Benutzung zurueck
     *
     * @return IModelFilter
     */
    public IModelFilter getFilter() {
        return filter;
    }

    /**
     * setzt den Filter, setzt optional die Filterzustaende aller Knoten zurueck
     * und laedt den Baum neu
     *
     * @param filter            der neu zu setzende Filter
     * @param resetNodeSettings true~ alle Knoten werden neu gefiltert (auch die hidden States)
     */
    protected void setFilter(IModelFilter filter, boolean resetNodeSettings) {
        if (resetNodeSettings) {
            Enumeration e = ((KBDefaultMutableTreeNode) getRoot()).
                    breadthFirstEnumeration();
            while (e.hasMoreElements()) {
                KBDefaultMutableTreeNode tn = (KBDefaultMutableTreeNode) e.
                        nextElement();

                // Clearing checked and checkPassed makes the new filter apply to every node.
                // Without a reset, cached results from the old filter stay in force for nodes
                // already checked.
                tn.setCheckPassed(false);
                tn.setChecked(false);
                tn.setHidden(false);
                // Unhidden nodes and a filtered state of -1 are also restored when resetting.
                tn.setFilteredState(-1);
            }
        }
        this.filter = filter;
        super.reload();
    }

    /**
     * ruft setFilter(filter, true) auf, bewirkt das alle Knoten neu gefiltert
     * (auch die hidden States) werden
     *
     * @param filter der neu zu setzende Filter
     */
    public void setFilter(IModelFilter filter) {
        setFilter(filter, true);
    }

    /**
     * liefert den gerade in Benutzung befindlichen Sorter zurueck
     *
     * @return Comparator
     */
    public Comparator getSorter() {
        return sorter;
    }

    /**
     * setzt den uebergebenen Sorter, sortiert und reloadet den Baum
     *
     * @param sorter der neu zu setzende Sorter
     */
    public void setSorter(Comparator sorter) {
        this.sorter = sorter;
        // The whole tree is re-sorted from the root before the reload, so existing children follow
        // the new order.
        sortTree((KBDefaultMutableTreeNode) root);
        super.reload();
    }
}
