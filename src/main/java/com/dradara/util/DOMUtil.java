package com.dradara.util;

import java.util.Stack;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtil {

/*
 * Get a string representing the XPath of a node.
 * 
 * @param n the Node to get the XPath for
 * @return the XPath built from the names of the element nodes from the root
 *   element down to n, or null if n is null. Other node types are skipped.
 * Example:
 * /BoardDescription/BoardName
 */

    public static String getXPath (Node n) {
        StringBuffer buffer = new StringBuffer();    
        Node parent = null;
        // Ancestors are pushed from n upward and popped root first, so the path reads top-down.
        // The document node itself is left out.
        Stack<Node> hierarchy = new Stack<Node>();
        
        if(null != n) {
            hierarchy.push(n);
            parent = n.getParentNode();
            while((parent != null) && (parent.getNodeType() != Node.DOCUMENT_NODE)){
                hierarchy.push(parent);
                parent = parent.getParentNode();
            }
        } else {
            return null;
        }
        
        Object obj = null;
        while(!hierarchy.isEmpty() && (obj = hierarchy.pop()) != null) {
            Node node = (Node) obj;
            boolean handled = false;  
            
            // Only element names are added, with no position index, so same-named siblings share a
            // path. An attribute, whose DOM parent is null, yields an empty string.
            if(node.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element)node;
                // is this the root element?
                if(buffer.length() == 0) {           
                    // root element
                    buffer.append("/" + node.getNodeName());
                } else {
                    // add path separator
                    buffer.append("/");
                    buffer.append(node.getNodeName());
                }
            }
        }
        
        return buffer.toString();       
   }
}
