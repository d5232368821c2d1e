/*
 * Dumps a measurement configuration to standard output for debugging. It prints a separator line,
 * then the tree model as an indented node outline, then every display window with each channel and
 * its effective display flag. A null or empty configuration, model, window list or window prints a
 * marker line in place of its contents.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ConfigurationDebugPrinter {

    private static String tab = "    ";
    
    public static void printConfiguration(MeasurementConfiguration config) {
        System.out.println("==========================================================");
        if (config == null) {
            System.out.println("NULL CONFIGURATION");
        }
        else {
            printModel(config.getTreeModel(), "AccessibleTreeModel");
            
            if (config.getDisplayWindowProperties() == null || config.getDisplayWindowProperties().size() == 0) {
                System.out.println("There isn't DisplayWindowProperties");
            }
            else {
                for (int i = 0; i < config.getDisplayWindowProperties().size(); i++) {
                    printWindowProperties(config.getDisplayWindowProperties().get(i));
                }
            }
        }
    }
    
    
    public static void printModel(SorterFilterTreeModel model, String header) {
        
        System.out.println(header);
        if (model == null || model.getRoot() == null) {
            System.out.println(tab + "EMPTY");
        }
        else {
            // The root is cast to DefaultMutableTreeNode, so a model whose root is any other
            // TreeNode type ends here with a ClassCastException.
            printNode((DefaultMutableTreeNode) model.getRoot(), "");
        }
    }
    
    
    /**
     * Walks the tree depth-first, printing each node before its children. The tab parameter
     * shadows the field and grows by two spaces per level, so a grandchild prints with four
     * leading spaces.
     */
    private static void printNode(TreeNode node, String tab) {
        System.out.println(tab + node);
        for (int i = 0; i < node.getChildCount(); i++) {
            printNode(node.getChildAt(i), tab + "  ");
        }
    }
    
    
    private static void printWindowProperties(DisplayWindowProperties properties) {
        // The header is printed before the null check, so a null entry shows as the name null
        // followed by the NULL marker.
        System.out.println("Print DisplayWindowProperties: " + (properties != null ? properties.getName() : null));

        if (properties == null) {
            System.out.println(tab + "NULL DisplayWindowProperties");
        }
        else if (properties.getDisplayProperties() == null || 
            properties.getDisplayProperties().size() == 0) {
            System.out.println(tab + "EMPTY DisplayWindowProperties");
        }
        else {
            for (int i = 0; i < properties.getDisplayProperties().size(); i++) {
                printDisplayProperties(properties.getDisplayProperties().get(i));
            }
        }
    }

    
    private static void printDisplayProperties(DisplayProperties properties) {
        System.out.println("DisplayProperties -----------");
        // Each channel prints its string form directly followed by its effective display flag.
        for (int i = 0; i < properties.getChannels().size(); i++) {
            System.out.println(
                tab + 
                properties.getChannels().get(i).getChannel() +
                "isVisible: " + properties.getChannels().get(i).isDisplayedEffective());
        }
    }

    
}
