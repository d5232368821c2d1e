/*
 * Prints a tree model to standard output, first the header and then every node depth first, with
 * two more spaces of indent per level.
 */
package com.dradara.esra.handlers.cfg.ui;

import com.dradara.util.ui.tree.SorterFilterTreeModel;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class PrintConfiguration {
	
	private static String tab = "    ";
	
	public static void printModel(SorterFilterTreeModel model, String header) {
		System.out.println(header);
		// A null model or root prints an indented EMPTY line instead.
		if (model == null || model.getRoot() == null) {
			System.out.println(tab + "EMPTY");
		} else {
			// Assumes the root is a DefaultMutableTreeNode.
			printNode((DefaultMutableTreeNode)model.getRoot(), "");
		}
		
		
	}

	private static void printNode(TreeNode node, String tab) {
		System.out.println(tab + node);
		
		for(int i=0; i<node.getChildCount(); i++) {
			printNode(node.getChildAt(i), tab+"  ");
		}
		
	}

}
