/*
 * Turns an EDLG feature element into an EdlgFeature whose own-board flag is set when the element's
 * "enabled" attribute is exactly "true".
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.EdlgFeature;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.Node;

public class EdlgFeatureFactory extends FeatureFactory {
    /**
     * Create EDLG feature, which is flag
     */
    @Override
    public BSWConfigFeature buildFeature(Node p_node, ProjectFileManager projectFileManager) throws ProjectExcetion {
        EdlgFeature r_edlgFeature = new EdlgFeature();
        
        
        
        // The comparison is case-sensitive, so "TRUE" or an absent attribute leaves the flag as
        // the EdlgFeature constructor set it.
        if (( p_node.getAttributes().getNamedItem("enabled") != null  ) && ( p_node.getAttributes().getNamedItem("enabled") != null ) 
                &&  (p_node.getAttributes().getNamedItem("enabled").getTextContent() != null) 
                && (p_node.getAttributes().getNamedItem("enabled").getTextContent().equals("true")))  {
        
               r_edlgFeature.setOwnBoard(true);
        }
       
        return r_edlgFeature;
    }

    
}
