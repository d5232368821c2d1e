package com.dradara.data.XMLHandler;

import com.dradara.data.GraphicalView;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class creates the graphical view of a project from XML
 */
public class GraphicalViewFactory {

    /**
     * Creates the graphical view with the controls of every "graphicalView" child of the given
     * node
     * @param node xml node to process
     * @return graphical view, empty when the project defines none
     * @throws ProjectExcetion if not all visual signals have their control definition in project
     */
    public GraphicalView buildGraphicalView(Node node) throws ProjectExcetion {
        GraphicalView view = new GraphicalView();
        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node childNode = nodeList.item(i);
            if (childNode.getNodeName().equals("graphicalView")) {
                view.addControls(new ControlFactory().buildControls(childNode));
            }
        }
        return view;
    }
}
