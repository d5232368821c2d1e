/*
 * Contract for attaching and removing help IDs on AWT and Swing components, and for showing help
 * in response to action events, with a separate initialize step.
 */
package com.dradara.util;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

public interface IHelpProvider {

    void setRootHelpID(Component component, String id);
    
    void removeHelpIDString(Component component);
    
    void setHelpIDString(JMenuItem component);
    
    void setHelpIDString(JComponent component, String id);
    
    void setHelpIDString(Component component, String id);
    
    void displayHelpFromSource(ActionEvent e);

    void initialize();

    void show(ActionEvent e);

}
