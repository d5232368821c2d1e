package com.dradara.data.XMLHandler;

import com.dradara.data.BoardSignalGroup;
import com.dradara.data.Control;
import com.dradara.data.Project;
import com.dradara.data.SignalVisualization;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class creates controls from XML and check if all visual signal controls have definition
 */
public class ControlFactory {
    
    /**
     * Creates control from given XML node
     * @param node input XML node
     * @return new control
     * @throws ProjectExcetion if not all visual signals have their control definition in project
     */
    public Vector buildControls(Node node)throws ProjectExcetion{
        // Only direct "control" children are read, and they are kept in document order.
        Vector controls = new Vector();     
        NodeList nodeList = node.getChildNodes();
        for ( int i = 0; i < nodeList.getLength(); i++ ) {
            Node chNode = nodeList.item(i);
            if(chNode.getNodeName().equals("control")) {
                // title, lowerBound, higherBound and unit are optional, defaulting to "", 0, 0 and
                // "". id, type, posX, posY, width and height are required; a missing one throws a
                // NullPointerException and a non-numeric one throws a NumberFormatException,
                // neither caught here.
                String title = "";
                if(chNode.getAttributes().getNamedItem("title") != null) {
                        title = chNode.getAttributes().getNamedItem("title").getNodeValue(); 
                }

                int id = Integer.parseInt(chNode.getAttributes().getNamedItem("id").getNodeValue());
                String type = chNode.getAttributes().getNamedItem("type").getNodeValue();
                int posX = Integer.parseInt(chNode.getAttributes().getNamedItem("posX").getNodeValue());
                int posY =  Integer.parseInt(chNode.getAttributes().getNamedItem("posY").getNodeValue());
                int width = Integer.parseInt(chNode.getAttributes().getNamedItem("width").getNodeValue());
                int height = Integer.parseInt(chNode.getAttributes().getNamedItem("height").getNodeValue());
                int lowerBound =0;
                if(chNode.getAttributes().getNamedItem("lowerBound") != null) {
                   lowerBound = Integer.parseInt(chNode.getAttributes().getNamedItem("lowerBound").getNodeValue());
                }
                int higherBound =0;
                if(chNode.getAttributes().getNamedItem("higherBound") != null) {
                    higherBound = Integer.parseInt(chNode.getAttributes().getNamedItem("higherBound").getNodeValue());
                }
                String unit = "";
                if(chNode.getAttributes().getNamedItem("unit") != null) {
                    unit = chNode.getAttributes().getNamedItem("unit").getNodeValue();
                }
                Control control = new Control(id, type,  title, posX, posY, width, height, lowerBound, higherBound, unit);
                // Ranges are read from the same control node.
                RangeFactory rangeFactory = new RangeFactory();
                control.addRanges(rangeFactory.buildRages(chNode));
                controls.add(control);
                
            }
        }
        
        //Check if all signals from groups have their control definition in XML
        //If not throw exception
        
        Vector forceControls = new Vector();
        Vector visualControls = new Vector();
        Vector groups = new Vector();
        // Validation checks against the groups already loaded in the project, so the groups must
        // be built before the controls.
        Project p = XMLAssistant.getProject();
        groups.addAll(p.getAppChannelGroups());
        groups.addAll(p.getIOChannelGroups());
        groups.addAll(p.getPDGroups());
        //Go through all groups
        BoardSignalGroup boardSignalGroup;
        for(int i = 0; i < groups.size(); i++) {
            boardSignalGroup = (BoardSignalGroup)groups.elementAt(i);        
                //If group is graphical category
                if(boardSignalGroup.isGraphicalGroup()) {
                        //If force control is defined for group
                        if(boardSignalGroup.getForceControlID() > 0) {
                            // A force control id of 0 or less means the group defines no force
                            // control.
                            forceControls.add(boardSignalGroup.getForceControlID());
                        }    
                        Vector<SignalVisualization> members = boardSignalGroup.getSignalsVisualization();
                        //For each member from group
                        for(int j = 0; j < members.size(); j++) {
                            SignalVisualization s_viz = members.get(j);
                            // Every member of a graphical group needs a control of a type other
                            // than FORCE.
                            visualControls.add(s_viz.getControlID());   
                        }
                }
                
        }
        boolean found = false;
        Vector<Integer> missingControl = new Vector<Integer>();
        //For each force control from group
        for(int i = 0; i < forceControls.size(); i++) {
            int id = (Integer)forceControls.get(i);
            found = false;
            //Go throught all controls from XML and look for force control
            for(int j = 0; j <controls.size(); j++) {
                 Control c = (Control)controls.get(j);
                 //When control found, set found and exit the loop 
                 if(c.getId() == id &&  c.getType().equals("FORCE")) {
                     found = true;
                     break;
                 }
            }
            //If any force control from group was not found in XML
            if(!found && !missingControl.contains(id)) {
               // Each missing id is reported once, even when several groups refer to it.
               missingControl.add(id);
            }
            
        }
        //For each visual control from group
        for(int i = 0; i < visualControls.size(); i++) {
            int id = (Integer)visualControls.get(i);
            found = false;
             //Go throught all controls from XML and look for visual control
            for(int j = 0; j <controls.size(); j++) {
                 Control c = (Control)controls.get(j);
                  //When control found, set found and exit the loop 
                 if(c.getId() == id && !c.getType().equals("FORCE")) {
                     found = true;
                     break;
                 }
            }
            //If any visual control from group was not found in XML
            if(!found && !missingControl.contains(id)) {
                missingControl.add(id);    
            }
        }
        
        if(missingControl.size() > 0) { 
            // For missing ids 3, 7 and 12 this builds "(3,7,12)": missing force ids first, then
            // visual ones, each in the order found.
            String temp = "(";
            for(int i = 0; i < missingControl.size(); i++) {
                if(i == 0) {
                    temp += missingControl.get(i);
                } 
                else {
                        temp += "," + missingControl.get(i);
                }
            }
            temp += ")";
            // One missing id fails the whole build, and no controls are returned.
            throw new ProjectExcetion(
                          MessageFormat.format(
                          KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").
                                             getString("Visual_control_definition_was_not_found_in_project_file"),
                          temp));
        }
        return controls;
    }
}
